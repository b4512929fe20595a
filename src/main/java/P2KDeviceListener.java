/** Told of the channel settings that a P2KDevice receives. */
public interface P2KDeviceListener extends MidiDeviceListener {
	void setBasicChannel(int channel);
	void setChannelPreset(int channel, int program);
	void setEditChannel(int channel);
	void setChannelEnable(int channel, boolean enabled);
}
