package cyravo.sessionlogger;

import static cyravo.sessionlogger.LogFiles.row;
import static cyravo.sessionlogger.LogFiles.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.Printed;
import testsupport.StoredWeb;

/** The rules of a row: privacy setting, masking, the debug echo, framesets. One launch. */
public class LoggerRowsTest {
    static final String SAVE = "Save URL and titel of pages", MASK = "passwordToXXXInPostAndGetPart";
    static final String PAGE = "http://r.example/page.html";
    static LoggerValdeniaPlugin plugin;

    @BeforeClass
    public static void launch() {
        LogFiles.clean();
        StoredWeb.page(StoredWeb.node(PAGE, "200"), "Row page");
        plugin = LogFiles.launch("60");
    }

    static void set(String key, String value) {
        plugin.getProperties().setProperty(key, value);
    }

    /** A stored HTML page that is a frameset. */
    static void frameset(String uri, String title) {
        String id = StoredWeb.node(uri, "200");
        StoredWeb.page(id, title);
        StoredWeb.set("HtmlDocumentTable", "nodeId", id, "frames", 1);
    }

    @Test
    public void privacySettingFalseAndOther() throws Exception {
        set(SAVE, "false");
        visit("p2", "-", "1", "102", PAGE, "q=1");
        set(SAVE, "yes");
        visit("p3", "-", "1", "103", PAGE, "q=1");
        set(SAVE, "true");
        String[] r = row("102");
        assertEquals("x|x|x|x|x|1|" + PAGE.hashCode(), String.join("|", r[0], r[1], r[2], r[3], r[4], r[10], r[21]));
        assertNull(row("103"));
    }

    @Test
    public void maskingOfPostAndGetParts() throws Exception {
        set(SAVE, "true");
        set(MASK, "true");
        visit("m1", "-", "1", "201", "http://r.example/in?login=me", "q=1");
        visit("m2", "-", "1", "202", "http://r.example/find?q=2", "user=a&password=b");
        set(MASK, "false");
        visit("m4", "-", "1", "204", "http://r.example/in?login=me", "password=b");
        assertEquals("xxx|q=1", row("201")[3] + "|" + row("201")[4]);
        assertEquals("q=2|xxx", row("202")[3] + "|" + row("202")[4]);
        assertEquals("login=me|password=b", row("204")[3] + "|" + row("204")[4]);
    }

    @Test
    public void quoteInTitleIsDoubled() throws Exception {
        set(SAVE, "true");
        StoredWeb.page(StoredWeb.node("http://r.example/q.html", "200"), "Say \"hi\", Bob");
        visit("q1", "-", "1", "501", "http://r.example/q.html", "");
        assertEquals("Say \"\"hi\"\", Bob", row("501")[0]);
    }

    @Test
    public void debugEchoesEachRow() throws Exception {
        set(SAVE, "true");
        set("debug", "true");
        String echo = Printed.by(() -> visit("d1", "-", "1", "401", PAGE, ""));
        set("debug", "false");
        assertTrue(echo.contains("WRITE from: LoggerValdeniaPlugin.update"));
        assertTrue(echo.contains("Row page"));
    }

    @Test
    public void framesetRowListsItsFrames() throws Exception {
        set(SAVE, "true");
        String frames = "http://r.example/frames.html", a = "http://r.example/a.html", b = "http://r.example/b.html";
        frameset(frames, "Frames");
        LogFiles.access("f", "-", "1", "0", frames, "");
        visit("fb", "f", "0", "302", b, "");
        visit("fa", "f", "0", "301", a, "");
        visit("g", "-", "0", "303", "http://r.example/other.html", "");
        visit("fa2", "f", "0", "304", a, "");
        LogFiles.access("f", "-", "1", "300", frames, "");
        String[] r = row("300");
        assertEquals("Frames|true|" + a + ";" + b, String.join("|", r[0], r[22], r[23]));
        assertEquals("a.html|true|", String.join("|", row("301")[0], row("301")[22], row("301")[23]));
        assertEquals("false", row("303")[22]);
    }

    @Test
    public void eachFramesetKeepsItsOwnTimer() throws Exception {
        set(SAVE, "true");
        String one = "http://r.example/one.html", two = "http://r.example/two.html", c = "http://r.example/c.html";
        frameset(one, "Set");
        frameset(two, "Set");
        LogFiles.access("s1", "-", "1", "0", one, "");
        Thread.sleep(1500);
        LogFiles.access("s2", "-", "1", "0", two, "");
        Thread.sleep(2000); // the first frameset's 3 s are over, the second's not
        visit("s2c", "s2", "0", "601", c, "");
        LogFiles.access("s2", "-", "1", "602", two, "");
        assertEquals(c, row("602")[23]);
    }
}
