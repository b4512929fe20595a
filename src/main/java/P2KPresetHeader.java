/**
 * Holds the values of a preset dump header: a closed-loop flag, preset number, romID, byte count
 * and a parameter count for each section. getNumParms multiplies the per-layer counts by
 * numLayers, so 10 common, 0 reserved, 5 effects, 4 link and 2 layers of 3+1+2+6+2 give 19 + 2*14
 * = 47. paramString lists every field as comma-separated name=value pairs.
 */
class P2KPresetHeader
{
	boolean closedLoop;		// true if closed loop
	int presetNum;
	int numBytes;			// total number of SysEx bytes to follow
	int numPresetCommonParms;
	int numReservedParms;
	int numEffectsParms;
	int numLinkParms;
	int numLayers;
	int numLayerParms;
	int numFilterParms;
	int numLFOParms;
	int numEnvParms;
	int numCordParms;
	int romID;

	public int getNumParms()
	{
		return numPresetCommonParms + numReservedParms + numEffectsParms +
			numLinkParms + (numLayers * (numLayerParms + numFilterParms +
			numLFOParms + numEnvParms + numCordParms));
	}
	
	public String paramString()
	{
		String s = "";
		
		s+=("closedLoop=" + closedLoop);
		s+=(",presetNum=" + presetNum);
		s+=(",romID=" + romID);
		s+=(",numBytes=" + numBytes);
		s+=(",numPresetCommonParms=" + numPresetCommonParms);
		s+=(",numReservedParms=" + numReservedParms);
		s+=(",numEffectsParms=" + numEffectsParms);
		s+=(",numLinkParms=" + numLinkParms);
		s+=(",numLayers=" + numLayers);
		s+=(",numLayerParms=" + numLayerParms);
		s+=(",numFilterParms=" + numFilterParms);
		s+=(",numLFOParms=" + numLFOParms);
		s+=(",numEnvParms=" + numEnvParms);
		s+=(",numCordParms=" + numCordParms);

		return s;
	}
}
