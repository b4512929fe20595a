/** Empty implementation of SMFParserCallback. */
public class SMFParserCallbackAdapter implements SMFParserCallback {
	/**
	 * Every method has an empty body, so a subclass such as SMFInfoReader overrides only the
	 * events it needs, and all others are ignored without error.
	 */
	public void handleParseStart() {}
	public void handleHeader(int format, int numTracks, int ppqn) {}
	public void handleTrackStart(int byteLength) {}
	public void handleParseEnd() {}
	/**
	 * A subclass that needs event times must override handleIncTicks, since delta times reach a
	 * callback only through this method.
	 */
	public void handleIncTicks(int delta) {}
	public void handleNoteOff(int channel, int key, int velocity) {}
	public void handleNoteOn(int channel, int key, int velocity) {}
	public void handlePolyAftertouch(int channel, int key, int pressure) {}
	public void handleController(int channel, int controller, int value) {}
	public void handleProgChange(int channel, int program) {}
	public void handleChannelPressure(int channel, int pressure) {}
	public void handlePitchBend(int channel, int value) {}
	/**
	 * A subclass overriding handleSysEx may get one sysex as several calls, told apart by flag.
	 */
	public void handleSysEx(byte[] data, int offset, int length, int flag) {}
	public void handleEscaped(int data) {}
	public void handleTextEvent(String text) {}
	public void handleCopyrightEvent(String text) {}
	/**
	 * SMFInfoReader overrides this to set the track name; it is the one text event that it does
	 * not count.
	 */
	public void handleSequenceNameEvent(String text) {}
	public void handleInstrumentNameEvent(String text) {}
	public void handleLyricEvent(String text) {}
	public void handleMarkerEvent(String text) {}
	public void handleCuepointEvent(String text) {}
	public void handleEndOfTrack() {}
	public void handleSequenceNum(int number) {}
	public void handleChannelPrefix(int channel) {}
	public void handlePort(int port) {}
	public void handleSetTempo(int microsecondsPerQuarter) {}
	public void handleSMPTEOffset(int hours, int minutes, int seconds, int frames, int subframes) {}
	public void handleTimeSig(int numerator, int denominatorPower, int clocksPerClick, int thirtySecondsPerQuarter) {}
	public void handleKeySig(int sharpsFlats, int minor) {}
	public void handleProprietary(byte[] data, int length) {}
	public void handleUnknownMeta(int type, byte[] data, int length) {}
}
