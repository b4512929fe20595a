/*
 * Paints a rectangle with a chosen border style and interior style straight onto a host AWT
 * component, fetching that component's Graphics on each draw. Choosing a border style also sets a
 * default thickness, and getInterior insets the bounds by that thickness so that fills and stripes
 * stay inside the border. paint draws the interior first and then the border, while clear refills
 * the interior with the host's background. Solid borders use borderColor; beveled and etched
 * borders take their shades from the host's background color instead.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Extends Rectangle, so the inherited x, y, width and height are the drawing bounds in the host
 * component's own coordinates.
 */
public class DrawnRectangle extends Rectangle
{
    /**
     * Border style codes for setBorderStyle, which gives them default thicknesses of 0, 1, 3, 2
     * and 2 pixels in that order.
     */
    public static final  int            NO_BORDER              =  0;
    public static final  int            SOLID_BORDER           =  1;
    public static final  int            BEVELED_BORDER         =  2;
    public static final  int            ETCHED_IN_BORDER       =  3;
    public static final  int            ETCHED_OUT_BORDER      =  4;

    /**
     * Interior style codes read by paintInterior; the transparent style leaves the inside
     * unpainted.
     */
    public static final  int            TRANSPARENT_INTERIOR   =  0;
    public static final  int            SOLID_INTERIOR         =  1;
    public static final  int            STROKED_INTERIOR       =  2;

    /**
     * Host whose Graphics and background every paint method uses; it must be displayable when
     * painting, because AWT's getGraphics returns null otherwise.
     */
    private              Component      parent;
    /**
     * Inset in pixels between the bounds and the interior; every setBorderStyle call resets it.
     */
    private              int            borderThickness;
    private              Color          borderColor;
    private              Color          fillColor;
    private              int            borderStyle;
    private              int            interiorStyle;

    public DrawnRectangle(Component component)
    {
        // The bounds cover the whole component, in its own coordinates, which is where the
        // component's Graphics paints.
        this(component,0,0,0,0,SOLID_BORDER,TRANSPARENT_INTERIOR);
        Rectangle rect = component.getBounds();
        setBounds(0,0,rect.width,rect.height);
    }

    public DrawnRectangle(Component component,int borderType)
    {
        this(component,0,0,0,0,borderType,TRANSPARENT_INTERIOR);
        // Same whole-component bounds as the one-argument constructor, but with the given border
        // style.
        Rectangle rect = component.getBounds();
        setBounds(0,0,rect.width,rect.height);
    }

    public DrawnRectangle(Component component,int x,int y,int w,int h)
    {
        this(component,x,y,w,h,SOLID_BORDER,TRANSPARENT_INTERIOR);
    }

    public DrawnRectangle(Component component,int x,int y,int w,int h,int borderType)
    {
        this(component,x,y,w,h,borderType,TRANSPARENT_INTERIOR);
    }

    public DrawnRectangle(Component component,int x,int y,int w,int h,int borderType,int interiorType)
    {

        parent         = component;
        // Defaults are a white fill and a black border; the setters change them before the next
        // paint.
        fillColor      = Color.white;
        borderColor    = Color.black;
        setBorderStyle(borderType);
        setInteriorStyle(interiorType);
        setBounds(x,y,w,h);
    }

    /**
     * Stores the code and resets borderThickness to that style's default; an unknown code gets
     * thickness 0, and paintBorder then draws nothing because no case matches it.
     */
    public void setBorderStyle(int styleFlag)
    {
        borderStyle = styleFlag;
        switch (borderStyle)
        {
            case NO_BORDER:
                borderThickness = 0;
                break;

            case SOLID_BORDER:
                borderThickness = 1;
                break;

            case BEVELED_BORDER:
                borderThickness = 3;
                break;

            case ETCHED_IN_BORDER:
            case ETCHED_OUT_BORDER:
                borderThickness = 2;
                break;

            default:
                borderThickness = 0;
        }
    }

    /**
     * Overrides the thickness picked by setBorderStyle, so it must come after that call; it
     * changes getInterior and the number of solid or etched outlines drawn.
     */
    public void setBorderThickness(int thickness)
    {
        borderThickness = thickness;
    }

    public int getBorderThickness()
    {
        return borderThickness;
    }

    public void setInteriorStyle(int styleFlag)
    {
        interiorStyle = styleFlag;
    }

    public void setBorderColor(Color color)
    {
        borderColor = color;
    }

    public Color getBorderColor()
    {
        return borderColor;
    }

    public void setFillColor(Color color)
    {
        fillColor = color;
    }

    public Color getFillColor()
    {
        return fillColor;
    }

    /**
     * Insets the bounds by borderThickness on each side; for example, bounds (0,0,100,50) with a
     * beveled border of 3 give (3,3,94,44), and the size goes negative when a side is shorter than
     * twice the thickness.
     */
    public Rectangle getInterior()
    {
        return new Rectangle(x+borderThickness,y+borderThickness,width-(2*borderThickness),height-(2*borderThickness));
    }

    /**
     * Each of the two steps gets its own Graphics from the host.
     */
    public void paint()
    {
        paintInterior(fillColor);
        paintBorder(borderColor);
    }

    /**
     * Fills only the interior, not the border, with the host background, erasing a solid or
     * striped interior.
     */
    public void clear()
    {
        paintSolidInterior(parent.getGraphics(),parent.getBackground());
    }

    /**
     * Performs the same background fill of the interior as clear.
     */
    public void clearInterior()
    {
        paintSolidInterior(parent.getGraphics(),parent.getBackground());
    }

    private void paintInterior(Color solidColor)
    {
        Graphics graphics = parent.getGraphics();
        // An interiorStyle that matches no case paints nothing.
        switch(interiorStyle)
        {
            case TRANSPARENT_INTERIOR:
                break;

            case SOLID_INTERIOR:
                paintSolidInterior(graphics,solidColor);
                break;

            case STROKED_INTERIOR:
                paintStrokedInterior(graphics);
        }
    }

    private void paintBorder(Color color)
    {
        Graphics graphics = parent.getGraphics();
        // Beveled and etched shades are derived from this background color, so borderColor only
        // affects the solid style.
        Color    p        = parent.getBackground();
        switch (borderStyle)
        {
            case NO_BORDER:
                break;

            case SOLID_BORDER:
                paintSolidBorder(graphics,color);
                break;

            case BEVELED_BORDER:
                paintBeveledBorder(graphics,p);
                break;

            case ETCHED_IN_BORDER:
                // The first color argument goes to the outer top-left and inner bottom-right
                // lines. Etched in therefore puts the darker shade there, and etched out swaps the
                // two shades.
                paintEtchedBorder(graphics,p.darker().darker(),p.brighter().brighter());
                break;

            case ETCHED_OUT_BORDER:
                paintEtchedBorder(graphics,p.brighter().brighter(),p.darker().darker());
                break;
        }
    }

    /**
     * Used by SOLID_INTERIOR with fillColor and by clear with the background color.
     */
    private void paintSolidInterior(Graphics graphics,Color color)
    {
        Rectangle interior = getInterior();
        graphics.setColor(color);
        graphics.fillRect(interior.x,interior.y,interior.width,interior.height);
    }

    private void paintStrokedInterior(Graphics graphics)
    {
        Rectangle interior   = getInterior();
        int       interiorX  = interior.x;
        int       interiorY  = interior.y;
        int       width      = interior.width;
        int       height     = interior.height;
        Color[]   colors     = {MacAppearanceUtils.macWhite,MacAppearanceUtils.macLightGrayStripe0,MacAppearanceUtils.macLightGrayStripe1,MacAppearanceUtils.macLightGrayStripe0,};
        int       flag       = 1;

        // Draws height/4 groups of four one-pixel rows; an interior 10 high gets 2 groups, or 8
        // rows, and its last 2 rows stay unpainted.
        for (int i=0; i<(height)/4;  i++)
        {
            // The & 3 wraps the index to 0..3. flag starts at 1, so the cycle runs stripe0,
            // stripe1, stripe0, white.
            // Each stripe is one row across the interior.
            graphics.setColor(colors[flag++ & 3]);
            // The post-increment moves interiorY down after each line, so the four draws cover
            // four consecutive rows.
            graphics.drawLine(interiorX,interiorY,interiorX+width-1,interiorY++);

            graphics.setColor(colors[flag++ & 3]);
            graphics.drawLine(interiorX,interiorY,interiorX+width-1,interiorY++);

            graphics.setColor(colors[flag++ & 3]);
            graphics.drawLine(interiorX,interiorY,interiorX+width-1,interiorY++);

            graphics.setColor(colors[flag++ & 3]);
            graphics.drawLine(interiorX,interiorY,interiorX+width-1,interiorY++);
        }
    }

    /**
     * Draws borderThickness nested outlines, each inset one more pixel. drawRect covers width+1
     * pixels, hence the -1; for thickness 1 and bounds (0,0,100,50) the single outline spans x
     * 0..99 and y 0..49.
     */
    private void paintSolidBorder(Graphics graphics,Color color)
    {
        graphics.setColor(color);
        for (int index=0; index<borderThickness; index++)
        {
            graphics.drawRect(x+index,y+index,width-(2*index)-1,height-(2*index)-1);
        }
    }

    /**
     * Draws three one-pixel rings from the component origin, using only this rectangle's size. Top
     * and left run black, darker, brighter from the outside in, while bottom and right run black,
     * twice darker, darker. The three rings match the thickness of 3 that BEVELED_BORDER sets.
     */
    private void paintBeveledBorder(Graphics graphics,Color p)
    {
        Dimension dim = getSize();
        graphics.setColor(Color.black);
        graphics.drawLine(0,0,dim.width-1,0);
        graphics.drawLine(0,0,0,dim.height-1);

        graphics.setColor(p.darker());
        graphics.drawLine(1,1,dim.width-2,1);
        graphics.drawLine(1,1,1,dim.height-1);

        graphics.setColor(p.brighter());
        graphics.drawLine(2,2,dim.width-3,2);
        graphics.drawLine(2,2,2,dim.height-1);

        // Bottom and right lines are drawn after top and left, so they win at the shared corners.
        graphics.setColor(Color.black);
        graphics.drawLine(0,dim.height-1,dim.width-1,dim.height-1);
        graphics.drawLine(dim.width-1,0,dim.width-1,dim.height-1);

        graphics.setColor(p.darker().darker());
        graphics.drawLine(1,dim.height-2,dim.width-2,dim.height-2);
        graphics.drawLine(dim.width-2,1,dim.width-2,dim.height-2);

        graphics.setColor(p.darker());
        graphics.drawLine(2,dim.height-3,dim.width-3,dim.height-3);
        graphics.drawLine(dim.width-3,2,dim.width-3,dim.height-3);

    }

    /**
     * Draws contentX/2 outlines of the second color, offset by contentX/2, then as many outlines
     * of the first color at the corner of the bounds, all sized width-thickness by
     * height-thickness. With thickness 2 and width 100, the first color spans x to x+98 and the
     * second x+1 to x+99, giving a one-pixel groove or ridge. Thickness 0 or 1 draws nothing.
     */
    private void paintEtchedBorder(Graphics graphics,Color top,Color bottom)
    {
        int contentX      = borderThickness;
        int contentWidth  = width -borderThickness;
        int contentHeight = height-borderThickness;

        graphics.setColor(bottom);
        for (int i=0; i<(contentX/2); i++)
        graphics.drawRect(x+(contentX/2)+i,y+(contentX/2)+i,contentWidth,contentHeight);

        graphics.setColor(top);
        for (int i=0; i<(contentX/2); i++)
        graphics.drawRect(x+i,y+i,contentWidth,contentHeight);
    }
}
