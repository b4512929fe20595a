import java.awt.Rectangle;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.StringTokenizer;

/*===========================================================================*/
/**
 *  This is a utility class containing static methods related to
 *  character and string manipulation.
 */
/*===========================================================================*/

class StringUtils {

  /**
   * Make the constructor private so this class can't be instantiated.
   */
  private StringUtils() {}


  /**
   * Scans a string for all digits only.
   *
   * @return s   		 A new string containing all the digits found in 's'.
   */
  public static String digitsOnly(String s) {
    // Character.isDigit also accepts non-ASCII Unicode digits. Empty input gives an empty string.
    StringBuffer sb = new StringBuffer();
    StringCharacterIterator iterator = new StringCharacterIterator(s);
    for(char c = iterator.first(); c != CharacterIterator.DONE; c = iterator.next()) {
      if (Character.isDigit(c)) sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Scans a string for the 'replaced' chars and replaces each occurence with the
   * specified 'replacement' char.
   *
   * @param s  			the string to scan.
   * @param replaced  	a string of chars to look for.
   * @param replacement	the char used to replace all occurrences of 'replaced'
   *
   * @return s   		 A new string with all occurrences of 'replaced' replaced.
   */
  public static String replaceChars(String s, String replaced, char replacement) {
    StringBuffer sb = new StringBuffer();

    StringCharacterIterator iterator = new StringCharacterIterator(s);
    for(char c = iterator.first(); c != CharacterIterator.DONE; c = iterator.next()) {
      // Each char of 'replaced' is a separate match, e.g. replaceChars("a-b_c", "-_", ' ') gives
      // "a b c". An empty 'replaced' returns a copy.
      if (replaced.indexOf(c) >= 0)
        sb.append(replacement);
      else
	sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Trims trailing whitespace, control and non-ASCII characters from the
   * end of the specified string and returns the trimmed string.
   *
   * @param s  			the string to trim.
   *
   * @return s   		 A new string with the end trimmed.
   */
  public static String trimEnd(String s) {
    StringBuffer sb = new StringBuffer(s);
    for (;;) {
      int len = sb.length();
      if (len > 0) {
	char c = sb.charAt(len - 1);
        // Stops at the first printable ASCII char from '!' to '~'. Trailing spaces, control chars
        // and chars 127 and up are dropped, e.g. "ab \t" becomes "ab". Inner characters are
        // untouched.
        if ( (c > ' ') && (c < 127 ) ) break;
	sb.setLength(len - 1);
      } else {
        break;
      }
    }
    return sb.toString();
  }

  /**
   * Trims leading zeroes from a string.
   * 
   * @param s  			the string to trim leading zeroes from.
   *
   * @return s   		 A new string with leading zeroes trimmed off.
   * [[ Note: if a string of all zeroes is encountered, a single "0" character
   *    string is returned ]]
   */
  public static String trimLeadingZeroes(String s) {
    StringBuffer sb = new StringBuffer();
    StringCharacterIterator iterator = new StringCharacterIterator(s);
    // Leaves the iterator on the first non-zero char, or on DONE, where the next loop resumes.
    for(char c = iterator.first(); c != CharacterIterator.DONE; ) {
      if (c != '0') break;
      else c = iterator.next();
    }
    for(char c = iterator.current(); c != CharacterIterator.DONE; c = iterator.next()) {
      sb.append(c);
    }
    String x = sb.toString();
    // All zeroes and also empty input give "0". For example, "0070" gives "70" and "0.5" gives
    // ".5".
    if (x.length() == 0) x = "0";
    return x;
  }

  /**
   * Converts a 32-bit int containing a 4CC into a
   * String containing the corresponding four characters,
   * one per byte, from the MSB down to the LSB.
   * 
   * @param x  An int containing the 4 bytes to be
   *           converted to a string.
   *
   * @return s   		 A new string with the 4 bytes
   *                             of 'x' converted to a string;
   *                             1 byte per character.
   */
  public static String intTo4CCString(int x) {
    StringBuffer sb = new StringBuffer();
    // Unsigned shifts take the bytes high to low, e.g. 0x41424344 gives "ABCD". Each byte becomes
    // one char in 0..255.
    sb.append( (char) ((x >>> 0x18) & 0xff) );
    sb.append( (char) ((x >>> 0x10) & 0xff) );
    sb.append( (char) ((x >>> 0x08) & 0xff) );
    sb.append( (char) (x&0xff) );
	return sb.toString();
  }


  // Reads strings containg Rectangles and returns them as Rectangles 
  public static Rectangle stringToRectangle(String rec) {
    Rectangle r = new Rectangle(0, 0, 0, 0);
	// Any of comma, semicolon, colon, tab or space separates fields, so "1,2,3,4" and "1 2 3 4"
	// both parse. A minus sign is kept. Tokens after the fourth are ignored.
	StringTokenizer st = new StringTokenizer(rec, ",;:\t ");
	try {
      r.x      = Integer.parseInt(st.nextToken());
      r.y      = Integer.parseInt(st.nextToken());
      r.width  = Integer.parseInt(st.nextToken());
      r.height = Integer.parseInt(st.nextToken());
	} catch (NumberFormatException | java.util.NoSuchElementException e) {
      // On a non-numeric or missing token, the fields already parsed stay set and the rest remain
      // 0.
      System.err.println("error parsing Rectangle as String: " + rec);
	}
	return r;
  }


  // turns a Rectangles into a string 
  public static String rectangleToString(Rectangle r) {
    // Writes "x,y,width,height", a form stringToRectangle reads back.
    StringBuffer sb = new StringBuffer();
    sb.append(r.x);
    sb.append(",");
    sb.append(r.y);
    sb.append(",");
    sb.append(r.width);
    sb.append(",");
    sb.append(r.height);
	return sb.toString();
  }



  public static int NEWversionAsBCD(String version) {
    StringTokenizer st = new StringTokenizer(version, ".");

	// convert version string into tokens & add them to an array
	int i = 0;
	int count = st.countTokens();
	String ver[] = new String[count];
	while (st.hasMoreElements()) {
	  ver[i] = st.nextToken();
	  i++;
	}
	
	for (int j=0; j<count; j++) {
      String _s = ver[j];
      System.out.println(_s + ".");
      System.out.println(_s.hashCode());
	}
    return 0;
  }



}
