/*
 * Paints a two-pixel etched rule across the whole width: a gray line on top and a white line
 * below.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/** A horizontal separator line across its width. */
public class LineCanvas extends Canvas {
	public Dimension getPreferredSize() {
		return new Dimension(10, 2);
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(Color.gray);
		g.drawLine(0, 0, d.width, 0);
		g.setColor(Color.white);
		g.drawLine(0, 1, d.width, 1);
	}
}
