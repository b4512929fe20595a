/*
 * An InsetPanel that uses a solid border when built with no arguments and no border when given a
 * layout and insets, and paints exactly as InsetPanel does.
 */
import java.awt.Graphics;
import java.awt.LayoutManager;

class SplitPanel extends InsetPanel {

    // orientation constants
	public final int HORIZONTAL = 0;
	public final int VERTICAL  = 1;

    private int orientation = VERTICAL;

    public SplitPanel() {
        super();
        setBorderStyle(SOLID_BORDER);
    }

    public SplitPanel(LayoutManager layout, int left, int top, int right, int bottom) {
        super(layout, left, top, right, bottom);
        setBorderStyle(NO_BORDER);
    }


	public void paint(Graphics g) {
		switch (getBorderStyle()) {
          default:
            super.paint(g);
		}
	}

}
