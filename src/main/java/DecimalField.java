import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;

/**
 * This class provides basic input and output for decimal values by subclassing
 * <code>JTextField</code> and using a <code>NumberFormat</code> object to both
 * format the display and to parse the input.
 */

public class DecimalField extends JTextField
{
	private NumberFormat format;

	public DecimalField(double value, int columns, NumberFormat format)
	{
		super(columns);
		// The format is stored before setValue, which needs it to format the first value.
		setDocument(new FormattedDocument(format));
		this.format = format;
		setValue(value);
	}

	public double getValue()
	{
		// A failed parse returns 0.0, the same as an entered zero. NumberFormat.parse reads a
		// leading number and ignores the rest, so "12abc" gives 12.
		double retVal = 0.0;

		try
		{
			retVal = format.parse(getText()).doubleValue();
		}
		catch (ParseException e)
		{
			// should do something else here
			Toolkit.getDefaultToolkit().beep();
			System.err.println("getValue: could not parse: " + getText());
		}
		return retVal;
	}

	public void setValue(double value)
	{
		setText(format.format(value));
	}
}
