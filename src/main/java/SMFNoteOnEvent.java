/**
 * Note-on subtype that adds nothing beyond SMFNoteEvent's fields and constructor.
 */
class SMFNoteOnEvent extends SMFNoteEvent {
    public SMFNoteOnEvent(int ticks, int ch, int key, int vel) {
	super(ticks,ch,key,vel);
    }
}
