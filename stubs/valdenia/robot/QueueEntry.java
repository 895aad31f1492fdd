/*
 * Stand-in for the proxy framework: a link target waiting in the robot's queue.
 */
package valdenia.robot;

public class QueueEntry {
}
