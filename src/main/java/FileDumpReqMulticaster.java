/*
 * Parses each complete SysEx message that is a File Dump Request and passes the request to every
 * listener added. Listeners are copied under the lock and called outside it, so a listener added
 * during a dispatch is first called on the next request.
 */
import java.io.IOException;
import java.util.Vector;

/** Hands each MIDI File Dump Request received to its listeners. */
public class FileDumpReqMulticaster extends MidiSysExAdapter {
	private final Vector listeners = new Vector();

	public synchronized void addListener(FileDumpReqListener l) {
		listeners.addElement(l);
	}

	public void midiSysExComplete() {
		MidiSysexPacket packet = new MidiSysexPacket(getBuffer(), getCount(), true);
		if (!packet.IsFileDumpRequest())
			return;
		MidiFileDumpRequest request;
		try {
			// Reading starts at byte 5 of the message. If any read fails, the message is dropped.
			MidiReader reader = new MidiReader(getBuffer(), 5, getCount() - 5);
			int requesterID = reader.readUnsignedByte();
			String type = reader.readString(4);
			request = new MidiFileDumpRequest(requesterID, type, reader.readString());
		} catch (IOException e) {
			return;
		}
		Vector targets;
		synchronized (this) {
			targets = (Vector) listeners.clone();
		}
		for (int i = 0; i < targets.size(); i++)
			((FileDumpReqListener) targets.elementAt(i)).requestReceived(request);
	}
}
