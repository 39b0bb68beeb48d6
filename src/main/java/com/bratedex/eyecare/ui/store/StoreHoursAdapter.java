/*
 * Fills a RecyclerView with a store's working hours, one row per Store_working_hours entry,
 * inflated from item_working_hours. A row marked as an off day shows the closed label with the day
 * and time in the muted footer colour. Any other row shows the from–to range with both texts in
 * black.
 */
package com.bratedex.eyecare.ui.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;

import java.util.ArrayList;

public class StoreHoursAdapter extends RecyclerView.Adapter<StoreHoursAdapter.MyViewHolder> {

    public Context context;
    /**
     * Held by reference and never null-checked, so the list passed in must be non-null or
     * getItemCount fails.
     */
    public ArrayList<StoreLocatorModel.Store_working_hours> mList;

    public StoreHoursAdapter(Context context, ArrayList<StoreLocatorModel.Store_working_hours> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_working_hours, parent, false);

        return new StoreHoursAdapter.MyViewHolder(itemView);
    }

    public void updateAdapter(ArrayList<StoreLocatorModel.Store_working_hours> data) {
        this.mList = data;
        // Redraws every row, since the whole list may have changed.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        StoreLocatorModel.Store_working_hours store_working_hours = mList.get(position);

        holder.txt_day.setText(store_working_hours.getDate());

        // Only an off_day of "1" in any letter case counts as closed; null or any other value
        // falls through to the open branch.
        if (store_working_hours.getOff_day() != null && store_working_hours.getOff_day().equalsIgnoreCase("1")) {
            holder.txt_time.setText(context.getString(R.string.lbl_closed));
            // Both branches set both colours because rows are recycled, and a row reused after a
            // closed day would otherwise keep the muted colour.
            holder.txt_time.setTextColor(context.getResources().getColor(R.color.my_order_footer_note_color));
            holder.txt_day.setTextColor(context.getResources().getColor(R.color.my_order_footer_note_color));
        } else {
            // Joins the two times with a spaced dash, for example "09:00" and "18:00" give "09:00
            // - 18:00".
            holder.txt_time.setText(store_working_hours.getFrom_time() + " - " + store_working_hours.getTo_time());
            holder.txt_time.setTextColor(context.getResources().getColor(R.color.txt_black));
            holder.txt_day.setTextColor(context.getResources().getColor(R.color.txt_black));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_day, txt_time;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_day = (TextView) itemView.findViewById(R.id.txt_day);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
        }
    }
}
