/*
 * Shows a ConsoleWriter's text area in a window whose menus come from the application's
 * MenuManager. The frame adds itself to WindowManager when built and removes itself in dispose(),
 * which the close box and the "close" command both call. actionPerformed handles save, close,
 * copy, delete and selectAll here and passes every other command to the Application. The print,
 * println, flush and close methods forward to the writer. updateMenus() sets the edit items from
 * the current selection and runs on show, on mouse release in the text area, and after delete or
 * selectAll.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.OutputStream;

public class OutputFrame extends Frame implements ActionListener {
	MenuBar menuBar;
	ConsoleWriter writer;
	
	public OutputFrame() {
		this("Output Frame");
	}

	public OutputFrame(String title) {
		super(title);
		setName("outputFrame");
		// Paired with removeWindow in dispose().
		WindowManager.addWindow(this);
		setLocation(100, 100);

		createMenuBar();
		Container panel = new InsetPanel(new BorderLayout(), 0, 0, 0, 0);
		add(panel);
		writer = new ConsoleWriter();
		panel.add(writer.getTextArea(), BorderLayout.CENTER);

		// The preferred size feeds pack(); setSize then fixes the final size at 400 by 400.
		writer.setPreferredSize(new Dimension(400, 300));
		pack();
		setSize(400, 400);
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				dispose();
			}
		});
		
		// A mouse release ends a drag selection, so the menus are refreshed then to keep copy
		// matched to the selection.
		writer.getTextArea().addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent event) {
				updateMenus();
			}
		});
	}

	private void createMenuBar() {
		MenuManager manager = Application.getInstance().getMenuManager();
		menuBar = manager.createMenuBar(this);
		menuBar.add(manager.createMenu("midi", this));
		menuBar.add(manager.createMenu("window", this));
		menuBar.setHelpMenu(manager.createMenu("help", this));
		setMenuBar(menuBar);
	}
	
	public void actionPerformed(ActionEvent event) {
		String c = event.getActionCommand();
		if (c.equals("save")) {
			FileDialog dialog = new FileDialog(this,
				"Select location and enter name of saved output log.",
				FileDialog.SAVE);
			dialog.setFile("output.txt");
			dialog.show();
			// getFile() is null when the user cancels the dialog, so nothing is saved.
			if (dialog.getFile() != null) {
				String filename = dialog.getDirectory() + dialog.getFile();
				writer.getConsoleOutput().save(filename);
			}
		} else if (c.equals("close")) {
			dispose();
		} else if (c.equals("copy")) {
			writer.getConsoleOutput().copySelectionToClipboard();
		} else if (c.equals("delete")) {
			writer.getConsoleOutput().clearSelection();
			updateMenus();
		} else if (c.equals("selectAll")) {
			writer.getConsoleOutput().selectAll();
			updateMenus();
		} else {
			// Commands not handled here go to the Application, so shared menu items still work
			// from this window.
			Application.getInstance().actionPerformed(event);
		}
	}
	
	// ########################################################################
	// Protocol for console 
	// ########################################################################

	public OutputStream getOutputStream() {
		return writer.getOutputStream();
	}

	public void print(String string) {
		writer.print(string);
	}

	public void println(String string) {
		writer.println(string);
	}
	
	public void println() {
		writer.println();
	}
	
	public void flush() {
		writer.flush();
	}
	
	public void close() {
		writer.flush();
		writer.close();
	}
	
	// ########################################################################
	// Window protocol
	// ########################################################################
	
	public void show() {
		// Menus are set before the window appears, so their state matches the text from the start.
		updateLabels();
		updateMenus();
		super.show();
	}
	
	public void dispose() {
		// Each closing path ends here, so the window is always removed from WindowManager.
		WindowManager.removeWindow(this);
		super.dispose();
	}

	// ########################################################################
	// Menu state
	// ########################################################################

	public void updateLabels() {
	}

	final void updateMenus() {
		// A zero length disables copy; save and selectAll stay enabled, and undo, cut, paste and
		// delete stay disabled.
		int selection = writer.getConsoleOutput().getSelectionLength();
		
		MenuManager.setItemEnabled(menuBar, "file", "save", true);
		
		MenuManager.setItemEnabled(menuBar, "edit", "undo", false);
		MenuManager.setItemEnabled(menuBar, "edit", "cut", false);
		MenuManager.setItemEnabled(menuBar, "edit", "copy", 
			selection != 0);
		MenuManager.setItemEnabled(menuBar, "edit", "paste", false);
		MenuManager.setItemEnabled(menuBar, "edit", "delete", false);
		MenuManager.setItemEnabled(menuBar, "edit", "selectAll", 
			true);
	}
}
