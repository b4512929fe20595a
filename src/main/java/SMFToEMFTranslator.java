import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a Standard MIDI File into the file that is sent to the module: the file is read, so an
 * invalid one fails, and its events are written out again unchanged.
 */
public class SMFToEMFTranslator extends SMFFilter {
	public SMFToEMFTranslator(InputStream in, OutputStream out) {
		super(in, new SMFFilterCallback(new SMFProgChangeConvertorWriter(out, -1, -1)));
	}
}
