/*
 * A bordered panel whose button fetches multi setup 0 from the P2KDevice and shows its paramString
 * in a read-only text area.
 */
import java.awt.Button;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the module's multi setup, its multi select among it. */
class P2KMultiSelectPanel extends InsetPanel {
	P2KDevice p2k;
	TextArea setup;

	public P2KMultiSelectPanel(P2KDevice p2k) {
		super(2, 2, 2, 2);
		setBorderStyle(BEVELED_BORDER);
		this.p2k = p2k;
		Button button;
		add(button = new Button("Get Multi Setup"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Each click asks again for index 0 and replaces the whole text.
				setup.setText(P2KMultiSelectPanel.this.p2k.getMultiSetup(0).paramString());
			}
		});
		add(setup = new TextArea("", 4, 40, TextArea.SCROLLBARS_VERTICAL_ONLY));
		setup.setEditable(false);
	}
}
