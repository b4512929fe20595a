/** Passes every event that an SMFFilter reads on to another callback, such as a writer. */
public class SMFFilterCallback implements SMFParserCallback {
	/**
	 * Every handler below calls the method of the same name on this callback with its arguments
	 * unchanged, so a subclass can override one handler to change or drop that kind of event while
	 * all others still pass through.
	 */
	protected final SMFParserCallback target;

	/**
	 * target is stored as given; with null, the first handler called throws NullPointerException.
	 */
	public SMFFilterCallback(SMFParserCallback target) {
		this.target = target;
	}

	/**
	 * Parse start and end, the header and track starts are forwarded like events, so the target
	 * sees the file's structure in the order the parser reports it.
	 */
	public void handleParseStart() { target.handleParseStart(); }
	public void handleHeader(int format, int numTracks, int ppqn) { target.handleHeader(format, numTracks, ppqn); }
	public void handleTrackStart(int byteLength) { target.handleTrackStart(byteLength); }
	public void handleParseEnd() { target.handleParseEnd(); }
	/**
	 * A subclass that suppresses this call, rather than the event after it, loses that event's
	 * delta; with SMFProgChangeConvertorWriter as target, every later event in the track would
	 * then be written that many ticks earlier.
	 */
	public void handleIncTicks(int delta) { target.handleIncTicks(delta); }
	public void handleNoteOff(int channel, int key, int velocity) { target.handleNoteOff(channel, key, velocity); }
	public void handleNoteOn(int channel, int key, int velocity) { target.handleNoteOn(channel, key, velocity); }
	public void handlePolyAftertouch(int channel, int key, int pressure) { target.handlePolyAftertouch(channel, key, pressure); }
	public void handleController(int channel, int controller, int value) { target.handleController(channel, controller, value); }
	public void handleProgChange(int channel, int program) { target.handleProgChange(channel, program); }
	public void handleChannelPressure(int channel, int pressure) { target.handleChannelPressure(channel, pressure); }
	public void handlePitchBend(int channel, int value) { target.handlePitchBend(channel, value); }
	/**
	 * The buffer, offset, length and flag go through as they are, so the target reads the same
	 * range and can still join split sysex packets by flag.
	 */
	public void handleSysEx(byte[] data, int offset, int length, int flag) { target.handleSysEx(data, offset, length, flag); }
	public void handleEscaped(int data) { target.handleEscaped(data); }
	public void handleTextEvent(String text) { target.handleTextEvent(text); }
	public void handleCopyrightEvent(String text) { target.handleCopyrightEvent(text); }
	public void handleSequenceNameEvent(String text) { target.handleSequenceNameEvent(text); }
	public void handleInstrumentNameEvent(String text) { target.handleInstrumentNameEvent(text); }
	public void handleLyricEvent(String text) { target.handleLyricEvent(text); }
	public void handleMarkerEvent(String text) { target.handleMarkerEvent(text); }
	public void handleCuepointEvent(String text) { target.handleCuepointEvent(text); }
	public void handleEndOfTrack() { target.handleEndOfTrack(); }
	public void handleSequenceNum(int number) { target.handleSequenceNum(number); }
	public void handleChannelPrefix(int channel) { target.handleChannelPrefix(channel); }
	public void handlePort(int port) { target.handlePort(port); }
	public void handleSetTempo(int microsecondsPerQuarter) { target.handleSetTempo(microsecondsPerQuarter); }
	public void handleSMPTEOffset(int hours, int minutes, int seconds, int frames, int subframes) { target.handleSMPTEOffset(hours, minutes, seconds, frames, subframes); }
	public void handleTimeSig(int numerator, int denominatorPower, int clocksPerClick, int thirtySecondsPerQuarter) { target.handleTimeSig(numerator, denominatorPower, clocksPerClick, thirtySecondsPerQuarter); }
	public void handleKeySig(int sharpsFlats, int minor) { target.handleKeySig(sharpsFlats, minor); }
	/**
	 * Proprietary and unknown meta data are forwarded raw with their lengths, so the target can
	 * write them back byte for byte.
	 */
	public void handleProprietary(byte[] data, int length) { target.handleProprietary(data, length); }
	public void handleUnknownMeta(int type, byte[] data, int length) { target.handleUnknownMeta(type, data, length); }
}
