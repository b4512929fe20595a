import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A ParmField for one module parameter: the user's changes are sent to the module. */
class P2KParmField extends ParmField {
	public P2KParmField(final P2KDevice p2k, String label, final int parmId, int min, int max, int value) {
		super(label, min, max, value);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				p2k.sendParm(parmId, getValue());
			}
		});
	}
}
