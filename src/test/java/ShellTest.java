/*
 * Tests the shell pieces: WindowManager's saved layout text, the file browser's Open action and
 * UserParameters kept under the home folder. It also tests the window menu built by the program's
 * menu manager and ColumnLayout. WindowManager and the MIDI system are shared static state, so
 * each test undoes what it registers or starts in a finally block.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.Panel;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

import org.junit.Test;

public class ShellTest {

	@Test
	public void savedWindowLayoutReadsBackAndStartsEmpty() {
		Frame shown = new Frame("t");
		Frame hidden = new Frame("h");
		shown.setName("bankBrowser");
		hidden.setName("console");
		shown.setBounds(10, 20, 300, 200);
		WindowManager.addWindow(shown);
		WindowManager.addWindow(hidden);
		try {
			shown.setVisible(true);
			// Only the visible window is saved; the hidden one was registered but never shown.
			String info = WindowManager.getSavedWindowInfo();
			WindowProperties[] props = WindowManager.getWindowProperties(info);
			assertEquals("only shown windows are saved", 1, props.length);
			assertEquals("bankBrowser", props[0].name);
			assertEquals(shown.getBounds(), props[0].bounds);
		} finally {
			// Unregisters both frames, so the shared manager does not carry them into other tests.
			WindowManager.removeWindow(shown);
			WindowManager.removeWindow(hidden);
			shown.dispose();
			hidden.dispose();
		}
		// Null and empty text both give an empty array, not null.
		assertEquals(0, WindowManager.getWindowProperties(null).length);
		assertEquals(0, WindowManager.getWindowProperties("").length);
		assertEquals("a short entry keeps what it has", new Rectangle(1, 2, 3, 0),
				WindowManager.getWindowProperties("osd=1,2,3")[0].bounds);
	}

	@Test
	public void fileBrowserOpenButtonEntersTheSelectedFolder() throws Exception {
		File root = Files.createTempDirectory("browse").toFile();
		File songs = new File(root, "songs");
		songs.mkdir();
		FileBrowserPanel browser = new FileBrowserPanel();
		// Points the browser at the new folder, whose only entry is songs, so index 0 selects it.
		browser.cwd = root;
		browser.updateList();
		browser.fileList.select(0);
		// Open with a folder selected moves the browser into that folder.
		browser.actionPerformed(new java.awt.event.ActionEvent(new Button("Open"), java.awt.event.ActionEvent.ACTION_PERFORMED, "open"));
		assertEquals(songs, browser.cwd);
	}

	@Test
	public void preferencesStartWithTheToolbarAndAreKeptAcrossStarts() throws Exception {
		String home = System.getProperty("user.home");
		File dir = Files.createTempDirectory("prefs").toFile();
		// Redirecting user.home makes both instances read and write the temporary folder; the
		// finally block restores it.
		System.setProperty("user.home", dir.getPath());
		try {
			UserParameters first = new UserParameters();
			assertEquals(-1, first.getInPort());
			assertEquals(0x7F, first.getDevID());
			assertEquals("system", first.getAppearance());
			// Fresh settings already hold a layout whose first window is toolbar.
			WindowProperties[] layout = WindowManager.getWindowProperties(first.getWindowInfo());
			assertEquals("toolbar", layout[0].name);

			first.setInPort(2);
			first.setOutPort(3);
			first.setDevID(16);
			first.setAppearance("phatt");
			first.setWarnOverwrite(false);
			first.setWindowInfo("osd=1,2,3,4");
			first.saveParameters();

			// A new instance reads back every value the first one saved.
			UserParameters next = new UserParameters();
			assertEquals(2, next.getInPort());
			assertEquals(3, next.getOutPort());
			assertEquals(16, next.getDevID());
			assertEquals("phatt", next.getAppearance());
			assertFalse(next.getWarnOverwrite());
			assertEquals(new Rectangle(1, 2, 3, 4), WindowManager.getWindowProperties(next.getWindowInfo())[0].bounds);
		} finally {
			System.setProperty("user.home", home);
		}
	}

	@Test
	public void windowMenuFromTheProgramsMenuManagerHoldsTheTools() throws Exception {
		// The constructor is private, so it is reached by reflection; the -prop arguments send
		// console output to the native streams.
		Constructor<Main> c = Main.class.getDeclaredConstructor(String[].class);
		c.setAccessible(true);
		Main app = c.newInstance((Object) new String[] { "-prop", "console.out.dest=native", "-prop", "console.err.dest=native" });
		try {
			Menu window = app.getMenuManager().createMenu("window", app);
			assertEquals("window", window.getName());
			assertEquals("bankBrowser", window.getItem(4).getActionCommand());
		} finally {
			// exit runs whatever the outcome, so the MIDI system is not left running for later
			// tests.
			MidiSystem.exit();
		}
	}

	@Test
	public void columnLayoutStacksChildrenWithTheGap() {
		Panel p = new Panel(new ColumnLayout(5, 0));
		Button a = new Button("a"), b = new Button("longer label");
		p.add(a);
		p.add(b);
		Dimension pref = p.getPreferredSize();
		// The preferred height is both buttons' heights plus one gap of 5, and the width is that
		// of the wider button.
		assertEquals(a.getPreferredSize().height + 5 + b.getPreferredSize().height, pref.height);
		assertEquals(b.getPreferredSize().width, pref.width);
		p.setSize(pref);
		p.doLayout();
		assertEquals(0, a.getY());
		assertEquals(a.getPreferredSize().height + 5, b.getY());
	}
}
