/** Shows the progress of a task. */
public interface Progressable {
	void setNote(String note);
	void setProgress(int percent);
	void complete();
	void cancel();
}
