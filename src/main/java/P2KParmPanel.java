/*
 * Builds a bordered panel for one numbered device parameter: Set sends the Parm and Value fields
 * to the P2KDevice, and Get writes the device's answer back into Value.
 */
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class P2KParmPanel extends InsetPanel
{
	P2KDevice p2k;
	ParmEditField parm;
	ParmEditField value;
	
	public P2KParmPanel(P2KDevice p2k)
	{
		super(2,2,2,2);
		setBorderStyle(BEVELED_BORDER);
		this.p2k = p2k;
		
		Button b;
		add(b = new Button("Set"));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				P2KParmPanel.this.p2k.sendParm(parm.getValue(), value.getValue());
			}
		});
		
		add(b = new Button("Get"));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				value.setValue(P2KParmPanel.this.p2k.getParm(parm.getValue()));
			}
		});
		
		// Parameter numbers are bounded 0..16383 and values -8191..8191; the field listeners are
		// empty, so both fields are read only when a button is pressed.
		add(parm = new ParmEditField("Parm:", 0, 16383, 0));
		parm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		
		add(value = new ParmEditField("Value:", -8191, 8191, 0));
		value.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
	}
}
