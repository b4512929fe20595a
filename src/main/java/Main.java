/*
 * Starts the MIDI application and routes its menu commands. main shows a splash screen and, when
 * JFC is present, the system look and feel. It then builds Main, whose constructor does setup, and
 * calls start() to reopen windows. The constructor registers a teardown hook, builds the menu
 * manager and console, prints the environment, checks the runtime version and opens the saved MIDI
 * ports. actionPerformed is the hub: menu items and start() both send it command strings. The
 * window names that teardown saves at exit come back as those commands on the next launch. The
 * static helpers reach the instance through appRef, so they need main to have assigned it.
 */
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.swing.UIManager;

/**
 * Commands arrive as ActionEvents whose action command is matched by string in actionPerformed.
 */
public class Main extends Application implements ActionListener {

	/**
	 * Assigned in main only after the constructor returns. The static helpers dereference it, so
	 * calling them during construction throws NullPointerException.
	 */
	private static Main appRef = null;
	private static boolean DEBUG = false;
	private MenuManager menuManager;
	/**
	 * Assigned only in loadUserParameters. The constructor reads it in printEnvironment and
	 * initMidi, so it must be loaded before those calls run.
	 */
	private UserParameters userParameters;
	/**
	 * Stays null until initMidi builds it; the exit hook in initMidi checks for that case.
	 */
	private P2KDevice midiDevice;
	private Toolbar toolbar;

	public static void main(String args[]) {
		try {
			// The splash is shown before the slow construction below and hidden through
			// hideEventually once the constructor has finished.
			SplashScreen ss = new SplashScreen(false, 2500);
			if (Application.hasJFC()) {
				try {
					// Any failure to switch look and feel is ignored, so the default look stays in
					// use.
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (Exception e) {
				}
			}
			appRef = new Main(args);
			ss.hideEventually();
			// Any exception from construction or start is printed, and the launch thread then
			// returns.
			appRef.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("exiting launch thread");
	}

	/**
	 * The teardown hook is registered before the version check and the MIDI start. Either of those
	 * may call Application.exit.
	 */
	private Main(String[] args) {
		super(args);
		processArguments(args);
		addListener(new ApplicationAdapter() {
			public void atExit(int status) {
				System.out.println("Main.atExit");
				teardown(status);
			}
		});
		menuManager = new MainMenuManager();
		setupConsole();
		printEnvironment();
		testEnvironmentVersion();
		System.out.println("Main.init");
		initMidi();
	}

	public static Main getMainInstance() {
		return appRef;
	}

	public MenuManager getMenuManager() {
		return menuManager;
	}

	public UserParameters getUserParameters() {
		return userParameters;
	}

	protected void loadUserParameters() {
		userParameters = new UserParameters();
	}

	/**
	 * Parses the saved window info string again on every call. It returns the bounds of the first
	 * entry whose name equals windowName exactly, or null when no entry matches. start() uses it
	 * with "console" to place the console window.
	 */
	public Rectangle getSavedWindowBounds(String windowName) {
		String info = appRef.getUserParameters().getWindowInfo();
		WindowProperties[] props = WindowManager.getWindowProperties(info);
		int count = props.length;
		for (int i = 0; i < count; i++) {
			WindowProperties p = props[i];
			if (p.name.equals(windowName))
				return p.bounds;
		}
		return null;
	}

	private void processArguments(String[] args) {
		if (args != null && args.length > 0) {
			try {
				for (int i = 0, l = args.length; i < l; i++) {

				}
			} catch (Exception e) {
				System.err.println("exception caught in Main.processArgs: " + e);
			}
			return;
		}
	}

	/**
	 * The same strings serve as menu action commands and as the saved window names that start()
	 * replays. A window kind opened here is therefore reopened at the next launch if it appears in
	 * the saved layout.
	 */
	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		if (cmd.equals("close")) {
			// Disposes the active window; with no active window the command does nothing.
			Window w = WindowManager.getActiveWindow();
			if (w == null)
				return;
			w.dispose();
			return;
		} else if (cmd.equals("pickTarget")) {
			chooseTarget();
		} else if (cmd.equals("studioSetup")) {
			// Looks up the application path and launches it; an IOException is logged and reported
			// in an Alert.
			String path = MacFileUtils.findApplicationPath("OmsS");
			try {
				Runtime.getRuntime().exec(new String[] { path });
			} catch (IOException ioe) {
				System.out.println(ioe);
				new Alert("Can't find OMS Setup application.");
			}
		} else if (cmd.equals("ping")) {
			showDevices();
		} else if (cmd.equals("closePorts")) {
			// After the ports close, the IDs MidiSystem now reports are written into the
			// parameters, which teardown saves at exit. The closed state therefore carries over to
			// the next launch.
			MidiSystem.closeInputPort();
			MidiSystem.closeOutputPort();
			userParameters.setInPort(MidiSystem.getInputID());
			userParameters.setOutPort(MidiSystem.getOutputID());
		} else if (cmd.equals("fileEventListing")) {
			SMFDownloader.fileEventListing();
		} else if (cmd.equals("fileEventEditor")) {
			SMFDownloader.fileEventEditor();
		} else if (cmd.equals("minimize")) {
			Window w = WindowManager.getActiveWindow();
			if (w == null)
				return;
			// Minimizing is only attempted on Java 2, the same test createWindowMenu uses before
			// adding the Minimize item.
			if (!Application.isJava2())
				return;
			if (w instanceof Frame) {
				try {
					// setState is found by reflection at run time instead of being called
					// directly. Any failure, including a missing method, is swallowed and the
					// window stays as it is.
					Class c = Class.forName("java.awt.Frame");
					Method m = c.getDeclaredMethod("setState", new Class[] { int.class });
					m.invoke(w, new Object[] { new Integer(Frame.ICONIFIED) });
				} catch (Exception e) {
					// do nothing with it
				}
			}
		} else if (cmd.equals("osd")) {
			OSDFrame.display();
		} else if (cmd.equals("bankBrowser")) {
			BankBrowser.display();
		} else if (cmd.equals("smfDownloader")) {
			SMFDownloader.display();
		} else if (cmd.equals("p2kView")) {
			// This branch and the p2kMulti, terminal, fileBrowser, instrumentEditor and bankNames
			// branches build a new window on every command. The other branches call static display
			// methods.
			P2KFrame f = new P2KFrame();
			f.show();
		} else if (cmd.equals("p2kTabView")) {
			// ignored
		} else if (cmd.equals("p2kMulti")) {
			P2KMultiFrame f = new P2KMultiFrame();
			f.show();
		} else if (cmd.equals("midiMonitor")) {
			MidiMonitorFrame.display();
		} else if (cmd.equals("midiControl")) {
			MidiControllerFrame.display();
		} else if (cmd.equals("midiTracker")) {
			MidiTracker.display();
		} else if (cmd.equals("toolbar")) {
			// toolbar is created in createRootWindow during start. A "toolbar" command replayed by
			// start arrives after it exists.
			toolbar.setVisible(true);
		} else if (cmd.equals("console")) {
			getInstance().consoleSetVisible(true);
		} else if (cmd.equals("terminal")) {
			Terminal t = new Terminal();
			t.show();
		} else if (cmd.equals("bankConvertor")) {
			SMFBankSelectConvertor.pickAndConvert();
		} else if (cmd.equals("fileBrowser")) {
			FileBrowser fb = new FileBrowser();
			fb.show();
		} else if (cmd.equals("instrumentEditor")) {
			InstrumentEditor ie = new InstrumentEditor();
			ie.show();
		} else if (cmd.equals("bankNames")) {
			InstrumentEditor ie = new InstrumentEditor();
			ie.show();
		} else if (cmd.equals("swingBrowser")) {
			// ignored
		} else {
			// Any command not matched above goes to the menu manager, including a saved window
			// name that no branch knows.
			menuManager.actionPerformed(evt);
		}
	}

	/**
	 * The toolbar is always built, but it is shown at once only on Windows in eloader mode.
	 * Elsewhere the non-Windows Toolbar menu item shows it.
	 */
	private void createRootWindow() {
		toolbar = new Toolbar("E-Loader");
		if (Application.isWindowsPlatform() && getProperty("app.mode").equals("eloader"))
			toolbar.setVisible(true);
	}

	/**
	 * Order matters here. The appearance is applied first so the windows created later use it. The
	 * toolbar exists before the replay, and the console is placed before other windows open.
	 * Example: saved info with entries "bankBrowser" and "midiMonitor" becomes two ActionEvents
	 * that open those two windows. In osd mode the saved layout is ignored and only the OS
	 * downloader opens.
	 */
	private void start() {
		System.out.println("Main.start");
		// setAppearance also writes the value back into the parameters, so it is saved again at
		// exit.
		setAppearance(getInstance().getUserParameters().getAppearance());
		createRootWindow();
		Rectangle rect = appRef.getSavedWindowBounds("console");
		if (rect != null) {
			ConsoleWindow cw = ConsoleWindow.getInstance();
			cw.setBounds(rect);
		}
		if (!getProperty("app.mode").equals("osd")) {
			String info = userParameters.getWindowInfo();
			WindowProperties[] props = WindowManager.getWindowProperties(info);
			int count = props.length;
			for (int i = 0; i < count; i++) {
				WindowProperties p = props[i];
				ActionEvent evt = new ActionEvent(this, 0, p.name);
				actionPerformed(evt);
			}
		} else {
			ActionEvent evt = new ActionEvent(this, 0, "osd");
			actionPerformed(evt);
		}
	}

	/**
	 * Captures the current window layout as a string and saves it with the other parameters.
	 * start() and getSavedWindowBounds parse that string on the next launch.
	 */
	private void teardown(int status) {
		System.out.println("Main.teardown: " + status);
		String wInfo = WindowManager.getSavedWindowInfo();
		if (getDebugState())
			System.out.println("window.info=" + wInfo);
		userParameters.setWindowInfo(wInfo);
		userParameters.saveParameters();
	}

	public void finalize() throws Throwable {
		System.out.println("Main.finalize");
		super.finalize();
	}

	protected void handleAbout() {
		AboutWindow.display();
	}

	/**
	 * Files delivered before main has assigned appRef are ignored. A name ending in ".dli" opens
	 * the OS downloader before the default handling runs.
	 */
	protected void handleOpenFile(File file) {
		if (appRef == null)
			return;
		String s = file.getName();
		if (s.endsWith(".dli"))
			OSDFrame.display();
		super.handleOpenFile(file);
	}

	protected void handleHelp() {
		HelpWindow.display();
	}

	/**
	 * The thresholds hold one byte per version part, as the alert texts show: 0x00020100 is 2.1
	 * and 0x00020200 is 2.2. On classic Mac OS, MRJ below 2.1 exits with -1, and 2.1 up to 2.2
	 * only warns that drag and drop is missing. The Microsoft VM on Windows has its own threshold.
	 * Every other runtime must be at least 1.1.
	 */
	private void testEnvironmentVersion() {
		int jvm = Application.versionAsBCD(System.getProperty("java.version"));
		if (Application.isMacintoshPlatform() && !Application.isMacintoshXPlatform()) {
			int mrj = Application.versionAsBCD(System.getProperty("mrj.version"));
			if (mrj < 0x00020100) {
				System.err.println("mrj version too old: 0x" + Integer.toHexString(mrj));
				new Alert("The installed version of the Java Runtime is incompatible with this application. It requires MRJ 2.1 or newer. You should upgrade to MRJ 2.2 or newer to support all the features of this application.");
				Application.exit(-1);
			} else if (mrj < 0x00020200) {
				System.err.println("mrj version doesn't support Drag and Drop: 0x" + Integer.toHexString(mrj));
				new Alert("MRJ 2.2 or greater is required to support Drag and Drop. You should upgrade to version 2.2 or newer to enable this feature.");
			}
		} else if (Application.isWindowsPlatform()) {
			if (Application.isMicrosoftVM()) {
				if (jvm < 0x00010104) {
					System.err.println("microsoft VM version too old: 0x" + Integer.toHexString(jvm));
					new Alert("The installed version of the Microsoft Virtual Machine is incompatible with this application. It requires build 3167 or newer.");
					Application.exit(-1);
				}
			} else {
				if (jvm < 0x00010100) {
					System.err.println("java version too old: 0x" + Integer.toHexString(jvm));
					new Alert("The installed version of the Java Runtime is incompatible with this application. It requires a Java 1.1 compliant Virtual Machine or newer.");
					Application.exit(-1);
				}
			}
		} else {
			if (jvm < 0x00010100) {
				System.err.println("java version too old: 0x" + Integer.toHexString(jvm));
				new Alert("The installed version of the Java Runtime is incompatible with this application. It requires a Java 1.1 compliant Virtual Machine or newer.");
				Application.exit(-1);
			}
		}
	}

	/**
	 * The exit hook is registered before MidiSystem.init, so MidiSystem.exit also runs when a
	 * failed init leads to Application.exit.
	 */
	void initMidi() {
		Application.addListener(new ApplicationAdapter() {
			public void atExit(int exitCode) {
				// The device is not built yet when a failed MIDI start exits.
				if (midiDevice != null)
					midiDevice.close();
				MidiSystem.exit();
			}
		});
		MidiError err = MidiSystem.init();
		// Outside debug mode a failed init alerts and exits with err.ord. In debug mode only a
		// result of 1 exits, and any other result continues with a MIDI system that failed to
		// start.
		if (err.isError()) {
			System.err.println("unable to init MIDI system: " + err);
			if (!getDebugState()) {
				new Alert(err.toString());
				Application.exit(err.ord);
			} else {
				Alert a = new Alert(null, "Error!", "Unable to init MIDI System: " + err.toString(),new String[] { "Continue", "Quit" }, 1, Alert.ICON_WARNING);
				a.show();
				if (a.getResult() == 1)
					Application.exit(err.ord);
			}
		}
		// Ports and device ID come from the saved parameters. The device object is built before
		// any port opens, so it exists even when opening fails.
		int in = userParameters.getInPort(), out = userParameters.getOutPort(), dev = userParameters.getDevID();
		midiDevice = new P2KDevice(MidiSystem.getMidiInterpreter(), MidiSystem.getMidiOut(), in, out, dev);
		try {
			// As in chooseTarget, a port of -1 is left closed, so a saved output port still opens
			// without an input port.
			if (in != -1)
				MidiSystem.openInputPort(in);
			if (out != -1)
				MidiSystem.openOutputPort(out);
			midiDevice.open(in, out);
		} catch (MidiException me) {
			// The failure is reported only when a port had been saved.
			if (in != -1 || out != -1) {
				System.err.println(me);
				new Alert("Unable to open last saved MIDI ports.");
			}
		}
	}

	public MidiDevice getMidiDevice() {
		return midiDevice;
	}

	/**
	 * The picker starts with the current ports and the saved device ID. Only a true return applies
	 * the choice. All ports are closed, then the chosen ones are opened. The parameters and the
	 * device change only after both opens succeed. Example: input -1 and output 3 opens output 3
	 * alone and saves -1 and 3. If an open throws, the exception is printed and the old parameters
	 * are kept. The ports stay closed except any that opened before the failure.
	 */
	public static void chooseTarget() {
		UserParameters prefs = Application.getInstance().getUserParameters();
		// Reads appRef, so it needs main to have finished construction.
		MidiDevice midiDevice = appRef.getMidiDevice();
		short currentInputID = MidiSystem.getInputID();
		short currentOutputID = MidiSystem.getOutputID();
		int currentDev = prefs.getDevID();
		if (MidiDevicePortPicker.display(MidiSystem.getMidiIn(), MidiSystem.getMidiOut(), currentInputID, currentOutputID, currentDev)) {
			MidiSystem.closePorts();
			int newInID = MidiDevicePortPicker.getInputChoice(), newOutID = MidiDevicePortPicker.getOutputChoice(), newDevID = MidiDevicePortPicker.getDevID();
			try {
				if (newInID != -1)
					MidiSystem.openInputPort(newInID);
				if (newOutID != -1)
					MidiSystem.openOutputPort(newOutID);
				prefs.setInPort(newInID);
				prefs.setOutPort(newOutID);
				prefs.setDevID(newDevID);
				midiDevice.close();
				midiDevice.setDevID(newDevID);
				midiDevice.open(newInID, newOutID);
				MidiSystem.distributeStatusChange(new MidiSystemStatus(6));
			} catch (MidiException e) {
				System.err.println(e);
			}
		}
	}

	/**
	 * Each item's action command matches a branch of actionPerformed. The OMS item appears only on
	 * classic Mac OS, and the event editor only in debug mode.
	 */
	public static Menu createMidiMenu(ActionListener l) {
		Menu mainMenu = new Menu("MIDI");
		mainMenu.setName("midi");
		MenuItem mi = new MenuItem("MIDI Setup...");
		mi.setActionCommand("pickTarget");
		mi.addActionListener(l);
		mainMenu.add(mi);
		if (Application.isMacintoshClassicPlatform()) {
			mi = new MenuItem("OMS Studio Setup...");
			mi.setActionCommand("studioSetup");
			mi.addActionListener(l);
			mainMenu.add(mi);
		}
		mainMenu.addSeparator();
		mi = new MenuItem("Scan for MIDI Devices...", new MenuShortcut(KeyEvent.VK_P));
		mi.setActionCommand("ping");
		mi.addActionListener(l);
		mainMenu.add(mi);
		mainMenu.addSeparator();
		mi = new MenuItem("MIDI File Event Listing...");
		mi.setActionCommand("fileEventListing");
		mi.addActionListener(l);
		mainMenu.add(mi);
		if (Application.getDebugState()) {
			mi = new MenuItem("MIDI File Event Editor...");
			mi.setActionCommand("fileEventEditor");
			mi.addActionListener(l);
			mainMenu.add(mi);
		}
		return mainMenu;
	}

	/**
	 * In osd mode the menu holds only the downloader and the console and returns early. Otherwise
	 * Minimize appears only on Java 2 and Toolbar only off Windows, and the extra tool windows
	 * only in debug mode. The console item is disabled when the console is not enabled.
	 */
	public static Menu createWindowMenu(ActionListener l) {
		Menu mainMenu = new Menu("Window");
		mainMenu.setName("window");
		if (getProperty("app.mode").equals("osd")) {
			MenuItem mi = new MenuItem("OS Downloader");
			mi.addActionListener(l);
			mi.setActionCommand("osd");
			mainMenu.add(mi);
			mainMenu.addSeparator();
			mi = new MenuItem("Message Console", new MenuShortcut(KeyEvent.VK_EQUALS));
			mi.setActionCommand("console");
			mi.addActionListener(l);
			mi.setEnabled(Application.isConsoleEnabled());
			mainMenu.add(mi);
			return mainMenu;
		}
		if (isJava2()) {
			MenuItem mi = new MenuItem("Minimize", new MenuShortcut(KeyEvent.VK_M));
			mi.addActionListener(l);
			mi.setActionCommand("minimize");
			mainMenu.add(mi);
			mainMenu.addSeparator();
		}
		MenuItem mi = new MenuItem("OS Downloader", new MenuShortcut(KeyEvent.VK_0));
		mi.addActionListener(l);
		mi.setActionCommand("osd");
		mainMenu.add(mi);
		mainMenu.addSeparator();
		mi = new MenuItem("Bank Browser", new MenuShortcut(KeyEvent.VK_1));
		mi.addActionListener(l);
		mi.setActionCommand("bankBrowser");
		mainMenu.add(mi);
		mi = new MenuItem("Sequence Downloader", new MenuShortcut(KeyEvent.VK_2));
		mi.addActionListener(l);
		mi.setActionCommand("smfDownloader");
		mainMenu.add(mi);
		mainMenu.addSeparator();
		mi = new MenuItem("MIDI Monitor", new MenuShortcut(KeyEvent.VK_3));
		mi.addActionListener(l);
		mi.setActionCommand("midiMonitor");
		mainMenu.add(mi);
		mi = new MenuItem("MIDI Tracker", new MenuShortcut(KeyEvent.VK_4));
		mi.addActionListener(l);
		mi.setActionCommand("midiTracker");
		mainMenu.add(mi);
		if (!Application.isWindowsPlatform()) {
			mainMenu.addSeparator();
			mi = new MenuItem("Toolbar", new MenuShortcut(KeyEvent.VK_T));
			mi.addActionListener(l);
			mi.setActionCommand("toolbar");
			mainMenu.add(mi);
		}
		mainMenu.addSeparator();
		mi = new MenuItem("Message Console", new MenuShortcut(KeyEvent.VK_EQUALS));
		mi.setActionCommand("console");
		mi.addActionListener(l);
		mi.setEnabled(Application.isConsoleEnabled());
		mainMenu.add(mi);
		if (getDebugState()) {
			mi = new MenuItem("Terminal", new MenuShortcut(KeyEvent.VK_COMMA));
			mi.setActionCommand("terminal");
			mi.addActionListener(l);
			mainMenu.add(mi);
			mainMenu.addSeparator();
			mi = new MenuItem("P2KView");
			mi.addActionListener(l);
			mi.setActionCommand("p2kView");
			mainMenu.add(mi);
			mi = new MenuItem("P2KMultiFrame");
			mi.addActionListener(l);
			mi.setActionCommand("p2kMulti");
			mainMenu.add(mi);
			mi = new MenuItem("MIDI Control");
			mi.addActionListener(l);
			mi.setActionCommand("midiControl");
			mainMenu.add(mi);
			mi = new MenuItem("File Browser");
			mi.addActionListener(l);
			mi.setActionCommand("fileBrowser");
			mainMenu.add(mi);
			mi = new MenuItem("Bank Select Convertor");
			mi.addActionListener(l);
			mi.setActionCommand("bankConvertor");
			mainMenu.add(mi);
			mi = new MenuItem("Instrument Editor");
			mi.addActionListener(l);
			mi.setActionCommand("instrumentEditor");
			mainMenu.add(mi);
		}
		return mainMenu;
	}

	public void showDevices() {
		MidiPinger.showDevices();
	}

	/**
	 * Debug mode lists every application and system property. Otherwise it prints a fixed
	 * selection.
	 */
	public void printEnvironment() {
		System.out.println(getStartTime());
		System.out.println("app.name: " + Application.getProperty("app.name"));
		if (Application.getDebugState()) {
			System.out.println();
			Application.getProperties().list(System.out);
			System.out.println();
			System.getProperties().list(System.out);
		} else {
			System.out.println("app.version.string=" + Application.getProperty("app.version.string"));
			System.out.println();
			System.out.println("os.name=" + System.getProperty("os.name"));
			System.out.println("os.version=" + System.getProperty("os.version"));
			System.out.println("os.arch=" + System.getProperty("os.arch"));
			if (Application.isMacintoshPlatform() && !Application.isMacintoshXPlatform())
				System.out.println("mrj.version=" + System.getProperty("mrj.version"));
			System.out.println("java.version=" + System.getProperty("java.version"));
			System.out.println("java.vendor=" + System.getProperty("java.vendor"));
			System.out.println("java.vendor.url=" + System.getProperty("java.vendor.url"));
			System.out.println("java.compiler=" + System.getProperty("java.compiler"));
			System.out.println("java.home=" + System.getProperty("java.home"));
			System.out.println("java.class.version=" + System.getProperty("java.class.version"));
			System.out.println("java.class.path=" + System.getProperty("java.class.path"));
			System.out.println("file.separator=" + System.getProperty("file.separator"));
			System.out.println("path.separator=" + System.getProperty("path.separator"));
			// Printed as its hash code, so the log shows a number instead of raw line-break
			// characters.
			System.out.println("line.separator=" + System.getProperty("line.separator").hashCode());
			System.out.println("user.name=" + System.getProperty("user.name"));
			System.out.println("user.home=" + System.getProperty("user.home"));
			System.out.println("user.dir=" + System.getProperty("user.dir"));
			System.out.println("user.region=" + System.getProperty("user.region"));
			System.out.println("user.timezone=" + System.getProperty("user.timezone"));
		}
		System.out.println();
		System.out.println("hasJFC=" + Application.hasJFC());
		if (Application.hasJFC())
			System.out.println("plaf=" + UIManager.getLookAndFeel());
		System.out.println("isJava2=" + Application.isJava2());
		System.out.println();
		// Reads userParameters, which the constructor needs loaded before this call.
		System.out.println("parametersPath=" + userParameters.getParametersPath());
		if (Application.getDebugState())
			userParameters.list(System.out);
		System.out.println();
	}

	/**
	 * Applies the appearance and records it in the parameters so teardown saves it. It needs
	 * appRef to be set.
	 */
	public static void setAppearance(String appearance) {
		AppearanceManager.setAppearance(appearance);
		appRef.getUserParameters().setAppearance(appearance);
	}

	public static String getAppearance() {
		return appRef.getUserParameters().getAppearance();
	}

	/**
	 * Menu labels follow app.mode. createMenu supplies the "midi" and "window" menus by name and
	 * passes any other name to the base class.
	 */
	private class MainMenuManager extends MenuManager {

		protected String getAboutItemString() {
			if (Application.getProperty("app.mode").equals("osd"))
				return "About OSDownloader...";
			else
				return "About E-Loader...";
		}

		protected String getHelpItemString() {
			if (Application.getProperty("app.mode").equals("osd"))
				return "OSDownloader Help...";
			else
				return "E-Loader Help...";
		}

		protected Menu createMenu(String name, ActionListener l) {
			if (name.equals("midi")) return createMidiMenu(l);
			else if (name.equals("window")) return Main.createWindowMenu(l);
			else return super.createMenu(name, l);
		}

	} // MainMenuManager sub class

}
