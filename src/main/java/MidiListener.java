/** Marker for every kind of MIDI input listener that MidiInterpreter accepts. */
public interface MidiListener {
}
