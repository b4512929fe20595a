import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Choosing any bank ticks the bank checkbox, so the choice will be applied.
 */
final class BatchDestinationEditor$2
	implements ItemListener
{
	public void itemStateChanged(ItemEvent evt)
	{
		Object src = evt.getItemSelectable();
		Object val = evt.getItem();
		int change = evt.getStateChange();
		
		// change the state of the check box
		owner.changeBank.setState(true);
	}

	BatchDestinationEditor$2(BatchDestinationEditor batchdestinationeditor)
	{
		
		super();
		
		owner = batchdestinationeditor;		
	}

	private final BatchDestinationEditor owner;
}
