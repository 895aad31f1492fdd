/*
 * Stand-in for the proxy framework: a page included in another, as a frame or an image (a row of
 * InclusionTable); its info is the frame's name.
 */
package valdenia.netobjects;

import java.util.Hashtable;

public class Inclusion extends Record {
    Inclusion(Hashtable fields) {
        super(fields);
    }

    public String getInfo() { return s("info"); }
}
