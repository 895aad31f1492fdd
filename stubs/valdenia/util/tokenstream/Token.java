/*
 * Stand-in for the proxy framework: one piece of an HTML page, a tag or the text between tags.
 */
package valdenia.util.tokenstream;

public class Token {
    protected String text;

    public Token(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
