/*
 * Requests a file dump from a MIDI device and writes the received payload to a local file. The
 * constructor opens the destination stream, and start() attaches a MidiFileDumpParser whose
 * callback acknowledges the header and each good packet, appends the payload to that stream and
 * counts the bytes. It NAKs bad sizes and checksums and cancels on a wrong packet number. After
 * attaching the parser it sends the dump request. EOF or a cancel from the device sets the final
 * status and calls stop(), which detaches the parser and closes the stream.
 */
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This is the high level mechanism that deploys a file dump receiver.
 * It requests the file dump, and receives it.
 */
public class MidiFileDumpRequester implements Trackable {
	private MidiFileDumpParser parser;
	private int status = 0;
	private boolean receiving = false;
	private MidiInterpreter midiIn;
	private MidiOut midiOut;
	private int senderID;
	private int requesterID;
	private String fileType;
	private String fileName;
	private File fileDest;		// destination for writing the file
	private OutputStream out;
	private int fileLength;
	private int bytesReceived = 0;
	
	private boolean DEBUG = false;

	public MidiFileDumpRequester(MidiInterpreter midiIn, MidiOut midiOut, int requesterID, int senderID,
								 String fileType, String fileName, File fileDest) throws IOException {
		this.midiIn = midiIn;
		this.midiOut = midiOut;
		this.senderID = senderID;
		this.requesterID = requesterID;
		this.fileType = fileType;
		this.fileName = fileName;
		this.fileDest = fileDest;
		// The destination file is opened here, so an IOException surfaces from the constructor,
		// and the stream stays open until stop() runs.
		this.out = new BufferedOutputStream(new FileOutputStream(fileDest), 32000);
		status = 1;
	}

	public void start() {
		parser = new MidiFileDumpParser(midiIn, 
					new MidiFileDumpParserCallback() {
						public void handleStart() {
							if (DEBUG)System.out.println("midi file dump receive start");
							status = 2;
						}

						public void handleHeader(int requesterID, int senderID, String fileType, String fileName, long fileLength) {
							if (DEBUG)System.out.println("handleHeader. requesterID: " // id of MIDI device that requested the dump
												+ requesterID 
												+ " senderID: "	// id of MIDI device that is (or claims to be) sending the file
												+ senderID 
												+ " type: " 
												+ fileType
												+ " name: "
												+ fileName 
												+ " length: " 
												+ fileLength);
							// The header length is narrowed to int and drives getMax() and
							// getProgress().
							MidiFileDumpRequester.this.fileLength = (int) fileLength;
							midiOut.writeACK(senderID, 0);
						}

						public void handleDataPacket(int requesterID, int packetNum, byte[] data, int length) {
							if (DEBUG)System.out.println("handleDataPacket. packetNum: " 
												+ packetNum
												+ " length: " 
												+ length);
							// The ACK goes out before the write, so a failed write reaches the
							// device only through the CANCEL that cancel() sends while receiving
							// is still true.
							midiOut.writeACK(MidiFileDumpRequester.this.senderID, packetNum);
							try {
								out.write(data, 0, length);
							} catch (IOException e) {
								System.err.println(e);
								cancel();
								return;
							}
							// Counted only after a successful write, so it matches what is in the
							// buffered stream.
							bytesReceived += length;
						}

						public void handleBadPacketSize(int requesterID, int packetNum, int size, int expectedSize) {
							System.out.println("bad packet size received. packetNum: "
												+ packetNum
												+ " size was: "
												+ size
												+ " should be: "
												+ expectedSize );
							System.out.println("sending NAK");
							midiOut.writeNAK(senderID, packetNum);
						}

						public void handleBadPacketNum(int requesterID, int packetNum, int expectedNum) {
							System.out.println("bad packet number received. was: "
												+ packetNum
												+ " should be: "
												+ expectedNum);
							cancel();
						}

						public void handleBadChecksum(int requesterID, int packetNum, int checksum, int expectedChecksum) {
							System.out.println("bad checksum received. packetNum: "
												+ packetNum
												+ " cs was: "
												+ checksum
												+ " should be: "
												+ expectedChecksum);
							System.out.println("sending NAK");
							midiOut.writeNAK(senderID, packetNum);
						}

						public void handleEOF(int requesterID) {
							receiving = false;
							// Status 3 marks completion; stop() below flushes and closes the file.
							status = 3;
							System.out.println("EOF received. wrote " + bytesReceived + " bytes");
							// On Macintosh the file type and creator come from the user parameters
							// and are set before stop() closes the stream.
							if (Application.isMacintoshPlatform()) {
								MacFileUtils.setFileTypeAndCreator(fileDest, 
									Application.getInstance().getUserParameters().getMidiFileType(),
									Application.getInstance().getUserParameters().getMidiFileCreator());
							}
							stop();
						}

						public void handleWait(int requesterID) {
							if (DEBUG)System.out.println("Wait received");
						}

						public void handleCancel(int requesterID) {
							MidiFileDumpRequester.this.status = 5;
							MidiFileDumpRequester.this.receiving = false;
							System.out.println("Cancel received");
							stop();
						}
		});		// class MidiFileDumpParserCallback
		// The parser listens before the request is written, so the device's header cannot arrive
		// unheard.
		parser.start();
		midiOut.writeFileDumpRequest(requesterID, senderID, fileType, fileName);
		// Set only after the request is sent, so cancel() sends CANCEL only once a request is
		// outstanding.
		receiving = true;
	}

	public void stop() {
		parser.stop();
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				System.err.println(e);
			}
			// Clearing the stream makes a later stop() skip the close.
			out = null;
		}
	}
	
	public void cancel() {
		if (receiving) {
			System.out.println("sending CANCEL");
			// receiving is cleared right after, so repeated cancel() calls send CANCEL at most
			// once, though each sets status 4.
			midiOut.writeCANCEL(senderID);
			receiving = false;
		}
		status = 4;
		stop();
	}

	public int getStatus() {
		return status;
	}
	
	public int getProgress() {
		long len = fileLength;
		// Example: fileLength 1000 and 250 bytes received give (1 - 750/1000.0) * 100 = 25; before
		// a header both are 0, the division yields NaN, and the int cast gives 0.
		return (int) ((1 - ((len - bytesReceived) / (double)len)) * 100);
	}

	public int getMax() {
		return fileLength;
	}

	public int getValue() {
		return bytesReceived;
	}
}	// class MidiFileDumpRequester
