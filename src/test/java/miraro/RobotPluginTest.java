/*
 * Tests RobotPlugin by storing a small web with StoredWeb and replaying host access lines through
 * Host.access, then comparing what the plugin prints. init sets the plugin up once for the class.
 * setUp empties the tables and stores the home page as an HTML page before every test, so each
 * test adds only its own nodes and links.
 */
package miraro;

import static org.junit.Assert.*;
import static testsupport.StoredWeb.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.Printed;
import valdenia.Host;

public class RobotPluginTest {
    static final String HOME = "http://www.example.org/";

    @BeforeClass
    public static void init() {
        new RobotPlugin().init();
    }

    @Before
    public void setUp() {
        clear();
        page(node(HOME, "200"), "Home");
    }

    /** Fires an access as the host does and gives what was printed meanwhile. */
    static String access(String id, String action, String stayTime, String uri) {
        // The array follows the host's access line: id, parent "-" for none, action, stay time,
        // user "ann" and URI; Printed.by captures whatever the plugin prints meanwhile.
        return Printed.by(() -> Host.access(new String[] {"access", id, "-", action, stayTime, "ann", uri}));
    }

    @Test
    public void loadScansAndReportsKeptPagesWithTheirLinks() {
        String home = node(HOME, "200");
        String search = node("http://www.google.com/search.html", "200");
        page(search, "Search");
        String a = node(HOME + "a.html", "200");
        page(a, "A");
        String x = node(HOME + "x.html", "200");
        link(home, search, 2);
        link(home, a, 2);
        String shown = link(a, x, 2);
        set("LinkTable", "linkId", shown, "linkText", "To X", "fragment", "top");
        link(a, search, 3);
        link(a, search, 0);

        String out = access("1", "0", "0", HOME);
        // Only a.html is reported: its type-2 link to x.html is shown by its link text, with the
        // fragment appended as "#top". The google.com page, though linked from home, does not
        // appear, and the home page's title ends the report.
        assertEquals("Results: \n" + HOME + "a.html\n Link: To X \n ->" + HOME + "x.html#top\nTitle: Home\n",
                out.substring(out.indexOf("Results:")));
    }

    @Test
    public void accessThatIsNoFreshLoadOfAPageStartsNoScan() {
        node(HOME + "r.pdf", "200");
        page(node("about:home", "200"), "About");
        // A stay time of 5000 reports leaving the page rather than loading it, so nothing is
        // printed; the next line does the same with action 1, a typed address.
        assertEquals("", access("1", "0", "5000", HOME));
        assertEquals("", access("2", "1", "0", HOME));
        // r.pdf has a node but no HtmlDocumentTable row, so the plugin prints its error instead of
        // scanning.
        assertEquals("\nRobotPlugin\nann accessed " + HOME + "r.pdf\nError: Access from non HTML-Page!\n",
                access("3", "0", "0", HOME + "r.pdf"));
        assertFalse(access("4", "0", "0", "about:home").contains("Results:"));
    }
}
