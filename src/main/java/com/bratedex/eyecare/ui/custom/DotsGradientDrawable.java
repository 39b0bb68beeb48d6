package com.bratedex.eyecare.ui.custom;

import android.graphics.drawable.GradientDrawable;

/**
 * Remembers the color passed to [setColor] so that it can be read back
 * through [getCurrentColor].
 */
public final class DotsGradientDrawable extends GradientDrawable {
    private int currentColor;

    public final int getCurrentColor() {
        return this.currentColor;
    }

    /**
     * The color is stored after the super call. Before any setColor, getCurrentColor returns 0.
     */
    @Override
    public void setColor(int color) {
        super.setColor(color);
        this.currentColor = color;
    }
}
