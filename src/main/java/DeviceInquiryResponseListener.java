/**
 * Receives responses to device inquiries. All sysex packets that have a header
 * indicating that they are responses to the device inquiry request are stored
 * until they are cleared using the clearResponseList method.
 * <p>
 * Order of bytes in sysex device response is:<br>
 * <code>
 *AA BB CC DDDDDD DDDDDD FF FF FF FF F7<br>
 *where <br>
 *	AA is sysex start byte,<br>
 *	BB is manufacturer code<br>
 *	CC is channel and device id<br>
 *	DDDDDD is the device's ASCII family name<br>
 *	DDDDDD is the device's ASCII version<br>
 *	FFFFFFFF is the 8 byte flag<br>
 *	F7 is the sysex end byte (optional)<br>
 * </code>
 */
public class DeviceInquiryResponseListener extends DeviceInquiryPacketListener
{

	MidiDevInqResponseList cResponseList = new MidiDevInqResponseList();

	/**
	 * Byte 4 must be 0x02, in addition to the superclass's checks.
	 */
	protected boolean primaryPacketFilter (MidiSysexPacket packet)
	{
		// is a device inquiry response
		return super.primaryPacketFilter(packet) && packet.data()[4] == 0x02;
	}

	public synchronized void consumePacket (MidiSysexPacket packet)
	{

		DebugMonitor.msg(getClass().getName() + " consuming packet!");

		// copy into a new response so the original data won't be mangled
		MidiDevInqResponse response = new MidiDevInqResponse();
		// Packets that fail validation are dropped without notice.
		if (MidiDevInqResponse.isValid(packet.data()))
		{
			response.set(packet.data());
			cResponseList.add(response);
		}
	}

	/**
	 * Returns the live list, not a copy. Later additions and clearResponseList change what the
	 * caller holds, and the lock covers only this return.
	 */
	public synchronized MidiDevInqResponseList getResponseList ()
	{
		return cResponseList;
	}

	public synchronized int getResponseCount ()
	{
		return cResponseList.elementCount();
	}

	public synchronized void clearResponseList ()
	{
		cResponseList.clear();
	}

}
