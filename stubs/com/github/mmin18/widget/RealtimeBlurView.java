// Stand-in for RealtimeBlurView (com.github.mmin18:realtimeblurview, not served): the app uses it
// only as a plain View (a dimmed overlay behind dialogs), so it draws a translucent dark fill
// instead of blurring what lies behind it.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
    }
}
