import java.io.File;
import java.io.IOException;
import java.util.Observable;

/**
 * Handles sending of a file dump to a receiving MIDI device.
 */
class MidiFileDumpSender extends Observable implements Runnable, Trackable {

	// ═══ MIDI Port Attributes ═══

	/**
	 * The MIDI port used to receive input from the file recipient.
	 */
	private MidiInterpreter midiInterp;

	/**
	 * The MIDI port used to transmit the file dump payload.
	 */
	private MidiOut midiOut;

	/**
	 * The System Exclusive ID of the sender of the file dump payload.
	 */
	private int senderID;

	/**
	 * The System Exclusive ID of the intended receiver of the file dump payload.
	 */
	private int receiverID;

	// ═══ File Attributes ═══

	/**
	 * The file that contains the data to be dumped.
	 */
	private File file;

	/**
	 * The byte offset within the file at which the data to be dumped begin.
	 */
	private int payloadOffset;

	/**
	 * The number of bytes of data to be dumped.
	 */
	private int payloadLength;

	/**
	 * The file type string included in the header of the file dump.
	 */
	String fileTypeField;

	/**
	 * The file name string included in the header of the file dump.
	 */
	String fileNameField;

	// ═══ File Transmission Functional Attributes ═══

	/**
	 * Used to break the data into discrete packets at the appropriate time during transmission.
	 */
	private FileDumpPacketGenerator packetGenerator;

	/**
	 * Receives and evaluates incoming MIDI messages from the file recipient during
	 * the transfer as part of the incremental negotiation protocol.
	 */
	private DumperSysExListener dumpListener = new DumperSysExListener();

	/**
	 * The Thread object that runs this class's run() method during transmission.
	 */
	private Thread thread;

	/**
	 * The flag that controls the execution of the run() method's Thread.
	 */
	private volatile boolean runFlag = true;			// controls operation of Thread

	/**
	 * Should debugging information be written to the console?
	 */
	private final boolean DEBUG = false;

	/**
	 * The object that is used by the MIDI sysex listener to store sysex messages
	 * from the incoming MIDI data feed that contain IDs used in the transmission
	 * agreement between sender and receiver.
	 */
	protected Depository depository = new Depository();

	/**
	 * The status of the transfer.
	 */
	private int trackedStatus;

	/**
	 * The result code from the transfer.
	 */
	private int dumpError;

	public static final int kNoError = 0;
	public static final int kUserCancelled = 1;
	public static final int kUnspecifiedErr = -1;
	public static final int kTimeout = -2;
	public static final int kWrongPacket = -3;
	public static final int kCancelReceived = -4;
	public static final int kExceededRetries = -5;
	public static final int kFileOpenError = -6;
	public static final int kInterrupted = -7;
	public static final int kThreadStopped = -8;

	/**
	 * Internal results of verifyHandshake, separate from the result codes above that getResult()
	 * returns.
	 */
	private static final int ACK = 0;
	private static final int NAK = 1;
	private static final int CANCEL = 2;
	private static final int WAIT = 3;
	private static final int WRONG_PACKET = 4;
	private static final int NOT_HANDSHAKE = 5;
	private static final int EMPTY_PACKET = 6;
	private static final int UNKNOWN = 7;

	/**
	 * The constructor.
	 *
	 * @param file The file to send.
	 * @param fileTypeField A String containing the file type data that will go in the file header.
	 * @param fileNameField A String containing the file name that will go in the file header.
	 * @param payloadOffset The offset within the file at which we will start sending data.
	 * @param payloadLength The length, starting at payloadOffset, that will be sent.
	 * @param midiInterp The object that receives MIDI in on the port that connects to the receiving MIDI device.
	 * @param midiOut The object that receives MIDI out on the port that connects to the receiving MIDI device.
	 * @param senderID The System Exclusive ID of the transmitter of this file.
	 * @param receiverID The System Exclusive ID of the receiver of this file transmission.
	 */
	MidiFileDumpSender(File file, String fileTypeField, String fileNameField,
						int payloadOffset, int payloadLength,
						MidiInterpreter midiInterp, MidiOut midiOut,
						int senderID, int receiverID) {
		this.file = file;
		this.fileTypeField = fileTypeField;
		this.fileNameField = fileNameField;
		this.payloadOffset = payloadOffset;
		this.payloadLength = payloadLength;
		this.midiInterp = midiInterp;
		this.midiOut = midiOut;
		this.senderID = senderID;
		this.receiverID = receiverID;	
		dumpError = kNoError;
		trackedStatus = 1;
	}															


	/**
	 * Prepare the packets and start the transmission thread.
	 */
	public void start() {		
		try {
			packetGenerator = new FileDumpPacketGenerator(file, fileTypeField, fileNameField, 
														  payloadOffset, payloadLength, 
														  128,
														  (byte) senderID, (byte) receiverID);
		} 
		catch(IOException e) {
			System.err.println(e.getMessage());										
			dumpError = kFileOpenError;
			trackedStatus = 5;
			return;
		}
		// The listener is attached now but drops messages until run() sets online.
		midiInterp.addMidiListener(dumpListener);
		thread = new Thread(this, "File Send Thread");
		thread.setPriority(Thread.MAX_PRIORITY - 1);
		thread.setDaemon(true);	// we don't want this thread to hold up Java VM from exiting
		thread.start();	
	}


	/**
	 * Remove the listener and stop the transmission thread.
	 */
	public void stop() {									
		// Release MIDI port.
		midiInterp.removeMidiListener(dumpListener);

		// Drains messages left in the depository so none is read as a reply later.
		while (depository.isFull())
			depository.empty();
		
		// Stop run() Thread.
		runFlag = false;							
		// interrupt() wakes a thread blocked in depository.Get, and send() turns that into
		// kInterrupted. join() then waits for run() to end, so stop() must not be called on the
		// send thread itself, where join would never return. No thread runs when start() could
		// not open the file.
		if (thread == null)
			return;
		thread.interrupt();
		try {
			thread.join();
		} catch (InterruptedException e) {}
	}

	/**
	 * Cancel a dump operation. Note that stop() is also called, so usually callers
	 * of stop() should call cancel() to stop a dump instead.
	 */
	public void cancel() {
		// CANCEL is sent only while run() is transmitting.
		if (trackedStatus == 2) {
			System.out.println("sending CANCEL");
			midiOut.writeCANCEL(receiverID);
		}
		stop();
	}

	/** 
	 * Code to indicate that we are beginning a progress operation
	 */
	private void startProgress () {
		setChanged ();
		notifyObservers ();
	}
		
	/**
	 * Code to indicate that we are updating progress of an operation
	 */	
	private void updateProgress () {
		setChanged ();
		notifyObservers ();
	}
		
	/**
	 * Code to indicate that we are ending progress an operation
	 */	
	private void endProgress () {
		setChanged ();
		notifyObservers ();
	}
		
	/**
	 * Get the total amount of progress currently.
	 * 
	 * @return The current progress.
	 */
	public int getProgress() {
		return packetGenerator.getProgress();
	}

	public int getValue() {
		return packetGenerator.getPayloadSize() - packetGenerator.getBytesRemaining();
	}

	public int getMax() {
		return packetGenerator.getPayloadSize();
	}
	
	public int getResult() {
		return dumpError;
	}

	public int getStatus() {					
		return trackedStatus;
	}

	/**
	 * Transmits the file data to the receiver.
	 * This method encapsulates a Thread's body, with loop to transmit, receive handshake, and repeat
	 * until all packets have been sent/acknowledged or thread has been stopped.
	 */												
	public void run() {	
		startProgress();										// Begin Progress										
		trackedStatus = 2;				

		try {
			packetGenerator.Header();
			// Set before the header goes out, so a reply to the header is not dropped.
			dumpListener.online = true; // ready to receive handshakes
			System.out.println("sending file dump header");
			// The header goes through send(), so data packets start only after it is acknowledged.
			send(packetGenerator.CurrentItem()); 					// Send Header and get HandShake before continuing.
			updateProgress();
			packetGenerator.Next();
			System.out.println("sending file dump packets");
			while (!packetGenerator.IsDone()) {			// Loop to continue sending until all the data is sent
				// A stop between packets ends with kThreadStopped and status 4. A stop during a
				// handshake wait surfaces from send() as kUserCancelled or kInterrupted, both of
				// which give status 5.
				if (runFlag)
					send(packetGenerator.CurrentItem());	
				else throw new MidiSendException(this, kThreadStopped, "Dump Thread was stopped.");

				updateProgress();
				if (packetGenerator.getCurrentPacketNumber() == 127)
					System.gc();
				packetGenerator.Next();
			}
			System.out.println("sending file dump EOF");
			packetGenerator.EOF();
			// The EOF is written once, without waiting for a handshake.
			write(packetGenerator.CurrentItem());
			
			dumpError = kNoError;									// On sucessful completion
			trackedStatus = 3;
		} catch (MidiSendException e) {
			dumpError = e.getCode();
			trackedStatus = (dumpError == kThreadStopped) ? 4 : 5;
		} catch (Exception e) {
			// Any other exception ends the transfer as failed.
			System.err.println("unexpected exception in MidiFileDumpSender.run: " + e);
			e.printStackTrace();
			dumpError = kUnspecifiedErr;
			trackedStatus = 5;
		}

		// Runs on every path out of the try, so the listener is removed even when stop() is never
		// called.
		midiInterp.removeMidiListener(dumpListener);
		while (depository.isFull())
			depository.empty();
		System.out.println("dumper exiting");

		endProgress();
	}																		
	
	//----------------------------------------------------------------------------------
	//--- HANDSHAKE FOR SENT ITEM
	//----------------------------------------------------------------------------------
	/**
	 * Transmits the packet to the receiver, but continues retransmitting if necessary.
	 */
	private void send(MidiPacket packet) throws MidiSendException {							                   				   	
		int handshakeResult;													
		long maximumWaitTime = 10000;							// 10 second timeout
		// Counts NAKs for this packet. Three resends are allowed, so the packet is sent at most
		// four times and the fourth NAK fails.
		int maxResend = 3;										// Attempt to resend item 3 times when er happens
		int resendCount = 0;									// When setting item is sent increment
		boolean wait = false;									// Skipped wait cycle?
				    	
		long timeout = maximumWaitTime;							
					
		outer:
		while (true) {

			write(packet);										// Transmit packet before waiting for handshake		
			// Each transmission restarts the deadline with the full wait.
			timeout = maximumWaitTime;
			long goal = System.currentTimeMillis() + timeout;
			while (true) {
				if (!runFlag) {
					throw new MidiSendException(this, kUserCancelled, "Transmission was cancelled.");
				}
					
				MidiSysexPacket receivedPacket = null;
				try {
					receivedPacket = (MidiSysexPacket) depository.Get(timeout);	// Wait here for new sysex packet in depository					
				} catch (InterruptedException e) {
					throw new MidiSendException(this, kInterrupted, "Transmission was interrupted.");
				}
						
				// Watch for issues, this condition could go many different ways.
				handshakeResult = verifyHandshake(packet, receivedPacket);
				switch (handshakeResult) {
									
					case ACK:		// Correct! Continue sending.
						return; 				
						
					case NAK:		// Receiving side had error with last block - Resend.
						System.out.println("File Dump NAK received on packet " + receivedPacket.cData[4]);
						if (resendCount < maxResend) {
							resendCount++;
							System.out.println("resending... (" + resendCount + ")");
							continue outer;	// resend the packet
						} else {
							throw new MidiSendException(this, kExceededRetries, "Exceeded maximmum send retries in File Dump.");								
						}
						
					case CANCEL:	// Other side canceled interchange
						System.out.println("File Dump Cancel received on packet " + receivedPacket.cData[4]);
						throw new MidiSendException(this, kCancelReceived, "A File Dump Cancel message was received from the target.");
						
					case WRONG_PACKET:							// Wrong Packet on Handshake
						System.err.println("wrong packet number received in File Dump." );
						throw new MidiSendException(this, kWrongPacket, "Incorrect packet number received in File Dump handshake.");
						
					case WAIT:		// Receiver buffer full; hold off on handshake for the time.
						// After a WAIT, empty reads no longer time out for this packet. Only a
						// reply, runFlag or an interrupt ends the wait.
						wait = true;
						break;
					
					case NOT_HANDSHAKE: // Corrupt handshake received; adjust timeout and check time...
						/* Verify timeout period */																					
						long now = System.currentTimeMillis();
						// Example: with 10000 ms and junk arriving after 4000 ms, the next read
						// waits the remaining 6000 ms. At or past the deadline it fails with
						// kTimeout.
						if (now < goal) { 
							timeout = goal - now;
							break; // wait again for the remaining time
						} else	{
							throw new MidiSendException(this, kTimeout, "A timeout occurred while waiting for File Dump handshake.");
						}

					case EMPTY_PACKET:							// Empty packet over the timeout period.
						if (wait) {
							System.out.println("still waiting...");
							break;
						} else {
							throw new MidiSendException (this, kTimeout, "A timeout occurred while waiting for acknowledgment of a packet transfer.");
						}
						
					default:
						throw new MidiSendException(this, kUnspecifiedErr, "File Dump handshake error: " + handshakeResult);
				}
					
			} // inner cycle
		} // outer cycle
	}																							

	private void write(MidiPacket packet) {
		// writes the real data
		midiOut.write(packet.cData, packet.cLength);
	}
	
	// Returns one of the above constants based on the content of the
	// Handshake packet:
	//  Note:	PacketNumber starts with 0! 
	/**
	 * Evaluates the received packet against the packet that was sent and
	 * returns the handshake result.
	 */																					
	private int verifyHandshake(MidiPacket sentPacket, MidiSysexPacket receivedPacket) {

		if ((receivedPacket == null) || (receivedPacket.cData.length == 0))
			return EMPTY_PACKET;
												
		if (receivedPacket.IsHandshake()) {
			// A handshake is laid out as F0 7E id type packet, so the type is at index 3 and the
			// packet number at 4. In a sent data packet, F0 7E id 07 02 packet, the number is at
			// index 5.
			byte type = receivedPacket.cData[3];				// determine type
			switch (type) {
				case MidiSysexDefs.kHandshakeWaitByte:
					return WAIT;								// File Dump Wait 
				case MidiSysexDefs.kHandshakeCancelByte:
					return CANCEL;								// File Dump Cancel 
				default:
					// before continuing, check packet number; if there's a mismatch, then throw error								
					if (!isHeaderPacket(sentPacket)) {	// we need to ignore header packet...
						byte packetNumberRevieved = receivedPacket.cData[4];
						byte packetNumberSent = sentPacket.cData[5];
						if (packetNumberRevieved != packetNumberSent) {
							System.err.println("wrong packet number in handshake. type: " + type + " was: " + packetNumberRevieved + " should be: " + packetNumberSent);
							return WRONG_PACKET;
						}
					}
					switch (type) {
						case MidiSysexDefs.kHandshakeNakByte:
							return NAK;							// File Dump Nack
						case MidiSysexDefs.kHandshakeAckByte:
							return ACK;							// File Dump Acknowledge
						default:
							break;
					}
					break;
				}
		} // if Not Handshake
			
		return NOT_HANDSHAKE; // unkown message received.
	}																								


	/**
	 * Determine if the given MidiPacket is a file dump header (as opposed to
	 * a data packet).
	 *
	 * @param packet The MidiPacket to consider.
	 */
	private boolean isHeaderPacket(MidiPacket packet) {
		// Index 4 of a sent packet is the sub-ID that the parser reads as 1 for a header and 2 for
		// data.
		return packet.cData[4] == MidiSysexDefs.kFileDumpHeaderByte;
	}

	//----------------------------------------------------------------------------------
	// INNER CLASS - DUMPER SYSEX LISTENER
	//----------------------------------------------------------------------------------
	/**
	 * This is a simple listener for incoming handshake packets that simply stores any incoming sysex
     * messages to the handshake monitoring depository.
	 */
	class DumperSysExListener extends MidiSysExAdapter {
		boolean online = false;

		/**
		 * synchronized serializes completed messages. Each one is wrapped in a MidiSysexPacket of
		 * getCount() bytes and queued for send().
		 */
		public synchronized void midiSysExComplete () {
			if (!online) return;
			MidiSysexPacket sex = new MidiSysexPacket(getBuffer(), getCount(), true);
			try {
				depository.Put(sex);
			} catch (InterruptedException e) {
				System.err.println(e);
				e.printStackTrace();
			}
		}	// midiSysExComplete()
	}	// class DumperSysExListener


	//----------------------------------------------------------------------------------
	// INNER CLASS: MIDI SEND EXCEPTION
	//----------------------------------------------------------------------------------
	/**
	 * This class defines an exception that may occur during MIDI file dump.
	 */
	static class MidiSendException extends CodedException {

		private final MidiFileDumpSender sender;

		public MidiSendException(MidiFileDumpSender sender, int code, String message) {
			super(code, message);
			this.sender = sender;
		}

	} // Inner Class MidiSendException
	
}	// class MidiFileDumpSender
