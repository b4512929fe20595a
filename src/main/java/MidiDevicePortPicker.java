/*
 * Presents a modal dialog where the user picks a MIDI input port, an output port and a SysEx
 * device ID, using one lazily created instance. display fills both port menus through setup, sizes
 * and shows the dialog, and blocks until ok or cancel hides it. It then returns the outcome. ok
 * checks the ID and maps the menu picks back to port IDs, which the static getters read afterward.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
 * this modal dialog is a singleton instance.
 */
public class MidiDevicePortPicker extends Dialog
	implements ActionListener, KeyListener	{

    /**
     * Created on the first display call and reused afterward, so the menus and fields are refilled
     * on every call rather than rebuilt.
     */
    private static MidiDevicePortPicker instance;
    private static Frame dummyParent = new Frame();

    // result of the dialog.
    private boolean result;

    private Choice inputChoice;
    private Choice outputChoice;
    private Button okButton;

    private int inPortID;
    private int outPortID;
    private int devID;
    private TextField devIDText;

    private short [] inList;
    private short [] outList;
    private MidiDeviceInfo deviceInfo = new MidiDeviceInfo();

    /**
     * shows the dialog and returns whether OK was chosen.
     */
    public static boolean display(MidiIn in, MidiOut out,
				  int inPortID, int outPortID,
				  int devID) {
	if(instance == null) {
	    instance = new MidiDevicePortPicker();
	}

	// Stored before showing, so a cancel leaves the getters returning exactly what the caller
	// passed in.
	instance.inPortID = inPortID;
	instance.outPortID = outPortID;
	instance.devID = devID;
	// and set port states accordingly
	instance.inList = instance.setup(in, instance.inputChoice, inPortID);
	instance.outList = instance.setup(out, instance.outputChoice, outPortID);

	// force a pack
	instance.devIDText.setText(Integer.toString(devID));
	// pack sizes the dialog to the widest device name, and the width is then raised to at least
	// 250: a packed width of 180 becomes 250, while 320 is kept.
	instance.pack();
	Dimension d = instance.getSize();
	int min = 250;
	if(d.width < min) d.width = min;
	instance.setSize(d.width, d.height);

	// The dialog is modal, so show blocks until ok or cancel hides it, and result is read only
	// after that.
	instance.show();
	return instance.result;
    }

    private MidiDevicePortPicker() {
	// The shared Frame, which is never shown, gives the modal dialog an owner without needing a
	// visible window.
	super(dummyParent, "MIDI Setup", true);
	this.setResizable(false);

	InsetPanel iPanel;
	Container c = new InsetPanel(new GridLayout(0,1), 6, 6, 0, 6);
	add("Center", c);

	// input port row
	final int labelWidth = 110;
	iPanel = new InsetPanel(new FlowLayout(FlowLayout.LEFT));
	c.add(iPanel);
	// Each row label reports 110 pixels of width from all three size queries, so the controls in
	// the three rows start at the same position.
	Label l = new Label("Input Port: ", Label.RIGHT) {
	    public Dimension getMinimumSize() {
		return getPreferredSize();
	    }
	    public Dimension getPreferredSize() {
		return new Dimension(labelWidth, super.getPreferredSize().height);
	    }
	    public Dimension getMaximumSize() {
		return getPreferredSize();
	    }
	};
	iPanel.add(l);
	Choice choice = new Choice();
	inputChoice = choice;
	iPanel.add(choice);

	// output port row
	iPanel = new InsetPanel(new FlowLayout(FlowLayout.LEFT));
	c.add(iPanel);
	l = new Label("Output Port: ", Label.RIGHT) {
	    public Dimension getMinimumSize() {
		return getPreferredSize();
	    }
	    public Dimension getPreferredSize() {
		return new Dimension(labelWidth, super.getPreferredSize().height);
	    }
	    public Dimension getMaximumSize() {
		return getPreferredSize();
	    }
	};
	iPanel.add(l);
	choice = new Choice();
	outputChoice = choice;
	iPanel.add(choice);

	// device id row
	iPanel = new InsetPanel(new FlowLayout(FlowLayout.LEFT));
	c.add(iPanel);
	l = new Label("SysEx Device ID: ", Label.RIGHT) {
	    public Dimension getMinimumSize() {
		return getPreferredSize();
	    }
	    public Dimension getPreferredSize() {
		return new Dimension(labelWidth, super.getPreferredSize().height);
	    }
	    public Dimension getMaximumSize() {
		return getPreferredSize();
	    }
	};
	iPanel.add(l);
	devIDText = new TextField("0", 3);
	iPanel.add(devIDText);
	// Key presses in the ID field go to keyPressed, where Enter submits as OK does.
	devIDText.addKeyListener(this);

	// ok and cancel
	iPanel = new InsetPanel(new FlowLayout(FlowLayout.RIGHT), 0, 6, 6, 6);
	add("South", iPanel);

	// cancel
	Button b = new Button("Cancel");
	iPanel.add(b);
	b.setActionCommand("cancel");
	b.addActionListener(this);
	// ok
	b = okButton = new Button("OK");
	b.setActionCommand("ok");
	b.addActionListener(this);
	iPanel.add(new ButtonBorder(b));

	// closing the window counts as cancel.
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		cancel();
	    }
	});
	pack();

	setLocation(300, 200);
	setSize(250, 130);
    }

    public void show() {
	// Focus is requested before super.show because a modal show does not return until the dialog
	// closes.
	okButton.requestFocus();
	super.show();
    }

    /**
     * add device names and port info.
     * @returns ID list in menu order.
     */
    short[] setup(MidiPort port, Choice menu, int deviceID) {
	// Menu index 0 is always None, so the device at ids[i] appears at menu index i+1, the offset
	// that ok undoes.
	menu.removeAll();
	menu.add("None");

	int count = port.GetDeviceCount();
	short [] ids = new short[count];

	MidiError err = port.GetDeviceIDList(ids);
	// If the ID list cannot be read, the menu holds only None and the unfilled array is still
	// returned.
	if (err != MidiError.kNoErr) {
	    System.err.println("unable to get device list: " + err);
	    return ids;
	}

	for (int i=0; i<count; ++i) {

	    err = port.GetDeviceInfo(ids[i], deviceInfo);
	    if (err != MidiError.kNoErr) {
		System.err.println("unable to get device info: " + err);
		continue;
	    }

	    menu.add(deviceInfo.getName());
	    // The entry whose ID equals the current port is selected; with no match, the menu keeps
	    // its default selection.
	    if (ids[i] == deviceID) {
		menu.select(i+1);
	    }
	}

	return ids;
    }

    /**
     * These getters report -1 until display has run once.
     */
    public static int getInputChoice() {
	return instance == null ? -1 : instance.inPortID;
    }

    public static int getOutputChoice() {
	return instance == null ? -1 : instance.outPortID;
    }

    public static int getDevID() {
	return instance == null ? -1 : instance.devID;
    }

    public void actionPerformed(ActionEvent e) {
	String command = e.getActionCommand();
	// Commands other than ok and cancel are passed on to the application's menu manager.
	if (command.equals("ok")) {
	    ok();
	} else if (command.equals("cancel")) {
	    cancel();
	} else {
	    // give menu manager a chance to handle events
	    Application.getInstance().getMenuManager().actionPerformed(e);
	}
    }

    private void ok() {
	// check for reasonable dev id
	int n = 0;
	// Empty or non-numeric text beeps and returns, leaving the dialog open for correction.
	try {
	    n = Integer.parseInt(devIDText.getText());
	} catch (java.lang.NumberFormatException ex) {
	    Toolkit.getDefaultToolkit().beep();
	    return;
	}
	// SysEx device IDs are 7-bit, so 128 or -1 beeps and keeps the dialog open.
	if (n < 0 || n > 127) {
	    Toolkit.getDefaultToolkit().beep();
	    return;
	}
	devID = n;

	int i = inputChoice.getSelectedIndex();
	// Index 0 (None) or -1 (nothing selected) means no port; otherwise menu index 3 maps to
	// inList[2].
	if (i <= 0) {
	    inPortID = -1;
	} else {
	    inPortID = inList[i-1];
	}

	i = outputChoice.getSelectedIndex();
	if (i <= 0) {
	    outPortID = -1;
	} else {
	    outPortID = outList[i-1];
	}

	result = true;

	setVisible(false);
    }

    final void cancel() {
	// Only result changes here, so the port and device fields keep the values that display stored.
	result = false;

	setVisible(false);
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
	int code = e.getKeyCode();
	switch(code) {
	case KeyEvent.VK_ENTER:
	    ok();
	    break;
	case KeyEvent.VK_CANCEL:
	    cancel();
	    break;
	}
    }

    public void keyReleased(KeyEvent e) {
    }
}
