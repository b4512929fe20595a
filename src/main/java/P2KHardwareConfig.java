/**
 * Holds a hardware configuration: a user preset count plus per-SIMM ID, preset and instrument
 * arrays indexed 0 to numSIMMs-1. A numUserPresets of -1 marks it invalid, and isValid and
 * paramString both test that value. clone fills a new instance through copyInto, which allocates
 * fresh arrays sized by numSIMMs.
 */
class P2KHardwareConfig implements Cloneable
  {
  int numUserPresets = -1;
  int numSIMMs;
  int bytesPerSIMM;
  int[] simmID;
  int[] simmPresets;
  int[] simmInstruments;

  public void copyInto( P2KHardwareConfig clone )
    {
    clone.numUserPresets = numUserPresets;
    clone.numSIMMs = numSIMMs;
    clone.bytesPerSIMM = bytesPerSIMM;
    clone.simmID = new int[numSIMMs];
    clone.simmPresets = new int[numSIMMs];
    clone.simmInstruments = new int[numSIMMs];
    for( int i=0; i<numSIMMs; ++i )
      {
      clone.simmID[i] = simmID[i];
      clone.simmPresets[i] = simmPresets[i];
      clone.simmInstruments[i] = simmInstruments[i];
      }
    }

  public Object clone()
    {
    P2KHardwareConfig clone = new P2KHardwareConfig();
    copyInto( clone );
    return clone;
    }

  public void invalidate()
    {
    // Only the sentinel changes; the SIMM counts and arrays keep their old contents.
    numUserPresets = -1;
    }

  public boolean isValid()
    {
    return numUserPresets != -1;
    }

  public String paramString()
    {
    String s;
    if( isValid() )
      {
      s = "numUserPresets: "+numUserPresets+" numSIMMs: "+numSIMMs;
      for( int i=0; i<numSIMMs; ++i )
        {
        s += "\n";
        s += "romID: "+simmID[i]+" simmPresets: "+simmPresets[i]+" simmInstruments: "+simmInstruments[i];
        }
      }
    else
      {
      s = "<invalid config>";
      }
    return s;
    }

  }
