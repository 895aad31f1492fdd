/*
 * Stand-in for the proxy framework: finds NetNodes in NetNodeTable; the counts take the framework's
 * where-clauses as they are written.
 */
package valdenia.netobjects;

import java.util.Hashtable;

public class NetNodeCache {
    /** The node of a URI; a URI not yet known gets a new node. */
    public static NetNode get(String uri) {
        Db.update("INSERT IGNORE INTO NetNodeTable (uri, host) VALUES (?, ?)", uri, NetNode.hostOf(uri));
        return new NetNode(Db.first("SELECT * FROM NetNodeTable WHERE uri=?", uri));
    }

    static NetNode getById(String nodeId) {
        Hashtable row = Db.first("SELECT * FROM NetNodeTable WHERE nodeId=?", nodeId);
        return row == null ? null : new NetNode(row);
    }

    public static int getNetNodeCount(String where) {
        return Db.count("SELECT COUNT(*) FROM NetNodeTable " + where);
    }

    public static int getNetNodeCount(String tables, String where) {
        return Db.count("SELECT COUNT(*) FROM " + tables + " " + where);
    }
}
