/*
 * Binds a paged product list to a RecyclerView with three row kinds: a header, product cards and a
 * trailing progress row. A null list entry becomes the header, and while the loading flag is set
 * the last entry becomes the progress row. Binding a card fills its price, rating, tag, stock and
 * colour views and attaches the listener callbacks. Outside the search screen, binding a card also
 * records it as viewed and schedules a 500 ms debounced task. That task sends one Firebase custom
 * event, one MoEngage event and one GA4 view_item_list event for the batch of cards first bound
 * since the previous flush.
 */
package com.bratedex.eyecare.ui.productlisting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.CategoryModel;
import com.bratedex.eyecare.model.Product_listing.product_listing_item;
import com.bratedex.eyecare.ui.unboxed.Search_screen_activity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import tracking.MoEngageTracker;

import app.api.AppHelper;
import app.api.AppSession;

import com.moengage.core.Properties;


/**
 * Positions are indexes into mList, and the same index is passed to the listener callbacks.
 */
public class ProductListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public interface Section {
        int HEADER = 0;
        int ITEM = 1;
        int LOADING = 2;
    }

    /**
     * While true, getItemViewType reports the last list entry as the LOADING row instead of a
     * product card.
     */
    private boolean isLoadingAdded = false;
    /**
     * Mixed content: null entries are header slots, and the placeholder added by addLoadingFooter
     * is an empty product_listing_item.
     */
    public ArrayList<product_listing_item> mList;
    private Context context;
    public ProductListingAdapterInterface mListener;
    /**
     * iLastVisibleItem is the index where the next impression walk starts. iVisibleSize counts
     * cards newly marked viewed since the last flush and caps how many GA4 items are sent.
     */
    private int iLastVisibleItem = 0, iVisibleSize = 0;
    /**
     * Runs the debounced impression task on the main thread, so the task and the bind calls share
     * mList and the counters without locking; clear() and each new view drop its pending
     * callbacks.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Default GA4 item list id and name, copied into every item bundle and into the view_item_list
     * bundle.
     */
    public String strItemID = "category_page", strItemName = "category page";
    /**
     * Frame count shown in the header; zero or negative values display as "0 Frame".
     */
    public int iProductCount = 0;
    public String tab;
    public String pEntryPointName;
    public String strScreenName;
    public String strSortByName = "";
    public JSONArray jsonObjectFilters;

    /**
     * The list starts empty, so getItemCount is zero until entries are added to mList.
     */
    public ProductListingAdapter(Context context, ProductListingAdapterInterface mListener) {
        this.context = context;
        this.mListener = mListener;
        this.mList = new ArrayList<>();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Each view type inflates its own layout; the LOADING row's holder keeps no view
        // references because nothing is bound to it.
        switch (viewType) {

            case Section.HEADER:
                view = inflater.inflate(R.layout.layout_product_listing_header, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;

            case Section.ITEM:
                view = inflater.inflate(R.layout.item_product_listing, parent, false);
                viewHolder = new ItemViewHolder(view);
                break;

            case Section.LOADING:
                view = inflater.inflate(R.layout.layout_footer_progress, parent, false);
                viewHolder = new LoadingViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // The type is recomputed from the current list so the cast below matches the holder that
        // onCreateViewHolder built for this position.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case Section.HEADER:
                showHeader((HeaderViewHolder) viewHolder, position);
                break;

            case Section.ITEM:
                showItem((ItemViewHolder) viewHolder, position);
                break;

            // The progress row is static, so binding leaves it unchanged.
            case Section.LOADING:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry always takes priority, so a null at the last index is still a header even
        // while the loading flag is set.
        if (mList.get(position) == null) {
            return Section.HEADER;
        }

        // For example, with 21 entries and the loading flag set, index 20 is LOADING and indexes 0
        // to 19 are ITEM unless they hold null.
        return position == mList.size() - 1 && isLoadingAdded ? Section.LOADING : Section.ITEM;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches every card subview once per holder so showItem can toggle visibility and text without
     * repeated lookups on recycled rows.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgBanner, imgWish, imgVr, imgTag;
        private LinearLayout liPerfectFit, liRating, liReviewCount, liDiscount, liTopSelling, liColor;
        private TextView txtPerfectFit, txtRating, txtReviewCount, txtTitle, txtDesc, txtSellingPrice, txtMrp, txtDiscount, txtSize, txtTopSelling, txtColorCount;
        private RelativeLayout rlOptions;
        private View viewSpaceBottom;

        public ItemViewHolder(View itemView) {
            super(itemView);

            imgBanner = itemView.findViewById(R.id.img_list_banner);
            imgWish = itemView.findViewById(R.id.img_list_wish);
            imgVr = itemView.findViewById(R.id.img_list_vr);
            imgTag = itemView.findViewById(R.id.img_list_top_selling);
            liPerfectFit = itemView.findViewById(R.id.li_list_perfect_fit);
            liRating = itemView.findViewById(R.id.li_list_rating);
            liReviewCount = itemView.findViewById(R.id.li_list_review_count);
            liDiscount = itemView.findViewById(R.id.li_list_price_discount);
            liTopSelling = itemView.findViewById(R.id.li_list_top_selling);
            liColor = itemView.findViewById(R.id.li_list_color_count);
            txtPerfectFit = itemView.findViewById(R.id.txt_list_perfect);
            txtRating = itemView.findViewById(R.id.txt_list_rating);
            txtReviewCount = itemView.findViewById(R.id.txt_list_review_count);
            txtTitle = itemView.findViewById(R.id.txt_list_title);
            txtDesc = itemView.findViewById(R.id.txt_list_desc);
            txtSellingPrice = itemView.findViewById(R.id.txt_list_selling_price);
            txtMrp = itemView.findViewById(R.id.txt_list_mrp);
            txtDiscount = itemView.findViewById(R.id.txt_list_discount);
            txtSize = itemView.findViewById(R.id.txt_list_size);
            txtTopSelling = itemView.findViewById(R.id.txt_list_top_selling);
            txtColorCount = itemView.findViewById(R.id.txt_list_color_count);
            rlOptions = itemView.findViewById(R.id.rl_list_options);
            viewSpaceBottom = itemView.findViewById(R.id.view_space_list_bottom);
        }
    }

    /**
     * Header row with the face-scan tile texts and the frame count.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgScan;
        public TextView txtHeaderTitle, txtHeaderDesc, txtCount;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            imgScan = itemView.findViewById(R.id.img_product_list_header_scan);
            txtHeaderTitle = itemView.findViewById(R.id.txt_product_list_header_title);
            txtHeaderDesc = itemView.findViewById(R.id.txt_product_list_header_desc);
            txtCount = itemView.findViewById(R.id.txt_product_list_header_count);
        }
    }

    /**
     * Footer shown while the next page loads; it needs no view lookups.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The title and description come from fixed string resources; only the count line depends on
     * iProductCount.
     */
    private void showHeader(final HeaderViewHolder viewHolder, int position) {

        viewHolder.txtHeaderTitle.setText(context.getString(R.string.pl_facescan_tile_title));
        viewHolder.txtHeaderDesc.setText(context.getString(R.string.pl_facescan_tile_desc));

        // Singular and plural are chosen by count: 1 gives "Showing 1 Frame", 12 gives "Showing 12
        // Frames".
        if (iProductCount > 0) {
            viewHolder.txtCount.setText(String.format("Showing %s", iProductCount > 1 ? String.format("%s Frames", iProductCount) : String.format("%s Frame", iProductCount)));
        } else {
            viewHolder.txtCount.setText(String.format("Showing %s", "0 Frame"));
        }
    }

    /**
     * Returns the raw entry, which may be null for a header slot or the empty loading placeholder.
     */
    public product_listing_item getItem(int position) {
        return mList.get(position);
    }

    /**
     * Null entries are skipped entirely, so the header slot never reaches the card-binding code.
     */
    private void showItem(final ItemViewHolder viewHolder, final int position) {
        product_listing_item mModel = mList.get(position);
        if (mModel != null) {

            String name = "";
            // On the search screen, the card uses the product_name and image fields and does not
            // record impressions; every other host uses name and thumbnail and records the card as
            // viewed.
            if (context instanceof Search_screen_activity) {

                name = mModel.getProduct_name();
                if (mModel.getImage() != null) {
                    Glide.with(context).load(mModel.getImage()).into(viewHolder.imgBanner);
                }
            } else {

                // Called before the card is filled so the impression batch includes this position;
                // repeat binds of an already viewed card add nothing.
                getVisibleProducts(position);

                name = mModel.getName();
                if (mModel.getThumbnail() != null) {
                    Glide.with(context).load(mModel.getThumbnail()).into(viewHolder.imgBanner);
                }
            }

            viewHolder.txtTitle.setText(name);
            viewHolder.txtDesc.setText(mModel.getSku());

            // Only the first character of the size is shown, upper-cased, for example "medium"
            // becomes "M"; the value "NA" hides the size text.
            if (!mModel.getSize().equalsIgnoreCase("NA")) {
                viewHolder.txtSize.setText(Html.fromHtml(String.format("Size <b><font color=\"#272932\">%s</font></b>", mModel.getSize().substring(0, 1).toUpperCase().trim())));
                viewHolder.txtSize.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtSize.setVisibility(View.GONE);
            }

            // Roundup the selling price
            String strSellingRounded = AppHelper.formatDecimal(String.valueOf(mModel.getFinal_price()), 0);
            // The rupee symbol from resources is prefixed to the selling price rounded to zero
            // decimals.
            viewHolder.txtSellingPrice.setText(String.format("%s%s", context.getResources().getString(R.string.currency_indian_ruppee), strSellingRounded));

            // Roundup the mrp
            String strMrpRounded = AppHelper.formatDecimal(mModel.getPrice(), 0);
            viewHolder.txtMrp.setText(String.format("%s%s", context.getResources().getString(R.string.currency_indian_ruppee), strMrpRounded));

            // getPriceDifference compares the selling price with the MRP string, and the
            // percentage below is based on its result.
            double dDiffPrice = AppHelper.getInstance(context).getPriceDifference(String.valueOf(mModel.getFinal_price()), mModel.getPrice());
            // A positive difference is turned into a percentage of the rounded MRP, for example
            // 501 / 2000 * 100 = 25.05, which rounds to 25. A zero or negative difference is
            // rounded as it stands, so such a discount is never above zero.
            int discount = (int) Math.round(dDiffPrice > 0 ? (dDiffPrice / Double.parseDouble(strMrpRounded)) * 100 : dDiffPrice);
            viewHolder.txtDiscount.setText(String.format("(%s%% OFF)", discount));
            // INVISIBLE rather than GONE keeps the price row's layout space when there is no
            // discount.
            if (discount > 0) {
                viewHolder.txtMrp.setVisibility(View.VISIBLE);
                viewHolder.txtDiscount.setVisibility(View.VISIBLE);
                viewHolder.liDiscount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtMrp.setVisibility(View.INVISIBLE);
                viewHolder.txtDiscount.setVisibility(View.INVISIBLE);
                viewHolder.liDiscount.setVisibility(View.INVISIBLE);
            }

            if (mModel.getRating() > 0) {
                String rating = AppHelper.formatDecimal(String.valueOf(mModel.getRating()), 1);
                // A whole-number rating gets a trailing ".0", so "4" shows as "4.0" and "4.5"
                // stays as is.
                if (!rating.contains(".")) {
                    rating = rating + ".0";
                }
                viewHolder.liRating.setVisibility(View.VISIBLE);
                viewHolder.txtRating.setText(rating);

                // Null, empty, "0" and "0.0" review totals hide the count view.
                if (mModel.getTotal_review() != null && !mModel.getTotal_review().isEmpty()
                        && !mModel.getTotal_review().equalsIgnoreCase("0.0") && !mModel.getTotal_review().equalsIgnoreCase("0")) {

                    int iReviewCount = Integer.parseInt(AppHelper.formatDecimal(mModel.getTotal_review(), 1));

                    String reviewCount = String.valueOf(iReviewCount);
                    // Counts above 99 are capped in the badge, for example 150 shows "99+".
                    if (iReviewCount > 99) {
                        reviewCount = "99+";
                    }
                    viewHolder.liReviewCount.setVisibility(View.VISIBLE);
                    viewHolder.txtReviewCount.setText(reviewCount);

                } else {
                    viewHolder.liReviewCount.setVisibility(View.GONE);
                }
            } else {
                viewHolder.liRating.setVisibility(View.GONE);
                viewHolder.liReviewCount.setVisibility(View.GONE);
            }

            // Wishlist state 0 shows the outline icon and 1 the selected icon; the click listener
            // later uses the same field to choose between add and remove.
            if (mModel.getIs_wishlist() == 0) {
                InstrumentInjector.Resources_setImageResource(viewHolder.imgWish, R.mipmap.ic_fav);
            } else if (mModel.getIs_wishlist() == 1) {
                InstrumentInjector.Resources_setImageResource(viewHolder.imgWish, R.mipmap.ic_fav_selected);
            }

            // Flag "1" shows the perfect-fit badge, and a null or "0" flag hides it.
            if (mModel.getFindMyFitFlag() != null && !mModel.getFindMyFitFlag().equalsIgnoreCase("0")) {
                if (mModel.getFindMyFitFlag().equalsIgnoreCase("1")) {
                    viewHolder.liPerfectFit.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.liPerfectFit.setVisibility(View.GONE);
            }

            // In-stock items show their first tag; other items reuse the tag row to show the
            // out-of-stock text with the tag icon hidden.
            if (mModel.getIn_stock() == 1) {
                setTag(mModel, viewHolder);
            } else {
                viewHolder.rlOptions.setVisibility(View.VISIBLE);
                viewHolder.liTopSelling.setVisibility(View.VISIBLE);
                viewHolder.imgTag.setVisibility(View.GONE);
                viewHolder.txtTopSelling.setText(context.getString(R.string.out_of_stock));
            }

            // Try-on is offered when the flag is "1" or "yes" in any letter case.
            if (mModel.getVirtual_try_on() != null && (mModel.getVirtual_try_on().equalsIgnoreCase("1") ||
                    mModel.getVirtual_try_on().equalsIgnoreCase("yes"))) {
                viewHolder.imgVr.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgVr.setVisibility(View.GONE);
            }

            // The badge shows up to three other colours, and anything above three is shown as
            // "+3", for example 5 gives "+3".
            if (mModel.getOther_color_option_sku_count() > 0) {
                viewHolder.liColor.setVisibility(View.VISIBLE);
                if (mModel.getOther_color_option_sku_count() > 3) {
                    viewHolder.txtColorCount.setText("+3");
                } else {
                    viewHolder.txtColorCount.setText(String.valueOf(mModel.getOther_color_option_sku_count()));
                }
            } else {
                viewHolder.liColor.setVisibility(View.GONE);
            }

            // Only the last list position shows the bottom spacer, so the final card is not flush
            // with the list's edge.
            if (position == mList.size() - 1) {
                viewHolder.viewSpaceBottom.setVisibility(View.VISIBLE);
            } else {
                viewHolder.viewSpaceBottom.setVisibility(View.GONE);
            }
            // Listeners are attached on every bind so they capture the position this holder now
            // shows.
            setListeners(viewHolder, position);
        }
    }

    /**
     * Set Listeners
     */
    private void setListeners(final ItemViewHolder viewHolder, final int position) {

        // Each listener uses the position captured at bind time rather than the holder's current
        // adapter position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });

        // The current wishlist state decides the callback: 0 calls onAdd and any other value calls
        // onRemove; the size check skips positions that no longer exist in the list.
        viewHolder.imgWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null && position < mList.size()) {
                    if (mList.get(position).getIs_wishlist() == 0) {
                        mListener.onAdd(position);
                    } else {
                        mListener.onRemove(position);
                    }
                }
            }
        });

        // The try-on icon's click is forwarded even while the icon is hidden, since the listener
        // is set on every bind.
        viewHolder.imgVr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onVto(position);
                }
            }
        });
    }

    /**
     * The placeholder is a non-null empty item, so getItemViewType treats it as the LOADING row
     * rather than a header.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        mList.add(new product_listing_item());
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * The flag is cleared before removal, so the last entry reports ITEM again if it is not
     * removed.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // The last entry is removed only when it is non-null, so a trailing header slot stays in
        // the list.
        if (mList.size() > 0) {
            int position = mList.size() - 1;
            product_listing_item item = getItem(position);
            if (item != null) {
                mList.remove(position);
                notifyItemRemoved(position);
            }
        }

    }

    /**
     * Resets paging and impression tracking together so the next batch of binds starts counting
     * from index 0.
     */
    public void clear() {
        isLoadingAdded = false;
        mList.clear();

        // Drops any pending impression flush so it cannot read the emptied list.
        timerHandler.removeCallbacksAndMessages(null);
        iLastVisibleItem = 0;
        iVisibleSize = 0;
        notifyDataSetChanged();
    }

    /**
     * Shows only the first tag and picks its icon from the tag name; when there are no tags the
     * tag row is hidden but keeps its space.
     */
    private void setTag(product_listing_item model, ItemViewHolder viewHolder) {
        // A null tag value or one whose string form is "[]" counts as having no tags.
        if (model.getTag() != null && !model.getTag().toString().equalsIgnoreCase("[]")) {
            ArrayList<product_listing_item.Tag> listTags = new ArrayList<product_listing_item.Tag>(Arrays.asList(model.getTag()));

            if (listTags.size() > 0) {
                // The tag name fills the badge text, and the tag colour getter's result is
                // discarded.
                String tag = listTags.get(0).getTag_name();
                listTags.get(0).getTag_color();

                viewHolder.rlOptions.setVisibility(View.VISIBLE);
                viewHolder.liTopSelling.setVisibility(View.VISIBLE);
                viewHolder.imgTag.setVisibility(View.VISIBLE);
                viewHolder.txtTopSelling.setText(tag);

                // Tag names are compared ignoring case, and pairs of names share one icon, for
                // example "Fresh" and "New" both use the fresh/new icon.
                if (tag.equalsIgnoreCase("Fresh") || tag.equalsIgnoreCase("New")) {
                    InstrumentInjector.Resources_setImageResource(viewHolder.imgTag, R.mipmap.ic_tag_fresh_new);
                } else if (tag.equalsIgnoreCase("On Offer") || tag.equalsIgnoreCase("On Sale")) {
                    InstrumentInjector.Resources_setImageResource(viewHolder.imgTag, R.mipmap.ic_tag_discount);
                } else if (tag.equalsIgnoreCase("Hot Pick") || tag.equalsIgnoreCase("Top Selling")) {
                    InstrumentInjector.Resources_setImageResource(viewHolder.imgTag, R.mipmap.ic_tag_top_hot);
                } else if (tag.equalsIgnoreCase("Topdeals")) {
                    InstrumentInjector.Resources_setImageResource(viewHolder.imgTag, R.mipmap.ic_tag_sale);
                }

            } else {
                viewHolder.rlOptions.setVisibility(View.INVISIBLE);
                viewHolder.liTopSelling.setVisibility(View.INVISIBLE);
                viewHolder.txtTopSelling.setText("");
            }
        } else {
            viewHolder.rlOptions.setVisibility(View.INVISIBLE);
            viewHolder.liTopSelling.setVisibility(View.INVISIBLE);
            viewHolder.txtTopSelling.setText("");
        }
    }

    /**
     * Debounces impressions: each newly seen card resets a 500 ms timer. When the timer fires, the
     * task reports every non-null entry from iLastVisibleItem through the last bound position,
     * stopping once the number of items collected reaches the count of new views.
     */
    private void getVisibleProducts(int position) {
        try {

            // Out-of-range positions are ignored so a stale index cannot throw here.
            if (position >= mList.size() || position < 0) {
                return;
            }
            // The viewed flag is stored on the model, so each item is counted at most once until
            // the list is rebuilt with new items.
            if (!mList.get(position).isViewed()) {
                iVisibleSize++;
                mList.get(position).setViewed(true);

                // Cancelling the pending task means only the task posted by the most recent new
                // view runs, and it reports the whole batch.
                timerHandler.removeCallbacksAndMessages(null);

                // The task runs on the main thread, which alone changes mList and the counters.
                timerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The counter is captured and then zeroed, so views recorded after this
                        // point begin a new batch.
                        int iSize = iVisibleSize;
                        Parcelable[] parcel_items = new Parcelable[iSize];
                        JSONArray jsName = new JSONArray();
                        JSONArray jsId = new JSONArray();
                        JSONArray jsOPrice = new JSONArray();
                        JSONArray jsDPrice = new JSONArray();
                        JSONArray jsPercentage = new JSONArray();
                        JSONArray jsData = new JSONArray();
                        JSONArray jsSku = new JSONArray();
                        iVisibleSize = 0;
                        // If the start index is past the end of the list, for example after items
                        // were removed, nothing is sent but the start index still moves forward.
                        if (iLastVisibleItem < mList.size()) {
                            int pos_index = 0;

                            // For example, with a header at 0, iLastVisibleItem at 0 and cards 1
                            // to 4 bound within 500 ms, iSize is 4, index 0 is skipped as null and
                            // cards 1 to 4 fill four GA4 items.
                            for (int i = iLastVisibleItem; i < (position + 1); i++) {

                                // check index is with in limit; the header's null slot has no product
                                if (i < mList.size() && mList.get(i) != null) {

                                    //Firebase event
                                    product_listing_item modelFirebase = mList.get(i);
                                    try {
                                        JSONObject jsAddFrebase = new JSONObject();
                                        jsAddFrebase.put("item_name", modelFirebase.getName());
                                        jsAddFrebase.put("item_id", modelFirebase.getId());
                                        jsAddFrebase.put("price", modelFirebase.getPrice());
                                        jsAddFrebase.put("item_category", tab);
                                        jsAddFrebase.put("list", pEntryPointName);
                                        jsAddFrebase.put("position", i);

                                        jsData.put(jsAddFrebase);
                                    } catch (Exception ex) {
                                        AppHelper.getInstance(context).showJSONExceptionError(ex);
                                    }

                                    product_listing_item model = mList.get(i);

                                    // The MRP string is rounded to a whole number for the MoEngage
                                    // price array, and the selling price is rounded the same way.
                                    int price = (int) Math.round(Double.parseDouble(model.getPrice()));
                                    int finalPrice = (int) Math.round(model.getFinal_price());
                                    double dPercentage = AppHelper.getInstance(context).getPriceDifference(String.valueOf(model.getFinal_price()), model.getPrice());

                                    try {
                                        jsName.put(model.getName());
                                        jsId.put(model.getId());
                                        jsOPrice.put(price);
                                        jsDPrice.put(finalPrice);
                                        jsPercentage.put(dPercentage);
                                        jsSku.put(model.getSku());
                                    } catch (Exception ex) {
                                        AppHelper.getInstance(context).showJSONExceptionError(ex);
                                    }


                                    //GA4 event
                                    Bundle eItemBundle = new Bundle();
                                    eItemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, model.getSku());
                                    eItemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, model.getName());
                                    eItemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, model.getFrame_material() + " | " + model.getFrame_shape());
                                    eItemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, model.getTemple_material() + " | " + model.getLens_material() + " | " + model.getFront_material());
                                    eItemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, model.getCollection() + " | " + model.getSize() + " | " + model.getRimm());
                                    eItemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, model.getGender() + " | " + model.getWarranty() + " | " + model.getCategory());
                                    eItemBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, model.getFront_color() + " | " + model.getTemple_color());
                                    eItemBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, model.getBrand());
                                    eItemBundle.putDouble(FirebaseAnalytics.Param.DISCOUNT, dPercentage);
                                    eItemBundle.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
                                    eItemBundle.putLong(FirebaseAnalytics.Param.INDEX, i);
                                    eItemBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(String.valueOf(finalPrice)));
                                    eItemBundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                                    eItemBundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, strItemID);
                                    eItemBundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, strItemName);

                                    // Each GA4 item is a copy of the item bundle with its list
                                    // index set, stored as a Parcelable for the view_item_list
                                    // event.
                                    Bundle viewItemBundle = new Bundle(eItemBundle);
                                    viewItemBundle.putLong(FirebaseAnalytics.Param.INDEX, i);
                                    // Once iSize items have been collected the walk stops, so the
                                    // GA4 array never exceeds the number of new views.
                                    if (pos_index < iSize) {
                                        parcel_items[pos_index] = viewItemBundle;
                                        pos_index++;
                                    } else {
                                        break;
                                    }
                                }

                            }

                            // All three events are sent only when at least one new view was
                            // counted; the last bound item's name is passed as the MoEngage
                            // category name.
                            if (iSize > 0) {

                                // call firebase event
                                fireEvent(jsData);

                                //MoEngage view Event
                                moEngageViewEvent(jsName.toString(), jsId.toString(), jsOPrice.toString(), jsDPrice.toString(), jsPercentage.toString(),
                                        mList.get(position).getName(), jsSku.toString());

                                //GA4 event
                                GA4EventViewItemList(parcel_items);
                            }
                        }

                        // The next walk starts just after the last bound position, whether or not
                        // any event was sent.
                        iLastVisibleItem = position + 1;
                    }
                }, 500);
            }
        } catch (Exception ex) {
            AppHelper.getInstance(context).showJSONExceptionError(ex);
        }
    }


    //GA4 Firebase Event
    private void GA4EventViewItemList(Parcelable[] parcelables) {

        // The GA4 list bundle is built from the collected item Parcelables together with the
        // screen name and list id and name fields.
        Bundle eCommerceBundle = AppHelper.getInstance(context).buildItemListBundle(context, parcelables, strScreenName, strItemID, strItemName);

        mFirebaseAnalytics.logEvent("view_item_list", eCommerceBundle);
    }


    /**
     * Sends the collected impression objects as a single JSON string parameter, with the currency
     * label from resources.
     */
    private void fireEvent(JSONArray jsArray) {
        Bundle bundle = new Bundle();
        bundle.putString("impressions", String.valueOf(jsArray));
        bundle.putString("currency", context.getString(R.string.lbl_inr));
        bundle.putString("content_type", "text");

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("custom_view_item_list", bundle);
    }

    /**
     * The array arguments arrive as JSON strings, so each attribute holds the whole batch's values
     * in list order.
     */
    private void moEngageViewEvent(String strName, String strID, String strOPrice, String strDPrice, String strDiscount,
                            String strCategoryName, String strSKU) {

        try {
            CategoryModel model = AppHelper.getInstance(context).getCategoryModel(strCategoryName, strName);

            // Each customer field falls back to "NA" when the session value is null or empty.
            String strFirstName = AppSession.getInstance(context).getCustomerFirstName() != null && !AppSession.getInstance(context).getCustomerFirstName().isEmpty() ?
                    AppSession.getInstance(context).getCustomerFirstName() : "NA";

            String strLastName = AppSession.getInstance(context).getCustomerLastName() != null && !AppSession.getInstance(context).getCustomerLastName().isEmpty() ?
                    AppSession.getInstance(context).getCustomerLastName() : "NA";

            String strMobile = AppSession.getInstance(context).getCustomerMobile() != null && !AppSession.getInstance(context).getCustomerMobile().isEmpty() ?
                    AppSession.getInstance(context).getCustomerMobile() : "NA";

            String strEmail = AppSession.getInstance(context).getCustomerEmail() != null && !AppSession.getInstance(context).getCustomerEmail().isEmpty() ?
                    AppSession.getInstance(context).getCustomerEmail() : "NA";

            // The category and collection attributes both come from the same CategoryModel that
            // AppHelper resolves from the category name and product names.
            Properties taskAttributes = new Properties();
            taskAttributes.putAttribute("Category Name", model.getCategoryName());
            taskAttributes.putAttribute("Category ID", model.getCategoryID());
            taskAttributes.putAttribute("Collection Name", model.getCategoryName());
            taskAttributes.putAttribute("Collection ID", model.getCategoryID());

            taskAttributes.putAttribute("Product name", strName);
            taskAttributes.putAttribute("Product ID", strID);
            taskAttributes.putAttribute("Original price", strOPrice);  //Event MRP price
            taskAttributes.putAttribute("Discounted price", strDPrice); //Event selling price
            taskAttributes.putAttribute("Percentage discount", strDiscount);
            taskAttributes.putAttribute("Currency", context.getString(R.string.lbl_inr));
            taskAttributes.putAttribute("SKU", strSKU);

            taskAttributes.putAttribute("First name", strFirstName);
            taskAttributes.putAttribute("Last name", strLastName);
            taskAttributes.putAttribute("Mobile", strMobile);
            taskAttributes.putAttribute("Email", strEmail);
            taskAttributes.putAttribute("Category image url", "NA");
            taskAttributes.putAttribute("Sorted by", strSortByName);
            taskAttributes.putAttribute("Filter", jsonObjectFilters);

            // Any exception while building or sending the event is caught and passed to
            // showJSONExceptionError, so the impression task continues.
            MoEngageTracker.getInstance(context).trackEvent("PLP views", taskAttributes);

        } catch (Exception ex) {
            AppHelper.getInstance(context).showJSONExceptionError(ex);
        }
    }

    /**
     * The callbacks receive list positions, including the header slot's offset, so the host must
     * index the same mList.
     */
    public interface ProductListingAdapterInterface {
        void onAdd(int position);

        void onRemove(int position);

        void onVto(int position);

        void onItemClick(int position);
    }

}
