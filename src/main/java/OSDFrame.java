import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public
class OSDFrame extends Frame implements ActionListener, DropListener, MidiSystemStatusListener {

	private Main appRef = (Main)Application.getInstance();

	private static OSDFrame instance;
	/**
	 * Captured once at construction. createMenuBar reads the debug state directly instead.
	 */
	private boolean DEBUG = Application.getDebugState();

	private Button targetButton; // Button to select a target
	private Button fileButton; // Button to select a dump filename
	private Button installButton; // Button to download the file
	private Button helpButton;
	private Button quitButton;

	private Label targetLabel;
	private Label fileLabel;
	private Label installLabel;

	private File dlFile;
	/**
	 * This is a nesting counter, not a flag; zero means no install or help is in progress.
	 */
	private int fileBusy = 0;

	private static final int DOWNLOAD_NEVER_ATTEMPTED = -1;
	private static final int DOWNLOAD_STATUS_CLEAR = -2;
	private static final int DOWNLOAD_SUCCEEDED = 0;
	private static final int DOWNLOAD_FAILED = 1;
	private int dumpStatus = DOWNLOAD_NEVER_ATTEMPTED;
	private int dumpResult = DOWNLOAD_SUCCEEDED;
	private String dumpResultString = "";

	private TextArea statusText;

	private MidiDevice midiDevice; 
	private MidiInterpreter midiInterp;
	private MidiIn midiIn;
	private MidiOut midiOut;
	private MenuBar menuBar;
	private FileDumpReqMulticaster dumpReqMulticaster;
	private MidiDevicePinger pinger;

	Color windowColor = AppearanceManager.getAppearanceColor();
	Color textColor = AppearanceManager.getTextColor();

        QueueMulticaster dumpQueueMulticaster;
        Vector dumpRequestList = new Vector();

//////////////////////////////////////////////////////////////////////////////////////////////

	public static void display() {
		// The frame is a singleton. Saved "osd" bounds are applied only when a new instance is
		// built, not on reopen.
		if(instance == null) {
			instance = new OSDFrame();
			// try to apply the default bounds
			Main appref = Main.getMainInstance();
			Rectangle r = appref.getSavedWindowBounds("osd");
			if(r != null) instance.setBounds(r);
		}
		instance.open();
	}

	public static boolean isOpen() { return instance != null && instance.isVisible(); }

	private OSDFrame() {
		super("OS Downloader");
		setName("osd");
		WindowManager.addWindow(this);
		createLayout();
		midiDevice = Main.getMainInstance().getMidiDevice();
		midiIn = midiDevice.getMidiIn();
		midiOut = midiDevice.getMidiOut();
		midiInterp = midiDevice.getMidiInterpreter();
		// register ourselves as a listener for MIDI status changes
		MidiSystem.addStatusListener(this);

		// create a multicast receiver for incoming dump requests
		dumpReqMulticaster = new FileDumpReqMulticaster();
		// register the multicaster as a listener for dump request
		// messages from the MIDI Interpreter
		midiInterp.addMidiListener(dumpReqMulticaster);

		// create a pinger to be used to determine if a device
		// is indeed in a state where it expects to receive a dump
		// validate this by sending a device inquiry request and
		// checking the response
		pinger = new MidiDevicePinger(midiInterp, midiOut);
		// create a queue for incoming dump requests
		// all incoming dump requests are placed in this queue
		dumpQueueMulticaster = new QueueMulticaster();
		// register with the dump req multicaster as a listener
		dumpReqMulticaster.addListener(new FileDumpReqListener() {
			public void requestReceived(MidiFileDumpRequest dr) {
			// A clone of the request is queued, not the object the multicaster handed over.
			dumpQueueMulticaster.postElement(dr.clone());
			}
		});
		// collect each distinct request posted to the queue
		dumpQueueMulticaster.addListener(new QueueListener() {
			public void elementPosted(Object o) {
				// Requests equal to one already listed are dropped without a UI refresh. The list
				// only shrinks through clearRequestStatus.
				boolean isNew = true;
				MidiFileDumpRequest dr = (MidiFileDumpRequest)o;
				// check to see if we already have this one in the list
				Enumeration rx = dumpRequestList.elements();
				while(rx.hasMoreElements()) {
					MidiFileDumpRequest dr2 = (MidiFileDumpRequest)rx.nextElement();
					if(dr.equals(dr2)) isNew = false;
				}
				if(isNew) {
					if(DEBUG) System.out.println("fresh dump request notified: " + dr.paramString());
					dumpRequestList.addElement(dr);
					updateUI();
				}
			}
		});
		// register ourself as a window listener
		addWindowListener(new WindowAdapter() {
			// exit if we are running as the standalone OS downloader
			public void windowClosing(WindowEvent e) {
				if(Application.getProperty("app.mode").equals("osd")) {
					Application.exit(0);
				}
				else close();
			}
			// update our buttons when we become active
			public void windowActivated(WindowEvent e) { updateUI(); }
		});
		Application.addListener(new ApplicationAdapter() {
		// An opened file is wrapped as a one-item drop, so it follows the same thread and ".dli"
		// filter.
		public void openFile(File f) {
		Vector v = new Vector();
		v.addElement(f);
		itemsDropped(v);
		}
		});
		validate();
		// center the window on the screen
		Dimension screenSize = getToolkit().getScreenSize();
		Dimension windowSize = getSize();
		// Centred horizontally and placed a third of the way down. A 1024x768 screen and the
		// 485x320 window give x = (1024-485)/2 = 269, y = (768-320)/3 = 149.
		setLocation((screenSize.width - windowSize.width) / 2,
			(screenSize.height - windowSize.height) / 3);
	}

	private void open() {
		updateUI(); // make sure labels and buttons are current
		show();
	}

	/**
	 * Clearing instance makes the next display() build a fresh frame, which registers its
	 * listeners again.
	 */
	public void close() {
		dispose();
		// clear the static reference to the instance
		instance = null;
	}

	public void dispose() {
		// get off the list of MIDI status listeners
		MidiSystem.removeStatusListener(this);
		// remove the window from the window manager's list
		WindowManager.removeWindow(this);
		// Listeners added to the interpreter and the Application in the constructor are not
		// removed here.
		super.dispose();
	}

	//
	// create the layout for this window
	// called by the constructor once for each instance.
	void createLayout() {
		// init size and non-resizeablity
		setSize(485, 320);
		// Size is fixed at 485x320, which the centring math relies on.
		setResizable(false);
		setBackground(windowColor);
		// create menu bar for use by frame
		createMenuBar();
		/////////////////////////
		// create the button objects
		fileButton = new Button("Select Downloadable OS File");
		fileButton.setActionCommand("pickFile");
		fileButton.addActionListener(this);
		targetButton = new Button("Select MIDI Device");
		targetButton.setActionCommand("pickTarget");
		targetButton.addActionListener(this);
		installButton = new Button("Download OS File to Target");
		installButton.setActionCommand("install");
		installButton.addActionListener(this);
		helpButton = new Button("Help");
		helpButton.setActionCommand("help");
		helpButton.addActionListener(this);
		quitButton = new Button("Quit");
		quitButton.setActionCommand("quit");
		quitButton.addActionListener(this);
		// create the status text label objects
		fileLabel = new Label();
		fileLabel.setForeground(textColor);
		targetLabel = new Label();
		targetLabel.setForeground(textColor);
		installLabel = new Label();
		installLabel.setForeground(textColor);

		// set layout to border layout
		setLayout(new BorderLayout());

		// if running on Windows, add a top border strip
		if(Application.isWindowsPlatform()) add(new LineCanvas(), BorderLayout.NORTH);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		// REMAINDER puts every component on its own row. setConstraints stores a copy, so reusing
		// gbc and toggling fill between calls is safe.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		final GridBagLayout gb0 = new GridBagLayout();
		final DroppablePanel pInner = DroppablePanel.createDroppablePanel(this, gb0);
		pInner.setInsets(10, 10, 10, 10);
		add(pInner, BorderLayout.CENTER);
		// lay out the individual components
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		GridBagLayout gb = new GridBagLayout();
		// Only the outer panel and the file group accept drops. The target group is a plain Panel
		// and the download group an InsetPanel.
		Container p = DroppablePanel.createDroppablePanel(this, gb);
		gb.setConstraints(fileButton, gbc);
		p.add(fileButton);
		gb.setConstraints(fileLabel, gbc);
		p.add(fileLabel);
		Component c = new GroupBox(p, "File Selection:");
		c.setForeground(textColor);
		// Group boxes stretch to the full width; buttons and labels keep their natural size.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gb0.setConstraints(c, gbc);
		pInner.add(c);
		gbc.fill = GridBagConstraints.NONE;
		gb = new GridBagLayout();
		p = new Panel(gb);
		gb.setConstraints(targetButton, gbc);
		p.add(targetButton);
		gb.setConstraints(targetLabel, gbc);
		p.add(targetLabel);
		c = new GroupBox(p, "Target Device Selection:");
		c.setForeground(textColor);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gb0.setConstraints(c, gbc);
		pInner.add(c);
		gbc.fill = GridBagConstraints.NONE;
		gb = new GridBagLayout();
		p = new InsetPanel(gb);
		gb.setConstraints(installButton, gbc);
		p.add(installButton);
		gb.setConstraints(installLabel, gbc);
		p.add(installLabel);
		c = new GroupBox(p, "Download:");
		c.setForeground(textColor);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gb0.setConstraints(c, gbc);
		pInner.add(c);
		gbc.fill = GridBagConstraints.NONE;
	}

	//
	// CREATE MENUBAR
	//

	private void createMenuBar() {
		MenuManager mm = Application.getInstance().getMenuManager();
		// create the menu bar
		menuBar = mm.createMenuBar(this);
		// create the MIDI menu and add to the menu bar
		menuBar.add(mm.createMenu("midi", this));
		Menu menu = null;
		MenuItem menuItem = null;
		// create the OS Download menu and its menu items
		menu = new Menu("OS Download");
		menu.setName("download");
		menuBar.add(menu);
		menuItem = new MenuItem("Select Downloadable OS File", new MenuShortcut(KeyEvent.VK_P));
		menuItem.setActionCommand("pickFile");
		menuItem.addActionListener(this);
		menu.add(menuItem);
		menuItem = new MenuItem("Download OS to Target", new MenuShortcut(KeyEvent.VK_G));
		menuItem.setActionCommand("install");
		menuItem.addActionListener(this);
		menu.add(menuItem);
		// separator
		menu.addSeparator();
		menuItem = new MenuItem("Clear Download File");
		menuItem.setActionCommand("clearFile");
		menuItem.addActionListener(this);
		menu.add(menuItem);
		menuItem = new MenuItem("Clear Download Request Status");
		menuItem.setActionCommand("clearRequest");
		menuItem.addActionListener(this);
		menu.add(menuItem);
		// IF DEBUG
		if(Application.getDebugState()) {
			menuItem = new MenuItem("Show Update Requests");
			menuItem.setActionCommand("showRequests");
			menuItem.addActionListener(this);
			menu.add(menuItem);
			}
		// create the standard Window menu
		menu = mm.createMenu("window", this);
		menuBar.add(menu);
		// create the standard help menu
		menu = mm.createMenu("help", this);
		menuBar.setHelpMenu(menu);
		setMenuBar(menuBar);
	}

	
	/////////////////////////////////////////////////////////////////////////
	//
	// HANDLER FOR BUTTON PRESSES
	//

	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		// Commands not handled here, including "pickTarget" and "quit", go to the application
		// instance.
		if(cmd.equals("pickFile")) pickFile();
		else if(cmd.equals("install")) install();
		else if(cmd.equals("clearFile")) clearFile();
		else if(cmd.equals("clearRequest")) clearRequestStatus();
		else if(cmd.equals("showRequests")) showRequests();
		else if(cmd.equals("close")) close();
		else if(cmd.equals("help")) help();
		else // all other menu items processed by app instance
			Application.getInstance().actionPerformed(ae);
	}

	/**
	 * A new thread per drop or open lets the caller return at once. setFile then runs off the
	 * event thread.
	 */
	public void itemsDropped(Vector items) {
		(new Thread(new DropRunner(items))).start();
	}

	class DropRunner implements Runnable {

		Vector dropList;

		public DropRunner(Vector l) {
			dropList = l;
		}

		public void run() {
			int vlen = dropList.size();
			for(int idx = 0; idx < vlen; idx++) {
				File f = (File)dropList.elementAt(idx);
				String filename = f.getName();
				// The first name ending in ".dli" wins, matched case-sensitively. Any later items
				// in the drop are ignored.
				if(filename.endsWith(".dli")) {
					setFile(f); // only one valid file - process it and exit
					return;
				}
			}
			// at this point, we have no file of the right type. Complain
			if(vlen == 1) new Alert("The dropped file is not a valid downloadable OS Image.");
			else new Alert("No valid downloadable OS Image was found in the dropped items.");
		}
	}
	
	public void midiStatusChanged(MidiSystemStatus midiStatus) {
		// clear the download status in case target has changed
		switch(midiStatus.message) {
			// Message codes 3 to 6 empty the request list. Every status change refreshes the MIDI
			// in/out/interpreter references below, because the device may hand out new ones.
			case 3:
			case 4:
			case 5:
			case 6: {
				clearRequestStatus();
			} break;
		}
		MidiInterpreter oldInterp = midiInterp;
		midiIn = midiDevice.getMidiIn();
		midiOut = midiDevice.getMidiOut();
		midiInterp = midiDevice.getMidiInterpreter();
		// Dump requests are heard on the current interpreter; install hands the pinger the
		// current interpreter and output.
		if(midiInterp != oldInterp) {
			oldInterp.removeMidiListener(dumpReqMulticaster);
			midiInterp.addMidiListener(dumpReqMulticaster);
		}
		updateUI();
	}

	/**
	 * Setting the size to 0 empties the request list, which disables install until a new request
	 * arrives.
	 */
	public void clearRequestStatus() { dumpRequestList.setSize(0); dumpStatus = DOWNLOAD_STATUS_CLEAR; updateUI(); }

	//
	// select and set the file for download
	//
	void setFile(String f) { setFile(new File(f)); }

	void setFile(File f) {
		// Rejects any file change while an install or the help window holds fileBusy. Drops arrive
		// on their own thread, so this can be hit while install0 is blocked in a dialog.
		if(fileBusy != 0) {
			System.err.println("attempted to call setFile while file busy");
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		dlFile = null;
		if(f != null && f.exists() && f.isFile() && f.getName().length() > 0) {
			if(DEBUG) System.out.println("dl file path: " + f.getPath());
			if(DEBUG) System.out.println("dl file absolute path: " + f.getAbsolutePath());
			try {
				// Resolving to the canonical path can throw. dlFile then stays null and the method
				// returns below without an alert.
				String selectedPath = f.getCanonicalPath();
				if(DEBUG) System.out.println("selected file canonical path: " + selectedPath);
				dlFile = new File(selectedPath);
			}
			catch(IOException e) {
				System.err.println("OSDFrame.setFile exception caught: " + e);
			}
		}
		else System.err.println("file passed to setFile is not a file: " + f.toString());
		// only update if it exists
		if(dlFile == null) return;
		// check the file type. If extension is ".dli" then
		// we are all good. Otherwise warn
		String fp = dlFile.getPath();
		// The extension is checked on the canonical path, not the name the user picked. A link
		// whose own name ends in ".dli" but resolves to another name is rejected.
		if(! fp.endsWith(".dli")) {
			new Alert("File Error!", "The selected file is not a valid OS image.");
			dlFile = null;
			updateUI();
			return;
		}
		updateUI();
	}

	private void clearFile() {
		dlFile = null;
		updateUI();
	}

	/**
	 * Does not check that the file still exists. install0 checks isFile separately, and
	 * updateFileLabel reports a vanished file.
	 */
	private boolean dlFileSelected() {
		return (dlFile != null
		&& dlFile.getName() != null
		&& dlFile.getName().length() != 0);
	}

	private boolean targetSelected() {
		return midiDevice.isConnected();
	}

	private boolean requestReceived() {
		return dumpRequestList.size() > 0;
	}

	private boolean readyToInstall() {
		return dlFileSelected() && targetSelected() && requestReceived();
	}

	//////////////////////////////////////////////////////////////////////////////
	//
	// PICK A FILENAME
	//
	public void pickFile() {
		File file = FileUtils.pickFile(
		this,
		"Select a file to download to the target:", Application.getProperty("dlimage.extension")
		);
		if(file == null) return;
		System.out.println("picked OS file: " + file);
		setFile(file);
	}

	//////////////////////////////////////////////////////////////////////////////
	//
	// SEND THE SELECTED FILE TO THE SPECIFIED TARGET
	// THIS IS ESSENTIALLY A MIDI DUMP, JUST WITH BETTER ERROR HANDLING
	//
	public void install() {
		// fileBusy stays nonzero for the whole install, and setFile refuses to run while it is, so
		// a file dropped or opened mid-download cannot swap dlFile out from under the sender.
		// help() brackets itself the same way.
		fileBusy++;
		install0();
		fileBusy--;
	}

	private void install0() {
		System.out.println("OSDFrame.install");
		// CHECK TO MAKE SURE WE HAVE VALID MIDI IN AND OUT DEVICES SELECTED
		// OTHERWISE WARN THE USER
		if(midiDevice.isUSBDevice()) {
			new Alert("Configuration Error!", "The current device is a USB device. OS Downloading via USB is not supported in this version of software. You must select another configuration.");
			return;
		}
		if(! dlFileSelected()) {
			new Alert("File Selection Error!", "A file has not been selected for download. Select a file and proceed.");
			return;
		}
		else if(! dlFile.isFile()) {
			new Alert("File Selection Error!", "The file name specified for download is not the name of a valid file. Select a different file.");
			return; 
		}
		else if(! targetSelected()) {
			new Alert("MIDI Setup Error!", "A valid MIDI input or output target has not been selected.");
			return;
		}
		// check with the devices
		// one and only one should respond
		MidiDevInqResponseList devicesList = pinger.ping(midiInterp, midiOut);
		// An empty inquiry response list aborts before the request list is touched.
		if(devicesList.elementCount() <= 0) {
			new Alert("MIDI Communication Error!", "No valid MIDI devices have been detected. Check that a valid target device has been selected and that both MIDI In and Out cables are connected correctly.");
			return;
		}
		//
		// clear the dump request list after the device inquiry
		// so that only dump requests arriving from now on are counted
		//
		clearRequestStatus();
		// delay 500 msecs to allow device to receive inquiry and process
		try { Thread.currentThread().sleep(500); }
		catch(InterruptedException e) {}
		// Check received responses to see that there is only
		// one device responding, that it is a PL mode EMU device,
		// and that it has requested an update.
		// PL mode devices are easy to detect -- the response will
		// begin with PL.
		int devCount = getPLCount(devicesList);
		// The request list was emptied just before the 500 ms pause, so only requests that arrived
		// after the inquiry count here. Both the PL device count and the request count must be
		// exactly one to get past this check and the next.
		if(devCount <= 0 || dumpRequestList.size() <= 0) {
			// no device has indicated an explicit reqest to be updated
			// but let's warn the user anyway!
			System.err.println("plCount: " + devCount + " dumpRequestList.size: " + dumpRequestList.size());
			new Alert("MIDI Communication Error!", "A valid update request has not been received from the selected device. Check that a valid device has been selected, that both MIDI In and Out cables are connected correctly, and that the selected device is in the correct mode to receive an OS update.");
			return;
		}
		else if(devCount > 1 || dumpRequestList.size() > 1) {
			// too many devices have requested to be updated
			System.err.println("plCount: " + devCount + " dumpRequestList.size: " + dumpRequestList.size());
			new Alert("MIDI Communication Error!", "More than one MIDI device has requested to be updated. Only one device can be updated at a time. Set only one device into update mode and try again.", Alert.ICON_STOP);
			return;
		}
		// extract the responding devices including the dump requestor device
		//
		MidiFileDumpRequest dumpReq = (MidiFileDumpRequest)dumpRequestList.elementAt(0);
		// This uses the same test as getPLCount, and devCount is exactly 1 here, so the result is
		// non-null.
		MidiDevInqResponse devResp = getPLDevice(devicesList);
		// get the version of the device
		int devVersion = getPLVersion(devResp);
		// validate the device and make sure that the user really wants
		// to download it into this device, using its device response
		// and the type in the dump request packet AND the file header
		// info as indications
		// get the file header info
		EmuFileHeader fileHeader = null;
		try {
			fileHeader = EmuFileHeader.getHeader(dlFile, true);
			if(DEBUG) System.out.println("selected file header: " + fileHeader.paramString());
		}
		catch (IOException e) {
			System.err.println("exception caught: " + e);
			new Alert("File Error!", "An error was detected attempting to read the selected file. It cannot be used.");
			return;
		}
		// Both the validity test and the magic test must pass. Either failure gives the same
		// alert.
		if(! fileHeader.isValid()) {
			System.err.println("raw binary file selected");
			new Alert("File Error!", "This file does not pass validation tests. It cannot be used.", Alert.ICON_STOP);
			return;
		}
		else if(! fileHeader.isMagic()) {
			System.err.println("raw binary file selected");
			new Alert("File Error!", "This file does not pass validation tests. It cannot be used.", Alert.ICON_STOP);
			return;
		}
		String alertMessage = null;
		// Every path leaves alertType at 1.
		int alertType = 1;
		//
		// verify that the image types match
		//
		if(requireFileTypeMatch()) { if(! fileHeader.imageType.equals(dumpReq.fileType)) {
			System.err.println("requested dump type does not match the image type");
			System.err.println("requestType: " + dumpReq.fileType + " imageType: " + fileHeader.imageType);
			new Alert("Error!", "The selected file does not match the type being requested by the target.", Alert.ICON_STOP);
			return;
		} }
		//
		// verify that the image names match
		//
		if(! fileHeader.imageName.startsWith(dumpReq.fileName)) {
			System.err.println("requested dump image name does not match the file image name");
			System.err.println("requestName: " + dumpReq.fileName + " imageName: " + fileHeader.imageName);
			new Alert("Error!", "The selected file is not designed for the selected target. Select a different file or target.", Alert.ICON_STOP);
			return;
		}
		//
		// for the generic Proteus OS, check to see if the response
		// indicates that the device is a Proteus Family device
		//
		if(fileHeader.imageTarget.startsWith("GenericOS")) {
			if(devResp.isProteusFamily()) {
				alertMessage = "You have chosen to update an \n";
				String productName = devResp.getProductName();
				if(! MidiSysexDefs.isUnknownName(productName)) alertMessage += "E-mu " + productName + ".";
				else alertMessage += "E-mu Proteus family device. ";
				alertMessage += "\n\nAre you sure you want to download a new OS to this device?";
			}
		}
		// check for an EOS family device
		else if(fileHeader.imageTarget.startsWith("EOS")) {
			if(devResp.isEOSFamily()) {
				alertMessage = "You have chosen to update an E-mu EOS family device. \n\nAre you sure you want to download a new OS to this device?";
			}
		}
		// check for a Proteus 2000
		else if(fileHeader.imageTarget.startsWith("Proteus2000")) {
			if(devResp.isProteus2k()) {
				alertMessage = "You have chosen to update a E-mu \"Proteus 2000\". \n\nAre you sure you want to download a new OS to this device?";
			}
		}
		// check for a B-3
		else if(fileHeader.imageTarget.startsWith("B3")) {
			if(devResp.isB3()) {
				alertMessage = "You have chosen to update an E-mu \"B-3\". \n\nAre you sure you want to download a new OS to this device?";
			}
		}
		// check for an XL-1
		else if(fileHeader.imageTarget.startsWith("XL-1")) {
			if(devResp.isXL1()) {
				alertMessage = "You have chosen to update an E-mu \"XL-1\". \n\nAre you sure you want to download a new OS to this device?";
			}
		}
		// check for an Audity 2000
		else if(fileHeader.imageTarget.startsWith("Audity2000")) {
			if(devResp.isAudity2k()) {
				alertMessage = "WARNING!!! WARNING!!! WARNING!!! WARNING!!!\n\nYou have chosen to update an E-mu Audity 2000. Downloading an OS to an Audity 2000 will cause ALL of the User Presets to be DESTROYED! If you do not want to lose your presets, back them up FIRST and then restore them after the OS Update is complete. \n\nAre you sure you want to download a new OS to this device?";
				alertType = 1;
			}
		}

		// most options other than the ones specifically called out above
		// fall through to here...
		else {
			alertMessage = "You have chosen to update an unknown device type. Downloading it may cause problems or leave the target in an inoperable state. \n\nProceed with the download anyway?";
			alertType = 1;
		}
		// if the alert message is null here, it means that no file type matched
		// and there was no warning to give the user so that he/she can back out
		// of a mal-selection -- return to the main window and let the user right the ship
		if(alertMessage == null) {
			System.err.println("the image target type does not match the selected device type");
			System.err.println("image type: " + fileHeader.imageTarget + " device type: " + devResp);
			new Alert("Connection Error!", "The selected file does not match the target type.", Alert.ICON_STOP);
			return;
		}
		// ask the user to confirm the download
		Alert myAlert = new Alert(
		this,
		"Confirmation Required!",
		alertMessage,
		new String[] { "Cancel", "Download" },
		alertType,
		Alert.ICON_WARNING
		);
		myAlert.show();
		// if the user says no, return
		if(myAlert.getResult() != 1) return;
		// we send a file -- how cool is that?
		MidiFileDumpSender dumper = new MidiFileDumpSender(
		dlFile,
		fileHeader.imageType,
		fileHeader.imageName,
		fileHeader.startOffset,
		fileHeader.imageLength,
		midiInterp,
		midiOut,
		0, // inqID is always zero
		dumpReq.requesterID
		);
		// create a progress popup window for status during sending
		ProgressDialog pd = new ProgressDialog(this, "Making Progress...");
		pd.setMessage("Downloading " + dlFile.getName() + "...");
		ProgressTracker progressTracker = new ProgressTracker(pd, dumper);
		long startTime = System.currentTimeMillis();
		// The elapsed time is taken once pd.show() returns, so it spans sending plus however long
		// the dialog stayed up.
		dumper.start(); progressTracker.start(); pd.show();
		double timeMillis = java.lang.System.currentTimeMillis() - startTime;
		System.out.println("download time: " + TimeUtils.msecToTimeString(timeMillis));
		// now look at the results of the various things we have messed with
		// and see if the send was successful
		// by this time the progress meter itself should already have popped up a dialog
		// and reported it's own contents to the user, but when debugging,
		// we might want to write the results to the standard output.
		// We cancel the progress meter in case the user left it up
		// after closing the info box.
		int progressResult = pd.getResult();
		System.out.println("progressResult: " + progressResult);
		int trackerResult = progressTracker.getResult();
		System.out.println("tracker result: " + trackerResult);
		int dumperStatus = dumper.getStatus();
		System.out.println("dumper status: " + dumperStatus);
		// The tracker is stopped and the sender cancelled whatever the outcome, in case the dialog
		// was closed while they were still running.
		progressTracker.stop();
		dumper.cancel();
		// only post an additional alert if the progress meter
		// did not already tell us about it, just in case
		// the meeter was forgotten for some reason
		if(progressResult != 1) {
			if(dumperStatus == 3) new Alert("Download Complete.");
			else new Alert("Download FAILED!", Alert.ICON_STOP);
		}
		// clear our request list
		// needed to clear dialog items from list
		clearRequestStatus();
	}

	/**
	 * Must use the same Emu plus "PL" revision test as getPLDevice, or install0 could count one
	 * device and then fail to fetch it.
	 */
	private int getPLCount(MidiDevInqResponseList resp) {
		int count = 0;
		for(int idx = 0; idx < resp.elementCount(); idx++) {
			MidiDevInqResponse aResp = resp.getItem(idx);
			if(aResp.isEmu()
			&& aResp.getRevLevel().startsWith("PL")) {
				count++;
			}
		}
		return count;
	}

	private MidiDevInqResponse getPLDevice(MidiDevInqResponseList resp) {
		MidiDevInqResponse the_resp = null;
		for(int idx = 0; idx < resp.elementCount(); idx++) {
			MidiDevInqResponse aResp = resp.getItem(idx);
			if(aResp.isEmu()
			&& aResp.getRevLevel().startsWith("PL")) {
				the_resp = aResp;
				break;
			}
		}
		return the_resp;
	}

	// extract the actual Proteus version number from the
	// PLx.xxx ID message sent in response to a dev inq request
	private int getPLVersion(MidiDevInqResponse devResp) {
		// Returns 0 unless the revision starts with "PL". The rest is read as decimal digits with
		// any dot left out, e.g. "PL105" and "PL1.05" both give 105.
		int retInt = 0;
		String revLevel = devResp.getRevLevel();
		if(revLevel.startsWith("PL")) {
			retInt = Integer.parseInt(revLevel.substring(2).replace(".", ""));
		}
		return retInt;
	}

	// check the system properties to determine if the
	// operator desires that image types match for a
	// hard check or if there is allowed flexibility
	public boolean requireFileTypeMatch() { return Application.getPropertyAsBoolean("dlimage.type.match"); }

	// display the help window
	public void help() { fileBusy++; Application.getInstance().handleHelp(); fileBusy--; }


	/////////////////////////////////////////
	//
	// SOME USEFUL UTILITY FUNCTIONS
	//
			
	// update the menus to reflect the current state of the frame
	public void updateMenus() {
		// FILE MENU
		MenuManager.setItemEnabled(menuBar, "file", "close", true);
		// EDIT MENU
		MenuManager.setItemEnabled(menuBar, "edit", "undo", false);
		MenuManager.setItemEnabled(menuBar, "edit", "cut", false);
		MenuManager.setItemEnabled(menuBar, "edit", "copy", false);
		MenuManager.setItemEnabled(menuBar, "edit", "paste", false);
		MenuManager.setItemEnabled(menuBar, "edit", "delete", false);
		MenuManager.setItemEnabled(menuBar, "edit", "selectAll", false);
		// ENABLE BUTTONS AS NEEDED
		MenuManager.setItemEnabled(menuBar, "download", "install", dlFileSelected() && targetSelected() && requestReceived());
		MenuManager.setItemEnabled(menuBar, "download", "clearFile", dlFileSelected());
		MenuManager.setItemEnabled(menuBar, "download", "clearRequest", requestReceived());
	}

	// update the buttons to the correct enabled/disabled state
	private void updateButtons() {
		installButton.setEnabled(dlFileSelected() && targetSelected() && requestReceived());
	}

		// update the label indicating which file is selected for download
	private void updateFileLabel() {
		String labelMessage = "Selected File: ";
		if(dlFile == null) labelMessage += "none selected";
		else if(! dlFile.isFile()) {
			System.err.println("dlFile is not a file: " + dlFile.getPath());
			labelMessage += "invalid selection";
		}
		else if(! dlFile.exists()) {
			System.err.println("dlFile does not exist: " + dlFile.getPath());
			labelMessage += "invalid file selected";
		}
		else {
			labelMessage += "\"" + dlFile.getName() + "\" of folder \"" + getParentName(dlFile) + "\"";
		}
		fileLabel.setText(labelMessage);
		fileLabel.invalidate();
		// force the containing frame to refresh
		validate();
	}

		// update the label indicating which MIDI device is selected as the target
	private void updateTargetLabel() {
		String labelMessage = "Device: " + MidiSystem.getTargetName();
		targetLabel.setText(labelMessage); targetLabel.invalidate();
		// force the containing frame to refresh
		validate();
	}

	// update the label indicating whether we are ready to install or not
	// include sub-state such as file not selected, etc.
	private void updateInstallLabel() {
		String labelMessage = "Status: ";
		// first note if we have a request or not
		int numRequests = dumpRequestList.size();
		if(numRequests <= 0) labelMessage += "waiting for download request. ";
		else if(numRequests > 1) labelMessage += "multiple requests received (must be resolved). ";
		else labelMessage += "download request received. ";
		// "Last download successful" appears only while dumpStatus is DOWNLOAD_SUCCEEDED. Clearing
		// requests sets it to DOWNLOAD_STATUS_CLEAR.
		if(dumpStatus == DOWNLOAD_SUCCEEDED) labelMessage += "Last download successful. ";
		if(! dlFileSelected()) labelMessage += "No file selected. ";
		if(! targetSelected()) labelMessage += "No target selected. ";
		// check for USB device and warn
		if(midiDevice.isUSBDevice()) labelMessage = "OS Download not supported via USB. Select a standard MIDI connection.";

		// For a USB device, the whole message built above has already been replaced by the USB
		// warning.
		installLabel.setText(labelMessage); installLabel.invalidate();
		// force the containing frame to refresh
		validate();
	}

	public void showRequests() {
		String[] sa = new String[dumpRequestList.size()];
		int idx = 0;
		Enumeration rx = dumpRequestList.elements();
		while(rx.hasMoreElements()) {
			MidiFileDumpRequest dr = (MidiFileDumpRequest)rx.nextElement();
			sa[idx++] = dr.paramString();
		}
		ListDialog ld = new ListDialog(this, "File Dump Requests Received", sa, new String[] { "OK" }, false);
		// The single OK button, index 0, serves as both the default and the cancel button.
		ld.setOKButton(0);
		ld.setCancelButton(0);
		ld.setResizable(true);
		ld.show();
	}

	// update all UI items of this frame
	// used to enable/disable menu items and go/no-go alerts
	final void updateUI() {
		updateFileLabel();
		updateTargetLabel();
		updateInstallLabel();
		updateButtons();
		updateMenus();
	}

	private String getParentName(File f) {
		String p = f.getParent();
		// Returns null for a path with no parent.
		return (p == null) ? null : new File(p).getName();
	}
}
