/*
 * Adds standard AWT drag-and-drop file dropping to a given component by creating a DropTarget on
 * it with this object as the listener. During a drag it accepts a copy action when the flavors
 * include a Java file list. On drop it rejects sources that can't copy, reads the file list and
 * passes the files to notifyDrop, then reports through dropComplete whether any file was read. The
 * inherited droppable flag switches every acceptance path off.
 */
import java.awt.Component;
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

class DroppableTargetJava2 extends DroppableTarget implements DropTargetListener
{
    Component  c;
    // Java 2
    DropTarget dropTarget;

    public DroppableTargetJava2(Component component)
    {
        super();
        // Constructing the DropTarget with the component attaches it to that component, so drops
        // on it reach this listener.
        dropTarget = new DropTarget(component,this);
    }

    // DropTargetListener implementation -----------------------------------------------------------

    public void drop(DropTargetDropEvent event)
    {
        Vector    filesVector   = new Vector();
        boolean   filesDropped  = false;

        // Accept copy drops.
        if (!droppable || (event.getSourceActions() & DnDConstants.ACTION_COPY) == 0) {
            // Drops whose source doesn't allow copying are refused before any data is read.
            event.rejectDrop();
            return;
        }
        // The transfer data is read only after acceptDrop, as the AWT drop protocol expects.
        event.acceptDrop(DnDConstants.ACTION_COPY);

        DropTargetContext dropTargetContext = event.getDropTargetContext();

        // Get a list of the DataFlavors for this drop.
        DataFlavor[] dataFlavors = event.getCurrentDataFlavors();

        // Find a flavor which is a javaFileList.
        DataFlavor flavor = null;
        for (int i = 0; i < dataFlavors.length; i++)
        {
            if (DataFlavor.javaFileListFlavor.equals(dataFlavors[i]))
            {
                flavor = dataFlavors[i];
                break;
            }
        }

        // If the drop provided a javaFileList.
        if (flavor != null)
        {
            Transferable transferable = event.getTransferable();

            try
            {
                 // The Java file list flavor yields a List of File objects; an empty list leaves
                 // filesDropped false.
                 List fileList = (List) transferable.getTransferData(flavor);
                 for (int i=0; i<fileList.size(); i++)
                 {
                     filesVector.addElement((File)fileList.get(i));
                     filesDropped = true;
                 }
            }
            catch (IOException e) {e.printStackTrace(); System.err.println("Exception" + e.getMessage());}
            catch (UnsupportedFlavorException e) {e.printStackTrace(); System.err.println("Exception" + e.getMessage());}
        }

        // Notify listeners if any files were dropped.
        if (filesDropped)
        {
            notifyDrop(filesVector);
        }
        // Ends every accepted drop; false tells the source that nothing was transferred.
        dropTargetContext.dropComplete(filesDropped);
    }

    public void dragEnter(DropTargetDragEvent event)
    {
        // Returning without acceptDrag leaves the drag unaccepted when the target is off or the
        // data holds no file list.
        if (!droppable || !canAcceptDrop(event))
            return;

         // accept copy drags
        event.acceptDrag(DnDConstants.ACTION_COPY);
    }

    public void dragExit(DropTargetEvent event)
    {
    }

    public void dragOver(DropTargetDragEvent event)
    {
        // The flavor isn't checked again here; drop still checks for a file list before reading.
        if (!droppable)
            return;

         // accept copy drags
        event.acceptDrag(DnDConstants.ACTION_COPY);
    }

    public void dropActionChanged(DropTargetDragEvent event)
    {
        // Only logs; the action offered stays copy.
        System.out.println("dragActionChanged");
    }

    /**
     * True as soon as one offered flavor equals the Java file list flavor.
     */
    private boolean canAcceptDrop(DropTargetDragEvent event)
    {
        DataFlavor[] dataFlavors = event.getCurrentDataFlavors();
        boolean      flavorAvailable = false;

        for (int i=0; i<dataFlavors.length; i++)
        {
            if (DataFlavor.javaFileListFlavor.equals(dataFlavors[i]))
            {
                flavorAvailable = true;
                break;
            }
        }

        return (flavorAvailable);
    }
}
