import java.util.Enumeration;
import java.util.Vector;

/**
 * A singleton with all state held in statics. init() and exit() bracket every other call, and both
 * return a MidiError instead of throwing.
 */
public class MidiSystem implements MidiSystemStatusListener {
	/********************************************************************************/
	
	private static MidiSystem midiSystem = null;	// Singleton.

	// minimum version of native lib required
	public static final int kMinimumSupportedNativeLibVersion	= 0x00020000;
	private static boolean nativeLibLoaded;
	/**
	 * Starts as an error code so that exit() refuses to run until JniInit has returned kNoErr.
	 */
	private static int nativeSystemInitStatus = MidiError.kNativeSystemInitErr.ord;

	// supports listening to midiIn and notification of MIDI system status changes
	private static MidiSystemStatusPoller statusPoller;
	private static Vector statusListeners = new Vector();

	// ports
	private static MidiIn midiIn;
	private static MidiOut midiOut;



	// reads from the selected MIDI input device
	private static MidiInterpreter midiInterp;
	private static MidiPoller midiPoller;
	/**
	 * Evaluated once when the class initializes, so init() and exit() always agree on which
	 * transport is in use.
	 */
	static boolean useJNI = useJNITransport(); // track this state in a local var so state can't change during run
	
	private MidiSystem() {}
	
	/********************************************************************************/
	/**
	 * Return this system's singleton instance, or null if not yet inited.
	 */
	public static MidiSystem getInstance()	{ return midiSystem; }
	
	/********************************************************************************/
	/**
	 * Place the MidiSystem into a known state.
	 * This call must be made before the rest of the MidiSystem calls are valid.
	 */
	public static MidiError init()
	{
		System.out.println("MidiSystem.init");
		if (midiSystem != null)
			return MidiError.kSingletonAlreadyInitedErr;

		// The singleton is set before the native library is loaded. Each failure below clears it
		// again, so a later init() may try once more and exit() returns kSystemNotInitedErr.
		midiSystem = new MidiSystem();						// Create the singleton.
		
		if (MidiSystem.useJNI)
		{
			// load the native library if its not loaded yet
			try {
				System.out.println("MidiSystem loading emumidilib");
				System.loadLibrary("emumidilib"); 
				// Never reset, including by exit(), so it stays true across an exit/init cycle.
				nativeLibLoaded = true;
			}
			catch (UnsatisfiedLinkError e) {
				System.out.println("Unable to load emumidilib"); 
			}

			// check to see if we have a good native lib to work with
			if (!nativeLibLoaded) {
				midiSystem = null;
				return MidiError.kNativeLibNotFoundErr;
			}

			// init the native system
			nativeSystemInitStatus = midiSystem.JniInit(); /* invoke native method to init */
			if (nativeSystemInitStatus != MidiError.kNoErr.ord)
			{
				System.err.println("error attempting to init native MIDI system: " + nativeSystemInitStatus);
				midiSystem = null;
				return MidiError.kNativeSystemInitErr;
			}
			int nativeLibVersion = MidiSystem.getNativeLibVersion();

			System.out.println("MidiNativeLib version: " + MidiSystem.getNativeLibVersionHexString());
			// This is a signed int compare of the packed version. 0x00020000 is major 0, minor 2,
			// shown as "02:00" by getNativeLibVersionString.
			if (nativeLibVersion < kMinimumSupportedNativeLibVersion) {
				MidiSystem.JniExit();
				midiSystem = null;
				return MidiError.kIncompatibleNativeLibErr;
			}
		}
		else
		{
			System.out.println("initing non-JNI MidiSystem");
		}

		/*** start tracking system status using the system poller ***/
		// need to set this up so any MidiSystemStatus notices are picked up
		// by the app
		statusPoller = new MidiSystemStatusPoller();
		statusPoller.start();

		// create ports

		try
		{
			midiIn = new MidiIn();
			midiOut = new MidiOut();
		}
		catch (MidiException e)
		{
			System.err.println("error creating MidiPorts");
			statusPoller.stop();
			midiSystem = null;
			return MidiError.kNativePortNotConstructedErr;
		}

		// create interpreter
		midiInterp = new MidiInterpreter(midiIn);
		midiIn.setMidiInterpreter(midiInterp);
		midiInterp.start(); // creates/kicks off the worker thread
		
		if (MidiSystem.readRequiresPolling())
		{
			midiPoller = new MidiPoller(midiIn);
			midiPoller.start();
		}



		/*** start tracking system status on our own ***/
		addStatusListener(midiSystem);


		return MidiError.kNoErr;
	}

	/**
	 * Close and clean up resources.
	 * This call is used to release the singleton formerly Init()'ed and
	 * return the system to a known state from whence you can call Init()
	 * again.
	 */
	public static MidiError exit()
	{
		System.out.println("MidiSystem.exit");
		if (midiSystem == null)
			return MidiError.kSystemNotInitedErr;
		if (MidiSystem.useJNI)
		{
			if (!nativeLibLoaded)
				return MidiError.kNativeLibNotFoundErr;			// probably won't get this far (but do check)
			if (nativeSystemInitStatus != MidiError.kNoErr.ord)
				return MidiError.kNativeSystemInitErr;
		}
		
		// midiPoller is null only when readRequiresPolling() was false at init.
		if (midiPoller != null)
			midiPoller.stop();
		midiInterp.stop();
		closeInputPort();
		midiIn.Destruct();
		closeOutputPort();
		midiOut.Destruct();

		statusPoller.stop();
		removeStatusListener(midiSystem);

		// Cleared before JniExit, so the Java side is torn down and init() is allowed again
		// whatever the native exit returns.
		midiSystem = null;
		
		if (MidiSystem.useJNI)
			return MidiError.lookup(MidiSystem.JniExit());		// invoke native method to exit the native system

		return MidiError.kNoErr;
	}

	public static boolean readRequiresPolling ()
	{
		// Always true, so init() always creates and starts a MidiPoller.
		return true;
	}

	/**
	 * Answers whether or not the JNI transport is used.
	 * 
	 * @return true if connecting to midi via the JNI interface
	 */
	public static boolean useJNITransport () {
		// Only these two platforms load emumidilib. Elsewhere nativeLibLoaded stays false and the
		// status calls report nothing.
		return
		       Application.isMacintoshClassicPlatform()
	      	|| Application.isWindowsPlatform();
	}

	/***********************************************************************************/
	/*** JNI native methods ***
	* NOTE! ANY CHANGES TO THESE DECLARATIONS MUST BE MADE IN THE C HEADER FILE
	* AS WELL *** */
	protected native static short JniInit(); 
	protected native static short JniExit(); 
	protected native static int JniVersion(); 
	protected native static boolean JniStatusChanged();
	protected native static MidiSystemStatus JniGetNextStatus(); 
	protected native static short JniStatusHandled(MidiSystemStatus status);

	/**
	 * Returns the version of the native library loaded. If this value is 0, the library could not be loaded. */
		public static int getNativeLibVersion()
		{
			// Returns 0 when the library is not loaded, which is below
			// kMinimumSupportedNativeLibVersion.
			return !nativeLibLoaded ? 0 : MidiSystem.JniVersion();
		}

	public static String getNativeLibVersionString()
	{
		String s = "";
		int version = !nativeLibLoaded ? 0 : MidiSystem.JniVersion();

		// Fields are concatenated with no separator between major and minor, so 0x00020000 gives
		// "02:00" and 0x010A0000 gives "110:00".
		s += Integer.toString(version >> 24); // major
		s += Integer.toString((version >> 16) & 0xFF); // minor
		s += ":";
		s += Integer.toString((version >> 8) & 0xFF);
		s += Integer.toString(version & 0xFF);

		return s;
	}

	public static String getNativeLibVersionHexString()
	{
		String s;
		int version = !nativeLibLoaded ? 0 : MidiSystem.JniVersion();

		s = Integer.toHexString(version);
		// Left-pads to 8 hex digits, so 0x20000 becomes "0x00020000".
		while (s.length() < 8)
			s = '0' + s;
		return "0x" + s;
	}


	/********************************************************************************/

		/**
		 * Clients use these methods to poll for status changes asynchronously.
		 * Called first to see if the status has changed since the last call.
		 * If the result is true, then getNextStatus() returns the new status
		 * until it returns null.
		 */
		public static boolean statusChanged()
		{
			if (midiSystem == null)
			{
				System.err.println("attempt to handle statusChanged when midiSystem was null");
				return false;
			}
			// Call order for clients: statusChanged(), then getNextStatus() until it returns null,
			// then statusHandled() for each status.
			if (!nativeLibLoaded)
				return false;

			return MidiSystem.JniStatusChanged();
		}

		/**
		 * Return next message from list of messages. null if end of list.
		 */
		public static MidiSystemStatus getNextStatus()
		{
			if (midiSystem == null)
			{
				System.err.println("attempt to handle getNextStatus when midiSystem was null");
				return null;
			}
			if (!nativeLibLoaded)
				return null;

			return MidiSystem.JniGetNextStatus();
		}
		/**
		 * Clients use this method to acknowledge they’ve handled the status.
		 * That way the system isn’t sending the same notices over and over
		 * to a client who chooses not to handle it.
		 */
		public static MidiError statusHandled(MidiSystemStatus status)
		{
			if (midiSystem == null)
			{
				System.err.println("attempt to handle statusHandled when midiSystem was null");
				return MidiError.kUndefinedErr;
			}
			if (!nativeLibLoaded)
				return MidiError.kNativeSystemNotInitedErr;

			return MidiError.lookup(midiSystem.JniStatusHandled(status));
		}




	/********************************************************************************/
		/**
		 * Open the input port with the given number.
		 */
		public static void openInputPort(int inPortNum) throws MidiException
		{
			System.out.println("MidiSystem.openInputPort: " + inPortNum);
			// The port number is narrowed to short, so values outside -32768..32767 wrap.
			MidiSystem.midiIn.Open((short)inPortNum);
		}
		/**
		 * Open the output port with the given number.
		 */
		public static void openOutputPort(int inPortNum) throws MidiException
		{
			System.out.println("MidiSystem.openOutputPort: " + inPortNum);
			MidiSystem.midiOut.Open((short)inPortNum);
		}
		public static void closePorts()
		{
			// Only ports that are open are closed, so this is harmless when neither port is open.
			if (MidiSystem.midiIn.isOpen()) closeInputPort();
			if (MidiSystem.midiOut.isOpen()) closeOutputPort();
		}
		/**
		 * Close the input port; errors on closing are ignored.
		 */
		public static void closeInputPort()
		{
			System.out.println("MidiSystem.closeInputPort: " + getInputID());
			try { MidiSystem.midiIn.Close(); }
			catch (MidiException e) {}
		}
		public static void closeOutputPort()
		{
			System.out.println("MidiSystem.closeOutputPort: " + getOutputID());
			try { MidiSystem.midiOut.Close(); }
			catch (MidiException e) {}
		}


		/**
		 * Get access to the various ports and devices that compose the system.
		 */
		public static MidiIn getMidiIn()					{ return MidiSystem.midiIn; }
		public static MidiOut getMidiOut()					{ return MidiSystem.midiOut; }

		public static short getInputID()		{ return MidiSystem.midiIn.GetDeviceID(); }
		public static short getOutputID()		{ return MidiSystem.midiOut.GetDeviceID(); }

		public static String getInputName()
		{ return MidiSystem.midiIn.isOpen() ? MidiSystem.midiIn.getDeviceName() : "none selected"; }
		public static String getOutputName()
		{ return MidiSystem.midiOut.isOpen() ? MidiSystem.midiOut.getDeviceName() : "none selected"; }
		public static String getTargetName()
		{
			String sResult = "";
			
			String i = MidiSystem.midiIn.isOpen() ? MidiSystem.midiIn.getDeviceName() : "none selected";
			String o = MidiSystem.midiOut.isOpen() ? MidiSystem.midiOut.getDeviceName() : "none selected";
			
			// When the same device serves both directions, its name is shown once.
			if (i.equals(o))
				sResult += i;
			else
				sResult += "input: " + i + "  output: " + o;
			
			return sResult;
		}

		public static MidiInterpreter getMidiInterpreter() {return MidiSystem.midiInterp; }

	/********************************************************************************/

	public static void addMidiListener(MidiListener listener)
	{
		midiInterp.addMidiListener(listener);
	}

	public static void addStatusListener(MidiSystemStatusListener listener)
	{
		// Duplicates are not rejected, so a listener added twice is notified twice. removeElement
		// drops only the first occurrence.
		statusListeners.addElement(listener);
	} // end addStatusListener

	public static void removeStatusListener(MidiSystemStatusListener listener)
	{
		statusListeners.removeElement(listener);
	} // end removeStatusListener

	public static void distributeStatusChange(MidiSystemStatus status)
	{
		if (midiSystem == null)
		{
			System.err.println("attempt to handle distributeStatusChange when midiSystem was null");
			return;
		}

		// A Vector enumeration is not a snapshot, so a listener that adds or removes listeners
		// during this loop can cause others to be skipped or repeated.
		Enumeration e = statusListeners.elements();
		for (; e.hasMoreElements();)
		{
			MidiSystemStatusListener l = (MidiSystemStatusListener) e.nextElement();
			l.midiStatusChanged(status);
		}
	} // end distributeStatusChange

	/********************************************************************************/
	/**
	 * MidiSystemStatusListener: the system reacts to its own status changes.
	 */
	
	public void midiStatusChanged(MidiSystemStatus status)
	{
		// Codes 3 and 4 close both ports when the deleted device is the one in use. Code 5 only
		// logs. Other codes are ignored.
		switch (status.message)
		{
			case 3:	// output destination deleted
				if (status.info == MidiSystem.getOutputID())
				{
					System.err.println("closing ports because output dest deleted.");
					MidiSystem.closePorts();
				}
				break;
			case 4:	// input source deleted
				if (status.info == MidiSystem.getInputID())
				{
					System.err.println("closing ports because input source deleted.");
					MidiSystem.closePorts();
				}
				break;
			case 5:	// connections changed
				// Only an empty or null name is logged. Neither port is closed for a connection
				// change.
				MidiDeviceInfo device = MidiSystem.midiIn.getDeviceInfo(MidiSystem.getInputID());
				if (device.getName() == null || device.getName().length() == 0)
					System.err.println("input connection changed.");
				device = MidiSystem.midiOut.getDeviceInfo(MidiSystem.getOutputID());
				if (device.getName() == null || device.getName().length() == 0)
					System.err.println("output connection changed.");
				break;
		} // end switch
	} // end midiStatusChanged
	/********************************************************************************/
}
