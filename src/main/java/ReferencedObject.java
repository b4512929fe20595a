/** Base class of objects handed between the MIDI threads. */
public class ReferencedObject {
	public ReferencedObject() {
	}
}
