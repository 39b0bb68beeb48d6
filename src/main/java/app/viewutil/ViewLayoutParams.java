package app.viewutil;

import android.view.View;
import android.view.WindowManager;

/**
 * Immutable pair of an Android View and its window layout parameters.
 */
public final class ViewLayoutParams {

    /**
     * Only the references are final; the View and its LayoutParams themselves can still be
     * changed.
     */
    public final View view;
    public final WindowManager.LayoutParams layoutParams;

    public ViewLayoutParams(View view1, WindowManager.LayoutParams layoutParams1) {
        view = view1;
        layoutParams = layoutParams1;
    }

}
