/*
 * Shows an AWT browser over the file system: a bar with a directory path Choice, an up button and
 * a platform-specific favorites popup, then a multi-select file list and Open/Select buttons. The
 * current directory `cwd` is the shared state, and `setCWD` is the usual way to change it, since
 * it refreshes the Choice and the list together. Double clicks, Open, key presses and menu
 * commands all lead to `actionPerformed` or `keyPressed`. These either move `cwd` or report a
 * chosen file to the panel's own action listeners, using the file's path as the action command.
 * Navigation and selection changes are passed on to the panel's item listeners as ItemEvents whose
 * source is the panel.
 */
import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.StringTokenizer;

class FileBrowserPanel extends InsetPanel
    implements ActionListener, ItemListener, ItemSelectable, KeyListener
{
    Choice dirChoice;
    ToolButton dirUpButton;
    ToolButton favsButton;
    java.awt.List fileList;
    File cwd;

    /**
     * Multicaster chains built by the add/remove methods below; null while nobody is registered.
     */
    ActionListener actionListeners;
    ItemListener itemListeners;

    PopupMenu favsPopup;

    private static final String filesep =
	System.getProperty("file.separator");

    /**
     * Applied to every directory listing in `updateList`, except the top-level volume list.
     */
    FilenameFilter filenameFilter = new SMFFilenameFilter();

    private static final boolean DEBUG =
    	Application.getDebugState();

    /**
     * Builds the north bar, the center list and the south buttons, then enters the home directory.
     * That call comes last because `setCWD` fills `dirChoice` and `fileList`, so both must already
     * exist.
     */
    public FileBrowserPanel() {
	setLayout(new BorderLayout());

	InsetPanel dirPanel
	    = new InsetPanel(new FlowLayout(FlowLayout.LEFT));
	add("North", dirPanel);
	dirPanel.setBorderStyle(NO_BORDER);

	dirPanel.add(dirChoice = new Choice());
	dirChoice.addItemListener(this);
	dirChoice.invalidate();

	dirUpButton = new ToolButton();
	dirPanel.add(dirUpButton);
	dirUpButton.setImage("images/up.gif");
	dirUpButton.setType(2);
	dirUpButton.addActionListener(this);

	createPopups();

	favsButton = new ToolButton();
	dirPanel.add(favsButton);
	favsButton.setImage("images/favorites.gif");
	favsButton.setType(2);
	// The popup is shown on press, at 24 pixels below the button's top-left corner, instead of
	// waiting for an action event. On the Sun VM the button's state is reset straight after.
	favsButton.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
		    favsPopup.show(favsButton, 0, 24);
		    if (Application.isSunVM()) {
			favsButton.setState(false);
			favsButton.clearPressedState();
		    }
		}
	    });

	Container filePanel
	    = new InsetPanel(new BorderLayout());
	add("Center", filePanel);

	// A 15-row list that allows multiple selection; its action events are double clicks or Enter
	// on an item.
	filePanel.add("Center", fileList = new java.awt.List(15, true));
	fileList.setBackground(Color.white);
	fileList.addActionListener(this);
	fileList.addItemListener(this);
	fileList.addKeyListener(this);

	Container buttonPanel = new
	    InsetPanel(new FlowLayout(FlowLayout.RIGHT), 0,0, 6, 6);
	add("South", buttonPanel);
	Button openButton;
	buttonPanel.add(openButton = new Button("Open"));
	openButton.setActionCommand("open");
	openButton.addActionListener(this);
	Button selectButton;
	buttonPanel.add(selectButton = new Button("Select"));
	selectButton.setActionCommand("select");
	selectButton.addActionListener(this);

	// The panel opens in the home directory; if that is not a directory, `setCWD` leaves `cwd`
	// unset.
	setCWD(FileUtils.getHomeDirectory());
    }

    /**
     * Fills the favorites popup with entries chosen by platform and VM. Each entry carries a "go…"
     * action command that `actionPerformed` maps to a `FileUtils` directory. The popup is added to
     * the panel because a PopupMenu needs a parent before it can be shown.
     */
    private void createPopups() {
	add(favsPopup = new PopupMenu());
	MenuItem i;
	if (Application.isMacintoshClassicPlatform()) {
	    favsPopup.add(i = new MenuItem("Desktop"));
	    i.setActionCommand("goDesktop");
	    i.addActionListener(this);
	    favsPopup.add(i = new MenuItem("Home"));
	    i.setActionCommand("goHome");
	    i.addActionListener(this);
	    favsPopup.add(i = new MenuItem("Documents"));
	    i.setActionCommand("goDocuments");
	    i.addActionListener(this);
	    favsPopup.add(i = new MenuItem("Favorites"));
	    i.setActionCommand("goFavorites");
	    i.addActionListener(this);
	    favsPopup.add(i = new MenuItem("Recent Documents"));
	    i.setActionCommand("goRecentDocuments");
	    i.addActionListener(this);
	    favsPopup.add(i = new MenuItem("Volumes"));
	    i.setActionCommand("goVolumes");
	    i.addActionListener(this);
	}
	else if (Application.isMacintoshXPlatform()) {
	    favsPopup.add(i = new MenuItem("Desktop"));
	    i.setActionCommand("goDesktop");
	    i.addActionListener(this);
	    favsPopup.add(i = new MenuItem("Home"));
	    i.setActionCommand("goHome");
	    i.addActionListener(this);
	    favsPopup.add(i = new MenuItem("Documents"));
	    i.setActionCommand("goDocuments");
	    i.addActionListener(this);
	    favsPopup.add(i = new MenuItem("Favorites"));
	    i.setActionCommand("goFavorites");
	    i.addActionListener(this);
	    favsPopup.add(i = new MenuItem("Volumes"));
	    i.setActionCommand("goVolumes");
	    i.addActionListener(this);
	    favsPopup.add(i = new MenuItem("Computer"));
	    i.setActionCommand("goRoot");
	    i.addActionListener(this);
	}
	else if (Application.isWindows5Platform()
		  && Application.isSunVM()) {
	    favsPopup.add(i = new MenuItem("Desktop"));
	    i.setActionCommand("goDesktop");
	    i.addActionListener(this);
	    favsPopup.add(i = new MenuItem("Home"));
	    i.setActionCommand("goHome");
	    i.addActionListener(this);
	    favsPopup.add(i = new MenuItem("Documents"));
	    i.setActionCommand("goDocuments");
	    i.addActionListener(this);
	    favsPopup.add(i = new MenuItem("My Computer"));
	    i.setActionCommand("goVolumes");
	    i.addActionListener(this);
	}
	else if (Application.isWindows4Platform()
		  && Application.isSunVM()) {
	    favsPopup.add(i = new MenuItem("Home"));
	    i.setActionCommand("goHome");
	    i.addActionListener(this);
	    favsPopup.add(i = new MenuItem("My Computer"));
	    i.setActionCommand("goVolumes");
	    i.addActionListener(this);
	}
	else if (Application.isWindowsPlatform()) {
	    favsPopup.add(i = new MenuItem("Home"));
	    i.setActionCommand("goHome");
	    i.addActionListener(this);
	}
	else {
	    favsPopup.add(i = new MenuItem("Volumes"));
	    i.setActionCommand("goVolumes");
	    i.addActionListener(this);
	}
    }

    public void addActionListener(ActionListener al) {
	actionListeners = AWTEventMulticaster.add(actionListeners, al);
    }

    public void removeActionListener(ActionListener al) {
	actionListeners = AWTEventMulticaster.remove(actionListeners, al);
    }

    public void addItemListener(ItemListener l) {
	itemListeners = AWTEventMulticaster.add(itemListeners, l);
    }

    public void removeItemListener(ItemListener l) {
	itemListeners = AWTEventMulticaster.remove(itemListeners, l);
    }

    /**
     * Focus listeners go to the file list, so focus tracking follows the list rather than the
     * panel itself.
     */
    public void addFocusListener(FocusListener fl) {
	fileList.addFocusListener(fl);
    }

    public void removeFocusListener(FocusListener fl) {
	fileList.removeFocusListener(fl);
    }

    /**
     * Rebuilds the list for one of three levels. At the root it lists the volumes, showing full
     * paths on Windows (such as drive roots) and bare names elsewhere. On a volume it lists the
     * filtered entries from `FileUtils.getFiles`. Anywhere else it lists the filtered names in
     * `cwd`.
     */
    public void updateList() {
	fileList.removeAll();
	if (FileUtils.isRoot(cwd)) {
	    // Volumes
	    File[] files = FileUtils.getRoots();
	    for (int i = 0;i < files.length;i++) {
		File f = files[i];
		String name;
		if (Application.isWindowsPlatform()) {
		    name = f.getPath();
		} else {
		    name = f.getName();
		}
		fileList.add(name);
	    }
	    return;
	}
	if (FileUtils.isRootPartition(cwd)) {
	    // Volume
	    File[] files
		= FileUtils.getFiles(cwd, true);
	    for (int i = 0;i < files.length;i++) {
		File f = files[i];
		if (filenameFilter.accept(FileUtils.getParentFile(f), f.getName())) {
		    fileList.add(f.getName());
		}
	    }
	    return;
	}
	if (cwd.isDirectory()) {
	    String[] files = cwd.list(filenameFilter);
	    // An unreadable directory lists as null and shows empty.
	    for (int i = 0;files != null && i < files.length;i++) {
		fileList.add(files[i]);
	    }
	}
    }

    /**
     * Fills the Choice with the path from the deepest directory up to the top, then adds the
     * volumes entry last. For /home/user/docs the entries are docs, user, home, Volumes, so the
     * index of an entry equals the number of steps up that `itemStateChanged` takes to reach it. A
     * volume shows just its own name, and the root shows only the volumes entry.
     */
    public void updateDirChoice() {
	dirChoice.removeAll();
	if (! FileUtils.isRoot(cwd)) {
	    if (! FileUtils.isRootPartition(cwd)) {
		String[] pathDirs = getPathDirs(cwd);
		for (int i = 0;i < pathDirs.length;i++) {
		    dirChoice.add(pathDirs[pathDirs.length-i-1]);
		}
	    } else {
		String name;
		if (Application.isWindowsPlatform()) {
		    name = cwd.getPath();
		} else {
		    name = cwd.getName();
		}
		dirChoice.add(name);
	    }
	}
	String name;
	if (Application.isWindowsPlatform()) {
	    // The trailing spaces make this label longer, which widens the Choice.
	    name = "My Computer                ";
	} else {
	    name = "Volumes                    ";
	}
	dirChoice.add(name);
    }

    /**
     * Accepts null as well as a directory. Any other file is ignored, so `cwd` and both views stay
     * as they were.
     */
    private void setCWD(File newCwd) {
	if (newCwd == null || newCwd.isDirectory()) {
	    cwd = newCwd;
	    updateDirChoice();
	    updateList();
	}
    }

    /**
     * Returns null at the root, which `setCWD` accepts.
     */
    private File getParentDir() {
	if (! FileUtils.isRoot(cwd)) {
	    return FileUtils.getParentFile(cwd);
	}
	return null;
    }

    public Object[] getSelectedObjects() {
	return getSelectedItems();
    }

    /**
     * Turns list labels back into files by resolving them against `cwd`.
     */
    public File[] getItems() {
	String[] items = fileList.getItems();
	File[] ret = new File[items == null ? 0 : items.length];
	for (int i = 0;i < items.length;i++) {
	    ret[i] = new File(cwd, items[i]);
	}
	return ret;
    }

    public File[] getSelectedItems() {
	String[] items = fileList.getSelectedItems();
	File[] ret = new File[items == null ? 0 : items.length];
	for (int i = 0;i < items.length;i++) {
	    ret[i] = new File(cwd, items[i]);
	}
	return ret;
    }

    public int getSelectionCount() {
	String[] items = fileList.getSelectedItems();
	return items.length;
    }

    /**
     * False when nothing is selected or while the volume or root level is shown. Otherwise it is
     * true only if no selected name resolves to a directory, and the loop stops at the first
     * directory it finds.
     */
    public boolean selectionIsOnlyFiles() {
	String[] items = fileList.getSelectedItems();
	if (items == null || items.length == 0) return false;
	boolean isOnlyFiles = true;
	if (! FileUtils.isRoot(cwd)
	    && ! FileUtils.isRootPartition(cwd)) {
	    for (int i = 0;isOnlyFiles && i < items.length;i++) {
		File f = new File(cwd, items[i]);
		if (f.isDirectory()) {
		    isOnlyFiles = false;
		}
	    }
	} else {
	    isOnlyFiles = false;
	}
	return isOnlyFiles;
    }

    /**
     * Splits the canonical path on the platform separator. For example, /home/user gives [home,
     * user], shallowest first. Returns null for anything that is not a directory.
     */
    String[] getPathDirs(File pathDirName) {
	if (! pathDirName.isDirectory()) return null;

	// get pathname
	String fname = null;
	try {
	    fname = pathDirName.getCanonicalPath();
	} catch (IOException e) {}
	StringTokenizer st = new StringTokenizer(fname, filesep, false);
	String[] pathDirs = new String[st.countTokens()];
	int i=0;
	while (st.hasMoreTokens()) pathDirs[i++] = st.nextToken();

	return pathDirs;
    }

    /**
     * When a Choice entry is picked, `cwd` moves up as many levels as the entry's index (see
     * `updateDirChoice`), and then both views are rebuilt. Every item event, whether from the list
     * or the Choice, is then passed on with the panel as its source, no item, and the original
     * state change.
     */
    public void itemStateChanged(ItemEvent e) {
	ItemSelectable is = e.getItemSelectable();
	int state = e.getStateChange();

	if (is == fileList && state == ItemEvent.SELECTED) {
	} else if (is == dirChoice) {
	    int index = dirChoice.getSelectedIndex();
	    while (index-- > 0) cwd = getParentDir();

	    updateDirChoice();
	    updateList();
	}

	if (itemListeners != null) {
	    ItemEvent evt = new ItemEvent(this,
					  ItemEvent.ITEM_STATE_CHANGED,
					  null,
					  e.getStateChange());
	    itemListeners.itemStateChanged(evt);
	}
    }

    /**
     * Listeners receive the file as its path in the action command, not as the event source.
     */
    public void notifyAddFile(File file) {
	if (actionListeners != null) {
	    ActionEvent aevt =
		new ActionEvent(this,
				ActionEvent.ACTION_PERFORMED,
				file.getPath());
	    actionListeners.actionPerformed(aevt);
    	}
    }

    /**
     * Handles double clicks in the list, the up button, the favorites menu commands and the Open
     * button.
     */
    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	String cmd = e.getActionCommand();

	if (source == fileList) {
	    File f;
	    // A name ending in ":\" is a full drive path, as listed at the root on Windows, so it is
	    // used on its own instead of being resolved against `cwd`.
	    if (cmd.endsWith(":\\")) {
		f = new File(cmd);
	    } else if (cwd == null) {
		f = new File("/", cmd);
	    } else {
		f = new File(cwd, cmd);
	    }
	    // Volumes, the root and directories are entered and reported to the item listeners with
	    // state 0. Plain files are reported to the action listeners.
	    if (FileUtils.isRoot(f) || FileUtils.isRootPartition(f) || f.isDirectory()) {
		setCWD(f);
		if (itemListeners != null) {
		    ItemEvent evt = new ItemEvent(this,
						  ItemEvent.ITEM_STATE_CHANGED,
						  null, 0);
		    itemListeners.itemStateChanged(evt);
		}
	    } else if (f.isFile()) {
		notifyAddFile(f);
	    }
	} else if (source == favsButton) {
	    if (DEBUG) System.out.println("favs: "+e);
	} else if (source == favsPopup) {
	    if (DEBUG) System.out.println("favsPopup: "+e);
	} else if (source == dirUpButton) {
	    // At the root, `getParentDir` returns null, and `setCWD(null)` clears `cwd`.
	    setCWD(getParentDir());
	    if (itemListeners != null) {
		ItemEvent evt = new ItemEvent(this,
					      ItemEvent.ITEM_STATE_CHANGED,
					      null, 0);
		itemListeners.itemStateChanged(evt);
	    }
	} else if (cmd.equals("goRecentDocuments")) {
	    setCWD(FileUtils.getRecentDocumentsDirectory());
	} else if (cmd.equals("goFavorites")) {
	    setCWD(FileUtils.getFavoritesDirectory());
	} else if (cmd.equals("goDocuments")) {
	    setCWD(FileUtils.getDocumentsDirectory());
	} else if (cmd.equals("goHome")) {
	    setCWD(FileUtils.getHomeDirectory());
	} else if (cmd.equals("goDesktop")) {
	    setCWD(FileUtils.getDesktopDirectory());
	} else if (cmd.equals("goVolumes")) {
	    setCWD(FileUtils.getVolumesDirectory());
	} else if (cmd.equals("goRoot")) {
	    setCWD(FileUtils.getRootDirectory());
	} else if (cmd.equals("open")) {
	    // Opens the selected item, as a double click in the list does.
	    if (fileList.getSelectedItem() != null)
		actionPerformed(new ActionEvent(fileList, ActionEvent.ACTION_PERFORMED,
						fileList.getSelectedItem()));
	} else if (cmd.equals("select")) {
	}

    }

    /**
     * Keyboard control for the list. Ctrl on Windows, or Meta on any platform, turns "open" into
     * "choose" and arrow keys into directory moves. Keys that are handled are consumed, so the
     * list does not also act on them.
     */
    public void keyPressed(KeyEvent e) {
	Object source = e.getSource();
	int keyCode = e.getKeyCode();
	boolean metaDown =
	    (Application.isWindowsPlatform() && e.isControlDown())
	    || e.isMetaDown();
	if (DEBUG) System.out.println("isMeta="+metaDown);

	if (source instanceof java.awt.List) {
	    java.awt.List fileList = (java.awt.List)source;
	    switch (keyCode) {
	    case KeyEvent.VK_CLEAR:	//Mac numlock
	    case KeyEvent.VK_ESCAPE:
	    case KeyEvent.VK_BACK_SPACE:
	    case KeyEvent.VK_DELETE:
		// dir up
		setCWD(getParentDir());
		e.consume();
		break;

	    case KeyEvent.VK_HELP:
		Application.getInstance().handleHelp();
		break;

	    // Only the first selected item is used. A file is reported. A directory is entered, or
	    // reported instead when the modifier is held.
	    case KeyEvent.VK_ENTER:
	    case KeyEvent.VK_SPACE:
		    File[] files = getSelectedItems();
		    if (files.length > 0) {
			File file = files[0];
			if (file.isFile()) {
			    notifyAddFile(file);
			    e.consume();
			} else if (file.isDirectory()) {
			    if (metaDown) {
				notifyAddFile(file);
				e.consume();
			    } else {
				setCWD(file);
				e.consume();
			    }
			}
		    }
		break;

	    case KeyEvent.VK_DOWN:
		if (metaDown) {
		    // Reuses `files`, which was declared in the Enter/Space case, since all cases share
		    // one switch scope.
		    files = getSelectedItems();
		    if (files.length > 0) {
			setCWD(files[0]);
			e.consume();
		    }
		} else {
		    // Without the modifier, this only selects the first row when nothing is selected yet;
		    // otherwise the list's own arrow handling moves the selection.
		    if (fileList.getItemCount() > 0
		    	&& fileList.getSelectedIndex() < 0) {
			fileList.select(0);
			e.consume();
		    }
		}
		break;

	    case KeyEvent.VK_UP:
		if (metaDown) {
		    // dir up
		    setCWD(getParentDir());
		    e.consume();
		} else {
		    if (fileList.getItemCount() > 0
		    	&& fileList.getSelectedIndex() < 0) {
			fileList.select(0);
			e.consume();
		    }
		}
		break;

	    case KeyEvent.VK_RIGHT:
	    case KeyEvent.VK_END:
		// On an empty list nothing is selected, but the key is still consumed.
		int count = fileList.getItemCount();
		if (count > 0) {
		    fileList.select(count-1);
		}
		e.consume();
		break;

	    case KeyEvent.VK_LEFT:
	    case KeyEvent.VK_HOME:
		fileList.select(0);
		e.consume();
		break;

	    default:
		if (DEBUG) System.out.println(e);
	    }
	}
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Changing the selection programmatically raises no item events from the list, so one change
     * event with state 0 is sent to the panel's item listeners by hand.
     */
    public void selectAll() {
	int count = fileList.getItemCount();
	for (int i = 0;i < count;i++) {
	    fileList.select(i);
	}
	if (itemListeners != null) {
	    ItemEvent evt = new ItemEvent(this,
					  ItemEvent.ITEM_STATE_CHANGED,
					  null, 0);
	    itemListeners.itemStateChanged(evt);
	}
    }

    public void deselectAll() {
	int count = fileList.getItemCount();
	for (int i = 0;i < count;i++) {
	    fileList.deselect(i);
	}
	if (itemListeners != null) {
	    ItemEvent evt = new ItemEvent(this,
					  ItemEvent.ITEM_STATE_CHANGED,
					  null, 0);
	    itemListeners.itemStateChanged(evt);
	}
    }

    public boolean hasFocus() {
	return componentHasFocus(fileList);
    }

    /**
     * Returns <code>true</code> if
     * the specified component has the focus of
     * the component's window.
     *
     * @param comp the component to test
     */
    public static boolean componentHasFocus(Component comp) {
	// Walks up the parents to the first Window and compares that window's focus owner. A component
	// that is not inside any Window gives false.
	Component c = comp.getParent();
	while(c != null) {
	    if (c instanceof Window) {
		return ((Window)c).getFocusOwner() == comp;
	    } else {
		c = c.getParent();
	    }
	}
	return false;
    }
}
