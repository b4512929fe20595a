/*
 * A lightweight AWT component that draws one piano key. Each paint fills the key with its normal
 * colour and, when highlighted, draws a bar whose length follows a 0–127 value. It marks C notes
 * with a red left edge and then draws a black border. setStyle picks natural or accidental colours
 * and size, and setHighlight stores the state and paints at once.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Toolkit;

class MidiKey extends Component {

  // styles
  public static final int LEFT = 0;
  public static final int ACC = 1;
  public static final int MIDDLE = 2;
  public static final int RIGHT = 3;

  private Color normalColor = Color.white;
  private Color highlightColor = Color.red;
  private boolean highlighted = false;
  private boolean natural = true;
  private int style;
  private int key;
  private int channel;
  private Polygon shape;
  private int value;
  /**
   * When true, paint pulls the right border one pixel inward so that it falls inside the
   * component.
   */
  private boolean drawRightBorder = false;
  private static boolean DEBUG;

  private static final Polygon left_shape = new Polygon(
      new int[]{0, 0, 19, 19, 9, 9}, new int[]{0, 49, 49, 29, 29, 0}, 6);
  private static final Polygon acc_shape = new Polygon(
      new int[]{0, 0, 19, 19}, new int[]{0, 29, 29, 0}, 4);
  private static final Polygon middle_shape = new Polygon(
      new int[]{0, 0, 2, 2, 1, 1}, new int[]{0, 5, 5, 3, 3, 0}, 6);
  private static final Polygon right_shape = new Polygon(
      new int[]{0, 0, 2, 2, 1, 1}, new int[]{0, 5, 5, 3, 3, 0}, 6);

  /**
   * New keys default to a natural key: white, gray highlight, 20x30.
   */
  public MidiKey() {
    setStyle(MIDDLE);
  }

  public boolean isOpaque() {
    return false;
  }

  public void drawRightBorder(boolean b) {
    drawRightBorder = b;
  }

  public void xupdate(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    // getGraphics returns null for a component that is not displayable, and setHighlight depends
    // on this early return.
    if (g == null) {
      return;
    }

    if (DEBUG) {
      timestamp.print("paint " + this);
    }

    Dimension d = getSize();
    int w = d.width;
    int h = d.height;

    // redraw background on repaints in the event key was erased
    g.setColor(normalColor);
    g.fillRect(1, 1, w - 1, h - 1);

    // paint highlight bar according to value MIDI/127ths down the key length
    if (isHighlighted()) {
      g.setColor(highlightColor);
      // The bar starts lower as value drops: with h=30 and value 64, 30*(63/127)=14.88 truncates
      // to 14, so the bar starts at y=15; value 127 starts it at y=1.
      int drawPosition = 1 + (int) (h * ((127.0 - value) / 127.0));
      g.fillRect(1, drawPosition, w - 1, h - 2);
    }

    // MIDI note numbers divisible by 12 are Cs, for example 36 and 48.
    if (key % 12 == 0) {
      g.setColor(Color.red);
      g.drawLine(1, 1, 1, h - 1);
    }

    // black border
    if (drawRightBorder) {
      // drawRect spans x=0..w, so with w equal to the width the right edge would sit one pixel
      // outside the component.
      w--;
    }
    g.setColor(Color.black);
    g.drawRect(0, 0, w, h - 1);

    // synchronize display
    Toolkit.getDefaultToolkit().sync();
  }

  public void setStyle(int style) {
    this.style = style;

    // LEFT, MIDDLE and RIGHT are natural keys, and any other value, including ACC, gets the
    // smaller black accidental look.
    switch (style) {
      case MIDDLE:
      case LEFT:
      case RIGHT:
        // natural key
        normalColor = Color.white;
        highlightColor = Color.gray;
        setSize(20, 30);
        break;
      default:
        // accidental key
        normalColor = Color.black;
        highlightColor = Color.lightGray;
        setSize(15, 20);
    }

    setBackground(normalColor);
    setForeground(normalColor);

    // A style outside the four constants leaves the previous shape unchanged.
    switch (this.style) {
      case LEFT:
        shape = left_shape;
        break;
      case ACC:
        shape = acc_shape;
        break;
      case MIDDLE:
        shape = middle_shape;
        break;
      case RIGHT:
        shape = right_shape;
        break;
    }
  }

  public void setHighlightColor(Color c) {
    highlightColor = c;
  }

  public void setKey(int key) {
    this.key = key;
  }

  public int getKey() {
    return key;
  }

  public void setChannel(int channel) {
    this.channel = channel;
  }

  public int getChannel() {
    return channel;
  }

  public void setHighlight(boolean b, int value) {
    highlighted = b;
    this.value = value;
    // Paints synchronously through getGraphics instead of queueing a repaint, so the change shows
    // at once.
    paint(getGraphics());
  }

  public void setHighlight(boolean b) {
    // A value of 127 makes the bar cover the key from its top row.
    setHighlight(b, 127);
  }

  public boolean isHighlighted() {
    return highlighted;
  }

  public String toString() {
    return getClass().getName() + " (" + paramString() + ")";
  }

  public String paramString() {
    return "key=" + key + "," + "channel=" + channel;
  }

}
