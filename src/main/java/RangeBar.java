/*
 * Lays out a fixed-size strip with a white bar between two red end handles at absolute positions,
 * and exposes an Adjustable-style value clamped to min..max. The container listens to its own
 * children: a press records where the drag started, and dragging the left handle moves it within
 * the strip while the bar's left edge follows. setValue clamps through updateValue, then sends a
 * TRACK adjustment event to each listener in the order they were added. A Repeater is stopped on
 * every mouse release.
 */
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

class RangeBar
        extends Container
	implements ActionListener, MouseListener, MouseMotionListener, Adjustable {

    private int min, max, current;
    /**
     * Fixed at HORIZONTAL here; the constructor and mouseDragged branch on it.
     */
    private int orientation = Adjustable.HORIZONTAL;
    
    private BarHandle leftHandle;
    private BarHandle rightHandle;
    private BarHandle bar;

    private Point pressedPoint = new Point();

    private Repeater repeater;

    /**
     * AdjustmentListeners in registration order; a listener added twice is called twice, and
     * removal drops only its first entry.
     */
    private Vector listeners = new Vector();

    /**
     * Fixed size from the constructor, returned by getSize and getPreferredSize in place of the
     * real bounds.
     */
    int width, height;

    public RangeBar() {
	// Null layout, so the children keep the locations and sizes set below.
	setLayout(null);

	min = 0;
	max = 100;
	current = 50;
	
	// Horizontal values give a 300 by 51 strip, the bar covering all of it, and 6-pixel handles at
	// x 0 and x 294. The vertical branch places the bar at x = 11/2 - 51/2 = 5 - 25 = -20, because
	// integer division truncates each half.
	int w=0,h=0,x=0,y=0, hw=0, hh=0, bw=0, bh=0, hx=0, hy=0, rx=0, ry=0;

	if (orientation == Adjustable.HORIZONTAL) {
	    w = 300;
	    h = 51;
	    x = 0;
	    y = 0;
	    bw = w;
	    bh = h;
	    hw = 6;
	    hh = h;
	    hx = x;
	    hy = y;
	    rx = x + bw - hw;
	    ry = y;
	} else {
	    w = 11;
	    h = 40;
	    hw = 51;
	    hh = 6;
	    bw = 51;
	    bh = h - hh;
	    rx = 0;
	    ry = 0;
	    x = w/2-bw/2;
	    y = hh-1;
	    hx = 0;
	    hy = h-6;
	}

	setSize(w,h);
	width = w;
	height = h;

	validate();

	bar = new BarHandle(bw, bh);
	bar.setLocation(x,y);
	bar.setBackground(Color.white);
	bar.addMouseListener(this);

	leftHandle = new BarHandle(hw, hh);
	leftHandle.setLocation(hx, hy);
	leftHandle.setBackground(Color.red);
	leftHandle.addMouseListener(this);
	leftHandle.addMouseMotionListener(this);

	rightHandle = new BarHandle(hw, hh);
	rightHandle.setLocation(rx, ry);
	rightHandle.setBackground(Color.red);
	rightHandle.addMouseListener(this);
	rightHandle.addMouseMotionListener(this);
	
	add(leftHandle); 
	add(rightHandle);
	add(bar);

	// Its events go to actionPerformed; mouseReleased stops it.
	repeater = new Repeater();
	repeater.addActionListener(this);

    }

    public boolean isLightweight() {
	return true;
    }

    public void addAdjustmentListener(AdjustmentListener l) {
	listeners.addElement(l);
    }

    public void removeAdjustmentListener(AdjustmentListener l) {
	listeners.removeElement(l);
    }

    /**
     * Delivers each event synchronously on the caller's thread.
     */
    public void fireAdjustmentEvent(AdjustmentEvent e) {
	for (Enumeration en = listeners.elements(); en.hasMoreElements(); ) {
	    AdjustmentListener l = (AdjustmentListener) en.nextElement();
	    l.adjustmentValueChanged(e);
	}
    }
    
    // Receives action events from the repeater.
    public void actionPerformed(ActionEvent e) {
    }
    
    public void mousePressed(MouseEvent e) {
	System.out.println(e);

	// The press point inside the handle is stored as the drag origin for mouseDragged.
	pressedPoint.x = e.getPoint().x;
	pressedPoint.y = e.getPoint().y;
    }

    public void mouseReleased(MouseEvent e) {
	repeater.stop();
    }

    public void mouseClicked(MouseEvent e) {
    }
    
    public void mouseExited(MouseEvent e) {
    }
    
    public void mouseEntered(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
	BarHandle source = (BarHandle) e.getSource();

	// Only the left handle is moved; drags on the right handle arrive here and change nothing.
	if (source == leftHandle) {
	    Point dp = e.getPoint();
	    Point p = getLocation();
	    Dimension s = getSize();
	    
	    Point sp = source.getLocation();
	    Dimension ss = source.getSize();

	    Point bp = bar.getLocation();
	    Dimension bs = bar.getSize();

	    if (orientation == Adjustable.HORIZONTAL) {
		// delta compares the drag point with the press point, both in the handle's own
		// coordinates.
		int delta = dp.x - pressedPoint.x;
		int newx = sp.x + delta;
		
		System.out.println("delta: " + delta + " newx: " + newx + " l.x: " + p.x + " d.width: " + s.width + " this: " + this);
		
		// Keeps the handle within this container, in its own coordinates: 0 to its width minus
		// the handle width.
		if (newx < 0) {
		    // A new x of -4 becomes 0; at the other end, 300 - 6 caps it at 294.
		    newx = 0;
		} else if (newx > s.width - ss.width) {
		    newx = s.width - ss.width;
		}
		
		source.setLocation(newx, sp.y);
		// The bar follows the handle and shrinks by the distance the handle moved. A 10-pixel
		// move right takes the bar from 300 to 290 wide.
		bar.setLocation(newx, bp.y);
		bar.setSize(bs.width - (newx - sp.x), bs.height);
	    } else {            // VERTICAL
	    }
	}
    }

    public void mouseMoved(MouseEvent e) {
    }

    /**
     * Constant per orientation, not read from the handles' positions.
     */
    public int getLeftHandleX() {
	if (orientation == Adjustable.HORIZONTAL) {
	    return 0;
	} else {
	    return 2;
	}
    }

    public int getRightHandleX() {
	if (orientation == Adjustable.HORIZONTAL) {
	    return 2;
	} else {
	    return 50;
	}
    }

    /**
     * Outline first, then super.paint draws the lightweight children over it.
     */
    public void paint(Graphics g) {
	Dimension size = getSize();
    
	g.setColor(Color.black);
	g.drawRect(0,0,size.width-1,size.height-1);

	super.paint(g);

	
    }

    public void updateValue(int v) {
	if (v < min) {
	    v = min;
	} else if (v > max) v = max;
	
	current = v;

    }

    /**
     * The event carries the clamped value: with 0..100, setValue(-5) reports 0.
     */
    public void setValue(int v) {
	updateValue(v);
	fireAdjustmentEvent(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, current));
    }

    public int getValue() {
	return current;
    }

    public int getOrientation() {
	return orientation;
    }

    /**
     * current is not clamped again here; it meets the new bound only at the next updateValue.
     */
    public void setMinimum(int v) {
	min = v;
    }
    
    public int getMinimum() { 
	return min; 
    }

    public void setMaximum(int v) {
	max = v;
    }
    
    public int getMaximum() {
	return max;
    }

    /**
     * The increment and visible-amount setters discard their argument, and the matching getters
     * report 1.
     */
    public void setUnitIncrement(int v) {
    }

    public int getUnitIncrement() {
	return 1;
    }

    public void setBlockIncrement(int v) {
    }

    public int getBlockIncrement() {
	return 1;
    }

    public void setVisibleAmount(int v) {
    }

    public int getVisibleAmount() {
	return 1;
    }

    public Dimension getSize() {
	return new Dimension(width, height);
    }

    public Dimension getPreferredSize() {
        return getSize();
    }

}
