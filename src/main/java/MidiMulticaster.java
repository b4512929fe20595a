/**
 * Chains MIDI listeners the way AWTEventMulticaster chains AWT listeners: an immutable pair that
 * forwards every call to both sides.
 */
public class MidiMulticaster implements MidiChannelListener, MidiSysCommonListener, MidiSysExListener,
		MidiSysRealtimeListener {
	/**
	 * Either side may itself be a MidiMulticaster, so a chain is a binary tree of pairs.
	 * addInternal never builds a pair with a null side. Each forwarding method casts both sides to
	 * its own interface, so each side must implement it.
	 */
	protected final MidiListener a, b;

	/**
	 * Protected: chains are built through the static add methods, which skip nulls.
	 */
	protected MidiMulticaster(MidiListener a, MidiListener b) {
		this.a = a;
		this.b = b;
	}

	/**
	 * Removes one listener by identity. A direct match on a returns b without looking into b.
	 * Otherwise both sides are searched: for the chain (x, (y, z)), removing z gives a2 = x and b2
	 * = y, so a new pair (x, y) is returned.
	 */
	protected MidiListener remove(MidiListener old) {
		if (old == a)
			return b;
		if (old == b)
			return a;
		MidiListener a2 = removeInternal(a, old);
		MidiListener b2 = removeInternal(b, old);
		// Nothing matched, so the same pair is returned and no object is allocated.
		if (a2 == a && b2 == b)
			return this;
		// addInternal drops a side that became null and returns the other side alone instead of a
		// pair.
		return addInternal(a2, b2);
	}

	/**
	 * A null on either side yields the other argument itself, so a single listener stays
	 * unwrapped. Nothing prevents duplicates: adding x twice gives (x, x), and x hears every call
	 * twice.
	 */
	private static MidiListener addInternal(MidiListener a, MidiListener b) {
		if (a == null)
			return b;
		if (b == null)
			return a;
		return new MidiMulticaster(a, b);
	}

	/**
	 * Null means no listener is left; a plain listener that is not old comes back unchanged.
	 */
	private static MidiListener removeInternal(MidiListener l, MidiListener old) {
		if (l == old || l == null)
			return null;
		if (l instanceof MidiMulticaster)
			return ((MidiMulticaster) l).remove(old);
		return l;
	}

	/**
	 * The cast always holds, because the result is either one of the arguments or a
	 * MidiMulticaster, which implements all four listener interfaces.
	 */
	public static MidiChannelListener add(MidiChannelListener a, MidiChannelListener b) {
		return (MidiChannelListener) addInternal(a, b);
	}

	public static MidiSysCommonListener add(MidiSysCommonListener a, MidiSysCommonListener b) {
		return (MidiSysCommonListener) addInternal(a, b);
	}

	public static MidiSysExListener add(MidiSysExListener a, MidiSysExListener b) {
		return (MidiSysExListener) addInternal(a, b);
	}

	public static MidiSysRealtimeListener add(MidiSysRealtimeListener a, MidiSysRealtimeListener b) {
		return (MidiSysRealtimeListener) addInternal(a, b);
	}

	/**
	 * A null result means the last listener was removed.
	 */
	public static MidiChannelListener remove(MidiChannelListener l, MidiChannelListener old) {
		return (MidiChannelListener) removeInternal(l, old);
	}

	public static MidiSysCommonListener remove(MidiSysCommonListener l, MidiSysCommonListener old) {
		return (MidiSysCommonListener) removeInternal(l, old);
	}

	public static MidiSysExListener remove(MidiSysExListener l, MidiSysExListener old) {
		return (MidiSysExListener) removeInternal(l, old);
	}

	public static MidiSysRealtimeListener remove(MidiSysRealtimeListener l, MidiSysRealtimeListener old) {
		return (MidiSysRealtimeListener) removeInternal(l, old);
	}

	/**
	 * a is called before b, so with add(chain, newListener) listeners hear events in the order
	 * they were added. An exception thrown by a keeps b from being called.
	 */
	public void midiNoteOff(int channel, int key, int velocity) {
		((MidiChannelListener) a).midiNoteOff(channel, key, velocity);
		((MidiChannelListener) b).midiNoteOff(channel, key, velocity);
	}

	public void midiNoteOn(int channel, int key, int velocity) {
		((MidiChannelListener) a).midiNoteOn(channel, key, velocity);
		((MidiChannelListener) b).midiNoteOn(channel, key, velocity);
	}

	public void midiKeyPressure(int channel, int key, int pressure) {
		((MidiChannelListener) a).midiKeyPressure(channel, key, pressure);
		((MidiChannelListener) b).midiKeyPressure(channel, key, pressure);
	}

	public void midiController(int channel, int controller, int value) {
		((MidiChannelListener) a).midiController(channel, controller, value);
		((MidiChannelListener) b).midiController(channel, controller, value);
	}

	public void midiModeSelect(int channel, int mode, int value) {
		((MidiChannelListener) a).midiModeSelect(channel, mode, value);
		((MidiChannelListener) b).midiModeSelect(channel, mode, value);
	}

	public void midiProgChange(int channel, int program) {
		((MidiChannelListener) a).midiProgChange(channel, program);
		((MidiChannelListener) b).midiProgChange(channel, program);
	}

	public void midiChannelPressure(int channel, int pressure) {
		((MidiChannelListener) a).midiChannelPressure(channel, pressure);
		((MidiChannelListener) b).midiChannelPressure(channel, pressure);
	}

	public void midiPitchWheel(int channel, int bend) {
		((MidiChannelListener) a).midiPitchWheel(channel, bend);
		((MidiChannelListener) b).midiPitchWheel(channel, bend);
	}

	/**
	 * System common calls are forwarded the same way, a then b.
	 */
	public void midiQuarterFrame() {
		((MidiSysCommonListener) a).midiQuarterFrame();
		((MidiSysCommonListener) b).midiQuarterFrame();
	}

	public void midiSongPosition(int position) {
		((MidiSysCommonListener) a).midiSongPosition(position);
		((MidiSysCommonListener) b).midiSongPosition(position);
	}

	public void midiSongSelect(int song) {
		((MidiSysCommonListener) a).midiSongSelect(song);
		((MidiSysCommonListener) b).midiSongSelect(song);
	}

	public void midiF5() {
		((MidiSysCommonListener) a).midiF5();
		((MidiSysCommonListener) b).midiF5();
	}

	public void midiTuneRequest() {
		((MidiSysCommonListener) a).midiTuneRequest();
		((MidiSysCommonListener) b).midiTuneRequest();
	}

	public void midiSysExStart() {
		((MidiSysExListener) a).midiSysExStart();
		((MidiSysExListener) b).midiSysExStart();
	}

	public void midiSysExContinue(byte data) {
		((MidiSysExListener) a).midiSysExContinue(data);
		((MidiSysExListener) b).midiSysExContinue(data);
	}

	public void midiSysExEnd() {
		((MidiSysExListener) a).midiSysExEnd();
		((MidiSysExListener) b).midiSysExEnd();
	}

	public void midiClock() {
		((MidiSysRealtimeListener) a).midiClock();
		((MidiSysRealtimeListener) b).midiClock();
	}

	public void midiStart() {
		((MidiSysRealtimeListener) a).midiStart();
		((MidiSysRealtimeListener) b).midiStart();
	}

	public void midiContinue() {
		((MidiSysRealtimeListener) a).midiContinue();
		((MidiSysRealtimeListener) b).midiContinue();
	}

	public void midiStop() {
		((MidiSysRealtimeListener) a).midiStop();
		((MidiSysRealtimeListener) b).midiStop();
	}

	public void midiActiveSense() {
		((MidiSysRealtimeListener) a).midiActiveSense();
		((MidiSysRealtimeListener) b).midiActiveSense();
	}

	public void midiReset() {
		((MidiSysRealtimeListener) a).midiReset();
		((MidiSysRealtimeListener) b).midiReset();
	}
}
