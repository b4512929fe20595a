/*
 * Adds platform drag and drop to the text field: it acts as a drop target for lists of files and
 * as a drag source for text. A drop is rejected unless the field is droppable and the source
 * allows copying. Accepted file lists are gathered into a Vector and passed to the inherited
 * notifyDrop, which expands directories and informs the drop listeners. Starting a drag wraps the
 * selected text of the containing grid in a StringSelection.
 */
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/** 
 * <p>J2 version of <CODE>ItemField</CODE>.</p>
 * 
 *
 */

class ItemFieldJ2 extends ItemField
                    implements DropTargetListener, DragSourceListener, DragGestureListener {
	
	private static final boolean DEBUG = false;	

	private DropTarget dropTarget;
	private DragSource dragSource;
	

    //------------------------------------------------------------------------
    //                        Constructors/Destructors
    //------------------------------------------------------------------------
    
    /**
     * <p>Create a new <CODE>ItemFieldJ2</CODE> with the given number of 
     * characters of text capacity.</p>
     *
     * @param numChars the number of characters of text capacity of the new field.
     */
    public ItemFieldJ2(int numChars) {
        super(numChars);
        dropTarget = new DropTarget(this, this);
        dragSource = new DragSource();
        // Only copy gestures are recognized; each one arrives at dragGestureRecognized.
        dragSource.createDefaultDragGestureRecognizer(this,DnDConstants.ACTION_COPY, this);
    }
    
    // DragGestureListener interface
    
    public void dragGestureRecognized(DragGestureEvent uiEvent) {
		// The text is captured when the gesture starts; it is empty when the parent is not an
		// ItemGrid.
		StringSelection transferable = new StringSelection(getSelectedText());
        dragSource.startDrag(uiEvent, 
        					 DragSource.DefaultCopyDrop,
        					 transferable,
        					 this);
    }
    
    
	public void dragDropEnd(DragSourceDropEvent dse) {
	}
	
	public void dragEnter(DragSourceDragEvent dse) {}
	
	public void dragExit(DragSourceEvent dsdEvent) {}
	
	public void dragOver(DragSourceDragEvent dsdEvent) {}
	
	public void dropActionChanged(DragSourceDragEvent dsdEvent) {}
	
	public void drop (DropTargetDropEvent dtde) {
		Vector droppedFiles = new Vector();
		boolean validFile = false;
		// For example, a source offering only ACTION_MOVE has no copy bit set, so the drop is
		// rejected.
		if ((!droppable) || ((dtde.getSourceActions() & DnDConstants.ACTION_COPY) == 0)) {
			dtde.rejectDrop();
			return;
		}
		// The drop is accepted before the transferable is read, as the drop protocol requires;
		// drops with no file-list flavor still end with dropComplete(false).
		dtde.acceptDrop(DnDConstants.ACTION_COPY);
		DropTargetContext dtc = dtde.getDropTargetContext();
		DataFlavor[] dfList = dtde.getCurrentDataFlavors();
		DataFlavor usefulDF = null;
		for (int i = 0; i < dfList.length; i++) {
			if ((DataFlavor.javaFileListFlavor).equals(dfList[i])) {
				usefulDF = dfList[i];
				break;
			}
		}
		if (usefulDF != null) {
			Transferable transferable = dtde.getTransferable();
			try {
				// An empty list leaves validFile false, so listeners are not notified.
				List list = (List) transferable.getTransferData(usefulDF);
				for (int i = 0; i < list.size(); i++) {
					File file = (File) list.get(i);
					droppedFiles.addElement(file);
					validFile = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
				System.err.println ("Exception" + e.getMessage());
			} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
					System.err.println ("Exception" + e.getMessage());
			}
		}
		// dropComplete is called on every accepted drop and reports whether any file was
		// delivered.
		if (validFile) notifyDrop(droppedFiles);
		dtc.dropComplete(validFile);
	}
	
	public void dragEnter(DropTargetDragEvent dtde) {
		if (droppable && canAcceptDrop(dtde)) {
			  dtde.acceptDrag(DnDConstants.ACTION_COPY);
		}
	}
	
	public void dragExit(DropTargetEvent dte) {}
	
	/**
	 * Unlike dragEnter, this accepts without checking flavors; drop makes the final flavor check.
	 */
	public void dragOver(DropTargetDragEvent dtde) {
		if (!droppable) {
			return;
		}
		dtde.acceptDrag(DnDConstants.ACTION_COPY);
	}
	
	public void dropActionChanged(DropTargetDragEvent dtde) {}
	

	private boolean canAcceptDrop(DropTargetDragEvent dtde) {
		DataFlavor[] dfList = dtde.getCurrentDataFlavors();
		boolean validFile = false;
		for (int i = 0; i < dfList.length; i++) {
			if ((DataFlavor.javaFileListFlavor).equals(dfList[i])) {
				validFile = true;
				break;
			}
		}
		return validFile;
	}

}
