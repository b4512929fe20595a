import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/** A small box, painted in its background colour, that the user drags (EditSlider's thumb). */
public class EditButton extends Component {
	public EditButton(int width, int height) {
		setSize(width, height);
	}

	public Dimension getPreferredSize() {
		return getSize();
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, d.width, d.height);
		g.setColor(getForeground());
		g.drawRect(0, 0, d.width - 1, d.height - 1);
	}
}
