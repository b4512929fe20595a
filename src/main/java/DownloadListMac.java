import com.apple.mrj.datatransfer.OSTypeFlavor;
import com.apple.mrj.datatransfer.TranslationUtils;
import com.apple.mrj.dnd.Drag;
import com.apple.mrj.dnd.DragEvent;
import com.apple.mrj.dnd.DragListener;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Drop support through the Mac drag manager. Each dragged item arrives as HFS data and is turned
 * into a File.
 */
class DownloadListMac extends DownloadList implements DragListener {

    public DownloadListMac() {
        // addMouseListener(this) compiles only because DragListener makes this a MouseListener.
        // The mouse callbacks below stay empty.
        this.addMouseListener(this);
    }

    public boolean dragDropped(DragEvent dragevent) {
        if (!droppable) {
            return false;
        }
        Vector items = new Vector();
        boolean acceptDrag = false;
        Drag drag = dragevent.getDrag();
        int itemCount = drag.getItemCount();
        // Items without HFS data are skipped. An item that fails to convert is logged, and the
        // rest are still processed.
        for (int i = 0; i < itemCount; i++) {
            Transferable transferable = drag.getItem(i);
            if (transferable
                    .isDataFlavorSupported(OSTypeFlavor.kTypeHFS)) {
                try {
                    File dirOrFile = MacDragAndDropUtils
                            .hfsToFile(TranslationUtils
                                    .toByteArray((InputStream) transferable
                                            .getTransferData(OSTypeFlavor.kTypeHFS)));
                    items.addElement(dirOrFile);
                    acceptDrag = true;
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                } catch (UnsupportedFlavorException unsupportedflavorexception) {
                    unsupportedflavorexception.printStackTrace();
                }
            }
        }
        // Listeners are notified only when at least one item converted. The return value tells the
        // drag manager whether the drop was taken.
        if (acceptDrag) {
            notifyDrop(items);
        }
        return acceptDrag;
    }

    /**
     * True as soon as any dragged item offers HFS data. Entering, moving and exiting all answer
     * with this.
     */
    private boolean canAcceptDrag(DragEvent dragevent) {
        if (!droppable) {
            return false;
        }
        Drag drag = dragevent.getDrag();
        int itemCount = drag.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            Transferable transferable = drag.getItem(i);
            if (transferable
                    .isDataFlavorSupported(OSTypeFlavor.kTypeHFS)) {
                return true;
            }
        }
        return false;
    }

    public boolean dragEntered(DragEvent dragevent) {
        return canAcceptDrag(dragevent);
    }

    public boolean dragExited(DragEvent dragevent) {
        return canAcceptDrag(dragevent);
    }

    public boolean dragMoved(DragEvent dragevent) {
        return canAcceptDrag(dragevent);
    }

    public void mouseEntered(MouseEvent mouseevent) {
    }

    public void mouseExited(MouseEvent mouseevent) {
    }

    public void mouseClicked(MouseEvent mouseevent) {
    }

    public void mouseReleased(MouseEvent mouseevent) {
    }

    public void mousePressed(MouseEvent mouseevent) {
    }

}
