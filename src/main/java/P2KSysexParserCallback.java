/**
 * Receives the parser's results through one method per kind of message. Every method here has an
 * empty body, so a subclass overrides only the ones it needs and the others simply ignore their
 * messages. handleSysexStart runs for each accepted message before any specific handler. A preset
 * dump arrives as a pair of header calls, then a pair of calls per data packet, and finally
 * handlePresetComplete once all its bytes have been decoded.
 */
class P2KSysexParserCallback
{
  public void handleSysexStart(int devID)
  {
  }

  public void handleParmValue(int parmID, int parmVal)
  {
  }

  public void handlePresetName(int romID, int item, String s)
  {
  }

  public void handleInstrumentName(int romID, int item, String s)
  {
  }

  public void handleArpName(int romID, int item, String s)
  {
  }

  public void handleSetupName(int romID, int item, String s)
  {
  }

  public void handleDemoName(int romID, int item, String s)
  {
  }

  public void handleRiffName(int romID, int item, String s)
  {
  }

  public void handlePatternName(int romID, int item, String s)
  {
  }

  public void handleSongName(int romID, int item, String s)
  {
  }

  public void handleHardwareConfig(P2KHardwareConfig hardwareConfig)
  {
  }

  public void handleMultimodeMap(P2KMultimodeMap multimodeMap)
  {
  }

  public void handleMultiSetup(P2KMultiSetup multiSetup)
  {
  }

  public void handlePresetHeader(byte[] inBuf, int inBufLength)
  {
  }

  public void handlePresetHeader(P2KPresetHeader presetHeader)
  {
  }

  public void handlePresetDataPacket(int packetCount, byte[] inBuf, int inBufLength)
  {
  }

  public void handlePresetDataPacket(int packetCount)
  {
  }
  
  public void handlePresetComplete(P2KPreset inPreset)
  {
  }

  public void handleScreenDump(P2KScreenDump screenDump)
  {
  }

  public void handleErrorMessage(int failedCommand, int failedSubCommand,
                                 int parmID)
  {
  }

  
  public void handleEOF()
  {
  }
}
