/*
 * Turns a pager's continuous scroll position into the pair of adjacent pages it lies between, plus
 * the fraction of the way from one to the other. It hands that pair to the subclass and asks it to
 * reset every page that has left the pair since the previous call. The last pair is kept in two
 * fields, so calls must arrive in scroll order.
 */
package com.bratedex.eyecare.ui.custom;

import java.util.Iterator;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public abstract class OnPageChangeListenerHelper {

    /**
     * -1 means no pair has been reported yet, so the first call does no resetting.
     */
    private int lastLeftPosition = -1;
    private int lastRightPosition = -1;

    public OnPageChangeListenerHelper() {
    }

    public final void onPageScrolled(int position, float positionOffset) {
        float realCurrentPosition = (float) position + positionOffset;
        float realLastPosition = (float) this.getPageCount$app_release() - 1.0F;
        // At the last page, e.g. 3 pages with position 2 and offset 0, the value 2.0 becomes
        // 1.9999, giving left 1, right 2 and offset about 0.9999 instead of a right page past the
        // end.
        if (realCurrentPosition == realLastPosition) {
            realCurrentPosition -= 1.0E-4F;
        }

        int leftPosition = (int) realCurrentPosition;
        int rightPosition = leftPosition + 1;
        // With fewer than two pages the right index exceeds the last position, so nothing is
        // reported or stored.
        if (rightPosition <= realLastPosition && leftPosition != -1) {
            // The fractional part, e.g. 1.25 gives 0.25.
            float normalizedOffset = realCurrentPosition % (float) 1;
            this.onPageScrolled$app_release(leftPosition, rightPosition, normalizedOffset);
            if (this.lastLeftPosition != -1) {
                IntRange range;
                IntIterator rangeIterator;
                int i;
                Iterator iterator;
                // Moving forward, e.g. from left 1 to left 3, resets pages 1 and 2.
                if (leftPosition > this.lastLeftPosition) {
                    if (leftPosition <= Integer.MIN_VALUE) {
                        IntRange.Companion companion = IntRange.Companion;
                        range = companion.getEMPTY();
                    } else {
                        range = new IntRange(this.lastLeftPosition, leftPosition - 1);
                        iterator = range.iterator();

                        while (iterator.hasNext()) {
                            rangeIterator = (IntIterator) iterator;
                            i = rangeIterator.nextInt();
                            this.resetPosition$app_release(i);
                        }
                    }
                }

                // Moving back, e.g. from right 4 to right 2, resets the old right page and then
                // pages 3 through 4.
                if (rightPosition < this.lastRightPosition) {
                    this.resetPosition$app_release(this.lastRightPosition);
                    range = new IntRange(rightPosition + 1, this.lastRightPosition);
                    iterator = range.iterator();

                    while (iterator.hasNext()) {
                        rangeIterator = (IntIterator) iterator;
                        i = rangeIterator.nextInt();
                        this.resetPosition$app_release(i);
                    }
                }
            }

            this.lastLeftPosition = leftPosition;
            this.lastRightPosition = rightPosition;
        }
    }

    public abstract int getPageCount$app_release();

    public abstract void onPageScrolled$app_release(int startPosition, int nextPosition, float
            normalizedOffset);

    /**
     * Called once for each page dropped from the pair, before the new pair is stored.
     */
    public abstract void resetPosition$app_release(int position);
}
