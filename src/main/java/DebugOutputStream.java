import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Logs raw MIDI traffic to the named file; with no name (or a file that cannot be opened) it
 * discards everything.
 */
public class DebugOutputStream extends OutputStream {
	private OutputStream out;

	public DebugOutputStream(String fileName) {
		if (fileName == null)
			return;
		try {
			out = new FileOutputStream(fileName);
		} catch (IOException e) {
			System.err.println("DebugOutputStream: unable to open " + fileName + ": " + e);
		}
	}

	public void write(int b) {
		write(new byte[] { (byte) b }, 0, 1);
	}

	public synchronized void write(byte[] data, int offset, int length) {
		if (out == null)
			return;
		try {
			out.write(data, offset, length);
			out.flush();
		} catch (IOException e) {
			System.err.println("DebugOutputStream: " + e);
			out = null;
		}
	}

	public synchronized void close() {
		if (out == null)
			return;
		try {
			out.close();
		} catch (IOException e) {
			System.err.println("DebugOutputStream: " + e);
		}
		out = null;
	}
}
