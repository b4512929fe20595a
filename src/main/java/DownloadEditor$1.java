import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window counts as Cancel.
 */
final class DownloadEditor$1 extends WindowAdapter
{
	public void windowClosing(WindowEvent e)
	{
		owner.cancel();
	}

	DownloadEditor$1(DownloadEditor downloadeditor)
	{
		super();
		owner = downloadeditor;
	}

	private final DownloadEditor owner;
}
