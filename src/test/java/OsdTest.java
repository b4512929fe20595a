/*
 * Tests the OS image path: reading an image file's header, cutting the image into file-dump
 * packets and reading them back through the parser. It also tests a sender whose file is missing
 * and the listener for file-dump requests. Image files are built in a temporary folder in the
 * header layout EmuFileHeader reads. Packets travel as bytes through a FeedInterpreter into the
 * parser, whose callbacks are recorded as text.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OsdTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static void padded(DataOutputStream out, String s, int length) throws Exception {
		// Writes the string into a zero-filled field of the given length, so a shorter string ends
		// in zero bytes.
		byte[] b = new byte[length];
		System.arraycopy(s.getBytes("ISO-8859-1"), 0, b, 0, s.length());
		out.write(b);
	}

	/** An image file in EmuFileHeader's layout, with the payload bytes 0, 1, 2, ... */
	File image(String magic, int offset, int length, int payload) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		padded(out, magic, 4);
		padded(out, "OS  ", 4);
		padded(out, "TESTIMG", 16);
		padded(out, "TestTarget", 16);
		// The 48-byte header is the four text fields (4 + 4 + 16 + 16) followed by these two
		// big-endian ints, the image's offset and its length.
		out.writeInt(offset);
		out.writeInt(length);
		// Byte i is i × 7 cut to 8 bits, so from i = 19 (133) on, many bytes have bit 7 set.
		for (int i = 0; i < payload; i++)
			out.write(i * 7);
		File f = folder.newFile();
		Files.write(f.toPath(), bytes.toByteArray());
		return f;
	}

	@Test
	public void imageHeaderIsCheckedForSignatureAndBounds() throws Exception {
		// Offset 48 plus length 300 ends at byte 348, exactly the file size, so the header is
		// valid.
		EmuFileHeader h = EmuFileHeader.getHeader(image("DLIH", 48, 300, 300), true);
		assertTrue(h.isMagic());
		assertTrue(h.isValid());
		assertEquals("OS  ", h.imageType);
		assertEquals("TESTIMG", h.imageName);
		assertEquals("TestTarget", h.imageTarget);

		assertFalse(EmuFileHeader.getHeader(image("XXXX", 48, 300, 300), true).isMagic());
		assertFalse("image past the end", EmuFileHeader.getHeader(image("DLIH", 48, 301, 300), true).isValid());
		assertFalse("image inside the header", EmuFileHeader.getHeader(image("DLIH", 40, 10, 300), true).isValid());
		File tiny = folder.newFile();
		Files.write(tiny.toPath(), new byte[10]);
		try {
			EmuFileHeader.getHeader(tiny, true);
			fail("a file shorter than a header must be refused");
		} catch (java.io.IOException expected) {
		}
	}

	/**
	 * Records each callback as a line and gathers the payload from the data packets, so it can be
	 * compared with the file.
	 */
	static class Received implements MidiFileDumpParserCallback {
		final List<String> events = new ArrayList<String>();
		final ByteArrayOutputStream data = new ByteArrayOutputStream();
		public void handleStart() {}
		public void handleHeader(int req, int sender, String type, String name, long length) {
			events.add("header " + req + " " + sender + " " + type + " " + name + " " + length);
		}
		public void handleDataPacket(int req, int num, byte[] d, int length) {
			events.add("data " + num + " " + length);
			data.write(d, 0, length);
		}
		public void handleBadPacketSize(int req, int num, int size, int expected) { events.add("bad size " + num); }
		public void handleBadPacketNum(int req, int num, int expected) { events.add("bad num " + num); }
		public void handleBadChecksum(int req, int num, int sum, int expected) { events.add("bad checksum " + num); }
		public void handleEOF(int req) { events.add("eof " + req); }
		public void handleWait(int req) {}
		public void handleCancel(int req) {}
	}

	static void send(FeedInterpreter interp, MidiPacket p) throws Exception {
		// Bytes are widened with & 0xFF so that values above 127 reach the interpreter as 128 to
		// 255, not as negatives.
		int[] bytes = new int[p.length()];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = p.data()[i] & 0xFF;
		interp.feed(bytes);
	}

	@Test
	public void dumpPacketsReadBackThroughTheParser() throws Exception {
		File f = image("DLIH", 48, 300, 300);
		// Takes payload bytes 48 to 348 of the file, in packets of at most 128 bytes, with 0x10 as
		// the requester ID the parser later reports.
		FileDumpPacketGenerator gen = new FileDumpPacketGenerator(f, "OS  ", "TESTIMG", 48, 300, 128, (byte) 0, (byte) 0x10);
		FeedInterpreter interp = new FeedInterpreter();
		Received received = new Received();
		MidiFileDumpParser parser = new MidiFileDumpParser(interp, received);
		parser.start();

		gen.Header();
		// The header packet has type 1 at index 4; the data packets below have 2.
		assertEquals(1, gen.CurrentItem().data()[4]);
		send(interp, gen.CurrentItem());
		int packets = 0;
		for (gen.Next(); !gen.IsDone(); gen.Next()) {
			assertEquals(2, gen.CurrentItem().data()[4]);
			assertEquals(packets, gen.getCurrentPacketNumber());
			// Each packet holds at most 128 data bytes plus 9 bytes of framing.
			assertTrue(gen.CurrentItem().length() <= 128 + 9);
			send(interp, gen.CurrentItem());
			packets++;
		}
		assertEquals(0, gen.getBytesRemaining());
		assertEquals(100, gen.getProgress());
		gen.EOF();
		send(interp, gen.CurrentItem());

		// The 300 payload bytes arrive as 112 + 112 + 76, and the events carry requester 16, which
		// is 0x10.
		assertEquals(List.of("header 16 0 OS   TESTIMG 300", "data 0 112", "data 1 112", "data 2 76", "eof 16"),
				received.events);
		byte[] payload = java.util.Arrays.copyOfRange(Files.readAllBytes(f.toPath()), 48, 348);
		assertArrayEquals("bytes with bit 7 set survive the 7-bit encoding", payload, received.data.toByteArray());
		// getValue reports the 300 bytes received.
		assertEquals(300, parser.getValue());

		// the next file on the same parser starts again at packet 0
		gen.Header();
		send(interp, gen.CurrentItem());
		gen.Next();
		send(interp, gen.CurrentItem());
		assertEquals("data 0 112", received.events.get(received.events.size() - 1));

		// a new transfer: a packet whose checksum does not match, then one out of order
		parser.stop();
		received = new Received();
		new MidiFileDumpParser(interp, received).start();
		gen.Header();
		gen.Next();
		byte[] bad = gen.CurrentItem().data().clone();
		// Flipping the low bit of the byte just before 0xF7 makes the checksum fail for packet 0.
		bad[bad.length - 2] ^= 1;
		send(interp, new MidiPacket(bad));
		gen.Next();
		// Packet 0 was rejected, so packet 1 arrives out of order and is reported as a bad packet
		// number.
		send(interp, gen.CurrentItem());
		assertEquals(List.of("bad checksum 0", "bad num 1"), received.events);
	}

	@Test
	public void aSendThatCannotOpenItsFileFailsAndCancelsQuietly() throws Exception {
		// The file is never created, so opening it fails.
		File gone = new File(folder.getRoot(), "missing.bin");
		MidiFileDumpSender sender = new MidiFileDumpSender(gone, "OS  ", "TESTIMG", 48, 300,
				new FeedInterpreter(), new MidiOut(), 0, 0x10);
		// a complete message in a longer buffer is typed by its own length
		MidiSysexPacket handshake = new MidiSysexPacket(new byte[] { (byte) 0xF0, 0x7E, 0x10, 0x7F, 0, (byte) 0xF7, 0, 0 }, 6);
		// The buffer is 8 bytes but only the first 6 form the message, and the type is judged on
		// that length.
		handshake.DetermineType();
		assertEquals(MidiSysexPacket.kSysex, handshake.cType);

		sender.start();
		// start returns with status 5 and kFileOpenError as its result; the cancel that follows
		// must not throw.
		assertEquals(5, sender.getStatus());
		assertEquals(MidiFileDumpSender.kFileOpenError, sender.getResult());
		sender.cancel();
	}

	@Test
	public void updateRequestsAreReadAndKnownAgain() throws Exception {
		FeedInterpreter interp = new FeedInterpreter();
		FileDumpReqMulticaster requests = new FileDumpReqMulticaster();
		final List<MidiFileDumpRequest> heard = new ArrayList<MidiFileDumpRequest>();
		requests.addListener(new FileDumpReqListener() {
			public void requestReceived(MidiFileDumpRequest r) {
				// Each request is cloned, so the list holds a separate object for each of the two
				// feeds.
				heard.add((MidiFileDumpRequest) r.clone());
			}
		});
		interp.addMidiListener(requests);
		int[] request = { 0xF0, 0x7E, 0x7F, 0x07, 0x03, 0x10, 'O', 'S', ' ', ' ', 'T', 'E', 'S', 'T', 0xF7 };
		interp.feed(request);
		interp.feed(request);
		// A message of another kind reaches no listener.
		interp.feed(0xF0, 0x7E, 0x7F, 0x06, 0x01, 0xF7);
		assertEquals(2, heard.size());
		MidiFileDumpRequest r = heard.get(0);
		assertEquals(0x10, r.requesterID);
		assertEquals("OS  ", r.fileType);
		assertEquals("TEST", r.fileName);
		// Two copies of the same bytes give equal requests, and a different requester gives an
		// unequal one.
		assertEquals("a repeated request is the same request", r, heard.get(1));
		assertNotEquals(r, new MidiFileDumpRequest(0x11, "OS  ", "TEST"));
	}
}
