/*
 * Holds shared Color constants for drawing a Mac-like look; nothing is computed, so callers read
 * the static fields directly and every value is fixed when the class loads.
 */
import java.awt.Color;

/** This class pretty much contains constants to help recreate a Mac-like appearance. */

class MacAppearanceUtils {

	public static final Color macWhite = new Color(0xff, 0xff, 0xff);

	/**
	 * Each grey uses equal red, green and blue components, so it stays neutral; the lower the
	 * component value, the darker the shade.
	 */
	public static final Color macGrey0 = new Color(0xea, 0xea, 0xea);
	public static final Color macGrey1 = new Color(0xdd, 0xdd, 0xdd);
	public static final Color macGrey2 = new Color(0xcc, 0xcc, 0xcc);
	public static final Color macGrey3 = new Color(0xbb, 0xbb, 0xbb);
	public static final Color macGrey6 = new Color(0x88, 0x88, 0x88);
	public static final Color macGrey9 = new Color(0x55, 0x55, 0x55);
	public static final Color macBlack = new Color(0x00, 0x00, 0x00);

	/**
	 * The accent colors share one hue family, with the shadows darker and the highlights lighter
	 * than macAccent in every component.
	 */
	public static final Color macAccent = new Color(0x66, 0x66, 0xcc);
	public static final Color macAccentDarkShadow = new Color(0x00, 0x00, 0x55);
	public static final Color macAccentShadow = new Color(0x33, 0x33, 0x99);
	public static final Color macAccentHilight = new Color(0x99, 0x99, 0xff);
	public static final Color macAccentLightHilight = new Color(0xcc, 0xcc, 0xff);

	public static final Color macLightGrayStripe0 = new Color(0xfa, 0xfa, 0xfa);
	public static final Color macLightGrayStripe1 = new Color(0xe9, 0xe9, 0xe9);
	public static final Color macBorderStripe = new Color(0xa6, 0xa6, 0xa6);
	public static final Color macDarkGrayStripe0 = new Color(0xee, 0xee, 0xee);
	public static final Color macDarkGrayStripe1 = new Color(0xe6, 0xe6, 0xe6);
}
