/*
 * Shows one reusable modal dialog in which the user picks a bank type and types a ROM ID and a
 * bank number, then returns them packed into one int. select creates the dialog on first use,
 * blocks in show until ok or cancel hides it, and then reads result. On bad input, ok beeps and
 * leaves the dialog open. cancel and closing the window both yield -1.
 */
import java.awt.Button;
import java.awt.Choice;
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

//-----------------------------------------------------------------------------
// Modal dialog for choosing a bank by type, ROM ID and bank number.
//-----------------------------------------------------------------------------
//
class BankSelector extends Dialog {
    private static BankSelector instance;

    TextField romText;
    TextField bankText;
    Choice typeChoice;
    Label typeLabel;
    Label romLabel;
    Label bankLabel;

    /**
     * Holds the packed selection, or -1 after a cancel; it is kept between calls because the same
     * dialog object is reused.
     */
    int result = -1;
    //
    //-----------------------------------------------------------------------------
    // Class Methods
    //-----------------------------------------------------------------------------
    //
    public static int select(Frame frame) {
        // The frame is used only on the first call; later calls reuse the dialog with its original
        // owner.
        if (instance == null) instance = new BankSelector(frame);
        // show blocks because the dialog is modal, so result is read only after ok or cancel has
        // hidden it.
        instance.show();
        return instance.result;
    }

    private BankSelector(Frame frame) {
        super(frame, "Bank Selector", true);
        setResizable(false);
        setBackground(AppearanceManager.getSystemDefaultColor());

        Container p;
        Button b;
        Container c;

        // Set up the upper container. Give it an inset.
        //
        c = new InsetPanel(new GridLayout(0,2),0,6,0,6);
        add("North", c);
        typeLabel = new Label("Type:");
        c.add(typeLabel);
        typeChoice = new Choice();
        c.add(typeChoice);
        // Item order matters: ok adds 1 to the selected index, so these items map to types 1
        // through 8, matching the numbers in the labels.
        typeChoice.add("Preset (1)");
        typeChoice.add("Instrument (2)");
        typeChoice.add("Arp (3)");
        typeChoice.add("Setup (4)");
        typeChoice.add("Demo (5)");
        typeChoice.add("Riff (6)");
        typeChoice.add("Pattern (7)");
        typeChoice.add("Song (8)");

        romLabel = new Label("ROM ID:");
        c.add(romLabel);
        romText = new TextField("000");
        c.add(romText);
        bankLabel = new Label("Bank:");
        c.add(bankLabel);
        bankText = new TextField("000");
        c.add(bankText);

        // Set up the lower container. Make sure it is at the bottom,
        // and add some reasonable space.
        //
        p = new InsetPanel(new FlowLayout(FlowLayout.RIGHT), 0, 0, 2, 2);
        add("South", p);

        b = new Button("Cancel");
        p.add(b);
        b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) { cancel(); }
            });

        b = new Button("OK");
        p.add(new ButtonBorder(b));
        b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    ok();
                }
            });

        // Add the listener
        //
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent ev)  {
                    // Closing the window counts as cancel, so select returns -1.
                    cancel();
                }
            });

        // Do the layout.
        //
        pack();
    }

    //-----------------------------------------------------------------------------
    // Validates the input and packs type, ROM ID and bank into the result.
    //-----------------------------------------------------------------------------
    //
    void ok() {
        int bankType = typeChoice.getSelectedIndex() + 1;
        if (bankType < 0 || bankType > 8) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        
        int romId;
        try { romId = Integer.parseInt(romText.getText()); } catch (NumberFormatException e) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        // Both ROM ID and bank must fit in 7 bits (0 to 127) so they don't overlap in the packed
        // result.
        if (romId < 0 || romId > 127) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        int bankNo;
        try { bankNo = Integer.parseInt(bankText.getText()); } catch (NumberFormatException e) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        if (bankNo < 0 || bankNo > 127) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        // Type sits at bit 14 and above, ROM ID in bits 7 to 13, and bank in bits 0 to 6. For
        // example, Arp (3), ROM 5, bank 10 gives 49152 + 640 + 10 = 49802.
        result = (bankType << 14 | romId << 7 | bankNo);
        setVisible(false);
    }

    void cancel() {
        result = -1;
        setVisible(false);
    }
}
