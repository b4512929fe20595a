/*
 * Collects parsed SMF events in arrival order with header fields, and prints each one's parameter
 * string.
 */
import java.util.Vector;

/**
 * abstraction for SMF container
 */
class SMFContainer {
    Vector events = new Vector(1024*8);
    int type, ppq, numTracks;

    public void add(SMFEvent ev) {
	events.addElement(ev);
    }

    public void dump() {
	for (int i = 0; i < events.size(); i++) {
	    System.out.println(((SMFEvent)events.elementAt(i)).paramString());
	}
    }
}
