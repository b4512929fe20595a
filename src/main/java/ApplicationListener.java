import java.io.File;

//-----------------------------------------------------------------------------
// Methods used by Application class for signaling its events.
//-----------------------------------------------------------------------------
//
interface ApplicationListener {

    /**
     * Returning false cancels the exit; atExit is called only when no listener did so.
     */
    public boolean applicationShouldTerminate(int code);
    public void atExit(int code);
    public void openFile (File f);
}
