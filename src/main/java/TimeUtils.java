/**
 * Formats milliseconds as minutes:seconds.millis, with minutes unpadded.
 */
public class TimeUtils {
	/** Formats an elapsed time, e.g. "1:05.250" for 65250 ms. */
	public static String msecToTimeString(double msec) {
		// Rounding comes first, so 999.6 gives "0:01.000"; minutes never wrap at 60.
		long ms = Math.round(msec);
		long minutes = ms / 60000;
		long seconds = (ms / 1000) % 60;
		long millis = ms % 1000;
		StringBuffer sb = new StringBuffer();
		sb.append(minutes).append(':');
		if (seconds < 10)
			sb.append('0');
		sb.append(seconds).append('.');
		if (millis < 100)
			sb.append('0');
		if (millis < 10)
			sb.append('0');
		sb.append(millis);
		return sb.toString();
	}
}
