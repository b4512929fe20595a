class ActiveEventFactory {
	public static boolean DEBUG = true;

	/**
	 * Checks that the ActiveEvent class can be loaded.
	 * @param runnable the runnable routine.
	 * @return null in every case.
	 */
	public static Object createActiveEvent(Runnable runnable) {

		Object activeEvent = null;
		if (Application.isJava2()) {
			try {
				Class.forName("ActiveEventJ1");
			}
			catch (ClassNotFoundException ex) {
				// When DEBUG is set, a failed class load is printed to standard error before null
				// is returned.
				if (DEBUG) System.err.println(ex);
				return null;
			}
		}
		else {
			try {
				Class.forName("ActiveEventJ1");
			}
			catch (ClassNotFoundException ex) {
				if (DEBUG) System.err.println(ex);
				return null;
			}
		}
		return activeEvent;
	}
}
