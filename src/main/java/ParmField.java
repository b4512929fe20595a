/*
 * Edits an integer in min..max through a label, a text field and a scrollbar, and the text shows
 * the value plus offset. The scrollbar holds the real value, since getValue reads it. Typed text
 * is checked when focus is lost, when Enter is pressed and when a digit or minus key is released.
 * Valid text moves the scrollbar, and typed() then dispatches an AdjustmentEvent so the same
 * adjustment listener that handles mouse moves updates current and sends an "update" action event.
 * Key presses with characters that cannot belong to a number are beeped at and consumed.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ParmField extends Panel {
    private Label label;
    private TextField text;
    Scrollbar scroller;
    private ActionListener actionListeners;
    boolean notificationEnabled = true; // enable/disable action notification
    int min;
    int max;
    /**
     * The last value the adjustment listener handled, used to drop events that report no change.
     */
    int current;
    int offset;
    boolean active;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public ParmField(String s, int min, int max, int value) {
        this(s, min, max, value, 0, VERTICAL);
    }

    public ParmField(String s, int min, int max, int value, int offset) {
        this(s, min, max, value, offset, VERTICAL);
    }

    public ParmField(String s, int min, int max, int value, int offset,
			   int orientation) {
        this.min = min;
        this.max = max;
        current = value;
        this.offset = offset;
        setSize(100, 40);
        label = new Label(s);
        add(label);
        // The column count comes from the size of the display range; min 0, max 127 and offset 1
        // give ndigits(129) = 3.
        int ndigits = ndigits(max-min+1+offset);
        text = new TextField(Integer.toString(value+offset),ndigits);
        text.setBackground(Color.white);
        add(text);
        text.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				((TextComponent)e.getSource()).selectAll();
			}
			public void focusLost(FocusEvent e) {
				// Invalid text beeps and stays in the field, and the scrollbar keeps its old
				// value.
				if (validateValue()) {
					scroller.setValue(Integer.parseInt(text.getText()) - offset);
					typed();
					text.select(0,0);
				} else {
					Toolkit.getDefaultToolkit().beep();
				}
			}
		});
        text.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (validateValue()) {
					text.selectAll();
					scroller.setValue(Integer.parseInt(text.getText()) - offset);
					typed();
				} else {
					Toolkit.getDefaultToolkit().beep();
					text.selectAll();
				}
			}
		});
		text.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				char c = e.getKeyChar();
				int k = e.getKeyCode();

				// Action keys such as arrows beep twice and return without being consumed.
				if (e.isActionKey()) {
					Toolkit.getDefaultToolkit().beep();
					Toolkit.getDefaultToolkit().beep();
					return;
				}

				if (c == KeyEvent.CHAR_UNDEFINED) {
					return;
				}
				
				// A Tab with invalid text is consumed, so focus stays in the field until the text
				// is valid.
				if (k == KeyEvent.VK_TAB) {
					if (!validateValue()) {
						Toolkit.getDefaultToolkit().beep();
						text.selectAll();
						e.consume();
					}
					return;
				}
				
				if (k == KeyEvent.VK_ENTER || k == KeyEvent.VK_BACK_SPACE) {
					return;
				}

				// A minus sign gets through only when the display range reaches below zero; any
				// other non-digit is consumed and never reaches the text.
				if ((c != '-' || !allowNegatives())
					&& (c < '0' || c > '9')) {
					Toolkit.getDefaultToolkit().beep();
					e.consume();
				}
			}

			// The typed character is in the text once its key is released.
			public void keyReleased(KeyEvent e) {
				char c = e.getKeyChar();
				// Only digit and minus releases trigger a re-check, and a partial entry such as a
				// lone "-" fails parsing, so it beeps and selects the whole text.
				if (!(c >= '0' && c <= '9') && c != '-') {
					return;
				}
				if (validateValue()) {
					scroller.setValue(Integer.parseInt(text.getText()) - offset);
					typed();
				} else {
					Toolkit.getDefaultToolkit().beep();
					text.selectAll();
				}
			}

			public void keyTyped(KeyEvent e) {
			}
		});
        
        // AWT caps the value at maximum minus the visible amount, and raises a visible amount
        // below 1 to 1, so passing max+1 lets the value reach max.
        scroller = new Scrollbar(orientation, value, 0, min, max+1);
        scroller.setUnitIncrement(-1);
        add(scroller);
        
        scroller.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// Guards against events for a value that was already handled, such as a typed
				// value that equals the current one.
				if (scroller.getValue() == current) {
					System.out.println("ignoring change event: value did not change.");
					return;
				}
				
				current = scroller.getValue();
				
				text.setText(Integer.toString(scroller.getValue() + offset));
				if (notificationEnabled) {
					if (actionListeners != null) {
						ActionEvent event = new ActionEvent(ParmField.this, 
																ActionEvent.ACTION_PERFORMED,
																"update");
						actionListeners.actionPerformed(event);
					}
				} 
			}
		});


        addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
			}
		});
	}
	
	/**
	 * A typed value reaches the listeners as a scrollbar move does; Scrollbar.setValue alone fires
	 * no AdjustmentEvent.
	 */
	private void typed() {
		// The listener ignores the value carried in the event and reads scroller.getValue()
		// instead.
		scroller.dispatchEvent(new AdjustmentEvent(scroller, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
												   AdjustmentEvent.TRACK, scroller.getValue()));
	}

	private boolean validateValue() {
		String val = text.getText();
		boolean ok = false;
		
		try {
			int i = Integer.parseInt(val);
			// The check is in display units; min 0, max 127 and offset 1 accept 1 through 128.
			if (i >= min + offset && i <= max + offset) {
				ok = true;
			}
		} catch (NumberFormatException e) {
			ok = false;
		}

		return ok;
	}
	
	private boolean allowNegatives() {
		return min + offset < 0 || max + offset < 0;
	}

	public static int ndigits(int n) {
        // Counts decimal digits recursively; 129 gives 1 + ndigits(12) = 1 + 1 + ndigits(1) = 3,
        // and any value below 10, negatives included, counts as 1.
        return 1 + ((n > 9) ? ndigits(n/10) : 0);
    }

	public void setValue(int value) {
		// Unlike typed input, this path dispatches no AdjustmentEvent, so action listeners are not
		// told and current keeps its previous value.
		if (getValue() != value) {
			text.setText(Integer.toString(value+offset));
			scroller.setValue(value);
		}
	}
	
	public int getValue() {
		return scroller.getValue();
	}

    public void addActionListener(ActionListener l) {
        actionListeners = AWTEventMulticaster.add(actionListeners, l);
    }

    public void removeActionListener(ActionListener l) {
        actionListeners = AWTEventMulticaster.remove(actionListeners, l);
    }

    public Dimension getPreferredSize() {
	    return new Dimension(150,40);
    }
    
    public void paint(Graphics g) {
        Dimension size = getSize();
        g.drawRect(0, 0, size.width-1, size.height-1);

        super.paint(g);
    }
}
