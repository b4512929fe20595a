/*
 * Receives drops on the list through the standard java.awt.dnd API. The DropTarget created with
 * each list sends its drag events back to the list itself. drop accepts only copy drops that carry
 * a Java file list, copies the Files into a Vector and passes them to notifyDrop. Dragging over
 * the list is accepted while droppable is set, but only dragEnter checks the data flavor.
 */
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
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

class DownloadListJava2 extends DownloadList implements DropTargetListener {

    /**
     * Built in the field initializer, so each instance is a drop target from construction, with
     * itself as the listener.
     */
    DropTarget dropTarget = new DropTarget(this, this);

    public DownloadListJava2() {
    }

    public void drop(DropTargetDropEvent dtde) {
        Vector items = new Vector();
        boolean acceptDrop = false;
        if (droppable) {
            if ((dtde.getSourceActions() & DnDConstants.ACTION_COPY) != 0) {
                // The drop is accepted before the data is read, as the DnD API requires before
                // getTransferData.
                dtde.acceptDrop(DnDConstants.ACTION_COPY);
                DropTargetContext dtc = dtde.getDropTargetContext();
                DataFlavor[] flavors = dtde.getCurrentDataFlavors();
                DataFlavor flavor = null;
                for (int i = 0; i < flavors.length; i++) {
                    if (DataFlavor.javaFileListFlavor.equals(flavors[i])) {
                        flavor = flavors[i];
                        break;
                    }
                }
                if (flavor != null) {
                    Transferable t = dtde.getTransferable();
                    try {
                        List fileList = (List) t
                                .getTransferData(flavor);
                        for (int i = 0; i < fileList.size(); i++) {
                            items.addElement((File) fileList.get(i));
                            // Stays false for an empty list, so nothing is reported and the drop
                            // completes as failed.
                            acceptDrop = true;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.err.println("Exception" + e.getMessage());
                    } catch (UnsupportedFlavorException e) {
                        e.printStackTrace();
                        System.err.println("Exception" + e.getMessage());
                    }
                }
                if (acceptDrop) {
                    notifyDrop(items);
                }
                // Called on every path after acceptDrop, including read failures, so the drag
                // source learns the outcome.
                dtc.dropComplete(acceptDrop);
                return;
            }
        }
        // Reached when drops are switched off or the source does not offer a copy action.
        dtde.rejectDrop();
    }

    public void dragEnter(DropTargetDragEvent dtde) {
        if (droppable) {
            if (canAcceptDrop(dtde)) {
                dtde.acceptDrag(DnDConstants.ACTION_COPY);
            }
        }
    }

    public void dragExit(DropTargetEvent dte) {
    }

    public void dragOver(DropTargetDragEvent dtde) {
        if (droppable) {
            // Unlike dragEnter, this accepts without looking for a file list; drop makes that
            // check later.
            dtde.acceptDrag(DnDConstants.ACTION_COPY);
        }
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    private boolean canAcceptDrop(DropTargetDragEvent dtde) {
        DataFlavor[] flavors = dtde.getCurrentDataFlavors();
        boolean acceptDrop = false;
        for (int i = 0; i < flavors.length; i++) {
            if (DataFlavor.javaFileListFlavor.equals(flavors[i])) {
                acceptDrop = true;
                break;
            }
        }
        return acceptDrop;
    }
}
