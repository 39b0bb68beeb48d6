/*
 * Compares objects in one of two fixed modes. BYTES compares byte arrays, and BOM orders
 * ByteOrderMark values by their length.
 */
package app.dispatch3;

import org.apache.commons.io.ByteOrderMark;

public final class SortOrder implements java.util.Comparator
{
    public static final SortOrder BYTES = new SortOrder(0);
    public static final SortOrder BOM   = new SortOrder(1);

    public final int order;

    public SortOrder(int order)
    {
        this.order = order;
    }

    @Override
    public final int compare(java.lang.Object first, java.lang.Object second)
    {
        switch (order)
        {
            // Arrays of different lengths are ordered by length alone, so {9} sorts before {1,2}
            // with -1. Equal lengths compare the first differing signed bytes, so {1,2} against
            // {1,5} gives -3. Identical arrays give 0 from the final length difference.
            case 0:
                boolean equals = ((byte [])first).length == ((byte [])second).length;
                if (equals)
                {
                    for (int i = 0; i < ((byte[]) first).length; i++)
                    {
                        equals = ((byte[]) first)[i] == ((byte[]) second)[i];

                        if (!equals)
                        {
                            return ((byte[])first)[i] - ((byte[])second)[i];
                        }
                    }
                }
                return ((byte[])first).length - ((byte[])second).length;

            // For example, comparing a 2-byte mark with a 4-byte mark gives Integer.compare(4, 2),
            // which is 1.
            default:
            {
                // Both arguments are cast to ByteOrderMark; the longer mark sorts first.
                return Integer.compare(((ByteOrderMark)second).length(), ((ByteOrderMark)first).length());
            }
        }
    }
}
