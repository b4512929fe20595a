/**
 * Note-off subtype, which SMFNoteEvent.toString checks for with instanceof.
 */
class SMFNoteOffEvent extends SMFNoteEvent {
    public SMFNoteOffEvent(int ticks, int ch, int key, int vel) {
	super(ticks,ch,key,vel);
    }   
}
