/**
 * Output side of a MIDI port. Every native call is guarded by useJNIPort and jniPortConstructed.
 * When either is false, calls fall back to console messages and fixed return values, but writes
 * still reach the debug stream.
 */
public class MidiOut extends MidiPort {
    private DebugOutputStream debugStream;
    String logFilename = Application.getProperty("debug.log.midiOut.name");

    /**
     * Read once per instance, so a port built without native transport never switches to it later.
     */
    boolean useJNIPort = MidiSystem.useJNITransport();
    boolean jniPortConstructed = false;

    /**
     * Shared one-byte buffer for write(byte). Sharing it works only because that method is
     * synchronized.
     */
    byte[] temp = new byte[1];

    // A standard MIDI data byte used for writing certain
    // handshake messages back to the device.
    private byte[] handshakeBuffer = new byte[] {
        (byte)0xf0, (byte)0x7e, (byte)0, (byte)0x7b, (byte)0x00,
        (byte)0xf7
    };

    /**
     * The packet wraps handshakeBuffer without copying it, so the handshake writers below change
     * bytes 2 to 4 of that buffer in place. They are synchronized so two handshakes cannot
     * interleave.
     */
    private MidiPacket handshakePacket = new MidiPacket(handshakeBuffer);

    /** The temporary buffer for writing port-specific data. */
    private byte[] tempBuf = new byte[1024];

    /**
     * Constructs a new MIDI output port. Once constructed, the object
     * should be opened by calling MidiOut.Open, and, when finished, all
     * resources should be deallocated by calling MidiOut.Destruct.
     */
    public MidiOut() throws MidiException {
        debugStream = new DebugOutputStream(logFilename);

        if (useJNIPort) {
            // Construct the native output port
            short err = JniConstruct();
            if (err != MidiError.kNoErr.ord) {
                debugStream.close();
                throw new MidiException("Error attempting to construct native" +
                                        " MIDI output port: " + err);
            }
            // Set only after the native constructor reports success. Every later native call
            // checks this flag.
            jniPortConstructed = true;
        }
        else {
            System.out.println("constructed non-JNI MidiOut port");
        }
    }

    /**
     * Opens the MIDI output device with the given id. If a connection is
     * already open, an error message is printed and nothing else is done.
     */
    public void Open(short id) throws MidiException {
        // A second Open is ignored rather than rejected, so the first device stays connected.
        if (open) {
            System.err.println("attempt to open MidiOut connection when a connection already is open");
            return;
        }

        // Open the native output port
        if (useJNIPort && jniPortConstructed) {
            short err = JniOpen(id);
            if (err != MidiError.kNoErr.ord) {
                throw new MidiException("error attempting to open the native " +
                                        "MIDI output device " + id + ": " +
                                        err);
            }
        }
        else {
            System.out.println("opening non-JNI MidiOut port");
        }

        // Reached on both paths, so a non-native port also counts as open.
        open = true;

        // On Windows only, listeners are told of the change once the port is marked open; Close
        // does the same once it is marked closed.
        if (Application.isWindowsPlatform()) {
            MidiSystem.distributeStatusChange(new MidiSystemStatus(6));
        }
    }

    /**
     * Closes the currently open MIDI output device. Typically,
     * MidiOut.Destruct would be called immediately after MidiOut.Close,
     * but Close may also be used to close one port, and then open
     * another, using Open.
     */
    public void Close() throws MidiException {
        // Closing a port that is already closed is only logged.
        if (!open) {
            System.err.println("attempt to close MidiOut connection when no connection is currently open");
            return;
        }

        // Close the native output port
        if (useJNIPort && jniPortConstructed) {
            short err = JniClose();
            if (err != MidiError.kNoErr.ord) {
                throw new MidiException("Error attempting to close native" +
                                        " MIDI output device: " + err);
            }
        }
        else {
            System.out.println("closing MidiOut port");
        }

        // Reached only if the native close did not throw. After a failed close the port still
        // counts as open.
        open = false;

        if (Application.isWindowsPlatform()) {
            MidiSystem.distributeStatusChange(new MidiSystemStatus(6));
        }
    }

    /**
     * Deallocates any resources associated with the MIDI output driver and
     * prepares the internal state of this object for garbage collection.
     * If the MIDI output port is open, this method will automatically close the
     * driver by calling <strong>Close</strong>.
     */
    public void Destruct() {
        // A failing Close is logged and swallowed, so the native port and the debug stream are
        // still released.
        if (open) {
            try {
                Close();
            }
            catch (MidiException e) {
                System.err.println("error destructing MidiOut port");
            }
        }

        if (useJNIPort && jniPortConstructed) {
            short err = JniDestruct();
            if (err != MidiError.kNoErr.ord) {
                System.err.println("error attempting to destruct native" +
                                   " MIDI output port: " + err);
            }
            // Cleared even when the native destruct reports an error, so no further native calls
            // are made on this object. Later queries take the non-native fallbacks.
            jniPortConstructed = false;
        }
        else {
            System.out.println("destructing MidiOut port");
        }

        debugStream.close();
    }

    /*
     * This method will be invoked by the garbage collector
     * prior to the final reclamation of this object.
     */
    protected void finalize() throws Throwable {
        // Only logs. Releasing the native port is left to Destruct.
        System.out.println("MidiOut.finalize");
        super.finalize();
    }

    /**
     * Returns a new info object on each call. On error it is reset rather than returned as the
     * native side left it.
     */
    public MidiDeviceInfo getInfo() {
        MidiDeviceInfo d = new MidiDeviceInfo();
        MidiError err = GetDeviceInfo(GetDeviceID(), d);
        if (err.isError()) {
            d.reset();
        }
        return d;
    }

    public MidiError GetInfo(MidiDeviceInfo d) {
        MidiError err = GetDeviceInfo(GetDeviceID(), d);
        if (err.isError()) {
            d.reset();
        }
        return err;
    }

    /**
     * Without a native port this reports 2, the value of MidiPort.TYPE_OUTPUT.
     */
    public int GetPortType() {
        if (useJNIPort && jniPortConstructed) {
            return JniPortType();
        }
        else {
            return TYPE_OUTPUT;
        }
    }

    /** Returns the unique ID of the integrated MIDI device that this MIDI
        output port is currently connected to. */
    public short GetDeviceID() {
        // Without a native port this returns INVALID_ID, which makes isOpen false.
        if (useJNIPort && jniPortConstructed) {
            return JniGetDeviceID();
        }
        else {
            return INVALID_ID;
        }
    }

    /** Returns information about any recognized MIDI device on the MIDI
        driver that this MIDI output port is associated with. */
    public MidiError GetDeviceInfo(short id, MidiDeviceInfo deviceInfo) {
        if (useJNIPort && jniPortConstructed) {
            return MidiError.lookup(JniGetDeviceInfo(id, deviceInfo));
        }
        else {
            return MidiError.kNoErr;
        }
    }

    /** Returns the number of recognized MIDI devices currently associated with
        this MIDI driver. */
    public int GetDeviceCount() {
        if (useJNIPort && jniPortConstructed) {
            return JniDeviceCount();
        }
        else {
            return 0;
        }
    }

    /** Returns a list of unique integer IDs corresponding to the recognized
        MIDI devices on the MIDI drivers associated with this MIDI output port. */
    public MidiError GetDeviceIDList(short[] ids) {
        // The native side fills the caller's array, which should be sized with GetDeviceCount.
        // Without a native port the array is left untouched and success is returned.
        if (useJNIPort && jniPortConstructed) {
            return MidiError.lookup(JniGetDeviceIDList(ids));
        }
        else {
            return MidiError.kNoErr;
        }
    }

    /**
     * Writes the data of the given MIDI packet to the MIDI output port.
     */
    public synchronized void write(MidiPacket packet) {
        write(packet.cData, packet.cLength);
    }

    public synchronized void write(byte b) {
        temp[0] = b;
        write(temp, 1);
    }

    public synchronized void write(byte[] data) {
        write(data, data.length);
    }

    /**
     * Sends only the first count bytes. The native result is not checked, and every write is
     * mirrored to the debug stream whether the port is native or not.
     */
    public synchronized void write(byte[] data, int count) {
        if (useJNIPort && jniPortConstructed) {
            JniWrite(data, count);
        }
        else {
            System.out.println("write bytes non-JNI count=" + count);
        }

        debugStream.write(data, 0, count);
    }

    public synchronized void writeFileDumpRequest(int channelNumber, int type, String sourceName, String filename) {
        // Build a System Exclusive File Dump Request message.
        byte[] data = new byte[11+filename.length()];
        int index = 0;
        data[index++] = (byte)0xf0;   // Universal System Exclusive
        data[index++] = (byte)0x7e;   // non-realtime
        data[index++] = (byte)channelNumber;
        data[index++] = MidiSysexDefs.kFileDumpByte;
        data[index++] = MidiSysexDefs.kFileDumpRequestByte;
        data[index++] = (byte)type;  // a file type number
        // sourceName must have at least 4 characters or charAt throws. Only the first 4 are sent.
        for (int l = 0; l < 4; l++) {
            data[index++] = (byte)sourceName.charAt(l);
        }
        // Each char is cut to its low 8 bits, so only single-byte characters arrive intact.
        for (int l = 0; l < filename.length(); l++) {
            data[index++] = (byte)filename.charAt(l);
        }
        data[index] = (byte)0xf7; // end of exclusive

        write(data, data.length);
    }

    /**
     * Sends an ACK handshake message for the given device id and
     * packet number.
     */
    public synchronized void writeACK(int id, int n) {
        // Byte 3 selects the handshake kind. Byte 4 carries the packet number, or 0.
        handshakePacket.cData[2] = (byte)id;
        handshakePacket.cData[3] = MidiSysexDefs.kHandshakeAckByte;
        handshakePacket.cData[4] = (byte)n;
        write(handshakePacket);
    }

    /**
     * Sends a non-acknowledgment back to the source of the message. This
     * is usually called when a message with an invalid or out-of-range
     * message id is encountered or else when an unknown message is received.
     */
    public synchronized void writeNAK(int id, int n) {
        handshakePacket.cData[2] = (byte)id;
        handshakePacket.cData[3] = MidiSysexDefs.kHandshakeNakByte;
        handshakePacket.cData[4] = (byte)n;
        write(handshakePacket);
    }

    /**
     * Sends a cancellation notice to the receiver.
     */
    public synchronized void writeCANCEL(int id) {
        handshakePacket.cData[2] = (byte)id;
        handshakePacket.cData[3] = MidiSysexDefs.kHandshakeCancelByte;
        handshakePacket.cData[4] = (byte)0;
        write(handshakePacket);
    }

    /**
     * Sends a wait notice back to the source of the message.
     * This handshake is a request for a pause in the transmission.
     */
    public synchronized void writeWAIT(int id) {
        handshakePacket.cData[2] = (byte)id;
        handshakePacket.cData[3] = MidiSysexDefs.kHandshakeWaitByte;
        handshakePacket.cData[4] = (byte)0;
        write(handshakePacket);
    }

    /**
     * Sends an End-Of-File message back to the source of the message.
     */
    public synchronized void writeEOF(int id) {
        handshakePacket.cData[2] = (byte)id;
        handshakePacket.cData[3] = MidiSysexDefs.kHandshakeEofByte;
        handshakePacket.cData[4] = (byte)0;
        write(handshakePacket);
    }

    // Write a MIDI note-off message.
    public synchronized void writeNoteOff(int channel, int key, int velocity) {
        // tempBuf is shared scratch space for every channel message, which is why these writers
        // are synchronized. channel must be 0 to 15, because a larger value would spill into the
        // status nibble. Data bytes are truncated to 8 bits but not masked to 7.
        tempBuf[0] = (byte)(0x80 | channel);
        tempBuf[1] = (byte)key;
        tempBuf[2] = (byte)velocity;
        write(tempBuf, 3);
    }

    // Write a MIDI note-on message.
    public synchronized void writeNoteOn(int channel, int key, int velocity) {
        tempBuf[0] = (byte)(0x90 | channel);
        tempBuf[1] = (byte)key;
        tempBuf[2] = (byte)velocity;
        write(tempBuf, 3);
    }

    // Write a MIDI poly key pressure message (polyphonic aftertouch).
    public synchronized void writePolyAftertouch(int channel, int key, int pressure) {
        tempBuf[0] = (byte)(0xa0 | channel);
        tempBuf[1] = (byte)key;
        tempBuf[2] = (byte)pressure;
        write(tempBuf, 3);
    }

    // Write a MIDI control change or channel mode message.
    public synchronized void writeController(int channel, int controller, int value) {
        tempBuf[0] = (byte)(0xb0 | channel);
        tempBuf[1] = (byte)controller;
        tempBuf[2] = (byte)value;
        write(tempBuf, 3);
    }

    // Write a MIDI program change message.
    public synchronized void writeProgChange(int channel, int program) {
        tempBuf[0] = (byte)(0xc0 | channel);
        tempBuf[1] = (byte)program;
        write(tempBuf, 2);
    }

    // Write a MIDI channel pressure message (channel aftertouch).
    public synchronized void writeChannelPressure(int channel, int pressure) {
        tempBuf[0] = (byte)(0xd0 | channel);
        tempBuf[1] = (byte)pressure;
        write(tempBuf, 2);
    }

    // Write a MIDI pitch bend message; bend is centered on zero.
    public synchronized void writePitchBend(int channel, int bend) {
        // Shifts the signed range -8192..8191 to 0..16383 and splits it into two 7-bit bytes, low
        // byte first. Bend 0 gives lsb 0, msb 64; -8192 gives 0, 0; 8191 gives 127, 127. Values
        // outside the range wrap through the masks.
        bend = bend + 8192;
        int lsb = bend & 0x7F;
        // >>> binds tighter than &, so this is (bend >>> 7) & 0x7F.
        int msb = bend >>> 7 &0x7F;

        tempBuf[0] = (byte)(0xe0 | channel);
        tempBuf[1] = (byte)lsb;
        tempBuf[2] = (byte)msb;
        write(tempBuf, 3);
    }

    public synchronized void writeSongSelect(int number) {
        // System message, so no channel is merged into the status byte.
        tempBuf[0] = (byte)0xf3;
        tempBuf[1] = (byte)number;
        write(tempBuf, 2);
    }

    protected native short JniConstruct();
    protected native short JniDestruct();
    protected native short JniOpen(short id);
    protected native short JniClose();
    protected native int JniPortType();
    protected native short JniGetDeviceID();
    protected native int JniDeviceCount();
    protected native short JniGetDeviceInfo(short id, MidiDeviceInfo deviceInfo);
    protected native short JniGetDeviceIDList(short[] ids);
    protected native int JniWrite(byte[] event, int size);
}
