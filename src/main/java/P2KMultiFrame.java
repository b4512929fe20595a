import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Separate window holding the multi setup editor.
 */
class P2KMultiFrame extends Frame 
  implements ActionListener
{
MidiInterpreter midiInterp;
MidiOut midiOut;
P2KDevice p2k;

/**
 * Construct the top level GUI for the Ensoniq P2K Midi control panel
 * gui.
 */
public P2KMultiFrame()
  {
  super( "P2K Multi" );
  setBackground( new Color( 102, 204, 204 ) );
  setLayout( new FlowLayout() );
  setSize( 800, 400 );
  setLocation( 95, 150 );

  // Create the menus for this panel
  createMenuBar();

  // Assumes the main MIDI device is a P2KDevice. The panel below reuses that device's interpreter
  // and output and is built for 32 channels.
  p2k = (P2KDevice)Main.getMainInstance().getMidiDevice();
  midiInterp = p2k.getMidiInterpreter();
  midiOut = p2k.getMidiOut();

  // Create the top level control panels 
  add( new P2KMultiPanel( p2k, 32, midiInterp, midiOut ) );

  // Closing the window disposes it, which also runs the logging dispose below.
  addWindowListener( new java.awt.event.WindowAdapter()
          { public void windowClosing(java.awt.event.WindowEvent e) { dispose(); hide(); } });
  }

/**
 * Create the menu bar
 */
public void createMenuBar()
  {
  MenuManager menuManager = Application.getInstance().getMenuManager();
  MenuBar menuBar = menuManager.createMenuBar( this );
  menuBar.add( menuManager.createMenu( "midi", this ) );
  menuBar.add( menuManager.createMenu( "window", this ) );
  menuBar.setHelpMenu( menuManager.createMenu( "help", this ) );
  setMenuBar( menuBar );
  }

/**
 * Respond to the menus
 */
public void actionPerformed( ActionEvent e )
  {
  // Only "close" is handled locally. All other commands go to the application-wide handler.
  if( e.getActionCommand().equals( "close" ) )
    dispose();
  else
    Application.getInstance().actionPerformed( e );
  }

/**
 * Overridden only to log. super.dispose() must still run.
 */
public void dispose()
  {
  System.out.println( "P2kMultiFrame.dispose" );
  super.dispose();
  }

}
