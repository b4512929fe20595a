/*
 * Tests standard MIDI file handling: the event parser, tick-to-time conversion, the info reader,
 * the bank-select convertor and the download translator. It also tests how download items get
 * their destination from a file name or a text event, and how dropped folders and the destination
 * editors treat items. Files are built in memory by smf from raw track bytes, so each test
 * controls every byte. events() parses a file and turns each callback into a line tagged with the
 * delta time before it, which is how the parser, convertor and translator outputs are all
 * compared.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SmfTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Casts each int to a byte, so tracks can be written with values above 127.
	 */
	static byte[] track(int... bytes) {
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			b[i] = (byte) bytes[i];
		return b;
	}

	/** A format 1 file: the given tracks behind a header with 96 ticks a quarter. */
	static byte[] smf(byte[]... tracks) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The header chunk's tag and length 6, then format 1, the track count and 96 ticks per
		// quarter note.
		out.writeInt(0x4D546864);
		out.writeInt(6);
		out.writeShort(1);
		out.writeShort(tracks.length);
		out.writeShort(96);
		for (byte[] t : tracks) {
			// Each track chunk gets its tag and a big-endian length taken from the array, so the
			// track bytes need no length of their own.
			out.writeInt(0x4D54726B);
			out.writeInt(t.length);
			out.write(t);
		}
		return bytes.toByteArray();
	}

	/**
	 * All at delta 0: the sequence name Groove, a tempo of 0x07A120 = 500000 microseconds per
	 * quarter, and end of track.
	 */
	static final byte[] CONDUCTOR = track(0, 0xFF, 0x03, 6, 'G', 'r', 'o', 'o', 'v', 'e',
			0, 0xFF, 0x51, 3, 0x07, 0xA1, 0x20, 0, 0xFF, 0x2F, 0);
	/**
	 * Program 5 on channel 1 and note 60 on; after delta 0x60 = 96, its note off; then a SysEx
	 * with three data bytes and end of track.
	 */
	static final byte[] NOTES = track(0, 0xC1, 5, 0, 0x91, 60, 100, 0x60, 0x81, 60, 0,
			0, 0xF0, 3, 0x43, 0x10, 0xF7, 0, 0xFF, 0x2F, 0);

	File write(String name, byte[] data) throws IOException {
		File f = folder.newFile(name);
		Files.write(f.toPath(), data);
		return f;
	}

	/** Every event a parse reports, by name, with the delta time that came before it. */
	static List<String> events(byte[] file) throws IOException {
		final List<String> events = new ArrayList<String>();
		SMFParserCallbackAdapter recorder = new SMFParserCallbackAdapter() {
			// Holds the last delta seen, because the parser reports the delta before the event it
			// belongs to.
			int delta;
			public void handleIncTicks(int d) { delta = d; }
			public void handleProgChange(int ch, int p) { events.add(delta + " prog " + ch + " " + p); }
			public void handleController(int ch, int c, int v) { events.add(delta + " ctrl " + ch + " " + c + " " + v); }
			public void handleNoteOn(int ch, int k, int v) { events.add(delta + " on " + ch + " " + k + " " + v); }
			public void handleNoteOff(int ch, int k, int v) { events.add(delta + " off " + ch + " " + k + " " + v); }
			public void handleSysEx(byte[] d, int o, int l, int flag) { events.add(delta + " sysex " + l + " " + flag); }
			public void handleSetTempo(int t) { events.add(delta + " tempo " + t); }
			public void handleSequenceNameEvent(String s) { events.add(delta + " name " + s); }
			public void handleEndOfTrack() { events.add(delta + " end"); }
			public void handleEscaped(int b) { events.add(delta + " escaped " + (b & 0xFF)); }
		};
		new SMFParser(new ByteArrayInputStream(file), recorder).parse();
		return events;
	}

	@Test
	public void parserReportsEachEventWithItsDelta() throws Exception {
		// Each track is reported through to its end before the next one begins, and the SysEx
		// comes through with length 4 and flag 0.
		assertEquals(List.of("0 name Groove", "0 tempo 500000", "0 end",
				"0 prog 1 5", "0 on 1 60 100", "96 off 1 60 0", "0 sysex 4 0", "0 end"),
				events(smf(CONDUCTOR, NOTES)));
	}

	@Test
	public void anEscapedEventGivesUpAllItsBytes() throws Exception {
		// F7 with length 2 wraps 0xF8 and 0xFA, each reported as an escaped byte; the note that
		// follows has delta 0x10 = 16.
		byte[] escaped = track(0, 0xF7, 2, 0xF8, 0xFA, 0x10, 0x91, 64, 1, 0, 0xFF, 0x2F, 0);
		assertEquals(List.of("0 escaped 248", "0 escaped 250", "16 on 1 64 1", "0 end"), events(smf(escaped)));
	}

	@Test
	public void tickTimesFollowTheTempoAndTheDivisions() {
		SMFTimeInfo time = new SMFTimeInfo();
		time.setDivisions(96);
		// At 1,000,000 microseconds per quarter and 96 ticks per quarter, 96 ticks are 1000 ms; at
		// 384 ticks per quarter, the same 96 ticks are a quarter of that, 250 ms.
		time.setTempo(1000000);
		assertEquals(1000.0, time.ticksToMs(96), 1e-9);
		assertEquals(96, time.getPPQN());
		time.setPPQN(384);
		assertEquals(384, time.getPPQN());
		assertEquals(250.0, time.ticksToMs(96), 1e-9);
	}

	@Test
	public void infoReaderCountsEventsPerTrackAndRefusesOtherFiles() throws Exception {
		SMFInfo info = SMFInfoReader.getSMFInfo(write("a.mid", smf(CONDUCTOR, NOTES)));
		assertTrue(info.isValid());
		assertEquals(2, info.getNumTracks());
		assertEquals(96, info.getPPQ());
		assertEquals("Groove", info.getName());
		SMFInfo.TrackInfo notes = info.getTrackInfo()[1];
		assertEquals(1, notes.noteOn);
		assertEquals(1, notes.progChange);
		assertEquals(1, notes.sysEx);
		// The tick count comes from the single 96-tick delta in the notes track.
		assertEquals(96, notes.getTicks());

		// A file that is not MIDI still yields an info object, marked invalid, instead of null or
		// an exception.
		SMFInfo text = SMFInfoReader.getSMFInfo(write("b.mid", "not a midi file".getBytes()));
		assertNotNull(text);
		assertFalse(text.isValid());
	}

	@Test
	public void convertorPutsABankSelectBeforeEachProgramChange() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Banks 7 and 14 are sent as controllers 0 and 32 on the program change's channel, at its
		// time, just before it.
		new SMFBankSelectConvertor(new ByteArrayInputStream(smf(CONDUCTOR, NOTES)), out, 7, 14).process();
		assertEquals(List.of("0 name Groove", "0 tempo 500000", "0 end",
				"0 ctrl 1 0 7", "0 ctrl 1 32 14", "0 prog 1 5", "0 on 1 60 100", "96 off 1 60 0",
				"0 sysex 4 0", "0 end"), events(out.toByteArray()));
	}

	@Test
	public void downloadTranslationKeepsTheFileAsItIs() throws Exception {
		// A SysEx split in two: an F0 event of 5 bytes with no closing F7, then, after delta 2, an
		// F7 event carrying the rest.
		byte[] splitSysEx = track(0, 0xF0, 5, 0x43, 0x12, 0x00, 0x01, 0x02, 0x10, 0xF7, 2, 0x03, 0xF7, 0, 0xFF, 0x2F, 0);
		byte[] in = smf(CONDUCTOR, NOTES, splitSysEx);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new SMFToEMFTranslator(new ByteArrayInputStream(in), out).process();
		// The output must match the input byte for byte, the split SysEx included.
		assertArrayEquals(in, out.toByteArray());
		try {
			new SMFToEMFTranslator(new ByteArrayInputStream("junk".getBytes()), new ByteArrayOutputStream()).process();
			fail("a file that is not MIDI must be refused");
		} catch (IOException expected) {
		}
	}

	@Test
	public void downloadItemTakesItsDestinationFromTheFileNameOrTheFile() throws Exception {
		// In S.1.017, the 1 counts 128 and 017 adds 17, giving item 145; the text after the dash
		// is the name, with its dots kept.
		DownloadItem named = DownloadItem.makeDownloadItem(write("S.1.017-My.Song.mid", smf(CONDUCTOR, NOTES)));
		assertEquals(SequenceItem.SONG, named.getType());
		assertEquals(128 + 17, named.getItem());
		assertEquals("My.Song", named.getName());

		// With no destination in its file name, the item takes one from a text event reading
		// PAT:0.261:Rif.
		byte[] idTrack = track(0, 0xFF, 0x01, 13, 'P', 'A', 'T', ':', '0', '.', '2', '6', '1', ':', 'R', 'i', 'f',
				0, 0xFF, 0x2F, 0);
		DownloadItem inside = DownloadItem.makeDownloadItem(write("riff.mid", smf(idTrack, NOTES)));
		assertEquals(SequenceItem.PATTERN, inside.getType());
		assertEquals(261, inside.getItem());
		assertEquals("Rif", inside.getName());

		// A wrong extension, or a good name with no valid MIDI data, gives null.
		assertNull(DownloadItem.makeDownloadItem(write("notes.txt", smf(CONDUCTOR))));
		assertNull(DownloadItem.makeDownloadItem(write("P.0.001-Bad.mid", "junk".getBytes())));
	}

	@Test
	public void droppedFoldersGiveUpEveryFileTheyHold() throws Exception {
		java.util.Vector<File> dropped = new java.util.Vector<File>();
		dropped.add(folder.newFolder("drop"));
		// Each of the seven subfolders of drop gets one file, and dropping only drop must reach
		// all seven.
		for (int i = 0; i < 7; i++)
			write("drop/" + folder.newFolder("drop", "d" + i).getName() + "/P.0.00" + i + "-A.mid", smf(CONDUCTOR));
		final List<Object> got = new ArrayList<Object>();
		DownloadList list = DownloadList.makeDownloadList();
		list.addDropListener(new DropListener() {
			public void itemsDropped(java.util.Vector items) {
				got.addAll(items);
			}
		});
		list.notifyDrop(dropped);
		assertEquals(7, got.size());
	}

	@Test
	public void destinationEditorsKeepTheItemsUntouchedUnlessAccepted() throws Exception {
		DownloadItem[] items = new DownloadItem[3];
		// The names P.5.010 to P.5.012 give indexes 10, 11 and 12.
		for (int i = 0; i < 3; i++)
			items[i] = DownloadItem.makeDownloadItem(write("P.5.01" + i + "-A.mid", smf(CONDUCTOR, NOTES)));
		BatchDestinationEditor batch = new BatchDestinationEditor(null, items);
		batch.changeIndex.setState(true);
		batch.startIndex.setText("126");
		// Starting from 126, the three items would take 126, 127 and 128; the last is out of
		// range, so ok cancels and no item changes.
		batch.ok();
		assertEquals("the last item would get 128", BatchDestinationEditor.CANCEL, batch.getResult());
		assertEquals(10, items[0].getIndex());
		batch.dispose();

		DownloadEditor editor = new DownloadEditor(null, items[0], true);
		java.awt.Choice type = null;
		// The first Choice in the editor's inner panel is taken as the type selector.
		for (java.awt.Component c : ((java.awt.Container) ((java.awt.Container) editor.getComponent(0)).getComponent(0)).getComponents())
			if (c instanceof java.awt.Choice && type == null)
				type = (java.awt.Choice) c;
		type.select(1);
		editor.itemStateChanged(new java.awt.event.ItemEvent(type, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, "Song", java.awt.event.ItemEvent.SELECTED));
		// Picking Song and then cancelling leaves the item a pattern.
		editor.cancel();
		assertEquals(SequenceItem.PATTERN, items[0].getType());
		new DownloadEditor(null, items[0], true).dispose();
	}
}
