/*
 * Shows time slots as cards and reports taps to a listener by position. The owning activity
 * changes the selected flags on its TimeSlot objects and then calls updateAdapter.
 * onBindViewHolder draws a selected card in blue with white text and any other card in white with
 * black text. Only the listener decides which slot is selected; the adapter just draws the current
 * flags.
 */
package com.bratedex.eyecare.ui.titanicareappointments;

import app.ui.StringUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.appointment.TimeSlot;

import java.util.ArrayList;

public class AppointmentTimeSlotAdapter extends RecyclerView.Adapter<AppointmentTimeSlotAdapter.RecyclerViewHolder> {
    private Context mContext;
    private ArrayList<TimeSlot> timeSlotList;
    private TimeSlotItemClickListener itemClickListener;

    public interface TimeSlotItemClickListener {
        public void onTimeSlotItemClicked(int itemIndex);
    }

    public AppointmentTimeSlotAdapter(ArrayList<TimeSlot> timeSlotList, Context context,TimeSlotItemClickListener itemClickListener) {
        this.timeSlotList = timeSlotList;
        this.mContext = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing instead of calling
        // size on null.
        if (timeSlotList == null)
            return 0;
        else
            return timeSlotList.size();
    }

    /**
     * Redraws all rows from the current list; callers change the TimeSlot objects in place before
     * calling this.
     */
    public void updateAdapter() {
        timeSlotList = timeSlotList;
        notifyDataSetChanged();
    }

    // ========================================================================================================================
    //                                                ON CREATE RECYCLER
    // ========================================================================================================================
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup view_group, final int view_type) {
        View view = StringUtils.inflateLayout(view_group, R.layout.item_appointment_time_slot, view_group, false);
        return new RecyclerViewHolder(view);
    }


    // ========================================================================================================================
    //                                                BIND VIEW RECYCLER
    // ========================================================================================================================
    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int list_pos) {
        final TimeSlot bean = timeSlotList.get(list_pos);

        // The listener is set on each bind so a recycled card reports the position it now shows.
        holder.cvParent.setOnClickListener(v -> {
            itemClickListener.onTimeSlotItemClicked(list_pos);
        });

        // =============== DATA ASSIGN
        if (bean.getTime() != null) {
            // A null time leaves whatever text the card already had.
            holder.tvTime.setText(bean.getTime());
        }

        // Both branches set colors because cards are reused; without the else, a recycled card
        // could keep the selected look.
        if (bean.isSelected()) {
            holder.cvParent.setCardBackgroundColor(mContext.getResources().getColor(R.color.blue));
            StringUtils.setTextColorFromResource(mContext, R.color.txt_white, holder.tvTime);
        } else {
            holder.cvParent.setCardBackgroundColor(mContext.getResources().getColor(R.color.txt_white));
            StringUtils.setTextColorFromResource(mContext, R.color.txt_black, holder.tvTime);
        }
    }

    // ========================================================================================================================
    //                                                COMMON VIEW HOLDER
    // ========================================================================================================================
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private CardView cvParent;

        public RecyclerViewHolder(View view) {
            super(view);
            cvParent = view.findViewById(R.id.cvParent);
            tvTime = view.findViewById(R.id.tvTime);
        }
    }

}//Main Closed
