/**
 * Collects SysEx messages and hands each one that passes primaryPacketFilter, as a packet, to
 * consumePacket.
 */
public class DeviceInquiryPacketListener extends MidiSysExAdapter {
	/** Accepts universal non-real-time device inquiry messages: F0 7E id 06. */
	protected boolean primaryPacketFilter(MidiSysexPacket packet) {
		byte[] data = packet.data();
		return packet.length() >= 5 && data[0] == (byte) 0xF0 && data[1] == 0x7E && data[3] == 0x06;
	}

	public void consumePacket(MidiSysexPacket packet) {
	}

	public void midiSysExComplete() {
		MidiSysexPacket packet = new MidiSysexPacket(getBuffer(), getCount(), true);
		if (primaryPacketFilter(packet))
			consumePacket(packet);
	}
}
