/**
 * Holds sixteen MidiChannel objects, which the constructor creates, plus integer fields and a
 * 1024-byte buffer for system-exclusive data.
 */
public class MidiState {
    int kNumChannels      = 16;
    /**
     * Relies on kNumChannels being declared above it, since instance initializers run in textual
     * order.
     */
    MidiChannel[] channels = new MidiChannel[kNumChannels];

    int qf;
    int songPosition;
    int songSelect;
    int f4;
    int f5;
    int tuneReq;

    int sysexStart;
    int sysexByteCount;
    byte[] sysexData      = new byte[1024];
    int sysexEnd;

    int clock;
    int f9;
    int start;
    int cont;
    int stop;
    int fd;
    int activeSense;
    int reset;

    public MidiState() {
        for (int i=0; i < kNumChannels; i++) {
            channels[i] = new MidiChannel();
        }
    }
}
