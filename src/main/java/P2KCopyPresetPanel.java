/*
 * Lays out three numeric text fields and a Copy button in a bordered panel. A click parses source
 * ROM, source preset and destination and passes them to the P2KDevice's copyPreset. If any field
 * does not parse, the toolkit beeps and nothing is sent.
 */
import java.awt.Button;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Copies a preset (source ROM ID and program) to a user preset location in the module. */
class P2KCopyPresetPanel extends InsetPanel {
	P2KDevice p2k;
	TextField srcRom = new TextField("0", 3);
	TextField srcProgram = new TextField("0", 4);
	TextField dest = new TextField("0", 4);

	public P2KCopyPresetPanel(P2KDevice p2k) {
		super(2, 2, 2, 2);
		setBorderStyle(BEVELED_BORDER);
		this.p2k = p2k;
		add(new Label("Source ROM:"));
		add(srcRom);
		add(new Label("Preset:"));
		add(srcProgram);
		add(new Label("Destination:"));
		add(dest);
		Button button;
		add(button = new Button("Copy"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					// All three fields are parsed before the call, so one bad field stops the
					// copy.
					P2KCopyPresetPanel.this.p2k.copyPreset(P2KNamePanel.value(srcRom),
							P2KNamePanel.value(srcProgram), P2KNamePanel.value(dest));
				} catch (NumberFormatException e) {
					java.awt.Toolkit.getDefaultToolkit().beep();
				}
			}
		});
	}
}
