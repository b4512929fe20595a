/*
 * Shows a modal dialog that edits a DownloadItem's destination: its sequence name, its type
 * (pattern or song), its bank and its slot. The constructor fills the fields from the item. The
 * bank list is rebuilt from the selected type, so a pattern offers eight banks and a song four.
 * Only ok() writes back to the item, and it checks the slot first; ok() and cancel() both set the
 * result and dispose, and getResult reports which one ran. The window position is kept in a static
 * field, so each new editor opens where the last one closed.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DownloadEditor extends Dialog implements ActionListener, KeyListener,
        ItemListener {

    public static final int CANCEL = 0;

    public static final int OK = 1;

    /**
     * Used as the owner when no frame is passed, so the Dialog always has a parent frame.
     */
    private static final Frame dummyFrame = new Frame();

    /**
     * Written by dispose and read by the constructor; it holds (200, 100) until a dialog has been
     * closed.
     */
    private static Point saveLoc = new Point(200, 100);

    private Button okButton;

    private Button cancelButton;

    private Label fileName;

    private Label info;

    private Choice type;

    private Choice bank;

    private TextField item;

    private TextField name;

    /**
     * Defaults to 0, which equals CANCEL, so a dialog closed without ok() reports Cancel.
     */
    private int result;

    private DownloadItem di;

    private Color textColor;

    public DownloadEditor(Frame frame, DownloadItem di, boolean editable) {
        super(frame != null ? frame : dummyFrame, "Destination Editor", true);
        setResizable(false);
        setBackground(AppearanceManager.getSystemDefaultColor());
        this.textColor = Color.black;
        this.di = di;
        Container mainPanel = new InsetPanel(new BorderLayout(), 4, 4, 4, 4);
        add(mainPanel);
        Container panel = new InsetPanel(new GridLayout(0, 1), 4, 4, 4, 4);
        mainPanel.add("North", panel);
        this.fileName = new Label(new StringBuffer("File: \"").append(
                di.getFile().getName()).append("\"").toString());
        panel.add(this.fileName);
        this.fileName.setForeground(this.textColor);
        Component label = new Label("Sequence Name:");
        panel.add(label);
        label.setForeground(this.textColor);
        this.name = new TextField(16);
        panel.add(this.name);
        this.name.setBackground(Color.white);
        this.name.setText(di.getName());
        this.name.addKeyListener(this);
        label = new Label("Type:");
        panel.add(label);
        label.setForeground(this.textColor);
        this.type = new Choice();
        panel.add(this.type);
        this.type.add("Pattern");
        this.type.addItemListener(this);
        this.type.add("Song");
        // Any type other than a pattern shows as Song.
        this.type.select(di.getType() == SequenceItem.PATTERN ? 0 : 1);
        this.type.setEnabled(editable);
        label = new Label("Bank:");
        panel.add(label);
        label.setForeground(this.textColor);
        this.bank = new Choice();
        panel.add(this.bank);
        // Must run after the type is selected, because it reads the type's index to decide how
        // many banks to list. Choice.select fires no item event, so itemStateChanged does not
        // rebuild the list here.
        setupBankChoice();
        // The item packs bank and slot as bank * 128 + slot, so item 300 gives bank 2 and slot 44.
        // The quotient must be an index in the list just built: 0 to 7 for a pattern, 0 to 3 for a
        // song.
        this.bank.select(di.getItem() / 128);
        this.bank.setEnabled(editable);
        label = new Label("Slot:");
        panel.add(label);
        label.setForeground(this.textColor);
        this.item = new TextField(3);
        panel.add(this.item);
        this.item.setBackground(Color.white);
        this.item.setText(Integer.toString(di.getItem() % 128));
        this.item.addKeyListener(this);
        this.item.setEnabled(editable);
        this.item.setEditable(editable);
        Container buttonBar = new Panel(new FlowLayout(FlowLayout.RIGHT));
        mainPanel.add("South", buttonBar);
        this.cancelButton = new Button("Cancel");
        buttonBar.add(this.cancelButton);
        this.cancelButton.addActionListener(this);
        this.cancelButton.setActionCommand("cancel");
        this.okButton = new Button("OK");
        buttonBar.add(new ButtonBorder(this.okButton));
        this.okButton.addActionListener(this);
        this.okButton.setActionCommand("ok");
        pack();
        setLocation(saveLoc.x, saveLoc.y);
        Dimension size = getSize();
        // Keeps the dialog at least 200 pixels wide whatever the packed size; the height stays as
        // packed.
        if (size.width < 200) {
            size.width = 200;
        }
        setSize(size.width, size.height);
        // Closing the window counts as Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        addKeyListener(this);
    }

    public void dispose() {
        // Saves the position before the window goes away, so the next editor reuses it; OK,
        // Cancel, Escape and closing the window all pass through here.
        saveLoc = getLocation();
        super.dispose();
    }

    /**
     * Rebuilds the list from scratch, so the previous selection is lost and Bank 0 becomes
     * selected. Banks 4 to 7 are listed only when Pattern (index 0) is chosen.
     */
    private void setupBankChoice() {
        this.bank.removeAll();
        this.bank.add("Bank 0");
        this.bank.add("Bank 1");
        this.bank.add("Bank 2");
        this.bank.add("Bank 3");
        if (this.type.getSelectedIndex() == 0) {
            this.bank.add("Bank 4");
            this.bank.add("Bank 5");
            this.bank.add("Bank 6");
            this.bank.add("Bank 7");
        }
        this.bank.invalidate();
        this.bank.validate();
    }

    public int getResult() {
        return this.result;
    }

    public void actionPerformed(ActionEvent ae) {
        String cmd = ae.getActionCommand();
        if (cmd.equals("ok")) {
            ok();
        } else if (cmd.equals("cancel")) {
            cancel();
        }
    }

    public void itemStateChanged(ItemEvent ie) {
        ItemSelectable selectable = ie.getItemSelectable();
        if (selectable == this.type) {
            // The bank list follows the chosen type, which reaches the item only in ok(). So
            // choosing a type also resets the bank to Bank 0.
            setupBankChoice();
        }
    }

    private void ok() {
        int index = 0;
        try {
            // Empty or non-numeric text fails here; the dialog beeps and stays open, and the item
            // is unchanged.
            index = Integer.parseInt(this.item.getText());
        } catch (NumberFormatException nfe) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        // A slot must fit one bank of 128, so 128 is refused rather than carried into the next
        // bank.
        if (index < 0 || index > 127) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        // Relies on the choice order Pattern, Song.
        this.di.setType(SequenceItem.PATTERN + this.type.getSelectedIndex());
        // The ROM ID is reset to 0 on every OK, whatever it held before.
        this.di.setRomID(0);
        // Repacks the item: slot 44 in Bank 2 gives 44 + 2 * 128 = 300. The name is then stored as
        // typed, with no check.
        this.di.setItem(index + this.bank.getSelectedIndex() * 128);
        this.di.setName(this.name.getText());
        this.result = OK;
        dispose();
    }

    final void cancel() {
        // Leaves the DownloadItem untouched; only ok() writes to it.
        this.result = CANCEL;
        dispose();
    }

    public void keyPressed(KeyEvent ke) {
        int code = ke.getKeyCode();
        // This listener is on the dialog and on both text fields, so Enter in either field submits.
        switch (code) {
            // Escape and the Cancel key both drop the edit, as the Cancel button does.
            case KeyEvent.VK_ESCAPE:
            case KeyEvent.VK_CANCEL:
                cancel();
                break;
            case KeyEvent.VK_ENTER:
                // Runs the same checks as the OK button, so an invalid slot only beeps.
                ok();
                break;
        }
    }

    public void keyTyped(KeyEvent ke) {
    }

    public void keyReleased(KeyEvent ke) {
    }
}
