package cyravo.sessionlogger;

import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testsupport.StoredWeb;
import valdenia.Host;

/** The logger's files in log/ and the host's part, for the tests of the session logger. */
class LogFiles {
    static final File PROTOCOL = new File("log/cyravoLogFileProtocol.csv");
    static final File GLOBALS = new File("log/cyravoLogFileGlobals.csv");

    /** No log files and no stored web: a first start. */
    static void clean() {
        File[] files = new File("log").listFiles();
        if (files != null) for (File f : files) f.delete();
        StoredWeb.clear();
    }

    /** Makes and starts the plug-in as the host does, with a time-out in seconds. */
    static LoggerValdeniaPlugin launch(String timeOut) {
        LoggerValdeniaPlugin p = new LoggerValdeniaPlugin();
        p.getProperties().setProperty("UseTimeMeasureTool_TimeOut", timeOut);
        p.init();
        return p;
    }

    static void access(String id, String parent, String action, String stay, String uri, String post) {
        Host.access(new String[] {"access", id, parent, action, stay, "anna", uri, post});
    }

    /** A page stay: its load, then its leave after stay ms. */
    static void visit(String id, String parent, String action, String stay, String uri, String post) {
        access(id, parent, action, "0", uri, post);
        access(id, parent, action, stay, uri, post);
    }

    static List<String> lines(File f) throws Exception {
        return Files.readAllLines(f.toPath());
    }

    /** The fields of the protocol row with this stay time; null if there is none. */
    static String[] row(String stay) throws Exception {
        for (String l : lines(PROTOCOL)) {
            if (!l.startsWith("\"")) continue;
            String[] r = l.substring(1, l.length() - 1).split("\",\"", -1);
            if (r[7].equals(stay)) return r;
        }
        return null;
    }

    /** The globals file once a time-out has written this text into it. */
    static String globalsWith(String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            String g = GLOBALS.exists() ? new String(Files.readAllBytes(GLOBALS.toPath())) : "";
            if (g.contains(text)) return g;
            Thread.sleep(100);
        }
        fail("globals never held " + text);
        return null;
    }

    /** The lines of one daily series of the globals. */
    static List<String> daily(String globals, String name) {
        List<String> found = new ArrayList<String>();
        for (String l : globals.split("\n")) if (l.startsWith(name + ",")) found.add(l);
        return found;
    }

    /** The quoted number of a total of the globals. */
    static long total(String globals, String name) {
        String l = daily(globals, name).get(0);
        return Long.parseLong(l.substring(l.indexOf('"') + 1, l.indexOf('"', l.indexOf('"') + 1)));
    }
}
