/**
 * Holds a captured text screen: a row-major byte array of numRows*numCols characters plus a map of
 * numCustomChars custom characters. setup sizes both arrays and must run before toString or
 * paramString. clone and copyInto give the target fresh copies of both arrays. A null chars array
 * marks the dump invalid.
 */
class P2KScreenDump implements Cloneable
{
	int numRows;
	int numCols;
	int numCustomChars;
	byte[] customCharMap;
	byte[] chars;
	
	public P2KScreenDump()
	{
	}
	
	public void setup(int _numRows, int _numCols, int _numCustomChars)
	{
		numRows = _numRows;
		numCols = _numCols;
		numCustomChars = _numCustomChars;
		customCharMap = new byte[numCustomChars];
		// Row r starts at index r*numCols, so a 2-by-24 screen takes 48 bytes with row 1 at index
		// 24.
		chars = new byte[(numRows * numCols)];
	}
	
	public Object clone()
	{
		P2KScreenDump p = null;
		
		try
		{
			p = (P2KScreenDump)super.clone();
		} catch(CloneNotSupportedException ce) {
			
		}
		
		p.customCharMap = new byte[numCustomChars];
		System.arraycopy(customCharMap,0,p.customCharMap,0,numCustomChars);
		p.chars = new byte[(numRows * numCols)];
		System.arraycopy(chars,0,p.chars,0,(numRows*numCols));
		
		return p;
	}
	
	public void copyInto(P2KScreenDump p)
	{
		p.numRows = numRows;
		p.numCols = numCols;
		p.numCustomChars = numCustomChars;
		p.customCharMap = new byte[numCustomChars];
		System.arraycopy(customCharMap,0,p.customCharMap,0,numCustomChars);
		p.chars = new byte[(numRows * numCols)];
		System.arraycopy(chars,0,p.chars,0,(numRows*numCols));
	}

	public void invalidate()
	{
		chars = null;
	}
	
	public boolean isValid()
	{
		return (chars != null) ? true : false;
	}

	public String toString()
	{
		int startIdx = 0;
		String s = "";
		for(int i=0; i<numRows; i++)
		{
			// Decodes numCols bytes per row with the platform default charset, joining rows with
			// newlines but adding none after the last.
			s += new String(chars,startIdx,numCols);
			if(i < numRows-1) s += '\n';
			startIdx += numCols;
		}
	
		return s;
	}
	
	public String paramString()
	{
		String s = "";
		
		s += "numRows=" + numRows + ",numCols=" + numCols + ",numCustomChars=" +
			numCustomChars + ",customCharMap=[";
			
		for(int i=0; i<numCustomChars; i++)
		{
			s += customCharMap[i];
			if(i == numCustomChars-1) s += "]";
			s += ',';
		}
		
		s += new String(chars);
		
		return s;
	}
}
