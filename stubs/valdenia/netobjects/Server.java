/*
 * Stand-in for the proxy framework: what the proxy learnt of a web server (a row of ServerTable); an
 * access status "err" marks it unreachable, the delay is its answer time in ms.
 */
package valdenia.netobjects;

import java.util.Hashtable;

public class Server extends Record {
    Server(Hashtable fields) {
        super(fields);
    }

    public String getTitle() { return s("title"); }
    public String getDescription() { return s("description"); }
    public String getAccessStatus() { return s("accessStatus"); }
    public String getDelay() { return s("delay"); }
}
