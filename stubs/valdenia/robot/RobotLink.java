/*
 * Stand-in for the proxy framework: a link as the robot meets it, with the attributes its classifiers set.
 */
package valdenia.robot;

import java.util.Hashtable;

import valdenia.netobjects.Link;

public class RobotLink {
    private Link link;
    private Hashtable attributes = new Hashtable();

    RobotLink(Link link) {
        this.link = link;
    }

    public Link getLink() { return link; }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }
}
