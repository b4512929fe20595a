// Stand-in for the classic Mac OS MRJ drop event that the MRJToolkitStubs jar lacks.
package com.apple.mrj.dnd;

import java.awt.AWTEvent;

public class DragEvent extends AWTEvent {
    private final Drag drag;

    public DragEvent(Object source, int id, Drag drag) {
        super(source, id);
        this.drag = drag;
    }

    public Drag getDrag() {
        return drag;
    }

    public String paramString() {
        return super.paramString() + ",items=" + drag.getItemCount();
    }
}
