/*
 * Measures active use time as spans. startOver opens a span if none is open and restarts a timeout
 * of `seconds` seconds. When the timer fires with no newer startOver, the span's length is added
 * to three static totals and the writer's writeGlobals runs. The totals are static and shared by
 * every instance, while the timer and task belong to each instance. The getters add the open
 * span's elapsed time while a timer is running, and each reset clears only its own total.
 */
package cyravo.util;

import java.util.Timer;
import java.util.TimerTask;

import valdenia.Plugin;

import cyravo.sessionlogger.LoggerValdeniaPlugin;

public class UseTimeMeasureTool {
    
    int seconds = 1;
	private MeasureTask measureTask_ = null;
	private Timer timer_;
    
    protected static Plugin loggerPlugin_;
    
    private static long measureTotalUseTime_ = 0;
    private static long measureTotalUseTimeBiOn_ = 0;
    private static long measureTotalUseTimeBiOf_ = 0;
    private static long measureUseBeginTime_ = 0;
        
    private String startDate;
    
    
    public UseTimeMeasureTool(Plugin loggerPlugin){
        loggerPlugin_ = loggerPlugin;
        // The property must hold a decimal int. A missing or non-numeric value makes
        // Integer.valueOf throw NumberFormatException. loggerPlugin_ is static, so it holds the
        // plugin given to the most recent constructor.
        seconds = Integer.valueOf(loggerPlugin_.getProperties().get("UseTimeMeasureTool_TimeOut")).intValue();
        startDate = DateUtils.getDate();
        startOver();
    }
    
    public long getUseTimeInMillisSinceLastWriteBiOn(){
        long result = 0;
        if (timer_ == null) {
            result = measureTotalUseTimeBiOn_;
        } else {
            // Example: a span opened at 10000 ms, read at 12500 ms with a stored total of 4000,
            // gives 6500.
            result = DateUtils.getSecondsAsLong() - measureUseBeginTime_ + measureTotalUseTimeBiOn_;
        }
        return result;
    }

    public long getUseTimeInMillisSinceLastWriteBiOf(){
        long result = 0;
        if (timer_ == null) {
            result = measureTotalUseTimeBiOf_;
        } else {
            result = DateUtils.getSecondsAsLong() - measureUseBeginTime_ + measureTotalUseTimeBiOf_;
        }
        return result;
    }
    
    
    public long getUseTimeInMillisSinceLastWrite(){
        long result = 0;
        
        if(timer_ == null){
            result = measureTotalUseTime_;
        }else{
            result = DateUtils.getSecondsAsLong() - measureUseBeginTime_ + measureTotalUseTime_;
        }
        return result;        
    }
    
    public void resetUseTimeInMillisSinceLastWriteBiOn() {
        measureTotalUseTimeBiOn_ = 0;
    }

    public void resetUseTimeInMillisSinceLastWriteBiOf() {
        measureTotalUseTimeBiOf_ = 0;
    }
    
    
    public void resetUseTimeInMillisSinceLastWrite(){
        measureTotalUseTime_ = 0;
    }
    
    /**
     * The begin time is set only when no span is open. Repeated calls inside the timeout therefore
     * extend one span rather than restart it, and the old task is cancelled so that only the
     * newest one can close the span.
     */
    public synchronized void startOver() {
        if (measureTask_ != null) {
            measureTask_.cancel();
        }
        if (timer_ == null) {
            measureUseBeginTime_ = DateUtils.getSecondsAsLong();
            timer_ = new Timer();
        }
        measureTask_ = new MeasureTask(this);
        timer_.schedule(measureTask_, seconds * 1000);
    }
  
    static class MeasureTask extends TimerTask {
        
        private final UseTimeMeasureTool tool;
        
        MeasureTask(UseTimeMeasureTool tool)
        {
            this.tool=tool;
        }

        public void run() {
          synchronized (tool) {
            // A task that startOver replaced while it began to run leaves the span open.
            if (tool.measureTask_ != this) return;
            // One `now` is used for all three totals, so they grow by the same amount. Nulling
            // timer_ makes the getters stop adding elapsed time and lets the next startOver open a
            // new span.
            long now = DateUtils.getSecondsAsLong();
            measureTotalUseTime_ = now-measureUseBeginTime_+measureTotalUseTime_;
            measureTotalUseTimeBiOn_ = now-measureUseBeginTime_+measureTotalUseTimeBiOn_;
            measureTotalUseTimeBiOf_ = now-measureUseBeginTime_+measureTotalUseTimeBiOf_;
            tool.timer_.cancel();
            tool.timer_ = null;
            // Runs while holding the tool's lock, so a concurrent startOver waits until the write
            // is done.
            LoggerValdeniaPlugin.getLogFileWriter().writeGlobals();
          }
        }
    }
}
