import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the fields of a SysEx message. Multi-byte values are sent 7 bits a byte, least
 * significant byte first: a short is 2 bytes (14 bits, two's complement when signed) and an int is
 * 4 bytes (28 bits).
 */
public class MidiReader {
	private final InputStream in;

	public MidiReader(InputStream in) {
		this.in = in;
	}

	public MidiReader(byte[] data, int offset, int length) {
		this(new ByteArrayInputStream(data, offset, length));
	}

	/** @return the next byte, 0..255, or -1 at the end */
	public int readUnsignedByte() throws IOException {
		return in.read();
	}

	private int readDataByte() throws IOException {
		int b = in.read();
		if (b == -1)
			throw new EOFException();
		return b & 0x7F;
	}

	public int readUnsignedShort() throws IOException {
		int lo = readDataByte();
		return lo | (readDataByte() << 7);
	}

	public short readShort() throws IOException {
		int value = readUnsignedShort();
		if ((value & 0x2000) != 0)
			value -= 0x4000;
		return (short) value;
	}

	public long readUnsignedInt() throws IOException {
		long value = 0;
		for (int i = 0; i < 4; i++)
			value |= ((long) readDataByte()) << (7 * i);
		return value;
	}

	/** Reads characters up to the end of the message (F7, which is consumed) or of the data. */
	public String readString() throws IOException {
		StringBuffer sb = new StringBuffer();
		int b;
		while ((b = in.read()) != -1 && b != 0xF7)
			sb.append((char) b);
		return sb.toString();
	}

	public String readString(int length) throws IOException {
		StringBuffer sb = new StringBuffer(length);
		for (int i = 0; i < length; i++) {
			int b = in.read();
			if (b == -1)
				throw new EOFException();
			sb.append((char) b);
		}
		return sb.toString();
	}

	public void readBytes(byte[] dest, int length) throws IOException {
		for (int i = 0; i < length; i++) {
			int b = in.read();
			if (b == -1)
				throw new EOFException();
			dest[i] = (byte) b;
		}
	}

	public long skip(long n) throws IOException {
		return in.skip(n);
	}

	public int available() throws IOException {
		return in.available();
	}
}
