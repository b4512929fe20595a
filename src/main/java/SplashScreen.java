/*
 * Shows an undecorated splash window centred on the screen, with a top logo, a central image and a
 * bottom logo chosen by the "app.mode" property. The constructor builds and shows the window, then
 * records startTime. If auto-hide is on, it starts a thread that runs hideEventually, which sleeps
 * until splashTime milliseconds have passed since startTime and then hides the window. Otherwise
 * the caller hides it with hide() or hide(true). The static opened flag tracks visibility.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;

/*
 * Application splash screen
 */
public 
class SplashScreen implements Runnable {

  private Thread   thread;
  private static boolean opened;
  /**
   * A Window needs an owner frame, and this one is never shown itself.
   */
  private static Frame hiddenFrame = new Frame("hiddenFrame");
  private Window w;
  private long splashTime;
  private long startTime;
  private long endTime;

  boolean autoHide = true;

  public static final int DEFAULT_SPLASHTIME = 3000;        // 3 seconds
  public static final boolean AUTO_HIDE = true;
  public static final boolean DONT_AUTO_HIDE = false;

  public SplashScreen() {
    this(AUTO_HIDE, DEFAULT_SPLASHTIME);
  }

  public SplashScreen(long splashTime) {
    this(AUTO_HIDE, splashTime);
  }

  public SplashScreen(boolean autoHide, long splashTime) {

	this.autoHide = autoHide;
	this.splashTime = splashTime;
    w = new Window(hiddenFrame);
    Container p = new InsetPanel(new BorderLayout(), 1, 1, 2, 2);
    w.setBackground(Color.black);
    w.add(p);

    Component topComponent = new ImageCanvas("images/emu_logo.gif", ImageCanvas.RESOURCE);
    topComponent.setBackground(Color.black);
    p.add("North", topComponent);

    ImageCanvas imageComponent = new ImageCanvas("images/xl7Art.gif", ImageCanvas.RESOURCE);
    imageComponent.setBackground(Color.white);
    p.add("Center", imageComponent);
    imageComponent.xoffset = 5;

    ImageCanvas bottomComponent;
    // "osd" selects the osd logo; any other mode gets the other image.
    if (Application.getProperty("app.mode").equals("osd")) {
      bottomComponent = new ImageCanvas("images/osd_logo.gif", ImageCanvas.RESOURCE);
    } else {
      bottomComponent = new ImageCanvas("images/eloader.gif", ImageCanvas.RESOURCE);
    }
    bottomComponent.setBackground(Color.white);
    bottomComponent.xoffset = 80;
    bottomComponent.yoffset = 2;
    p.add("South", bottomComponent);

    w.pack();
    w.toFront();

    // center splash window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension labelSize = w.getSize();
    // For example, a 1024-pixel screen and a 400-pixel window give x = 312.
    w.setLocation((screenSize.width - labelSize.width)/2,
                      (screenSize.height - labelSize.height)/2);

    // On Windows with Sun's VM, make the window one pixel taller
    // to force a repaint.
    if (Application.isWindowsPlatform() && Application.isSunVM()) {
      Dimension d = w.getSize();
      w.setSize(d.width, d.height+1);
    }

    show();

    // Taken after show, so the splash time counts from when the window appears.
    startTime = System.currentTimeMillis();
    if (autoHide) start();

  }

  public void start() {
    // start splash timer thread
    thread = new Thread(this, "SplashScreen Thread");
    thread.start();
  }

  public void run() {
    // Wait for splash timer to expire...
    hideEventually();
  }

  private void show() {
    w.setVisible(true);
	opened = true;
  }

  public void hide() {
    w.setVisible(false);
	opened = false;
  }

  public void hide(boolean eventually) {
    if (eventually) {
	  hideEventually();
	} else {
	  hide();
	}
  }


  public void hideEventually() {
    // For example, with splashTime 3000 and 1200 ms already elapsed, this sleeps 1800 ms; if the
    // time has already passed, it hides at once.
    long sleep = (startTime+splashTime)-System.currentTimeMillis();

	// wait for timer to expire
    if (sleep > 0) {
	  try {
	    // Sleeps whichever thread calls this, so hide(true) blocks its caller until the time runs
	    // out.
	    Thread.currentThread().sleep(sleep);
	  }
      catch (InterruptedException e1) {
	    // somebody interrupted us, ignore any leftover sleep time
	  }
	}
	// Reached after a normal wake-up or an interrupt, so the window is hidden either way.
	hide();

  }

}
