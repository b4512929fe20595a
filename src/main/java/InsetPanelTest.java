/*
 * Builds a test window that places sample panels at absolute pixel positions so the border styles
 * can be compared side by side. The constructor puts a plain Panel and four InsetPanels with
 * different border styles in a row of 100-pixel squares. Below them a wide InsetPanel holds a grid
 * of 1000 small Box components. paint overlays red guide lines every 100 pixels before the normal
 * container painting, and menu commands other than close go to the shared Application.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MenuBar;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** 
 * <p>InsetPanelTest provides a sample of InsetPanel usage.
 * </p>
 * 
 */

class InsetPanelTest extends Frame
	                      implements ActionListener {
    

    //------------------------------------------------------------------------
    //                          Constructors/Destructors
    //------------------------------------------------------------------------

    public InsetPanelTest() {
	super("InsetPanel Test Frame");

	// With no layout manager, each child keeps the location and size set on it below.
	setLayout(null);
	setBackground(Color.blue.brighter());
	createMenuBar();
	// Packing first creates the native frame, so getInsets reports the real title and menu bar
	// margins used as the row's origin.
	pack();
	Insets i = getInsets();
	int left = 0;
	int top = 0;
	
	Panel p1 = new Panel();
	add(p1);
	p1.setLocation(i.left + left,i.top + top);
	p1.setSize(100,100);
	left += 100;

	InsetPanel p2 = new InsetPanel();
	add(p2);
	p2.setBackground(Color.yellow);
	p2.setLocation(i.left + left,i.top + top);
	p2.setSize(100,100);
	left += 100;

	InsetPanel p3 = new InsetPanel();
	add(p3);
	p3.setBackground(Color.green);
	p3.setLocation(i.left + left,i.top + top);
	p3.setSize(100,100);
	p3.setBorderStyle(InsetPanel.BEVELED_BORDER);
	left += 100;

	InsetPanel p4 = new InsetPanel();
	add(p4);
	p4.setBackground(Color.gray.brighter());
	p4.setLocation(i.left + left,i.top + top);
	p4.setSize(100,100);
	p4.setBorderStyle(InsetPanel.ETCHED_IN_BORDER);
	left += 100;

	InsetPanel p5 = new InsetPanel();
	add(p5);
	p5.setBackground(Color.gray);
	p5.setLocation(i.left + left,i.top + top);
	p5.setSize(100,100);
	p5.setBorderStyle(InsetPanel.PLACARD_TOP);

	InsetPanel p7 = new InsetPanel(new BorderLayout());
	// This row starts at x 0 rather than at the left inset.
	p7.setLocation(0, i.top+100);

	p7.setSize(1000, 100);
	add(p7);
	
	// Zero rows and 100 columns: the ten passes of 100 boxes fill ten rows, and the grid's layout
	// replaces the location and size set on each box.
	InsetPanel p6 = new InsetPanel(new GridLayout(0,100));
	p7.add(p6);
	p6.setSize(1000, 100);

	int x = 0, y = 0;
	for (int j = 0; j < 10; j++) {
	    for (int k = 0; k < 100; k++) {
		Component b = new Box();
		b.setLocation(x, y);
		b.setSize(10, 10);
		p6.add(b);
		x += 10;
	    }
	    x = 0;
	    y += 10;
	}
	
	this.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent event) {
		dispose();
	    }
	}
			       );
	pack();
	// The fixed 600 by 300 size replaces whatever size pack chose.
	setSize(600,300);
    }

    public void paint(Graphics papa) {
	Insets i = getInsets();
	Dimension d = getSize();

	System.out.println(i);
	papa.setColor(Color.red);
	for (int j = 0; j < d.height; j+=100) {
	    papa.drawLine(0,i.top + j, d.width, i.top + j);
	}
	for (int j = 0; j < d.width; j+=100) {
	    papa.drawLine(j, 0, j, d.height);
	}
	super.paint(papa);
    }

    private void createMenuBar() {
	MenuManager menuManager = Application.getInstance().getMenuManager();
	MenuBar menuBar = menuManager.createMenuBar(this);

	menuBar.add(menuManager.createMenu("window", this));

	menuBar.setHelpMenu(menuManager.createMenu("help", this));
	setMenuBar(menuBar);
    }

    public void actionPerformed(ActionEvent event) {
	if (event.getActionCommand().equals("close")) {
	    dispose();
	}
	
	else {
	    Application.getInstance().actionPerformed(event);
	}
    }
}
