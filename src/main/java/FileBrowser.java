import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * FileBrowser - frame holding a FileBrowserPanel
 *
 */

public class FileBrowser extends Frame implements ActionListener {
	
	// elements
	FileBrowserPanel browser;

	// menu
	MenuBar menuBar;
	
	// min dimensions
	final Dimension minSize = new Dimension(300, 300);

	/**
	 * Constructs a FileBrowser instance
	 */
	public FileBrowser() {
		super("File Browser");
		setBackground(AppearanceManager.getSystemDefaultColor());
		setLayout(new BorderLayout());
		createMenuBar();

		// control panel
		Container p1 = new InsetPanel(new BorderLayout(), 10, 10, 10, 10);
		add(p1, BorderLayout.CENTER);
		// controls
		Container p2 = new InsetPanel(new BorderLayout());
		p1.add(p2, BorderLayout.CENTER);
		p2.add(browser = new FileBrowserPanel(), BorderLayout.CENTER);
		// Closing the window takes the same path as the "close" menu command, with no prompt.
		addWindowListener(new WindowAdapter() {
							public void windowClosing(WindowEvent e) {
								close();
							}
						});
		pack();
	}

	/**
	 * creates menu bar
	 */
	private void createMenuBar() {
		// Menus come from the application's shared MenuManager, and this window gets only midi,
		// window and help.
		MenuManager mm = Application.getInstance().getMenuManager();
		// create
		menuBar = mm.createMenuBar(this);
		// midi, window, help
		menuBar.add(mm.createMenu("midi", this));
		menuBar.add(mm.createMenu("window", this));
		// help is help
		menuBar.setHelpMenu(mm.createMenu("help", this));
		// set
		setMenuBar(menuBar);
	}

	/**
	 * menu item handler
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// Only "close" is handled here. Every other command goes to the application, so shared
		// menu items still work from this window.
		if (command.equals("close")) {
			close();
		} else Application.getInstance().actionPerformed(e);
	}

	/**
	 * close window
	 */
	public void close() {
		// no interaction on this action
		dispose();
	}

	/**
	 * minimum size
	 */
	public Dimension getMinimumSize() {
		// The same Dimension is returned on every call, so a caller that changes it changes this
		// window's minimum.
		return minSize;
	}
}
