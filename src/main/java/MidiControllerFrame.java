/*
 * Reads channel, controller, value and program from text fields and sends a controller or program
 * change through MidiSystem's output. Only one frame exists at a time. display creates it on first
 * use at the saved "midiControl" location, and dispose clears it so the next display builds a new
 * one. Commands other than close and the two send buttons go to the Application.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.MenuBar;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * MIDI Control: sends a controller or a program change on a channel through the MIDI output.
 * Channels are entered 1-16.
 */
public class MidiControllerFrame extends Frame implements ActionListener {
	private static MidiControllerFrame instance;

	private final TextField channelField = new TextField("1", 3);
	private final TextField controllerField = new TextField("7", 3);
	private final TextField valueField = new TextField("100", 3);
	private final TextField programField = new TextField("0", 3);

	public static void display() {
		if (instance == null) {
			instance = new MidiControllerFrame();
			// Only the saved location is used; pack decides the size.
			Rectangle r = Main.getMainInstance().getSavedWindowBounds("midiControl");
			if (r != null)
				instance.setLocation(r.x, r.y);
		}
		instance.show();
	}

	private MidiControllerFrame() {
		super("MIDI Control");
		setName("midiControl");
		WindowManager.addWindow(this);
		setBackground(AppearanceManager.getAppearanceColor());

		MenuManager manager = Application.getInstance().getMenuManager();
		MenuBar menuBar = manager.createMenuBar(this);
		menuBar.add(manager.createMenu("midi", this));
		menuBar.add(manager.createMenu("window", this));
		menuBar.setHelpMenu(manager.createMenu("help", this));
		setMenuBar(menuBar);

		Panel fields = new Panel(new GridLayout(0, 2, 4, 4));
		fields.add(new Label("Channel:"));
		fields.add(channelField);
		fields.add(new Label("Controller:"));
		fields.add(controllerField);
		fields.add(new Label("Value:"));
		fields.add(valueField);
		fields.add(new Label("Program:"));
		fields.add(programField);

		Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
		Button b = new Button("Send Controller");
		b.setActionCommand("sendController");
		b.addActionListener(this);
		buttons.add(b);
		b = new Button("Send Program");
		b.setActionCommand("sendProgram");
		b.addActionListener(this);
		buttons.add(b);

		InsetPanel content = new InsetPanel(new BorderLayout(), 8, 8, 8, 8);
		content.add(fields, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		add(content, BorderLayout.CENTER);
		pack();

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	public void dispose() {
		WindowManager.removeWindow(this);
		super.dispose();
		// Clearing instance lets display build a fresh frame next time instead of showing a
		// disposed one.
		instance = null;
	}

	/**
	 * Parses the trimmed field and checks its range. A non-number and a value outside [min, max]
	 * both raise NumberFormatException, which becomes one alert.
	 */
	private static int read(TextField f, int min, int max) {
		int v = Integer.parseInt(f.getText().trim());
		if (v < min || v > max)
			throw new NumberFormatException();
		return v;
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("close")) {
			dispose();
			return;
		}
		if (!cmd.equals("sendController") && !cmd.equals("sendProgram")) {
			Application.getInstance().actionPerformed(e);
			return;
		}
		// Every field is read before the write call is made, so any bad value stops the send
		// before anything is written.
		try {
			// The field takes channels 1-16, and the value passed on is 0-15; a field of "10"
			// sends on 9.
			int channel = read(channelField, 1, 16) - 1;
			if (cmd.equals("sendController"))
				MidiSystem.getMidiOut().writeController(channel, read(controllerField, 0, 127), read(valueField, 0, 127));
			else
				MidiSystem.getMidiOut().writeProgChange(channel, read(programField, 0, 127));
		} catch (NumberFormatException ex) {
			new Alert("Channel must be 1-16 and the other values 0-127.");
		}
	}
}
