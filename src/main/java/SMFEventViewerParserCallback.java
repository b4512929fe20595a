/**
 * SMFEventViewerParserCallback provides minimal callback support for parser.
 * This is primarily meant for SMF event viewing/extraction purposes.
 */
public class SMFEventViewerParserCallback implements SMFParserCallback {
    /**
     * Only note on and note off events are added here; the other handlers drop their data.
     */
    SMFContainer smf = new SMFContainer();
    /**
     * Holds the running tick count for the current track and takes tempo changes.
     */
    private SMFTimeInfo time = new SMFTimeInfo();
    /**
     * Starts at -1 so the first handleTrackStart() makes it 0.
     */
    private int trackNum = -1;

    public void handleParseStart() {}

    public void handleHeader(int format, int numtracks, int ppqn) {
	smf.type = format;
	smf.numTracks = numtracks;
	smf.ppq = ppqn;
    }

    public void handleTrackStart(int track_length) {
	// Ticks restart at zero for each track. Since every track feeds one container, events are
	// grouped by track rather than sorted by time.
	time.resetTime();
	trackNum++;
    }

    public void handleParseEnd() {}

    public void handleIncTicks(int ticks) {
        // Delta times add up: deltas of 96 then 48 stamp the next note at tick 144.
        time.incTicks(ticks);
    }

    public void handleNoteOff(int ch, int key_num, int velocity) {
	smf.add(new SMFNoteOffEvent(time.getTicks(), ch, key_num, velocity));
    }

    public void handleNoteOn(int ch, int key_num, int velocity) {
	smf.add(new SMFNoteOnEvent(time.getTicks(), ch, key_num, velocity));
    }

    public void handlePolyAftertouch(int ch, int key_number, int pressure) {}

    public void handleController(int ch, int controller_number, int value) {}

    public void handleProgChange(int ch, int program_number) {}

    public void handleChannelPressure(int ch, int pressure) {}

    public void handlePitchBend(int ch, int value) {}

    public void handleSysEx(byte[] data, int offset, int length, int flag) {}

    public void handleEscaped(int b) {}

    public void handleTextEvent(String text) {}

    public void handleCopyrightEvent(String text) {}

    public void handleSequenceNameEvent(String text) {}

    public void handleInstrumentNameEvent(String text) {}

    public void handleLyricEvent(String text) {}

    public void handleMarkerEvent(String text) {}

    public void handleCuepointEvent(String text) {}

    public void handleEndOfTrack() {
    }

    public void handleSequenceNum(int number) {}

    public void handleChannelPrefix(int channel) {}

    public void handlePort(int port) {}

    public void handleSetTempo(int tempo) {
        // The tempo goes only to the time info; stored events carry ticks alone.
        time.setTempo(tempo);
    }

    public void handleSMPTEOffset(int hr, int min, int sec, int frame,
        int ff) {}

    public void handleTimeSig(int numerator, int denominator, int metro,
        int n32_notesq) {}

    public void handleKeySig(int sf, int mi) {}

    public void handleProprietary(byte[] data, int length) {}

    public void handleUnknownMeta(int type, byte[] data, int length) {}
}
