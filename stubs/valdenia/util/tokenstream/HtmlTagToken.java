/*
 * Stand-in for the proxy framework: a tag, from "<" to ">". Its type is its name's number in the
 * stand-in's tag table (end tags share their start tag's number, unknown names are 0). The numbers
 * 1, 6, 16, 37, 40-45, 50, 76, 81 and 90 name tags where a page's content starts.
 */
package valdenia.util.tokenstream;

import java.util.Hashtable;

public class HtmlTagToken extends Token {
    private static final Hashtable TYPES = new Hashtable();

    static {
        String[] table = ("a 1 b 6 body 16 div 37 h1 40 h2 41 h3 42 h4 43 h5 44 h6 45 img 50 p 76 table 81 ul 90").split(" ");
        for (int i = 0; i < table.length; i += 2) TYPES.put(table[i], Integer.valueOf(table[i + 1]));
    }

    public HtmlTagToken(String text) {
        super(text);
    }

    public int getTagType() {
        String name = text.substring(1).replaceFirst("^/", "").split("[\\s/>]", 2)[0].toLowerCase();
        Integer type = (Integer) TYPES.get(name);
        return type == null ? 0 : type.intValue();
    }
}
