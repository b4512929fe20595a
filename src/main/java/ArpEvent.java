//------------------------------------------------------------------------------------------------------------------------------------
// An event queued for the arpeggiator, carrying the seed note and velocity.
//------------------------------------------------------------------------------------------------------------------------------------
//
class ArpEvent {
    /**
     * Both values are stored exactly as passed to the constructor, with no range check.
     */
    int seedNote;
    int seedVelocity;

    public ArpEvent(int n, int v) {
        seedNote = n;
        seedVelocity = v;
    }

    public String toString() {
        return getClass().getName() + " (" + paramString() + ")";
    }

    /**
     * Produces the n,v form, for example 60,100 for seed note 60 at velocity 100, which toString
     * wraps in parentheses.
     */
    public String paramString() {
        return seedNote + "," + seedVelocity;
    }

}
