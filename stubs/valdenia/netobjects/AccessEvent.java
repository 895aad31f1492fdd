/*
 * Stand-in for the proxy framework: an access, its user and its node, as the observers of AccessCache get it.
 */
package valdenia.netobjects;

public class AccessEvent {
    private Access access;
    private User user;
    private NetNode node;

    public AccessEvent(Access access, User user, NetNode node) {
        this.access = access;
        this.user = user;
        this.node = node;
    }

    public Access getAccess() { return access; }
    public User getUser() { return user; }
    public NetNode getNode() { return node; }
}
