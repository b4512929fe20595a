/*
 * Accepts directories, and files whose extension is one of five image types, and supplies a fixed
 * description string.
 */
import java.io.File;

public class ImageFilter {

    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }

        String extension = FileUtils.getExtension(file);
        if (extension != null) {
            // Extensions are compared with equals, so matching is case-sensitive.
            if (extension.equals("tiff") ||
                    extension.equals("tif") ||
                    extension.equals("gif") ||
                    extension.equals("jpeg") ||
                    extension.equals("jpg")) {
                return true;
            }
        }

        return false;
    }

    public String getDescription() {
        return "Just Images";
    }
}
