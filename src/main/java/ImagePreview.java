/*
 * Acts as a file chooser accessory. On each change of the selected file it loads the file as an
 * image, scales it to 90 pixels wide when it is wider, and repaints. A null selection clears the
 * preview.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/** A file chooser accessory that shows a small preview of the selected image file. */
public class ImagePreview extends JComponent implements PropertyChangeListener {
	private Image thumbnail;

	public ImagePreview(JFileChooser chooser) {
		setPreferredSize(new Dimension(100, 50));
		chooser.addPropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (!JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName()))
			return;
		File f = (File) e.getNewValue();
		thumbnail = null;
		if (f != null) {
			Image img = new ImageIcon(f.getPath()).getImage();
			// getWidth returns -1 while the width is unknown, so such an image is kept unscaled. A
			// height of -1 keeps the aspect ratio.
			if (img.getWidth(null) > 90)
				img = img.getScaledInstance(90, -1, Image.SCALE_DEFAULT);
			thumbnail = img;
		}
		repaint();
	}

	protected void paintComponent(Graphics g) {
		if (thumbnail != null)
			g.drawImage(thumbnail, 5, 5, this);
	}
}
