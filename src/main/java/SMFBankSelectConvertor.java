/*
 * A chosen MIDI file is converted by streaming it through an SMF filter whose callback writer gets
 * the given msb and lsb values. pickAndConvert() asks for a file, converts it with msb 7 and lsb
 * 14, and prints any IOException.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SMFBankSelectConvertor handles conversion of Program Change files
 */
public class SMFBankSelectConvertor extends SMFFilter {

    public SMFBankSelectConvertor(InputStream is,  // source,
                                    OutputStream os,  // dest
                                    int msb,
                                    int lsb) {
        super(is, new SMFFilterCallback(
            new SMFProgChangeConvertorWriter(os, msb, lsb)));

    }

    public static void pickAndConvert() {
	File f = FileUtils.pickFile(null, "Select a file to convert:",
				    ".mid,.midi,.smf,Midi");
	// A null result means no file was picked, so nothing is opened.
	if (f == null)
		return;
	FileInputStream is = null;
	FileOutputStream os = null;
	try {
	    is = new FileInputStream(f);
	    // The name is relative, so the output goes to the working directory, not the source file's
	    // folder.
	    os = new FileOutputStream("out."+f.getName());
	    SMFBankSelectConvertor bc = new SMFBankSelectConvertor(is, os,
		7,
		14);

	    bc.process();
	} catch(IOException ioe) {
	    System.err.println(ioe);
	}
	// The streams are closed here, after either success or an IOException.
	try {
	    if (is != null)
		is.close();
	    if (os != null)
		os.close();
	} catch(IOException ioe) {
	    System.err.println(ioe);
	}
    }
}
