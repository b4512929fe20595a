/*
 * A modal preferences dialog for appearance, sequence-name use, overwrite warnings and the MIDI
 * file creator code. display creates one instance the first time and reuses it, reloading its
 * fields from UserParameters before every showing. OK checks that the creator text has exactly
 * four characters, maps the chosen skin label to an appearance key for Main.setAppearance, and
 * writes the other values to UserParameters. Cancel and the window's close box only hide the
 * dialog. It is built off screen and placed on its first showing.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class PrefsDialog extends Dialog
									implements ActionListener {

	/** All dialogs need a parent frame for modality. */
	private final static Frame dummy = new Frame();
	
	/**
	 * Reused across openings, so the window position persists and only the field contents are
	 * refreshed.
	 */
	private static PrefsDialog instance = null;

    private Choice skinChoice;
    private Button okButton;
    TextField creator;
    Checkbox useNameCheckbox;
    Checkbox warnOverwriteCheckbox;
        
						  
	/**
	 * Called from the outside, "display" makes sure that there is only
	 * one preferences dialog window open at a time.
	 */
	public static void display() {
		if (instance == null) {
			instance = new PrefsDialog();
		}
		
		instance.updateFields();
		// The dialog is modal, so this call blocks until the dialog is hidden.
		instance.show();
	}

	private PrefsDialog() {
		super(dummy, "Preferences", true);
		
		setResizable(false);

		Container northPanel = new InsetPanel(new ColumnLayout());
		add("North", northPanel);

        Container appearancePanel = new InsetPanel(new ColumnLayout(5,0));
        northPanel.add(appearancePanel);
		appearancePanel.add(new Label("Appearance: "));

		skinChoice = new Choice();
		appearancePanel.add(skinChoice);

		// The item order must match the indices 0..2 used in updateFields and the labels tested in
		// actionPerformed.
		skinChoice.add("System Default");
		skinChoice.add("Extreme");
		skinChoice.add("Phatt");

		appearancePanel.add(new Label("(Changes will take effect after application restart)"));

        // UseName checkbox 
        Container useNamePanel = new InsetPanel();
        northPanel.add(useNamePanel);
  		useNameCheckbox = 
  			new Checkbox("Use Name in SMF if available");
        useNamePanel.add(useNameCheckbox);
        
        // warnOverwrite checkbox 
        Container warnPanel = new InsetPanel();
        northPanel.add(warnPanel);
  		warnOverwriteCheckbox = 
  			new Checkbox("Warn about overwriting before downloading");
        warnPanel.add(warnOverwriteCheckbox);

		Container creatorPanel = new InsetPanel();
		Label creatorLabel = new Label("MIDI File Creator:");
		creator = new TextField("MMMM");
		
		// The creator field is created and filled on every platform but shown only on Macintosh,
		// yet OK still requires its text to be four characters long.
		if (Application.isMacintoshPlatform()) {
			creatorPanel.add(creatorLabel);
			creatorPanel.add(creator);
			northPanel.add(creatorPanel);
		}

		Container buttonPanel = new InsetPanel(new FlowLayout(FlowLayout.RIGHT), 0, 0, 2, 2);
		add("South", buttonPanel);

        Button button = new Button("Cancel");
        button.addActionListener(this);
        button.setActionCommand("cancel");
        buttonPanel.add(button);

		button = okButton = new Button("OK");
		button.addActionListener(this);
		button.setActionCommand("ok");
		buttonPanel.add(new ButtonBorder(button));

		addWindowListener(new WindowAdapter() {
	        public void windowClosing(WindowEvent e) {
	            setVisible(false);
	        }
	    });

		pack();
		// These coordinates mark a dialog that has never been placed; show tests x <= -1000.
		setLocation(-1000, -1000);
	}

	/**
	 * Shows the window and sets reasonable default position if the
	 * window hasn't been shown at a user preferred location yet.
	 */
	public void show() {
		okButton.requestFocus();
		// On a 1280 by 1024 screen a 400 by 300 window goes to (440, 241), centred horizontally
		// and a third of the way down.
		if (getLocation().x <= -1000) {
			Dimension screen = getToolkit().getScreenSize();
			Dimension window = getSize();
			setLocation((screen.width - window.width) / 2,
						(screen.height - window.height) / 3);
		}
		super.show();
	}

	private void updateFields() {
		UserParameters userParameters = Application.getInstance().getUserParameters();
		
		String appearance = userParameters.getAppearance();
		// Any value other than "extreme" or "phatt" selects System Default.
		if (appearance.equals("extreme")) {
			skinChoice.select(1);
		} else if (appearance.equals("phatt")) {
			skinChoice.select(2);
		} else { // default to system
			skinChoice.select(0);
		}
		
		creator.setText(userParameters.getMidiFileCreator());
		// Forces a relayout after the text change.
		creator.invalidate();
		creator.validate();

	    useNameCheckbox.setState(userParameters.getUseSequenceName());
	    warnOverwriteCheckbox.setState(userParameters.getWarnOverwrite());
	}

	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		if (action.equals("ok")) {
			UserParameters userParameters = Application.getInstance().getUserParameters();
			String s = creator.getText();
			// Any other length beeps and returns with the dialog still open and nothing saved.
			if (s.length() != 4) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			// Get Appearance
			String appearance;
			if (skinChoice.getSelectedItem().equals("Extreme")) {
				appearance = "extreme";
			} else if (skinChoice.getSelectedItem().equals("Phatt")) {
				appearance =  "phatt";
			} else {
				appearance =  "system";
			}

			// Appearance is handed to Main, not to userParameters, and the label above says it
			// applies only after a restart.
			Main.setAppearance(appearance);
				
			userParameters.setMidiFileCreator(s);
		    userParameters.setUseSequenceName(useNameCheckbox.getState());
		    userParameters.setWarnOverwrite(warnOverwriteCheckbox.getState());

			setVisible(false);
		} else {
			// Any other command, such as "cancel", drops the edits, and the next display reloads
			// the fields.
			setVisible(false);
		}
	}
}
