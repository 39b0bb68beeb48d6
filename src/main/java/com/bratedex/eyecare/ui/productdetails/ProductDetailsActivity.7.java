package com.bratedex.eyecare.ui.productdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.CategoryModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.Product_listing.Values;
import com.bratedex.eyecare.model.Product_listing.product_listing_item;
import com.bratedex.eyecare.model.Reviews.ReviewModel;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.PrefsStore;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;
import app.api.UploadCallback;
import core.UploadReceiver;

import app.core.util.TaskHolder;

import analytics.MoEngageTracker;

/**
 * Product details screen. It loads one product by SKU and fills the reviews, ratings, may-like and
 * trending sections from separate requests. It also sends analytics events for view, add to cart
 * and add to wishlist.
 */
public class ProductDetailsActivity extends BaseActivityNew implements UploadCallback {

    public final UploadReceiver uploadReceiver = new UploadReceiver();
    public static Activity faPD;
    public String SKU = "";
    public String strProductID = "";
    public String strProductName = "";
    /**
     * strSize starts as null and is sent as-is in analytics events until it is set.
     */
    public String strSize = null;
    public boolean isToric = false;
    public boolean is_request_call = false;
    public String strSellingPrice = "";
    public String strBannerImage;
    public int category_id;
    public String brand_name;
    public TextView txtBuyNow;
    public TextView txtNotify;
    public View viewBtnNotify;
    public ProgressBarDialog progressBarDialog;
    public EditText edt_sph_left, edt_cyl_left, edt_axis_left, edt_add_power_left,
            edt_sph_right, edt_cyl_right, edt_axis_right, edt_add_power_right;
    public LinearLayout ll_floating_buttons;
    public RelativeLayout rl_whatsapp;
    public List<ProductDetailsModel.Values> sphLeftList, cylLeftList, axisLeftList,
            sphRightList, cylRightList, axisRightList;
    public CardView crd_buy_whatsapp;
    public String isShowEncircle = "0";
    public List<Values> lensPowerList;
    public Context context;
    public PrefsStore appPreferences;
    public ProductDetailsModel productDetailsModel;
    public View viewBtnBuy;
    public List<product_listing_item> mListLiked;
    public List<product_listing_item> mListTrending;
    public GeneralInfoModel generalInfoModel;
    public List<ProductDetailsModel.Options> contactLensOptionList;
    private LinearLayout liProductDetails;
    private ProgressBar progressBar;
    public FirebaseAnalytics mFirebaseAnalytics;
    public TextView txt_eyecare_expertcall, txt_no_data;

    /**
     * Fetches the rating-wise breakdown. It receives the reviews already fetched so both can be
     * shown in one call.
     */
    private void getProductRatings(View view, ReviewModel reviewModel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", strProductID);
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        ApiClient.getInstance(context).postJson(
                AppConstants.productReviewsRatingWiseUrl,
                jsonObject,
                ReviewModel.class,
                "reviewData",
                context,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object data, String label) {
                        ReviewModel model = (ReviewModel) data;
                        // reviewModel is the review list passed in from getProductReviews; model
                        // holds this call's rating-wise response.
                        showRatingReviews(view, reviewModel, model);
                    }

                    @Override
                    public void onSuccess(String data, String label) {
                    }

                    @Override
                    public void onError(String message) {
                        // A failed ratings call still renders the reviews, passing null in place
                        // of the ratings model.
                        showRatingReviews(view, reviewModel, null);
                    }
                });
    }

    private void getProductReviews(View view) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", strProductID);
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        ApiClient.getInstance(context).postJson(
                AppConstants.productReviewUrl,
                jsonObject,
                ReviewModel.class,
                "reviewData",
                context,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object data, String label) {
                        ReviewModel model = (ReviewModel) data;
                        // Ratings are requested only after the review list arrives, so both are
                        // rendered together. If the review call fails, showRatingReviews is never
                        // reached.
                        getProductRatings(view, model);
                    }

                    @Override
                    public void onSuccess(String data, String label) {
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
    }

    private void getProductsMayLike(View view) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category", category_id);
            jsonObject.put("sku", SKU);
            // The may-like request carries the category, SKU and customer id, while the trending
            // request below sends only the category.
            jsonObject.put("userId", AppSession.getInstance(context).getCustomerId());
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        ApiClient.getInstance(context).postWithListener(
                AppConstants.productMayLikeUrl,
                jsonObject,
                product_listing_item.class,
                "productsYouMayLike",
                context,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object data, String label) {
                        // The response is assumed to be an ArrayList of product_listing_item. It
                        // replaces the empty list created in init().
                        mListLiked = (ArrayList<product_listing_item>) data;
                        showSimilar(view, mListLiked);
                    }

                    @Override
                    public void onSuccess(String data, String label) {
                    }

                    @Override
                    public void onError(String message) {
                        // Failures are only logged and showSimilar is not called, so the section
                        // stays empty.
                        InstrumentInjector.log_d("TAG", message);
                    }
                });
    }

    private void getProductsTrending(View view) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category", category_id);
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        ApiClient.getInstance(context).postWithListener(
                AppConstants.trendingProductUrl,
                jsonObject,
                product_listing_item.class,
                "trendinProducts",
                context,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object data, String label) {
                        mListTrending = (ArrayList<product_listing_item>) data;
                        showBought(view, mListTrending);
                    }

                    @Override
                    public void onSuccess(String data, String label) {
                    }

                    @Override
                    public void onError(String message) {
                        // Failures are only logged and showBought is not called.
                        InstrumentInjector.log_d("TAG", message);
                    }
                });
    }

    /**
     * The decor view's window token is used, so the keyboard closes whichever field has focus. Any
     * failure is swallowed.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = getWindow().getDecorView().getRootView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            AppHelper.getInstance(this);
        }
    }

    private void init() {

        // Static reference to the most recently initialised instance. It is reassigned each time
        // init() runs.
        faPD = this;
        // context must be set before PrefsStore, FirebaseAnalytics, the receiver registration and
        // the session lookups below, which all read it.
        context = this;

        // This writes a static field shared across the app, not a field of this activity.
        AppConstants.splashScreenAltLabel = AppConstants.productDetailPageLabel;
        progressBar = findViewById(R.id.progress_bar);
        txt_no_data = findViewById(R.id.txt_no_data);
        liProductDetails = findViewById(R.id.li_productDetails);
        rl_whatsapp = findViewById(R.id.rl_whatsapp);
        viewBtnBuy = findViewById(R.id.layout_details_bye);
        viewBtnNotify = findViewById(R.id.layout_details_notify);
        txt_eyecare_expertcall = findViewById(R.id.txt_eyecare_expertcall);
        ll_floating_buttons = findViewById(R.id.ll_floating_buttons);
        // Both buttons include a layout with the same child id txt_btn_title, so each title is
        // looked up inside its own container. A plain findViewById would return the first match
        // for both.
        txtBuyNow = viewBtnBuy.findViewById(R.id.txt_btn_title);
        txtNotify = viewBtnNotify.findViewById(R.id.txt_btn_title);
        crd_buy_whatsapp = findViewById(R.id.crd_buy_whatsapp);

        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        // Non-cancelable, so the user cannot close it while a request is pending. It closes only
        // through dismiss().
        progressBarDialog.setCancelable(false);

        appPreferences = new PrefsStore(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        contactLensOptionList = new ArrayList<>();
        lensPowerList = new ArrayList<>();
        mListLiked = new ArrayList<>();
        mListTrending = new ArrayList<>();

        sphLeftList = new ArrayList<>();
        cylLeftList = new ArrayList<>();
        axisLeftList = new ArrayList<>();
        sphRightList = new ArrayList<>();
        cylRightList = new ArrayList<>();
        axisRightList = new ArrayList<>();
        // Registration uses the context assigned above, so it must stay after that assignment.
        uploadReceiver.register(context);

        // Without general info in the session, isShowEncircle keeps its default "0".
        if (AppSession.getInstance(context).getGeneralInfoMainModel() != null) {
            isShowEncircle = AppSession.getInstance(context).getGeneralInfoMainModel().getShowEncircleLogin();
        }

        setTitleWithMenus("");

        setListeners();
        // getExtras must run before getProductDetails, since SKU stays "" until the extras are
        // read.
        getExtras();
        getProductDetails(SKU, true);

    }

    /**
     * True only for toric lenses whose value has at least one dependent value. A null value, or a
     * null or empty array, gives false.
     */
    private boolean isDependentAvailable(ProductDetailsModel.Values values) {
        return (isToric && values != null && values.getDepend_value() != null && values.getDepend_value().length > 0);
    }

    /**
     * Quantity is the count added to the cart. The whole event is skipped when productDetailsModel
     * is null.
     */
    private void moEngageAddToCartEvent(int Quantity) {

        // Any exception here is caught and the event is dropped without retry. This includes a
        // NumberFormatException from an empty strSellingPrice. Nothing reaches the caller.
        try {

            if (productDetailsModel != null) {
                CategoryModel categoryModel = AppHelper.getInstance(context).getCategoryModel(productDetailsModel.getCategory_name(), productDetailsModel.getName());

                // Math.round returns a long, which is narrowed to int; 1499.5 becomes 1500.
                int Price = (int) Math.round(productDetailsModel.getFinalPrice());
                // The list price is formatted to two decimals by AppHelper, parsed back and
                // rounded, so both prices are reported as whole numbers.
                int originalPrice = (int) Math.round(Double.parseDouble(AppHelper.getInstance(this).formatDecimal(productDetailsModel.getPrice(), 2)));
                String stockStatus = "out of stock";
                // Configurable products always count as in stock. Other types need is_in_stock
                // true and salable_qty above zero. The same rule is repeated in the wishlist and
                // view events, so keep the three in step.
                if ((productDetailsModel.getType_id() != null && productDetailsModel.getType_id().equalsIgnoreCase("configurable")) ||
                        (productDetailsModel.isIs_in_stock() && productDetailsModel.getSalable_qty() > 0)) {
                    stockStatus = "In stock";
                }


                String productImageUrl = strBannerImage;
                // Only this event replaces a null or empty image URL with "NA". The wishlist and
                // view events send strBannerImage unchanged.
                if (productImageUrl == null || productImageUrl.isEmpty()) {
                    productImageUrl = "NA";
                }

                // The discount is measured against strSellingPrice, not the final price sent as
                // Price. Example: originalPrice 2000 and strSellingPrice "1500" give (2000 - 1500)
                // / 2000 * 100 = 25.
                int discountPercent = (int) Math.round((originalPrice - Double.parseDouble(strSellingPrice)) / (double) originalPrice * 100);

                // Attribute keys are sent exactly as written, and their casing differs between
                // events ("Brand" here, "brand" in the view event). Renaming a key changes the
                // attribute name that is reported.
                TaskHolder taskHolder = new TaskHolder();
                taskHolder.putAttribute("Category Name", categoryModel.getCategoryName());
                taskHolder.putAttribute("Category ID", categoryModel.getCategoryID());
                taskHolder.putAttribute("Collection Name", categoryModel.getCategoryName());
                taskHolder.putAttribute("Collection ID", categoryModel.getCategoryID());
                taskHolder.putAttribute("Product name", strProductName);
                taskHolder.putAttribute("Product ID", strProductID);
                taskHolder.putAttribute("Price", Price);
                taskHolder.putAttribute("Quantity", Quantity);
                taskHolder.putAttribute("Size", strSize);
                taskHolder.putAttribute("Currency", context.getString(R.string.lbl_inr));
                taskHolder.putAttribute("Product url", productDetailsModel.getProduct_url());
                taskHolder.putAttribute("product image url", productImageUrl);
                taskHolder.putAttribute("Stock status", stockStatus);
                taskHolder.putAttribute("Original price", originalPrice);
                taskHolder.putAttribute("Store id", "NA");
                taskHolder.putAttribute("Brand", brand_name);
                taskHolder.putAttribute("SKU", SKU);
                taskHolder.putAttribute("Percentage discount", discountPercent);
                taskHolder.putAttribute("Discounted Price", Price);
                taskHolder.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
                taskHolder.putAttribute("Platform", "Android");

                MoEngageTracker.getInstance(context).trackEvent("add_to_cart", taskHolder);
            }

        } catch (Exception e) {
            AppHelper.getInstance(this);
        }

    }

    private void moEngageAddToWishEvent(int position, String val) {

        try {

            // productDetailsModel is not null-checked here as it is in the add-to-cart event. A
            // null model throws inside the try and no event is sent.
            CategoryModel categoryModel = AppHelper.getInstance(context).getCategoryModel(productDetailsModel.getCategory_name(), productDetailsModel.getName());

            int Price = (int) Math.round(productDetailsModel.getFinalPrice());
            int originalPrice = (int) Math.round(Double.parseDouble(AppHelper.formatDecimal(productDetailsModel.getPrice(), 2)));
            int discountPercent = (int) Math.round((originalPrice - Double.parseDouble(strSellingPrice)) / (double) originalPrice * 100);

            String stockStatus = "out of stock";
            if ((productDetailsModel.getType_id() != null && productDetailsModel.getType_id().equalsIgnoreCase("configurable")) ||
                    (productDetailsModel.isIs_in_stock() && productDetailsModel.getSalable_qty() > 0)) {
                stockStatus = "In stock";
            }

            TaskHolder taskHolder = new TaskHolder();
            taskHolder.putAttribute("Category Name", categoryModel.getCategoryName());
            taskHolder.putAttribute("Category ID", categoryModel.getCategoryID());
            taskHolder.putAttribute("Collection Name", categoryModel.getCategoryName());
            taskHolder.putAttribute("Collection ID", categoryModel.getCategoryID());
            taskHolder.putAttribute("Product name", productDetailsModel.getName());
            taskHolder.putAttribute("Product ID", productDetailsModel.getId());
            taskHolder.putAttribute("Price", Price);
            taskHolder.putAttribute("Size", strSize);
            taskHolder.putAttribute("Currency", context.getString(R.string.lbl_inr));
            taskHolder.putAttribute("Stock status", stockStatus);
            taskHolder.putAttribute("Product image url", strBannerImage);
            taskHolder.putAttribute("Brand", brand_name);
            taskHolder.putAttribute("Total Cart Price", Price);
            taskHolder.putAttribute("SKU", SKU);
            taskHolder.putAttribute("Color", productDetailsModel.getFront_color());
            // Quantity is always 1 for a wishlist add.
            taskHolder.putAttribute("Quantity", 1);
            taskHolder.putAttribute("Product url", productDetailsModel.getProduct_url());
            taskHolder.putAttribute("Percentage discount", discountPercent);
            taskHolder.putAttribute("Original price", originalPrice);
            taskHolder.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
            taskHolder.putAttribute("Platform", "Android");

            MoEngageTracker.getInstance(context).trackEvent("add_to_wishlist", taskHolder);


        } catch (Exception e) {
            AppHelper.getInstance(this);
        }

    }

    private void moEngageViewEvent() {

        try {
            int Price = (int) Math.round(productDetailsModel.getFinalPrice());
            int originalPrice = (int) Math.round(Double.parseDouble(AppHelper.formatDecimal(productDetailsModel.getPrice(), 2)));
            CategoryModel categoryModel = AppHelper.getInstance(context).getCategoryModel(productDetailsModel.getCategory_name(), productDetailsModel.getName());

            String stockStatus = "out of stock";
            if ((productDetailsModel.getType_id() != null && productDetailsModel.getType_id().equalsIgnoreCase("configurable")) ||
                    (productDetailsModel.isIs_in_stock() && productDetailsModel.getSalable_qty() > 0)) {
                stockStatus = "In stock";
            }

            int discountPercent = (int) Math.round((originalPrice - Double.parseDouble(strSellingPrice)) / (double) originalPrice * 100);

            TaskHolder taskHolder = new TaskHolder();
            taskHolder.putAttribute("Category Name", categoryModel.getCategoryName());
            taskHolder.putAttribute("Category ID", categoryModel.getCategoryID());
            taskHolder.putAttribute("Collection Name", categoryModel.getCategoryName());
            taskHolder.putAttribute("Collection ID", categoryModel.getCategoryID());
            taskHolder.putAttribute("Product name", strProductName);
            taskHolder.putAttribute("Product ID", strProductID);
            taskHolder.putAttribute("Price", Price);
            taskHolder.putAttribute("Color", productDetailsModel.getFront_color());
            // In the view event, Quantity carries the salable stock, not a chosen amount.
            taskHolder.putAttribute("Quantity", productDetailsModel.getSalable_qty());
            taskHolder.putAttribute("Stock status", stockStatus);
            taskHolder.putAttribute("Currency", context.getString(R.string.lbl_inr));
            taskHolder.putAttribute("Size", strSize);
            taskHolder.putAttribute("Total Cart Price", Price);
            taskHolder.putAttribute("brand", brand_name);
            taskHolder.putAttribute("sku", SKU);
            taskHolder.putAttribute("Original price", originalPrice);
            taskHolder.putAttribute("Product url", productDetailsModel.getProduct_url());
            taskHolder.putAttribute("Percentage discount", discountPercent);
            taskHolder.putAttribute("Product image url", strBannerImage);
            taskHolder.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
            taskHolder.putAttribute("Platform", "Android");
            // The event name and keys differ from the cart and wishlist events, so each event is
            // matched by its own name.
            MoEngageTracker.getInstance(context).trackEvent("PDP View", taskHolder);
        } catch (Exception e) {
            AppHelper.getInstance(this);
        }

    }

    private void notifyAPI() {

        // The dialog is non-cancelable, so each of the three callbacks below must dismiss it.
        progressBarDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cust_mobile_number", AppSession.getInstance(context).getCustomerMobile());
            jsonObject.put("customer_email", AppSession.getInstance(context).getCustomerEmail());
            jsonObject.put("product_id", strProductID);
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }

        ApiClient
                .getInstance(context)
                .postJson(
                        AppConstants.oosNotifyUrl,
                        jsonObject,
                        null,
                        null,
                        context,
                        new ApiCallback() {
                            @Override
                            public void onSuccess(Object data, String label) {
                                progressBarDialog.dismiss();
                                // Only the object-typed success shows the confirmation toast. A
                                // plain-string response just closes the dialog.
                                Toast.makeText(context, getString(R.string.msg_success_notified), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(String data, String label) {
                                progressBarDialog.dismiss();
                            }

                            @Override
                            public void onError(String message) {
                                progressBarDialog.dismiss();
                                // Null or empty error messages show no toast; the dialog is still
                                // dismissed above.
                                if (message != null && !message.equalsIgnoreCase("")) {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }

    /**
     * Checked disables the sph, cyl, axis and add-power inputs for both eyes and greys their
     * backgrounds and icons. Unchecked re-enables them with the accent styling. The edt_ fields
     * must already be bound, or the first setEnabled call throws.
     */
    private void onRequestCallAction(boolean isChecked, RelativeLayout rl_cyl_left,
                                     RelativeLayout rl_axis_left, RelativeLayout rl_sph_left,
                                     RelativeLayout rl_add_power_left, RelativeLayout rl_cyl_right,
                                     RelativeLayout rl_axis_right, RelativeLayout rl_sph_right,
                                     RelativeLayout rl_add_power_right, ImageView img_sph_left, ImageView img_cyl_left,
                                     ImageView img_axis_left, ImageView img_add_power_left, ImageView img_sph_right,
                                     ImageView img_cyl_right, ImageView img_axis_right, ImageView img_add_power_right) {
        // is_request_call mirrors the checkbox; while it is true, all eight power inputs are
        // disabled.
        is_request_call = isChecked;
        if (isChecked) {
            edt_sph_left.setEnabled(false);
            rl_sph_left.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_square_filled_gray));
            img_sph_left.setColorFilter(getResources().getColor(R.color.colorLightText));

            edt_cyl_left.setEnabled(false);
            rl_cyl_left.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_square_filled_gray));
            img_cyl_left.setColorFilter(getResources().getColor(R.color.colorLightText));

            edt_axis_left.setEnabled(false);
            rl_axis_left.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_square_filled_gray));
            img_axis_left.setColorFilter(getResources().getColor(R.color.colorLightText));

            edt_sph_right.setEnabled(false);
            rl_sph_right.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_square_filled_gray));
            img_sph_right.setColorFilter(getResources().getColor(R.color.colorLightText));

            edt_cyl_right.setEnabled(false);
            rl_cyl_right.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_square_filled_gray));
            img_cyl_right.setColorFilter(getResources().getColor(R.color.colorLightText));

            edt_axis_right.setEnabled(false);
            rl_axis_right.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_square_filled_gray));
            img_axis_right.setColorFilter(getResources().getColor(R.color.colorLightText));

            edt_add_power_right.setEnabled(false);
            rl_add_power_right.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_square_filled_gray));
            img_add_power_right.setColorFilter(getResources().getColor(R.color.colorLightText));

            edt_add_power_left.setEnabled(false);
            rl_add_power_left.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_square_filled_gray));
            img_add_power_left.setColorFilter(getResources().getColor(R.color.colorLightText));
        } else {

            edt_sph_left.setEnabled(true);
            rl_sph_left.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_light_accent_background));
            img_sph_left.setColorFilter(getResources().getColor(R.color.colorAccent));

            edt_cyl_left.setEnabled(true);
            rl_cyl_left.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_light_accent_background));
            img_cyl_left.setColorFilter(getResources().getColor(R.color.colorAccent));

            edt_axis_left.setEnabled(true);
            rl_axis_left.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_light_accent_background));
            img_axis_left.setColorFilter(getResources().getColor(R.color.colorAccent));

            edt_sph_right.setEnabled(true);
            rl_sph_right.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_light_accent_background));
            img_sph_right.setColorFilter(getResources().getColor(R.color.colorAccent));

            edt_cyl_right.setEnabled(true);
            rl_cyl_right.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_light_accent_background));
            img_cyl_right.setColorFilter(getResources().getColor(R.color.colorAccent));

            edt_axis_right.setEnabled(true);
            rl_axis_right.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_light_accent_background));
            img_axis_right.setColorFilter(getResources().getColor(R.color.colorAccent));

            edt_add_power_right.setEnabled(true);
            rl_add_power_right.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_light_accent_background));
            img_add_power_right.setColorFilter(getResources().getColor(R.color.colorAccent));

            edt_add_power_left.setEnabled(true);
            rl_add_power_left.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_light_accent_background));
            img_add_power_left.setColorFilter(getResources().getColor(R.color.colorAccent));

        }
    }

    /**
     * Falls back to the call number from general info when no number is passed. ACTION_DIAL only
     * opens the dialer with the number filled in; it places no call and needs no call permission.
     */
    private void openCallActivity(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            if (generalInfoModel != null && generalInfoModel.getCallNumber() != null)
                phoneNumber = generalInfoModel.getCallNumber();
        }

        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

}
