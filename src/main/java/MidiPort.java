/**
 * Abstract base for MIDI ports that builds convenience lookups on the capitalized primitives its
 * subclasses supply. The current device's info comes from GetDeviceID fed into GetDeviceInfo.
 * Listing devices takes three steps: GetDeviceCount sizes the arrays, GetDeviceIDList fills the
 * ids, and GetDeviceInfo is called for each id. The open flag is kept here and maintained by
 * subclasses.
 */
abstract class MidiPort {
    MidiDeviceInfo devInfo = new MidiDeviceInfo();
    boolean open = false;
    boolean nativePortConstructed = false;

    static final int TYPE_UNDEFINED = 0;
    static final int TYPE_INPUT     = 1;
    static final int TYPE_OUTPUT    = 2;
    static final int TYPE_BOTH      = 3;

    /**
     * Sentinel compared against in isOpen.
     */
    static final short INVALID_ID = -1;

    public abstract void      Open(short id) throws MidiException;
    public abstract void      Close() throws MidiException;
    public abstract void      Destruct();
    public abstract MidiError GetInfo(MidiDeviceInfo d);
    public abstract int       GetPortType();
    public abstract short     GetDeviceID();
    public abstract MidiError GetDeviceInfo(short id, MidiDeviceInfo deviceInfo);
    public abstract int       GetDeviceCount();
    public abstract MidiError GetDeviceIDList(short[] idList);


    /**
     * Reuses the shared devInfo field, so every call overwrites the object returned by the
     * previous call; on error it is reset instead.
     */
    public MidiDeviceInfo getDeviceInfo() {
        MidiDeviceInfo d = devInfo;
        MidiError err = GetDeviceInfo(GetDeviceID(), d);
        if (err.isError()) {
            d.reset();
        }
        return d;
    }

    /**
     * Returns a fresh object per call; the int id is narrowed to short, so values outside the
     * short range wrap.
     */
    public MidiDeviceInfo getDeviceInfo(int id) {
        MidiDeviceInfo d = new MidiDeviceInfo();
        MidiError err = GetDeviceInfo((short)id, d);
        if (err.isError()) {
            d.reset();
        }
        return d;
    }

    public String getDeviceName() {
        return getDeviceInfo().getName();
    }

    public int getDeviceID() {
        return getDeviceInfo().getID();
    }

    /**
     * Decided by the device id from the info lookup, not by the open field, so the two can
     * disagree.
     */
    public boolean isOpen() {
        return (getDeviceID() != INVALID_ID);
    }

    public MidiDeviceInfo[] getDevices() {
        // The count sizes both arrays, and a zero count yields an empty array. Errors from
        // GetDeviceIDList and GetDeviceInfo are ignored, so entries keep whatever those calls left
        // in them.
        int len = GetDeviceCount();
        short[] idList = new short[len];
        MidiDeviceInfo[] deviceList = new MidiDeviceInfo[len];
        GetDeviceIDList(idList);

        for (int i = 0; i < len; i++) {
            MidiDeviceInfo d = new MidiDeviceInfo();
            GetDeviceInfo(idList[i], d);
            deviceList[i] = d;
        }

        return deviceList;
    }

    public String[] getDeviceNames() {
        MidiDeviceInfo[] d = getDevices();
        int len = d.length;
        String[] nameList = new String[len];
        for (int i = 0; i < len; i++) {
            nameList[i] = d[i].getName();
        }
        return nameList;
    }

    void printAllDevices() {
        MidiDeviceInfo[] d = getDevices();
        for (int i=0; i < d.length; i++) {
            System.out.println(d[i].getID() + ": " + d[i].getName());
        }
    }

}
