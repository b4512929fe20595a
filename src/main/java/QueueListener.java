/**
 * Receives each element a QueueMulticaster posts, on that queue's worker thread.
 */
public interface QueueListener {
	void elementPosted(Object element);
}
