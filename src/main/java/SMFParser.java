import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The SMFParser breaks a MIDI file into discrete MIDI events and calls the appropriate handler method in
 * SMFParserCallback. A SMFParserCallback object should be passed to the SMFParser constructor.<BR>
 * <BR> The parser does not keep track of timing information, but reports a tick delta value which the caller
 * can use to update an SMFTimeInfo object.<BR>
 * <BR> SMFParser does do some buffering... in the case of Meta and Sysex data, the entire message is stored
 * in memory. The bulk MIDI data (note on/off, param change, etc) is parsed directly
 * from the input stream. SMFParser relies on the input stream's mark and reset methods, so it can only
 * be used on a stream that supports them.<BR>
 * <BR> Internally, SMFParser keeps track of the number of
 * bytes read for each chunk. So when a 'End of track' event is encountered, the number of bytes left in the
 * track data that have not been read can easily be calculated so an error message can be printed.
 */
  
public class SMFParser implements SMFConstants
  {
  private DataInputStream dis;
  int pos;

  private ChunkInfo chunkInfo = new ChunkInfo();
  private SMFParserCallback callback;

  private int deltaTicks;		// delta value of a tick

  // store track header info
  private int tracksRead;

  private short fileFormat;
  private short numTracks;
  private short ppqn;
  private int status;

  // general buffer
  private byte[] dataBuf = new byte[32767];

  // constants for handleSysEx method
  public static final int kSysexComplete = 0;			// message is complete, is not split in packets
  public static final int kSysexStartPacket = 1;		// message is the first packet of a split sysex
  public static final int kSysexContinuationPacket = 2;		// message is an intermediate packet of a split sysex
  public static final int kSysexEndPacket = 3;			// message is the last packet of a split sysex

  private boolean readingSysex;		// true if we're in the middle of reading a Sysex message (marked by F0 ... F7 events)
  private int sysexBytesRead;

  /**
    * Create a new SMFParser to read a file. The fileIn argument is expected
	* to point to an existing File object. The SMFParser constructor expects a properly configured
	* SMFParserCallback object. SMFParser will make calls to the various callback methods as the MIDI file
	* is read. Make sure the callback's internal state is set to its default before passing it
	* to the SMFParser constructor.
	*
	* @param fileIn the MIDI file to read
	* @param callback the SMFParserCallback object to use for reading the input stream
	*/

  public SMFParser(File fileIn, SMFParserCallback callback) throws IOException
	{
	this(new BufferedInputStream(new FileInputStream(fileIn)), callback);
	}

  /**
  	* Parses MIDI data from a BufferedInputStream. The internal implementation uses a DataInputStream
	* attached to the passed-in stream.
	* parse() will throw an IOException if the stream's markSupported() returns false.
	*
	* @param inputStream the BufferedInputStream to read
	* @param callback the SMFParserCallback object to use for reading the input stream
	*/

  public SMFParser(BufferedInputStream inputStream, SMFParserCallback callback)
	{
	this.callback = callback;
	dis = new DataInputStream(inputStream);
	}

  /**
  	* Parses MIDI data from a byte array. The internal implementation wraps the
	* byte array in a ByteArrayInputStream.
	*
	* @param byteBuf the byte array to read
	* @param offset the offset inside byteBuf to read from
	* @param amount the number of bytes to read in
	* @param callback the SMFParserCallback object to use for reading the input stream
	*/

  public SMFParser(byte[] byteBuf, int offset, int amount, SMFParserCallback callback)
	{
	this(new ByteArrayInputStream(byteBuf, offset, amount), callback);
	}

  /**
  	* Parses MIDI data from a ByteArrayInputStream. The internal implementation uses a DataInputStream
	* attached to the passed-in stream.
	* parse() will throw an IOException if the stream's markSupported() returns false.
	*
	* @param inputStream the ByteArrayInputStream to read
	* @param callback the SMFParserCallback object to use for reading the input stream
	*/

  public SMFParser(ByteArrayInputStream inputStream, SMFParserCallback callback)
	{
	this.callback = callback;
	dis = new DataInputStream(inputStream);
	}

  /**
  	* Read data from a stream and call the handler methods specified by the SMFParserCallback
	* class passed into the SMFParser constructor.
	*/	

  public void parse() throws IOException
	{
	if (!dis.markSupported())
		throw new IOException("mark not supported but is required by SMFParser");

	callback.handleParseStart();

	try
		{
		// read the first chunk. this can throw IOException, which will cause the parse method
		// to throw IOException

		try
			{
			readChunkHeader();
			}
		catch (IOException exception)
			{
			if (chunkInfo.tag != kHeaderTag)
				throw new IOException("input data is not an SMF: header chunk invalid");
			else				
				throw exception;
			}

		// validate the first chunk

		if (chunkInfo.tag != kHeaderTag)
			throw new IOException("input data is not an SMF.");
		if (chunkInfo.length < 6)
			throw new IOException("length of header is less than 6. was " + chunkInfo.length);

		// if the header chunk turns out to be valid, read the header data

		readHeaderData();

		// keep reading track chunks until we've read the number of track chunks specified
		// in the header chunk

		while (dis.available() > 0)
			{
			if (tracksRead >= numTracks)
				{
				// it is not a fatal error if there is extra data after the number of tracks
				// declared in the header chunk have been read

				if (dis.available() > 3 || Application.getDebugState() == true)
					System.err.println("extra data after all tracks read. skipping " + dis.available() + " bytes");
				break;
				}

			readChunkHeader();	// this can throw IOException
			
			if (chunkInfo.tag == kTrackTag)
				readTrackData();
			else
				{
				System.err.println("found unsupported chunk: " + chunkInfo.tag + " length: " + chunkInfo.length);
				skipBytes(chunkInfo.length);
				}
			}
	
		// close the stream

		dis.close();
		dis = null;
	
		callback.handleParseEnd();
		}
	catch (IOException theException)
		{
		System.err.println("SMFParser parse error at pos " + pos + ": " + theException);
		if (dis != null)
			{
			try
				{		
				dis.close();
				}
			catch (IOException exception)
				{
				}

			dis = null;
			}

		// pass exception back to caller

		throw theException;
		}
	}

   /// private methods

  private void readHeaderData() throws IOException
	{
	fileFormat = readShort();
	numTracks = readShort();
	ppqn = readShort();

	// skip any extra bytes in the header: display a warning, and then skip them

	if (chunkInfo.bytesRemaining > 0)
		{
		System.err.println("skipping " + chunkInfo.bytesRemaining + " extra bytes in SMF header");
		skipBytes(chunkInfo.bytesRemaining);
		}

	callback.handleHeader(fileFormat, numTracks, ppqn);
	}

  private void readTrackData() throws IOException
	{
	// give the call back the number of bytes in this track

	callback.handleTrackStart(chunkInfo.bytesRemaining);
	int i;

	// while we haven't used up all of the bytes in the track...

	while (chunkInfo.bytesRemaining > 0)
		{
		// read the delta time for this track

		deltaTicks = readVarLength();

		// mark the current position in the input stream.
		// if we read a status byte, then just leave the input
		// stream pointing at the next byte (which should be data byte).
		// if we read a data byte, meaning the last status byte is in
		// effect, rewind to the last position and leave the input stream
		// pointing to the data byte

		mark(1);

		// read the status byte for the event

		i = readUnsignedByte();

		if (i == 255)	// meta
			{
			metaEvent();
			}
		else if (i >= 240)		// system event (this is 0xf0 and greater)
			{
			status = i;
			systemEvent();
			}
		else	// voice event
			{
			if (i >= 128)		// read a new status byte, use that as the current event
				status = i;
			else
				ungetByte();	// leave the existing status message in effect

			voiceEvent();
			}
		}
	}

  // pos points to the event type
  
  // status never becomes undefined for meta events, so we don't have to rewind here
  
  private void metaEvent() throws IOException
	{
	String s;
  	int evType = readUnsignedByte();
	int len;

	switch (evType)
		{
		// these events have string data

		case 1:					// text
			s = readTextEvent();
			callback.handleIncTicks(deltaTicks);
			callback.handleTextEvent(s);
			return;

		case 2:					// copyright
			s = readTextEvent();
			callback.handleIncTicks(deltaTicks);
			callback.handleCopyrightEvent(s);
			return;

		case 3:					// sequence name
			s = readTextEvent();
			callback.handleIncTicks(deltaTicks);
			callback.handleSequenceNameEvent(s);
			return;

		case 4:					// instrument name
			s = readTextEvent();
			callback.handleIncTicks(deltaTicks);
			callback.handleInstrumentNameEvent(s);
			return;

		case 5:					// lyric
			s = readTextEvent();
			callback.handleIncTicks(deltaTicks);
			callback.handleLyricEvent(s);
			return;

		case 6:					// marker
			s = readTextEvent();
			callback.handleIncTicks(deltaTicks);
			callback.handleMarkerEvent(s);
			return;

		case 7:					// cue point
			s = readTextEvent();
			callback.handleIncTicks(deltaTicks);
			callback.handleCuepointEvent(s);
			return;
		
		// read length of event data

		default:
			len = readVarLength();
			break;
		}

	switch (evType)
		{
		case 47:				// end of track
			callback.handleIncTicks(deltaTicks);
			callback.handleEndOfTrack();

			tracksRead++;

			if (chunkInfo.bytesRemaining != 0)
				{
				System.err.println(
					"extra data after end of track event in track " + (tracksRead - 1) + ". skipping " + chunkInfo.bytesRemaining + " bytes");

				skipBytes(chunkInfo.bytesRemaining);
				}

			break;

		case 81:				// set tempo
			int tempo = readUnsigned3Bytes();

			callback.handleIncTicks(deltaTicks);
			callback.handleSetTempo(tempo);
			break;

		case 84:				// SMPTE offset
			int hours = readUnsignedByte();
			int minutes = readUnsignedByte();
			int seconds = readUnsignedByte();
			int frames = readUnsignedByte();
			int subframes = readUnsignedByte();

			callback.handleIncTicks(deltaTicks);
			callback.handleSMPTEOffset(hours, minutes, seconds, frames, subframes);
			break;

		case 88:				// time signature
			int timeSigNumer, timeSigDenom;
			int clocksPerMetronome, thirtySecondsPerQuarter;

			timeSigNumer = readUnsignedByte();
			timeSigDenom = readUnsignedByte();
			clocksPerMetronome = readUnsignedByte();
			thirtySecondsPerQuarter = readUnsignedByte();					

			callback.handleIncTicks(deltaTicks);
			callback.handleTimeSig(timeSigNumer, timeSigDenom, clocksPerMetronome, thirtySecondsPerQuarter);		
			break;

		case 89:				// key signature
			int key = readUnsignedByte();
			int mode = readUnsignedByte();

			callback.handleIncTicks(deltaTicks);
			callback.handleKeySig(key, mode);
			break;

		case 127:				// proprietary
			if (len > dataBuf.length)
				throw new IOException("proprietary meta event larger than internal buffer. was: " + len + " max: " + dataBuf.length);

			read(dataBuf, 0, len);

			callback.handleIncTicks(deltaTicks);
			callback.handleProprietary(dataBuf, len);
			break;

		case 0:					// sequence number
			int seqNum = readUnsignedShort();
			callback.handleIncTicks(deltaTicks);
			callback.handleSequenceNum(seqNum);
			break;

		case 32:				// channel prefix
			int lastChan = readUnsignedByte();
			callback.handleIncTicks(deltaTicks);
			callback.handleChannelPrefix(lastChan);
			break;	

		case 33:				// port
			int port = readUnsignedByte();
			callback.handleIncTicks(deltaTicks);
			callback.handlePort(port);
			break;			
			
		default:		
			if (len > dataBuf.length)
				throw new IOException("unknown meta event larger than internal buffer. was: " + len + " max: " + dataBuf.length);

			read(dataBuf, 0, len);
			
			callback.handleIncTicks(deltaTicks);
			callback.handleUnknownMeta(evType, dataBuf, len);
			break;
		}
	}

  // sysex is handled as follows
  //
  // if status == 0xf0 or 0xf7 
  //	read length of message
  //
  // 	if status == 0xf0, the data is read until a byte with the high bit set is found.
  //	if that byte is 0xf7, the message is complete (kSysexComplete). if the event ends
  //	without such a byte, it is the first packet of a split sysex (kSysexStartPacket).
  //
  // else if status == 0xf7
  //	if a sysex is being read, this packet belongs to it. it is the last packet
  //	(kSysexEndPacket) if it ends in 0xf7, otherwise an intermediate packet
  //	(kSysexContinuationPacket).
  //
  //	if no sysex is being read, it is an escape: each byte of the event is passed to
  //	handleEscaped.
  //
  // all sysex messages are sent to handleSysex immediately after reading.

  private void systemEvent() throws IOException
	{
	int evLen = readVarLength();
	int i, numRead;
	int j = 0;
  						
	switch (status)
		{
		// start of system exclusive... complete sysex... or first packet of a split sysex

		case 0xf0:
			if (evLen >= dataBuf.length)
				throw new IOException("sysex event larger than internal buffer. was: " + evLen + " max: " + (dataBuf.length - 1));

			readingSysex = true;

			// read sysex bytes up until an 0xf7 is encountered. the first packet comes in as 0xf0 on the status.
			// subsequent packets come in as 0xf7 on the status.

			numRead = 0;			
			dataBuf[0] = (byte)0xf0;

			for (i=1; i < evLen + 1; i++)
				{
				j = readUnsignedByte();

				// stop at the first byte with the high bit set
								
				if (j > 127)
					break;

				dataBuf[i] = (byte)j;
				numRead++;
				}

			// no terminating byte in this event: first packet of a split sysex

			if (i >= evLen + 1)
				{
				callback.handleIncTicks(deltaTicks);
				callback.handleSysEx(dataBuf, 0, numRead + 1, kSysexStartPacket);
				return;
				}

			if (j != 0xf7)
				throw new IOException("unexpected status byte while reading sysex: " + j);

			// sysex was complete in this one packet

			dataBuf[i] = (byte)j;
			numRead++;

			// skip any bytes left in the event

			if (numRead != evLen)
				{
				System.err.println("extra data after sysex message. skipping " + (evLen - numRead) + " bytes");
				skipBytes(evLen - numRead);
				}

			readingSysex = false;

			// the length includes the leading 0xf0

			callback.handleIncTicks(deltaTicks);			
			callback.handleSysEx(dataBuf, 0, numRead + 1, kSysexComplete);
			return;

		// end of system exclusive

		case 0xf7:

			// if not reading a sysex, then act as an escape byte and parse
			// the next byte
	
			if (!readingSysex)
				{
				// every byte of the event is passed on, so the stream stays aligned whatever its
				// length

				callback.handleIncTicks(deltaTicks);
				for (i = 0; i < evLen; i++)
					{
					j = (byte)readUnsignedByte();

					switch (j)
						{
						default:
						case 0x7f:
						case 0x00:
							callback.handleEscaped((byte)j);
							break;
						}
					}

				return;
				}

			// in a Sysex message now

			if (evLen > dataBuf.length)
				throw new IOException("sysex continuation event larger than internal buffer. was: " + evLen + " max: " + dataBuf.length);

			numRead = 0;

			for (i=0; i < evLen; i++)
				{
				j = readUnsignedByte();

				// stop at the first byte with the high bit set
								
				if (j > 127)
					break;

				dataBuf[i] = (byte)j;
				numRead++;
				}

			// no terminating byte in this event: intermediate packet of a split sysex

			if (i >= evLen)
				{
				callback.handleIncTicks(deltaTicks);
				callback.handleSysEx(dataBuf, 0, numRead, kSysexContinuationPacket);
				return;
				}

			// j holds the byte found that was >= 128
			
			if (j != 0xf7)
				throw new IOException("unexpected status byte while reading sysex: " + j);

			// this packet ends the sysex

			dataBuf[i] = (byte)j;
			numRead++;

			// skip any bytes left in the event

			if (numRead != evLen)
				{
				System.err.println("extra data after sysex continuation message. skipping " + (evLen - numRead) + " bytes");
				skipBytes(evLen - numRead);
				}

			readingSysex = false;

			callback.handleIncTicks(deltaTicks);
			callback.handleSysEx(dataBuf, 0, numRead, kSysexEndPacket);			
			break;

		default:
			// we don't support the other event types

			System.err.println("unknown system event (" + status + ") event length: " + evLen);

			skipBytes(evLen);
			break;
		}	
	}

  // status has not become undefined...
  // we haven't read any bytes for this event yet...

  // status is a voice event... get high nibble
  
  private void voiceEvent() throws IOException
	{
	short ch;
	short evType = (short)(status / 16);

	ch = (short)(status - (evType * 16));		// mask off channel from event type; integer math

	switch (evType)
		{
		case 9:					// note on
			int note = readUnsignedByte7();
			int vel = readUnsignedByte7();

			callback.handleIncTicks(deltaTicks);			
			callback.handleNoteOn(ch, note, vel);
			break;

		case 8:					// note off
			int noff = readUnsignedByte7();
			int voff = readUnsignedByte7();

			callback.handleIncTicks(deltaTicks);
			callback.handleNoteOff(ch, noff, voff);
			break;

		case 11:				// controller
			int c = readUnsignedByte7();
			int d = readUnsignedByte7();

			callback.handleIncTicks(deltaTicks);
			callback.handleController(ch, c, d);
			break;

		case 14:				// pitch bend
			int d1 = readUnsignedByte7();
			int d2 = readUnsignedByte7();
			int pb = (d2 << 7 | d1) - 8192;
	
			callback.handleIncTicks(deltaTicks);
			callback.handlePitchBend(ch, pb);
			break;

		case 12:				// program change
			int prog = readUnsignedByte7();
			
			callback.handleIncTicks(deltaTicks);
			callback.handleProgChange(ch, prog);			
			break;

		case 13:				// channel pressure
			int press = readUnsignedByte7();
			
			callback.handleIncTicks(deltaTicks);
			callback.handleChannelPressure(ch, press);
			break;

		case 10:				// poly pressure
			int notep = readUnsignedByte7();
			int press2 = readUnsignedByte7();

			callback.handleIncTicks(deltaTicks);
			callback.handlePolyAftertouch(ch, notep, press2);
			break;
			
		default:
			throw new IOException("unknown voice event: " + evType + " at position: " + pos);
		}	
	}

  private void readChunkHeader() throws IOException
	{
	chunkInfo.tag = (int)readUnsignedInt();
	chunkInfo.length = (int)readUnsignedInt();
	chunkInfo.bytesRemaining = chunkInfo.length;

	// chunkInfo.bytesRemaining keeps track of the number of bytes left in each chunk

	if (chunkInfo.length > dis.available())
		throw new EOFException("length of chunk header greater than available. sb: " + chunkInfo.length + " available: " + dis.available());
	}

  private String readTextEvent() throws IOException
	{
	int len = readVarLength();

	StringBuffer sb = new StringBuffer(len);

	while (len-- > 0)
		sb.append((char)readUnsignedByte());

	return sb.toString();
	}

  // Read a varlength int

  private int readVarLength() throws IOException
	{
	int b;

	int i = readUnsignedByte();

	// if the high bit is set, we'll know the high bit isn't
	// part of the actual data so we clear it
	
	if ((i & 0x80) != 0)
		{
		i &= 0x7f;	// clear high bit
	
		// in the terminating byte, the high bit
		// is not set
	
		do
			{
			b = readUnsignedByte();
		
			i = (i << 7) + (b & 0x7f);			
			}
		while ((b & 0x80) != 0);
		}

	return i;
	}

  /// basic I/O methods which keep track of the number of bytes left in the current chunk

  private void read(byte[] b, int off, int len) throws IOException
	{
	dis.readFully(b, off, len);

	chunkInfo.bytesRemaining -= len;
	pos += len;
	}

  private byte readByte() throws IOException
	{
	byte b = dis.readByte();

	chunkInfo.bytesRemaining--;
	pos++;

	return b;
	}

  private int readUnsignedByte() throws IOException
	{
	int i = dis.readUnsignedByte();

	chunkInfo.bytesRemaining--;
	pos++;

	return i;
	}

  private int readUnsignedByte7() throws IOException
	{
	int b = dis.readUnsignedByte();

	if (b > 127)
		throw new IOException("high bit set in 7 bit byte: " + b);
		
	chunkInfo.bytesRemaining--;
	pos++;

	return b;
	}	

  private int readUnsignedShort() throws IOException
	{
	int j = dis.readUnsignedShort();

	chunkInfo.bytesRemaining -= 2;
	pos += 2;

	return j;
	}	

  private short readShort() throws IOException
	{
	short j = dis.readShort();

	chunkInfo.bytesRemaining -= 2;
	pos += 2;

	return j;
	}

  private int readUnsigned3Bytes() throws IOException
	{
	int b1 = dis.readUnsignedByte();
	int b2 = dis.readUnsignedByte();
	int b3 = dis.readUnsignedByte();

	chunkInfo.bytesRemaining -= 3;
	pos += 3;

	return (b1 << 16) | (b2 << 8) | b3;
	}

  private int readInt() throws IOException
	{
	int j = dis.readInt();

	chunkInfo.bytesRemaining -= 4;
	pos += 4;

	return j;
	}

  private long readUnsignedInt() throws IOException
	{
	long j = dis.readUnsignedByte() << 24 | dis.readUnsignedByte() << 16 | dis.readUnsignedByte() << 8 | dis.readUnsignedByte();

	if (j > 4294967295L)
		System.err.println("warning: read unsigned integer larger than 31 bits: " + j);

	chunkInfo.bytesRemaining -= 4;
	pos += 4;

	return j;
	}

  private void skipBytes(int len) throws IOException
	{
	if (len > dis.available())
		throw new IOException("attempt to skip beyond end of input stream. available: " + dis.available() + " skip: " + len);

	dis.skipBytes(len);

	chunkInfo.bytesRemaining -= len;
	pos += len;
	}

  // wrapper for mark()

  private void mark(int readLimit)
	{
	dis.mark(readLimit);
	}

  // wrapper for reset(), that adjusts chunkInfo.bytesRemaining
		
  private void ungetByte() throws IOException
	{
	dis.reset();

	chunkInfo.bytesRemaining++;
	pos--;
	}

  private class ChunkInfo
	{
	int tag;
	int length;
	int bytesRemaining;
	}

  }
