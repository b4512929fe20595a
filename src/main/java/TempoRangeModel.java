import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A BoundedRangeModel that holds its value as a double (the tempo).
 * Only the value, the maximum and the adjusting flag can be changed.
 */
public
class TempoRangeModel implements BoundedRangeModel
{

  /**
   * Only one ChangeEvent is needed per model instance since the
   * event's only (read-only) state is the source property.  The source
   * of events generated here is always "this".
   */
  protected ChangeEvent changeEvent = null;

  /** The listeners waiting for model changes. */
  protected EventListenerList listenerList = new EventListenerList();

  /**
   * Minimum and extent stay at 0 because their setters do nothing, so the range is 0 to maximum.
   */
  protected int maximum = 500;
  protected int minimum = 0;
  protected int extent = 0;	//set to 0
  protected double value = 0.0d;
  /**
   * Stored and reported but never applied to the value in this class.
   */
  protected double multiplier = 1.0d;
  protected boolean isAdjusting = false;

  static final boolean DEBUG = false;

  public double getMultiplier() {
    return multiplier;
  }
  
  public void setMultiplier(double multiplier) {
    this.multiplier = multiplier;
    // Notifies listeners even when the multiplier is unchanged.
    fireStateChanged();
  }
  
  /*
   * The following methods are here to match the methods in
   * BoundedRangeModel so it can be used as an alternative
   */
  
  public int getMaximum() {
    return maximum;
  }
  
  public void setMaximum(int newMaximum) {
    setRangeProperties(value, extent, minimum, newMaximum, isAdjusting);
  }
  
  public int getMinimum() {
    return minimum;
  }

  /**
   * The minimum cannot be changed; only prints a message.
   */
  public void setMinimum(int newMinimum) {
    System.out.println("In TempoRangeModel setMinimum");
    return;
  }
  
  public int getValue() {
    // Truncates toward zero for the slider, e.g. 120.7 gives 120.
    return (int)getDoubleValue();
  }
  
  public void setValue(int newValue) {
    setDoubleValue(newValue);
  }
  
  public double getDoubleValue() {
    return value;
  }
  
  public void setDoubleValue(double newValue) {
    setRangeProperties(newValue, extent, minimum, maximum, isAdjusting);
  }

  public int getExtent() {
    return extent;
  }

  /**
   * The extent cannot be changed; does nothing.
   */
  public void setExtent(int newExtent) {
    return;
  }

  public boolean getValueIsAdjusting() {
    return isAdjusting;
  }

  public void setValueIsAdjusting(boolean adj) {
    setRangeProperties(value, extent, minimum, maximum, adj);
  }
  

  /**
   * Same as the double variant below, but takes the value as an int.
   *
   * @param int newValue
   * @param int newExtent
   * @param int newMin
   * @param int newMax
   * @param boolean adjusting
   */
  public void setRangeProperties(int newValue, int newExtent, int newMin, int newMax, boolean adjusting) {
    System.out.println("In TempoRangeModel setRangeProperties");
	setRangeProperties((double)newValue, newExtent, newMin, newMax, adjusting) ;
  }
  
  public void setRangeProperties(double newValue, int newExtent, int newMin, int newMax, boolean adjusting) {
    // The maximum must exceed the fixed minimum, e.g. 0 becomes 1.
    if ( newMax <= minimum ) {
      newMax = minimum + 1;
    }
    // The value is clamped only from above, and only after rounding. With max 500, 500.4 is kept
    // but 500.5 becomes 500. Values below the minimum are not raised.
    if ( Math.round(newValue) > newMax ) {
      newValue = newMax;
    }

    // Listeners are told only when the value, the maximum or the adjusting flag actually changed,
    // so setting the same value again fires nothing.
    boolean changed = false;
    if ( newValue != value ) {
      value = newValue;
      changed = true;
    }
    if ( newMax != maximum ) {
      maximum = newMax;
      changed = true;
    }
    if ( adjusting != isAdjusting ) {
      maximum = newMax;
      isAdjusting = adjusting;
      changed = true;
    }

    if ( changed ) {
      fireStateChanged();
    }
  }

  /**
   * Adds a ChangeListener to the model's listener list.
   * @see #removeChangeListener
   * @param l the ChangeListener to add
   */

  public void addChangeListener(ChangeListener l) 
  {
    listenerList.add(ChangeListener.class, l);
  }


  /**
   * Removes a ChangeListener from the model's listener list.
   * @see #addChangeListener
   * @param l the ChangeListener to remove
   */
  public void removeChangeListener(ChangeListener l) 
  {
    listenerList.remove(ChangeListener.class, l);
  }


  /**
   * Runs each ChangeListener's stateChanged method.
   *
   * @see #setRangeProperties
   * @see ChangeListener
   */
  protected void fireStateChanged()
  {
    Object listeners[] = listenerList.getListenerList();
    // The list stores class and listener pairs, so the loop steps by two from the end. The most
    // recently added listener hears first.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ChangeListener.class) {
	// One event object is created lazily and reused for every notification.
	if (changeEvent == null) {
	  changeEvent = new ChangeEvent(this);
	}
	((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
      }
    }
  }

}
