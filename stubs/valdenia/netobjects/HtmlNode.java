/*
 * Stand-in for the proxy framework: what the proxy learnt of an HTML page (a row of HtmlDocumentTable).
 */
package valdenia.netobjects;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public class HtmlNode extends Record {
    private NetNode node;

    HtmlNode(NetNode node, Hashtable fields) {
        super(fields);
        this.node = node;
    }

    public NetNode getNode() { return node; }
    public String getUri() { return node.getUri(); }
    public URL getSUri() throws MalformedURLException { return new URL(node.getUri()); }
    public long getLastModified() { return node.getLastModified(); }

    public String getTitle() { return s("title"); }
    public String getDescription() { return s("description"); }
    public String getAbstract() { return s("abstract"); }
    public String getLanguage() { return s("language"); }
    public String getAuthor() { return s("author"); }
    public String getSpaceOfImages() { return s("spaceOfImages"); }
    public String getNumberOfWords() { return s("numberOfWords"); }
    public String getNumberOfLinks() { return s("numberOfLinks"); }
    public String getNumberOfExternalLinks() { return s("numberOfExternalLinks"); }
    public boolean isFrames() { return flag("frames"); }
    public boolean isAnimation() { return flag("animation"); }
    public boolean isSound() { return flag("sound"); }
    public boolean isForms() { return flag("forms"); }
}
