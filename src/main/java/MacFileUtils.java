/*
 * Wraps the MRJ toolkit's file calls in static methods that turn plain strings into MRJOSType
 * codes and absorb the toolkit's exceptions. The per-file setters print a message to System.err on
 * any exception and return normally. The type and creator getters fall back to the string "????"
 * on IOException. The folder getters built on findFolder return null when the toolkit cannot find
 * the folder, while getUserFolder chains several lookups and ends with a fixed default instead of
 * null.
 */
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
	Wrappers around the MRJ toolkit's file utilities, kept in one centralized place.
*/

public class MacFileUtils {

	/**
	 * Unlike the per-file setters, the default setters have no exception handling, so anything
	 * thrown while building the MRJOSType codes or calling the toolkit reaches the caller.
	 */
	public static void setDefaultFileTypeAndCreator(String type, String creator) {
		MRJFileUtils.setDefaultFileType(new MRJOSType(type));
		MRJFileUtils.setDefaultFileCreator(new MRJOSType(creator));
	}

	public static void setDefaultFileType(String type) {
		MRJFileUtils.setDefaultFileType(new MRJOSType(type));
	}

	public static void setDefaultFileCreator(String creator) {
		MRJFileUtils.setDefaultFileCreator(new MRJOSType(creator));
	}

	public static void setFileTypeAndCreator(File file, String type, String creator) {
		try {
			MRJFileUtils.setFileTypeAndCreator(file, new MRJOSType(type), new MRJOSType(creator));
		} catch (Exception e) {
			System.err.println("Couldn't set the file type and creator: " + e);
		}
	}

	public static void setFileType(File file, String type) {
		try {
			MRJFileUtils.setFileType(file, new MRJOSType(type));
		} catch (Exception e) {
			System.err.println("Couldn't set the file type: " + e);
		}
	}

	public static void setFileCreator(File file, String creator) {
		try {
			MRJFileUtils.setFileCreator(file, new MRJOSType(creator));
		} catch (Exception e) {
			System.err.println("Couldn't set the file creator: " + e);
		}
	}

	public static String getFileType(File file) {
		try {
			return MRJFileUtils.getFileType(file).toString();
		} catch (IOException ie) {
			return "????";
		}
	}

	public static String getFileCreator(File file) {
		try {
			return MRJFileUtils.getFileCreator(file).toString();
		} catch (IOException ie) {
			return "????";
		}
	}

	/**
	 * Returns what FileUtils.getFiles gives for the platform's root folder, /Volumes on Mac OS X
	 * and / otherwise; the empty-array branch runs only when that folder is null.
	 */
	public static File[] getRoots() {
		File rootsFolder = MacFileUtils.getRootFolder();
		File[] roots;
		if (rootsFolder != null) {
			roots = FileUtils.getFiles(rootsFolder, true);
		} else {
			roots = new File[0];
		}
		return roots;
	}

	public static File getDesktopFolder() {
		File desktop = null;
		try {
			desktop = MRJFileUtils.findFolder(MRJFileUtils.kDesktopFolderType);
		} catch (FileNotFoundException fnf) {}
		return desktop;
	}

	public static File getRootFolder() {
		if (Application.isMacintoshXPlatform()) return new File("/Volumes");
		else return new File("/");
	}

	public static File getBootRootFolder() {
		File root = null;
		try {
root = MRJFileUtils.findFolder(new MRJOSType(FolderConstants.kVolumeRootFolderType));
		} catch (FileNotFoundException fnf) {}
		return root;
	}

	public static File getPreferencesFolder() {
		File prefs = null;
		try {
			prefs = MRJFileUtils.findFolder(MRJFileUtils.kPreferencesFolderType);
		} catch (FileNotFoundException fnf) {}
		return prefs;
	}

	public static File getDocumentsFolder() {
		File docs = null;
		try {
docs = MRJFileUtils.findFolder(new MRJOSType(FolderConstants.kDocumentsFolderType));
		} catch (FileNotFoundException fnf) {}
		return docs;
	}

	public static File getUserFolder() {
		File userFolder = null;

		// On Mac OS X the home directory comes straight from the user.home property. Elsewhere the
		// parent of the Documents folder is tried first, then the current-user folder lookup, then
		// the shared users folder.
		if (Application.isMacintoshXPlatform()) {
			userFolder = new File(System.getProperty("user.home"));
		} else {
			File docsFolder = getDocumentsFolder();
			if (docsFolder != null) {
				userFolder = new File(docsFolder.getParent());
			} else {
				System.err.println("couldn't get user folder from documents/.., so trying other MRJToolkit stuff.");

				try {
					userFolder = MRJFileUtils.findFolder(new MRJOSType(FolderConstants.kCurrentUserFolderLocation));
				} catch (FileNotFoundException fnf) {}

				if (userFolder == null) {
					System.err.println("MRJToolkit failed to return current user folder. trying all user folder instead.");
					try {
						userFolder = MRJFileUtils.findFolder(new MRJOSType(FolderConstants.kUsersFolderType));
					} catch (FileNotFoundException fnf) {}
				}
			}
		}

		// This last step keeps the result non-null, so a failed lookup chain ends at the
		// filesystem root rather than returning nothing.
		if (userFolder == null) {
			System.err.println("unable to get user folder. returning root instead.");
			userFolder = new File("/");
		}

		return userFolder;
	}

	public static File getRecentDocumentsFolder() {
		File recent = null;
		try {
recent = MRJFileUtils.findFolder(new MRJOSType(FolderConstants.kRecentDocumentsFolderType));
		} catch (FileNotFoundException fnf) {}
		return recent;
	}

	public static File getFavoritesFolder() {
		File favs = null;
		try {
favs = MRJFileUtils.findFolder(new MRJOSType(FolderConstants.kFavoritesFolderType));
		} catch (FileNotFoundException fnf) {}
		return favs;
	}

	/**
	 * Unlike findApplicationPath, this lets FileNotFoundException reach the caller when no
	 * application matches the creator code.
	 */
	public static File getApplication(String macCreator) throws FileNotFoundException {
		return MRJFileUtils.findApplication(new MRJOSType(macCreator));
	}

	// note: this spits out a message to System.out when the creator ain't found

	public static String findApplicationPath(String macCreator) {
		// Catches only FileNotFoundException from getApplication and maps it to null, so callers
		// must check the returned path before using it.
		try {
			return getApplication(macCreator).getPath();
		} catch (FileNotFoundException e) {
			System.out.println("file not found for creator \"" + macCreator + "\"");
			return null;
		}
	}
}
