/*
 * Holds one multi setup: global tempo, tuning, MIDI, controller, effects and arpeggiator settings,
 * the basic, effects and tempo control channels, and a ChannelInfo record per channel. A null name
 * marks the setup invalid, and both constructors end by calling invalidate, so a new setup is
 * invalid until a name is assigned. clone and copyInto duplicate the settings and rebuild the
 * channel records, paramString renders the channel table as text, and write emits the name bytes
 * followed by one byte per setting in a fixed order ending at controllerL.
 */
import java.io.IOException;
import java.io.OutputStream;

public class P2KMultiSetup implements Cloneable
{
// Basic information describing the setup
String name;
int clockTempo;
int fxMode;
int transpose;
int tune;
int tuneSelect;
int tuneCoarse;
int tuneFine;
int bendRange;
int velocityCurve;
int outputFormat;
int quickEdit;
int deepEdit;
int editAllLayers;
int demoMode;

int beatsMode;
int beatsChannel;
int beatsTriggerChannel;
int beatsTriggerOffset;
int beatsIgnoreTempo;
int beatsIgnoreControllers;

int riffRomID;
int riffIndex;
int multiSelect;
int midiMode;
int modeChangeEnable;
int midiOverflow;
int deviceID;
int progChgMapIndex;
int progChgMapPreset;
int controllerA;
int controllerB;
int controllerC;
int controllerD;
int controllerE;
int controllerF;
int controllerG;
int controllerH;
int ftsw1;
int ftsw2;
int ftsw3;
int tempoControllerUp;
int tempoControllerDown;
int knobTransmit;
int packetDelay;
int controllerI;
int controllerJ;
int controllerK;
int controllerL;

int fxA;
int fxADecay;
int fxAHFDamp;
int fxBintoAAmount;
int fxAMixSub1;
int fxAMixSub2;
int fxAMixSub3;
int fxB;
int fxBFeedback;
int fxBLFORate;
int fxBDelay;
int fxBMixSub1;
int fxBMixSub2;
int fxBMixSub3;

int fxAMixSub4;
int fxBMixSub4;

int arpStatus;
int arpMode;
int arpPatternNdx;
int arpNoteVal;
int arpVel;
int arpGate;
int arpExtCount;
int arpExtInt;
int arpSync;
int arpPreDelay;
int arpDuration;
int arpRecycle;
int arpKeyboardThru;
int arpLatch;
int arpKeyRangeLo;
int arpKeyRangeHi;
int arpXmitMidi;
int arpSongStart;
int arpPatternSpeed;
int arpPatternRomID;
int arpPostDelay;

/**
 * These three channel numbers sit outside the per-channel table; paramString prints them on its
 * second line.
 */
int basicChannel;
int fxControlChannel;
int tempoControlChannel;
int numChannels;
/**
 * Length always equals numChannels after setNumChannels; each slot holds its own ChannelInfo
 * object.
 */
ChannelInfo[] channelInfo;

public P2KMultiSetup()
  {
  this( 0 );
  }

/**
 * setNumChannels runs first so channelInfo is never null; invalidate then clears only the name.
 */
public P2KMultiSetup( int numChannels )
  {
  setNumChannels( numChannels );
  invalidate();
  }

/**
 * Allocates fresh records and drops any earlier per-channel values; 0 gives an empty array and a
 * negative count throws NegativeArraySizeException.
 */
public void setNumChannels( int num )
  {
  channelInfo = new ChannelInfo[num];
  numChannels = num;
  for( int i=0; i<numChannels; ++i )
    channelInfo[i] = new ChannelInfo();
  }

public void copyInto( P2KMultiSetup clone )
  {
  // String.toString returns the same immutable string, so sharing it is harmless; a source with a
  // null name throws NullPointerException here.
  clone.name = name.toString();
  clone.clockTempo = clockTempo;
  clone.fxMode = fxMode;
  clone.transpose = transpose;
  clone.tune = tune;
  clone.bendRange = bendRange;
  clone.velocityCurve = velocityCurve;
  clone.outputFormat = outputFormat;
  clone.quickEdit = quickEdit;
  clone.deepEdit = deepEdit;
  clone.editAllLayers = editAllLayers;
  clone.demoMode = demoMode;
  clone.beatsMode = beatsMode;
  clone.beatsChannel = beatsChannel;
  clone.beatsTriggerChannel = beatsTriggerChannel;
  clone.beatsTriggerOffset = beatsTriggerOffset;
  clone.beatsIgnoreTempo = beatsIgnoreTempo;
  clone.beatsIgnoreControllers = beatsIgnoreControllers;
  clone.riffRomID = riffRomID;
  clone.riffIndex = riffIndex;
  clone.multiSelect = multiSelect;
  clone.midiMode = midiMode;
  clone.modeChangeEnable = modeChangeEnable;
  clone.midiOverflow = midiOverflow;
  clone.deviceID = deviceID;
  clone.progChgMapIndex = progChgMapIndex;
  clone.progChgMapPreset = progChgMapPreset;
  clone.controllerA = controllerA;
  clone.controllerB = controllerB;
  clone.controllerC = controllerC;
  clone.controllerD = controllerD;
  clone.controllerE = controllerE;
  clone.controllerF = controllerF;
  clone.controllerG = controllerG;
  clone.controllerH = controllerH;
  clone.ftsw1 = ftsw1;
  clone.ftsw2 = ftsw2;
  clone.ftsw3 = ftsw3;
  clone.tempoControllerUp = tempoControllerUp;
  clone.tempoControllerDown = tempoControllerDown;
  clone.knobTransmit = knobTransmit;
  clone.packetDelay = packetDelay;
  clone.controllerI = controllerI;
  clone.controllerJ = controllerJ;
  clone.controllerK = controllerK;
  clone.controllerL = controllerL;
  clone.fxA = fxA;
  clone.fxADecay = fxADecay;
  clone.fxAHFDamp = fxAHFDamp;
  clone.fxBintoAAmount = fxBintoAAmount;
  clone.fxAMixSub1 = fxAMixSub1;
  clone.fxAMixSub2 = fxAMixSub2;
  clone.fxAMixSub3 = fxAMixSub3;
  clone.fxB = fxB;
  clone.fxBFeedback = fxBFeedback;
  clone.fxBLFORate = fxBLFORate;
  clone.fxBDelay = fxBDelay;
  clone.fxBMixSub1 = fxBMixSub1;
  clone.fxBMixSub2 = fxBMixSub2;
  clone.fxBMixSub3 = fxBMixSub3;
  clone.fxAMixSub4 = fxAMixSub4;
  clone.fxBMixSub4 = fxBMixSub4;
  clone.arpStatus = arpStatus;
  clone.arpMode = arpMode;
  clone.arpPatternNdx = arpPatternNdx;
  clone.arpNoteVal = arpNoteVal;
  clone.arpVel = arpVel;
  clone.arpGate = arpGate;
  clone.arpExtCount = arpExtCount;
  clone.arpExtInt = arpExtInt;
  clone.arpSync = arpSync;
  clone.arpPreDelay = arpPreDelay;
  clone.arpDuration = arpDuration;
  clone.arpRecycle = arpRecycle;
  clone.arpKeyboardThru = arpKeyboardThru;
  clone.arpLatch = arpLatch;
  clone.arpKeyRangeLo = arpKeyRangeLo;
  clone.arpKeyRangeHi = arpKeyRangeHi;
  clone.arpXmitMidi = arpXmitMidi;
  clone.arpSongStart = arpSongStart;
  clone.arpPatternSpeed = arpPatternSpeed;
  clone.arpPatternRomID = arpPatternRomID;
  clone.arpPostDelay = arpPostDelay;
  clone.basicChannel = basicChannel;
  clone.fxControlChannel = fxControlChannel;
  clone.tempoControlChannel = tempoControlChannel;
  // setNumChannels also sets numChannels and creates new ChannelInfo objects, so the clone shares
  // no channel record with this setup.
  clone.numChannels = numChannels;
  clone.setNumChannels( numChannels );

  // Values are copied field by field into the clone's new records; assigning the references would
  // make both setups edit the same objects.
  for( int i=0; i<numChannels; ++i )
    {
    clone.channelInfo[i].preset = channelInfo[i].preset;
    clone.channelInfo[i].volume = channelInfo[i].volume;
    clone.channelInfo[i].pan = channelInfo[i].pan;
    clone.channelInfo[i].mix = channelInfo[i].mix;
    clone.channelInfo[i].arp = channelInfo[i].arp;
    clone.channelInfo[i].channelEnable = channelInfo[i].channelEnable;
    clone.channelInfo[i].bankMap = channelInfo[i].bankMap;
    clone.channelInfo[i].prgChgEnable = channelInfo[i].prgChgEnable;
    clone.channelInfo[i].romID = channelInfo[i].romID;
    }
  }

public Object clone()
  {
  // The no-argument constructor starts with zero channels; copyInto then resizes the clone to this
  // setup's channel count.
  P2KMultiSetup clone = new P2KMultiSetup();
  copyInto( clone );
  return clone;
  }

/**
 * Only the name carries validity; every numeric field and channel record keeps its value.
 */
public void invalidate()
  {
  name = null;
  }

public boolean isValid()
  {
  return name != null;
  }

public String paramString()
  {
  String s;
  // An invalid setup prints its name as the text null.
  s = name+"\n";
  s += "basicChannel: "+basicChannel+" fxControlChannel: "+fxControlChannel+" tempoControlChannel: "+tempoControlChannel+"\n";
  s += "numChannels: "+numChannels+"\n";
  for( int i=0; i<numChannels; ++i )
    {
    s += "ch "+i+": "+"romID: "+channelInfo[i].romID+" preset: "+channelInfo[i].preset+" volume: "+channelInfo[i].volume+" pan: "+channelInfo[i].pan;
    s += " mix: "+channelInfo[i].mix+" channelEnable: "+channelInfo[i].channelEnable+" prgChgEnable: "+channelInfo[i].prgChgEnable+" arp: "+channelInfo[i].arp+" bankMap:"+channelInfo[i].bankMap;
    // A newline goes only between channel lines, so the result has no trailing newline.
    if( i < numChannels-1 )
      s += "\n";
    }
  return s;
  }

public void write( OutputStream stream ) throws IOException
  {
  // getBytes uses the platform default charset, and no length or terminator is written, so the
  // name's byte count is not recorded in the stream.
  stream.write( name.getBytes() );
  // OutputStream.write(int) keeps only the low 8 bits, e.g. a clockTempo of 300 is written as 44.
  stream.write( clockTempo );
  stream.write( fxMode );
  stream.write( transpose );
  stream.write( tune );
  stream.write( bendRange );
  stream.write( velocityCurve );
  stream.write( outputFormat );
  stream.write( quickEdit );
  stream.write( deepEdit );
  stream.write( editAllLayers );
  stream.write( demoMode );
  stream.write( beatsMode );
  stream.write( beatsChannel );
  stream.write( beatsTriggerChannel );
  stream.write( beatsTriggerOffset );
  stream.write( beatsIgnoreTempo );
  stream.write( beatsIgnoreControllers );
  stream.write( riffRomID );
  stream.write( riffIndex );
  stream.write( multiSelect );
  stream.write( midiMode );
  stream.write( modeChangeEnable );
  stream.write( midiOverflow );
  stream.write( deviceID );
  stream.write( progChgMapIndex );
  stream.write( progChgMapPreset );
  stream.write( controllerA );
  stream.write( controllerB );
  stream.write( controllerC );
  stream.write( controllerD );
  stream.write( controllerE );
  stream.write( controllerF );
  stream.write( controllerG );
  stream.write( controllerH );
  stream.write( ftsw1 );
  stream.write( ftsw2 );
  stream.write( ftsw3 );
  stream.write( tempoControllerUp );
  stream.write( tempoControllerDown );
  stream.write( knobTransmit );
  stream.write( packetDelay );
  stream.write( controllerI );
  stream.write( controllerJ );
  stream.write( controllerK );
  stream.write( controllerL );
  }

/**
 * Being a non-static inner class, each ChannelInfo is tied to the setup that created it, which is
 * how setNumChannels builds them.
 */
public class ChannelInfo
  {
  int preset;
  int volume;
  int pan;
  int mix;
  int arp;
  int channelEnable;
  int bankMap;
  int prgChgEnable;
  int romID;
  }

}
