package com.bratedex.eyecare.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.HomeFragmentContent;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

import app.api.DimensionConverter;

/**
 * Pages of the curated collections of one tab. Each page shows the collection image; a tap opens
 * the product page for a "url=0" link with a LinkJson, otherwise the listing of the collection's
 * link_json.
 */
public class CollectionViewPagerAdapter extends RecyclerView.Adapter<CollectionViewPagerAdapter.ItemViewHolder> {
    private final Context context;
    private final DimensionConverter dimension;
    public List<HomeFragmentContent> listCollection;
    private final String tabName;

    public CollectionViewPagerAdapter(Context context, List<HomeFragmentContent> listCollection, String tabName) {
        this.context = context;
        this.listCollection = listCollection != null ? listCollection : new ArrayList<>();
        this.tabName = tabName;
        this.dimension = new DimensionConverter(context);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_viewpager_collection, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        HomeFragmentContent collection = listCollection.get(position);
        Glide.with(context).load(collection.getImage())
                .placeholder(R.drawable.rounded_bg_default)
                .error(R.drawable.rounded_bg_default)
                .transform(new CenterCrop(), new RoundedCorners(dimension.dpToPx(12)))
                .into(holder.imgCollection);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLink(holder.getBindingAdapterPosition());
            }
        });
    }

    private void clickLink(int position) {
        if (position < 0 || position >= listCollection.size()) {
            return;
        }
        HomeFragmentContent collection = listCollection.get(position);
        if (collection.getLink() != null && collection.getLink().split("&")[0].equalsIgnoreCase("url=0") && collection.getLinkJson() != null) {
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            intent.putExtra("product_sku", collection.getLinkJson().getSku());
            intent.putExtra("item_name", "home page");
            intent.putExtra("item_id", "home_page");
            intent.putExtra("index", position);
            context.startActivity(intent);
            return;
        }
        context.startActivity(new Intent(context, ProductListingActivity.class)
                .putExtra("tab", tabName)
                .putExtra("link_json", collection.getLink_json()));
    }

    @Override
    public int getItemCount() {
        return listCollection.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgCollection;

        public ItemViewHolder(View view) {
            super(view);
            imgCollection = view.findViewById(R.id.img_collection);
        }
    }
}
