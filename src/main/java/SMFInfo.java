/**
 * a simple meta data holder class.  This can be used to hold
 * metatdata for a file before a sequence is loaded (i.e. to display
 * info about a file that was not recently played).
 *
 * By default, info is invalidated after creation.  setFormat() call validates it.
 */
public class SMFInfo {
    public static final String UNSPECIFIED_NAME="<unnamed seq>";
    public static final int INVALID_TYPE=-1;
    public static final int TYPE0=0;
    public static final int TYPE1=1;

    /**
     * -1 marks the info invalid, matching INVALID_TYPE.
     */
    private int format=-1;
    private int numTracks;
    private int ppqn;

    private TrackInfo[] trackInfo;

    /**
     * by default we are invalid
     */
    public SMFInfo() {
        invalidate();
        // One track entry exists from the start, so getName() and setName() on track 0 work before
        // the real count is set.
        setNumTracks(1);
    }

    /**
     * this will invalidate the data so that info.isValid() will
     * return false until someone sets the format.
     */
    public void invalidate() {
        format = -1;
    }

    /**
     * return whether this is valid.  this really is tied into
     * the format being defined.
     */
    public boolean isValid() {
        return format != -1;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    /**
     * set the PULSES PER QUARTER NOTE here (this is about ticks in terms of MIDI 1.0)
     */
    public void setPPQ(int ppqn) {
        this.ppqn = ppqn;
    }

    public int getPPQ() {
        return ppqn;
    }

    public TrackInfo[] getTrackInfo() {
        return trackInfo;
    }

    /**
     * Replaces the whole array, so earlier names and counters are lost. With 0 tracks, getName()
     * throws ArrayIndexOutOfBoundsException, and a negative count throws
     * NegativeArraySizeException.
     */
    public void setNumTracks(int numTracks) {
        this.numTracks = numTracks;
        trackInfo = new TrackInfo[numTracks];
        for (int i = 0; i < numTracks; i++) {
            trackInfo[i] = new TrackInfo();
        }
    }

    public int getNumTracks() {
        return numTracks;
    }

    /**
     * The sequence name is the name of track 0.
     */
    public String getName() {
        return trackInfo[0].getName();
    }

    public void setName(String name) {
        trackInfo[0].setName(name);
    }

    public boolean nameSpecified() {
        String name = getName();
        // False for a null name, an empty name, or the placeholder.
        return ((name != null) && (!((name.length() == 0) || (name.equals(UNSPECIFIED_NAME)))));
    }

    public String getInfoString() {
        // Invalid info prints only "<invalid>".
        if (format != -1) {
            return "format: " + format + " numTracks: " + numTracks + " ppqn: "
                + ppqn + " name: " + "\"" + trackInfo[0].getName() + "\"";
        } else {
            return "<invalid>";
        }
    }

    public String getExtInfoString() {
        return getExtInfoString(false);
    }

    /**
     * brief drops the per-track counter lines but keeps the track names, ticks and summary totals.
     */
    public String getExtInfoString(boolean brief) {
        String ret = "format: " + format + " numTracks: " + numTracks + " ppqn: " + ppqn + "\n";
        int ve, se, ote;
        ve = se = ote = 0;

        for (int i = 0; i < numTracks; i++) {
            TrackInfo ti = trackInfo[i];
            ret += "\ttrack " + i + ": " + "\"" + ti.getName() + "\"" + " ticks: " + ti.ticks + "\n";
            // Voice total: e.g. 10 note on + 10 note off + 2 controller on one track adds 22.
            ve += ti.noteOff + ti.noteOn + ti.polyAftertouch + ti.controller +
                ti.progChange + ti.pressure + ti.pitchBend;
            if (!brief)
            ret += "\t\tnoteOff: " + ti.noteOff + " noteOn: " + ti.noteOn + " polyAftertouch: " + ti.polyAftertouch +
                " controller: " + ti.controller + " progChange: " + ti.progChange +
                " pressure: " + ti.pressure + " pitchBend: " + ti.pitchBend + "\n";
            se += ti.sysEx + ti.escaped;
            if (!brief)
            ret += "\t\tsysex: " + ti.sysEx + " escaped: " + ti.escaped + "\n";
            ote += ti.seqNum + ti.channelPrefix + ti.port + ti.tempo + ti.smpteOffset +
                ti.timeSig + ti.keySig + ti.proprietary + ti.unknownMeta;
            if (!brief)
            ret += "\t\tseqNum: " + ti.seqNum + " channelPrefix: " + ti.channelPrefix +
                " port: " + ti.port + " tempo: " + ti.tempo + " smpteOffset: " + ti.smpteOffset +
                " timeSig: " + ti.timeSig + " keySig: " + ti.keySig +
                " proprietary: " + ti.proprietary + " unknown: " + ti.unknownMeta +
                "\n";
        }
        ret += "summary: voice events: " + ve + " systemEvents: " + se +
            " other events: " + ote + "\n";
        return ret;
    }

    /**
     * Each TrackInfo belongs to an enclosing SMFInfo, and all counters start at zero.
     */
    public class TrackInfo {
        // common
        String name = UNSPECIFIED_NAME;
        int ticks = 0;

        // voice
        int noteOff;
        int noteOn;
        int polyAftertouch;
        int controller;
        int progChange;
        int pressure;
        int pitchBend;

        // system data
        int sysEx;
        int escaped;

        // other meta
        int text;
        int copyright;
        int instrumentName;
        int lyric;
        int marker;
        int cuepoint;
        int seqNum;
        int channelPrefix;
        int port;
        int tempo;
        int smpteOffset;
        int timeSig;
        int keySig;
        int proprietary;
        int unknownMeta;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            // A null is stored as the placeholder, so setName() never stores null.
            this.name = name != null ? name : UNSPECIFIED_NAME;
        }

        public int getTicks() {
            return ticks;
        }

        public void setTicks(int ticks) {
            this.ticks = ticks;
        }

        public void incTicks(int ticks) {
            // Adds a delta to the track length, for example 96 + 48 gives 144.
            this.ticks += ticks;
        }
    }
}
