/**
 * Names the numeric codes used in P2K messages, grouped into system commands, edit commands,
 * handshake codes, parameter numbers, name types and sub-codes for dumps, screens, remote control
 * and compare. As interface fields they are implicitly public, static and final, so an
 * implementing class uses them unqualified. Each system command pair sets its request code one
 * above its data code, for example 0x0b and 0x0c for generic names. The screen and remote-compare
 * sub-codes use the same value for data and request. Handshake codes fill 0x7b to 0x7f, while the
 * channel and master parameter numbers run above 0x7f.
 */
public interface P2KConstants {
	
	int MFG_ID = 0x18;
	int PRODUCT_ID = 0x0f;
	int EDIT_MESSAGE = 0x55;
	
	// ########################################################################
	// System Commands
	// ########################################################################

	int PARM_DATA = 0x01;
	int PARM_REQ = 0x02;
	int PARM_DEFAULTS_DATA = 0x03;
	int PARM_DEFAULTS_REQ = 0x04;
	int HARDWARE_CONFIG_DATA = 0x09;
	int HARDWARE_CONFIG_REQ = 0x0a;
	int GENERIC_NAME_DATA = 0x0b; // SysEx Protocol
	int GENERIC_NAME_REQ = 0x0c;
	int DUMP_PRESET_DATA = 0x10; // SysEx Protocol
	int DUMP_PRESET_REQ = 0x11;
	int DUMP_MULTIMODE_DATA = 0x12; // SysEx Protocol
	int DUMP_MULTIMODEMAP_REQ = 0x13;
	int DUMP_PROGCHGMAP_DATA = 0x16; // SysEx Protocol
	int DUMP_PROGCHGMAP_REQ = 0x17;
	int DUMP_SCREEN_DATA = 0x1a; // SysEx Protocol
	int DUMP_SCREEN_REQ = 0x1b;
	int DUMP_MULTISETUP_DATA = 0x1c; // SysEx Protocol
	int DUMP_MULTISETUP_REQ = 0x1d;

	// ########################################################################
	// System Edit Commands
	// ########################################################################

	int COPY_PRESET_CMD = 0x20;
	int COPY_PRESET_COMMON_CMD = 0x21;
	int COPY_PRESET_EFFECTS_CMD = 0x23;
	int COPY_PRESET_LINK_CMD = 0x24;
	int COPY_PRESET_LAYER_CMD = 0x25;
	int COPY_PRESET_LAYER_COMMON_CMD = 0x26;
	int COPY_PRESET_LAYER_FILTER_CMD = 0x27;
	int COPY_PRESET_LAYER_LFO_CMD = 0x28;
	int COPY_PRESET_LAYER_ENV_CMD = 0x29;
	int COPY_PRESET_LAYER_CORDS_CMD = 0x2a;
	int COPY_MASTER_CMD = 0x2c;
	int SOLO_LAYER_CMD = 0x30;
	int SOLO_LAYER_OFF_CMD = 0x31;
	int MUTE_LAYER_CMD = 0x32;
	int MUTE_LAYER_OFF_CMD =0x33;
	int RESTORE_ALL_LAYERS_CMD = 0x34;
	int REMOTE_CONTROL_CMD = 0x40;
	int REMOTE_COMPARE_DATA = 0x50; // SysEx Protocol
	int REMOTE_COMPARE_REQ = 0x51;
	int ERROR_MESSAGE  = 0x70;
	int RANDOMIZE_PRESET_CMD = 0x71;
	int RANDOMIZE_PRESET_SEED_CMD = 0x72;

	// ########################################################################
	// Handshake Commands
	// ########################################################################
	
	int HANDSHAKE_EOF = 0x7b;
	int HANDSHAKE_WAIT = 0x7c;
	int HANDSHAKE_CANCEL = 0x7d;
	int HANDSHAKE_NAK = 0x7e;
	int HANDSHAKE_ACK = 0x7f;
	
	int PARM_CHANNEL_MSB = 0x01;

	int PARM_CHANNEL_PRESET = 0x82;
	int PARM_CHANNEL_VOLUME = 0x83;
	int PARM_CHANNEL_PAN = 0x84;
	int PARM_CHANNEL_MIXOUT = 0x85;
	int PARM_CHANNEL_ARP = 0x86;
	int PARM_CHANNEL_ENABLE  = 0x87;
	int PARM_CHANNEL_BANKMAP = 0x88;
	int PARM_CHANNEL_RCVPRGCHG = 0x89;
	int PARM_CHANNEL_ROMID = 0x8a;

	int PARM_CHANNEL_EDIT = 0x81;
	int PARM_CHANNEL_BASIC = 0x8b;

	int PARM_MASTER_MSB = 0x02;

	int PARM_MASTER_MIDI_MSB = 0x03;

	int PARM_MASTER_MIDI_MODE = 0x0181;

	int PARM_MASTER_EFFECTS_MSB = 0x04;

	int PARM_MASTER_EFFECTS_A_ALG = 0x0201;
	int PARM_MASTER_EFFECTS_A_DECAY = 0x0202;
	int PARM_MASTER_EFFECTS_A_HFDAMP = 0x0203;
	int PARM_MASTER_EFFECTS_B_SEND_A = 0x0204;
	int PARM_MASTER_EFFECTS_A_MIX_MAIN = 0x0205; // master, sub1, sub2, sub3
	int PARM_MASTER_EFFECTS_A_MIX_SUB1 = 0x0206;
	int PARM_MASTER_EFFECTS_A_MIX_SUB2 = 0x0207;
	int PARM_MASTER_EFFECTS_B_ALG = 0x0208;
	int PARM_MASTER_EFFECTS_B_FEEDBACK = 0x0209;
	int PARM_MASTER_EFFECTS_B_LFORATE = 0x020a;
	int PARM_MASTER_EFFECTS_B_DELAY = 0x020b;
	int PARM_MASTER_EFFECTS_B_MIX_MAIN = 0x020c;
	int PARM_MASTER_EFFECTS_B_MIX_SUB1 = 0x020d;
	int PARM_MASTER_EFFECTS_B_MIX_SUB2 = 0x020e;
	int PARM_MASTER_EFFECTS_A_MIX_SUB3 = 0x020f;
	int PARM_MASTER_EFFECTS_B_MIX_SUB3 = 0x0210;

	int NAME_PRESET = 0x01;
	int NAME_INSTRUMENT = 0x02;
	int NAME_ARP = 0x03;
	int NAME_SETUP = 0x04;
	int NAME_DEMO = 0x05;
	int NAME_RIFF = 0x06;
	int NAME_PATTERN = 0x07;
	int NAME_SONG = 0x08;

	int DUMP_PRESET_HEADER_CLOSEDLOOP = 0x01;
	int DUMP_PRESET_DATA_CLOSEDLOOP = 0x02;
	int DUMP_PRESET_HEADER_OPENLOOP = 0x03;
	int DUMP_PRESET_DATA_OPENLOOP = 0x04;

	int DUMP_PRESET_DATA_COMMON = 0x10;
	int DUMP_PRESET_DATA_COMMON_GENERAL = 0x11;
	int DUMP_PRESET_DATA_COMMON_EFFECTS = 0x13;
	int DUMP_PRESET_DATA_COMMON_LINKS = 0x14;
	int DUMP_PRESET_DATA_LAYER = 0x20;
	int DUMP_PRESET_DATA_LAYER_COMMON = 0x21;
	int DUMP_PRESET_DATA_LAYER_FILTER = 0x22;
	int DUMP_PRESET_DATA_LAYER_LFO = 0x23;
	int DUMP_PRESET_DATA_LAYER_ENV = 0x24;
	int DUMP_PRESET_DATA_LAYER_CORDS = 0x25;

	int DUMP_PRESET_REQ_CLOSEDLOOP = 0x02;
	int DUMP_PRESET_REQ_OPENLOOP = 0x04;

	int DUMP_PRESET_REQ_COMMON = 0x10;
	int DUMP_PRESET_REQ_COMMON_GENERAL = 0x11;
	int DUMP_PRESET_REQ_COMMON_EFFECTS = 0x12;
	int DUMP_PRESET_REQ_COMMON_LINKS = 0x13;
	int DUMP_PRESET_REQ_LAYER = 0x20;
	int DUMP_PRESET_REQ_LAYER_COMMON = 0x21;
	int DUMP_PRESET_REQ_LAYER_FILTER = 0x22;
	int DUMP_PRESET_REQ_LAYER_LFO = 0x23;
	int DUMP_PRESET_REQ_LAYER_ENV = 0x24;
	int DUMP_PRESET_REQ_LAYER_CORDS = 0x25;

	int DUMP_SCREEN_DATA_MESSAGE = 0x01;
	int DUMP_SCREEN_DATA_CHARACTER_PALETTE = 0x02;
	int DUMP_SCREEN_DATA_COMPARE = 0x03;

	int DUMP_SCREEN_REQ_MESSAGE = 0x01;
	int DUMP_SCREEN_REQ_CHARACTER_PALETTE = 0x02;
	int DUMP_SCREEN_REQ_COMPARE = 0x03;

	int REMOTE_CONTROL_OPEN = 0x10;
	int REMOTE_CONTROL_CLOSE = 0x11;
	int REMOTE_CONTROL_BUTTON = 0x20;
	int REMOTE_CONTROL_ENCODER = 0x22;
	int REMOTE_CONTROL_LEDS = 0x23;

	int REMOTE_COMPARE_DATA_PRESET = 0x01;
	int REMOTE_COMPARE_DATA_PRESET_COMMON = 0x02;
	int REMOTE_COMPARE_DATA_PRESET_COMMON_GENERAL = 0x03;
	int REMOTE_COMPARE_DATA_PRESET_COMMON_EFFECTS = 0x06;
	int REMOTE_COMPARE_DATA_PRESET_MASTER_EFFECTS = 0x07;
	int REMOTE_COMPARE_DATA_PRESET_COMMON_LINK = 0x08;
	int REMOTE_COMPARE_DATA_PRESET_LAYER = 0x09;
	int REMOTE_COMPARE_DATA_PRESET_LAYER_GENERAL = 0x0a;
	int REMOTE_COMPARE_DATA_PRESET_LAYER_FILTER = 0x0b;
	int REMOTE_COMPARE_DATA_PRESET_LAYER_LFO = 0x0c;
	int REMOTE_COMPARE_DATA_PRESET_LAYER_ENV = 0x0d;

	int REMOTE_COMPARE_REQ_PRESET = 0x01;
	int REMOTE_COMPARE_REQ_PRESET_COMMON = 0x02;
	int REMOTE_COMPARE_REQ_PRESET_COMMON_GENERAL = 0x03;
	int REMOTE_COMPARE_REQ_PRESET_COMMON_EFFECTS = 0x06;
	int REMOTE_COMPARE_REQ_PRESET_MASTER_EFFECTS = 0x07;
	int REMOTE_COMPARE_REQ_PRESET_COMMON_LINK = 0x08;
	int REMOTE_COMPARE_REQ_PRESET_LAYER = 0x09;
	int REMOTE_COMPARE_REQ_PRESET_LAYER_GENERAL = 0x0a;
	int REMOTE_COMPARE_REQ_PRESET_LAYER_FILTER = 0x0b;
	int REMOTE_COMPARE_REQ_PRESET_LAYER_LFO = 0x0c;
	int REMOTE_COMPARE_REQ_PRESET_LAYER_ENV = 0x0d;
}
