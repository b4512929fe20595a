/**
 * Holds a multimode setup: three map-wide integers plus one ChannelInfo record of nine integer
 * settings per channel. setNumChannels sizes the per-channel array and fills it with zeroed
 * records. copyInto and clone copy everything into records the source does not share. A
 * basicChannel of -1 marks the map as holding no data, and both constructors start in that state.
 */
public class P2KMultimodeMap implements Cloneable
{
	int basicChannel;
	int fxControlChannel;
	int tempoControlChannel;
	int numChannels;
	
	/**
	 * Holds exactly numChannels entries after setNumChannels; copyInto and paramString both index
	 * it up to numChannels.
	 */
	ChannelInfo[] channelInfo;
	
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
	
	public P2KMultimodeMap()
	{
		this(0);
	}
	
	public P2KMultimodeMap(int numChannels)
	{
		// invalidate runs last so a fresh map reports isValid() false even though its other fields
		// are zero.
		setNumChannels(numChannels);
		invalidate();
	}
	
	public void setNumChannels(int numChannels)
	{
		// Replaces any existing array and drops earlier per-channel values; a negative count
		// throws NegativeArraySizeException.
		channelInfo = new ChannelInfo[numChannels];
		this.numChannels = numChannels;

		for(int i=0; i<numChannels; i++)
			channelInfo[i] = new ChannelInfo();
	}
	
	public void copyInto(P2KMultimodeMap cl)
	{
		cl.basicChannel = basicChannel;
		cl.fxControlChannel = fxControlChannel;
		cl.tempoControlChannel = tempoControlChannel;
		cl.numChannels = numChannels;

		// This will allocate channelInfo's for the
		// copy
		cl.setNumChannels(numChannels);

		// Copies field by field into the records setNumChannels just created, so the copy shares
		// no ChannelInfo objects with this map.
		for (int i = 0; i < numChannels; i++)
		{
			cl.channelInfo[i].preset = channelInfo[i].preset;
			cl.channelInfo[i].volume = channelInfo[i].volume;
			cl.channelInfo[i].pan = channelInfo[i].pan;
			cl.channelInfo[i].mix = channelInfo[i].mix;
			cl.channelInfo[i].arp = channelInfo[i].arp;
			cl.channelInfo[i].channelEnable = channelInfo[i].channelEnable;
			cl.channelInfo[i].bankMap = channelInfo[i].bankMap;
			cl.channelInfo[i].prgChgEnable = channelInfo[i].prgChgEnable;
			cl.channelInfo[i].romID = channelInfo[i].romID;
		}
	}
	
	public Object clone()
	{
		// Starts from an empty, invalidated map; copyInto then overwrites basicChannel and
		// resizes, so a valid map yields a valid clone.
		P2KMultimodeMap cl = new P2KMultimodeMap();
		copyInto(cl);

		return cl;
	}

	public void invalidate()
	{
		basicChannel = -1;
	}
	
	public boolean isValid()
	{
		return (basicChannel != -1);
	}

	public String paramString()
	{
		String s = "";

			   s += ("basicChannel: " + basicChannel + " fxControlChannel: " +
				fxControlChannel + " tempoControlChannel: " + tempoControlChannel +
				"\n");
			  s += ("numChannels: " + numChannels + "\n");
			  for(int i=0; i<numChannels; i++)
			  {
				s += ("ch " + i + ": ");
				s += ("romID: " + channelInfo[i].romID + " preset: " + channelInfo[i].preset +
					" volume: " + channelInfo[i].volume + " pan: " + channelInfo[i].pan);
				s += (" mix: " + channelInfo[i].mix + " channelEnable: " +
					channelInfo[i].channelEnable + " prgChgEnable: " +
					channelInfo[i].prgChgEnable + " arp: " +
					channelInfo[i].arp + " bankMap:" + channelInfo[i].bankMap);

				// Separates channel lines without a trailing newline, so two channels give "ch 0:
				// ...\nch 1: ...".
				if(i < numChannels - 1) s+=("\n");
			  }

		  return s;
	}
}
