import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A ParmField for one parameter of one MIDI channel: the user's changes are sent to the module
 * before the field's other listeners hear of them.
 */
class P2KChannelParmField extends ParmField {
	public P2KChannelParmField(final P2KDevice p2k, String label, final int channel, final int parmId,
			int min, int max, int value) {
		super(label, min, max, value);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				p2k.sendChannelParm(channel, parmId, getValue());
			}
		});
	}
}
