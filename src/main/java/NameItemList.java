import java.util.Vector;

/**
 * NameLoader's queue of name requests. Items are the same when their type, ROM ID and item
 * number are; every method is synchronized, since the loader thread and the windows share it.
 */
class NameItemList {
	private final Vector items;

	public NameItemList(int capacity) {
		items = new Vector(capacity);
	}

	public synchronized boolean contains(NameItem item) {
		for (int i = 0; i < items.size(); i++) {
			NameItem n = (NameItem) items.elementAt(i);
			if (n.type == item.type && n.romID == item.romID && n.item == item.item)
				return true;
		}
		return false;
	}

	public synchronized void add(NameItem item) {
		items.addElement(item);
	}

	/** Adds the item at the front when first is true, else at the end. */
	public synchronized void add(NameItem item, boolean first) {
		if (first)
			items.insertElementAt(item, 0);
		else
			items.addElement(item);
	}

	public synchronized void add(int index, NameItem item) {
		items.insertElementAt(item, index);
	}

	public synchronized int size() {
		return items.size();
	}

	public synchronized NameItem getItem(int index) {
		return (NameItem) items.elementAt(index);
	}

	public synchronized void remove(NameItem item) {
		items.removeElement(item);
	}

	public synchronized void removeAll() {
		items.removeAllElements();
	}
}
