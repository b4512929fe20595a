/**
  * This object holds time information parsed by SMFParser.
  * It handles conversion between ticks and times, keeps
  * track of the tick and ms times, calculates MIDI clock durations,
  * and holds other time-related information in a standard
  * MIDI file.
  */

public class SMFTimeInfo
  {
  static final int TICKS_LINEAR = 0;
  static final int TICKS_SMPTE = 1;

  static final int DEFAULT_TEMPO = 500000;

  private int format;				// format of MIDI ticks. default is 0, linear ticks
  private int divisions;			// divisions specified in the header chunk

  // tempo, if ticks are in ticks per quarter note format.
  // the tempo is the number of *micro*seconds per quarter note

  private int tempo;	

  private int ticks;				// internal ticks counter

  // if TICKS_LINEAR is specified, use these

  private int ticksPerQuarterNote;	// ticks per quarter, if in ticks per quarter note mode

  // if TICKS_SMPTE is specified, use these
  
  private int framesPerSecond;			// SMPTE frames per second, if in frames mode
  private int ticksPerFrame;			// SMPTE ticks per frame, if in frames mode

  private double msPerTick;	// milliseconds per tick

  // fields for Meta SMPTE Offset.
  // used only for display

  private int hours;
  private int minutes;
  private int seconds;
  private int frames;
  private int subframes;

  // SMPTE time offset in hours, minutes, seconds, frames, subframes

  private int offsetHours;
  private int offsetMinutes;
  private int offsetSeconds;
  private int offsetFrames;
  private int offsetSubframes;

  private int keySigNumer = 4;
  private int keySigDenom = 2;

  int lastDelta = 0;

  public SMFTimeInfo()
	{
	// default format is linear, ticks per quarter note

	format = TICKS_LINEAR;
	ticksPerQuarterNote = 384;
	divisions = ticksPerQuarterNote;

	tempo = DEFAULT_TEMPO;		// default tempo

	framesPerSecond = 30;
	ticksPerFrame = 100;
	msPerTick = 1. / ((framesPerSecond * ticksPerFrame) / 1000.0);
	}

  public void setFormat(int format)
	{
	this.format = format;
	}

  public int getFormat()
	{
	return format;
	}

  public void setDivisions(int divisions)
	{
	this.divisions = divisions;

	if (this.divisions > 0)
		{
		ticksPerQuarterNote = this.divisions;		
		msPerTick = tempo / (this.divisions * 1000.0);
		}
	else
		{
		framesPerSecond = -(this.divisions >> 8);		
		ticksPerFrame = this.divisions & 0x0ff;		
		msPerTick = 1. / ((framesPerSecond * ticksPerFrame) / 1000.0);
		}
	}

  public int getDivisions()
	{
	return divisions;
	}

  /**
	* Set the tempo of the pattern or piece of music. The tempo is expressed in
	* microseconds per quarter note. To express the tempo in Beats Per Minute, use setBPM().
	* The default tempo is 500,000 microseconds per quarter note, or 120 beats per minute.
	* @param tempo the tempo, in microseconds per quarter note.
	* @see #setBPM
	*/

  public void setTempo(int tempo)
	{
	this.tempo = tempo;
	// in ticks per quarter note, the tick length follows the tempo
	if (divisions > 0)
		msPerTick = tempo / (divisions * 1000.0);
	}

  public int getTempo()
	{
	return tempo;
	}
  
  /**
	* Set the tempo of the pattern or piece of music. The tempo is expressed in
	* Beats Per Minute (BPM).
	* To express this tempo in microseconds per quarter note, use setTempo().
	* The default tempo is 500,000 microseconds per quarter note, or 120 beats per minute.
	* @param bpm the number of beats per minute (BPM).
	* @see #setTempo
	*/

  public void setBPM(double bpm)
	{
	setTempo((int)(60000000.0 / bpm));
	}

  public double getBPM()
	{
	return 60000000.0 / tempo;
	}

  /**
    * Sets the ms per tick from the given ppqn value and the current tempo.
	*
    * @param ppqn the number of pulses per quarter note
    */

  public void setPPQN(int ppqn)
	{
	this.msPerTick = this.tempo / (ppqn * 1000.0);
	}

  public int getPPQN()
	{
	return (int)Math.round(this.tempo / (this.msPerTick * 1000.0));
	}

  /**
    * This method returns the duration of one MIDI clock (24 per quarter note)
	* in microseconds (millionths of a second).
    */

  public int getMidiClockDuration()
	{
	return (tempo / 24);
	}

  public double getMsPerTick()
	{
	return msPerTick;
	}

  public void setSMPTEOffset(int hours, int minutes, int seconds, int frames, int subframes)
	{
	offsetHours = hours;
	offsetMinutes = minutes;
	offsetSeconds = seconds;
	offsetFrames = frames;
	offsetSubframes = subframes;
	}

  public void resetTime()
	{
	ticks = 0;
	}

  /**
  	* Call this method when you've read a tick delta from a MIDI file.
	* @see #getTicks
	* @see #getMsTime
	*/

  public void incTicks(int deltaTicks)
	{
	ticks += deltaTicks;
	lastDelta = deltaTicks;
	}

  /**
  	* @see #getMsTime
  	*/
	
  public int getTicks()
	{
	return ticks;
	}

  public int getDeltaTicks()
	{
	return lastDelta;
	}

  public double getMsTime()
	{
	return ticksToMs(ticks);
	}

  // takes a ms value and generates a string of the form H:M:S.0

  public static String makeSMPTETimeString(double ms)
	{
	// 1 sec has 1000 ms
	int sec = (int)ms / 1000;

	// 1 min has 60 sec

	int min = sec / 60;

	// 1 hr has 60 min

	int hr = min / 60;

	// 1 day has 24 hrs

	hr = hr % 24;

	sec = sec % 60;		// 60 seconds in a minute
	min = min % 60;		// 60 minutes in an hour

	int milliSec = 0;

	StringBuffer sb = new StringBuffer();

	sb.append(hr);
	sb.append(':');

	sb.append(min);
	sb.append(':');

	sb.append(sec);
	sb.append('.');
	sb.append(milliSec);

	return sb.toString();
	}

  /**
  	* Converts a number of ticks to milliseconds.
  	* This function does not take into account the ticks that have been processed. This means that if
	* you want to check the time when processing the 50th
	* tick (which is a delta-time tick, not a tick since the start of the piece) you just pass
	* 50 to this function, regardless of how many ticks have elapsed.
	*/

  public double ticksToMs(long ticks)
	{
	return ticks * this.msPerTick;
	}
  }
