/*
 * Builds a download entry for a MIDI file and works out its destination on the device: a type, a
 * bank-and-slot item number and a name. A file name of the form "P.bank.slot-name.ext" or
 * "S.bank.slot-name.ext" sets the destination directly. Otherwise the EMF info read from the file
 * supplies it. When neither gives a result, deriveItemType falls back to pattern slot 0 and a name
 * taken from the file. getEMFInfo screens the file first, and makeDownloadItem returns null for an
 * entry that fails isValid.
 */
import java.io.File;
import java.util.StringTokenizer;

class DownloadItem extends SequenceItem {

    private File file;

    public DownloadItem(File item) {
        this.file = item;
        EMFInfo info = getEMFInfo(item);
        // The file is not a readable MIDI file. The constructor stops with only the file set, and
        // the inherited fields keep the values the superclass constructor gave them.
        if (info == null) {
            return;
        }
        String fileName = item.getName();
        // Names starting "P." or "S." (any case) carry the destination. Other files use the EMF
        // info when it has a type.
        if (!fileName.startsWith("P.") && !fileName.startsWith("p.")
                && !fileName.startsWith("S.") && !fileName.startsWith("s.")) {
            if (info.getType() != INVALID) {
                this.setType(info.getType());
                this.setRomID(info.getRomID());
                this.setItem(info.getItem());
                this.setName(info.getName());
            } else {
                this.deriveItemType(fileName, info);
            }
        } else {
            // Example: "P.2.15-Groove.mid" yields the tokens "P", "2" and then "15", split on "."
            // or "-", so the item becomes 2 * 128 + 15 = 271.
            StringTokenizer st = new StringTokenizer(fileName, ".", false);
            String s = st.nextToken(".");
            if (s.charAt(0) == 'p' || s.charAt(0) == 'P') {
                this.setType(PATTERN);
            }
            if (s.charAt(0) == 's' || s.charAt(0) == 'S') {
                this.setType(SONG);
            }
            int bank = 0;
            try {
                bank = Integer.parseInt(st.nextToken("."));
            } catch (NumberFormatException nfe) {
                this.deriveItemType(fileName, info);
                return;
            }
            int program = 0;
            s = st.nextToken(".-");
            try {
                program = Integer.parseInt(s);
            } catch (NumberFormatException nfe) {
                this.deriveItemType(fileName, info);
                return;
            }
            this.setItem(bank * 128 + program);
            StringBuffer nameBuf = new StringBuffer(256);
            // Joins the remaining tokens with "." but leaves out the last one, the extension:
            // "-Groove.mid" yields "Groove", and "-My.Song.mid" yields "My.Song".
            do {
                s = st.nextToken("-.");
                nameBuf.append(s);
                if (st.countTokens() > 1) {
                    nameBuf.append(".");
                }
            } while (st.countTokens() > 1);
            this.setName(nameBuf.toString());
        }
    }

    private void deriveItemType(String fn, EMFInfo info) {
        this.setType(PATTERN);
        this.setRomID(0);
        this.setItem(0);
        // The sequence name comes from the file only when the file has one and the user option
        // asks for it. Otherwise the name is the file name without its last extension, so
        // "Groove.mid" becomes "Groove". A name whose only dot is its first character is kept
        // whole.
        if (info.nameSpecified()
                && Application.getInstance().getUserParameters()
                        .getUseSequenceName()) {
            this.setName(info.getName());
        } else {
            String name;
            int dotIndex = fn.lastIndexOf(".");
            if (dotIndex > 0) {
                name = fn.substring(0, dotIndex);
            } else {
                name = fn;
            }
            this.setName(name);
        }
    }

    /**
     * Compares type, ROM ID, item and file; the name takes no part.
     */
    public boolean equals(DownloadItem that) {
        return this.type == that.type && this.romID == that.romID
                && this.item == that.item && this.file.equals(that.file);
    }

    public File getFile() {
        return this.file;
    }

    public long getSize() {
        // File.length gives 0 for a file that no longer exists.
        return file.length();
    }

    public String getUserString() {
        String typeStr;
        if (this.type == PATTERN) {
            typeStr = "Pattern";
        } else if (this.type == SONG) {
            typeStr = "Song";
        } else {
            typeStr = "<invalid type>";
        }
        StringBuffer sb = new StringBuffer(file.getName());
        sb.append(" -> ").append(typeStr);
        sb.append(" bank: ").append(this.getBank());
        sb.append("  item: ").append(this.getIndex());
        sb.append("  name: ").append("\"").append(this.name)
                .append("\"");
        return sb.toString();
    }

    public static DownloadItem makeDownloadItem(File f) {
        DownloadItem di = new DownloadItem(f);
        if (!di.isValid()) {
            return null;
        } else {
            return di;
        }
    }
    
    public static EMFInfo getEMFInfo(File item) {

        // For a null, missing, directory or unreadable file, logs a message and returns null.
        if (item == null || !item.isFile() || !item.canRead()) {
            System.err.println("bad file passed to getFileInfo: " + item);
            return null;
        }
        String fileName = item.getName();
        // Files without a MIDI extension are accepted only on the Mac, by file type
        if (!fileName.toLowerCase().endsWith(".mid") &&
        	!fileName.toLowerCase().endsWith(".midi") &&
        	!fileName.toLowerCase().endsWith(".smf")) {
	        // The extension test ignores case, so "Song.MID" skips this block on every platform.
	        if (!Application.isMacintoshPlatform()) {
	            return null;
	        }
	        String fileType = MacFileUtils.getFileType(item);
	        if (!fileType.equals("Midi")) {
	            return null;
	        }
        }
        EMFInfo info = EMFInfoReader.getEMFInfo(item);
        // The reader's result must also pass its own isValid check.
        if (info == null || !info.isValid()) {
            System.err.println("file is not a valid SMF file: " + item);
            return null;
        } else {
            return info;
        }
    }

}
