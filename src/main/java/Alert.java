/*
 * Builds a modal alert with an optional icon, a left-aligned message and a right-aligned row of
 * buttons, and records which button ended it. The short constructors all pass through the autoShow
 * constructor, which always asks the main constructor to make the last button the default. Those
 * given no button labels show at once, while those given labels leave show to the caller. Because
 * the dialog is modal, show returns only after close, and then getResult gives the pressed
 * button's index, or WINDOW_CLOSED if the close box was used.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class Alert extends Dialog implements ActionListener {

	private static final Frame hiddenFrame = new Frame();

	private String message;
	Button[] buttons;
	int defaultButton;
	private boolean autoLocate = true;
	/**
	 * Index of the button that closed the dialog, or WINDOW_CLOSED.
	 */
	int result;

	private MultiLineLabel messageLabel;

	boolean beepOnOpen = false;

	public static final int WINDOW_CLOSED = -1;

	public static final int ICON_NONE = 0;
	public static final int ICON_STOP = 1;
	public static final int ICON_WARNING = 2;
	public static final int ICON_MESSAGE = 3;

	public static final int DEFAULT_BUTTON_NONE = -1;
	public static final int DEFAULT_BUTTON_LAST = -2;

	public static final boolean AUTO_SHOW = true;
	public static final boolean NO_AUTO_SHOW = false;

	/**
	 * Icon components are built once at class load and shared by every alert that uses that icon
	 * type.
	 */
	static final ImageCanvas warningImage = new ImageCanvas("images/warning.gif", ImageCanvas.RESOURCE);
	static final ImageCanvas stopImage = new ImageCanvas("images/stop.gif", ImageCanvas.RESOURCE);
	static final ImageCanvas messageImage = new ImageCanvas("images/message.gif", ImageCanvas.RESOURCE);

	public Alert(Frame owner, String message) {
		this(owner, null, message, 										AUTO_SHOW, null, Alert.ICON_MESSAGE);
	}
	public Alert(String message) {
		this(hiddenFrame, null, message, 							AUTO_SHOW, null, Alert.ICON_MESSAGE);
	}
	public Alert(String message, int iconType) {
		this(hiddenFrame, null, message, 							AUTO_SHOW, null, iconType);
	}
	public Alert(String title, String message) {
		this(hiddenFrame, title, message,							AUTO_SHOW, null, Alert.ICON_MESSAGE);
	}
	public Alert(String title, String message, int iconType) {
		this(hiddenFrame, title, message,							AUTO_SHOW, null, iconType);
	}
	public Alert(String message, String[] buttonLabels) {
		this(hiddenFrame, null, message,							NO_AUTO_SHOW, buttonLabels, Alert.ICON_MESSAGE);
	}
	public Alert(String message, String[] buttonLabels, int iconType) {
		this(hiddenFrame, null, message,							NO_AUTO_SHOW, buttonLabels, iconType);
	}
	public Alert(Frame owner, String title, String message, String[] buttonLabels) {
		this(owner, title, message,										NO_AUTO_SHOW, buttonLabels, Alert.ICON_MESSAGE);
	}
	public Alert(String title, String message, String[] buttonLabels) {
		this(hiddenFrame, title, message,							NO_AUTO_SHOW, buttonLabels, Alert.ICON_MESSAGE);
	}
	public Alert(String title, String message, String[] buttonLabels, int iconType) {
		this(hiddenFrame, title, message,							NO_AUTO_SHOW, buttonLabels, iconType);
	}

	/**
	 * Ignores any chosen default: the last button, or the lone OK button when no labels are given,
	 * becomes the default.
	 */
	public Alert(Frame owner, String title, String message, boolean autoShow, String[] buttonLabels, int iconType) {
		this(owner, title, message, buttonLabels, Alert.DEFAULT_BUTTON_LAST, iconType);
		if (autoShow == Alert.AUTO_SHOW) {
			show();
		}
	}

	/**
	 * defaultButton is a button index, DEFAULT_BUTTON_NONE or DEFAULT_BUTTON_LAST; a null owner
	 * falls back to a hidden frame.
	 */
	public Alert(Frame owner, String title, String message, String[] buttonLabels, int defaultButton, int iconType) {
		super(owner == null ? hiddenFrame : owner, title, true);
		setResizable(false);
		setLayout(new BorderLayout());
		setBackground(AppearanceManager.getSystemDefaultColor());

		Container dialogPanel = new Panel();
		add("Center", dialogPanel);

		if (iconType != ICON_NONE) {
			ImageCanvas iconImage = null;

			switch (iconType) {
				// Only the stop icon makes show beep; an unknown iconType matches no case, so no
				// icon panel is added.
				case ICON_STOP: iconImage = stopImage; beepOnOpen = true; break;
				case ICON_WARNING: iconImage = warningImage; break;
				case ICON_MESSAGE: iconImage = messageImage; break;
			}
			if (iconImage != null) {
				Container iconPanel = new InsetPanel(6, 6, 6, 6);
				dialogPanel.add(iconPanel);
				iconPanel.add(iconImage);
			}
		}

		Panel messagePanel = new Panel();
		dialogPanel.add(messagePanel);
		messageLabel = new MultiLineLabel(message, MultiLineLabel.LEFT);
		messagePanel.add(messageLabel);

		Container controlPanel = new InsetPanel(0, 6, 0, 6);
		((FlowLayout) controlPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
		add("South", controlPanel);
		if (buttonLabels != null && buttonLabels.length != 0) {
			// Example: labels {"Cancel", "Save"} with DEFAULT_BUTTON_LAST give defaultButton 1, so
			// Save is the one wrapped in a ButtonBorder.
			if (defaultButton == DEFAULT_BUTTON_LAST) {
				this.defaultButton = buttonLabels.length - 1;
			}
			else if (defaultButton == DEFAULT_BUTTON_NONE) {
				this.defaultButton = DEFAULT_BUTTON_NONE;
			}
			else {
				this.defaultButton = defaultButton;
			}

			buttons = new Button[buttonLabels.length];
			for (int i = 0; i < buttons.length; i++) {
				buttons[i] = new Button(buttonLabels[i]);
				buttons[i].addActionListener(this);
				if (i == this.defaultButton) {
					controlPanel.add(new ButtonBorder(buttons[i]));
					this.defaultButton = i;
				}
				else
					controlPanel.add(buttons[i]);
			}
		}
		else {	// if no buttons provided, give it a button called OK.
			buttons = new Button[1];
			buttons[0] = new Button("OK");
			buttons[0].addActionListener(this);
			controlPanel.add(new ButtonBorder(buttons[0]));
			this.defaultButton = 0;
		}

		// Starting at WINDOW_CLOSED means that closing with the close box, which does not touch
		// result, reports -1.
		result = Alert.WINDOW_CLOSED;
		// Packing here gives show a real size to centre with.
		pack();
		addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent event) { close(); } });

		// Enter is handled only while the default button has the key focus, which show requests; a
		// disabled default button ignores it.
		if (this.defaultButton != Alert.DEFAULT_BUTTON_NONE) {
			buttons[this.defaultButton].addKeyListener(new KeyAdapter() { public void keyPressed(KeyEvent event) {
				switch (event.getKeyCode()) {
					case KeyEvent.VK_ENTER: {
						if (buttons[Alert.this.defaultButton].isEnabled()) {
							result = Alert.this.defaultButton;
							close();
						}
						break;
					} // case
				} // switch
			}});
		}
	}

	public void show() {
		if (beepOnOpen) {
			Toolkit.getDefaultToolkit().beep();
		}
		if (defaultButton != Alert.DEFAULT_BUTTON_NONE) {
			buttons[defaultButton].requestFocus();
		}
		// center horizontally, a third of the way down the screen
		if (autoLocate) {
				Dimension sSize = getToolkit().getScreenSize();
				Dimension wSize = getSize();
				// Example: a 1024x768 screen and a 400x150 alert give (312, 206).
				setLocation((sSize.width - wSize.width) / 2, (sSize.height - wSize.height) / 3);
		}
		super.show();
	}

	public void close() {
		setVisible(false);
		dispose();
	}

	/**
	 * Accepts an index from 0 to one less than the button count, or DEFAULT_BUTTON_NONE. Anything
	 * else, DEFAULT_BUTTON_LAST included, is reported on stderr and becomes DEFAULT_BUTTON_NONE.
	 * Only the field changes, and show uses it to choose the button to focus.
	 */
	public void xsetDefaultButton(int buttonIndex) {
		if (buttonIndex < buttons.length && (buttonIndex >= 0 || buttonIndex == Alert.DEFAULT_BUTTON_NONE)) {
			defaultButton = buttonIndex;
		}
		else {
			System.err.println("default button greater than button array: " + buttonIndex);
			defaultButton = Alert.DEFAULT_BUTTON_NONE;
		}
	}

	/**
	 * Meaningful only after the modal show has returned.
	 */
	public int getResult() {
		return(result);
	}

	/**
	 * Compares by identity; -1, the same value as WINDOW_CLOSED, means the button is not in this
	 * alert.
	 */
	private int getButtonIndex(Button button) {
		int buttonIndex = -1;
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] == button) {
				buttonIndex = i;
				break;
			}
		}
		return buttonIndex;
	}

	/**
	 * Any button click stores its index and closes the dialog: with labels {"No", "Yes"} a click
	 * on No yields 0.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source instanceof Button) {
			result = getButtonIndex((Button) source);
			close();
		}
	}

	/**
	 * The dialog is not packed again, so the window keeps the size chosen for the first message.
	 */
	public void setMessage(String message) {
		messageLabel.setText(message);
	}
}
