/*
 * Runs POCreator in its own JVM on a table definition written to a temporary folder, then checks
 * that the generated record and cache sources contain given snippets. run writes NAME.sql and
 * starts java with the current class path and NAME as its argument. The working directory is the
 * temporary folder, and the exit code must be 0. has reads a produced file and asserts that each
 * part occurs in it.
 */
package valdenia.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class POCreatorTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Runs POCreator on NAME.sql as a user would, in the temporary folder. */
    void run(String name, String sql) throws Exception {
        Files.writeString(file(name + ".sql").toPath(), sql);
        // Because the working directory is the temporary folder, NAME.sql and the produced
        // Visit.java or log files resolve there. Output and errors go to out.txt.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "valdenia.util.POCreator", name)
                .directory(dir.getRoot()).redirectErrorStream(true).redirectOutput(file("out.txt")).start();
        assertEquals(0, p.waitFor());
    }

    File file(String name) {
        return new File(dir.getRoot(), name);
    }

    void has(String file, String... parts) throws Exception {
        String text = Files.readString(file(file).toPath());
        // The failure message names the file and the missing snippet.
        for (String part : parts) assertTrue(file + " lacks " + part, text.contains(part));
    }

    @Test
    public void writesRecordAndCacheSources() throws Exception {
        // Layout: a leading # comment, the CREATE TABLE line, one column per line with a #
        // comment, and a KEY line naming the key columns.
        run("Visit", "# visits of pages\nCREATE TABLE VisitTable (\n"
                + "id INT AUTO_INCREMENT NOT NULL, # number of the visit\n"
                + "user VARCHAR(40) NOT NULL, # name of the user\n"
                + "page INT NOT NULL REFERENCES NetNode (nodeId), # the page\n"
                + "note VARCHAR(80) DEFAULT 'none', # a remark\n"
                + "room INT REFERENCES Room (id), # the room\n"
                + "KEY (user, page)\n");
        // AUTO_INCREMENT becomes GENERATED with default "", and DEFAULT 'none' becomes default
        // "none". REFERENCES Room (id) becomes a lazy getter through RoomCache.checkById. The
        // constructor takes the key columns in KEY order, keeps the NetNode and stores its node
        // id; the column comments become its parameter docs.
        has("Visit.java",
                "dbTable.addField(\"id\", dbTable.NUMBER,\"\",dbTable.GENERATED);",
                "dbTable.addField(\"note\", dbTable.STRING,\"none\",dbTable.FIELD);",
                "public String getId(){return (String)fieldValues.get(\"id\");}",
                "public String getUser(){",
                "public Room getRoom(){if(room==null) room=RoomCache.checkById((String)fieldValues.get(\"room\"));return room;}",
                "public void setNote(String value){fieldValues.put(\"note\",value);}",
                "    * @param user  name of the user\n"
                + "    * @param page  the page\n    */\n   public Visit(String user, NetNode page){\n"
                + "      dbTable.init(this);\n      this.page = page;\n      fieldValues.put(\"user\",user);\n"
                + "      fieldValues.put(\"page\",page.getNodeId());\n      dbTable.dbInit(this);",
                "public static Visit check(String user, NetNode page){",
                "public static Visit checkById(String id){",
                "check.page = NetNodeCache.checkById((String)check.fieldValues.get(\"page\"));",
                "case 0: return fieldValues.get(\"user\")+\"\\n\"+fieldValues.get(\"page\");\n"
                + "         case 1: return fieldValues.get(\"id\");");
        String record = Files.readString(file("Visit.java").toPath());
        // Exactly one setter, setNote, is generated: none for the generated id, the key columns or
        // the reference column room.
        assertEquals(1, record.split(" void set", -1).length - 1);
        // The cache has two lookups, with checkById using index 1. getHashKey joins the key values
        // with a newline, a reference by its node id, matching case 0 of the record.
        has("VisitCache.java", "cache = new CacheTable(2,", "observable=new VisitCache();",
                "public static Visit get(String user, NetNode page){\n      String key=getHashKey(user, page);",
                "check=new Visit(user, page);",
                "public static Visit check(String user, NetNode page){", "check=Visit.check(user, page);",
                "public static Visit checkById(String id){", "check=(Visit)cache.get(1,key);",
                "public static String getHashKey(String user, NetNode page){\n"
                + "      return user+\"\\n\"+page.getNodeId();");
    }

    @Test
    public void columnIsReadUpToItsCommaAndComment() throws Exception {
        // AUTO_INCREMENT after NOT NULL still marks the column generated. The comma inside a
        // comment does not split a column, and a column after the KEY line is still read.
        run("Tag", "CREATE TABLE TagTable (\n"
                + "id INT NOT NULL AUTO_INCREMENT,\n"
                + "name VARCHAR(40), # a name, empty by default\n"
                + "size INT DEFAULT 5,\n"
                + "KEY (name)\n"
                + "kind VARCHAR(9) DEFAULT 'big'\n");
        // name appears in KEY, so it becomes a KEY field; with no DEFAULT its default is "".
        has("Tag.java", "dbTable.addField(\"id\", dbTable.NUMBER,\"\",dbTable.GENERATED);",
                "dbTable.addField(\"name\", dbTable.STRING,\"\",dbTable.KEY);",
                "dbTable.addField(\"size\", dbTable.NUMBER,\"5\",dbTable.FIELD);",
                "dbTable.addField(\"kind\", dbTable.STRING,\"big\",dbTable.FIELD);");
        has("TagCache.java", "public static Tag checkById(String id){");
    }

    @Test
    public void referenceWithoutColumnIsLogged() throws Exception {
        // REFERENCES without a column: both generator methods log an error, yet run still requires
        // exit code 0.
        run("Room", "CREATE TABLE RoomTable (\nroom INT REFERENCES Room,\nKEY (room)\n");
        has("log/cyravo/errors.log", "method:  createTableRecordSource()", "method:  createCacheSource()");
    }
}
