/*
 * A RecyclerView adapter that shows one image per product media gallery entry. Each row loads its
 * entry's file with Glide, scaled with fitCenter. The adapter keeps the list reference it is given
 * rather than a copy, so clear empties the caller's list too.
 */
package com.bratedex.eyecare.ui.productdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class ProductViewPagerAdapter extends RecyclerView.Adapter {
    public List<ProductDetailsModel.Media_gallery_entries> listMedia;
    private Context context;

    public ProductViewPagerAdapter(Context context, List<ProductDetailsModel.Media_gallery_entries> list) {
        this.context = context;
        this.listMedia = list;
        // A null list is replaced with an empty one, giving zero pages.
        if (this.listMedia == null) {
            this.listMedia = new ArrayList();
        }
    }

    /**
     * Empties the held list, which is the caller's own list when a non-null one was passed in, and
     * then redraws.
     */
    public void clear() {
        this.listMedia.clear();
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.listMedia.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Each position gets its own view type, so holders are not shared between positions.
        return i;
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Glide loads the file of the entry at this position into the banner, scaled to fit inside the
     * view without cropping.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((RequestBuilder) Glide.with(this.context).load(this.listMedia.get(i).getFile()).fitCenter()).into(((ItemViewHolder) viewHolder).imgBanner);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_details_viewpager_banner, viewGroup, false));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgBanner;

        public ItemViewHolder(View view) {
            super(view);
            this.imgBanner = (ImageView) view.findViewById(R.id.img_banner);
        }
    }

}
