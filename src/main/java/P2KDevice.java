/*
 * Drives a synthesizer over MIDI system exclusive: request methods build short sysex messages in
 * one shared output buffer, and every complete incoming sysex message goes to a parser whose
 * callbacks store the reply in a per-kind shared object and call notifyAll on it. Each blocking
 * getter locks that object, calls invalidate, sends the request, then waits with a timeout until a
 * matching reply arrives and returns a clone or value. If the wait times out, the getter returns a
 * default instead. Parameter replies also go to registered device listeners. A background name
 * loader takes queued name requests.
 */
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class P2KDevice extends MidiDevice implements P2KConstants, NameClient
{
	/**
	 * Holds every outgoing message. Each sender locks this array while filling and writing it, so
	 * two threads cannot interleave bytes of different messages.
	 */
	byte outMsgBuf[] = new byte[4096];

  /**
   * Created in the constructor but only attached to the MIDI input in open(), so it never runs
   * before parser has been assigned.
   */
  MidiSysExListener sysexListener;
  P2KSysexParser parser;
	/**
	 * Last edit channel reported by the device. Preset and channel enable reports carry no
	 * channel, so parmReceived tags them with this value.
	 */
	private int editChannel = 0; 
  NameLoader nameLoader;
  /**
   * One reply slot per message kind. The slot object serves as the lock, the wait/notify monitor
   * and the storage for the latest reply. Getters lock it for a whole request/reply round trip, so
   * only one request of a kind is outstanding at a time.
   */
  P2KParm parmObject = new P2KParm();
  P2KPreset presetObject = new P2KPreset();
  P2KGenericName nameObject = new P2KGenericName();
  P2KPattern patternObject = new P2KPattern();
  P2KSong songObject = new P2KSong();
  P2KHardwareConfig hardwareConfigObject = new P2KHardwareConfig();
  P2KMultimodeMap multimodeMapObject = new P2KMultimodeMap();
  P2KMultiSetup multiSetupObject = new P2KMultiSetup();
  P2KScreenDump screenDumpObject = new P2KScreenDump();
  P2KNameBundle names = new P2KNameBundle(this);

	public P2KDevice(MidiInterpreter p2kMidiIn, MidiOut p2kMidiOut)
	{
		// 0x7f is used as the device id when the caller gives none.
		this(p2kMidiIn, p2kMidiOut, 0x7f);
	}
	
	public P2KDevice(MidiInterpreter p2kMidiIn, MidiOut p2kMidiOut, int deviceID)
	{
		// Port ids of -1 are passed through to MidiDevice as given.
		this( p2kMidiIn, p2kMidiOut, -1, -1, deviceID);
	}
	
	public P2KDevice(MidiInterpreter p2kMidiIn, MidiOut p2kMidiOut, int inID, int outID, int deviceID)
	{
		super(p2kMidiIn.getMidiIn(), p2kMidiOut, inID, outID, MFG_ID, PRODUCT_ID, deviceID);

    // hands every complete sysex message to the parser
    sysexListener = new MidiSysExAdapter() {
    	byte[] buf;
    	int len;

      // Called once per complete sysex message. The buffer and count are read from the adapter at
      // that moment and handed straight to the parser, which calls back into the handlers below on
      // the same thread.
      public void midiSysExComplete(){
    		buf = getBuffer();
    		len = getCount();
        try
        {
          P2KDevice.this.parser.parse(buf, len);
        }catch (IOException e){
          System.err.println("P2KDevice sysex listener parse error: " + e);
          e.printStackTrace();
        }
      }
    };
    
    // The loader thread is started here, so bank name requests queued by loadBankNames can be
    // served once the device is open.
    nameLoader = new NameLoader(this);
    nameLoader.addListener(this);
    nameLoader.start();
    
    // Each callback forwards a decoded reply to the matching private *Received method, which
    // stores it and wakes the waiting getter. The eight name kinds differ only in the NAME_* type
    // constant they pass on.
    parser = new P2KSysexParser(deviceID, new P2KSysexParserCallback(){
      public void handleMultiSetup(P2KMultiSetup multiSetup){
        System.out.println("multiSetup received: "+multiSetup.paramString());
        multiSetupReceived(multiSetup);
      }

      public void handleMultimodeMap(P2KMultimodeMap multimodeMap) {
        System.out.println("multiModemap received: "+multimodeMap.paramString());
        multimodeMapReceived(multimodeMap);
      }
      
      public void handleHardwareConfig(P2KHardwareConfig hardwareConfig) {
        hardwareConfigReceived(hardwareConfig);
      }
      
      public void handleParmValue(int paramIdx, int value) {
        parmReceived(paramIdx, value);
      }

      public void handlePresetName(int romID, int item, String s) {
        nameReceived(NAME_PRESET, romID, item, s);
      }
      
      public void handleInstrumentName(int romID, int item, String s) {
        nameReceived(NAME_INSTRUMENT, romID, item, s);
      }
      
      public void handleArpName(int romID, int item, String s) {
        nameReceived(NAME_ARP, romID, item, s);
      }
      
      public void handleSetupName(int romID, int item, String s) {
        nameReceived(NAME_SETUP, romID, item, s);
      }
      
      public void handleDemoName(int romID, int item, String s) {
        nameReceived(NAME_DEMO, romID, item, s);
      }
      
      public void handleRiffName(int romID, int item, String s) {
        nameReceived(NAME_RIFF, romID, item, s);
      }
      
      public void handlePatternName(int romID, int item, String s) {
        nameReceived(NAME_PATTERN, romID, item, s);
      }
      
      public void handleSongName(int romID, int item, String s) {
        nameReceived(NAME_SONG, romID, item, s);
      }

      public void handleScreenDump(P2KScreenDump screenDump) {
        screenReceived(screenDump);
      }

      // The header and data-packet callbacks only log; the preset slot is filled only when the
      // parser reports a complete preset.
      public void handlePresetHeader(byte[] b, int prognum) {
        System.out.println("preset header packet received");
      }
      
      public void handlePresetHeader(P2KPresetHeader presetHeader) {
        System.out.println("preset header received");
      }
      
      public void handlePresetData(int strip) {
        System.out.println("preset data received");
      }
      
      public void handlePresetData(int strip, byte[] b, int prognum) {
        System.out.println("preset data packet received");
      }
      
      public void handlePresetComplete(P2KPreset preset) {
        System.out.println("preset complete");
        presetReceived(preset);
      }
    });  
	}
  
	public void open()
	{
  	// Reopens using the port ids held by MidiDevice.
  	open(inPortID, outPortID);
	}
	
	public void open(int inID, int outID)
	{
  	super.open(inID, outID);
  	// Attached after super.open so that the interpreter in midiInterp is in place when the
  	// listener is added.
  	midiInterp.addListener(sysexListener);
	}
	
	public void close()
	{
  	// Guarded because close may be called when no interpreter was ever supplied; super.close still
  	// runs in that case.
  	if (midiInterp!=null)
      midiInterp.removeListener(sysexListener);
  	super.close();
	}

  public void setDevID(int deviceID)
  {
    // Keeps the parser's device id in step with the id this device uses.
    parser.setDevID(deviceID);
    super.setDevID(deviceID);
  }
  
  public void addName(int type, int romPage, int program, String name)
  {
    int i;
    P2KNameBank nb = null;
    // The loop does not break, so if several banks share a type and rom id, the last one in the
    // bundle is chosen.
    for (i = 0; i < names.size(); i++)
    {
      P2KNameBank nb1 = (P2KNameBank)names.elementAt(i);
      if (nb1.type == type && nb1.romID == romPage)
        nb = nb1;
    }
    
    // With no matching bank, a fresh one is built for this type and rom page.
    if (nb == null)
    {
      nb = new P2KNameBank(this);
      nb.type = type;
      nb.romID = romPage;
    }
    
    for (i = 0; i < nb.size(); i++)
    {
      
    }
    
  }

  /**
   * NameClient callbacks from the name loader; all three do nothing here.
   */
  public void nameLoadItemReceived(int type, int romPage, int program, String name){}
  public void nameLoadError(String s, int type, int romPage, int program, int strip){}
  public void nameLoadExit(){}
  
  public void loadBankNames(int type, int romPage, int romStrip)
  {
    // A rom strip is a run of 128 programs, so strip 2 queues programs 256 to 383 of the given
    // type and rom page.
    int programOffset = romStrip * 128;
    for (int i = 0; i < 128; i++)
    {
      NameItem nameItem = new NameItem(type, romPage, programOffset + i);
      nameLoader.addItem(nameItem);
    }
  }
  
  public int getBasicChannel()
  {
    // Blocks for a device round trip; returns -1 if no reply comes within the parm timeout.
    return getParm(PARM_CHANNEL_BASIC);
  }
  
	public int getChannelPresetNum(int channelNum)
	{
  	return getChannelParm(channelNum, PARM_CHANNEL_PRESET);
	}

	public int getEditChannel()
 	{
 		// Asks the device rather than reading the cached editChannel field.
 		return getParm(PARM_CHANNEL_EDIT);
 	}


  public int getParm(int parm)
  {
    int result=-1;
    // The lock is held across the request and the wait. waitForParm's wait() releases it, so
    // parmReceived on the input thread can store the reply and notify.
    synchronized(parmObject)
    {
      parmObject.invalidate();
      reqParm(parm);
      
      try
      {
        waitForParm(parm);
        // Reached only once waitForParm has seen a reply with the same id. On timeout result stays
        // -1, which cannot be told apart from a genuine reply of -1.
        result = parmObject.value;
      }
      catch(InterruptedException e)
      {
        System.err.println("timeout waiting for parm response");
      }
    }
    
    return result;
  }
  
	public int getChannelParm(int chan, int parm)
  {
    int result=-1;
    synchronized (parmObject)
    {
      parmObject.invalidate();
      // Sends two messages: set the edit channel, then request the parameter. The reply is matched
      // only by parameter id.
      reqChannelParm(chan, parm);
      
      try
      {
        waitForParm(parm);
        result = parmObject.value;
      }
      catch(InterruptedException e)
      {
        System.err.println("timeout waiting for channel parm response");
      }
    }
    return result;
  }

  public P2KHardwareConfig getHardwareConfig()
  {
  	// On timeout the shared slot itself is returned instead of the clone made after a successful
  	// wait.
  	P2KHardwareConfig result = this.hardwareConfigObject;
  	
  	synchronized(hardwareConfigObject)
    {
      hardwareConfigObject.invalidate();
      this.reqHardwareConfig();
      
      try
      {
        this.waitForHardwareConfig();
        result = (P2KHardwareConfig)hardwareConfigObject.clone();
      }
      catch(InterruptedException e)
      {
        System.err.println("timeout waiting for get hardwareConfig response");
      }
    }
    return result;
  }  	

  public P2KScreenDump getScreen()
  {
  	// On timeout the caller gets this freshly built dump instead of a copy of the shared slot.
  	P2KScreenDump result = new P2KScreenDump();

    synchronized (screenDumpObject) {
      screenDumpObject.invalidate();
      reqScreen();

      try
      {
        waitForScreen();
        result = (P2KScreenDump)screenDumpObject.clone();
      }
      catch(InterruptedException e)
      {
        System.err.println("timeout waiting for screen dump");
      }
    }
  	return result;
  }

  public P2KMultimodeMap getMultimodeMap(int page)
  {
  	// The page argument is not used; the request carries no page number.
  	P2KMultimodeMap result = this.multimodeMapObject;
  	synchronized (this.multimodeMapObject)
    {
      multimodeMapObject.invalidate();
      this.reqMultimodeMap();
      
      try
      {
        this.waitForMultimodeMap();
        result = (P2KMultimodeMap)multimodeMapObject.clone();
      }
      catch(InterruptedException e)
      {
        System.err.println("timeout waiting for get multimodeMap response");
      }
    }
    return result;
  }

  public P2KMultiSetup getMultiSetup(int multi)
  {
  	P2KMultiSetup result = this.multiSetupObject;
    synchronized(multiSetupObject)
    {
      multiSetupObject.invalidate();
      this.reqMultiSetup();
    
      try
      {
        this.waitForMultiSetup();
        result = (P2KMultiSetup)multiSetupObject.clone();
      }
      catch(InterruptedException e)
      {
        System.err.println("timeout waiting for get multiSetup response");
      }
    }
    return result;
  }  	  

  public MidiDevicePreset getPreset(int romPage, int program)
  {
  	P2KPreset result = this.presetObject;
    synchronized(presetObject)
    {
      presetObject.invalidate();
      // The request names the rom page and program, and waitForPreset accepts only a reply with
      // that same pair.
      this.reqPreset(romPage, program);
      
      try{
        this.waitForPreset(romPage, program);
        result = (P2KPreset)presetObject.clone();
      }
      catch(InterruptedException e)
      {
        System.err.println("timeout waiting for get preset response");
      }
    }
    return result;
  }

	public String getChannelPresetName(int channelNum)
	{
    // channelNum becomes the edit channel before the preset program and rom id are read.
    sendParm(PARM_CHANNEL_EDIT, channelNum);
		// Each read is a separate blocking round trip, so this method makes four device exchanges:
		// the edit channel set, two parameter reads and the name request.
		int program = getParm(PARM_CHANNEL_PRESET);
		int romPage = getParm(PARM_CHANNEL_ROMID);
  	return getName(NAME_PRESET, romPage, program);
	}

  public String getName(int type, int romPage, int program)
  {
  	// Returned unchanged if no matching name reply arrives within the 5 second name timeout.
  	String name = "<not received>";
    synchronized (nameObject)
    {
      nameObject.invalidate();
      this.reqName(type, romPage, program);
      
      try
      {
        this.waitForName(type, romPage, program);
        name = nameObject.name;
      }
      catch(InterruptedException e)
      {
        System.err.println("timeout waiting for name response");
      }
    }
    return name;
  }
	
  public P2KPattern xgetPattern(int bank, int pattern)
  {
  	// reqPattern sends nothing, so this wait ends in the 100 ms timeout unless a reply of this
  	// bank and item comes from elsewhere.
  	P2KPattern result = this.patternObject;
    synchronized(patternObject)
    {
      patternObject.invalidate();
      this.reqPattern(bank, pattern);
      
      try{
        this.waitForPattern(bank, pattern);
        result = (P2KPattern)patternObject.clone();
      }catch(InterruptedException e){
        System.err.println("timeout waiting for get pattern response");
      }
    }
    return result;
  }
  
  public P2KSong xgetSong(int bank, int song)
  {
  	P2KSong result = this.songObject;
    synchronized(songObject)
    {
      songObject.invalidate();
      this.reqSong(bank, song);
      
      try{
        this.waitForSong(bank, song);
        result = (P2KSong)songObject.clone();
      }catch(InterruptedException e){
        System.err.println("timeout waiting for get song response");
      }
    }
    return result;
  }
    
  public void setBasicChannel(int channel)
  {
    sendParm(PARM_CHANNEL_BASIC, channel);
  }

	public void setChannelPreset(int channelNum, int program)
	{
  	// Goes through sendChannelParm: the edit channel is set first, then the preset parameter is
  	// sent.
  	sendChannelParm(channelNum, PARM_CHANNEL_PRESET, program);
	}

  public void xsetChannelParm(int channelNum, int parm, int value)
  {
  	sendChannelParm(channelNum, parm, value);
  }  	
  	
  public void reqBasicChannel()
  {
    reqParm(PARM_CHANNEL_BASIC);
  }
  	
  public void reqChannelPreset(int channelNum)
  {
  	reqChannelParm(channelNum, PARM_CHANNEL_PRESET);
  }

  public void reqChannelParm(int channelNum, int parm)
  {
  	// Channel parameters are addressed by first setting the edit channel to channelNum, then
  	// sending the parameter itself. sendChannelParm keeps the same order.
  	sendParm(PARM_CHANNEL_EDIT, channelNum);
  	reqParm(parm);
  }
  	
	public void reqParm(int parm)
	{
    // Splits the id into two 7-bit halves; parm 300 gives high 2, low 44.
    reqParm(parm/128, parm%128);
  }
  
  public void reqParm(int parmHig, int parmLow)
  {
    int i = 0;
    // Builds a 10-byte message: header, device id, EDIT_MESSAGE, PARM_REQ, a count of 1 parameter,
    // then the id low half before the high half.
    synchronized(outMsgBuf)
    {
      // The bytes -16 and -9 are 0xF0 and 0xF7, which open and close a MIDI system exclusive
      // message.
      outMsgBuf[i++] = -16;
      outMsgBuf[i++] = MFG_ID;
      outMsgBuf[i++] = PRODUCT_ID;
      outMsgBuf[i++] = (byte)devID;
      outMsgBuf[i++] = EDIT_MESSAGE;
      outMsgBuf[i++] = PARM_REQ;
      outMsgBuf[i++] = (byte)1;
      outMsgBuf[i++] = (byte)parmLow;
      outMsgBuf[i++] = (byte)parmHig;
      outMsgBuf[i++] = (byte)-9;    
      midiOut.write(outMsgBuf, i);
    }
  }
  
  public void reqHardwareConfig()
  {
    int i = 0;
    synchronized(outMsgBuf)
    {
      // Request messages without arguments are 7 bytes: the header, device id, EDIT_MESSAGE, the
      // request code, then the end byte.
      outMsgBuf[i++] = (byte)-16;
      outMsgBuf[i++] = MFG_ID;
      outMsgBuf[i++] = PRODUCT_ID;
      outMsgBuf[i++] = (byte)devID;
      outMsgBuf[i++] = EDIT_MESSAGE;
      outMsgBuf[i++] = HARDWARE_CONFIG_REQ;
      outMsgBuf[i++] = (byte)-9;    
      midiOut.write(outMsgBuf, i);
    }
  }
  	
  public void reqMultimodeMap()
  {
    int i = 0;
    synchronized(outMsgBuf)
    {
      outMsgBuf[i++] = -16;
      outMsgBuf[i++] = MFG_ID;
      outMsgBuf[i++] = PRODUCT_ID;
      outMsgBuf[i++] = (byte)devID;
      outMsgBuf[i++] = EDIT_MESSAGE;
      outMsgBuf[i++] = DUMP_MULTIMODEMAP_REQ;
      outMsgBuf[i++] = (byte)-9;    
      midiOut.write(outMsgBuf, i);
    }
  }
  	
  public void reqMultiSetup()
  {
    int i = 0;
    synchronized(outMsgBuf)
    {
      outMsgBuf[i++] = -16;
      outMsgBuf[i++] = MFG_ID;
      outMsgBuf[i++] = PRODUCT_ID;
      outMsgBuf[i++] = (byte)devID;
      outMsgBuf[i++] = EDIT_MESSAGE;
      outMsgBuf[i++] = DUMP_MULTISETUP_REQ;
      outMsgBuf[i++] = (byte)-9;    
      midiOut.write(outMsgBuf, i);
    }
  }  	
  
  public void reqPreset(int romPage, int program)
  {
    int i = 0;
    synchronized(outMsgBuf)
    {
      outMsgBuf[i++] = -16;
      outMsgBuf[i++] = MFG_ID;
      outMsgBuf[i++] = PRODUCT_ID;
      outMsgBuf[i++] = (byte)devID;
      outMsgBuf[i++] = EDIT_MESSAGE;
      outMsgBuf[i++] = DUMP_PRESET_REQ;
      // Declares four data bytes: program and rom page, each sent as a low then high 7-bit half.
      // Program 300 on rom page 1 is sent as 44, 2, 1, 0.
      outMsgBuf[i++] = (byte)4; //data size
      outMsgBuf[i++] = (byte)(program & 0x7f);
      outMsgBuf[i++] = (byte)((program >> 7) & 0x7f);
      outMsgBuf[i++] = (byte)(romPage & 0x7f);
      outMsgBuf[i++] = (byte)((romPage >> 7) & 0x7f);
      outMsgBuf[i++] = (byte)-9;    
      midiOut.write(outMsgBuf, i);
    }
  }
  
  public void reqName(int type, int romPage, int program)
  {
    int i = 0;
    synchronized(outMsgBuf)
    {
      outMsgBuf[i++] = -16;
      outMsgBuf[i++] = MFG_ID;
      outMsgBuf[i++] = PRODUCT_ID;
      outMsgBuf[i++] = (byte)devID;
      outMsgBuf[i++] = EDIT_MESSAGE;
      outMsgBuf[i++] = GENERIC_NAME_REQ;
      // The name type (a NAME_* constant) goes in one byte ahead of program and rom page, which
      // use the same 7-bit low/high split as reqPreset.
      outMsgBuf[i++] = (byte)type;
      outMsgBuf[i++] = (byte)(program & 0x7f);
      outMsgBuf[i++] = (byte)((program >> 7) & 0x7f);
      outMsgBuf[i++] = (byte)(romPage & 0x7f);
      outMsgBuf[i++] = (byte)((romPage >> 7) & 0x7f);
      outMsgBuf[i++] = (byte)-9;    
      midiOut.write(outMsgBuf, i);
    }
  }
  
  public void copyPreset(int sourceRomPage, int sourceProgram, int dest)
  {
    System.out.println("P2KDevice.copyPreset"
      + " romID: " + sourceRomPage
      + " item: " + sourceProgram
      + " dest: " + dest
    );
    
    int i = 0;
    synchronized(outMsgBuf)
    {
      outMsgBuf[i++] = -16;
      outMsgBuf[i++] = MFG_ID;
      outMsgBuf[i++] = PRODUCT_ID;
      outMsgBuf[i++] = (byte)devID;
      outMsgBuf[i++] = EDIT_MESSAGE;
      // Fire-and-forget: no reply is awaited. The source program, the destination and the source
      // rom page are each sent as low then high 7-bit halves, in that order.
      outMsgBuf[i++] = COPY_PRESET_CMD;
      outMsgBuf[i++] = (byte)(sourceProgram & 0x7f);
      outMsgBuf[i++] = (byte)((sourceProgram >> 7) & 0x7f);
      outMsgBuf[i++] = (byte)(dest & 0x7f);
      outMsgBuf[i++] = (byte)((dest >> 7) & 0x7f);
      outMsgBuf[i++] = (byte)(sourceRomPage & 0x7f);
      outMsgBuf[i++] = (byte)((sourceRomPage >> 7) & 0x7f);
      outMsgBuf[i++] = (byte)-9;    
      midiOut.write(outMsgBuf, i);
    }
    
  }
  		
  public void reqPattern(int bank, int pattern)
  {
  }

  public void reqSong(int bank, int song)
  {
  }  
    
  public void reqScreen()
  {
    int i = 0;

    synchronized(outMsgBuf)
    {
      outMsgBuf[i++] = -16;
      outMsgBuf[i++] = MFG_ID;
      outMsgBuf[i++] = PRODUCT_ID;
      outMsgBuf[i++] = (byte)devID;
      outMsgBuf[i++] = EDIT_MESSAGE;
      outMsgBuf[i++] = DUMP_SCREEN_REQ;
      // A second fixed byte follows the request code, unlike the other argument-free requests.
      outMsgBuf[i++] = DUMP_SCREEN_REQ_MESSAGE;
      outMsgBuf[i++] = (byte)-9;    
      midiOut.write(outMsgBuf, i);
    }
    
  }
    
  public void sendChannelParm(int channelNum, int parm, int value)
 	{
		// The order matters: the device applies the following parameter to whichever channel was
		// last made the edit channel.
		sendParm(PARM_CHANNEL_EDIT, channelNum);
		sendParm(parm, value);
 	}

	public void sendParm(int parm, int value)
	{
    // Same 7-bit split of the id as reqParm. In the message the low half precedes the high half,
    // and the value also goes low half first.
    int parmHig = parm/128;
    int parmLow = parm%128;

		// negative values are sent as 14 bit two's complement
		value = value < 0 ? value + 0x4000 : value;

    synchronized(outMsgBuf)
    {
      int i = 0;
  
      outMsgBuf[i++] = -16;
      outMsgBuf[i++] = MFG_ID;
      outMsgBuf[i++] = PRODUCT_ID;
      outMsgBuf[i++] = (byte)devID;
      outMsgBuf[i++] = EDIT_MESSAGE;
      outMsgBuf[i++] = PARM_DATA;
      outMsgBuf[i++] = (byte)2;
      outMsgBuf[i++] = (byte)parmLow;
      outMsgBuf[i++] = (byte)parmHig;
      // Value 200 is sent as 72 then 1. Value -1 becomes 16383 above and is sent as 127 then 127.
      outMsgBuf[i++] = (byte)(value%128);
      outMsgBuf[i++] = (byte)(value/128);
      outMsgBuf[i++] = (byte)-9;    
      midiOut.write(outMsgBuf, i);
    }
		
	}

	/**
	 * Neither the preset send nor the pattern and song sends below put any message on the MIDI
	 * output; the latter two only log their arguments.
	 */
	public void sendPreset(P2KPreset preset)
	{
  }		

  public void xsendPattern(int bank, int data)
  {
    System.out.println("P2KDevice.sendPattern."
      + " bank: " + bank
      + " item: " + data
    );
  }

  public void xsendSong(int bank, int data)
  {
    System.out.println("P2KDevice.sendSong."
      + " bank: " + bank
      + " item: " + data
    );
  }
    
	private void parmReceived(int parm, int value)
	{
  	// The id is stored along with the value, so waitForParm can tell its own reply from another
  	// parameter's.
  	synchronized(parmObject)
    {
    	parmObject.id = parm;
      parmObject.value = value;
      parmObject.notifyAll();
    }

    // The edit channel that later preset and channel enable reports refer to.
    if (parm == PARM_CHANNEL_EDIT)
      editChannel = value;

    // With no listeners, the reply has been stored and nothing else happens, not even the log line
    // at the end.
    if (deviceListeners.size() <= 0)
    	return;
    	
  	// The cases are checked in turn and each returns after informing all listeners.
  	if (parm == PARM_CHANNEL_BASIC)
  	{
  		Enumeration e = deviceListeners.elements();
  		while (e.hasMoreElements())
  		((P2KDeviceListener)e.nextElement()).setBasicChannel(value);
      return;
  	}

  	if (parm == PARM_CHANNEL_PRESET)
  	{
  		Enumeration e = deviceListeners.elements();
  		while (e.hasMoreElements())
  		((P2KDeviceListener)e.nextElement()).setChannelPreset(editChannel, value);
  		return;
  	}

  	if (parm == PARM_CHANNEL_EDIT)
  	{
  		Enumeration e = deviceListeners.elements();
  		while (e.hasMoreElements())
  		((P2KDeviceListener)e.nextElement()).setEditChannel(value);
  		return;
  	}

  	if (parm == PARM_CHANNEL_ENABLE)
  	{
  		Enumeration e = deviceListeners.elements();
  		while (e.hasMoreElements())
  		((P2KDeviceListener)e.nextElement()).setChannelEnable(editChannel, value != 0);
  		return;
  	}
    	
    // Only the basic channel, channel preset, edit channel and channel enable are passed on to
    // listeners. Every other id is just logged here.
    System.out.println("undistributed parameter message received. id: " + parm + " value: " + value);
  }
  
  private void hardwareConfigReceived(P2KHardwareConfig hardwareConfig)
  {
    // The decoded reply is copied into the long-lived slot instead of replacing it, so callers
    // locking hardwareConfigObject keep using the same monitor. multimodeMapReceived,
    // multiSetupReceived and screenReceived work the same way.
    synchronized(this.hardwareConfigObject)
    {
    	hardwareConfig.copyInto(this.hardwareConfigObject);
      this.hardwareConfigObject.notifyAll();
    }
  }  	

  private void multimodeMapReceived(P2KMultimodeMap multimodeMap)
  {
    synchronized(this.multimodeMapObject)
    {
    	multimodeMap.copyInto(this.multimodeMapObject);
      this.multimodeMapObject.notifyAll();
    }
  }
  
  private void multiSetupReceived(P2KMultiSetup multiSetup)
  {
    synchronized (this.multiSetupObject)
    {
    	multiSetup.copyInto(this.multiSetupObject);
      this.multiSetupObject.notifyAll();
    }
  }  	

  private void presetReceived(P2KPreset preset)
  {
  	System.out.println("P2KDevice.presetReceived");
    synchronized (this.presetObject)
    {
      preset.copyInto(this.presetObject);
      // notifyAll is issued only inside this check. Without it, a waiter in waitForPreset stays
      // asleep until its timeout.
      if (presetObject.item==preset.item && presetObject.romID==preset.romID)
      {
      	this.presetObject.notifyAll();
      }
    }
  }

  private void nameReceived(int type, int romPage, int program, String name)
  {
    synchronized(this.nameObject)
    {
      // Fields are set one by one, with no copyInto. waitForName compares type, rom id and item to
      // decide whether this name answers its request.
      nameObject.type = type;
      nameObject.romID = romPage;
      nameObject.item = program;
      nameObject.name = name;
      this.nameObject.notifyAll();
    }
  }

 	public void screenReceived(P2KScreenDump screenDump)
 	{
  	synchronized(this.screenDumpObject)
    {
    	screenDump.copyInto(this.screenDumpObject);
      this.screenDumpObject.notifyAll();
    }
 	}

  private void waitForParm(int parm)
  throws InterruptedException
  {
    // The deadline is fixed at entry: if the thread is woken at 150 ms by a different parameter,
    // it waits only the remaining 50 ms. Reaching 200 ms throws InterruptedException, which the
    // getters treat as a timeout.
    long timeout = 200L;
    long startTime = System.currentTimeMillis();
    synchronized(parmObject)
    {
      while (true)
      {
        long delta = System.currentTimeMillis() - startTime;
        long wait = timeout - delta;
        if (wait <= 0)
        {
          throw(new InterruptedException());
        }
        // Returns on notify, on timeout or spuriously. The id check below is what decides success.
        parmObject.wait(wait);
        if (parmObject.id == parm)
        {
          break;              
        }
        // A valid reply with another id is logged, and the loop keeps waiting with the remaining
        // time.
        if (parmObject.isValid())
        {
          System.out.println("unexpected parameter message received. sb:" 
          + parm
          + " was:"
          + parmObject.id
          );
        }
      }
    }
  }
  
  private void waitForHardwareConfig()
  throws InterruptedException
  {
    // Replies of this kind carry no key, so any reply that leaves the slot valid ends the wait.
    // The timeouts differ by kind: 250 ms here and for the screen, 1 s for the multimode map, 2 s
    // for the multi setup.
    long timeout = 250L;
    long startTime = System.currentTimeMillis();
    synchronized(hardwareConfigObject)
    {
      while (true)
      {
        long delta = System.currentTimeMillis() - startTime;
        long wait = timeout - delta;
        if (wait <= 0){
          throw(new InterruptedException());
        }
        hardwareConfigObject.wait(wait);
        if (hardwareConfigObject.isValid())
          break;              
      }
    }
  }

  private void waitForMultimodeMap()
  throws InterruptedException
  {
    long timeout = 1000L;
    long startTime = System.currentTimeMillis();
    synchronized(multimodeMapObject)
    {
      while (true)
      {
        long delta = System.currentTimeMillis() - startTime;
        long wait = timeout - delta;
        if (wait <= 0)
        {
          throw(new InterruptedException());
        }
        multimodeMapObject.wait(wait);
        if (multimodeMapObject.isValid())
        {
          break;              
        }
      }
    }
  }
  
  private void waitForMultiSetup()
  throws InterruptedException
  {
    long timeout = 2000L;
    long startTime = System.currentTimeMillis();
    synchronized(multiSetupObject)
    {
      while (true)
      {
        long delta = System.currentTimeMillis() - startTime;
        long wait = timeout - delta;
        if (wait <= 0)
        {
          throw(new InterruptedException());
        }
        multiSetupObject.wait(wait);
        if (multiSetupObject.isValid())
        {
          break;              
        }
      }
    }
  }

  // caller must hold the presetObject lock
  private void waitForPreset(int romPage, int program)
  throws InterruptedException
  {
    System.out.println("P2KDevice.waitForPreset");
    
    // The loop matches on rom page and program only. A preset reply with a different pair is
    // logged and the wait continues until the 500 ms deadline.
    long timeout = 500L;
    long startTime = System.currentTimeMillis();
      while (true)
      {
        long delta = System.currentTimeMillis() - startTime;
        long wait = timeout - delta;
        if (wait <= 0)
        {
          throw(new InterruptedException());
        }
        presetObject.wait(wait);
        if (presetObject.romID == romPage && presetObject.item == program)
        {
          break;              
        }
        if (presetObject.isValid())
        {
          System.out.println("unexpected preset received. sb:" 
          + romPage
          + "."
          + program
          + " was:"
          + presetObject.romID
          + "."
          + presetObject.item
          );
        }
      }
  }

  // caller must hold the nameObject lock
  private void waitForName(int type, int romPage, int program)
  throws InterruptedException
  {
    // Names get the longest timeout in the class, 5 seconds. The match requires type, rom page and
    // program all to agree.
    long timeout = 5000L;
    long startTime = System.currentTimeMillis();
      while (true)
      {
        long delta = System.currentTimeMillis() - startTime;
        long wait = timeout - delta;
        if (wait <= 0)
        {
          throw(new InterruptedException());
        }
        nameObject.wait(wait);
        if (nameObject.type == type
          && nameObject.romID == romPage
          && nameObject.item == program
        )
        {
          break;              
        }
        if (nameObject.isValid())
        {
          System.out.println("unexpected name message received. sb:" 
          + romPage
          + "."
          + program
          + " was:"
          + nameObject.romID
          + "."
          + nameObject.item
          );
        }
      }
  }

  private void waitForScreen()
  throws InterruptedException
  {
    long timeout = 250L;
    long startTime = System.currentTimeMillis();
    synchronized(screenDumpObject)
    {
      while (true)
      {
        long delta = System.currentTimeMillis() - startTime;
        long wait = timeout - delta;
        if (wait <= 0){
          throw(new InterruptedException());
        }
        screenDumpObject.wait(wait);
        if (screenDumpObject.isValid())
          break;              
      }
    }
  }
  
  private void waitForPattern(int bank, int pattern)
  throws InterruptedException
  {
    // Pattern and song waits lock their slot themselves, unlike waitForPreset and waitForName, and
    // allow 100 ms. The lock is reentrant, so the getters that already hold it can still call
    // them.
    long timeout = 100L;
    long startTime = System.currentTimeMillis();
    synchronized(patternObject)
    {
      while (true)
      {
        long delta = System.currentTimeMillis() - startTime;
        long wait = timeout - delta;
        if (wait <= 0){
          throw(new InterruptedException());
        }
        patternObject.wait(wait);
        if (patternObject.bank == bank && patternObject.item == pattern)
          break;
        if (patternObject.isValid()){
          System.out.println("unexpected pattern message received."
          + " bank sb: " + bank
          + " was: " + patternObject.bank
          + " item sb: " + pattern
          + " was: " + patternObject.item
          );
        }
      }
    }
  }  	
  	
  private void waitForSong(int bank, int song)
  throws InterruptedException
  {
    long timeout = 100L;
    long startTime = System.currentTimeMillis();
    synchronized(songObject)
    {
      while (true){
        long delta = System.currentTimeMillis() - startTime;
        long wait = timeout - delta;
        if (wait <= 0){
          throw(new InterruptedException());
        }
        songObject.wait(wait);
        if (songObject.bank == bank && songObject.item == song){
          break;
        }
        if (songObject.isValid()){
          System.out.println("unexpected song message received."
            + " bank sb: " + bank
            + " was: " + songObject.bank
            + " item sb: " + song
            + " was: " + songObject.item
          );
        }
      }
    }
  }

  /**
   * A list of names for one name type and rom id; type and romID are what addName matches on.
   */
  static class P2KNameBank extends Vector
  {
    private final P2KDevice owner;
    int type;
    int romID;

    P2KNameBank(P2KDevice p2kDevice)
    {
      owner = p2kDevice;
    }
  }

  /**
   * The list of name banks that addName searches; it is created with the owning device when the
   * device is constructed.
   */
  static class P2KNameBundle extends Vector
  {
    private final P2KDevice owner;
    P2KNameBank names;

    P2KNameBundle(P2KDevice p2kDevice)
    {
      owner = p2kDevice;
    }
  }

}
