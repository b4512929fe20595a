/**
 * Callbacks of a list dialog, each passed the index of a button or item.
 */
public interface ListDialogListener {
	void buttonPressed(int index);
	void itemSelected(int index);
	void itemDeselected(int index);
}
