/*
 * Lays out text as if horizontal, then turns the canvas when drawing. The constructor picks the
 * reading direction once from the gravity, onMeasure swaps the axes so the view's box fits the
 * turned text, and onDraw rotates about the matching corner before drawing the text layout.
 */
package com.bratedex.eyecare.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn turned by 90 degrees (the lens package titles): it measures with width and
 * height swapped, and reads top-down unless the gravity is BOTTOM, which makes it read bottom-up.
 */
public class VerticalTextView extends AppCompatTextView {

    private final boolean topDown;

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int gravity = getGravity();
        // A BOTTOM gravity is replaced by TOP with the horizontal bits kept and remembered only as
        // topDown = false, so the text layout itself is always top-aligned.
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            topDown = false;
        } else {
            topDown = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the specs swapped, then swap the results: text 200 px long and 40 px tall
        // gives a view 40 px wide and 200 px high.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        canvas.save();
        if (topDown) {
            // Rotating 90 degrees about the origin would move the content left of the view, so it
            // shifts right by the width first; the other branch shifts down by the height and
            // rotates -90.
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
        }
        // Layout.draw paints at the origin without the view's padding, so the padding is applied
        // here in the rotated space.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }
}
