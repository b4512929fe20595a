/*
 * Holds one process-wide colour scheme in static fields that the rest of the interface reads
 * through the getters. setAppearance switches all six scheme colours at once: "extreme" and
 * "phatt" pick fixed palettes, and any other name uses the platform's dialog colour. Static fields
 * initialise in source order, so systemColor is read from getDialogColor before the static block
 * applies the "system" scheme, which depends on it.
 */
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.SystemColor;

public class AppearanceManager {

	private static final Color xl7Base = new Color(239, 174, 31);
	private static final Color xl7Panel = new Color(240, 237, 128);
	private static final Color xl7Caption = Color.black;

	private static final Color mp7Base = new Color(83, 0, 128);
	private static final Color mp7Panel = new Color(141, 98, 217);
	private static final Color mp7Caption = new Color(231, 254, 92);

	private static final Color defaultFocusColor = new Color(102, 102, 204);

	private static String appearance;
	private static Color systemColor = getDialogColor();
	private static Color appearanceColor;
	private static Color panelColor;
	private static Color textColor;
	private static Color textHighlightColor;
	private static Color textHighlightTextColor;
	private static Color focusColor;

	static {
		setAppearance("system");
	}

	private AppearanceManager() { }

	/**
	 * appearance must not be null, because equals is called on it; unrecognised names fall through
	 * to the system scheme.
	 */
	public static void setAppearance(String appearance) {
		AppearanceManager.appearance = appearance;
		if (appearance.equals("extreme")) {
			appearanceColor = xl7Base;
			panelColor = xl7Panel;
			textColor = Color.black;
			textHighlightColor = Color.lightGray;
			textHighlightTextColor = Color.black;
			focusColor = xl7Caption;
		}
		else if (appearance.equals("phatt")) {
			appearanceColor = mp7Base;
			panelColor = mp7Panel;
			textColor = Color.white;
			textHighlightColor = Color.lightGray;
			textHighlightTextColor = Color.black;
			focusColor = mp7Caption;
		}
		else {
			appearanceColor = systemColor;
			// Outside the Mac the panel colour is a darker shade of the measured dialog colour.
			panelColor = Application.isMacintoshXPlatform() ? MacAppearanceUtils.macGrey2 : systemColor.darker();
			textColor = Color.black;
			textHighlightColor = SystemColor.textHighlight;
			textHighlightTextColor = SystemColor.textHighlightText;
			focusColor = defaultFocusColor;
		}
	}

	public static String getAppearance() {
		return appearance;
	}

	public static Color getAppearanceColor() {
		return appearanceColor;
	}

	public static Color getPanelColor() {
		return panelColor;
	}

	public static Color getTextColor() {
		return textColor;
	}

	public static Color getTextHighlightColor() {
		return textHighlightColor;
	}

	public static Color getTextHighlightTextColor() {
		return textHighlightTextColor;
	}

	public static Color getFocusColor() {
		return focusColor;
	}

	/**
	 * Fixed for the life of the process: setAppearance never changes it.
	 */
	public static Color getSystemDefaultColor() {
		return systemColor;
	}

	/**
	 * Runs once, during class initialisation; the throwaway frame and dialog are disposed so no
	 * native windows are left behind.
	 */
	private static Color getDialogColor() {
		// on the Mac use a fixed grey, elsewhere read the background of a packed dialog
		if (Application.isMacintoshXPlatform()) {
			return MacAppearanceUtils.macGrey0;
		}
		else {
			Frame frame = new Frame();
			Dialog dialog = new Dialog(frame);
			dialog.pack();
			Color color = dialog.getBackground();
			dialog.dispose();
			frame.dispose();
			return color;
		}
	}
}
