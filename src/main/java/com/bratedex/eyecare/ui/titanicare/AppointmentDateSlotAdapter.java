/*
 * Binds a list of appointment date slots to cards and keeps exactly one slot selected. Selection
 * is kept in two places: each DateSlot's selected flag and the cardViewSelected reference to the
 * highlighted card. Binding colours each card from its flag and tags it with its position. A click
 * uses those tags to clear the old selection, mark the new one, and report the position to the
 * DateSlotItemClickListener.
 */
package com.bratedex.eyecare.ui.titanicare;

import app.ui.StringUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.appointment.DateSlot;

import java.util.ArrayList;
import java.util.List;

public class AppointmentDateSlotAdapter extends RecyclerView.Adapter<AppointmentDateSlotAdapter.RecyclerViewHolder> {

    /**
     * Filled by the caller. The adapter reads the list directly, so the caller must notify the
     * adapter after changing it.
     */
    public List<DateSlot> mList = new ArrayList<>();

    private Context context;
    private DateSlotItemClickListener listener;
    /**
     * The card currently highlighted, whose tag holds its bound position. It is set both while
     * binding a selected slot and when a card is clicked.
     */
    public CardView cardViewSelected;

    public AppointmentDateSlotAdapter(Context context, DateSlotItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = StringUtils.inflateLayout(parent, R.layout.item_appointment_date_slot, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder viewHolder, int position) {
        DateSlot slot = mList.get(position);
        viewHolder.tvDate.setText(slot.getDate());
        viewHolder.tvDay.setText(slot.getDay());

        // The position is stored as a tag so the shared click handler can find the slot. Rebinding
        // a recycled card overwrites the tag.
        viewHolder.cardDate.setTag(Integer.valueOf(position));

        // Colour comes from the data flag, so a recycled card gets the correct highlight back when
        // it is bound again.
        if (slot.isSelected()){
            cardViewSelected = viewHolder.cardDate;
            cardViewSelected.setCardBackgroundColor(context.getResources().getColor(R.color.blue_ultra_light_1));
        }
        else {
            viewHolder.cardDate.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }

        viewHolder.cardDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() != null) {
                    int adapterPosition = StringUtils.getTagAsInt(v);
                    // Negative tag values are ignored, which leaves the selection unchanged.
                    if (adapterPosition >= 0) {

                        // The previous card is reset through its tag, clearing both the slot's
                        // flag and the card's colour, and the reference is then dropped.
                        if (cardViewSelected != null) {
                            if (cardViewSelected.getTag() != null) {
                                int selectedCardPosition = Integer.parseInt(cardViewSelected.getTag().toString());
                                if (selectedCardPosition >= 0) {
                                    mList.get(selectedCardPosition).setSelected(false);
                                }
                            }
                            cardViewSelected.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                            cardViewSelected = null;
                        }

                        // Clears every flag, which also covers a selected slot whose card was
                        // recycled and is no longer referenced. For example, with slot 0 selected,
                        // tapping slot 3 leaves only slot 3 true, and the listener receives 3.
                        for (DateSlot dateSlot : mList) {
                            dateSlot.setSelected(false);
                        }
                        CardView cardView = (CardView) v;
                        cardView.setCardBackgroundColor(context.getResources().getColor(R.color.blue_ultra_light_1));
                        mList.get(adapterPosition).setSelected(true);
                        cardViewSelected = cardView;

                        if (listener != null){
                            listener.onDateSlotItemClicked(adapterPosition);
                        }
                    }
                }
            }
        });

        // The left spacer shows only on the first item and the right spacer only on the last, so a
        // single-item list shows both spacers, since 0 equals lastPosition 0.
        if (position == 0){
            viewHolder.viewLeftSpace.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.viewLeftSpace.setVisibility(View.GONE);
        }

        int lastPosition = mList.size() - 1;
        if (position == lastPosition){
            viewHolder.viewRightSpace.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.viewRightSpace.setVisibility(View.GONE);
        }

    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tvDate, tvDay;
        private CardView cardDate;
        private View viewLeftSpace, viewRightSpace;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvDay = itemView.findViewById(R.id.tv_day);

            cardDate = itemView.findViewById(R.id.card_date_slot);

            viewLeftSpace = itemView.findViewById(R.id.view_dats_left_space);
            viewRightSpace = itemView.findViewById(R.id.view_dats_right_space);

        }
    }

    /**
     * Called with the tapped slot's position after the selection state and highlight have been
     * updated.
     */
    public interface DateSlotItemClickListener {
        void onDateSlotItemClicked(int position);
    }

}
