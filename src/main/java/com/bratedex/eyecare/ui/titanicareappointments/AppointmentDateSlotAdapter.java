/*
 * Binds a list of DateSlot items to cards that show a date and a day, and keeps one row
 * highlighted as the current choice. The highlight is held in selectedPosition. A tap updates it,
 * tells the DateSlotItemClickListener the index, and then redraws every row. The list is kept by
 * reference, so a caller that changes it must notify the adapter itself.
 */
package com.bratedex.eyecare.ui.titanicareappointments;

import app.ui.StringUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.appointment.DateSlot;

import java.util.List;

public class AppointmentDateSlotAdapter extends RecyclerView.Adapter {

    private List<DateSlot> dateSlotList;
    private Context mContext;
    /**
     * Starts at 0, so the first slot shows as chosen before any tap. With an empty list, no row
     * matches.
     */
    private int selectedPosition = 0;
    private DateSlotItemClickListener itemClickListener;

    public AppointmentDateSlotAdapter(List<DateSlot> dateSlotList,
                                      Context mContext,
                                      DateSlotItemClickListener dateSlotItemClickListener){
        this.dateSlotList = dateSlotList;
        this.mContext = mContext;
        this.itemClickListener = dateSlotItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        if (dateSlotList == null)
            return 0;
        return dateSlotList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The framework calls this overload. The cast holds because onCreateViewHolder only ever
        // returns RecyclerViewHolder.
        onBindViewHolder((RecyclerViewHolder) holder, position);
    }

    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        DateSlot dateSlot = dateSlotList.get(position);

        // Select the tapped slot and redraw so the highlight moves to it
        holder.cvParent.setOnClickListener(view -> {
            // The index is the one captured when the row was bound. The listener hears of it
            // before notifyDataSetChanged rebinds every row, and that rebind is what clears the
            // old row's colour.
            selectedPosition = position;
            itemClickListener.onDateSlotItemClicked(position);
            notifyDataSetChanged();
        });

        // Both branches set a colour because views are recycled. Without the else, a reused row
        // would keep the highlight of the row it showed before.
        if (position == selectedPosition){
            holder.rlParent.setBackgroundColor(mContext.getResources().getColor(R.color.blue_ultra_light_1));
        }else {
            holder.rlParent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // A null date or day leaves whatever text the recycled view already shows.
        if (dateSlot.getDate() != null) {
            holder.tvDate.setText(dateSlot.getDate());
        }

        if (dateSlot.getDay() != null) {
            holder.tvDay.setText(dateSlot.getDay());
        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = StringUtils.inflateLayout(parent, R.layout.item_appointment_date_slot,
                parent,false);
        return new RecyclerViewHolder(itemView);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private CardView cvParent;
        private TextView tvDate;
        private TextView tvDay;
        public RelativeLayout rlParent;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            cvParent = itemView.findViewById(R.id.cvParent);
            rlParent = itemView.findViewById(R.id.rlParent);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvDay = itemView.findViewById(R.id.tvDay);
        }
    }

    /**
     * Reports the adapter position of the tapped slot.
     */
    public interface DateSlotItemClickListener{
        void onDateSlotItemClicked(int position);
    }
}
