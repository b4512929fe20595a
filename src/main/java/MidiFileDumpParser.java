import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * This class parses a MIDI sysex stream and makes callbacks
 * (using the {@link MidiFileDumpParserCallback}) after
 * decoding each piece of the message.
 */
public class MidiFileDumpParser implements Trackable {
	private MidiInterpreter midiIn;
	private MidiSysExListener sysexListener;
	private MidiFileDumpParserCallback callback;

	private long fileLength;
	private long dataBytesReceived;	// total decoded data bytes received
	private int status;

	// used during parsing after the sysex buffer comes back from the MIDI driver
	private ByteArrayInputStream bis;
	private MidiReader reader;
	private byte[] inBuf;
	private int inCount;
	private int inRequesterID;
	private int inSenderID;
	/**
	 * Sized for the largest packet. A size byte of 255 means 256 encoded bytes, which is 32 groups
	 * of 8 and decodes to 224 bytes.
	 */
	private byte[] outBuf = new byte[256];  // buffer into which data will be denibblized
	private int checksum;
	/**
	 * Expected number of the next data packet, from 0 to 127. Each header restarts it at 0.
	 */
	private int packetNum;

	/**
	 * Construct a parser to parse the connection on the given MIDI inport and
	 * make callbacks using the given callback mechanism.
	 *
	 * @param midiIn The MIDI port that traffic will be received on
	 * @param callback The callback mechanism
	 */
	public MidiFileDumpParser(MidiInterpreter midiIn, MidiFileDumpParserCallback callback) {
		this.midiIn = midiIn;
		this.callback = callback;
		packetNum = 0;
	}

	/**
	 * Add the parser to the MIDI input so that it parses all sysex input.
	 * Callbacks will be made as data is received.
	 */
	public void start() {
		status = 2;
		callback.handleStart();
		sysexListener = new MidiSysExAdapter(32767) {
				public void midiSysExComplete() {
					inBuf = getBuffer();
					inCount = getCount();
					try {
						parse(); 
					} catch (IOException e) { 
						System.err.println("parse error: " + e); 
						e.printStackTrace();
					}
				}
		};
		midiIn.addMidiListener(sysexListener);
	}

	/**
	 * Remove the parser from the MIDI input.
	 * After this method is called, sysex data will no longer be parsed, and
	 * callbacks will no longer be invoked.
	 */
	public void stop() {
		midiIn.removeMidiListener(sysexListener);
	}

	/**
	 * Cancel an ongoing dump operation. This method calls stop(), and
	 * also sets a final status of cancelled.
	 *
	 * @see #stop
	 */
	public void cancel() {
		stop();
		status = 4;
	}

	public void finalize() throws Throwable {
		System.out.println("MidiFileDumpParser.finalize");
		stop();
		super.finalize();
	}

	/**  
	 * Return the status of the parser.
	 * Useful for determination of a dump is in progress.
	 *
	 * @return the current status of the dump
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Return the progress of the parser. This value is in
	 * percent, from 0 to 100, and can be used as input to a
	 * ProgressMonitor, etc. This is an estimate at best, as
	 * it is difficult to tell what data is header data, payload data,
	 * and thus how much is enough to say the transfer is complete.
	 */
	public int getProgress() {
		long len = fileLength;
		// Example: fileLength 1000 with 250 bytes received gives (1 - 0.75) * 100 = 25. Before a
		// header, or with a zero length, the division yields NaN and the cast returns 0.
		return (int) ((1 - ((len - dataBytesReceived) / (double)len)) * 100);
	}

	/**
	 * Return the current amount of bytes received. This value will
	 * increment as the parse progresses, from 0 to <b>getMax()</b>.
	 */
	public int getValue() {
		return (int) dataBytesReceived;
	}

	/**
	 * Return the number of bytes expected. This value will be
	 * known when the file dump header is parsed.
	 */
	public int getMax() {
		return (int) fileLength;
	}

	/**
	 * Parse one complete sysex buffer.
	 */
	private void parse() throws IOException {
		// Only the first inCount bytes of the listener's buffer belong to this message.
		bis = new ByteArrayInputStream(inBuf, 0, inCount);
		reader = new MidiReader(bis);
		// now parse it...
		int i = reader.readUnsignedByte();
		if (i == MidiSysexDefs.kSysexStart) {
			i = reader.readUnsignedByte();
			// 0x7E is the universal non-real-time sysex ID. Messages with any other ID are dropped
			// without a callback. Next come the requester ID and then the sub-ID.
			if (i == MidiSysexDefs.kUnivNRTMfgID) {
				inRequesterID = reader.readUnsignedByte();
				i = reader.readUnsignedByte();
				switch (i) {
					case MidiSysexDefs.kFileDumpByte:
						parseFileDumpCommand();
						break;
					case MidiSysexDefs.kHandshakeCancelByte:
						callback.handleCancel(inRequesterID);
						break;
					case MidiSysexDefs.kHandshakeWaitByte:
						callback.handleWait(inRequesterID);
						break;
					case MidiSysexDefs.kHandshakeEofByte:
						callback.handleEOF(inRequesterID);
						break;
					default:
						System.err.println("unhandled sysex command received: " + i);
						break;
				}
			}
		} else
			throw new IOException("this is not my beautiful sysex status: " + i);
	}
	
	private void parseFileDumpCommand() throws IOException {
		int i = reader.readUnsignedByte();
		switch (i) {
			case MidiSysexDefs.kFileDumpHeaderByte:
				parseHeader();
				break;
			case MidiSysexDefs.kFileDumpDataPacketByte:
				parseDataPacket();
				break;
			default:
				break;
		}
	}
	
	private void parseHeader() throws IOException {
		// Progress and the packet count restart with each header.
		dataBytesReceived = 0;	// reset
		packetNum = 0;
		inSenderID = reader.readUnsignedByte();
		String fileType = reader.readString(4);
		fileLength = reader.readUnsignedInt();
		String fileName = reader.readString();
		callback.handleHeader(inRequesterID, inSenderID, fileType, fileName, fileLength);
	}

	private void parseDataPacket() throws IOException {
		// The checksum is the XOR of every byte from 0x7E through the last encoded data byte. The
		// sub-ID bytes are folded in as constants, with this packet's own ID byte.
		checksum = MidiSysexDefs.kUnivNRTMfgID;
		checksum ^= inRequesterID;
		checksum ^= MidiSysexDefs.kFileDumpByte;
		checksum ^= MidiSysexDefs.kFileDumpDataPacketByte;
		// The local packetNum is the received number, and this.packetNum is the expected one. A
		// mismatch returns before the size check and leaves the expected number unchanged.
		int packetNum = reader.readUnsignedByte();	// read packet number
		checksum ^= packetNum;
		if (packetNum != this.packetNum) {
			callback.handleBadPacketNum(inRequesterID, packetNum, this.packetNum);
			return;
		}
		int nibbleCount = reader.readUnsignedByte();// read packet size
		checksum ^= nibbleCount;
		// The size byte is one less than the count of encoded bytes, so 119 means 120 bytes.
		// inCount must then be 129, because 9 bytes of the message are not data.
		nibbleCount += 1;				// include size byte (will include csum too!)
		int val = inCount - 9;			// total bytes (not nibbles!) remaining will not inc. csum
		if (nibbleCount != val) {
			callback.handleBadPacketSize(inRequesterID, packetNum, nibbleCount, val);
			return;
		}
		int dataLength = 0;
		byte[] workBuf = outBuf;		// fill this directly at this destination
		// Each group is one high-bit byte plus up to 7 data bytes. Example: 120 encoded bytes make
		// 15 groups and 105 decoded bytes. A last group of a single byte makes
		// readAndDenibblizeBytes throw.
		while (nibbleCount > 0) {
			int toRead = nibbleCount < 8 ? nibbleCount : 8; 	// max packet size is 8
			readAndDenibblizeBytes(workBuf, dataLength, toRead);
			nibbleCount -= toRead;
			dataLength += (toRead-1); // 1 byte is header byte of 7 bit chunks
		}
		// read checksum
		int readChecksum = reader.readUnsignedByte();
		if (checksum == readChecksum) {
			dataBytesReceived += dataLength;
			callback.handleDataPacket(inRequesterID, packetNum, outBuf, dataLength);
			// Only a packet with a matching checksum advances the expected number, which wraps
			// from 127 to 0.
			if (++this.packetNum > 0x7F)
				this.packetNum = 0;
		} else
			callback.handleBadChecksum(inRequesterID, packetNum, checksum, readChecksum);
	}
	
	private void readAndDenibblizeBytes(byte[] buf, int offset, int count) throws IOException {
		// max number of bytes per denibblizer is 7. Each denibblizer is
		// preceded by a header byte that represents bit 7 for the 7 
		// data bytes contained in the denibblizer. The byte count argument
		// here is the number of bytes, not nibbles as sent in the packet
		// header.
		if (count < 2 || count > 8)
			throw new IOException("attempt to denibblize invalid number of bytes: " + count);
		int i = 0;
		// Bit 6 of this byte becomes bit 7 of the first data byte, and bit 0 becomes bit 7 of the
		// seventh. Each left shift moves the next bit into the 0x80 position. Example: header 0x40
		// with data 0x12 gives 0x92.
		int b = reader.readUnsignedByte();	// this is the bit 7 header byte
		checksum ^= b;
		count -= 1;
		while (i < count) {
			int val = reader.readUnsignedByte();
			checksum ^= val;
			b <<= 1;
			buf[i+offset] = (byte) (val | (b & 0x80));
			i++;
		}
	}
}	// class MidiFileDumpParser
