/*
 * A base transport whose methods do nothing: lifecycle and open/close return normally, queries
 * report no devices, a device ID of -1 and null lists, and read/write move zero bytes.
 */
import java.io.IOException;

/**
 *	Handles transport of data to/from other devices.
 */
class MidiTransport
{

	public void construct() throws MidiException						{}
	public void destruct() throws MidiException							{}
	public void open(int timeout) throws MidiException					{}
	public void close(int timeout) throws MidiException					{}
	public int getPortType()											{return 0;}
	public int getDeviceID()											{return -1;}
	public int getDeviceCount()											{return 0;}
	public MidiDeviceInfo[] getDeviceInfo()								{return null;}
	public int[] getDeviceIDList()										{return null;}
	public int getBytesAvailable()										{return 0;}
	/**
	 * Returns 0 without touching data.
	 */
	public int read(byte[] data, int timeout) throws IOException		{return 0;}
	public int write(byte[] data) throws IOException					{return 0;}
	
}
