/*
 * Refreshes the monitor frame's menu item states whenever a mouse click reaches the listened
 * component.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MonitorMouseAdapter extends MouseAdapter {

  private final MidiMonitorFrame frame;

  public void mouseClicked(MouseEvent evt) {
    frame.updateMenus();
  }

  MonitorMouseAdapter(MidiMonitorFrame frame) {
    this.frame = frame;
  }
}
