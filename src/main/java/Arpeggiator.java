import java.util.Vector;

//----------------------------------------------------------------------------------------------------------------------
// Arp thread
// - events are posted to a queue and dispatched one at a time by a
//   dedicated thread.
//-----------------------------------------------------------------------------------------------
//

class Arpeggiator implements Runnable {
    private Thread thread;
    private boolean runFlag;

    /**
     * The head of the queue is the next event to dispatch; it stays queued until dispatchEvent
     * removes it.
     */
    Vector eventQueue = new Vector(1024);
    ArpEvent event;

    public Arpeggiator() {
    }

    public void start() {
        thread = new Thread(this, "Arpeggiator");
        runFlag = true;
        thread.start();
    }

    public void stop() {
        runFlag = false;
        // The interrupt wakes a waiting getNextEvent, which then returns null because runFlag is
        // already false.
        thread.interrupt();
    }

    public void pause() {
    }

    public void switchPressed() {
    }

    public void switchReleased() {
    }

    public void mod() {
    }

    public void run() {
        while (runFlag) {
            event = getNextEvent();
            if (event != null)
                dispatchEvent(event);
        }
    }

    public void dispatchEvent(ArpEvent event) {
        System.out.println("dipatching arp event: " + event);
        // Matches by identity, taking off the queue the exact event that getNextEvent just
        // returned.
        eventQueue.removeElement(event);
    }

    private ArpEvent getNextEvent() {

        // block until an event arrives; returns null once stopped. The queue is checked under its
        // lock, which postEvent's addElement also takes, so no post slips in before the wait.
        synchronized (eventQueue) {
            while (eventQueue.size() == 0)
                try {
                    eventQueue.wait();
                }
                catch (InterruptedException e) {
                    if (!runFlag)
                        return null;
                }
        }
        // Returns the head without removing it.
        return (ArpEvent)eventQueue.firstElement();
    }

    public void postEvent(ArpEvent event) {
        // Added before the notify so a woken thread finds the queue non-empty.
        eventQueue.addElement(event);
        synchronized (eventQueue) {
            eventQueue.notifyAll();
        }
    }

    public void play(int seedNote, int seedVelocity) {
        postEvent(new ArpEvent(seedNote,seedVelocity)); 
    }
}
