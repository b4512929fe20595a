/*
 * Decodes one system-exclusive message per call from a byte buffer and passes what it finds to a
 * P2KSysexParserCallback. parse checks the F0 start byte, then the manufacturer, product and
 * device ID bytes, then dispatches on the command and the edit sub-command to a reader method.
 * These methods handle parameter values, names, hardware config, multimode maps, multi setups,
 * screen dumps, error messages, end-of-file handshakes and preset dumps. All of them read from one
 * shared MidiReader field that parse sets. A preset dump spans several messages: its header resets
 * a packet counter and an accumulation buffer, each data packet appends to that buffer, and once
 * the buffer holds exactly the header's byte count the whole preset is decoded and delivered.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Implements P2KConstants so the manufacturer, product, command and sub-command constants used in
 * the switches can be named without qualification.
 */
class P2KSysexParser implements P2KConstants
{
  /**
   * Receives every decoded result; no method here checks it for null, so a null callback fails on
   * the first accepted message.
   */
  private P2KSysexParserCallback callback;

  /**
   * A devID of 127 makes parse accept messages addressed to any device ID; any other value accepts
   * only messages carrying that exact ID.
   */
  public P2KSysexParser(int devID, P2KSysexParserCallback callback)
  {
    this.devID = devID;
    this.callback = callback;
  }

  /**
   * The new ID applies from the next parse call, since parse compares against the field each time.
   */
  public void setDevID(int devID)
  {
    this.devID = devID;
  }

  public int getDevID()
  {
    return devID;
  }

  /**
   * Expects the first inBufLen bytes of inBuf to hold one complete message starting with F0. The
   * buffer reference and length are kept so preset header and data packet callbacks can be given
   * the raw message as well as the decoded values.
   */
  public void parse(byte[] inBuf, int inBufLen) throws java.io.IOException
  {
    this.inBuf = inBuf;
    this.inBufLen = inBufLen;
    ByteArrayInputStream byteStream = new ByteArrayInputStream(inBuf, 0,
                                                               inBufLen);
    parse(byteStream);
  }

  /**
   * Returns without any callback when the manufacturer, product or device ID byte does not match,
   * so messages meant for other devices are dropped quietly; only a missing F0 is logged.
   */
  private void parse(ByteArrayInputStream byteStream) throws java.io.IOException
  {
    // A fresh reader replaces the previous one for every message; parsePresetData also replaces
    // it, so this field holds whichever buffer was opened last.
    reader = new MidiReader(byteStream);

    int curByte = reader.readUnsignedByte();

    // This shouldn't happen
    if (curByte != 0xF0) {
      System.err.println("P2KSysexParser passed block not starting with F0: "+curByte);
      return;
    }

    curByte = reader.readUnsignedByte();
    if (curByte != MFG_ID)
      return;
    curByte = reader.readUnsignedByte();
    if (curByte != PRODUCT_ID)
      return;

    curByte = reader.readUnsignedByte();
    // Example: with devID 0x10, a message addressed to 0x11 returns here and a message addressed
    // to 0x10 continues; with devID 127 both continue.
    if (curByte != devID && devID != 127)
      return;
    // Passes the ID found in the message, not the parser's devID, and is called before the command
    // is read, so it also fires for commands that are then logged as unhandled.
    callback.handleSysexStart(curByte);

    curByte = reader.readUnsignedByte();
    // EDIT_MESSAGE is the only command that is decoded; any other command byte is logged and
    // nothing more reaches the callback.
    switch (curByte) {
      case EDIT_MESSAGE:
        parseEditCommand();
      break;

      default:
        System.out.println("unhandled p2k sysex command received: "+curByte);
    }
  }

  /**
   * Reads the sub-command byte after EDIT_MESSAGE and hands over to the matching method, which
   * goes on reading from the same reader position. An unknown sub-command is logged and produces
   * no callback.
   */
  void parseEditCommand() throws java.io.IOException
  {
    int curByte = reader.readUnsignedByte();
    switch (curByte) {
      case PARM_DATA:
        parseParmValue();
        break;

      case GENERIC_NAME_DATA:
        parseGenericName();
        break;

      case HARDWARE_CONFIG_DATA:
        parseHardwareConfig();
        break;

      case DUMP_MULTIMODE_DATA:
        parseMultimodeMap();
        break;

      case DUMP_PRESET_DATA:
        parsePresetDump();
        break;

      case DUMP_MULTISETUP_DATA:
        parseMultiSetup();
        break;

      case DUMP_SCREEN_DATA:
        parseScreenDump();
        break;

      case HANDSHAKE_EOF:
        parseEOF();
        break;

      case ERROR_MESSAGE:
        parseErrorMessage();
        break;

      default:
        System.out.println("unhandled p2k sysex edit sub-command received: "+curByte);
    }
  }

  /**
   * The count byte is halved with integer division and that many ID/value pairs are read. Example:
   * a count of 6 gives 3 pairs, and a count of 5 gives 2 pairs.
   */
  private void parseParmValue() throws java.io.IOException
  {
    int parmBytes = reader.readUnsignedByte();
    parmBytes /= 2;
    int parmID;
    short parmVal;
    for (int i = 0; i < parmBytes; i++) {
      parmID = reader.readUnsignedShort();
      parmVal = reader.readShort();
      // parmVal is signed, and widening the short to int keeps its sign, so a stored value of -1
      // reaches the callback as -1.
      callback.handleParmValue(parmID, parmVal);
    }
  }

  /**
   * The sub-command selects a header or a data packet and whether the closedLoop flag is true; an
   * unrecognised sub-command is ignored without logging.
   */
  private void parsePresetDump() throws java.io.IOException
  {
    int curCommand = reader.readUnsignedByte();

    switch (curCommand) {
      case DUMP_PRESET_HEADER_CLOSEDLOOP:
        parsePresetHeader(true);
        break;

      case DUMP_PRESET_DATA_CLOSEDLOOP:
        parsePresetDataPacket(true);
        break;

      case DUMP_PRESET_HEADER_OPENLOOP:
        parsePresetHeader(false);
        break;

      case DUMP_PRESET_DATA_OPENLOOP:
        parsePresetDataPacket(false);
        break;

      default:
        break;
    }
  }

  /**
   * Fills the shared presetHeader object in place instead of creating a new one, so a callback
   * that keeps this reference will see it overwritten by the next dump's header. The callback
   * first gets the raw message and then the decoded header.
   */
  private void parsePresetHeader(boolean closedLoop) throws java.io.IOException
  {
    presetHeader.closedLoop = closedLoop;
    presetHeader.presetNum = reader.readUnsignedShort();
    // The unsigned value is cast to int. The completion check in parsePresetDataPacket compares
    // buffer size with this field, so the length must fit in a non-negative int for that check to
    // ever match.
    presetHeader.numBytes = (int) reader.readUnsignedInt();
    presetHeader.numPresetCommonParms = reader.readUnsignedShort();
    presetHeader.numReservedParms = reader.readUnsignedShort();
    presetHeader.numEffectsParms = reader.readUnsignedShort();
    presetHeader.numLinkParms = reader.readUnsignedShort();
    presetHeader.numLayers = reader.readUnsignedShort();
    presetHeader.numLayerParms = reader.readUnsignedShort();
    presetHeader.numFilterParms = reader.readUnsignedShort();
    presetHeader.numLFOParms = reader.readUnsignedShort();
    presetHeader.numEnvParms = reader.readUnsignedShort();
    presetHeader.numCordParms = reader.readUnsignedShort();

    callback.handlePresetHeader(inBuf, inBufLen);

    callback.handlePresetHeader(presetHeader);

    // prepare to accumulate each preset data packet
    packetCount = 0;
    // Resetting here is what starts a new preset. Packets that arrive with no header before them
    // append to whatever was already buffered, and packet numbers are checked against 1, 2, 3...
    // from this point.
    presetDataBuffer.reset();
  }

  /**
   * Treats every remaining byte after the packet number, except the last two, as preset data. The
   * first of those two is read as the checksum and the second is left unread.
   */
  private void parsePresetDataPacket(boolean closedLoop) throws java.io.IOException
  {
    int packetNum = reader.readUnsignedShort();

    // read data bytes
    // compute checksum on same
    int checksum = 0;
    int val;
    int i;
    // Relies on available() giving the bytes left in this message. Example: if 250 bytes remain
    // after the packet number, 248 data bytes are read and the next byte is taken as the checksum.
    int packetSize = reader.available() - 2;
    for (i = 0; i < packetSize; i++) {
      val = reader.readUnsignedByte();
      if (val == -1)
        throw new IOException("unexpected EOF while reading preset header.");
      // Sysex data bytes are 7-bit, so an F7 here means the message ended early; the exception
      // leaves the bytes already written in presetDataBuffer.
      if (val == 0xF7)
        throw new IOException("unexpected EOX while reading preset header.");
      presetDataBuffer.write((byte) val);
      checksum += val;
    }
    // The checksum is the inverted sum of the data bytes, kept to 7 bits. Example: data bytes 0x10
    // and 0x20 sum to 0x30, and ~0x30 & 0x7F gives 0x4F.
    checksum = ~checksum;
    checksum &= 0x7F;

    // read and test packet checksum
    val = reader.readUnsignedByte();
    // The first packet after a header makes packetCount 1. A wrong packet number or a bad checksum
    // is only logged: the data stays in the buffer and both callbacks still run.
    packetCount++;
    if (packetCount != packetNum)
      System.out.println("wrong packet received. sb: " + packetCount
                         + " was: " + packetNum);
    if (val != checksum)
      System.out.println("bad preset packet checksum. sb: " + val + " was: "
                         + checksum);

    // The raw-message callback comes before the count-only one, mirroring the order used for the
    // header.
    callback.handlePresetDataPacket(packetCount, inBuf, inBufLen);

    callback.handlePresetDataPacket(packetCount);

    // The test is exact equality. If the packets overshoot numBytes, the preset is never decoded,
    // and the buffer keeps growing until the next header resets it.
    if (presetDataBuffer.size() == presetHeader.numBytes)
      parsePresetData(presetHeader, presetDataBuffer.toByteArray());
  }

  /**
   * Public, so preset bytes obtained elsewhere can be decoded against a header. Each read advances
   * the reader, so the order of the reads below has to follow the data layout exactly. A rejected
   * parameter count returns with no callback.
   */
  public void parsePresetData(P2KPresetHeader header, byte[] presetData)
      throws java.io.IOException
  {
    // build preset object
    P2KPreset thisP2KPreset = new P2KPreset();

    // check parmcount against the total number of
    // parms calculated as the addition of the PresetParmCounts
    System.out.println(header.paramString());
    // The data is a 16-byte name followed by 2 bytes per parameter. Example: 500 bytes must match
    // a header total of (500 - 16) / 2 = 242 parameters, or the preset is dropped after logging.
    if (header.getNumParms() != (presetData.length - 16) / 2) {
      System.err.println("incorrect number of parms. sb: " +
                        header.getNumParms() + " was: " +
                        ((presetData.length - 16) / 2));
      return;
    }

    // make enough room for number of layers
    thisP2KPreset.setNumLayers(header.numLayers);

    // record the item number and ROM id of this preset
    thisP2KPreset.item = header.presetNum;
    thisP2KPreset.romID = header.romID;

    // load the data for this preset
    int dataPosition = 0;
    // Replaces the message reader with one over the preset bytes. This is the last step of
    // parsePresetDataPacket, so nothing reads the incoming message after this.
    reader = new MidiReader(presetData, dataPosition, presetData.length);

    // Name: 16 bytes
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < 16; i++) {
      // Each byte becomes one char, so the name is always 16 characters long and keeps any
      // trailing padding; it is not trimmed as the names in parseGenericName and parseMultiSetup
      // are.
      s.append((char) reader.readUnsignedByte());
    }
    thisP2KPreset.name = s.toString();

    // initial controller amounts
    for (int i = 0; i < 8; i++)
      thisP2KPreset.initialCtrlAmt[i] = (byte) reader.readShort();
    // The controller amounts are split by the layout: 0–7 come first, tuneTable sits between them
    // and 8–11, and 12–15 follow the cords. The byte cast keeps only the low 8 bits, so 300 would
    // be stored as 44.
    thisP2KPreset.tuneTable = reader.readShort();
    for (int i = 8; i < 12; i++)
      thisP2KPreset.initialCtrlAmt[i] = (byte) reader.readShort();
    thisP2KPreset.riffItem = reader.readShort();
    thisP2KPreset.riffROM = reader.readShort();
    thisP2KPreset.tempoOffset = reader.readShort();

    // Preset Connections -- 12 x 3
    for (int i = 0; i < 12; i++) {
      // presetCords must already hold 12 non-null entries, or these assignments throw a
      // NullPointerException.
      thisP2KPreset.presetCords[i].source = reader.readShort();
      thisP2KPreset.presetCords[i].dest = reader.readShort();
      thisP2KPreset.presetCords[i].amt = reader.readShort();
    }
    // amounts
    for (int i = 12; i < 16; i++)
      thisP2KPreset.initialCtrlAmt[i] = (byte) reader.readShort();

    // skip unused parms
    for (int i = 0; i < 19; i++)
      reader.readShort();

    // Effects
    thisP2KPreset.effects.fxA = reader.readShort();
    thisP2KPreset.effects.fxADecay = reader.readShort();
    thisP2KPreset.effects.fxAHFDamp = reader.readShort();
    thisP2KPreset.effects.fxBintoAAmount = reader.readShort();
    thisP2KPreset.effects.fxAMixMain = reader.readShort();
    thisP2KPreset.effects.fxAMixSub1 = reader.readShort();
    thisP2KPreset.effects.fxAMixSub2 = reader.readShort();

    thisP2KPreset.effects.fxB = reader.readShort();
    thisP2KPreset.effects.fxBFeedback = reader.readShort();
    thisP2KPreset.effects.fxBLFORate = reader.readShort();
    thisP2KPreset.effects.fxBDelay = reader.readShort();
    thisP2KPreset.effects.fxBMixMain = reader.readShort();
    thisP2KPreset.effects.fxBMixSub1 = reader.readShort();
    thisP2KPreset.effects.fxBMixSub2 = reader.readShort();

    // The third sub-mix for both effects comes after both effect blocks in the data, not inside
    // each one.
    thisP2KPreset.effects.fxAMixSub3 = reader.readShort();
    thisP2KPreset.effects.fxBMixSub3 = reader.readShort();

    // Links
    for (int i = 0; i < 2; i++) {
      // links must already hold two non-null entries.
      thisP2KPreset.links[i].preset = reader.readShort();
      thisP2KPreset.links[i].volume = reader.readShort();
      thisP2KPreset.links[i].pan = reader.readShort();
      thisP2KPreset.links[i].transpose = reader.readShort();
      thisP2KPreset.links[i].delay = reader.readShort();
      thisP2KPreset.links[i].keyLow = reader.readShort();
      thisP2KPreset.links[i].keyHigh = reader.readShort();
      thisP2KPreset.links[i].velLow = reader.readShort();
      thisP2KPreset.links[i].velHigh = reader.readShort();
    }
    // The ROM IDs for both links follow the two link blocks rather than sitting inside each one.
    thisP2KPreset.links[0].romID = reader.readShort();
    thisP2KPreset.links[1].romID = reader.readShort();

    // Layers
    for (int i = 0; i < 4; i++) {
      // Reads exactly four layer blocks, so the layers array must already hold at least four
      // non-null entries after setNumLayers.
      thisP2KPreset.layers[i].instrument = reader.readShort();
      thisP2KPreset.layers[i].volume = reader.readShort();
      thisP2KPreset.layers[i].pan = reader.readShort();
      thisP2KPreset.layers[i].submix = reader.readShort();
      thisP2KPreset.layers[i].keyLow = reader.readShort();
      thisP2KPreset.layers[i].keyLowFade = reader.readShort();
      thisP2KPreset.layers[i].keyHigh = reader.readShort();
      thisP2KPreset.layers[i].keyHighFade = reader.readShort();
      thisP2KPreset.layers[i].velLow = reader.readShort();
      thisP2KPreset.layers[i].velLowFade = reader.readShort();
      thisP2KPreset.layers[i].velHigh = reader.readShort();
      thisP2KPreset.layers[i].velHighFade = reader.readShort();
    }
    System.out.println(thisP2KPreset.paramString());
    // The callback gets the preset only after the parameter count check has passed and every field
    // above has been read.
    callback.handlePresetComplete(thisP2KPreset);
  }

  /**
   * Only DUMP_SCREEN_DATA_MESSAGE is decoded. Column, row and custom-character counts come first;
   * setup must size customCharMap and chars before the two readBytes calls fill them. Example: 40
   * columns by 2 rows reads 80 screen characters.
   */
  public void parseScreenDump() throws java.io.IOException
  {
    int curByte = reader.readUnsignedByte();

    switch (curByte) {
      case DUMP_SCREEN_DATA_MESSAGE:
        P2KScreenDump oScreenDump = new P2KScreenDump();

        // get screen dump info
        int screenCols = reader.readUnsignedByte();
        int screenRows = reader.readUnsignedByte();
        int screenSize = screenCols * screenRows;
        int customCharCount = reader.readUnsignedByte();
        oScreenDump.setup(screenCols, screenRows, customCharCount);

        // read custom char buffer
        reader.readBytes(oScreenDump.customCharMap, customCharCount);

        // read screen dump itself
        reader.readBytes(oScreenDump.chars, screenSize);

        callback.handleScreenDump(oScreenDump);
        break;

      default:
        System.err.println("unhandled screen dump sub-command: " + curByte);
        break;
    }
  }

  /**
   * Reads three unsigned values that identify the command, sub-command and parameter the device
   * rejected, logs them and forwards them unchanged.
   */
  public void parseErrorMessage() throws IOException
  {
    System.out.print("p2k error message received. ");
    int failedCommand = reader.readUnsignedShort();
    int failedSubCommand = reader.readUnsignedShort();
    int parmID = reader.readUnsignedShort();
    System.out.println("failedCommand: " + failedCommand
                       + " failedSubCommand: " + failedSubCommand
                       + " parmID: " + parmID);

    callback.handleErrorMessage(failedCommand, failedSubCommand, parmID);
  }

  /**
   * Reads nothing further from the message; the handshake sub-command alone is the signal.
   */
  public void parseEOF()
  {
    System.out.println("eof received");
    callback.handleEOF();
  }

  /**
   * available() is read before any field is consumed, so origNumBytes covers the type byte, item,
   * ROM ID and name together.
   */
  private void parseGenericName() throws java.io.IOException
  {
    int origNumBytes = reader.available();
    int type = reader.readUnsignedByte();
    short item = reader.readShort();
    int romID = reader.readUnsignedShort();
    String s = reader.readString();

    // A payload shorter than 21 bytes still reaches the callback, but with the placeholder name
    // instead of whatever readString returned.
    if (origNumBytes < 21) {
      System.out.println("name response is short: " + origNumBytes);
      s = "<illegal name>";
    }
    // trim the end of the name
    s = StringUtils.trimEnd(s);

    // An unsupported type is logged to stderr and produces no callback.
    switch (type) {
      case NAME_PRESET:
        callback.handlePresetName(romID, item, s);
        break;

      case NAME_INSTRUMENT:
        callback.handleInstrumentName(romID, item, s);
        break;

      case NAME_ARP:
        callback.handleArpName(romID, item, s);
        break;

      case NAME_SETUP:
        callback.handleSetupName(romID, item, s);
        break;

      case NAME_DEMO:
        callback.handleDemoName(romID, item, s);
        break;

      case NAME_RIFF:
        callback.handleRiffName(romID, item, s);
        break;

      case NAME_PATTERN:
        callback.handlePatternName(romID, item, s);
        break;

      case NAME_SONG:
        callback.handleSongName(romID, item, s);
        break;

      default:
        System.err.println("unsupported type in generic name dump: " + type);
    }
  }

  private int devID;         // device ID, set to 127 to allow all ID's
  /**
   * These hold the caller's array reference, not a copy, and are handed to the preset header and
   * packet callbacks unchanged.
   */
  private byte[] inBuf;
  private int inBufLen;

  private MidiReader reader;
  /**
   * One instance is reused for every preset dump; parsePresetDataPacket reads its numBytes to
   * decide when a preset is complete.
   */
  private P2KPresetHeader presetHeader = new P2KPresetHeader();
  /**
   * Collects preset data across packets from one header to the next; the 4096-byte initial
   * capacity grows as needed.
   */
  private ByteArrayOutputStream presetDataBuffer = 
      new ByteArrayOutputStream(4096);

  /**
   * Counts the packets received since the last preset header and is compared with each packet's
   * own number.
   */
  private int packetCount;


  /**
   * Both sections start with a block size, and the part of each block beyond the fields read here
   * is skipped. Example: a header block size of 6 skips 4 after numUserPresets, and a SIMM block
   * size of 8 skips 2 after the three values read for each SIMM.
   */
  private void parseHardwareConfig() throws java.io.IOException
  {
    P2KHardwareConfig hwConfig = new P2KHardwareConfig();

    // read the header part of the hw config message
    int currentBlockSize = reader.readUnsignedByte();
    hwConfig.numUserPresets = reader.readUnsignedShort();
    reader.skip(currentBlockSize - 2);

    // load number of installed simms
    // and the current block size
    hwConfig.numSIMMs = reader.readUnsignedByte();
    currentBlockSize = reader.readUnsignedByte();

    // malloc room for the simm data
    hwConfig.simmID = new int[hwConfig.numSIMMs];
    hwConfig.simmPresets = new int[hwConfig.numSIMMs];
    hwConfig.simmInstruments = new int[hwConfig.numSIMMs];

    // load simm to rom ids, programs and inst's
    for (int i = 0; i < hwConfig.numSIMMs; i++) {
      hwConfig.simmID[i] = reader.readUnsignedShort();
      hwConfig.simmPresets[i] = reader.readUnsignedShort();
      hwConfig.simmInstruments[i] = reader.readUnsignedShort();

      reader.skip(currentBlockSize - 3 * 2);
    }		

    callback.handleHardwareConfig(hwConfig);
  }

  /**
   * Reads a count-prefixed general block with three known fields, then a per-channel block with
   * nine known fields, skipping any surplus. Example: a general count of 5 skips 2 parameters, and
   * a channel count of 11 skips 2 parameters in every channel.
   */
  private void parseMultimodeMap() throws java.io.IOException
  {
    // read whole blocks from the sysex stream
    P2KMultimodeMap channelMap = new P2KMultimodeMap();

    // read central parameters
    int numChannels = reader.readUnsignedShort();
    // Must run before the loop so channelInfo has an entry for each channel read below.
    channelMap.setNumChannels(numChannels);

    // the block of general parameters with possible additions
    int generalParmCount = reader.readUnsignedShort();
    channelMap.basicChannel = reader.readUnsignedShort();
    channelMap.fxControlChannel = reader.readUnsignedShort();
    channelMap.tempoControlChannel = reader.readUnsignedShort();

    ////////////////////////////////////////////////////////////////////
    // possible additional data
    if (generalParmCount > 3) {
      // allow possible addition to this data
      // dump the data to nowhere and skip to the next block of channel data
      generalParmCount -= 3;
      // The skip is twice the parameter count, matching the two-unit step that each
      // readUnsignedShort is treated as.
      reader.skip(generalParmCount*2);
      System.out.println("skipping " + generalParmCount 
                         + " multimodemap general parms");
    }	// end if
    // load the channel data
    int channelParmCount = reader.readUnsignedShort();
    for (int l = 0; l < numChannels; l++) {
      channelMap.channelInfo[l].preset = reader.readUnsignedShort();
      channelMap.channelInfo[l].volume = reader.readUnsignedShort();
      channelMap.channelInfo[l].pan = reader.readShort(); // allow 2's compl
      channelMap.channelInfo[l].mix = reader.readShort(); // allow 2's compl
      channelMap.channelInfo[l].arp = reader.readUnsignedShort();
      channelMap.channelInfo[l].channelEnable = reader.readUnsignedShort();
      channelMap.channelInfo[l].bankMap = reader.readUnsignedShort();
      channelMap.channelInfo[l].prgChgEnable = reader.readUnsignedShort();
      channelMap.channelInfo[l].romID = reader.readUnsignedShort();

      ////////////////////////////////////////////////////////////////////
      // possible additional data
      int extraChannelParms = channelParmCount - 9;
      // A channel count below 9 skips nothing, and all nine known fields are still read.
      if (extraChannelParms > 0) {
        // allow possible addition to this data
        // dump the data to nowhere and skip to the next block
        reader.skip(extraChannelParms*2);
        System.out.println("skipping " + extraChannelParms 
                           + " multimodemap channel parms");
      }	// end if
    }
    // jump back to the callback
    callback.handleMultimodeMap(channelMap);
  }

  /**
   * Reads seven counts up front, then fixed blocks in order: general (20), master MIDI (22),
   * effects (16), arp (21), multimode general (3) and channels (9 each). After each block, any
   * count beyond the known number is skipped. The callback gets the setup only after every block
   * has been read.
   */
  private void parseMultiSetup() throws java.io.IOException
  {
    // read whole blocks from the sysex stream
    System.out.println("parsing multiSetup.");
    P2KMultiSetup multiSetup = new P2KMultiSetup();

    // temporary assignments
    int numChannels;

    // general block size
    int generalParmCount = reader.readUnsignedShort();
    // These counts are all read before any data, so the general, MIDI, effects, arp and multimode
    // blocks must appear in exactly the order they are read below.
    int masterMidiParmCount = reader.readUnsignedShort();
    int masterEffectsParmCount = reader.readUnsignedShort();
    int arpParmCount = reader.readUnsignedShort();
    int multimodeParmCount = reader.readUnsignedShort();

    // the multimodemap stuff
    numChannels = reader.readUnsignedShort();
    int channelParmCount = reader.readUnsignedShort();

    ////////////////////////////////////////////////////////////////////
    // the standard data
    ////////////////////////////////////////////////////////////////////
    // the block of general parameters with possible additions
    multiSetup.name = reader.readString(16);

    // trim the end of the name
    multiSetup.name = StringUtils.trimEnd(multiSetup.name);
    multiSetup.clockTempo = reader.readShort();
    multiSetup.fxMode = reader.readShort();
    multiSetup.transpose = reader.readShort();
    multiSetup.tune = reader.readShort();
    multiSetup.bendRange = reader.readShort();
    multiSetup.velocityCurve = reader.readShort();
    multiSetup.outputFormat = reader.readShort();
    multiSetup.quickEdit = reader.readShort();
    multiSetup.deepEdit = reader.readShort();
    multiSetup.editAllLayers = reader.readShort();
    multiSetup.demoMode = reader.readShort();
    multiSetup.beatsMode = reader.readShort();
    multiSetup.beatsChannel = reader.readShort();
    multiSetup.beatsTriggerChannel = reader.readShort();
    multiSetup.beatsTriggerOffset = reader.readShort();
    multiSetup.beatsIgnoreTempo = reader.readShort();
    multiSetup.beatsIgnoreControllers = reader.readShort();
    multiSetup.riffRomID = reader.readShort();
    multiSetup.riffIndex = reader.readShort();
    multiSetup.multiSelect = reader.readShort();

    ////////////////////////////////////////////////////////////////////
    // possible additional data
    generalParmCount -= 20;
    // Example: a general count of 23 leaves 3 after subtracting 20, so 6 units are skipped before
    // the MIDI block.
    if (generalParmCount != 0) {
      reader.skip(generalParmCount * 2);
      System.out
        .println("skipping " + generalParmCount + " multisetup general parms");
    }

    ////////////////////////////////////////////////////////////////////
    // the block of master midi parameters with possible additions
    multiSetup.midiMode = reader.readUnsignedShort();
    multiSetup.modeChangeEnable = reader.readUnsignedShort();
    multiSetup.deviceID = reader.readUnsignedShort();
    multiSetup.controllerA = reader.readUnsignedShort();
    multiSetup.controllerB = reader.readUnsignedShort();
    multiSetup.controllerC = reader.readUnsignedShort();
    multiSetup.controllerD = reader.readUnsignedShort();
    multiSetup.controllerE = reader.readUnsignedShort();
    multiSetup.controllerF = reader.readUnsignedShort();
    multiSetup.controllerG = reader.readUnsignedShort();
    multiSetup.controllerH = reader.readUnsignedShort();
    multiSetup.ftsw1 = reader.readUnsignedShort();
    multiSetup.ftsw2 = reader.readUnsignedShort();
    multiSetup.ftsw3 = reader.readUnsignedShort();
    multiSetup.tempoControllerUp = reader.readUnsignedShort();
    multiSetup.tempoControllerDown = reader.readUnsignedShort();
    multiSetup.knobTransmit = reader.readUnsignedShort();
    multiSetup.packetDelay = reader.readUnsignedShort();
    multiSetup.controllerI = reader.readUnsignedShort();
    multiSetup.controllerJ = reader.readUnsignedShort();
    multiSetup.controllerK = reader.readUnsignedShort();
    multiSetup.controllerL = reader.readUnsignedShort();

    ////////////////////////////////////////////////////////////////////
    // possible additional data
    masterMidiParmCount -= 22;
    // Example: a master MIDI count of 24 leaves 2, so 4 units are skipped before the effects
    // block.
    if (masterMidiParmCount != 0) {
      reader.skip(masterMidiParmCount * 2);
      System.out.println("skipping " + masterMidiParmCount
                         + " multisetup master midi parms");
    }

    ////////////////////////////////////////////////////////////////////
    // the effects stuff with possible additions
    multiSetup.fxA = reader.readUnsignedShort();
    multiSetup.fxADecay = reader.readUnsignedShort();
    multiSetup.fxAHFDamp = reader.readUnsignedShort();
    multiSetup.fxBintoAAmount = reader.readUnsignedShort();
    multiSetup.fxAMixSub1 = reader.readUnsignedShort();
    multiSetup.fxAMixSub2 = reader.readUnsignedShort();
    multiSetup.fxAMixSub3 = reader.readUnsignedShort();
    multiSetup.fxB = reader.readUnsignedShort();
    multiSetup.fxBFeedback = reader.readUnsignedShort();
    multiSetup.fxBLFORate = reader.readUnsignedShort();
    multiSetup.fxBDelay = reader.readUnsignedShort();
    multiSetup.fxBMixSub1 = reader.readUnsignedShort();
    multiSetup.fxBMixSub2 = reader.readUnsignedShort();
    multiSetup.fxBMixSub3 = reader.readUnsignedShort();
    multiSetup.fxAMixSub4 = reader.readUnsignedShort();
    multiSetup.fxBMixSub4 = reader.readUnsignedShort();

    ////////////////////////////////////////////////////////////////////
    // possible additional data
    masterEffectsParmCount -= 16;
    // Example: an effects count of 18 leaves 2, so 4 units are skipped before the arp block.
    if (masterEffectsParmCount != 0) {
      reader.skip(masterEffectsParmCount * 2);
      System.out.println("skipping " + masterEffectsParmCount
                         + " multisetup master effects parms");
    }

    ////////////////////////////////////////////////////////////////////
    // the block of arp params with possible additions
    multiSetup.arpStatus = reader.readShort();
    multiSetup.arpMode = reader.readShort();
    multiSetup.arpPatternNdx = reader.readShort();
    multiSetup.arpNoteVal = reader.readShort();
    multiSetup.arpVel = reader.readShort();
    multiSetup.arpGate = reader.readShort();
    multiSetup.arpExtCount = reader.readShort();
    multiSetup.arpExtInt = reader.readShort();
    multiSetup.arpSync = reader.readShort();
    multiSetup.arpPreDelay = reader.readShort();
    multiSetup.arpDuration = reader.readShort();
    multiSetup.arpRecycle = reader.readShort();
    multiSetup.arpKeyboardThru = reader.readShort();
    multiSetup.arpLatch = reader.readShort();
    multiSetup.arpKeyRangeLo = reader.readShort();
    multiSetup.arpKeyRangeHi = reader.readShort();
    multiSetup.arpXmitMidi = reader.readShort();
    multiSetup.arpSongStart = reader.readShort();
    multiSetup.arpPatternSpeed = reader.readShort();
    multiSetup.arpPatternRomID = reader.readShort();
    multiSetup.arpPostDelay = reader.readShort();

    ////////////////////////////////////////////////////////////////////
    // possible additional data
    arpParmCount -= 21;
    if (arpParmCount != 0) {
      reader.skip(arpParmCount * 2);
      System.out.println("skipping " + arpParmCount + " multisetup arp parms");
    }

    ////////////////////////////////////////////////////////////////////
    // assign multimodemap to the main data block
    ////////////////////////////////////////////////////////////////////
    // the block of general parameters with possible additions
    multiSetup.basicChannel = reader.readUnsignedShort();
    multiSetup.fxControlChannel = reader.readUnsignedShort();
    multiSetup.tempoControlChannel = reader.readUnsignedShort();

    ////////////////////////////////////////////////////////////////////
    // possible additional data
    multimodeParmCount -= 3;
    // The multimode general block comes right after the arp block here; its channel count was read
    // at the start.
    if (multimodeParmCount != 0) {
      reader.skip(multimodeParmCount * 2);
      System.out.println("skipping " + multimodeParmCount
                         + " multimodemap general parms");
    }

    ////////////////////////////////////////////////////////////////////
    // the channel data
    multiSetup.setNumChannels(numChannels);
    for (int l = 0; l < numChannels; l++) {
      multiSetup.channelInfo[l].preset = reader.readUnsignedShort();
      multiSetup.channelInfo[l].volume = reader.readUnsignedShort();
      multiSetup.channelInfo[l].pan = reader.readShort(); // allowing 2's complement
      multiSetup.channelInfo[l].mix = reader.readShort(); // allowing 2's complement
      multiSetup.channelInfo[l].arp = reader.readUnsignedShort();
      multiSetup.channelInfo[l].channelEnable = reader.readUnsignedShort();
      multiSetup.channelInfo[l].bankMap = reader.readUnsignedShort();
      multiSetup.channelInfo[l].prgChgEnable = reader.readUnsignedShort();
      multiSetup.channelInfo[l].romID = reader.readUnsignedShort();

      ////////////////////////////////////////////////////////////////////
      // possible additional data
      int extraChannelParms = channelParmCount - 9;
      // Example: a channel count of 10 skips 2 units after the nine known fields of every channel.
      if (extraChannelParms != 0) {
        reader.skip(extraChannelParms * 2);
        System.out.println("skipping " + extraChannelParms
                           + " multimodemap channel parms");
      }
    }
    callback.handleMultiSetup(multiSetup);
  } // parseMultiSetup()
} // P2KSysexParser
