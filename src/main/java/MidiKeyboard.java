/*
 * An AWT container that places one octave of MidiKey components at fixed positions with no layout
 * manager, covering MIDI notes 36 to 47. noteOn and noteOff turn a note number into an array index
 * and switch that key's highlight. The container keeps its size in its own field rather than in
 * Component's bounds.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;

class MidiKeyboard extends Container {

  MidiKey[] keys;
  int numKeys;
  int lowKey;
  int highKey;
  int channel;
  private Dimension size = new Dimension();

  private static final int[] style = {
      MidiKey.LEFT,
      MidiKey.ACC,
      MidiKey.MIDDLE,
      MidiKey.ACC,
      MidiKey.RIGHT,
      MidiKey.LEFT,
      MidiKey.ACC,
      MidiKey.MIDDLE,
      MidiKey.ACC,
      MidiKey.MIDDLE,
      MidiKey.ACC,
      MidiKey.RIGHT
  };

  public MidiKeyboard() {
    setLayout(null);

    numKeys = 12;
    // The key styles below lay out an octave from C.
    lowKey = 36; // C2

    // highKey is exclusive: 36 + 12 = 48, so notes 36 to 47 map to indexes 0 to 11.
    highKey = lowKey + numKeys;
    keys = new MidiKey[numKeys];

    // make black keys first, so they are on top
    final int[] black_keys = {1, 3, 6, 8, 10};
    for (int i = 0; i < black_keys.length; i++) {
      int keyIndex = black_keys[i];
      MidiKey mk = new MidiKey();
      keys[keyIndex] = mk;
      mk.setKey(keyIndex + lowKey);
      mk.setStyle(style[keyIndex]);
      // Accidentals are placed 14 pixels apart from x=10, so the third one, index 6, sits at x=38.
      mk.setLocation(10 + i * 14, 0);
      add(mk);
    }
    // make white keys, from lowest to highest
    final int[] white_keys = {0, 2, 4, 5, 7, 9, 11};
    for (int i = 0; i < white_keys.length; i++) {
      int keyIndex = white_keys[i];
      MidiKey mk = new MidiKey();
      keys[keyIndex] = mk;
      mk.setKey(keyIndex + lowKey);
      mk.setStyle(style[keyIndex]);
      mk.setLocation(i * 19, 0);
      add(mk);
    }

    // Index 11 is the seventh natural key, at x=6*19=114, and is 20 wide, so the keyboard becomes
    // 134x30.
    Rectangle boundsOfLastKey = keys[numKeys - 1].getBounds();
    setSize(boundsOfLastKey.x + boundsOfLastKey.width, keys[0].getSize().height);
  }

  public void paintBlackKeys() {
    final int[] black_keys = {1, 3, 6, 8, 10};
    for (int i = 0; i < black_keys.length; i++) {
      int keyIndex = black_keys[i];
      MidiKey mk = keys[keyIndex];
      mk.paint(mk.getGraphics());
    }
  }

  /**
   * AWT delivers clicks on a key to that key, not to the container, so the listener is added to
   * every key as well as to the container.
   */
  public void addMouseListener(MouseListener listener) {
    for (int i = 0; i < keys.length; i++) {
      keys[i].addMouseListener(listener);
    }
    super.addMouseListener(listener);
  }

  /**
   * Spaces positions 24 pixels apart within an octave, so index 14 maps to x=48.
   */
  Point getKeyLocation(int index) {
    int x = (index % 12) * 24;
    return new Point(x, 0);
  }

  public void setChannel(int channel) {
    this.channel = channel;
    for (int i = 0; i < keys.length; i++) {
      keys[i].setChannel(channel);
    }
  }

  public int getChannel() {
    return channel;
  }

  public void noteOff(int ch, int key, int velocity) {
    if (key < lowKey || key >= highKey) {
      return; // key out of range
    }
    // Subtracting lowKey gives the array index: note 40 becomes index 4.
    int k = key - lowKey;
    keys[k].setHighlight(false);
  }

  public void noteOn(int ch, int key, int velocity) {
    if (key < lowKey || key >= highKey) {
      return; // key out of range
    }
    int k = key - lowKey;
    keys[k].setHighlight(true);
  }

  /**
   * Only lit keys are cleared, so keys that are already off are not repainted.
   */
  public void reset() {
    for (int i = 0; i < numKeys; i++) {
      if (keys[i].isHighlighted()) {
        keys[i].setHighlight(false);
      }
    }
  }

  /**
   * Stores the size in the private field that getSize returns, without calling Component's
   * resizing.
   */
  public void setSize(int width, int height) {
    size.width = width;
    size.height = height;
  }

  public Dimension getSize() {
    return size;
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    g.setColor(Color.black);
    g.drawRect(0, 0, d.width - 1, d.height - 1);
    // The border is drawn first, and Container.paint then draws the lightweight keys over it.
    super.paint(g);
  }

}
