/**
 * Records type, ROM ID and item; name starts as placeholder text.
 */
class NameItem {
	int type;
	int romID;
	int item;
	String name;
	
	public NameItem(int type, int romID, int item) {
		this.type = type;
		this.romID = romID;
		this.item = item;
		name = "<no name loaded>";
	}
}
