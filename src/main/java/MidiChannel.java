// values held for one midi channel

class MidiChannel
{
	/**
	 * 128 slots, indexed 0 to 127, one per 7-bit note or controller number.
	 */
	int	kNumNotes = 128;		// number of midi notes
	int	kNumCtrls = 128;		// number of midi controllers

	int[]	note = new int[kNumNotes];
	int[]	keyPressure = new int[kNumNotes];
	int[] 	ctrl = new int[kNumCtrls];		// current controller values
	int 	prog;
	int 	chPressure;
	int 	pitch;
	int 	bendRange;			/* pitch bend range */
}
