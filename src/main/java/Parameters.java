/*
 * Keeps a group of settings in a properties file in the preferences directory, with subclasses
 * supplying the defaults and the mapping to and from their own fields. getParameters fills a table
 * of defaults through setDefaults and layers the file's values over it. It then calls
 * updateSettingsFromProperties so the subclass can read the result. saveParameters runs the other
 * way: updatePropertiesFromSettings first, then the table is written back to the same path. Read
 * failures fall back silently to the defaults, and write failures are printed to standard error.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

public abstract class Parameters {

    private String propertiesFolderName;
	private String propertiesFilename;
	private String propertiesPath;
	private String propertiesDescription;
	/**
	 * Stays null until getParameters runs, and both saveParameters and list dereference it, so
	 * getParameters must be called first.
	 */
	protected Properties properties = null;

	protected static boolean DEBUG = false;

	/**
	 * Sets up the properties with the passed in filename.
	 * @param propertiesFilename
	 */
	protected Parameters(String propertiesFilename, String propertiesDescription) {
		this.propertiesFilename = propertiesFilename;
		this.propertiesDescription = propertiesDescription;

		// The path is fixed here, and both loading and saving use it.
		File parmFile = new File (FileUtils.getPreferencesDirectory(),propertiesFilename);
		propertiesPath = parmFile.getPath();
  	}

	public String getParametersPath() {
		return propertiesPath;
	}

	protected abstract void setDefaults( Properties properties );

	/**
	 * Updates properties from the values that are stored elsewhere.
	 */
	protected abstract void updatePropertiesFromSettings();

	/**
	 * Updates settings from the properties.
	 */
	protected abstract void updateSettingsFromProperties();

	/**
	 * Fetches the parameters for the object.
	 */
	protected void getParameters() {
		// 1. set up default values.
		Properties defaults = new Properties();
		setDefaults( defaults );

		// 2. read user params from file.
		this.properties = new Properties(defaults);
		FileInputStream in = null;
		try {
			in = new FileInputStream(propertiesPath);
			this.properties.load(in);
		} catch (FileNotFoundException e) {
			in = null;
			if (DEBUG) {
				System.err.println("Can't find properties file. Using defaults.");
			}
		} catch (IOException e) {
			if (DEBUG) {
				System.err.println("Can't read properties file. Using defaults.");
			}
		} finally {
			// in is still null when the file could not be opened, so only a stream that was
			// actually opened gets closed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignored
				}
				in = null;
			}
		}

		// 3. update settings from the properties.
		updateSettingsFromProperties();
	}

	protected void saveParameters() {
		updatePropertiesFromSettings();

		// store the parameters.
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(propertiesPath);
			// Properties.store() is looked up by reflection,
			//   falling back to Properties.save() if it is missing.
			Class propertiesClass = properties.getClass();
			// The class is that of properties, which getParameters creates as a plain Properties,
			// and getDeclaredMethod only sees methods declared on that exact class.
			Method storeMethod = null;
			try {
				storeMethod = propertiesClass.getDeclaredMethod("store",
					new Class[] { OutputStream.class, String.class });
			}
			catch (NoSuchMethodException e) {
				if (DEBUG) {
					System.err.println("Properties.store not found. trying Properties.save.");
				}
				try {
					storeMethod = propertiesClass.getDeclaredMethod("save",
						new Class[] { OutputStream.class, String.class });
				}
				catch (NoSuchMethodException e2) {
					if (DEBUG) {
						System.err.println("Properties.save not found. What's left?");
					}
				}
			}
			if (storeMethod != null) {
				try {
					// The description becomes the header comment of the file, and only entries
					// held in properties itself are written, so values that come purely from the
					// defaults are not saved.
					storeMethod.invoke(properties, new Object[] {out, propertiesDescription});
				}
				catch (InvocationTargetException e) {
					System.err.println(e);
				}
				catch (IllegalAccessException e) {
					System.err.println(e);
				}
			}
			else {
				System.err.println("no properties store method defined. Unable to store properties.");
			}
		} catch (IOException e) {
			// Failures are only printed, so the method returns normally whether or not the file
			// was written.
			System.err.println("error saving user parameters: " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignored
				}
				out = null;
			}
		}
	}

	/**
	 * The listing includes keys that only have default values.
	 */
	public void list(PrintStream out) {
    	properties.list(out);
  	}
}
