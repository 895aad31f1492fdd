package cyravo.elements;

import valdenia.netobjects.HtmlNode;
import valdenia.netobjects.HtmlNodeCache;
import valdenia.netobjects.NetNode;

/** Used as a data model for web page representation.
 *  Such model can be shown in a chain, if viewed as an instance of webnode class.
 * */	
public class WebObject {

	
	protected String title_; //title
	
	protected String originalURL_; //the URL of the webpage as originally typed by user or clicked.
	/**
	 * Both hashes stay null until set, and a null hash is written to the log as "null".
	 */
	protected String hashDomain_; //hash of the visibile domain
	protected String hashURL_; //hash of the visibile URL

	protected String frameChildrenNames_= ""; 
	/*for frame main pages: concatenated names of all child frames
	 * for each frame: name of frame
	 */
	
	protected int numOfOutLinks_= -1; //number of outgoing links
	/**
	 * A count of -1 means it was never set. It is logged as -1 and not as 0.
	 */
	protected int  numOfOutExternalLinks_=-1; //number of outgoing links (pointing to other domains)
	
	/**
	 * -1 means not counted yet, the same as for the link counts.
	 */
	protected int numOfWords_=-1;
	protected int numOfParagraphs_=-1;
	
	protected String thumbFileString_ =""; //filename of thumb file
	protected String thumbDirString_ =""; //dir of thumb file
	
	private boolean isFramePage_;
	
	
	public WebObject(NetNode node)
	{
		originalURL_=  node.getUri();
		setIsFramePage(false);
		// The cache gives a title only if it holds the page. Otherwise the node's file part is
		// used as the title.
		HtmlNode hNode = valdenia.netobjects.HtmlNodeCache.check(node);
		if (hNode!=null) {setTitle(hNode.getTitle());}
		
		else {
	           setTitle(node.getFile());
	        }
		
			
	}
	
	
	/**
	 * This is the only constructor that marks the object as a frame page. The first argument is
	 * not stored.
	 */
	public  WebObject(String nURL, String oURL, String title) {
		super();
		System.out.println(" WO constructor frame");
		originalURL_ = oURL;
		setIsFramePage(true);
		this.setTitle(title);

	}
	
	public WebObject(HtmlNode hNode)
	{
		super();
		System.out.println(" WO constructor HTMLnode");
		originalURL_ = hNode.getUri();
		setIsFramePage(false);
		// An empty title is looked up again in the cache through the underlying node before it is
		// kept, where the cache holds the page.
		if (hNode.getTitle().equals("")){HtmlNode cached = valdenia.netobjects.HtmlNodeCache.check(hNode.getNode()); if (cached!=null) hNode = cached;}
		setTitle(hNode.getTitle());

		
	}
	


	
	public void setTitle(String title)
	{
		title_ = title;
	}
	public String getTitle(){return title_;}
	
	private void setIsFramePage(boolean isFramePage){isFramePage_ = isFramePage;}
	
	//could be main frame or a frame
	public boolean isFramePage()
	{
		return isFramePage_;
	}
	
	public void setFrameChildrenNames(String s){frameChildrenNames_ = s;}	
	public String getFrameChildrenNames(){return frameChildrenNames_;}
	
	public String getOriginalURL()
	{
		return originalURL_;
	}
	
	
	
	public void setNumOfOutgoingLinks(int size){numOfOutLinks_ = size;}
	public void setNumOfOutgoingExternalLinks(int size){numOfOutExternalLinks_ = size;}	
	public int getNumOfOutgoingLinks(){return numOfOutLinks_;}
	public int getNumOfOutgoingExternalLinks(){return numOfOutExternalLinks_;}
	
	public String getHashDomain(){return hashDomain_;}
	public String getHashURL(){return hashURL_;}
	
	
	public void setHashDomain(String hashDomain){hashDomain_ = hashDomain;}
	public void setHashURL(String hashURL){hashURL_ = hashURL;}

	public int getNumOfWords(){
		return numOfWords_;
	}

	public void setNumOfWords(int numOfWords){
		numOfWords_ = numOfWords;
	}

	public int getNumOfParagraphs(){
		return numOfParagraphs_;
	}

	public void setNumOfParagraphs(int numOfParagraphs){
		numOfParagraphs_ = numOfParagraphs;
	}
}
