/*
 * Supplies banner images for a paged RecyclerView, one Glide-loaded, center-cropped image per URL
 * in the list. A null list given to the constructor is replaced by an empty one, so the item count
 * is never taken from null.
 */
package com.bratedex.eyecare.ui.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class StoresViewPagerAdapter extends RecyclerView.Adapter {
    private Context context;
    public List<String> listBanner ;

    public StoresViewPagerAdapter(Context context,List<String> mBanners) {
        this.context = context;
        listBanner = mBanners;
        if (listBanner == null) {
            listBanner = new ArrayList<>();
        }
    }

    public void clear() {
        notifyDataSetChanged();
    }

    /**
     * Each position is reported as its own view type, so a holder is reused only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return listBanner.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgBanner;
        public ItemViewHolder(View itemView) {
            super(itemView);
            imgBanner=(ImageView)itemView.findViewById(R.id.img_banner);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates using the parent's context, while image loading below uses the context passed
        // to the constructor.
        viewHolder = new ItemViewHolder(inflater.inflate(R.layout.item_store_details_viewpager_banner, parent, false));

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        final ItemViewHolder holder = (ItemViewHolder) viewHolder;

        String imageUrl = listBanner.get(position);
        // The same default drawable shows while loading and when the URL fails to load.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.rounded_bg_default)
                .error(R.drawable.rounded_bg_default)
                .transform(new CenterCrop())
                .into(holder.imgBanner);
    }
}
