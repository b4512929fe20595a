import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Top-level window for the P2K control panels. It also listens for MIDI status changes so that the
 * device label stays current.
 */
class P2KFrame extends Frame 
  implements ActionListener, MidiSystemStatusListener
{
P2KDevice p2k;
MenuBar menuBar;
Label device;

/**
 * Construct the top level GUI for the Ensoniq P2K Midi control panel
 * gui.
 */
public P2KFrame()
  {
  super( "P2KFrame" );
  setSize( 650, 575 );
  setLocation( 75, 120 );
  setLayout( new FlowLayout() );
  setBackground( new Color( 102, 204, 204 ) );

  createMenuBar();

  // The cast assumes the application's main MIDI device is a P2KDevice. Any other device type
  // throws ClassCastException here, before any panel is built.
  p2k = (P2KDevice)Main.getMainInstance().getMidiDevice();

  // Display the midi device name
  InsetPanel sysLabel = new InsetPanel(4,4,4,4,InsetPanel.BEVELED_BORDER);
  add( sysLabel );
  device = new Label( "Device: "+MidiSystem.getTargetName() );
  sysLabel.add( device );

  // Create the top level control panels 
  add( new P2KConfigPanel( p2k ) );
  add( new P2KScreenPanel( p2k ) );
  add( new P2KNamePanel( p2k ) );
  add( new P2KCopyPresetPanel( p2k ) );
  add( new P2KParmPanel( p2k ) );
  add( new P2KMultiSelectPanel( p2k ) );
  add( new P2KPresetPanel( p2k ) );

  addWindowListener( new java.awt.event.WindowAdapter()
          { public void windowClosing(java.awt.event.WindowEvent e) { dispose(); hide(); } });

  addMouseListener( new MouseAdapter()
          { public void mouseClicked(MouseEvent e)
               {
               }
          });

  // Add the frame as a status update listener, so we can
  // repaint when the midi selection changes
  MidiSystem.addStatusListener( this );
  }

/**
 * Create the menu bar
 */
public void createMenuBar()
  {
  MenuManager menuManager = Application.getInstance().getMenuManager();

  menuBar = menuManager.createMenuBar( this );
  menuBar.add( menuManager.createMenu( "midi", this ) );
  menuBar.add( menuManager.createMenu( "window", this ) );
  menuBar.setHelpMenu( menuManager.createMenu( "help", this ) );
  setMenuBar( menuBar );
  }

/**
 * Enable/disable menu items appropriate for current state
 */
public void updateMenu()
  {
  }

/**
 * Update whatever labels are controlled by changes in the
 * system state (such as selected midi device, etc.
 */
public void updateLabels()
  {
  // Display the midi device name
  device.setText( "Device: "+MidiSystem.getTargetName() );
  // The label and then the frame are invalidated and revalidated so FlowLayout recomputes sizes
  // after the device name changes length.
  device.invalidate();
  device.validate();
  validate();
  doLayout();
  }

/**
 * This method fulfills the MidiSystemStatusListener interface.  It is
 * called by the midi system when its status has changed.
 */
public void midiStatusChanged( MidiSystemStatus e )
  {
  // Called on every MIDI status change. The label is refreshed each time, whatever changed.
  updateLabels();
  }

/**
 * Respond to the menus
 */
public void actionPerformed( ActionEvent e )
  {
  // Only "close" is handled here. Every other command from the midi, window and help menus goes to
  // the application.
  if( e.getActionCommand().equals( "close" ) )
    dispose();
  else
    Application.getInstance().actionPerformed( e );
  }

/**
 * Overridden only to log. super.dispose() must still run to release the native window resources.
 */
public void dispose()
  {
  System.out.println( "P2KFrame.dispose" );
  MidiSystem.removeStatusListener( this );
  super.dispose();
  }

}
