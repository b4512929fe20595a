/*
 * Stores one sequence's type, ROM id, item number and name, and converts between that data and two
 * text forms. makeIDString and the string constructor use the same "TYPE:romID.item:name" layout,
 * so "PAT:0.130:Intro" parses back to a pattern with ROM id 0, item 130 and name "Intro". The item
 * number packs bank and index together as bank * 128 + index, which getBank, getIndex, setBank,
 * setIndex and getFilePrefix all decode. Type codes other than PATTERN, SONG and PRESET write as
 * "INVALID" or "X.", and isValid rejects an INVALID type.
 */
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

//SequenceItem holds the type, ROM id, item number and name of one sequence.
class SequenceItem
{
	public static final int kItemsPerPatternBank = 128;
	public static final int kItemsPerSongBank = 128;
	public static final int kNumPatternBanks = 8;
	public static final int kNumSongBanks = 4;

 	/**
 	 * The type codes are tested by value in every type branch, and INVALID is the only one isValid
 	 * rejects.
 	 */
 	public static final int INVALID = -1, PATTERN = 7, SONG = 8, PRESET = 1;

	public static final String INVALID_NAME = "<invalid>";

	protected int type, romID, item;
	protected String name;


	public SequenceItem()
	{
		name = INVALID_NAME;
		type = INVALID;
		romID = 0;
		item = 0;
	}

	public SequenceItem(int type, int romID, int item, String name)
	{
		this.type = type;
		this.romID = romID;
		this.item = item;
		setName(name);
	}

	public SequenceItem(String str)
	{
		// Both ':' and '.' split tokens, so the name is only the text up to the next ':' or '.'.
		StringTokenizer tokenizer = new StringTokenizer(str, ":.");
		int type = INVALID;
		int romID = 0, item = 0;
		String name;

		String typeStr = tokenizer.nextToken(); //get the type string

		// An unknown type string leaves type INVALID, so isValid returns false even though the
		// numbers still parse.
		if (typeStr.equals("PAT")) type = PATTERN;
		else if (typeStr.equals("SNG")) type = SONG;
		else if (typeStr.equals("PRE")) type = PRESET;

		// A missing or non-numeric ROM id or item token throws out of the constructor; only a
		// missing name gets a default.
		romID = Integer.parseInt(tokenizer.nextToken());

		item = Integer.parseInt(tokenizer.nextToken());

		try {
			name = tokenizer.nextToken();
		} catch (NoSuchElementException e) {
			name = "<illegal name>";
		}

		this.type = type;
		this.romID = romID;
		this.item = item;		
		setName(name);
	}


	//true if this SequenceItem is a bank (instead of an individual item)
	public boolean isBank() {
		return isValid() && name.equals("<bank>");
	}

	//Builds an ID string of the form TYPE:romID.item:name
	public static String makeIDString(int type, int romID, int item, String name)
	{
		StringBuffer str = new StringBuffer(32);
		str.append(type == PATTERN ? "PAT:" :
					  type == SONG    ? "SNG:" :
					  type == PRESET  ? "PRE:" : "INVALID:");
		str.append(romID);
		str.append(".");
		str.append(item);
		str.append(":");
		str.append(name);

		return str.toString();
	}

	//The file prefix for saving exported sequences.
	//convention is T.B.III where T is type, B is bank, and III is zero-padded index.
	public String getFilePrefix() {
		StringBuffer buf = new StringBuffer(32);
		// Bank and index always use the pattern bank size, which matches the song bank size of
		// 128.
		buf.append(type == PATTERN ? "P." : type == SONG ? "S." : type == PRESET ? "PRE." : "X.");
		buf.append(item / kItemsPerPatternBank);
		buf.append(".");

		String idx = String.valueOf(item % kItemsPerPatternBank);
		while (idx.length() < 3) idx = new StringBuffer(String.valueOf('0')).append(idx).toString();
		buf.append(idx);
		buf.append("-");
		
		return buf.toString();
	}

	public boolean isValid()
	{
		return (type != INVALID && romID >= 0 && item >= 0);
	}

	public boolean equals(DownloadItem item)
	{
		return type == item.type &&
			     romID == item.romID &&
			     this.item == item.item &&
			     name.equals(item.name);
	}


	public int getRomID() { return romID; }
	public int getItem() { return item; }
	public int getType() { return type; }
	public int getBank() { return item / kItemsPerPatternBank; }
	public int getIndex() { return item % kItemsPerPatternBank; }
	public void setName(String name) { this.name = name != null ? name : "<unnamed item>"; }
	public String getName() { return name; }
	public void setType(int type) { this.type = type; }
	public void setItem(int item) { this.item = item; }
	public void setRomID(int romID) { this.romID = romID; }
	/**
	 * Keeps the index and replaces the bank: item 130 (bank 1, index 2) becomes 3 * 128 + 2 = 386
	 * after setBank(3).
	 */
	public void setBank(int bank) { item = bank * kItemsPerPatternBank + getIndex(); }
	/**
	 * Keeps the bank and replaces the index, so an index of 128 or more spills into the next bank.
	 */
	public void setIndex(int index) { item = getBank() * kItemsPerPatternBank + index; }
	public String getIDString() { return makeIDString(type, romID, item, name); }

	public String getUserString() {
		String typeStr;

		if (type == PATTERN) typeStr = "Pattern";
		else if (type == SONG) typeStr = "Song";
		else if (type == PRESET) typeStr = "Preset";
		else typeStr = "<invalid type>";
		
		return typeStr + " bank: " + getBank() + "  item: " + getIndex() + "  name: " + name;
	}

  public String paramString() {
		return getIDString();
  }

  public String toString() {
		return paramString();
  }
}
