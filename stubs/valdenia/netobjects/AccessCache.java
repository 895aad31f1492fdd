/*
 * Stand-in for the proxy framework: tells its observers of every page access.
 */
package valdenia.netobjects;

import java.util.Observable;
import java.util.Observer;

public class AccessCache extends Observable {
    protected static AccessCache observable = new AccessCache();

    public static void putObserver(Observer o) {
        observable.addObserver(o);
    }

    public static void broadcastEvent(AccessEvent e) {
        observable.setChanged();
        observable.notifyObservers(e);
    }
}
