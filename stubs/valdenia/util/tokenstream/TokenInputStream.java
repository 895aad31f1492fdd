/*
 * Stand-in for the proxy framework: reads an HTML page as tag and text tokens; the meta info holds
 * what the proxy knows of the page, such as its "baseNode".
 */
package valdenia.util.tokenstream;

import java.util.Hashtable;

public class TokenInputStream {
    private String html;
    private int pos = 0;
    private Hashtable metaInfo;

    public TokenInputStream(String html, Hashtable metaInfo) {
        this.html = html;
        this.metaInfo = metaInfo;
    }

    public Hashtable getMetaInfo() {
        return metaInfo;
    }

    /** The next token, or null at the end of the page. */
    public Token read() {
        if (pos >= html.length()) return null;
        int start = pos;
        int end = html.charAt(pos) == '<' ? html.indexOf('>', pos) + 1 : html.indexOf('<', pos);
        pos = end <= start ? html.length() : end;
        String text = html.substring(start, pos);
        return text.charAt(0) == '<' && text.endsWith(">") ? new HtmlTagToken(text) : new HtmlTextToken(text);
    }
}
