/*
 * Pairs a day timestamp with a long total that addToHowMany grows in place, so an instance shared
 * between callers shows every caller's additions.
 */
package cyravo.util;

public class DayLongPair {
	
	private long dateSeconds_;
	private long howMany_;
	

	public DayLongPair(long daySecs,long howMany) {
		dateSeconds_ = daySecs;
		howMany_ = howMany;
	}
	
	public long getDateSeconds() {
		return dateSeconds_;
	}
	public void setDateSeconds(long dateSeconds) {
		this.dateSeconds_ = dateSeconds;
	}
	public void setHowMany(long howMany) {
		this.howMany_ = howMany;
	}
	public long getHowMany() {
		return howMany_;
	}
	
	/**
	 * Plain long addition, which wraps past Long.MAX_VALUE.
	 */
	public void addToHowMany(long howMany) {
		howMany_ += howMany;
	}
	
	
}
