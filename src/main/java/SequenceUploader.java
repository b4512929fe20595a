import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

/**
 * Requests each UploadItem from the device into a .mid file, one at a time on its own thread,
 * while a modal ProgressDialog runs.
 */
class SequenceUploader implements Runnable, Progressable
{
	private static final Frame dummyFrame = new Frame();
	/**
	 * Characters replaced by '_' in file names; on Macintosh only ':' is replaced.
	 */
	private static final String illegalChars =
		Application.isMacintoshPlatform() ? ":" : "\\/:*?\"<>|";
	private static final char subChar = '_';

	private Frame parentFrame;

	private MidiDevice midiDevice;
	private UploadItem[] items;
	private Thread thread;
	private boolean runFlag;
	private File saveFile, saveDir;

	private Object loadLock = new Object();
	/** Set by complete() or cancel(), so an end that comes before the wait is not lost. */
	private boolean loadDone;
	private int count;

	private ProgressDialog pd;
	private ProgressTracker pt;
	private MidiFileDumpRequester getter;

	private boolean DEBUG = false;

	public static void doModalUpload(MidiDevice midiDevice,
																UploadItem[] items)
	{
		doModalUpload(null, midiDevice, items);
	}

	public static void doModalUpload(Frame frame, MidiDevice midiDevice,
												UploadItem[] items)
	{
		if (!midiDevice.isConnected()) {
			new Alert(
				"The current MIDI Device configuration is invalid. " +
				"You must reconfigure the device before continuing."
			);
			return;
		}

		SequenceUploader sd = new SequenceUploader(midiDevice, items);
		sd.parentFrame = (frame != null ? frame : dummyFrame);
		if (!sd.init())
			return;	//userCancelled or some error
		sd.start();
		sd.pd.show();	//returns here when ProgressDialog is closed
		sd.complete();	//send notification
	}

 
	public SequenceUploader(MidiDevice midiDevice, UploadItem[] items) {
		this.midiDevice = midiDevice;
		this.items = items;
		// A null array throws here.
		count = items.length;
		pd = new ProgressDialog(parentFrame, "Making Progress...");
	}


	public boolean init()
	{
		if (count <= 0) {
			new Alert("No sequences selected for upload.");
			return false;
		}

		//make sure each item's name is valid
		for (int i = 0; i < count; i++) {
			String name = items[i].getName();
			if (name == null || name.length() == 0 ||
				 name.equals("<no name loaded>") ||
				 name.equals("<not received>") ||
				 name.equals("<illegal name>"))
			{
				new Alert(parentFrame,
							 "Error!",
							 "Some of the items selected for upload indicate their " +
							 "names were not successfully loaded. " +
							 "You must refresh the names before proceeding.",
							 new String[] {"OK"}, 0,
							 Alert.ICON_STOP).show();
				return false;
			}
		}

		//call a SaveAs modal for a single file, otherwise a FolderChooser for multiple items.
		if (count != 1) {	//folder chooser for multiple items
			saveDir = chooseDirectory(parentFrame);
			if (saveDir == null)
				return false;
			
			String[] files = saveDir.list();
			
			for (int i = 0; i < items.length; i++) {
				SequenceItem seq = items[i];
				// Compared as run will write it, with illegal characters replaced.
				String newName = StringUtils.replaceChars(seq.getFilePrefix() + seq.getName() + ".mid", illegalChars, subChar);
				
				for (int j = 0; j < files.length; j++) {
					if (newName.equals(files[j])) {
						Alert alert = new Alert(
									parentFrame,
									"Confirmation Required",
									"Some items in this location have the same names as " +
					        		"items you are uploading. Do you want to replace them " +
					        		"with the ones you are uploading?",
									new String[] {
										"Cancel", "OK"
									},
									0, Alert.ICON_WARNING
						);
						alert.show();
						return alert.getResult() == 1;
					}  //end if newName.equals
				} //end for j
			} //end for i			
		} else {

		// Run a saveAs dialog for single upload items
			SequenceItem seq = items[0];
			// The SaveAs default name is passed through illegalChars substitution inside saveAs.
			saveFile = saveAs(parentFrame, seq.getFilePrefix() + seq.getName() + ".mid");

			if (saveFile == null)	//user cancelled
				return false;

			// saveDir is taken from the chosen file so run can rebuild the path in that same
			// folder.
			saveDir = new File(saveFile.getParent());
		}
		return true;
	}


	public void start()
	{
		thread = new Thread(this, "SequenceUploader");
        runFlag = true;
        thread.start();
	}


	public void run()
	{
		final double t0 = System.currentTimeMillis();
		//for each item to upload
		for (int i = 0; i < count && runFlag; i++) {
			SequenceItem seq = items[i];
			// Several items each get a prefix-plus-name file in saveDir; a single item keeps the
			// file chosen in SaveAs.
			if (count > 1)	//multiple location save
				saveFile = new File(saveDir,
										  seq.getFilePrefix() + seq.getName() +
										  ".mid");
			if (saveDir == null || saveFile == null)	//cancelled
				continue;

			//replace any illegal characters chosen by the user to the underscore character
			saveFile = new File(saveDir, StringUtils.replaceChars(saveFile.getName(), illegalChars, subChar));
            
			String dataSetName = seq.getIDString();

			if (DEBUG) {
				System.out.println("getting " + dataSetName +
										   " saveFile: " + saveFile);
			}

			try {
				//init the getter with the SaveAs file
				getter = new MidiFileDumpRequester(
					midiDevice.getMidiInterpreter(), midiDevice.getMidiOut(),
					midiDevice.getDevID(),
					0, "SMF ",
					dataSetName,
					saveFile
				);
			} catch (IOException e) {
				// An item whose requester cannot be created is skipped without a message.
				System.err.println(e);
				continue;
			}

			pt = new ProgressTracker(this, getter);

			pd.setMessage(
				"Uploading \"" + seq.getName() + "\" ... (" + (i+1) + " of " + count + ")"
			);

			final double startTime = System.currentTimeMillis();
			loadDone = false;
			getter.start();
			pt.start();

			try {
				synchronized(loadLock) {
					while (!loadDone)
						loadLock.wait();//for ProgressDialog to finish
				}	
			} catch(InterruptedException ie) {
			}
			final double elapsedTime = System.currentTimeMillis() - startTime;
			if (DEBUG) System.out.println("upload time: " + TimeUtils.msecToTimeString(elapsedTime));

			int progressResult = pd.getResult();
			if (DEBUG) System.out.println("progressResult: " + progressResult);

			//getter status 3 means the transfer completed
			int getterStatus = getter.getStatus();
			if (DEBUG) System.out.println("getter status: " + getterStatus);

			int trackerResult = pt.getResult();
			if (DEBUG) System.out.println("tracker result: " + trackerResult);
	
			pt.stop();

			// Cancelling or a failed transfer deletes the partial file and stops the remaining
			// items.
			if (progressResult == ProgressDialog.USER_CANCELLED)
			{
				getter.cancel();
				saveFile.delete();
				runFlag = false;
			}
			else if (getterStatus != 3)		//not completed transfer
			{
				getter.stop();
				saveFile.delete();
				pd.setVisible(false);
				new Alert(parentFrame, "Error!",
							 "Upload of file \"" + seq.getName() + "\" failed!",
							 new String[] {"OK"}, 0, Alert.ICON_STOP).show();
				runFlag = false;
			}
		} //end for loop (per item)

		final double totalTransferTime = System.currentTimeMillis() - t0;
		System.out.println("entire upload time " + TimeUtils.msecToTimeString(totalTransferTime));

      	pd.setVisible(false);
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

	public void setNote(String note){
		pd.setNote(note);
	}

	public void setProgress(int percent){
		pd.setProgress(percent);
	}


	private static File chooseDirectory(Frame parent)
	{
		int mode;
		// Only classic Mac OS has the folder mode 4; elsewhere a FileDialog takes LOAD or SAVE.
		if (Application.isMacintoshClassicPlatform()) mode = 4;
		else mode = FileDialog.SAVE;

		FileDialog fd = new FileDialog(parent, "Choose a folder to save the uploaded files:", mode);

		//have to set a name for the file to limit the dialog choose folders (windows bug only).
		if (!Application.isMacintoshPlatform())
			fd.setFile("saving multiple files into current folder");            
	    
		fd.show();

		// Only the directory is used; the file name set above is ignored.
		String dirName = fd.getDirectory();  //full path name
		if (dirName == null) return null; //user canceled

		return new File(dirName);
	}


	/**
	 *	Displays a SaveAs dialog which allows the user to choose the path
	 *	name of the file.
	 */
	private static File saveAs(Frame parent, String defaultName)
	{
		String validName = StringUtils.replaceChars(defaultName, illegalChars, subChar);
		FileDialog fd = new FileDialog(parent, "Save the file as:", FileDialog.SAVE);
		fd.setFile(validName);
		fd.show();
		String fileName = fd.getFile();
		// Both a cancelled dialog and a null file name give null.
		if (fileName == null) return null; //user canceled
		return new File(fd.getDirectory(), fileName);
	}
}
