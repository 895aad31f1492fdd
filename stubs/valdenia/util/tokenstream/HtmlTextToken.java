/*
 * Stand-in for the proxy framework: the text between two tags, written as it is.
 */
package valdenia.util.tokenstream;

public class HtmlTextToken extends Token {
    public HtmlTextToken(String text) {
        super(text);
    }
}
