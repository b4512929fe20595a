/**
 * Holds note on data, and the type alone marks it as note on.
 */
class SMFNoteOnEvent extends SMFNoteEvent {
    public SMFNoteOnEvent(int tpq, int ch, int key, int vel) {
	super(tpq,ch,key,vel);
    }
}
