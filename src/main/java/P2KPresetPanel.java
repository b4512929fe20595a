/*
 * Builds a bordered panel whose Get Preset button asks the P2KDevice for the preset named by the
 * RomID and Preset fields; the two field listeners are empty, so values are read only on the
 * button press.
 */
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class P2KPresetPanel extends InsetPanel
{
	P2KDevice p2k;
	ParmField romID;
	ParmField preset;
	
	public P2KPresetPanel(P2KDevice p2k)
	{
		super(2,2,2,2);
		setBorderStyle(BEVELED_BORDER);
		this.p2k = p2k;

		Button b;
		add(b = new Button("Get Preset..."));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Requests the preset named by the RomID and Preset fields.
				P2KPresetPanel.this.p2k.getPreset(
					romID.getValue(), preset.getValue());
			}
		});
		
		// RomID is bounded 0..128 and Preset 0..16383.
		add(romID = new ParmField("RomID:", 0, 128, 0));
		romID.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		
		add(preset = new ParmField("Preset:", 0, 16383, 0));
		preset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		
	}
}
