/*
 * A component that paints its whole area with the current graphics colour and logs each paint;
 * pressing the mouse or entering it prints the event and repaints at once through getGraphics.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Box extends Component
{
	public Box()
	{
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent evt)
			{
				System.out.println(evt);
				paint(getGraphics());
			}

			public void mouseEntered(MouseEvent evt)
			{
				System.out.println(evt);
				paint(getGraphics());
			}
		});
	}
	
	public void paint(Graphics g)
	{ 
		Dimension size = getSize();
		g.fillRect(0, 0, size.width-1, size.height-1); 
		
		timestamp.print("paint " + this);
	}
}
