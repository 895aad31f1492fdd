/*
 * Stand-in for the proxy framework's plug-in base class (the framework is not part of this project).
 * Settings come from a .properties file named after the plug-in class, beside it on the class path.
 */
package valdenia;

import java.io.InputStream;
import java.util.Properties;

public class Plugin {
    private Settings properties;

    /** The settings of a plug-in; get gives a setting's text, or null where it is missing. */
    public static class Settings extends Properties {
        public String get(String key) {
            return getProperty(key);
        }
    }

    public Settings getProperties() {
        if (properties == null) {
            properties = new Settings();
            try (InputStream in = getClass().getResourceAsStream(getClass().getSimpleName() + ".properties")) {
                if (in != null) properties.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return properties;
    }

    public void init() {
    }

    /** The name of the visualization that the plug-in's pages use, from its setting "visualization". */
    public String getVisualization() {
        return getProperties().get("visualization");
    }
}
