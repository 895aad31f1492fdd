/*
 * Stand-in for the proxy framework's RAS server: for each connection it reads the handler's class name,
 * makes that ConnectionHandler and lets it handle the connection on a thread of its own.
 */
package valdenia.ras;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class RasServer extends Thread {
    private ServerSocket serverSocket = new ServerSocket();

    public RasServer(int port) throws IOException {
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(port));
        setDaemon(true);
    }

    public void run() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            Connection c = new Connection(s);
            String handler = c.read();
            ((ConnectionHandler) Class.forName(handler).getDeclaredConstructor().newInstance()).handle(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
