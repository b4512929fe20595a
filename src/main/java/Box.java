import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

class Box extends Component
{
	public Box()
	{
		addMouseListener(new Box$1(this));
	}
	
	public void paint(Graphics g)
	{ 
		Dimension size = getSize();
		// Width and height minus one leave the right column and bottom row unfilled.
		g.fillRect(0, 0, size.width-1, size.height-1); 
		
		timestamp.print("paint " + this);
	}
}
