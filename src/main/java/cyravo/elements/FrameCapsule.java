package cyravo.elements;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * This class serves to keep the parent webobject of this webobject.
 * Used for frame pages.
 */
public class FrameCapsule
{
	/**
	 * Name of the parent frame.
	 * */
	
	protected String parentFrameName_ = "";
	
	protected cyravo.elements.WebObject webObject_;
	
	/**
	 * Keyed by the URL itself, so adding the same URL twice keeps one entry and the entries stay
	 * in sorted order.
	 */
	protected TreeMap childrenOrigURLs_ = new TreeMap(); //(original)(nonhashed)URLs of frame pages
	
	/**
	 * Constructor. webObject must be a frame page.
	 * */
	public FrameCapsule(String parentFrameName, cyravo.elements.WebObject wo)
	{
		webObject_ = wo;
		parentFrameName_ = parentFrameName;
	}
	
	public void put(String childURL)
	{
		childrenOrigURLs_.put(childURL,childURL);
		// The whole joined list is rebuilt and pushed to the web object on every call, so it
		// always reflects all children added so far.
		webObject_.setFrameChildrenNames(getStringOfConcatenatedChildren()); 
	}
	
	public String getParentFrameName(){return parentFrameName_;}
	
	/**
	 * Joins the child URLs with ";" in sorted order; for example, adding "b" then "a" gives "a;b".
	 * With no children the result is "".
	 */
	private String getStringOfConcatenatedChildren()
	{
		String retstr = ""; String current ="";
		Iterator iter = childrenOrigURLs_.values().iterator();
		if (iter.hasNext()){current = (String) iter.next(); retstr =retstr + current;}
		while (iter.hasNext())
		{
			current = (String) iter.next(); retstr = retstr + ";" + current;
		}
		return retstr;
	}
	
}
