/*
 * Draws a bank and program number as text of the form "upper.lower.program" inside a one-pixel
 * border. A negative bank or program means unset and is shown as dashes. setBank and setProg
 * redraw immediately through getGraphics, but only when the value actually changes.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

//a graphical display for rendering the Program change

class ProgSelector extends Component
{
  /**
   * -1 means unset.
   */
  int bank = -1, prog = -1;
 
  static final Font font10 = new Font ("Default", Font.PLAIN, 10);
  static final Font font9 = new Font ("Default", Font.PLAIN, 9);
  
  /** 
   * Constructor.
   */
  public ProgSelector ()
  {
  }

  public void paint (Graphics g)
  {
    Dimension size = getSize();
    paintText(g);
    g.drawRect(0, 0, size.width-1, size.height-1);
    
    super.paint(g);
  }
    
    
  public void paintText(Graphics g) {
    Dimension size = getSize();
    g.setColor(Color.black); 

	int textOffset;	// vertical text offset from bottom
    // Components shorter than 12 pixels get the 9-point font and sit closer to the bottom edge.
    if (size.height >= 12) {
    	setFont(font10);
    	textOffset = 4;
    } else {
    	setFont(font9);
    	textOffset = 2;
    }

    StringBuffer buf = new StringBuffer();
    if (bank >= 0) {
      // The bank is split into its upper and lower 7-bit parts, so bank 130 shows as "1.2.".
      buf.append(Integer.toString(bank >> 7));
	  buf.append('.');
 	  buf.append(Integer.toString(bank & 127));
	  buf.append('.');
	} else {
      buf.append("--.-.");
	}

	if (prog >= 0) {
 	  buf.append((Integer.toString(prog)));
    } else {
      buf.append("---");
	}

    g.drawString(buf.toString(), 4, size.height-textOffset);
    super.paint(g);
  }
    
  private void eraseInterior(Graphics g) {
  	Dimension size = getSize();
    g.setColor(Color.white);
    g.fillRect(1, 1, size.width-2, size.height-2);
  }

  public void setProg(int aProg) {
    if (prog != aProg) {
	  prog = aProg;
	  // Drawing happens at once rather than through repaint, and the interior is erased first so
	  // shorter text leaves no old digits behind.
	  Graphics g = getGraphics();
	  eraseInterior(g);
	  paintText(g);
	}
  }
  
   public void setBank(int aBank) {
    if (bank != aBank) {
	  bank = aBank;
	  Graphics g = getGraphics();
	  eraseInterior(g);
	  paintText(g);
	}
  }
  
    public Dimension getPreferredSize() {
    	// The width is fixed at 70, and the height is whatever the component has now.
    	return new Dimension(70,getSize().height);
    }
};
