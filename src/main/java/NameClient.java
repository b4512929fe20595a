/** Receives the names that a NameLoader fetches, on the loader's thread. */
public interface NameClient {
	void nameLoadItemReceived(int type, int romID, int item, String name);
	void nameLoadError(String message, int errorID, int type, int romID, int item);
	void nameLoadExit();
}
