/*
 * Shows a small modal, non-resizable box with a loading label and a Cancel button while names
 * load. The NameLoader passed to the constructor is kept so the Cancel handler can stop it before
 * hiding the box. show() positions the box on the screen before it appears.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
	class LoadingDialog

	modal dialog shown while names are loading. the Cancel button stops the NameLoader and hides the dialog.

*/

class LoadingDialog extends Dialog {
	
	private static final Insets insets = new Insets(25, 15, 5, 15);
	private NameLoader loader;

	public LoadingDialog(Frame parent, NameLoader name) {
		super(parent);
		this.setResizable(false);
		this.setModal(true);
		this.setBackground(AppearanceManager.getSystemDefaultColor());
		this.setLayout(new FlowLayout(FlowLayout.CENTER));
		this.loader = name;
		
		Container inset = new InsetPanel(15, 15, 15, 15);
		this.add(inset);
		inset.add(new Label("Loading names..."));
		
		Button button;
		this.add(button = new Button("Cancel"));
		button.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					loader.stop();
					LoadingDialog.this.setVisible(false);
				}
			}
		);
		
		pack();
	}
	
	public void show() {
		Dimension d = this.getToolkit().getScreenSize();
		Dimension size = this.getSize();
		// Centers horizontally and puts the top edge a third of the spare height down; with a
		// 1024x768 screen and a 200x100 dialog, integer division gives (412, 222).
		this.setLocation((d.width-size.width)/2, (d.height-size.height)/3);
		super.show();
	}
	
	// named xgetInsets, so it does not override Container.getInsets
	public Insets xgetInsets() {
		return insets;
	}
}
