/*
 * Fills a grid of shape tiles, each showing a HomeFragmentContent's display name and image.
 * Tapping a tile opens ProductDetailsActivity when the entry links directly to a product.
 * Otherwise it opens ProductListingActivity filtered by the shape name as the frame type.
 * ShapeViewPagerAdapter creates one of these per page, passing a copied inner list and the tab
 * name.
 */
package com.bratedex.eyecare.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.HomeFragmentContent;
import com.bratedex.eyecare.model.Home.LinkJson;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;

import java.util.List;

public class ShapeAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stored as given with no null replacement, unlike the pager adapters, so callers must pass a
     * non-null list for getItemCount to work.
     */
    private List<HomeFragmentContent> listShapes;
    private String tabName;

    public ShapeAdapter(Context context, List<HomeFragmentContent> contents, String tabName) {
        this.context = context;
        this.listShapes = contents;
        this.tabName = tabName;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_home_shape, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so holders are not shared between positions.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder viewHolder1 = (ItemViewHolder) viewHolder;
        // For a null entry, no title, image or click listener is set.
        if (listShapes.get(position) != null) {
            viewHolder1.txtShapeTitle.setText(listShapes.get(position).getCms_display_name());

            Glide.with(context).load(listShapes.get(position).getImage())
                    .into(viewHolder1.imgShape);

            viewHolder1.itemView.setTag(position);

            viewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickLink(position);
                }
            });
        }

    }

    private void onDefaultData(TrendingViewPagerAdapter.ItemViewHolder itemViewHolder) {
    }

    @Override
    public int getItemCount() {
        return listShapes.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Uses the same url=0 routing as the selling banners: if the first &-separated segment is
     * url=0 and the entry has a LinkJson, the product details screen opens for its SKU. Every
     * other case opens the listing with the shape's display name as frame_type and
     * isLinkJsonDisable set to true. Unlike the banner path, it sends no link_json extra and logs
     * no analytics event.
     */
    private void clickLink(int position) {
        Intent intent = null;

        if (listShapes.get(position).getLink() != null) {
            String link = listShapes.get(position).getLink();
            String[] urlArray = link.split("&");

            if (urlArray[0].equalsIgnoreCase("url=0")) {
                LinkJson linkJson = listShapes.get(position).getLinkJson();

                if (linkJson != null) {
                    intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("product_sku", linkJson.getSku());
                    intent.putExtra("item_name","home page");
                    intent.putExtra("item_id","home_page");
                    intent.putExtra("index",position);

                    context.startActivity(intent);
                    return;
                }
            }
        }

        intent = new Intent(context, ProductListingActivity.class);
        intent.putExtra("frame_type", listShapes.get(position).getCms_display_name());
        intent.putExtra("tab", tabName);
        intent.putExtra("isLinkJsonDisable",true);
        context.startActivity(intent);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {	// ViewHolder class
        public TextView txtShapeTitle;
        public ImageView imgShape;

        public ItemViewHolder(View view) {
            super(view);
            txtShapeTitle = (TextView) view.findViewById(R.id.txt_shape_name);
            imgShape =  view.findViewById(R.id.img_shape);
        }
    }

    public void clear() {
        notifyDataSetChanged();
    }

}
