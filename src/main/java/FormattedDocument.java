/*
 * A plain-text document that accepts an edit only when the text it would produce still parses with
 * the given Format; a rejected edit beeps, is logged to standard error and leaves the text
 * unchanged.
 */
import java.awt.Toolkit;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FormattedDocument extends PlainDocument
{
    private Format format;

    /**
     * The Format is kept as given and used for every later edit; a null format would throw
     * NullPointerException on the first insert.
     */
    public FormattedDocument(Format format)
    {
        this.format = format;
    }

    public Format getFormat()
    {
        return format;
    }

    public void insertString(int offs, String str, AttributeSet a)
        throws BadLocationException
    {
        // The candidate text is built by splicing str in at offs, e.g. "12" with "5" at offset 1
        // gives "152".
        String all = getText(0, getLength());
        String preInsert = all.substring(0, offs);
        String postInsert = all.substring(offs, all.length());
        String result = preInsert + str + postInsert;

        try
        {
            // The parsed value is discarded; the call only checks that the whole text parses.
            ParsePosition parsed = new ParsePosition(0);
            format.parseObject(result, parsed);
            // parseObject can stop early without error, so the whole text must be consumed: under
            // a number format "12a" stops at index 2 and is rejected.
            if (parsed.getIndex() != result.length())
                throw new ParseException(result, parsed.getIndex());
            super.insertString(offs, str, a);
        }
        catch (ParseException x)
        {
            Toolkit.getDefaultToolkit().beep();
            System.err.println("insertString: could not parse: " + result);
        }
    }

    public void remove(int offs, int len)
        throws BadLocationException
    {
        String all = getText(0, getLength());
        String preRemove = all.substring(0, offs);
        String postRemove = all.substring(offs + len, all.length());
        String result = preRemove + postRemove;

        try
        {
            // Unlike insertString, this uses the one-argument parseObject, which throws only when
            // nothing parses from the start, so trailing text that does not parse is accepted; an
            // empty result skips parsing entirely.
            if (result.length() != 0) // allow delete all
                format.parseObject(result);

            super.remove(offs, len);
        }
        catch (ParseException x)
        {
            Toolkit.getDefaultToolkit().beep();
            System.err.println("remove: could not parse: " + result);
        }
    }
}
