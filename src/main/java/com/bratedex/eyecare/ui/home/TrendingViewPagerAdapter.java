/*
 * Shows a list of trending products as cards with image, name, price, MRP with percent off, a
 * wishlist heart and a virtual try-on icon, and handles taps on each card. A card tap logs a
 * Firebase select_item event and opens product details. A heart tap, once the user is logged in,
 * updates the shared product list at once, posts an add or remove wishlist request, and rolls the
 * row back if the request fails. On success it also updates the cached home content in AppSession
 * so the matching product there agrees. A try-on tap asks for camera and media permissions through
 * Dexter, then starts the Unity activity for a result.
 */
package com.bratedex.eyecare.ui.home;

import app.ui.MultiTaskRunnable;
import app.ui.StringUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.CategoryModel;
import com.bratedex.eyecare.model.Home.Gender;
import com.bratedex.eyecare.model.Home.HomeContent;
import com.bratedex.eyecare.model.Home.HomeFragmentContent;
import com.bratedex.eyecare.model.Home.Products;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;


import org.json.JSONException;
import org.json.JSONObject;

import tracking.MoEngageTracker;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.DimensionConverter;
import app.api.PrefsStore;


import com.moengage.core.Properties;

/**
 * Every row uses ItemViewHolder; each bind reads the product at the holder's adapter position and
 * stores that position in the tags of the clickable views.
 */
public class TrendingViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Used for Glide, resources, intents and toasts; it is also cast to Activity for
     * startActivityForResult and runOnUiThread, so it must be an Activity context.
     */
    private Context context;
    /**
     * Shared, mutable backing list: wishlist toggles write is_wishlist flags into its items, and
     * updateCollectionList treats its indexes as matching the cached collection's product indexes.
     */
    private List<Products> listTrending;
    private DimensionConverter dimension;
    private PrefsStore appPreferences;
    /**
     * Used only by updateCollectionList, where it is matched against the gender's collection keys
     * to find which cached collection this adapter shows.
     */
    private String tabName;

    public TrendingViewPagerAdapter(Context context, List<Products> listTrending,String tabName){
        this.context = context;
        this.listTrending = listTrending;
        this.tabName = tabName;
        appPreferences = new PrefsStore(context);
        // A null list is replaced by an empty one, so getItemCount returns 0 instead of throwing.
        if (this.listTrending == null) {
            this.listTrending = new ArrayList<>();
        }
        this.dimension = new DimensionConverter(context);
    }

    /**
     * Only tells observers the data changed; listTrending is left unchanged, so rows are rebound
     * from the same items.
     */
    public void clear() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater.inflate(R.layout.item_home_viewpager_trending, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final int adapterPosition = holder.getAdapterPosition();

        // Rounded-corner radius is 15dp converted to pixels for this device; CenterCrop runs first
        // so the corners are cut from the cropped image.
        int imgRadius = dimension.dpToPx(15);
        Glide.with(context)
                .load(listTrending.get(adapterPosition).getImage())
                .transform(new CenterCrop(), new RoundedCorners(imgRadius))
                .into(holder.imgBanner);
        holder.txtTitle.setText(listTrending.get(adapterPosition).getProduct_name());

        // Final price and MRP are formatted to two decimals and then shown with the rupee string
        // in front; the same formatted strings are parsed back below to compute the percent.
        String strOfferPrice = AppHelper.getInstance(context).formatDecimal(listTrending.get(adapterPosition).getFinalprice(),2);
        holder.txtPrice.setText(context.getResources().getString(R.string.currency_indian_ruppee) + strOfferPrice);
        String strDiscountedPrice =AppHelper.getInstance(context).formatDecimal( listTrending.get(adapterPosition).getMrp(),2);
        holder.txtDiscountPrice.setText(context.getResources().getString(R.string.currency_indian_ruppee)+strDiscountedPrice);

        // Discount is (MRP - final) / MRP as a rounded percent, e.g. MRP 2000.00 and final 1500.00
        // give (500/2000)*100 = 25, shown as "25% OFF". Equal prices give 0, and 0/0 gives NaN,
        // which Math.round turns into 0.
        int discountPercent = (int) Math.round(((Double.parseDouble(strDiscountedPrice)-Double.parseDouble(strOfferPrice))/Double.parseDouble(strDiscountedPrice))*100);
        holder.txtOffer.setText(discountPercent + "% OFF");
        // The strike price and the offer label only show for a positive discount; zero or negative
        // results hide both.
        if(discountPercent > 0){
            holder.txtDiscountPrice.setVisibility(TextView.VISIBLE);
            holder.txtOffer.setVisibility(TextView.VISIBLE);
        }
        else {
            holder.txtDiscountPrice.setVisibility(TextView.GONE);
            holder.txtOffer.setVisibility(TextView.GONE);
        }

        // The filled heart needs both the item's is_wishlist flag of 1 and a logged-in session, so
        // a stale flag shows an empty heart after logout.
        if(listTrending.get(adapterPosition).getIs_wishlist() == 1 && AppSession.getInstance(context).isLoggedIn()){
            holder.imgWish.setImageResource(R.mipmap.ic_fav_selected);
        }
        else {
            holder.imgWish.setImageResource(R.mipmap.ic_fav);
        }

        // The try-on icon shows when virtual_try_on is "1" or "yes" in any case; INVISIBLE rather
        // than GONE keeps its space in the layout so cards line up.
        if (listTrending.get(adapterPosition).getVirtual_try_on() != null && (listTrending.get(adapterPosition).getVirtual_try_on().equalsIgnoreCase("1")|| listTrending.get(adapterPosition).getVirtual_try_on().equalsIgnoreCase("yes"))){
            holder.imgAR.setVisibility(View.VISIBLE);
        }else{
            holder.imgAR.setVisibility(View.INVISIBLE);
        }

        // Each listener reads the row index back from the tag when clicked rather than capturing
        // it, so the index always matches the latest bind.
        holder.itemView.setTag(adapterPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() != null) {
                    int position = StringUtils.getTagAsInt(v);
                    // The analytics event is logged before navigation; GA4EventSelectItem catches
                    // its own exceptions, so a logging failure cannot block the details screen.
                    GA4EventSelectItem(listTrending.get(position),"trending_products","trending products",position);
                    // Product details gets the SKU plus the list id, list name and index,
                    // presumably so it can log events with the same list context.
                    Intent i = new Intent(context, ProductDetailsActivity.class);
                    i.putExtra("product_sku",listTrending.get(position).getSku());
                    i.putExtra("item_name","trending products");
                    i.putExtra("item_id","trending_products");
                    i.putExtra("index",position);
                    context.startActivity(i);
                }
            }
        });

        holder.imgWish.setTag(adapterPosition);
        holder.imgWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() != null) {
                    int position = StringUtils.getTagAsInt(v);
                    // Toggling happens only when requireLogin returns true; otherwise nothing here
                    // changes.
                    if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                        // Direction depends on the current flag: 1 removes, anything else adds.
                        if (listTrending.get(position).getIs_wishlist() == 1) {
                            callRemoveItemAPI(position);
                        } else {
                            callAddToWishlist(position);
                        }
                    }
                }
            }
        });

        holder.imgAR.setTag(adapterPosition);
        holder.imgAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getTag() != null) {
                    int position = StringUtils.getTagAsInt(view);
                    startVtoActivity(listTrending.get(position).getProduct_name(),listTrending.get(position).getSku(),listTrending.get(position).getCategory());
                }
            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return listTrending.size();
    }

    /**
     * Caches the card's views looked up once at creation so binds do not repeat findViewById.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtOffer;
        public TextView txtDiscountPrice;
        public TextView txtPrice;
        public ImageView imgBanner,imgAR,imgWish;

        public ItemViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.txt_trending_title);
            txtOffer = view.findViewById(R.id.txt_trending_offer);
            txtDiscountPrice = view.findViewById(R.id.txt_trending_discount);
            txtPrice = view.findViewById(R.id.txt_trending_price);
            imgBanner = view.findViewById(R.id.img_trending_banner);
            imgAR = view.findViewById(R.id.img_trending_AR);
            imgWish = view.findViewById(R.id.img_trending_wish);
        }
    }

    /**
     * Builds one GA4 item bundle, wraps it through buildItemListBundle with the home screen label
     * and list id/name, and logs SELECT_ITEM. Attribute groups are joined with " | ", and a null
     * getter result appears as "null" in the string.
     */
    private void GA4EventSelectItem(Products products, String strItemID, String strItemName,int index) {

        if (products != null) {
            try {
                String item_id = products.getSku();
                String item_name = products.getProduct_name();
                String strOfferPrice = AppHelper.getInstance(context).formatDecimal(products.getFinalprice(),2);
                // Discount is taken from getPriceDifference of final price and MRP rather than
                // from the on-screen percent.
                double discount = AppHelper.getInstance(context).getPriceDifference(String.valueOf(products.getFinalprice()) ,products.getMrp());
                Bundle item = new Bundle();
                item.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
                item.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
                item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,products.getFrame_material()+" | "+products.getFrame_shape());
                item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2,products.getTemple_material()+" | "+products.getLens_material()+" | "+products.getFront_material());
                item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3,products.getCollection()+" | "+products.getSize()+" | "+products.getRimm());
                item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4,products.getGender()+" | "+products.getWarranty()+" | "+products.getCategory());
                item.putString(FirebaseAnalytics.Param.ITEM_VARIANT,products.getFront_color()+" | "+products.getTemple_color());
                item.putString(FirebaseAnalytics.Param.ITEM_BRAND,products.getBrand());
                item.putDouble("discount",discount);
                item.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
                item.putLong("index",index);
                // Price is the two-decimal formatted final price parsed back to a double; a parse
                // failure falls into the catch below and no event is logged.
                item.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(strOfferPrice));
                item.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                item.putString("item_list_id", strItemID);
                item.putString("item_list_name", strItemName);
                Bundle ITEMLIST_dataBundle = AppHelper.getInstance(context).buildItemListBundle(context, new Parcelable[]{item}, AppConstants.homeScreenLabel, strItemID, strItemName);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, ITEMLIST_dataBundle);
            }catch (Exception e) {
                AppHelper.getInstance(context).appLogs("firebase_exception", e.toString());
            }
        }
    }

    private void startVtoActivity(String product_name, String sku, String category) {
        CategoryModel model;
        // Category lookup uses the product's category when it has one, otherwise the product name.
        if(category != null && !category.isEmpty()) {
            model = AppHelper.getInstance(context).getCategoryModel(category, null);
        }
        else {
            model = AppHelper.getInstance(context).getCategoryModel(null, product_name);
        }
        String permissions[];
        // From API 33 the media permission READ_MEDIA_IMAGES is requested with the camera; older
        // versions ask for the read and write external storage permissions instead.
        if(Build.VERSION.SDK_INT >= 33) {
             permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        }else {
             permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        // Category name is read into a local before the listener so the callback captures a fixed
        // value.
        String finalStrCategory = model.getCategoryName();
        // Dexter gets the application context; the listener still needs the adapter's Activity
        // context to start the try-on screen or post to the UI thread.
        Dexter.withContext(context.getApplicationContext())
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted or not

                        if (report.areAllPermissionsGranted()) {
                            // Only when every requested permission is granted does the Unity
                            // activity start, with page status "3", single view type, the SKU,
                            // category and the customer token, for request code 2 returned to the
                            // host activity.
                            Intent i = new Intent(context.getApplicationContext(), UnityPlayerActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            i.putExtra("PageStatus", "3");
                            i.putExtra("viewType", "single");
                            i.putExtra("SKU",sku);
                            i.putExtra("category", finalStrCategory);
                            i.putExtra("customerToken", AppSession.getInstance(context).getCustomerToken());
                            ((Activity)context).startActivityForResult(i, 1 + 1);
                        } else {
                            // On any denial featureToggle7 is cleared and a MultiTaskRunnable
                            // built with the values 3 and 3 runs on the UI thread.
                            AppConstants.featureToggle7=false;
                            ((Activity) context).runOnUiThread(new MultiTaskRunnable(context, 3, 3));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continuing the request asks the system again right away, with no
                        // rationale screen of its own.
                        permissionToken.continuePermissionRequest();
                    }
                })
                .check();


    }


    /**
     * Adds the product to the wishlist for the current customer; the row changes before the
     * request, and the server reply either confirms or reverts it.
     */
    private void callAddToWishlist(final int position) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customerId", AppSession.getInstance(context).getCustomerId());
            jsonObject.put("productId", Integer.parseInt(listTrending.get(position).getProduct_id()));
        } catch (JSONException e) {
            AppHelper.getInstance(context).appLogs("fav_request", e.toString());
        }
        // The heart fills right away, before the network call finishes.
        listTrending.get(position).setIs_wishlist(1);
        notifyItemChanged(position);

        // Posts the JSON body to the add URL; the callback runs later, so position is captured as
        // final and listTrending must still hold that item then.
        ApiClient.getInstance(context).postJson(AppConstants.addWishlistUrl, jsonObject, null, null, context, new ApiCallback() {
            @Override
            public void onError(String strErrorMsg) {
                // Failure puts the flag back to 0 and shows the server message, or the default
                // error text when the message is null or empty.
                listTrending.get(position).setIs_wishlist(0);
                notifyItemChanged(position);
                Toast t = (strErrorMsg != null && !strErrorMsg.isEmpty())?Toast.makeText(context,strErrorMsg,Toast.LENGTH_SHORT):
                        Toast.makeText(context,context.getResources().getString(R.string.default_error_something),Toast.LENGTH_SHORT);
                t.show();
            }

            @Override
            public void onSuccess(Object result, String pagination) {
                // Success shows a toast, syncs the cached home content with flag 1, then fires
                // three analytics events: the custom Firebase event, GA4 add_to_wishlist and the
                // MoEngage event.
                Toast.makeText(context,context.getString(R.string.success_add_wishlist),Toast.LENGTH_SHORT).show();
                updateCollectionList(1,position);
                fireEventWishlist(listTrending.get(position));
                GA4EventAddToWishlist(listTrending.get(position),"trending_products","trending products",position);
                moEngageAddToWishEvent(position);

            }

            // The String overload is left empty; only the Object overload acts on success.
            @Override
            public void onSuccess(String result, String pagination) {

            }
        });
    }

    /**
     * Same pattern as callAddToWishlist, but against the remove URL and with the flags inverted.
     */
    private void callRemoveItemAPI(final int position) {


        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("customerId", AppSession.getInstance(context).getCustomerId());
            jsonObject.put("productId",Integer.parseInt(listTrending.get(position).getProduct_id()));
        } catch (JSONException e) {
            AppHelper.getInstance(context).appLogs("fav_request", e.toString());
        }
        // The heart empties right away, before the network call finishes.
        listTrending.get(position).setIs_wishlist(0);
        notifyItemChanged(position);

        ApiClient.getInstance(context)
                .postJson(AppConstants.removeWishlistUrl, jsonObject,
                        null,null, context, new ApiCallback() {
                    @Override
                    public void onError(String strErrorMsg) {
                        // Failure restores the flag to 1 and refreshes the row, with the same
                        // toast fallback as the add path.
                        listTrending.get(position).setIs_wishlist(1);
                        notifyItemChanged(position);
                        Toast t = (strErrorMsg != null && !strErrorMsg.isEmpty())?Toast.makeText(context,strErrorMsg,Toast.LENGTH_SHORT):
                                Toast.makeText(context,context.getResources().getString(R.string.default_error_something),Toast.LENGTH_SHORT);
                        t.show();
                    }

                    @Override
                    public void onSuccess(Object result, String pagination) {
                        Toast.makeText(context,context.getString(R.string.success_remove_wishlist),Toast.LENGTH_SHORT).show();
                        // Success only syncs the cached home content with flag 0; no analytics
                        // event is sent for removal.
                        updateCollectionList(0,position);
                    }

                    @Override
                    public void onSuccess(String result, String pagination) {

                    }
                });
    }

    /**
     * Logs "custom_add_to_wishlist" with every parameter stored as a string, including price
     * (selling price) and quantity "1". It has no try/catch, unlike the GA4 and MoEngage methods.
     */
    private void fireEventWishlist(Products products) {
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        CategoryModel model;
        if(products.getCategory() != null && !products.getCategory().isEmpty()) {
            model = AppHelper.getInstance(context).getCategoryModel(products.getCategory(), null);
        }
        else {
            model = AppHelper.getInstance(context).getCategoryModel(null, products.getProduct_name());
        }

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(products.getProduct_id()));
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, products.getProduct_name());
        params.putString(FirebaseAnalytics.Param.PRICE, String.valueOf(products.getSelling_price()));
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, model.getCategoryName());
        params.putString(FirebaseAnalytics.Param.QUANTITY,String.valueOf(1));
        params.putString(FirebaseAnalytics.Param.CURRENCY,context.getString(R.string.lbl_inr));
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"text");

        mFirebaseAnalytics.logEvent("custom_add_to_wishlist", params);

    }

    /**
     * Same item attributes as GA4EventSelectItem, logged as "add_to_wishlist" with currency and
     * value on the outer bundle; any failure is logged under "firebase_exception".
     */
    private void GA4EventAddToWishlist(Products products, String strID, String strName,int index) {
        if (products != null) {
            try {
                String item_id = products.getSku();
                String item_name = products.getProduct_name();
                String strOfferPrice = AppHelper.getInstance(context).formatDecimal(products.getFinalprice(),2);
                double discount = AppHelper.getInstance(context).getPriceDifference(String.valueOf(products.getFinalprice()) ,products.getMrp());
                Bundle item = new Bundle();
                item.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
                item.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
                item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,products.getFrame_material()+" | "+products.getFrame_shape());
                item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2,products.getTemple_material()+" | "+products.getLens_material()+" | "+products.getFront_material());
                item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3,products.getCollection()+" | "+products.getSize()+" | "+products.getRimm());
                item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4,products.getGender()+" | "+products.getWarranty()+" | "+products.getCategory());
                item.putString(FirebaseAnalytics.Param.ITEM_VARIANT,products.getFront_color()+" | "+products.getTemple_color());
                item.putString(FirebaseAnalytics.Param.ITEM_BRAND,products.getBrand());
                item.putDouble("discount",discount);
                item.putLong("index",index);
                item.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(strOfferPrice));
                item.putString("item_list_id", strID);
                item.putString("item_list_name", strName);
                // The item is copied into a new bundle so QUANTITY can be added as a long 1 before
                // wrapping.
                Bundle bundle = new Bundle(item);
                bundle.putLong(FirebaseAnalytics.Param.QUANTITY, 1L);
                Bundle ITEMLIST_dataBundle = AppHelper.getInstance(context).buildItemListBundle(context, new Parcelable[]{bundle}, AppConstants.homeScreenLabel, strID, strName);

                // Currency and value go on the outer event bundle, with value equal to the parsed
                // final price.
                ITEMLIST_dataBundle.putString(FirebaseAnalytics.Param.CURRENCY,"INR");
                ITEMLIST_dataBundle.putDouble(FirebaseAnalytics.Param.VALUE,Double.parseDouble(strOfferPrice));
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                mFirebaseAnalytics.logEvent("add_to_wishlist", ITEMLIST_dataBundle);
            }catch (Exception e) {
                AppHelper.getInstance(context).appLogs("firebase_exception", e.toString());
            }
        }
    }

    /**
     * Sends MoEngage "add_to_wishlist" with rounded whole-rupee prices and a derived discount; any
     * exception is logged under "moengage_exception" and the event is dropped.
     */
    private void moEngageAddToWishEvent(int position) {
        try {
            Products products = listTrending.get(position);
            CategoryModel model;
            if(products.getCategory() != null && !products.getCategory().isEmpty()) {
                model = AppHelper.getInstance(context).getCategoryModel(products.getCategory(), null);
            }
            else {
                model = AppHelper.getInstance(context).getCategoryModel(null, products.getProduct_name());
            }
            // Both prices are rounded to ints first, e.g. final "1499.5" becomes 1500 and MRP
            // 2000.00 becomes 2000, giving (2000-1500)/2000*100 = 25 percent.
            int strOfferPrice = (int) Math.round(Double.parseDouble(products.getFinalprice()));
            int strDiscountedPrice = (int) Math.round(Double.parseDouble(AppHelper.getInstance(context).formatDecimal(products.getMrp(),2)));

            int discountPercent = (int) Math.round(((strDiscountedPrice-Double.parseDouble(String.valueOf(strOfferPrice)))/strDiscountedPrice)*100);
            // Only a stock status of "1" (any case) counts as in stock; null or any other value
            // reports "out of stock".
            String strStatus = (products.getStock_status()!=null && products.getStock_status().equalsIgnoreCase("1"))?"In stock":"out of stock";
            Properties eventAttributes = new Properties();
            // The same category model fills both the category and the collection name and ID
            // attributes.
            eventAttributes.putAttribute("Category Name", model.getCategoryName());
            eventAttributes.putAttribute("Category ID", model.getCategoryID());
            eventAttributes.putAttribute("Collection Name",model.getCategoryName());
            eventAttributes.putAttribute("Collection ID",model.getCategoryID());
            eventAttributes.putAttribute("Product name",products.getProduct_name());
            eventAttributes.putAttribute("Product ID",products.getProduct_id());
            eventAttributes.putAttribute("Price",strOfferPrice);
            eventAttributes.putAttribute("Size",products.getSize());
            eventAttributes.putAttribute("Currency",context.getString(R.string.lbl_inr));
            eventAttributes.putAttribute("Stock status",strStatus);
            eventAttributes.putAttribute("Product image url",products.getImage());
            eventAttributes.putAttribute("Brand",products.getBrand());
            // Total cart price is the single item's rounded final price, since quantity is fixed
            // at 1.
            eventAttributes.putAttribute("Total Cart Price",strOfferPrice);
            eventAttributes.putAttribute("SKU",products.getSku());
            eventAttributes.putAttribute("Color",products.getFront_color());
            eventAttributes.putAttribute("Quantity",1);
            eventAttributes.putAttribute("Product url",products.getProduct_url());
            eventAttributes.putAttribute("Percentage discount",discountPercent);
            eventAttributes.putAttribute("Original price",strDiscountedPrice);
            // Login status comes from the live session when the event is built.
            eventAttributes.putAttribute("moe_logged_in_status", AppSession.getInstance(context).isLoggedIn());
            eventAttributes.putAttribute("Platform","Android");

            MoEngageTracker.getInstance(context).trackEvent("add_to_wishlist",eventAttributes);
        }catch (Exception e) {
            AppHelper.getInstance(context).appLogs("moengage_exception", e.toString());
        }

    }

    /**
     * Copies a wishlist flag into the cached HomeContent so other screens built from the session
     * see the change. It matches by index: iPosition in this adapter is assumed to be the same
     * index in the first content block of the matching collection.
     */
    private void updateCollectionList(int addFlag,int iPosition) {
        HomeContent homeContent = AppSession.getInstance(context).getHomeContent();
        if(homeContent!=null){

            boolean bEyeglasses = false,bSunglasses = false,bContactLense = false;
            // Saved gender picks the men, women or kids model; any other value leaves it null, and
            // then no collection is updated.
            Gender genderModel = null;

            //Update men/women/kids with updated wishlist data
            if(AppHelper.getInstance(context).getSavedGender().equalsIgnoreCase(AppConstants.menLabel)){
                genderModel = homeContent.getMen();
            }else if(AppHelper.getInstance(context).getSavedGender().equalsIgnoreCase(AppConstants.womenLabel)){
                genderModel = homeContent.getWomen();
            }else if(AppHelper.getInstance(context).getSavedGender().equalsIgnoreCase(AppConstants.kidsLabel)){
                genderModel = homeContent.getKids();
            }
            if(genderModel!=null && tabName!=null) {
               // tabName is checked against the eyeglasses, sunglasses and contact lenses keys in
               // that order, case-insensitively; the first match wins and the others stay false.
               if(genderModel.getCollections().eyeglasses_key != null && genderModel.getCollections().eyeglasses_key.equalsIgnoreCase(tabName)){
                    bEyeglasses = true;
                }else if (genderModel.getCollections().sunglasses_key != null &&  genderModel.getCollections().sunglasses_key.equalsIgnoreCase(tabName)){
                    bSunglasses = true;
                }else if(genderModel.getCollections().contactLenses_key != null &&  genderModel.getCollections().contactLenses_key.equalsIgnoreCase(tabName)){
                    bContactLense = true;
                }
            }
            HomeFragmentContent homeFragmentContent = null;


            // Only the first HomeFragmentContent of the matched collection is used.
            if(genderModel!=null && tabName!=null){
                if(bEyeglasses){
                    if(genderModel.getCollections() != null && genderModel.getCollections().getEyeglasses() != null){
                        homeFragmentContent = genderModel.getCollections().getEyeglasses().get(0);
                    }
                }else if(bSunglasses){
                    if(genderModel.getCollections() != null && genderModel.getCollections().getSunglasses() != null){
                        homeFragmentContent = genderModel.getCollections().getSunglasses().get(0);
                    }
                }else if(bContactLense){
                    if(genderModel.getCollections() != null && genderModel.getCollections().getContact_lenses() != null){
                        homeFragmentContent = genderModel.getCollections().getContact_lenses().get(0);
                    }
                }
            }

            // The index is checked against the cached product list's size, not this adapter's; if
            // it is out of range nothing is changed in either list.
            if(homeFragmentContent!= null && homeFragmentContent.getProducts() != null && iPosition < homeFragmentContent.getProducts().size()) {
                // The adapter item gets the same flag so both copies agree, then the cached
                // product at the same index is updated.
                listTrending.get(iPosition).setIs_wishlist(addFlag);
                if(bEyeglasses){
                    homeFragmentContent  = genderModel.getCollections().getEyeglasses().get(0);
                    homeFragmentContent.getProducts().get(iPosition).setIs_wishlist(addFlag);
                }else if(bSunglasses){
                    homeFragmentContent  = genderModel.getCollections().getSunglasses().get(0);
                    homeFragmentContent.getProducts().get(iPosition).setIs_wishlist(addFlag);
                }else if(bContactLense){
                    homeFragmentContent = genderModel.getCollections().getContact_lenses().get(0);
                    homeFragmentContent.getProducts().get(iPosition).setIs_wishlist(addFlag);
                }
            }



            // The gender model is written back to its slot and the whole HomeContent is saved to
            // the session.
            if(AppHelper.getInstance(context).getSavedGender().equalsIgnoreCase(AppConstants.menLabel)){
                homeContent.setMen(genderModel);
            }else if(AppHelper.getInstance(context).getSavedGender().equalsIgnoreCase(AppConstants.womenLabel)){
                homeContent.setWomen(genderModel);
            }else if(AppHelper.getInstance(context).getSavedGender().equalsIgnoreCase(AppConstants.kidsLabel)){
                homeContent.setKids(genderModel);
            }
            AppSession.getInstance(context).setHomeContent(homeContent);

        }
    }
}
