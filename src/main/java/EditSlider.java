/*
 * Builds a small AWT slider from four EditButton children placed at fixed coordinates: dec, inc, a
 * bar and a draggable thumb. Pressing inc or dec steps the value by one and starts the repeater,
 * whose action events keep stepping until any release stops it. Dragging the thumb maps its x
 * position onto the value. Every change goes through setValue, which clamps the value, moves the
 * thumb and notifies listeners in the order they were added.
 */
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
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

class EditSlider extends Container implements ActionListener, MouseListener,
						MouseMotionListener, Adjustable {
    /**
     * updateValue keeps current within [min, max]; the constructor starts these at 0, 100 and 50.
     */
    private int min, max, current;
    /**
     * Nothing in this class assigns orientation after this initializer, so the horizontal branches
     * are the ones that run.
     */
    private int orientation = Adjustable.HORIZONTAL;	// default
    private EditButton inc, dec, thumb, bar;
    /**
     * Offset from the press point to this slider's location, stored by mousePressed so that
     * mouseDragged can turn the mouse position into a drag distance.
     */
    private Point pressedPoint = new Point();
    private Repeater repeater; // autorepeat thread
    private Vector/*AdjustmentListener*/ listeners = new Vector();

    public EditSlider() {
	super();
	setLayout(null);
	min = 0;
	max = 100;
	current = 50;
	int w, h, incWidth, incHeight, thumbWidth, thumbHeight,
	    barWidth, barHeight;
	int decX, decY, barX, barY;
	int incX, incY;
	if (orientation == Adjustable.HORIZONTAL) {
	    w = 40;
	    h = 11;
	    incWidth = 6;
	    incHeight = 11;
	    thumbWidth = 4;
	    thumbHeight = 7;
	    // If each EditButton takes the size passed to it, dec covers x 0..5, the 30-wide bar
	    // starts at x 5 and overlaps each button by one pixel, inc covers x 34..39, and the bar
	    // sits at y 3.
	    barWidth = w - (incWidth * 2) + 2;
	    barHeight = 5;
	    decX = 0;
	    decY = 0;
	    barX = decX + incWidth - 1;
	    barY = h/2 - barHeight/2;
	    incX = w - 6;
	    incY = 0;
	}
	else {
	    w = 11;
	    h = 40;
	    incWidth = 11;
	    incHeight= 6;
	    thumbWidth = 7;
	    thumbHeight = 4;
	    barWidth = 5;
	    barHeight = h - incHeight;
	    incX = 0;
	    incY = 0;
	    barX = w/2 - barWidth/2;
	    barY = incHeight-1;
	    decX = 0;
	    decY = h - 6;
	}
	setSize(w, h);
	inc = new EditButton(incWidth, incHeight);
	inc.setLocation(incX, incY);
	inc.setBackground(Color.red);
	inc.addMouseListener(this);
	dec = new EditButton(incWidth, incHeight);
	dec.setLocation(decX, decY);
	dec.setBackground(Color.red);
	dec.addMouseListener(this);
	bar = new EditButton(barWidth, barHeight);
	bar.setLocation(barX, barY);
	bar.setBackground(Color.white);
	bar.addMouseListener(this);
	thumb = new EditButton(thumbWidth, thumbHeight);
	// getThumbX and getThumbY read the sizes of dec, bar and thumb, so all three must exist first.
	// With current 50 and max 100 the thumb goes to x 6 + (30 - 6) * 0.5 = 18, y 2.
	thumb.setLocation(getThumbX(), getThumbY());
	thumb.setBackground(Color.red);
	thumb.addMouseListener(this);
	thumb.addMouseMotionListener(this);
	// Earlier-added children get a lower z-order index, which AWT draws in front, so the thumb
	// lies over the bar.
	add(inc);
	add(dec);
	add(thumb);
	add(bar);
	repeater = new Repeater();
	repeater.addActionListener(this);
    }

    /*
     * add adjustment listeners
     */
    public void addAdjustmentListener(AdjustmentListener l) {
	listeners.addElement(l);
    }

    /*
     * remove adjustment listeners
     */
    public void removeAdjustmentListener(AdjustmentListener l) {
	listeners.removeElement(l);
    }

    /*
     * fire adjustment listeners
     */
    public void fireAdjustmentEvent(AdjustmentEvent e) {
	Enumeration enumeration = listeners.elements();
	while (enumeration.hasMoreElements()) {
	    ((AdjustmentListener)(enumeration.nextElement())).
						adjustmentValueChanged(e);
	}
    }

    /**
     * handles the action event of the repeater
     */
    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	// Called by the repeater; only events whose source is inc or dec change the value.
	if (source == inc) setValue(getValue() + 1);
	else if (source == dec) setValue(getValue() - 1);
    }

    public void mousePressed(MouseEvent e) {
	// e's point is relative to the pressed button, so this stores the slider location minus the
	// press point; presses on bar or thumb only record it.
	pressedPoint.x = getLocation().x - e.getPoint().x;
	pressedPoint.y = getLocation().y - e.getPoint().y;
	Object source = e.getSource();
	if (source == inc) {
	    setValue(current + 1);
	    repeater.start(inc);
	}
	else if (source == dec) {
	    setValue(current - 1);
	    repeater.start(dec);
	}
    }

    // stop any repeats
    public void mouseReleased(MouseEvent e) { repeater.stop(); }

    /**
     * unused mouse listener events
     */
    public void mouseClicked(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}

    public void mouseDragged(MouseEvent e) {
	EditButton button = (EditButton)e.getSource();
	if (button != thumb) return;
	Point mousePoint = e.getPoint(),
	// where everything is
	    editLocation = getLocation(),
	    buttonLocation = button.getLocation();
	// slider component sizes
	Dimension buttonSize = button.getSize(),
	    incSize = inc.getSize();
	// 'slider button' locations
	Point incLocation = inc.getLocation(),
	    decLocation = dec.getLocation();
	int offset;
	if (orientation == Adjustable.HORIZONTAL) {
	    // Dec is on the left and inc on the right; the value follows the thumb as getThumbX
	    // places it.
	    offset = mousePoint.x + (pressedPoint.x - editLocation.x);
	    // Subtracting the slider location back out leaves the mouse point minus the press point,
	    // which is the drag distance; adding it to the thumb's x gives the new x.
	    offset = buttonLocation.x + offset;
	    // With the constructor layout the accepted x is 6..30: above dec's right edge at 5 and
	    // below 34 - 3 = 31. Drags outside this range leave both thumb and value unchanged.
	    if ((offset > (decLocation.x + incSize.width - 1)) &&
		     (offset < incLocation.x - (buttonSize.width - 1))) {
		button.setLocation(offset, buttonLocation.y);
		// Inverts getThumbX and ignores min: x 18 gives round(12 * 100 / 24) = 50. setValue then
		// moves the thumb to the position for the clamped value.
		setValue((int)Math.round((double)(offset - decLocation.x - incSize.width) * max /
			(bar.getSize().width - (buttonSize.width + 2))));
	    }
	}
	else {
	    offset = mousePoint.y + (pressedPoint.y - editLocation.y);
	    offset = buttonLocation.y + offset;
	    // In vertical orientation the thumb is only moved here; the value is not changed.
	    if ((offset > (incLocation.y + incSize.height - 1)) &&
		     (offset < decLocation.y - (buttonSize.height - 1))) {
		button.setLocation(buttonLocation.x, offset);
	    }
	}
    }
    public void mouseMoved(MouseEvent e) {}

    /**
     * given a max and min value and a thumb size, determine
     * the new thumb position, based on the value of current
     */
    public int getThumbX() {
	int startX;
	int thumbX = 0;
	if (orientation == Adjustable.HORIZONTAL) {
	    // x is dec's right edge plus current / max of (bar width minus thumb width minus two); the
	    // vertical case uses a fixed x of 2.
	    startX = dec.getLocation().x + dec.getSize().width;
	    thumbX = (int)(((bar.getSize().width) -
			(thumb.getSize().width + 2)) *
			((double)current / max));
	}
	else startX = 2;
	return startX + thumbX;
    }

    /*
     * given a max and min value and a thumb size, determine
     * the new thumb position, based on the value of current
     */
    public int getThumbY() {
	int startY, thumbY = 0;
	if (orientation == Adjustable.HORIZONTAL) startY = 2;
	else {
	    // In vertical orientation y counts back from near dec's top, so a larger value gives a
	    // smaller y. In horizontal orientation y is fixed at 2.
	    startY = thumb.getSize().height - 1 + dec.getLocation().y -
		     dec.getSize().height;
	    thumbY = (int)(((bar.getSize().height) -
			    (thumb.getSize().width)) *
			    ((double)current / max)) + 1;
	}
	return startY - thumbY;
    }

    public void updateValue(int value) {
	// Clamps without firing events. setMinimum and setMaximum do not call this, so changing a
	// bound leaves current and the thumb as they were.
	if (value < min) value = min;
	else if (value > max) value = max;
	current = value;
	thumb.setLocation(getThumbX(), getThumbY());
    }

    /*
     * set current value
     */
    public void setValue(int value) {
	updateValue(value);
	// Fires on every call, even when the clamped value equals the old one, with type TRACK and the
	// clamped value.
	fireAdjustmentEvent(
		new AdjustmentEvent(this,
		    AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
		    AdjustmentEvent.TRACK, current));
    }

    /*
     * get current value
     */
    public int getValue() {return current;}

    /*
     * get slider orientation
     */
    public int getOrientation() {return orientation;}

    /*
     * set slider minimum value
     */
    public void setMinimum(int min) {this.min = min;}

    /*
     * get slider minimum value
     */
    public int getMinimum() {return min;}

    /*
     * set slider maximum value
     */
    public void setMaximum(int max) {this.max = max;}

    /*
     * get slider maximum value
     */
    public int getMaximum() {return max;}

    /*unused adjustable interface methods */
    public void setUnitIncrement(int unit) {}
    public int getUnitIncrement() {return 1;}
    public void setBlockIncrement(int unit) {}
    public int getBlockIncrement() {return 1;}
    public void setVisibleAmount(int visible) {}
    public int getVisibleAmount() {return 1;}

    /**
     * getPreferredSize
     */
    public Dimension getPreferredSize() {return getSize();}
}
