/*
 * Shows an integer parameter as a label, a NumericTextField and an EditSlider in one bordered
 * panel. The stored value current is kept in unshifted units, while the text shows current plus
 * offset. Typing a value that the field accepts sets current directly. A slider move goes through
 * setValue, which clamps the value and rewrites the text, and then sends an "update" action event.
 * Calling setValue from outside neither moves the slider nor notifies anyone.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class ParmEditField extends Panel {
    private Label label;
    private NumericTextField text;
    private ActionListener actionListeners;
    boolean notificationEnabled = true; // enable/disable action notification
    int min;
    int max;
    /**
     * Added for display only; with offset 1, a stored 0 appears as "1".
     */
    int offset;
    int current;
    boolean active;

    EditSlider slider;
    
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public ParmEditField(String s, int min, int max, int value) {
        this(s, min, max, value, 0, VERTICAL);
    }

    public ParmEditField(String s, int min, int max, int value, int offset) {
        this(s, min, max, value, offset, VERTICAL);
    }

    public ParmEditField(String s, int min, int max, int value, int offset,
			   int orientation) {
        current = value;
        this.min = min;
        this.max = max;
        this.offset = offset;
        setSize(150, 50);
        label = new Label(s);
        add(label);
        // The accepted range is shifted by offset, so typed numbers are checked in display units,
        // for example 1..128 for min 0, max 127 and offset 1.
        text = new NumericTextField(min + offset, 
        		max + offset);

        text.setBackground(Color.white);
        text.setText(Integer.toString(value + offset));
        // A typed value that passes the field's check becomes the field's value.
        text.addTextListener(new TextListener() {
			public void textValueChanged(TextEvent e) {
				// The typed text is in display units, so offset is subtracted; with offset 1,
				// typing "5" stores 4, without moving the slider or notifying listeners.
				if (text.validateValue(text.getText()))
					current = Integer.parseInt(text.getText()) - offset;
			}
		});
        add(text);
        
		Dimension tfSize = text.getSize();
			
        		slider = new EditSlider();
        		
        slider.updateValue(value);
        add(slider);
        slider.setLocation(tfSize.width,0);

        slider.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
					System.out.println(e);
					// setValue clamps to min..max and returns early when nothing changed, but the
					// listeners below are notified in either case.
					setValue(e.getValue());
					// A slider move is reported to the action listeners, as in ParmField.
					if (notificationEnabled && actionListeners != null)
						actionListeners.actionPerformed(new ActionEvent(ParmEditField.this,
								ActionEvent.ACTION_PERFORMED, "update"));
			}
		});
    }

    public void setValue(int value) {
        if(value < min) {
            value = min;
        } else if(value > max) {
            value = max;
        }

        // An unchanged value leaves the text alone, so the text listener is not triggered again
        // for nothing.
        if(current == value) return;

        current = value;
        text.setText(Integer.toString(current+offset));
    }

    public int getValue() {
        return current;
    }

    public void addActionListener(ActionListener l) {
        actionListeners = AWTEventMulticaster.add(actionListeners, l);
    }

    public void removeActionListener(ActionListener l) {
        actionListeners = AWTEventMulticaster.remove(actionListeners, l);
    }

    public Dimension getPreferredSize() {
        // The preferred size is whatever the current size is, which starts at the 150 by 50 set in
        // the constructor.
        return getSize();
    }

    public void paint(Graphics g) {
        Dimension size = getSize();
        g.drawRect(0, 0, size.width-1, size.height-1);

        super.paint(g);
    }
}
