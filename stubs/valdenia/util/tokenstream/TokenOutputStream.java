/*
 * Stand-in for the proxy framework: collects the tokens that go on to the browser.
 */
package valdenia.util.tokenstream;

public class TokenOutputStream {
    private StringBuffer page = new StringBuffer();

    public void write(Token t) {
        page.append(t.toString());
    }

    public String toString() {
        return page.toString();
    }
}
