/**
 * Error codes of the MIDI system. ord is the code that the native library returns; lookup maps a
 * native code back to its constant.
 */
public enum MidiError {
	kNoErr(0, "no error"),
	kUndefinedErr(1, "undefined error"),
	kSingletonAlreadyInitedErr(2, "MIDI system already initialized"),
	kSystemNotInitedErr(3, "MIDI system not initialized"),
	kNativeLibNotFoundErr(4, "native MIDI library not found"),
	kNativeSystemInitErr(5, "native MIDI system could not be initialized"),
	kNativeSystemNotInitedErr(6, "native MIDI system not initialized"),
	kIncompatibleNativeLibErr(7, "incompatible native MIDI library"),
	kNativePortNotConstructedErr(8, "native MIDI port not constructed");

	public final int ord;
	private final String description;

	MidiError(int ord, String description)
	{
		this.ord = ord;
		this.description = description;
	}

	public boolean isError()
	{
		return this != kNoErr;
	}

	public static MidiError lookup(int nativeCode)
	{
		MidiError[] errors = values();
		for (int i = 0; i < errors.length; i++)
			if (errors[i].ord == nativeCode)
				return errors[i];
		return kUndefinedErr;
	}

	public String toString()
	{
		return "MidiError " + ord + ": " + description;
	}
}
