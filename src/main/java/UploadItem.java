/** A pattern or song in the module, as the Bank Browser shows it and uploads it. */
class UploadItem extends SequenceItem {
	public UploadItem(int type, int romID, int item, String name) {
		super(type, romID, item, name);
	}

	public UploadItem(String idString) {
		super(idString);
	}
}
