/*
 * Shows a row of customer photo cells, one per string in the list. The last cell gets a fixed
 * count label and a live blur overlay, and every other cell hides both. The strings themselves are
 * not read when binding, so imgPhotos gets no image from this adapter.
 */
package com.bratedex.eyecare.ui.productdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.bratedex.eyecare.R;

import java.util.List;

public class UploadPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> listPhotos;

    /**
     * The caller's list is kept by reference and must be non-null, since getItemCount calls size()
     * on it.
     */
    public UploadPhotosAdapter(Context context, List<String> listPhotos) {
        this.context = context;
        this.listPhotos = listPhotos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater.inflate(R.layout.item_product_details_photos, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        // The else branch hides the label and blur because holders are recycled: a view that once
        // showed the last cell would otherwise keep them. With a one-item list, that single cell
        // is the last and gets the overlay.
        if (position == (listPhotos.size() - 1)) {
            holder.txtCount.setText("+23 More");
            holder.txtCount.setVisibility(View.VISIBLE);
            holder.realtimeBlurView.setVisibility(View.VISIBLE);
        } else {
            holder.txtCount.setVisibility(View.GONE);
            holder.realtimeBlurView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return listPhotos.size();
    }

    @Override
    public int getItemViewType(int viewType) {
        return viewType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView txtCount;
        public ImageView imgPhotos;
        public RealtimeBlurView realtimeBlurView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.txtCount = itemView.findViewById(R.id.txt_customer_photos_count);
            this.imgPhotos = itemView.findViewById(R.id.img_customer_photos);
            this.realtimeBlurView = itemView.findViewById(R.id.rtBlurview_photos);
        }
    }

    /**
     * Only redraws; callers change the shared list before calling this.
     */
    public void clear() {
        notifyDataSetChanged();
    }

}
