import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a Standard MIDI File and hands every event to a callback. */
public class SMFFilter {
	private final InputStream in;
	private final SMFParserCallback callback;

	public SMFFilter(InputStream in, SMFParserCallback callback) {
		this.in = in;
		this.callback = callback;
	}

	public void process() throws IOException {
		new SMFParser(new BufferedInputStream(in), callback).parse();
	}
}
