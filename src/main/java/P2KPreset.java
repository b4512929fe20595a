// **********************************************************************
// P2KPreset
// This object encapsulates all the data in a preset.
// **********************************************************************
class P2KPreset implements Cloneable, MidiDevicePreset
{
	// **********************************************************************
	// General preset information
	// **********************************************************************
	String name;
	/**
	 * Both start at -1 in the constructor; a romID of -1 is what isValid reads as no data.
	 */
	int item, romID;
	
	// **********************************************************************
	// Preset common section
	// **********************************************************************
	byte initialCtrlAmt[];
	int tuneTable;
	int riffItem;
	int riffROM;
	int tempoOffset;
	
	P2KCord presetCords[];
	
	// **********************************************************************
	// Preset effects section
	// **********************************************************************
	P2KEffects effects;
	
	// **********************************************************************
	// Layer links section
	// **********************************************************************
	P2KLink links[];
	
	// **********************************************************************
	// Layer settings
	// **********************************************************************
	P2KLayer[] layers;
	
	public P2KPreset()
	{
		name = "<null preset>";
		item = romID = -1;
		initialCtrlAmt = new byte[16];	// 16 initial controller positions in a preset
		
		// Setup the preset cords
		presetCords = new P2KCord[12];
		// Fills all 12 slots up front so paramString can read presetCords[0] without a null check.
		for(int i=0; i<12; i++)
			presetCords[i] = new P2KCord();
		
		effects = new P2KEffects();
		
		// Exactly two links, both created here because paramString prints links[0] and links[1].
		links = new P2KLink[2];
		for(int i=0; i<2; i++)
			links[i] = new P2KLink();
	}

	public void invalidate()
	{
		// Only romID is reset; name, item and the sections keep their values.
		romID = -1;
	}
	
	public boolean isValid()
	{
		return (romID != -1) ? true: false;
	}

	/**
	 * Copies only item and romID into p; p's name, cords, effects, links and layers are left
	 * unchanged.
	 */
	public void copyInto(P2KPreset p)
	{
		p.item = item;
		p.romID = romID;
	}
	
	public Object clone()
	{
		// A fresh preset gives the clone its own default cords, effects and links, and its name
		// stays "<null preset>".
		P2KPreset p = new P2KPreset();
		copyInto(p);
		
		return p;
	}
	
	public String getName()
	{
		return name;
	}

	/**
	 * The constructor creates no layers, so this must run with at least one layer before
	 * paramString; calling it again replaces every layer with a new one.
	 */
	public void setNumLayers(int _numLayers)
	{
		layers = new P2KLayer[_numLayers];
		for(int i=0; i<_numLayers; i++)
			layers[i] = new P2KLayer();
	}
	
	public class P2KEffects
	{
		int fxA;
		int fxADecay;
		int fxAHFDamp;
		int fxBintoAAmount;
		int fxAMixMain, fxAMixSub1, fxAMixSub2, fxAMixSub3;
		
		int fxB;
		int fxBFeedback;
		int fxBLFORate;
		int fxBDelay;
		int fxBMixMain, fxBMixSub1, fxBMixSub2, fxBMixSub3;
		
		/**
		 * Prints only fxA, fxADecay and fxBMixSub3, not the full field set.
		 */
		public String paramString()
		{
			String s = "[";
			
			s += "fxA=" + fxA + ",fxADecay=" + fxADecay + ",fxBMixSub3=" + fxBMixSub3;
			s += "]";
			
			return s;
		}
	}
	
	public class P2KLayer
	{
		int instrument;
		int volume, pan, submix;
		int keyLow, keyLowFade, keyHigh, keyHighFade;
		int velLow, velLowFade, velHigh, velHighFade;
		
		P2KFilter filter;
		P2KLFO lfo1, lfo2;
		
		P2KEnvelope volEnv;
		P2KEnvelope filtEnv;
		P2KEnvelope auxEnv;
		
		/**
		 * Gives each layer its own filter, two LFOs and three envelopes, so none of them is null.
		 */
		public P2KLayer()
		{
			filter = new P2KFilter();
			lfo1 = new P2KLFO();
			lfo2 = new P2KLFO();
			volEnv = new P2KEnvelope();
			filtEnv = new P2KEnvelope();
			auxEnv = new P2KEnvelope();
		}
		
		public String paramString()
		{
			String s = "[";
			String nl = "\n";
			
			s += "instrument=" + instrument + nl;
			// The newline comes before each comma, so every group after the first starts a line
			// with a leading comma.
			s += ",volume=" + volume + ",pan=" + pan + nl;
			s += ",submix=" + submix;
			
			s += "]";
			
			return s;
		}
	}
	
	/**
	 * Has no constructor, so every field starts at zero until set.
	 */
	public class P2KLink
	{
		int romID, preset;
		int volume, pan, transpose, delay;
		int keyLow, keyHigh, velLow, velHigh;

		public String paramString()
		{
			String s = "[";
			String nl = "\n";
			
			s += "romID=" + romID + ",preset=" + preset + nl;
			s += ",volume=" + volume + nl;
			s += ",velHigh=" + velHigh + nl; 
			
			s += "]";
			
			return s;
		}
	}
	
	public class P2KFilter
	{
	}
	
	public class P2KLFO
	{
	}
	
	public class P2KEnvelope
	{
	}
	
	public class P2KCord
	{
		int source, dest, amt;
		
		public String paramString()
		{
			String s = "[";
			
			s += "source=" + source + ",dest=" + dest + ",amt=" + amt;
			s += "]";
		
			return s;
		}
	}
	
	public String paramString()
	{
		String s = "[";
		String nl = "\n";
	
		s += "name=" + name + nl;
		s += ",item=" + item + ",romID=" + romID + nl;
		s += ",initCtrl[A]=" + initialCtrlAmt[0] + ",initCtrl[H]=" + initialCtrlAmt[7] + nl;
		s += ",tuneTable=" + tuneTable + nl;
		s += ",initCtrl[I]=" + initialCtrlAmt[8] + ",initCtrl[L]=" + initialCtrlAmt[11] + nl;
		s += ",riffItem=" + riffItem + ",riffROM=" + riffROM + nl;
		s += ",tempoOffset=" + tempoOffset + nl;
	
		s += ",presetCord[0]=" + presetCords[0].paramString() + nl;
	
		s += ",effects=" + effects.paramString() + nl;
	
		s += ",links[0]=" + links[0].paramString() + ",links[1]=" + links[1].paramString() + nl;
		
		s += ",layer[0]=" + layers[0].paramString();
		
		s += "]";
		
		return s;
	}
}
