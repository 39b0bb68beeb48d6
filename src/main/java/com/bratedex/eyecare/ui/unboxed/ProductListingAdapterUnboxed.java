/*
 * Shows product items in a paged RecyclerView list. While a loading footer is added, the last list
 * entry is an empty placeholder item drawn with a progress layout instead of a product row. Each
 * product row shows the title, price, thumbnail, frame size and a wishlist heart, and the heart
 * appears only when the session's general info enables it. Row and heart taps reach the listener
 * with the current adapter position; the heart picks add or remove from the item's wishlist flag.
 * Binding also feeds a view_item_list analytics event. Each newly bound item is marked viewed and
 * counted, and a 500 ms main-thread timer, restarted for each such item, reports the range from
 * the first unreported position through the latest bound one.
 */
package com.bratedex.eyecare.ui.unboxed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.unboxed.ProductsItem;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

public class ProductListingAdapterUnboxed extends RecyclerView.Adapter {

    /**
     * ITEM is for product rows. LOADING is used only for the last position, and only while
     * isLoadingAdded is set.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter and clear. While it is true,
     * whatever entry is last is drawn as the footer.
     */
    private boolean isLoadingAdded = false;

    public Context context;

    public ArrayList<ProductsItem> mList;

    public ProductListingAdapterUnboxedInterface mListener;
    /**
     * Read once at construction from the session's general info. Only the value "1", in any case,
     * shows the wishlist heart.
     */
    private String strSearchPlWishlist;
    public Boolean isVisible = false;

    //GA Events
    private int iLastVisibleItem = 0;
    /**
     * Counts items first marked viewed since the last report, and sizes the report array.
     * iLastVisibleItem holds the first position not yet reported.
     */
    private int iVisibleSize = 0;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Bound to the main looper, so the report runnable runs on the same thread that binds rows and
     * changes mList.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Both list labels go to the bundle helper and into every item bundle of the report.
     */
    private String strItemID = "search_results";
    private String strItemName = "search results";

    /**
     * mutate() gives this drawable its own state, so the filter doesn't tint other users of the
     * same resource. SRC_IN paints newColor over the icon's opaque pixels and keeps its shape.
     */
    public static Drawable changeDrawableColor(Context context, int icon, int newColor) {
        Drawable drawable = ContextCompat.getDrawable(context, icon).mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    public interface ProductListingAdapterUnboxedInterface {
        void onItemClick(int position);
        void onAdd(int position);
        void onRemove(int position);
    }

    public ProductListingAdapterUnboxed(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * Stores the caller's list itself, so add, remove, clear and the footer calls change that list
     * too.
     */
    public ProductListingAdapterUnboxed(ArrayList<ProductsItem> pmList, Context context, ProductListingAdapterUnboxedInterface pmListener) {
        this.mList = pmList;
        this.context = context;
        mListener = pmListener;
        mFirebaseAnalytics= FirebaseAnalytics.getInstance(context);

        GeneralInfoMainModel generalInfoMainModel = AppSession.getInstance(context).getGeneralInfoMainModel();
        if (generalInfoMainModel != null) {
            strSearchPlWishlist = generalInfoMainModel.getSearch_pl_wishlist();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType only returns these two values, so viewHolder is always set.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View view1 = inflater.inflate(R.layout.layout_footer_progress, parent, false);
                viewHolder = new LoadingVH(view1);
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_product_listing, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loading rows carry no data, so only product rows are bound.
        if (getItemViewType(position) == ITEM) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            showItem(myViewHolder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 21 entries and the footer added, position 20 is LOADING and positions
        // 0 to 19 are ITEM.
        return (position == mList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    private void showItem(MyViewHolder holder, int position) {

        ProductsItem item = mList.get(position);
        double fPrice;

        // The price is narrowed to float before it is held as a double, then formatted as text
        // after the rupee sign.
        fPrice = ((float) item.getPrice());

        holder.txtTitle.setText(item.getTitle());
        holder.txtSellingPrice.setText(context.getString(R.string.rupee) + AppHelper.getInstance(context).formatDecimal(String.valueOf(fPrice), 0));
        if(item.getThumbnail()!=null){
        	Glide.with(context).load(item.getThumbnail()).into(holder.imgBanner);
        }

        // Flag 0 shows the outline heart and 1 shows the selected heart. Any other value leaves
        // the icon from the row's previous bind.
        if(item.getIs_wishlist()==0){
            holder.imgWish.setImageResource(R.mipmap.ic_fav);
        }else if((item.getIs_wishlist()==1)){
            holder.imgWish.setImageResource(R.mipmap.ic_fav_selected);
        }

        if (strSearchPlWishlist != null && strSearchPlWishlist.equalsIgnoreCase("1")) {
            holder.imgWish.setVisibility(View.VISIBLE);
        }else{
            holder.imgWish.setVisibility(View.GONE);
        }


        // Any size other than "NA" shows only its first letter, in upper case and bold. For
        // example, "medium" gives substring "m", which shows as "M".
        if(!item.getFrameSize().equalsIgnoreCase("NA")){
            holder.txtSize.setText(Html.fromHtml("Size <b><font color=\"#272932\">"+item.getFrameSize().substring(0,1).toUpperCase().trim()+"</font></b>"));
            holder.txtSize.setVisibility(View.VISIBLE);
        }else{
            holder.txtSize.setVisibility(View.GONE);
        }

        // Rating, description and discount are always hidden in this list, including on recycled
        // rows.
        holder.liRating.setVisibility(View.GONE);
        holder.txtDesc.setVisibility(View.GONE);

        holder.liDiscount.setVisibility(View.GONE);

        // Listeners are set again on every bind, because the row may now show a different item.
        setListeners(holder);
        getVisibleProducts(position);
    }

    /**
     * Hands the bundles to the helper with the search screen label and list id and name, then logs
     * the result as view_item_list.
     */
    private void GA4EventViewItemList(Parcelable[] productsList) {

        //GA4
        Bundle buildBasicItemListBundle = AppHelper.getInstance(context).buildItemListBundle(context, productsList, AppConstants.searchScreenLabel, strItemID, strItemName);
        mFirebaseAnalytics.logEvent("view_item_list", buildBasicItemListBundle);
    }

    private void getVisibleProducts(int position) {
        // The viewed flag lives on the item, so an item scrolled back into view is not counted or
        // reported again.
        if (!mList.get(position).isViewed()) {        //if item is not yet counted as viewed
            iVisibleSize++;
            mList.get(position).setViewed(true);
            // Drops the pending report, so only the runnable from the last new bind within 500 ms
            // runs. That runnable covers every item counted up to then.
            timerHandler.removeCallbacksAndMessages(null); // cancel the timer if this fire is calling again for infinite scrolling
            timerHandler.postDelayed(new Runnable() {      //To collect the products which appeared on screen and move LastFireVisible Item
                @Override
                public void run() {
                    // This runs on the main thread, which alone changes mList and the counters.
                    // The count is read and reset before the array is sized.
                    int iSize = iVisibleSize;
                    // The count is read and reset before the array is sized.
                    Parcelable[] productItems = new Parcelable[iSize];
                    iVisibleSize = 0;
                    // Reports positions iLastVisibleItem through position. For example, with
                    // iLastVisibleItem 0 and new rows bound at positions 0 to 5, iSize is 6 and
                    // the loop fills slots 0 to 5.
                    if (iLastVisibleItem < mList.size() && position < mList.size()) {
                        int index = 0;
                        for (int i = iLastVisibleItem; i < (position + 1); i++) {

                            ProductsItem data = mList.get(i);
                            int price = (int) Math.round((double) data.getPrice());
                            Bundle product = new Bundle();
                            product.putString(FirebaseAnalytics.Param.ITEM_ID, data.getSku());
                            product.putString(FirebaseAnalytics.Param.ITEM_NAME, data.getTitle());
                            product.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, data.getFrameMaterial() + " | " + data.getFrameFrontShape());
                            product.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, data.getTempleMaterial() + " | " + data.getLensMaterial() + " | " + data.getFrontMaterialDetails());
                            product.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, data.getCollection() + " | " + data.getFrameSize() + " | " + data.getFrameType());
                            product.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, data.getFrameGender() + " | " + data.getProductWarranty() + " | " + data.getProductCategory());
                            product.putString(FirebaseAnalytics.Param.ITEM_VARIANT , data.getFrontColor() + " | " + data.getTempleColour());
                            product.putString(FirebaseAnalytics.Param.ITEM_BRAND, data.getBrand());
                            product.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
                            product.putDouble(FirebaseAnalytics.Param.DISCOUNT, 0);
                            product.putDouble(FirebaseAnalytics.Param.INDEX, i);
                            // The price is rounded to a whole number and stored as a double. For
                            // example, 1499.6 becomes 1500, stored as 1500.0.
                            product.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(String.valueOf(price)));
                            product.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
                            product.putString("item_list_id", strItemID);
                            product.putString("item_list_name", strItemName);

                            Bundle productObject = new Bundle(product);
                            // The copy replaces the double INDEX with a long of the same value.
                            productObject.putLong(FirebaseAnalytics.Param.INDEX, i);
                            // Stops once iSize bundles are filled, so a range that spans more
                            // positions than counted items can't overrun the array.
                            if (index >= iSize) {
                                break;
                            }
                            productItems[index] = productObject;
                            index++;
                        }
                        // Nothing is logged when no item was counted.
                        if (iSize > 0) {
                            GA4EventViewItemList(productItems);
                        }
                    }
                    // Moves the start past the last bound position, even when the range check
                    // above failed. For example, after reporting 0 to 5 it becomes 6.
                    iLastVisibleItem = (position + 1);
                }
            }, 500);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Swaps the list reference but keeps the analytics counters and any pending report, unlike
     * clear.
     */
    public void updateAdapter(ArrayList<ProductsItem> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Signals a single insertion at the end, so existing rows are not rebound.
     */
    public void add(ProductsItem mc) {
        mList.add(mc);
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * Inserts one item at a time, with one insertion signal each. Call removeLoadingFooter first,
     * since while the flag is set the last entry is drawn as the footer.
     */
    public void addAll(List<ProductsItem> mcList) {
        for (ProductsItem mc : mcList) {
            add(mc);
        }
    }

    /**
     * Finds the item by equals; an item not in the list is ignored.
     */
    public void remove(ProductsItem item) {
        int position = mList.indexOf(item);
        if (position > -1) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Also resets the footer flag, cancels any pending report and zeroes both counters, so the
     * next page's reporting starts from position 0.
     */
    public void clear() {
        isLoadingAdded = false;
        mList.clear();
        timerHandler.removeCallbacksAndMessages(null);
        iLastVisibleItem = 0;
        iVisibleSize = 0;
        notifyDataSetChanged();
    }
    public void addLoadingFooter() {
        // The flag is set before the placeholder is added, so the new last row is typed LOADING
        // when it binds.
        isLoadingAdded = true;
        add(new ProductsItem());
    }

    /**
     * Removes whatever entry is last, without checking that it is the placeholder. An empty list
     * is left alone.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        if(mList.size()>0) {
            int position = mList.size() - 1;
            ProductsItem item = getItem(position);

            if (item != null) {
                mList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public ProductsItem getItem(int position) {
        return mList.get(position);
    }

    /**
     * Both listeners report the row's current position, which shifts when an earlier item goes.
     */
    private void setListeners(final MyViewHolder holder){

        // list click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(holder.getAdapterPosition());
            }
        });

        // wish list click

        holder.imgWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null)
                {
                    // The wishlist flag is read at tap time, so the heart asks to add or remove
                    // based on the item's current state.
                    int position = holder.getAdapterPosition();
                    if(mList.get(position).getIs_wishlist()==0){
                        mListener.onAdd(position);
                    }
                    else{
                        mListener.onRemove(position);
                    }

                }
            }
        });
    }

    /**
     * Looks up every view of item_product_listing, though showItem only uses some of them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
            imgBanner = itemView.findViewById(R.id.img_list_banner);
            imgWish = itemView.findViewById(R.id.img_list_wish);
            imgVr = itemView.findViewById(R.id.img_list_vr);
            imgTag = itemView.findViewById(R.id.img_list_top_selling);
            liPerfectFit = itemView.findViewById(R.id.li_list_perfect_fit);
            liRating = itemView.findViewById(R.id.li_list_rating);
            liDiscount = itemView.findViewById(R.id.li_list_price_discount);
            liTopSelling = itemView.findViewById(R.id.li_list_top_selling);
            liColor = itemView.findViewById(R.id.li_list_color_count);
            rlOptions = itemView.findViewById(R.id.rl_list_options);

            txtPerfectFit = itemView.findViewById(R.id.txt_list_perfect);
            txtRating = itemView.findViewById(R.id.txt_list_rating);
            txtDesc = itemView.findViewById(R.id.txt_list_desc);
            txtTitle = itemView.findViewById(R.id.txt_list_title);
            txtSellingPrice = itemView.findViewById(R.id.txt_list_selling_price);
            txtMrp = itemView.findViewById(R.id.txt_list_mrp);
            txtSize = itemView.findViewById(R.id.txt_list_size);
            txtDiscount = itemView.findViewById(R.id.txt_list_discount);
            txtTopSelling = itemView.findViewById(R.id.txt_list_top_selling);
            txtColorCount = itemView.findViewById(R.id.txt_list_color_count);

            viewSpaceBottom = itemView.findViewById(R.id.view_space_list_bottom);
        }

        private ImageView imgBanner, imgWish, imgVr, imgTag;
        private LinearLayout liPerfectFit, liRating, liDiscount, liTopSelling, liColor;
        private RelativeLayout rlOptions;
        private TextView txtPerfectFit, txtRating, txtDesc, txtTitle, txtSellingPrice, txtMrp, txtSize, txtDiscount, txtTopSelling, txtColorCount;
        private View viewSpaceBottom;
    }

    /**
     * Holds the layout_footer_progress view; it needs no binding.
     */
    public class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
