/*
 * Single cell of a code-entry row: a centred TextView over a styled background, with an optional
 * divider along the bottom. The constructor reads every style attribute once and stores the state
 * colours and backgrounds in fields. setText then shows or masks the entered character.
 * setViewState recolours the divider and swaps the background for the state codes -1, 0, 1 and 2.
 * dividerView is shared by both and stays null unless the divider attribute is true.
 */
package otp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fullstory.instrumentation.InstrumentInjector;
import com.bratedex.eyecare.R;

import androidx.core.content.res.ResourcesCompat;

public final class OtpView extends FrameLayout {
    public boolean showPlaceholder = false;
    public Context context;
    public int filledBgRes;
    public int filledColor;
    public int errorBgRes;
    public int errorColor;
    public int focusedBgRes;
    public int focusedColor;
    public int placeholderRes;
    public int successBgRes;
    public int successColor;
    public TextView textView;
    public int transparentRes;
    public View dividerView;

    /**
     * All attribute reads must happen before the TypedArray is recycled at the end of this
     * constructor.
     */
    public OtpView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.OtpView);
        // Unit 1 is COMPLEX_UNIT_DIP, so this is a 2 dp default divider thickness in pixels; the
        // next line gives a 24 dp default text size.
        int applyDimension = (int) TypedValue.applyDimension(1, 2.0f, context.getResources().getDisplayMetrics());
        int applyDimension2 = (int) TypedValue.applyDimension(1, 24.0f, context.getResources().getDisplayMetrics());
        int color = obtainStyledAttributes.getColor(0, ResourcesCompat.getColor(context.getResources(), R.color.black, null));
        float dimension = obtainStyledAttributes.getDimension(4, (float) applyDimension);
        float dimension2 = obtainStyledAttributes.getDimension(6, TypedValue.applyDimension(1, 0.0f, context.getResources().getDisplayMetrics()));
        // These margin defaults are 2 raw pixels, not dp, because getDimension returns its default
        // value unconverted.
        float dimension3 = obtainStyledAttributes.getDimension(7, 2.0f);
        float dimension4 = obtainStyledAttributes.getDimension(9, 2.0f);
        float dimension5 = obtainStyledAttributes.getDimension(8, 2.0f);
        float dimension6 = obtainStyledAttributes.getDimension(10, 2.0f);
        // When true, entered text is masked and only the background marks a filled cell; see
        // setText.
        this.showPlaceholder = obtainStyledAttributes.getBoolean(18, false);
        this.placeholderRes = obtainStyledAttributes.getResourceId(19, R.drawable.bg_pin);
        this.transparentRes = ResourcesCompat.getColor(context.getResources(), R.color.transparent, null);
        boolean showDivider = obtainStyledAttributes.getBoolean(2, false);
        Float textSize = Float.valueOf(obtainStyledAttributes.getDimension(27, (float) applyDimension2));
        String fontAsset = obtainStyledAttributes.getString(28);
        int resourceId = obtainStyledAttributes.getResourceId(22, ResourcesCompat.getColor(context.getResources(), R.color.transparent, null));
        // Each state background falls back to the base background read on the previous line when
        // its own attribute is unset.
        this.focusedBgRes = obtainStyledAttributes.getResourceId(23, resourceId);
        this.filledBgRes = obtainStyledAttributes.getResourceId(25, resourceId);
        this.errorBgRes = obtainStyledAttributes.getResourceId(26, resourceId);
        this.successBgRes = obtainStyledAttributes.getResourceId(24, resourceId);
        this.focusedColor = obtainStyledAttributes.getColor(1, ResourcesCompat.getColor(context.getResources(), R.color.black, null));
        this.filledColor = obtainStyledAttributes.getColor(5, ResourcesCompat.getColor(context.getResources(), R.color.grey, null));
        this.errorColor = obtainStyledAttributes.getColor(3, ResourcesCompat.getColor(context.getResources(), R.color.red, null));
        this.successColor = obtainStyledAttributes.getColor(11, ResourcesCompat.getColor(context.getResources(), R.color.black, null));
        setBackgroundResource(resourceId);
        // -1 is MATCH_PARENT and gravity 17 is Gravity.CENTER, so the text fills the cell and sits
        // in its middle.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        this.textView = new TextView(context);
        this.textView.setGravity(17);
        // A font asset that fails to load is logged, and the TextView keeps its default typeface.
        if (fontAsset != null) {
            try {
                Typeface typeface = InstrumentInjector.typefaceCreateFromAsset(context.getAssets(), fontAsset);
                this.textView.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.textView.setTextColor(color);
        // Unit 0 is COMPLEX_UNIT_PX because textSize is already in pixels from getDimension.
        this.textView.setTextSize(0, textSize.floatValue());
        addView(this.textView, layoutParams);
        if (showDivider) {
            // Full-width divider with the configured thickness; gravity 80 is Gravity.BOTTOM.
            LayoutParams layoutParams2 = new LayoutParams(-1, (int) dimension);
            layoutParams2.gravity = 80;
            // A non-zero uniform margin overrides the individual ones.
            if (dimension2 != 0.0f) {
                // With a uniform value of 4, the chain sets top, bottom and right to 4, and left
                // keeps dimension2, so all four margins are 4.
                dimension6 = dimension2;
                dimension3 = dimension6;
                dimension4 = dimension3;
            } else {
                // Otherwise left takes its own attribute; e.g. uniform 0 and left 8 px give
                // leftMargin 8, with the other margins from their own attributes.
                dimension2 = dimension5;
            }
            layoutParams2.leftMargin = (int) dimension2;
            layoutParams2.rightMargin = (int) dimension4;
            layoutParams2.bottomMargin = (int) dimension3;
            layoutParams2.topMargin = (int) dimension6;
            View view = new View(context);
            // Kept in a field so setViewState can recolour it; it stays null when the divider is
            // off.
            this.dividerView = view;
            addView(view, layoutParams2);
        }
        obtainStyledAttributes.recycle();
    }

    /**
     * Without placeholder mode the string is shown as is. With it, the text is cleared and the
     * background shows transparentRes for an empty string and placeholderRes otherwise. In that
     * mode str must not be null, since equals is called on it.
     */
    public void setText(String str) {
        View view;
        int i;
        if (!this.showPlaceholder) {
            TextView label = this.textView;
            if (label != null) {
                label.setText(str);
                return;
            }
            return;
        }
        this.textView.setText("");
        if (str.equals("")) {
            view = this.textView;
            i = this.transparentRes;
        } else {
            view = this.textView;
            i = this.placeholderRes;
        }
        view.setBackgroundResource(i);
    }

    /**
     * Divider colours per state are -1 errorColor, 0 filledColor, 1 focusedColor and 2
     * successColor; any other code returns before touching the divider or the background.
     */
    public void setViewState(int i) {
        int i2;
        if (i != -1) {
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        return;
                    }
                    View view = this.dividerView;
                    if (view != null) {
                        view.setBackgroundColor(this.successColor);
                    }
                    i2 = this.errorBgRes;
                } else {
                    View view2 = this.dividerView;
                    if (view2 != null) {
                        view2.setBackgroundColor(this.focusedColor);
                    }
                    i2 = this.focusedBgRes;
                }
            } else {
                View view3 = this.dividerView;
                if (view3 != null) {
                    view3.setBackgroundColor(this.filledColor);
                }
                i2 = this.filledBgRes;
            }
        } else {
            View view4 = this.dividerView;
            if (view4 != null) {
                view4.setBackgroundColor(this.errorColor);
            }
            i2 = this.successBgRes;
        }
        // Reached only for the four handled states, after the divider colour has been set.
        setBackgroundResource(i2);
    }
}
