/*
 * Gives Windows folder locations, all but the drive roots built from the user.home property:
 * Desktop, Favorites and Documents are its subfolders, and the home folder itself holds
 * preferences.
 */
import java.io.File;

/** The Windows folders that FileUtils asks for. */
public class WinFileUtils {
	private static File home() {
		return new File(System.getProperty("user.home"));
	}

	public static File[] getRoots() {
		return File.listRoots();
	}

	public static File getRootDirectory() {
		File[] roots = File.listRoots();
		// Falls back to the home folder when no root is listed.
		return roots.length > 0 ? roots[0] : home();
	}

	public static File getVolumesDirectory() {
		return getRootDirectory();
	}

	public static File getHomeDirectory() {
		return home();
	}

	public static File getDesktopDirectory() {
		return new File(home(), "Desktop");
	}

	public static File getFavoritesDirectory() {
		return new File(home(), "Favorites");
	}

	public static File getDocumentsDirectory() {
		return new File(home(), "Documents");
	}

	public static File getPreferencesDirectory() {
		return home();
	}
}
