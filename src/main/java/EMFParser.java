import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * a MIDI File parser that reads in EMF files.
 *
 */
public class EMFParser {
    SMFParser parser;
    private SMFTimeInfo time = new SMFTimeInfo();
    /**
     * Starts at -1 so that the first track start makes it 0.
     */
    int trackNum = -1;
    Vector events = new Vector(128);

    public EMFParser(File file) throws IOException {
	parser = new SMFParser(file, new SMFParserCallbackAdapter() {
	    public void handleHeader(int format, int ntracks, int division) {
		time.setDivisions(division);
	    }
	    public void handleIncTicks(int inc) {time.incTicks(inc);}
	    // The clock restarts per track, so event times count from the start of their own track,
	    // not of the file.
	    public void handleTrackStart(int trackNum) {
		// reset time w/each track
		time.resetTime();
		EMFParser.this.trackNum++;
	    }
	    public void handleSetTempo(int tempo) {time.setTempo(tempo);}
	    public void handleTextEvent(String text) {
		if (text.startsWith("Pattern Change:")) {
		    // Each nextToken call below passes its own delimiters, which replace the previous set.
		    // A missing field throws NoSuchElementException, and a non-numeric patch or bank
		    // throws NumberFormatException.
		    StringTokenizer tok = new StringTokenizer(text);
		    // "Pattern Change"
		    tok.nextToken(":");
		    // patch
		    int patch = Integer.parseInt(tok.nextToken(": '"));
		    // bank
		    int bank = Integer.parseInt(tok.nextToken("' "));
		    // patch name
		    String name = tok.nextToken("\n").trim();
		    // "Mutes"
		    String throwAway = tok.nextToken("\n:");
		    // A text without a Mutes field adds no event.
		    if (!throwAway.equalsIgnoreCase("mutes")) return;
		    String mutes = tok.nextToken(": ").trim();
		    // create "EMFPatternChangeEvent" object
		    EMFPatternChangeEvent evt =
			new EMFPatternChangeEvent(time.getMsTime(), 
			    bank, patch, name, mutes);
		    // store
		    events.addElement(evt);
		    // debug
		    System.out.println("added: " + evt.toString());
		}
	    }
	});
    }

    /**
     * parse the EMF file's events into usable info objects,
     * adding information to our event vector
     */
    public void parse() throws IOException {
	parser.parse();
    }
}
