/**
 * Holds one on/off flag per kind of MIDI message, used to choose which messages are shown. The
 * defaults leave noteOff, keyPress, ctrl, chPress, pitchWheel, sysexStart, sysexCont, qf, clock
 * and activeSense off, and turn the rest on. copyInto writes every flag onto another instance.
 * clone copies through Object.clone, which duplicates all flags because every field is a primitive
 * boolean. The catch there can't fire, since the class implements Cloneable.
 */
class MidiEnables implements Cloneable {
    public boolean noteOff = false;
    public boolean noteOn = true;
    public boolean keyPress = false;
    public boolean ctrl = false;
    public boolean progChange = true;
    public boolean chPress = false;
    public boolean pitchWheel = false;
    public boolean sysexStart = false;
    public boolean sysexCont = false;
    public boolean qf = false;
    public boolean songPosition = true;
    public boolean songSelect = true;
    public boolean F4 = true;
    public boolean F5 = true;
    public boolean tuneRequest = true;
    public boolean sysexEnd = true;
    public boolean clock = false;
    public boolean F9 = true;
    public boolean songStart = true;
    public boolean songCont = true;
    public boolean songStop = true;
    public boolean FD = true;
    public boolean activeSense = false;
    public boolean reset = true;
    public boolean modeSelect = true;
    public boolean bankSelect = true;

    public void copyInto(MidiEnables d) {
	d.noteOff = noteOff;
	d.noteOn = noteOn;
	d.keyPress = keyPress;
	d.ctrl = ctrl;
	d.progChange = progChange;
	d.chPress = chPress;
	d.pitchWheel = pitchWheel;
	d.sysexStart = sysexStart;
	d.qf = qf;
	d.songPosition = songPosition;
	d.songSelect = songSelect;
	d.F4 = F4;
	d.F5 = F5;
	d.tuneRequest = tuneRequest;
	d.sysexEnd = sysexEnd;
	d.clock = clock;
	d.F9 = F9;
	d.songStart = songStart;
	d.songCont = songCont;
	d.songStop = songStop;
	d.FD = FD;
	d.activeSense = activeSense;
	d.reset = reset;
	d.sysexCont = sysexCont;
	d.modeSelect = modeSelect;
	d.bankSelect = bankSelect;
    }

    public Object clone() {
	Object c = null;
	try {
	    c = super.clone();
	} catch (CloneNotSupportedException e) {
	    // won't happen
	}
	return c;
    }
}
