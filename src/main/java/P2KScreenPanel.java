/*
 * Builds a bordered panel whose button fetches a screen dump from the P2KDevice and shows its
 * toString text in a read-only text area of 2 rows by 24 columns.
 */
import java.awt.Button;
import java.awt.Font;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class P2KScreenPanel extends InsetPanel
{
	P2KDevice p2k;
	TextArea screen;
	
	public P2KScreenPanel(P2KDevice p2k)
	{
		super(2,2,2,2);
		setBorderStyle(BEVELED_BORDER);
		this.p2k = p2k;
		
		// Screen dump
		Button dumpButton;
		add(dumpButton = new Button("Get Screen Dump"));
		dumpButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e)
			{
				screen.setText(P2KScreenPanel.this.p2k.getScreen().toString());
			}
		});
		
		add(screen = new TextArea("",2,24,TextArea.SCROLLBARS_NONE));
		screen.setEditable(false);
		// A monospaced font keeps the fixed-width rows of the dump aligned in columns.
		screen.setFont(new Font("Monospaced",Font.PLAIN,12));
	}
}
