/*
 * Tests the MIDI core: the interpreter's dispatch to listeners, SysEx collection, 7-bit field
 * reading and the device-inquiry scan. It also tests the Depository hand-off, port cancellation,
 * MidiSystem start-up and shutdown, the output log and the debug monitor. Input is fed
 * synchronously through FeedInterpreter, so all listener calls are done when feed returns; threads
 * appear only where the code under test blocks. Several tests wait for a thread to reach WAITING
 * before acting, so that each hand-off meets a thread that is really blocked.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MidiCoreTest {

	/**
	 * Turns each call into a line of text, so a whole stream of events can be compared in one
	 * assertion.
	 */
	static class Recorder extends MidiAdapter {
		final List<String> events = new ArrayList<String>();
		public void midiNoteOn(int ch, int key, int vel) { events.add("on " + ch + " " + key + " " + vel); }
		public void midiNoteOff(int ch, int key, int vel) { events.add("off " + ch + " " + key + " " + vel); }
		public void midiPitchWheel(int ch, int bend) { events.add("bend " + ch + " " + bend); }
		public void midiModeSelect(int ch, int mode, int val) { events.add("mode " + ch + " " + mode + " " + val); }
		public void midiClock() { events.add("clock"); }
	}

	@Test
	public void interpreterDispatchesThroughTheMulticasterToEveryListener() throws Exception {
		FeedInterpreter interp = new FeedInterpreter();
		Recorder first = new Recorder(), second = new Recorder();
		interp.addMidiListener(first);
		interp.addMidiListener(second);
		// note on, running status note on, pitch bend fully down, all notes off (mode select)
		interp.feed(0x91, 60, 100, 62, 90, 0xE0, 0, 0, 0xB3, 123, 0);
		// Pitch bend 0, 0 is the lowest 14-bit value, reported as 0 - 8192 = -8192; the second
		// note relies on the running status 0x91 set by the first.
		assertEquals(List.of("on 1 60 100", "on 1 62 90", "bend 0 -8192", "mode 3 123 0"), first.events);
		assertEquals(first.events, second.events);

		// After removal only the second listener hears the note off, which becomes its fifth
		// event.
		interp.removeMidiListener(first);
		interp.feed(0x81, 60, 0);
		assertEquals(4, first.events.size());
		assertEquals("off 1 60 0", second.events.get(4));
	}

	@Test
	public void sysExAdapterHoldsTheWholeMessageWithRealtimeBytesLeftOut() throws Exception {
		FeedInterpreter interp = new FeedInterpreter();
		final List<byte[]> messages = new ArrayList<byte[]>();
		MidiSysExAdapter adapter = new MidiSysExAdapter() {
			public void midiSysExComplete() {
				// Copies only the first getCount() bytes, the part of the buffer that holds this
				// message.
				messages.add(java.util.Arrays.copyOf(getBuffer(), getCount()));
			}
		};
		Recorder realtime = new Recorder();
		interp.addMidiListener(adapter);
		interp.addMidiListener(realtime);
		// The clock byte 0xF8 inside the message is reported to listeners on its own and kept out
		// of the SysEx bytes.
		interp.feed(0xF0, 0x7E, 0x01, 0xF8, 0x06, 0xF7);
		// a status byte cuts an open message short
		interp.feed(0xF0, 0x43, 0x90, 60, 1);
		assertEquals(2, messages.size());
		assertArrayEquals(new byte[] { (byte) 0xF0, 0x7E, 0x01, 0x06, (byte) 0xF7 }, messages.get(0));
		// The cut-short message is closed with 0xF7, and the status byte that cut it starts a note
		// on for channel 0.
		assertArrayEquals(new byte[] { (byte) 0xF0, 0x43, (byte) 0xF7 }, messages.get(1));
		assertEquals(List.of("clock", "on 0 60 1"), realtime.events);
	}

	@Test
	public void readerDecodesSevenBitFieldsLowByteFirst() throws Exception {
		// Each pair is low 7 bits, then high 7 bits: 0x0B + 0x01 × 128 = 139, and 0x7F 0x7F is
		// 16383, read signed as -1. The four bytes 0x2C, 0x02, 0, 0 give 44 + 2 × 128 = 300.
		byte[] data = { 0x0B, 0x01, 0x7F, 0x7F, 0x2C, 0x02, 0x00, 0x00, 'O', 'K', (byte) 0xF7 };
		MidiReader reader = new MidiReader(data, 0, data.length);
		assertEquals(139, reader.readUnsignedShort());
		assertEquals(-1, reader.readShort());
		assertEquals(300L, reader.readUnsignedInt());
		assertEquals("OK", reader.readString());
		// The read that follows the string gives -1.
		assertEquals(-1, reader.readUnsignedByte());
		// With the data used up, a two-byte field must throw EOFException rather than return a
		// value.
		try {
			reader.readUnsignedShort();
			fail("a field past the end must fail");
		} catch (java.io.EOFException expected) {
		}
	}

	/**
	 * A complete identity reply whose last four data bytes are the revision text PL07, as the
	 * assertions below read it.
	 */
	static final int[] IDENTITY_REPLY = { 0xF0, 0x7E, 0x00, 0x06, 0x02, 0x18, 0x04, 0x04, 0x03, 0x00, 'P', 'L', '0', '7', 0xF7 };

	@Test
	public void scanCollectsTheIdentityRepliesThatArriveWhileItListens() throws Exception {
		final FeedInterpreter interp = new FeedInterpreter();
		MidiDevicePinger pinger = new MidiDevicePinger(interp, new MidiOut());
		// The reply is fed from another thread, because ping blocks while it listens.
		Thread device = new Thread() {
			public void run() {
				try {
					// inside the scan's 200 ms
					Thread.sleep(150);
					interp.feed(IDENTITY_REPLY);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		device.start();
		// ping returns only after its listening window ends, with the replies that arrived during
		// it.
		MidiDevInqResponseList list = pinger.ping();
		assertEquals(1, list.elementCount());
		device.join();
		MidiDevInqResponse r = list.getItem(0);
		assertTrue(r.isEmu());
		assertTrue(r.isProteusFamily());
		assertFalse(r.isEOSFamily());
		assertEquals(1, list.proteus2kCount());
		assertEquals("PL07", r.getRevLevel());
		// The product name must be the one the SysEx table gives for the same bytes the reply
		// carries.
		assertEquals(MidiSysexDefs.getProductName(0x18, 4, 4, 0, 3), r.getProductName());
		// a message of another kind is not a reply
		assertFalse(MidiDevInqResponse.isValid(new byte[] { (byte) 0xF0, 0x7E, 0, 0x06, 0x01, (byte) 0xF7 }));
	}

	static void awaitWaiting(Thread t) throws InterruptedException {
		// Polls every 5 ms until the thread is blocked in a wait, so the next step acts on a
		// thread that is really waiting.
		while (t.getState() != Thread.State.WAITING)
			Thread.sleep(5);
	}

	static Thread taker(final Depository slot, final List<Object> taken) {
		Thread t = new Thread() {
			public void run() {
				try {
					taken.add(slot.Get());
				} catch (InterruptedException e) {
				}
			}
		};
		t.start();
		return t;
	}

	@Test
	public void depositoryHandsEachItemToOneTakerAndLosesNone() throws Exception {
		Depository slot = new Depository();
		List<Object> taken = java.util.Collections.synchronizedList(new ArrayList<Object>());
		Thread first = taker(slot, taken), second = taker(slot, taken);
		awaitWaiting(first);
		awaitWaiting(second);
		slot.Put("a");
		// The pause gives both takers the chance to run; only one of them may get a.
		Thread.sleep(200);
		assertEquals("one Put feeds one taker", List.of("a"), taken);
		slot.Put("b");
		first.join(2000);
		second.join(2000);
		// Which taker got which item is not fixed, so the check is made on the set.
		assertEquals(java.util.Set.of("a", "b"), new java.util.HashSet<Object>(taken));

		final Depository full = new Depository();
		// The slot is already full, so both putters below block until a Get frees it.
		full.Put("x");
		Thread[] putters = new Thread[2];
		for (int i = 0; i < 2; i++) {
			final String item = "p" + i;
			putters[i] = new Thread() {
				public void run() {
					try {
						full.Put(item);
					} catch (InterruptedException e) {
					}
				}
			};
			putters[i].start();
			awaitWaiting(putters[i]);
		}
		java.util.Set<Object> got = new java.util.HashSet<Object>();
		// The timed Get takes x, which lets a waiting putter in.
		got.add(full.Get(2000));
		// both waiting producers are woken and have had time to run
		Thread.sleep(200);
		got.add(full.Get(2000));
		got.add(full.Get(2000));
		// Each of x, p0 and p1 must come out once, in any order.
		assertEquals("no item is overwritten", java.util.Set.of("x", "p0", "p1"), got);
	}

	@Test
	public void aBlockedReadIsStillCancelledAfterAnotherPortIsBuilt() throws Exception {
		final MidiIn in = new MidiIn();
		final List<String> ended = new ArrayList<String>();
		Thread reader = new Thread() {
			public void run() {
				try {
					in.Read(new byte[16]);
				} catch (Throwable e) {
					ended.add(e.getClass().getName());
				}
			}
		};
		reader.start();
		// The read must already be blocked before the other port is built, so the cancel reaches a
		// read in progress.
		awaitWaiting(reader);
		new MidiIn().Destruct();
		in.CancelBlockingRead();
		reader.join(2000);
		// The cancelled read ends by throwing MidiException, not by returning.
		assertEquals(List.of("MidiException"), ended);
		in.Destruct();
	}

	@Test
	public void midiSystemStartsAndStopsItsPortsAndThreads() {
		assertEquals(MidiError.kNoErr, MidiSystem.init());
		try {
			// A second init fails with the already-initialized error and leaves the first in
			// place.
			assertSame(MidiError.kSingletonAlreadyInitedErr, MidiSystem.init());
			assertNotNull(MidiSystem.getMidiOut());
		} finally {
			assertEquals(MidiError.kNoErr, MidiSystem.exit());
		}
		// After exit, any live thread whose name starts with Midi must be a daemon, so it cannot
		// keep the JVM running.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith("Midi") && t.isAlive())
				assertTrue(t.getName() + " must not keep the program running", t.isDaemon());
		// An unknown code maps to kUndefinedErr, and a known code maps back to its own constant.
		assertSame(MidiError.kUndefinedErr, MidiError.lookup(999));
		assertSame(MidiError.kNativePortNotConstructedErr, MidiError.lookup(MidiError.kNativePortNotConstructedErr.ord));
	}

	@Test
	public void controlAndTrackerMessagesAreWrittenToTheOutputLog() throws Exception {
		File log = File.createTempFile("midiOut", ".log");
		log.deleteOnExit();
		// The log path is set only while this MidiOut is built and is removed in finally, so
		// MidiOut instances built in other tests do not log.
		Application.setProperty("debug.log.midiOut.name", log.getPath());
		MidiOut out;
		try {
			out = new MidiOut();
		} finally {
			Application.getProperties().remove("debug.log.midiOut.name");
		}
		out.writeController(2, 7, 100);
		out.writeNoteOn(0, 60, 64);
		out.writeNoteOff(0, 60, 0);
		// A controller on channel 2 gives status 0xB2, and the note off is written with its own
		// 0x80 status, not as a note on with velocity 0.
		assertArrayEquals(new byte[] { (byte) 0xB2, 7, 100, (byte) 0x90, 60, 64, (byte) 0x80, 60, 0 },
				Files.readAllBytes(log.toPath()));
	}

	@Test
	public void monitorWritesEachMessageItHears() throws Exception {
		FeedInterpreter interp = new FeedInterpreter();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		DebugMidiListener monitor = new DebugMidiListener(text);
		interp.addMidiListener(monitor);
		interp.feed(0x90, 60, 100);
		assertTrue(text.toString(), text.toString().contains("noteOn"));

		// raw bytes come out in the order the message carries them
		text.reset();
		monitor.setFormat(DebugMidiListener.RAW_HEX);
		// Pitch wheel messages are enabled before one is fed.
		monitor.getEnables().pitchWheel = true;
		interp.feed(0xE1, 0x05, 0x41);
		assertEquals("e1 05 41", text.toString().trim());
	}
}
