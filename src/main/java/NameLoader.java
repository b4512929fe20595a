/*
 * Queues name requests and serves them one at a time on a background daemon thread. Callers add
 * NameItems under notifyLock, skipping any already queued, and each add wakes the thread. run()
 * waits while the queue is empty, reads the head, asks p2k for the name outside the lock, reports
 * a name or an error to every listener, and only then removes the item. start() must come before
 * stop(), since stop() uses the thread it creates.
 */
import java.util.Enumeration;
import java.util.Vector;

/**
 * A NameLoader loads generic names from a P2K.
 */
class NameLoader implements Runnable {

	P2KDevice p2k;
	Vector listeners = new Vector();
	Thread thread;
	volatile boolean runFlag;
	/**
	 * Guards items and is the monitor run() waits on; each add method notifies it.
	 */
	Object notifyLock = new Object();

	NameItemList items = new NameItemList(1024);

	public NameLoader(P2KDevice p2k) {
		this.p2k = p2k;
	}

	public void addListener(NameClient listener) {
		listeners.addElement(listener);
	}

	public void removeListener(NameClient listener) {
		listeners.removeElement(listener);
	}

	public void addItems(NameItem[] newItems, boolean first) {
		synchronized (notifyLock) {
			for (int i = 0; i < newItems.length; i++) {
				if (!items.contains(newItems[i])) {
					items.add(newItems[i], first);
				}
			}
			notifyLock.notifyAll();
		}
	}

	public void addItems(NameItem[] newItems) {
		synchronized (notifyLock) {
			for (int i = 0; i < newItems.length; i++) {
				if (!items.contains(newItems[i])) {
					items.add(newItems[i]);
				}
			}
			notifyLock.notifyAll();
		}
	}
	
	/**
	 * Index 0 is the slot run() reads next with getItem(0).
	 */
	public void addItem(NameItem newItem, boolean first) {
		if (first) {
			addItem(0, newItem);
		} else {
			addItem(newItem);
		}
	}

	public void addItem(int index, NameItem newItem) {
		synchronized (notifyLock) {
			if (!items.contains(newItem)) {
				items.add(index, newItem);
			}
			notifyLock.notifyAll();
		}
	}

	public void addItem(NameItem newItem) {
		synchronized (notifyLock) {
			if (!items.contains(newItem)) {
				items.add(newItem);
			}
			notifyLock.notifyAll();
		}
	}

	public void removeAll() {
		synchronized (notifyLock) {
			items.removeAll();
		}
	}

	public void start() {
		thread = new Thread(this, "NameLoader");
		thread.setPriority(Thread.NORM_PRIORITY + 3);
		// A daemon thread does not keep the JVM running on its own.
		thread.setDaemon(true);
		runFlag = true;
		thread.start();
	}

	public void run() {
		loop:
		while (runFlag) {
			NameItem next;
			synchronized (notifyLock) {
				// The loop re-checks emptiness after every wake-up, including spurious ones.
				while (items.size() == 0) {
					try {
						notifyLock.wait();
					} catch (InterruptedException ie) {
						System.out.println("NameLoader interrupted");
						for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
							((NameClient) e.nextElement()).nameLoadError(
								"NameLoader interrupted", -1, 0, 0, 0);
						}
						// go back and re-check runFlag
						continue loop;
					}
				}
				// The head is read but not removed, so while getName runs, contains() still
				// rejects a second request for the same item.
				next = items.getItem(0);
			}
			// Called outside the lock so adders are not blocked while the device replies.
			String name = p2k.getName(next.type, next.romID, next.item);
			// A null name and the "<not received>" text are both reported as failures.
			if (name == null || name.equals("<not received>")) {
				for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
					((NameClient) e.nextElement()).nameLoadError(
						"not received", -1, next.type, next.romID, next.item);
				}
			} else {
				for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
					((NameClient) e.nextElement()).nameLoadItemReceived(
						next.type, next.romID, next.item, name);
				}
			}
			synchronized (notifyLock) {
				items.remove(next);
			}
		}
		runFlag = false;
		for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
			((NameClient) e.nextElement()).nameLoadExit();
		}
		System.out.println("exiting NameLoader thread");
	}

	/**
	 * join(1) waits at most one millisecond, so stop() can return before nameLoadExit has been
	 * sent.
	 */
	public void stop() {
		runFlag = false;
		thread.interrupt();
		try {
			thread.join(1);
		} catch (InterruptedException ie) {
			System.err.println("timeout waiting for NameLoader thread to stop: " + ie);
		}
		synchronized (notifyLock) {
			items.removeAll();
		}
	}
}
