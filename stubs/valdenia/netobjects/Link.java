/*
 * Stand-in for the proxy framework: a link from one node to another (a row of LinkTable).
 */
package valdenia.netobjects;

import java.util.Hashtable;

public class Link extends Record {
    Link(Hashtable fields) {
        super(fields);
    }

    public NetNode getFromNode() { return NetNodeCache.getById(s("fromNodeId")); }
    public NetNode getToNode() { return NetNodeCache.getById(s("toNodeId")); }
    public String getFragment() { return s("fragment"); }
    public String getTitle() { return s("title"); }
    public String getAlt() { return s("alt"); }
    public String getTarget() { return s("target"); }
    public String getLinkText() { return s("linkText"); }
}
