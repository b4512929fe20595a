/**
 * Polls a Trackable on a low-priority daemon thread about every 333 ms and copies its progress and
 * byte count onto a Progressable. A Trackable status of 2 keeps the loop going, 3 completes the
 * Progressable, and any other status cancels it. The Progressable is also cancelled when the value
 * has not changed for 10 seconds. Every exit from run leaves through an InterruptedException,
 * whose message run prints to standard error.
 */
public class ProgressTracker implements Runnable {
    public final static int kInited = 0;
    public final static int kTracking = 1;
    public final static int kCancelled = 2;
    public final static int kStopped = 3;
    public final static int kTrackableNotProgressing = 4;
    public final static int kTimeout = 5;
    public final static int kCompleted = 6;
    
    Trackable trackable;
    Progressable progressable;
    Thread thread;
    boolean runFlag;
    private int status;
    private int result;
    private int sleepTime = 333;

    public ProgressTracker(Progressable progressBar, Trackable t) {
	this.progressable = progressBar;
	this.trackable = t;
	this.status = kInited;
    }

    /**
     * Must be called before stop, which joins this thread.
     */
    public void start() {
	thread = new Thread(this, "ProgressTracker");
	thread.setPriority(Thread.MIN_PRIORITY);
	thread.setDaemon(true);
	thread.start();
    }

    /**
     * Blocks until run returns. If the interrupt lands during the sleep, run leaves through the
     * sleep's exception and skips the trackable.stop and cancel at the loop's end.
     */
    public void stop() {
	runFlag = false;
	thread.interrupt();
	try {
	    thread.join();
	} catch (InterruptedException ie) {};
    }

    public void run() {
	int progress = -1;
	int value = -1;
	int progressTimeout =    10000;
		
	runFlag = true;
	status = kTracking;
	// Deadline for seeing a new value; each change pushes it 10 seconds past the current time.
	long timeout = System.currentTimeMillis() + progressTimeout;

	// Display first update immediately.
	progressable.setNote(trackable.getValue() + " of " + trackable.getMax() + " bytes transferred");
	try {
	    while (runFlag) {
		long elapsedTime = System.currentTimeMillis();

		if (elapsedTime > timeout) {
		    progressable.cancel();
		    throw new InterruptedException("ProgressTracker timed out. [" +
						   "now=" + elapsedTime + "," +
						   "out=" + timeout +
						   "]");
		}

		switch (trackable.getStatus()) {
		case 2:
		    int newProgress = trackable.getProgress();
		    // Only changes are forwarded, so an idle transfer causes no extra updates.
		    if (newProgress != progress) {
			progressable.setProgress(newProgress);
			progress = newProgress;
		    }

		    int newValue = trackable.getValue();
		    if (newValue != value) {
			progressable.setNote(newValue + " of " + trackable.getMax() + " bytes transferred");
			value = newValue;
			timeout = System.currentTimeMillis() + progressTimeout;
		    }

		    Thread.sleep(sleepTime);
		    break;

		case 3:
		    status = kCompleted;
		    progressable.complete();
		    throw new InterruptedException("Trackable completed.");

		default:
		    status = kStopped;
		    progressable.cancel();
		    throw new InterruptedException("Trackable not progressing. status: " + status);
		}
	    }

	    status = kStopped;
	    trackable.stop();
	    progressable.cancel();
	    throw new InterruptedException("ProgressTracker externally stopped.");

	} catch (InterruptedException ie) {
	    // The normal end of tracking also arrives here, so every run prints one line.
	    System.err.println(ie.getMessage());
	}
    }

    public int getStatus() {
	return status;
    }

    public int getResult() {
	return result;
    }
}
