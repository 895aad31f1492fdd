/*
 * Formats millisecond timestamps, or the current time, as date and time strings with
 * SimpleDateFormat. Most methods build a fresh formatter on each call. getDate(), getTime() and
 * their pattern overloads instead share outFormat through getFormattedString, which rewrites that
 * formatter's pattern each time. The weekday-prefixed variants add a three-letter day from
 * toWeekday. All methods use the default zone except getVirtualDate1970FromSecslong and
 * getHoursBySecsOfTheDay, which format in GMT so that a span of milliseconds reads as clock time.
 */
package cyravo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    
    protected static SimpleDateFormat onlyDayDateFormat_ = new SimpleDateFormat("d MMM yyyy");
    private static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd";
    private static final String DEFAULT_TIME_PATTERN = "HH:mm:ss";
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static SimpleDateFormat outFormat = new SimpleDateFormat(DEFAULT_PATTERN);
    
    public static String getDate() {
        return getFormattedString(DEFAULT_DATE_PATTERN);
    }

    
     /**
      * Date.getDay gives the local weekday, where 0 is Sunday. A single space separates that
      * weekday from the "yyyy-MM-dd" date.
      */
     public static String getDate(long millisecs) {
         SimpleDateFormat simpleFormat = new SimpleDateFormat(DEFAULT_DATE_PATTERN);
         
         Date controlDate = new Date();
         controlDate.setTime(millisecs);
         return toWeekday(controlDate.getDay())+" "+simpleFormat.format(controlDate);
     }

     /**
      * GMT leaves the value unshifted by the local offset, so 90000 ms formats as "1970-01-01
      * 00:01:30".
      */
     public static String getVirtualDate1970FromSecslong(long millisecs) {
    
    	 SimpleDateFormat simpleFormat = new SimpleDateFormat(DEFAULT_PATTERN);
    	 simpleFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT+00:00")); 
    	         
         Date controlDate = new Date();
         controlDate.setTime(millisecs);
         return simpleFormat.format(controlDate);
     }
    public static String getRealDateAndTimeFromSecslong(long millisecs) {
   
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        
        Date controlDate = new Date();
        controlDate.setTime(millisecs);
        return toWeekday(controlDate.getDay())+"  "+simpleFormat.format(controlDate);
    }
   
    
   
     public static String getRealTimeFromSecslong(long millisecs) {
    
         SimpleDateFormat simpleFormat = new SimpleDateFormat(DEFAULT_TIME_PATTERN);
         
         Date controlDate = new Date();
         controlDate.setTime(millisecs);
         return simpleFormat.format(controlDate);
     }

     public static String getRealDateFromSecslong(long millisecs) {
    
         SimpleDateFormat simpleFormat = new SimpleDateFormat(DEFAULT_DATE_PATTERN);
         
         Date controlDate = new Date();
         controlDate.setTime(millisecs);
         return simpleFormat.format(controlDate);
     }
     
     /**
      * Takes Date.getDay values, 0 to 6 from Sunday, and gives fixed English abbreviations
      * whatever the locale. Any other value gives "unknown_weekday".
      */
     private static String toWeekday(int day)
     {
         String retstr = "";
         switch (day) {
             case 0 :
                                     retstr = "Sun";
                                     break;
             case 1 :
                                     retstr = "Mon";
                                     break;
             case 2 :
                                     retstr = "Tue";
                                     break;
             case 3 :
                                     retstr = "Wed";
                                     break;
             case 4 :
                                     retstr = "Thu";
                                     break;
             case 5 :
                                     retstr = "Fri";
                                     break;
             case 6 :
                                     retstr = "Sat";
                                     break;
             default :
                                     retstr = "unknown_weekday";
         };
         return retstr;
     }
     
    
    /**
     * Returns milliseconds since the epoch as a decimal string, not seconds.
     */
    public static String getSeconds() {
        return Long.toString(System.currentTimeMillis());
    }
    
    /**
     * Also in milliseconds. The use-time arithmetic in UseTimeMeasureTool subtracts these values
     * directly.
     */
    public static long getSecondsAsLong(){
        return System.currentTimeMillis();
    }
    
    
    public static String getTime() {
        return getFormattedString(DEFAULT_TIME_PATTERN);
    }

    public static String getDate(String datePattern) {
        return getFormattedString(datePattern);
    }
    
    public static String getTime(String timePattern) {
        return getFormattedString(timePattern);
    }

    /**
     * applyPattern changes the shared formatter, and the pattern stays in place until the next
     * call. An invalid pattern makes applyPattern throw IllegalArgumentException.
     */
    private static String getFormattedString(String pattern) {

        outFormat.applyPattern(pattern);
        // Uses the default zone, as the other methods do, so getDate() and
        // getRealDateFromSecslong name the same day.
        outFormat.setTimeZone(TimeZone.getDefault());
        Date date = new Date(System.currentTimeMillis());
        return outFormat.format(date);
    }
    

    public static void main(String[] argv) {



    }
    
    
    /**
     * In GMT the value reads as time elapsed within a day: 3723000 ms gives "1:02:03", with no
     * leading zero on the hour. Whole days are not shown, so 25 hours prints as "1:00:00".
     */
    public static String getHoursBySecsOfTheDay(long millisecs) {
        SimpleDateFormat simpleFormat = new SimpleDateFormat("H:mm:ss");
        simpleFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT")); 
        
        Date controlDate = new Date();
        controlDate.setTime(millisecs);
        return simpleFormat.format(controlDate);         
    }
    
    
    /**
     * Returns milliseconds, not seconds. The result is negative when end precedes begin, and a
     * null argument throws NullPointerException.
     */
    public static long getSecsBetweenTwoDates(Date begin,Date end) {
	return end.getTime()-begin.getTime();
 
    }

}
