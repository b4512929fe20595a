import java.awt.Rectangle;

/** A saved window: its name (also its command) and its bounds. */
public class WindowProperties {
	public String name;
	public Rectangle bounds;

	public WindowProperties(String name, Rectangle bounds) {
		this.name = name;
		this.bounds = bounds;
	}
}
