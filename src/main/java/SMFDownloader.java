/*
 * Shows one window of MIDI files to download, keeping a Vector of DownloadItems in step with the
 * rows of a DownloadList, so row i shows element i. Files come from the Add button or a drop, pass
 * DownloadItem.makeDownloadItem, and are skipped if an equal item is already listed. Edit opens a
 * single or batch destination editor and redraws the rows on OK. Download hands the chosen items
 * and the current device to SequenceDownloader. A MIDI status listener keeps the device label
 * current, and two static helpers print the events or notes of a picked file.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * The Sequence Downloader: a list of MIDI files, each with the pattern or song it goes to in the
 * module. Files are added by picking or dropping them; their destinations are edited one at a
 * time or together; Download sends the chosen items (all when none is selected).
 */
public class SMFDownloader extends Frame implements ActionListener, DropListener, MidiSystemStatusListener {
	/**
	 * display reuses this window; dispose clears it so the next display builds a new one.
	 */
	private static SMFDownloader instance;
	private static final String kMidiFiles = ".mid,.midi,.smf,Midi";

	private final DownloadList list = DownloadList.makeDownloadList();
	/**
	 * List rows and items must stay index-aligned, because chosenItems, delete and refreshRows all
	 * map a row index straight to items.
	 */
	private final Vector items = new Vector();
	private final ToolButton bDevice = new ToolButton("Device: <none specified>");
	private MidiDevice midiDevice;

	public static void display() {
		if (instance == null) {
			instance = new SMFDownloader();
			// Saved bounds apply only when the window is built; showing an existing window keeps
			// it where it is.
			Rectangle r = Main.getMainInstance().getSavedWindowBounds("smfDownloader");
			if (r != null)
				instance.setBounds(r);
		}
		instance.show();
	}

	private SMFDownloader() {
		super("Sequence Downloader");
		setName("smfDownloader");
		WindowManager.addWindow(this);
		setBackground(AppearanceManager.getAppearanceColor());

		MenuManager manager = Application.getInstance().getMenuManager();
		MenuBar menuBar = manager.createMenuBar(this);
		menuBar.add(manager.createMenu("midi", this));
		menuBar.add(manager.createMenu("window", this));
		menuBar.setHelpMenu(manager.createMenu("help", this));
		setMenuBar(menuBar);
		MenuManager.setItemEnabled(menuBar, "edit", "delete", true);
		MenuManager.setItemEnabled(menuBar, "edit", "selectAll", true);

		bDevice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Main.chooseTarget();
			}
		});
		InsetPanel header = new InsetPanel(new FlowLayout(FlowLayout.LEFT), 4, 6, 4, 6);
		header.add(bDevice);

		list.addDropListener(this);
		list.addActionListener(this);

		InsetPanel buttons = new InsetPanel(new FlowLayout(FlowLayout.RIGHT), 4, 6, 4, 6);
		addButton(buttons, "Add...", "add");
		addButton(buttons, "Remove", "delete");
		addButton(buttons, "Clear", "clear");
		addButton(buttons, "Edit Destination...", "edit");
		addButton(buttons, "Download", "download");

		add(header, BorderLayout.NORTH);
		add(list, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		pack();

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		// Paired with removeStatusListener in dispose. updateDevice then sets the label at once
		// instead of waiting for the first change.
		MidiSystem.addStatusListener(this);
		updateDevice();
	}

	private void addButton(InsetPanel panel, String label, String command) {
		Button b = new Button(label);
		b.setActionCommand(command);
		b.addActionListener(this);
		panel.add(b);
	}

	/**
	 * Both the close box and the close command end here. The registrations are undone first, and
	 * instance is cleared last.
	 */
	public void dispose() {
		MidiSystem.removeStatusListener(this);
		WindowManager.removeWindow(this);
		super.dispose();
		instance = null;
	}

	private void updateDevice() {
		midiDevice = Main.getMainInstance().getMidiDevice();
		bDevice.setText(midiDevice.getTargetLabel());
	}

	/**
	 * The message and info are ignored; any change rereads the device.
	 */
	public void midiStatusChanged(MidiSystemStatus status) {
		updateDevice();
	}

	/** Adds each file that is a MIDI file with a destination, once; reports the others. */
	public void itemsDropped(Vector files) {
		// A bad file only raises an alert; the loop goes on with the rest.
		for (int i = 0; i < files.size(); i++)
			addFile((File) files.elementAt(i));
	}

	private void addFile(File f) {
		DownloadItem item = DownloadItem.makeDownloadItem(f);
		if (item == null) {
			new Alert("\"" + f.getName() + "\" is not a valid MIDI file.");
			return;
		}
		// An item equal to one already listed is skipped without any message.
		for (int i = 0; i < items.size(); i++)
			if (item.equals((DownloadItem) items.elementAt(i)))
				return;
		items.addElement(item);
		list.add(item.getUserString());
	}

	/**
	 * With no selection, allWhenNone gives every item, and otherwise an empty array, so Download
	 * then sends all items and Edit does nothing.
	 */
	private DownloadItem[] chosenItems(boolean allWhenNone) {
		int[] selected = list.getSelectedIndexes();
		if (selected.length == 0 && allWhenNone) {
			DownloadItem[] all = new DownloadItem[items.size()];
			items.copyInto(all);
			return all;
		}
		DownloadItem[] chosen = new DownloadItem[selected.length];
		for (int i = 0; i < selected.length; i++)
			chosen[i] = (DownloadItem) items.elementAt(selected[i]);
		return chosen;
	}

	/**
	 * Row texts are rebuilt because an editor may change them. The old indexes still fit, since
	 * the item count is unchanged.
	 */
	private void refreshRows() {
		int[] selected = list.getSelectedIndexes();
		list.removeAll();
		for (int i = 0; i < items.size(); i++)
			list.add(((DownloadItem) items.elementAt(i)).getUserString());
		for (int i = 0; i < selected.length; i++)
			list.select(selected[i]);
	}

	public void actionPerformed(ActionEvent e) {
		// a double click on a row edits it
		String cmd = e.getSource() == list ? "edit" : e.getActionCommand();
		if (cmd.equals("add")) {
			File f = FileUtils.pickFile(this, "Select a MIDI file to download:", kMidiFiles);
			if (f != null)
				addFile(f);
		} else if (cmd.equals("delete")) {
			int[] selected = list.getSelectedIndexes();
			// Going from the highest index down keeps lower indexes valid: with rows 1 and 4
			// selected, 4 is removed first.
			for (int i = selected.length - 1; i >= 0; i--) {
				items.removeElementAt(selected[i]);
				list.remove(selected[i]);
			}
		} else if (cmd.equals("clear")) {
			items.removeAllElements();
			list.removeAll();
		} else if (cmd.equals("selectAll")) {
			for (int i = 0; i < items.size(); i++)
				list.select(i);
		} else if (cmd.equals("edit")) {
			DownloadItem[] chosen = chosenItems(false);
			// One item opens DownloadEditor, several open the batch editor, and none opens
			// nothing. Each result is read right after show returns.
			if (chosen.length == 1) {
				DownloadEditor editor = new DownloadEditor(this, chosen[0], true);
				editor.show();
				if (editor.getResult() == DownloadEditor.OK)
					refreshRows();
			} else if (chosen.length > 1) {
				BatchDestinationEditor editor = new BatchDestinationEditor(this, chosen);
				editor.show();
				if (editor.getResult() == BatchDestinationEditor.OK)
					refreshRows();
			}
		} else if (cmd.equals("download")) {
			DownloadItem[] chosen = chosenItems(true);
			if (chosen.length > 0)
				SequenceDownloader.doModalDownload(this, midiDevice, chosen);
		} else if (cmd.equals("close")) {
			dispose();
		} else {
			Application.getInstance().actionPerformed(e);
		}
	}

	/**
	 * Returns null when no file is picked or when the file fails SMFInfoReader's check; only the
	 * second case raises an alert.
	 */
	private static File pickMidiFile() {
		File f = FileUtils.pickFile(null, "Select a MIDI file:", kMidiFiles);
		if (f != null && !SMFInfoReader.getSMFInfo(f).isValid()) {
			new Alert("\"" + f.getName() + "\" is not a valid MIDI file.");
			return null;
		}
		return f;
	}

	/** Lists every event of a MIDI file that the user picks in an output window. */
	public static void fileEventListing() {
		File f = pickMidiFile();
		if (f == null)
			return;
		final OutputFrame out = new OutputFrame(f.getName());
		out.println(SMFInfoReader.getSMFInfo(f).getExtInfoString());
		// One-element arrays let the anonymous handler change these counters. track starts at -1,
		// so the first track prints as 0.
		final int[] track = { -1 };
		final long[] ticks = { 0 };
		// Every SMFParserCallback method lands in invoke. handleTrackStart also prints a line,
		// while handleIncTicks only adds its delta, so after deltas 96 and 48 the next event
		// prints at tick 144.
		SMFParserCallback lister = (SMFParserCallback) java.lang.reflect.Proxy.newProxyInstance(
				SMFParserCallback.class.getClassLoader(), new Class[] { SMFParserCallback.class },
				new java.lang.reflect.InvocationHandler() {
					public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] args) {
						String name = m.getName();
						if (name.equals("handleTrackStart")) {
							track[0]++;
							ticks[0] = 0;
						} else if (name.equals("handleIncTicks")) {
							ticks[0] += ((Integer) args[0]).intValue();
							return null;
						}
						StringBuffer sb = new StringBuffer();
						sb.append("track ").append(track[0]).append(" tick ").append(ticks[0]).append(": ");
						// Drops the prefix, so handleTrackStart prints as TrackStart. byte[]
						// arguments print as <data>, and others go through String.valueOf.
						sb.append(name.substring("handle".length()));
						if (args != null)
							for (int i = 0; i < args.length; i++)
								sb.append(' ').append(args[i] instanceof byte[] ? "<data>" : String.valueOf(args[i]));
						out.println(sb.toString());
						return null;
					}
				});
		// An IOException ends the listing after the lines already printed, followed by the error.
		try {
			new SMFParser(f, lister).parse();
		} catch (IOException e) {
			out.println("error: " + e);
		}
		out.flush();
		out.show();
	}

	/** Shows the notes of a MIDI file that the user picks, for viewing and extraction. */
	public static void fileEventEditor() {
		File f = pickMidiFile();
		if (f == null)
			return;
		OutputFrame out = new OutputFrame(f.getName() + " notes");
		try {
			SMFEventReader reader = new SMFEventReader(f);
			reader.parse();
			SMFContainer smf = reader.getData();
			out.println("format: " + smf.type + " tracks: " + smf.numTracks + " ppq: " + smf.ppq);
			// Events print in the order the container's Vector holds them, after a header giving
			// the format, track count and ppq.
			for (int i = 0; i < smf.events.size(); i++)
				out.println(((SMFEvent) smf.events.elementAt(i)).paramString());
		} catch (IOException e) {
			out.println("error: " + e);
		}
		out.flush();
		out.show();
	}
}
