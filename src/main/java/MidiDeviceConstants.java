/** Constants shared by MIDI devices. */
public interface MidiDeviceConstants {
}
