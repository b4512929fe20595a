import java.util.Enumeration;

/**
 * Set in Java with Enumeration Objects<br>
 * 
 * Each of...<p>
 * 
 * <pre><code>
 * public static final EnumerationObject kNoErr = 
 *     new EnumerationObject("No error occurred.", 0);
 * public static final EnumerationObject kUndefinedErr =
 *     new EnumerationObject("An unspecified error occurred.", -1);
 *     public static final EnumerationObject kUndefinedLocalErr = 
 *     new EnumerationObject("An undefined error occurred.", -200000);
 * </code></pre>
 *
 * <p>
 * EnumerationObject construction builds a static linked list
 * of the objects, so all instances can be traversed.<br>
 * 
 * Ord used only for lookup functions of actual ord value.<br>
 * <i>Do NOT add entries in EnumerationObject that do not have
 * unique (int) ord values.</i><br>
 *
 */
public final class EnumerationObject {
	public static final EnumerationObject kNoErr = 
		new EnumerationObject("No error occurred.", 0);
	public static final EnumerationObject kUndefinedErr =
		new EnumerationObject("An unspecified error occurred.", -1);
	public static final EnumerationObject kUndefinedLocalErr = 
		new EnumerationObject("An undefined error occurred.", -200000);

	public final int ord;
	private final String name;
	/**
	 * Like first and last, lastValue must not have an initializer, because one would reset it
	 * after the constants run.
	 */
	private static int lastValue;
	// no initializers here: they would reset the list built by the constants above
	private static EnumerationObject first, last;
	private EnumerationObject prev, next;
	
	private EnumerationObject(String name, int ord) {
		this.name = name;
		this.ord = ord;
		lastValue = ord; // base for the next implicit ord
		
		// The list keeps creation order, so kNoErr heads it.
		if (null == first) first = this;
		if (null != last) {
			prev = last;
			last.next = this;
		}
		last = this;
	}
	
	/**
	 * creates an object whose ord is the last assigned ord + 1
	 *
	 */
	public EnumerationObject(String name) {
		// After the three constants, lastValue is -200000, so the first such object gets -199999.
		this(name, lastValue + 1);
	}

	public String toString() {
		return name;
	}

	// search all Enumerations for a match, return the object that matches the requested ord.
	// returns kUndefinedErr if none is found
	public static EnumerationObject lookup(int value) {

		// Scans in creation order, so with duplicate ords the earliest wins. A miss returns
		// kUndefinedErr, which looks the same as a real match on -1.
		for (EnumerationObject e = first(); null != e; e = e.next())
		{
			if ( value == e.ord)
				return e;
		}
		return kUndefinedErr;
	}

	// only to get valid error
	public boolean isError() {
		// This is an identity test, so every object except kNoErr counts as an error, even one
		// created with ord 0.
		return (this != kNoErr);
	}

	public static EnumerationObject first() {
		return first;
	}
	public static EnumerationObject last() {
		return last;
	}
	public EnumerationObject prev() {return prev;}
	public EnumerationObject next() {return next;}

	// get all elements iterator
	private static Enumeration elements() {
		return new Enumeration() {
			private EnumerationObject curr = EnumerationObject.first;

			public boolean hasMoreElements() {
				return (curr != null);
			}
			public Object nextElement() {
				final Object rv = curr;
				curr = curr.next();
				return rv;
			}
		};
	}
}
