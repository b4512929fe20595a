/*
 * Builds a rows-by-cols grid of ItemField components laid out by hand and tracks which fields are
 * selected, in single or multiple selection mode. Mouse presses on the fields come back to the
 * grid through the listener it registers on each field. It turns them into Explorer-style
 * selection: a plain click, a toggle-modifier click, a shift-click range from an anchor, and a
 * popup press. Arrow keys on the focused grid move a single selection. Every change of state goes
 * through select(), which fires ItemEvents to the item listeners only when a field actually
 * changes state; mouse events from the fields are then passed on to the grid's own mouse
 * listeners.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.PopupMenu;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

class ItemGrid extends InsetPanel implements MouseListener, KeyListener, FocusListener, ItemSelectable
{
    /**
     * Fields are stored column-major: index = col * rows + row, so with rows = 4 the field at
     * column 2, row 1 sits at index 9. Every index-based method depends on this order.
     */
    private ItemField[]		fields;
    private int				rows;
    private int				cols;
    private boolean			multipleMode;
    /**
     * Used only in single-selection mode, to remember the one selected field so that selecting
     * another can deselect it first.
     */
    private ItemField 		currentField		= null;
    /**
     * AWTEventMulticaster chain; null until the first listener is added, which is why every
     * dispatch checks for null.
     */
    private ItemListener	itemListeners;
    /**
     * Holds the listeners passed to the overridden addMouseListener; they receive the mouse events
     * the grid gets from its fields.
     */
    private MouseListener	mouseListeners;
    private PopupMenu		popup;
    private boolean			isPressed;
    /**
     * Set only on a popup press in multiple mode, so menu handlers can ask which field was
     * right-clicked.
     */
    private ItemField		contextField;
    /**
     * Start point for shift-click ranges. It is set by plain, toggle-on and popup presses, and
     * cleared when a toggle-off leaves nothing selected.
     */
    private ItemField		anchorField;
    /**
     * Read by paintFocus to pick between the focus colour and the background colour for the
     * border.
     */
    private boolean			isFocus;
    private Color			focusColor			= AppearanceManager.getFocusColor();
    private Font			fieldFont;
    private boolean			DEBUG				= false;
    
    /**
     * Equal to the ItemEvent constants, so they can be passed straight into new ItemEvents as the
     * state.
     */
    public static final int	SELECTED			= ItemEvent.SELECTED;
    public static final int	DESELECTED			= ItemEvent.DESELECTED;
    
    //--------------------------------------------------------------------------------
    
    public ItemGrid (int rows, int cols)
    {
        // Defaults to field type 16 (96 pixels wide, see below) with multiple selection on.
        this(16, rows, cols, true);
    }
    
    //--------------------------------------------------------------------------------

    public ItemGrid (int fieldType, int rows, int cols, boolean multipleMode)
    {
        // fieldType is passed to ItemField.makeItemField and also scales the field width as
        // fieldType * 6.
        super(6, 6, 6, 6, 0);
        // set up multiplicity
        this.rows			= rows;
        this.cols			= cols;
        this.multipleMode	= multipleMode;
        // With a null layout every field is placed by setLocation below, and the grid size is
        // fixed by setSize.
        setLayout(null);

        if (Application.isMacintoshPlatform()) {
            fieldFont = new Font("Arial", Font.PLAIN, 9);
        } else if (Application.isWindowsPlatform()) {
            fieldFont = new Font("Arial", Font.PLAIN, 9);
        }
        // Neither platform branch ran, so fall back to a monospaced font of the same size.
        if (fieldFont == null) {
            fieldFont = new Font("Monospaced", Font.PLAIN, 9);
        }

        if (DEBUG) System.out.println("fontFamily: " + fieldFont.getFamily());

        // set up dynamic and variable fields
        final Insets	insets	= getInsets();
        // Field width in pixels; for fieldType 16 this is 96. Height is a fixed 14 for every
        // field.
        final int		width	= fieldType*6;
        final int		height	= 14;
        int				index	= 0;
        int				left	= 0;
        int				top		= 0;
        
        fields = new ItemField[this.rows*this.cols];
        
        // The outer loop runs over columns and the inner over rows, which produces the
        // column-major index order. left steps by one field width per column and top by one field
        // height per row.
        for (int col = 0; col < this.cols; col++) {
			for (int row = 0; row < this.rows; row++) {
				ItemField field = ItemField.makeItemField(fieldType);
				fields[index] = field;
				field.setFont(fieldFont);
				// Placeholder label "col,row" until setItemText replaces it.
				field.setText(col + "," + row);
				// The col*2 and row*2 terms add a 2-pixel gap between neighbours. For column 1,
				// row 0 with width 96, x = insets.left + 96 + 2.
				field.setLocation(insets.left + left + col*2, insets.top + top + row*2);
				add(fields[index]);
				// This is ItemField's own addMouseListener, so presses on a field reach this
				// grid's mousePressed with the field as source.
				field.addMouseListener(this);
				top += height;
				index++;
            }
			top = 0;
			left += width;
		}

		validate();

		// Total size matches the placement above: columns times width, plus one 2-pixel gap
		// between each pair of columns, plus the insets; the height is built the same way. With 3
		// columns of 96 the width is 288 + 4 plus the left and right insets.
		setSize(this.cols*width + insets.left + insets.right + (this.cols -1)*2, this.rows * height + insets.top + insets.bottom + (this.rows -1)*2);

		// The grid listens to its own key and focus events; keyPressed only acts when the grid
		// itself is the source.
		addKeyListener(this);
		addFocusListener(this);
	}

    //--------------------------------------------------------------------------------
    
    public void setDroppable (boolean droppable)
    {
        // Applies the same drop setting to every field; the grid itself takes no drops.
        for (int i = 0; i < fields.length; i++) {
            fields[i].setDroppable(droppable);
        }
    }
    
    //--------------------------------------------------------------------------------
    
    public void addDropListener (FieldDropListener listener)
    {
        // Registers the listener on each field, so a drop on any field reaches it directly from
        // that field.
        ItemField[] fields = getAllFields();
        for (int i = 0; i < fields.length; i++) {
            fields[i].addDropListener(listener);
        }
    }
    
    //--------------------------------------------------------------------------------
    
    public void addPopup (PopupMenu menu)
    {
        // Also adds the menu to the grid, so it can later be shown over a field inside it.
        popup = menu;
        add(menu);
    }
    
    //--------------------------------------------------------------------------------
    
    public void addItemListener (ItemListener listener)
    {
        itemListeners = AWTEventMulticaster.add(itemListeners, listener);
	}
    
    //--------------------------------------------------------------------------------
    
    public void removeItemListener (ItemListener listener)
    {
        itemListeners = AWTEventMulticaster.remove(itemListeners, listener);
	}
    
    //--------------------------------------------------------------------------------
    
    public void addMouseListener (MouseListener listener)
    {
        // Overrides Component.addMouseListener without calling super. Listeners go into the
        // private chain and are called from this class's mouse handlers.
        mouseListeners = AWTEventMulticaster.add(mouseListeners, listener);
	}
    
    //--------------------------------------------------------------------------------
    
    public void removeMouseListener (MouseListener listener)
    {
        mouseListeners = AWTEventMulticaster.remove(mouseListeners, listener);
	}
    
    //--------------------------------------------------------------------------------
    
    public ItemField[] getAllFields ()
    {
        // A new array holding the same field references; changing the array does not change the
        // grid's own array, but the fields themselves are shared.
        ItemField[] fields = new ItemField[rows*cols];
        System.arraycopy(this.fields, 0, fields, 0, this.fields.length);
        
        return fields;
    }
    
    //--------------------------------------------------------------------------------
    
    public Object[] getSelectedObjects ()
    {
        return getSelectedFields();
    }
    
    //--------------------------------------------------------------------------------
    
    public ItemField[] getSelectedFields ()
    {
        // The array size comes from a separate count of selected fields, and the loop then fills
        // it in index order.
        ItemField[] selected = new ItemField[getSelectedItems().size()];
        int index = 0;
        
        for (int i = 0; i < fields.length; i++) {
            ItemField field = fields[i];
            
            if (field.isSelected()) {
                selected[index++] = field;
            }
        }
        
        return selected;
    }
    
    //--------------------------------------------------------------------------------

    public int getSelectedItemCount ()
    {
        int count = 0;
        
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isSelected()) {
                count++;
            }
        }
        
        return count;
    }
    
    //--------------------------------------------------------------------------------
    
    public void selectItem (int index)
    {
        selectItem(index, true);
    }
    
    //--------------------------------------------------------------------------------
    
    private void selectNextInRow()
    {
        // Moves one step down within the current column (index + 1), which stays in that column
        // because of the column-major order. With nothing selected it selects index 0.
        int selected = getSelectedItem();
        
        // Nothing selected, select 1st item
        if (selected < 0) {
            selectItem(0);
            return;
        }
        
        // Is in last row, do nothing
        if (selected%rows == rows-1)
            return;
        
        // Select first in next column
        selected++;
        
        if (selected > getNumItems() - 1)
            return;
        
        // Clearing first keeps one selection: in multiple mode selectItem adds to the selection
        // instead of replacing it.
        deselectAll();
        selectItem(selected);
    }
    
    //--------------------------------------------------------------------------------
    
    private void selectPreviousInRow()
    {
        // Moves one step up within the current column (index - 1). Unlike the other moves, it does
        // nothing when nothing is selected.
        int selected = getSelectedItem();
        
        // Nothing selected, do nothing
        if (selected < 0)
            return;
        
        // Is in first row, do nothing
        if (selected%rows == 0)
            return;
        
        // Select last in previous column
        selected--;
        
        if (selected < 0)
            return;
        
        deselectAll();
        selectItem(selected);
    }
    
    //--------------------------------------------------------------------------------
    
    private void selectNextInColumn()
    {
        // Moves to the same row in the next column by adding rows. For example, index 5 with rows
        // = 4 goes to 9, and nothing happens if that passes the last field.
        int selected = getSelectedItem();
        
        // Nothing selected, select 1st item
        if (selected < 0) {
            selectItem(0);
            return;
        }
        
        // Jump down a column
        selected += rows;
        
        if (selected > getNumItems() - 1)
            return;
        
        deselectAll();
        selectItem(selected);
    }
    
    //--------------------------------------------------------------------------------
    
    private void selectPreviousInColumn()
    {
        // Moves to the same row in the previous column by subtracting rows; nothing happens when
        // the selection is already in the first column.
        int selected = getSelectedItem();
        
        // Nothing selected, select 1st item
        if (selected < 0) {
            selectItem(0);
            return;
        }
        
        // Jump up a column
        selected -= rows;
        
        if (selected < 0)
            return;
        
        deselectAll();
        selectItem(selected);
    }
    
    //--------------------------------------------------------------------------------
    
    public void selectItem (int index, boolean notify)
    {
        // Throws ArrayIndexOutOfBoundsException for an index outside 0 to getNumItems() - 1.
        ItemField field = fields[index];
        
        // In multiple mode the field is added to the existing selection. In single mode the
        // previously selected field is deselected first, and reselecting the current field does
        // nothing.
        if (multipleMode) {
            select(field, SELECTED, notify);
        } else {
            if (field != currentField) {
                if (currentField != null) {
                    select(currentField, DESELECTED, notify);
                }
                select(field, SELECTED, notify);
                currentField = field;
            }
        }
    }
    
    //--------------------------------------------------------------------------------
    
    private void select (ItemField field, int state, boolean notify)
    {
        // Only real state changes are applied and reported. Selecting an already selected field
        // fires no event, so bulk calls such as selectAll report only the fields that changed. The
        // event id passed is 0.
        if (state == SELECTED) {
            if (!field.isSelected()) {
                field.select();
                
                // Notify
                if (notify && itemListeners != null) {
                    ItemEvent event = new ItemEvent(this, 0, field, SELECTED);
                    itemListeners.itemStateChanged(event);
                }
			}
        } else {
            if (field.isSelected()) {
                field.deselect();
                
                // Notify
                if (notify && itemListeners != null) {
                    ItemEvent event = new ItemEvent(this, 0, field, DESELECTED);
                    itemListeners.itemStateChanged(event);
                }
            }
        }
    }
    
    //--------------------------------------------------------------------------------
    
    public void selectAll (boolean notify)
    {
        for (int i = 0; i < fields.length; i++) {
            select(fields[i], SELECTED, notify);
        }
	}
    
    //--------------------------------------------------------------------------------
    
    public void selectAll()
    {
        for (int i = 0; i < fields.length; i++) {
            select(fields[i], SELECTED, true);
        }
    }
    
    //--------------------------------------------------------------------------------
    
    public void selectRange (int start, int end)
    {
        // Swapping makes the range independent of order. It is inclusive at both ends, so (5, 2)
        // selects indices 2 through 5.
        if (end < start) {
            int tmp = start;
            start = end;
            end = tmp;
        }
        
        for (int index = start; index <= end; index++) {
            select(fields[index], SELECTED, true);
        }
    }
    
    //--------------------------------------------------------------------------------
    
    public void deselectAll ()
    {
        for (int i = 0; i < fields.length; i++) {
            select(fields[i], DESELECTED, true);
        }
    }
    
    //--------------------------------------------------------------------------------
    
    public void deselectOutsideRange (int start, int end)
    {
        // Same inclusive, order-independent range as selectRange. Together with it, this makes the
        // selection exactly start..end, as a shift-click needs.
        if (end < start) {
            int tmp = start;
            start = end;
            end = tmp;
        }
        for (int index = 0; index < fields.length; index++) {
            if (index < start || index > end) {
                select(fields[index], DESELECTED, true);
            }
        }
    }
    
    //--------------------------------------------------------------------------------
    
    public Vector getSelectedItems()
    {
        Vector vector = new Vector();
        ItemField field;
        
        for (int i = 0; i < fields.length; i++) {
            field = fields[i];
            
            if (field.isSelected()) {
                vector.addElement(field);
            }
        }
        
        return vector;
    }
    
    //--------------------------------------------------------------------------------
    
    public int getSelectedItem()
    {
        // Returns the lowest selected index, or -1 when nothing is selected; the arrow-key moves
        // start from this index.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isSelected()) {
                return i;
            }
        }
        
        return -1;
    }
    
    //--------------------------------------------------------------------------------
    
    public ItemField getItem (int index)
    {
        return fields[index];
    }
    
    //--------------------------------------------------------------------------------
    
    public int getNumItems ()
    {
        // Equals fields.length, since the array is sized rows * cols in the constructor.
        return rows*cols;
    }
    
    //--------------------------------------------------------------------------------
    
    public ItemField getContextField()
    {
        return contextField;
    }
    
    //--------------------------------------------------------------------------------
    
    public int getIndexOf (ItemField field) {
        // Compares by identity, so only a field belonging to this grid is found; any other field
        // gives -1.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] == field) {
                return i;
            }
        }
        
        return -1;
    }
    
    //--------------------------------------------------------------------------------
    // FocusListener implementation
    //--------------------------------------------------------------------------------
    
    public void focusGained (FocusEvent event)
    {
        isFocus = true;
        // getGraphics may return null, for example before the grid is displayable; paintFocus then
        // returns without drawing.
        paintFocus(getGraphics());
    }
    
    //--------------------------------------------------------------------------------
    
    public void focusLost (FocusEvent event)
    {
        isFocus = false;
        paintFocus(getGraphics());
    }
    
    //--------------------------------------------------------------------------------
    // MouseListener implementation
    //--------------------------------------------------------------------------------
    
    public void mousePressed (MouseEvent event)
    {
        Object	source			= event.getSource();
        int		modifiers		= event.getModifiers();
        // The toggle modifier is Control on Windows and Meta (Command) elsewhere. The third button
        // also reports Meta there, so a popup press is not a toggle.
        boolean	controlDown		= Application.isWindowsPlatform() ? event.isControlDown() : event.isMetaDown() && !event.isPopupTrigger();
        // On Windows a popup is recognised by the third-button modifier; elsewhere the platform
        // popup-trigger flag is used.
        boolean	popupTriggered	= Application.isWindowsPlatform() ? (modifiers & InputEvent.BUTTON3_MASK) != 0 : event.isPopupTrigger();
        
        isPressed = true;
        
        // multiple selection
        if (source instanceof ItemField) {
            ItemField	field	= (ItemField)source;
            Dimension	size	= null;
            
            if (multipleMode) {
                // control is down, toggle selected
                if (controlDown) {
                    if (!field.isSelected()) {
                        select(field, SELECTED, true);
                        anchorField = field;
                    } else {
                        select(field, DESELECTED, true);
                        if (getSelectedItemCount() == 0) {
                            anchorField = null;
                        }
                    }
                }
                // shift is down, extend selection to anchor
                else if (event.isShiftDown()) {
                    // A shift-click with no anchor acts like a plain click and makes the clicked
                    // field the anchor.
                    if (anchorField == null) {
                        if (!field.isSelected()) {
                            deselectAll();
                            select(field, SELECTED, true);
                        }
                        anchorField = field;
                    } else {
                        // Shift-click with an anchor: the selection becomes exactly the range
                        // between the anchor and the clicked field, and the anchor stays where it
                        // was. For example, anchor 5 and click 2 leave 2..5 selected.
                        int anchor	= getIndexOf(anchorField);
                        int index	= getIndexOf(field);
                        
                        deselectOutsideRange(anchor, index);
                        selectRange(anchor, index);
                    }
                }
                // triggers the popup menu
                else if (popupTriggered) {
                    // With no menu attached a popup press is ignored, and it is not passed on to
                    // the mouse listeners either.
                    if (popup == null) {
                        return;
                    }
                    
                    contextField = field;
                    
                    // Right-clicking inside the current selection keeps it, so the menu applies to
                    // all selected fields. The menu opens at the field's lower-left corner.
                    if (field.isSelected()) {
                        if (getSelectedItemCount() == 1) {
                            size = field.getSize();
                            popup.show(field, 0, size.height);
                        } else {
                            size = field.getSize();
                            popup.show(field, 0, size.height);
                        }
                    } else {
                        // Right-clicking an unselected field first replaces the selection with
                        // that field and makes it the anchor.
                        deselectAll();
                        select(field, SELECTED, true);
                        anchorField = field;
                        size = field.getSize();
                        popup.show(field, 0, size.height);
                    }
                }
                // plain press, set anchor, select only this field if not yet selected
                else {
                    // A plain press on an already selected field leaves a multiple selection in
                    // place; the field still becomes the anchor.
                    if (!field.isSelected()) {
                        deselectAll();
                        select(field, SELECTED, true);
                    }
                    anchorField = field;
                }
            }
            // single selection
            else {
                // Single mode ignores the modifiers for selection, but a popup trigger still shows
                // the menu after selecting the field.
                if (field != currentField) {
                    if (currentField != null) {
                        select(currentField, DESELECTED, true);
                    }
                    select(field, SELECTED, true);
                    currentField = field;
                }
			
                if (popup != null && popupTriggered) {
                    size = field.getSize();
                    popup.show(field, 0, size.height);
                }
            }
        }
        
        // notify any mouse listeners
        if (mouseListeners != null) {
            mouseListeners.mousePressed(event);
        }
    }
    
    //--------------------------------------------------------------------------------
    
    public void mouseReleased (MouseEvent event)
    {
        isPressed = false;

        if (mouseListeners != null) {
            mouseListeners.mouseReleased(event);
        }
    }
    
    //--------------------------------------------------------------------------------
    
    public void mouseClicked (MouseEvent event)
    {
        // notify any mouse listeners
        if (mouseListeners != null) {
            mouseListeners.mouseClicked(event);
        }
    }
    
    //--------------------------------------------------------------------------------
    
    public void mouseEntered (MouseEvent event)
    {
        if (mouseListeners != null) {
            mouseListeners.mouseEntered(event);
        }
    }
    
    //--------------------------------------------------------------------------------
    
    public void mouseExited (MouseEvent event)
    {
        if (mouseListeners != null) {
            mouseListeners.mouseExited(event);
        }
    }
    
    //--------------------------------------------------------------------------------
    // KeyListener implementation
    //--------------------------------------------------------------------------------
    
    public void keyPressed (KeyEvent event)
    {
        Object	source	= event.getSource();
        int		key		= event.getKeyCode();
        
        // see which object got the event
        if (source instanceof ItemGrid) {
            // Because of the column-major order, left and right step by whole columns (index -/+
            // rows) and up and down step by one index within a column.
            switch (key) {
                case KeyEvent.VK_LEFT:
                    selectPreviousInColumn();
                    break;
                
                case KeyEvent.VK_UP:
                    selectPreviousInRow();
                    break;
                
                case KeyEvent.VK_RIGHT:
                    selectNextInColumn();
                    break;
                
                case KeyEvent.VK_DOWN:
                    selectNextInRow();
                    break;
                
                case KeyEvent.VK_HELP:
                    Application.getInstance().handleHelp();
                    break;
            }
        }
    }
    
    //--------------------------------------------------------------------------------
    
    public void keyTyped (KeyEvent event)
    {
    }
    
    //--------------------------------------------------------------------------------
    
    public void keyReleased (KeyEvent event)
    {
    }
    
    //--------------------------------------------------------------------------------
    
    public void setItemText (int index, String text)
    {
        // Replaces the "col,row" placeholder text set by the constructor.
        fields[index].setText(text);
    }
    
    //--------------------------------------------------------------------------------
    
    public void setItemName (int index, String name)
    {
        fields[index].setName(name);
    }
    
	public Dimension getSize(){
		return super.getSize();
	}


    //--------------------------------------------------------------------------------
    
    public Dimension getPreferredSize ()
    {
        // Returns the size set in the constructor, so any layout around the grid keeps the
        // computed size.
        return getSize();
    }
    
    //--------------------------------------------------------------------------------
    
    public boolean isFocusTraversable()
    {
        // Lets the grid take keyboard focus, which keyPressed needs for the arrow keys.
        return true;
    }
    
    //--------------------------------------------------------------------------------
    
    public void paintFocus (Graphics graphics)
    {
        if (graphics == null)
            return;
        
        Dimension dim	= getSize();

        // Draws a 2-pixel border inside the edges; when focus is lost the background colour paints
        // over the ring.
        graphics.setColor(isFocus ? focusColor :  getBackground());
        graphics.drawRect (0, 0, dim.width -1 , dim.height -1);
        graphics.drawRect (1, 1, dim.width -3, dim.height -3);
    }
    
    //--------------------------------------------------------------------------------
    
    public void paint (Graphics graphics)
    {

        // The ring is drawn first; super.paint then paints the children, which sit inside the
        // insets.
        paintFocus(graphics);
        super.paint(graphics);
     }

}
