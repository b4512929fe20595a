import java.io.IOException;

public class MidiIn extends MidiPort
{
	/**
	 * Shared by every MidiIn. The first port constructed becomes the lock and later ones keep it,
	 * so a reader waiting on it is still woken by any port's cancel or ReceivedInput.
	 */
	static Object lock;
	
	private DebugOutputStream debugStream;
	String logFilename = Application.getProperty("debug.log.midiIn.name");		// loads property value from the Application object
	
	MidiInterpreter midiInterp;
	
	boolean cancelBlockingRead = false;
	
	boolean useJNIPort = MidiSystem.useJNITransport();
	boolean jniPortConstructed = false;
	
	public MidiIn() throws MidiException
	{
		debugStream = new DebugOutputStream( logFilename );
		
		if ( useJNIPort ) {	
			short err = JniConstruct();
			if ( err != MidiError.kNoErr.ord ) {
				debugStream.close();
				throw new MidiException("Unable to construct native MidiIn port. err: "+err);
			}
			jniPortConstructed = true;
		} else {
			System.out.println("constructing non-JNI MidiIn port");
		}
		// This is assigned only after native construction succeeds, so a failed constructor leaves
		// the lock unset.
		if (lock == null)
			lock = this;	// initialize the object that will be locked on
	}
	
	public void Open(short deviceid) throws MidiException
	{							
		if ( open ) {
			System.err.println("attempt to open MidiIn connection while already open");
			return;
		}

		if ( useJNIPort && jniPortConstructed ) {
			short err = JniOpen(deviceid);
			if (err != MidiError.kNoErr.ord)
				throw new MidiException("error attempting to open the native MIDI input device "+deviceid+": "+err);
		} else {
			System.out.println("opening non-JNI MidiIn port");
		}
		open = true;
		if ( Application.isWindowsPlatform() ) {
			// notify the MidiSystem things have changed
			MidiSystem.distributeStatusChange( new MidiSystemStatus( 6 ) );
		}
	}
	public void Close() throws MidiException
	{
		if ( open  == false ) {
			System.err.println("attempt to close MidiIn connection when no connection is currently open");
			return;
		}
		
		if ( useJNIPort && jniPortConstructed ) {
			short err = JniClose();
			if ( err != MidiError.kNoErr.ord ) 
				throw new MidiException("Error attempting to close native MidiIn device: "+err);
		} else {
			System.out.println("closing non-JNI MidiIn port");
		}
		open = false;
		
		if ( Application.isWindowsPlatform() ) {
			// notify the MidiSystem things have changed
			MidiSystem.distributeStatusChange( new MidiSystemStatus( 6 ) );
		}
	}
	/**
	 * Closes before destructing the native port, and only logs errors. Afterwards
	 * jniPortConstructed is false, so the query methods fall back to their non-native results.
	 */
	public void Destruct()
	{
		if ( open == true ) {
			// we're forced to be polite here and close an open connection 
			try { Close(); } catch (MidiException e) {
				System.err.println("error destructing MidiIn port");
			}
		}
		if ( useJNIPort && jniPortConstructed ) {
			short err = JniDestruct();	// maybe we should handle errors here better
			if ( err != MidiError.kNoErr.ord )
				System.err.println("error attempting to destruct native MidiIn port: "+err);
			jniPortConstructed = false;
		} else {
			System.out.println("destructing non-JNI MidiIn port");
		}
		debugStream.close();
	}
	
	public void setMidiInterpreter( MidiInterpreter mInterp )
	{
		midiInterp = mInterp;
	}
	
	public MidiInterpreter getMidiInterpreter()
	{
		return midiInterp;
	}
	
	public MidiDeviceInfo getInfo()
	{
		MidiDeviceInfo info = new MidiDeviceInfo();
		MidiError err = GetDeviceInfo(GetDeviceID(), info);
		if (err.isError()) {
			info.reset();
		}
		return info;
	}
	
	/**  
	 * @return MidiError from GetDeviceInfo
	 */
	public MidiError GetInfo(MidiDeviceInfo info)
	{
		MidiError err = GetDeviceInfo(GetDeviceID(), info);
		if (err.isError()) {
			info.reset();
		}	
		return err;
	}
	
	/**
	 * @return @see #JniPortType()
	 */
	public int GetPortType() // can we move this into MidiPort?
	{
		if ( useJNIPort && jniPortConstructed ) {
			return JniPortType();
		} else {
			return TYPE_INPUT;
		}
	}
	
	/**
	 * @return @see #JniGetDeviceID()
	 */
	public int getDeviceID()
	{
		return GetDeviceID();
	}
	
	/**
	 * @return @see #JniGetDeviceID()
	 */
	public short GetDeviceID()
	{
		if ( useJNIPort && jniPortConstructed ) {
			return JniGetDeviceID();
		} else {
			return INVALID_ID;
		}
	}
	
	/**
	 * same as JniGetDeviceInfo, but returns a populated object
	 * @param source_id
	 * @return MidiDeviceInfo object
	 */
	public MidiDeviceInfo getDeviceInfo(int source_id)
	{
		MidiDeviceInfo info = new MidiDeviceInfo();
		if ( useJNIPort && jniPortConstructed ) {
			// The cast keeps the low 16 bits, so an id of 65537 is queried as 1.
			int ret = JniGetDeviceInfo( (short) source_id , info);
			if ( ret != 0 ) {	// If any error occurred, return an empty, uninitialized MidiDeviceInfo object
				info.reset();
			}
		}
		return info;
	}
	
	/**
	 * @return @see #JniGetDeviceInfo(short, MidiDeviceInfo)
	 */
	public MidiError GetDeviceInfo(short deviceId, MidiDeviceInfo info)
	{
		if ( useJNIPort && jniPortConstructed ) {
			return MidiError.lookup(JniGetDeviceInfo(deviceId, info));
		} else {
			return MidiError.kNativePortNotConstructedErr;
		}
	}

	/**
	 * @return @see #JniDeviceCount()
	 */
	public int GetDeviceCount()
	{
		if ( useJNIPort && jniPortConstructed ) {
			return JniDeviceCount();
		} else {
			return 0;
		}
	}
	
	/**
	 * @return @see #JniGetDeviceIDList(short[])
	 */
	public MidiError GetDeviceIDList(short[] list)
	{
		if ( useJNIPort && jniPortConstructed ) {
			return MidiError.lookup(JniGetDeviceIDList(list));
		} else {
			return MidiError.kNativePortNotConstructedErr;
		}
	}
	
	/**
	 * returns the number of bytes waiting to be read from this 
	 * midi in port.  This call isn't blocking, and it returns
	 * zero if the native port isn't constructed.
	 * @return @see #JniBytesAvailable()
	 */
	public int BytesAvailable()
	{
		if ( useJNIPort && jniPortConstructed ) {
			return JniBytesAvailable();
		} else {
			return 0;
		}
	}

	/**
	 * lock is null until the first MidiIn is constructed, so this must not be called before then.
	 * notifyAll wakes every waiting reader so each can re-check BytesAvailable.
	 */
	public static void ReceivedInput()		// this gets called when a midi device has data to be read
	{
		synchronized( lock ) {
			lock.notifyAll();
		}
	}
	
    static byte[] trashBuffer;

    /**
     * The second argument to Read is a timeout in milliseconds, not a length. The loop stops on
     * the first pass that returns no bytes, so clearing always ends with one wait of up to about a
     * second. A cancelled read ends it early by exception.
     */
    public void clear()
    {
		System.out.println("MidiIn.clear");
		if (trashBuffer == null) {
		    trashBuffer = new byte[1024];
		}
		try {
		    // discard pending input until a read times out empty
		    while (Read(trashBuffer, 1024) > 0);
		}
		catch (MidiException me) {
		    me.printStackTrace();
		}
    }
	/**
	 * reads the MIDI bytes waiting on this MidiIn port
	 * WITH BLOCKING
	 * @param stream byte[] to store the MIDI bytes read
	 * @return number of bytes actually read
	 *
	 * !!! WARNING !!! Blocks the Thread until data is available
	 * !!! WARNING !!! or the blocking read is cancelled.
	 */
	public int read(byte[] stream) throws IOException
	{
		// The MidiException's message and cause are not carried into the IOException.
		try {
			return Read(stream);
		} catch (MidiException e) {
			throw new IOException("exception in MidiIn.read");
		}
	}
	
    /* make the JNI call to read MIDI data */
	public int _read(byte[] buf, int len)
	{
		int read;
		if ( useJNIPort && jniPortConstructed ) {
			read = JniRead(buf, len);
		} else {
			read = 0;
		}
		return read;
	}
	
	/**
	 * Waits at most timeOut milliseconds for input, then reads whether or not data arrived. A
	 * timeOut of zero or less skips waiting entirely.
	 */
	public int Read(byte[] stream, int timeOut) throws MidiException
	{
		int read = 0;
		synchronized( lock ) {
		    
			int remainingTimeOut = timeOut;
			long endTime = System.currentTimeMillis() + timeOut;
			
			// Cancellation is checked only while waiting, so a pending cancel does not stop a read
			// when bytes are already available.
			while ( BytesAvailable() == 0  && remainingTimeOut > 0 ) {

				if ( cancelBlockingRead == true ) {
					throw new MidiException("Blocking read Cancelled");
				}
				
				try {
					// wait releases the lock, which lets ReceivedInput and CancelBlockingRead get
					// in. Interrupts are ignored and the loop re-checks.
					lock.wait (remainingTimeOut);
				} catch ( InterruptedException e ) {
				
				}
			    // Recomputed from the fixed end time so wakeups for other reasons don't extend the
			    // total. With timeOut 1000 and a wakeup after 300 ms, about 700 remain.
			    remainingTimeOut = (int)( endTime - System.currentTimeMillis() );
			}
			
			// Reads up to the whole array, not just the count BytesAvailable reported.
			read = _read(stream, stream.length);	// makes the call that reads from the midi in port
						
			// Logging failures are swallowed so they cannot lose bytes already read.
			try {
				debugStream.write(stream, 0, read);	// writes to this thread's debug log
			}
			catch (Exception e) {
			
			}
			
			// wake any threads waiting on the lock
			lock.notifyAll();
		}
		return read;
	}
	
	/**
	 * reads the MIDI bytes waiting on this MidiIn port
	 * WITH BLOCKING
	 * @param stream byte[] to store MIDI bytes read
	 * @return number of bytes actually read
	 *
	 * !!! WARNING !!! Blocks the Thread until data is available
	 * !!! WARNING !!! or the blocking read is cancelled.
	 */
	public int Read(byte[] stream) throws MidiException
	{
		// Waits with no time limit; only input or CancelBlockingRead ends the wait. Without a
		// native port BytesAvailable stays 0, so only a cancel gets out.
		int read = 0;
		
		synchronized( lock ) {
		
			while ( BytesAvailable() == 0 ) {
				
				if ( cancelBlockingRead == true ) {
					System.out.println("cancelling Blocking Read in MidiIn.Read...");
					throw new MidiException("Blocking read Cancelled in MidiIn.read");
				}
				
				try {
					lock.wait();
				} catch ( InterruptedException e ) {
				
				}
			}
						
			read = _read(stream, stream.length);	// makes the call that reads from the midi in port
						
			try {
				debugStream.write(stream, 0, read);	// writes to this thread's debug log
			}
			catch (Exception e) {
			
			}
			
			// wake any threads waiting on the lock
			lock.notifyAll();
		}
		return read;
	}

	/**
	 * Set and notified under the lock. A reader checks the flag and calls wait while holding it,
	 * so the notify cannot slip in between. The flag is never cleared in this class, so every
	 * later read that has to wait throws.
	 */
	public void CancelBlockingRead()
	{
	    synchronized( lock ) {
			cancelBlockingRead = true;
			lock.notifyAll();
		}
	}
	
	protected void finalize()
	    throws Throwable
	{
	    System.out.println("MidiIn.finalize");
	    super.finalize();
	}
	
	protected native short JniConstruct();
	protected native short JniDestruct();
	protected native short JniOpen(short portNumber);
	protected native short JniClose();
	protected native int	JniPortType();
	protected native short	JniGetDeviceID();							// device being referenced
	protected native int	JniDeviceCount();							// number of attached devices
	protected native short	JniGetDeviceInfo(short id, MidiDeviceInfo info);
	protected native short	JniGetDeviceIDList(short[] idList);
	
	protected native int JniBytesAvailable();
	protected native int JniRead(byte[] stream, int len);
	
} // end class MidiIn
