import javax.swing.JFileChooser;

/**
 * file browser utility class built around a JFileChooser.
 *
 * show() currently does nothing and returns 0.
 *
 */
public class FileBrowserJ {

	static FileBrowserJ instance = null;

	/**
	 * Creates the shared instance on the first call and reuses it afterwards.
	 */
	static public void display() {

		if (instance == null) {

			instance = new FileBrowserJ();

		}

		instance.show();
	}

	JFileChooser fc = new JFileChooser();

	private static final String newline = "\n";

	// ctor...
	public FileBrowserJ() {
		// The view and preview are set once, on the chooser built by the field initializer.
		fc.setFileView(new ImageFileView());

		fc.setAccessory(new ImagePreview(fc));
	}

	public int show() {
		return 0;
	}
}
