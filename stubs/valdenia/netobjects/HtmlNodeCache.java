/*
 * Stand-in for the proxy framework: finds the HtmlNode of a NetNode in HtmlDocumentTable.
 */
package valdenia.netobjects;

import java.util.Hashtable;

public class HtmlNodeCache {
    /** The page's HtmlNode, or null where the node is no known HTML page. */
    public static HtmlNode check(NetNode node) {
        Hashtable row = Db.first("SELECT * FROM HtmlDocumentTable WHERE nodeId=?", node.getNodeId());
        return row == null ? null : new HtmlNode(node, row);
    }
}
