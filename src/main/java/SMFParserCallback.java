/**
 * Told of each part of a Standard MIDI File that SMFParser reads. handleIncTicks comes before
 * every event with the event's delta time.
 */
public interface SMFParserCallback {
	/**
	 * handleParseStart and handleParseEnd bracket a parse; SMFProgChangeConvertorWriter finishes
	 * its last track and flushes on handleParseEnd.
	 */
	void handleParseStart();
	void handleHeader(int format, int numTracks, int ppqn);
	/**
	 * byteLength is given per track; SMFProgChangeConvertorWriter uses it only to size its buffer,
	 * with at least 64 bytes.
	 */
	void handleTrackStart(int byteLength);
	void handleParseEnd();
	/**
	 * Deltas are relative, so a callback that needs elapsed time sums them, as
	 * SMFProgChangeConvertorWriter does until its next event.
	 */
	void handleIncTicks(int delta);
	void handleNoteOff(int channel, int key, int velocity);
	void handleNoteOn(int channel, int key, int velocity);
	void handlePolyAftertouch(int channel, int key, int pressure);
	void handleController(int channel, int controller, int value);
	void handleProgChange(int channel, int program);
	void handleChannelPressure(int channel, int pressure);
	/** value is signed, -8192..8191 */
	void handlePitchBend(int channel, int value);
	/** flag is SMFParser.kSysexComplete, kSysexStartPacket, kSysexContinuationPacket or kSysexEndPacket */
	void handleSysEx(byte[] data, int offset, int length, int flag);
	/**
	 * data is one byte; SMFProgChangeConvertorWriter writes it as an F7 event of length 1.
	 */
	void handleEscaped(int data);
	void handleTextEvent(String text);
	void handleCopyrightEvent(String text);
	void handleSequenceNameEvent(String text);
	void handleInstrumentNameEvent(String text);
	void handleLyricEvent(String text);
	void handleMarkerEvent(String text);
	void handleCuepointEvent(String text);
	/**
	 * SMFProgChangeConvertorWriter writes the FF 2F 00 meta and closes its chunk here.
	 */
	void handleEndOfTrack();
	void handleSequenceNum(int number);
	void handleChannelPrefix(int channel);
	void handlePort(int port);
	void handleSetTempo(int microsecondsPerQuarter);
	void handleSMPTEOffset(int hours, int minutes, int seconds, int frames, int subframes);
	void handleTimeSig(int numerator, int denominatorPower, int clocksPerClick, int thirtySecondsPerQuarter);
	void handleKeySig(int sharpsFlats, int minor);
	void handleProprietary(byte[] data, int length);
	void handleUnknownMeta(int type, byte[] data, int length);
}
