/*
 * Stand-in for the proxy framework: decides whether the robot follows a link (false drops it).
 */
package valdenia.robot;

public interface LinkFilter {
    boolean filter(RobotLink robotLink, RobotHtmlNode robotHtmlNode, QueueEntry qe);
}
