/*
 * Prints each incoming MIDI event to a PrintWriter, one line per message, when the matching flag
 * in its MidiEnables is set. Channel voice messages print as raw hex bytes, raw decimal bytes or
 * labelled text, depending on the format, while system messages print as text. Start, continue,
 * stop, song position and clock events also keep a small transport state (clock count, song
 * position and a playing flag), which clock ticks use to report changes of quarter note.
 * System-exclusive bytes are counted, and the first 32 are buffered so the end callback can print
 * a summary before calling midiSysExComplete for subclasses.
 */
import java.io.OutputStream;
import java.io.PrintWriter;

class DebugMidiListener extends MidiAdapter
{
    private PrintWriter writer;
    private MidiEnables enables;
    /**
     * clockCount counts MIDI clocks since the last start or song position, and songPos is that
     * count divided by 6.
     */
    private int clockCount, songPos;
    private boolean songPlaying;
    /**
     * One of RAW_HEX, RAW_DECIMAL or FORMATTED_TEXT. Any other value falls through to the text
     * output.
     */
    private int format;
	
    /**
     * Indexed by modeID minus 0x78, so 0x78 gives AllSoundOff and 0x7F gives PolyOn.
     */
    private static final String[] modeNames = {
                    "AllSoundOff", "ResetAllControllers",
                    "LocalControl", "AllNotesOff",
                    "OmniOff", "OmniOn", "MonoOn", "PolyOn"};
	
    public static final int RAW_HEX        = 0;
    public static final int RAW_DECIMAL    = 1;
    public static final int FORMATTED_TEXT = 2;

    /**
     * sysexCount counts every byte of the current sysex, including F0 and F7, but temp keeps only
     * the first 32. Bytes past that are counted without being stored.
     */
    private int sysexCount;
    private byte[] temp         = new byte[32];
    /**
     * The quarter that midiClock printed last, so that each quarter is printed only once.
     */
    int            lastQuarter;
    int            quarter;

    /** Create a debug MidiListener with writer to System.out */
    public DebugMidiListener()
    {
        this(System.out);
    }
    
    /** Create a debug MidiListener with writer to userSpecifiedOutput */
    public DebugMidiListener(OutputStream userSpecifiedOutput)
    {
        // Auto-flush makes each println reach the output at once.
        this(new PrintWriter(userSpecifiedOutput, true)); // do auto flush
    }
    
    /** Create a debug MidiListener with user specified PrintWriter */
    public DebugMidiListener(PrintWriter userSpecifiedWriter)
    {
        // Starts with a fresh MidiEnables. The null check on the writer comes after this.
        enables = new MidiEnables();
        if (userSpecifiedWriter == null)
        {
            throw(new NullPointerException("DebugMidiListener requires a valid output."));
        }
        writer = userSpecifiedWriter;
        format = FORMATTED_TEXT;
    }
    
    public void setEnables(MidiEnables e)
    {
        // A null argument is ignored, so enables is never null.
        if (e != null) enables = e;
    }
    
    public MidiEnables getEnables() { return enables; }
    
    /** Get the current output format. */
    public int getFormat() { return format; }

    /** Set the output format to one of RawHex, RawDecimal, or FormattedText. */
    public void setFormat(int format) { this.format = format; }

    /**
     * The status byte is 0x80 ORed with the channel, so channel 3 prints 83 in hex or 131 in
     * decimal. Key and velocity follow as the next two bytes.
     */
    public void midiNoteOff(int chan, int key, int vel)
    {
        if (enables.noteOff)
        {
            switch (format)
            {
                case RAW_HEX:
                    writer.print(BetterByte.toHexString((byte) (0x80 | chan)));
                    writer.print(" ");
                    writer.print(BetterByte.toHexString((byte) key));
                    writer.print(" ");
                    writer.println(BetterByte.toHexString((byte) vel));
                    break;
                case RAW_DECIMAL:
                    writer.print(0x80 | chan);
                    writer.print(" ");
                    writer.print(key);
                    writer.print(" ");
                    writer.println(vel);
                    break;
                default:
                    writer.print("noteOff ch: ");
                    writer.print(chan);
                    writer.print(" key: ");
                    writer.print(key);
                    writer.print(" vel: ");
                    writer.println(vel);
            }
        }
    }
        
    public void midiNoteOn(int chan, int key, int vel)
    {
        if (enables.noteOn)
        {
            switch (format)
            {
                case RAW_HEX:
                    writer.print(BetterByte.toHexString((byte) (0x90 | chan)));
                    writer.print(" ");
                    writer.print(BetterByte.toHexString((byte) key));
                    writer.print(" ");
                    writer.println(BetterByte.toHexString((byte) vel));
                    break;
                case RAW_DECIMAL:
                    writer.print(0x90 | chan);
                    writer.print(" ");
                    writer.print(key);
                    writer.print(" ");
                    writer.println(vel);
                    break;
                default:
                    writer.print("noteOn  ch: ");
                    writer.print(chan);
                    writer.print(" key: ");
                    writer.print(key);
                    writer.print(" vel: ");
                    writer.println(vel);
            }
        }
    }
        
    public void midiKeyPressure(int chan, int key, int val)
    {
        if (enables.keyPress)
        {
            switch (format)
            {
                case RAW_HEX:
                    writer.print(BetterByte.toHexString((byte) (0xA0 | chan)));
                    writer.print(" ");
                    writer.print(BetterByte.toHexString((byte) key));
                    writer.print(" ");
                    writer.println(BetterByte.toHexString((byte) val));
                    break;
                case RAW_DECIMAL:
                    writer.print(0xA0 | chan);
                    writer.print(" ");
                    writer.print(key);
                    writer.print(" ");
                    writer.println(val);
                    break;
                default:
                    writer.print("kpress  ch: ");
                    writer.print(chan);
                    writer.print(" key: ");
                    writer.print(key);
                    writer.print(" val: ");
                    writer.println(val);
            }
        }
    }
        
    /**
     * Prints when the ctrl flag is on, for any controller. With only bankSelect on, it prints just
     * controllers 0 and 0x20, the bank select MSB and LSB numbers, and the text form labels those
     * two as bankSel.
     */
    public void midiController(int chan,int ctrlNum, int val)
    {
        if ((enables.bankSelect && ((ctrlNum == 0) || (ctrlNum == 0x20))) || enables.ctrl)
        {
            switch (format)
            {
                case RAW_HEX:
                    writer.print(BetterByte.toHexString((byte) (0xB0 | chan)));
                    writer.print(" ");
                    writer.print(BetterByte.toHexString((byte) ctrlNum));
                    writer.print(" ");
                    writer.println(BetterByte.toHexString((byte) val));
                    break;
                case RAW_DECIMAL:
                    writer.print(0xB0 | chan);
                    writer.print(" ");
                    writer.print(ctrlNum);
                    writer.print(" ");
                    writer.println(val);
                    break;
    		    default:
    			if ((ctrlNum == 0) || (ctrlNum == 0x20))
    			    writer.print("bankSel ch: ");
    			else
    			    writer.print("cntrllr ch: ");
    			writer.print(chan);
    			writer.print(" ctrl: ");
    			writer.print(ctrlNum);
    			writer.print(" val: ");
    			writer.println(val);
            }
        }
    }
        
    public void midiProgChange(int chan,int prog)
    {
        if (enables.progChange)
        {    
            switch (format)
            {
                case RAW_HEX:
                    writer.print(BetterByte.toHexString((byte) (0xC0 | chan)));
                    writer.print(" ");
                    writer.println(BetterByte.toHexString((byte) prog));
                    break;
                case RAW_DECIMAL:
                    writer.print(0xC0 | chan);
                    writer.print(" ");
                    writer.println(prog);
                    break;
                default:
                    writer.print("progchg ch: ");
                    writer.print(chan);
                    writer.print(" prg: ");
                    writer.println(prog);
            }
        }
    }
        
    public void midiChannelPressure(int chan, int val)
    {
        if (enables.chPress)
        {
            switch (format)
            {
                case RAW_HEX:
                    writer.print(BetterByte.toHexString((byte) (0xD0 | chan)));
                    writer.print(" ");
                    writer.println(BetterByte.toHexString((byte) val));
                    break;
                case RAW_DECIMAL:
                    writer.print(0xD0 | chan);
                    writer.print(" ");
                    writer.println(val);
                    break;
                default:
                    writer.print("chpress ch: ");
                    writer.print(chan);
                    writer.print(" val: ");
                    writer.println(val);
            }
        }
    }
        
    /**
     * val is treated as signed around zero. The raw forms add 8192, which maps -8192..8191 onto
     * 0..16383, then split the result into two 7-bit parts and print the low part first. For
     * example, val 0 becomes 8192, giving lsb 0 and msb 64 (0x40). The text form prints the signed
     * value unchanged.
     */
    public void midiPitchWheel(int chan,int val)
    {
        if (enables.pitchWheel)
        {
        	int msb;
        	int lsb;
        
            switch (format)
            {
            case RAW_HEX:
            	// offset the signed 14 bit value and split it into two 7 bit bytes
            	val += 8192;
            	msb = val >> 7;
            	lsb = val & 0x7f;
                // low 7 bits first, as the message carries them
                writer.print(BetterByte.toHexString((byte) (0xE0 | chan)));
                writer.print(" ");
                writer.print(BetterByte.toHexString((byte) lsb));
                writer.print(" ");
                writer.println(BetterByte.toHexString((byte) msb));
                break;    
            case RAW_DECIMAL:
				// offset the signed 14 bit value and split it into two 7 bit bytes
				val += 8192;
				msb = val >> 7;
				lsb = val & 0x7f;
                writer.print(0xE0 | chan);
                writer.print(" ");
                writer.print((byte) lsb);
                writer.print(" ");
                writer.println((byte) msb);
                break;
            default:
                writer.print("ptchbnd ch: ");
                writer.print(chan);
                writer.print(" val: ");
                writer.println(val);
            }
        }
    }
        
    public void midiModeSelect(int chan, int modeID, int val)
    {
        if (enables.modeSelect)
        {
            // modeID has to lie between 0x78 and 0x7F to index modeNames. This message is printed
            // as text in every format.
            writer.println("modesel ch: " + chan + " mode:" + modeNames[modeID - 0x78] + " (" + modeID + ")" + " val: " + val);
        }
    }
        
    public void midiQuarterFrame()
    {
        if (enables.qf)
        {
            writer.println("qf");
        }
    }
        
    public void midiSongPosition(int pos)
    {
        // Song position is in units of 6 clocks, so position 8 sets clockCount to 48. This state
        // is updated even when printing is off.
        songPos = pos;
        clockCount = songPos * 6;
        if (enables.songPosition)
        {
            writer.println("song pos: " + pos);
        }
    }
        
    public void midiSongSelect(int songNum)
    {
        if (enables.songSelect)
        {
            writer.println("song select: " + songNum);
        }
    }
        
    public void midiF4()
    {
        if (enables.F4)
        {
            writer.println("F4");
        }
    }
        
    public void midiF5()
    {
        if (enables.F5)
        {
            writer.println("F5");
        }
    }
        
    public void midiTuneRequest()
    {
        if (enables.tuneRequest)
        {
            writer.println("tune");
        }
    }

    public void midiSysExStart()
    {
        // Restarts the buffer with F0 at index 0, so each new sysex overwrites the previous one.
        sysexCount = 1;
        temp[0] = (byte) 0xF0;
        
        if (enables.sysexStart)
        {
            switch (format)
            {
                case RAW_HEX:
                    writer.println("sysex start");
                    break;
                case RAW_DECIMAL:
                    writer.println("sysex start");
                    break;
                default:
                    writer.println("sysex start");
            }
        }
        
        // With sysexCont on, bytes are printed in hex as they arrive, starting here with F0.
        if (enables.sysexCont)
        {
            writer.print("F0 ");
        }
    }

    public void midiSysExContinue(byte b)
    {
        // A byte is stored only while it fits in the 32-byte buffer, but the count keeps going.
        if (sysexCount < temp.length) temp[sysexCount] = b;
        sysexCount++;
        
        if (enables.sysexCont)
        {
            writer.print(BetterByte.toHexString(b));
            // A line break follows every 16 bytes counted, F0 included. F0 plus 15 data bytes
            // makes 16, which ends the first line.
            if ((sysexCount % 16) == 0 && sysexCount != 1)
        	writer.println();
            else writer.print(" ");
        }
    }

    public void midiSysExEnd()
    {
        if (sysexCount < temp.length) temp[sysexCount] = (byte) 0xF7;
        sysexCount++;
        
        if (enables.sysexCont)
        {
            writer.println("F7");
        }
        
        // Without streaming, the summary shows the total count and up to the first 6 stored bytes.
        // For example, three data bytes give a count of 5 and print all five bytes from F0 to F7
        // with no ellipsis. With streaming on, only the count is printed, since the bytes were
        // already shown.
        if (enables.sysexEnd)
        {
            if (!enables.sysexCont)
            {
                int printCount = (sysexCount > 6)? 6 :sysexCount;
                writer.print("sysex end count: " + sysexCount + " data: ");
                for (int i = 0; i < printCount; i++)
                    writer.print(BetterByte.toHexString(temp[i]) + " ");
                writer.println((sysexCount > printCount)? "..." : "");
            }
            else
            {
                writer.println("sysex end count: " + sysexCount);
            }
        }
        
        // Called at the end of every sysex, whatever the enable flags are.
        midiSysExComplete();
    }

    /**
     * An empty hook called after each sysex end, for subclasses to override.
     */
    public void midiSysExComplete()
    {
        // override in sub class
    }
        
    public void midiClock()
    {
        if (enables.clock)
        {
            // quarter is 1 + clockCount / 24, so clocks 0 to 23 are quarter 1 and clockCount 48 is
            // quarter 3. A line is printed only when the quarter changes.
            quarter = 1 + (clockCount / 24);
            if (lastQuarter != quarter)
            {
                writer.println("clock: " + clockCount + " beat: " + songPos + " quarter: " + quarter);
                lastQuarter = quarter;
            }
        }
        // Clocks advance only while playing, and only after the print, so the first clock after a
        // start reports clockCount 0.
        if (songPlaying)
        {
            clockCount++;
            songPos = clockCount / 6;
        }
    }

    public void midiF9()
    {
        if (enables.F9)
        {
            writer.println("F9");
        }
    }
        
    public void midiStart()
    {
        // Start resets the position only when the song is not already playing, so a repeated start
        // mid-song keeps counting. Continue sets the playing flag without any reset.
        if (!songPlaying)
        {
            songPos = 0;
            clockCount = 0;
        }
        songPlaying = true;
        if (enables.songStart)
        {
            writer.println("song start");
        }
    }
        
    public void midiContinue()
    {
        songPlaying = true;
        if (enables.songCont)
        {
            writer.println("song continue");
        }
    }
        
    public void midiStop()
    {
        // Stopping freezes clockCount and songPos, so later clocks leave the quarter unchanged and
        // print nothing new.
        songPlaying = false;
        if (enables.songStop)
        {
            writer.println("song stop");
        }
    }
    
    public void midiFD()
    {
        if (enables.FD)
        {
            writer.println("FD");
        }
    }
    
    public void midiActiveSense()
    {
        if (enables.activeSense)
        {
            writer.println("active sense");
        }
    }
        
    public void  midiReset()
    {
        if (enables.reset)
        {
            writer.println("reset");
        }
    }
}
