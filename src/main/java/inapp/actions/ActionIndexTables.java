/*
 * Builds int tables in a static initializer, sized to Kind.all() and EnumTables.values(1), (2) and
 * (3). Only the table sized by values(1) is published, as fallbackIndices.
 */
package inapp.actions;

import enums.EnumTables;
import kinds.Kind;

// Switch lookup tables; only the last one is kept.
public abstract class ActionIndexTables {
    /**
     * Entry 0 holds 1, and every other entry stays 0 from Java's zero fill. If
     * EnumTables.values(1) is empty, writing entry 0 fails class initialization.
     */
    public static final int[] fallbackIndices;

    static {
        int[] kindIndices = new int[Kind.all().length];
        kindIndices[0] = 1;
        kindIndices[1] = 2;
        kindIndices[2] = 3;
        kindIndices[3] = 4;
        kindIndices[4] = 5;
        kindIndices[5] = 6;
        kindIndices[6] = 7;
        kindIndices[7] = 8;
        kindIndices[8] = 9;
        kindIndices[9] = 10;
        int[] pairIndices = new int[EnumTables.values(2).length];
        pairIndices[0] = 1;
        pairIndices[1] = 2;
        int[] tripleIndices = new int[EnumTables.values(3).length];
        tripleIndices[0] = 1;
        tripleIndices[1] = 2;
        tripleIndices[2] = 3;
        int[] singleIndices = new int[EnumTables.values(1).length];
        singleIndices[0] = 1;
        fallbackIndices = singleIndices;
    }
}
