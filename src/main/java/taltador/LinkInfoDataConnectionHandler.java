package taltador;

import valdenia.netobjects.HtmlNode;
import valdenia.netobjects.HtmlNodeCache;
import valdenia.netobjects.Link;
import valdenia.netobjects.LinkCache;
import valdenia.netobjects.NetNode;
import valdenia.ras.Connection;
import valdenia.ras.ConnectionHandler;

/**
 * Answers the applet's LinkInfoConnector: reads a link id and a user id, and writes "--begin",
 * "cache" or "noCache", one line about the link's target and "--end".
 */
public class LinkInfoDataConnectionHandler implements ConnectionHandler {
    public void handle(Connection c) {
        try {
            Link link = LinkCache.getById(c.read());
            c.read(); // user id
            NetNode toNode = link.getToNode();
            HtmlNode doc = HtmlNodeCache.check(toNode);
            boolean known = doc != null && doc.getTitle().length() > 0;
            c.write("--begin");
            // as LinkDataGenerator: only an http target without a titled document is not cached
            c.write(toNode.getProtocol().equals("http") && !known ? "noCache" : "cache");
            c.write(known ? doc.getTitle() : toNode.getUri());
            c.write("--end");
        } catch (Exception ex) { ex.printStackTrace(); }
    }
}
