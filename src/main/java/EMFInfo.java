/**
 * SMFInfo of a sequence file for the module, with the destination that the file names, if any:
 * type -1 when it names none.
 */
public class EMFInfo extends SMFInfo {
	int type = -1;
	int romID;
	int item;

	public int getType() { return type; }
	public int getRomID() { return romID; }
	public int getItem() { return item; }
}
