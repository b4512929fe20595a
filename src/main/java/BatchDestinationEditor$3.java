import java.awt.event.KeyAdapter;

/**
 * Overrides no method, so every key event passes through unchanged.
 */
final class BatchDestinationEditor$3 extends KeyAdapter
{
	BatchDestinationEditor$3()
	{
		super();
	}
}
