/*
 * Orders lists by size, largest first, so that reorderNodes in BandwidthReducer handles the
 * biggest groups of unplaced nodes before the smaller ones.
 */
package com.teldevel.graph;

import java.util.ArrayList;
import java.util.Comparator;

public class ListSizeComparator implements Comparator {

    final BandwidthReducer reducer;

    public ListSizeComparator(BandwidthReducer reducer){
        this.reducer = reducer;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSizes((ArrayList) o1, (ArrayList) o2);
    }

    public int compareSizes(ArrayList x, ArrayList y) {
        // Equal sizes give 0, so the stable sort keeps such groups in the order they were found.
        return x.size() > y.size() ? -1
                : x.size() < y.size() ? 1
                : 0;
    }
}
