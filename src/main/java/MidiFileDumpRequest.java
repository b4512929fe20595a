/**
 * A MIDI File Dump Request: F0 7E dd 07 03 ss type(4) name F7. requesterID is ss, the ID of the
 * device that asks for the file.
 */
public class MidiFileDumpRequest implements Cloneable {
	public String fileType;
	public String fileName;
	public int requesterID;

	public MidiFileDumpRequest(int requesterID, String fileType, String fileName) {
		this.requesterID = requesterID;
		this.fileType = fileType;
		this.fileName = fileName;
	}

	public boolean equals(Object o) {
		if (!(o instanceof MidiFileDumpRequest))
			return false;
		MidiFileDumpRequest r = (MidiFileDumpRequest) o;
		return requesterID == r.requesterID && fileType.equals(r.fileType) && fileName.equals(r.fileName);
	}

	public int hashCode() {
		return requesterID * 31 + fileType.hashCode() * 17 + fileName.hashCode();
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public String paramString() {
		return "requester: " + requesterID + " type: \"" + fileType + "\" name: \"" + fileName + "\"";
	}
}
