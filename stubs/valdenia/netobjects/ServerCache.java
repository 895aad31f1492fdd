/*
 * Stand-in for the proxy framework: finds servers in ServerTable; a host not yet known gets a new row.
 */
package valdenia.netobjects;

public class ServerCache {
    public static Server get(String host) {
        Db.update("INSERT IGNORE INTO ServerTable (host) VALUES (?)", host);
        return new Server(Db.first("SELECT * FROM ServerTable WHERE host=?", host));
    }
}
