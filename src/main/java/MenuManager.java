/*
 * Builds the AWT menu bar and its File, Edit, Help and Window menus, and handles some of their
 * commands. Each menu is named and each item carries an action command taken from the string
 * constants, so the static lookups find menus by name and items by command rather than by visible
 * label, and setItemEnabled combines both lookups. Subclasses supply the help and about labels,
 * and one listener is attached to every item that is created. actionPerformed sends the commands
 * it knows to Application and PrefsDialog.
 */
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

abstract class MenuManager
{
	// top level menus
	public static final String	FILE = "file";
	public static final String	EDIT = "edit";
	public static final String	WINDOW = "window";
	public static final String	MIDI = "midi";

	// file menu items
	public static final String 	NEW = "new";
	public static final String 	OPEN = "open";
	public static final String 	CLOSE = "close";
	public static final String 	CLOSE_ALL = "closeAll";
	public static final String 	SAVE = "save";
	public static final String 	SAVE_AS = "saveAs";
	public static final String 	QUIT = "quit";

	// edit menu items
	public static final String 	UNDO = "undo";
	public static final String 	REDO = "redo";
	public static final String 	CUT = "cut";
	public static final String 	COPY = "copy";
	public static final String 	PASTE = "paste";
	public static final String 	DELETE = "delete";
	/**
	 * CLEAR is an alias for DELETE, so both names produce and match the same "delete" command.
	 */
	public static final String 	CLEAR = DELETE;
	public static final String 	SELECT_ALL = "selectAll";
	public static final String 	DESELECT_ALL = "deselectAll";
	public static final String 	PREFS = "prefs";

	// help and about menu items
	public static final 		String ABOUT = "about";
	public static final 		String HELP = "help";

	// midi menu items
	public static final String	CONSOLE = "console";
	public static final String	TERMINAL = "terminal";

/**
 * Label for the About item, which is added to the Help menu only on Windows.
 */
protected abstract String getAboutItemString();
protected abstract String getHelpItemString();

protected MenuManager()
{
}

/**
 * The bar gets only File and Edit; Help and Window menus are created only through createMenu.
 */
protected MenuBar createMenuBar(ActionListener listener)
{
	MenuBar menubar = new MenuBar();
	menubar.add(createFileMenu(listener));
	menubar.add(createEditMenu(listener));
	return menubar;
}

/**
 * Dispatches on the menu name constant; MIDI and any unknown name return null, so callers must
 * check the result before adding it.
 */
protected Menu createMenu(String name, ActionListener listener)
{
	if (name.equals(FILE))
		return createFileMenu(listener);
	if (name.equals(EDIT))
		return createEditMenu(listener);
	if (name.equals(HELP))
		return createHelpMenu(listener);
	if (name.equals(WINDOW))
		return createWindowMenu(listener);
	return null;
}


/**
 * Only Close and Quit/Exit start enabled; New, Open, Save and Save As start disabled until
 * setItemEnabled turns them on.
 */
protected Menu createFileMenu(ActionListener listener)
{
	MenuItem item;
	Menu menu = new Menu("File");
	menu.setName(FILE);

	item = new MenuItem("New...", new MenuShortcut(KeyEvent.VK_N));
	item.setActionCommand(NEW);
	item.addActionListener(listener);
	menu.add(item);
	item.setEnabled(false);

	item = new MenuItem("Open...", new MenuShortcut(KeyEvent.VK_O));
	item.setActionCommand(OPEN);
	item.addActionListener(listener);
	menu.add(item);
	item.setEnabled(false);

	menu.addSeparator();

	item = new MenuItem("Close", new MenuShortcut(KeyEvent.VK_W));
	item.setActionCommand(CLOSE);
	item.addActionListener(listener);
	menu.add(item);
	item.setEnabled(true);

	item = new MenuItem("Save", new MenuShortcut(KeyEvent.VK_S));
	item.setActionCommand(SAVE);
	item.addActionListener(listener);
	menu.add(item);
	item.setEnabled(false);

	item = new MenuItem("Save As...");
	item.setActionCommand(SAVE_AS);
	item.addActionListener(listener);
	menu.add(item);
	item.setEnabled(false);

	menu.addSeparator();

	// On Macintosh the item reads Quit with a Q shortcut; elsewhere it reads Exit with no
	// shortcut, but both send the same QUIT command.
	if (Application.isMacintoshPlatform())
		item = new MenuItem("Quit", new MenuShortcut(KeyEvent.VK_Q));
	else
		item = new MenuItem("Exit");
	item.setActionCommand(QUIT);
	item.addActionListener(listener);
	menu.add(item);
	item.setEnabled(true);

	return menu;
}

/**
 * Every editing item starts disabled; only Preferences, below its own separator, starts enabled.
 */
protected Menu createEditMenu(ActionListener listener)
{
	Menu menu = new Menu("Edit");
	menu.setName(EDIT);
	MenuItem item;

	item = new MenuItem("Undo", new MenuShortcut(KeyEvent.VK_Z));
	item.setActionCommand(UNDO);
	item.addActionListener(listener);
	item.setEnabled(false);
	menu.add(item);

	menu.addSeparator();

	item = new MenuItem("Cut", new MenuShortcut(KeyEvent.VK_X));
	item.setActionCommand(CUT);
	item.addActionListener(listener);
	menu.add(item);
	item.setEnabled(false);

	item = new MenuItem("Copy", new MenuShortcut(KeyEvent.VK_C));
	item.setActionCommand(COPY);
	item.addActionListener(listener);
	menu.add(item);
	item.setEnabled(false);

	item = new MenuItem("Paste", new MenuShortcut(KeyEvent.VK_V));
	item.setActionCommand(PASTE);
	item.addActionListener(listener);
	menu.add(item);
	item.setEnabled(false);

	item = new MenuItem("Delete", new MenuShortcut(KeyEvent.VK_DELETE));
	item.setActionCommand(DELETE);
	item.addActionListener(listener);
	menu.add(item);
	item.setEnabled(false);

	item = new MenuItem("Select All", new MenuShortcut(KeyEvent.VK_A));
	item.setActionCommand(SELECT_ALL);
	item.addActionListener(listener);
	menu.add(item);
	item.setEnabled(false);

	// The second argument makes the shortcut need Shift, so it stays distinct from Select All on
	// the same A key.
	item = new MenuItem("De-Select All", new MenuShortcut(KeyEvent.VK_A, true));
	item.setActionCommand(DESELECT_ALL);
	item.addActionListener(listener);
	menu.add(item);
	item.setEnabled(false);

	{
		menu.addSeparator();
		item = new MenuItem("Preferences...", new MenuShortcut(KeyEvent.VK_SEMICOLON));
		item.setActionCommand(PREFS);
		item.addActionListener(listener);
		menu.add(item);
		item.setEnabled(true);
	}

	return menu;
}

/**
 * Returns an empty named menu, and the listener is not used, so callers add any window items
 * themselves.
 */
protected Menu createWindowMenu(ActionListener listener)
{
	Menu menu = new Menu("Window");
	menu.setName(WINDOW);
	return menu;
}

protected Menu createHelpMenu(ActionListener listener)
{
	Menu menu = new Menu("Help");
	menu.setName(HELP);
	MenuItem item;

	// The Help item, bound to the Help key, appears on every platform; the separator and About
	// item follow only on Windows.
	item = new MenuItem(getHelpItemString(), new MenuShortcut(KeyEvent.VK_HELP));
	item.setActionCommand(HELP);
	item.addActionListener(listener);
	menu.add(item);

	if (Application.isWindowsPlatform())
	{
		menu.addSeparator();

		item = new MenuItem(getAboutItemString());
		item.setActionCommand(ABOUT);
		item.addActionListener(listener);
		menu.add(item);
	}
	return menu;
}

/**
 * Linear search by the name given through setName, not by the label, so "file" finds the menu
 * shown as File. When nothing matches it logs to stderr and returns null.
 */
public static Menu getMenu(MenuBar menuBar, String menuName)
{
	Menu item;
	int count = menuBar.getMenuCount();
	for (int i = 0; i < count; ++i)
	{
		item = menuBar.getMenu(i);
		if (item.getName().equals(menuName))
			return item;
	}
	System.err.println("menu not found: " + menuName);
	return null;
}

public static MenuItem getMenuItem(Menu menu, String itemName)
{
	MenuItem item;
	int count = menu.getItemCount();
	for (int i = 0; i < count; ++i)
	{
		item = menu.getItem(i);
		// AWT returns the label as the action command when none was set, so items added without a
		// command can match by their label.
		if (item.getActionCommand().equals(itemName))
			return item;
	}
	System.err.println("menu item not found. Menu: " + menu.getName()
		+ " item: " + itemName);
	return null;
}

public static MenuItem getMenuItem(MenuBar menuBar, String menuName, String itemName)
{
	Menu menu = getMenu(menuBar, menuName);
	return menu != null ? getMenuItem(menu, itemName) : null;
}

/**
 * Does nothing when either the menu or the item is missing, apart from the messages the lookups
 * log.
 */
public static void setItemEnabled(MenuBar menuBar, String menuName, String itemName, boolean on)
{
	Menu menu = getMenu(menuBar, menuName);
	MenuItem item = menu != null ? getMenuItem(menu, itemName) : null;
	if (item != null)
		item.setEnabled(on);
}

/**
 * Only About, Help, Prefs, Close and Quit are handled here; Close is only logged, and any other
 * command is printed to stdout.
 */
protected void actionPerformed(ActionEvent e)
{
	String command = e.getActionCommand();

	if (command.equals(ABOUT))
	{
		Application.getInstance().handleAbout();
	}
	else if (command.equals(HELP))
	{
		Application.getInstance().handleHelp();
	}
	else if (command.equals(PREFS))
	{
		PrefsDialog.display();
	}
	else if (command.equals(CLOSE))
	{
		System.err.println("close window event not supported on topmost window in this version of JVM");
	}
	else if (command.equals(QUIT))
	{
		Application.exit(0);
	}
	else
	{
		System.out.println("unrecognized command sent to MenuManager: " + command);
	}
}

} // MenuManager
