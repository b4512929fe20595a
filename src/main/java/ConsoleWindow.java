/*
 * A message console window. A read-only text area shows everything written to its output streams,
 * and an optional command line at the bottom feeds a ConsoleInput stream. One ConsoleOutput serves
 * as both the normal and the error sink unless changed. PrintStreams wrapping it can replace
 * System.out and System.err, and the system streams captured at class load are put back on
 * dispose. Menu commands for save, cut, copy, delete, select all and input toggling are handled
 * here, and other commands go to Application. updateMenus recomputes item states from the current
 * selection and content after activation, mouse release and edits.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

class ConsoleWindow extends Frame implements ActionListener
{

    // Used for when ConsoleWindow is redirected to Files
    // so we can still print actual System.out and System.err
    private static final InputStream origIn = System.in;
    private static final PrintStream origOut = System.out;
    private static final PrintStream origErr = System.err;
	
    /**
     * Sink for the text area content and the normal log file. consoleErrOutput is set to this same
     * object by default, so error text and error-log calls reach it too.
     */
    private ConsoleOutput consoleOutput;
    private ConsoleOutput consoleErrOutput;

    /**
     * The current PrintStreams over the output sinks. Each redirect call replaces them, and the
     * matching restore method closes them.
     */
    private PrintStream stdout;
    private PrintStream stderr;
    private ConsoleInput consoleInput;
    /**
     * setInputEnabled shows or hides this field, and its visibility is the input-enabled state.
     */
    CommandLineField     commandLine;
    InputScanner         inputScanner;
    /**
     * Set and cleared by the activation listener and reported by isFrontmost.
     */
    boolean isActivated;


    // Menu	
    private MenuBar menuBar;

    // make ConsoleWindow a singleton
    private static ConsoleWindow INSTANCE = null;
    /**
     * Builds the shared console, titled "Message Console", on the first call, and later calls
     * return that same window. The public titled constructor can still create further windows
     * apart from this instance.
     */
    public static ConsoleWindow getInstance() 
    {
        if (INSTANCE == null) 
        {
            INSTANCE = new ConsoleWindow();
        }
        return INSTANCE;
    }

    private ConsoleWindow()
    {
        this("Message Console");
    }
  
  
    public ConsoleWindow(String windowTitle)
    {
        super(windowTitle);
		
		consoleOutput    = new ConsoleOutput();
		consoleErrOutput = consoleOutput;   // default is for both to go to same ConsoleOutput
		stdout = new PrintStream(consoleOutput);
        stderr = new PrintStream(consoleErrOutput);
        consoleInput     = new ConsoleInput();

        setName("console");
        // Registers with WindowManager, and dispose removes it again.
        WindowManager.addWindow(this);

        consoleOutput.getTextArea().setEditable(false);
        add(consoleOutput.getTextArea());
        
		commandLine = new CommandLineField(consoleInput);
        add(commandLine, BorderLayout.SOUTH);
        // start with the command line hidden
        setInputEnabled(false);

        createMenuBar();

        // layout the console window
        Dimension screenDim = getToolkit().getScreenSize();
        Insets insets = getInsets();
		// Sizing comes after setInputEnabled(false), because its pack() would otherwise set the
		// frame size. The frame gets 4/5 of the screen width and 5/16 of its height, so a
		// 1280x1024 screen gives 1024x320.
		setSize(((screenDim.width * 4) / 5), ((screenDim.height * 5) / 16));
        // Places the frame near the bottom-left corner. On a 1024-high screen with a 320-high
        // frame, y is 1024 - 320 - bottom inset - 34, where the 30 allows for a title bar and 4 is
        // a margin.
        setLocation(insets.right + 4,
                    screenDim.height - getSize().height - insets.bottom - 30 - 4); // estimate for title bar

        // add in calback's for various events
        addWindowListener(
            new WindowAdapter()
            {
                // Activation refreshes the menus, because their enabled states depend on this
                // window's selection and content.
                public void windowActivated(WindowEvent e)
                {
                    isActivated = true;
                    WindowManager.activateWindow(ConsoleWindow.this);
                    updateMenus();
                }

                public void windowDeactivated(WindowEvent e)
                {
                    isActivated = false;
                    WindowManager.deactivateWindow(ConsoleWindow.this);
                }
        
                public void windowClosing(WindowEvent e)
                {
                    // Hides the window as File > Close does; output is still collected.
                    setVisible(false);
                }
            });

        consoleOutput.getTextArea().addMouseListener(
            new MouseAdapter()
            {
                // Returns early only when the modifiers are exactly the middle-button mask. Any
                // other release updates the menus, since a drag may have changed the selection.
                public void mouseReleased(MouseEvent evt)
                {
                    // update menu bar to show correct cut paste
                    if (evt.getModifiers() == InputEvent.BUTTON2_MASK) { return; }
                    updateMenus();
                }
            });
    }

    private void createMenuBar()
    {
        // The base menus come from the application's MenuManager with this window as their
        // listener, and then the Window and Help menus are added.
        MenuManager menuManager = Application.getInstance().getMenuManager();
        menuBar = menuManager.createMenuBar(this);

        // add Window and Help menus
        menuBar.add(menuManager.createMenu("window", this));

        menuBar.setHelpMenu(menuManager.createMenu("help",this));

        // add menu bar to this window
        setMenuBar(menuBar);
    }

    /**
     * Save, delete and select all are enabled only when there is content, and cut and copy only
     * when there is a selection. Undo and paste are always disabled, since the output area is not
     * editable.
     */
    final void updateMenus()
    {
        int sellen = consoleOutput.getSelectionLength();
        int conlen = consoleOutput.getContentLength();
        
        MenuManager.setItemEnabled(menuBar, "file", "save", (conlen > 0));
		MenuManager.setItemEnabled(menuBar, "edit", "undo", false);
        MenuManager.setItemEnabled(menuBar, "edit", "cut", (sellen != 0));
        MenuManager.setItemEnabled(menuBar, "edit", "copy", (sellen != 0));
        MenuManager.setItemEnabled(menuBar, "edit", "paste", false);
        MenuManager.setItemEnabled(menuBar, "edit", "delete" , (conlen > 0));
        MenuManager.setItemEnabled(menuBar, "edit", "selectAll", (conlen > 0));
    }
    
    public boolean isFrontmost() { return isActivated; }

    /**
     * Unregisters the window and puts the original system streams back. The restore closes the
     * current stdout and stderr, which also closes the streams they wrap.
     */
    public void dispose()
    {
        WindowManager.removeWindow(this);
		restoreDefaultStreams();
        super.dispose();
    }

    public void showConsole(boolean showFlag) { setVisible(showFlag); }

    /**
     * Dispatches on the action command string, and any command not matched here is passed to
     * Application.
     */
    public void actionPerformed(ActionEvent evt)
    {
        String cmd = evt.getActionCommand();

        if (cmd.equals("save"))
        {
            FileDialog dialog = new FileDialog(this, "Select location and enter name of saved console log.", FileDialog.SAVE);
            dialog.setFile("log.txt");
            dialog.show(); // blocks until dialog dismissed
            // getFile returns null when the dialog is cancelled, so nothing is saved.
            if (dialog.getFile() != null)
            {
                String fileName = dialog.getDirectory() + dialog.getFile();
                consoleOutput.save(fileName);
            }
        }
        else if (cmd.equals("close"))
        {
            setVisible(false);
        }
        else if (cmd.equals("cut"))
        {
            consoleOutput.cutSelectionToClipboard();
            // Cutting, clearing and selecting change the content or selection, so the menu states
            // are recomputed afterwards.
            updateMenus();
        }
        else if (cmd.equals("copy"))
        {
            // Copying changes neither the content nor the selection, so no menu update is needed.
            consoleOutput.copySelectionToClipboard();
        }
        else if (cmd.equals("delete"))
        {
            consoleOutput.clear();
            updateMenus();
        }
        else if (cmd.equals("selectAll"))
        {
            consoleOutput.selectAll();
            updateMenus();
        }
        else if (cmd.equals("enableInput"))
        {
            // Toggles the command line between shown and hidden.
            setInputEnabled(!getInputEnabled());
        }
		// pass up for processing...
		else Application.getInstance().actionPerformed(evt);
    }
    
    /**
     * Gives focus to the command line when it is shown and to the output area when it is hidden.
     */
    public void setInputEnabled(boolean flag)
    {
        commandLine.setVisible(flag);
        if (getInputEnabled()) commandLine.requestFocus();
        else consoleOutput.getTextArea().requestFocus();
        
        // pack resizes the frame to its components' preferred sizes after the command line appears
        // or disappears.
        this.pack();
    }
    
    public boolean getInputEnabled() { return commandLine.isVisible(); }
    
    
    /** interface to shared OutputStream */
    public OutputStream getOutputStream()          { return consoleOutput; }
    public OutputStream getErrOutputStream()       { return consoleErrOutput; }
    /**
     * Returns whichever PrintStream the last redirect installed, or the one made in the
     * constructor if none was made.
     */
    public PrintStream  getOutputPrintStream()     { return stdout; } // we create our own
    public PrintStream  getErrorPrintStream()      { return stderr; }
    
    /** interface to ConsoleInput input stream */
    public InputStream getInputStream()	    { return consoleInput; }
    

    // Redirection Stuff
    // useful to access ConsoleWindow via System.out and System.err.
    public void redirectStandardStreams()
    {
        // The input part of the redirection does nothing, so only System.out and System.err
        // change.
        this.redirectStandardStreams(consoleInput, consoleOutput, consoleErrOutput);
    }
    
    public void redirectStandardOutput()
    {
        this.redirectStandardOutput(consoleOutput);
    }
    
    public void redirectStandardError()
    {
        this.redirectStandardError(consoleErrOutput);
    }        	    	    
    
    public void redirectStandardStreams(InputStream in, OutputStream out, OutputStream err)
    {
        redirectStandardInput(in);
        redirectStandardOutput(out);
        redirectStandardError(err);
    }

    public void redirectStandardInput(InputStream in)
    {
        // standard input is not redirected
    }

    public void redirectStandardOutput(OutputStream out)
    {
        // Each call wraps the given stream in a new PrintStream and installs it. The previous
        // stdout is replaced here, not closed.
        stdout = new PrintStream(out);
        System.setOut(stdout);
    }
	
    public void redirectStandardError(OutputStream err)
    {
        stderr = new PrintStream(err);
        System.setErr(stderr);
    }

    public void restoreDefaultStreams()
    {
		// Restores out, then err, then in. Restoring System.in only matters if other code replaced
		// it, since redirectStandardInput does nothing.
		restoreSystemOut();
		restoreSystemErr();
		restoreSystemIn();
	}

    public void restoreSystemOut()
    {
        // Closing stdout also closes the stream it wraps, which is consoleOutput unless a redirect
        // supplied another stream.
        stdout.close();
		System.setOut(origOut);
    }

    public void restoreSystemErr()
    {
        stderr.close();
		System.setErr(origErr);
    }
		
    public void restoreSystemIn()
    {
		System.setIn(origIn);
	}

    public void openLogFile(String filePath) throws java.io.IOException
    {
        consoleOutput.openLogFile(filePath);
    }
    
    /**
     * The filePath argument is not consulted, and the call closes whatever log the ConsoleOutput
     * has open.
     */
    public void closeLogFile(String filePath) throws java.io.IOException
    {
        // ??? should be a one to one correspondence
        consoleOutput.closeLogFile();
    }
	
    public void openErrLogFile(String filePath) throws java.io.IOException
    {
        // With the default shared sink, this opens the log on the same ConsoleOutput as
        // openLogFile.
        consoleErrOutput.openLogFile(filePath);
    }

    public void closeErrLogFile(String filePath) throws java.io.IOException
    {
        consoleErrOutput.closeLogFile();
    }
    
}
