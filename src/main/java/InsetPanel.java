import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

/** 
 * <p>InsetPanel is a simple Panel subclass designed to make
 * creating decorative borders a snap.  InsetPanels allow specification
 * of margin width via the <code>Insets</code> of 
 * the <code>Component</code>.</p> 
 * 
 * <p>When using an <code>InsetPanel</code> it is important to note
 * that its width or height can be arbitrarily set (resized) by the
 * <code>LayoutManager</code> associated with its parent container.</p>
 *
 * <p>If, however, precise control over either of these dimensions is
 * desired, the public methods
 * <p><blockquote><pre>setExplicitSize(int width, int height)</pre></blockquote></p>
 * <p><blockquote><pre>setExplicitWidth(int width)</pre></blockquote></p>
 * <p><blockquote><pre>setExplicitHeight(int height)</pre></blockquote></p>
 * may be used to gain absolute control over the 
 * <code>InsetPanel</code>'s size.</p>
 * 
 * @see Insets
 * @see Component
 * @see Container
 *
 */

class InsetPanel extends Panel {
    
    
    //------------------------------------------------------------------------
    //                              Constants
    //------------------------------------------------------------------------
    
    public static final int NO_BORDER = 0;
    /**
     * paint reads these style codes. NO_BORDER and any unknown value fall to the default branch
     * and draw no border.
     */
    public static final int SOLID_BORDER = 1;
    public static final int BEVELED_BORDER = 2;
    public static final int ETCHED_IN_BORDER = 3;
    public static final int PLACARD_TOP = 4;
    public static final int PLACARD_BOTTOM = 5;
    public static final int PLACARD_TOP_BOTTOM = 6;
    
    /*
     * TRANSPARENT Interior options:
     *		Don't paint interior
     */
    private static final int TRANSPARENT_INTERIOR = 0;
    
    /*
     * PARENT Interior options:
     *		Paint interior with parent component background
     */
    private static final int PARENT_INTERIOR = 1;

    /*
     * SOLID Interior options:
     *		Paint solid interior
     */
    private static final int SOLID_INTERIOR = 2;
    
    /*
     * STROKED Interior options:
     *		Paint additional stroked interior
     */
    private static final int STROKED_INTERIOR = 3;	
        
    //------------------------------------------------------------------------
    //                              Members
    //------------------------------------------------------------------------
    
    /** explicit width specification */
    private int explicitWidth = -1;
    
    /** explicit height specification */
    private int explicitHeight = -1;
    
    /** insets */
    private Insets insets;
    
    /** border style */
    private int borderStyle;
    
    /** interior style */
    private int interiorStyle;

    /**
     * Helpers drawn onto this panel. borderRect paints the beveled and etched borders, and
     * interiorRect paints the interior fills in Xupdate.
     */
    DrawnRectangle borderRect;
    DrawnRectangle interiorRect;
    
    
    //------------------------------------------------------------------------
    //                        Constructors/Destructors
    //------------------------------------------------------------------------

    /**
     * <p>Create an <code>InsetPanel</code> with no specified 
     * <code>Insets</code>, using a default <code>FlowLayout</code>
     * layout manager and no border.</p>
     */
    public InsetPanel() {
	this(0, 0, 0, 0);
    }
    
    /**
     * <p>Create an <code>InsetPanel</code> with no specified 
     * <code>Insets</code>, using a default <code>FlowLayout</code>
     * layout manager and the specified border.</p>
     *
     *  @param borderStyle the desired border style identifier
     *  @see LayoutManager
     */
    public InsetPanel(int borderStyle) {
	this(0, 0, 0, 0, borderStyle);
    }
    
    /**
     * <p>Create an <code>InsetPanel</code> with no specified 
     * <code>Insets</code>, using the specified
     * layout manager and the specified border.</p>
     * 
     * @param layoutManager the params for creating a <code>LayoutManager</code>
     * @param borderStyle the desired border style identifier
     * @see LayoutManager
     */
    public InsetPanel(LayoutManager layoutManager, int borderStyle) {
	this(layoutManager, 0, 0, 0, 0, borderStyle);
    }
    
    /**
     * <p>Create an <code>InsetPanel</code> with the specified
     * <code>Insets</code> using a default 
     * <code>FlowLayout</code> layout manager and the specified border.</p>
     * 
     * @param top top margin inset
     * @param left left margin inset
     * @param bottom bottom margin inset
     * @param right right margin inset
     * @param borderStyle the desired border style identifier
     * @see LayoutManager
     */
    public InsetPanel(int top, int left, int bottom, int right, 
		      int borderStyle) {
	this(new FlowLayout(), top, left, bottom, right, borderStyle);
    }
    
    /**
     * <p>Create an <code>InsetPanel</code> with the specified
     * <code>Insets</code> using a default 
     * <code>FlowLayout</code> layout manager and no border.</p>
     * 
     * @param top top margin inset
     * @param left left margin inset
     * @param bottom bottom margin inset
     * @param right right margin inset
     * @see LayoutManager
     */
    public InsetPanel(int top, int left, int bottom, int right) {
	this(new FlowLayout(), top, left, bottom, right);
    }
    
    /**
     * <p>Create an <code>InsetPanel</code> with no specified 
     * inset margins.</p>
     * 
     * @param layoutManager the params for creating a <code>LayoutManager</code>
     */
    public InsetPanel(LayoutManager layoutManager) {
	this(layoutManager, 0, 0, 0, 0);
    }
    
    /**
     * <p>Create an <code>InsetPanel</code> with the specified
     * <code>Insets</code> and no border.</p>
     * 
     * @param layoutManager the params for creating a <code>LayoutManager</code>
     * @param top top margin inset
     * @param left left margin inset
     * @param bottom bottom margin inset
     * @param right right margin inset
     * @see LayoutManager
     */
    public InsetPanel(LayoutManager layoutManager, 
		      int top, int left, int bottom, int right) {
	this(layoutManager, top, left, bottom, right, NO_BORDER);
    }
    
    /**
     * <p>Create an <code>InsetPanel</code> with the specified
     * <code>Insets</code> and the specified
     * border.</p>
     * 
     * @param layoutManager the params for creating a <code>LayoutManager</code>
     * @param top top margin inset
     * @param left left margin inset
     * @param bottom bottom margin inset
     * @param right right margin inset
     * @param borderStyle the desired border style identifier
     * @see LayoutManager
     */
    public InsetPanel(LayoutManager layoutManager, 
		      int top, int left, int bottom, int right,
		      int borderStyle) {
		
	super(layoutManager);

	setInsets(top, left, bottom, right);

	borderRect = new DrawnRectangle(this);
	// Each rectangle has the other role's style turned off: the border rectangle has no interior
	// and the interior rectangle no border.
	borderRect.setInteriorStyle(DrawnRectangle.TRANSPARENT_INTERIOR);
	setBorderStyle(borderStyle);

	interiorRect = new DrawnRectangle(this);
	interiorRect.setBorderStyle(DrawnRectangle.NO_BORDER);
	// PARENT_INTERIOR is the default. In Xupdate it takes the default branch and defers entirely
	// to super.update.
	setInteriorStyle(PARENT_INTERIOR); 

    }
    
    
    //------------------------------------------------------------------------
    //                               Accessors
    //------------------------------------------------------------------------
    
    /**
     * <p>Specify new <code>Insets</code> for this
     * <code>InsetPanel</code>.</p>
     *
     *  @param insets <code>Insets</code> to apply
     */
    public void setInsets(Insets insets) {
	// Cloned so that later changes to the caller's Insets object do not alter this panel's
	// margins.
	this.insets = (Insets)insets.clone();
    }
    
    /**
     * <p>Specify new inset values for this
     * <code>InsetPanel</code>.</p>
     * 
     * @param top top margin inset
     * @param left left margin inset
     * @param bottom bottom margin inset
     * @param right right margin inset    
     */
    public void setInsets(int top, int left, int bottom, int right) {
	this.insets = new Insets(top, left, bottom, right);
    }
    
    /**
     * <p>Return the current <code>Insets</code> for this
     * <code>InsetPanel</code>.</p>
     *
     *  @return <code>Insets</code> for this <code>InsetPanel</code>
     */
    public Insets getInsets() {
	// Layout managers read margins through this override, so the child area comes from this field.
	// The returned object is the stored one, not a copy.
	return insets;
    }
    
    /**
     * <p>Specify explicit width and height for this <code>InsetPanel</code>.
     * Used to gain more direct control over size</p>
     *
     *  @param width specified width
     *  @param height specified height
     */
    public void setExplicitSize(int width, int height) {
	// A negative value, including the initial -1, means no override. getSize and getPreferredSize
	// apply an explicit value only when it is >= 0, so 0 is a valid override.
	explicitWidth = width;
	explicitHeight = height;
    }
    
    /**
     * <p>Specify explicit width for this <code>InsetPanel</code>.
     * Used to gain more direct control over size</p>
     *
     *  @param width specified width
     */
    public void setExplicitWidth(int width) {
	explicitWidth = width;
    }
    
    /**
     * <p>Specify explicit height for this <code>InsetPanel</code>.
     * Used to gain more direct control over size</p>
     *
     *  @param height specified height
     */
    public void setExplicitHeight(int height) {
	explicitHeight = height;
    }
    
    
    /**
     * <p>Specify border style to be used for this <code>InsetPanel</code>.</p>
     *
     * @param borderStyle the desired border style identifier
     */
    public void setBorderStyle(int borderStyle) {
	this.borderStyle = borderStyle;
    }
    
    /**
     * <p>Get current border style.</p>
     *
     * @return the current border style identifier
     */
    public int getBorderStyle() {
	return borderStyle;
    }

    /**
     * <p>Specify interior style to be used for this <code>InsetPanel</code>.</p>
     *
     * @param interiorStyle the desired interior style identifier
     */
    public void setInteriorStyle(int interiorStyle) {
	this.interiorStyle= interiorStyle;
    }
    
    
    //------------------------------------------------------------------------
    //                               Painting
    //------------------------------------------------------------------------
    
    /**
     * <p>Returns the current size of this <code>InsetPanel</code>, taking
     * any explicitly set dimensions into account.</p>
     *
     *  @return dimensions of this InsetPanel
     */
    public Dimension getSize() {
	// Component.getSize returns a new Dimension, so overwriting its fields leaves the real bounds
	// untouched. For example, bounds of 100x100 with explicitWidth 50 report 50x100.
	Dimension size = super.getSize();
	
	if (explicitWidth >= 0) {
	    size.width = explicitWidth;
	}
	if (explicitHeight >= 0) {
	    size.height = explicitHeight;
	}
	return size;
    }
    

    /**
     * <p>Returns the preferred (layout manager determined) size of this 
     * <code>InsetPanel</code>, taking any explicitly set dimensions into account.</p>
     *
     *  @return preferred dimensions directly after layout
     */
    public Dimension getPreferredSize() {
	// The layout-computed preferred size is replaced per axis. For example, a preferred size of
	// 80x40 with explicitHeight 20 reports 80x20.
	Dimension size = super.getPreferredSize();
	
	if (explicitWidth >= 0) {
	    size.width = explicitWidth;
	}
	if (explicitHeight >= 0) {
	    size.height = explicitHeight;
	}
	return size;
    }


    /**
     * SOLID and STROKED fill the whole reported size through interiorRect before super.update.
     * TRANSPARENT skips the fill. PARENT and unknown styles go straight to super.update.
     */
    public void Xupdate(Graphics papa) {
	Dimension size = getSize();
	    switch (interiorStyle) {
		case TRANSPARENT_INTERIOR:
		    break;
		case SOLID_INTERIOR:
		    interiorRect.setBounds(0,0, size.width, size.height);
		    interiorRect.setInteriorStyle(DrawnRectangle.SOLID_INTERIOR);
		    interiorRect.paint();
		    break;
		case STROKED_INTERIOR:
		    interiorRect.setBounds(0,0, size.width, size.height);
		    interiorRect.setInteriorStyle(DrawnRectangle.STROKED_INTERIOR);
		    interiorRect.paint();
		    break;

		default:
		    super.update(papa);
		    return;
	    }
	super.update(papa);
    }
    
        
    /**
     * <p>Paint this InsetPanel in a visually distinct way, using the
     * current border style.</p>
     *
     *  @param papa specified <code>Graphics</code> context
     */
    public void paint(Graphics papa) {
	// The border is drawn first. super.paint then draws any lightweight children over it.
	Dimension size = getSize();
	// Placard colors derive from the background at paint time, so they follow setBackground.
	Color background = getBackground();

	
	switch (borderStyle) {
	    case SOLID_BORDER:
		papa.setColor(Color.black);
		// drawRect covers width + 1 pixels, hence the -1. On a 100x100 panel, drawRect(0, 0, 99,
		// 99) touches pixels 0 through 99.
		papa.drawRect(0,0, 
			      size.width - 1, size.height - 1);
	
		break;
	    case BEVELED_BORDER:
		// Beveled and etched borders are delegated to borderRect over the full reported size.
		borderRect.setBounds(0,0, size.width, size.height);
		borderRect.setBorderStyle(DrawnRectangle.BEVELED_BORDER);
		borderRect.paint();
		break;
	    case ETCHED_IN_BORDER:
		borderRect.setBounds(0,0, size.width, size.height);
		borderRect.setBorderStyle(DrawnRectangle.ETCHED_IN_BORDER);
		borderRect.paint();
		break;
	    case PLACARD_TOP:
		// just a single stripe to denote the border
		
		papa.setColor(background.darker());
		// The top placard draws a darker stripe on row 0 and a brighter stripe on row 1.
		papa.drawLine(0,0, size.width - 1, 0);
		papa.setColor(background.brighter());
		papa.fillRect(0,1,size.width - 1, 1);
		break;
	    case PLACARD_BOTTOM:
		// just a single stripe to denote the border
		
		papa.setColor(background.darker());
		// The bottom placard draws a darker stripe on row height - 2 and a brighter stripe
		// starting at the last row.
		papa.drawLine(0,size.height - 2, 
			      size.width - 1, size.height - 2);
		papa.setColor(background.brighter());
		papa.fillRect(0,size.height - 1,
			      size.width - 1, size.height - 1);
		break;
	    case PLACARD_TOP_BOTTOM:
		// just a single stripe to denote each border
		
		papa.setColor(background.darker());
		// Both placards are drawn with the same rows as the single-stripe cases.
		papa.drawLine(0,0, size.width - 1, 0);
		papa.setColor(background.brighter());
		papa.fillRect(0,1,size.width - 1, 1);
		papa.setColor(background.darker());
		papa.drawLine(0,size.height - 2, 
			      size.width - 1, size.height - 2);
		papa.setColor(background.brighter());
		papa.fillRect(0,size.height - 1,
			      size.width - 1, size.height - 1);
		break;
	    default:
	}
	
	super.paint(papa);
    }
    
}
