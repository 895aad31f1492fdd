/*
 * Captures standard output during a run by swapping System.out for a buffer and restoring the old
 * stream in finally, even when the run throws.
 */
package testsupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class Printed {
    /** What the run prints on standard output meanwhile. */
    public static String by(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }
}
