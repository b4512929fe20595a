/*
 * Receives drops on the list through the Mac MRJ drag manager. Each dragged item that offers the
 * HFS flavor is converted to a File by MacDragAndDropUtils, and the collected Files go to
 * notifyDrop. The drag callbacks accept a drag only while droppable is set and at least one item
 * offers that flavor.
 */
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

class DownloadListMac extends DownloadList implements DragListener {

    public DownloadListMac() {
        this.addMouseListener(this);
    }

    public boolean dragDropped(DragEvent event) {
        if (!droppable) {
            return false;
        }
        Vector items = new Vector();
        boolean acceptDrag = false;
        Drag drag = event.getDrag();
        int itemCount = drag.getItemCount();
        // Items are handled one at a time, so an item that fails to read is skipped while the
        // others are still collected.
        for (int i = 0; i < itemCount; i++) {
            Transferable transferable = drag.getItem(i);
            if (transferable
                    .isDataFlavorSupported(OSTypeFlavor.kTypeHFS)) {
                try {
                    // The HFS data arrives as a stream, is read into bytes and is then turned into
                    // a file or a directory. notifyDrop expands any directories later.
                    File dirOrFile = MacDragAndDropUtils
                            .hfsToFile(TranslationUtils
                                    .toByteArray((InputStream) transferable
                                            .getTransferData(OSTypeFlavor.kTypeHFS)));
                    items.addElement(dirOrFile);
                    acceptDrag = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (UnsupportedFlavorException e) {
                    e.printStackTrace();
                }
            }
        }
        if (acceptDrag) {
            notifyDrop(items);
        }
        // True only if at least one item was converted.
        return acceptDrag;
    }

    private boolean canAcceptDrag(DragEvent event) {
        if (!droppable) {
            return false;
        }
        Drag drag = event.getDrag();
        int itemCount = drag.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            Transferable transferable = drag.getItem(i);
            if (transferable
                    .isDataFlavorSupported(OSTypeFlavor.kTypeHFS)) {
                // One item with HFS data is enough, even if the others lack it.
                return true;
            }
        }
        return false;
    }

    public boolean dragEntered(DragEvent event) {
        return canAcceptDrag(event);
    }

    public boolean dragExited(DragEvent event) {
        // Entering, exiting and moving all give the same answer.
        return canAcceptDrag(event);
    }

    public boolean dragMoved(DragEvent event) {
        return canAcceptDrag(event);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

}
