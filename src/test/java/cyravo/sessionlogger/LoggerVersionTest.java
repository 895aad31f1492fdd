package cyravo.sessionlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.nio.file.Files;

import org.junit.Test;

import valdenia.util.AlertBox;

/** A globals file of another version of the writer brings up the AlertBox and is not read. */
public class LoggerVersionTest {
    static volatile boolean alertShowed;

    @Test(timeout = 30000)
    public void globalsOfAnotherVersionRaiseTheAlertBox() throws Exception {
        LogFiles.clean();
        new java.io.File("log").mkdir();
        Files.write(LogFiles.GLOBALS.toPath(), (",,,,,,NEW SYSTEM LAUNCH,Cyravo LoggerValdeniaPlugin Version 1.0,"
                + "LogFileWriter Version LogFileWriter v0.8\nuserEmail_,\"\"\nuserName_,\"\"\n\n"
                + "firstDateOfRunning_,\"1000\",x\n\ntotalSecondsUnnormalizMsieUsage_,\"5000\"\n").getBytes());
        Thread closer = new Thread(() -> {
            for (int i = 0; i < 200 && !alertShowed; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof AlertBox && w.isShowing()) {
                        alertShowed = true;
                        w.dispose();
                    }
                }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        closer.start();
        LogFiles.launch("60");
        closer.join();
        assertTrue(alertShowed);
        assertEquals(0, LogFileWriter.totalSecondsUnnormalizMsieUsage_);
        assertEquals(0, LogFileWriter.firstDateOfRunning_);
    }
}
