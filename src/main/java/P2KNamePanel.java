/*
 * A bordered panel for reading names from the P2KDevice. Get Name parses type, ROM and item and
 * shows the returned name in the label. Load Bank Names asks NameBankSelector for a packed bank
 * value and starts loadBankNames with the typed type. The static value helper is shared with
 * P2KCopyPresetPanel.
 */
import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gets one name from the module (type 1 preset ... 8 song, ROM ID, item), or queues the names of
 * a whole bank for the name loader.
 */
class P2KNamePanel extends InsetPanel {
	P2KDevice p2k;
	TextField type = new TextField("1", 2);
	TextField rom = new TextField("0", 3);
	TextField item = new TextField("0", 4);
	/**
	 * An AWT label's preferred size comes from its initial text, so the trailing spaces leave room
	 * for longer names.
	 */
	Label name = new Label("<name>                ");

	public P2KNamePanel(P2KDevice p2k) {
		super(2, 2, 2, 2);
		setBorderStyle(BEVELED_BORDER);
		this.p2k = p2k;
		add(new Label("Type:"));
		add(type);
		add(new Label("ROM:"));
		add(rom);
		add(new Label("Item:"));
		add(item);
		Button button;
		add(button = new Button("Get Name"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					name.setText(P2KNamePanel.this.p2k.getName(value(type), value(rom), value(item)));
				} catch (NumberFormatException e) {
					name.setText("<bad number>");
				}
			}
		});
		add(name);
		add(button = new Button("Load Bank Names..."));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				int romBank = NameBankSelector.select(frameOf(P2KNamePanel.this));
				if (romBank == -1)
					return;
				try {
					// romBank packs two numbers, with 7 bits for the low one: 300 is passed as 300
					// >> 7 = 2 and 300 & 0x7F = 44.
					P2KNamePanel.this.p2k.loadBankNames(value(type), romBank >> 7, romBank & 0x7F);
				} catch (NumberFormatException e) {
					name.setText("<bad type>");
				}
			}
		});
	}

	/**
	 * Surrounding spaces are trimmed; empty or non-numeric text throws NumberFormatException,
	 * which every caller here catches.
	 */
	static int value(TextField field) {
		return Integer.parseInt(field.getText().trim());
	}

	static Frame frameOf(Component c) {
		while (c != null && !(c instanceof Frame))
			c = c.getParent();
		return (Frame) c;
	}
}
