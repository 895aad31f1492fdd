/*
 * Stand-in for the proxy framework: a URI that the proxy has seen (a row of NetNodeTable).
 */
package valdenia.netobjects;

import java.util.Hashtable;

public class NetNode extends Record {
    NetNode(Hashtable fields) {
        super(fields);
    }

    public String getNodeId() { return s("nodeId"); }
    public String getUri() { return s("uri"); }
    public String getHost() { return s("host"); }
    public String getAccessStatus() { return s("accessStatus"); }
    public int getAccessCounter() { return Integer.parseInt(s("accessCounter")); }
    public long getLastAccess() { return Long.parseLong(s("lastAccess")); }
    public long getLastModified() { return Long.parseLong(s("lastModified")); }
    public String getSize() { return s("size"); }
    public String getMimeType() { return s("mimeType"); }

    public String toDocString() { return getUri(); }
    public String toString() { return getUri(); }

    public String getProtocol() {
        int colon = getUri().indexOf(':');
        return colon < 0 ? "" : getUri().substring(0, colon).toLowerCase();
    }

    public String getOpaquePart() {
        return getUri().substring(getUri().indexOf(':') + 1);
    }

    public String toHostString() {
        return getProtocol() + "://" + getHost();
    }

    /** What follows the host up to the query: "/dir/" of "http://h/dir/page.html?q". */
    private String pathAndFile() {
        String rest = getUri().substring(getUri().indexOf("://") + 3);
        int slash = rest.indexOf('/');
        String path = slash < 0 ? "" : rest.substring(slash);
        int query = path.indexOf('?');
        return query < 0 ? path : path.substring(0, query);
    }

    public String getPath() {
        String p = pathAndFile();
        return p.lastIndexOf('/') < 0 ? "/" : p.substring(0, p.lastIndexOf('/') + 1);
    }

    public String getFile() {
        String p = pathAndFile();
        return p.substring(p.lastIndexOf('/') + 1);
    }

    public String getQuery() {
        int query = getUri().indexOf('?');
        return query < 0 ? "" : getUri().substring(query + 1);
    }

    /** Counts a page load on the access counter and the time of the last access. */
    public void countAccess(long time) {
        Db.update("UPDATE NetNodeTable SET accessCounter=accessCounter+1, lastAccess=? WHERE nodeId=?", time, getNodeId());
    }

    /** The host of a URI such as "http://host:80/path"; "" where it has none. */
    static String hostOf(String uri) {
        int start = uri.indexOf("://");
        return start < 0 ? "" : uri.substring(start + 3).split("[/?#:]", 2)[0];
    }
}
