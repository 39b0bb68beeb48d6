/*
 * Forwards date and time slot clicks from the two slot adapters to static methods on the booking
 * activity held since construction. The clicked position is passed through unchanged, and the
 * activity does the work.
 */
package com.bratedex.eyecare.ui.titanicare;

public final class BookSlotsClickListener implements AppointmentDateSlotAdapter.DateSlotItemClickListener, AppointmentTimeSlotAdapter.TimeSlotItemClickListener {

    public final HomeEyeCareBookSlotsActivity activity;

    public BookSlotsClickListener(HomeEyeCareBookSlotsActivity homeEyeCareBookSlotsActivity) {
        this.activity = homeEyeCareBookSlotsActivity;
    }

    @Override
    public final void onDateSlotItemClicked(int i) {
        HomeEyeCareBookSlotsActivity.selectDateSlot(this.activity, i);
    }

    @Override
    public final void onTimeSlotItemClicked(int i) {
        HomeEyeCareBookSlotsActivity.selectTimeSlot(this.activity, i);
    }
}
