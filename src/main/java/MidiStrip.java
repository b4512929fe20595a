/*
 * Draws one MIDI channel as a strip: a program selector, 88 key cells and four controller cells,
 * all placed at fixed positions. Incoming note-on, note-off and controller values highlight the
 * matching cells, and reset returns every cell to its idle state. A right-click on a cell opens a
 * popup menu whose "Set Color" command recolors all highlights. Because addMouseListener is
 * overridden to reach every cell, that one listener in the constructor sees clicks on the
 * children. paint stretches each child to the strip's height and then draws the channel number and
 * border.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JColorChooser;

class MidiStrip extends Container implements ActionListener {
    MidiKey[] keys;
    MidiKey[] ctrls;
    /**
     * Maps controller cell index to MIDI controller number; ctrl() searches it linearly.
     */
    int[] ctrlMap;

    int numKeys;
    int numCtrls;
    int lowKey;
    int highKey;
    int channel;
    ProgSelector progSelector;
    PopupMenu popup;
    MidiKey contextKey;

    static final Font font10 = new Font("Default", Font.PLAIN, 10);
    static final Font font9  = new Font("Default", Font.PLAIN, 9);

    public MidiStrip() {
        super();

        setLayout(null);
        numKeys = 88;
        lowKey  = 20;
        // highKey is exclusive, so notes 20 to 107 are shown; for example, note 60 lands at index
        // 40.
        highKey = lowKey + numKeys;
        numCtrls = 4;

        // Must run before addMouseListener below, whose override iterates the keys and ctrls
        // arrays and would fail on null arrays.
        constructLayout();

        addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    Object source = e.getSource();
                    int modifiers = e.getModifiers();
                    Point p = e.getPoint();

                    // On Windows, the right-button mask is tested on press because there the popup
                    // trigger is reported on release rather than on press.
                    if (Application.isWindowsPlatform() ? 
                        ((modifiers & InputEvent.BUTTON3_MASK) != 0) :
                        e.isPopupTrigger()) {
                        e.consume();
                        if (source instanceof MidiKey) {
                            MidiKey k = (MidiKey)source;
                            contextKey = k;
                            // The point is in the key's coordinates, so the key's x offset
                            // converts it to strip coordinates; for example, a click at x=3 on the
                            // key at x=90 opens the popup at 93. y needs no shift because every
                            // cell sits at y=0.
                            p.x += k.getLocation().x;
                            popup.show(MidiStrip.this, p.x, p.y);
                        }
                    }
                }
            });

        setSize(400, 40);
        reset();
    }

    public void constructLayout() {
        MenuItem menuItem;

        popup = new PopupMenu();
        add(popup);

        popup.add(menuItem = new MenuItem("Set Color"));
        menuItem.setActionCommand("setColor");
        menuItem.addActionListener(this);

        popup.add(menuItem = new MenuItem("Set Style"));
        menuItem.setActionCommand("setStyle");
        menuItem.addActionListener(this);
        // The "Set Style" item is shown but disabled, and its command branch does nothing.
        menuItem.setEnabled(false);

        progSelector = new ProgSelector();
        add(progSelector);
        progSelector.setSize(70, 30);
        progSelector.setLocation(20, 0);

        keys = new MidiKey[numKeys];

        int y = 0;
        int n = numKeys;
        // Keys start at x=90, after the selector at 20..90, and are 8 pixels wide, so the 88 keys
        // end at x=794.
        int x = 10 + 80;
        int keyWidth = 8;

        for (int i=0; i < n; i++) {
            MidiKey k;
            keys[i] = k = new MidiKey();
            k.setLocation(x, y);
            k.setStyle(MidiKey.MIDDLE);
            k.setSize(keyWidth, 30);
            k.setKey(i + lowKey);
            // Only the last cell draws a right border, so neighbouring cells share edges.
            k.drawRightBorder((i == n-1));

            add(k);
            x += k.getSize().width;
        }

        ctrlMap = new int[] {1, 7, 10, 64};

        n = numCtrls;
        ctrls = new MidiKey[numCtrls];

        // Leaves a 16-pixel gap, so the first controller cell starts at x=810.
        x += 10 + 6;
        for (int i=0; i < n; i++) {
            MidiKey k;
            ctrls[i] = k = new MidiKey();
            k.setLocation(x, y);
            k.setStyle(MidiKey.MIDDLE);
            k.setSize(keyWidth, 30);
            // controller keys are encoded as negative key numbers
            k.setKey(-128 + ctrlMap[i]);
            k.drawRightBorder((i == n-1));

            add(k);
            x += k.getSize().width;
        }
    }

    /**
     * Forwards the listener to every key and controller cell before adding it to the strip, so a
     * click on a cell arrives with that cell as its source.
     */
    public void addMouseListener(MouseListener l) {
        int n = keys.length;
        for (int i=0; i < n; i++) {
            keys[i].addMouseListener(l);
        }
        n = ctrls.length;
        for (int i=0; i < n; i++) {
            ctrls[i].addMouseListener(l);
        }
        super.addMouseListener(l);
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("setColor")) {
            if (Application.hasJFC()) {
                Color color = JColorChooser.showDialog(this, 
                                                       "Choose Strip Color", getBackground());

                // JColorChooser.showDialog returns null when the dialog is cancelled, which leaves
                // the colors unchanged.
                if (color != null) {
                    setHighlightColor(color);
                    repaint();
                }
            }
            else {
                // Without Swing, the user gets only a notice.
                new Alert("Compatibility Alert", "This feature requires Swing. See the Read Me file that came with the distribution of this application to find out how to enable this feature.");
            }
        }
        else if (command.equals("setStyle")) {

        }
        else if (command.equals("setController")) {
            System.out.println("" + e + " " + contextKey);
            contextKey.setKey(-127);
        }
    }

    public void setHighlightColor(Color hiColor) {
        int n = keys.length;
        for (int i=0; i < n; i++) {
            keys[i].setHighlightColor(hiColor);
        }

        n = ctrls.length;
        for (int i=0; i < n; i++) {
            ctrls[i].setHighlightColor(hiColor);
        }
    }

    /**
     * Pushes the channel into every cell; paint shows it one-based, so channel 0 is drawn as "1".
     */
    public void setChannel(int c) {
        channel = c;
        int n = keys.length;
        for (int i=0; i < n; i++) {
            keys[i].setChannel(c);
        }

        n = ctrls.length;
        for (int i=0; i < n; i++) {
            ctrls[i].setChannel(c);
        }
    }

    public int getChannel() {
        return channel;
    }

    public void noteOff(int b1, int b2) {
        // Notes outside lowKey..highKey-1 are ignored; the velocity b2 is not used for note-off.
        if (b1 < lowKey || b1 >= highKey) {
            return;
        }
        keys[b1-lowKey].setHighlight(false);
    }

    public void noteOn(int b1, int b2) {
        if (b1 < lowKey || b1 >= highKey) {
            return;
        }
        // The velocity b2 is passed to the key as its highlight value.
        keys[b1-lowKey].setHighlight(true, b2);
    }

    public void ctrl(int b1, int b2) {
        int n = -1;
        for (int i=0; i < ctrlMap.length; i++) {
            if (b1 == ctrlMap[i]) {
                n = i;
                break;
            }
        }

        // Controllers not listed in ctrlMap are ignored.
        if (n >= 0) {
            ctrls[n].setHighlight(true, b2);
        }
    }

    public void setProg(int p) {
        progSelector.setProg(p);
    }

    public void setBank(int b) {
        progSelector.setBank(b);
    }

    public void reset() {
        resetKeys();
        resetCtrls();
        setProg(-1);
        setBank(-1);
    }

    public void resetKeys() {
        int n = numKeys;
        for (int i=0; i < n; i++) {
            if (keys[i].isHighlighted()) {
                keys[i].setHighlight(false);
            }
        }
    }

    public void resetCtrls() {
        for (int i=0; i < numCtrls; i++) {
            int b2 = 0;
            switch (ctrlMap[i]) {
            case 1:   b2 = 0; break;  // mod wheel
            case 7:   b2 = 0; break;  // volume
            case 10:  b2 = 0; break;  // pan
            case 64:  b2 = 0; break;  // sustain pedal
            default: b2 = 0;
            }
            // Controllers are reset by highlighting them with value 0 rather than switching them
            // off; every switch case yields 0.
            ctrls[i].setHighlight(true, b2);
        }
    }

    public boolean isOpaque() {
        return false;
    }

    public void paint(Graphics g) {
        Dimension size = getSize();
        // Each child keeps its width but is resized to the strip's current height before anything
        // is painted.
        progSelector.setSize(progSelector.getSize().width, size.height);
        for (int i=0; i < numKeys; i++) {
            Component c = keys[i];
            c.setSize(c.getSize().width, size.height);
        }

        for (int i=0; i < numCtrls; i++) {
            Component c = ctrls[i];
            c.setSize(c.getSize().width, size.height);
        }

        g.setColor(Color.white);
        g.fillRect(0, 0, size.width, size.height);

        g.setColor(Color.black);
        int y;
        // Strips shorter than 12 pixels use the 9-point font with the baseline 2 pixels above the
        // bottom edge.
        if (size.height >= 12) {
            setFont(font10);
            y = 4;
        }
        else {
            setFont(font9);
            y = 2;
        }
        g.drawString(Integer.toString(channel+1), 4, size.height-y);
        g.drawRect(0, 0, size.width-1, size.height-1);

        // Called last, so the children paint over the white background and channel number.
        super.paint(g);
    }

    static private final int[] style = new int[] {
        0, 1, 2, 1, 3, 0, 1, 2, 1, 2, 1, 3
    };

}
