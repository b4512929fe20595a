import java.io.File;

//-----------------------------------------------------------------------------
// This class' job is to provide empty event handlers that the subclass can
// selectively override.
//-----------------------------------------------------------------------------
//
class ApplicationAdapter implements ApplicationListener {

    /**
     * Agreeing by default means an adapter never blocks exit unless this is overridden.
     */
    public boolean applicationShouldTerminate(int code) { return true; }
    public void atExit(int code) {}
    public void openFile(File f) {}
}
