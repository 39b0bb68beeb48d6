/*
 * Draws the page dots as ImageViews inside one horizontal LinearLayout, each backed by a
 * DotsGradientDrawable whose color marks the selected page. addDot and removeDot keep that layout
 * and the inherited dots list aligned; refreshDotColor sets the settled look, and the helper from
 * buildOnPageChangedListener blends width and color between two neighbouring dots during a scroll.
 */
package com.bratedex.eyecare.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of dots for a ViewPager2: the selected dot is wider and drawn in selectedDotColor; while
 * the pages scroll, the width and color move from one dot to the next. A tap on a dot moves the
 * pager to that page.
 */
public class DotsIndicator extends BaseDotsIndicator {

    /**
     * The selected dot is this many dot sizes wide; with the 8 dp default that is 20 dp.
     */
    public static final float DEFAULT_WIDTH_FACTOR = 2.5f;

    public int selectedDotColor = 0xFF35BBD1;
    public float dotsWidthFactor = DEFAULT_WIDTH_FACTOR;
    private final LinearLayout linearLayout;

    public DotsIndicator(Context context) {
        this(context, null);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Dots go into this row, not directly into the FrameLayout, so they line up horizontally.
        addView(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Click handler of dot position (see ClickDispatcher kind 0). */
    public static void onDotClick(DotsIndicator indicator, int position, View view) {
        // Ignores taps when dots are disabled, no pager is attached, or the index is past the page
        // count, which can happen before a queued refresh removes extra dots.
        if (indicator.dotsClickable && indicator.viewPager2 != null && position < indicator.getPageCount()) {
            indicator.viewPager2.setCurrentItem(position, true);
        }
    }

    @Override
    public void addDot(int index) {
        ImageView dot = new ImageView(getContext());
        // Each dot starts square at dotsSize with dotsSpacing on both sides, so neighbouring dots
        // sit two spacings apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) dotsSize, (int) dotsSize);
        int margin = (int) dotsSpacing;
        params.setMargins(margin, 0, margin, 0);
        dot.setLayoutParams(params);
        DotsGradientDrawable background = new DotsGradientDrawable();
        background.setCornerRadius(dotsCornerRadius);
        // Only the color reflects selection here; refreshDots calls refreshDotColor afterwards,
        // which sets the wider width.
        background.setColor(index == getCurrentItem() ? selectedDotColor : dotsColor);
        dot.setBackground(background);
        // The captured index stays valid because dots are only ever added or removed at the end.
        dot.setOnClickListener(new ClickDispatcher(this, index, 0));
        dots.add(dot);
        linearLayout.addView(dot);
    }

    @Override
    public void removeDot() {
        // Removes the last child of the layout and the last list entry together, keeping both
        // aligned; refreshDots only calls it while dots outnumber pages.
        linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
        dots.remove(dots.size() - 1);
    }

    @Override
    public void refreshDotColor(int index) {
        ImageView dot = dots.get(index);
        DotsGradientDrawable background = (DotsGradientDrawable) dot.getBackground();
        boolean selected = index == getCurrentItem();
        background.setColor(selected ? selectedDotColor : dotsColor);
        // The selected dot becomes dotsSize times dotsWidthFactor, for example 24 px times 2.5 =
        // 60 px; the others go back to dotsSize, with the cast truncating.
        setDotWidth(dot, (int) (selected ? dotsSize * dotsWidthFactor : dotsSize));
    }

    private static void setDotWidth(View dot, int width) {
        ViewGroup.LayoutParams params = dot.getLayoutParams();
        params.width = width;
        // Changing the params object alone does not re-lay out the view; requestLayout makes the
        // new width apply.
        dot.requestLayout();
    }

    /**
     * Mixes two ARGB colors channel by channel: ratio 0 gives from, 1 gives to; channels 200 and
     * 100 at ratio 0.25 give (int)(150 + 25) = 175. Alpha uses an unsigned shift so its top bit is
     * not sign-extended.
     */
    private static int blend(int from, int to, float ratio) {
        float inverse = 1f - ratio;
        int a = (int) (((from >>> 24) & 0xFF) * inverse + ((to >>> 24) & 0xFF) * ratio);
        int r = (int) (((from >> 16) & 0xFF) * inverse + ((to >> 16) & 0xFF) * ratio);
        int g = (int) (((from >> 8) & 0xFF) * inverse + ((to >> 8) & 0xFF) * ratio);
        int b = (int) ((from & 0xFF) * inverse + (to & 0xFF) * ratio);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    public OnPageChangeListenerHelper buildOnPageChangedListener() {
        return new OnPageChangeListenerHelper() {
            @Override
            public int getPageCount$app_release() {
                // The helper's page count is the dot count, so its positions stay inside the dots
                // list.
                return dots.size();
            }

            @Override
            public void onPageScrolled$app_release(int startPosition, int nextPosition, float normalizedOffset) {
                ImageView start = dots.get(startPosition);
                ImageView next = dots.get(nextPosition);
                // The extra width moves from start to next: 24 px dots, factor 2.5 and offset 0.4
                // give extra 36, start (int)(24 + 21.6) = 45 px and next (int)(24 + 14.4) = 38 px.
                float extra = dotsSize * (dotsWidthFactor - 1);
                setDotWidth(start, (int) (dotsSize + extra * (1 - normalizedOffset)));
                setDotWidth(next, (int) (dotsSize + extra * normalizedOffset));
                ((DotsGradientDrawable) start.getBackground()).setColor(blend(selectedDotColor, dotsColor, normalizedOffset));
                ((DotsGradientDrawable) next.getBackground()).setColor(blend(dotsColor, selectedDotColor, normalizedOffset));
            }

            @Override
            public void resetPosition$app_release(int position) {
                // Returns a dot to plain size and color; positions outside the list are ignored.
                if (position >= 0 && position < dots.size()) {
                    ImageView dot = dots.get(position);
                    setDotWidth(dot, (int) dotsSize);
                    ((DotsGradientDrawable) dot.getBackground()).setColor(dotsColor);
                }
            }
        };
    }
}
