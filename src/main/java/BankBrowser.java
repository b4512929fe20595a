/*
 * Shows a single browser window over a fixed table of twelve banks of 128 sequence slots (eight
 * pattern banks, then four song banks), fetches their names from the MIDI device and moves
 * sequences between the device and the computer. The table and the per-bank "loaded" flags live in
 * static fields, so they outlive any one window; display() builds a window over them on demand,
 * and dispose() clears the instance so the next call builds a new one. Grid selections, menu items
 * and popups all reach actionPerformed or itemStateChanged; these queue NameItems on the device's
 * name loader or start modal uploads and downloads. Each name the loader returns comes back
 * through nameLoadItemReceived, which relabels the table and the grid and, while a patch-name
 * export is running, appends the name to a text file.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class BankBrowser
        extends Frame
        implements ActionListener, KeyListener, ItemListener,
                   MidiSystemStatusListener, NameClient {

    /**
     * The one open browser, or null when none is open; display() creates it and dispose() clears
     * it.
     */
    private static BankBrowser instance;
    /**
     * Rows 0–7 hold pattern banks and rows 8–11 hold song banks, 128 slots each; this table is
     * shared by every window built from it.
     */
    private static UploadItem[][] sItemMap;
    private static int sNumBanks;
    /**
     * One flag per row, set when that row's names are queued; a reopened window sees the same
     * flags, so it skips banks already queued.
     */
    private static boolean[] sNamesLoaded;

    private NameLoader nameLoader;
    private P2KDevice midiDevice;

    /**
     * Set while the frame is the active window; the window listener below keeps it current.
     */
    boolean isActive;

    private MenuBar menuBar;
    private Button uploadButton;
    private ItemGrid type;
    private ItemGrid bank;

    private Color baseColor;
    private Color panelColor;

    private PopupMenu bankPopup;
    private PopupMenu typePopup;

    private ToolButton bDevice;

    /**
     * The window's reference to the static table; all slot lookups go through this field.
     */
    private UploadItem[][] itemMap;
    private int numBanks;

    private boolean[] namesLoaded;

    private static final boolean DEBUG = false;

    /**
     * Builds the shared data model and the window on first use, then brings the window up; later
     * calls only show the existing window.
     */
    public static void display() {
        if (sItemMap == null) {
            initDataModel();
        }

        if (instance == null) {
            instance = new BankBrowser(sNumBanks, sItemMap, sNamesLoaded);

            // The saved position wins when one exists; otherwise the window opens at (250, 50).
            // Width and height are fixed content sizes plus the frame insets, replacing the bounds
            // the constructor set.
            Rectangle r =
                    Main.getMainInstance().getSavedWindowBounds("bankBrowser");
            int width = 567 + 80 + instance.getInsets().left + instance.getInsets().right;
            int height = 544 + 40 + instance.getInsets().top + instance.getInsets().bottom;
            int x = (r != null) ? r.x : 250;
            int y = (r != null) ? r.y : 50;

            instance.setBounds(x, y, width, height);
        }
        instance.show();
    }

    private static void initDataModel() {
        sNumBanks = 12;
        sNamesLoaded = new boolean[sNumBanks];
        sItemMap = new UploadItem[sNumBanks][128];

        // Each slot's item number runs through its bank type: pattern row 3, slot 5 gets 3 × 128 +
        // 5 = 389.
        for (int i = 0; i < 8; i++) {
            int off = i * 128;

            for (int j = 0; j < 128; j++) {
                sItemMap[i][j] =
                        new UploadItem(SequenceItem.PATTERN, 0, off + j,
                                       "<no name loaded>");
            }
        }
        // Song rows start again from zero: row 9, slot 5 gets (9 − 8) × 128 + 5 = 133.
        for (int i = 8; i < 12; i++) {
            int off = (i - 8) * 128;

            for (int j = 0; j < 128; j++) {
                sItemMap[i][j] =
                        new UploadItem(SequenceItem.SONG, 0, off + j,
                                       "<no name loaded>");
            }
        }
    }

    private BankBrowser(int nBanks, UploadItem[][] items,
                        boolean[] namesLoaded) {

        super("Bank Browser");

        setName("bankBrowser");

        setResizable(false);

        setLayout(new BorderLayout());

        WindowManager.addWindow(this);

        baseColor = AppearanceManager.getAppearanceColor();
        panelColor = AppearanceManager.getPanelColor();
        setBackground(baseColor);

        // The window reuses the arrays passed in rather than building its own, so names loaded
        // here persist in the static model after the window closes.
        itemMap = items;
        numBanks = nBanks;
        this.namesLoaded = namesLoaded;

        createMenuBar();
        // The popups must exist before the grids are built, since both grids attach one of them.
        createPopups();

        InsetPanel mainPanel =
                new InsetPanel(new BorderLayout(), 0, 0, 0, 0, InsetPanel.NO_BORDER);
        add("Center", mainPanel);

        InsetPanel controlPanel =
                new InsetPanel(new FlowLayout(FlowLayout.LEFT), 4, 6, 4, 6);
        mainPanel.add(BorderLayout.NORTH, controlPanel);
        controlPanel.setBackground(baseColor);
        controlPanel.setBorderStyle(Application.isMacintoshPlatform()
                                            ? InsetPanel.PLACARD_BOTTOM :
                                            InsetPanel.PLACARD_TOP_BOTTOM);

        bDevice = new ToolButton("Device: <none specified>");
        controlPanel.add(bDevice);

        // The device button lets the user pick another target; the new label arrives later through
        // midiStatusChanged.
        bDevice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Main.chooseTarget();
            }
        });

        InsetPanel leftPanel =
                new InsetPanel(new ColumnLayout(3, 0, 0),
                               10, 10, 10, 10);
        mainPanel.add(BorderLayout.WEST, leftPanel);
        leftPanel.setBackground(baseColor);

        InsetPanel typePanel =
                new InsetPanel(new ColumnLayout(), 1, 1, 1, 1, InsetPanel.NO_BORDER);
        typePanel.setBackground(baseColor);
        leftPanel.add(typePanel);

        type = new ItemGrid(14, this.numBanks, 1, false);
        type.setBackground(panelColor);
        type.addItemListener(this);
        type.addPopup(typePopup);
        type.setDroppable(false);
        typePanel.add(type);

        // Row labels follow the same split as initDataModel: rows 0–7 are pattern banks 0–7 and
        // rows 8–11 are song banks 0–3.
        for (int i = 0; i < 8; i++) {
            type.setItemText(i, "Pattern Bank " + i);
        }
        for (int i = 8; i < 12; i++) {
            type.setItemText(i, "Song Bank " + (i - 8));
        }

        InsetPanel holdDownButton =
                new InsetPanel(4, type.getItem(0).getSize().width, 0, 0);
        ((FlowLayout) holdDownButton.getLayout()).setHgap(0);
        ((FlowLayout) holdDownButton.getLayout()).setVgap(0);
        leftPanel.add(holdDownButton);

        InsetPanel buttonPanel =
                new InsetPanel(new ColumnLayout(), 1, 1, 1, 1, InsetPanel.NO_BORDER);
        buttonPanel.setBackground(baseColor);
        buttonPanel.setExplicitWidth(type.getItem(0).getSize().width + 25);
        leftPanel.add(buttonPanel);

        uploadButton = new Button("Upload");
        buttonPanel.add(uploadButton);
        uploadButton.addActionListener(this);
        uploadButton.setActionCommand("uploadSelection");

        Button refresh = new Button("Refresh");
        buttonPanel.add(refresh);
        refresh.addActionListener(this);
        refresh.setActionCommand("loadBankNames");

        ScrollPane p = new ScrollPane();
        p.getVAdjustable().setUnitIncrement(14);
        p.getVAdjustable().setBlockIncrement(11 * 20 + 6);
        InsetPanel searchPanel =
                new InsetPanel(new BorderLayout(), 10, 10, 10, 10);
        mainPanel.add(searchPanel, BorderLayout.CENTER);
        searchPanel.setBackground(baseColor);

        bank = new ItemGrid(20, 32, 4, true);
        searchPanel.add(bank, BorderLayout.CENTER);
        bank.setBackground(panelColor);
        bank.setInsets(10, 10, 10, 10);
        bank.addItemListener(this);
        bank.addPopup(bankPopup);
        // A double click in the slot grid uploads whatever is selected, like the Upload button.
        bank.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    uploadSelection();
                }
            }
        });
        // The drop is handed to a new thread, so this listener returns at once; DropRunner then
        // opens the download editor from that thread.
        bank.addDropListener(new FieldDropListener() {
            public void itemsDropped(ItemField origin, Vector files) {
                // run the download on its own thread
                new Thread(new DropRunner(origin, files)).start();
            }
        });

        midiDevice = (P2KDevice) Main.getMainInstance().getMidiDevice();
        MidiSystem.addStatusListener(this);

        // Closing disposes the window; activation refreshes the menus because the menu state
        // depends on the current selection.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
                isActive = false;
            }

            public void windowActivated(WindowEvent e) {
                isActive = true;
                updateMenus();
            }

            public void windowDeactivated(WindowEvent e) {
                isActive = false;
            }
        });

        pack();
        // These bounds are provisional; display() replaces them with saved or default bounds right
        // after construction.
        setBounds(250, 4,
                  567 + 80 + getInsets().left + getInsets().right,
                  526 + 64 + getInsets().top + getInsets().bottom);
        // The name loader is assigned before the first bank is selected, because choosing a bank
        // row leads to itemStateChanged, which queues names on it.
        nameLoader = midiDevice.nameLoader;
        nameLoader.addListener(this);

        // Selecting row 0 on open leads, through itemStateChanged, to pattern bank 0's names being
        // queued if they are not loaded yet.
        type.selectItem(0);
        bank.requestFocus();

        updateLabels();
    }

    private void createMenuBar() {
        MenuManager manager = Application.getInstance().getMenuManager();

        menuBar = manager.createMenuBar(this);
        menuBar.add(manager.createMenu("midi", this));
        menuBar.add(createBrowserMenu());
        menuBar.add(manager.createMenu("window", this));
        menuBar.setHelpMenu(manager.createMenu("help", this));

        setMenuBar(menuBar);
    }

    /**
     * Each item's action command is dispatched by actionPerformed. The true argument of
     * MenuShortcut adds Shift, so G and Shift-G are separate shortcuts, as are R and Shift-R.
     */
    private Menu createBrowserMenu() {
        MenuItem mi;
        Menu menu = new Menu("Browser");
        menu.setName("browser");

        menu.add(mi = new MenuItem("Get Selected Sequences",
                                   new MenuShortcut(KeyEvent.VK_G)));
        mi.setActionCommand("uploadSelection");
        mi.addActionListener(this);

        menu.add(mi = new MenuItem("Get All Sequences of Current Bank",
                                   new MenuShortcut(KeyEvent.VK_G, true)));
        mi.setActionCommand("uploadBank");
        mi.addActionListener(this);

        menu.add(mi = new MenuItem("Get All Sequences of ALL Banks"));
        mi.setActionCommand("uploadAllBanks");
        mi.addActionListener(this);

        menu.addSeparator();

        menu.add(mi = new MenuItem("Refresh Names of Current Bank",
                                   new MenuShortcut(KeyEvent.VK_R)));
        mi.setActionCommand("loadBankNames");
        mi.addActionListener(this);

        menu.add(mi = new MenuItem("Refresh Names of ALL Sequences of ALL Banks",
                                   new MenuShortcut(KeyEvent.VK_R, true)));
        mi.setActionCommand("loadAllBankNames");
        mi.addActionListener(this);

        menu.addSeparator();

        menu.add(mi = new MenuItem("Cancel Name Loading",
                                   new MenuShortcut(KeyEvent.VK_PERIOD,
                                                    false)));
        mi.setActionCommand("cancelNameLoad");
        mi.addActionListener(this);

        // The patch-name export is only offered while the application's debug state is on.
        if (Application.getDebugState()) {
            menu.addSeparator();

            menu.add(mi = new MenuItem("Get Patch Names"));
            mi.setActionCommand("getPatchNames");
            mi.addActionListener(this);
        }

        return menu;
    }

    private void createPopups() {

        MenuItem mi;
        add(typePopup = new PopupMenu());

        typePopup.add(mi = new MenuItem("Refresh All Names Of This Bank"));
        mi.setActionCommand("loadBankNames");
        mi.addActionListener(this);

        typePopup.add(mi = new MenuItem("Get All Sequences Of This Bank"));
        mi.setActionCommand("uploadBank");
        mi.addActionListener(this);

        add(bankPopup = new PopupMenu());

        // The placeholder labels are replaced in updateMenus, which expects these two items at
        // positions 0 and 1.
        bankPopup.add(mi = new MenuItem("<get this sequence>"));
        mi.setActionCommand("getSequence");
        mi.addActionListener(this);

        bankPopup.add(mi = new MenuItem("<send file to this location>"));
        mi.setActionCommand("sendSequence");
        mi.addActionListener(this);
    }

    /**
     * Buttons and menus are brought in line with the current selection before the frame becomes
     * visible.
     */
    public void show() {
        updateButtons();
        updateMenus();
        super.show();
    }

    public void close() {
        dispose();
    }

    /**
     * Clears the loader's queue and unhooks this window from the loader, the MIDI status and the
     * window list before disposing; clearing instance lets display() build a fresh window later.
     */
    public void dispose() {
        nameLoader.removeAll();
        nameLoader.removeListener(this);
        MidiSystem.removeStatusListener(this);
        WindowManager.removeWindow(this);
        super.dispose();
        instance = null;
    }

    private void updateButtons() {
        uploadButton.setEnabled(bank.getSelectedItemCount() > 0);
    }

    /**
     * With exactly one slot selected the popup offers both fetching that sequence and downloading
     * a file into it; with none or several, downloading is disabled because a file has a single
     * target slot.
     */
    final void updateMenus() {
        int n = bank.getSelectedItemCount();
        Object[] o = bank.getSelectedObjects();

        MenuManager.setItemEnabled(menuBar, "edit", "deselectAll", o.length > 0);
        MenuManager.setItemEnabled(menuBar, "edit", "selectAll", true);
        MenuManager.setItemEnabled(menuBar, "edit", "delete", false);

        MenuManager.setItemEnabled(menuBar, "browser", "uploadSelection", o.length > 0);

        if (n == 1) {
            bankPopup.getItem(0).setLabel("Get This Sequence");
            MenuItem m = bankPopup.getItem(1);
            m.setLabel("Download File to This Location...");
            m.setEnabled(true);
        } else {
            bankPopup.getItem(0).setLabel("Get Selected Sequences");
            MenuItem m = bankPopup.getItem(1);
            m.setLabel("Can't Download Multiple Selections");
            m.setEnabled(false);
        }
    }

    private void updateLabels() {
        bDevice.setText(midiDevice.getTargetLabel());
    }

    /**
     * Slot labels read "index: name", for example "5: <no name loaded>", taken from the row chosen
     * in the type grid.
     */
    private void updateSelectedBankNames() {
        for (int i = 0; i < 128; i++) {
            bank.setItemText(i, i + ": " +
                             itemMap[type.getSelectedItem()][i].getName());
        }
    }

    /**
     * Menus, buttons and popups all land here by action command; commands not handled here are
     * forwarded to the application, which handles the shared menus.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        if (command.equals("selectAll")) {
            selectAll();
            updateButtons();
            updateMenus();
        } else if (command.equals("deselectAll")) {
            deselectAll();
            updateButtons();
            updateMenus();
        } else if (command.equals("loadBankNames")) {
            loadCurrentBankNames();
        } else if (command.equals("loadAllBankNames")) {
            loadAllBankNames();
        } else if (command.equals("uploadSelection")) {
            uploadSelection();
        } else if (command.equals("uploadBank")) {
            uploadCurrentBank();
        } else if (command.equals("uploadAllBanks")) {
            uploadAllBanks();
        } else if (command.equals("getSequence")) {
            uploadSelection();
        } else if (command.equals("sendSequence")) {
            downloadItem(bank.getContextField());
        } else if (command.equals("cancelNameLoad")) {
            nameLoader.removeAll();
        } else if (command.equals("getPatchNames")) {
            getPatchNames();
        } else if (command.equals("close")) {
            close();
        } else {
            Application.getInstance().actionPerformed(e);
        }
    }

    /**
     * Only SELECTED events from either grid do work; the menus and buttons are refreshed for any
     * event.
     */
    public void itemStateChanged(ItemEvent e) {
        ItemSelectable o = e.getItemSelectable();
        Object item = e.getItem();
        int state = e.getStateChange();

        if (o instanceof ItemGrid && state == ItemEvent.SELECTED) {

            ((ItemGrid) o).requestFocus();

            ItemField field = (ItemField) item;

            // Switching banks clears the slot selection and redraws all 128 labels from the table;
            // a bank not yet loaded is reset and queued in full.
            if (o == type) {
                deselectAll();
                updateSelectedBankNames();

                if (!isBankLoaded(type.getSelectedItem())) {
                    resetBankNames(type.getSelectedItem());
                    loadCurrentBankNames();
                }
            } else {
                // Selecting a slot asks for that one name with priority: Song Bank 1, slot 5 reads
                // itemMap[9][5], whose ID names song item 133.
                int bs = type.getSelectedItem();
                int n = bank.getIndexOf(field);

                loadName(itemMap[bs][n].getIDString());
            }
        }

        updateMenus();
        updateButtons();
    }

    public void midiStatusChanged(MidiSystemStatus s) {
        updateLabels();
    }

    /**
     * Only the Help key does anything here; whatever the key, a grid source then gets its buttons
     * and menus refreshed.
     */
    public void keyPressed(KeyEvent e) {
        System.out.println("keyPressed: " + e);
        Object o = e.getSource();
        int code = e.getKeyCode();

        if (o instanceof ItemGrid) {
            switch (code) {
            case KeyEvent.VK_HELP:
                Application.getInstance().handleHelp();
                break;

            default:
                break;
            }

            updateButtons();
            updateMenus();
        } else if (o instanceof Window) {
            switch (e.getKeyCode()) {
            default:
                break;
            }
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    private void selectAll() {
        bank.selectAll();
    }

    private void deselectAll() {
        bank.deselectAll();
    }

    public void loadSelectedNames() {
        loadNames(getSelectedUploadItems());
    }

    public void loadCurrentBankNames() {
        loadBankNames(getSelectedType(), getSelectedBank());
    }

    private void loadAllBankNames() {
        for (int i = 0; i < 12; i++) {
            loadBankNames(i);
        }
    }

    /**
     * Converts a type and bank number into a table row: pattern bank 3 is row 3 and song bank 2 is
     * row 10. Types other than pattern, song and preset are ignored.
     */
    private void loadBankNames(int type, int bank) {
        int m = -1;

        if (type == SequenceItem.PATTERN) {
            m = bank;
        } else if (type == SequenceItem.SONG) {
            m = bank + 8;
        } else if (type == SequenceItem.PRESET) {
            m = bank + 12;
        } else {
            return;
        }

        loadBankNames(m);
    }

    /**
     * Clears the row's names, then queues one request per slot. Row 10 is song bank 2, so it
     * queues song items 256 to 383.
     */
    private void loadBankNames(int index) {
        resetBankNames(index);

        int t = SequenceItem.PATTERN;

        int n = 0;
        int m = 0;

        if (index < 8) {
            t = SequenceItem.PATTERN;
            n = 128;
            m = index * n;
        } else if (index < 12) {
            t = SequenceItem.SONG;
            n = 128;
            m = (index - 8) * n;
        } else {
            t = SequenceItem.PRESET;
            n = 128;
            m = (index - 12) * n;
        }

        for (int i = 0; i < n; i++) {
            NameItem nc = new NameItem(t, 0, m + i);
            nameLoader.addItem(nc);
        }

        // The row counts as loaded as soon as its requests are queued, before any name comes back.
        namesLoaded[index] = true;
    }

    /**
     * Every request takes the type of the first item, so the array must be non-empty and hold
     * items of one type.
     */
    private void loadNames(UploadItem[] items) {
        int t = items[0].getType();
        int n = items.length;

        NameItem[] nc = new NameItem[n];

        for (int i = 0; i < n; i++) {
            nc[i] = new NameItem(t, 0, items[i].getIndex());
        }

        nameLoader.addItems(nc);
    }

    /**
     * The ID string is parsed back into an item to recover its type and item number; the true flag
     * requests an immediate load.
     */
    private void loadName(String uploadItemID) {
        SequenceItem seq = new UploadItem(uploadItemID);
        int index = seq.getItem();
        int type = seq.getType();

        // do immediate load
        nameLoader.addItem(new NameItem(type, 0, index), true);
    }

    public void nameLoadExit() {
    }

    /**
     * Every received name updates the table and grid; setPatchName writes it to the export file
     * only while a matching patch export is running.
     */
    public void nameLoadItemReceived(int type, int bank, int index, String name) {
        setItemName(type, bank, index, name);
        setPatchName(type, bank, index, name);
    }

    /**
     * A single failure marks that slot "<not received>" and clears the whole queue, so every later
     * queued request is dropped.
     */
    public void nameLoadError(String s, int errorId, int type, int bank,
                              int index) {
        System.err.println("NameLoader error: " + errorId + " msg: " + s);
        setItemName(type, bank, index, "<not received>");
        nameLoader.removeAll();
    }

    /**
     * Asks the user for a MIDI file; a cancelled file chooser leaves the slot untouched.
     */
    private void downloadItem(ItemField field) {
        File file = FileUtils.pickFile(this, "Select a file to download:",
                                       ".mid,.midi,.smf,Midi");
        if (file == null) {
            return;
        }
        downloadItem(field, file);
    }

    /**
     * The target item number is the bank number times the bank size plus the slot: song bank 1,
     * slot 5, with 128 per bank, gives 133.
     */
    private void downloadItem(ItemField field, File file) {
        DownloadItem item = DownloadItem.makeDownloadItem(file);

        if (item == null) {
            new Alert("\"" + file.getName() + "\" is not a valid MIDI file.");
            return;
        }

        int type = getSelectedType();
        int b = getSelectedBank();
        int bankSize = getSelectedBankSize();

        item.setType(type);
        item.setItem(b * bankSize + bank.getIndexOf(field));

        DownloadEditor editor = new DownloadEditor(this, item, false);
        editor.show();

        // A cancelled editor sends nothing.
        if (editor.getResult() == DownloadEditor.CANCEL) {
            return;
        } else {
            DownloadItem[] i = new DownloadItem[1];

            i[0] = item;
            // After the download finishes, the slot's name is fetched again so the grid shows what
            // now sits in that location.
            SequenceDownloader.doModalDownload(this, midiDevice, i);
            loadName(item.getIDString());
        }

    }

    /**
     * Does nothing when no slot is selected; otherwise uploads the selected slots of the current
     * bank in one modal run.
     */
    final void uploadSelection() {
        final UploadItem[] items = getSelectedUploadItems();

        if (items.length <= 0) {
            return;
        }

        SequenceUploader.doModalUpload(this, midiDevice, items);
    }

    private void uploadCurrentBank() {
        final UploadItem[] items = getAllUploadItems();

        SequenceUploader.doModalUpload(this, midiDevice, items);
    }

    /**
     * Covers every row of the table, 12 × 128 = 1536 items, in row order.
     */
    private void uploadAllBanks() {
        final UploadItem[] items = getAllItems();
        SequenceUploader.doModalUpload(this, midiDevice, items);
    }

    /**
     * Turns the grid row into a bank number within its type: row 10 gives song bank 2 and row 3
     * gives pattern bank 3.
     */
    private int getSelectedBank() {
        int x = type.getSelectedItem();
        if (x >= 8) {
            x -= 8;
        }
        return x;
    }

    public int getSelectedType() {
        return (type.getSelectedItem() < 8) ? SequenceItem.PATTERN : SequenceItem.SONG;
    }

    public int getSelectedBankSize() {
        return (type.getSelectedItem() < 8) ? SequenceItem.kItemsPerPatternBank
                                            : SequenceItem.kItemsPerSongBank;
    }

    public UploadItem[] getSelectedUploadItems() {
        return getUploadItems(bank.getSelectedFields());
    }

    public UploadItem[] getAllUploadItems() {
        return getUploadItems(bank.getAllFields());
    }

    /**
     * Maps grid fields to entries of the row chosen in the type grid, in the order given.
     */
    private UploadItem[] getUploadItems(ItemField[] field) {
        int n = field.length;
        int b = type.getSelectedItem();

        UploadItem[] items = new UploadItem[n];

        for (int i = 0; i < n; i++) {
            items[i] = itemMap[b][bank.getIndexOf(field[i])];
        }

        return items;
    }

    private UploadItem[] getAllItems() {
        UploadItem[] items = new UploadItem[128 * numBanks];

        for (int b = 0; b < numBanks; b++) {
            for (int i = 0; i < 128; i++) {
                items[b * 128 + i] = itemMap[b][i];
            }
        }

        return items;
    }

    /**
     * Splits a flat item number into a row and slot: song item 133 gives row 1, slot 5, then song
     * types add 8 for row 9. Other types and the bank number are ignored.
     */
    public void setItemName(int itemType, int bankNum, int index, String name) {
        int x = index / 128;
        int y = index % 128;

        if (itemType == SequenceItem.PATTERN) {
        } else if (itemType == SequenceItem.SONG) {
            x += 8;
        } else {
            return;
        }

        itemMap[x][y].setName(name);

        // The grid is relabelled only when the row is the one on display; other rows change only
        // in the table.
        if (x == type.getSelectedItem()) {
            bank.setItemText(y, y + ": " + name);
        }
        updateMenus();
    }

    /**
     * Puts every slot of the row back to the placeholder name and redraws the grid if that row is
     * on display.
     */
    private void resetBankNames(int bank) {
        for (int i = 0; i < 128; i++) {
            itemMap[bank][i].setName("<no name loaded>");
        }

        if (type.getSelectedItem() == bank) {
            updateSelectedBankNames();
        }
    }

    /**
     * Song banks are offset by 8 to reach their row in the flag array.
     */
    private boolean isBankLoaded(int type, int bank) {
        if (type == SequenceItem.SONG) {
            bank += 8;
        }

        return isBankLoaded(bank);
    }

    private boolean isBankLoaded(int bank) {
        return namesLoaded[bank];
    }

    /**
     * Entry count of the bank being exported; getPatchNames sets it, and setPatchName uses it to
     * filter names and to track progress.
     */
    static int bankSize = 128;
    static TextFileWriter patchNameWriter;
    /**
     * The progress dialog is static and created with no owner, so it is shared by all browser
     * windows.
     */
    static ProgressDialog pd = new ProgressDialog(null, "Patch Name Loader");
    static boolean loadingPatchNames;
    /** The type, ROM and first item of the patch names being written to the file. */
    static int patchType, patchRom, patchStart;

    private void setPatchName(int type, int bank, int index, String name) {
        // Only names of the requested patch bank go to the file; names of other banks queued
        // ahead of it, such as sequence banks, do not.
        if (patchNameWriter != null && type == patchType && bank == patchRom
                && index >= patchStart && index < patchStart + bankSize) {
            try {
                patchNameWriter.write(name + "\n");
            } catch (IOException e) {
                pd.setVisible(false);
            }

            int x = index % bankSize;

            if (x != bankSize - 1) {
                pd.setProgress(x);
                pd.setNote("Loaded patch " + x + " name");
            } else {
                pd.setVisible(false);
            }
        }
    }

    /**
     * Queues one request per entry from start onward; the false flag is passed to the loader's
     * addItems.
     */
    private void loadPatchNames(int type, int bank, int start,
                                int patchesInBank) {
        NameItem[] nc = new NameItem[patchesInBank];

        for (int i = 0; i < patchesInBank; i++) {
            nc[i] = new NameItem(type, bank, start + i);
        }

        nameLoader.addItems(nc, false);
    }

    /**
     * Asks for a bank and a file, queues that bank's names and writes each returned name as one
     * line of the file while the progress dialog is shown.
     */
    public void getPatchNames() {
        int m = BankSelector.select(this);
        if (m < 0) {
            return;
        }

        FileDialog fd =
                new FileDialog(this, "Select location and enter name of patch name file.",
                               FileDialog.SAVE);
        fd.setFile("patches.txt");
        fd.show();

        if (fd.getFile() == null) {
            return;
        }

        // selection packs type, bank and patch bank in 7-bit fields
        int type = (m >> 14) & 0x7f;
        int bank = (m >> 7) & 0x7f;
        int pb = m & 0x7f;

        int loadStart;
        int nToLoad;

        // Type 3 banks hold 100 entries, so patch bank 2 starts at 200; types 2, 4, 5 and 6 and
        // every other type use 128, so patch bank 2 starts at 256.
        switch (type) {
        case 2:
        case 4:
        case 5:
        case 6:
            loadStart = pb * 128;
            nToLoad = 128;
            break;
        case 3:
            loadStart = pb * 100;
            nToLoad = 100;
            break;
        default:
            loadStart = pb * 128;
            nToLoad = 128;
        }

        File outFile = new File(fd.getDirectory(), fd.getFile());
        patchNameWriter = null;

        try {
            patchNameWriter = new TextFileWriter(outFile);
        } catch (IOException e) {
            System.err.println(e);
            return;
        }

        // The dialog's range and the export state are set before any request is queued, so names
        // that arrive at once are already matched against this bank.
        pd.setMessage("Loading patch names...");
        pd.setMin(0);
        pd.setMax(nToLoad - 1);
        loadingPatchNames = true;
        bankSize = nToLoad;
        patchType = type;
        patchRom = bank;
        patchStart = loadStart;

        loadPatchNames(type, bank, loadStart, nToLoad);
        // A cancelled dialog drops any names still queued. The writer is then closed and cleared
        // so that later names are no longer written to the file.
        pd.show();
        if (pd.getResult() == ProgressDialog.USER_CANCELLED) {
            nameLoader.removeAll();
        }
        if (patchNameWriter != null) {
            try {
                patchNameWriter.close();
            } catch (IOException e) {
            }
        }
        patchNameWriter = null;
    }

    /**
     * Carries a drop to a worker thread; only a drop of exactly one file reaches downloadItem, and
     * any other count shows an alert.
     */
    class DropRunner
            implements Runnable {
        Vector files;
        ItemField field;

        public DropRunner(ItemField field, Vector files) {
            this.files = files;
            this.field = field;
        }

        public void run() {
            if (files.size() == 1) {
                downloadItem(field, (File) files.elementAt(0));
            } else {
                new Alert("Only one file can be downloaded to this location.");
            }
        }
    }
}
