/*
 * Stand-in for the proxy framework: finds inclusions in InclusionTable; where-clauses are taken as they
 * are written.
 */
package valdenia.netobjects;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class InclusionCache {
    public static Vector getInclusions(String where) {
        Vector inclusions = new Vector();
        for (Iterator i = Db.rows("SELECT * FROM InclusionTable " + where).iterator(); i.hasNext();) {
            inclusions.add(new Inclusion((Hashtable) i.next()));
        }
        return inclusions;
    }
}
