/*
 * Opens an editor window with a single RangeBar beneath a menu bar of midi, window and help menus
 * built by the application's MenuManager. The window's close button and the close menu command
 * both end in close, which disposes the frame. Every other command is passed to the shared
 * Application.
 */
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//------------------------------------------------------------------------
//							   Class InstrumentEditor
//	This class is the editing frame for Instruments.
//------------------------------------------------------------------------

class InstrumentEditor extends Frame
	                   implements ActionListener {
	MenuBar menuBar;
	RangeBar rangeBar;

	public InstrumentEditor () {
		super ("Instrument Editor");
		setBackground (AppearanceManager.getSystemDefaultColor());
		createMenuBar();
		// Adding before pack lets pack size the frame around the RangeBar.
		add(rangeBar = new RangeBar());
		pack();
		addWindowListener (new WindowAdapter () {
			public void windowClosing (WindowEvent e) {
				InstrumentEditor.this.close ();
			}
		});
	}

	private void createMenuBar() {
	    MenuManager menuManager = Application.getInstance().getMenuManager();
	    menuBar = menuManager.createMenuBar(this);
	    
	    menuBar.add(menuManager.createMenu("midi", this));
	    menuBar.add(menuManager.createMenu("window", this));
	    menuBar.setHelpMenu(menuManager.createMenu("help", this));
	    setMenuBar(menuBar);
	}
	
	public void actionPerformed (ActionEvent e) {
		if (e.getActionCommand().equals("close"))
			close();
		else 
			Application.getInstance().actionPerformed(e);
	}
	
	public void close() {
		dispose();
	}
}
