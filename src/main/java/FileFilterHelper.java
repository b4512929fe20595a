/*
 * Acts as a file chooser filter. Directories always pass, and a file passes when the text after
 * its last dot matches an added extension. Extensions are lowercased on add, so matching ignores
 * case.
 */
import java.io.File;
import java.util.Vector;
import javax.swing.filechooser.FileFilter;

/** Accepts directories and files with one of the given extensions (no dot, any case). */
public class FileFilterHelper extends FileFilter {
	private final Vector extensions = new Vector();
	private String description = "";

	public void addExtension(String extension) {
		extensions.addElement(extension.toLowerCase());
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		// A name with no dot never matches, and "a.tar.gz" is tested only as "gz".
		return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
	}
}
