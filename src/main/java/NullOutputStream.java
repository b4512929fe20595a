/*
 * An OutputStream that discards every byte written to it and reports only its name through
 * toString.
 */
import java.io.OutputStream;

/** Discards everything written to it. */
public class NullOutputStream extends OutputStream {
	private final String name;

	public NullOutputStream(String name) {
		this.name = name;
	}

	public void write(int b) {
	}

	public void write(byte[] data, int offset, int length) {
	}

	public String toString() {
		return "NullOutputStream " + name;
	}
}
