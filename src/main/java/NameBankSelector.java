/*
 * Shows a modal dialog that asks for a ROM ID and a bank and packs them into one int. select()
 * builds the dialog and reads result once show() returns; since the dialog is modal, show() blocks
 * until ok() or cancel() disposes it. ok() checks that both fields hold whole numbers from 0 to
 * 127, beeps and leaves the dialog open on any bad field, and otherwise stores the packed value.
 * Cancel, the close box and any dismissal other than a valid OK leave result at -1.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NameBankSelector extends Dialog {
	
	public static int select(Frame parent) {
		NameBankSelector nbs = new NameBankSelector(parent);
		nbs.show();
		return nbs.result;
	}
	
	TextField romText;
	TextField bankText;
	Label romLabel;
	Label bankLabel;
	/**
	 * -1 means no selection; only a valid OK replaces it.
	 */
	int result = -1;
	
	private NameBankSelector(Frame parent) {
		
		// The true flag makes the dialog modal, which is what lets select() read result straight
		// after show().
		super(parent, "Name Bank Selector", true);
		
		setResizable(false);
		setBackground(AppearanceManager.getSystemDefaultColor());
		
		// Zero rows with two columns lets rows grow as needed, so each label sits beside its
		// field.
		Container centerPanel = new InsetPanel(new GridLayout(0, 2), 0, 6, 0, 6);
		add("North", centerPanel);
		romLabel = new Label("ROM ID:");
		centerPanel.add(romLabel);
		romText = new TextField("000");
		centerPanel.add(romText);
		bankLabel = new Label("Bank:");
		centerPanel.add(bankLabel);
		bankText = new TextField("000");
		centerPanel.add(bankText);
				
		Container bottomPanel = new InsetPanel(
			new FlowLayout(FlowLayout.RIGHT), 0, 0, 2, 2);
		add("South", bottomPanel);
		
		Button cancelButton = new Button("Cancel");
		bottomPanel.add(cancelButton);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				cancel();
			}
		});
		
		Button okButton = new Button("OK");
		bottomPanel.add(new ButtonBorder(okButton));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				ok();
			}
		});
		
		// AWT does not close a window by itself, so the close box is routed to cancel() to reset
		// result and dispose.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				cancel();
			}
		});
		
		pack();
	}
	
	void ok() {
		int rom;
		try {
			rom = Integer.parseInt(romText.getText());
		} catch (NumberFormatException e) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		// Keeping each value in 0..127 fits it in seven bits, so the shift below cannot mix ROM
		// and bank bits.
		if (rom < 0 || rom > 127) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		int bank;
		try {
			bank = Integer.parseInt(bankText.getText());
		} catch (NumberFormatException e) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		if (bank < 0 || bank > 127) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		// Example: ROM 5, bank 3 gives 5 * 128 + 3 = 643; the packed range is 0 to 16383.
		result = (rom << 7) | bank;
		dispose();
	}
	
	void cancel() {
		result = -1;
		dispose();
	}
}
