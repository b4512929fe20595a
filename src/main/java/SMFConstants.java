/** Chunk tags of a Standard MIDI File. */
public interface SMFConstants {
	int kHeaderTag = 0x4D546864;	// 'MThd'
	int kTrackTag = 0x4D54726B;	// 'MTrk'
}
