/*
 * Stand-in for the proxy framework's robot. It does not load pages from the web: it walks the link graph
 * that the proxy has stored, from the task's start page to its depth. Each link meets every classifier,
 * then every filter; a link that all filters keep and that leads to a known HTML page makes that page a
 * result node. At the end the task's user is told.
 */
package valdenia.robot;

import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.Vector;

import valdenia.netobjects.HtmlNodeCache;
import valdenia.netobjects.LinkCache;
import valdenia.netobjects.LinkVector;
import valdenia.netobjects.NetNode;
import valdenia.netobjects.NetNodeCache;

public class Robot {
    private static Robot robot = new Robot();

    public static Robot instance() {
        return robot;
    }

    public void scan(RobotTask task) throws MalformedURLException {
        Vector level = new Vector();
        level.add(NetNodeCache.get(task.getStartURI().toString()));
        HashSet seen = new HashSet();
        seen.add(((NetNode) level.get(0)).getNodeId());
        for (int depth = 1; depth <= task.getDepth(); depth++) {
            Vector next = new Vector();
            for (int n = 0; n < level.size(); n++) {
                RobotHtmlNode from = new RobotHtmlNode((NetNode) level.get(n));
                LinkVector links = LinkCache.getLinksFrom((NetNode) level.get(n));
                for (int i = 0; i < links.size(); i++) {
                    RobotLink link = new RobotLink(links.linkAt(i));
                    NetNode to = links.linkAt(i).getToNode();
                    QueueEntry qe = new QueueEntry();
                    for (int c = 0; c < task.classifiers.size(); c++) ((LinkClassifier) task.classifiers.get(c)).classify(link, from, qe);
                    boolean keep = true;
                    for (int f = 0; f < task.filters.size(); f++) keep &= ((LinkFilter) task.filters.get(f)).filter(link, from, qe);
                    if (keep && HtmlNodeCache.check(to) != null && seen.add(to.getNodeId())) {
                        RobotHtmlNode page = new RobotHtmlNode(to);
                        task.resultNodes.add(page);
                        task.user.robotNewPage(page, task);
                        next.add(to);
                    }
                }
            }
            level = next;
        }
        task.user.robotTaskFinished(task);
    }
}
