/** Prints a message with the time in milliseconds. */
public class timestamp {
	public static void print(String message) {
		System.out.println(System.currentTimeMillis() + " " + message);
	}
}
