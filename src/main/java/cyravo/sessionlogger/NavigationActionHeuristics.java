/*
 * Turns a host access event into one of the integer load-method codes declared here. Only action
 * numbers 0 and 1 are recognised, and every other value yields LOAD_MECH_COULDNT_BE_DETERMINED.
 * The codes are plain ints, so callers tell actions apart only by value. The constructor stores
 * the plugin's log writer in a static field, so each new instance replaces the writer that every
 * instance sees.
 */
package cyravo.sessionlogger;

import valdenia.netobjects.AccessEvent;

import cyravo.elements.WebObject;

public class NavigationActionHeuristics {
	
	
	/**
	 * Numbers are not in declaration order: 53 is declared after 55, and 10 and 99 come last. A
	 * new code must take a number no other constant uses, or two actions become indistinguishable.
	 */
	final public static int LOADED_BY_HYPERLINK =			    0;
    final public static int LOADED_BY_URL_ENTRY =               1;
    final public static int LOADED_BY_MSIE_BACK =               2;
    final public static int LOADED_BY_MSIE_FORWARD =            3;
    final public static int RELOADED_BY_TOOLBAR =               5;
    final public static int LOADED_BY_URL_POPUP =               6;
    final public static int LOADED_BY_HOMEBUTTON =              7;
    final public static int LOADED_BY_LINKBARSHORTCUT =         8;
    final public static int LOADED_BY_HISTLIST_OR_FAVRTES =     9;
    
    final public static int CLOSE_MSIE_WINDOW =                 13;
    final public static int LOADED_BY_BROWSINGGRAPH =			14;
    final public static int BU_MOUSECLICK_IN_BAHEAD_ICON = 15;
    final public static int LOADED_BY_BIV_HOMEPAGE = 16;
    final public static int LOADED_BY_BIV_SEARCHPAGE = 17;
    final public static int BU_BROWSINGICON_CLICKED = 18;
    final public static int BIV_BACK_WITHOUT_DELETE = 19;
    final public static int BIV_BACK_WITH_DELETE = 20;
    
    final public static int USER_CREATED_NEW_SESSION = 21;
    final public static int USER_CREATED_NEW_TASK = 22;
    final public static int USER_DELETED_SESSION = 23;
    final public static int USER_DELETED_TASK = 24;
    final public static int USER_RENAMED_SESSIONNODE = 25;
    final public static int USER_RENAMED_SESSION = 26;
    final public static int USER_RENAMED_TASK = 27;
    final public static int USER_MOVEDDND_SESSION_TCH = 28;
    final public static int USER_COPIEDDND_SESSION_TCH = 29;
    final public static int USER_MOVED_SESSIONNODE = 31;
    final public static int USER_MOVED_BROWSINGICON = 32;
    final public static int USER_OPENED_SESSIONBRANCH_TCH = 33;
    final public static int USER_CLOSED_SESSIONBRANCH_TCH = 34;
    final public static int USER_OPENED_TASKBRANCH_TCH = 35;
    final public static int USER_CLOSED_TASKBRANCH_TCH = 36;
    final public static int USER_COLORED_SESSIONNODE = 37;
    final public static int USER_ENABLED_ANIMATION = 38;
    final public static int USER_DISABLED_ANIMATION = 39;
    final public static int USER_SWITCHED_BTWN_SESSNVIEWS = 40;
    final public static int USER_CLICKED_SEARCH_BTN = 41;
    final public static int USER_USED_FIND_FIELD = 42;
    final public static int USER_ACTIVATED_BIV_BYONOFF = 43;
    final public static int USER_DISACTIVATED_BIV_BYONOFF = 44;
    final public static int USER_CHANGED_SETTINGS = 45;
    final public static int USER_COLLAPSED_TREEVIEW = 46;
    final public static int USER_SELECTED_SESSION_IN_TCH = 47;
    final public static int USER_SELECTED_TASK_IN_TCH = 48;
    final public static int SESSIONVIEW_OPENED = 49;
    final public static int TASKVIEW_OPENED = 50;
    final public static int LOADED_BY_FORMSUBMIT = 51;
    final public static int NEW_VISIT_IN_SESSION = 52;
    final public static int BROWSE_AHEAD_ICON_FOUND = 54;
    final public static int SEARCH_THE_WEB = 55;
    final public static int LOADED_BY_BROWSINGICON_MAP_OR_BAHEAD = 53;
    
    final public static int LOADED_BY_EXT_APPLICATION =			    10;
    final public static int LOAD_MECH_COULDNT_BE_DETERMINED =       99;
    
    /**
     * Static and null until the first instance is built, after which it holds whatever writer the
     * most recent constructor fetched.
     */
    static LogFileWriter writer_ = null;
    
    public NavigationActionHeuristics() {
        writer_  = LoggerValdeniaPlugin.getLogFileWriter();
    }

    /**
     * The result depends only on the action number of e's access. For example, action 1 gives
     * LOADED_BY_URL_ENTRY (1) and action 7 gives 99. e and its access must be non-null, or the
     * call throws NullPointerException.
     */
    public static int determineObjectLoadMethod(WebObject currentWebObject, AccessEvent e){
    	
        // Kept when neither check below matches.
        int objectLoadMethod = LOAD_MECH_COULDNT_BE_DETERMINED;

        // The host numbers its actions: 0 is a followed link, 1 a typed address.
        if(e.getAccess().getAction() == 0){
        	objectLoadMethod = LOADED_BY_HYPERLINK;
        }
        // This check is independent of the one above, but it cannot override it, since the action
        // cannot be both 0 and 1.
        if(e.getAccess().getAction() == 1) objectLoadMethod = LOADED_BY_URL_ENTRY;
        

        
    	return objectLoadMethod;
    }
    
       
}
