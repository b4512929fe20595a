/*
 * Holds process-wide state for one subclass instance. A static initializer first detects the OS
 * and VM flavor. It then layers settings from default.properties and application.properties
 * (classpath resources) and extra.properties (working directory) into one Properties table. The
 * constructor adds command line -prop pairs on top of that table before the subclass loads its
 * user parameters. Registered listeners receive open-file requests and may veto an exit; without a
 * veto every listener gets atExit, the console window is disposed and the VM stops.
 */
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

//-----------------------------------------------------------------------------
// Common application wrapper that allows cross-platform behavior switching
// for JAVA applications.
//
// The Application constructor should only be called once in a JVM.
//
// Application supports simple command line parameter handling for all app's
// as well as providing OS (flavor, version) information in a portable manner.
// Settings are read from default.properties, extra.properties and
// application.properties.
//-----------------------------------------------------------------------------
//

abstract class Application {
    /**
     * Both paths go through the system class loader, so they name classpath resources, not files
     * in the working directory.
     */
    static final String DEFAULT_PROPERTIES_PATH = "properties/default.properties";
    static final String APPLICATIONS_PROPERTIES_PATH = "properties/application.properties";

    /**
     * Captured once when the class initializes, so it reflects class load time rather than the
     * time the instance was constructed.
     */
    private static final String appStartTime = (new java.util.Date()).toString();
    /**
     * Set by the constructor to the most recently built instance and null until then; getInstance
     * and exit both read it.
     */
    private static Application app = null;

    /**
     * Replaced in loadDefaultProperties by a table whose defaults are the default.properties
     * values. Later loads and setProperty write into that outer table, so their keys shadow
     * defaults with the same name.
     */
    private static Properties appProps = new Properties();
    private static Properties userProps = new Properties();

    /**
     * Holds ApplicationListener objects; addListener inserts at the front, so the newest listener
     * is notified first.
     */
    private static java.util.Vector listeners = new java.util.Vector();

    /**
     * Read from debug.level in the constructor; it stays 0 until an instance is built.
     */
    private static int debugLevel;

    private ConsoleWindow console;
    /**
     * Cleared during class initialization when the VM vendor starts with Microsoft; nothing else
     * in this class changes it.
     */
    private static boolean consoleEnabled = true;

    private static boolean _isJava2;                // is JAVA 1.2.X and above VM
    private static boolean _hasJFC;                 // is JFC installed on this machine

    private static boolean _isMac;                  // is MacOS
    private static boolean _isMacClassic;        // is Mac OS ([0..9].xxx)
    private static boolean _isMacX;              // is MacOS X


    private static boolean _isWindows;              // is Windows platform
    private static boolean _isWindows4;          // is Windows version 4.xx 
    private static boolean _isWindows5;          // is Windows version 5.xx
    private static boolean _isWindows2000;       // is Windows 2000
    private static boolean _isWindows95;         // is Windows 95
    private static boolean _isWindows98;         // is Windows 98  
    private static boolean _isWindowsNT;         // is Windows NT   
    private static boolean _isMSVM;                 // is Microsoft VM               
    private static boolean _isSunVM;                // is Sun VM              

    //-------------------------------------------------------------------------
    // Executed when the class is first loaded into the VM before
    // the intance of the singleton.
    //-------------------------------------------------------------------------
    //
    static {
        // Platform detection must run first because loadDefaultProperties reads _isMSVM. These
        // calls run after the static field initializers above, which come earlier in the source.
        // If this block moved above them, appProps and consoleEnabled would be reset after
        // loading. Load order also sets precedence: application.properties is read last, so its
        // keys override extra.properties.
        setupPlatform();
        loadDefaultProperties();
        loadExtraProperties();
        loadAppProperties();
    }

    //------------------------------------------------------------------------------------------------------
    // Determines the platform, OS version and VM flags.
    //------------------------------------------------------------------------------------------------------
    //
    private static void setupPlatform() {
        try {
            // Probes for Swing by loading a class by name; a ClassNotFoundException or any other
            // Exception leaves _hasJFC false.
            Class.forName("javax.swing.UIManager");
            _hasJFC = true;
        }
        catch (Exception e) {
            _hasJFC = false;
        }

        String osName = System.getProperty("os.name");
        // Versions are packed as major<<16 | minor<<8 | patch. For example, a java.version of
        // 1.2.2 gives 0x010202, which passes the 0x010200 Java 2 test below.
        int jvmVersion = versionAsBCD(System.getProperty("java.version"));
        int osVersion  = versionAsBCD(System.getProperty("os.version"));

        _isJava2 = jvmVersion >= 0x010200;

        _isMac = osName.startsWith("Mac");
        // A major OS version of 10 or more packs to at least 0xa0000 (10<<16), so 10.x counts as
        // Mac OS X and anything lower as classic.
        _isMacClassic = _isMac && (osVersion < 0xa0000);
        _isMacX = _isMac && (osVersion >= 0xa0000);

        _isWindows = osName.startsWith("Win");
        // The mask keeps the low four bits of the major version. So an os.version of 4.0 packs to
        // 0x040000 and sets _isWindows4, while 5.1 sets _isWindows5.
        _isWindows4 = _isWindows && ((osVersion & 0x0f0000) == 0x040000);
        _isWindows5 = _isWindows && ((osVersion & 0x0f0000) == 0x050000);
        // These four flags match substrings of os.name rather than the version number, so they are
        // set independently of the Windows4/5 flags.
        _isWindows95 = _isWindows && (osName.indexOf("95") != -1);
        _isWindows98 = _isWindows && (osName.indexOf("98") != -1);
        _isWindowsNT = _isWindows && (osName.indexOf("NT") != -1);
        _isWindows2000 = _isWindows && (osName.indexOf("2000") != -1);

        // A vendor string starting with neither prefix leaves both VM flags false.
        _isMSVM = System.getProperty("java.vendor").startsWith("Microsoft"); // the MS VM needs some special logging handling
        _isSunVM = System.getProperty("java.vendor").startsWith("Sun");
    }
    //-------------------------------------------------------------------------
    // Constructors:  Note - Application is a singleton; the last constructed
    // instance is returned by getInstance().
    //-------------------------------------------------------------------------
    //
    protected Application() {
        // Passes null, which processArguments treats as no arguments.
        this(null);
    }

    protected Application(String[] args) {
        // Assigned before anything else, so getInstance already returns this object while
        // arguments and user parameters are processed.
        app = this;
        processArguments(args);
        // Called from the superclass constructor, so a subclass override runs before that
        // subclass's own field initializers; any subclass field it reads still holds its default
        // value.
        loadUserParameters();
        // Read after processArguments, so a -prop debug.level=N argument takes effect. A
        // non-numeric value throws NumberFormatException out of the constructor.
        debugLevel = Integer.parseInt(getProperty("debug.level", Integer.toString(0)));

        // set up the special behaviors for the MacOS platforms
        //
        if (isMacintoshPlatform())
            MacEventHandler.init();

        // set the file type and creator to TEXT and CWIE
        //
        if (isMacintoshClassicPlatform())
            MacFileUtils.setDefaultFileTypeAndCreator("TEXT","CWIE");
    }

    //----------------------------------------
    // Application Methods
    //----------------------------------------
    //
    public static Application getInstance() { return app; }

    //-------------------------------------------------------------------------
    // exit(int) should be used in place of any System.exit calls! This will
    // allow your Application to close all of the required streams.  
    //-------------------------------------------------------------------------
    //
    public static void exit(int exitCode) {
        // is it ok to exit at this time?
        boolean terminate = true;
        System.out.println("Application.exit");

        // send notice to listeners and allow them a chance to abort system quit.
        java.util.Enumeration e = listeners.elements();
        ApplicationListener l = null;
        // Asks each listener in list order, newest first. The first one returning false vetoes the
        // exit, and the remaining listeners are not asked; with no listeners the exit proceeds.
        while (e.hasMoreElements()) {
            l = (ApplicationListener) e.nextElement();
            if (!l.applicationShouldTerminate(exitCode)) {
                terminate = false;
                break;
            }
        }

        // tell the applicaion that's about to exit
        if (terminate) {
            // atExit reaches every listener, but only when none vetoed, and before the console is
            // disposed.
            for (java.util.Enumeration el = listeners.elements(); el.hasMoreElements();) {
                ApplicationListener listener = (ApplicationListener) el.nextElement();
                listener.atExit(exitCode);
            }

            System.out.println("Application terminating");
            // Goes through the static instance, so a subclass must have been constructed and
            // setupConsole called, because console is assigned only there.
            app.teardownConsole();
            System.exit(exitCode);
        } else
            System.out.println("Application termination aborted by " + l);
    }

    public abstract void actionPerformed(ActionEvent e);
    public abstract MenuManager getMenuManager();
    //-----------------------------------------------------------------------
    // Creates the console window and re-directs the system out and error
    // streams to the configured destinations.
    //-----------------------------------------------------------------------
    //
    protected void setupConsole() {
        // Each stream's destination is one of four kinds. local means the console window, with an
        // optional log file; native means the VM's current stream; none, null or /dev/null discard
        // output; any other value is taken as a file path. If a file can't be opened, the error is
        // printed and that stream is not redirected.
        console = ConsoleWindow.getInstance();

        String consoleOutDest = getProperty("console.out.dest", "local");
        if (consoleOutDest.equals("local")) {
            console.redirectStandardOutput();
            // The literal value none, which is also the default for a missing key, means no log
            // file is opened.
            String consoleOutLog = getProperty("console.out.log.name", "none");
            if (!consoleOutLog.equals("none")) {
                try {
                    console.openLogFile(consoleOutLog);
                } catch (java.io.IOException e) {
                    System.err.println("Unable to create system output log file '" + consoleOutLog + "'. " + e.getMessage());
                }
            }
        } else if (consoleOutDest.equals("native")) {
            console.redirectStandardOutput(System.out);
        } else if (consoleOutDest.equals("none") || consoleOutDest.equals("null") || consoleOutDest.equals("/dev/null")) {
            console.redirectStandardOutput(new NullOutputStream("SystemOut"));
        } else {
            try {
                // On the Microsoft VM, the defaults make both destinations file paths in the
                // preferences directory, so this branch handles them.
                console.redirectStandardOutput(new java.io.FileOutputStream(consoleOutDest));
            } catch (java.io.IOException e) {
                System.err.println("Unable to create system output log file '" + consoleOutDest + "'. " + e.getMessage());
            }
        }
        // Standard error is configured the same way from the console.err.* keys.
        String consoleErrDest = getProperty("console.err.dest", "local");
        if (consoleErrDest.equals("local")) {
            console.redirectStandardError();
            String consoleErrLog = getProperty("console.err.log.name", "none");
            if (!consoleErrLog.equals("none")) {
                try {
                    console.openErrLogFile(consoleErrLog);
                } catch (java.io.IOException e) {
                    System.err.println("Unable to create system error log file '" + consoleErrLog + "'. " + e.getMessage());
                }
            }
        } else if (consoleErrDest.equals("native")) {
            console.redirectStandardError(System.err);
        } else if (consoleErrDest.equals("none") || consoleErrDest.equals("null") || consoleErrDest.equals("/dev/null")) {
            console.redirectStandardError(new NullOutputStream("SystemError"));
        } else {
            try {
                console.redirectStandardError(new java.io.FileOutputStream(consoleErrDest));
            } catch (java.io.IOException e) {
                System.err.println("Unable to create system error log file '" + consoleErrDest + "'. " + e.getMessage());
            }
        }
    }

    public static boolean isConsoleEnabled() {
        return consoleEnabled;
    }

    public void teardownConsole() {
        System.out.println("Application.teardownConsole");
        console.dispose();
    }

    public void consoleSetVisible(boolean isVisible) {
        console.setVisible(isVisible);
    }

    public boolean consoleIsVisible() {
        return console.isVisible();
    }

    public boolean consoleIsFrontmost() {
        return console.isFrontmost();
    }

    public void consoleToFront() {
        console.toFront();
    }

    public static boolean getDebugState() {
        // Any nonzero debug.level, including a negative one, counts as debugging on.
        return (debugLevel != 0);
    }

    public String getStartTime() {
        return appStartTime;
    }

    public static String getVersionString() {
        // Returns null when app.version.string appears in none of the loaded sources and was never
        // set.
        return getProperty("app.version.string");
    }

    public static boolean hasJFC() {
        return _hasJFC;
    }

    public static boolean isJava2() {
        return _isJava2;
    }

    public static boolean isMacintoshPlatform() {
        return _isMac;
    }

    public static boolean isMacintoshClassicPlatform() {
        return _isMacClassic;
    }

    public static boolean isMacintoshXPlatform() {
        return _isMacX;
    }

    public static boolean isWindowsPlatform() {
        return _isWindows;
    }

    public static boolean isWindows4Platform() {
        return _isWindows4;
    }

    public static boolean isWindows5Platform() {
        return _isWindows5;
    }

    public static boolean isWindows2000Platform() {
        return _isWindows2000;
    }

    public static boolean isWindowsNTPlatform() {
        return _isWindowsNT;
    }

    public static boolean isWindows95Platform() {
        return _isWindows95;
    }

    public static boolean isWindows98Platform() {
        return _isWindows98;
    }

    public static boolean isMicrosoftVM() {
        return _isMSVM;
    }

    public static boolean isSunVM() {
        return _isSunVM;
    }

    /**
     * Splits on dots and filters each token through StringUtils.digitsOnly before parsing. Tokens
     * beyond the third are reported and ignored, and missing ones stay 0, so 10.4 gives 0x0a0400.
     * Minor and patch each get eight bits, so comparisons assume values below 256.
     */
    public static int versionAsBCD(String versionStr) {
        java.util.StringTokenizer ts = new java.util.StringTokenizer(versionStr, ".");
        int mi, mn, pl, ndx;
        mi = mn = pl = 0;

        ndx = 0;
        while (ts.hasMoreElements()) {
String token = StringUtils.digitsOnly(ts.nextToken());
            if (ndx == 0) {
                mi = Integer.parseInt(token);
            } else if (ndx == 1) {
                mn = Integer.parseInt(token);
            } else if (ndx == 2) {
                pl = Integer.parseInt(token);
            } else {
                System.err.println("unexpected format for version string: " + versionStr);
            }

            ndx++;
        }

        return (mi << 16) | (mn << 8) | pl;
    }

    private static void loadDefaultProperties() {
        Properties defaultProps = new Properties();

        // A missing resource only prints a message; the defaults table then holds nothing but any
        // Microsoft VM entries added below.
        InputStream is = ClassLoader.getSystemResourceAsStream(DEFAULT_PROPERTIES_PATH);
        if (is != null) {
            try {
                defaultProps.load(is);
                is.close();
            }
            catch (IOException e) {
                System.err.println(e + ": unable to load default.properties.");
            }
        } else
            System.err.println("default.properties file not found.");

        // special defaults for the Microsoft VM: the console is disabled and
        // output goes to log files in the preferences directory
        //
        if (_isMSVM) {
            // Both values are full file paths, so setupConsole takes its file branch for each
            // stream.
            consoleEnabled = false;
            defaultProps.put("console.out.dest", FileUtils.getPreferencesDirectory() + "\\" + "eloader.outlog.txt");
            defaultProps.put("console.err.dest", FileUtils.getPreferencesDirectory() + "\\" + "eloader.errlog.txt");
        }

        // The loaded values become the defaults of a new table. getProperty falls back to them,
        // while put and later loads write only to the outer table.
        appProps = new Properties(defaultProps);
    }

    private static void loadExtraProperties() {
        // A relative path, resolved against the working directory rather than the classpath like
        // the other two files.
        final String EXTRA_PROPERTIES_PATH = "extra.properties";

        FileInputStream sis = null;

        try {
            sis = new FileInputStream(EXTRA_PROPERTIES_PATH);
            appProps.load(sis);
            sis.close();
            System.out.println("extra.properties loaded");
        } catch (FileNotFoundException e) {
            // A missing extra.properties is expected and produces no message.
            sis = null;
        } catch (IOException e2) {
            System.err.println(e2 + ": unable to load extra.properties.");
            sis = null;
        } finally {
            if (sis != null) {
                try {
                    sis.close();
                } catch (IOException e) {
                    /* ignore */ }
                sis = null;
            }
        }
    }

    private static void loadAppProperties() {
        try {
            // Loaded after extra.properties, so for a key present in both files this file's value
            // wins.
            InputStream is = ClassLoader.getSystemResourceAsStream(APPLICATIONS_PROPERTIES_PATH);
            if (is != null) {
                appProps.load(is);
                is.close();
            } else
                System.err.println("application.properties not found.");
        } catch (IOException e) {
            System.err.println(e + ": unable to load application.properties.");
        }
    }

    // call the overriding method to read user specific data
    //
    protected abstract void loadUserParameters();
    public abstract UserParameters getUserParameters();

    static String getProperty(String key) {
        return appProps.getProperty(key);
    }

    static String getProperty(String key, String defaultVal) {
        // The default is used only when the key is in neither the outer table nor
        // default.properties.
        return appProps.getProperty(key, defaultVal);
    }

    static boolean getPropertyAsBoolean(String key) {
        String value = appProps.getProperty(key);
        // Case-insensitive match on true; any other value or a missing key gives false.
        if (value != null && value.equalsIgnoreCase("true"))
            return true;
        else
            return false;
    }

    protected static void setProperty(String property) {
        char equal = '=';

        int sep = property.indexOf(equal);
        // Rejects a string with no '=' and also one starting with '=' (sep 0), since the key would
        // be empty. Only the first '=' splits, so a=b=c gives key a and value b=c.
        if (sep <= 0) {
            System.err.println("error passing properties string. No '=' found.");
            return;
        }
        setProperty(property.substring(0, sep), property.substring(sep + 1, property.length()));
    }

    protected static void setProperty(String key, String value) {
        // Writes the outer table, so the value shadows any default for the rest of the run. A null
        // key or value makes Hashtable.put throw NullPointerException.
        appProps.put(key, value);
    }

    protected static Properties getProperties() {
        return appProps;
    }

    private void processArguments(String[] args) {
        if (args == null || args.length <= 0)
            return;

        // The full commandline arugment string is saved to be used later if
        // necessary.
        //
        StringBuffer sb = new StringBuffer();
        // Joins arguments with single spaces, so arguments that themselves contain spaces can't be
        // told apart afterwards.
        for (int i = 0; i < args.length; i++) {
            sb.append(args[i]);
            if (i < args.length - 1)
                sb.append(" ");
        }
        // Stored before options are parsed, so application.args is set even if a later option
        // fails.
        setProperty("application.args", sb.toString());
        try {
            int nArgs = args.length, i;
            String arg;

            for (i = 0; i < nArgs; i++) {
                arg = args[i];

                if (arg.equals("-prop")) {
                    // Consumes the next argument as a key=value pair. If -prop is the last
                    // argument, the index runs past the array, the catch below prints the
                    // exception, and parsing stops.
                    setProperty(args[++i]);
                } else {
                    System.err.println("unrecognized command line option: " + arg);
                }
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    //---------------------------------------------------------------------------------------------------
    // Event Handlers - the following methods localize application-specific behavior.
    //---------------------------------------------------------------------------------------------------
    //
    protected void handleOpenFile(File fileToOpen) {
        // Hands the file to each listener, newest first; the file is neither checked nor opened
        // here.
        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            ApplicationListener l = (ApplicationListener) e.nextElement();
            l.openFile(fileToOpen);
        }
    }

    protected void handlePrintFile(File fileToPrint) {
    }

    protected void handleAbout() {
    }

    protected void handleQuit() {
        // Routed through exit so listeners can still veto the quit.
        exit(0);
    }

    protected void handleHelp() {
    }

    //-------------------------------------------------------------------
    // Listener Methods
    //-------------------------------------------------------------------
    //

    // The appListeners are notified on open file and exit events.
    //
    public static void addListener(ApplicationListener l) {
        // Inserting at index 0 makes notification order newest-first; adding the same listener
        // twice makes it notified twice.
        listeners.insertElementAt(l, 0);
    }

    public static void removeListener(ApplicationListener l) {
        // Removes only the first occurrence if the listener was added more than once.
        listeners.removeElement(l);
    }
}
