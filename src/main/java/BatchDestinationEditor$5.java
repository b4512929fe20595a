import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter accepts and Escape or VK_CANCEL cancels; Tab leaves the checkbox as it is; any other key,
 * even an arrow, ticks it.
 */
final class BatchDestinationEditor$5 extends KeyAdapter
{
	public void keyPressed(KeyEvent evt)
	{
		Object src = evt.getSource();
		int key = evt.getKeyCode();

		switch(key){
			case KeyEvent.VK_ESCAPE:
			case KeyEvent.VK_CANCEL: owner.cancel(); return;
			case KeyEvent.VK_ENTER: owner.ok(); return;
			case KeyEvent.VK_TAB: break;
			default:
				// change the state of the check box
				owner.changeIndex.setState(true);
				return;
		}
	}

	BatchDestinationEditor$5(BatchDestinationEditor batchdestinationeditor)
	{
		
		super();
		
		owner = batchdestinationeditor;		
	}

	private final BatchDestinationEditor owner;
}
