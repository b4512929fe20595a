/*
 * Wraps one button in a panel and draws a frame around it after the panel's own painting, picking
 * a drawing by the platform that Application reports. The panel's three-pixel insets leave room on
 * every side for the frame. The frame is drawn only while this panel's own enabled flag is set.
 * setEnabled here only records that flag for paint and isEnabled, and changes neither the panel's
 * component state nor the wrapped button.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;

// the ButtonBorder class is used to paint the beveled buttons like on the Macintosh

public class ButtonBorder extends Panel
{
	Button button;
	boolean isEnabled = true;
	
	static final Color macBlack = new Color(0x000000);
	static final Color macWhite = new Color(0xffffff);
	static final Color macGray1 = new Color(0xdddddd);
	static final Color macGray3 = new Color(0xbbbbbb);
	static final Color macGray4 = new Color(0xaaaaaa);
	static final Color macGray6 = new Color(0x888888);
	static final Color macGray7 = new Color(0x777777);
	static final Color macGray9 = new Color(0x555555);
	static final Color macAccent = new Color(0x6666cc);
	static final Color macAccentDarkShadow = new Color(0x000055);
	static final Color macAccentShadow = new Color(0x333399);
	static final Color macAccentHilight = new Color(0x9999ff);
	static final Color macAccentLightHilight = new Color(0xccccff);

	protected Insets borderInsets = new Insets(3, 3, 3, 3);

	public ButtonBorder(Button button)
	{
		super();
		
		this.button = button;
		add(this.button);
	}

	public void paint(Graphics g)
	{
		// The panel paints first, so the frame lines land on top of whatever it drew.
		super.paint(g);
		
		if(isEnabled == false) return;
				
		if(Application.isMacintoshClassicPlatform()){
			paintMacBorder(g);
		}else if(Application.isMacintoshXPlatform()){
			paintMacXBorder(g);
		}else{
			paintPlainBorder(g);
		}
		
	}

	
	public void paintPlainBorder(Graphics g)
	{
		 Rectangle bounds = button.getBounds();
		 // The rectangle is one pixel wider and taller than the button; its corner sits at
		 // translation 3 plus drawRect origin 4, so 7 pixels from the panel corner on each axis.
		 int dx = 1;
		 int dy = 1;
		 int w = bounds.width + dx;
		 int h = bounds.height + dy;
		 int x = 2 + dx;
		 int y = 2 + dy;

		 g.translate(x, y);
		 g.drawRect(3 + dx, 3 + dy, w, h);
		
		 // Undo the translation so later drawing with g uses the panel's coordinates again.
		 g.translate( -x, -y);
	}
	
	public void paintMacXBorder(Graphics g)
	{
		
	}
	
	public void paintMacBorder(Graphics g)
	{
		 Rectangle bounds = button.getBounds();
		 int dx = 2;
		 int dy = 2;
		 int border = 3;
		 // The outline is the button plus a three-pixel margin on each side; an 80x20 button gives
		 // w 86 and h 26.
		 int w = bounds.width + (border << 1);
		 int h = bounds.height + (border << 1);
		 // The origin moves 5 pixels right and down (border 3 plus offset 2).
		 int x = border + dx;
		 int y = border + dy;

		 g.translate(x, y);

		 // first drawRect...	
		 g.setColor(macBlack);
		 // Eight black lines form a rectangle with each corner cut off diagonally by three pixels.
		 g.drawLine(3, 0, w-4, 0);			// top
		 g.drawLine(3, h-1, w-4, h-1);		// bottom
		 g.drawLine(0, 3, 0, h-4);			// left
		 g.drawLine(w-1, 3, w-1, h-4);		// right
		 g.drawLine(3, 0, 0, 3);			// top-left
		 g.drawLine(0, h-4, 3, h-1);		// bottom-left
		 g.drawLine(w-4, 0, w-1, 3);		// top-right
		 g.drawLine(w-4, h-1, w-1, h-4);	// bottom-right
		
		// second drawRect...
		 g.setColor(macGray1);
		 // The gray passes draw inner rings, light gray along the top and left and darker grays
		 // toward the bottom and right, which gives a bevel.
		 g.drawLine(3, 1, w-4, 1);
		 g.drawLine(1, 3, 1, h-4);
		 g.drawLine(2, 2, 4, 2);
		 g.drawLine(1, 3, 3, 3);

		// third drawRect...
		 g.setColor(macGray4);
		 g.drawLine(4, 2, w-4, 2);
		 g.drawLine(3, h-3, w-5, h-3);
		 g.drawLine(2, 4, 2, h-4);
		 g.drawLine(w-3, 3, w-3, h-5);
		 g.drawLine(4, 2, 2, 4);
		 g.drawLine(w-5, h-3, w-3, h-5);
		 g.drawLine(3, h-4, 3, h-4);
		 g.drawLine(w-4, 3, w-4, 3);

		// fourth drawRect...
		 g.setColor(macGray7);
		 g.drawLine(3, 4, 4, 3);
		 g.drawLine(3, h-5, 4, h-4);
		 g.drawLine(w-4, h-5, w-5, h-4);
		 g.drawLine(w-4, 4, w-5, 3);
		 g.drawLine(4, h-2, w-4, h-2);
		 g.drawLine(w-2, 4, w-2, h-4);
		 g.drawLine(w-3, h-3, w-3, h-3);

		// fifth drawRect...
		 g.setColor(macGray6);
		 g.drawLine(w-4, h-3, w-3, h-4);
		 g.drawLine(3, h-2, 3, h-2);
		 g.drawLine(w-2, 3, w-2, 3);

		// sixth
		 g.setColor(macGray3);
		 g.drawLine(1, h-4, 2, h-3);
		 g.drawLine(w-4, 1, w-3, 2);
		 
		 // Undo the translation so g is back in panel coordinates.
		 g.translate( -x, -y);
	}

	/**
	 * These insets stop the layout from placing the button over the frame area.
	 */
	public Insets getInsets()
	{ return borderInsets; }
	
	public Dimension getPrefferedSize()
	{ 
		// Uses the button's current size plus 8 each way; a button not yet laid out has size 0x0,
		// which gives 8x8.
		Dimension pref = button.getSize();
		pref.width += 8;
		pref.height += 8;
		return pref;
	}
	

	public void setEnabled(boolean flag)
	{ isEnabled = flag; }
	
	public boolean isEnabled()
	{ return isEnabled; }
	
	public Button getButton()
	{ return button; }
	
	/**
	 * Only swaps the reference used for painting and sizing; the component added in the
	 * constructor stays in the panel.
	 */
	public void setButton(Button button)
	{ this.button = button; }
}
