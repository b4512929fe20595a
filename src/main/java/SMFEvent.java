/**
 * Base event holding a tick time; toString returns paramString, empty here.
 */
class SMFEvent {
    int ticks;

    public String paramString() {
	return "";
    }

    public String toString() {
	return paramString();
    } 
}
