/*
 * Stand-in for the proxy framework: a list of links.
 */
package valdenia.netobjects;

import java.util.Vector;

public class LinkVector extends Vector {
    public Link linkAt(int i) {
        return (Link) get(i);
    }
}
