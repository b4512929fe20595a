import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A one-line text field whose lines, on Enter, go to a ConsoleInput. */
public class CommandLineField extends TextField implements ActionListener {
	private final ConsoleInput input;

	public CommandLineField(ConsoleInput input) {
		this.input = input;
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		input.append(getText() + "\n");
		setText("");
	}
}
