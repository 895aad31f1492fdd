package jalritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.StoredWeb;
import valdenia.netobjects.Db;
import valdenia.ras.Connection;
import valdenia.ras.RasServer;

/**
 * The popup server through a real RAS connection, on links from the page "http://a.example/dir/page.html".
 */
public class LinkDataGeneratorTest {
    static final String PAGE = "http://a.example/dir/page.html";
    static LinkDataPlugin plugin;
    static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        new RasServer(8084).start();
    }

    @Before
    public void storeBase() {
        plugin = new LinkDataPlugin();
        plugin.init();
        StoredWeb.clear();
        base = StoredWeb.node(PAGE, "200");
        StoredWeb.page(base, "Page A");
    }

    /** The answer to a link id: "cache" or "noCache", then one "title|text" per "--line" record. */
    static List<String> answer(String linkId) throws Exception {
        Connection c = new Connection("localhost", 8084, "jalritia.LinkDataGenerator", false);
        c.write(linkId);
        assertEquals("--begin", c.read());
        List<String> lines = new ArrayList<String>();
        lines.add(c.read());
        String s;
        while ("--line".equals(s = c.read())) {
            c.read();
            lines.add(c.read() + "|" + c.read());
            c.read();
        }
        assertEquals("--end", s);
        c.close();
        return lines;
    }

    /** A link from the base page to the given node, its other LinkTable columns set by sets. */
    static String link(String toNodeId, Object... sets) {
        String id = StoredWeb.link(base, toNodeId, 0);
        StoredWeb.set("LinkTable", "linkId", id, sets);
        return id;
    }

    static String page(String uri, String title, Object... sets) {
        String id = StoredWeb.node(uri, "200");
        StoredWeb.page(id, title);
        StoredWeb.set("HtmlDocumentTable", "nodeId", id, sets);
        return id;
    }

    static void server(String host, String title, String status, String delay) {
        Db.update("INSERT INTO ServerTable (host, title, accessStatus, delay) VALUES (?, ?, ?, ?)", host, title, status, delay);
    }

    @Test
    public void fragmentLinkWithinThePage() throws Exception {
        assertEquals(List.of("cache", "Referenz |Zum Kopf der Seite", "URL|" + PAGE), answer(link(base, "fragment", "Top")));
        assertEquals(List.of("cache", "Referenz |Zum Fu\u00df der Seite", "URL|" + PAGE), answer(link(base, "fragment", "ende")));
        assertEquals(List.of("cache", "Referenz |Sprung nach 'kap2'", "URL|" + PAGE), answer(link(base, "fragment", "kap2")));
        assertEquals(List.of("cache", "Identisch|Zeigt zu diesem Dokument", "URL|" + PAGE), answer(link(base)));
    }

    @Test
    public void externalHostWithServerTitle() throws Exception {
        server("b.example", "Welcome to Foo - Homepage", "", "0");
        String file = page("http://b.example/docs/file.html", "B File");
        assertEquals(List.of("cache", "Titel|B File", "Extern|Foo ", "|http://b.example",
                "Datei|/docs/file.html", "URL|http://b.example/docs/file.html"), answer(link(file)));
        String home = StoredWeb.node("http://b.example/", "200");
        assertEquals(List.of("noCache", "Extern|http://b.example", "Homepage|Zur Homepage des Servers",
                "URL|http://b.example/"), answer(link(home)));
    }

    @Test
    public void missingTargetHasNoTitleButAStatusLine() throws Exception {
        String gone = page("http://a.example/dir/gone.html", "Gone", "language", "en", "description", "About it");
        StoredWeb.node("http://a.example/dir/gone.html", "404");
        assertEquals(List.of("cache", "Status|Dokument existiert nicht (mehr)!", "Datei|gone.html",
                "URL|http://a.example/dir/gone.html"), answer(link(gone)));
        String odd = page("http://a.example/dir/odd.html", "Odd");
        StoredWeb.node("http://a.example/dir/odd.html", "299");
        List<String> lines = answer(link(odd));
        assertTrue(lines.contains("Titel|Odd"));
        assertTrue(lines.contains("Status|Unknown status of page!"));
    }

    @Test
    public void framesTarget() throws Exception {
        String frames = page("http://a.example/dir/frames.html", "Frameset", "frames", 1, "abstract", "Some text");
        assertEquals(List.of("cache", "Titel|Frameset", "Frames|Seite mit Frames", "Datei|frames.html",
                "URL|http://a.example/dir/frames.html"), answer(link(frames)));
        // a link that loads into a named frame: another frame than the base page's own
        String main = link(frames, "target", "main");
        assertTrue(answer(main).contains("Aktion|Steuert anderen Frame"));
        Db.update("INSERT INTO InclusionTable (parentNodeId, childNodeId, tag, info) VALUES (?, ?, ?, ?)", frames, base, "frame", "main");
        assertFalse(answer(main).contains("Aktion|Steuert anderen Frame"));
    }

    @Test
    public void actions() throws Exception {
        List<String> mail = answer(link(StoredWeb.node("mailto:info@b.example", "-1")));
        assertEquals("cache", mail.get(0));
        assertTrue(mail.contains("E-Mail an|info@b.example"));
        List<String> ftp = answer(link(StoredWeb.node("ftp://ftp.b.example/pub/", "-1")));
        assertEquals("cache", ftp.get(0));
        assertTrue(ftp.contains("Aktion|ftp-Verzeichnis"));
        assertTrue(answer(link(StoredWeb.node("ftp://ftp.b.example/pub/f.zip", "-1"))).contains("Aktion|Starte download"));
        assertTrue(answer(link(StoredWeb.node("https://a.example/login", "200"))).contains("Aktion|Geschicherte Verbindung"));
        assertTrue(answer(link(StoredWeb.node("javascript:window.open('x')", "-1")))
                .contains("Aktion|JavaScript: \u00f6ffnet neues Fenster"));
        // a script without "window" is plain JavaScript, whatever its target
        List<String> script = answer(link(StoredWeb.node("javascript:void(0)", "-1"), "target", "_blank"));
        assertTrue(script.contains("Aktion|JavaScript!"));
        assertFalse(script.contains("Aktion|\u00d6ffnet neues Fenster"));
        String other = page("http://a.example/dir/other.html", "Other");
        assertTrue(answer(link(other, "target", "_BLANK")).contains("Aktion|\u00d6ffnet neues Fenster"));
    }

    @Test
    public void metaInfosOnAndOff() throws Exception {
        StoredWeb.set("HtmlDocumentTable", "nodeId", base, "language", "de");
        String news = page("http://a.example/dir/new.html", "New",
                "language", "en", "author", "Jane", "spaceOfImages", "90000", "numberOfWords", "10");
        StoredWeb.set("NetNodeTable", "nodeId", news, "lastModified", System.currentTimeMillis() - 5400000 - 5000,
                "mimeType", "application/pdf");
        String text = page("http://a.example/dir/text.html", "Text", "language", "?", "spaceOfImages", "5000", "numberOfWords", "100");
        String toNews = link(news);
        assertEquals(List.of("cache", "Titel|New", "Sprache|Englisch", "Neu|Ge\u00e4ndert vor 1 Stunden 30 Minuten",
                "Graphisch|90% Graphiken", "Autor|Jane", "Dokument|Adobe Acrobat Dokument (pdf)", "Datei|new.html",
                "URL|http://a.example/dir/new.html"), answer(toNews));
        assertEquals(List.of("cache", "Titel|Text", "Textuell|95% Text", "Datei|text.html",
                "URL|http://a.example/dir/text.html"), answer(link(text)));
        String[] keys = {"Add extended meta infos to popup", "Add provider infos to popup",
                "Add format infos to popup", "Add URI to popup"};
        for (String key : keys) plugin.getProperties().setProperty(key, "false");
        assertEquals(List.of("cache", "Titel|New", "Datei|new.html"), answer(toNews));
    }

    @Test
    public void movedTargetReplacedByItsSlashForm() throws Exception {
        StoredWeb.node("http://a.example/docs", "301");
        page("http://a.example/docs/", "Docs");
        assertEquals(List.of("cache", "Titel|Docs", "Querverw.|Pfad: /docs/", "URL|http://a.example/docs/"),
                answer(link(StoredWeb.node("http://a.example/docs", "301"))));
        // the slash form is no good page: the 301 node stays
        StoredWeb.node("http://a.example/old/", "404");
        assertEquals(List.of("noCache", "\u00dcberblick|/", "URL|http://a.example/old"),
                answer(link(StoredWeb.node("http://a.example/old", "301"))));
    }

    @Test
    public void sizeAndSlowServerLines() throws Exception {
        server("slow.example", "", "200", "7200");
        String big = StoredWeb.node("http://slow.example/big.zip", "200");
        StoredWeb.set("NetNodeTable", "nodeId", big, "size", "50000");
        List<String> lines = answer(link(big));
        assertTrue(lines.contains("Gro\u00dfe Datei|48 kByte"));
        assertTrue(lines.contains("Antwortzeit|Langsam (\u00fcber 5 Sekunden) (7200ms)"));

        server("down.example", "", "err", "0");
        String longPage = page("http://down.example/long.html", "Long", "numberOfWords", "2000");
        StoredWeb.set("NetNodeTable", "nodeId", longPage, "size", "50000");
        lines = answer(link(longPage));
        assertTrue(lines.contains("Seitenl\u00e4nge|Sehr lange Seite"));
        assertFalse(lines.contains("Gro\u00dfe Datei|48 kByte"));
        assertTrue(lines.contains("Status|Server is propably unreachable!"));

        server("fast.example", "", "200", "500");
        lines = answer(link(page("http://fast.example/mid.html", "Mid", "numberOfWords", "600")));
        assertTrue(lines.contains("Seitenl\u00e4nge|Lange Seite"));
        assertFalse(lines.toString().contains("Antwortzeit"));
    }
}
