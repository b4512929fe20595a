import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;

/** Classic Mac OS drag and drop helpers. */
public class MacDragAndDropUtils {
	// HFS flavor: file type (4), creator (4), Finder flags (2), then an FSSpec: volume (2),
	// parent directory (4) and the file name as a Pascal string.
	private static final int kNameOffset = 16;

	/** The file named in an HFS flavor; only its name can be had without the Mac file system. */
	public static File hfsToFile(byte[] hfs) {
		if (hfs == null || hfs.length <= kNameOffset)
			return null;
		int length = Math.min(hfs[kNameOffset] & 0xFF, hfs.length - kNameOffset - 1);
		return new File(new String(hfs, kNameOffset + 1, length));
	}

	public static void dump(Transferable t) {
		DataFlavor[] flavors = t.getTransferDataFlavors();
		for (int i = 0; i < flavors.length; i++)
			System.out.println("flavor " + i + ": " + flavors[i]);
	}
}
