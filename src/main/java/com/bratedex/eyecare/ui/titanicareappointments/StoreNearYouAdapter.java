/*
 * Shows a list of Store items as tappable rows with the store name, distance text, address and a
 * Glide-loaded thumbnail. The adapter does not handle taps itself: only the row index reaches the
 * StoreListItemClickListener supplied by the caller.
 */
package com.bratedex.eyecare.ui.titanicareappointments;

import app.ui.StringUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.appointment.Store;

import java.util.List;

public class StoreNearYouAdapter extends RecyclerView.Adapter<StoreNearYouAdapter.RecyclerViewHolder> {

    private Context mContext;
    private List<Store> storeArrayList;
    private StoreListItemClickListener itemClickListener;

    public interface StoreListItemClickListener {
        void onItemClicked(int position);
    }


    public StoreNearYouAdapter(List<Store> storeArrayList, Context mContext, StoreListItemClickListener itemClickListener) {
        this.storeArrayList = storeArrayList;
        this.mContext = mContext;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before any data is supplied.
        if (storeArrayList == null) {
            return 0;
        }
        return storeArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        Store store = storeArrayList.get(position);

        // The lambda captures the position this row was bound with, and that index is what the
        // listener receives.
        holder.rlParent.setOnClickListener(view -> itemClickListener.onItemClicked(position));

        // Each text is set from its field when non-null. A null field clears the view's current
        // text.
        if (store.getStoreName() != null) {
            holder.tvName.setText(store.getStoreName());
        } else {
            holder.tvName.setText("");
        }

        if (store.getDistance() != null) {
            // The distance is shown as the text the Store already holds; nothing is computed here.
            holder.tvDistance.setText(store.getDistance());
        } else {
            holder.tvDistance.setText("");
        }

        if (store.getAddress() != null) {
            holder.tvAddress.setText(store.getAddress());
        } else {
            holder.tvAddress.setText("");
        }

        // A null or empty thumbnail clears any pending Glide load and the image left on a recycled
        // view, so the row cannot keep another store's picture.
        if (store.getThumbnail() != null && !store.getThumbnail().isEmpty()) {
            Glide.with(mContext).load(store.getThumbnail()).into(holder.ivThumbnail);
        } else {
            Glide.with(mContext).clear(holder.ivThumbnail);
        }

    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = StringUtils.inflateLayout(parent, R.layout.item_store_near_you, parent, false);
        return new RecyclerViewHolder(view);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlParent;
        private TextView tvName, tvDistance, tvAddress;
        private ImageView ivThumbnail;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            rlParent = itemView.findViewById(R.id.rlParent);
            tvName = itemView.findViewById(R.id.tvName);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
        }
    }

}
