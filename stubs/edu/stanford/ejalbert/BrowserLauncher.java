// Stand-in for the BrowserLauncher library: opens a web or mailto URL with the desktop's
// browser or mail program through java.awt.Desktop.
package edu.stanford.ejalbert;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class BrowserLauncher {
    public static void openURL(String url) throws IOException {
        if (url == null || !Desktop.isDesktopSupported())
            throw new IOException("no browser available for " + url);
        Desktop desktop = Desktop.getDesktop();
        try {
            URI uri = new URI(url);
            if ("mailto".equals(uri.getScheme()) && desktop.isSupported(Desktop.Action.MAIL))
                desktop.mail(uri);
            else if (desktop.isSupported(Desktop.Action.BROWSE))
                desktop.browse(uri);
            else
                throw new IOException("no browser available for " + url);
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e.getMessage());
        }
    }
}
