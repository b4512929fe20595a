/*
 * Collects a summary of a Standard MIDI File by parsing it with itself as the callback. The header
 * sets the track count, PPQ and format on the shared SMFInfo, each track start moves to the next
 * track record, and every later event adds to a counter or to the ticks of the current record.
 * getSMFInfo builds a fresh SMFInfo and reader for each file. An IOException from parsing marks
 * the result invalid instead of being thrown, and whatever was gathered before the error stays in
 * it.
 */
import java.io.File;
import java.io.IOException;

/** Reads a Standard MIDI File into an SMFInfo: its header, and per track its name, ticks and event counts. */
public class SMFInfoReader extends SMFParserCallbackAdapter {
	protected final SMFInfo info;
	/**
	 * Index of the track being read; it starts at -1 so that the first handleTrackStart makes it
	 * 0.
	 */
	private int trackIndex = -1;

	protected SMFInfoReader(SMFInfo info) {
		this.info = info;
	}

	/** Never null: a file that cannot be read as an SMF gives an invalid SMFInfo. */
	public static SMFInfo getSMFInfo(File file) {
		return new SMFInfoReader(new SMFInfo()).read(file);
	}

	protected SMFInfo read(File file) {
		try {
			new SMFParser(file, this).parse();
		} catch (IOException e) {
			info.invalidate();
		}
		return info;
	}

	/**
	 * Clamps the index into the array of track records, so events before the first track start go
	 * to record 0 and a track start beyond the last record keeps adding to the last one; with two
	 * records, index 2 maps to 1.
	 */
	private SMFInfo.TrackInfo track() {
		SMFInfo.TrackInfo[] tracks = info.getTrackInfo();
		return tracks[Math.max(0, Math.min(trackIndex, tracks.length - 1))];
	}

	public void handleHeader(int format, int numTracks, int ppqn) {
		// A header count of 0 or less is raised to 1.
		info.setNumTracks(Math.max(numTracks, 1));
		info.setPPQ(ppqn);
		info.setFormat(format);
	}

	public void handleTrackStart(int byteLength) { trackIndex++; }
	public void handleIncTicks(int delta) { track().incTicks(delta); }
	public void handleNoteOff(int ch, int key, int vel) { track().noteOff++; }
	public void handleNoteOn(int ch, int key, int vel) { track().noteOn++; }
	public void handlePolyAftertouch(int ch, int key, int pressure) { track().polyAftertouch++; }
	public void handleController(int ch, int controller, int value) { track().controller++; }
	public void handleProgChange(int ch, int program) { track().progChange++; }
	public void handleChannelPressure(int ch, int pressure) { track().pressure++; }
	public void handlePitchBend(int ch, int value) { track().pitchBend++; }
	public void handleSysEx(byte[] data, int offset, int length, int flag) { track().sysEx++; }
	public void handleEscaped(int b) { track().escaped++; }
	public void handleTextEvent(String text) { track().text++; }
	public void handleCopyrightEvent(String text) { track().copyright++; }
	/**
	 * The sequence-name event is the only text event not counted: its text is handed to setName
	 * for the current track.
	 */
	public void handleSequenceNameEvent(String text) { track().setName(text); }
	public void handleInstrumentNameEvent(String text) { track().instrumentName++; }
	public void handleLyricEvent(String text) { track().lyric++; }
	public void handleMarkerEvent(String text) { track().marker++; }
	public void handleCuepointEvent(String text) { track().cuepoint++; }
	public void handleSequenceNum(int n) { track().seqNum++; }
	public void handleChannelPrefix(int ch) { track().channelPrefix++; }
	public void handlePort(int port) { track().port++; }
	public void handleSetTempo(int tempo) { track().tempo++; }
	public void handleSMPTEOffset(int h, int m, int s, int f, int sf) { track().smpteOffset++; }
	public void handleTimeSig(int n, int d, int c, int b) { track().timeSig++; }
	public void handleKeySig(int sf, int mi) { track().keySig++; }
	public void handleProprietary(byte[] data, int length) { track().proprietary++; }
	public void handleUnknownMeta(int type, byte[] data, int length) { track().unknownMeta++; }
}
