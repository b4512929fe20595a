/**
 * Note event with key and velocity. toString prints "note off" for SMFNoteOffEvent instances and
 * "note on " otherwise.
 */
class SMFNoteEvent extends SMFVoiceEvent {
    int key, vel;

    public SMFNoteEvent(int ticks, int ch, int key, int vel) {
	this.ticks = ticks; this.ch = ch; this.key = key; this.vel = vel;
    }

    public String toString() {
	return ticks+": "+
		((this instanceof SMFNoteOffEvent)?"note off":"note on ")+
		" ch= "+ch + " key="+key +" vel="+vel;
    }

    public String paramString() {
	return getClass().getName()+"[ticks="+ticks+",ch="+ch+",key="+key+
		",vel="+vel+"]";
    }
}
