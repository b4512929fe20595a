/** A name received from the module, with the type, ROM ID and item that it names. */
class P2KGenericName {
	int type = -1;
	int romID = -1;
	int item = -1;
	String name;

	void invalidate() {
		type = -1;
		romID = -1;
		item = -1;
		name = null;
	}

	boolean isValid() {
		return type != -1;
	}
}
