/*
 * Stand-in for the proxy framework: marks a link that the robot meets with attributes.
 */
package valdenia.robot;

public interface LinkClassifier {
    void classify(RobotLink robotLink, RobotHtmlNode robotHtmlNode, QueueEntry qe);
}
