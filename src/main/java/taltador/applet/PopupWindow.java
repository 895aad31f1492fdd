package taltador.applet;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.util.Vector;

import valdenia.ras.Connection;

/**
 * The popup beside the pointer: the lines that jalritia.LinkDataGenerator describes a link with,
 * read through a RAS connection and shown one under the other.
 */
public class PopupWindow extends Window {
    /**
     * The host of the RAS server: this machine unless the setting taltador.server names another.
     */
    static String server = System.getProperty("taltador.server", "localhost");
    static String fontType = "SansSerif";
    static int fontSize = 11;
    static final int WIDTH = 300;

    private Vector lines = new Vector();
    private boolean doCache = false;

    public PopupWindow(DisplayApplet applet, String linkId, String userId) {
        super(frameOf(applet));
        FontMetrics fm = getFontMetrics(new Font(fontType, Font.PLAIN, fontSize));
        try {
            Connection con = new Connection(server, LinkInfoConnector.port, "jalritia.LinkDataGenerator", false);
            con.write(linkId);
            // An id the server does not take gets only "--end", and the popup stays empty.
            if ("--begin".equals(con.read())) {
                doCache = "cache".equals(con.read());
                // each record: image, title, text, colour
                while ("--line".equals(con.read())) {
                    lines.add(new PopupLine(icon(applet, con.read()), con.read(), con.read(), con.read(), WIDTH, fm));
                }
            }
            con.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private static Frame frameOf(Component c) {
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        return (Frame)c;
    }

    /**
     * Icons come from the applet's code base, each loaded once; one that is missing stays blank.
     */
    private static Image icon(DisplayApplet applet, String name) {
        Image image = (Image)DisplayApplet.icons.get(name);
        try {
            if (image == null) {
                image = applet.getImage(applet.getCodeBase(), name);
                DisplayApplet.icons.put(name, image);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * True when the server said "cache": the popup may be shown again for the same link.
     */
    public boolean doCache() {
        return doCache;
    }

    /**
     * Places the lines one under the other and sizes the window to them.
     */
    public void setMinSize() {
        int height = 0;
        for (int i = 0; i < lines.size(); i++) {
            PopupLine line = (PopupLine)lines.get(i);
            line.setLocation(0, height);
            height += line.getBounds().height;
        }
        setSize(WIDTH, height);
    }

    public void paint(Graphics g) {
        for (int i = 0; i < lines.size(); i++) {
            ((PopupLine)lines.get(i)).paint(g);
        }
    }
}
