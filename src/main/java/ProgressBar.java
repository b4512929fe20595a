/*
 * Draws a fixed-size horizontal or vertical progress bar as an AWT component whose value is kept
 * inside a min..max range. The setters clamp current and push the other bound, so min <= current
 * <= max holds after each call, and setValue asks for a repaint. paint derives the filled share
 * from those three fields. It then draws either a plain filled rectangle or a bevelled
 * grey-and-accent bar, chosen by Application.isMacintoshPlatform().
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

public class ProgressBar extends Component {
    /**
     * Value and bounds; once the constructor has run, setMin, setMax and setValue keep min <=
     * current <= max.
     */
    private int current, min, max;
    private int updateIncrement = 1;
    /**
     * Pixel size fixed by the constructor from the orientation; painting and getSize use these
     * rather than the component's actual bounds.
     */
    int width, height;

    public final static int HORIZONTAL = 1;
    public final static int VERTICAL   = 2;

    private int orientation;
    
    /**
     * Shared by every bar: lastw holds the fill width from the most recent paintSolidBar call on
     * any instance.
     */
    static int lastw, lasth;

    /**
     * Palette for paintMac: the greys shade the empty trough and the accent shades bevel the
     * filled part.
     */
    final static Color macBlack = new Color(0x0);
    final static Color macWhite = new Color(0xffffff);
    final static Color macGrey1 = new Color(0xdddddd);
    final static Color macGrey3 = new Color(0xbbbbbb);
    final static Color macGrey6 = new Color(0x888888);
    final static Color macGrey9 = new Color(0x555555);
    final static Color macAccent = new Color(0x6666cc);
    final static Color macAccentDarkShadow = new Color(0x000055);
    final static Color macAccentShadow = new Color(0x333399);
    final static Color macAccentHilight = new Color(0x9999ff);
    final static Color macAccentLightHilight = new Color(0xccccff);

    /**
     * Defaults to a 0..100 range.
     */
    ProgressBar(int orientation) {
	this(0, 100, orientation);
    }
    
    /**
     * Horizontal bars are 250 by 12 and any other orientation 12 by 250. setMin runs before setMax
     * while all three fields are still 0, so current starts at min: a min of 10 first lifts max
     * and current to 10, then setMax(100) widens the range.
     */
    ProgressBar(int min, int max, int orientation) {
        this.orientation = orientation;
        if (orientation == HORIZONTAL) {
            width = 250;
            height = 12;
        }
        else {
            width = 12;
            height = 250;
        }
	setSize(width, height);
	setForeground(Color.red);

	setMin(min);
	setMax(max);
    }
    
    /**
     * Out-of-range values are clamped, not rejected: with 0..100, setValue(130) stores 100.
     */
    public void setValue(int curr) {
	if (curr < min) curr = min;
	if (curr > max) curr = max;

	current = curr;
	repaint();
    }

    public int getValue() {
	return current;
    }

    /**
     * Raising the minimum drags max and current up with it: with 0..100 and current 40,
     * setMin(150) leaves all three at 150. No repaint is requested here.
     */
    public void setMin(int newMin) {
	if (newMin > max) max = newMin;
	if (newMin > current) current = newMin;
	min = newMin;
    }

    public int getMin() {
	return min;
    }

    /**
     * Lowering the maximum drags min and current down: with 0..100 and current 40, setMax(30)
     * leaves current and max at 30.
     */
    public void setMax(int newMax) {
	if (newMax < min) min = newMax;
	if (newMax < current) current = newMax;
	max = newMax;
    }
    
    public int getMax() {
	return max;
    }
    
    /**
     * The expression reduces to (current - min) / range, truncated to a whole percent. With min 0,
     * max 100 and current 40 it gives 1 - 60/100 = 0.4, so 40.
     */
    public int getProgress() {
	// The division is done in double, so an empty range gives 0.0/0.0, which is NaN and casts to
	// 0.
	int range = max - min;

	double pcnt = 
	    1.0 - ((double) range - (double) (current - min))/range;

	return (int)(pcnt*100.0);
    }

    /**
     * Only whole-percent precision, because it divides the truncated getProgress: 40 gives 0.4.
     */
    public double getPercentComplete() {
	return getProgress() / 100.0;

    }
    
    public void paint(Graphics g) {
	// Returns quietly when there is no graphics context.
	if (g == null) return;

	if (Application.isMacintoshPlatform()) {
	    paintMac(g);
	} else {
	    paintSolidBar(g);
	}
    }

    private void paintSolidBar(Graphics g) {
	double pcnt = getPercentComplete();
	
	int x1 = 0, y1 = 0;
// Fill length scales the full pixel width: a 250-wide bar at 0.4 gives x2 = 100.
int x2 = (int) (width * pcnt), y2 = height;
	
	// Background is cleared first and the black outline drawn last, so the outline sits on top of
	// the fill.
	g.setColor(getBackground());
	g.fillRect(0, 0, width, height);

	lastw = x2;
	g.setColor(getForeground());
	g.fillRect(x1+1, y1+1, x2, y2);

	g.setColor(Color.black);
	g.drawRect(0,0,width-1, height-1);
    }
    
    /**
     * Builds the bevel from hand-placed lines: first the trough from the fill edge to the end,
     * then the accent fill and, when it is long enough, its shading.
     */
    private void paintMac(Graphics g) {
        int x1 = 1, y1 = 1;
        int x2 = width-1, y2 = height-1;
        
        // With zero insets the drawing box is x1 = y1 = 1, x2 = width - 2, y2 = height - 2; a 250
        // by 12 bar gives 248 by 10.
        Insets inset = new Insets(0, 0, 0, 0);

        x1 += inset.left;
        y1 += inset.top;
        x2 -= (inset.right + x1);
        y2 -= (inset.bottom + y1);
        
        // Integer fill length along the bar, with a guard against an empty range. Width 250,
        // current 40, min 0 and max 100 give a = 100.
        int a = 0;
        if (max != min) {
            a = (orientation == HORIZONTAL ? width : height)*(current-min)/(max-min);
        }

        if (orientation == HORIZONTAL) {
            g.setColor(macBlack);
            // An outline x2 + 1 by y2 + 1 from (0,0) reaches the last pixel column and row, 249
            // and 11 on a 250 by 12 bar.
            g.drawRect(x1-1, y1-1, x2+1, y2+1);
            
            // background
            g.setColor(macGrey3);
        g.fillRect(x1+a, y1, x2-1-a, y2-1);
        
            // Dark then mid grey columns just right of the fill edge, at x1 + a + 1 and x1 + a +
            // 2, shade the step down into the trough.
            g.setColor(macGrey9);
        g.drawLine(x1+a+1, y1, x1+a+1, y2+y1-1);
            g.setColor(macGrey6);
        g.drawLine(x1+a+2, y1, x1+a+2, y2+y1-1);

            // Light grey along the right column and bottom row, mid grey along the top row of the
            // trough.
            g.setColor(macGrey1);
        g.drawLine(x2+x1-1, y1,   x2+x1-1, y2);

            g.setColor(macGrey6);
        g.drawLine(x1+a+3,y1,x2+x1-1,y1);
        
            g.setColor(macGrey1);
        g.drawLine(x1+a+3,y2+y1-1,x2+x1-1, y2+y1-1);

            // foreground
            g.setColor(macAccent);
        // Accent fill from x1, a + 1 pixels wide with zero insets.
        g.fillRect(x1,y1,x1-inset.left+a, y2);
        // The shading lines run to x1 + a - 3 and the white core is a - 4 wide, so they are drawn
        // only when the fill is longer than 5 pixels.
        if (a-inset.left > 5) {
            g.setColor(macBlack);
        g.drawLine(x1+a,y1,x1+a,y2+y1-1);

        g.setColor(macAccentDarkShadow);
        g.drawLine(x1+2,y2+y1-1,x1+a-1,y2+y1-1);
                g.drawLine(x1+a-1,y1+1,x1+a-1,y2+y1-2);

            g.setColor(macAccentShadow);
        g.drawLine(x1+2,y1,x1+a-1,y1);
                g.drawLine(x1+2,y2+y1-2,x1+a-2, y2+y1-2);
                g.drawLine(x1+a-2, y1+2, x1+a-2, y2+y1-3);
                g.drawLine(x1+1, y2+y1-1, x1+1, y2+y1-1);

            g.setColor(macAccentHilight);
        g.drawLine(x1+2,y1+2,x1+a-3,y1+2);
                g.drawLine(x1+2,y2+y1-4,x1+a-3,y2+y1-4);
        g.drawLine(x1+1,y2+y1-3,x1+1,y2+y1-3);
        g.drawLine(x1+1,y1+1,x1+1,y1+1);

            g.setColor(macAccentLightHilight);
        g.drawLine(x1+2, y1+3, x1+a-3, y1+3);
                g.drawLine(x1+2, y2+y1-5, x1+a-3, y2+y1-5);
                g.drawLine(x1+a-3, y1+4, x1+a-3, y2+y1-6);
            g.drawLine(x1+1, y2+y1-4, x1+1, y2+y1-4);
	    g.drawLine(x1+1, y1+2, x1+1, y1+2);
	    
            g.setColor(macWhite);
        // White core inset 4 from the top and 5 from the bottom: y2 - 9 leaves it 1 pixel high on
        // a 12-pixel bar.
        g.fillRect(x1+2, y1+4, x1-inset.left+a-5, y2-9);
        g.drawLine(x1+1,y1+3,x1+1,y2+y1-5);
        }

	} else {                // vertical
            g.setColor(macBlack);
            g.drawRect(x1-1, y1-1, x2+1, y2+1);
            
            // background
            g.setColor(macGrey3);
            // Vertical bars fill downward from the top, so the trough starts a pixels below y1.
            g.fillRect(x1, y1+a, x2-1, y2-1-a);
            
            g.setColor(macGrey9);
            g.drawLine(x1, y1+a+1, x1+x2-1, y1+a+1);
            g.setColor(macGrey6);
            g.drawLine(x1, y1+a+2, x1+x2-1, y1+a+2);
            
            g.setColor(macGrey1);
            g.drawLine(x2+x1-1, y1,   x2+x1-1, y2);
            
            g.setColor(macGrey6);
            g.drawLine(x1,y1+a+3,x2+x1-1,y1+a+3);
            
            g.setColor(macGrey1);
            g.drawLine(x1,y2+y1-1,x2+x1-1, y2+y1-1);
            
            // foreground
            g.setColor(macAccent);
            g.fillRect(x1,y1,x2,y2-inset.top+a);

            // Shading again needs a fill longer than 5 pixels, as in the horizontal case.
            if (a-inset.top > 5) {
            g.setColor(macBlack);
            g.drawLine(x1,y1+a,x2+x1-1,y1+a);

            g.setColor(macAccentDarkShadow);
            g.drawLine(x2+x1-1,y1+2,x2+x1-1,y1+a-1);
            g.drawLine(x1+1,y1+a-1, y2+x1-2, y1+a-1);

            g.setColor(macAccentShadow);
            g.drawLine(x1, y1+2, x1, y1+a-1);
            g.drawLine(x2+x1-2,y1+2,x2+x1-2,y1+a-2);
            g.drawLine(x1+2,y1+a-2,x1+x2-3,y1+a-2);
            g.drawLine(x1+x2-1,y1+1,x1+x2-1,y1+1);

            g.setColor(macAccentHilight);
            g.drawLine(x1+2,y1+2,x1+2,y1+a-3);
            g.drawLine(x1+x2-4,y1+2,x1+x2-4,y1+a-3);
            g.drawLine(x1+x2-3,y1+1,x1+x2-3,y1+1);
            g.drawLine(x1+1,y1+1,x1+1,y1+1);

            g.setColor(macAccentLightHilight);
            g.drawLine(x1+3,y1+2,x1+3,y1+a-3);
            g.drawLine(x1+x2-5,y1+2,x1+x2-5,y1+a-3);
            g.drawLine(x1+4,y1+a-3,x1+x2-6,y1+a-3);
            g.drawLine(x1+x2-4,y1+1,x1+x2-4,y1+1);
	    g.drawLine(x1+2, y1+1, x1+2, y1+1);

            g.setColor(macWhite);
            g.fillRect(x1+4,y1+2,x2-9, x1-inset.left+a-5);
            g.drawLine(x1+3,y1+1,x1+x2-5,y1+1);
            }
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension(width, height);
    }
    
    public Dimension getSize() {
        return getPreferredSize();
    }
}
