package cyravo.sessionlogger;

import static cyravo.sessionlogger.LogFiles.daily;
import static cyravo.sessionlogger.LogFiles.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Observable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import cyravo.util.DateUtils;
import testsupport.StoredWeb;
import valdenia.netobjects.AccessCache;

/** The globals read back at a second launch, a day after the first. */
public class LoggerGlobalsTest {
    static final String PAGE = "http://g.example/page.html";
    static final String[] SERIES = {"dailySecondsUnnormalizMsieUsage_", "dailySecondsNormalizedMsieUsage_",
            "dailyNumberOfVisitsMsie_", "dailyNumberOfVisits_"};

    @Test
    public void globalsAddUpAcrossTwoLaunchesWithOneEntryPerDay() throws Exception {
        LogFiles.clean();
        StoredWeb.page(StoredWeb.node(PAGE, "200"), "Page");
        LogFiles.launch("1");
        LogFiles.visit("1", "-", "1", "1000", PAGE, "");
        String first = LogFiles.globalsWith("totalNumberOfVisits_,\"1\"");

        // a day passes: the daily entries are a day old
        Matcher m = Pattern.compile("(?m)^(daily\\w+,\")(\\d+)").matcher(first);
        StringBuffer moved = new StringBuffer();
        while (m.find()) m.appendReplacement(moved, m.group(1) + (Long.parseLong(m.group(2)) - 86400000L));
        m.appendTail(moved);
        Files.write(LogFiles.GLOBALS.toPath(), moved.toString().getBytes());
        // the host ends: its observer and the totals in memory go
        Field f = AccessCache.class.getDeclaredField("observable");
        f.setAccessible(true);
        ((Observable) f.get(null)).deleteObservers();
        LogFileWriter.totalNumberOfVisits_ = LogFileWriter.totalNumberOfVisitsMsie_ = 0;
        LogFileWriter.totalSecondsNormalizedMsieUsage_ = LogFileWriter.totalSecondsUnnormalizMsieUsage_ = 0;

        LogFiles.launch("1");
        LogFiles.visit("2", "-", "1", "1000", PAGE, "");
        String second = LogFiles.globalsWith("totalNumberOfVisits_,\"2\"");
        assertEquals(2, total(second, "totalNumberOfVisitsMsie_"));
        for (String t : new String[] {"totalSecondsNormalizedMsieUsage_", "totalSecondsUnnormalizMsieUsage_"})
            assertTrue(t, total(second, t) >= total(first, t) + 1000);
        for (String s : SERIES) assertEquals(s, 2, daily(second, s).size());
        List<String> visits = daily(second, "dailyNumberOfVisits_");
        assertTrue(visits.get(0).endsWith("*1*") && !visits.get(0).contains(DateUtils.getDate()));
        assertTrue(visits.get(1).endsWith("*1*") && visits.get(1).contains(DateUtils.getDate()));

        LogFiles.visit("3", "-", "1", "1000", PAGE, "");
        String third = LogFiles.globalsWith("totalNumberOfVisits_,\"3\"");
        for (String s : SERIES) assertEquals(s, 2, daily(third, s).size());
        assertTrue(daily(third, "dailyNumberOfVisits_").get(1).endsWith("*2*"));
    }
}
