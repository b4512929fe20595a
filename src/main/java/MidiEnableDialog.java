/*
 * Builds a non-modal dialog that wraps an EnableEditPanel over the given MidiEnables, with the
 * panel in the center and an empty inset panel above it. Closing the window disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A standalone, non-modal dialog that lets us specify which messages to show in display.
 */
class MidiEnableDialog extends Dialog implements ActionListener {
    private Button okButton;
    private EnableEditPanel pEnables;

    public MidiEnableDialog(Frame parent, MidiEnables enables) {
	super(parent, "MIDI Message Filters", false);
	setResizable(false);
	setBackground(AppearanceManager.getSystemDefaultColor());

	Container c = new InsetPanel(new BorderLayout(), 6, 6, 0, 6);
	add("North", c);

	c = new InsetPanel(new BorderLayout());
	add("Center", c);

	pEnables = new EnableEditPanel(enables);
	c.add(pEnables, "Center");

	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    dispose();
		}
	    });

	pack();
    }

    /**
     * Both ok and cancel only dispose the dialog; no MidiEnables flags are copied or restored
     * here.
     */
    public void actionPerformed(ActionEvent e) {
	String cmd = e.getActionCommand();
	if (cmd.equals("ok")) {
	    dispose();
	} else if (cmd.equals("cancel")) {
	    dispose();
	}
    }
}
