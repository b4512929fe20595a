import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AboutWindow extends Dialog implements ActionListener {

	private static Frame hiddenFrame = new Frame();
	/**
	 * Guards display against opening a second window; it is reset only after the modal show
	 * returns.
	 */
	private static boolean isOpen;

	boolean autoLocate = true;

	private Panel buttonPanel;
	private Button okButton;

	/**
	 * Opens the about window unless one is already open.
	 */
	public static void display() {
		if (!isOpen) {
			isOpen = true;
			new AboutWindow();
			isOpen = false;
		}
	}

	private AboutWindow() {
		this(null, "", true);
	}

	private AboutWindow(Frame owner, String title, boolean doShow) {
		super(owner == null ? hiddenFrame : owner, title, true);
		setResizable(false);

		Container headerPanel = new Panel(new BorderLayout());
		add("North", headerPanel);

		Component emuLogo = new ImageCanvas("images/emu_logo.gif", ImageCanvas.RESOURCE);
		emuLogo.setBackground(Color.white);
		headerPanel.add("North", emuLogo);
		ImageCanvas osdEloaderLogo;
		// The header's centre logo depends on the app.mode property: "osd" picks one image with
		// xoffset 70, and any other value picks the other image with xoffset 80.
		if (Application.getProperty("app.mode").equals("osd")) {
			osdEloaderLogo = new ImageCanvas("images/osd_logo.gif", ImageCanvas.RESOURCE);
			osdEloaderLogo.xoffset = 70;
		}
		else {
			osdEloaderLogo = new ImageCanvas("images/eloader.gif", ImageCanvas.RESOURCE);
			osdEloaderLogo.xoffset = 80;
		}

		osdEloaderLogo.setBackground(Color.white);
		headerPanel.add("Center", osdEloaderLogo);
		headerPanel.add("South", new LineCanvas());


		Container messagePanel = new InsetPanel(12, 6, 0, 6);
		add("Center", messagePanel);
		{

			String message = "Version " + Application.getVersionString() + "\n" + "\u00A9 1999-2002 Sample Sound Works, Inc.\n" + "All Rights Reserved";
			MultiLineLabel text = new MultiLineLabel(message);
			messagePanel.add(text);
		}

		Container controlPanel = new InsetPanel(0, 0, 6, 6);
		((FlowLayout) controlPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
		add("South", controlPanel);
		{
			okButton = new Button("OK");
			ButtonBorder border = new ButtonBorder(okButton);

			okButton.addActionListener(this);
			okButton.setActionCommand("ok");
			controlPanel.add(border);
		}

		// AWT windows do not close on their own, so the close box is routed to close.
		addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent event) { close(); } });
		// Packing before show gives the centring code a real window size.
		pack();
		if (doShow) {
			show();
		}
	}

	public void show() {
		okButton.requestFocus();
		// center horizontally, a third of the way down the screen
		if (autoLocate) {
				Dimension sSize = getToolkit().getScreenSize();
				Dimension wSize = getSize();
				// Example: on a 1024x768 screen a 300x200 window lands at (362, 189).
				setLocation((sSize.width - wSize.width) / 2, (sSize.height - wSize.height) / 3);
		}
		super.show();
	}

	public void close() {
		setVisible(false);
		dispose();
	}

	public void actionPerformed(ActionEvent event) {
		String action = event.getActionCommand();
		if (action.equals("ok")) {
			close();
		}
	}
}
