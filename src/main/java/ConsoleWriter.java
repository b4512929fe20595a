/*
 * Pairs a print stream with the ConsoleOutput it writes into. The private constructor makes the
 * same object both the stream's sink and the field the getters return. Autoflush is on.
 */
import java.awt.Dimension;
import java.awt.TextArea;
import java.io.OutputStream;
import java.io.PrintStream;

/** A print stream that writes into its own ConsoleOutput text area. */
public class ConsoleWriter extends PrintStream {
	private final ConsoleOutput console;

	public ConsoleWriter() {
		this(new ConsoleOutput());
	}

	private ConsoleWriter(ConsoleOutput console) {
		super(console, true);
		this.console = console;
	}

	public ConsoleOutput getConsoleOutput() {
		return console;
	}

	public TextArea getTextArea() {
		return console.getTextArea();
	}

	public OutputStream getOutputStream() {
		return console;
	}

	public void setPreferredSize(Dimension size) {
		console.setPreferredSize(size);
	}
}
