import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Runs queued DownloadItems on its own thread: each file is checked as a standard MIDI file,
 * converted into a temp file, then sent to the device while a ProgressDialog shows progress.
 * Non-modal downloads share one static instance; each modal download builds a fresh one.
 */
public class SequenceDownloader implements Runnable, Progressable
{
	private static final Frame dummyFrame = new Frame();

	private static Frame parentFrame;
	private static File tempFile;

	private static SequenceDownloader instance;
	private Object loadLock = new Object();	//lock so we can wait for ProgressDialog
	/** Set by complete() or cancel(), so an end that comes before the wait is not lost. */
	private boolean loadDone;
	private Object notifyLock = new Object(); //lock so we can wait for items to be added

	private MidiDevice midiDevice;
	private Vector dlItems = new Vector();

	private Thread thread;
	private boolean runFlag;
	private ProgressDialog pd;
	private int count;
	private String tempDirPath;


 	private static boolean DEBUG = false;

	boolean modalUI = false;

	public static void doNonModalDownload(Frame parent, MidiDevice midiDevice,
												 DownloadItem[] dlItems)
	{
		if (parent == null)
			parent = dummyFrame;

		if (!midiDevice.isConnected()) {
			new Alert(
				"The current MIDI Device is invalid. " +
				"You must select a different configuration before continuing"
			);
			return;
		}
		// The first non-modal call creates and starts the shared instance. Later calls only append
		// to its queue, which its thread picks up because a non-modal worker waits on an empty
		// queue instead of exiting.
		if (instance == null) {
			instance = new SequenceDownloader(midiDevice, dlItems, false);
			if (!instance.start())
				return;
		}
		else
			instance.addItems(dlItems);

		instance.pd.show();
	}


	public static void doModalDownload(Frame parent, MidiDevice midiDevice,
												 DownloadItem[] dlItems)
	{
		if (parent == null)
			parent = dummyFrame;

		if (!midiDevice.isConnected()) {
			new Alert(
				"The current MIDI Device configuration is invalid. " +
				"You must reconfigure the device before continuing."
			);
			return;
		}

		SequenceDownloader sd = new SequenceDownloader(midiDevice, dlItems, true);
		if (!sd.start())
			return;	//userCancelled or some error

		sd.pd.show();	//returns here when ProgressDialog is closed
		// Wakes the worker if it is still blocked on loadLock, so closing the dialog ends its
		// wait.
		sd.complete();	//send notification
	}

 
  public SequenceDownloader(MidiDevice midiDevice, DownloadItem[] dlItems)
  {
  	this(midiDevice, dlItems, true);
  }

  public SequenceDownloader(MidiDevice midiDevice, DownloadItem[] dlItems,
   	  								  boolean modalUI)
  {
		this.midiDevice = midiDevice;
		addItems(dlItems);

		if (dlItems != null)
			count = dlItems.length;
		else
			count = 0;

		this.modalUI = modalUI;
		pd = new ProgressDialog(parentFrame, "Making Progress...", this.modalUI);
	}   


	/**
	 *  Performs initialization and starts the SequenceDownloader thread.
	 */
	public boolean start()
	{
		// count is set once, from the constructor's array. Items appended later through addItems
		// do not change it, so the "i of count" text and remaining counts refer to that first
		// batch.
		if (count <= 0)
		{
			new Alert(parentFrame,
						 "No sequences selected for download.");
	
			return false;
		}

		if (Application.getInstance().getUserParameters().getWarnOverwrite()) {
			Alert alert = new Alert(parentFrame, "Confirmation Required!",
								"Downloading will overwrite sequences on the target device. " +
        				"Are you sure you want to continue?",
								new String[] {"Cancel", "Download"});
			alert.show();

			// Result 1 is the second button, "Download"; any other answer stops before the thread
			// is created.
			if (alert.getResult() != 1)
				return false; //user canceled
		}

		// get the system temp dir path or user.home if it fails
 		tempDirPath = System.getProperty("java.io.tmpdir");
		
		// When java.io.tmpdir is unset, the home directory is used. The trailing separator is
		// harmless because File(parent, child) joins the parts.
		if (tempDirPath == null)
		{
			String userHomePath = System.getProperty("user.home");
			String sep = System.getProperty("file.separator");
			
			tempDirPath = userHomePath + sep;
		}

		thread = new Thread(this, "SequenceDownloader");
		// Set before the thread starts, so the loop's first test sees true.
		runFlag = true;
		thread.start();
		return true;
	}



	public void run()
	{
		int i = 0;
				
		outer:
		while (runFlag)
		{
			
			DownloadItem item;

			// The empty check, the wait and the removal all happen under notifyLock, the lock
			// addItems holds while appending and notifying. An item added between the check and
			// the wait therefore still wakes the worker.
			synchronized(notifyLock) {
				while (dlItems.size() == 0) {
					// A modal run never waits for more items. An empty queue clears runFlag, and
					// "continue outer" retests the loop condition, which ends the loop.
					if (modalUI) {
						runFlag = false;
						continue outer;
					}
					try {
						notifyLock.wait();
					} catch (InterruptedException ie) {
						System.out.println("SequenceDownloader interrupted");
						// After an interrupt the outer loop starts again and waits again while
						// runFlag is true.
						continue outer;
					}
				}

				item = (DownloadItem)dlItems.elementAt(0);
				dlItems.removeElementAt(0); //remove the downloadItem from the queue
			}

			File file = item.getFile();


//			validate the contents of the saved file.
			if (!isValidSMF(file)) {
				// count-i-1 is the number of items after this one. For example, count 3 and i 0
				// give 2, so Cancel and Skip are offered. Skip moves to the next item; any other
				// answer returns at once.
				if (!continueAfterFileError("The item named \"" +
								file.getName() + "\" is not a valid sequence file. ",
								count-i-1)) {
					// A shared worker that ends lets the next non-modal download start a new one.
					if (instance == this) instance = null;
					return;
				}
				i++;
				continue;	//continue to the next item
			}


			//Convert the standard MIDI file into an Emagic MIDI file
			String emfFilePath = new File(tempDirPath, "temp" + ".mid").getPath();

			if (DEBUG) System.out.println("tempFilePath: " + emfFilePath);
            


			// Do the actual SMF to EMF conversion
            InputStream in = null;
            OutputStream out = null;

            try {
				in = new FileInputStream(file);
                // Every item is converted into the same temp file name. Items are sent strictly
                // one after another, so each conversion overwrites the previous file only after
                // the worker has stopped waiting on the previous transfer.
                out = new FileOutputStream(new File(emfFilePath));

                SMFToEMFTranslator smfToEmfTranslator =
                	new SMFToEMFTranslator(in, out);

                smfToEmfTranslator.process();
                
                in.close();
                in = null;
                out.close();
                out = null;
            
       			} catch (IOException e) {              
                // A conversion error closes both streams quietly and ends the whole run after the
                // message, whichever button is chosen.
                try {
	                if (in != null) 
	                    in.close();
	            } catch (IOException e1) {
	            }

	            try {
	                if (out != null)
						out.close();	
					} catch (IOException e1) {
	            }

	            System.err.println(e);
	        
	            continueAfterFileError("The item named \"" +
								file.getName() + "\" is not a valid sequence file. ",
								count-i-1);
				pd.setVisible(false);
				if (instance == this) instance = null;
				return;
			}

			//get the item info and produce the dataset name for the device
			String dataSetName = item.getIDString();
			System.out.println("downloading item number " + i + " " + dataSetName + " to target");
            
			// create the midi file dump sender object and pass it the converted midi file
			tempFile = new File(emfFilePath);
			// The dump length is the converted file's size, read after both streams were closed.
			MidiFileDumpSender sender = new MidiFileDumpSender(
				tempFile, "SMF ", dataSetName, 0,
				(int)tempFile.length(),	//dump length
				midiDevice.getMidiInterpreter(),
			    midiDevice.getMidiOut(),
			    0,
			    midiDevice.getDevID()
			);
			
			final double t0 = System.currentTimeMillis();
//			transmit the data to the device
			loadDone = false;
			sender.start();

			ProgressTracker tracker = new ProgressTracker(this, sender);
			tracker.start();
			
			pd.setMessage(
				"Downloading \"" + file.getName() + "\"" + "... (" + (i+1) + " of " + count + ")"
			);
						
			// Blocks until complete() or cancel() has ended this transfer.
			try {
				synchronized(loadLock) {//wait for ProgressDialog to finish
					while (!loadDone)
						loadLock.wait();
				}
			} catch(InterruptedException ie) {}

			final double listenTime = System.currentTimeMillis() - t0;
			System.out.println("download time: " + TimeUtils.msecToTimeString(listenTime));

			int progressResult = pd.getResult();
			System.out.println("progressResult: " + progressResult);

			//dumper status 3 means the transfer completed
			int dumperStatus = sender.getStatus();
			System.out.println("dumper status: " + dumperStatus);

			int trackerResult = tracker.getResult();
			System.out.println("tracker result: " + trackerResult);

			tracker.stop();

			// Both branches clear the queue. Afterwards a modal run ends, and the shared non-modal
			// worker waits for new items.
			if (progressResult == ProgressDialog.USER_CANCELLED)
			{
				sender.cancel();
				dlItems.removeAllElements();
			}
			else if (dumperStatus != 3)		//not completed transfer successful
			{
				sender.stop();
				pd.setVisible(false);
				continueAfterFileError("Download of file \"" + file.getName() + "\" failed!", 0);
				dlItems.removeAllElements();
			}
			// i also counts skipped items, so messages give the position within the batch.
			i++;
		} //outer while loop

		if (DEBUG)
			System.out.println("exiting SequenceDownloader.run");

		// Reached only when the loop ends through runFlag. The early returns above skip both this
		// deletion and hiding the dialog.
		deleteTempFile();
		pd.setVisible(false);
	}

	/**
	 * Appends under notifyLock and wakes a worker waiting on an empty queue. A null array throws
	 * here.
	 */
	public void addItems(DownloadItem[] dlItems) {
		synchronized (notifyLock) {
			int n = dlItems.length;
			for (int i =0; i < n; i++)
				this.dlItems.addElement(dlItems[i]);

			notifyLock.notifyAll();
		}
	}

	public void complete() {
		synchronized (loadLock) {
			loadDone = true;
			loadLock.notifyAll();
		}
	}

	public void cancel() {
		synchronized (loadLock) {
			loadDone = true;
			loadLock.notifyAll();
		}
	}

	public void setNote(String note) {
		pd.setNote(note);
	}

	public void setProgress(int percent){
		pd.setProgress(percent);
	}


	/**
	 *  true if user hits 'Skip', otherwise false
	 */
	private static boolean continueAfterFileError
			(String errorMsg, int remainingCount)
	{
		String[] buttonLabels;

		if (remainingCount > 0)
			buttonLabels = new String[] {"Cancel", "Skip"};
		else
			buttonLabels = new String[] {"OK"};

		Alert alert = new Alert(parentFrame, "Error!", errorMsg,
								buttonLabels, Alert.DEFAULT_BUTTON_LAST,
								Alert.ICON_WARNING);

		alert.show();

		// With only "OK" shown there is no second button.
		return alert.getResult() == 1; //one is second button, skip
	}


  	private static boolean isValidSMF(File f) {
		SMFInfo smfi = SMFInfoReader.getSMFInfo(f);
		if (f.canRead() && smfi.isValid())
			return true;
		else
			return false;
	}


	/**
	 * Delete the temporary file
	 */
	private static void deleteTempFile()
	{
		// In debug state the temp file is left in place.
		if ( !Application.getDebugState() && !tempFile.delete())
			System.err.println("unable to delete temp file: " + tempFile);
	}

}
