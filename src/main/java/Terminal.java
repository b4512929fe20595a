import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.StringTokenizer;

/**
 * A console with its command line on: each line typed is read as hex bytes (for example
 * "90 3C 64") and written to the MIDI output, and echoed in the window.
 */
public class Terminal extends ConsoleWindow implements Runnable {
	private final PrintStream out;

	public Terminal() {
		super("Terminal");
		setName("terminal");
		out = getOutputPrintStream();
		setInputEnabled(true);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				dispose();
			}
		});
		Thread reader = new Thread(this, "Terminal");
		reader.setDaemon(true);
		reader.start();
	}

	/** Closes only this window's streams: System.out and System.err stay with the console. */
	public void restoreDefaultStreams() {
		out.close();
		try {
			getInputStream().close();
		} catch (IOException e) {
		}
	}

	public void run() {
		BufferedReader in = new BufferedReader(new InputStreamReader(getInputStream()));
		try {
			String line;
			while ((line = in.readLine()) != null)
				send(line);
		} catch (IOException e) {
			out.println("Terminal: " + e);
		}
	}

	private void send(String line) {
		StringTokenizer st = new StringTokenizer(line);
		byte[] data = new byte[st.countTokens()];
		try {
			for (int i = 0; i < data.length; i++)
				data[i] = (byte) Integer.parseInt(st.nextToken(), 16);
		} catch (NumberFormatException e) {
			out.println("not hex bytes: " + line);
			return;
		}
		if (data.length == 0)
			return;
		out.println("> " + line);
		MidiSystem.getMidiOut().write(data);
	}
}
