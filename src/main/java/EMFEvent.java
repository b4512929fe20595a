/**
 * Event record holding a double time field and a track-count constant of 16.
 */
class EMFEvent
{
    public static final int kNumTracks = 16;

    double time;

}
