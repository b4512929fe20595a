/*
 * Callback that receives the Vector of files gathered from each completed drop.
 */
import java.util.Vector;

public interface DropListener
{
    public abstract void itemsDropped(Vector items);
}
