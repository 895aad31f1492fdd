/*
 * Stand-in for the proxy framework: an HTML page that a robot task reached.
 */
package valdenia.robot;

import java.net.MalformedURLException;
import java.net.URL;

import valdenia.netobjects.NetNode;

public class RobotHtmlNode {
    private NetNode node;
    private URL simpleUri;

    RobotHtmlNode(NetNode node) throws MalformedURLException {
        this.node = node;
        simpleUri = new URL(node.getUri());
    }

    public URL getSimpleUri() { return simpleUri; }
    public String getNodeId() { return node.getNodeId(); }
}
