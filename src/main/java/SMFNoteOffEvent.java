/**
 * This type differs from note on only by class, and SMFNoteEvent.toString() checks that class.
 */
class SMFNoteOffEvent extends SMFNoteEvent {
    public SMFNoteOffEvent(int tpq, int ch, int key, int vel) {
	super(tpq,ch,key,vel);
    }   
}
