import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal dialog that applies one type, bank or starting index to every given item at once; each
 * setting is applied only while its checkbox is ticked.
 */
class BatchDestinationEditor extends Dialog
							 implements ActionListener
{
	/**
	 * Used as owner when the caller passes a null frame.
	 */
	private static final Frame dummyFrame = new Frame();
	public static final int CANCEL = 0;
	public static final int OK = 1;

	private int result = CANCEL;
	/**
	 * Shared by all instances: dispose stores the last position, and the next dialog opens there.
	 */
	private static Point saveLoc = new Point(200, 100);

	private Button okButton, cancelButton;
	private Choice typeChoice;
	private Choice bankChoice;
	Checkbox changeType;
	Checkbox changeBank;
	Checkbox changeIndex;
	TextField startIndex;
	
	private Color baseColor = AppearanceManager.getSystemDefaultColor();
	private Color textColor = Color.black;
	private DownloadItem[] items;
	private int newType;
	private int newBank;
	
	
	/**
	 * Reported by getMinimumSize; the dialog itself is not resizable.
	 */
	final private static Dimension minDim = new Dimension(400, 200);

	public BatchDestinationEditor(Frame frame, DownloadItem items[]) {
		// create the UI
		super((frame == null) ? dummyFrame : frame, "Edit Multiple Destinations", true);
		setResizable(false);
		setBackground(baseColor);
		
		this.items = items;
		
		// add main panel
		Container borderPanel = new InsetPanel(new BorderLayout(), 4, 4, 4, 4);		
		add(borderPanel);
		
		// create a panel to hold all the menu items
		Container listPanel = new InsetPanel(new GridLayout(0, 1), 4, 4, 4, 4);
		borderPanel.add("Center", listPanel);
		
		// editing _# items_:
		int numItems = items.length;
		// One item reads "Editing 1 item:" and three read "Editing 3 items:"; an empty array gives
		// "Editing 0 item:".
		listPanel.add(new Label("Editing " + items.length + " item" + (numItems > 1 ? "s:" : ":")));
		

		// add the check box and choice to set the new type
		Container typePanel = new InsetPanel(new FlowLayout(FlowLayout.LEFT));
		listPanel.add(typePanel);
		
		changeType = new Checkbox();
		typePanel.add(changeType);
		
		Component c;
		typePanel.add(c = new Label("Type:"));
		c.setForeground(textColor);
		typeChoice = new Choice();
		typePanel.add(typeChoice);
		typeChoice.add("Pattern");
		typeChoice.add("Song");
		typeChoice.select(0);
		
		// Rebuilds the bank list for the chosen type and ticks the type checkbox.
		typeChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt)
			{
				String choice = (String)evt.getItem();
				// Only the label "Pattern" maps to eight banks; any other label gives four.
				setupBankChoice((choice.equals("Pattern")) ? 0 : 1);
			
				// change the state of the check box
				changeType.setState(true);
			}
		});
		
		// add the check box and choice to set the new bank
		Container bankPanel = new InsetPanel(new FlowLayout(FlowLayout.LEFT));
		listPanel.add(bankPanel);
		
		changeBank = new Checkbox();
		bankPanel.add(changeBank);
		
		bankPanel.add(c = new Label("Bank:"));
		c.setForeground(textColor);
		bankChoice = new Choice();
		bankPanel.add(bankChoice);
		// The bank list must match the type selected above, Pattern, which gets eight banks.
		setupBankChoice(0);
		
		// Choosing any bank ticks the bank checkbox, so the choice will be applied.
		bankChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt)
			{
				// change the state of the check box
				changeBank.setState(true);
			}
		});

		// add the edit box and incrementing option to set the new start index for the items being changed
		Container indexPanel = new InsetPanel(new FlowLayout(FlowLayout.LEFT));
		listPanel.add(indexPanel);
		
		changeIndex = new Checkbox();
		indexPanel.add(changeIndex);
		
		indexPanel.add(c = new Label("Starting Index:"));
		c.setForeground(textColor);
		startIndex = new TextField(3);
		indexPanel.add(startIndex);
		startIndex.setBackground(Color.white);
		startIndex.setText("000");
		startIndex.setEnabled(true);
		// Overrides nothing, so this listener ignores every key.
		startIndex.addKeyListener(new KeyAdapter() {});
		
		// Selecting all text on focus lets typing replace the old index.
		startIndex.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt)
			{
				startIndex.selectAll();
			}
		});
		
		// Typing in the index field ticks its checkbox, and Enter, Escape or VK_CANCEL close the
		// dialog from here. Tab leaves the checkbox as it is; any other key, even an arrow, ticks it.
		startIndex.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt)
			{
				int key = evt.getKeyCode();

				switch(key){
					case KeyEvent.VK_ESCAPE:
					case KeyEvent.VK_CANCEL: cancel(); return;
					case KeyEvent.VK_ENTER: ok(); return;
					case KeyEvent.VK_TAB: break;
					default:
						// change the state of the check box
						changeIndex.setState(true);
						return;
				}
			}
		});

		// add the ok/cancel button panel
		Container buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
		borderPanel.add("South", buttonPanel);
		
		cancelButton = new Button ("Cancel");
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(this);
		cancelButton.setActionCommand("cancel");
		
		okButton = new Button ("OK");
		buttonPanel.add(new ButtonBorder(okButton));
		okButton.addActionListener(this);
		okButton.setActionCommand("ok");
	
		pack();
		
		// now set the location and size of the dialog
		setLocation(saveLoc.x, saveLoc.y);
		Dimension size = getSize();
		// The floor is applied after pack(), so a small packed layout still opens at least 200 by
		// 185.
		if(size.width < 200) size.width = 200;
		if(size.height < 185) size.height = 185;
		setSize(size);
		
		// set the default button:
		okButton.requestFocus();
		
		// allow the window to be closed; closing counts as Cancel, so result stays CANCEL and the
		// location is saved:
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				cancel();
			}
		});
		
		// Keys delivered to the dialog itself: Enter accepts, Escape and VK_CANCEL cancel.
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt)
			{
				int key = evt.getKeyCode();

				switch(key){
					case KeyEvent.VK_CANCEL: cancel(); return;
					case KeyEvent.VK_ENTER: ok(); return;
					case KeyEvent.VK_ESCAPE: cancel(); return;
					default:
						return;
				}

			}
		});
		
	}
	
	
	public int getResult()
	{ return result; }
	
	// type 0 (pattern) offers eight banks, the other type four
	final void setupBankChoice(int type)
	{
		// After the rebuild the first bank is selected again, whatever was chosen before.
		bankChoice.removeAll();
		bankChoice.add("Bank 0");
		bankChoice.add("Bank 1");
		bankChoice.add("Bank 2");
		bankChoice.add("Bank 3");
		if(type == 0){
			bankChoice.add("Bank 4");
			bankChoice.add("Bank 5");
			bankChoice.add("Bank 6");
			bankChoice.add("Bank 7");
		}
		
		bankChoice.invalidate();
		bankChoice.validate();
	}
	
	
	public Dimension getMinimumSize()
	{
		return minDim;
	}
	
	public void dispose()
	{
		// Store the position before the window goes away, so the next dialog reopens there.
		saveLoc = getLocation();
		super.dispose();
	}

	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
		if (command.equals("ok")) ok(); 
		else if (command.equals("cancel")) cancel();
	}

	/**
	 * Validates first; on a bad index it beeps and returns with the dialog still open and no item
	 * touched.
	 */
	public void ok() {
		// try to get the given index value (if it changed)
		int indexVal = 0;
		if(changeIndex.getState()){
			try{
				indexVal = Integer.parseInt(startIndex.getText());
			}catch(NumberFormatException e){
				Toolkit tk = Toolkit.getDefaultToolkit();
				tk.beep();
				return;
			}
			// Each later item adds its position in the array, so the last item's index must stay
			// within 0..127 too.
			if((indexVal < 0) || (indexVal + items.length - 1 > 127)){
				Toolkit tk = Toolkit.getDefaultToolkit();
				tk.beep();
				return;
			}
		}
		
		int newType = 0;
		if(changeType.getState()){
			// Type codes follow the choice order: Pattern, then Song.
			newType = SequenceItem.PATTERN + typeChoice.getSelectedIndex();
		}
		
		int newBank = 0;
		if(changeBank.getState()){
			newBank = bankChoice.getSelectedIndex();
		}
		
		SequenceItem item;
		for(int i = 0; i < items.length; i++){
			item = items[i];
			
			if(changeType.getState()){
				item.setType(newType);
				System.out.println("change type for item " + i + " to " + newType);
			}
			if(changeBank.getState()){
				item.setBank(newBank);
				System.out.println("change bank for item " + i + " to " + newBank);
			}
			if(changeIndex.getState()){
				// A start of 10 over three items gives indexes 10, 11 and 12.
				item.setIndex(indexVal + i);
				System.out.println("change index for item " + i + " to " + (indexVal + i));
			}
		}
		
		dispose();
		// Set only on this path, so result stays CANCEL unless validation passed and every item
		// was updated.
		result = OK;
	}
	
	public void cancel()
	{ 
		dispose();
		result = CANCEL;
	}

}
