/*
 * A lightweight AWT button that paints itself. A mouse press shows it darkened, and a release
 * inside its bounds after a press sends an ActionEvent, with the label as command, to every
 * listener added. Its preferred size follows the image when type is 2 and an image is set, and the
 * label's font metrics otherwise; the minimum size is the same. Changing the text asks the parent
 * to lay out again so the new size is used.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

/**
 * A flat button sized to its label or image. Type 2 shows an image. A click sends an ActionEvent
 * whose source is the button.
 */
public class ToolButton extends Component {
	/**
	 * Never null, because setText turns null into an empty string, so measuring and drawing need
	 * no check.
	 */
	private String text = "";
	private Image image;
	private int type;
	private boolean pressed;
	private ActionListener actionListener;

	public ToolButton() {
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				setState(true);
			}

			public void mouseReleased(MouseEvent e) {
				// pressed is read before setState clears it, so a release outside the button after
				// dragging off sends no event.
				boolean clicked = pressed && contains(e.getPoint());
				setState(false);
				if (clicked && actionListener != null)
					actionListener.actionPerformed(new ActionEvent(ToolButton.this,
							ActionEvent.ACTION_PERFORMED, text));
			}
		});
	}

	public ToolButton(String label) {
		this();
		setText(label);
	}

	public void setText(String label) {
		text = label == null ? "" : label;
		invalidate();
		if (getParent() != null)
			getParent().validate();
		repaint();
	}

	/** Loads the image from a resource path, as ImageCanvas.RESOURCE does. */
	public void setImage(String resourcePath) {
		URL url = ClassLoader.getSystemResource(resourcePath);
		if (url == null) {
			System.err.println("ToolButton image not found: " + resourcePath);
			return;
		}
		image = Toolkit.getDefaultToolkit().getImage(url);
		invalidate();
		repaint();
	}

	public void setType(int type) {
		this.type = type;
		repaint();
	}

	public void setState(boolean pressed) {
		this.pressed = pressed;
		repaint();
	}

	public void clearPressedState() {
		pressed = false;
		repaint();
	}

	public synchronized void addActionListener(ActionListener l) {
		// AWTEventMulticaster chains listeners, so each one added gets every click.
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public Dimension getPreferredSize() {
		if (type == 2 && image != null)
			return new Dimension(Math.max(image.getWidth(this), 0) + 6, Math.max(image.getHeight(this), 0) + 6);
		// Before the component has a font, a 12-point plain Dialog font is used for measuring.
		FontMetrics fm = getFontMetrics(getFont() != null ? getFont() : new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		return new Dimension(fm.stringWidth(text) + 12, fm.getHeight() + 6);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		Color bg = getBackground() != null ? getBackground() : Color.lightGray;
		g.setColor(pressed ? bg.darker() : bg);
		g.fillRect(0, 0, d.width, d.height);
		g.setColor(pressed ? Color.darkGray : Color.gray);
		g.drawRect(0, 0, d.width - 1, d.height - 1);
		if (type == 2 && image != null) {
			g.drawImage(image, 3, 3, this);
		} else {
			g.setColor(getForeground() != null ? getForeground() : Color.black);
			FontMetrics fm = g.getFontMetrics();
			// Centres the label: x splits the spare width, and y puts the middle of ascent minus
			// descent on the middle of the height.
			g.drawString(text, (d.width - fm.stringWidth(text)) / 2, (d.height + fm.getAscent() - fm.getDescent()) / 2);
		}
	}
}
