import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Checkboxes mirroring the flags of a MidiEnables object. Each toggle is written back to that
 * object at once.
 */
class EnableEditPanel extends InsetPanel implements ItemListener {
    // notes
    private Checkbox noteOff, noteOn, keyPress;
    // controllers
    private Checkbox ctrl;
    // program changes & channel pressure
    private Checkbox progChange, chPress;
    // pitch wheel
    private Checkbox pitch;
    // sysex messages
    private Checkbox sysexStart, sysexCont, sysexEnd;
    // clock
    private Checkbox clock;
    private MidiEnables enables;
    private Button okButton;

    /**
     * constructs an EnablePanel
     */
    public EnableEditPanel(MidiEnables enables) {
	super();
	this.enables = enables;
	// No checkbox covers bankSelect and flush never writes it, so it is cleared here. This line
	// needs a non-null enables.
	this.enables.bankSelect = false;
	// border panel to contain label
	InsetPanel p1 = new InsetPanel(new BorderLayout());
	add(p1, BorderLayout.NORTH);
	p1.setBackground(AppearanceManager.getPanelColor());
	// Replaces the BorderLayout given above with one column holding one row per label or box.
	p1.setLayout(new GridLayout(0, 1));
	p1.setInsets(4, 4, 4, 4);
	p1.add(new Label("Enable Display of:"));
	// note trio
	p1.add(noteOff = new Checkbox("Note Offs"));
	p1.add(noteOn = new Checkbox("Note Ons"));
	p1.add(keyPress = new Checkbox("Key (Poly) Aftertouch"));
	// controllers
	p1.add(ctrl = new Checkbox("Controllers"));
	// program changes & channel pressure
	p1.add(progChange = new Checkbox("Program Changes"));
	p1.add(chPress = new Checkbox("Channel Pressure"));
	// pitch wheel
	p1.add(pitch = new Checkbox("Pitch Wheel"));
	// sysex
	p1.add(sysexStart = new Checkbox("Sysex Start"));
	p1.add(sysexCont = new Checkbox("Sysex Data"));
	p1.add(sysexEnd = new Checkbox("Sysex End"));
	// clock
	p1.add(clock = new Checkbox("Clock (Quarter Notes)"));
	// add listeners
	noteOff.addItemListener(this);
	noteOn.addItemListener(this);
	keyPress.addItemListener(this);
	ctrl.addItemListener(this);
	progChange.addItemListener(this);
	chPress.addItemListener(this);
	pitch.addItemListener(this);
	sysexStart.addItemListener(this);
	sysexCont.addItemListener(this);
	sysexEnd.addItemListener(this);
	clock.addItemListener(this);
	// set boxes to MidiEnables object
	syncEnables();
    }

    /**
     * write out Checkbox enables to field
     *
     */
    private void flush() {
	// With no enables object, flush and syncEnables do nothing and the boxes keep their states.
	if (enables == null) return;
	enables.noteOff = noteOff.getState();
	enables.noteOn = noteOn.getState();
	enables.keyPress = keyPress.getState();
	enables.ctrl = ctrl.getState();
	enables.progChange = progChange.getState();
	enables.chPress = chPress.getState();
	enables.pitchWheel = pitch.getState();
	enables.sysexStart = sysexStart.getState();
	enables.sysexCont = sysexCont.getState();
	enables.sysexEnd = sysexEnd.getState();
	enables.clock = clock.getState();
    }

    /**
     * itemStateChanged implementation
     */
    public void itemStateChanged(ItemEvent e) {
	// Whichever box changed, flush rewrites all eleven flags from the boxes.
	// update flags immediately, with no notify
	flush();
    }

    /**
     * dialog specific methods
     *
     */
    public void setEnables(MidiEnables enables) {
	// Later toggles update only the new object, and null detaches the panel.
	this.enables = enables;
	syncEnables();
    }

    /**
     * read in Checkbox enables from field
     *
     */
    public void syncEnables() {
	if (enables == null) return;
	noteOff.setState(enables.noteOff);
	noteOn.setState(enables.noteOn);
	keyPress.setState(enables.keyPress);
	ctrl.setState(enables.ctrl);
	progChange.setState(enables.progChange);
	chPress.setState(enables.chPress);
	pitch.setState(enables.pitchWheel);
	sysexStart.setState(enables.sysexStart);
	sysexCont.setState(enables.sysexCont);
	sysexEnd.setState(enables.sysexEnd);
	clock.setState(enables.clock);
    }
}
