public class MidiDeviceInfo {
    int id;
    String name = "<no device>";
    int flags;

    /** constant value for an id that represents "no device". */
    public final static int kInvalidDevID = -1;

    /** constant value for flag that indicates that that device supports input. */
    public final static int kIsInput    = 0x00000001;
    /** constant value for flag that indicates that that device supports output. */
    public final static int kIsOutput   = 0x00000002;
    /** constant value for flag that indicates that that device is external to this computer. */
    public final static int kIsExternal = 0x00000004;

    public MidiDeviceInfo() {
	reset();
    }

    /**
     * reset overrides the field initializer's name, so a new instance reads "<undefined device>"
     * with an invalid id and no flags.
     */
    public void reset() {
	id = kInvalidDevID;
	name = "<undefined device>";
	flags = 0;
    }

    public String getName() {
	return name;
    }
    public int getID() {
	return id;
    }
    public boolean isExternal() {
	return (flags & kIsExternal) != 0;
    }
    public boolean isValidID() {
	return getID() != kInvalidDevID;
    }

    public String paramString() {
	return new StringBuffer().
	    append("\"").append(name).append("\",").
	    append(id).append(",").
	    append(isExternal() ? "external" : "internal").toString();
    }

    public boolean isUSBEndpoint() {
	if(name == null) {
	    return false;
	}

	// Both substrings must appear, matched case-sensitively; either one alone returns false, and
	// so does a null name.
	if ((name.indexOf("E-mu") == -1) || (name.indexOf("USB") == -1)) {
	    return false;
	}

	return true;
    }
}
