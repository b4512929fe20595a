/**
 * A checked exception that carries nothing but its message text.
 */
public class MidiException extends Exception {
	public MidiException(String message) {
		super(message);
	}
}
