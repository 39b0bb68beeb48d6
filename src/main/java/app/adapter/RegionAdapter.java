package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.RegionClickListener;

import com.bratedex.eyecare.model.state.Available_regions;

import java.util.ArrayList;

/**
 * Rows of SearchDialog: one region name per row. A tap reports the region.
 */
public final class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<Available_regions> items;
    public final RegionClickListener listener;

    public RegionAdapter(Context context, ArrayList<Available_regions> items, RegionClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Available_regions region = items.get(position);
        holder.label.setText(region.getName());
        holder.itemView.setOnClickListener(v -> listener.onItemClicked(region));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(android.R.id.text1);
        }
    }
}
