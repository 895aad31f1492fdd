/*
 * Stand-in for the proxy framework's host program. It loads the plug-ins named on its command line and
 * calls their init(); an HtmlTokenEditor named there is made with the plug-in named before it. It runs
 * the RAS server and replays what the proxy sees, one line of standard input each:
 *   access ACCESSID PARENTID|- ACTION STAYTIME USER URI [FORMDATA]   (action 0: link followed, 1: address typed;
 *                                                                      stay time 0: the page is loaded)
 *   page URI FILE                                                      (an HTML page on its way to the browser)
 */
package valdenia;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.Vector;

import valdenia.netobjects.Access;
import valdenia.netobjects.AccessCache;
import valdenia.netobjects.AccessEvent;
import valdenia.netobjects.NetNode;
import valdenia.netobjects.NetNodeCache;
import valdenia.netobjects.User;
import valdenia.proxy.HtmlTokenEditor;
import valdenia.ras.RasServer;
import valdenia.util.tokenstream.TokenInputStream;
import valdenia.util.tokenstream.TokenOutputStream;
import valdenia.util.tokenstream.ValdeniaPipe;

public class Host {
    static Vector editors = new Vector();

    public static void main(String[] args) throws Exception {
        Plugin plugin = null;
        for (int i = 0; i < args.length; i++) {
            Class c = Class.forName(args[i]);
            if (HtmlTokenEditor.class.isAssignableFrom(c)) {
                editors.add(c.getConstructor(Plugin.class).newInstance(plugin));
            } else {
                plugin = (Plugin) c.getDeclaredConstructor().newInstance();
                plugin.init();
            }
            System.out.println("Host: loaded " + args[i]);
        }
        new RasServer(Integer.getInteger("valdenia.ras.port", 8084).intValue()).start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                String[] w = line.trim().split("\\s+", 8);
                if (w[0].equals("access")) access(w);
                else if (w[0].equals("page")) System.out.println(page(w[1], new String(Files.readAllBytes(Paths.get(w[2])), "UTF-8")));
                else if (w[0].length() > 0) System.out.println("Host: unknown line: " + line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Fires the AccessEvent of one access line; a load counts the access on its node first. */
    public static void access(String[] w) {
        long stayTime = Long.parseLong(w[4]);
        NetNode node = NetNodeCache.get(w[6]);
        if (stayTime == 0) node.countAccess(System.currentTimeMillis());
        Access access = new Access(w[1], w[2].equals("-") ? "" : w[2], Integer.parseInt(w[3]), stayTime,
                w.length > 7 ? w[7] : "");
        AccessCache.broadcastEvent(new AccessEvent(access, new User(w[5]), node));
    }

    /** Runs a page through every editor in turn, with its node as "baseNode", and gives the result. */
    public static String page(String uri, String html) {
        for (int i = 0; i < editors.size(); i++) {
            Hashtable meta = new Hashtable();
            meta.put("baseNode", NetNodeCache.get(uri));
            TokenOutputStream out = new TokenOutputStream();
            ((HtmlTokenEditor) editors.get(i)).handleRequest(new ValdeniaPipe(new TokenInputStream(html, meta), out));
            html = out.toString();
        }
        return html;
    }
}
