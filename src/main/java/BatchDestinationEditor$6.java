import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window counts as Cancel, so result stays CANCEL and the location is saved.
 */
final class BatchDestinationEditor$6 extends WindowAdapter
{
	public void windowClosing(WindowEvent e)
	{
		owner.cancel();
	}

	BatchDestinationEditor$6(BatchDestinationEditor batchdestinationeditor)
	{
		
		super();
		
		owner = batchdestinationeditor;		
	}

	private final BatchDestinationEditor owner;
}
