/*
 * Panel that receives file drops through the classic Mac OS MRJ drag manager. The drag callbacks
 * report whether any item in the drag offers the HFS flavor. On drop, each such item's HFS stream
 * is read into bytes and turned into a File by MacDragAndDropUtils.hfsToFile, and the collected
 * files go to notifyDrop. The inherited droppable flag makes every callback refuse when it is
 * false.
 */
import com.apple.mrj.datatransfer.OSTypeFlavor;
import com.apple.mrj.datatransfer.TranslationUtils;
import com.apple.mrj.dnd.Drag;
import com.apple.mrj.dnd.DragEvent;
import com.apple.mrj.dnd.DragListener;

import java.awt.LayoutManager;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

class DroppablePanelMacClassic extends DroppablePanel implements DragListener
{
    private static boolean DEBUG = false;

    public DroppablePanelMacClassic()
    {
        super();
        // Both constructors register the panel as a mouse listener on itself; the mouse handlers
        // at the end are empty.
        addMouseListener(this);
    }
    public DroppablePanelMacClassic(LayoutManager lm)
    {
        super(lm);
        addMouseListener(this);
    }


    // DragListener implementation -----------------------------------------------------------------

    public boolean dragDropped (DragEvent event)
    {
        if (DEBUG) System.out.println("dragDropped");
        // Returns before reading any item when drops are switched off.
        if (!droppable) return false;

        Vector  filesVector  = new Vector();
        boolean filesDropped = false;

        Drag  drag  = event.getDrag();
        int   count = drag.getItemCount();

        for (int i = 0; i < count; i++)
        {
            Transferable item  = drag.getItem(i);
            if (DEBUG) MacDragAndDropUtils.dump(item);

            // Items without the HFS flavor are skipped silently, so a mixed drag still delivers
            // its HFS items.
            if ( item.isDataFlavorSupported(OSTypeFlavor.kTypeHFS) )
            {
                  try {
                      Object data = item.getTransferData(OSTypeFlavor.kTypeHFS);
                      InputStream in = (InputStream) data;
                      byte[]      hfsdata = TranslationUtils.toByteArray(in);
                      // Only a fully read item sets filesDropped; an exception keeps the files
                      // already collected and moves on to the next item.
                      filesVector.addElement(MacDragAndDropUtils.hfsToFile(hfsdata));
                      filesDropped = true;
                  } catch (IOException e) {
                      e.printStackTrace();
                  } catch (UnsupportedFlavorException e) {
                      e.printStackTrace();
                  }

            }
        }

        if (filesDropped)
        {
            notifyDrop(filesVector);
        }

        // True only if at least one item was converted.
        return (filesDropped);
    }

    /**
     * True as soon as one item offers HFS data; an empty drag or a switched-off panel gives false.
     */
    private boolean canAcceptDrag(DragEvent event)
    {
        if (!droppable) return false;

        Drag   drag  = event.getDrag();
        int    count = drag.getItemCount();

        for (int i = 0; i < count; i++)
        {
            Transferable item  = drag.getItem(i);
            if (item.isDataFlavorSupported(OSTypeFlavor.kTypeHFS))
            {
                return true;
            }
        }

        return (false);

    }
    public boolean dragEntered (DragEvent event)
    {
      if (DEBUG) System.out.println("dragEntered");
      return canAcceptDrag(event);
    }

    public boolean dragExited (DragEvent event)
    {
      if (DEBUG) System.out.println("dragExited");
      // Exit runs the same acceptance check as enter and move.
      return canAcceptDrag(event);
    }

    public boolean dragMoved (DragEvent event)
    {
      if (DEBUG) System.out.println("dragMoved");
      return canAcceptDrag(event);
    }


    // Mouse Listener Support -----------------------------------------------------------------------

    public void mouseEntered(MouseEvent e){}
    /**
     * Mouse events are received and ignored.
     */
    public void mouseExited(MouseEvent e){} 
    public void mouseClicked(MouseEvent e){}
    public void mouseReleased(MouseEvent e){}
    public void mousePressed(MouseEvent e){}

}
