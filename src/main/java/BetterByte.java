// contains some useful bit-manipulation methods

public class BetterByte
{
	///////////////////////////////////////////////////////////////////////////////////
	public static String toHexString(byte val)
	{
		// Maps -1 to 255, giving "ff"; 10 gives "a", padded to "0a". The result is always two
		// lowercase digits.
		int val2 = (val < 0) ? 256 + val : val;
		String str = Integer.toString(val2, 16);
		// if the value is only one digit, append a zero to the front
		if(val2 < 16)
			str = '0' + str;
		
		return str;
	}

	
	public static int unsignedBytetoInt(byte val)
	{
		// -128 gives 128 and -1 gives 255.
		return (val < 0) ? 256 + val : val;
	}

}
