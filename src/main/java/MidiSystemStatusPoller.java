/**
 * Polls the native MIDI system for status changes and hands each to the status listeners.
 */
public class MidiSystemStatusPoller implements Runnable {
	private static final int kPollInterval = 250;
	private volatile Thread thread;

	/**
	 * A second start while the thread is running does nothing.
	 */
	public synchronized void start() {
		if (thread != null)
			return;
		thread = new Thread(this, "MidiSystemStatusPoller");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Clearing thread first ends run's loop even if the interrupt arrives outside sleep. join
	 * waits at most one second.
	 */
	public void stop() {
		Thread t;
		synchronized (this) {
			t = thread;
			thread = null;
		}
		if (t == null)
			return;
		t.interrupt();
		try {
			t.join(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void run() {
		Thread me = Thread.currentThread();
		while (thread == me) {
			if (MidiSystem.statusChanged()) {
				MidiSystemStatus status;
				// Drains every pending status before sleeping 250 ms again, distributing each one
				// and then marking it handled.
				while ((status = MidiSystem.getNextStatus()) != null) {
					MidiSystem.distributeStatusChange(status);
					MidiSystem.statusHandled(status);
				}
			}
			try {
				Thread.sleep(kPollInterval);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
