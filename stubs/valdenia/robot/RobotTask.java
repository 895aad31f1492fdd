/*
 * Stand-in for the proxy framework: what a robot is to scan, from a start page to a depth in links,
 * with the classifiers and filters for the links it meets; it collects the pages reached.
 */
package valdenia.robot;

import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

public class RobotTask {
    private URL startURI;
    private int depth;
    final RobotUser user;
    final Vector classifiers = new Vector();
    final Vector filters = new Vector();
    final Vector resultNodes = new Vector();

    /** The third argument is the framework's; the stand-in has no use for it. */
    public RobotTask(URL startURI, int depth, int flag, RobotUser user) {
        this.startURI = startURI;
        this.depth = depth;
        this.user = user;
    }

    public void addLinkClassifier(LinkClassifier c) { classifiers.add(c); }
    public void addLinkFilter(LinkFilter f) { filters.add(f); }
    public URL getStartURI() { return startURI; }
    public int getDepth() { return depth; }
    public Enumeration getResultNodes() { return resultNodes.elements(); }
}
