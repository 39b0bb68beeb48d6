/*
 * Shows the customer's wishlist. init wires the views, builds the adapter over mList, and then
 * getWishListAPI posts the customer id and puts the returned list into both mList and the adapter.
 * The list, the empty panel and the compare button are shown or hidden by the response size.
 * Removal goes through confirmRemove and then callRemoveItemAPI, which logs a Firebase event,
 * reloads the list and flags the removal so onDestroy can notify HomeActivity.listener. Each
 * successful load also sends a MoEngage "View wishlist" event built from the loaded list.
 */
package com.bratedex.eyecare.ui.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.PrefsStore;
import com.moengage.core.Properties;
import com.moengage.inapp.MoEInAppHelper;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.CategoryModel;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.model.wishlist.Item_wishlist;
import com.bratedex.eyecare.ui.compare.CompareProductsActivity;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tracking.MoEngageTracker;

public class FevoriteActivity extends BaseActivityNew {

    public RecyclerView recyclerView;
    public TextView txt_no_data;

    public Context context;

    public FevoriteAdapter mAdapter;
    public ArrayList<Item_wishlist> mList;
    public LinearLayout layout_wishlist_continue;
    public LinearLayout layout_compare_frame;
    public TextView txt_btn_title, txtBtnCompareFrames;
    public PrefsStore appPreferences;
    public CartModel cartModel;
    public ProgressBarDialog progressBarDialog;
    public LinearLayout ll_empty;

    /**
     * Pincode and city default to "NA" and are replaced in init only when the session cart has a
     * billing address. Both values go into the MoEngage event.
     */
    private String strPincode = "NA";
    private String strCity = "NA";
    private String strItemListName;
    private String strItemListID;
    /**
     * Set after any successful removal while this screen is open. onDestroy reads it once and
     * resets it after notifying the home screen.
     */
    private boolean isWishlistProductRemove = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fevorite);
        init();
    }

    /**
     * The adapter must exist before getWishListAPI runs, because the success callback calls
     * mAdapter.updateAdapter with no null check.
     */
    private void init() {

        context = FevoriteActivity.this;

        recyclerView = (RecyclerView) findViewById(R.id.recycleview_fevorite);
        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
        layout_wishlist_continue = (LinearLayout) findViewById(R.id.layout_wishlist_continue);
        layout_compare_frame = (LinearLayout) findViewById(R.id.btn_compare_frames);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);

        txt_btn_title = (TextView) layout_wishlist_continue.findViewById(R.id.txt_btn_title);
        txt_btn_title.setText(R.string.btn_continue_explore_shop);
        txtBtnCompareFrames = (TextView) layout_compare_frame.findViewById(R.id.txt_btn_title);
        txtBtnCompareFrames.setText(R.string.favorite_bottom_button_title);
        mList = new ArrayList<>();
        appPreferences = new PrefsStore(context);
        cartModel = appPreferences.getCart();

        progressBarDialog = new ProgressBarDialog(FevoriteActivity.this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);

        AppHelper.getInstance(FevoriteActivity.this).pushDataLayer(context, AppConstants.myWishlistLabel);
        // The list name and id come from the launching intent and may be null. They are only
        // forwarded to the compare and product-detail screens.
        strItemListName = getIntent().getStringExtra("item_name");
        strItemListID = getIntent().getStringExtra("item_id");

        // Pincode and city come from the session cart's billing address, not from the preferences
        // cart read above.
        CartModel modelCart = AppSession.getInstance(FevoriteActivity.this).getCart();
        if (modelCart != null && modelCart.getBilling_address() != null) {
            strPincode = modelCart.getBilling_address().getPostcode();
            strCity = modelCart.getBilling_address().getCity();
        }

        setListeners();

        setTitleWithBack(getString(R.string.favorite_title));

        setUpRecyclerview();
        getWishListAPI();
    }

    /**
     * Puts the screen into a loading state by hiding the list, the empty panel and the compare
     * button. It also clears the current rows before the request, so old items never show under
     * the spinner.
     */
    private void getWishListAPI() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        layout_compare_frame.setVisibility(View.GONE);
        ll_empty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        // onClear empties the adapter's list object in place. The adapter shares that object with
        // mList, so mList is empty too until the response replaces it.
        if (mAdapter != null)
            mAdapter.onClear();
        // If building the body throws, the request still goes out with whatever fields were
        // already put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customerId", AppSession.getInstance(context).getCustomerId());
        } catch (JSONException e) {
            InstrumentInjector.log_i("home", "param error " + e.getMessage());
            AppHelper.getInstance(FevoriteActivity.this);
        }
        // The Object callback's result is cast to ArrayList<Item_wishlist>, so the client must
        // deliver that type for this class and the wishlistData key.
        ApiClient.getInstance(context).postWithListener(AppConstants.wishlistUrl, jsonObject, Item_wishlist.class, "wishlistData", context, new ApiCallback() {
            @Override
            public void onSuccess(Object responseObjects, String userData) {
                findViewById(R.id.progress).setVisibility(View.GONE);
                mList = (ArrayList<Item_wishlist>) responseObjects;
                if (mList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                    // Compare needs at least two products: with 1 item the button stays hidden,
                    // and with 2 or more it appears.
                    if (mList.size() >= 2) {
                        layout_compare_frame.setVisibility(View.VISIBLE);
                    } else {
                        layout_compare_frame.setVisibility(View.GONE);
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
                    layout_compare_frame.setVisibility(View.GONE);
                }
                // The adapter is pointed at the new list object, so mList and the adapter share it
                // again. The MoEngage event then reads that same list.
                mAdapter.updateAdapter(mList);
                moEngageViewWishlistEvent();
            }

            @Override
            public void onSuccess(String data, String userData) {
                findViewById(R.id.progress).setVisibility(View.GONE);
            }

            @Override
            public void onError(String message) {
                findViewById(R.id.progress).setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
                layout_compare_frame.setVisibility(View.GONE);
            }
        });
    }

    //Remove item from wishlist
    private void callRemoveItemAPI(final int position) {
        // The dialog was made non-cancelable in init, so the user waits until one of the callbacks
        // dismisses it.
        progressBarDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customerId", AppSession.getInstance(context).getCustomerId());
            // The product id is sent as an integer. If it is not numeric, the exception is
            // swallowed and the body is sent without productId.
            jsonObject.put("productId", Integer.parseInt(mList.get(position).getProduct_id()));
        } catch (JSONException | NumberFormatException e) {
            AppHelper.getInstance(FevoriteActivity.this);
        }
        ApiClient.getInstance(context).postJson(AppConstants.removeWishlistUrl, jsonObject, null, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object responseObjects, String userData) {
                progressBarDialog.dismiss();
                // The analytics event must fire before getWishListAPI. The reload clears the
                // shared list, and fireRemoveWishlist reads the item at position from that list.
                fireRemoveWishlist(position);//Fire Tag on Product Removed
                AppConstants.featureToggle2 = true;

                isWishlistProductRemove = true;
                Toast.makeText(context, getString(R.string.success_remove_wishlist), Toast.LENGTH_SHORT).show();

                getWishListAPI();
                // The size check keeps remove from throwing when the list has fewer than position
                // + 1 entries.
                if (position < mList.size()) {
                    mList.remove(position);
                }
            }

            @Override
            public void onSuccess(String data, String userData) {
            }

            @Override
            public void onError(String message) {
                progressBarDialog.dismiss();

                Toast toast;
                // A null or empty server message falls back to the generic error string.
                if (message == null || message.isEmpty()) {
                    toast = Toast.makeText(context, context.getResources().getString(R.string.default_error_something), Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }

    /**
     * Asks before removing. Only the Yes button calls the API, and since the dialog is not
     * cancelable, the user must pick one of the two buttons.
     */
    private void confirmRemove(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.alert_remove_wishlist));
        builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.dismiss();
                callRemoveItemAPI(position);
            }
        });
        builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Logs a removeFromWishlist Firebase event for the item at position. It does nothing if the
     * position is past the end of the list.
     */
    private void fireRemoveWishlist(int position) {
        if (position < mList.size()) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

            Item_wishlist modelWishlist = mList.get(position);
            CategoryModel categoryModel = new CategoryModel();
            // The category is looked up by the product's category field when that is non-empty,
            // and otherwise by product name. With no product, an empty CategoryModel is used.
            if (modelWishlist.getProduct() != null) {
                if (modelWishlist.getProduct().getProduct_category() != null && !modelWishlist.getProduct().getProduct_category().isEmpty()) {
                    categoryModel = AppHelper.getInstance(this).getCategoryModel(modelWishlist.getProduct().getProduct_category(), null);
                } else {
                    categoryModel = AppHelper.getInstance(this).getCategoryModel(null, modelWishlist.getProduct().getName());
                }
            }

            Bundle bundle = new Bundle();

            JSONArray products = new JSONArray();
            JSONObject event1 = new JSONObject();
            JSONObject add = new JSONObject();
            try {
                JSONObject product = new JSONObject();
                if (modelWishlist.getProduct() != null) {
                    product.put("name", modelWishlist.getProduct().getName());
                }
                product.put("id", modelWishlist.getProduct_id());
                if (modelWishlist.getProduct() != null) {
                    product.put("price", modelWishlist.getProduct().getFinal_price());
                }
                product.put("category", categoryModel.getCategoryName());
                // Quantity is always reported as 1.
                product.put("quantity", 1);

                products.put(product);

                add.put("products", products);
                event1.put("currency", context.getString(R.string.lbl_inr));
                event1.put("add", add);
            } catch (JSONException e) {
                AppHelper.getInstance(this);
            }
            // The payload is a JSON string holding a currency plus add.products with a single
            // product. If a JSON error occurs, event1 stays partly filled but the event is still
            // logged.
            bundle.putString("ecommerce", event1.toString());
            bundle.putString("content_type", "text");
            mFirebaseAnalytics.logEvent("removeFromWishlist", bundle);
        }
    }

    private void setListeners() {

        // Continue shopping first finishes the listing and details screens when their static
        // references are set, then finishes this one. The user lands on whatever screen sits below
        // them in the back stack.
        layout_wishlist_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProductListingActivity.faPL != null) {
                    ProductListingActivity.faPL.finish();
                }
                if (ProductDetailsActivity.faPD != null) {
                    ProductDetailsActivity.faPD.finish();
                }
                finish();
            }
        });


        layout_compare_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FevoriteActivity.this, CompareProductsActivity.class);
                // The whole current list is sent to the compare screen as Gson JSON, so the
                // comparison covers every wishlist item loaded.
                intent.putExtra("products", new Gson().toJson(mList));
                intent.putExtra("item_id", strItemListID);
                intent.putExtra("item_name", strItemListName);
                startActivity(intent);
            }
        });
    }

    private void setUpRecyclerview() {
        // The adapter starts on the still-empty mList object, which getWishListAPI later replaces
        // through updateAdapter.
        mAdapter = new FevoriteAdapter(context, mList, new FevoriteAdapter.FevoriteAdapterInterface() {
            @Override
            public void onClick(int position) {
                // Positions arrive from the adapter's row tags and index mList, which holds the
                // same list object as the adapter.
                Item_wishlist itemWishlist = mList.get(position);
                if (itemWishlist != null) {
                    Item_wishlist.Product pItem = itemWishlist.getProduct();
                    if (pItem != null) {
                        Intent i = new Intent(context, ProductDetailsActivity.class);
                        i.putExtra("product_sku", pItem.getSku());
                        i.putExtra("item_id", strItemListID);
                        i.putExtra("item_name", strItemListName);
                        i.putExtra("index", position);
                        context.startActivity(i);
                    }
                }
            }

            @Override
            public void onRemove(int position) {
                confirmRemove(position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Turns on in-app message debug mode on every configuration change, such as a rotation.
        MoEInAppHelper.getInstance().setDebugEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(FevoriteActivity.this).trackScreenView(this, AppConstants.wishlistScreenLabel);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The in-app campaign filter is set before showInApp, and this runs on every start, so
        // returning to this screen applies it again.
        HashSet<String> campaignIds = new HashSet<>();
        campaignIds.add("Wishlist Screen");
        MoEInAppHelper.getInstance().setCampaignIds(campaignIds);
        MoEInAppHelper.getInstance().showInApp(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isWishlistProductRemove) {
            isWishlistProductRemove = false;
            if (HomeActivity.listener != null) {
                // The home listener is called with true only when something was removed during
                // this screen's life.
                HomeActivity.listener.onResponse(true, null, null);
            }
        }
    }

    /**
     * Builds parallel JSON arrays from mList for the View wishlist event. Items with a null or
     * empty product id add nothing to the arrays, but they still count in itemCount.
     */
    private void moEngageViewWishlistEvent() {
        if (mList != null && mList.size() > 0) {
            try {
                JSONArray product_category_name = new JSONArray();
                JSONArray product_category_id = new JSONArray();
                JSONArray product_name = new JSONArray();
                JSONArray product_id = new JSONArray();
                JSONArray product_image_url = new JSONArray();
                JSONArray product_url = new JSONArray();
                JSONArray stock_status = new JSONArray();
                JSONArray product_brand = new JSONArray();
                JSONArray product_sku = new JSONArray();
                JSONArray store_id = new JSONArray();

                int itemCount = 0;
                for (int a = 0; a < mList.size(); a++) {
                    Item_wishlist itemWishlist = mList.get(a);
                    if (itemWishlist.getProduct_id() != null && !itemWishlist.getProduct_id().isEmpty()) {
                        CategoryModel categoryModel = new CategoryModel();
                        if (itemWishlist.getProduct() != null) {
                            if (itemWishlist.getProduct().getProduct_category() != null && !itemWishlist.getProduct().getProduct_category().isEmpty()) {
                                categoryModel = AppHelper.getInstance(this).getCategoryModel(itemWishlist.getProduct().getProduct_category(), null);
                            } else {
                                categoryModel = AppHelper.getInstance(this).getCategoryModel(null, itemWishlist.getProduct().getName());
                            }
                        }
                        product_category_id.put(categoryModel.getCategoryID());
                        product_category_name.put(categoryModel.getCategoryName());
                        product_name.put(itemWishlist.getProduct() != null ? itemWishlist.getProduct().getName() : null);
                        product_id.put(itemWishlist.getProduct_id());
                        store_id.put(itemWishlist.getStore_id());

                        // SKU, brand, image, URL and stock are added only when a product is
                        // present. So these arrays can be shorter than the id arrays: for example,
                        // 3 ids with one null product give 2 SKUs.
                        if (itemWishlist.getProduct() != null) {
                            product_sku.put(itemWishlist.getProduct().getSku());
                            product_brand.put(itemWishlist.getProduct().getBrandName());
                            product_image_url.put(itemWishlist.getProduct().getSmall_image());
                            product_url.put(itemWishlist.getProduct().getProduct_url());

                            // Stock status is "In stock" only when the value equals "1" (case is
                            // ignored). A null or any other value gives "out of stock".
                            stock_status.put(itemWishlist.getProduct().getStock_status() != null && itemWishlist.getProduct().getStock_status().equalsIgnoreCase("1") ? "In stock" : "out of stock");
                        }
                    }

                    itemCount++;
                }

                Properties taskHolder = new Properties();
                taskHolder.putAttribute("Category Name", product_category_name);
                taskHolder.putAttribute("Category ID", product_category_id);
                // The collection attributes reuse the category arrays.
                taskHolder.putAttribute("Collection Name", product_category_name);
                taskHolder.putAttribute("Collection ID", product_category_id);
                taskHolder.putAttribute("Product Name", product_name);
                taskHolder.putAttribute("Product ID", product_id);
                taskHolder.putAttribute("product image url", product_image_url);
                taskHolder.putAttribute("Product url", product_url);
                taskHolder.putAttribute("Stock status", stock_status);
                taskHolder.putAttribute("Currency", context.getString(R.string.lbl_inr));
                taskHolder.putAttribute("Brand", product_brand);
                taskHolder.putAttribute("SKU", product_sku);
                // "Items in cart" carries the wishlist count here, and both cart totals are fixed
                // to "NA".
                taskHolder.putAttribute("Items in cart", itemCount);
                taskHolder.putAttribute("Total cart value", "NA");
                taskHolder.putAttribute("Total discounted price", "NA");
                taskHolder.putAttribute("Pincode", strPincode);
                taskHolder.putAttribute("City", strCity);
                taskHolder.putAttribute("Store id", store_id);
                taskHolder.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());

                // MoEngage event for View wishlist
                MoEngageTracker.getInstance(context).trackEvent("View wishlist", taskHolder);
            } catch (Exception e) {
                // Any exception while building or sending the event drops it without affecting the
                // screen.
                AppHelper.getInstance(this);
            }
        }
    }
}
