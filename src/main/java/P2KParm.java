/** A parameter value received from the module; id is -1 while nothing valid is held. */
class P2KParm {
	int id = -1;
	int value;

	void invalidate() {
		id = -1;
	}

	boolean isValid() {
		return id != -1;
	}
}
