/*
 * Each AccessCache event for an access whose action and stay time are both zero starts a robot
 * scan from the accessed HTML page, and the robot reports back through robotTaskFinished, which
 * prints every downloaded page with its links read from LinkCache. The inner classifier tags links
 * whose target URI contains one of a fixed set of host fragments, and the inner filter turns those
 * tagged links away. init must run before events arrive, because it sets robot and registers the
 * observer. The rt field is replaced by every new scan.
 */
package miraro;

import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import valdenia.Plugin;
import valdenia.netobjects.AccessCache;
import valdenia.netobjects.AccessEvent;
import valdenia.netobjects.HtmlNode;
import valdenia.netobjects.HtmlNodeCache;
import valdenia.netobjects.LinkCache;
import valdenia.netobjects.LinkVector;
import valdenia.robot.LinkClassifier;
import valdenia.robot.LinkFilter;
import valdenia.robot.QueueEntry;
import valdenia.robot.Robot;
import valdenia.robot.RobotHtmlNode;
import valdenia.robot.RobotLink;
import valdenia.robot.RobotTask;
import valdenia.robot.RobotUser;

public class
RobotPlugin extends Plugin implements Observer, RobotUser
{
	/**
	 * Shared robot singleton, assigned in init; update relies on it being set.
	 */
	private Robot robot;
        private RobotTask rt;
	private int depth=1;

	public int
	getRequirements()
	{
		// combined cache requirement flags
		return 17956873;
	}

	public void
	init()
	{
		robot=Robot.instance();
		AccessCache.putObserver(this);
	}

	/**
	 * Reacts only to AccessCache notifications and treats arg as an AccessEvent; other observables
	 * are ignored.
	 */
	public void
	update(Observable o, Object arg)
	{
		if (o instanceof AccessCache) {
			AccessEvent e=(AccessEvent)arg;
			// Only accesses with action 0 and stay time 0 start a scan; all other accesses are
			// skipped silently.
			if(e.getAccess().getAction()==0 && e.getAccess().getStayTime()==0) {
                            System.out.println("\nRobotPlugin\n"+e.getUser().getUserName()+" accessed "+e.getNode().toString());
                            // A null result means the accessed node is not cached as an HTML page,
                            // so there is no URI to start from.
                            HtmlNode hNode=HtmlNodeCache.check(e.getNode());
                            if(hNode==null) {
				System.out.println("Error: Access from non HTML-Page!");
                            }
                            else {
                                try {
                                    // Passing this as the RobotUser is what routes the finished
                                    // task back to robotTaskFinished below.
                                    rt=new RobotTask(hNode.getSUri(),depth,4,this);
                                    rt.addLinkClassifier(new MiraRoClassifier());
                                    rt.addLinkFilter(new MiraRoFilter());
                                    robot.scan(rt);
                                }
                                catch(Exception ex) {
                                    System.out.println("Invalid URL");
                                }
                                System.out.println("Title: "+hNode.getTitle());
                            }

			}
		}
	}

        /**
         * Per-page notifications are ignored; results are handled only once the whole task ends.
         */
        public void robotNewPage(RobotHtmlNode robotHtmlNode, RobotTask robotTask) {
        }

	public void
	robotTaskFinished(RobotTask robotTask)
	{
            System.out.println("Auftrag: "+robotTask.getStartURI().toString()+" Tiefe: "+robotTask.getDepth()+" abgeschlossen");
            System.out.println("Results: ");
            Enumeration downloadedNodes=robotTask.getResultNodes();
            while(downloadedNodes.hasMoreElements()) {
                RobotHtmlNode robotHtmlNode=(RobotHtmlNode)downloadedNodes.nextElement();
                System.out.println(robotHtmlNode.getSimpleUri().toString());

                // Picks the links leaving this page whose type has bit 1 clear and bit 2 set.
                LinkVector lv=LinkCache.getLinks("where fromNodeId='"+robotHtmlNode.getNodeId()+"' and type&1=0 and type&2<>0");
                for(int i=0;i<lv.size();i++) {
                    System.out.println(" Link: "+lv.linkAt(i).getLinkText()+" "+lv.linkAt(i).getAlt());
                    System.out.println(" ->"+lv.linkAt(i).getToNode().getUri()+"#"+lv.linkAt(i).getFragment());
                }
            }
	}

    private class MiraRoClassifier implements LinkClassifier {
        public void classify(RobotLink robotLink, RobotHtmlNode robotHtmlNode, QueueEntry qe) {
            String urlText=robotLink.getLink().getToNode().getUri();
            // Plain substring match on the whole URI, so a fragment anywhere in it, including the
            // path or query, tags the link.
            if(
                urlText.indexOf("google.")!=-1 ||
                urlText.indexOf("alltheweb.")!=-1 ||
                urlText.indexOf("fastsearch.")!=-1 ||
                urlText.indexOf("scirus.")!=-1 ||
                urlText.indexOf("megasoccer.")!=-1 ||
                urlText.indexOf("lycos.")!=-1 ||
                urlText.indexOf("hotbot.")!=-1 ||
                urlText.indexOf("yahoo.")!=-1 ||
                urlText.indexOf("dmoz.")!=-1 ||
                urlText.indexOf("doubleclick.")!=-1
              ) {
                    robotLink.setAttribute("SearchEngineURL","Yes");
              }
        }
    }

    /**
     * Keys on the SearchEngineURL attribute that MiraRoClassifier sets, and both are added to
     * every task in update.
     */
    private class MiraRoFilter implements LinkFilter {
        public boolean filter(RobotLink robotLink, RobotHtmlNode robotHtmlNode, QueueEntry qe) {
            // Returns false only for links the classifier tagged, and true for every other link.
            if(robotLink.getAttribute("SearchEngineURL")=="Yes") return false;
            else return true;
        }
    }
}
