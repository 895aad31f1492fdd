/*
 * Shows popup windows for links near the given coordinates. The popups are cached in a static
 * table keyed by link ID, and hide closes all of them. The static context is captured in start and
 * used by navigate. Link details come from a shared LinkInfoConnector.
 */
package taltador.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class DisplayApplet extends Applet {
    PopupWindow popup=null;
    static Hashtable  popups=new Hashtable();
    static AppletContext context=null;
    static String browser = System.getProperty("java.vendor");
    static String version = System.getProperty("java.version");
    static LinkInfoConnector linkInfoConnector = new LinkInfoConnector();

    static Hashtable icons = new Hashtable();

    public void start() {
        context=getAppletContext();
        // Each start empties both caches, so popups are rebuilt afterwards.
        popups.clear();
        icons.clear();
    }

    public void stop() {
        hide();
    }

    public void init() {
        System.out.println("HyperScout DisplayApplet: init");
    }

    public void display(String linkId, String userId, int x, int y, int width, int height) {
        try {
            popup=getPopup(linkId,userId);
            popup.setMinSize();
            int xPos=0;
            int yPos=0;
            // Places the popup left of the cursor when it would overflow the right edge. With
            // width 800, popup width 200 and x 600, 600 > 588, so xPos = 394; with x 500, xPos =
            // 510.
            if(x > width-popup.getWidth()-10-2) {
                xPos=x-popup.getWidth()-6;
            }
            else {
                xPos=x+10;
            }
            // Clamps to the bottom edge. With height 600, popup height 100 and y 500, 500 > 460,
            // so yPos = 460; with y 300, yPos = 312.
            if(y > height-popup.getHeight()-40) {
                yPos=height-popup.getHeight()-40;
            }
            else {
                yPos=y+12;
            }
            popup.setLocation(xPos, yPos);
            popup.show();
            // toFront is skipped when the Java vendor string contains "Netscape".
            if(browser.indexOf("Netscape") < 0) {
                popup.toFront();
            }
            popup.repaint();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public  void hide() {
        if (popup != null) {
            popup.hide();
        }
        Enumeration en=popups.elements();
        PopupWindow entry;
        while (en.hasMoreElements()) {
            entry=(PopupWindow)en.nextElement();
            entry.hide();
        }
    }

    PopupWindow getPopup(String linkId, String userId) {
        // A cached popup is reused only if its doCache says so; otherwise a new one replaces the
        // table entry.
        if(popups.get(linkId) != null && ((PopupWindow)popups.get(linkId)).doCache()) {
            return (PopupWindow)popups.get(linkId);
        }
        else {
            PopupWindow popup=new PopupWindow(this,linkId,userId);
            popups.put(linkId,popup);
            return popup;
        }
    }

    /**
     * Uses the context from the last start; before any start it is null, and the exception is only
     * printed.
     */
    public static void navigate(String url) {
        try {
            context.showDocument(new URL(url));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public String getAppletInfo() {
        return "This Applet was written by\nJane Doe";
    }

    public String getLinkInfo(String linkId, String userId) {
        return linkInfoConnector.getLinkInfo(linkId, userId);
    }

}
