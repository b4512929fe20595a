import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter accepts; Escape and VK_CANCEL cancel.
 */
final class BatchDestinationEditor$7 extends KeyAdapter
{
	public void keyPressed(KeyEvent evt)
	{
		Object src = evt.getSource();
		int key = evt.getKeyCode();

		switch(key){
			case KeyEvent.VK_CANCEL: owner.cancel(); return;
			case KeyEvent.VK_ENTER: owner.ok(); return;
			case KeyEvent.VK_ESCAPE: owner.cancel(); return;
			default:
				return;
		}

	}

	BatchDestinationEditor$7(BatchDestinationEditor batchdestinationeditor)
	{
		
		super();
		
		owner = batchdestinationeditor;		
	}

	private final BatchDestinationEditor owner;
}
