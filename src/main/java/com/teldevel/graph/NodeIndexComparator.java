/*
 * Orders graph nodes by ascending label; reorderNodes sorts its node array this way before linking
 * neighbours.
 */
package com.teldevel.graph;

import java.util.Comparator;

public class NodeIndexComparator implements Comparator {

    final BandwidthReducer reducer;

    public NodeIndexComparator(BandwidthReducer reducer){
        this.reducer = reducer;
    }

    @Override
    public int compare(Object o1, Object o2) {

        return compareIndex((GraphNode) o1, (GraphNode) o2);
    }

    public int compareIndex(GraphNode x, GraphNode y) {
        // Comparing with < and > rather than subtracting cannot overflow for labels far apart.
        return x.label < y.label ? -1
                : x.label > y.label ? 1
                : 0;
    }
}
