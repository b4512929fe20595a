/*
 * Keeps user settings in typed fields mapped to string properties held by the Parameters base.
 * setDefaults gives each key a value, updateSettingsFromProperties reads the properties into the
 * fields, and updatePropertiesFromSettings writes them back, so a key added in one of the three
 * must be added in the others. The constructor passes the file name and description to the base
 * and calls getParameters. Getters and setters touch only the fields; the properties change only
 * when updatePropertiesFromSettings runs.
 */
import java.util.Properties;

/**
 * The user's preferences, kept in the preferences directory: MIDI ports and device ID,
 * appearance, MIDI file type and creator, sequence download options and the window layout.
 */
public class UserParameters extends Parameters {
	private static final String kFileName = "midilibrarian.prefs";
	private static final String kDescription = "user preferences";

	// The toolbar is the first window on a first start on platforms that do not show it by themselves.
	private static final String kDefaultWindowInfo = "toolbar=40,40,0,0";

	private String windowInfo;
	/**
	 * -1 for a port and 127 for the device ID are the defaults, and are also used when a stored
	 * value does not parse.
	 */
	private int inPort, outPort, devID;
	private String appearance;
	private String midiFileType, midiFileCreator;
	private boolean useSequenceName, warnOverwrite;

	public UserParameters() {
		super(kFileName, kDescription);
		getParameters();
	}

	protected void setDefaults(Properties p) {
		p.put("window.info", kDefaultWindowInfo);
		p.put("midi.in.port", "-1");
		p.put("midi.out.port", "-1");
		p.put("midi.dev.id", "127");
		p.put("appearance", "system");
		p.put("midi.file.type", "Midi");
		p.put("midi.file.creator", "????");
		p.put("use.sequence.name", "true");
		p.put("warn.overwrite", "true");
	}

	protected void updateSettingsFromProperties() {
		windowInfo = properties.getProperty("window.info");
		inPort = getInt("midi.in.port", -1);
		outPort = getInt("midi.out.port", -1);
		devID = getInt("midi.dev.id", 127);
		appearance = properties.getProperty("appearance");
		midiFileType = properties.getProperty("midi.file.type");
		midiFileCreator = properties.getProperty("midi.file.creator");
		// Boolean.valueOf gives true only for "true" in any case; any other or missing text gives
		// false.
		useSequenceName = Boolean.valueOf(properties.getProperty("use.sequence.name")).booleanValue();
		warnOverwrite = Boolean.valueOf(properties.getProperty("warn.overwrite")).booleanValue();
	}

	protected void updatePropertiesFromSettings() {
		// String fields must be non-null here, since Properties is a Hashtable and put rejects
		// null values.
		properties.put("window.info", windowInfo);
		properties.put("midi.in.port", Integer.toString(inPort));
		properties.put("midi.out.port", Integer.toString(outPort));
		properties.put("midi.dev.id", Integer.toString(devID));
		properties.put("appearance", appearance);
		properties.put("midi.file.type", midiFileType);
		properties.put("midi.file.creator", midiFileCreator);
		properties.put("use.sequence.name", String.valueOf(useSequenceName));
		properties.put("warn.overwrite", String.valueOf(warnOverwrite));
	}

	/**
	 * Falls back to the default when the key is missing (getProperty returns null and trim throws)
	 * or the text is not an integer; spaces around a number are allowed, so " 3 " gives 3.
	 */
	private int getInt(String key, int defaultValue) {
		try {
			return Integer.parseInt(properties.getProperty(key).trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	public String getWindowInfo() { return windowInfo; }
	public void setWindowInfo(String info) { windowInfo = info; }
	public int getInPort() { return inPort; }
	public void setInPort(int port) { inPort = port; }
	public int getOutPort() { return outPort; }
	public void setOutPort(int port) { outPort = port; }
	public int getDevID() { return devID; }
	public void setDevID(int id) { devID = id; }
	public String getAppearance() { return appearance; }
	public void setAppearance(String a) { appearance = a; }
	/**
	 * The file type has no setter, so it changes only through the stored properties.
	 */
	public String getMidiFileType() { return midiFileType; }
	public String getMidiFileCreator() { return midiFileCreator; }
	public void setMidiFileCreator(String creator) { midiFileCreator = creator; }
	public boolean getUseSequenceName() { return useSequenceName; }
	public void setUseSequenceName(boolean flag) { useSequenceName = flag; }
	public boolean getWarnOverwrite() { return warnOverwrite; }
	public void setWarnOverwrite(boolean flag) { warnOverwrite = flag; }
}
