/**
 * Wraps the cData/cLength buffer from MidiPacket. Only the first cLength bytes of cData are the
 * message; cData may be longer.
 */
public class MidiSysexPacket extends MidiPacket implements Cloneable
{
	static final int	kBeginIndex          = 0,
						kIDIndex             = 1,
	 					kDeviceIDIndex       = 2,
	 					kSubID1Index         = 3,
	 					kSubID2Index         = 4,
	 					kFileDumpByteCountIndex = 6,
	 			        kFileDumpDataIndex   = 7;
	
	// packet type constants
	static final byte 	kInvalid = 0x14,
						kSysex = 0x13;

	/**
	 * Stays 0 until DeterminePacketNumberIndex sets it, and clone does not carry it over.
	 */
	int cPacketNumberIndex;

	public MidiSysexPacket()								{ cPacketNumberIndex = 0; }
	public MidiSysexPacket(byte[] inData)					{ super(inData, false); }
	public MidiSysexPacket(byte[] inData, int inLength)		{ super(inData, inLength, false); }
	public MidiSysexPacket(byte[] inData, boolean inTerminate) { super(inData, inTerminate); }
	public MidiSysexPacket(byte[]inData, int inLength, boolean inTerminate) { super(inData, inLength, inTerminate); }

	/** copy */
	public Object clone()
	{
		// The copy holds exactly cLength bytes, even when the source buffer is longer.
		byte[]	newData = new byte[cLength];
		
		for (int i = 0; i < cLength; i++)
			newData[i] = cData[i];									// copy data from old to new
		
		return new MidiSysexPacket(newData, cLength);
	}

	/**
	 *  This routine determines if the data holds a sysex message
	 *  that is complete.
	 */
	public boolean IsSysex()
	{
		// Requires cLength >= 1, otherwise cData[-1] throws. A one-byte packet is never sysex,
		// since one byte cannot be both F0 and F7.
		if (cData[kBeginIndex] == (byte)MidiSysexDefs.kSysexStart
			&& cData[cLength-1] == (byte)MidiSysexDefs.kEndSysex)
			return true;
		else
			return false;
	}

	/**
	 *  Determine if this sysex message is addressed to the Universal Non-Real Time
	 *  ID, and if so, if it is a complete sysex message.
	 */
	public boolean IsNonRealTimeSysex()
	{
		// If Non-Real Time; return whether the Sysex end byte was found.
		if (cData[kIDIndex] == (byte)MidiSysexDefs.kUnivNRTMfgID)
			return IsSysex();
		
		// If not Non-Real Time; return failure.
		return false;
	}

	/**
	 *  This Device Inquiry sysex returns an identity reply whose
	 *  contents depend upon the manufacturer.
	 *  If this sysex contains an ID reply, return the sysex string.
	 *  Otherwise return null.
	 */
	public String IsDeviceInquiryIDReply()
	{
		// The sub-ID bytes at indexes 3 and 4 are read before the length test, so cData needs at
		// least 5 bytes. Reply layout: mfg at 5, family at 6-7, member at 8-9, revision at 10-13,
		// F7 at 14.
		String sysexStr;
	
		// Check various fields to ensure that this is in fact a Device Inquiry ID reply.
		if (cData[kSubID1Index] == (byte)MidiSysexDefs.kDeviceInquiryByte &&
				cData[kSubID2Index] == (byte)MidiSysexDefs.kDeviceInquiryIDReplyByte &&
				cLength == MidiSysexDefs.kDeviceInquiryIDReplyLength && IsNonRealTimeSysex())
		{
			// Bytes are appended as signed decimal numbers, and the four revision bytes are joined
			// with no separator, so 1,2,0,0 prints "1200".
			sysexStr =
				new StringBuffer().append("dev ").append(cData[kDeviceIDIndex])
						   .append(" mfg ").append(cData[kSubID1Index+2])
						   .append(" fam ").append(cData[kSubID1Index+3]).append(" ")
						   .append(cData[kSubID1Index+4])
						   .append(" member ").append(cData[kSubID1Index+5]).append(" ")
						   .append(cData[kSubID1Index+6])
						   .append(" SW rev ").append(cData[kSubID1Index+7])
						   .append(cData[kSubID1Index+8])
						   .append(cData[kSubID1Index+9])
						   .append(cData[kSubID1Index+10])
						   .append("\n")
						   .toString();
		}
		else
			sysexStr = null;
		
		return sysexStr;
	}

    /**
     *  Determine if this sysex message is a file dump request message.
     */
    public boolean IsFileDumpRequest()
    {
    	if (cData[kSubID1Index] == MidiSysexDefs.kFileDumpByte &&
				cData[kSubID2Index] == MidiSysexDefs.kFileDumpRequestByte &&
				cLength >= MidiSysexDefs.kFileDumpRequestLength &&
				IsNonRealTimeSysex())
    		return true;
    	else
    		return false;
    }

    /**
     *  Determine if this sysex message is a file dump handshake message.
     */
    public boolean IsHandshake()
    {
    	// Unlike the other tests, this checks only the length and the sub-ID1 byte. It does not
    	// check the start, end or universal ID bytes.
    	if (cLength == MidiSysexDefs.kHandshakeLength &&
    			(cData[kSubID1Index] == MidiSysexDefs.kHandshakeAckByte ||
		 			 cData[kSubID1Index] == MidiSysexDefs.kHandshakeNakByte ||
		 			 cData[kSubID1Index] == MidiSysexDefs.kHandshakeCancelByte ||
					 cData[kSubID1Index] == MidiSysexDefs.kHandshakeWaitByte ||
					 cData[kSubID1Index] == MidiSysexDefs.kHandshakeEofByte))
			return true;
    	else
	    	return false;
    }
    
    public void DeterminePacketNumber () {}

	/**
	 *  Determine type of packet and set it into the cType data member.
	 */
	public void DetermineType() 
	{
		// Only the first cLength bytes are the message; bytes past it do not decide the type.
		if (cLength == 0)
			cType = kInvalid;
		else
			if (cData[0] == (byte)MidiSysexDefs.kSysexStart &&
					cData[cLength-1] == (byte)MidiSysexDefs.kEndSysex)
				cType = kSysex;
			else
				cType = kInvalid;
	}

	/**
	 *  The packet number index varies depending upon the sysex command,
	 *  so we must set that up.
	 */
	public void DeterminePacketNumberIndex()
	{
		// Commands not listed, and file dump messages other than data packets, leave
		// cPacketNumberIndex at its previous value. Handshakes use index 4; data packets use 7 - 2
		// = 5.
		switch (cData[kSubID1Index])
			{
			case MidiSysexDefs.kHandshakeAckByte:
			case MidiSysexDefs.kHandshakeNakByte:
			case MidiSysexDefs.kHandshakeCancelByte:
			case MidiSysexDefs.kHandshakeWaitByte:
			case MidiSysexDefs.kHandshakeEofByte:
				cPacketNumberIndex = kSubID2Index;
				break;
			
			case MidiSysexDefs.kFileDumpByte:
				if (cData[kSubID2Index] == MidiSysexDefs.kFileDumpDataPacketByte)
					cPacketNumberIndex = kFileDumpDataIndex - 2;
				break;
			}
	}
}
