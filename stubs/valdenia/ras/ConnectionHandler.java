/*
 * Stand-in for the proxy framework: what the RAS server makes for each connection, by the class name
 * that the client sends.
 */
package valdenia.ras;

public interface ConnectionHandler {
    void handle(Connection c);
}
