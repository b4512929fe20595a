/**
 * Does nothing on each ListDialogListener event, so subclasses override only the events they need.
 */
public class ListDialogAdapter implements ListDialogListener {
	public void buttonPressed(int index) {}
	public void itemSelected(int index) {}
	public void itemDeselected(int index) {}
}
