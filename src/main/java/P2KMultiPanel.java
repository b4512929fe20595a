/*
 * Builds an AWT panel for a multi setup on a P2KDevice: a left column with a Sync button, basic
 * channel field, setup name and MIDI mode chooser, and a scrolling grid with one row of volume,
 * pan, ROM, preset and name per channel. The mode chooser sends its choice to the device as soon
 * as it changes. Sync pulls setup 0 from the device and copies it into every control. When a
 * channel's ROM or preset field fires, actionPerformed re-reads the other value and the preset
 * name for that channel from the device.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class P2KMultiPanel extends InsetPanel 
  implements MidiListener, P2KConstants, ActionListener
{
P2KDevice p2k;
MidiInterpreter midiInterp;
MidiOut midiOut;
int numChannels;
P2KChannelParmField[] vol;
P2KChannelParmField[] pan;
P2KChannelParmField[] rom;
P2KChannelParmField[] preset;
P2KParmField basicChannel;
Checkbox[] enable;
Label[] name;
Label multiName;
Choice midiMode;


/**
 * Construct the top level GUI for the Ensoniq P2K Midi control panel
 * gui.
 */
public P2KMultiPanel( P2KDevice p2k, int numChannels, MidiInterpreter midiInterp, MidiOut midiOut )
  {
  super( 4, 4, 4, 4, BEVELED_BORDER );
  this.midiInterp = midiInterp;
  this.midiOut = midiOut;
  this.p2k = p2k;
  this.numChannels = numChannels;

  setLayout( new BorderLayout() );

  // Parms to the left
  InsetPanel leftParms = new InsetPanel( new ColumnLayout() );
  add( "West", leftParms );
  
  Button ub = new Button( "Sync" );
  leftParms.add( ub );
  ub.addActionListener( new java.awt.event.ActionListener()
                             {
                             public void actionPerformed(ActionEvent ae) 
                               {
                               updateItems();
                               }
                             } );

  basicChannel = new P2KParmField( p2k, "Basic Channel:", PARM_CHANNEL_BASIC, 0, 32, 0 );
  leftParms.add( basicChannel );
  
  multiName = new Label( "<setup name>" );
  leftParms.add( multiName );

  midiMode = new Choice();
  leftParms.add( midiMode );
  midiMode.add( "Omni" );
  midiMode.add( "Poly" );
  midiMode.add( "Multi" );
  midiMode.addItemListener( new ItemListener()
                                {
                                public void itemStateChanged( ItemEvent e )
                                  {
                                  String item = (String)e.getItem();
                                  // Maps the chosen label to its position in the chooser, e.g.
                                  // "Poly" gives 1; any other label stays at 2. The same order
                                  // lets updateItems select setup.midiMode by index.
                                  int mode =  2;
                                  mode = item.equals("Omni") ? 0 : mode;
                                  mode = item.equals("Poly") ? 1 : mode;
                                  mode = item.equals("Multi") ? 2 : mode;
                                  // The outer instance is named because this code runs inside the
                                  // anonymous listener.
                                  P2KMultiPanel.this.p2k.sendParm( PARM_MASTER_MIDI_MODE, mode );
                                  }
                                } );

  ScrollPane scroller = new ScrollPane();
  add( "East", scroller );
  scroller.setSize( 700, 338 );
  // A unit step scrolls 42 pixels and a block step 338, the height given to the scroller, so one
  // block step moves one visible screen.
  scroller.getVAdjustable().setUnitIncrement( 42 );
  scroller.getVAdjustable().setBlockIncrement( 338 );

  // Channel parms to the right
  Container chans = new InsetPanel( new GridLayout( numChannels, 0 ) );
  scroller.add( "Center", chans );

  vol = new P2KChannelParmField[numChannels];
  pan = new P2KChannelParmField[numChannels];
  rom = new P2KChannelParmField[numChannels];
  preset = new P2KChannelParmField[numChannels];
  name = new Label[numChannels];
  enable = new Checkbox[numChannels];
  
  for( int i=0; i<numChannels; ++i )
    {
    // The channel index prefixes the first label of each row, e.g. channel 3 shows "3) Vol:".
    vol[i] = new P2KChannelParmField( p2k, i + ") Vol:", i, PARM_CHANNEL_VOLUME, 0, 127, 127 );
    chans.add( vol[i] );
    pan[i] = new P2KChannelParmField( p2k, "Pan:", i, PARM_CHANNEL_PAN, 0, 127, 64 );
    chans.add( pan[i] );
    rom[i] = new P2KChannelParmField( p2k, "ROM:", i, PARM_CHANNEL_ROMID, 0, 127, 0 );
    chans.add( rom[i] );
    preset[i] = new P2KChannelParmField( p2k, "Preset:", i, PARM_CHANNEL_PRESET, 0, 2048, 0 );
    chans.add( preset[i] );
    name[i] = new Label( "<name not loaded>" );
    chans.add( name[i] );

    // Only ROM and preset fields get this listener, since actionPerformed refreshes the other
    // value and the name after either changes.
    rom[i].addActionListener(this);
    preset[i].addActionListener(this);
    }

  }

public void actionPerformed( ActionEvent e )
  {
  Object src = e.getSource();
  if( src instanceof P2KChannelParmField )
    {
    int ndx;
    // Identity lookup finds the channel that owns the source; -1 means it is not a ROM field, so
    // the preset fields are searched next.
    if((ndx=findRomField( (P2KChannelParmField)src )) >= 0)
      {
      // After a ROM change the preset shown is whatever the device now reports for that channel.
      int p = p2k.getChannelParm( ndx, PARM_CHANNEL_PRESET );
      preset[ndx].setValue( p );
      name[ndx].setText( p2k.getChannelPresetName( ndx ) );
      }
    else if((ndx=findPresetField( (P2KChannelParmField)src )) >= 0)
      {
      rom[ndx].setValue( p2k.getChannelParm( ndx, PARM_CHANNEL_ROMID ) );
      name[ndx].setText( p2k.getChannelPresetName( ndx ) );
      }
    }
  }

public void updateItems()
  {
  // Always reads setup 0 and indexes its channelInfo up to this panel's numChannels, so that setup
  // must hold at least numChannels entries or this throws.
  P2KMultiSetup setup = p2k.getMultiSetup(0);
  basicChannel.setValue( setup.basicChannel );
  multiName.setText( setup.name );
  // Selecting by index assumes midiMode uses the chooser order Omni 0, Poly 1, Multi 2.
  midiMode.select( setup.midiMode );
  for( int i=0; i<numChannels; ++i )
    {
    vol[i].setValue( setup.channelInfo[i].volume );
    pan[i].setValue( setup.channelInfo[i].pan );
    rom[i].setValue( setup.channelInfo[i].romID );
    preset[i].setValue( setup.channelInfo[i].preset );
    name[i].setText( p2k.getChannelPresetName( i ) );
    }
  }

/**
 * Reference comparison over the rom array; returns the channel index or -1 if the field is not one
 * of them.
 */
private int findRomField( P2KChannelParmField rparm )
  {
  for( int i=0; i<numChannels; ++i )
    if( rparm == rom[i] )
      return i;
  return -1;
  }

private int findPresetField( P2KChannelParmField pparm )
  {
  for( int i=0; i<numChannels; ++i )
    if( pparm == preset[i] )
      return i;
  return -1;
  }

}
