import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.File;

/**
 * Makes the MIDI File Dump messages that send a part of a file:
 * <pre>
 * header: F0 7E rr 07 01 ss type(4) length(4 x 7 bits, low first) name F7
 * data:   F0 7E rr 07 02 pp count-1 encoded... checksum F7
 * EOF:    F0 7E rr 7B pp F7
 * </pre>
 * rr is the receiver's ID and ss the sender's. Data are sent 7 bits a byte in groups of one byte
 * holding bit 7 of up to seven bytes (bit 6 for the first), then those bytes' low 7 bits. The
 * checksum is the XOR of the bytes from 7E through the last encoded byte. Packet numbers run
 * 0..127 and wrap.
 */
public class FileDumpPacketGenerator {
	private final byte[] payload;
	private final String fileType;
	private final String fileName;
	private final int rawPerPacket;
	private final byte senderID;
	private final byte receiverID;

	private MidiPacket current;
	private int position;		// payload bytes already put into packets
	private int packetNumber = -1;
	private boolean done;

	public FileDumpPacketGenerator(File file, String fileType, String fileName, int payloadOffset,
			int payloadLength, int maxPacket, byte senderID, byte receiverID) throws IOException {
		this.fileType = fileType;
		this.fileName = fileName;
		this.senderID = senderID;
		this.receiverID = receiverID;
		// maxPacket counts encoded bytes: each group of 8 carries 7 payload bytes.
		rawPerPacket = maxPacket / 8 * 7;
		payload = new byte[payloadLength];
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			in.seek(payloadOffset);
			in.readFully(payload);
		} finally {
			in.close();
		}
	}

	public void Header() {
		byte[] name = fileName.getBytes();
		byte[] m = new byte[15 + name.length];
		int i = 0;
		m[i++] = (byte) 0xF0;
		m[i++] = 0x7E;
		m[i++] = receiverID;
		m[i++] = 0x07;
		m[i++] = 0x01;
		m[i++] = senderID;
		for (int k = 0; k < 4; k++)
			m[i++] = (byte) (k < fileType.length() ? fileType.charAt(k) & 0x7F : ' ');
		for (int k = 0; k < 4; k++)
			m[i++] = (byte) ((payload.length >> (7 * k)) & 0x7F);
		for (int k = 0; k < name.length; k++)
			m[i++] = (byte) (name[k] & 0x7F);
		m[i++] = (byte) 0xF7;
		current = new MidiPacket(m, i);
		position = 0;
		packetNumber = -1;
		done = false;
	}

	public MidiPacket CurrentItem() {
		return current;
	}

	/** Makes the next data packet current, or sets done when the payload has all been sent. */
	public void Next() {
		if (position >= payload.length) {
			done = true;
			return;
		}
		packetNumber = (packetNumber + 1) & 0x7F;
		int count = Math.min(rawPerPacket, payload.length - position);
		int encodedLength = count + (count + 6) / 7;
		byte[] m = new byte[encodedLength + 9];
		int i = 0;
		m[i++] = (byte) 0xF0;
		m[i++] = 0x7E;
		m[i++] = receiverID;
		m[i++] = 0x07;
		m[i++] = 0x02;
		m[i++] = (byte) packetNumber;
		m[i++] = (byte) (encodedLength - 1);
		for (int g = 0; g < count; g += 7) {
			int n = Math.min(7, count - g);
			int high = i++;
			m[high] = 0;
			for (int k = 0; k < n; k++) {
				int b = payload[position + g + k] & 0xFF;
				if ((b & 0x80) != 0)
					m[high] |= (byte) (0x40 >> k);
				m[i++] = (byte) (b & 0x7F);
			}
		}
		int checksum = 0;
		for (int k = 1; k < i; k++)
			checksum ^= m[k];
		m[i++] = (byte) (checksum & 0x7F);
		m[i++] = (byte) 0xF7;
		current = new MidiPacket(m, i);
		position += count;
	}

	public boolean IsDone() {
		return done;
	}

	public void EOF() {
		byte[] m = { (byte) 0xF0, 0x7E, receiverID, 0x7B, (byte) Math.max(packetNumber, 0), (byte) 0xF7 };
		current = new MidiPacket(m);
	}

	public int getCurrentPacketNumber() {
		return packetNumber;
	}

	public int getPayloadSize() {
		return payload.length;
	}

	public int getBytesRemaining() {
		return payload.length - position;
	}

	public int getProgress() {
		return payload.length == 0 ? 100 : (int) ((long) position * 100 / payload.length);
	}
}
