package testsupport;

import java.util.Hashtable;

import valdenia.netobjects.Db;
import valdenia.netobjects.NetNodeCache;

/**
 * Stores a small web in the host stand-in's database for a test; other columns are set with Db.update.
 */
public class StoredWeb {
    public static void clear() {
        String[] tables = {"NetNodeTable", "HtmlDocumentTable", "LinkTable", "InclusionTable", "ServerTable"};
        for (int i = 0; i < tables.length; i++) Db.update("DELETE FROM " + tables[i]);
    }

    /** A node with its access status; gives its id. */
    public static String node(String uri, String status) {
        String id = NetNodeCache.get(uri).getNodeId();
        Db.update("UPDATE NetNodeTable SET accessStatus=? WHERE nodeId=?", status, id);
        return id;
    }

    /** Makes a node an HTML page with a title. */
    public static void page(String nodeId, String title) {
        Db.update("INSERT INTO HtmlDocumentTable (nodeId, title) VALUES (?, ?)", nodeId, title);
    }

    /** Sets columns of a row, given as name and value pairs. */
    public static void set(String table, String idColumn, String id, Object... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2)
            Db.update("UPDATE " + table + " SET " + namesAndValues[i] + "=? WHERE " + idColumn + "=?", namesAndValues[i + 1], id);
    }

    /** A link of a type; gives its id. */
    public static String link(String fromNodeId, String toNodeId, int type) {
        Db.update("INSERT INTO LinkTable (fromNodeId, toNodeId, type) VALUES (?, ?, ?)", fromNodeId, toNodeId, type);
        return (String) ((Hashtable) Db.rows("SELECT MAX(linkId) AS id FROM LinkTable").get(0)).get("id");
    }
}
