/*
 * A single AWT window that shows MIDI traffic from the input interpreter as text in a console.
 * display builds it lazily and restores saved bounds. show attaches a status listener and the
 * debug MIDI listener, and close detaches them and clears the console. dispose also unregisters
 * the window and drops the singleton, so the next display builds a new frame. Format checkboxes
 * switch the listener's output format, and a disclosure button shows or hides the filter panel,
 * which shares one MidiEnables object with the listener. Menu commands this class does not handle
 * go to the application.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class MidiMonitorFrame extends Frame implements MidiSystemStatusListener, ActionListener, ItemListener {

  /**
   * Null until the first display and set back to null by dispose.
   */
  private static MidiMonitorFrame instance;
  MenuBar menuBar;
  ConsoleWriter writer;
  ConsoleOutput console;
  Color baseColor;
  Color panelColor;
  Color textColor;
  ToolButton bDevice;
  ToolButton bDiscloseEnables;
  EnableEditPanel pEnableEdit;
  InsetPanel pContent;
  InsetPanel pHeader;
  MidiEnables enables;
  /**
   * Starts false, so the constructor builds the frame with the filter panel hidden, a ">" button
   * and no right inset.
   */
  boolean enablesVisible;
  CheckboxGroup formatGroup;
  MidiInterpreter midiIn;
  DebugMidiListener debugListener;

  private static final Dimension minDim = new Dimension(400, 300);
  /**
   * The wider minimum applies while the filter panel is shown.
   */
  private static final Dimension minDim2 = new Dimension(450, 300);

  /**
   * Only the first call after creation or disposal builds the frame, and saved bounds then replace
   * the constructor's default 400x400 placement.
   */
  public static void display() {
    if (instance == null) {
      instance = new MidiMonitorFrame();
      Rectangle bounds = Main.getMainInstance().getSavedWindowBounds(
          "midiMonitor");
      if (bounds != null) {
        instance.setBounds(bounds);
      }
    }
    instance.show();
  }

  private MidiMonitorFrame() {
    this("MIDI Monitor");
  }

  /**
   * Constructor
   */
  private MidiMonitorFrame(String title) {

    super(title);
    setName("midiMonitor");
    WindowManager.addWindow(this);

    baseColor = AppearanceManager.getAppearanceColor();
    panelColor = AppearanceManager.getPanelColor();
    textColor = AppearanceManager.getTextColor();
    setBackground(baseColor);

    createMenuBar();

    bDevice = new ToolButton("Device: <none specified>");
    bDevice.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Main.chooseTarget();
      }
    });

    writer = new ConsoleWriter();
    writer.getTextArea().setBackground(Color.white);
    console = writer.getConsoleOutput();
    writer.getTextArea().addKeyListener(new MonitorKeyAdapter(this));

    // enablesVisible is still false here, so the button starts as ">".
    bDiscloseEnables = new ToolButton(enablesVisible ? "<" : ">");
    bDiscloseEnables.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        viewEditEnables(!enablesVisible);
      }
    });

    InsetPanel p = new InsetPanel(new FlowLayout(FlowLayout.LEFT), 10, 0, 0,
        0);
    p.add(new Label("Display Format: "));
    formatGroup = new CheckboxGroup();
    Component comp;
    // The three checkboxes share one group, so they act as radio buttons, and all of them report
    // to this frame's itemStateChanged.
    p.add(comp = new Checkbox("Text", formatGroup, true));
    ((Checkbox) comp).addItemListener(this);
    comp.setForeground(textColor);
    p.add(comp = new Checkbox("Hex", formatGroup, false));
    ((Checkbox) comp).addItemListener(this);
    comp.setForeground(textColor);
    p.add(comp = new Checkbox("Decimal", formatGroup, false));
    ((Checkbox) comp).addItemListener(this);
    comp.setForeground(textColor);

    debugListener = new DebugMidiListener(writer.getOutputStream());
    enables = new MidiEnables();
    // The same MidiEnables instance goes to the edit panel below, so the panel and the listener
    // work on one set of filter settings.
    debugListener.setEnables(enables);

    addWindowListener(new MonitorWindowAdapter(this));
    // Clicks in the console text area refresh menu enablement.
    writer.getConsoleOutput().getTextArea().addMouseListener(new MonitorMouseAdapter(this));

    Container panel = new InsetPanel(new BorderLayout());

    // UI layout
    pHeader = new InsetPanel(new FlowLayout(FlowLayout.LEFT), 4, 6, 4, 6);
    pHeader.setBackground(baseColor);
    // On the Macintosh platform the header gets only a bottom border.
    pHeader.setBorderStyle(Application.isMacintoshPlatform() ? InsetPanel.PLACARD_BOTTOM : InsetPanel.PLACARD_TOP_BOTTOM);
    pHeader.add(bDevice);

    pEnableEdit = new EnableEditPanel(enables);
    pEnableEdit.setEnables(enables);
    pEnableEdit.setVisible(enablesVisible);

    Container enablesDisclosureSplitPanel =
        new SplitPanel(new BorderLayout(), 4, 8, 0, 8);
    enablesDisclosureSplitPanel.add(bDiscloseEnables, BorderLayout.EAST);

    Container c = new InsetPanel(new BorderLayout());
    c.add(enablesDisclosureSplitPanel, BorderLayout.WEST);
    c.add(pEnableEdit, BorderLayout.CENTER);

    // The 12-pixel right inset matches the one viewEditEnables sets when the filters are shown.
    pContent = new InsetPanel(new BorderLayout(), 8, 15, 0, enablesVisible ? 12 : 0);
    pContent.setBackground(baseColor);
    pContent.setBorderStyle(InsetPanel.NO_BORDER);
    pContent.add(writer.getTextArea(), BorderLayout.CENTER);
    pContent.add(c, BorderLayout.EAST);
    pContent.add(p, BorderLayout.SOUTH);

    panel.add(BorderLayout.NORTH, pHeader);
    panel.add(BorderLayout.CENTER, pContent);

    add(BorderLayout.CENTER, panel);

    pack();
    // Runs after pack, so the packed size is replaced by a fixed 400x400 window at (100,120).
    setBounds(100, 120, 400, 400);
  }

  private void createMenuBar() {

    // The midi, window and help menus come from the shared MenuManager, and the Monitor menu is
    // built here.
    MenuManager menuFactory = Application.getInstance().getMenuManager();
    menuBar = menuFactory.createMenuBar(this);
    menuBar.add(menuFactory.createMenu("midi", this));
    menuBar.add(createMonitorMenu());
    menuBar.add(menuFactory.createMenu("window", this));
    menuBar.setHelpMenu(menuFactory.createMenu("help", this));
    setMenuBar(menuBar);
  }

  private Menu createMonitorMenu() {
    Menu monitorMenu = new Menu("Monitor");
    monitorMenu.setName("midiMonitor");
    MenuItem item;
    monitorMenu.add(item = new MenuItem("Show Message Filters", new MenuShortcut('F')));
    // This command is handled in actionPerformed, where it toggles the filter panel.
    item.setActionCommand("enables");
    item.addActionListener(this);
    return monitorMenu;
  }

  /**
   * Implementation of ActionListener interface
   */
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if (cmd.equals("save")) {
      FileDialog fd = new FileDialog(this, "Select location and enter name of saved log.", FileDialog.SAVE);
      fd.setFile("midilog.txt");
      fd.show();
      // getFile returns null when the dialog is cancelled, and then nothing is saved.
      if (fd.getFile() != null) {
        String file = fd.getDirectory() + fd.getFile();
        console.save(file);
      }
    } else if (cmd.equals("close")) {
      close();
    } else if (cmd.equals("cut")) {
      console.cutSelectionToClipboard();
      updateMenus();
    } else if (cmd.equals("copy")) {
      console.copySelectionToClipboard();
    } else if (cmd.equals("delete")) {
      console.clear();
      updateMenus();
    } else if (cmd.equals("selectAll")) {
      console.selectAll();
      updateMenus();
    } else if (cmd.equals("enables")) {
      viewEditEnables(!enablesVisible);
    } else {
      // Any unrecognised command goes to the application-wide handler.
      Application.getInstance().actionPerformed(e);
    }
  }

  /**
   * Implementation of ItemListener interface
   */
  public void itemStateChanged(ItemEvent e) {

    Object source = e.getSource();
    if (source instanceof Checkbox) {
      // For an AWT Checkbox the event item is the checkbox label.
      String label = e.getItem().toString();

      // Dispatch is on the checkbox label, so renaming a checkbox silently stops its format
      // change.
      if (label.equals("Text")) {
        debugListener.setFormat(DebugMidiListener.FORMATTED_TEXT);
      } else if (label.equals("Hex")) {
        debugListener.setFormat(DebugMidiListener.RAW_HEX);
      } else if (label.equals("Decimal")) {
        debugListener.setFormat(DebugMidiListener.RAW_DECIMAL);
      }

    }
  }

  /**
   * Implementation of MidiSystemStatusListener interface.
   */
  public void midiStatusChanged(MidiSystemStatus status) {
    // Every status change refreshes the input device label.
    updateLabels();
  }

  /**
   * Switches the panel's visibility, the right inset and the arrow text, then invalidates and
   * packs so the window resizes; getMinimumSize follows the same flag.
   */
  private void viewEditEnables(boolean visible) {
    enablesVisible = visible;

    pEnableEdit.setVisible(enablesVisible);
    Insets insets = pContent.getInsets();
    if (enablesVisible) {
      insets.right = 12;
      bDiscloseEnables.setText("<");
    } else {
      insets.right = 0;
      bDiscloseEnables.setText(">");
    }

    pEnableEdit.invalidate();
    pContent.invalidate();
    invalidate();
    pack();
  }

  public void show() {
    // Listeners are added only when the frame is not already visible, so calling show again on an
    // open frame does not register debugListener twice.
    if (!isVisible()) {
      MidiSystem.addStatusListener(this);
      MidiSystem.getMidiIn().getMidiInterpreter().addMidiListener(debugListener);
    }

    updateLabels();
    updateMenus();
    super.show();
  }

  public void close() {

    // The removal is guarded the same way as the registration in show, so listeners are removed
    // only while the window is up.
    if (isVisible()) {

      MidiSystem.getMidiIn().getMidiInterpreter().removeMidiListener(debugListener);
      MidiSystem.removeStatusListener(this);
    }

    setVisible(false);
    // Clearing the console on close means a reopened monitor starts empty.
    console.clear(); // reset state
  }

  public void dispose() {
    close();
    WindowManager.removeWindow(this);
    super.dispose();
    // Clearing the singleton makes the next display construct a fresh frame.
    instance = null; // reset
  }

  public Dimension getMinimumSize() {
    return enablesVisible ? minDim2 : minDim;
  }

  public Dimension xgetPreferredSize() {
    return getMinimumSize();
  }

  public Dimension xgetSize() {
    return getPreferredSize();
  }


  /**
   * Shows the name of the current MIDI input device.
   */
  public void updateLabels() {
    bDevice.setText("Input Device: " + MidiSystem.getInputName());
  }

  /**
   * Sets fixed enablement regardless of selection or console contents; it runs on every show and
   * after cut, delete, select-all, key clears and clicks.
   */
  final void updateMenus() {
    MenuManager.setItemEnabled(menuBar, "file", "save", true);
    MenuManager.setItemEnabled(menuBar, "edit", "undo", false);
    MenuManager.setItemEnabled(menuBar, "edit", "cut", true);
    MenuManager.setItemEnabled(menuBar, "edit", "copy", true);
    MenuManager.setItemEnabled(menuBar, "edit", "paste", false);
    MenuManager.setItemEnabled(menuBar, "edit", "delete", true);
    MenuManager.setItemEnabled(menuBar, "edit", "selectAll", true);
  }

}
