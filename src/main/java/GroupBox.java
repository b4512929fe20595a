/*
 * A container that frames one component with a titled etched border. A GridBagLayout puts the
 * title label at the top left and stretches the component beneath it, and paint draws the
 * rectangle before the children are painted on top.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;

public class GroupBox extends Container
{
    private Label title;
    private DrawnRectangle dr;
    /**
     * Pixel gap used for the title's left inset and for the component's left, right and bottom
     * insets.
     */
    private int insetValue = 10;

    public GroupBox(Component theComponent)
    {
        this(theComponent, null);
    }

    public GroupBox(Component theComponent, String text)
    {
        super();
        // A null title becomes an empty label; any other title is padded with one space on each
        // side.
        title = new Label(text == null ? "" : ' ' + text + ' ');
        dr = new DrawnRectangle(this); 
        GridBagLayout l = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        this.setLayout(l);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.anchor = GridBagConstraints.NORTHWEST; 
        gc.insets = new Insets(0,insetValue,0,0); 
        l.setConstraints(title, gc);
        add(title); 
        gc.insets = new Insets(0,insetValue,insetValue,insetValue);
        gc.anchor = GridBagConstraints.CENTER;
        gc.weighty = 1;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.BOTH;
        // The component gets all spare space in both directions because it alone has nonzero
        // weights.
        l.setConstraints(theComponent, gc); 
        add(theComponent);
    }

    public void paint(Graphics g)
    {
        Dimension size = getSize();
        FontMetrics fontM = title.getFontMetrics(title.getFont());
        // The border's top edge starts ascent minus 2 pixels below the top inset, so it runs
        // through the title row; super.paint then draws the label over the line.
        int headHeight = getInsets().top + fontM.getAscent() - 2 ;
        // groupbox draw themself 
        dr.setBounds(0, headHeight, size.width , size.height - headHeight);
        dr.setBorderStyle(DrawnRectangle.ETCHED_IN_BORDER);
        dr.paint();
        super.paint(g);
    }
}
