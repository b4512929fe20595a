/*
 * Disposes the monitor frame when its window closes, which detaches listeners and clears the
 * singleton.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MonitorWindowAdapter extends WindowAdapter {

  private final MidiMonitorFrame frame;

  public void windowClosing(WindowEvent evt) {
    frame.dispose();
  }

  MonitorWindowAdapter(MidiMonitorFrame frame) {
    this.frame = frame;
  }
}
