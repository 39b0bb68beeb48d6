/*
 * Routes a view click to one of three handlers, casting the stored target to the type that kind
 * selects; the cast fails at click time if target and kind do not match.
 */
package com.bratedex.eyecare.ui.custom;

import android.view.View;

import com.bratedex.eyecare.ui.titanicare.AppointmentEyeWearAdapter;
import com.bratedex.eyecare.ui.titanicare.AppointmentHomeAdapter;

// Shared click listener: forwards the click and the stored position to the target chosen by kind.
public final class ClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final int position;

    public ClickDispatcher(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 goes to a DotsIndicator and 1 to the eye-wear adapter; every other value,
        // including negatives, falls to the home adapter.
        switch (kind) {
            case 0:
                DotsIndicator.onDotClick((DotsIndicator) target, position, view);
                return;
            case 1:
                AppointmentEyeWearAdapter.dispatchItemClick((AppointmentEyeWearAdapter) target, position, view);
                return;
            default:
                AppointmentHomeAdapter.dispatchItemClick((AppointmentHomeAdapter) target, position, view);
                return;
        }
    }
}
