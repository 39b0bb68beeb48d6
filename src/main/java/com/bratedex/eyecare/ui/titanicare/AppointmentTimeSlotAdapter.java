/*
 * Shows the slot list as tappable cards and keeps one selection across them. Each card's tag holds
 * its position; onBindViewHolder colours a card grey when its row is disabled, highlighted when
 * selected and white otherwise. The click handler moves the selected flag and the highlighted card
 * together, then reports the position to the listener. Callers fill timeSlotList directly and call
 * onClear before refilling it.
 */
package com.bratedex.eyecare.ui.titanicare;

import app.ui.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.appointment.TimeSlot;

import java.util.ArrayList;
import java.util.List;

public class AppointmentTimeSlotAdapter extends RecyclerView.Adapter<AppointmentTimeSlotAdapter.RecyclerViewHolder> {
    private Context mContext;

    private TimeSlotItemClickListener listener;
    /**
     * Filled by the activity; positions reported to the listener index into this list.
     */
    public List<TimeSlot> timeSlotList = new ArrayList<>();
    /**
     * The card currently highlighted, kept so the next tap can turn it white; null when nothing is
     * selected or after onClear.
     */
    public CardView cardViewSelected;

    public AppointmentTimeSlotAdapter(Context mContext, TimeSlotItemClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringUtils.inflateLayout(parent, R.layout.item_appointment_time_slot, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return timeSlotList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        final TimeSlot timeSlot = timeSlotList.get(position);
        if (timeSlot.getTime() != null) {
            holder.tvTime.setText(timeSlot.getTime());
        } else {
            holder.tvTime.setText("");
        }
        // The tag lets the shared click handler find which row a recycled card is showing.
        holder.cvParent.setTag(position);
        // A recycled card that was the selected one but now shows an unselected row must not stay
        // the selection reference, or the next tap would whiten a row that is not selected.
        if (holder.cvParent == cardViewSelected && !timeSlot.isSelected()) {
            cardViewSelected = null;
        }
        // Disabled rows get no new listener; a listener left on the card from an earlier binding
        // still checks isDisable before acting.
        if (timeSlot.isDisable()){
            holder.cvParent.setCardBackgroundColor(Color.parseColor("#C3CACB"));
        }else {
            if (timeSlot.isSelected()) {
                cardViewSelected = holder.cvParent;
                holder.cvParent.setCardBackgroundColor(mContext.getResources().getColor(R.color.blue_ultra_light_1));
            } else {
                holder.cvParent.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            holder.cvParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                        int position = StringUtils.getTagAsInt(view);
                        // The previous selection is turned off by flag and by colour before the
                        // tapped row is marked.
                        if (position >= 0 && !timeSlotList.get(position).isDisable()) {
                            if (cardViewSelected != null) {
                                if (cardViewSelected.getTag() != null) {
                                    int oldSelectedPosition = Integer.parseInt(cardViewSelected.getTag().toString());
                                    if (oldSelectedPosition >= 0) {
                                        timeSlotList.get(oldSelectedPosition).setSelected(false);
                                    }
                                }
                                cardViewSelected.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
                                cardViewSelected = null;
                            }

                            // Clearing every flag also covers a selected row whose card reference
                            // was already dropped, so one row at most ends up selected.
                            for (TimeSlot slot : timeSlotList) {
                                slot.setSelected(false);
                            }

                            CardView cardView = (CardView) view;
                            cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.blue_ultra_light_1));
                            timeSlotList.get(position).setSelected(true);
                            cardViewSelected = cardView;
                            if (listener != null) {
                                // The listener receives the position, not the TimeSlot, and reads
                                // the row back from timeSlotList.
                                listener.onTimeSlotItemClicked(position);
                            }
                        }
                    }
                }
            });
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private CardView cvParent;
        private TextView tvTime;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            cvParent = itemView.findViewById(R.id.cvParent);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }

    /**
     * Drops the selection reference along with the items, so a card from the old list is not
     * whitened after the refill.
     */
    public void onClear() {
        cardViewSelected = null;
        if (timeSlotList != null && timeSlotList.size() > 0) {
            timeSlotList.clear();
        }
        notifyDataSetChanged();
    }

    public interface TimeSlotItemClickListener {
        void onTimeSlotItemClicked(int position);
    }
}
