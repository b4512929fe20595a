/**
 * Holds a byte array and a length. The array may be longer than cLength, and unless copy was
 * requested it is shared with the caller.
 */
public class MidiPacket extends ReferencedObject implements Cloneable {
    protected byte[] cData;
    protected int    cLength;
    protected int    cType;

    /** Constructs an empty MIDI packet. */
    public MidiPacket() {
        // An empty packet has no array, so data() returns null for it.
        this.cData   = null;
        this.cLength = 0;
    }

    /** Constructs an new MIDI packet, using the specified 
        <i>data</i> byte array that is passed to the constructor.
        Note: The MIDIPacket constructor does not copy this 
        data array. If you wish the ensure the current state
        of the data array is not modified, submit a copy of
        the data array to the MIDIPacket constructor. */
    public MidiPacket(byte[] data, int size) {
        this(data, size, false);
    }

    /** Constructs an new MIDI packet, using the specified 
        <i>data</i> byte array that is passed to the constructor.
        Note: The MIDIPacket constructor does not copy this 
        data array. If you wish the ensure the current state
        of the data array is not modified, submit a copy of
        the data array to the MIDIPacket constructor. The
        length of the packet is the length of the data array. */
    public MidiPacket(byte[] data) {
        this(data, data.length, false);
    }

    /** Constructs an new MIDI packet from the specified 
        <i>data</i> byte array. The array is copied only if
        <i>copy</i> is true. The length of the packet is the
        length of the data array. */
    public MidiPacket(byte[] data, boolean copy) {
        this(data, data.length, copy);
    }

    /** Constructs an new MIDI packet of the given size from the
        specified <i>data</i> byte array. The first <i>size</i>
        bytes are copied into a new array if <i>copy</i> is true;
        otherwise the array is used as is. */
    public MidiPacket(byte[] data, int size, boolean copy) {
        // With copy, size must not exceed data.length or the loop throws. Without copy, size is
        // stored unchecked.
        if (copy) {
            this.cData = new byte[size];
            this.cLength = size;
            for (int i = 0; i < size; i++) {
                this.cData[i] = data[i];
            }
        }
        else {
            this.cData   = data;
            this.cLength = size;
        }
    }

    /** Returns a new packet of length <i>newID</i> holding a copy
        of this packet's data, truncated or zero-padded as needed.
    */
    public MidiPacket Copy(int newID) {
        // Zero-pads or truncates to newID bytes. With cLength 3, newID 5 copies 3 bytes and leaves
        // 2 zeros; newID 2 copies 2 bytes. A negative newID throws.
        int l = newID;
        byte[] q = new byte[l];
        int beg;
        if (newID > cLength) {
            beg = cLength;
        }
        else {
            beg = newID;
        }
        for (int i =0; i < beg; i++) {
            q[i] = cData[i];
        }

        return new MidiPacket(q, l);
    }

    public Object clone() {
        // Copies only the first cLength bytes into a new MidiPacket. cType is not carried over.
        byte[] tempData = new byte[cLength];
        for (int i=0; i < cLength; ++i) {
            tempData[i] = cData[i];
        }

        return new MidiPacket(tempData, cLength);
    }

    /**
     * This method will be invoked by the garbage collector
     * prior to the final reclamation of this object.
     */
    public void finalize() throws Throwable {
        super.finalize();
    }

    /** Returns the <i>data</i> byte array of this object (not a copy). */
    public final byte[] data() {
        return cData;
    }

    /** Returns the length of the data of this MIDI packet */
    public final int length() {
        return cLength;
    }

    public String paramString() {
        String str = "MIDIPacket count: " + cLength;
        // Shows at most 15 bytes, so a 20-byte packet prints its count and its first 15 bytes.
        int max = (cLength < 15) ? cLength : 15;
        str += " ";
        for (int i = 0; i < max; i++) {
            str += BetterByte.toHexString(cData[i]);
            if (i < max-1) {
                str += " ";
            }
        }
        return str;
    }
}
