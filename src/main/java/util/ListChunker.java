package util;

import java.util.ArrayList;
import java.util.List;

/** Splits a flat list into the pages of a paged grid (the home "shop by shape" pager). */
public final class ListChunker {

    /** Items per page: the shape grid has 3 columns and 2 rows. */
    public static final int GROUP_SIZE = 6;

    private ListChunker() {
    }

    /**
     * Returns consecutive groups of GROUP_SIZE items in the original order; the last group holds
     * the rest. A null or empty list gives no groups. For example 8 items give groups of 6 and 2.
     */
    public static <T> List<List<T>> splitIntoGroups(List<T> list) {
        List<List<T>> groups = new ArrayList<>();
        if (list == null) {
            return groups;
        }
        for (int start = 0; start < list.size(); start += GROUP_SIZE) {
            groups.add(new ArrayList<>(list.subList(start, Math.min(start + GROUP_SIZE, list.size()))));
        }
        return groups;
    }
}
