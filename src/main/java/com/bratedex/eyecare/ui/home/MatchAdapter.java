/*
 * Shows promotion cards from a list of HomeFragmentContent, each with an image, a title, and a
 * price line taken from the CMS details. A tap logs a Firebase select_promotion event whose
 * identifiers are built from the section name, the tab name and the position. It then navigates
 * using the same link rule as the lens-type tiles. A link whose first &-separated part is "url=0",
 * with a LinkJson present, opens product details. Anything else opens the product listing with
 * link_json and the tab name.
 */
package com.bratedex.eyecare.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import java.util.Objects;

import app.api.AppConstants;
import app.api.AppHelper;

public class MatchAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HomeFragmentContent> listMatch;
    private String tabName;
    /**
     * The caller sets this before clicks happen; it is the prefix of the analytics promotion id
     * and name, and stays empty if never set.
     */
    public String strSectionName ="";
    public FirebaseAnalytics mFirebaseAnalytics;


    public MatchAdapter(Context c, List<HomeFragmentContent> list, String tabName) {
        context = c;
        listMatch = list;
        this.tabName = tabName;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // A null list becomes empty, so getItemCount returns 0.
        if (listMatch == null) listMatch = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new MatchAdapter.ItemViewHolder(inflater.inflate(R.layout.item_home_match, parent, false));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgMatch;
        private TextView txtTitle;
        private TextView txtDesc;
        private TextView txtPrice;
        private View viewSpaceLeft;
        private View viewSpaceRight;

        public ItemViewHolder(View view) {
            super(view);

            imgMatch = itemView.findViewById(R.id.img_match);
            txtTitle = itemView.findViewById(R.id.txt_match_title);
            txtDesc = itemView.findViewById(R.id.txt_match_desc);
            txtPrice = itemView.findViewById(R.id.txt_match_price);

            viewSpaceLeft = itemView.findViewById(R.id.view_match_left_space);
            viewSpaceRight = itemView.findViewById(R.id.view_match_right_space);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        MatchAdapter.ItemViewHolder holder = (MatchAdapter.ItemViewHolder) viewHolder;

        Glide.with(context).load(listMatch.get(position).getImage()).into(holder.imgMatch);
        holder.txtTitle.setText(listMatch.get(position).getCms_display_name());
        // The description is filled from a string resource and then hidden right away.
        holder.txtDesc.setText(context.getResources().getString(R.string.home_matcht_starting));
        holder.txtDesc.setVisibility(View.GONE);
        // The price line shows the item's CMS details text.
        holder.txtPrice.setText(listMatch.get(position).getCms_details());

        // The first item shows the left spacer and the last shows the right one; with a single
        // item only the left spacer appears, because position 0 matches first.
        if (position == 0) {
            holder.viewSpaceLeft.setVisibility(View.VISIBLE);
        } else if (position == listMatch.size() - 1) {
            holder.viewSpaceRight.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickLink(position);
            }
        });

    }

    /**
     * Analytics is logged before navigating. The link is split on "&" and its first part is
     * compared case-insensitively with "url=0". Only a match with a LinkJson goes to product
     * details, and that path returns early without the tab and link_json extras.
     */
    private void clickLink(int position) {
        GA4EventSelectPromotions(position);
        Intent intent = null;
        String url = listMatch.get(position).getLink();
        if (url != null && url.split("&")[0].equalsIgnoreCase("url=0")) {
            LinkJson linkJson = listMatch.get(position).getLinkJson();
            if (linkJson != null) {
                intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("product_sku", linkJson.getSku());
                intent.putExtra("item_name", "home page");
                intent.putExtra("item_id", "home_page");
                intent.putExtra("index", position);
                context.startActivity(intent);
                return;
            } else {
                intent = new Intent(context, ProductListingActivity.class);
            }

        } else {
            intent = new Intent(context, ProductListingActivity.class);
        }
        // The listing intent gets link_json and the tab name before it starts.
        context.startActivity(intent.putExtra("link_json", listMatch.get(position).getLink_json()).putExtra("tab", tabName));
    }

    /**
     * Builds one promotion bundle and logs it through AppHelper's item list bundle. For section
     * "Shop Now", tab "Eyeglasses" and position 2, promotion_id is "shop_now_eyeglasses_2" and
     * promotion_name is "Shop Now Eyeglasses 2". Exceptions thrown while building the bundle are
     * caught here, so they do not reach clickLink.
     */
    private void GA4EventSelectPromotions(int position) {
        try {
            // A one-element array, because the item list bundle takes an array of Parcelables.
            Parcelable[] promotion = new Parcelable[1];
        Bundle bundle = new Bundle();
        bundle.putString("promotion_id", this.strSectionName.replace(" ","_").toLowerCase()+"_"+tabName.toLowerCase()+"_"+position);
        bundle.putString("promotion_name", this.strSectionName+" "+tabName+" "+position);
        bundle.putString("creative_name", this.strSectionName+" "+tabName+" "+position);
        // The slot is the bare position, so the first card reports slot 0.
        bundle.putInt("creative_slot", position);
        promotion[0] = bundle;
        Bundle args = AppHelper.getInstance(context).buildItemListBundle(context,promotion,AppConstants.homeScreenLabel,null,null);
        mFirebaseAnalytics.logEvent("select_promotion", args);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(context));
        }

    }

    /**
     * Only triggers a full rebind; the list is left as is.
     */
    public void clear() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listMatch.size();
    }
}
