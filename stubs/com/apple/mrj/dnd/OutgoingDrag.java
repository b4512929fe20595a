// Stand-in for the classic Mac OS MRJ outgoing drag that the MRJToolkitStubs jar lacks.
package com.apple.mrj.dnd;

import java.awt.datatransfer.Transferable;

public class OutgoingDrag extends Drag {
    public void addItem(Transferable item) {
        items.addElement(item);
    }
}
