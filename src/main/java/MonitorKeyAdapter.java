/*
 * Keyboard handler for the monitor's text area: the Help key opens application help, and Delete,
 * Backspace or Clear empties the console and refreshes the frame's menus.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class MonitorKeyAdapter extends KeyAdapter {

  private final MidiMonitorFrame frame;

  public void keyPressed(KeyEvent evt) {
    switch (evt.getKeyCode()) {
      case KeyEvent.VK_HELP:
        Application.getInstance().handleHelp();
        break;
      case KeyEvent.VK_DELETE:
      case KeyEvent.VK_BACK_SPACE:
      case KeyEvent.VK_CLEAR:
        frame.console.clear();
        frame.updateMenus();
        break;
    }
  }

  MonitorKeyAdapter(MidiMonitorFrame frame) {
    this.frame = frame;
  }
}
