/*
 * Callback given the ItemField that received a drop and the dropped items.
 */
import java.util.Vector;

interface FieldDropListener {
    void itemsDropped(ItemField field, Vector items);
}
