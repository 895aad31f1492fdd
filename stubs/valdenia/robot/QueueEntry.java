/*
 * Stand-in for the proxy framework: a link target waiting in the robot's queue, with its depth.
 */
package valdenia.robot;

import valdenia.netobjects.NetNode;

public class QueueEntry {
    final NetNode node;
    final int depth;

    QueueEntry(NetNode node, int depth) {
        this.node = node;
        this.depth = depth;
    }
}
