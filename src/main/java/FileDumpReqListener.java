/**
 * Receives each MIDI File Dump Request that a FileDumpReqMulticaster parses.
 */
public interface FileDumpReqListener {
	void requestReceived(MidiFileDumpRequest request);
}
