import com.apple.mrj.datatransfer.OSTypeFlavor;
import com.apple.mrj.datatransfer.Transfer;
import com.apple.mrj.datatransfer.TranslationUtils;
import com.apple.mrj.dnd.Drag;
import com.apple.mrj.dnd.DragEvent;
import com.apple.mrj.dnd.DragInitiatorEvent;
import com.apple.mrj.dnd.DragInitiatorListener;
import com.apple.mrj.dnd.DragListener;
import com.apple.mrj.dnd.OutgoingDrag;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A field that holds a segment of text plus has some functionality
 * for handling drag and drop.  This class adds mac classic drag and drop.
 */
class ItemFieldMacClassic extends ItemField implements DragListener, DragInitiatorListener
{
    private static final boolean	DEBUG			= false;
    
    //--------------------------------------------------------------------------------
    
    public ItemFieldMacClassic (int columns)
    {
        super(columns);
        
        // The field registers itself for its own mouse events. The handlers below are empty, so
        // presses cause no action in this class.
        addMouseListener(this);
    }
    
    //--------------------------------------------------------------------------------
    
    public void dragGesture (DragInitiatorEvent dragEvent)
    {
        OutgoingDrag	drag		= dragEvent.getDrag();
        Transfer		transfer	= new Transfer();
        
        // Drag text
        String str = getSelectedText().replace('\n', '\r');
        
        // The bytes use the platform default charset. Only the TEXT flavor is offered, and
        // canAcceptDrag accepts HFS only, so text dragged from one of these fields is refused when
        // dropped on another.
        transfer.addFlavor(OSTypeFlavor.kTypeTEXT, str.getBytes());
        drag.addItem(transfer);
        
        // Use a rect for our specified drag image
        Dimension size	= getSize();
        Point	loc		= getLocation();
        
        // The drag image is a rectangle the size of this field, handed to the drag manager through
        // the event.
        dragEvent.setDragShape(new Rectangle(loc.x * 2, loc.y * 2, size.width, size.height));
    }
    
    //--------------------------------------------------------------------------------
    
    public void dragCompleted (DragInitiatorEvent dragEvent)
    {
    }
    
    //--------------------------------------------------------------------------------
    
    public void dragFailed (DragInitiatorEvent dragEvent)
    {
    }
    
    //--------------------------------------------------------------------------------
    
    public boolean dragDropped (DragEvent dropEvent)
    {
        // If it isn't droppable, return false
        if (!droppable) {
            // A field that is not droppable refuses every drop, matching what canAcceptDrag
            // reported during the drag.
            return false;
        }
        // Extract HfsFlavored data from transfer item and give it to drop listeners
        Vector		files	= new Vector();
        boolean		success	= false;
        Drag		drag	= dropEvent.getDrag();
        int			count	= drag.getItemCount();
        
        // Items without the HFS flavor are skipped. An item whose read fails is logged and
        // skipped, so one bad item does not cancel the others.
        for (int index = 0; index < count; index++) {
            Transferable transfer = drag.getItem(index);
            
            // Check if it accepts HfsFlavor
            if (transfer.isDataFlavorSupported(OSTypeFlavor.kTypeHFS)) {
				try {
					files.addElement(MacDragAndDropUtils.hfsToFile(TranslationUtils.toByteArray((InputStream) transfer.getTransferData(OSTypeFlavor.kTypeHFS))));
					// A single readable file is enough for the drop to count as a success.
					success = true;
				} catch (IOException exception) {
					exception.printStackTrace(); // should be handled better
				} catch (UnsupportedFlavorException exception) {
					exception.printStackTrace(); // should be handled better
				}
            }
        }
        
        // Notify the drop listeners
        if (success)
            notifyDrop(files);
        
        return success;
    }
    
    //--------------------------------------------------------------------------------
    
    private boolean canAcceptDrag (DragEvent dropEvent)
    {
        // If it isn't droppable, return false
        if (!droppable) {
            return false;
        }
        
        // Find out if a transfer in a Drag object contains a flavor that we can handle
        Drag		drag	= dropEvent.getDrag();
        int			count	= drag.getItemCount();
        
        // Returns true as soon as any item offers the HFS flavor. A drag with no items, or with
        // only other flavors, is refused.
        for (int index = 0; index < count; index++) {
            Transferable transfer = drag.getItem(index);
            
            // check if it accepts HfsFlavor
            if (transfer.isDataFlavorSupported(OSTypeFlavor.kTypeHFS)) {
                return true;
            }
        }
        
        return false;
    }
    
    //--------------------------------------------------------------------------------
    
    public boolean dragEntered (DragEvent dropEvent)
    {
        boolean canAcceptDrag = canAcceptDrag(dropEvent);
        
        if (canAcceptDrag) {
            // OK, can accept this drop, so show us selected. (when we get messages)
            focusGained(null);
        }
        
        return canAcceptDrag;
    }
    
    //--------------------------------------------------------------------------------
    
    public boolean dragExited (DragEvent dropEvent)
    {
        // The highlight is cleared only if it is showing. The return value follows the same rule
        // as dragMoved.
        if (isFocus) {
            focusLost(null);
        }
        
        // Find out if a transfer in a Drag object contains a flavor that we can handle.
        // If it does, as long as we are enabled, return true. This tells Drag Manager
        // to change the cursor, etc.
        return canAcceptDrag(dropEvent);
    }
    
    //--------------------------------------------------------------------------------
    // **** Inside a Drop: *****

    public boolean dragMoved (DragEvent dropEvent)
    {
        // We need to return true if we are going to accept the drag
        return canAcceptDrag(dropEvent);
    }
    
    //--------------------------------------------------------------------------------
    // MouseListener implementation
    //--------------------------------------------------------------------------------
    
    public void mousePressed(MouseEvent mouseEvent)
    {
    }
    
    //--------------------------------------------------------------------------------
    
    public void mouseReleased(MouseEvent mouseEvent)
    {
    }
    
    //--------------------------------------------------------------------------------
    
    public void mouseClicked(MouseEvent mouseEvent)
    {
    }
    
    //--------------------------------------------------------------------------------
    
    public void mouseEntered(MouseEvent mouseEvent)
    {
    }
    
    //--------------------------------------------------------------------------------
    
    public void mouseExited(MouseEvent mouseEvent)
    {
    }
}
