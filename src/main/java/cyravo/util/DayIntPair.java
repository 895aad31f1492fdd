/*
 * Pairs a day timestamp with an int count that addToHowMany grows in place, so an instance shared
 * between callers shows every caller's additions.
 */
package cyravo.util;

public class DayIntPair {
	
	private long dateSeconds_;
	private int howMany_;
	

	public DayIntPair(long daySecs,int howMany) {
		dateSeconds_ = daySecs;
		howMany_ = howMany;
	}
	
	public long getDateSeconds() {
		return dateSeconds_;
	}
	public void setDateSeconds(long dateSeconds) {
		this.dateSeconds_ = dateSeconds;
	}
	public void setHowMany(int howMany) {
		this.howMany_ = howMany;
	}
	public int getHowMany() {
		return howMany_;
	}
	
	/**
	 * Plain int addition, which wraps past Integer.MAX_VALUE.
	 */
	public void addToHowMany(int howMany) {
		howMany_ += howMany;
	}
	
	
}
