/*
 * Repeater runs a daemon thread that waits an initial delay, then repeatedly posts an event to the
 * AWT system event queue. When the queue dispatches that event, it calls every registered
 * ActionListener with a "repeat" ActionEvent whose source is the object given to start(). The
 * value postAction() returns sets the wait before the next post. start() is ignored while a thread
 * is already set. stop() clears the flag, interrupts the thread and drops it so the loop ends.
 */
import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

class Repeater extends Component implements Runnable {

    Thread thread;
    boolean runFlag;

    int initialDelay;
    int repeatTime;
    int timeToWait;

    Vector listeners = new Vector();
    Object source;

    public Repeater() {
        // wait() takes milliseconds, so the first event comes about 300 ms after start() and later
        // ones about every 50 ms.
        initialDelay = 300;
        repeatTime = 50;
    }

    public void start(Object source) {
        // A second start() while running keeps the first source and timing.
        if (thread != null) {
            return;
        }
        this.source = source;
        thread = new Thread(this, "Repeater");
        thread.setDaemon(true);
        runFlag = true;
        // Each start() waits the full initial delay again, because the previous run left
        // timeToWait at repeatTime.
        timeToWait = initialDelay;
        thread.start();
    }

    public void stop() {
        runFlag = false;
        if (thread != null) {
            thread.interrupt();
        }
        thread = null;
    }

    public void addActionListener(ActionListener l) {
        listeners.addElement(l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.removeElement(l);
    }

    /**
     * Posting only queues the event, so listeners run later on the event dispatch thread. The
     * returned repeatTime becomes run()'s next wait.
     */
    public int postAction() {
        Toolkit.getDefaultToolkit().getSystemEventQueue().
            postEvent(new RepeaterEvent(this, source));
        return repeatTime;
    }

    public void run() {
        // A thread that stop() has replaced ends, whatever a later start() set.
        while (runFlag && thread == Thread.currentThread()) {
            synchronized (Repeater.this) {
                try {
                    // This acts as a timed pause; stop() ends it early through interrupt().
                    wait(timeToWait);
                } catch (InterruptedException e) {
                    // After stop(), a later start() may already own runFlag and thread.
                    if (thread == Thread.currentThread()) {
                        runFlag = false;
                        thread = null;
                    }
                    return;
                }
                timeToWait = postAction();
            }
        }
    }

    static class RepeaterEvent extends AWTEvent implements ActiveEvent {
        private final Repeater repeater;
        Object repeatSource;

        public
        RepeaterEvent(Repeater source, Object obj) {
            super(source, 0);
            this.repeater = source;
            repeatSource = obj;
        }

        /**
         * The listener vector is read at dispatch time, so listeners added after posting still
         * receive this event.
         */
        public void dispatch() {
            for (Enumeration e = repeater.listeners.elements() ;
                    e.hasMoreElements() ;) {
                ActionListener al = (ActionListener) (e.nextElement());
                al.actionPerformed(new ActionEvent(repeatSource, 0, "repeat"));
            }
        }
    }
}
