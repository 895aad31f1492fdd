/*
 * Stand-in for the proxy framework: finds links in LinkTable; where-clauses are taken as they are written.
 */
package valdenia.netobjects;

import java.util.Hashtable;
import java.util.Iterator;

public class LinkCache {
    public static Link getById(String linkId) {
        Hashtable row = Db.first("SELECT * FROM LinkTable WHERE linkId=?", linkId);
        return row == null ? null : new Link(row);
    }

    public static int getLinkCount(String where) {
        return Db.count("SELECT COUNT(*) FROM LinkTable " + where);
    }

    public static LinkVector getLinks(String where) {
        return links("SELECT * FROM LinkTable " + where);
    }

    /** The links that leave a node, in the order they were stored. */
    public static LinkVector getLinksFrom(NetNode node) {
        return links("SELECT * FROM LinkTable WHERE fromNodeId=? ORDER BY linkId", node.getNodeId());
    }

    private static LinkVector links(String sql, Object... params) {
        LinkVector links = new LinkVector();
        for (Iterator i = Db.rows(sql, params).iterator(); i.hasNext();) links.add(new Link((Hashtable) i.next()));
        return links;
    }
}
