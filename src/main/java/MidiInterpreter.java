import java.io.OutputStream;

/**
 * MidiInterpreter is the class that interprets low level 
 * MIDI data and calls back the registered MIDI listeners.
 *
 * Operation:
 * ==========
 * You're able to write a MIDI listener by giving the 
 * interpreter whatever implementation you want of 
 * MidiListener and getting called back.  This class 
 * allows you to define a callback method for each aspect
 * of MIDI data, and the interpreter deals with understanding
 * it, so that way you don't have too.
 */
public class MidiInterpreter implements Runnable 
{
	private Thread thread;
	private volatile boolean runFlag = false;

	/**
	 * States for the MIDI parser.
	 * MidiInterpreter blows up incoming MIDI data into higher level 
	 * MIDI possible states.
	 */
	/*                             Status commands: */
	public final byte kEmuID	        =	0x18;
	public final byte kUniversalSysx	=	0x7e;
	public final byte kUniversalRsysx	=	0x7f;
	public final byte kUniversalAllcall	=	0x7f;

	/**
	 * These values are case labels in callStateFunction. A status byte sets the state to
	 * kWaiting1st plus an offset, and the matching second-data-byte state sits 15 higher, so
	 * kWaiting2nd is kWaiting1st + 15. kSysx must equal the case that calls mSysx.
	 */
	public final int   kIdle		    =	0;          // Waiting for a status byte.
	public final int   kWaiting1st    	=	11;         // Wait for data bytes, etc.
	public final int   kWaiting2nd     	=	26;
	public final int   kSysxID         	=	41;
	public final int   kInsysx         	=	42;
	public final int   kInusysx        	=	43;
	public final int   kEOX	        	=	2;          // Received message complete: accept new status.
	public final int   kDeviceID       	=	44;
	public final int   kSysx	    	=	33;

	protected int        cState;                  // parser state
	protected int        cMessage;                // last data byte received
	protected int        cChannel;                // MIDI channel number processed.
	protected int        cNote;                   // data field 1 of channel messages.
	protected boolean    cPendingEOXFlag;         // a SysEx is open and waits for its end

	private MidiIn midiIn = null;

	private MidiChannelListener midiChannelListener = null;
	private MidiSysCommonListener midiSysCommonListener = null;
	private MidiSysExListener midiSysExListener = null;
	private MidiSysRealtimeListener midiSysRealtimeListener = null;

	/** 
	 * Interpreting Input, readCache:
	 * ==============================
	 * readCache is a buffer that stores midi data read in from the MidiIn 
	 * stream.  It isn't synchronized, so only this MidiInterpreter should
	 * access the MidiIn.
	 *
	 * We read all the available data into this buffer and hand it
	 * to the parser one byte at a time.
	 */

	OutputStream lowLevelListener;

	private final int		readCacheMaxSize	= 4096; /* size of cache */

	private int readCacheFillSize = 0;	/* number of valid bytes in readCache */

	/**
	 * Filled and drained only on the interpreter thread through getNextMidiByte. A MidiIn read
	 * fills at most its length, 4096 bytes.
	 */
	private byte[]	readCache	= new byte[ readCacheMaxSize ];	/* memory space */

	private int	readCacheIndex	= 0;				// determines the current offset

	/**
	 * MidiInterpreter Constructor.
	 * Passes the input stream that we're interpreting for.
	 * @param midiInput	stream to access to read incoming MIDI from.
	 */
	public MidiInterpreter( MidiIn midiInput )
	{
		if ( midiInput == null )
			throw new NullPointerException("input stream reference cannot be null");
			
		this.midiIn = midiInput;
		// Data before the first status byte is reported as unexpected.
		cState = kIdle;
		cMessage = 0;
		cChannel = 0;
		cNote = 0;
		cPendingEOXFlag = false;
	}

	public MidiIn getMidiIn()
	{
		return midiIn;
	}

	/**
	 * runFlag is set before the thread starts so the loop in run sees it true. The thread is a
	 * daemon, so a running interpreter won't keep the JVM alive.
	 */
	public void start()
	{
		if ( runFlag ) {
			System.err.println("attempted to start MidiInterpreter when already running.");
			return;
		}
		thread = new Thread (this, "MidiInterpreter Thread");
		thread.setPriority ( Thread.MAX_PRIORITY - 1 );
		thread.setDaemon(true);
		runFlag = true;
		thread.start();
	}

	/**
	 * runFlag is cleared before cancelling, so when the cancelled read throws, the loop in run
	 * sees false and exits, and join waits for that. Calling stop from the interpreter thread
	 * itself would make it wait on itself forever.
	 */
	public void stop()
	{
		if ( runFlag == false ) {
			System.err.println("attempted to stop MidiInterpreter when not running.");
			return;
		}
		runFlag = false;

		midiIn.CancelBlockingRead();

		try {
			thread.join();
		} catch ( InterruptedException e ) {
			System.err.println("thread killed while waiting for MidiInterpreter thread to die");
			e.printStackTrace();
		}
	}

	public void run()
	{
		System.out.println("MidiInterpreter.run");
		// Exceptions, including a cancelled read, are logged and the loop goes on. Only runFlag
		// ends it.
		while ( runFlag == true ) {
			try {
				Process();
			} catch ( MidiException e ) {
				System.out.println("MidiException caught: " + e.getMessage() );
			} catch ( Exception e ) {
				// something happened
				System.err.println("Exception caught: "+e.getMessage() );
				e.printStackTrace();
			}
		}
		System.out.println("MidiInterpreter.run exiting.");
	}

	public void addLowLevelListener(OutputStream midiOutputStream)
	{
		lowLevelListener = midiOutputStream;
	}
	
	/**
	 * Reads in and parses MIDI data.
	 * "Pumps" MIDI data from the MidiIn port, and causes the 
	 * appropriate function to be called.
	 */
	public void Process() throws MidiException 
	{
		// Example: status 0x93 arrives as -109 and becomes 147, giving offset 1 and channel 3, so
		// the state becomes 12. Data 60 moves to state 27 with cNote 60. Data 100 then calls
		// midiNoteOn(3, 60, 100) and returns to 12, so further pairs without a new status are read
		// as note-ons too.
		int i = getNextMidiByte();

		/* 
		 * MIDI bytes <128-255> are Status bytes <0x80-0xff>.
		 * In Java, they're signed, so status bytes come in negative,
		 * while data bytes are <0-127> or <0x00-0x7f>.
		 *
		 * Hardware realtime messages are in the 0xf8-0xff range
		 */
		if ( i < 0 ) // status byte
		{ 
			i = i + 256; // make the byte not signed.
			int u = ( i >> 4 ) & 7;
				// (0 to 7)   // mask bits (3)[0-2] with &7

			if ( i >= 0xf0 )	// don't trash channel.
				u += i & 15; // system messages: 7-22
			else				// make sure we get proper MIDI channels 
				cChannel = i & 15;
			// 0xF6 to 0xFF map straight to cases 1 to 10. The realtime ones, 0xF8 and up, leave
			// cState alone so they can arrive in the middle of another message. 0xF6 first closes
			// an open SysEx.
			if ( i >= 0xf6 ) 
			{
				/*
				 * Tune request, end of SysEx and realtime messages.
				 */
				if ( i == 0xf6 && cPendingEOXFlag )
					callStateFunction( kEOX );
				callStateFunction( i - 0xf5 );
			} 
			else 
			{	
				// Any other status closes an open SysEx first, so SysEx listeners get an end even
				// without 0xF7.
				if ( cPendingEOXFlag ) 
					callStateFunction( kEOX );
				// 0xF0 is acted on at once to start the SysEx; every other status waits for its
				// first data byte.
				if ( i == 0xf0 ) 
					callStateFunction( kWaiting1st + u );
				else 
					cState = kWaiting1st + u;
			}
		}
		else // data byte
		{	
			// The byte goes to whatever state the last status left. In kIdle it is reported as
			// unexpected data.
			cMessage = i;
			callStateFunction( cState );
		}
	}

	/**
	 * Refills only when every cached byte is used. midiIn.Read blocks until input or a cancel, and
	 * a cancel's MidiException passes through with the cache indexes unchanged.
	 */
	protected byte getNextMidiByte() throws MidiException
	{
		if ( readCacheIndex >= readCacheFillSize ) {
			/* buffer is empty */
			readCacheFillSize = midiIn.Read(readCache);
				// we're blocking here.
				// we will get some data, but wait until we do
			readCacheIndex = 0;
		}
		// The byte is returned signed; Process relies on the sign to tell status from data.
		return readCache[readCacheIndex++];
	}

	/* Accepts an implemetation of any one of the MIDI listeners and installs it into
		MidiInterpreter. This will be responsible for propagating data up to this
		installed listener. */

	/**
	 * Adds a particular listener for MIDi input events.
	 * To receive input event notification, listeners must be registered. Such registrations
	 * indicate that the listener is to receive notification.
	 * @param listener	listener for MIDI events
	 */
	public void addListener(MidiListener listener)
	{ 
		addMidiListener (listener); 
	}
	
	/**
	 * MidiAdapter is tested first so an adapter joins all four listener chains. Any other listener
	 * joins only the first interface it matches in this order. Unsupported types throw, and null
	 * is ignored.
	 */
	public void addMidiListener( MidiListener midiListener )
	{
		if ( midiListener == null )
			return;

		// The casts select the typed overloads. Without them the call would resolve to this method
		// again and recurse.
		if ( midiListener instanceof MidiAdapter )
			addMidiListener( (MidiAdapter)midiListener );
		else if ( midiListener instanceof MidiChannelListener )
			addMidiListener( (MidiChannelListener)midiListener );
		else if ( midiListener instanceof MidiSysCommonListener )
			addMidiListener( (MidiSysCommonListener)midiListener );
		else if ( midiListener instanceof MidiSysExListener )
			addMidiListener( (MidiSysExListener)midiListener );
		else if ( midiListener instanceof MidiSysRealtimeListener )
			addMidiListener( (MidiSysRealtimeListener)midiListener );
		else
			throw new IllegalArgumentException("unsupported parameter type to addMidiListener");
	}

	/** 
	 * Adds a particular listener for MIDi input events.
	 * To receive input event notification, listeners must be registered. Such registrations
	 * indicate that the listener is to receive notification.
	 * @param midiListener	the MidiAdapter is added to every kind of MIDI call.
	 *                          You can have many listeners per MidiInterpreter
	 */
	public void addMidiListener( MidiAdapter midiListener )
	{
		if ( midiListener != null )
		{
			midiChannelListener		=	MidiMulticaster.add( midiChannelListener, 	midiListener );
			midiSysCommonListener	=	MidiMulticaster.add( midiSysCommonListener,	midiListener );
			midiSysExListener		=	MidiMulticaster.add( midiSysExListener, 	midiListener );
			midiSysRealtimeListener =	MidiMulticaster.add( midiSysRealtimeListener, 	midiListener );
		}
	}

	public void addMidiListener( MidiChannelListener midiChannelListener )
	{
		if ( midiChannelListener == null )
			return;
		this.midiChannelListener = MidiMulticaster.add( this.midiChannelListener, midiChannelListener );
	}

	public void addMidiListener( MidiSysCommonListener midiSysCommonListener )
	{
		if ( midiSysCommonListener == null )
			return;
		this.midiSysCommonListener = MidiMulticaster.add( this.midiSysCommonListener, midiSysCommonListener );
	}

	public void addMidiListener( MidiSysExListener midiSysExListener )
	{
		if ( midiSysExListener == null )
			return;
		this.midiSysExListener = MidiMulticaster.add( this.midiSysExListener, midiSysExListener );
	}

	public void addMidiListener( MidiSysRealtimeListener midiSysRealtimeListener )
	{
		if ( midiSysRealtimeListener == null )
			return;
		this.midiSysRealtimeListener = MidiMulticaster.add( this.midiSysRealtimeListener, midiSysRealtimeListener );
	}

	/**
	 * Removes a particular listener for MIDi input events.
	 * @param listener	listener to remove
	 */
	public void removeListener(MidiListener listener)
	{
	    removeMidiListener(listener);
	}
	
	public void removeMidiListener( MidiListener midiListener )
	{
		if ( midiListener == null )
			return;

		// Uses the same test order as addMidiListener, so a listener is removed from the same
		// chains it was added to.
		if ( midiListener instanceof MidiAdapter )
			removeMidiListener( (MidiAdapter)midiListener );
		else if ( midiListener instanceof MidiChannelListener )
			removeMidiListener( (MidiChannelListener)midiListener );
		else if ( midiListener instanceof MidiSysCommonListener )
			removeMidiListener( (MidiSysCommonListener)midiListener );
		else if ( midiListener instanceof MidiSysExListener )
			removeMidiListener( (MidiSysExListener)midiListener );
		else if ( midiListener instanceof MidiSysRealtimeListener )
			removeMidiListener( (MidiSysRealtimeListener)midiListener );
		else
			throw new IllegalArgumentException("unsupported parameter type to removeMidiListener");
	}

	public void removeMidiListener( MidiAdapter midiListener )
	{
		if ( midiListener != null )
		{
			midiChannelListener			=	MidiMulticaster.remove( midiChannelListener, 	midiListener );
			midiSysExListener			=	MidiMulticaster.remove( midiSysExListener,		midiListener );
			midiSysCommonListener		=	MidiMulticaster.remove( midiSysCommonListener,	midiListener );
			midiSysRealtimeListener		=	MidiMulticaster.remove( midiSysRealtimeListener, midiListener );
		}
	}

	public void removeMidiListener( MidiChannelListener midiChannelListener )
	{
		if ( midiChannelListener == null )
			return;
		this.midiChannelListener = MidiMulticaster.remove( this.midiChannelListener, midiChannelListener );
	}

	public void removeMidiListener( MidiSysCommonListener midiSysCommonListener )
	{
		if ( midiSysCommonListener == null )
			return;
		this.midiSysCommonListener = MidiMulticaster.remove( this.midiSysCommonListener, midiSysCommonListener );
	}

	public void removeMidiListener( MidiSysExListener midiSysExListener )
	{
		if ( midiSysExListener == null )
			return;
		this.midiSysExListener = MidiMulticaster.remove( this.midiSysExListener, midiSysExListener );
	}

	public void removeMidiListener( MidiSysRealtimeListener midiSysRealtimeListener )
	{
		if ( midiSysRealtimeListener == null )
			return;
		this.midiSysRealtimeListener = MidiMulticaster.remove( this.midiSysRealtimeListener, midiSysRealtimeListener );
	}


	/**
	   "Call back" for FSM we've just entered. */
	
	public void callStateFunction(int fsm)
	{
		// Cases 11 to 25 are first-data-byte states and 26 to 40 the second-data-byte states 15
		// higher. Messages with one data byte are handled on the first; two-byte messages pass
		// through mAdvance.
		switch (fsm) {
		case kIdle:		// data byte without a status
					this.mUnexpectedData();
					break; 
		case 1:			// 0xf6
					this.mTuneReq();
		      		break;
		case kEOX:		// 0xf7
					this.mEox();
		      		break;
		case 3:			// 0xf8
					this.mClock();
					break;
		case 4:			// 0xf9
					this.mUndefinedStatus();
					break;
		case 5:			// 0xfa
					this.mStart();
					break;
		case 6:			// 0xfb
					this.mContinue();
					break;
		case 7:			// 0xfc
					this.mStop();
					break;
		case 8:			// 0xfd
					this.mUndefinedStatus();
					break;
		case 9:			// 0xfe
					this.mActiveSense();
					break;
		case 10:		// 0xff
					this.mReset();
					break;
		case kWaiting1st:	// note off, 1st data byte
		case 12:		// note on
		case 13:		// poly pressure
		case 14:		// control change
					this.mAdvance();
					break;
		case 15:		// program change
					this.mProgChange();
					break;
		case 16:		// channel pressure
					this.mChanpressure();
					break;
		case 17:		// pitch wheel, 1st data byte
					this.mAdvance();
					break;
		case 18:		// 0xf0
					this.mF0Received();
					break;
		case 19:		// 0xf1
					this.mTimecode();
					break;
		case 20:		// 0xf2, 1st data byte
					this.mAdvance();
					break;
		case 21:		// 0xf3
					this.mSongSelect();
					break;
		case 22:		// 0xf4
					this.mUndefinedData();
					break;
		case 23:		// 0xf5
					this.mRoute();
					break;
		case 24:
		case 25:
					this.mError();
					break;
		case kWaiting2nd:	// note off, 2nd data byte
					this.mNoteOff();
					break;
		case 27:		// note on
					this.mNoteOn();
					break;
		case 28:		// poly pressure
					this.mPolyPressure();
					break;
		case 29:		// control change
					this.mControl();
					break;
		case 30:
		case 31:
					this.mError();
					break;
		case 32:		// pitch wheel
					this.mPitchWheel();
					break;
		case kSysx:
					this.mSysx();
					break;
		case 34:
					this.mError();
					break;
		case 35:		// song position, 2nd data byte
					this.mSongPosition();
					break;
		case 36:
					this.mError();
					break;
		case 37:
		case 38:
					this.mUndefinedData();
					break;
		case 39:
		case 40:
					this.mError();
					break;
		default:
					this.mError();
					break;
		}
	}
	
	public void mUnexpectedData()
	{
		System.err.println("unexpected data byte in stream.");
		cState = kIdle;
	}
	
	public void mUndefinedData()
	{
		System.err.println("undefined data byte in stream.");
		cState = kIdle;
	}
	
	/**
	 * Leaves cState alone, like the realtime handlers, so an undefined status inside a message
	 * does not end it.
	 */
	public void mUndefinedStatus()
	{
		System.err.println("undefined status byte in stream.");
	}
	
	public void mError()
	{
		System.out.println("parsing error");
		cState = kIdle;
	}

	/**
	 * 15 is kWaiting2nd - kWaiting1st: note-on's 12 becomes 27, and 0xF2's 20 becomes 35.
	 */
	public void mAdvance()
	{
		cNote      = cMessage;		// keep the 1st data byte
		cState += 15;	// move on to the matching 2nd data byte state
	}

	public void mF0Received()
	{
		if ( midiSysExListener != null ) {
			midiSysExListener.	midiSysExStart();
		}

		cPendingEOXFlag = true;
		// Every data byte goes to mSysx until a status byte arrives.
		cState = kSysx;
	}

	public void mSysx()
	{
		if ( midiSysExListener != null ) {
			midiSysExListener.midiSysExContinue( (byte)cMessage );
		}
	}

	/**
	 * Also reached for a 0xF7 with no SysEx open, which still calls midiSysExEnd.
	 */
	public void mEox()
	{
		if ( midiSysExListener != null ) {
			midiSysExListener.midiSysExEnd();
		}
		cPendingEOXFlag = false; /* for system. */
		cState = kIdle;
	}

	public void mTimecode()
	{
		if ( midiSysCommonListener != null ) {
			midiSysCommonListener.midiQuarterFrame();
		}
		// System common messages return to kIdle, so they get no running status; further data
		// bytes are reported as unexpected.
		cState = kIdle;
	}

	public void mSongPosition()
	{
		if ( midiSysCommonListener != null ) {
			// This is a 14-bit value sent low 7 bits first. The bytes 0x10 then 0x02 give 16 + 256
			// = 272.
			midiSysCommonListener.midiSongPosition( cNote + (cMessage << 7) );
		}
		cState = kIdle;
	}

	public void mSongSelect()
	{
		if ( midiSysCommonListener != null ) {
			midiSysCommonListener.midiSongSelect( cMessage );
		}
		cState = kIdle;
	}

	public void mRoute()
	{
		if ( midiSysCommonListener != null ) {
			midiSysCommonListener.midiF5();
		}
		cState = kIdle;
	}

	public void mTuneReq()
	{
		if ( midiSysCommonListener != null ) {
			midiSysCommonListener.midiTuneRequest();
		}
		cState = kIdle;
	}

	/**
	 * Realtime handlers don't change cState, so the interrupted message continues with its next
	 * data byte.
	 */
	public void mClock()
	{
		if ( midiSysRealtimeListener != null ) {
			midiSysRealtimeListener.midiClock();
		}
	}

	public void mStart()
	{
		if ( midiSysRealtimeListener != null ) {
			midiSysRealtimeListener.	midiStart();
		}
	}

	public void mContinue()
	{
		if ( midiSysRealtimeListener != null ) {
			midiSysRealtimeListener.midiContinue();
		}
	}

	public void mStop()
	{
		if ( midiSysRealtimeListener != null ) {
			midiSysRealtimeListener.	midiStop();
		}
	}

	public void mActiveSense()
	{
		if ( midiSysRealtimeListener != null ) {
			midiSysRealtimeListener.midiActiveSense();
		}
	}

	public void mReset()
	{
		if ( midiSysRealtimeListener != null ) {
			midiSysRealtimeListener.midiReset();
		}
	}

	public void mNoteOff()
	{
		//  cChannel is between 0-15 inclusive
		if ( this.midiChannelListener != null ) {
			this.midiChannelListener.midiNoteOff(cChannel, cNote , cMessage );
		}
		// Returns to the first-data-byte state, 27 to 12, so running status keeps working for the
		// next pair.
		cState -= 15;
	}

	public void mNoteOn()
	{
		if ( this.midiChannelListener != null ) {
			this.midiChannelListener.midiNoteOn(cChannel, cNote, cMessage );
		}
		cState -= 15;
	}

	public void mPolyPressure()
	{
		if ( this.midiChannelListener != null ) {
			this.midiChannelListener.midiKeyPressure(cChannel, cNote, cMessage );
		}
		cState -= 15;
	}

	public void mControl()
	{
		if ( cNote >= 120 ) { // controllers 120-127 are channel mode messages
			if (midiChannelListener != null) {
				midiChannelListener.midiModeSelect(cChannel, cNote, cMessage );
			}
		} else {
			if (midiChannelListener != null) {
				midiChannelListener.midiController( cChannel, cNote, cMessage );
			}
		}
		cState -= 15;
	}

	/**
	 * This message has a single data byte and cState stays, so each further data byte is another
	 * program change under running status.
	 */
	public void mProgChange()
	{

		if (this.midiChannelListener != null) {
			this.midiChannelListener.midiProgChange( cChannel, cMessage );
		}
	}

	public void mChanpressure()
	{
		if ( this.midiChannelListener != null ) {
			this.midiChannelListener.midiChannelPressure(cChannel, cMessage );
		}
	}

	public void mPitchWheel()
	{
		if ( this.midiChannelListener != null ) {
			// This is a 14-bit value centred on 8192, giving -8192 to 8191. The bytes 0x00 then
			// 0x40 give 0 + 8192 - 8192 = 0.
			this.midiChannelListener.midiPitchWheel( cChannel, cNote + (cMessage << 7) - 8192 );
		}
		cState -= 15;
	}

}	// End MidiInterpreter class
