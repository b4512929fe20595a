/*
 * Panel base for receiving dropped files. The factory returns an AWT drag-and-drop subclass on
 * Java 2, a classic Mac subclass on that platform, or a plain panel with no drop support. It
 * registers the listener only on the first two. Subclasses collect dropped File objects and call
 * notifyDrop, which expands directories into the files they contain and hands one result Vector to
 * each listener in the order they were added.
 */
import java.awt.LayoutManager;
import java.io.File;
import java.util.Vector;

class DroppablePanel extends InsetPanel
{
    protected static final boolean DEBUG   = false;

    protected boolean droppable = true;
    Vector listeners = new Vector();
    private Vector validItems;
    /**
     * Counts the directories expanded during one notifyDrop across the whole drop, not the nesting
     * depth; it is reset at the start of each drop.
     */
    private int recursionDepth;
    private final int kMaxRecursionDepth = 5;

    /**
     * The plain fallback panel gets no listener, so the one passed in never hears from it.
     */
    public static DroppablePanel createDroppablePanel(DropListener listener,LayoutManager lm) {

        if (Application.isJava2())
        {
            DroppablePanel panel = new DroppablePanelJava2(lm);
            panel.addDropListener(listener);
            return panel;
        }
        else if (Application.isMacintoshPlatform())
        {
            DroppablePanel panel = new DroppablePanelMacClassic(lm);
            panel.addDropListener(listener);
            return panel;
        }
        // final case - not DND capable
        else
        {
            return new DroppablePanel(lm);
        }
    }


    protected DroppablePanel()
    {
        super();
    }

    protected DroppablePanel(LayoutManager lm)
    {
        super(lm);
    }

    public void addDropListener(DropListener listener)
    {
        listeners.addElement(listener);

    }
    public void removeDropListener(DropListener listener)
    {
        listeners.removeElement(listener);
    }

    protected final void notifyDrop(Vector items)
    {
        // A fresh Vector for every drop, so a Vector kept from an earlier drop doesn't change; all
        // listeners of this drop share this one instance.
        validItems = new Vector();
        recursionDepth = 0;

        int size = items.size();
        for (int i = 0; i < size; ++i) {
            // Every element must be a File or this cast throws; both subclasses supply File
            // objects.
            addDroppedItem((File)items.elementAt(i));
        }

        size = listeners.size();
        for (int i = 0; i < size; ++i) {
            ((DropListener)listeners.elementAt(i)).itemsDropped(validItems);
        }
    }

    private void addDroppedItem(File item)
    {
        if (item.isFile()) {
            validItems.addElement(item);
        } else if (item.isDirectory()) {
            // Once five directories have been expanded, each later directory is skipped with all
            // its contents; six empty sibling folders dropped together expand only the first five
            // visited.
            if (++recursionDepth > kMaxRecursionDepth) {
                return; // stop expanding after too many directories
            }
            // expand contents
            File dirElem = item;
            String[] contents = dirElem.list();
            if (contents != null) {
                for (int i = 0; i < contents.length; ++i) {
                    File listElem = new File(dirElem, contents[i]);
                    if (listElem != null) {
                        addDroppedItem(listElem);
                    } else {
                        System.err.println("dropped directory listing element was null: " + dirElem);
                    }
                }
            } else {
                System.err.println("dropped directory listing was null: " + dirElem);
            }
        } else {
            System.err.println("dropped item of unknown type: " + item);
        }
    }
}
