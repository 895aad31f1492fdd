/*
 * Stand-in for a web browser: holds one applet (the class named on the command line) in a window,
 * with the AppletStub and AppletContext a browser gives it, and makes the calls that a page's scripts
 * would make, one line of standard input each: the method's name and its arguments, such as
 *   display LINKID USERID X Y WIDTH HEIGHT | hide | getLinkInfo LINKID USERID | navigate URL
 * A result is printed; showDocument prints the URL it is given. The code base (where the applet's
 * images are) is the setting browser.codebase, the working directory by default.
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletBrowser implements AppletStub, AppletContext {
    private Applet applet;
    private Frame frame;

    public AppletBrowser(Applet applet) {
        this.applet = applet;
        frame = new Frame(applet.getClass().getName());
        frame.add(applet);
        frame.setSize(800, 600);
        applet.setStub(this);
        applet.init();
        frame.setVisible(true);
        applet.start();
    }

    public static void main(String[] args) throws Exception {
        AppletBrowser browser = new AppletBrowser((Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().length() > 0) browser.call(line.trim().split("\\s+"));
        }
        browser.applet.stop();
        browser.frame.dispose();
        System.exit(0);
    }

    /** Calls the applet's method of that name and number of arguments, as a page's script would. */
    public Object call(String[] w) throws Exception {
        Method[] methods = applet.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] types = methods[i].getParameterTypes();
            if (!methods[i].getName().equals(w[0]) || types.length != w.length - 1) continue;
            Object[] args = new Object[types.length];
            for (int a = 0; a < args.length; a++) args[a] = types[a] == int.class ? (Object) Integer.valueOf(w[a + 1]) : w[a + 1];
            Object result = methods[i].invoke(applet, args);
            if (result != null) System.out.println(result);
            return result;
        }
        System.out.println("Browser: the applet has no " + w[0] + " with " + (w.length - 1) + " arguments");
        return null;
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return getCodeBase(); }
    public URL getCodeBase() {
        try {
            return new File(System.getProperty("browser.codebase", ".")).getAbsoluteFile().toURI().toURL();
        } catch (Exception e) {
            return null;
        }
    }
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
    public void showDocument(URL url) { System.out.println("Browser: showDocument " + url); }
    public void showDocument(URL url, String target) { System.out.println("Browser: showDocument " + url + " " + target); }
    public void showStatus(String status) { System.out.println("Browser: status " + status); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator getStreamKeys() { return Collections.emptyIterator(); }
}
