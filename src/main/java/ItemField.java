import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Vector;

/** 
 * <p><CODE>ItemField</CODE> represents an arbitrary displayed (visualized)
 * object (item).  This base class represents a mere textual
 * view of <CODE>String</CODE> data the visualization
 * of which can be toggled between the <CODE>SELECTED</CODE> and
 * <CODE>DESELECTED</CODE> states.</p>
 * 
 *
 */

class ItemField extends Component implements FocusListener {
    
    
    //------------------------------------------------------------------------
    //                              Constants
    //------------------------------------------------------------------------
    public static final int SELECTED = 1;
    public static final int DESELECTED = 2;
    
    //------------------------------------------------------------------------
    //                              Members
    //------------------------------------------------------------------------
    private int state = DESELECTED;
    
    // Default color values.
    private static Color bgColor = Color.white;

	/**
	 * Listeners are notified in the order they were added. A Vector allows duplicates, so adding a
	 * listener twice notifies it twice, and removeElement removes only the first entry.
	 */
	protected Vector dropListeners = new Vector();

    private Color textHighlightColor =
        AppearanceManager.getTextHighlightColor();
    private Color textHighlightTextColor =
        AppearanceManager.getTextHighlightTextColor();

    private String text = "Untitled";
    
    protected boolean isFocus;

	// false if this field doesn't accept drops
	protected boolean droppable = true;
	
	// valid items dropped on a droppable field
	private Vector validItems;
	
	// recursion control
	private int recursionDepth;
	/**
	 * Bounds directory descent in addDroppedItem. The dropped directory itself counts as level 1.
	 */
	private final int kMaxRecursionDepth = 5;	
	
    private DrawnRectangle focusRect = new DrawnRectangle(this);
    private Color focusColor = AppearanceManager.getFocusColor();

	/**
	 * Shifts the text baseline by one pixel on the Microsoft VM. textY becomes 3 instead of 4.
	 */
	static final int textFudge = Application.isMicrosoftVM() ? 1 : 0;

    //------------------------------------------------------------------------
    //                        Constructors/Destructors
    //------------------------------------------------------------------------
    
    /**
     * <p>Create a new <CODE>ItemField</CODE> with the given number of 
     * characters of text capacity.</p>
     *
     * @param numChars the number of characters of text capacity of the new field.
     */
    public static ItemField makeItemField(int numChars) {
    
        // Java 2 is checked first, so it wins over the classic Mac check. The constructor is
        // protected, so callers come through here.
        if (Application.isJava2()) {
            return new ItemFieldJ2(numChars);
        } else
        if (Application.isMacintoshClassicPlatform()) {
            return new ItemFieldMacClassic(numChars);
        } else {
            return new ItemField(numChars);
        }
    }

    protected ItemField(int numChars) {
       	// Allows 6 px per character at a fixed height of 14. For example, 20 characters gives a
       	// 120x14 field.
       	setSize(numChars*6, 14);
       	setBackground(bgColor);
       	droppable = true; // default
    }

	/**
	 * drop enable this field
	 */
	public void setDroppable(boolean droppable) {
		this.droppable = droppable;
	}

	/**
	 * register a field for drop notification
	 */
	public void addDropListener(FieldDropListener listener) {
		dropListeners.addElement(listener);
	}
	
	/**
	 * unregister a field for drop notification
	 */
	public void removeDropListener(FieldDropListener listener) {
		dropListeners.removeElement(listener);
	}
	
	/**
	 * field drop notification support
	 */	
	protected final void notifyDrop(Vector fileList) {
		
		// clean up from last time
		validItems = new Vector();
		recursionDepth = 0;
		
		// expand all incoming directories
		int size = fileList.size();
		for (int i = 0; i < size; i++) {
			addDroppedItem((File)fileList.elementAt(i));
		}
		
		// notify listeners of drops; defer to listener to determine file-type
		// acceptability...
		
		size = dropListeners.size();
		// Every listener receives the same validItems Vector. It may be empty, for example when
		// only empty directories were dropped.
		for (int i = 0; i < size; i++) {
			((FieldDropListener)dropListeners.elementAt(i)).itemsDropped(this, validItems);
		}
	}
	
	/**
	 * Plain files are collected. Directories are descended up to level 5, and a sixth nested level
	 * is skipped silently. The counter is restored on both paths, so sibling directories get the
	 * same limit.
	 */
	private void addDroppedItem(File aFile) {

		if (aFile.isFile()) {
			// found one
			validItems.addElement(aFile);
		} else if (aFile.isDirectory()) {
			
			// add one to recursion level and stop if we've reached bottom
			if (++recursionDepth > kMaxRecursionDepth) {
				recursionDepth--;
				return;
			}
			
			// recurse on directory contents
			File dir = aFile;
			String[] list = dir.list();
			// An unreadable directory lists as null and adds nothing.
			for (int i = 0; list != null && i < list.length; i++) {
				addDroppedItem(new File(dir, list[i]));
			}
			recursionDepth--;
		} else {
			// an unknown abstract pathname
			System.err.println("dropped item of unknown type: " + aFile);
		}
	}

    /**
     * <p>Set the state of this <CODE>ItemField</CODE>.</p>
     *
     * @param newState the new state (SELECTED or DESELECTED).
     */
    public void setState(int newState) {
        // Repaints only on an actual change. getGraphics is null while the field is not
        // displayable, and paint ignores null.
        if (newState != state) {
            state = newState;
            paint(getGraphics());
        }
    }

	// FocusListener interface
	
	public void focusGained(FocusEvent e) {
		isFocus = true;
		// Only the focus ring is redrawn on a focus change, not the text.
		paintFocus(getGraphics());
	}
	
	public void focusLost(FocusEvent e) {
		isFocus = false;
		paintFocus(getGraphics());
	}
	
	public boolean isFocusTraversable() {
		return true;
	}

    /**
     * <p>Select this <CODE>ItemField</CODE>.</p>
     */
    public void select() {
        setState(SELECTED);
    }

    /**
     * <p>Deselect this <CODE>ItemField</CODE>.</p>
     */
    public void deselect() {
        setState(DESELECTED);
    }

    /**
     * <p>Query whether this <CODE>ItemField</CODE> is selected.</p>
     *
     * @return true if this <CODE>ItemField</CODE> is selected.
     */
    public boolean isSelected() {
        return (state == SELECTED);
    }

    /**
     * <p>Get the state of this <CODE>ItemField</CODE>.</p>
     *
     * @return the state of this <CODE>ItemField</CODE>.
     */
    public int getState() {
        return state;
    }
    
    
    //------------------------------------------------------------------------
    //                               Painting
    //------------------------------------------------------------------------
    
    /**
     * <p>Specially handle the call to <CODE>update</CODE> to avoid
     * unnecessary background drawing overhead.</p>
     *
     *  @param g the <CODE>Graphics</CODE> context to draw under.
     */
    public void update(Graphics g) {
        // Skipping the background clear is possible because paint fills the interior itself.
        // Clearing first would cause flicker.
        paint(g);
    }
    
    public void paintFocus(Graphics g) {
	if (g == null) return;
	Dimension d = getSize();
	// The focus ring is inset 1 px, inside the black outline. On focus loss it is drawn in the
	// background color to erase it.
	focusRect.setLocation(1,1);
	focusRect.setSize(d.width - 2, d.height - 2);
	if (isFocus) {
		focusRect.setBorderColor(focusColor);
	}
	else {
		focusRect.setBorderColor(getBackground());
	}
    	focusRect.paint();
    }
   
   public void paint(Graphics g) {

		if (g == null) return;
		
		Dimension d = getSize();
		int width = d.width;
		int height = d.height;
		
        if (state == SELECTED) {
			g.setColor(textHighlightColor);

			// The fill is inset 1 px so it leaves the outline drawn by drawRect(0, 0, width - 1,
			// height - 1) intact.
			g.fillRect(1, 1, width - 2, height - 2);

			g.setColor(textHighlightTextColor);
			
			// The baseline sits at height - 4, or height - 3 with the fudge. For a 14 px field
			// that is y = 10 or 11.
			int textY = (4 - textFudge); 
		
			g.drawString(text, 4, height - textY);

			g.setColor(Color.black);
			
			g.drawRect(0, 0, width - 1, height - 1);

        } else if (state == DESELECTED) {

			g.setColor(bgColor);

	        g.fillRect(1, 1, width - 2, height - 2);

			g.setColor(Color.black);

			int textY = (4 - textFudge); 

			g.drawString(text, 4, height - textY);
	        
			g.drawRect(0, 0, width - 1, height - 1);
       
        }
		
		// The focus ring is drawn last so it sits on top of the fill.
		paintFocus(g);
    }
    

    /**
     * <p>Set the text of this <CODE>ItemField</CODE>.</p>
     *
     * @param newText the <CODE>String</CODE> to use as new text.
     */
    public void setText(String newText) {
        text = newText;
            
        // Redraw if possible.
        paint(getGraphics());
    }

    /**
     * <p>Get the text of this <CODE>ItemField</CODE>.</p>
     * 
     * @return the text of this <CODE>ItemField</CODE>.
     */
    public String getText() {
        return text;
    }
    
    /**
     * <p>Get the selected text for this <CODE>ItemField</CODE>.</p>
     *
     * <p>This is the text of the selected fields of the containing
     * <CODE>ItemGrid</CODE>, one per line.</p>
     */
    public String getSelectedText() {
    	// Joins the text of the parent ItemGrid's selected fields with "\n", with no trailing
    	// newline. For example, "a" and "b" give "a\nb". The result is empty when the parent is
    	// not an ItemGrid.
    	StringBuffer sb = new StringBuffer();
    	Container parent = getParent();
    	
    	if (parent != null && parent instanceof ItemGrid) {
    		ItemField[] fields = ((ItemGrid)parent).getSelectedFields();
    		for (int i = 0; i < fields.length; i++) {
    			sb.append(fields[i].getText());
    			if (i < (fields.length - 1)) 
    			sb.append("\n");	
    		}
    	}
    	
    	return sb.toString();
    }
}
