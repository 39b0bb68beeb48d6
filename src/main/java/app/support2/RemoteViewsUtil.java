/*
 * Static pass-throughs that forward their arguments unchanged to the same-named RemoteViews
 * setters for text size and view padding.
 */
package app.support2;

import android.widget.RemoteViews;

public abstract class RemoteViewsUtil {

    public static void setTextViewTextSize(RemoteViews remoteViews, int viewId, int units, float size) {
        remoteViews.setTextViewTextSize(viewId, units, size);
    }

    public static void setViewPadding(RemoteViews remoteViews, int viewId, int left, int top, int right, int bottom) {
        remoteViews.setViewPadding(viewId, left, top, right, bottom);
    }
}
