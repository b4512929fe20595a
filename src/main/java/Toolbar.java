/*
 * Builds a frame with the shared menus and one text button per row of kTools. Each button sends
 * the application an ActionEvent whose command is that row's second string and whose source is the
 * toolbar. The toolbar takes its saved position from the main instance and registers with
 * WindowManager, so its layout is saved with the others. On close it quits on Windows or when no
 * other frame is showing, and hides otherwise.
 */
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A small window with a button for each tool of the Window menu and for MIDI Setup. On Windows,
 * where nothing else can reopen it, closing it quits; elsewhere closing hides it, and quits when no
 * other window of the program is showing.
 */
public class Toolbar extends Frame implements ActionListener {
	/**
	 * Each row is a button label and the command it sends to Application.actionPerformed.
	 */
	private static final String[][] kTools = {
		{ "OS Downloader", "osd" },
		{ "Bank Browser", "bankBrowser" },
		{ "Sequence Downloader", "smfDownloader" },
		{ "MIDI Monitor", "midiMonitor" },
		{ "MIDI Tracker", "midiTracker" },
		{ "Message Console", "console" },
		{ "MIDI Setup", "pickTarget" },
	};

	public Toolbar(String title) {
		super(title);
		setName("toolbar");
		setBackground(AppearanceManager.getAppearanceColor());
		setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));

		MenuManager manager = Application.getInstance().getMenuManager();
		MenuBar menuBar = manager.createMenuBar(this);
		menuBar.add(manager.createMenu("midi", this));
		menuBar.add(manager.createMenu("window", this));
		menuBar.setHelpMenu(manager.createMenu("help", this));
		setMenuBar(menuBar);

		for (int i = 0; i < kTools.length; i++) {
			ToolButton b = new ToolButton(kTools[i][0]);
			// Copied into a final local for each button so that each listener sends its own
			// command.
			final String command = kTools[i][1];
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Application.getInstance().actionPerformed(
						new ActionEvent(Toolbar.this, ActionEvent.ACTION_PERFORMED, command));
				}
			});
			add(b);
		}
		pack();

		Rectangle r = Main.getMainInstance().getSavedWindowBounds("toolbar");
		// Only the saved position is used; the size comes from pack.
		if (r != null)
			setLocation(r.x, r.y);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (Application.isWindowsPlatform() || !isOtherFrameShowing())
					Application.exit(0);
				else
					setVisible(false);
			}
		});
		WindowManager.addWindow(this);
	}

	private boolean isOtherFrameShowing() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (frames[i] != this && frames[i].isShowing())
				return true;
		return false;
	}

	public void actionPerformed(ActionEvent e) {
		// The menu's close command hides the toolbar; every other command goes to the application.
		if ("close".equals(e.getActionCommand()))
			setVisible(false);
		else
			Application.getInstance().actionPerformed(e);
	}
}
