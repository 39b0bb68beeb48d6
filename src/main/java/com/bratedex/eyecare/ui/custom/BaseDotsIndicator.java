/*
 * Keeps a list of dot views in step with the page count of an attached ViewPager2, leaving each
 * dot's look to a subclass. setViewPager2 moves the page callback and adapter observer to the new
 * pager, then queues refreshDots. refreshDots, also run by the observer, adds or removes dots
 * through addDot and removeDot until the counts match, restyles each, and registers a new page
 * callback that passes scroll progress to the subclass's OnPageChangeListenerHelper.
 */
package com.bratedex.eyecare.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;


/**
 * Base of the page indicators: keeps one dot view per page of the attached ViewPager2, rebuilds
 * them when the adapter's item count changes, and forwards scroll progress to the subclass
 * through OnPageChangeListenerHelper.
 */
public abstract class BaseDotsIndicator extends FrameLayout {

    public static final int DEFAULT_POINT_COLOR = 0xFFD3D3D3;

    /**
     * One entry per page in page order; subclasses must add to and remove from it in step with
     * their views, since refreshDots sizes it against the page count.
     */
    public final ArrayList<ImageView> dots = new ArrayList<>();
    public boolean dotsClickable = true;
    public int dotsColor = DEFAULT_POINT_COLOR;
    public float dotsSize;
    public float dotsSpacing;
    public float dotsCornerRadius;
    public ViewPager2 viewPager2;

    /**
     * The callback now registered on viewPager2, kept so a later refresh or pager swap can
     * unregister it first instead of stacking another one.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private RecyclerView.Adapter<?> observedAdapter;
    /**
     * Rebuilds on whole-set changes, inserts and removes; moves and range updates are not
     * overridden, so they leave the dots untouched.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshDots(BaseDotsIndicator.this);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshDots(BaseDotsIndicator.this);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshDots(BaseDotsIndicator.this);
        }
    };

    public BaseDotsIndicator(Context context) {
        this(context, null);
    }

    public BaseDotsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starting values: 8 dp dots, 4 dp spacing and a radius of half the size, so dots start
        // round; at density 2.0 that is 16 px, 8 px and 8 px.
        dotsSize = dpToPx(8);
        dotsSpacing = dpToPx(4);
        dotsCornerRadius = dotsSize / 2;
    }

    /**
     * Not rounded: 8 dp at density 3.0 gives 24.0, and callers cast it to int themselves.
     */
    protected final float dpToPx(int dp) {
        return getContext().getResources().getDisplayMetrics().density * dp;
    }

    /**
     * Zero with no pager or adapter, which makes refreshDots remove every dot.
     */
    public final int getPageCount() {
        if (viewPager2 == null || viewPager2.getAdapter() == null) {
            return 0;
        }
        return viewPager2.getAdapter().getItemCount();
    }

    public final int getCurrentItem() {
        return viewPager2 != null ? viewPager2.getCurrentItem() : 0;
    }

    /** Attaches the pager; the dots are (re)built on the next frame. */
    public void setViewPager2(ViewPager2 viewPager2) {
        // Detach from the previous pager first so it stops driving these dots; a null argument
        // then throws at getAdapter below.
        if (this.viewPager2 != null && pageChangeCallback != null) {
            this.viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        this.viewPager2 = viewPager2;
        if (viewPager2.getAdapter() != null) {
            observedAdapter = viewPager2.getAdapter();
            observedAdapter.registerAdapterDataObserver(dataObserver);
        }
        // Queued with post instead of run now, so the rebuild happens later on the view's message
        // queue.
        post(() -> refreshDots(this));
    }

    /** Rebuilds the dots for the current page count and re-attaches the scroll listener. */
    public static void refreshDots(BaseDotsIndicator indicator) {
        // Grow or shrink to the page count; growing from 2 to 4 pages calls addDot(2) then
        // addDot(3), and shrinking calls removeDot once per extra dot.
        int count = indicator.getPageCount();
        while (indicator.dots.size() < count) {
            indicator.addDot(indicator.dots.size());
        }
        while (indicator.dots.size() > count) {
            indicator.removeDot();
        }
        for (int i = 0; i < indicator.dots.size(); i++) {
            indicator.refreshDotColor(i);
        }
        if (indicator.viewPager2 != null) {
            // Unregistering before building a new callback keeps exactly one callback feeding
            // these dots after each refresh.
            if (indicator.pageChangeCallback != null) {
                indicator.viewPager2.unregisterOnPageChangeCallback(indicator.pageChangeCallback);
            }
            final OnPageChangeListenerHelper helper = indicator.buildOnPageChangedListener();
            indicator.pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    helper.onPageScrolled(position, positionOffset);
                }

                // When a page settles, restyle every dot, which for DotsIndicator also resets
                // widths left half-blended by scrolling.
                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < indicator.dots.size(); i++) {
                        indicator.refreshDotColor(i);
                    }
                }
            };
            indicator.viewPager2.registerOnPageChangeCallback(indicator.pageChangeCallback);
            // Show the current page at once with zero offset, before any scroll event arrives.
            helper.onPageScrolled(indicator.getCurrentItem(), 0f);
        }
    }

    /**
     * Must create the dot for this index and append it to dots; refreshDots passes indexes in
     * increasing order.
     */
    public abstract void addDot(int index);

    public abstract void removeDot();

    public abstract void refreshDotColor(int index);

    public abstract OnPageChangeListenerHelper buildOnPageChangedListener();
}
