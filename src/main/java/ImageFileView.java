import java.io.File;
import javax.swing.filechooser.FileView;

/** Describes image files in a file chooser by their extension. */
public class ImageFileView extends FileView {
	public String getTypeDescription(File f) {
		String name = f.getName().toLowerCase();
		if (name.endsWith(".gif"))
			return "GIF Image";
		if (name.endsWith(".jpg") || name.endsWith(".jpeg"))
			return "JPEG Image";
		return null;
	}
}
