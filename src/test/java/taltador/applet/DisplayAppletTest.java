package taltador.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import org.junit.BeforeClass;
import org.junit.Test;

import browser.AppletBrowser;
import jalritia.LinkDataPlugin;
import testsupport.Printed;
import testsupport.StoredWeb;
import valdenia.ras.RasServer;

/**
 * The popup applet in the browser stand-in, fed by the real popup server, on links from a stored page.
 */
public class DisplayAppletTest {
    static DisplayApplet applet = new DisplayApplet();
    static String base;

    @BeforeClass
    public static void start() throws Exception {
        new RasServer(8084).start();
        new LinkDataPlugin().init();
        StoredWeb.clear();
        base = StoredWeb.node("http://a.example/dir/page.html", "200");
        StoredWeb.page(base, "Page A");
        new AppletBrowser(applet);
    }

    static String linkTo(String uri, String status, String title) {
        // A null title leaves the target without an HtmlDocumentTable row. The link is stored as
        // type 0 from the base page, and its id is what display and getLinkInfo take.
        String id = StoredWeb.node(uri, status);
        if (title != null) StoredWeb.page(id, title);
        return StoredWeb.link(base, id, 0);
    }

    /** The height of a popup line of one row. */
    static int rowHeight() {
        // 11-point plain SansSerif line height plus 3; the height assertions below hold only while
        // this matches the popup's font.
        return applet.getFontMetrics(new Font("SansSerif", Font.PLAIN, 11)).getHeight() + 3;
    }

    @Test
    public void displayShowsTheServersLinesHideAndNavigate() {
        // the server answers: Status (FFD0D0), Datei (D0D8FF), URL (F0F0F0), one row each
        String gone = linkTo("http://a.example/dir/gone.html", "404", null);
        applet.display(gone, "u", 100, 100, 800, 600);
        PopupWindow popup = applet.popup;
        assertTrue(popup.isShowing());
        int row = rowHeight();
        assertEquals(300, popup.getWidth());
        assertEquals(3 * row, popup.getHeight());
        BufferedImage image = new BufferedImage(300, 3 * row, BufferedImage.TYPE_INT_RGB);
        popup.paint(image.getGraphics());
        int[] colours = {0xFFD0D0, 0xD0D8FF, 0xF0F0F0};
        // Samples the rightmost column, one pixel below each row's top, with alpha masked off; for
        // a row height of 16 that is y = 1, 17 and 33.
        for (int i = 0; i < 3; i++) assertEquals(colours[i], image.getRGB(299, i * row + 1) & 0xFFFFFF);
        // hide: the shown popup and the cached one before it
        applet.display(linkTo("http://a.example/dir/next.html", "200", "Next"), "u", 100, 100, 800, 600);
        applet.hide();
        // hide must close both the popup shown now and the one displayed before it.
        assertFalse(popup.isShowing() || applet.popup.isShowing());
        assertEquals("Browser: showDocument http://a.example/dir/next.html\n",
                Printed.by(() -> DisplayApplet.navigate("http://a.example/dir/next.html")));
    }

    /** Where the popup stands once the X server has answered every move before. */
    static Point at(PopupWindow popup) throws Exception {
        // waitForIdle blocks until pending window events are processed, so getLocation reflects
        // the last display call.
        new Robot().waitForIdle();
        return popup.getLocation();
    }

    @Test
    public void flippedAtTheRightEdgeAndClampedAtTheBottom() throws Exception {
        String file = linkTo("http://a.example/dir/file.html", "200", "File");
        applet.display(file, "u", 488, 100, 800, 600);
        PopupWindow popup = applet.popup;
        int h = popup.getHeight();
        // The popup stands 10 right of and 12 below the point. One pixel further right, 489 + 10 +
        // 300 = 799, and it flips to x 183, 306 left of the point.
        assertEquals(new Point(498, 112), at(popup));
        applet.display(file, "u", 489, 560 - h, 800, 600);
        // At y = 560 - h the bottom lands at 572 and is kept. At 561 - h it would reach 573, so
        // the next line expects it moved up to 560 - h.
        assertEquals(new Point(183, 572 - h), at(popup));
        applet.display(file, "u", 100, 561 - h, 800, 600);
        assertEquals(new Point(110, 560 - h), at(popup));
    }

    @Test
    public void cachedPopupReusedOnlyAfterCache() {
        String titled = linkTo("http://a.example/dir/titled.html", "200", "Titled");
        applet.display(titled, "u", 100, 100, 800, 600);
        PopupWindow first = applet.popup;
        assertTrue(first.doCache());
        applet.display(titled, "u", 100, 100, 800, 600);
        // A popup whose doCache is true is reused for the same link.
        assertSame(first, applet.popup);
        // an http page without a title: "noCache"
        String untitled = linkTo("http://a.example/dir/untitled.html", "200", null);
        applet.display(untitled, "u", 100, 100, 800, 600);
        PopupWindow once = applet.popup;
        applet.display(untitled, "u", 100, 100, 800, 600);
        // A page without a title gives a new popup on every display, yet the latest one is still
        // stored in popups under the link id.
        assertNotSame(once, applet.popup);
        assertSame(applet.popup, DisplayApplet.popups.get(untitled));
        // a restart forgets the cached ones
        applet.start();
        applet.display(titled, "u", 100, 100, 800, 600);
        assertNotSame(first, applet.popup);
    }

    @Test
    public void linkInfoIsTheTargetsTitleElseItsUri() {
        assertEquals("Info Page", applet.getLinkInfo(linkTo("http://a.example/dir/info.html", "200", "Info Page"), "u"));
        // An empty title falls back to the target's URI, and an unknown link id gives "_".
        String bare = linkTo("http://a.example/dir/bare.html", "200", "");
        assertEquals("http://a.example/dir/bare.html", applet.getLinkInfo(bare, "u"));
        assertEquals("_", applet.getLinkInfo("999999", "u"));
    }
}
