/** Told what a MidiFileDumpParser receives. */
public interface MidiFileDumpParserCallback {
	/**
	 * Takes no arguments, unlike every other callback here, which each name a requester.
	 */
	void handleStart();
	void handleHeader(int requesterID, int senderID, String fileType, String fileName, long fileLength);
	void handleDataPacket(int requesterID, int packetNum, byte[] data, int length);
	/**
	 * Each bad-packet callback passes the packet number with the value found and the value
	 * expected.
	 */
	void handleBadPacketSize(int requesterID, int packetNum, int size, int expectedSize);
	void handleBadPacketNum(int requesterID, int packetNum, int expectedNum);
	void handleBadChecksum(int requesterID, int packetNum, int checksum, int expectedChecksum);
	/**
	 * The EOF, wait and cancel callbacks carry only the requester ID.
	 */
	void handleEOF(int requesterID);
	void handleWait(int requesterID);
	void handleCancel(int requesterID);
}
