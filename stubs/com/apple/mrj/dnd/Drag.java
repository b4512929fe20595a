// Stand-in for the classic Mac OS MRJ drag class that the MRJToolkitStubs jar lacks:
// a drag holding a list of transferable items. Used only by the classic Mac drop targets.
package com.apple.mrj.dnd;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

public class Drag {
    protected final Vector items = new Vector();

    public int getItemCount() {
        return items.size();
    }

    public Transferable getItem(int index) {
        return (Transferable) items.elementAt(index);
    }
}
