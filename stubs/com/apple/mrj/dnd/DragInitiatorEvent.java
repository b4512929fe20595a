// Stand-in for the classic Mac OS MRJ drag start event that the MRJToolkitStubs jar lacks.
package com.apple.mrj.dnd;

import java.awt.AWTEvent;
import java.awt.Shape;

public class DragInitiatorEvent extends AWTEvent {
    private final OutgoingDrag drag;
    private Shape dragShape;

    public DragInitiatorEvent(Object source, int id, OutgoingDrag drag) {
        super(source, id);
        this.drag = drag;
    }

    public OutgoingDrag getDrag() {
        return drag;
    }

    public void setDragShape(Shape shape) {
        dragShape = shape;
    }
}
