/** A pattern received from the module. */
class P2KPattern implements Cloneable {
	/**
	 * A bank of -1 marks that no pattern is held; isValid checks bank only.
	 */
	int bank = -1;
	int item = -1;

	void invalidate() {
		bank = -1;
		item = -1;
	}

	boolean isValid() {
		return bank != -1;
	}

	/**
	 * A field copy is enough, since both fields are ints.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
