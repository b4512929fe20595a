/*
 * A multi-row AWT list that collects files dropped on it and passes them to registered
 * DropListeners. makeDownloadList picks a subclass for the running platform. That subclass turns a
 * drop into a Vector of Files and calls notifyDrop. notifyDrop expands directories into the files
 * inside them, down to a limited depth, and gives every listener the same resulting Vector.
 */
import java.awt.List;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

class DownloadList extends List {

    Vector dropListeners = new Vector();

    protected boolean droppable = true;

    protected final static boolean DEBUG = false;

    private Vector validItems;

    private int recursionDepth;

    private final int kMaxRecursionDepth = 5;

    public static DownloadList makeDownloadList() {
        // Java 2 drag and drop comes first, and the Mac branch is used only without it. The plain
        // list never calls notifyDrop itself, so it receives no drops.
        if (Application.isJava2()) {
            return new DownloadListJava2();
        } else if (Application.isMacintoshPlatform()) {
            return new DownloadListMac();
        } else {
            return new DownloadList();
        }
    }

    protected DownloadList() {
        // Shows 20 rows and allows multiple selection.
        super(20, true);
        this.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent ke) {
            }
        });
    }

    public void addDropListener(DropListener dl) {
        this.dropListeners.addElement(dl);
    }

    public void removeDropListener(DropListener dl) {
        this.dropListeners.removeElement(dl);
    }

    protected final void notifyDrop(Vector items) {
        // Both fields are reset for each drop. The Vector built here goes to every listener as it
        // is, not as a copy.
        validItems = new Vector();
        recursionDepth = 0;
        int numItems = items.size();
        for (int i = 0; i < numItems; i++) {
            File item = (File) items.elementAt(i);
            addDroppedItem(item);
        }
        numItems = dropListeners.size();
        for (int i = 0; i < numItems; i++) {
            DropListener dl = (DropListener) dropListeners.elementAt(i);
            dl.itemsDropped(validItems);
        }
    }

    private void addDroppedItem(File dirOrFile) {
        if (dirOrFile.isFile()) {
            validItems.addElement(dirOrFile);
        } else if (dirOrFile.isDirectory()) {
            // recursionDepth counts the directories open around this one, so it caps the nesting
            // depth of a drop at five, whatever the number of siblings.
            if (++recursionDepth > kMaxRecursionDepth) {
                recursionDepth--;
                return;
            }
            File dir = dirOrFile;
            String[] names = dir.list();
            // File.list returns null when the directory cannot be read; the depth count is still
            // restored before returning.
            if (names == null) {
                recursionDepth--;
                return;
            }
            for (int i = 0; i < names.length; i++) {
                File file = new File(dir, names[i]);
                addDroppedItem(file);
            }
            recursionDepth--;
        } else {
            System.err.println("dropped item of unknown type: "
                    + dirOrFile);
        }
    }
}
