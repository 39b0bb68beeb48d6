/*
 * Shows lens-type tiles, each with a name and an image loaded by Glide. Tapping a tile marks it
 * selected, removes the selection from the previously tapped one and logs a Firebase event. It
 * then opens one of two screens. Product details opens when the first &-separated part of the
 * item's link is "url=0" and the item has a LinkJson. Otherwise the product listing opens with the
 * tab name and the raw link_json.
 */
package com.bratedex.eyecare.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.HomeFragmentContent;
import com.bratedex.eyecare.model.Home.LinkJson;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;

import java.util.ArrayList;
import java.util.List;

import app.api.AppConstants;
import app.api.AppHelper;

public class LensTypeAdapter extends RecyclerView.Adapter {
    /**
     * The layout of the last tapped tile, kept so its selected state can be cleared when another
     * tile is tapped.
     */
    private RelativeLayout rlSelected;
    private Context context;
    private List<HomeFragmentContent> listLensType;
    private String tabName;
    public FirebaseAnalytics mFirebaseAnalytics;

    public LensTypeAdapter(Context c, List<HomeFragmentContent> list, String tabName) {
        context = c;
        listLensType = list;
        this.tabName = tabName;
        // The analytics instance is fetched once per adapter and reused for every click event.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        if (listLensType == null) listLensType = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are pooled per position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater.inflate(R.layout.item_home_lens_type, parent, false));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlType;
        public TextView txtTypeTitle;
        public ImageView imgIcon;

        public ItemViewHolder(View view) {
            super(view);

            txtTypeTitle = view.findViewById(R.id.txt_type_name);
            rlType = view.findViewById(R.id.rl_types_selector);
            imgIcon = view.findViewById(R.id.img_types_lens);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        LensTypeAdapter.ItemViewHolder holder = (LensTypeAdapter.ItemViewHolder) viewHolder;
        // A null entry skips all binding and leaves that tile without text, image or click
        // handler.
        if (listLensType.get(position) == null) return;
        holder.txtTypeTitle.setText(listLensType.get(position).getCms_display_name());
        Glide.with(context).load(listLensType.get(position).getImage()).into(holder.imgIcon);
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous tile is deselected before the new one is marked, so at most one
                // tile shows as selected.
                if (rlSelected != null) rlSelected.setSelected(false);
                holder.rlType.setSelected(true);
                rlSelected = holder.rlType;
                clickLink(position);
            }
        });

    }

    /**
     * The link is split on "&" and its first part is compared case-insensitively. For example,
     * "URL=0&x" gives "URL=0", which matches. A match with a non-null LinkJson opens product
     * details by SKU. Every other case, including a null link, opens the product listing.
     */
    private void clickLink(int position) {
        GA4EventShopByLensType(listLensType.get(position).getCms_display_name());
        Intent intent = null;
        String url = listLensType.get(position).getLink();
        // The null check comes before split, so a missing link falls through to the listing
        // branch.
        if (url != null && url.split("&")[0].equalsIgnoreCase("url=0")) {
            LinkJson linkJson = listLensType.get(position).getLinkJson();

            if (linkJson != null) {
                intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("product_sku", linkJson.getSku());
                intent.putExtra("item_name", "home page");
                intent.putExtra("item_id", "home_page");
                intent.putExtra("index", position);
                context.startActivity(intent);
                // Returning here means the details screen never receives the tab or link_json
                // extras.
                return;
            } else {
                intent = new Intent(context, ProductListingActivity.class);
            }

        } else {
            intent = new Intent(context, ProductListingActivity.class);
        }
        // The listing screen is given the tab name and the item's raw link_json.
        intent.putExtra("tab", tabName);
        intent.putExtra("link_json", listLensType.get(position).getLink_json());
        context.startActivity(intent);
    }

    private void GA4EventShopByLensType(final String stringValue) {
        // AppHelper builds the base bundle with the home screen label, and the tapped lens type's
        // display name is added under shop_by_lens_type.
        Bundle args = AppHelper.getInstance(context).buildAnalyticsBundle(context,AppConstants.homeScreenLabel,AppConstants.splashScreenAltLabel,false,true,null,null);
        args.putString("shop_by_lens_type", stringValue);
        mFirebaseAnalytics.logEvent(AppConstants.shopByLensTypeClickEvent, args);
    }

    /**
     * Only triggers a full rebind; no items are removed.
     */
    public void clear() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listLensType.size();
    }
}
