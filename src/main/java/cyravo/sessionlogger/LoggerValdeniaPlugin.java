package cyravo.sessionlogger;

import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import valdenia.Plugin;
import valdenia.netobjects.AccessCache;
import valdenia.netobjects.AccessEvent;
import valdenia.netobjects.HtmlNode;
import valdenia.netobjects.HtmlNodeCache;
import valdenia.netobjects.NetNode;

import cyravo.elements.FrameCapsule;
import cyravo.elements.WebObject;
import cyravo.elements.WebObjectVisit;
import cyravo.util.DateUtils;
import cyravo.util.FrameTimer;
import cyravo.util.UseTimeMeasureTool;

/**
 * The session logger's start. The host reports every page access twice under one access id: when
 * the page is loaded (stay time 0) and when the user leaves it (stay time in ms). Each stay becomes
 * one row of the protocol file.
 */
public class LoggerValdeniaPlugin extends Plugin implements Observer
{
        protected static String loggerVersion_ = "1.0";
        protected static String itemDelimiter_ = ",";
        
        public static UseTimeMeasureTool useTimeMeasureTool_ = null;
        protected static LogFileWriter logFileWriter_ = null;
        /**
         * Milliseconds, as DateUtils.getSecondsAsLong, which writeGlobals subtracts it from.
         */
        protected static long lastWriteTime_ = 0;
        public static int visitsSinceLastWrite_ = 0;
        public static int visitsSinceLastWriteMsie_ = 0;
        
        /**
         * The visits of pages not left yet, by access id.
         */
        protected Hashtable visits_ = new Hashtable();
        /**
         * The capsules of framesets, by access id; each one's FrameTimer removes it again.
         */
        protected Hashtable frameCapsules_ = new Hashtable();
    
    public static String getItemDelimiter(){return itemDelimiter_;}
    public static String getLoggerVersion(){return loggerVersion_;}
    public static UseTimeMeasureTool getUseTimeMeasureTool(){return useTimeMeasureTool_;}
    public static LogFileWriter getLogFileWriter(){return logFileWriter_;}
    public static long getLastWriteTime(){return lastWriteTime_;}
    public static void setLastWriteTimeNow(){lastWriteTime_ = DateUtils.getSecondsAsLong();}
    
    public void init()
    {
        setLastWriteTimeNow();
        // The writer comes first: the time-out of the measure tool writes the globals through it.
        logFileWriter_ = new LogFileWriter(this);
        useTimeMeasureTool_ = new UseTimeMeasureTool(this);
        AccessCache.putObserver(this);
    }
    
    public void update(Observable o, Object arg)
    {
        AccessEvent e = (AccessEvent) arg;
        String accessId = e.getAccess().getAccessId();
        if (e.getAccess().getStayTime() == 0)
        {
            visits_.put(accessId, newVisit(e));
        }
        else
        {
            WebObjectVisit wov = (WebObjectVisit) visits_.remove(accessId);
            if (wov == null) return; // its load was not seen
            wov.setStayDuration(String.valueOf(e.getAccess().getStayTime()));
            logFileWriter_.writeEntry(wov, "LoggerValdeniaPlugin.update");
            visitsSinceLastWrite_++;
            visitsSinceLastWriteMsie_++;
        }
    }
    
    /**
     * The visit of a page just loaded; a frameset gets a capsule that its frames' URLs go into.
     */
    protected WebObjectVisit newVisit(AccessEvent e)
    {
        NetNode node = e.getNode();
        HtmlNode hNode = HtmlNodeCache.check(node);
        String accessId = e.getAccess().getAccessId();
        String parentAccessId = e.getAccess().getParentAccessId();
        boolean isFrameset = hNode != null && hNode.isFrames();
        
        WebObject wo;
        if (isFrameset || !parentAccessId.equals(""))
            wo = new WebObject(node.getUri(), node.getUri(), hNode != null ? hNode.getTitle() : node.getFile());
        else
            wo = new WebObject(node);
        if (isFrameset)
        {
            frameCapsules_.put(accessId, new FrameCapsule(accessId, wo));
            new FrameTimer(accessId, frameCapsules_);
        }
        FrameCapsule parent = (FrameCapsule) frameCapsules_.get(parentAccessId);
        if (parent != null) parent.put(node.getUri());
        
        wo.setHashDomain(String.valueOf(node.getHost().hashCode()));
        wo.setHashURL(String.valueOf(node.getUri().hashCode()));
        if (hNode != null)
        {
            wo.setNumOfOutgoingLinks(Integer.parseInt(hNode.getNumberOfLinks()));
            wo.setNumOfOutgoingExternalLinks(Integer.parseInt(hNode.getNumberOfExternalLinks()));
            wo.setNumOfWords(Integer.parseInt(hNode.getNumberOfWords()));
        }
        
        WebObjectVisit wov = new WebObjectVisit(wo, this);
        wov.setUser(e.getUser().getUserName());
        wov.setEventType("page visit");
        wov.setPostPart(e.getAccess().getPostData());
        wov.setGetPart(node.getQuery());
        
        int loadMethod = NavigationActionHeuristics.determineObjectLoadMethod(wo, e);
        wov.setLoadMethod(String.valueOf(loadMethod));
        if (loadMethod == NavigationActionHeuristics.LOADED_BY_HYPERLINK)
            logFileWriter_.writeLOADED_BY_HYPERLINK(wo, false);
        if (loadMethod == NavigationActionHeuristics.LOADED_BY_URL_ENTRY)
            logFileWriter_.writeLOADED_BY_URL_ENTRY_OR_URLPOPUP(wo);
        return wov;
    }
}
