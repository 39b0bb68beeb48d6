/*
 * Converts a dp value to whole pixels through TypedValue.applyDimension with unit 1
 * (COMPLEX_UNIT_DIP) and the context's display metrics.
 */
package app.api;

import android.content.Context;
import android.util.TypedValue;

public final class DimensionConverter {
    public Context context;

    public DimensionConverter(Context context) {
        this.context = context;
    }

    public final int dpToPx(int i) {
        // The cast truncates: 3 dp at density 2.625 gives 7.875, which is returned as 7.
        return (int) TypedValue.applyDimension(1, i, this.context.getResources().getDisplayMetrics());
    }
}
