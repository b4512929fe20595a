import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

/**
 * An EMF pattern change event
 *
 */
class EMFPatternChangeEvent extends EMFEvent {
    int bank;
    int item;
    String name;
    // this array holds 16 elements, one for each track, of if the track
    // is muted or not during playback of this pattern.
    boolean[] mutes;

    public EMFPatternChangeEvent(double time, int bank, int item, 
				String name, boolean[] mutes) {
	this.time = time;
	this.bank = bank;
	this.item = item;
	this.name = name;
	this.mutes = mutes;
    }

    public EMFPatternChangeEvent(double time, int bank, int item, 
				String name, String mutes) {
	this.time = time;
	this.bank = bank;
	this.item = item;
	this.name = name;
	// The string form is turned into one flag per track here.
	this.mutes = toMuteArray(mutes);
    }

    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("Pattern Change: ");
	sb.append("time: ");
	sb.append(SMFTimeInfo.makeSMPTETimeString(time));
	sb.append(" ");
	// Printed as item'bank, the same order in which the parser reads patch and bank.
	sb.append(item).append("'").append(bank);
	sb.append(" \"").append(name).append("\"");
	sb.append(" Mutes: ").append(toMuteString(mutes));
	return sb.toString();
    }

    // character mapping for mute strings
    static boolean[] toMuteArray(String str) {
	// Surrounding whitespace is dropped before characters are mapped to tracks by position.
	str = str.trim();
	boolean[] grid = new boolean[16];
	StringCharacterIterator sci = new StringCharacterIterator(str);
	int count = 0;
	char c = sci.first();
	while (count < 16 && c != CharacterIterator.DONE) {
	    // just m/M mutes, all else unmuted
	    if (c == 'm' || c == 'M') grid[count] = true;
	    else grid[count] = false;
	    c = sci.next();
	    ++count;
	}
	if (count != 16) System.err.println("only " + count + 
			"elements in mutes string");
	return grid;
    }

    // character mapping for mute strings
    static String toMuteString(boolean[] grid) {
	StringBuffer sb = new StringBuffer(16);
	// Reads exactly 16 entries, so a shorter array throws ArrayIndexOutOfBoundsException. M marks
	// a muted track and P any other.
	for (int i = 0; i < 16; i++) sb.append(grid[i] ? "M" : "P");
	return sb.toString();
    }
}
