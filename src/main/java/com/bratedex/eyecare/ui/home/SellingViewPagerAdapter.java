/*
 * Shows home-screen selling banners as a list of rounded images, one per HomeFragmentContent
 * entry. Binding loads each image with Glide and sets a click listener. A click first logs a GA4
 * select_promotion event, then opens either a product detail screen or a product listing screen,
 * chosen from the entry's link. The tab name given at construction and the public strSectionName
 * feed both the analytics identifiers and the listing intent.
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

import androidx.annotation.NonNull;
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

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.api.AppConstants;
import app.api.AppHelper;
import app.api.DimensionConverter;

public class SellingViewPagerAdapter extends RecyclerView.Adapter {
    private Context context;
    private DimensionConverter dimension;
    public List<HomeFragmentContent> listSelling;
    private String tabname;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Section label that starts the analytics promotion id and names; it starts empty and is
     * public, so callers can set it before any item is clicked.
     */
    public String strSectionName = "";

    public SellingViewPagerAdapter(Context context, List<HomeFragmentContent> contentList, String tabName) {
        this.context = context;
        listSelling = contentList;
        this.tabname = tabName;
        dimension = new DimensionConverter(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Keeps listSelling non-null: a null list passed in is swapped for an empty one, so
        // getItemCount returns 0 instead of failing.
        if (contentList == null)
            listSelling = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_home_viewpager_selling, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemViewType(final int position) {
        // Gives each position its own view type, so RecyclerView does not hand a holder bound at
        // one position to a different position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder viewHolder1 = (ItemViewHolder) viewHolder;
        // The 12 dp radius is converted to pixels and applied after CenterCrop, so the cropped
        // image gets rounded corners; the same rounded drawable shows while loading and when
        // loading fails.
        int radius = dimension.dpToPx(12);
        Glide.with(context).load(listSelling.get(position).getImage())
                .placeholder(R.drawable.rounded_bg_default)
                .error(R.drawable.rounded_bg_default)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .into(viewHolder1.imgBanner);
        viewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Uses the position captured when the item was bound.
                clickLink(position);
            }
        });
    }

    /**
     * Builds one promotion bundle for the clicked slot and wraps it in a one-element Parcelable
     * array for AppHelper.buildItemListBundle, with the home screen label; the result is logged as
     * SELECT_PROMOTION. For example, section "Best Sellers", tab "Men" and position 2 give the id
     * best_sellers_men_2 and the name "Best Sellers Men 2". Any exception is caught here, so a
     * logging failure does not stop clickLink from navigating.
     */
    private void GA4EventSelectPromotions(int position){
        try {
            Parcelable[]parcelables = new Parcelable[1];
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.PROMOTION_ID,
                    strSectionName.replace(" ","_").toLowerCase() +"_"+tabname.toLowerCase()+"_"+position);
            bundle.putString(FirebaseAnalytics.Param.PROMOTION_NAME,strSectionName + " " +tabname+" "+position);
            bundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, strSectionName+" "+tabname+" "+position);
            bundle.putInt(FirebaseAnalytics.Param.CREATIVE_SLOT,position);
            parcelables[0]=bundle;

            Bundle bundle1 = AppHelper.getInstance(context).buildItemListBundle(
                    context,parcelables, AppConstants.homeScreenLabel, null,null);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_PROMOTION,bundle1);

        }catch (Exception ex){
            Objects.requireNonNull(AppHelper.getInstance(context));
        }
    }
    /**
     * Logs the analytics event first, then routes. If the first &-separated part of the link is
     * url=0 in any case, as in url=0&..., and the entry has a LinkJson, it opens
     * ProductDetailsActivity with that SKU and fixed home-page tracking extras and returns. A null
     * link, any other first part, or url=0 without a LinkJson all fall through to
     * ProductListingActivity with the tab and the raw link_json value.
     */
    private void clickLink(int position) {
        GA4EventSelectPromotions(position);
        Intent intent = null;

        if (listSelling.get(position).getLink() != null) {
            String link = listSelling.get(position).getLink();
            String[] urlArray = link.split("&");

            if (urlArray[0].equalsIgnoreCase("url=0")) {
                LinkJson linkJson = listSelling.get(position).getLinkJson();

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
        intent.putExtra("tab", tabname);
        intent.putExtra("link_json", listSelling.get(position).getLink_json());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return listSelling.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgBanner;

        public ItemViewHolder(View view) {
            super(view);
            imgBanner = view.findViewById(R.id.img_selling_banner);
        }
    }

    /**
     * Rebinds every item against the current list.
     */
    public void clear() {
        notifyDataSetChanged();
    }


}
