/*
 * Tests ShowLinkCodeAdder, RobotPlugin's HTML editor. Each test pipes a page through handleRequest
 * with the same meta table that Host.page builds and compares the output text.
 */
package miraro;

import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Test;

import valdenia.netobjects.NetNodeCache;
import valdenia.util.tokenstream.TokenInputStream;
import valdenia.util.tokenstream.TokenOutputStream;
import valdenia.util.tokenstream.ValdeniaPipe;

public class ShowLinkCodeAdderTest {
    static final String HEAD = "<!DOCTYPE html><html><head><title>T</title><script>go()</script></head>\n";

    /** Runs a page through the editor as the host does. */
    static String page(String html) {
        Hashtable meta = new Hashtable();
        // The editor gets the page's node under "baseNode" through the input stream's meta table,
        // as the host passes it.
        meta.put("baseNode", NetNodeCache.get("http://www.example.org/"));
        TokenOutputStream out = new TokenOutputStream();
        new ShowLinkCodeAdder(new RobotPlugin()).handleRequest(new ValdeniaPipe(new TokenInputStream(html, meta), out));
        return out.toString();
    }

    @Test
    public void preambleGoesOnceBeforeTheFirstContentTag() {
        String rest = "<body id=x>Hi <b>you</b> & <p>me</body></html>";
        String out = page(HEAD + rest);
        assertTrue(out.startsWith(HEAD) && out.endsWith(rest));
        // The preamble is whatever the editor inserted between the head and the body tag. It must
        // begin with a LINK tag and name both the standard stylesheet and the standard script.
        String preamble = out.substring(HEAD.length(), out.length() - rest.length());
        assertTrue(preamble.startsWith("\n<LINK") && preamble.contains("lol_standard.css")
                && preamble.contains("lol_standard.js"));
    }

    @Test
    public void pageWithoutContentTagIsUnchanged() {
        // br and span are not taken as content tags, so nothing is inserted and the output equals
        // the input.
        String html = HEAD + "just text <br> <span>more</span></html>";
        assertEquals(html, page(html));
    }
}
