/*
 * Buffers text appended by the command line and serves it to readers as a byte stream, giving only
 * the low eight bits of each char. append and close both call notifyAll, which wakes any reader
 * blocked in read. Once closed, readers still drain the text that is already pending and then get
 * -1, the end of stream.
 */
import java.io.IOException;
import java.io.InputStream;

/** The console's input: lines typed into the command line, read as a stream. */
public class ConsoleInput extends InputStream {
	private final StringBuffer pending = new StringBuffer();
	private boolean closed;

	/** Appends text for readers; called by the command line. */
	public synchronized void append(String text) {
		pending.append(text);
		notifyAll();
	}

	public synchronized int read() throws IOException {
		// Loops rather than waiting once, because notifyAll wakes every reader and another one may
		// take the text first.
		while (pending.length() == 0 && !closed) {
			try {
				wait();
			} catch (InterruptedException e) {
				throw new java.io.InterruptedIOException();
			}
		}
		if (pending.length() == 0)
			return -1;
		char c = pending.charAt(0);
		pending.deleteCharAt(0);
		return c & 0xFF;
	}

	public synchronized int read(byte[] buf, int offset, int length) throws IOException {
		if (length == 0)
			return 0;
		int c = read();
		if (c == -1)
			return -1;
		buf[offset] = (byte) c;
		int n = 1;
		// Blocks only for the first byte, then copies whatever is already pending without waiting
		// for more.
		while (n < length && pending.length() > 0) {
			buf[offset + n++] = (byte) pending.charAt(0);
			pending.deleteCharAt(0);
		}
		return n;
	}

	public synchronized int available() {
		return pending.length();
	}

	public synchronized void close() {
		closed = true;
		notifyAll();
	}
}
