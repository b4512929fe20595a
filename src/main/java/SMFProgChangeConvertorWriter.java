/*
 * Turns parser callbacks back into a Standard MIDI File. The header goes straight to the output
 * stream, while each track's events are built in a memory buffer so the chunk can be written with
 * its length in front when the track ends. Deltas from handleIncTicks are summed, written before
 * the next event, then reset. Write failures are caught and kept instead of thrown, so parsing
 * runs to the end, and the kept error is printed when the parse ends.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the events it is handed back out as a Standard MIDI File. Before each program change it
 * puts a bank select (controller 0 = msb, controller 32 = lsb) on the same channel; with msb or
 * lsb outside 0-127 the program changes are written as they are. The first write error is
 * reported when the parse ends.
 */
public class SMFProgChangeConvertorWriter implements SMFParserCallback {
	private final DataOutputStream out;
	private final int msb, lsb;
	/**
	 * Bytes of the current track; null between tracks, and event() opens one if an event comes
	 * without a track start.
	 */
	private ByteArrayOutputStream track;
	/**
	 * Ticks summed since the last written event; for example, calls with 10 then 5 before one
	 * event give that event a delta of 15.
	 */
	private int delta;
	/**
	 * Printed at parse end; endTrack and handleParseEnd set it only while it is still null.
	 */
	private IOException error;

	public SMFProgChangeConvertorWriter(OutputStream out, int msb, int lsb) {
		this.out = new DataOutputStream(out);
		this.msb = msb;
		this.lsb = lsb;
	}

	/**
	 * Writes value as a MIDI variable-length quantity: 7 bits per byte, most significant group
	 * first, high bit set on all but the last. Groups are packed into buffer and then emitted from
	 * its low byte. For 200, buffer becomes 0x4881, so 0x81 then 0x48 is written, and 1*128 + 72 =
	 * 200.
	 */
	private void writeVarLength(int value) {
		int buffer = value & 0x7F;
		while ((value >>>= 7) != 0)
			buffer = (buffer << 8) | 0x80 | (value & 0x7F);
		while (true) {
			track.write(buffer & 0xFF);
			if ((buffer & 0x80) == 0)
				break;
			buffer >>>= 8;
		}
	}

	/** Starts an event: its delta time, then the given bytes. */
	private void event(int... bytes) {
		// A track is opened on demand, so bytes are never written to a null buffer.
		if (track == null)
			handleTrackStart(0);
		writeVarLength(delta);
		// Resetting makes the next event's delta count from this one.
		delta = 0;
		for (int i = 0; i < bytes.length; i++)
			track.write(bytes[i]);
	}

	private void data(byte[] data, int offset, int length) {
		// Length first as a variable-length quantity, then the bytes; meta and sysex bodies both
		// use this layout.
		writeVarLength(length);
		track.write(data, offset, length);
	}

	private void meta(int type, byte[] data, int length) {
		event(0xFF, type);
		data(data, 0, length);
	}

	private void text(int type, String s) {
		byte[] b;
		try {
			// ISO-8859-1 gives one byte per char, so the written length matches the char count for
			// chars below 256; the platform charset is used only if that encoding is missing.
			b = s.getBytes("ISO-8859-1");
		} catch (java.io.UnsupportedEncodingException e) {
			b = s.getBytes();
		}
		meta(type, b, b.length);
	}

	private void endTrack() {
		if (track == null)
			return;
		try {
			// A track chunk is its tag, a 4-byte big-endian length and the body; the length is
			// known only now, which is why events are buffered.
			out.writeInt(SMFConstants.kTrackTag);
			out.writeInt(track.size());
			track.writeTo(out);
		} catch (IOException e) {
			if (error == null)
				error = e;
		}
		track = null;
	}

	public void handleParseStart() {}

	public void handleHeader(int format, int numTracks, int ppqn) {
		try {
			out.writeInt(SMFConstants.kHeaderTag);
			// The header chunk body is 6 bytes: format, track count and PPQN as 16-bit values.
			out.writeInt(6);
			out.writeShort(format);
			out.writeShort(numTracks);
			out.writeShort(ppqn);
		} catch (IOException e) {
			error = e;
		}
	}

	public void handleTrackStart(int byteLength) {
		endTrack();
		// Any open track is finished first; byteLength only sets the buffer's starting size, which
		// grows as needed.
		track = new ByteArrayOutputStream(Math.max(byteLength, 64));
		delta = 0;
	}

	public void handleParseEnd() {
		endTrack();
		try {
			out.flush();
		} catch (IOException e) {
			if (error == null)
				error = e;
		}
		if (error != null)
			System.err.println("error writing MIDI file: " + error);
	}

	public void handleIncTicks(int ticks) { delta += ticks; }
	public void handleNoteOff(int ch, int key, int vel) { event(0x80 | ch, key, vel); }
	public void handleNoteOn(int ch, int key, int vel) { event(0x90 | ch, key, vel); }
	public void handlePolyAftertouch(int ch, int key, int pressure) { event(0xA0 | ch, key, pressure); }
	public void handleController(int ch, int controller, int value) { event(0xB0 | ch, controller, value); }

	public void handleProgChange(int ch, int program) {
		// Both values must be in 0-127; SMFToEMFTranslator passes -1 and -1, so it never gets bank
		// selects.
		if (msb >= 0 && msb < 128 && lsb >= 0 && lsb < 128) {
			// The first bank select takes the program change's delta, and the next two events get
			// 0, so all three land on the same tick.
			event(0xB0 | ch, 0, msb);
			event(0xB0 | ch, 32, lsb);
		}
		event(0xC0 | ch, program);
	}

	public void handleChannelPressure(int ch, int pressure) { event(0xD0 | ch, pressure); }

	public void handlePitchBend(int ch, int value) {
		// Turns the signed -8192..8191 value back into its 14-bit unsigned form, sent as low 7
		// bits then high 7 bits; 0 becomes 8192, giving bytes 0x00 and 0x40.
		value += 8192;
		event(0xE0 | ch, value & 0x7F, (value >> 7) & 0x7F);
	}

	public void handleSysEx(byte[] data, int offset, int length, int flag) {
		// Complete and start packets begin with F0, which becomes the status byte and is cut from
		// the data, one byte shorter; continuation and end packets are written as F7 events with
		// all their bytes.
		if (flag == SMFParser.kSysexComplete || flag == SMFParser.kSysexStartPacket) {
			// data starts with F0, which is the event's status byte
			event(0xF0);
			data(data, offset + 1, length - 1);
		} else {
			event(0xF7);
			data(data, offset, length);
		}
	}

	public void handleEscaped(int b) { event(0xF7, 1, b & 0xFF); }
	public void handleTextEvent(String s) { text(1, s); }
	public void handleCopyrightEvent(String s) { text(2, s); }
	public void handleSequenceNameEvent(String s) { text(3, s); }
	public void handleInstrumentNameEvent(String s) { text(4, s); }
	public void handleLyricEvent(String s) { text(5, s); }
	public void handleMarkerEvent(String s) { text(6, s); }
	public void handleCuepointEvent(String s) { text(7, s); }

	public void handleEndOfTrack() {
		// End-of-track meta FF 2F 00 goes in before the chunk is closed, so the chunk contains it.
		event(0xFF, 0x2F, 0);
		endTrack();
	}

	public void handleSequenceNum(int n) { event(0xFF, 0x00, 2, (n >> 8) & 0xFF, n & 0xFF); }
	public void handleChannelPrefix(int ch) { event(0xFF, 0x20, 1, ch); }
	public void handlePort(int port) { event(0xFF, 0x21, 1, port); }

	public void handleSetTempo(int tempo) {
		// Tempo is three big-endian bytes; for example 500000 is written as 07 A1 20.
		event(0xFF, 0x51, 3, (tempo >> 16) & 0xFF, (tempo >> 8) & 0xFF, tempo & 0xFF);
	}

	public void handleSMPTEOffset(int hours, int minutes, int seconds, int frames, int subframes) {
		event(0xFF, 0x54, 5, hours, minutes, seconds, frames, subframes);
	}

	public void handleTimeSig(int numerator, int denominatorPower, int clocks, int n32) {
		event(0xFF, 0x58, 4, numerator, denominatorPower, clocks, n32);
	}

	/**
	 * sf is a signed count; & 0xFF stores a negative as its two's-complement byte, for example -2
	 * as 0xFE.
	 */
	public void handleKeySig(int sf, int mi) { event(0xFF, 0x59, 2, sf & 0xFF, mi); }
	public void handleProprietary(byte[] data, int length) { meta(0x7F, data, length); }
	public void handleUnknownMeta(int type, byte[] data, int length) { meta(type, data, length); }
}
