/*
 * Records one visit to a web page as string fields and writes it out as one delimited log row. The
 * constructor stamps the creation time in seconds and in readable form, and setters fill in the
 * other fields. setStayDuration also works out the stay end time from the seconds stamp.
 * toNonencryptedString and toEncryptedString both build their rows through restString and differ
 * only in the first five columns. getColumnTitles gives the header in that same order, so header
 * and rows must be changed together. The GET and POST setters read the static logger plugin, so a
 * visit must be constructed before they are called.
 */
package cyravo.elements;

import valdenia.Plugin;

import cyravo.sessionlogger.LoggerValdeniaPlugin;
import cyravo.util.DateUtils;

public class WebObjectVisit {
	/**
	 * Only a reference is kept, so page values such as the title, hashes and counts are read from
	 * the WebObject when a row is built, not when the visit is made.
	 */
	protected WebObject _webObject = null ;
	
	////time stamp
	protected String _timeStampSince1970 = "0"; //seconds
	protected String _timeStampHumanReadable = "0"; 
	protected String _loadMethod = ""; //clicked, not clicked, back/forw, unknown
	
	protected String _anchorText = " ";
	//event type like mouse click, page visit, text selection:
	protected String _eventType = ""; 
	
	protected String _LinkType = "";
	
	//windowSize
	protected String _windowSize = "";

	//position of click
	protected String _clickPos = "";

	//History steps between 2 pages (only for session recorder)
	protected String _HistorySteps = "";
	//Uncertainty when loaded by history
	protected String _Uncertainty = "";
	
	//windowID
	protected String _windowID = "";
	
	//referer
	protected String _referer = "";
	
	//load duration
	protected String _loadDuration = "";
	
	//fingerprint
	protected String _fingerprint = "";
	
	//stayDuration
	protected String _stayDuration = "";
	
	//stay end time and user
	protected String _stayEndTime = "";
	protected String _user = "";
	
	//Get/Post part of URL
	protected String _GETpart = "";
	protected String _POSTpart = "";
	


	/**
	 * Static and shared by all instances: the last constructed visit decides which plugin every
	 * instance's setGetPart and setPostPart consult.
	 */
	protected static Plugin loggerPlugin_;
	/**
	 * Read once when the class is initialized; the header and every row are joined with this one
	 * value.
	 */
	protected static String itemdelimiter_ = LoggerValdeniaPlugin.getItemDelimiter();
	
	
	/**
	 * Constructor taking a webobject instance.
	 * */
	public WebObjectVisit(WebObject wo,Plugin loggerPlugin)
	{
		super();
		loggerPlugin_ = loggerPlugin;
 		_webObject= wo;
 		// This seconds value is the start that setStayDuration adds the duration to.
 		setTimeStampSecondsSince1970(DateUtils.getSeconds());
		setTimeStampHumanReadable(DateUtils.getRealDateAndTimeFromSecslong(DateUtils.getSecondsAsLong()));
			

	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	public String getFingerprint(){return _fingerprint;}
	public void setFingerprint(String fingerprint){_fingerprint = fingerprint;}
	
	public String getLoadDuration(){return _loadDuration;}
	public void setLoadDuration(String loadDuration){_loadDuration = loadDuration;}

	public String getLinkType(){return _LinkType;}
	public void setLinkType(String LinkType){_LinkType = LinkType;}

	public String getHistorySteps(){return _HistorySteps;}
	public void setHistorySteps(String HistorySteps){_HistorySteps = HistorySteps;}
	
	public String getUncertainty(){return _Uncertainty;}
	public void setUncertainty(String Uncertainty){_Uncertainty = Uncertainty;}
	
	public String getLoadMethod(){return _loadMethod;}
	public void setLoadMethod(String loadMethod){_loadMethod = loadMethod;}
	
	public String getReferer(){return _referer;}
	public void setReferer(String referer){_referer = referer;}
	
	/**
	 * Stays empty until setStayDuration is called, since no other code sets it.
	 */
	public String getStayEndTime(){return _stayEndTime;}
	
	public String getStayDuration(){return _stayDuration;}
	/**
	 * If the start fails to parse, both values stay 0; if only the duration fails, the start is
	 * kept and 0 is added. For example, stamp "1000" and duration "30" give the time for 1030,
	 * while a duration of "abc" gives the time for 1000.
	 */
	public void setStayDuration(String stayDuration){
		_stayDuration = stayDuration;
		long start=0,duration=0;
		try
		{
			start= Long.valueOf(_timeStampSince1970);	duration= Long.valueOf(stayDuration);
		}
		catch(Exception e){}
		_stayEndTime = DateUtils.getRealTimeFromSecslong(start+duration);
		}
	
	public String getTimeStampHumanReadable(){return _timeStampHumanReadable;}
	private void setTimeStampHumanReadable(String timeStampHumanReadable){_timeStampHumanReadable = timeStampHumanReadable;}
	
	
	public String getTimeStampSince1970(){return _timeStampSince1970;}
	private void setTimeStampSecondsSince1970(String timeStampSince1970){_timeStampSince1970 = timeStampSince1970;}
	
	
	public WebObject getWebObject(){return _webObject;}
	
	
//		node event types
		public String getEventType(){return _eventType;}
		public void setEventType(String eventType){_eventType = eventType;}
		
		//windowID
		public String getWindowID(){return _windowID;}
		public void setWindowID(String windowID){_windowID = windowID;}

		
		
		
	
		
		public void setAnchorText(String anchorText){_anchorText = anchorText;}
		public String getAnchorText(){return _anchorText;}
		
		
		public String getUser(){return _user;}
		public void setUser(String user){_user = user;}
		
		public String getGetPart(){return _GETpart;}
		public String getPostPart(){return _POSTpart;}
		/**
		 * The value is stored as "xxx" when the property is "true" and the new GET part contains
		 * "pass" or "login".
		 */
		public void setGetPart(String _GETpart){
			// The substring test is case-sensitive and replaces the whole GET part:
			// "user=a&password=b" becomes "xxx", but "Login=a" is kept as it is.
			if (loggerPlugin_.getProperties().get("passwordToXXXInPostAndGetPart").equals("true")
					&& (_GETpart.indexOf("pass")!=-1 || _GETpart.indexOf("login")!=-1)) 
			{this._GETpart = "xxx";}
			else this._GETpart = _GETpart;
		}
		/**
		 * Follows the same rule as setGetPart: with the property "true", a POST part containing
		 * "pass" or "login" is stored as "xxx".
		 */
		public void setPostPart(String _POSTpart){
			if (loggerPlugin_.getProperties().get("passwordToXXXInPostAndGetPart").equals("true")
					&& (_POSTpart.indexOf("pass")!=-1 || _POSTpart.indexOf("login")!=-1)) 
			{this._POSTpart = "xxx";}
			else this._POSTpart = _POSTpart;
		}

		
		public String getClickPos(){return _clickPos;}
		public void setClickPos(String clickPos){_clickPos = clickPos;}

		public String getWindowSize(){return _windowSize;}
		public void setWindowSize(String windowSize){_windowSize = windowSize;}

		

		


		



		/**
		 * Gives 31 column names: five personal columns followed by the 26 that restString writes.
		 * The emptyColumn entries match the quoted single spaces in the rows, and
		 * TimeStampHumanReadable holds both the start and end times joined by " - ".
		 */
		public static String getColumnTitles()
		{
			String retStr =	
				"Title"+itemdelimiter_+
				"OriginalURL"+itemdelimiter_+
				"AnchorText"+itemdelimiter_+
				"GetPart"+itemdelimiter_+
				"PostPart"+itemdelimiter_+
				"emptyColumn"+itemdelimiter_+
				"TimeStampHumanReadable"+itemdelimiter_+
				"StayDuration (ms)"+itemdelimiter_+
				"emptyColumn"+itemdelimiter_+
				"EventType"+itemdelimiter_+
				"LoadMethod"+itemdelimiter_+
				"LinkType"+itemdelimiter_+
				"emptyColumn"+itemdelimiter_+
				"HistorySteps"+itemdelimiter_+
				"Uncertainty"+itemdelimiter_+
				"WindowID"+itemdelimiter_+
				"Fingerprint"+itemdelimiter_+
				"emptyColumn"+itemdelimiter_+
				"TimeStampSince1970"+itemdelimiter_+
				
				"User"+itemdelimiter_+
				"hashDomain"+itemdelimiter_+
				"hashURL"+itemdelimiter_+
				"isFramePage"+itemdelimiter_+
				"FrameChildrenNames"+itemdelimiter_+
				"LoadDuration (ms)"+itemdelimiter_+
				"NumLinks"+itemdelimiter_+
				"NumExternalLinks"+itemdelimiter_+
				"WindowSize"+itemdelimiter_+
				"ClickPos"+itemdelimiter_+
				"NumOfWords"+itemdelimiter_+
				"NumOfParagraphs";
			return retStr;
		}
		
		
		//with personal data
		public String toNonencryptedString()
		{
			String retStr = "";
			// An empty retStr is passed in, so the text from restString begins with the delimiter
			// between PostPart and the rest of the row.
			retStr =encloseInQuotes(getWebObject().getTitle())+itemdelimiter_+ 
				 encloseInQuotes(getWebObject().getOriginalURL())+itemdelimiter_+encloseInQuotes(getAnchorText())+itemdelimiter_+encloseInQuotes(getGetPart())+itemdelimiter_+encloseInQuotes(getPostPart()) +restString(retStr);
			return retStr;			
		}
		
	
		//without personal data
		public String toEncryptedString()
		{
			String retStr = "";
			// Writing "x" in each of the first five columns keeps every later column in the same
			// position as the header. Columns after the fifth, such as user, window ID and hashes,
			// are still written as they are.
			retStr =
				encloseInQuotes("x")+itemdelimiter_+ 
				encloseInQuotes("x")+itemdelimiter_+encloseInQuotes("x")+itemdelimiter_+
				encloseInQuotes("x")+itemdelimiter_+
				encloseInQuotes("x") 
				+restString(retStr);
			
			return retStr;
		}

	
		
		
		/**
		 * Both callers pass "", so the result begins with a delimiter. Unset page counts keep
		 * their default of -1 and are written as "-1".
		 */
		private String restString(String beginString)
		{
			String retStr = "";
			retStr =beginString+itemdelimiter_+
			
		
				encloseInQuotes(" ")+itemdelimiter_+
				encloseInQuotes(getTimeStampHumanReadable()+" - " + getStayEndTime())+itemdelimiter_+encloseInQuotes(getStayDuration())+itemdelimiter_+
				encloseInQuotes(" ")+itemdelimiter_+ encloseInQuotes(getEventType())+itemdelimiter_+ encloseInQuotes(getLoadMethod())
				+itemdelimiter_+ encloseInQuotes(this.getLinkType())
				+itemdelimiter_+ encloseInQuotes(" ")+
				
				itemdelimiter_+ encloseInQuotes(getHistorySteps())+itemdelimiter_+ encloseInQuotes(getUncertainty())+
				itemdelimiter_+encloseInQuotes(getWindowID())+itemdelimiter_+encloseInQuotes(getFingerprint()) +itemdelimiter_+
				encloseInQuotes(" ")+itemdelimiter_+
				
				encloseInQuotes(this.getTimeStampSince1970())+itemdelimiter_+encloseInQuotes(getUser())+itemdelimiter_+
				encloseInQuotes(getWebObject().getHashDomain())+itemdelimiter_+encloseInQuotes(getWebObject().getHashURL())+
				itemdelimiter_+
				encloseInQuotes(getWebObject().isFramePage()+"")+
				itemdelimiter_+encloseInQuotes(getWebObject().getFrameChildrenNames())+itemdelimiter_+
				encloseInQuotes(getLoadDuration())+itemdelimiter_+
				encloseInQuotes(getWebObject().getNumOfOutgoingLinks()+"")+itemdelimiter_+
				encloseInQuotes(getWebObject().getNumOfOutgoingExternalLinks()+"")+itemdelimiter_+
				encloseInQuotes(getWindowSize())+itemdelimiter_+
				encloseInQuotes(getClickPos())+itemdelimiter_+
				encloseInQuotes(getWebObject().getNumOfWords()+"")+itemdelimiter_+
				encloseInQuotes(getWebObject().getNumOfParagraphs()+"")
				;				
			return retStr;
		}
		
		/**
		 * A quote inside the value is doubled, so the field stays one CSV field.
		 */
		private String encloseInQuotes(String s){
			// String.valueOf turns a null field into the text null. A value such as a"b is written
			// as "a""b" inside the outer quotes.
			return "\""+String.valueOf(s).replace("\"", "\"\"")+"\"";
		}
		
		
		
		
		
/**
 * Builds a multi-line block of four fields for reading on a console. It does not follow the column
 * or quoting format of the log rows.
 */
public String toDecoratedString()
{
 String retStr = 
 	"----------------------------\n-- "+
	"Title                       " + getWebObject().getTitle()+ "\n-- "+ 
	"OriginalURL                 " + getWebObject().getOriginalURL()+ "\n--"+ 
	"EventType                    "+ getEventType()+ "\n--"+ 
	"LoadMethod                   "+ getLoadMethod()+ "\n" + 
	"----------------------------";
 return retStr;
}
		/**
		 * Returns a fixed literal rather than field values; toDecoratedString or the row methods
		 * give the contents.
		 */
		public String toString(){ return "toString";}

		
//Main func for testing
	public static void main(String[] args) 
	{
	}
		
		
}
