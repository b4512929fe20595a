/**
 * Wakes the readers blocked in MidiIn when the port has input: the ports have no callback of
 * their own, so this thread checks for available bytes every few milliseconds.
 */
public class MidiPoller implements Runnable {
	private static final int kPollInterval = 5;
	private final MidiIn midiIn;
	private volatile Thread thread;

	public MidiPoller(MidiIn midiIn) {
		this.midiIn = midiIn;
	}

	public synchronized void start() {
		if (thread != null)
			return;
		thread = new Thread(this, "MidiPoller");
		thread.setDaemon(true);
		thread.start();
	}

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
			if (midiIn.BytesAvailable() > 0)
				MidiIn.ReceivedInput();
			try {
				Thread.sleep(kPollInterval);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
