/*
 * Turns recommendation models into product cards and reports them to Firebase Analytics as GA4
 * events. Binding a card fills in the title, rupee price and a rounded image, marks the item
 * viewed and stores its position as the row tag. GA4EventViewItemList later sends one
 * view_item_list event for the viewed items of a list it is given, numbered by a counter that only
 * clear() resets. Tapping a card logs select_item for that position, tells the optional listener,
 * and opens ProductDetailsActivity with the product's SKU, id, list ID, list name and position.
 * Left and right spacer views pad only the first and last cards.
 */
package com.bratedex.eyecare.ui.productdetails;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.api.AppHelper;
import app.api.DimensionConverter;
import app.ui.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.unboxed.RecommendationWidgetModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


public class RecommendationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Public and shared with the caller: the constructor keeps the caller's list reference, so
     * changes through either reference show here, and clear() empties the caller's list too.
     */
    public List<RecommendationWidgetModel.Recommendations> listRecommendation;
    private DimensionConverter dimension;
    private String strScreenName, strItemName;
    private RecommendationsInterface listener;

    public int currentPage = 0;
    public int index = 0;
    /**
     * Running INDEX for view_item_list items, kept across calls to GA4EventViewItemList. Each call
     * renumbers every viewed item from where the last call stopped: with three viewed items, a
     * first call gives 0, 1, 2 and a second call on the same list gives 3, 4, 5.
     */
    public int iViewItemListIndex = 0;
    public boolean isLoading = false;
    public boolean isLastPage = false;

    public RecommendationsAdapter(Context context, List<RecommendationWidgetModel.Recommendations> listRecommendation, String strScreenName, String strItemName, RecommendationsInterface listener) {
        this.context = context;
        this.strScreenName = strScreenName;
        this.strItemName = strItemName;
        this.listRecommendation = listRecommendation;
        dimension = new DimensionConverter(context);
        this.listener = listener;

        // A null list becomes an empty one, so getItemCount and the bind code can call size()
        // without checks.
        if (this.listRecommendation == null) {
            this.listRecommendation = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every position uses this one holder type, whatever viewType is; SimilarAdapter inflates
        // the same card layout.
        return new ItemViewHolder(inflater.inflate(R.layout.item_product_recommendation, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // The position comes from the argument and is stored as the row tag
        // below. The click handler reads the tag back, so every lookup and analytics index uses
        // the position from the last bind.
        final int pos = position;

        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        RecommendationWidgetModel.Recommendations model = listRecommendation.get(pos);
        // GA4EventViewItemList reports only items with this flag, and nothing in this adapter sets
        // it back to false.
        listRecommendation.get(pos).setViewed(true);

        holder.txtTitle.setText(model.getTitle());

        // The same formatDecimal call also produces the PRICE value in both analytics events, so
        // the label and the reported price come from one formatting.
        String strHappeningCurrency = AppHelper.getInstance(context).formatDecimal(String.valueOf(model.getPrice()), 0);
        AppHelper.getInstance(context);
        holder.txtPrice.setText(context.getResources().getString(R.string.currency_indian_ruppee) + strHappeningCurrency);

        // A non-empty thumbnail wins, else the first entry of the image URL list; with neither,
        // Glide is given an empty string.
        String strImage = "";
        if ((model.getThumbnail() != null) && (!model.getThumbnail().isEmpty())) {
            strImage = model.getThumbnail();
        } else if ((model.getImageUrl() != null) && (model.getImageUrl().size() > 0)) {
            strImage = model.getImageUrl().get(0);
        }

        // 15 dp converted to pixels is the corner radius; CenterCrop is listed first so the
        // corners are rounded on the already cropped image.
        int filetLevel = dimension.dpToPx(15);
        RequestBuilder<Drawable> glideRequest = Glide.with(context).load(strImage).transform(new CenterCrop(), new RoundedCorners(filetLevel));
        glideRequest.into(holder.imgBanner);

        InstrumentInjector.Resources_setImageResource(holder.imgWish, R.mipmap.ic_fav);
        // The icon is set and then hidden on every bind, so recommendation cards never show a
        // wishlist icon.
        holder.imgWish.setVisibility(View.GONE);

        holder.itemView.setTag(pos);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(view.getTag() != null) {

                    final int recPosition = StringUtils.getTagAsInt(view);

                    // Example: an item name of "Top Picks" gives list name "top picks" and list ID
                    // "top_picks", used in both the select_item event and the intent extras.
                    String strItemListName = strItemName.toLowerCase(Locale.getDefault());
                    String strItemListID = strItemName.toLowerCase(Locale.getDefault()).replace(" ", "_");

                    // The event is logged before the listener runs; the intent extras then read
                    // listRecommendation again, so recPosition must still be a valid index after
                    // onItemClick returns.
                    GA4EventSelectItem(listRecommendation.get(recPosition), strItemListID, strItemListName, recPosition);

                    if(listener != null) {
                        listener.onItemClick(recPosition);
                    }

                    Intent intentPDP = new Intent(context, ProductDetailsActivity.class);
                    intentPDP.putExtra("product_sku", listRecommendation.get(recPosition).getSku());
                    intentPDP.putExtra("product_id", listRecommendation.get(recPosition).getUniqueId());
                    intentPDP.putExtra("item_id", strItemListID);
                    intentPDP.putExtra("item_name", strItemListName);
                    intentPDP.putExtra("index", recPosition);
                    context.startActivity(intentPDP);

                }
            }
        });

        // Only the first card gets the left spacer and only the last gets the right; a one-item
        // list gets both, since position 0 is also size minus 1.
        if (pos == 0) {
            holder.viewSpaceLeft.setVisibility(View.VISIBLE);
        } else {
            holder.viewSpaceLeft.setVisibility(View.GONE);
        }

        int count = listRecommendation.size() - 1;
        if (pos == count) {
            holder.viewSpaceRight.setVisibility(View.VISIBLE);
        } else {
            holder.viewSpaceRight.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return listRecommendation.size();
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

        private ImageView imgBanner, imgWish;
        private TextView txtTitle, txtPrice;
        private View viewSpaceLeft, viewSpaceRight;

        public ItemViewHolder(View itemView) {
            super(itemView);

            imgBanner = itemView.findViewById(R.id.img_similar_banner);
            imgWish = itemView.findViewById(R.id.img_similar_wish);
            txtTitle = itemView.findViewById(R.id.txt_similar_title);
            txtPrice = itemView.findViewById(R.id.txt_similar_price);
            viewSpaceLeft = itemView.findViewById(R.id.view_similar_left_space);
            viewSpaceRight = itemView.findViewById(R.id.view_similar_right_space);
            View liPriceRating = itemView.findViewById(R.id.li_similar_rating);
            liPriceRating.setVisibility(View.GONE);
        }
    }

    /**
     * The Parcelable array is sized to the whole list and filled at each item's list position, so
     * slots for unviewed items stay null. Any exception, such as a price string that
     * Double.parseDouble rejects, is caught and no event is logged.
     */
    public void GA4EventViewItemList(List<RecommendationWidgetModel.Recommendations> listProduct, int currentPage, String strItemListID, String strItemListName) {

        try {

            if (listProduct != null && listProduct.size() > 0) {

                int iTotalSize = listProduct.size();
                Parcelable[] parcelProductArray = new Parcelable[iTotalSize];

                for(int i = 0 ; i < listProduct.size(); i++) {

                    RecommendationWidgetModel.Recommendations modelProduct = listProduct.get(i);
                    if (modelProduct.isViewed()) {

                        String strPrice = AppHelper.getInstance(context).formatDecimal(String.valueOf(modelProduct.getPrice()), 0);

                        Bundle bundleProduct = new Bundle();
                        bundleProduct.putString(FirebaseAnalytics.Param.ITEM_ID, modelProduct.getSku());
                        bundleProduct.putString(FirebaseAnalytics.Param.ITEM_NAME, modelProduct.getTitle());
                        // Category and variant values join product attributes with " | "; a null
                        // attribute becomes the text "null" through string concatenation.
                        bundleProduct.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, modelProduct.getFrameMaterial() + " | " + modelProduct.getFrameFrontShape());
                        bundleProduct.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, modelProduct.getTempleMaterial() + " | " + modelProduct.getLensMaterial() + " | " + modelProduct.getFrontMaterialDetails());
                        bundleProduct.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, modelProduct.getCollection() + " | " + modelProduct.getFrameSize() + " | " + modelProduct.getFrameType());
                        bundleProduct.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, modelProduct.getFrameGender() + " | " + modelProduct.getProductWarranty() + " | " + modelProduct.getProductCategory());
                        bundleProduct.putString(FirebaseAnalytics.Param.ITEM_VARIANT, modelProduct.getFrontColor() + " | " + modelProduct.getTempleColour());
                        bundleProduct.putString(FirebaseAnalytics.Param.ITEM_BRAND, modelProduct.getBrand());
                        bundleProduct.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
                        bundleProduct.putInt(FirebaseAnalytics.Param.DISCOUNT, 0);
                        bundleProduct.putLong(FirebaseAnalytics.Param.INDEX, iViewItemListIndex);
                        bundleProduct.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(strPrice));
                        bundleProduct.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                        bundleProduct.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, strItemListID);
                        bundleProduct.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, strItemListName);

                        // Create copy of bundle
                        Bundle newBundle = new Bundle(bundleProduct);
                        newBundle.putLong(FirebaseAnalytics.Param.INDEX, iViewItemListIndex);

                        parcelProductArray[i] = newBundle;
                        // Incremented only for viewed items, so indices stay consecutive even when
                        // unviewed items are skipped.
                        iViewItemListIndex++;
                    }
                }

                if (iTotalSize > 0) {
                    Bundle bundle = AppHelper.getInstance(context).buildItemListBundle(context, parcelProductArray, strScreenName, strItemListID, strItemListName);
                    FirebaseAnalytics.getInstance(context).logEvent("view_item_list", bundle);
                }
            }
        } catch (Exception e) {
            AppHelper.getInstance(context);
        }
    }

    /**
     * Logs select_item for one tapped card, with INDEX set to the card's position rather than the
     * running view_item_list counter. The item fields match GA4EventViewItemList, so both events
     * describe a product the same way. A null model or any exception logs nothing.
     */
    private void GA4EventSelectItem(RecommendationWidgetModel.Recommendations modelProduct, String strItemListID, String strItemListName, int position) {

        try {
            if (modelProduct != null) {

                String strProdPrice = AppHelper.getInstance(context).formatDecimal(String.valueOf(modelProduct.getPrice()), 0);
                Parcelable[] parcelProductArray = new Parcelable[1];

                Bundle bundleProduct = new Bundle();
                bundleProduct.putString(FirebaseAnalytics.Param.ITEM_ID, modelProduct.getSku());
                bundleProduct.putString(FirebaseAnalytics.Param.ITEM_NAME, modelProduct.getTitle());
                bundleProduct.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, modelProduct.getFrameMaterial() + " | " + modelProduct.getFrameFrontShape());
                bundleProduct.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, modelProduct.getTempleMaterial() + " | " + modelProduct.getLensMaterial() + " | " + modelProduct.getFrontMaterialDetails());
                bundleProduct.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, modelProduct.getCollection() + " | " + modelProduct.getFrameSize() + " | " + modelProduct.getFrameType());
                bundleProduct.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, modelProduct.getFrameGender() + " | " + modelProduct.getProductWarranty() + " | " + modelProduct.getProductCategory());
                bundleProduct.putString(FirebaseAnalytics.Param.ITEM_VARIANT, modelProduct.getFrontColor() + " | " + modelProduct.getTempleColour());
                bundleProduct.putString(FirebaseAnalytics.Param.ITEM_BRAND, modelProduct.getBrand());
                bundleProduct.putInt(FirebaseAnalytics.Param.DISCOUNT, 0);
                bundleProduct.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
                bundleProduct.putLong(FirebaseAnalytics.Param.INDEX, position);
                bundleProduct.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(strProdPrice));
                bundleProduct.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                bundleProduct.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, strItemListID);
                bundleProduct.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, strItemListName);

                parcelProductArray[0] = bundleProduct;
                Bundle bundle = AppHelper.getInstance(context).buildItemListBundle(context, parcelProductArray, strScreenName, strItemListID, strItemListName);
                FirebaseAnalytics.getInstance(context).logEvent("select_item", bundle);
            }
        } catch (Exception e) {
            AppHelper.getInstance(context);
        }
    }

    /**
     * Resets the running analytics index, empties the list shared with the caller, then redraws
     * every row.
     */
    public void clear() {

        iViewItemListIndex = 0;
        if ((listRecommendation != null) && (listRecommendation.size() > 0)) {
            listRecommendation.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped position after select_item is logged and before the product page opens.
     */
    public interface RecommendationsInterface {

        void onItemClick(int position);
    }

}
