/** Marker for listeners of a MidiDevice's state. */
public interface MidiDeviceListener {
}
