/*
 * Shows a dialog, modal by default, with a message line, a progress bar beside a Cancel button,
 * and a note line, and it records why it closed. The constructor's message becomes the window
 * title; the message label stays empty until setMessage. Callers drive it through the Progressable
 * methods, which forward range and value to the embedded ProgressBar. complete, cancel, the Cancel
 * button and the window's close box each set a result code and then hide the dialog through
 * dispose.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ProgressDialog extends Dialog implements ActionListener, Progressable {
    /**
     * Owner used when the parent argument is null.
     */
    private static final Frame dummy = new Frame();

    /**
     * Shared by every dialog: dispose stores the last location and each new dialog opens there, at
     * (100,100) before any has closed.
     */
    private static Point saveLoc = new Point(100,100);
    private int barTop, barLeft, barHeight, barWidth;

    private Label messageLabel;
    private Label noteLabel;
    private ProgressBar pb;
    private int result;

    private Button cancelButton;

    public static final int HIDDEN = 0;
    public static final int USER_CANCELLED = 1;
    public static final int EXTERNALLY_CANCELLED = 2;
    public static final int COMPLETED = 3;

    public ProgressDialog(Frame parent, String message) {
	this(parent, message, true);
    }
    
    public ProgressDialog(Frame parent, String message, boolean b) {
	super(parent == null ? dummy : parent, message, b);

        setResizable(false);
        setBackground(AppearanceManager.getSystemDefaultColor());

	barHeight = 24;
	barWidth = 400;
        
        // HIDDEN stays the result until one of the ending methods runs.
        result = HIDDEN;
        GridBagLayout gbl = new GridBagLayout();

        setLayout(gbl);

	GridBagConstraints gbc = new GridBagConstraints();
	gbc.anchor = GridBagConstraints.WEST;
	gbc.fill =  GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.weightx = 1;
	gbc.weighty = 1;
        // 10-pixel left and right margins for each row; the note row reuses these constraints with
        // weightx set to 0.
        gbc.insets = new Insets(0, 10, 0, 10);
	
	messageLabel = new Label();

	gbl.setConstraints(messageLabel, gbc);
	add(messageLabel);

        Container p = new Panel(new FlowLayout(FlowLayout.LEFT));
        gbl.setConstraints(p, gbc);
        ((FlowLayout)p.getLayout()).setHgap(8);

        add(p);

	pb = new ProgressBar(ProgressBar.HORIZONTAL);
        p.add(pb);

	cancelButton = new Button("Cancel");
        p.add(cancelButton);
	cancelButton.addActionListener(this);

	noteLabel = new Label();
	gbc.weightx = 0;
	gbl.setConstraints(noteLabel, gbc);
	add(noteLabel);

        // pack lays out the rows first, then the size is forced to 375 by 100 inside the frame
        // insets.
        pack();

	Insets insets = getInsets();
	setSize(insets.left + insets.right + 375, 
		insets.top + insets.bottom + 100);

	setLocation(saveLoc);
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		userCancel();
	    }
	});

    }

    /**
     * Hides the window instead of releasing it, so the same dialog can be shown again; the
     * location is saved first for the next dialog.
     */
    public void dispose() {
	saveLoc = getLocation();
	setVisible(false);
    }

    public int getResult() {
	return result;
    }

    public void setProgress(int v) {
	pb.setValue(v);
    }

    public void updateNote(String note) {
	setNote(note);
    }

    /**
     * Each ending method sets the result before hiding, so getResult read afterwards tells how the
     * dialog ended.
     */
    public void complete() {
	result = COMPLETED;
	dispose();
    }
    
    public void cancel() {
	result = EXTERNALLY_CANCELLED;
	dispose();
    }
    
    public int getValue() {
	return pb.getValue();
    }

    public void setMessage(String m) {
	messageLabel.setText(m);
	messageLabel.invalidate();
    }

    public void setNote(String m) {
	noteLabel.setText(m);
	noteLabel.invalidate();
    }

    public void setMin(int m) {
	pb.setMin(m);
    }

    public int getMin() {
	return pb.getMin();
    }

    public void setMax(int m) {
	pb.setMax(m);
    }

    public int getMax() {
	return pb.getMax();
    }

    /**
     * Shared by the Cancel button and the window close box.
     */
    protected void userCancel() {
	result = USER_CANCELLED;
	dispose();
    }

    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == cancelButton) {
	    userCancel();
	}
    }
}
