package cyravo.sessionlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

import cyravo.elements.WebObjectVisit;
import cyravo.util.DateUtils;
import testsupport.StoredWeb;

/** The plug-in run as the host runs it: a first launch, two page stays, the time-out. */
public class LoggerPluginTest {
    @Test
    public void hostRunWritesRowsAndAfterTheTimeOutTheGlobals() throws Exception {
        // a zone whose date now is not the date at UTC+2: a day taken in another zone than the default
        // one then gives each daily series a second entry for today
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("GMT+02:00"));
        String plus2 = day.format(new Date());
        day.setTimeZone(TimeZone.getTimeZone("Etc/GMT+12"));
        TimeZone.setDefault(TimeZone.getTimeZone(day.format(new Date()).equals(plus2) ? "Etc/GMT-14" : "Etc/GMT+12"));
        LogFiles.clean();
        String p = "http://h.example/dir/p.html", q = "http://h.example/q.html?x=1";
        StoredWeb.page(StoredWeb.node(p, "200"), "Page P");
        LogFiles.launch("1");
        assertTrue(LogFiles.GLOBALS.exists());
        LogFiles.visit("1", "-", "1", "4000", p, "");
        LogFiles.visit("2", "-", "0", "500", q, "a=b");

        List<String> lines = LogFiles.lines(LogFiles.PROTOCOL);
        assertEquals(6, lines.size());
        assertTrue(lines.get(0).startsWith(",,,,,,NEW SYSTEM LAUNCH"));
        assertTrue(lines.get(0).endsWith(",LogFileWriter Version LogFileWriter v0.9"));
        assertEquals(WebObjectVisit.getColumnTitles(), lines.get(1));
        assertEquals("MU_LOADED_BY_URL_ENTRY_OR_URLPOPUP, false isFramePage", lines.get(2));
        assertEquals("MU_LOADED_BY_HYPERLINK, false isFramePage, false openedToNewWindow", lines.get(4));
        String[] r = LogFiles.row("4000");
        assertEquals(31, r.length);
        assertEquals("Page P|" + p + "|||page visit|1|anna|false",
                String.join("|", r[0], r[1], r[3], r[4], r[9], r[10], r[19], r[22]));
        assertEquals("" + "h.example".hashCode(), r[20]);
        assertEquals("" + p.hashCode(), r[21]);
        assertTrue(lines.get(3).startsWith("\"Page P\""));
        r = LogFiles.row("500");
        assertEquals("q.html|x=1|a=b|0|-1", String.join("|", r[0], r[3], r[4], r[10], r[25]));
        assertTrue(lines.get(5).startsWith("\"q.html\""));

        String g = LogFiles.globalsWith("totalNumberOfVisits_,\"2\"");
        assertTrue(g.split("\n")[0].endsWith("LogFileWriter v0.9"));
        assertEquals(2, LogFiles.total(g, "totalNumberOfVisitsMsie_"));
        assertTrue(LogFiles.total(g, "totalSecondsNormalizedMsieUsage_") >= 1000);
        // the span closed by the time-out stays in the other two totals of the measure tool
        assertTrue(LoggerValdeniaPlugin.getUseTimeMeasureTool().getUseTimeInMillisSinceLastWriteBiOn() >= 1000);
        assertTrue(LoggerValdeniaPlugin.getUseTimeMeasureTool().getUseTimeInMillisSinceLastWriteBiOf() >= 1000);
        assertTrue(LogFiles.total(g, "totalSecondsUnnormalizMsieUsage_")
                >= LogFiles.total(g, "totalSecondsNormalizedMsieUsage_"));
        String[] series = {"dailySecondsUnnormalizMsieUsage_", "dailySecondsNormalizedMsieUsage_",
                "dailyNumberOfVisitsMsie_", "dailyNumberOfVisits_"};
        for (String s : series) assertEquals(s, 1, LogFiles.daily(g, s).size());
        String today = LogFiles.daily(g, "dailyNumberOfVisits_").get(0);
        assertTrue(today.contains(DateUtils.getDate()) && today.endsWith("*2*"));
    }
}
