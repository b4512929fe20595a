/*
 * Registers one handler object with the MRJ utilities for the About, Quit, Open, Print and
 * Preferences events of classic Mac OS. init must run before any of these events can arrive. Each
 * event forwards to the Application singleton, except Preferences, which opens PrefsDialog.
 */
import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.MRJPrefsHandler;
import com.apple.mrj.MRJPrintDocumentHandler;
import com.apple.mrj.MRJQuitHandler;
import java.io.File;

/** Connects the Mac OS application menu and Finder events to the Application. */
public class MacEventHandler implements MRJAboutHandler, MRJQuitHandler, MRJOpenDocumentHandler,
		MRJPrintDocumentHandler, MRJPrefsHandler {

	public static void init() {
		MacEventHandler handler = new MacEventHandler();
		MRJApplicationUtils.registerAboutHandler(handler);
		MRJApplicationUtils.registerQuitHandler(handler);
		MRJApplicationUtils.registerOpenDocumentHandler(handler);
		MRJApplicationUtils.registerPrintDocumentHandler(handler);
		MRJApplicationUtils.registerPrefsHandler(handler);
	}

	public void handleAbout() {
		Application.getInstance().handleAbout();
	}

	/**
	 * Only forwards the request, so Application.handleQuit decides whether the program exits.
	 */
	public void handleQuit() {
		Application.getInstance().handleQuit();
	}

	/**
	 * Called with each document the Finder asks the program to open.
	 */
	public void handleOpenFile(File file) {
		Application.getInstance().handleOpenFile(file);
	}

	public void handlePrintFile(File file) {
		Application.getInstance().handlePrintFile(file);
	}

	public void handlePrefs() {
		PrefsDialog.display();
	}
}
