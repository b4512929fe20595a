/*
 * Holds a static list of registered windows and one activation listener shared by all of them,
 * which records the most recently activated window and clears it on deactivation or removal.
 * getSavedWindowInfo joins the name and bounds of each visible named window in registration order,
 * and getWindowProperties splits such a string back into WindowProperties.
 */
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Keeps the program's open windows and which of them is active, and saves the layout of the
 * visible ones as "name=x,y,w,h|name=x,y,w,h".
 */
public class WindowManager {
	/**
	 * Guarded by the class lock of the synchronized methods; addWindow skips duplicates, so each
	 * window is in it at most once.
	 */
	private static final Vector windows = new Vector();
	private static Window activeWindow;

	private static final WindowAdapter activationTracker = new WindowAdapter() {
		public void windowActivated(WindowEvent e) {
			activateWindow(e.getWindow());
		}

		public void windowDeactivated(WindowEvent e) {
			deactivateWindow(e.getWindow());
		}
	};

	public static synchronized void addWindow(Window w) {
		if (windows.contains(w))
			return;
		windows.addElement(w);
		w.addWindowListener(activationTracker);
	}

	public static synchronized void removeWindow(Window w) {
		windows.removeElement(w);
		w.removeWindowListener(activationTracker);
		if (activeWindow == w)
			activeWindow = null;
	}

	public static synchronized void activateWindow(Window w) {
		activeWindow = w;
	}

	public static synchronized void deactivateWindow(Window w) {
		// Clears only if the deactivated window is still the active one, so a late deactivation of
		// an older window does not erase a newer activation.
		if (activeWindow == w)
			activeWindow = null;
	}

	public static synchronized Window getActiveWindow() {
		return activeWindow;
	}

	public static synchronized String getSavedWindowInfo() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < windows.size(); i++) {
			Window w = (Window) windows.elementAt(i);
			if (!w.isVisible() || w.getName() == null)
				continue;
			if (sb.length() > 0)
				sb.append('|');
			sb.append(w.getName()).append('=').append(StringUtils.rectangleToString(w.getBounds()));
		}
		return sb.toString();
	}

	public static WindowProperties[] getWindowProperties(String info) {
		Vector result = new Vector();
		if (info != null) {
			StringTokenizer st = new StringTokenizer(info, "|");
			while (st.hasMoreTokens()) {
				String entry = st.nextToken();
				int eq = entry.indexOf('=');
				// Entries without '=' or with an empty name are skipped; the text after '=' goes
				// to StringUtils.stringToRectangle as it is.
				if (eq <= 0)
					continue;
				Rectangle bounds = StringUtils.stringToRectangle(entry.substring(eq + 1));
				result.addElement(new WindowProperties(entry.substring(0, eq), bounds));
			}
		}
		WindowProperties[] props = new WindowProperties[result.size()];
		result.copyInto(props);
		return props;
	}
}
