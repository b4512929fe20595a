/*
 * Beveled panel whose button fetches the hardware config through p2k and shows its paramString in
 * a read-only text area.
 */
import java.awt.Button;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class P2KConfigPanel extends InsetPanel {

	P2KDevice p2k;
	TextArea config;
	
	public P2KConfigPanel(P2KDevice p2k) {
		super(2, 2, 2, 2);
		setBorderStyle(BEVELED_BORDER);
		this.p2k = p2k;
		Button button;
		add(button = new Button("Get HardwareConfig"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				config.setText(P2KConfigPanel.this.p2k.getHardwareConfig().paramString());
			}
		});
		// config is assigned after the listener is built, but the listener reads it only on a
		// click.
		add(config = new TextArea("", 4, 40, TextArea.SCROLLBARS_VERTICAL_ONLY));
		config.setEditable(false);
	}	
}
