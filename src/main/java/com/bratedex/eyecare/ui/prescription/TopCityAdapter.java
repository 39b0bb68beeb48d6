/*
 * Lists top cities as cards and reports taps back by position. Each TopCityModel carries its own
 * selected flag, which binding turns into either a blue card with white text or a white card with
 * black text. The adapter never changes that flag itself, so the listener's owner has to update
 * the models and call updateAdapter for the highlight to move.
 */
package com.bratedex.eyecare.ui.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.TopCityModel;

import java.util.ArrayList;

public class TopCityAdapter extends RecyclerView.Adapter<TopCityAdapter.MyViewHolder> {

    public TopCityAdapterInterface listener;
    private Context context;
    /**
     * Read directly as the row source. updateAdapter replaces it and redraws every row.
     */
    private ArrayList<TopCityModel> list;

    public TopCityAdapter(Context context, ArrayList<TopCityModel> list, TopCityAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_top_city, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final TopCityModel model = list.get(position);
        holder.txtCityName.setText(model.getCity_name());

        if (model.isSelected()) {
            holder.card_item.setCardBackgroundColor(context.getResources().getColor(R.color.blue));
            holder.txtCityName.setTextColor(context.getResources().getColor(R.color.txt_white));
        } else {
            holder.card_item.setCardBackgroundColor(context.getResources().getColor(R.color.txt_white));
            holder.txtCityName.setTextColor(context.getResources().getColor(R.color.txt_black));
        }

        // The position is captured when the row is bound, and a full refresh through updateAdapter
        // rebinds the rows. When no listener is set, the tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(position);
                }
            }
        });


    }

    public void updateAdapter(ArrayList<TopCityModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped row's position, which indexes the same list this adapter is showing.
     */
    public interface TopCityAdapterInterface {
        void onItemClicked(int pos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtCityName;
        public CardView card_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtCityName = itemView.findViewById(R.id.txt_city_name);
            card_item = itemView.findViewById(R.id.card_item);
        }
    }
}
