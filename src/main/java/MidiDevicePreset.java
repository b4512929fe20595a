import java.io.Serializable;

/**
 * a preset exists for each MidiDevice.
 * the preset is just a set of bytes which are sent to a
 * synth to convey a particular state.
 */
interface MidiDevicePreset extends Serializable {

    /** the text name for this preset. */
    public String getName();
}
