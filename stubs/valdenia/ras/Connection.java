/*
 * Stand-in for the proxy framework: a RAS connection, lines of text over a socket. The client side
 * names the handler class that the server makes for it; it connects when woken, or at its first
 * write or read.
 */
package valdenia.ras;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

public class Connection {
    private String host;
    private int port;
    private String handlerClassName;
    private Socket socket;
    private BufferedReader in;
    private Writer out;

    /** The last argument is the framework's; the stand-in has no use for it. */
    public Connection(String host, int port, String handlerClassName, boolean flag) {
        this.host = host;
        this.port = port;
        this.handlerClassName = handlerClassName;
    }

    Connection(Socket socket) throws IOException {
        open(socket);
    }

    private void open(Socket s) throws IOException {
        socket = s;
        in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
        out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
    }

    public void wake() throws IOException {
        if (socket == null) {
            open(new Socket(host, port));
            write(handlerClassName);
        }
    }

    public void write(String line) throws IOException {
        wake();
        out.write(line + "\n");
        out.flush();
    }

    /** The next line, or null when the other side has closed. */
    public String read() throws IOException {
        wake();
        return in.readLine();
    }

    public void close() throws IOException {
        if (socket != null) socket.close();
    }
}
