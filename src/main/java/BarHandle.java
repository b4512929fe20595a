import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/** A handle of a RangeBar: a box painted in its background colour. */
public class BarHandle extends Component {
	public BarHandle(int width, int height) {
		setSize(width, height);
	}

	public Dimension getPreferredSize() {
		return getSize();
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, d.width, d.height);
	}
}
