/**
 * A parsed Identity Reply to a device inquiry:
 * F0 7E dev 06 02 mfg famLSB famMSB memLSB memMSB rev0 rev1 rev2 rev3 F7.
 * Product ids are packed famMSB, famLSB, memMSB, memLSB from high to low byte, as in MidiSysexDefs.
 */
public class MidiDevInqResponse implements Cloneable {
	private int deviceID;
	private int mfgID;
	private int familyLSB, familyMSB, memberLSB, memberMSB;
	/**
	 * Starts as four zero bytes, so getRevLevel and clone work before set is ever called.
	 */
	private byte[] revision = new byte[4];

	public MidiDevInqResponse() {
	}

	public static boolean isValid(byte[] data) {
		// Checks the length, the framing bytes and the two type bytes. The manufacturer, product
		// and revision bytes are not checked.
		return data != null && data.length >= MidiSysexDefs.kDeviceInquiryIDReplyLength
				&& data[0] == (byte) 0xF0 && data[1] == 0x7E
				&& data[3] == MidiSysexDefs.kDeviceInquiryByte
				&& data[4] == MidiSysexDefs.kDeviceInquiryIDReplyByte
				&& data[14] == (byte) 0xF7;
	}

	/** Copies the values out of an identity reply, which isValid has accepted. */
	public void set(byte[] data) {
		// Each value is masked to seven bits, and the manufacturer ID is read as the single byte
		// at data[5].
		deviceID = data[2] & 0x7F;
		mfgID = data[5] & 0x7F;
		familyLSB = data[6] & 0x7F;
		familyMSB = data[7] & 0x7F;
		memberLSB = data[8] & 0x7F;
		memberMSB = data[9] & 0x7F;
		// A fresh array keeps this object apart from the caller's buffer, which may then be
		// reused.
		revision = new byte[4];
		System.arraycopy(data, 10, revision, 0, 4);
	}

	public Object clone() {
		try {
			MidiDevInqResponse copy = (MidiDevInqResponse) super.clone();
			// super.clone shares the revision array, so it is copied to keep the clone
			// independent.
			copy.revision = (byte[]) revision.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public int getMfgID() { return mfgID; }
	public int getFamilyMSB() { return familyMSB; }
	public int getFamilyLSB() { return familyLSB; }
	public int getMemberMSB() { return memberMSB; }
	public int getMemberLSB() { return memberLSB; }

	private int getProductID() {
		// With family 04 04 and member 00 01, the packed ID is 0x04040001.
		return (familyMSB << 24) | (familyLSB << 16) | (memberMSB << 8) | memberLSB;
	}

	public boolean isIDMatch(int mfg, int productID) {
		return mfgID == mfg && getProductID() == productID;
	}

	/** The revision bytes as ASCII characters. */
	public String getRevLevel() {
		StringBuffer sb = new StringBuffer(4);
		for (int i = 0; i < revision.length; i++)
			sb.append((char) (revision[i] & 0x7F));
		return sb.toString();
	}

	public String getProductName() {
		return MidiSysexDefs.getProductName(this);
	}

	public boolean isEmu() {
		return mfgID == MidiSysexDefs.kEmuMfgID;
	}

	public boolean isProteusFamily() {
		// Compares only the family half, so family MSB 4 and LSB 4 match with any member bytes.
		return isEmu() && (getProductID() & 0xFFFF0000) == 0x04040000;
	}

	public boolean isEOSFamily() {
		// The same test as isProteusFamily, with family MSB 4 and LSB 1.
		return isEmu() && (getProductID() & 0xFFFF0000) == 0x04010000;
	}

	public boolean isProteus2k() {
		return isIDMatch(MidiSysexDefs.kEmuMfgID, MidiSysexDefs.kProteus2000ID);
	}

	public boolean isAudity2k() {
		return isIDMatch(MidiSysexDefs.kEmuMfgID, MidiSysexDefs.kAudity2000ID);
	}

	public boolean isB3() {
		return isIDMatch(MidiSysexDefs.kEmuMfgID, MidiSysexDefs.kB3ID);
	}

	public boolean isXL1() {
		return isIDMatch(MidiSysexDefs.kEmuMfgID, MidiSysexDefs.kXL1ID);
	}

	public String paramString() {
		return "dev " + deviceID + " " + MidiSysexDefs.getMfgName(mfgID) + " " + getProductName()
				+ " rev " + getRevLevel();
	}

	public String toString() {
		return paramString();
	}
}
