import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The header of a downloadable OS image (.dli). The layout is this program's own, 48 bytes,
 * numbers big-endian:
 * <pre>
 *  0  4  magic "DLIH"
 *  4  4  imageType, ASCII (the file type of the dump, e.g. "OS  ")
 *  8 16  imageName, ASCII, NUL padded
 * 24 16  imageTarget, ASCII, NUL padded
 * 40  4  startOffset of the image in the file
 * 44  4  imageLength of the image
 * </pre>
 * The image is the bytes [startOffset, startOffset + imageLength) of the file.
 */
public class EmuFileHeader {
	static final String kMagic = "DLIH";
	static final int kHeaderSize = 48;

	String magic;
	String imageType;
	String imageName;
	String imageTarget;
	int startOffset;
	int imageLength;
	long fileLength;

	/**
	 * Reads the header of the file. With validate false only the fields are read; with true a
	 * file too short to hold a header is an IOException.
	 */
	public static EmuFileHeader getHeader(File file, boolean validate) throws IOException {
		EmuFileHeader h = new EmuFileHeader();
		h.fileLength = file.length();
		if (validate && h.fileLength < kHeaderSize)
			throw new IOException("file too short for a header: " + file);
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			h.magic = readString(in, 4);
			h.imageType = readString(in, 4);
			h.imageName = readString(in, 16);
			h.imageTarget = readString(in, 16);
			h.startOffset = in.readInt();
			h.imageLength = in.readInt();
		} finally {
			in.close();
		}
		return h;
	}

	private static String readString(DataInputStream in, int length) throws IOException {
		byte[] b = new byte[length];
		in.readFully(b);
		int end = 0;
		while (end < length && b[end] != 0)
			end++;
		return new String(b, 0, end, "ISO-8859-1");
	}

	public boolean isMagic() {
		return kMagic.equals(magic);
	}

	/** The image lies inside the file after the header, and the strings are printable. */
	public boolean isValid() {
		return startOffset >= kHeaderSize && imageLength > 0
				&& (long) startOffset + imageLength <= fileLength
				&& isPrintable(imageType) && imageType.length() == 4
				&& isPrintable(imageName) && isPrintable(imageTarget);
	}

	private static boolean isPrintable(String s) {
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) < 0x20 || s.charAt(i) > 0x7E)
				return false;
		return true;
	}

	public String paramString() {
		return "magic: " + magic + " type: \"" + imageType + "\" name: \"" + imageName + "\" target: \""
				+ imageTarget + "\" offset: " + startOffset + " length: " + imageLength;
	}
}
