package cyravo.util;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class FrameTimer {

  int milliseconds=3000;
  private String _startDate;

  
	

  private MeasureTask _measureTask = null;
  private Timer _timer;

  protected String _parentFrameName = "";
  /**
   * Each FrameTimer keeps its own frame name, so its task removes that frame's entry.
   */
  protected Hashtable _frameCapsules;


  public FrameTimer(String parentFrameName, Hashtable frameCapsules) {
    _parentFrameName = parentFrameName;
    _frameCapsules = frameCapsules;
    _startDate = DateUtils.getDate();
    startOver();
  }


  /**
   * Cancels the pending task and restarts the 3000 ms countdown, so the entry is removed only
   * after 3 s with no call here.
   */
  public synchronized void startOver(){
      	if (_measureTask != null) {
      		_measureTask.cancel();
      	}
       
      	if (_timer == null) {
      		_timer = new Timer();
      	}
      	_measureTask = new MeasureTask(this);
      	_timer.schedule(_measureTask, milliseconds);
      }
 

  
  static class MeasureTask extends TimerTask {
	  
	private final FrameTimer frameTimer; 
	  
    MeasureTask(FrameTimer timer)
    {
    	frameTimer=timer;
    }

	public void run() {  		
     synchronized (frameTimer) {
      // A task that startOver replaced while it began to run leaves the entry to the new one.
      if (frameTimer._measureTask != this) return;
      frameTimer._frameCapsules.remove(frameTimer._parentFrameName);
      frameTimer._timer.cancel();
      // A cancelled Timer accepts no new tasks, so it is dropped and startOver creates a fresh
      // one.
      frameTimer._timer=null;
     }
    }
  }
}
