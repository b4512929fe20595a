import java.io.File;

/**
 * Reads a sequence file into an EMFInfo. A text or sequence name event that holds an item ID
 * string (TYPE:romID.item:name, as SequenceItem writes it) gives the destination and the name.
 */
public class EMFInfoReader extends SMFInfoReader {
	private EMFInfoReader(EMFInfo info) {
		super(info);
	}

	public static EMFInfo getEMFInfo(File file) {
		return (EMFInfo) new EMFInfoReader(new EMFInfo()).read(file);
	}

	private void destination(String text) {
		if (text.indexOf(':') < 0)
			return;
		try {
			SequenceItem id = new SequenceItem(text);
			if (!id.isValid())
				return;
			EMFInfo emf = (EMFInfo) info;
			emf.type = id.getType();
			emf.romID = id.getRomID();
			emf.item = id.getItem();
			emf.setName(id.getName());
		} catch (RuntimeException e) {
			// not an ID string
		}
	}

	public void handleTextEvent(String text) {
		super.handleTextEvent(text);
		destination(text);
	}

	public void handleSequenceNameEvent(String text) {
		super.handleSequenceNameEvent(text);
		destination(text);
	}
}
