/*
 * Displays one image at its natural size on an AWT canvas, loaded either from a classpath resource
 * or from a filesystem path. Both constructors turn the name into a URL and pass it to setImage.
 * setImage fetches the content as an ImageProducer, waits up to five seconds on a MediaTracker,
 * then resizes the component to the image. Width, height and preferred size report the image's
 * dimensions, or zero when no image is held.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

class ImageCanvas extends Canvas {

    URL url;
    Image image;
    MediaTracker tracker = new MediaTracker(this);
    int xoffset, yoffset;

    public static final int RESOURCE = 0;
    public static final int FILE = 1;

    public ImageCanvas(String filename) {
        this(filename, FILE);
    }

    public ImageCanvas(String filename, int type) {
        URL url;
        switch (type) {
            case RESOURCE:
                // getSystemResource returns null for a name not on the classpath; setImage then
                // reports it and keeps no image, so the canvas sizes to 0 by 0.
                url = ClassLoader.getSystemResource(filename);
                setImage(url);
                break;
            case FILE:
                try {
                    url = new URL("file://" + filename);
                    setImage(url);
                } catch (MalformedURLException ex) {
                    System.err.println("exception caught: " + ex);
                }
                break;
            default:
                System.err.println(
                        "illegal location argument in ImageCanvas constructor: " +
                        type);
                throw new IllegalArgumentException(
                        "unknown location parameter in ImageCanvas constructor: " +
                        type);
        }

    }

    public void setImage(URL url) {
        this.url = url;

        if (url == null) {
            System.err.println("url passed to ImageCanvas.setImage was null.");
            return;
        }

        ImageProducer ip = null;
        try {
            // A content object that is not an ImageProducer raises ClassCastException, which is
            // not caught here.
            ip = (ImageProducer) url.getContent();
            image = Toolkit.getDefaultToolkit().createImage(ip);
        } catch (IOException ex) {
            System.err.println("unable to load image: " + ex);
            return;
        }

        tracker.addImage(image, 0);    // have our Component track this
        try {
            // ID 0 is the only tracker ID used; the wait returns after 5000 ms even if loading has
            // not finished.
            tracker.waitForID(0, 5000); // wait given amount of time for image to become available
        } catch (InterruptedException ex) {
            System.err.println("image load timed out: " + url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (tracker.isErrorAny()) {
            System.err.println("MediaTracker error on image filename " + url);
            return;
        }

        tracker.removeImage(image, 0);
        setSize(image.getWidth(null), image.getHeight(null));
    }


    // Let AWT know that we'd like to be drawn
    // in the center horizontally.
    public float getAlignmentX() {
        return (float)0.5;
    }

    public Dimension getPreferredSize() {
        return new Dimension(getWidth(), getHeight());
    }

    public int getWidth() {
        return ((image == null) ? 0 : image.getWidth(null));
    }

    public int getHeight() {
        return ((image == null) ? 0 : image.getHeight(null));
    }


    public void paint(Graphics g) {
        if (image != null) {
            g.drawImage(image, xoffset, yoffset, null);
        }
    }
}
