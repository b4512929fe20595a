/*
 * Wraps the default Java Sound synthesizer and sequencer behind a tempo panel that calls back into
 * this controller. The constructor builds the panel, prints every MIDI device, opens the sequencer
 * and then adds a listener for meta events. setSequence, play, stop, setBPM and setSoundbank then
 * act on that shared synthesizer and sequencer. If either one cannot be obtained, the constructor
 * returns early and the listener and channels are never set up.
 */
import java.awt.GridLayout;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiDevice.Info;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

class SequencerController
{
	SequencerPanel seqPanel;
	Unit[] units = new Unit[3];
	
	static final boolean DEBUG = false;
	static final String LOOKANDFEEL = null;

	/**
	 * Holds the tempo range shown by the panel, set below to a maximum of 500 and a starting value
	 * of 120.
	 */
	TempoRangeModel dataModel = new TempoRangeModel();
	
	JPanel mainPane;
	
	Synthesizer synth;
	Sequencer sequencer;
	Sequence sequence;

	MidiChannel[] channels;
	/**
	 * Keeps the stream given to the sequencer so that the next setSequence call can close it
	 * first.
	 */
	BufferedInputStream bis = null;
	
	public SequencerController()
	{
		units[0] = new Unit("Tempo", 120.);

  		seqPanel = new SequencerPanel(this, " Sequencer ", units, dataModel);
                    
		mainPane =new JPanel();
		mainPane.setLayout(new GridLayout(1,1,5,5));
		mainPane.setBorder(BorderFactory.createEmptyBorder(12,20,20,20));	
		mainPane.add(seqPanel);
		
		dataModel.setMaximum(500);
		dataModel.setDoubleValue(120.0);
		
		Info[] info = MidiSystem.getMidiDeviceInfo();
		for (int i = 0; i < info.length; i++)
		{
			Info mInfo = info[i];
			System.out.println(mInfo.getDescription()
							+ "[name=" + mInfo.getName()
							+ ",vendor=" + mInfo.getVendor()
							+ ",version=" + mInfo.getVersion() + "]");
		}
		
		// If getSynthesizer throws, getSequencer is never reached and both fields stay null.
		try
		{
			synth = MidiSystem.getSynthesizer();
			sequencer = MidiSystem.getSequencer();
			sequencer.open();
		}
		catch(MidiUnavailableException e)
		{
			System.out.println(e);
		}
		// Without a synthesizer or sequencer the panel stays, with nothing set up to play.
		if (synth == null || sequencer == null)
			return;
		
		channels = synth.getChannels();
				
		sequencer.addMetaEventListener(new MetaEventListener()
		{
			public void meta(MetaMessage meta)
			{
				int type = meta.getType();
				byte[] data = meta.getData();
				
				//end of track: reset the transport
				if (type == 47)
					seqPanel.setTransport(0);
				
				System.out.print("meta " + type + "[");
				// Meta types 1 to 5 are printed as text, and any other type as comma-separated hex
				// bytes.
				if ( type >= 1 && type <= 5)
					System.out.print(new String (data));
				else
				{
					for (int i = 0; i < data.length; i++)
					{
						System.out.print(BetterByte.toHexString(data[i]));
						if (i < data.length - 1) System.out.print(",");
					}
				}
				System.out.println("]");
			}
		});			
	}
	
	public void setSequence(File file) {

		if (bis != null)
		{
			try
			{
				bis.close();
			}
			catch (IOException e)
			{
			}

			bis = null;
		}
		
		try
		{
			FileInputStream fis = new FileInputStream(file);
			bis = new BufferedInputStream(fis, 1024);
		}
		catch (Exception e)
		{
			System.out.println(e);
			
			return;
		}

		// A parse or read failure is only logged, and the tempo display below still shows the
		// sequencer's current tempo.
		try
		{
			sequencer.setSequence(bis);
		}
		catch (InvalidMidiDataException e)
		{
			System.out.println(e);
		}
		catch (IOException e)
		{
			System.out.println(e);
		}

		seqPanel.setBPMDisplay(sequencer.getTempoInBPM());
	}

	public void play() {
		sequencer.start();
	}

	public void stop() {
		sequencer.stop();
	}

	public void setBPM(float bpm) {
		// The null check lets the panel change tempo even when the constructor found no sequencer.
		if (sequencer != null) {
			sequencer.setTempoInBPM(bpm);
		}
	}

	/**
	 * Read and parse errors in the soundbank file are only logged, so the synthesizer keeps the
	 * instruments it already had.
	 */
	public void setSoundbank(File file) {
		try {
			synth.loadAllInstruments(MidiSystem.getSoundbank(file));
		} catch (InvalidMidiDataException e) {
			System.out.println(e);
		} catch (IOException e) {
			System.out.println(e);
		}
	}
}
