public class MidiSysexDefs
{
	// human-readable string to be returned by various methods when something
	//  is requested that we don't know about.
	private static final String kUnknownName = "???";
	
	// some of the bytes:
	static final int kSysexStart = 0xF0,
					 kEndSysex = 0xF7;

	// System Exclusive MFG IDs
	static final int kSequentialMfgID = 0x01,
					 kMoogMfgID = 0x04,
					 kKurzweilMfgID = 0x07,
					 kEnsoniqMfgID = 0x0F,
					 kOberheimMfgID = 0x10,
					 kAppleMfgID = 0x11,
					 kDigidesignMfgID = 0x13,
					 kCooperMfgID = 0x15,				// JL Cooper
					 kEmuMfgID = 0x18,
					 kKawaiMfgID  = 0x40,
					 kRolandMfgID = 0x41,
					 kFostexMfgID = 0x51,
					 kUnivNRTMfgID = 0x7E,
					 kUnivRTMfgID  = 0x7F;

	// additional manufacturer IDs
	static final int kILVMfgID   = 0x010B,
					 kAlesisMfgID = 0x008E,
					 kOpcodeMfgID = 0x0096,
					 kKMXMfgID    = 0x0099,
					 kMOTUMfgID   = 0x00B3;				// Mark of the Unicorn

	// Universal SysEx

	// the following are IDs
	static final byte kAllCallDeviceIDByte = (byte)0x7F,	// global devID
					  kBroadcastID = (byte)0x7F;			// global broadcast
																												
	/**
	 * These are compared at the sub-ID1 position of a Universal Non-Real Time message by
	 * MidiSysexPacket.
	 */
	static final byte kDeviceInquiryByte = (byte)0x06;
	static final byte kFileDumpByte      = (byte)0x07;
	
	// these are all handshake bytes
	static final byte kHandshakeAckByte    = (byte)0x7F,
					  kHandshakeNakByte    = (byte)0x7E,
					  kHandshakeCancelByte = (byte)0x7D,
					  kHandshakeWaitByte   = (byte)0x7C,
					  kHandshakeEofByte    = (byte)0x7B;
	// these are sub-ID2 values under File Dump
	static final byte kFileDumpHeaderByte = (byte)0x01,
					  kFileDumpDataPacketByte = (byte)0x02,
					  kFileDumpRequestByte = (byte)0x03;
	// these are sub-ID2 values under Device Inquiry
	static final byte kDeviceInquiryIDRequestByte = (byte)0x01,
					  kDeviceInquiryIDReplyByte   = (byte)0x02;

	// sysex messages lengths
	static final int kDeviceInquiryIDReplyLength = 15;
	/**
	 * Lengths count the whole message, from F0 through F7. The ID reply and handshake lengths are
	 * matched exactly, but the file dump request length is only a minimum.
	 */
	static final int kFileDumpRequestLength = 11;
	static final int kHandshakeLength = 6;

	// here are all the device ID defs: familyMSB, familyLSB, memberMSB, memberLSB packed from high to low byte
	// Darwin
	static final int kDarwinID = 0x0B000B00;

	// Proteus MPS
	static final int kMPSID = 0x04040008;

	// Proteus Family
	static final int kProteus1000ID = 0x04040015,
					 kAudity2000ID  = 0x04040002, 
					 kProteus2000ID = 0x04040003,
					 kP2500ID = 0x0404000F;

	// B-3 Family
	static final int kB3ID  = 0x04040004,
					 kB3TurboID = 0x04040008;

	// Virtuoso Family
	static final int kXL1ID  = 0x04040005,
					 kXL1TurboID = 0x04040009,
					 kXL7ID    = 0x0404000D,
					 kVirtuosoID = 0x04040006, 
					 kMoPhattID = 0x04040007,
					 kMP7ID     = 0x0404000E,
					 kMoPhattTurboID = 0x0404000A;

	// Planet Earth Family
	static final int kPlanetEarthID      = 0x0404000B,
					 kPlanetEarthTurboID = 0x0404000C;

	// Keyboard Family
	static final int kPK6ID = 0x04040011,
					 kXK6ID = 0x04040012,
					 kMK6ID = 0x04040013;

	// Orbit family
	static final int kOrbit3ID = 0x04040010;

	// Halo
	static final int kHaloID   = 0x04040014;

	// E Family
	static final int kE4ID    = 0x04010500,
					 ke64ID = 0x04010501,
					 kE4KID   = 0x04010502,
					 kE64FXID = 0x04010503,
					 kE4XTID  = 0x04010504,
					 kE4XID = 0x04010505,
					 ke6400ID = 0x04010506,
					 kE4UltraTurboID = 0x04010507,
					 kE4UltraID = 0x04010508;
	// MTP AV
	static final int kMTPAVID = 0x01001000;

	// ROLAND XV5080
	static final int kXV5080ID = 0x01100101;

/**
 * Only static members are used, so the private constructor keeps the class from being
 * instantiated.
 */
private MidiSysexDefs() {}

/** Return a name string for the specified manufacturer ID. */			 
public static String getMfgName(int mfgID)						
{
	String mfgName;

	// Only the IDs with a case below get a name. The universal IDs, kILVMfgID, kOpcodeMfgID and
	// kKMXMfgID all fall to kUnknownName.
	switch (mfgID)
	{
	case kSequentialMfgID:
		mfgName = "Sequential Circuits";
		break;
	case kMoogMfgID:
		mfgName = "Moog";
		break;
	case kKurzweilMfgID:
		mfgName = "Kurzweil";
		break;
	case kEnsoniqMfgID:
		mfgName = "Ensoniq";
		break;
	case kOberheimMfgID:
		mfgName = "Oberheim";
		break;
	case kAppleMfgID:
		mfgName = "Apple Computer";
		break;
	case kDigidesignMfgID:
		mfgName = "Digidesign";
		break;
	case kCooperMfgID:
		mfgName = "J. L. Cooper";
		break;
	case kEmuMfgID:
		mfgName = "E-mu Systems";
		break;
	case kKawaiMfgID:
		mfgName = "Kawai";
		break;
	case kRolandMfgID:
		mfgName = "Roland";
		break;
	case kFostexMfgID:
		mfgName = "Fostex";
		break;
	case kAlesisMfgID:
		mfgName = "Alesis";
		break;
	case kMOTUMfgID:
		mfgName = "Mark of the Unicorn";
		break;
	default:
		mfgName = kUnknownName;	
	}
	return mfgName;
}
		
/** Return a name string describing the product specified from the response.
	If it gets a combination it doesn't know about, it returns the kUnknownName. */
public static String getProductName(MidiDevInqResponse r)
{
	// r must be non-null, since its getters are called directly.
	return getProductName(r.getMfgID(),
						  r.getFamilyMSB(), r.getFamilyLSB(),
						  r.getMemberMSB(), r.getMemberLSB());
}

/** Return a name string describing the product specified from the mfg ID, family IDs, and member IDs.
	If it gets a combination it doesn't know about, it returns the kUnknownName. */
public static String getProductName(int		mfgID,
									int		familyMSB,
									int		familyLSB,
									int		memberMSB,
									int		memberLSB)
{
	String 	productName;
	// Each argument is expected in 0..0xFF. A wider or negative value spills into the higher
	// fields and then matches nothing, or the wrong ID. For example, family 0x04,0x04 and member
	// 0x00,0x15 pack to 0x04040015, which is kProteus1000ID.
	int 	productID = (familyMSB << 24) |
					 	(familyLSB << 16) |
					 	(memberMSB << 8) |
					 	memberLSB;
	
	// Product IDs are looked up only inside their manufacturer, so the same packed value under
	// another mfg ID still gives kUnknownName.
	switch (mfgID)
	{
	case kEmuMfgID:
		switch (productID)
		{
	 	case kE4ID:
	 		productName = "E4";
	 		break;
	 	case ke64ID:
	 		productName = "e64";
	 		break;
	 	case kE4KID:
	 		productName = "E4K";
	 		break;
	 	case kE64FXID:
	 		productName = "E64 FX";
	 		break;
	 	case kE4XTID:
	 		productName = "E4XT";
	 		break;
	 	case kE4XID:
	 		productName = "E4X";
	 		break;
	 	case ke6400ID:
	 		productName = "e6400";
	 		break;
	 	case kE4UltraTurboID:
	 		productName = "E4 Ultra Turbo";
	 		break;
	 	case kE4UltraID:
	 		productName = "E4 Ultra";
	 		break;
	 	case kDarwinID:
	 		productName = "Darwin";
	 		break;
		case kProteus2000ID:
	 		productName = "Proteus 2000";
	 		break;
	 	case kProteus1000ID:
	 		productName = "Proteus 1000";
	 		break;
	 	case kP2500ID:
	 		productName = "Proteus 2500";
	 		break;
	 	case kAudity2000ID:
	 		productName = "Audity 2000";
	 		break;
	 	case kPlanetEarthID:
	 		productName = "Planet Earth";
	 		break;
	 	case kPlanetEarthTurboID:
	 		productName = "Planet Earth Turbo";
	 		break;
	 	case kXL1ID:
	 		productName = "XL-1";
	 		break;
	 	case kXL1TurboID:
	 		productName = "XL-1 Turbo";
	 		break;
	 	case kXL7ID:
	 		productName = "XL-7";
	 		break;
	 	case kB3ID:
	 		productName = "B-3";
	 		break;
	 	case kB3TurboID:
	 		productName = "B-3 Turbo";
	 		break;
	 	case kVirtuosoID:
	 		productName = "Virtuoso 2000";
	 		break;
	 	case kMoPhattID:
	 		productName = "Mo-Phatt";
	 		break;
	 	case kMoPhattTurboID:
	 		productName = "Mo-Phatt Turbo";
	 		break;
	 	case kMP7ID:
	 		productName = "MP-7";
	 		break;
	 	case kPK6ID:
	 		productName = "PK-6";
	 		break;
	 	case kXK6ID:
	 		productName = "XK-6";
	 		break;
	 	case kMK6ID:
	 		productName = "MK-6";
	 		break;
	 	case kOrbit3ID:
	 		productName = "Orbit-3";
	 		break;
	 	case kHaloID:
	 		productName = "Halo";
	 		break;
		default:																	// general case for old Proteus
			// The mask clears the member MSB, so 0x04041208 becomes 0x04040008 and matches kMPSID.
			// An exact 0x04040008 never reaches this point, because it equals kB3TurboID and is
			// taken by that case above.
			if ((productID & 0xFFFF00FF) == kMPSID)									// ignore the member MSB
				productName = "Proteus MPS";
			else
				productName = kUnknownName;												// unknown E-mu
		}
		break;
	case kRolandMfgID:
		switch (productID)
		{
	 	case kXV5080ID:
	 		productName = "XV-5080";
	 		break;
		default:
			productName = kUnknownName;												// unknown Roland
		}
		break;
	case kMOTUMfgID:
		switch (productID)
		{
	 	case kMTPAVID:
	 		productName = "MIDI Time Piece AV";
	 		break;
		default:
			productName = kUnknownName;												// unknown MOTU
		}
		break;
	default:
		productName = kUnknownName;													// unknown mfg
	}

	return productName;
}										

/** Returns true if name equals <code>"???"</code> which is the name given
 * to a device that isn't known by this system.
 */
public static boolean isUnknownName(String name)
{
	// name must be non-null. The comparison is by value, so any string "???" counts as unknown,
	// not just the kUnknownName instance.
	return name.equals(kUnknownName);
}

}
