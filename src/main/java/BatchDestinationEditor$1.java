import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Rebuilds the bank list for the chosen type and ticks the type checkbox.
 */
final class BatchDestinationEditor$1
	implements ItemListener
{
	public void itemStateChanged(ItemEvent evt)
	{
		Object src = evt.getItemSelectable();
		Object val = evt.getItem();
		int change = evt.getStateChange();
		
		String choice = (String)val;
		// Only the label "Pattern" maps to eight banks; any other label gives four.
		owner.setupBankChoice((choice.equals("Pattern")) ? 0 : 1);
	
		// change the state of the check box
		owner.changeType.setState(true);
	}

	BatchDestinationEditor$1(BatchDestinationEditor batchdestinationeditor)
	{
		
		super();
		
		owner = batchdestinationeditor;		
	}

	private final BatchDestinationEditor owner;
}
