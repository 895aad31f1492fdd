/*
 * Stand-in for the proxy framework: the token streams of one page passing an editor.
 */
package valdenia.util.tokenstream;

public class ValdeniaPipe {
    private TokenInputStream in;
    private TokenOutputStream out;

    public ValdeniaPipe(TokenInputStream in, TokenOutputStream out) {
        this.in = in;
        this.out = out;
    }

    public TokenInputStream getTokenInputStream() {
        return in;
    }

    public TokenOutputStream getTokenOutputStream() {
        return out;
    }
}
