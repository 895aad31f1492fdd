/*
 * Stand-in for the proxy framework: a user of the proxy.
 */
package valdenia.netobjects;

public class User {
    private String userName;

    public User(String userName) {
        this.userName = userName;
    }

    public String getUserName() { return userName; }
}
