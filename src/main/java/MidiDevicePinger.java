/**
 * <P>sends a universal SysEx device inquiry to all devices and
 * collects the replies sent back by the devices responding to it.
 *
 * <P>There are various methods for initiating a ping operation,
 * each of which returns a list of devices that may have responded.
 */
class MidiDevicePinger {

    long defaultWaitTime;
    byte buf[];
    byte devID;
    MidiInterpreter midiInterp;
    MidiOut outStream;

    MidiDevInqListener devListener;

    public MidiDevicePinger(MidiInterpreter midiInterp,
			    MidiOut outStream) {
	this.midiInterp = midiInterp;
	this.outStream = outStream;
	this.defaultWaitTime = 200;
	devID = 0x7f;
	// The request is built once here with devID at index 2; setDeviceID rewrites that byte.
	buf = new byte[6];
    	int i = 0;
	buf[i++] = (byte)0xf0;
	buf[i++] = (byte)0x7e;
	buf[i++] = devID;
	buf[i++] = (byte)0x06;
	buf[i++] = (byte)0x01;
	buf[i++] = (byte)0xf7;
	devListener = new MidiDevInqListener();
    }

    public MidiDevInqResponseList ping(MidiInterpreter midiInterp,
				       MidiOut outStream) {

	this.midiInterp = midiInterp;
	this.outStream = outStream;
	return ping(defaultWaitTime);
    }

    /**
     * send a single device inquiry request and wait for a response.
     * this blocks so it is up to the client to create a thread if
     * necessary.
     */
    public MidiDevInqResponseList ping() {
	return ping(defaultWaitTime);
    }

    /**
     * send a single device inquiry request and wait for a response.
     * this blocks so it is up to the client to create a thread if
     * necessary.
     */
    public MidiDevInqResponseList ping(long waitMsecs) {

	// The list is cleared before the thread starts so that replies from an earlier ping are not
	// returned.
	clearResponse();
	// wait briefly for the thread to terminate
	Thread t = new Thread(new PingWaiter(waitMsecs));
	t.start();

	try {
	    // join waits for the whole waitMsecs, so the list is returned once the listener is removed.
	    t.join();
	}
	catch(InterruptedException ex) {}

	// return the response list
	return getResponse();
    }

    public void setDeviceID(int devID) {
	this.devID = (byte) devID;
	buf[2] = this.devID;
    }

    public void setWaitTime(long defaultWaitTime) {
	this.defaultWaitTime = defaultWaitTime;
    }

    public long getWaitTime() {
	return defaultWaitTime;
    }

    public MidiDevInqResponseList getResponse() {
	return devListener.getResponseList();
    }

    public void clearResponse() {
	devListener.clearResponseList();
    }

    class PingWaiter implements Runnable {
	long waitMsecs;

	PingWaiter(long waitMsecs) {
	    this.waitMsecs = waitMsecs;
	}
	public void run() {
	    // The listener is added before the write so that an immediate reply is not missed, and it
	    // is removed after the wait.
	    midiInterp.addMidiListener(devListener);

	    outStream.write(buf);

	    // sleep, thread interrupt is not a problem.
	    try {
		Thread.sleep(waitMsecs);
	    }
	    catch(InterruptedException ex) {}

	    // debugging/test code to print the results
	    MidiDevInqResponseList mdirl =
		devListener.getResponseList();
	    System.out.println(new StringBuffer().append
			       ("ping response count: ").append
			       (mdirl.elementCount()).toString());
	    for(int i = 0; i < mdirl.elementCount(); i++) {
		System.out.println(mdirl.getItem(i).paramString());
	    }

	    midiInterp.removeMidiListener(devListener);
	}
    }
}
