package com.bratedex.eyecare.ui.productdetails;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.FitModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.Product_listing.product_listing_item;
import com.bratedex.eyecare.model.encircle.LoyaltyModel;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;
import app.api.UploadCallback;

/**
 * Product detail screen. It loads one product by SKU or id, shows buy or notify buttons, handles
 * contact-lens power fields, and logs analytics events for views, clicks, cart and wishlist
 * actions.
 */
public class ProductDetailsActivity extends BaseActivityNew implements UploadCallback {


    public Context context;
    public String brand_name;
    public String categoryName;
    private String strUid;
    private String strItemName = "";
    private String strItemID = "";
    private String strFrameType = "NA";
    public FirebaseAnalytics mFirebaseAnalytics;
    private ProgressBar progressBar;
    public TextView txtBuyNow;
    public TextView txtNotify;
    public View viewBtnNotify, viewBtnBuy;
    public LinearLayout ll_floating_buttons;
    private LinearLayout liProductDetails;
    public TextView txt_no_data;
    public ProgressBarDialog progressBarDialog;
    public String SKU = "";
    public String strProductID = "";
    public String strProductName = "";
    public String strSize = null;
    public String Category = "";
    public int iProductIndex = 0;
    public String pEntryPointName;
    public boolean is_with_lenses = false;


    public List<product_listing_item> mListTrending, mListLiked;

    public ProductDetailsModel productDetailsModel;
    public FitModel myFitModel;
    public String my_fit_flag;
    public GeneralInfoModel generalInfoModel;

    // For Lenses
    public List<ProductDetailsModel.Options> contactLensOptionList;
    public List<ProductDetailsModel.Options> optionsListSunglasses;
    public EditText edt_sph_left, edt_cyl_left, edt_axis_left, edt_quantity_left, edt_sph_right, edt_cyl_right, edt_axis_right, edt_quantity_right,
            edt_add_power_right, edt_add_power_left;
    public boolean isReadyReader = false;

    /**
     * Opens the picker for the tapped lens field. Options with a null title or no values are
     * skipped. The tapped view must match a field and that field's label must match the option
     * title. If no option matches, nothing opens.
     */
    private void findContactLensesData(View view) {
        if (contactLensOptionList != null && contactLensOptionList.size() > 0) {
            for (int i = 0; i < contactLensOptionList.size(); i++) {
                ProductDetailsModel.Options model = contactLensOptionList.get(i);
                if (model != null && model.getTitle() != null && model.getValues() != null && model.getValues().size() > 0) {
                    TextView txtView = null;
                    if (view == findViewById(R.id.edt_sph_left) && model.getTitle().equalsIgnoreCase(getString(R.string.sph_left_eye))) {
                        txtView = edt_sph_left;
                    } else if (view == findViewById(R.id.edt_cyl_left) && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_left_eye))) {
                        txtView = edt_cyl_left;
                    } else if (view == findViewById(R.id.edt_axis_left) && model.getTitle().equalsIgnoreCase(getString(R.string.axis_left_eye))) {
                        txtView = edt_axis_left;
                    } else if (view == findViewById(R.id.edt_quantity_left) && model.getTitle().equalsIgnoreCase(getString(R.string.boxes_left_eye))) {
                        txtView = edt_quantity_left;
                    } else if (view == findViewById(R.id.edt_sph_right) && model.getTitle().equalsIgnoreCase(getString(R.string.sph_right_eye))) {
                        txtView = edt_sph_right;
                    } else if (view == findViewById(R.id.edt_cyl_right) && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_right_eye))) {
                        txtView = edt_cyl_right;
                    } else if (view == findViewById(R.id.edt_axis_right) && model.getTitle().equalsIgnoreCase(getString(R.string.axis_right_eye))) {
                        txtView = edt_axis_right;
                    } else if (view == findViewById(R.id.edt_quantity_right) && model.getTitle().equalsIgnoreCase(getString(R.string.boxes_right_eye))) {
                        txtView = edt_quantity_right;
                    } else if (view == findViewById(R.id.edt_add_power_right) && model.getTitle().equalsIgnoreCase(getString(R.string.power_add_right_eye))) {
                        txtView = edt_add_power_right;
                    } else if (view == findViewById(R.id.edt_add_power_left) && model.getTitle().equalsIgnoreCase(getString(R.string.power_add_left_eye))) {
                        txtView = edt_add_power_left;
                    } else {
                        // The option belongs to a different field than the one tapped, so keep
                        // searching.
                        continue;
                    }
                    // The field's hint becomes the dialog label. A field without a hint would
                    // throw here.
                    openContactLensesDialog(model, view, txtView.getHint().toString());
                    // Only the first matching option opens a dialog, even if later options share
                    // the title.
                    break;
                }
            }
        }
    }


    /**
     * Needs productDetailsModel to be set before it is called. If the product block fails to
     * build, the event is still logged with an empty products array.
     */
    private void fireEvent() {
        Bundle bundle = new Bundle();

        JSONObject jobjFireEventProductDetailView = new JSONObject();
        JSONObject jobjDetail = new JSONObject();
        JSONObject jobjActionField = new JSONObject();
        JSONArray jArrayProduct = new JSONArray();
        AppHelper appHelper = AppHelper.getInstance(this);

        try {
            JSONObject jobjProduct = new JSONObject();
            jobjProduct.put("name", strProductName);
            jobjProduct.put("id", strProductID);
            jobjProduct.put("price", productDetailsModel.getFinalPrice());
            jobjProduct.put("brand", brand_name);
            jobjProduct.put("category", Category);
            jArrayProduct.put(jobjProduct);

        } catch (JSONException e) {
            appHelper.reportLog(e);
        }

        try {
            jobjActionField.put("list", pEntryPointName);

            jobjDetail.put("actionField", jobjActionField);
            jobjDetail.put("products", jArrayProduct);
            jobjFireEventProductDetailView.put("detail", jobjDetail);
        } catch (JSONException e) {
            appHelper.reportLog(e);
        }
        bundle.putString("ecommerce", jobjFireEventProductDetailView.toString());
        bundle.putString("content_type", "text");
        mFirebaseAnalytics.logEvent("productDetailView", bundle);
    }

    private void fireEventCart() {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", strProductID);
        bundle.putString("content_type", "text");
        mFirebaseAnalytics.logEvent("custom_add_to_cart", bundle);
    }

    /**
     * A type equal to the "like" label reads the liked list. Any other type reads the trending
     * list. Only JSONException is caught, so an out-of-range position throws out of this method.
     */
    private void fireEventClick(int position, String type) {

        Bundle bundle = new Bundle();
        JSONObject jobjFireEventClick = new JSONObject();
        JSONObject jobjClick = new JSONObject();
        JSONObject jobjActionField = new JSONObject();
        JSONArray jArrayProduct = new JSONArray();

        AppHelper appHelper = AppHelper.getInstance(this);

        try {
            JSONObject jobjProduct = null;

            List<product_listing_item> dataList;
            if (type.equalsIgnoreCase(getString(R.string.like))) {
                dataList = mListLiked;
            } else {
                dataList = mListTrending;
            }
            product_listing_item model = dataList.get(position);
            jobjProduct = new JSONObject();
            jobjProduct.put("name", model.getName());
            jobjProduct.put("id", model.getId());
            jobjProduct.put("price", model.getPrice());
            jobjProduct.put("position", position);
            jArrayProduct.put(jobjProduct);
        } catch (JSONException e) {
            appHelper.reportLog(e);
        }

        try {
            jobjActionField.put("list", AppConstants.productDetailLabel);
            jobjClick.put("actionField", jobjActionField);
            jobjClick.put("products", jArrayProduct);
            jobjFireEventClick.put("click", jobjClick);
        } catch (JSONException e) {
            appHelper.reportLog(e);
        }

        bundle.putString("ecommerce", jobjFireEventClick.toString());
        bundle.putString("content_type", "text");
        mFirebaseAnalytics.logEvent("productClick", bundle);

    }


    /**
     * Type "pl" reads the liked list and "tp" the trending list. Null, empty or "pd" reads the
     * current product. Any other type logs id and name "NA" with price 0. Prices are rounded to
     * the nearest whole unit, so 1499.5 is sent as "1500". The category is always categoryName,
     * whichever source is used.
     */
    private void fireEventWishlist(int position, String type) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        String id = "NA";
        String name = "NA";
        int price = 0;
        if (type != null && !type.isEmpty() && !type.equalsIgnoreCase("pd")) {
            if (type.equalsIgnoreCase("pl")) {
                id = mListLiked.get(position).getId();
                name = mListLiked.get(position).getName();
                price = Math.round(mListLiked.get(position).getFinal_price());

            } else if (type.equalsIgnoreCase("tp")) {
                id = mListTrending.get(position).getId();
                name = mListTrending.get(position).getName();
                price = Math.round(mListTrending.get(position).getFinal_price());
            }
        } else {
            id = productDetailsModel.getId();
            name = productDetailsModel.getName();
            // Math.round on a double returns a long, so the cast is needed to fit the int field.
            price = (int) Math.round(productDetailsModel.getFinalPrice());
        }


        Bundle bundle = new Bundle();

        bundle.putString("item_id", id);
        bundle.putString("item_name", name);
        bundle.putString("price", String.valueOf(price));
        bundle.putString("item_category", categoryName);
        bundle.putString("quantity", String.valueOf(1));
        bundle.putString("currency", context.getString(R.string.lbl_inr));
        bundle.putString("content_type", "text");
        firebaseAnalytics.logEvent("custom_add_to_wishlist", bundle);

    }

    /**
     * Uses the same source selection and rounding as fireEventWishlist. Here the values are sent
     * as a JSON ecommerce payload, not as flat bundle keys.
     */
    private void fireRemoveWishlist(int position, String type) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        String id = "NA";
        String name = "NA";
        int price = 0;
        if (type != null && !type.isEmpty() && !type.equalsIgnoreCase("pd")) {
            if (type.equalsIgnoreCase("pl")) {
                id = mListLiked.get(position).getId();
                name = mListLiked.get(position).getName();
                price = Math.round(mListLiked.get(position).getFinal_price());

            } else if (type.equalsIgnoreCase("tp")) {
                id = mListTrending.get(position).getId();
                name = mListTrending.get(position).getName();
                price = Math.round(mListTrending.get(position).getFinal_price());
            }
        } else {
            id = productDetailsModel.getId();
            name = productDetailsModel.getName();
            price = (int) Math.round(productDetailsModel.getFinalPrice());
        }


        Bundle bundle = new Bundle();
        JSONArray jsonArrayProducts = new JSONArray();
        JSONObject jsonObjectEcommerce = new JSONObject();
        JSONObject jsonObjectAdd = new JSONObject();
        AppHelper appHelper = AppHelper.getInstance(this);

        try {
            JSONObject jobjProduct = new JSONObject();
            jobjProduct.put("name", name);
            jobjProduct.put("id", id);
            jobjProduct.put("price", price);
            jobjProduct.put("category", categoryName);
            jobjProduct.put("quantity", 1);
            jsonArrayProducts.put(jobjProduct);
            jsonObjectAdd.put("products", jsonArrayProducts);
            jsonObjectEcommerce.put("currency", context.getString(R.string.lbl_inr));
            jsonObjectEcommerce.put("add", jsonObjectAdd);
        } catch (JSONException e) {
            appHelper.reportLog(e);
        }

        bundle.putString("ecommerce", jsonObjectEcommerce.toString());
        bundle.putString("content_type", "text");
        firebaseAnalytics.logEvent("removeFromWishlist", bundle);

    }


    /**
     * A missing string extra comes back as null and replaces the "" defaults on the fields. A
     * missing index becomes 0.
     */
    private void getExtras() {
        generalInfoModel = AppSession.getInstance(context).getGeneralInfo();
        strUid = AppSession.getInstance(context).getCustomerId();
        SKU = getIntent().getStringExtra("product_sku");
        strProductID = getIntent().getStringExtra("product_id");
        strItemName = getIntent().getStringExtra("item_name");
        strItemID = getIntent().getStringExtra("item_id");
        iProductIndex = getIntent().getIntExtra("index", 0);
        my_fit_flag = getIntent().getStringExtra("my_fit_flag");

        // An existing myFitModel is only replaced when the session holds one.
        if (AppSession.getInstance(context).getFitModel() != null) {
            myFitModel = AppSession.getInstance(context).getFitModel();
        }

        AppHelper.pushDataLayer(context, AppConstants.productDetailLabel);
    }


    /**
     * Cart flow: create the cart, then fetch it, then add with options if the flag is set. Work
     * runs on the UI thread because it shows a dialog. Nothing happens once the activity is
     * finishing.
     */
    private void generateCartAPI(final boolean isAddToCartWithOption) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ProductDetailsActivity.this.isFinishing()) {
                    try {
                        progressBarDialog.show();

                        ApiCallback callback = new ApiCallback() {
                            @Override
                            public void onSuccess(Object obj, String message) {
                                getCustomerCart(isAddToCartWithOption);
                            }

                            @Override
                            public void onSuccess(String jsonString, String message) {
                                getCustomerCart(isAddToCartWithOption);
                            }

                            @Override
                            public void onError(String strError) {
                                // On success the dialog stays up for the later steps in the chain.
                                // It is only closed here on failure.
                                progressBarDialog.dismiss();
                            }
                        };

                        ApiClient.getInstance(context).postJson(AppConstants.generateCustomerCartUrl, null, null,
                                null, context, callback);

                    } catch (WindowManager.BadTokenException e) {
                        Toast.makeText(context, getString(R.string.msg_session_expired), Toast.LENGTH_SHORT).show();
                        AppHelper.getInstance(context).logout(context);
                    }
                }
            }
        });
    }

    /**
     * The coins view stays hidden unless the response parses and the first loyalty program entry
     * gives a non-empty points value. A parse failure is reported. Errors and string responses are
     * ignored.
     */
    private void getNeuCoinsAPI(final View viewNeuCoins) {

        JSONObject jsonObjCustomer = new JSONObject();
        AppHelper appHelper = AppHelper.getInstance(this);
        try {
            jsonObjCustomer.put("customerId", AppSession.getInstance(this).getCustomerId());
            jsonObjCustomer.put("platform", "Android");
        } catch (JSONException e) {
            appHelper.reportLog(e);
        }

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String message) {
                Gson gson = new Gson();
                LoyaltyModel loyaltyModelModel = null;
                JSONObject response = (JSONObject) resultObj;
                String strPoints = null;
                try {
                    loyaltyModelModel = gson.fromJson(response.toString(), LoyaltyModel.class);
                } catch (Exception e) {
                    AppHelper.getInstance(ProductDetailsActivity.this).reportLog(e);
                }
                if (loyaltyModelModel != null) {
                    if (loyaltyModelModel.getRes_data() != null && loyaltyModelModel.getRes_data().getGroupLoyaltyProgramDetails() != null
                            && loyaltyModelModel.getRes_data().getGroupLoyaltyProgramDetails().size() > 0) {
                        // Only the first program in the list is shown, even if more are returned.
                        strPoints = String.valueOf(loyaltyModelModel.getRes_data().getGroupLoyaltyProgramDetails().get(0).getLoyaltyPoints());
                    }

                    if (strPoints != null && !strPoints.isEmpty()) {
                        TextView txtLoyaltyPoints = viewNeuCoins.findViewById(R.id.txt_loyalty_points);
                        txtLoyaltyPoints.setText(Html.fromHtml("You have <font color=\"#35BBD1\">" + strPoints + "</font> NeuCoins"));
                        viewNeuCoins.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onSuccess(String message, String successMessage) {

            }

            @Override
            public void onError(String strError) {

            }
        };

        ApiClient.getInstance(context).postJson(AppConstants.checkLoyaltyPointsUrl, jsonObjCustomer, JSONObject.class, null, context, callback);
    }


    /**
     * Needs productDetailsModel to be set. It sets which floating button shows and whether the
     * purchase goes through lens selection.
     */
    private void floatingButtonsLogic() {
        ll_floating_buttons.setVisibility(View.VISIBLE);
        txtBuyNow.setText(getResources().getString(R.string.product_details_btn_buy_now));
        txtNotify.setText(getResources().getString(R.string.product_details_btn_notify_me));

        //hide notify me if avaliable
        boolean isInStockAndAvailable = ((productDetailsModel.getType_id() != null && productDetailsModel.getType_id().equalsIgnoreCase("configurable") || (productDetailsModel.isIs_in_stock() && productDetailsModel.getSalable_qty() > 0)));
        // The two price checks together mean the final price must be above 0. A price of 0 hides
        // Buy and shows Notify.
        if (isInStockAndAvailable && productDetailsModel.getFinalPrice() >= 0 && productDetailsModel.getFinalPrice() != 0) {
            viewBtnBuy.setVisibility(View.VISIBLE);
            viewBtnNotify.setVisibility(View.GONE);
            // Lens selection needs sunglasses options and a lens-selection value of "yes" (any
            // case).
            if (this.optionsListSunglasses != null && this.optionsListSunglasses.size() > 0 && productDetailsModel.getLenseselctions() != null &&
                    !productDetailsModel.getLenseselctions().isEmpty() && productDetailsModel.getLenseselctions().equalsIgnoreCase("yes")) {
                this.is_with_lenses = true;
            } else {
                this.is_with_lenses = false;
            }
        } else {
            this.is_with_lenses = false;
            viewBtnBuy.setVisibility(View.GONE);
            viewBtnNotify.setVisibility(View.VISIBLE);
        }

        // No lens selection for ready readers or attribute set 28
        if (productDetailsModel.getAttribute_set_id() == 28 || isReadyReader) {
            this.is_with_lenses = false;
        }
    }

    /**
     * On success it only continues when options must be added. Without the flag, the chain ends
     * here.
     */
    private void getCustomerCart(final boolean isAddToCartWithOption) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object obj, String message) {
                if (isAddToCartWithOption)
                    addToCartWithOptionAPI();
            }

            @Override
            public void onSuccess(String jsonString, String message) {
                if (isAddToCartWithOption)
                    addToCartWithOptionAPI();
            }

            @Override
            public void onError(String strError) {
                progressBarDialog.dismiss();

            }
        };

        ApiClient.getInstance(context).fetchCart(context, callback);
    }

    /**
     * Returns null if anything below throws, so callers must handle a null bundle. The quantity
     * argument is an int despite its name.
     */
    private Bundle getGA4EventAddToCartRequest(int strQty) {

        Bundle bundle = null;
        try {
            Parcelable[] parcelableItemArray = new Parcelable[1];

            AppHelper appHelper = AppHelper.getInstance(context);
            double difference = appHelper.getPriceDifference(String.valueOf(productDetailsModel.getFinalPrice()),
                    productDetailsModel.getPrice());
            String formattedFinalPrice = AppHelper.formatDecimal(String.valueOf(productDetailsModel.getFinalPrice()), 2);

            // Null, empty, "true" or "false" sizes are logged as "NA". This rewrites the field
            // itself, so the normalized value stays for later events.
            if (strSize == null || strSize.isEmpty() || strSize.equalsIgnoreCase("false") || strSize.equalsIgnoreCase("true")) {
                strSize = "NA";
            }

            if (strFrameType == null || strFrameType.isEmpty() || strFrameType.equalsIgnoreCase("false")
                    || strFrameType.equalsIgnoreCase("true")) {
                strFrameType = "NA";
            }

            //Temp Bundle
            Bundle bundle1 = new Bundle();
            bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, SKU);
            bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, strProductName);
            // Attributes are joined as "a | b". A null attribute shows up as the text "null" in
            // the category.
            bundle1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productDetailsModel.getFrame_material() + " | " + productDetailsModel.getFrame_shape());
            bundle1.putString("item_category2", productDetailsModel.getTemple_material() + " | " + productDetailsModel.getLens_material() + " | " + productDetailsModel.getFront_material());
            bundle1.putString("item_category3", productDetailsModel.getCollection() + " | " + strSize + " | " + strFrameType);
            bundle1.putString("item_category4", productDetailsModel.getGender() + " | " + productDetailsModel.getWarranty() + " | " + categoryName);
            bundle1.putString(FirebaseAnalytics.Param.ITEM_VARIANT, productDetailsModel.getFront_color() + " | " + productDetailsModel.getTemple_color());
            bundle1.putString(FirebaseAnalytics.Param.ITEM_BRAND, brand_name);
            bundle1.putDouble(FirebaseAnalytics.Param.DISCOUNT, difference);
            bundle1.putLong(FirebaseAnalytics.Param.INDEX, iProductIndex);
            // Price is formatted to 2 decimals before parsing, so the logged price matches the
            // displayed format.
            bundle1.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(formattedFinalPrice));
            bundle1.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, strItemID);
            bundle1.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, strItemName);

            // The copy adds quantity to a new bundle and leaves bundle1 unchanged.
            bundle = new Bundle(bundle1);
            bundle.putLong(FirebaseAnalytics.Param.QUANTITY, strQty);

            parcelableItemArray[0] = bundle;

            bundle = appHelper.buildItemListBundle(context, parcelableItemArray, AppConstants.productDetailPageLabel,
                    strItemID, strItemName);

            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            // Value is quantity times unit price, for example 2 × 1499.00 = 2998.0.
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, strQty * Double.parseDouble(formattedFinalPrice));
        } catch (Exception e) {
            AppHelper appHelper = AppHelper.getInstance(this);
            appHelper.reportLog(e);
        }
        return bundle;
    }

    /**
     * Fetches product details and shows them. With isDefault set, the page is cleared and an
     * inline spinner is shown. Otherwise a blocking dialog covers the current content.
     */
    private void getProductDetails(String product_sku, final boolean isDefault) {
        final AppHelper appHelper = AppHelper.getInstance(this);
        // Clears any saved page state before the new product is loaded.
        AppConstants.savedStateBundle = null;
        String lens_width = "", bridge_width = "", temple_length = "";
        // Without a fit model, the three fit dimensions are sent as empty strings.
        if (myFitModel != null) {
            lens_width = myFitModel.getLens_width();
            bridge_width = myFitModel.getBridge_width();
            temple_length = myFitModel.getArm_length();
        }
        if (isDefault) {
            ll_floating_buttons.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            liProductDetails.removeAllViews();
            txt_no_data.setVisibility(View.GONE);
        } else {
            progressBarDialog.show();
        }

        JSONObject jsonObjectRequest = new JSONObject();
        try {
            // A non-empty SKU takes precedence over the product id. If both are empty, neither key
            // is sent.
            if (product_sku != null && !product_sku.isEmpty()) {
                jsonObjectRequest.put("sku", product_sku);
                jsonObjectRequest.put("product_id", "");
            } else if (strProductID != null && !strProductID.isEmpty()) {
                jsonObjectRequest.put("sku", "");
                jsonObjectRequest.put("product_id", strProductID);
            }
            jsonObjectRequest.put("findMyFitFlag", "1");
            jsonObjectRequest.put("lens_width", lens_width);
            jsonObjectRequest.put("bridge_width", bridge_width);
            jsonObjectRequest.put("temple_length", temple_length);

            // customerId is only sent for a logged-in session.
            if (AppSession.getInstance(this).isLoggedIn()) {
                jsonObjectRequest.put("customerId", AppSession.getInstance(this).getCustomerId());
            }
        } catch (JSONException e) {
            appHelper.reportLog(e);
        }

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String successMessage) {
                liProductDetails.removeAllViews();
                // The field is assigned even when the result is null, so any earlier model is
                // dropped. Later methods that read it need the new value.
                if ((productDetailsModel = (ProductDetailsModel) resultObj) != null) {
                    setData();
                } else if (isDefault) {
                    txt_no_data.setVisibility(View.VISIBLE);
                } else {
                    // A non-default reload keeps the current page content hidden behind the toast
                    // rather than showing the no-data text.
                    Toast.makeText(context, getResources().getString(R.string.error_no_data), Toast.LENGTH_SHORT).show();
                }
                // Both indicators are hidden whichever one was shown, so one callback covers both
                // modes.
                progressBar.setVisibility(View.GONE);
                progressBarDialog.cancel();
            }

            @Override
            public void onSuccess(String jsonString, String successMessage) {

            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                progressBarDialog.cancel();

                if (isDefault) {
                    liProductDetails.removeAllViews();
                    txt_no_data.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }

            }
        };

        ApiClient.getInstance(context).postJson(AppConstants.productDetailsOptimizedUrl, jsonObjectRequest, ProductDetailsModel.class,
                "productData", context, callback);
    }

}
