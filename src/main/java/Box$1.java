import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class Box$1 extends MouseAdapter
{

	public void mousePressed(MouseEvent evt)
	{
		System.out.println(evt);
		// Paints at once with getGraphics instead of waiting for a repaint.
		owner.paint(owner.getGraphics());
	}

	public void mouseEntered(MouseEvent evt)
	{
		System.out.println(evt);
		owner.paint(owner.getGraphics());
	}

	Box$1(Box box)
	{
		super();
		owner = box;
	}

	private final Box owner;
}
