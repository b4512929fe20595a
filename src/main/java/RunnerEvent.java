/*
 * This AWT event, when dispatched from the event queue, prints the current thread and runs the
 * wrapped Runnable there.
 */
import java.awt.AWTEvent;
import java.awt.ActiveEvent;

class RunnerEvent extends AWTEvent implements ActiveEvent {
    Runnable runner;

    public RunnerEvent(Runnable runner) {
        super(runner, 0);
        this.runner = runner;
    }

    public void dispatch() {
        System.out.println("RunnerEvent running within thread "+
            Thread.currentThread());
        runner.run();
    }
}
