/** Prints debug messages when the debug level is set. */
public class DebugMonitor {
	public static void msg(String message) {
		if (Application.getDebugState())
			System.out.println(message);
	}
}
