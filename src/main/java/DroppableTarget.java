/*
 * Adds file-drop support to an existing component rather than being a component itself. The
 * factory returns an AWT target on Java 2, a classic Mac target on that platform, or null
 * otherwise, so callers must check for null. Subclasses collect dropped File objects and call
 * notifyDrop, which expands directories into their files and gives one shared result Vector to
 * each listener in the order they were added.
 */
import java.awt.Component;
import java.io.File;
import java.util.Vector;

public class DroppableTarget {
    protected static final boolean DEBUG   = false;

    protected boolean droppable = true;
    Vector listeners = new Vector();
    private Vector validItems;
    /**
     * Number of directories expanded in the current notifyDrop call, summed over the whole drop;
     * it never decreases during a drop and is reset for the next one.
     */
    private int recursionDepth;
    private final int kMaxRecursionDepth = 5;

    public static DroppableTarget createDroppableTarget(
        Component component,
        DropListener listener)
    {
        if (Application.isJava2())
        {
            DroppableTarget target = new DroppableTargetJava2(component);
            target.addDropListener(listener);
            return target;
        }
        else if (Application.isMacintoshPlatform())
        {
            DroppableTarget target = new DroppableTargetMacClassic(component);
            target.addDropListener(listener);
            return target;
        }
        // final case - not DND capable
        else
        {
            // No listener is registered on this path, and the caller receives null.
            return null;
        }
    }


    protected DroppableTarget() {
    }

    public void addDropListener(DropListener listener) {
        listeners.addElement(listener);

    }
    public void removeDropListener(DropListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * A new result Vector per drop; every listener receives the same instance, so a listener that
     * edits it changes what later listeners see.
     */
    protected final void notifyDrop(Vector items) {
        validItems = new Vector();
        recursionDepth = 0;

        int size = items.size();
        for (int i = 0; i < size; ++i) {
            addDroppedItem((File)items.elementAt(i));
        }

        size = listeners.size();
        for (int i = 0; i < size; ++i) {
            ((DropListener)listeners.elementAt(i)).itemsDropped(validItems);
        }
    }

    private void addDroppedItem(File item) {
        if (item.isFile()) {
            validItems.addElement(item);
        } else if (item.isDirectory()) {
            // After five expansions, each further directory is skipped with its contents; a
            // dropped folder holding six empty subfolders expands itself and only four of them.
            if (++recursionDepth > kMaxRecursionDepth) {
                return; // stop expanding after too many directories
            }
            // expand contents
            File dirElem = item;
            String[] contents = dirElem.list();
            // File.list returns null when the path isn't a directory or can't be read; that
            // directory is then logged and left out.
            if (contents == null) {
                System.err.println("dropped directory listing was null: " + dirElem);
                return;
            }
            for (int i = 0; i < contents.length; ++i) {
                File listElem = new File(dirElem, contents[i]);
                addDroppedItem(listElem);
            }
        } else {
            // Neither file nor directory, for example a path that no longer exists; it is logged
            // and left out.
            System.err.println("dropped item of unknown type: " + item);
        }
    }
}
