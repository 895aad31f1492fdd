/*
 * Stand-in for the proxy framework: who gets told of a robot task's pages and of its end.
 */
package valdenia.robot;

public interface RobotUser {
    void robotNewPage(RobotHtmlNode robotHtmlNode, RobotTask robotTask);

    void robotTaskFinished(RobotTask robotTask);
}
