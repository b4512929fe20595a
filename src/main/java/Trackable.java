/**
 * A task whose progress a ProgressTracker follows. Status: 0 or 1 set up, 2 running,
 * 3 complete, 4 stopped, 5 error.
 */
public interface Trackable {
	int getStatus();
	int getProgress();
	int getValue();
	int getMax();
	void stop();
}
