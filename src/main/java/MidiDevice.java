import java.util.Vector;

/**
 *
 * A MidiDevice is a way of logically associating a set of input and
 * output streams such that they can be used in resource-sharing
 * situations.  Only devices that are attached and "opened" count
 * as connected even when there are one or more related streams open.
 */
class MidiDevice implements MidiDeviceConstants {

    /**
     * the set of listeners that can monitor changes to this device.
     */
    protected Vector deviceListeners;

    /**
     * the interpreter attached to the input stream.
     */
    protected MidiInterpreter midiInterp;

    /**
     * the midi stream from which input originates.
     */
    protected MidiIn midiIn;

    /**
     * the midi stream to which output is sent.
     */
    protected MidiOut midiOut;

    /**
     * the platform-specific ID of the system input port that this
     * device is connected to.
     */
    protected int inPortID;

    /**
     * the platform-specific ID of the system output port that this
     * device is connected to.
     */
    protected int outPortID;

    /**
     * id for the manufacturer of this model.
     */
    protected int mfgID;

    /**
     * id for the product that this model represents.
     */
    protected int prodID;

    /**
     * the current device ID for synths that support that sort of thing.
     */
    protected int devID;

    /** whether the device has been opened. */
    protected boolean opened;

    /**
     * protected constructor for creating instances of devices with
     * no ports assigned.
     * @param midiIn a MidiIn (may be null)
     * @param midiOut a MidiOut (may be null)
     * @param mfgID the manufacturer ID to register this device under.
     * @param prodID the product ID to register this device under.
     * @param devID the initial device ID to assign to this device.
     */
    protected MidiDevice(MidiIn midiIn, MidiOut midiOut,
			 int mfgID, int prodID, int devID) {
	// Port IDs of -1 mean no port is assigned, so isConnected stays false until both ports are
	// set.
	this(midiIn, midiOut, -1, -1, mfgID, prodID, devID);
    }

    protected MidiDevice(MidiIn midiIn, MidiOut midiOut,
			 int inPortID, int outPortID,
			 int mfgID, int prodID, int devID) {
	this.midiIn = midiIn;
	this.midiOut = midiOut;
	// The interpreter is taken from midiIn only here; setMidiIn does not replace it, so use
	// setMidiInterpreter when swapping the input stream.
	this.midiInterp = (midiIn != null) ? midiIn.getMidiInterpreter() : null;

	this.mfgID = mfgID;
	this.prodID = prodID;
	this.devID = devID;
	this.inPortID = inPortID;
	this.outPortID = outPortID;
	this.deviceListeners = new Vector();
    }

    public void addListener(MidiDeviceListener l) {
	deviceListeners.addElement(l);
    }

    public void removeListener(MidiDeviceListener l) {
	deviceListeners.removeElement(l);
    }

    /**
     * open the device on its current ports.
     */
    public void open() {
	open(inPortID, outPortID);
    }

    /**
     * A second open is ignored and keeps the existing port IDs. Otherwise the ports are recorded
     * and opened is set even when a stream or the interpreter is missing; only a warning is
     * printed.
     */
    public void open(int inPortID, int outPortID) {
	if (opened) {
	    System.err.println("attempt to open MidiDevice while already open.");
	    return;
	}

	this.inPortID = inPortID;
	this.outPortID = outPortID;

	if (midiIn == null ||
	    midiOut == null ||
	    midiInterp == null) {
	    System.err.println("opening MidiDevice with no streams attached.");
	}

	opened = true;
    }

    /**
     * close the device and clear its port IDs; the streams are kept.
     */
    public void close() {
	if (!opened) {
	    System.err.println("attempt to close MidiDevice when not open.");
	    return;
	}

	// After close, open() with no arguments passes -1, -1, so the device counts as opened but not
	// connected until the ports are set again.
	inPortID = -1;
	outPortID = -1;
	opened = false;
    }

    public int getDevID() {
	return devID;
    }

    public void setDevID(int devID) {
	this.devID = devID;
    }

    public int getInPortID() {
	return inPortID;
    }

    public void setInPortID(int inPortID) {
    	this.inPortID = inPortID;
    }

    public int getOutPortID() {
	return outPortID;
    }

    public void setOutPortID(int outPortID) {
    	this.outPortID = outPortID;
    }

    public MidiIn getMidiIn() {
    	return midiIn;
    }

    public void setMidiIn(MidiIn midiIn) {
	this.midiIn = midiIn;
    }

    public MidiOut getMidiOut() {
    	return midiOut;
    }

    public void setMidiOut(MidiOut midiOut) {
    	this.midiOut = midiOut;
    }

    public MidiInterpreter getMidiInterpreter() {
    	return midiInterp;
    }

    public void setMidiInterpreter(MidiInterpreter midiInterp) {
    	this.midiInterp = midiInterp;
    }

    public MidiDevicePreset getPreset(int pgmType, int pgmNum) {
	return null;
    }

    /**
     * Connected needs all of these: opened, both streams attached, and both port IDs other than
     * -1.
     */
    public boolean isConnected() {
	return opened &&
	    this.midiIn != null &&
	    this.midiOut != null &&
	    this.inPortID != -1 &&
	    this.outPortID != -1;
    }

    /**
     * determine if this is a USB device, judged by the names of
     * both endpoints.
     */
    public boolean isUSBDevice() {
	// isConnected guarantees both streams are non-null before getInfo is called on them.
	if (!isConnected()) {
	    return false;
	}
	MidiDeviceInfo inInfo = midiIn.getInfo();
	MidiDeviceInfo outInfo = midiOut.getInfo();
	return inInfo.isUSBEndpoint() &&
	    outInfo.isUSBEndpoint();
    }

    /**
     * A missing or closed stream reads as "none selected". Equal names collapse into one: both "X"
     * gives "Device : X", and neither open gives "Device : none selected".
     */
    public String getTargetLabel() {
	String name;
	String inName = "none selected";
	String outName = "none selected";
	String devID = "Device : ";

	if (midiIn != null && midiIn.isOpen()) {
	    inName = midiIn.getDeviceName();
	}
	if (midiOut != null && midiOut.isOpen()) {
	    outName = midiOut.getDeviceName();
	}

	if (inName.equals(outName)) {
	    name = new StringBuffer().append(devID).append(inName).toString();
	}
	else {
	    name = new StringBuffer().append(devID).append
		("input: ").append(inName).append
		("  output: ").append(outName).toString();
	}

	return name;
    }

    /**
     * get the name of the current MIDI connection.
     * <P>assumes both streams are attached.
     */
    public String getTargetName() {
	String name;
	String inName = "none selected";
	String outName = "none selected";
	String devID = "Device : ";

	// There is no null check here, so both streams must be attached or this throws
	// NullPointerException.
	if(midiIn.isOpen())
	    inName = midiIn.getDeviceName();
	if(midiOut.isOpen())
	    outName = midiOut.getDeviceName();

	if(inName.equals(outName)) {
	    name = new StringBuffer().append(devID).append(inName).toString();
	}
	else {
	    name = new StringBuffer().append(devID).append
		("input: ").append(inName).append
		("  output: ").append(outName).toString();
	}

	return name;
    }

    public void write(byte[] stuff, int length) {
	midiOut.write(stuff, length);
    }
}
