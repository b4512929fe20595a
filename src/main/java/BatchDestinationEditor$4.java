import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Selecting all text on focus lets typing replace the old index.
 */
final class BatchDestinationEditor$4 extends FocusAdapter
{
	public void focusGained(FocusEvent evt)
	{
		owner.startIndex.selectAll();
	}

	BatchDestinationEditor$4(BatchDestinationEditor batchdestinationeditor)
	{
		
		super();
		
		owner = batchdestinationeditor;		
	}

	private final BatchDestinationEditor owner;
}
