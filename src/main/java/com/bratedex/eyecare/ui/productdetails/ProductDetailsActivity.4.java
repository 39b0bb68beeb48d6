package com.bratedex.eyecare.ui.productdetails;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.Values;
import com.bratedex.eyecare.model.Product_listing.product_listing_item;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.home.HomeActivity;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.PrefsStore;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;
import app.api.UploadCallback;

/**
 * Product detail screen. It builds add-to-cart and wishlist requests from the loaded product and
 * its option lists, and reports GA4 events for them.
 */
public class ProductDetailsActivity extends BaseActivityNew implements UploadCallback {

    /* All Variables*/

    public Context context;

    public ProgressBarDialog progressBarDialog;

    private String strPreviousScreen;

    public ProductDetailsModel productDetailsModel;
    /**
     * strFrameType starts as "NA", the same placeholder that GA4EventViewItem puts in place of
     * missing values.
     */
    private String strItemName = "", strItemID = "", strFrameType = "NA";
    public String SKU = "";
    public String strProductID = "";
    public String strProductName = "";
    public String strSize = null;
    public String brand_name;
    public int iProductIndex = 0;

    public List<ProductDetailsModel.Options> optionsListSunglasses;
    public List<Values> lensPowerList;
    public String categoryName;

    public PrefsStore appPreferences;
    public boolean is_request_call = false;
    public List<product_listing_item> mListLiked;

    public SimilarAdapter similarAdapter;
    public SimilarAdapter boughtAdapter;
    public List<product_listing_item> mListTrending;
    public List<ProductDetailsModel.Options> contactLensOptionList;

    /* Variables for Google Analytics 4 */
    public FirebaseAnalytics mFirebaseAnalytics;

    /* GA4 Google Analytics Events */
    private void GA4EventViewItem() {
        // The whole event build sits inside this try, so a null productDetailsModel or an
        // unparsable price drops the view_item event without affecting the screen.
        try {

            AppHelper mGA4Helper = AppHelper.getInstance(context);

            double itemDiscount = mGA4Helper.getPriceDifference(String.valueOf(productDetailsModel.getFinalPrice()), productDetailsModel.getPrice());
            // The price is rounded to 2 decimals as a string and parsed back with
            // Double.parseDouble for PRICE and VALUE. A non-numeric result throws, and the event
            // is skipped.
            String itemPrice = AppHelper.formatDecimal(String.valueOf(productDetailsModel.getFinalPrice()), 2);
            int quantity = 1;

            // Check if the size is invalid
            if (strSize == null || strSize.isEmpty() || strSize.equalsIgnoreCase("false") || strSize.equalsIgnoreCase("true")) {
                // Size and frame type can arrive empty or as "true"/"false" flags; these are
                // reported as "NA". This overwrites the fields themselves, so later readers of
                // strSize and strFrameType also see "NA".
                strSize = "NA";
            }
            // Check if frame type is invalid
            if (strFrameType == null || strFrameType.isEmpty() || strFrameType.equalsIgnoreCase("false") || strFrameType.equalsIgnoreCase("true")) {
                strFrameType = "NA";
            }
            // Check if the product is out of stock
            boolean isOutOfStock = (productDetailsModel.getType_id() == null || !productDetailsModel.getType_id().equalsIgnoreCase("configurable")) &&
                        (!productDetailsModel.isIs_in_stock() || productDetailsModel.getSalable_qty() <= 0);

            // Create a Bundle to hold the event data
            Bundle productBundle = new Bundle();
            productBundle.putString(FirebaseAnalytics.Param.ITEM_ID, SKU);
            productBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, strProductName);
            // Category slots join attributes with " | ". A null getter puts the text "null" into
            // its slot through string concatenation.
            productBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productDetailsModel.getFrame_material() + " | " + productDetailsModel.getFrame_shape());
            productBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, productDetailsModel.getTemple_material() + " | " + productDetailsModel.getLens_material() + " | " + productDetailsModel.getFront_material());
            productBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, productDetailsModel.getCollection() + " | " + strSize + " | " + strFrameType);
            productBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, productDetailsModel.getGender() + " | " + productDetailsModel.getWarranty() + " | " + categoryName);
            productBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, productDetailsModel.getFront_color() + " | " + productDetailsModel.getTemple_color());
            productBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, brand_name);
            productBundle.putDouble(FirebaseAnalytics.Param.DISCOUNT, itemDiscount);
            productBundle.putInt(FirebaseAnalytics.Param.QUANTITY, quantity);
            productBundle.putLong(FirebaseAnalytics.Param.INDEX, iProductIndex);
            productBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(itemPrice));
            productBundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, strItemID);
            productBundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, strItemName);

            // Create a Parcelable array to hold the items for the event
            Parcelable[] eventItemArray = {productBundle};

            // Build the final Bundle for the event
            Bundle eventBundle = AppHelper.getInstance(context).buildItemListBundle(context, eventItemArray, AppConstants.productDetailLabel, strItemID, strItemName);
            // Currency is fixed to INR. VALUE equals the single item's price because quantity is
            // always 1 here.
            eventBundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            eventBundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(itemPrice));
            // Sent as the string "true" or "false". A configurable product is never flagged; any
            // other product is flagged when it is not in stock or its salable qty is 0 or less.
            eventBundle.putString("oos", String.valueOf(isOutOfStock));

            // Log the event to Google Analytics
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, eventBundle);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    private void GA4EventWishList() {
        Bundle eventParams = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.productDetailLabel, strPreviousScreen, false,
                true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.wishlistEvent, eventParams);
    }

    private void activateFields(EditText editText, RelativeLayout layout, ImageView imageView) {
        editText.setText("");
        editText.setEnabled(true);
        layout.setBackground(InstrumentInjector.Resources_getDrawable(getResources(), R.drawable.rounded_light_accent_background));
        imageView.setColorFilter(getResources().getColor(R.color.colorAccent));
    }

    /**
     * There are two paths. When AppSession holds a cached VTO request, it is reused with quote_id
     * and qty replaced. Otherwise cartItem is built from the selected options. Both paths post
     * main to customerAddToCartUrl.
     */
    private void addToCartWithOptionAPI() {

        // Create FB Event
        fbAddtoCartEvent();

        JSONObject main = new JSONObject();
        JSONObject cartItem;
        String temp_quote_id = "";
        int itemQuantity = 1;
        String strQuoteID = "";
        boolean isContactLens = false;

        // Convert vto response to json object
        if (AppSession.getInstance(context).getVtoRequest() != null) {
            progressBarDialog.show();

            try {
                main = new JSONObject(AppSession.getInstance(context).getVtoRequest());
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }

            try {
                cartItem = main.getJSONObject("cartItem");
                // The cached quote_id is replaced with the current AppSession cart id, or "" when
                // there is no cart or id. qty is forced to 1.
                cartItem.remove("quote_id");
                if (AppSession.getInstance(context).getCart() != null) {
                    temp_quote_id = AppSession.getInstance(context).getCart().getId();
                    if (temp_quote_id != null)
                        strQuoteID = temp_quote_id;
                }
                cartItem.put("quote_id", strQuoteID);
                cartItem.put("qty", itemQuantity);
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }

        } else {
            cartItem = new JSONObject();
            JSONObject product_option = new JSONObject();
            JSONObject extension_attributes = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject singleLensObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject extension = new JSONObject();

            // For "Buy Frame With Default Lens", only the first value of the first sunglasses
            // option is sent. It uses the custom_options form, which isContactLens = true selects
            // further down.
            if (productDetailsModel != null && productDetailsModel.getBuy_now_type() != null && productDetailsModel.getBuy_now_type().
                    equalsIgnoreCase("Buy Frame With Default Lens")) {
                if (optionsListSunglasses != null && optionsListSunglasses.size() > 0) {
                    String optionId = optionsListSunglasses.get(0).getOption_id();

                    if (optionsListSunglasses.get(0).getValues() != null && optionsListSunglasses.get(0).getValues().size() > 0) {
                        String optionValId = optionsListSunglasses.get(0).getValues().get(0).getOption_type_id();
                        try {
                            JSONObject object = new JSONObject();
                            object.put("option_id", optionId);
                            object.put("option_value", optionValId);
                            jsonArray.put(object);
                        } catch (JSONException e) {
                            Objects.requireNonNull(AppHelper.getInstance(this));
                        }
                    }
                }
                isContactLens = true;
            } else {
                // When power choices exist, at least one must be selected. Otherwise a toast is
                // shown and the method returns before the progress dialog or any request.
                if (lensPowerList != null && lensPowerList.size() > 0) {
                    boolean isPowerAdded = false;
                    for (Values val : lensPowerList) {
                        if (val.isSelected())
                            isPowerAdded = true;
                    }
                    if (!isPowerAdded) {
                        Toast.makeText(context, getString(R.string.err_select_option), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (contactLensOptionList != null && contactLensOptionList.size() > 0) {
                    // If contact lens validation fails, the method returns without posting.
                    boolean bIsValid = isValidContactLensesPower();
                    if (!bIsValid) {
                        return;
                    }
                }

                // Quantity is the sum of the boxes chosen for both eyes
                itemQuantity = 0;
                // Each selected value of each selected option becomes one {option_id,
                // option_value} entry in custom_options.
                for (int i = 0; i < contactLensOptionList.size(); i++) {
                    JSONObject object = new JSONObject();
                    ProductDetailsModel.Options option = contactLensOptionList.get(i);
                    if (option.isSelected()) {
                        List<ProductDetailsModel.Values> valuesList = option.getValues();
                        if (valuesList != null && valuesList.size() > 0) {
                            for (int j = 0; j < valuesList.size(); j++) {
                                ProductDetailsModel.Values value = valuesList.get(j);
                                if (value.isSelected()) {
                                    try {

                                        // With is_request_call set, only the left and right eye
                                        // box options go into the request; the other selections
                                        // are left out.
                                        if (is_request_call) {
                                            if (option.getTitle().equalsIgnoreCase(getString(R.string.lbl_boxes_left_eye)) || option.getTitle().equalsIgnoreCase(getString(R.string.lbl_boxes_right_eye))) {
                                                object.put("option_id", option.getOption_id());
                                                object.put("option_value", value.getOption_type_id());
                                                jsonArray.put(object);
                                            }
                                        } else {
                                            object.put("option_id", option.getOption_id());
                                            object.put("option_value", value.getOption_type_id());
                                            jsonArray.put(object);
                                        }

                                    } catch (JSONException e) {
                                        Objects.requireNonNull(AppHelper.getInstance(this));
                                    }

                                    // Box titles are rounded to whole numbers and summed. For
                                    // example, 2 boxes left plus 3 right gives qty 5. A
                                    // non-numeric title throws NumberFormatException, which the
                                    // JSONException handler above does not catch.
                                    if (option.getTitle().equalsIgnoreCase(getString(R.string.lbl_boxes_left_eye)) || option.getTitle().equalsIgnoreCase(getString(R.string.lbl_boxes_right_eye)))
                                        itemQuantity += Integer.parseInt(AppHelper.formatDecimal(value.getTitle(), 0));
                                }
                            }
                        }
                    }
                }


                if (lensPowerList != null) {
                    for (int i = 0; i < lensPowerList.size(); i++) {
                        Values values = lensPowerList.get(i);
                        if (values.isSelected()) {
                            try {
                                // option_id is the first configurable option's attribute id.
                                // singleLensObj is shared across the loop, so if several powers
                                // are selected, the last one's value_index is the one sent.
                                if (productDetailsModel.getConfigurable_product_options() != null && productDetailsModel.getConfigurable_product_options().size() > 0)
                                    singleLensObj.put("option_id", productDetailsModel.getConfigurable_product_options().get(0).getAttribute_id());
                                singleLensObj.put("option_value", values.getValue_index());

                            } catch (JSONException e) {
                                Objects.requireNonNull(AppHelper.getInstance(this));
                            }
                        }
                    }
                    // When lensPowerList is empty, the array holds one empty object. extension is
                    // only attached when the list is non-empty.
                    array.put(singleLensObj);
                    try {
                        extension.put("configurable_item_options", array);
                    } catch (JSONException e) {
                        Objects.requireNonNull(AppHelper.getInstance(this));
                    }
                }

                isContactLens = false;
            }

            progressBarDialog.show();
            // When no box quantity was found, as for default-lens or power-only products, qty
            // falls back to 1.
            if (itemQuantity == 0)
                itemQuantity = 1;

            // custom_options is used for default-lens or contact-lens options, and
            // configurable_item_options for power-only products. With neither, product_option is
            // sent empty.
            try {
                extension_attributes.put("custom_options", jsonArray);
                if (isContactLens) {
                    product_option.put("extension_attributes", extension_attributes);
                } else {
                    if (contactLensOptionList != null && contactLensOptionList.size() > 0) {
                        product_option.put("extension_attributes", extension_attributes);
                    } else if (lensPowerList != null && lensPowerList.size() > 0) {
                        product_option.put("extension_attributes", extension);
                    }
                }
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }

            try {
                // This path reads the quote id from appPreferences, while the VTO path reads
                // AppSession. It is "" when there is no cart.
                CartModel model = appPreferences.getCart();
                String quote_id = "";
                if (model != null && model.getId() != null) {
                    quote_id = model.getId();
                }
                main.put("cartItem", cartItem);
                cartItem.put("sku", SKU);
                cartItem.put("qty", itemQuantity);
                cartItem.put("quote_id", quote_id);
                cartItem.put("product_option", product_option);
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }
        }

        // Create Google Analytics
        int finalItemQuantity = itemQuantity;
        // The copy above exists because itemQuantity is reassigned, and the anonymous callback can
        // only capture effectively final locals.
        GA4EventAddToCart(itemQuantity);

        ApiClient.getInstance(context).postJson(AppConstants.customerAddToCartUrl,
                main, JSONObject.class, null, context, new ApiCallback() {
                    @Override
                    public void onError(String error) {
                        progressBarDialog.dismiss();
                        // The VTO cache is cleared on both error and success, so a cached request
                        // is not replayed on the next add.
                        AppSession.getInstance(context).clearVtoCache();
                        if (error != null && !error.equalsIgnoreCase("")) {
                            // Errors are recognised by substrings of the server message, including
                            // literal placeholders such as %resources. Auth and missing-cart
                            // errors call generateCartAPI with true.
                            if (error.contains("The consumer isn't authorized to access %resources") || error.contains("Current customer does not have an active cart")) {
                                boolean bIsFromAuth = true;
                                generateCartAPI(bIsFromAuth);
                            } else if (error.contains("No such entity with") || error.contains("%fieldName")) {
                                // Matched entity errors show fixed text. Any other non-empty error
                                // is shown as is, and a null or empty error shows nothing.
                                Toast.makeText(context, "Product that you are trying to add is not available", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object resultObj, String error) {
                        progressBarDialog.dismiss();
                        String strItemID = "";

                        try {
                            // Any failure reading data.item_id is ignored. strItemID stays "" and
                            // the flow continues.
                            JSONObject objMain = (JSONObject) resultObj;
                            if (objMain != null) {
                                JSONObject objData = objMain.getJSONObject("data");
                                if (objData != null) {
                                    strItemID = objData.getString("item_id");
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        // Analytics and the follow-up request run before navigating to the cart.
                        fireEventCart();
                        moEngageAddToCartEvent(finalItemQuantity);
                        GA4EventCart();

                        callRequestSPHAPI(strItemID);

                        AppSession.getInstance(context).clearVtoCache();
                        Toast.makeText(context, getString(R.string.success_add_cart), Toast.LENGTH_SHORT).show();

                        strPreviousScreen = AppConstants.shoppingCartScreenLabel;

                        Intent iShoppingCart = new Intent(ProductDetailsActivity.this, ShoppingCartActivity.class);
                        iShoppingCart.putExtra("ScreenName", AppConstants.productDetailLabel);
                        iShoppingCart.putExtra("product_sku", SKU);
                        // This extra takes the activity's strItemID field. The item id parsed from
                        // the response is only passed to callRequestSPHAPI.
                        iShoppingCart.putExtra("item_id", ProductDetailsActivity.this.strItemID);
                        iShoppingCart.putExtra("item_name", strItemName);

                        iShoppingCart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        iShoppingCart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(iShoppingCart);

                    }

                    @Override
                    public void onSuccess(String resultString, String error) {
                        // A string result only dismisses the progress dialog; there is no toast
                        // and no navigation.
                        progressBarDialog.dismiss();
                    }
                });
    }

    private void alertMessage(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int id) {
                        dialog.dismiss();
                    }
                });
        // Back or tapping outside also dismisses the dialog.
        builder.setCancelable(true);
        builder.show();
    }

    /*-----------------Wishlist Card API-----------------*/
    private void callAddToWishlist(final int position, final String val, ImageView imgWish) {

        // val selects the target: "pl" is the liked list, "tp" is the trending list, and null,
        // empty or "pd" is this product. position indexes the chosen list; only emptiness is
        // checked, not bounds.
        JSONObject object = new JSONObject();

        try {
            object.put("customerId", AppSession.getInstance(context).getCustomerId());
            // Any other val puts no productId into the request.
            if (val != null && !val.isEmpty() && !val.equalsIgnoreCase("pd")) {
                if (val.equalsIgnoreCase("pl")) {
                    if (mListLiked != null && mListLiked.size() > 0)
                        object.put("productId", mListLiked.get(position).getId());
                } else if (val.equalsIgnoreCase("tp")) {
                    if (mListTrending != null && mListTrending.size() > 0)
                        object.put("productId", mListTrending.get(position).getId());
                }
            } else {
                object.put("productId", strProductID);
            }

        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        // The UI is marked as wishlisted before the request. onError reverts the same entry to 0.
        if (val != null && !val.isEmpty() && !val.equalsIgnoreCase("pd")) {
            if (val.equalsIgnoreCase("pl")) {
                if (mListLiked != null && mListLiked.size() > 0)
                    mListLiked.get(position).setIs_wishlist(1);

                if (similarAdapter != null)
                    similarAdapter.notifyItemChanged(position);
            } else if (val.equalsIgnoreCase("tp")) {
                if (mListTrending != null && mListTrending.size() > 0)
                    mListTrending.get(position).setIs_wishlist(1);

                if (boughtAdapter != null)
                    boughtAdapter.notifyItemChanged(position);
            }
        } else {
            if (imgWish != null)
                InstrumentInjector.Resources_setImageResource(imgWish, R.mipmap.ic_circle_wish_selected);
            // On the product path, productDetailsModel must be non-null here.
            productDetailsModel.setIs_wishlist("1");
        }

        ApiClient.getInstance(context).postJson(AppConstants.addWishlistUrl,
                object, null, null, context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object resultObj, String error) {
                        // HomeActivity.listener is a static hook. It is notified only on the
                        // object success path.
                        if (HomeActivity.listener != null) {
                            HomeActivity.listener.onResponse(true, null, null);
                        }

                        Toast.makeText(context, getString(R.string.success_add_wishlist), Toast.LENGTH_SHORT).show();
                        GA4EventAddToWishlist();
                        // Create FB Event
                        fireEventWishlist(position, val);
                        moEngageAddToWishEvent(position, val);
                    }


                    @Override
                    public void onError(String error) {
                        if (error != null && !error.isEmpty())
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, context.getResources().
                                    getString(R.string.default_error_something), Toast.LENGTH_SHORT).show();

                        // The rollback mirrors the optimistic update above for the same val and
                        // position.
                        if (val != null && !val.isEmpty() && !val.equalsIgnoreCase("pd")) {
                            if (val.equalsIgnoreCase("pl")) {
                                if (mListLiked != null && mListLiked.size() > 0)
                                    mListLiked.get(position).setIs_wishlist(0);
                                if (similarAdapter != null)
                                    similarAdapter.notifyItemChanged(position);
                            } else if (val.equalsIgnoreCase("tp")) {
                                if (mListTrending != null && mListTrending.size() > 0)
                                    mListTrending.get(position).setIs_wishlist(0);

                                if (boughtAdapter != null)
                                    boughtAdapter.notifyItemChanged(position);
                            }
                        } else {
                            if (imgWish != null)
                                InstrumentInjector.Resources_setImageResource(imgWish, R.mipmap.ic_circle_wish);
                            productDetailsModel.setIs_wishlist("0");
                        }
                    }

                    @Override
                    public void onSuccess(String resultString, String error) {
                        // A string result only sets the global wishlistUpdated flag. No toast or
                        // events are sent on this path.
                        AppConstants.wishlistUpdated = true;

                    }
                });
    }
}
