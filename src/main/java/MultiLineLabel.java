/*
 * A lightweight AWT component that word-wraps its text into lines no wider than currWidth and
 * draws them left, centered or right aligned. Setters mark the cached layout invalid.
 * getPreferredSize() and paint() then call recalcLines(), which rebuilds lines, the per-line x
 * offsets and the height, then marks the layout valid. The height is lineHeight times the line
 * count unless setHeight gave a nonzero height.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

//------------------------------------------------------------------------------------------------
// MultiLineLabel

class MultiLineLabel extends Component
{

	// state
	private String			text;		// NOT editable string data
	/**
	 * Must be LEFT, CENTER or RIGHT, or recalcLines throws IllegalArgumentException.
	 */
	private int 			alignment;
	/**
	 * Any nonzero value draws a rectangle around the component.
	 */
	private int				borderStyle;

	// temporary variables for performance
	private Vector			lines					= new Vector();
	/**
	 * The x offset of each line, kept parallel to lines and rebuilt on every layout.
	 */
	private int[]			lineLefts				= null;

	// cached values
	private boolean			valid;
	private int				numLines;
	/**
	 * Zero means the height follows the line count; any other value fixes the height.
	 */
	private int				inHeight;
	private int				inWidth;
	/**
	 * The wrap width, 300 unless setWidth changes it.
	 */
	private int				currWidth;
	private int				currHeight;
	private int				maxAscent;
	private int				lineHeight;
	private int				spaceWidth;

	// constant values
	public static final int	LEFT					= 0;
	public static final int	CENTER					= 1;
	public static final int	RIGHT					= 2;

	//-----------------------------------------------------------------------------------------
	// MultiLineLabel: constructor

	public MultiLineLabel()
	{
		this("", LEFT, 0);
	}

	public MultiLineLabel(String text)
	{
		this(text, LEFT, 0);
	}

	public MultiLineLabel(String text, int alignment)
	{
		this(text, alignment, 0);
	}

	public MultiLineLabel(String text, int alignment, int borderStyle)
	{
		this.text = text;
		this.alignment = alignment;
		this.borderStyle = borderStyle;

		this.currWidth = 300;								// default
		valid = false;
	}

	//-----------------------------------------------------------------------------------------
	// MultiLineLabel: accessing data

	public void setText(String text)						{this.text = text; valid = false; repaint();}
	public String getText()									{return text;}

	public void setAlignment(int alignment)					{this.alignment = alignment; valid = false; repaint();}
	public int getAlignment()								{return alignment;}

	public void setWidth(int width)
	{
		this.currWidth = width;
		valid = false;
		// The height used here comes from the last layout; the new height takes effect at the next
		// recalcLines.
		super.setSize(currWidth, currHeight);
		invalidate();
	}

	public void setHeight(int height)
	{
		this.inHeight = height;
		valid = false;
		// inHeight is applied only at the next recalcLines, so this resize still uses the previous
		// currHeight.
		super.setSize(currWidth, currHeight);
		invalidate();
	}

	//-----------------------------------------------------------------------------------------
	// MultiLineLabel: graphics

	public Dimension getPreferredSize()
	{
		if (!valid)
			recalcLines();
		return new Dimension(currWidth, currHeight);
	}

	public void paint(Graphics g)
	{
		if (g == null)
			return;

		// The area is cleared only after a new layout, because the old lines may sit in different
		// places.
		if (!valid)
		{
			recalcLines();
			// The label's own Graphics starts at its top left corner.
			g.clearRect(0, 0, currWidth, currHeight);
		}

		if (borderStyle != 0)
			new DrawnRectangle(this, 0, 0, currWidth-1, currHeight-1).paint();

		// The first baseline is at maxAscent so the top line starts at y = 0; each later line is
		// lineHeight lower.
		int y = maxAscent;
		String line;
		for (int i = 0; i < numLines; i++)
		{
			line = (String)lines.elementAt(i);
			g.drawString(line, lineLefts[i], y);
			y += lineHeight;
		}
	}

	private void recalcLines()
	{
		String whitespace = " \t\n\r";
		StringTokenizer tok = new StringTokenizer(text, whitespace, true);

		lines.removeAllElements();
		numLines = 0;
		// With no tokens the method returns before setting valid, so callers lay out again on
		// every call and currHeight keeps its old value.
		if (!tok.hasMoreTokens())
			return;

		FontMetrics fm = getFontMetrics(getFont());
		lineHeight = fm.getHeight();
		spaceWidth = fm.stringWidth(" ");
		maxAscent = fm.getMaxAscent();

		lines.addElement("");
		numLines++;

		String token;
		int lineWidth = 0;
		String oldLine;
		String newLine;

		while (tok.hasMoreTokens())
		{
			token = tok.nextToken();

			// may get extraneous whitespace tokens
			if (token.length() == 1 && whitespace.indexOf(token) >= 0)
			{
				if (token.equals("\n"))
				{
					lines.addElement("");
					numLines++;
					lineWidth = 0;
				}
				continue;
			}

			int tokWidth = fm.stringWidth(token);
			if (lineWidth > 0)										// need to add a space width first
				tokWidth = tokWidth + spaceWidth;

			if (lineWidth + tokWidth > currWidth)					// out of room in current line
			{
				lines.addElement(token);
				numLines++;
				lineWidth = fm.stringWidth(token);
			}
			else
			{
				oldLine = (String)lines.elementAt(numLines - 1);
				if (lineWidth > 0)
					oldLine += " ";									// add space only for subsequent tokens
				newLine = oldLine + token;
				lines.setElementAt(newLine, numLines - 1);
				// The width is re-measured from the joined string rather than summed from token
				// widths.
				lineWidth = fm.stringWidth(newLine);
			}
		}

		if (inHeight == 0)								// use dynamic height
			currHeight = lineHeight * numLines;
		else											// use explicit height
			currHeight = inHeight;

		lineLefts = new int[numLines];
		for (int i = 0; i < numLines; i++)				// for optimized iteration in paint()
		{
			String line = (String) lines.elementAt(i);
			switch (alignment)
			{
				case LEFT :
					lineLefts[i] = 0;
					break;

				case CENTER :
					// Example: with width 300 and a 100-pixel line, the offset is 100. A line
					// wider than currWidth gives a negative offset here and under RIGHT.
					lineLefts[i] = (currWidth - fm.stringWidth(line)) / 2;
					break;

				case RIGHT :
					lineLefts[i] = currWidth - fm.stringWidth(line);
					break;

				default :
					throw new IllegalArgumentException("illegal value for alignment");
			}
		}

		valid = true;
	}

}
