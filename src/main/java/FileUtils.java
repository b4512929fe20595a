/*
 * Static helpers that find standard user and system folders, list directory contents, test whether
 * files are hidden or roots, and show AWT file dialogs, each choosing its path through platform
 * checks on Application. Most lookups try the Mac branch, then Windows, then fall back to JFC's
 * FileSystemView or to "/" and the user home directory. The static initializer fills a shared
 * FileSystemView only when JFC is present, and each method that uses it checks hasJFC first. One
 * Frame, also made at class load, owns any dialog opened without a parent.
 */
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.swing.filechooser.FileSystemView;

public class FileUtils {
    /**
     * Read once at class load from the system property, so it holds the platform's name separator,
     * such as "/" on Unix-like systems.
     */
    public static final String filesep = System.getProperty("file.separator");
    public static final String jpeg = "jpeg";
    public static final String jpg = "jpg";
    public static final String gif = "gif";
    public static final String tiff = "tiff";
    public static final String tif = "tif";
    public static final String SMF_LIST = ".mid,.midi,.smf,Midi"; 

    /**
     * Stays null unless the static block finds JFC; getRoots, isRootPartition and getFiles reach
     * it only inside a hasJFC branch.
     */
    private static FileSystemView fileSystem;
    /**
     * Created in the static block whether or not JFC exists, and used as the owner window by
     * pickFile and chooseDirectory when the caller passes a null parent.
     */
    private static final Frame dummyFrame;

    static {
        if (Application.hasJFC()) {
            fileSystem = FileSystemView.getFileSystemView();
        }
        dummyFrame = new Frame();
    }
    
    // return true if the file is hidden
    // The only way to figure this out for java 1.1 and below is
    // to get list of random files and hope they catch them all!
    
    public static boolean fileIsHidden(File file) {
	// A leading dot marks a file as hidden before any other test, so ".cache" returns true without
	// the reflective lookup.
	if (file.getName().startsWith(".")) {
	    return true;
	}

    	// first try java 1.2's method
    	try {
            // File.isHidden is looked up by reflection rather than called directly; any exception
            // from the lookup, the invocation or the Boolean cast falls into the catch below.
            Class fileClass = Class.forName("java.io.File");
            Method m = fileClass.getDeclaredMethod("isHidden");
	    return ((Boolean)m.invoke(file)).booleanValue();
	}
	catch (Exception e) {
	    // In the fallback, a name counts as hidden only if it equals one of these folder names
	    // exactly or, for the two indexOf tests, contains that text anywhere.
	    if (file.getName().equals("Temporary Items"))
        	return true;
	    else if (file.getName().indexOf("HFS+ Private Data") >= 0)
        	return true;
	    else if (file.getName().indexOf("Move&Rename") >= 0)
        	return true;
	    else if (file.getName().equals("TheFindByContentFolder"))
        	return true;
	    else if (file.getName().equals("TheVolumeSettingsFolder"))
        	return true;
	    else if (file.getName().equals("Trash"))
        	return true;
	    else if (file.getName().equals("Cleanup At Startup"))
        	return true;
	    else if (file.getName().equals("Network Trash Folder"))
        	return true;
	}
	
	// Reached only when reflection failed and no fallback name matched; a successful isHidden call
	// returns above.
	return false;
    }

    /**
     * Returns null for a null file or when the path has no parent, e.g. a bare name like
     * "notes.txt" whose getParent is null.
     */
    public static File getParentFile(File file) {
        if (file == null) {
            return null;
        }
        if (Application.isJava2()) {
            return file.getParentFile();
        }
        else {
            String parentPath = file.getParent();
            if (parentPath != null) {
                return new File(parentPath);
            }
        }
        return null;
    }

    /**
     * Only a null file or a path string exactly equal to "/" or "\" counts; "C:\" or "/usr"
     * returns false, because no canonical form is computed.
     */
    public static boolean isRoot(File file) {
        if (file == null ||
            file.getPath().equals("/") ||
            file.getPath().equals("\\")) {
            return true;
        }
        return false;
    }
    
    /**
     * Branch order matters: Mac and Windows use their own helpers even when JFC exists, and when
     * none of the three applies the result is an empty array rather than null.
     */
    public static File[] getRoots() {
        if (Application.isMacintoshPlatform()) {
            return MacFileUtils.getRoots();
        }
        else if (Application.isWindowsPlatform()) {
            return WinFileUtils.getRoots();
        }
        else if (Application.hasJFC()) {
            return fileSystem.getRoots();
        }
        else {
            return new File[0];
        }
    }

    public static boolean isRootPartition(File file) {
        if (file == null) {
            return false;
        }
        else if (Application.isMacintoshClassicPlatform()) {
            // On classic Mac a file is a root partition if its canonical path equals that of any
            // root from getRoots; an IOException on either side leaves same false for that root,
            // and the loop moves on.
            File[] roots = getRoots();
            for (int i = 0; i < roots.length; i += 1) {
                boolean same = false;
                try {
                    same = file.getCanonicalPath().equals(roots[i].getCanonicalPath());
                }
                catch (IOException e) {
                    // ignore
                }
                if (same) {
                    return true;
                }
            }
            return false;
        }
        else if (Application.hasJFC()) {
            // With JFC the check is handed off entirely, so the Windows path test below runs only
            // where JFC is absent.
            return fileSystem.isRoot(file);
        }
        else if (Application.isWindowsPlatform() &&
                   (file.getPath().endsWith(":\\"))) {
            // Matches drive roots by suffix, so "D:\" is true but "D:\music" is false.
            return true;
        }
        return false;
    }
   
    /**
     * A null directory yields an empty array. Without JFC only the Mac branch lists entries, and
     * it ignores useFileHiding; other platforms without JFC, or a list() that returns null because
     * f is not a readable directory, also get an empty array.
     */
    public static File[] getFiles(File f, boolean useFileHiding) {
        if (f == null) {
            return new File[0];
        }
        if (Application.hasJFC()) {
            return fileSystem.getFiles(f, useFileHiding);
        }
        else {
            if (Application.isMacintoshPlatform()) {
                String[] fileNames = f.list();
                if (fileNames != null) {
                    File[] files = new File[fileNames.length];
                    for (int i = 0; i < files.length; i += 1) {
                        // Each name from list() is joined to f, so the results carry the parent
                        // path rather than bare names.
                        files[i] = new File(f, fileNames[i]);
                    }
                    return files;
                }
            }
        }
        return new File[0];
    }
    
    /**
     * This getter and the folder getters below share one pattern: Mac and Windows delegate to
     * their helpers, and any other platform falls back to "/" or to the user.home property.
     */
    public static File getRootDirectory() {
        if (Application.isMacintoshPlatform()) {
            return MacFileUtils.getRootFolder();
        }
        else if (Application.isWindowsPlatform()) {
            return WinFileUtils.getRootDirectory();
        }
        else {
            return new File("/");
        }
    }

    public static File getVolumesDirectory() {
        if (Application.isMacintoshPlatform()) {
            return MacFileUtils.getRootFolder();
        }
        else if (Application.isWindowsPlatform()) {
            return WinFileUtils.getVolumesDirectory();
        }
        else {
            return new File("/");
        }
    }
    
    public static File getHomeDirectory() {
        if (Application.isMacintoshPlatform()) {
            return MacFileUtils.getUserFolder();
        }
        else if (Application.isWindowsPlatform()) {
            return WinFileUtils.getHomeDirectory();
        }
        else {
            return new File(System.getProperty("user.home"));
        }
    }
    
    public static File getDesktopDirectory() {
        if (Application.isMacintoshPlatform()) {
            return MacFileUtils.getDesktopFolder();
        }
        else if (Application.isWindowsPlatform()) {
            return WinFileUtils.getDesktopDirectory();
        }
        else {
            return new File(System.getProperty("user.home"));
        }
    }
    
    public static File getRecentDocumentsDirectory() {
        if (Application.isMacintoshPlatform()) {
            return MacFileUtils.getRecentDocumentsFolder();
        }
        else if (Application.isWindowsPlatform()) {
            // Windows has no helper for this folder and gets user.home, the same as any other
            // non-Mac platform.
            return new File(System.getProperty("user.home"));
        }
        else {
            return new File(System.getProperty("user.home"));
        }
    }

    public static File getFavoritesDirectory() {
        if (Application.isMacintoshPlatform()) {
            return MacFileUtils.getFavoritesFolder();
        }
        else if (Application.isWindowsPlatform()) {
            return WinFileUtils.getFavoritesDirectory();
        }
        else {
            return new File(System.getProperty("user.home"));
        }
    }

    public static File getDocumentsDirectory() {
        if (Application.isMacintoshPlatform()) {
            return MacFileUtils.getDocumentsFolder();
        }
        else if (Application.isWindowsPlatform()) {
            return WinFileUtils.getDocumentsDirectory();
        }
        else {
            return new File(System.getProperty("user.home"));
        }
    }
    
    public static File getPreferencesDirectory() {
        if (Application.isMacintoshPlatform()) {
            return MacFileUtils.getPreferencesFolder();
        }
        else if (Application.isWindowsPlatform()) {
            return WinFileUtils.getPreferencesDirectory();
        }
        else {
            return new File(System.getProperty("user.home"));
        }
    }

    /**
      * Gets the extension of a file.
      */
    public static String getExtension(File f) {
        // Takes the text after the last dot and lower-cases it, so "Photo.JPG" gives "jpg". A dot
        // at index 0 (".profile"), a trailing dot ("file.") or no dot at all (index -1) gives
        // null; a null file throws NullPointerException at getName.
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if (i > 0 &&  i < s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }

    /**
     * An instance method, unlike the others, so it needs a FileUtils object. Only the lower-cased
     * extensions from the constants above match, e.g. "scan.TIF" gives "TIFF Image"; any other
     * extension, or none, returns null.
     */
    public String getTypeDescription(File f) {
        String extension = getExtension(f);
        String type = null;

        if (extension != null) {
            if (extension.equals(jpeg) || extension.equals(jpg)) {
                type = "JPEG Image";
            }
            else if (extension.equals(gif)) {
                type = "GIF Image";
            }
            else if (extension.equals(tiff) || extension.equals(tif)) {
                type = "TIFF Image";
            }
        }
        return type;
    }

    public static File pickFile(Frame parent, String title, String wildCard) {

        // A null parent falls back to the shared frame, since this FileDialog constructor takes an
        // owner Frame.
        Frame frame = (parent == null) ? dummyFrame : parent;
        
        FileDialog dlg = new FileDialog(frame, title);
        FileChooserFilter filter = new FileChooserFilter(wildCard);
        dlg.setFilenameFilter(filter);

        // hokey!
        if (Application.isWindowsPlatform()) {
            // On Windows the name field is also pre-filled with the filter's pattern string,
            // alongside the FilenameFilter set above.
            dlg.setFile(filter.getWindowsFilterString());
        }
        // FileDialog is modal, so show blocks until the user confirms or cancels; the selection is
        // read afterwards, after dispose.
        dlg.show();
        dlg.dispose();
       
        // A null file name means the dialog was cancelled.
        if (dlg.getFile() == null) {
            return null;
        }
        // Directory and name are joined as plain strings; anything that is not an existing regular
        // file, such as a folder, is reported and rejected with null.
        String path = dlg.getDirectory() + dlg.getFile();
        File file = new File(path);

        if (!file.isFile()) {
            System.err.println("invalid file path: " + path);
            new Alert("File Selection Error!", "The item selected is not a valid file.");
            return null;
        }
        
        return file;
    }
    
    /**
     * Returns the directory the dialog ended in, or null when it reports none; the chosen file
     * name is never used.
     */
    private static File chooseDirectory(Frame parent, String title) {
        int mode;
        mode = FileDialog.SAVE; // default
        if (Application.isMacintoshClassicPlatform()) {
            mode = 4; // classic Mac OS folder selection mode; elsewhere only LOAD and SAVE exist
        }
        FileDialog dlg = new FileDialog((parent == null) ? dummyFrame : parent, title, mode);
        if (!Application.isMacintoshPlatform()) {
            // Outside Mac a placeholder fills the name field; it is discarded, because only
            // getDirectory is read afterwards.
            dlg.setFile("choosing current folder");
        }
        dlg.show();
        String dirPath = dlg.getDirectory();
        if (dirPath == null) {
            return null;
        }
        return new File(dirPath);
    }
}
