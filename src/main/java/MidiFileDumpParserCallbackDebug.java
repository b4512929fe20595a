/**
 * A simple debug class showing how to implement callbacks on a MIDI sysex file dump.
 * @see MidiFileDumpParser
 */
public class MidiFileDumpParserCallbackDebug implements MidiFileDumpParserCallback {
	/**
	 * Output port taken from MidiSystem when the object is built; every reply below goes out on
	 * it.
	 */
	MidiOut midiOut = MidiSystem.getMidiOut();
	/**
	 * Set by handleHeader and used as the destination of every later ACK, NAK and CANCEL, so it
	 * stays 0 until a header has been handled.
	 */
	int senderID;

	public void handleStart() {
		System.out.println("midi file dump start");
	}

	public void handleHeader(int requesterID, int senderID, String fileType, String fileName, long fileLength) {
		System.out.println("handleHeader. requesterID: " // id of MIDI device that requested the dump
							+ requesterID 
							+ " senderID: "				// id of MIDI device that is (or claims to be) sending the file
							+ senderID 
							+ " type: " 
							+ fileType
							+ " name: "
							+ fileName 
							+ " length: " 
							+ fileLength);
		this.senderID = senderID;
		// The header is acknowledged as packet 0, which lets the sender begin the data packets.
		midiOut.writeACK(senderID, 0);
	}

	public void handleDataPacket(int requesterID, int packetNum, byte[] data, int length) {
		System.out.println("handleDataPacket. packetNum: " 
							+ packetNum
							+ " length: " 
							+ length);
		// Only the packet number and length are used; the data bytes are printed nowhere and not
		// stored.
		midiOut.writeACK(senderID, packetNum);
	}

	public void handleBadPacketSize(int requesterID, int packetNum, int size, int expectedSize) {
		System.out.println("bad packet size received. packetNum: "
							+ packetNum
							+ " size was: "
							+ size
							+ " should be: "
							+ expectedSize );
		midiOut.writeNAK(senderID, packetNum);
	}

	public void handleBadPacketNum(int requesterID, int packetNum, int expectedNum) {
		System.out.println("bad packet number received. was: "
							+ packetNum
							+ " should be: "
							+ expectedNum);
		// A packet-number mismatch ends the transfer with CANCEL instead of asking for a resend.
		midiOut.writeCANCEL(senderID);
	}

	public void handleBadChecksum(int requesterID, int packetNum, int checksum, int expectedChecksum) {
		System.out.println("bad checksum received. packetNum: "
							+ packetNum
							+ " was: "
							+ checksum
							+ " should be: "
							+ expectedChecksum);
		// NAK carries the failed packet's number so the sender can retransmit that one packet.
		midiOut.writeNAK(senderID, packetNum);
	}

	public void handleEOF(int requesterID) {
		System.out.println("EOF received");
	}

	public void handleWait(int requesterID) {
		System.out.println("Wait received");
	}

	public void handleCancel(int requesterID) {
		System.out.println("Cancel received");
	}
}	// class MidiFileDumpParserCallbackDebug
