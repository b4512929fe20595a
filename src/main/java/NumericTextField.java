/*
 * Provides an AWT text field for whole numbers from min to max, with a width that fits the wider
 * bound. A key listener lets through only digits, plus '-' when the range allows negatives. Focus
 * loss, Enter and Tab check the whole value against the range and beep when it fails. setText()
 * refuses out-of-range text. All of these share validateValue().
 */
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NumericTextField extends TextField {
	private int min;
	private int max;

	public NumericTextField(int min, int max) {
		// Example: min 0 and max 127 give max(1, 3) = 3 columns.
		super("", maxDigits(min, max));
		this.min = min;
		this.max = max;
		addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent event) {
				((TextComponent)event.getSource()).selectAll();
			}
			// A valid value loses its selection; an invalid one stays as typed, with only a beep.
			public void focusLost(FocusEvent event) {
				if (validateValue(getText())) {
					select(0, 0);
				} else {
					Toolkit.getDefaultToolkit().beep();
				}
			}
		});
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (validateValue(getText())) {
					selectAll();
				} else {
					Toolkit.getDefaultToolkit().beep();
					selectAll();
				}
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				char c = e.getKeyChar();
				int code = e.getKeyCode();
				// Action keys beep twice but are not consumed, so they keep their normal effect.
				if (e.isActionKey()) {
					Toolkit.getDefaultToolkit().beep();
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				// Keys with no character, such as Shift, pass untouched.
				if (c == KeyEvent.CHAR_UNDEFINED) {
					return;
				}
				// An invalid value beeps, selects all and consumes Tab; a valid value lets Tab
				// through.
				if (code == KeyEvent.VK_TAB) {
					if (!validateValue(getText())) {
						Toolkit.getDefaultToolkit().beep();
						selectAll();
						e.consume();
					}
					return;
				}
				if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_BACK_SPACE) {
					return;
				}
				// Any other character that is not a digit, or an allowed '-', is consumed so it
				// never reaches the text.
				if (!(c == '-' && allowNegatives())
					&& (c < '0' || c > '9'))
				{
					Toolkit.getDefaultToolkit().beep();
					e.consume();
				}
			}
			public void keyReleased(KeyEvent e) {
				char c = e.getKeyChar();
				// The typed character is in the text once its key is released. An unfinished
				// value beeps but stays, so the next digit adds to it.
				if (((c >= '0' && c <= '9') || c == '-') && !validateValue(getText())) {
					Toolkit.getDefaultToolkit().beep();
				}
			}
		});
	}

	public void setText(String text) {
		if (validateValue(text)) {
			super.setText(text);
		} else {
			Toolkit.getDefaultToolkit().beep();
			selectAll();
		}
	}

	/**
	 * Empty or non-numeric text fails to parse and returns false; both bounds are inclusive.
	 */
	final boolean validateValue(String text) {
		boolean rc = false;
		try {
			int value = Integer.parseInt(text);
			if (value >= min && value <= max) {
				rc = true;
			}
		} catch (NumberFormatException nfe) {
			rc = false;
		}
		return rc;
	}

	/**
	 * Negatives are allowed when either bound is below zero.
	 */
	final boolean allowNegatives() {
		return min < 0 || max < 0;
	}

    public static int maxDigits(int x, int y) {
        int nx = ndigits(x);
        int ny = ndigits(y);
        return (nx > ny) ? nx : ny;
    }

    /**
     * Example: 127 recurses to 12 and then 1, giving 3; a negative x is not above 9, so it counts
     * as 1.
     */
    public static int ndigits(int x) {
        return 1 + ((x > 9) ? ndigits(x / 10) : 0);
    }
	
}
