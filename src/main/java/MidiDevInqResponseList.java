/*
 * Holds parsed device inquiry responses in the order they were added and answers queries over
 * them. Each query scans the whole list from index zero, testing every response with isIDMatch or
 * one of the response's own product tests. The fixed per-product helpers pass the E-mu
 * manufacturer ID and a product ID from MidiSysexDefs. Filtered lists are new lists that hold the
 * same response objects.
 */
import java.util.Vector;

@SuppressWarnings("unchecked")
class MidiDevInqResponseList extends Vector 
{
/**
 * Appending to a Vector cannot be refused, so this always reports true.
 */
public boolean add(Object object)
{
	super.addElement(object);
	return true;
}

public MidiDevInqResponse getItem(int index)
{
	return (MidiDevInqResponse) super.elementAt(index);
}

public int elementCount()
{
	return size();
}

public void clear()
{
	removeAllElements();
}

/**
 * Returns an empty list, never null, when nothing matches, and keeps the order of this list.
 */
public MidiDevInqResponseList getMatchingIDs(int manuf, int family)
{
	MidiDevInqResponseList list = new MidiDevInqResponseList();
	MidiDevInqResponse item;

	int len = elementCount();
	for (int i=0; i<len; i++)
	{
		item = getItem(i);
		if (item.isIDMatch(manuf, family))
			list.addElement(item);
	}
	return list;

}

/**
 * Counts the same responses that getMatchingIDs would return, without building a list.
 */
public int getProductCount(int manuf, int family)
{
	int count = 0;
	MidiDevInqResponse item;

	int len = elementCount();
	for (int i=0; i<len; i++)
	{
		item = getItem(i);
		if (item.isIDMatch(manuf, family))
			count++;
	}

	return count;
}

/**
 * Entry i holds the description of getItem(i), so the array lines up with the list indices.
 */
public String[] paramStrings()
{
	int len = elementCount();
	String[] strings = new String[len];

	for (int i=0; i<len; i++)
	{
		MidiDevInqResponse item = getItem(i);
		strings[i] = item.paramString();
	}

	return strings;
}

public int proteusFamilyCount()
{
	int count = 0;

	int len = elementCount();
	for (int i=0; i<len; i++)
	{
		MidiDevInqResponse item = getItem(i);
		if (item.isProteusFamily())
			count++;
	}

	return count;
}

public int eosFamilyCount()
{
	int count = 0;

	int len = elementCount();
	for (int i=0; i<len; i++)
	{
		MidiDevInqResponse item = getItem(i);
		if (item.isEOSFamily())
			count++;
	}

	return count;
}



public int proteus2kCount()
{
	return getProductCount(MidiSysexDefs.kEmuMfgID, MidiSysexDefs.kProteus2000ID);
}

public int audity2kCount()
{
	return getProductCount(MidiSysexDefs.kEmuMfgID, MidiSysexDefs.kAudity2000ID);
}

public int b3Count()
{
	return getProductCount(MidiSysexDefs.kEmuMfgID, MidiSysexDefs.kB3ID);
}

public int xl1Count()
{
	return getProductCount(MidiSysexDefs.kEmuMfgID, MidiSysexDefs.kXL1ID);
}

public int xl7Count()
{
	return getProductCount(MidiSysexDefs.kEmuMfgID, MidiSysexDefs.kXL7ID);
}

public int mp7Count()
{
	return getProductCount(MidiSysexDefs.kEmuMfgID, MidiSysexDefs.kMP7ID);
}



public MidiDevInqResponseList getP2KList()
{
	return getMatchingIDs(MidiSysexDefs.kEmuMfgID, MidiSysexDefs.kProteus2000ID);
}

/**
 * Matches the XL1 Turbo ID, while xl1Count matches the XL1 ID, so the two can cover different
 * devices.
 */
public MidiDevInqResponseList getXL1TurboList()
{
	return getMatchingIDs(MidiSysexDefs.kEmuMfgID, MidiSysexDefs.kXL1TurboID);
}

public MidiDevInqResponseList getXL7List()
{
	return getMatchingIDs(MidiSysexDefs.kEmuMfgID, MidiSysexDefs.kXL7ID);
}

public MidiDevInqResponseList getMP7List()
{
	return getMatchingIDs(MidiSysexDefs.kEmuMfgID, MidiSysexDefs.kMP7ID);
}



public int indexOfProteus2k()
{
	return indexOfProteus2k(0);
}

/**
 * The search starts at startIndex, so passing the previous hit plus one finds the next Proteus
 * 2000. It returns -1 when none remains or when startIndex is at or past the end.
 */
public int indexOfProteus2k(int startIndex)
{
	int len = elementCount();
	for (int i=startIndex; i<len; i++)
	{
		if (getItem(i).isProteus2k())
			return i;
	}
	return -1;
}

public int indexOfAudity2k()
{
	return indexOfAudity2k(0);
}

/**
 * Same scan as indexOfProteus2k, but testing each response with isAudity2k.
 */
public int indexOfAudity2k(int startIndex)
{
	int len = elementCount();
	for (int i=startIndex; i<len; i++)
	{
		if (getItem(i).isAudity2k())
			return i;
	}
	return -1;
}


}
