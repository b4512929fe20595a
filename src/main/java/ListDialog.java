import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.Vector;

/**
  A ListDialog is a Dialog that contains a list of items and one or more buttons,
  typically an OK button and a cancel button. The list shows no selected item at first, and
  when the user clicks OK, the list's selectedIndex is saved in selectedIndex,
  and the modal dialog is hidden.

  Double clicking an item does the same thing as selecting the item then clicking the OK button.

  The user can run through the tab chain like usual, and has to take various action
  to either set the selectedIndex (select item in list then click OK button,
  or double click an item),
  or leave it the -1 that selectedIndex is set to initially.

  The list shown does not provide auto-sorting. You must pre-sort the items you pass on
  before creating the dialog.
 */

class ListDialog extends Dialog implements ActionListener, ItemListener, KeyListener {

	/**
	 * Value of getSelectedIndex until OK is taken, and again after every cancel.
	 */
	public static final int NO_SELECTION = -1;
	/**
	 * Marks okButtonNum or cancelButtonNum as unbound; each use of those indexes checks for it
	 * before reading buttons.
	 */
	public static final int NO_BUTTON = -1;

	/**
	 * Created once when the class is initialized and shared as owner by every ListDialog built
	 * with a null parent.
	 */
	private static final Frame dummyParent = new Frame();		// if the caller has a null parent, this dummyParent will be used instead.

	// these instance vars provide some output from the modal dialog
	//--------------------------------------------------------------------------------------------

	// This is what the caller of this class uses to see what the user selected.
	// Generally, the caller will check this when the dialog is hidden, which happened
	// when the Dialog is done executing.
	private int selectedIndex = NO_SELECTION;
	
	// index of the item most recently selected in the list, or -1 after it was deselected
	private int selectedItem = -1;
	
	/**
	 * When true, show() places the dialog itself and overrides any location set earlier.
	 */
	private boolean autoLocate = true;

	//--------------------------------------------------------------------------------------------

	// instance vars to control stuff inside the modal dialog
	//--------------------------------------------------------------------------------------------

	Button[] buttons;
	private String[] buttonNames;
	private int numButtons;
	int cancelButtonNum;
	int okButtonNum;
	private Label infoLabel;	// used for info messages to the user; shown on the button bar before the buttons
	List list;
	private String[] items;
	private Vector listeners = new Vector();

	boolean autoEnableOKMode = false;				// when true, enables or disables the OK button, depending
											// if anything in the list is selected

	//--------------------------------------------------------------------------------------------

	/**
	  Do nothing except have an empty list that accepts no user selections
	 */

	public ListDialog(Frame parent, String title) {
		// Null items leave the list empty, because setItems returns at once on null. setOKButton
		// can only run after this(...), since the buttons array is built there.
		this (parent, title, (String[]) null, new String[] {"OK"}, true);
		setOKButton(0);
	}

	/**
	  public constructor. initialize lots of stuff.
	  @param parent parent frame
	  @param title title of the modal dialog
	  @param items elements of the selection list
	 */

	public ListDialog(Frame parent, String title, String[] items) {
		// Buttons go left to right, so Cancel is index 0 and OK index 1. Auto-enable is switched
		// on after construction, so OK starts enabled and is first recomputed on the first item
		// event.
		this (parent, title, items, new String[] {"Cancel", "OK"}, true);
		setOKButton(1);
		setCancelButton(0);
		setAutoEnableOKMode(true);
	}

	/**
	  public constructor. initialize lots of stuff
	  @param parent parent frame
	  @param title title of the modal dialog
	  @param items elements of the selection list
	  @param buttonNames array of Strings which are button labels, from left to right order.
	  @param modal true if dialog is modal
	 */

	public ListDialog(final Frame parent, String title, String[] items, String[] buttonNames, boolean modal) {
		super((parent == null) ? dummyParent : parent, title, modal);

		this.setResizable(true);

		this.buttonNames = buttonNames;
		this.numButtons = buttonNames.length;

		// buttonNames.length is read first, so a null array fails with NullPointerException and
		// only an empty one reaches this exception.
		if (numButtons < 1) throw new InvalidParameterException("there must be at least one button defined in DialogList");

		// Until setOKButton or setCancelButton is called, Enter and the cancel key do nothing, but
		// closing the window still cancels.
		okButtonNum = NO_BUTTON;
		cancelButtonNum = NO_BUTTON;

		Container contentPanel = new InsetPanel(new BorderLayout(), 4, 4, 3, 4);
		this.add("Center", contentPanel);

		list = new List(15, false);					// 15 lines high is pretty good. multi-sel false
		list.addActionListener(this);
		list.addItemListener(this);
		list.setBackground(Color.white);
		contentPanel.add(list);

		list.addKeyListener(
			new KeyAdapter() {
				// named xkeyPressed, so it does not override KeyAdapter.keyPressed and is never called by AWT
				public void xkeyPressed(KeyEvent event) {
					switch (event.getKeyCode()) {
						case KeyEvent.VK_CANCEL:		// cancel if the cancel button is enabled
						case KeyEvent.VK_ESCAPE:
							if (cancelButtonNum != NO_BUTTON && buttons[cancelButtonNum].isEnabled()) {
								cancel();
							}
							event.consume();
							break;
						case KeyEvent.VK_TAB:
							break;
						case KeyEvent.VK_ENTER:		// munge VK_ENTER if the OK button isn't visible or enabled
							if (okButtonNum != NO_BUTTON && buttons[okButtonNum].isEnabled()) {
								ok();
							}
							event.consume();
							break;
						case KeyEvent.VK_LEFT:
						case KeyEvent.VK_UP:
						case KeyEvent.VK_RIGHT:
							if (list.getSelectedIndex() < 0 && list.getItemCount() > 0) {
								list.select(0);
								if (autoEnableOKMode) enableOKButton(true);
								event.consume();
							}
							break;
						case KeyEvent.VK_DOWN:
							if (list.getSelectedIndex() < 0 && list.getItemCount() > 0) {
								list.select(list.getItemCount() - 1);
								if (autoEnableOKMode) enableOKButton(true);
								event.consume();
							}
							break;
					}
				}
			}
		);

		Container buttonPanel = new InsetPanel(new FlowLayout(FlowLayout.RIGHT), 0, 0, 10, 10);
		this.add("South", buttonPanel);

		// create the info label, which comes before the buttons on the button panel
		buttonPanel.add(infoLabel = new Label());

		// create buttons
		buttons = new Button[numButtons];
		for (int i = 0; i < numButtons; i++) {
			Button button = new Button(buttonNames[i]);
			buttons[i] = button;
			button.addActionListener(this);
			button.addKeyListener(this);		// lets the Enter and cancel keys work while a button has the focus
			buttonPanel.add(button);
		}

		// Runs after the buttons exist, so a subclass override of setItems can reach them.
		setItems(items);

		// okButtonNum is still NO_BUTTON at this point, so unless getDefaultButton is overridden
		// the list takes the focus.
		if (this.getDefaultButton() != null) {
			this.getDefaultButton().requestFocus();
		} else {
			this.list.requestFocus();
		}

		this.addWindowListener(
			new WindowAdapter() {
				// Closing the window always cancels, even when no cancel button is bound or it is
				// disabled.
				public void windowClosing(WindowEvent event) {
					cancel();
				}
			}
		);

		// pack() builds the peers and layout; setSize then replaces the packed size with a fixed
		// 425 x 250.
		pack();
		this.setSize(425, 250);
	}

	/**
	 * Centers horizontally and puts the top a third of the way down. For a 1024 x 768 screen and a
	 * 425 x 250 dialog: x = (1024 - 425) / 2 = 299, y = (768 - 250) / 3 = 172.
	 */
	public void show() {
		// prepare to be centered on the screen
		if (autoLocate) {
			Dimension d = this.getToolkit().getScreenSize();
			Dimension size = this.getSize();
			this.setLocation((d.width - size.width) / 2, (d.height - size.height) / 3);
		}
		super.show();
	}

	/**
	 * invalidate marks the label for layout so a longer text can get room at the next validate.
	 */
	public void setInfo(String text) {
		this.infoLabel.setText(text);
		this.infoLabel.invalidate();
	}
	
	/**
	 * Replaces the list contents in the given order; null keeps the current items.
	 */
	public void setItems(String[] items) {
		if (items == null) return;
		list.removeAll();
		for (int i = 0; i < items.length; i++) {
			list.add(items[i]);
		}
	}
	
	/**
	  Adds an item to the end of the list.
	  @param item new item to show in list
	 */
	
	public void addItem(String item) {
		if (item == null) return;
		list.add(item);
	}
	
	public void removeAllItems() {
		list.removeAll();
	}
	
	public void setListFont(Font font) {
		list.setFont(font);
	}

	/**
	 * Unlike setCancelButton, NO_BUTTON is rejected here, so the OK binding cannot be removed.
	 */
	public void setOKButton(int okButtonNum) {
		if (okButtonNum < 0 || okButtonNum > buttons.length - 1) {
			throw new InvalidParameterException("out of range index in ListDialog.setOKButton: " + okButtonNum);
		}
		this.okButtonNum = okButtonNum;
	}

	/** Returns the OK button of the dialog, or null if there is none. */

	Button getDefaultButton() {
		if (okButtonNum >= 0) return buttons[okButtonNum];
		else return null;
	}

	/** Returns the button at the specified index. */

	public Button getButton(int index) {
		return buttons[index];
	}

	public void setCancelButton(int cancelButtonNum) {
		// NO_BUTTON is accepted and unbinds the cancel button.
		if (cancelButtonNum != NO_BUTTON && (cancelButtonNum < 0 || cancelButtonNum > buttons.length - 1)) {
			throw new InvalidParameterException("out of range index in ListDialog.setCancelButton: " + cancelButtonNum);
		}
		this.cancelButtonNum = cancelButtonNum;
	}

	/**
	 * Does nothing when no OK button is bound.
	 */
	final void enableOKButton(boolean b) {
		if (okButtonNum != NO_BUTTON) this.enableButton(okButtonNum, b);
	}

	private void enableButton(int buttonNum, boolean b) {
		if (buttonNum < 0 || buttonNum > buttons.length - 1) {
			throw new InvalidParameterException("out of range index in ListDialog.enableButton: " + buttonNum);
		}
		buttons[buttonNum].setEnabled(b);
	}

	public void setAutoEnableOKMode(boolean b) {
		this.autoEnableOKMode = b;
	}

	public void setAutoLocate(boolean b) {
		autoLocate = b;
	}

	/**
	 * Listens on the buttons. Enter runs ok() whichever button has the focus, as long as OK is
	 * bound and enabled. Command-W on Mac or Ctrl-W on Windows cancels without checking the cancel
	 * button; && binds tighter than ||.
	 */
	public void keyPressed(KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.VK_W:
				if (Application.isMacintoshPlatform() && event.isMetaDown() || Application.isWindowsPlatform() && event.isControlDown()) {
					cancel();
				}
				break;

			case KeyEvent.VK_CANCEL:
				if (cancelButtonNum != NO_BUTTON && buttons[cancelButtonNum].isEnabled()) {
					cancel();
				}
				break;
			case KeyEvent.VK_ENTER:
				if (okButtonNum != NO_BUTTON && buttons[okButtonNum].isEnabled()) {
					ok();
				}
				break;
		}
	}

	public void keyTyped(KeyEvent event) {
	}

	public void keyReleased(KeyEvent event) {
	}

	/**
	 * Listeners always hear the press first, with the button's index, and only then can ok() or
	 * cancel() hide the dialog.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		if (source instanceof Button) {					// did we get a button press?
			int buttonNum = NO_BUTTON;
			for (int i = 0; i < numButtons; i++) {
				if (source == buttons[i]) {
					buttonNum = i;
					break;
				}
			}

			Enumeration e = listeners.elements();
		    while (e.hasMoreElements()) {
				ListDialogListener listener = (ListDialogListener) e.nextElement();
				listener.buttonPressed(buttonNum);
			}

			// munge it... if it's a known custom button, like OK or CANCEL, do this stuff, too
			if (okButtonNum != NO_BUTTON && source == buttons[okButtonNum] && buttons[okButtonNum].isEnabled()) {
				ok();
			} else if (cancelButtonNum != NO_BUTTON && source == buttons[cancelButtonNum] && buttons[cancelButtonNum].isEnabled()) {
				cancel();
			}
		} else if (source == this.list) {
			// A List raises an action event on double click or Enter; it counts as OK only while
			// OK is bound and enabled.
			if (okButtonNum != NO_BUTTON && buttons[okButtonNum].isEnabled()) {
				ok();
			}
		} else {
			System.err.println("unhandled ListDialog.action.source: " + source.toString());
		}
	}

	/**
	 * The local selectedIndex shadows the field, which changes only in ok() and cancel(). OK
	 * enablement is recomputed on every event from the list's current selection.
	 */
	public void itemStateChanged(ItemEvent event) {
		ItemSelectable selectable = event.getItemSelectable();
		int state = event.getStateChange();
		if (selectable == this.list) {
			int selectedIndex = list.getSelectedIndex();
			if (autoEnableOKMode) this.enableOKButton(selectedIndex >= 0);
			switch (state) {
				case ItemEvent.SELECTED:
					selectedItem = selectedIndex;
					Enumeration e = listeners.elements();
					while (e.hasMoreElements()) {
						ListDialogListener listener = (ListDialogListener) e.nextElement();
						listener.itemSelected(selectedIndex);
					}
					break;
				case ItemEvent.DESELECTED:
					e = listeners.elements();
					while (e.hasMoreElements()) {
						ListDialogListener listener = (ListDialogListener) e.nextElement();
						// The list no longer reports the lost index, so listeners get the one
						// remembered at the last SELECTED event.
						listener.itemDeselected(selectedItem);
					}
					selectedItem = -1;
					break;
			}
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	final void ok() {
		// -1 when OK is taken with nothing selected, which equals NO_SELECTION.
		selectedIndex = list.getSelectedIndex();		// remember the user's selection
		this.setVisible(false);
	}

	final void cancel() {
		selectedIndex = NO_SELECTION;					// all settings are left unchanged
		this.setVisible(false);
	}

	public void addListener(ListDialogListener l) {
		listeners.addElement(l);
	}

	public void removeListener(ListDialogListener l) {
		listeners.removeElement(l);
	}

	public Dimension getMinimumSize() {
		// Width never below 350; height follows the current size.
		return new Dimension(350, this.getSize().height);
	}

}

// End of ListDialog.java
