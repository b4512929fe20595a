/*
 * Decides which files are offered by matching names against a list of types separated by commas or
 * semicolons. An entry starting with "." is matched as a case-insensitive filename suffix. On
 * Macintosh, any entry is also compared with the file's type code. The same list can be written
 * out as a Windows wildcard string.
 */
import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;

class FileChooserFilter implements FilenameFilter {
    String[] extensions;

    protected static final boolean isMac = Application.isMacintoshPlatform();

    public FileChooserFilter(String _types) {
	int i = 0;
	StringTokenizer st = new StringTokenizer(_types, ",;");
	extensions = new String[st.countTokens()];
	while (st.hasMoreTokens()) {
	    String tmp = st.nextToken();
	    extensions[i++] = tmp;
	}
    }

    /**
     * Accepts every name when no types were given. Otherwise hidden files are rejected,
     * directories are always accepted so the user can still navigate, and ".*" accepts anything.
     * For example, "README.TXT" matches ".txt".
     */
    public boolean accept(File dir, String _name) {
	if (extensions.length == 0) return true;
	File file = new File(dir, _name);
	if (FileUtils.fileIsHidden(file)) return false;
	if (file.isDirectory()) return true;
	for (int i = 0;i < extensions.length;i++) {
	    String e = extensions[i];
	    if (e.equals(".*")) return true;
	    if (isMac) {
		if (MacFileUtils.getFileType(file).equals(e)) return true;
	    }
	    if (e.startsWith(".")
		&& _name.toLowerCase().endsWith(e.toLowerCase())) return true;
	}
	return false;
    }

    /**
     * With ".txt;.md", this returns "*.txt;*.md;". Entries that do not start with "." are left
     * out.
     */
    public String getWindowsFilterString() {
	if (extensions.length == 0) return "*.*";
	String ret = "";
	for (int i = 0;i < extensions.length;i++) {
	    if (extensions[i].startsWith(".")) {
		ret += "*"+extensions[i]+";";
	    }
	}
	return ret;
    }
}
