/*
 * An SMF is read from a file or byte stream by passing it to SMFParser with a viewer callback,
 * which collects the events. File input is wrapped in a 32000-byte buffer. Call parse() before
 * getData(); otherwise the container is still empty.
 */
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * simple event reader which only registers Note On/Off events
 */
public class SMFEventReader {
    private SMFParser parser;
    private SMFEventViewerParserCallback callback;

    public SMFEventReader(File file) throws IOException {
	this(new BufferedInputStream(new FileInputStream(file),32000));
    }

    public SMFEventReader(File file, SMFEventViewerParserCallback callback)
	throws IOException {
	this(new BufferedInputStream(new FileInputStream(file),32000),
	    callback);
    }

    public SMFEventReader(ByteArrayInputStream is) {
	this(new BufferedInputStream(is));
    }

    public SMFEventReader(ByteArrayInputStream is,
			    SMFEventViewerParserCallback callback) {
	this(new BufferedInputStream(is), callback);
    }

    /**
     * With no callback given, a fresh one is made, and its container is what getData() returns.
     */
    public SMFEventReader(BufferedInputStream is) {
	callback = new SMFEventViewerParserCallback();
	parser = new SMFParser(is, callback);
    }

    public SMFEventReader(BufferedInputStream is,
	SMFEventViewerParserCallback callback) {
	// getData() returns this callback's smf field, so the caller and the reader share one
	// container.
	this.callback = callback;
	parser = new SMFParser(is, callback);
    }

    public void parse() throws IOException {
	parser.parse();
    }
  
    public SMFContainer getData() {
	return callback.smf;
    }
}
