/**
 * Collects device inquiry replies from finished SysEx messages: each valid buffer is parsed into
 * the reused dir object, and a clone of it is appended to the list. Every access to the list is
 * synchronized.
 */
public class 	MidiDevInqListener extends 	MidiSysExAdapter
{
	MidiDevInqResponse 			dir = new MidiDevInqResponse();
	MidiDevInqResponseList 	responseList = new MidiDevInqResponseList();

public synchronized MidiDevInqResponseList 
getResponseList()
{
	return responseList;
}

public synchronized int 
getResponseCount()
{
	return responseList.elementCount();
}

public synchronized void 
clearResponseList()
{
	responseList.clear();
}

public synchronized void 
midiSysExComplete()
{
	if (MidiDevInqResponse.isValid(getBuffer()))
	{
		parse();
		responseList.add(dir.clone());
	}
}

private synchronized void 
parse()
{
	dir.set(getBuffer());
}

}
