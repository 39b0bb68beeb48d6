// Stand-in for com.jaygoo.widget.RangeSeekBar (Jay-Goo RangeSeekBar v3, not served): a plain View that keeps the listener.
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RangeSeekBar extends View {

    private OnRangeChangedListener callback;

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.callback = listener;
    }
}
