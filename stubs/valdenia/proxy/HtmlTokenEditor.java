/*
 * Stand-in for the proxy framework: an editor that a page's tokens pass through on their way to the browser.
 */
package valdenia.proxy;

import valdenia.util.tokenstream.ValdeniaPipe;

public abstract class HtmlTokenEditor {
    public abstract void handleRequest(ValdeniaPipe pipe);
}
