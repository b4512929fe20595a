/*
 * Queues posted elements and delivers them in FIFO order on one daemon thread, which the first
 * post starts. Each element goes to a snapshot of the listeners taken under the lock, and the
 * listeners are called outside it, so postElement never waits on a listener.
 */
import java.util.Vector;

/**
 * A queue whose elements a worker thread hands, in order, to every listener, so that postElement
 * returns at once.
 */
public class QueueMulticaster implements Runnable {
	private final Vector queue = new Vector();
	private final Vector listeners = new Vector();
	private Thread thread;

	public synchronized void addListener(QueueListener l) {
		listeners.addElement(l);
	}

	public synchronized void postElement(Object element) {
		queue.addElement(element);
		if (thread == null) {
			thread = new Thread(this, "QueueMulticaster");
			thread.setDaemon(true);
			thread.start();
		}
		notifyAll();
	}

	public void run() {
		while (true) {
			Object element;
			Vector targets;
			synchronized (this) {
				while (queue.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						// Clearing thread lets the next post start a new worker.
						thread = null;
						return;
					}
				}
				element = queue.elementAt(0);
				queue.removeElementAt(0);
				targets = (Vector) listeners.clone();
			}
			for (int i = 0; i < targets.size(); i++)
				((QueueListener) targets.elementAt(i)).elementPosted(element);
		}
	}
}
