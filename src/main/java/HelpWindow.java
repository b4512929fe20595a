/*
 * A single modal help dialog, built once and reused: display creates it lazily and shows it when
 * it is not already visible. The constructor lays out logo images, a help message and three
 * buttons, then packs the window so its size is known before show centres it. Each button goes
 * through actionPerformed by its action command. Both the OK button and the window's close box end
 * in close, which hides and disposes the dialog, while the static instance is kept for the next
 * display call.
 */
import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;

public class HelpWindow extends Dialog implements ActionListener 
{
    /**
     * Created by the first display call and kept afterwards, even after close disposes it, so
     * later calls show the same dialog again.
     */
    private static HelpWindow instance;
    /**
     * Owner Frame for the dialog, which this Dialog constructor requires; it is created at class
     * load.
     */
    private static final Frame hiddenFrame = new Frame();
    // components
    private Panel buttonPanel;
    private Button okButton;

    /**
     * When true, show moves the dialog to the computed screen position each time before displaying
     * it.
     */
    boolean autoLocate = true;

    public static void display()
    {
        if (instance == null)
        {
            instance = new HelpWindow();
        }

        if (!instance.isVisible())
        {
            instance.show();
        }
    }

    private HelpWindow()
    {
        // Modal, so show blocks the caller until the dialog is closed.
        super(hiddenFrame, "Help", true);
        this.setResizable(false);  // no dynamic resize
    
        Container topP = new Panel();
        topP.setLayout(new BorderLayout());
        add("North", topP);

        Container logoP = new InsetPanel(new BorderLayout(), 0, 0, 5, 0);
        topP.add("North", logoP);

        ImageCanvas ec = new ImageCanvas("images/emu_logo.gif", ImageCanvas.RESOURCE);
        ec.setBackground(Color.white);
        ec.xoffset = 20;
        logoP.add("North", ec);

        ImageCanvas ip;
        // The second logo depends on the app.mode property: "osd" selects one image and any other
        // value selects the other.
        if (Application.getProperty("app.mode").equals("osd"))
        { 
            ip = new ImageCanvas("images/osd_logo.gif", ImageCanvas.RESOURCE);
        }
        else
        {
            ip = new ImageCanvas("images/eloader.gif", ImageCanvas.RESOURCE);
        }
        ip.xoffset = 90;
        ip.setBackground(Color.white);
        logoP.add("Center", ip);
        logoP.add("South", new LineCanvas());

        Container crP = new InsetPanel(5, 10, 5, 10);

        topP.add("South", crP);

        String helpMessage = 
         "For help with this application first refer to the "
        + "Operation Manual and the Release Notes that came with it. "
        + "For additional information, the latest updates to this application "
        + "and other Acme products visit the Acme Support web site.\n\n"
        + "Acme's Home Page is at www.acme.example\n"
        + "The Support site is at www.acme.example/support\n"
        + "E-mail the Support Group at support@acme.example\n"
        + "Phone us at (555) 555-0100 (8-5 PST)\n"
        + "Send Postal Mail to:\n"
        + "Acme Audio Support Group\n"
        + "100 Example Street\n"
        + "Anytown, ST 00000\n"
        + "United States of America";

        MultiLineLabel aboutL = new MultiLineLabel(helpMessage, MultiLineLabel.LEFT);
        aboutL.setWidth(400);
        crP.add(aboutL);
      
      Container cP = new InsetPanel(0,8,8,8);
      
      this.add("South",  cP);
      
      // center the panel
      FlowLayout bPl = (FlowLayout) cP.getLayout();
      // The cast assumes this panel uses a FlowLayout; any other layout would throw
      // ClassCastException here.
      bPl.setAlignment(bPl.CENTER);
        
      // support web site button
      Button b1 = new Button("Go to Acme Support Web Site");
      b1.addActionListener(this);
      b1.setActionCommand("website");
      cP.add(b1);
        
        
      // E-mail Button
      b1 = new Button("E-mail us");
      b1.addActionListener(this);
      b1.setActionCommand("email");
      cP.add(b1);
        
      // OK button
      b1 = new Button("OK");
      b1.addActionListener(this);
      b1.setActionCommand("ok");
      // The OK button is added inside a ButtonBorder, while okButton keeps the bare button so show
      // can give it focus.
      cP.add(new ButtonBorder(b1));
      okButton = b1;

      // Only windowClosing acts, sending the close box through the same close path as the OK
      // button.
      this.addWindowListener(
      new WindowListener()
      {
          public void windowActivated(WindowEvent event)
          {}

          public void windowClosed(WindowEvent event)
          {}

          public void windowClosing(WindowEvent event)
          {
              close();
          }

          public void windowDeactivated(WindowEvent event)
          {}

          public void windowDeiconified(WindowEvent event)
          {}

          public void windowIconified(WindowEvent event)
          {}

          public void windowOpened(WindowEvent event)
          {}
      }
      );

    // pack runs here so that getSize in show returns the laid-out size rather than zero.
    this.pack();
    }
     
    //
    // methods
    //
    public void show() {
        // Focus is requested before super.show, because the modal show does not return until the
        // dialog closes.
        okButton.requestFocus();
        if (autoLocate) {
            // place centered horizontally, a third of the way down the screen
            Dimension ps = getToolkit().getScreenSize();
            Dimension cS = this.getSize();
            // For example, a 1024x768 screen and a 400x300 dialog give the position (312, 156).
            setLocation((ps.width - cS.width)/2,(ps.height - cS.height)/3 );
	}
	super.show();
    }
    
    public void close()
    {
        setVisible(false);
        dispose();
    }
 
    //
    // notification
    //
    public void actionPerformed(ActionEvent ae)
    {
        String command = ae.getActionCommand();

        // The action commands set on the buttons choose the branch; an unknown command does
        // nothing.
        if (command.equals("ok"))
        {
            close();
        }
        else if (command.equals("website"))
        {
            try
            {
                // A failure to open the URL is only logged, and the dialog closes either way; the
                // e-mail branch below does the same.
                BrowserLauncher.openURL(Application.getProperty("application.vendor.url.support"));
            }
            catch (IOException x)
            {
                System.err.println("unable to open URL. " + x);
            }
            close();
        }
        else if (command.equals("email"))
        {
            try
            {
                BrowserLauncher.openURL(Application.getProperty("application.vendor.url.mailto"));
            }
            catch (IOException x)
            {
                System.err.println("unable to open URL. " + x);
            }
            close();
        }
    }
}
