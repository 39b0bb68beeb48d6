/*
 * Shows a summary of a chosen frame with its lens material, coatings and options, adds up their
 * prices, and submits the selection to the cart. init reads every choice from the launching Intent
 * and wires the listeners, then setData fills the views and computes dTotalPrice and fbValSum,
 * which the analytics calls read later. The buy button branches on category_id 27 and on whether a
 * prescription image was picked: with an image the item goes as a multipart upload whose outcome
 * comes back through the UploadCallback methods, and without one a JSON post goes through
 * ApiClient after a confirm dialog. When strRequestRemoveCartItem is set, the old cart line is
 * removed first and the add starts from that call's success. Every successful add ends in
 * onCartToAddResponseSuccess, which opens the cart and finishes this screen.
 */
package com.bratedex.eyecare.ui.packages;

import com.facebook.appevents.AppEventsLogger;
import app.api.UploadReceiver;
import app.api.ApiClient;
import app.api.ApiCallback;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.ImagePickerHelper;
import app.api.ImageResultListener;
import app.api.PrefsStore;
import app.api.UploadCallback;
import androidx.appcompat.app.AlertDialog;
import app.ui.MultiTaskRunnable;
import app.ui.StringUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.CategoryModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.io.File;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import com.moengage.core.Properties;


import tracking.MoEngageTracker;

/**
 * Implements UploadCallback so that multipart prescription uploads report their completion or
 * error to this screen's onCompleted and onError methods.
 */
public class SummaryActivity extends BaseActivityNew implements UploadCallback {

    /**
     * Sum of the frame, material and coating prices built in setData; GA4EventAddToCart and
     * moEngageAddToCartEvent read it, so it only holds a value after setData has run.
     */
    public double dTotalPrice;
    /**
     * Filled from the shared analytics bundle in GA4EventAddToCart and passed on to the cart
     * screen; stays empty when that method has not run.
     */
    private String strItemListName = "";
    private String strItemListID = "";
    public Context context;
    public ScrollView scrollView;
    /**
     * Filled from Intent extras in init. Each price string is passed to Double.parseDouble in
     * setData whenever its matching name is non-empty, so it must then hold a number. A non-empty
     * strRequestRemoveCartItem is the JSON body of a remove request and switches every add into
     * remove-then-add.
     */
    public String strPackageType, strMaterialName, strMaterialPrice, strMaterial, strSize, strBaseCoatingName, strBaseCoatingPrice, strAddonMaterial, strAddonCoating,
            strTopCoating, strAddonMaterialPrice, strAddonCoatingPrice, strTopCoatingPrice, strProductName, strProductID, strProductImage, strProductUrl, optionID,
            optionValue, isBrandDash, strPreviousScreen, strRequestRemoveCartItem, strBrand, base_sku, frame_sku;
    /**
     * qty defaults to 1 when the extra is absent; isSkip is sent as lens_upgrade_added;
     * category_id 27 picks the option-based add calls, and 25, 27 and 28 also choose the category
     * label for MoEngage.
     */
    public int qty, isSkip, category_id;
    /**
     * fbValSum is the frame price plus the coating total, without the material price; for example
     * frame 1000, material 500 and coatings 300 give 1300, while dTotalPrice is 1800.
     */
    public double productPrice, fbValSum;
    public TextView txtBuyButton, txt_whatsapp, txt_lbl_email, txt_Email;
    public PrefsStore appPreferences;
    public ProgressBarDialog progressBarDialog;
    public FirebaseAnalytics mFirebaseAnalytics;
    public ImagePickerHelper photoSelector;
    /**
     * Set by the picker result handlers and cleared by the delete button; a non-null value routes
     * the buy button to the upload paths.
     */
    public Uri filePath;
    public ImageView img_prescription;
    /**
     * Registered in init and unregistered in onDestroy; each upload sets its callback and upload
     * id before starting.
     */
    public final UploadReceiver uploadReceiver = new UploadReceiver();

    /**
     * Resolves the picked Uri to a file path, refuses images above 1 MB, logs the add-to-cart
     * analytics, then sends a multipart request carrying the image and the frame sku, qty, quote
     * id and option id and value as form fields. The result arrives later in onCompleted or
     * onError.
     */
    private void addToCartOptionWithPrescription() {
        String imagePath;
        Toast toast;
        imagePath = ImagePickerHelper.getRealPath(filePath, context);
        if (ImagePickerHelper.getFileSizeMb(Uri.parse(imagePath)) > 1) {
            toast = Toast.makeText(context, "Please upload a picture upto 1MB", Toast.LENGTH_SHORT);
        } else {
            GA4EventAddToCart();
            fbAddtoCartEvent();
            progressBarDialog.show();
            // A fresh random id per upload, stored in the receiver together with this activity as
            // callback before startUpload, so this screen gets the callbacks for this upload.
            String uploadId = UUID.randomUUID().toString();
            uploadReceiver.callback = this;
            uploadReceiver.uploadId = uploadId;
            try {
                String quote_id = "";
                // With no stored cart the quote_id goes out as an empty string.
                CartModel cartModel = appPreferences.getCart();
                if (cartModel != null) {
                    quote_id = cartModel.getId();
                }
                MultipartUploadRequest request = new MultipartUploadRequest(context, uploadId, AppConstants.addPrescriptionToCartUrl)
                        .addHeader("Authorization", "Bearer " + appPreferences.getCustomerToken());
                // The file travels under the form field "prescrption", spelled as it stands here.
                request.addFileToUpload(imagePath, "prescrption");
                request.addParameter("sku", frame_sku);
                request.addParameter("qty", String.valueOf(qty));
                request.addParameter("quote_id", quote_id);
                request.addParameter("option_id", optionID);
                request.addParameter("option_value", optionValue);
                request.setMaxRetries(2);
                request.setMaxRetries(2).startUpload();
                // Returning here is the only way to skip toast.show(); the size rejection and the
                // catch block both assign toast before falling through to it.
                return;
            } catch (Exception e) {
                // The progress dialog is built non-cancelable in init, so it must be dismissed
                // here or the screen would stay blocked after a failed start.
                progressBarDialog.dismiss();
                AppHelper.getInstance(this);
                toast = Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT);
            }
        }
        toast.show();
    }

    /**
     * Same flow as addToCartOptionWithPrescription, but the whole cart item built by
     * getAddToCartWithLensRequest goes as one JSON string in the "cartItem" field, and the request
     * goes to the upload-prescription URL instead.
     */
    private void addToCartWithLensWithPrescription() {
        String realPath = ImagePickerHelper.getRealPath(filePath, context);
        Toast toast;
        // Uses <= 1 where the option path uses > 1, so both accept exactly the same sizes.
        if (ImagePickerHelper.getFileSizeMb(Uri.parse(realPath)) <= 1) {
            GA4EventAddToCart();
            fbAddtoCartEvent();
            progressBarDialog.show();
            JSONObject jsonAddToCartWithLens = getAddToCartWithLensRequest();

            String uploadId = UUID.randomUUID().toString();
            uploadReceiver.callback = this;
            uploadReceiver.uploadId = uploadId;
            try {
                MultipartUploadRequest request = new MultipartUploadRequest(context, uploadId, AppConstants.uploadPrescriptionCartUrl)
                        .addHeader("Authorization", "Bearer " + appPreferences.getCustomerToken());
                request.addFileToUpload(realPath, "prescrption");
                request.addParameter("cartItem", jsonAddToCartWithLens.toString());
                request.setMaxRetries(2);
                request.setMaxRetries(2).startUpload();
                return;
            } catch (Exception e) {
                progressBarDialog.dismiss();
                AppHelper.getInstance(this);
                toast = Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            toast = Toast.makeText(context, "Please upload a picture upto 1MB", Toast.LENGTH_SHORT);
        }
        toast.show();


    }

    /**
     * Fills every summary row from the Intent fields and accumulates dTotalPrice and fbValSum; a
     * row whose value is empty is hidden rather than shown blank. Must run after init has looked
     * up the views and read the extras.
     */
    private void setData() {
        // Reset so that a repeat call does not double the total.
        dTotalPrice = 0.0D;
        RequestBuilder glideRequest = Glide.with(context).load(strProductImage).placeholder(R.drawable.square_bg_white).error(R.drawable.square_bg_white).centerCrop();
        glideRequest.into((ImageView) findViewById(R.id.img_banner));

        String strProductPrice = "";
        // A zero or missing frame price leaves the price label empty and adds nothing to either
        // total.
        if (productPrice > 0.0D) {
            fbValSum = productPrice;
            strProductPrice = StringUtils.appendResourceString(context, R.string.currency_indian_ruppee, StringUtils.newStringBuilder(""), AppHelper.formatDecimal(String.valueOf(productPrice), 2));
            dTotalPrice = dTotalPrice + productPrice;
        }
        ((TextView) findViewById(R.id.txt_frame_price)).setText(strProductPrice);
        // Appends the sku in brackets unless the name already contains it, for example "Round
        // Frame" with sku F12 shows "Round Frame (F12)".
        if (strProductName != null && !strProductName.contains(frame_sku)) {
            ((TextView) findViewById(R.id.txt_frame_val)).setText(StringUtils.newStringBuilder(strProductName + " (").append(frame_sku).append(")").toString());
        } else {
            ((TextView) findViewById(R.id.txt_frame_val)).setText(strProductName);
        }
        if (strPackageType == null || strPackageType.isEmpty()) {
            findViewById(R.id.list_prescription_type).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.txt_pres_val)).setText(strPackageType);
        }
        if (strMaterialName == null || strMaterialName.isEmpty()) {
            findViewById(R.id.rl_summary_lenstype).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.txt_lens_val)).setText(strMaterialName);
            strProductPrice = "";
            // A material price of "0" still parses and is added, but its label is left empty
            // because only positive prices are printed.
            if (strMaterialPrice != null && !strMaterialPrice.isEmpty()) {
                double parseDouble = Double.parseDouble(strMaterialPrice);
                if (parseDouble > 0.0D) {
                    strProductPrice = StringUtils.appendResourceString(context, R.string.currency_indian_ruppee, StringUtils.newStringBuilder(""), AppHelper.formatDecimal(strMaterialPrice, 2));
                }
                dTotalPrice = dTotalPrice + parseDouble;
            }
            ((TextView) findViewById(R.id.txt_lens_price)).setText(strProductPrice);
        }
        // Builds a comma-joined coating label and a coating total. For example base "Hard" at
        // "200" and top "Blue" at "300" give "Hard, Blue, " and 500. Each price string is parsed
        // only when its name is non-empty.
        double db_base_coating = 0.0D;
        String sb = "";
        if (strBaseCoatingName != null && !strBaseCoatingName.isEmpty()) {
            sb = StringUtils.newStringBuilder("").append(strBaseCoatingName).append(", ").toString();
            db_base_coating = Double.parseDouble(strBaseCoatingPrice) + 0.0D;
        }
        if (strAddonMaterial != null && !strAddonMaterial.isEmpty()) {
            sb = StringUtils.newStringBuilder(sb).append(strAddonMaterial).append(", ").toString();
            db_base_coating += Double.parseDouble(strAddonMaterialPrice);
        }
        if (strAddonCoating != null && !strAddonCoating.isEmpty()) {
            sb = StringUtils.newStringBuilder(sb).append(strAddonCoating).append(", ").toString();
            db_base_coating += Double.parseDouble(strAddonCoatingPrice);
        }
        if (strTopCoating != null && !strTopCoating.isEmpty()) {
            sb = StringUtils.newStringBuilder(sb).append(strTopCoating).append(", ").toString();
            db_base_coating += Double.parseDouble(strTopCoatingPrice);
        }
        // Cuts from the last comma on, so "Hard, Blue, " becomes "Hard, Blue"; with no names the
        // string stays empty and the row is hidden below.
        if (sb.lastIndexOf(",") > 0) {
            sb = sb.substring(0, sb.lastIndexOf(","));
        }
        if (sb == null || sb.isEmpty()) {
            findViewById(R.id.rl_summary_coating).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.txt_coating_val)).setText(sb);
            strProductPrice = "";
            // The coating total goes into fbValSum and dTotalPrice only when positive, and the
            // label shows it with the rupee prefix. With the numbers above, dTotalPrice grows by
            // 500.
            if (db_base_coating > 0.0D) {
                StringBuilder stringBuilder = StringUtils.newStringBuilder("");
                fbValSum += db_base_coating;
                strProductPrice = AppHelper.formatDecimal(String.valueOf(db_base_coating), 2);
                strProductPrice = StringUtils.appendResourceString(context, R.string.currency_indian_ruppee, stringBuilder, strProductPrice);
                dTotalPrice = dTotalPrice + db_base_coating;
            }
            ((TextView) findViewById(R.id.txt_coating_price)).setText(strProductPrice);
        }
        // The contact email and chat link come from the cached general info; when it or its
        // prescription-review part is missing, those fields keep their layout defaults.
        GeneralInfoModel modelGeenInfo = AppSession.getInstance(context).getGeneralInfo();
        txt_lbl_email.setText(getString(R.string.send_later2) + " : ");
        if (modelGeenInfo != null && modelGeenInfo.getItemReviewprescription() != null) {
            if (modelGeenInfo.getItemReviewprescription().getEmailId() != null && !modelGeenInfo.getItemReviewprescription().getEmailId().isEmpty()) {
                txt_Email.setText(modelGeenInfo.getItemReviewprescription().getEmailId().trim());
            }
            String whatsAppText;
            if (modelGeenInfo.getItemReviewprescription().getWhatsappNumber() != null && !modelGeenInfo.getItemReviewprescription().getWhatsappNumber().isEmpty()) {
                whatsAppText = modelGeenInfo.getItemReviewprescription().getWhatsappNumber();
            } else {
                // Used only as the link text when no number is configured; it is shown only if a
                // link URL exists.
                whatsAppText = "5550100100";
            }
            if (modelGeenInfo.getItemReviewprescription().getWhatsappNumberLink() != null && !modelGeenInfo.getItemReviewprescription().getWhatsappNumberLink().isEmpty()) {
                txt_whatsapp.setMovementMethod(LinkMovementMethod.getInstance());
                txt_whatsapp.setClickable(true);
                // The number becomes the text of an HTML anchor so that LinkMovementMethod makes
                // it tappable; replaceUrlSpans then rewrites the spans produced by Html.fromHtml.
                String link = "<a href='" + modelGeenInfo.getItemReviewprescription().getWhatsappNumberLink() + "'>" + whatsAppText + "</a>";
                txt_whatsapp.setText(Html.fromHtml(link));
                AppHelper.getInstance(context).replaceUrlSpans((Spannable) txt_whatsapp.getText());
            }
        }
    }

    /**
     * Logs the add-to-cart event to the Facebook logger with fbValSum formatted to two decimals
     * behind the rupee prefix as the content price, and the product name and id. It is called from
     * the two prescription upload paths before the upload starts.
     */
    public void fbAddtoCartEvent() {
        String str = AppHelper.formatDecimal(String.valueOf(fbValSum), 2);
        str = StringUtils.appendResourceString(context, R.string.currency_indian_ruppee, StringUtils.newStringBuilder(""), str);
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle bundle = new Bundle();
        bundle.putString("fb_currency", this.getString(R.string.lbl_inr));
        bundle.putString("fb_content_type", this.strProductName);
        bundle.putString("fb_content_id", this.strProductID);
        bundle.putString("fb_content_price", str);
        bundle.putString("fb_product_category", "NA");
        logger.logEvent("fb_mobile_add_to_cart", bundle);
    }

    /**
     * Reuses the shared AppConstants.savedStateBundle set by an earlier screen and changes it in
     * place: the first item's price and the event value are set to dTotalPrice formatted to two
     * decimals and parsed back. When that bundle is null nothing is logged and strItemListID and
     * strItemListName stay empty.
     */
    private void GA4EventAddToCart() {
        Bundle bundle = AppConstants.savedStateBundle;
        if (bundle != null) {
            strItemListID = bundle.getString("item_list_id");
            strItemListName = bundle.getString("item_list_name");

            String cartVal = AppHelper.formatDecimal(String.valueOf(dTotalPrice), 2);

            // Only the first parcelable is updated and it is cast to Bundle, so the items array
            // must hold Bundles.
            Parcelable[] givenParcelableArray = bundle.getParcelableArray("items");
            if (givenParcelableArray != null && givenParcelableArray.length > 0) {
                Bundle bundle1 = (Bundle) givenParcelableArray[0];
                if (bundle1 != null) {
                    bundle1.putDouble("price", Double.parseDouble(cartVal));
                }
            }
            bundle.putDouble("value", Double.parseDouble(cartVal));
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
        }

    }

    /**
     * Logs the cart-click event with a bundle naming this screen and the previous one; it runs
     * after a successful new add.
     */
    private void GA4EventCart() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.productSummaryScreenLabel, strPreviousScreen, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.cartClickEvent, bundle);
    }

    /**
     * Posts a cart item of the form {sku, qty, quote_id, product_option: {extension_attributes:
     * {custom_options: [{option_id, option_value}]}}} for the category 27 flow without a
     * prescription image. The progress dialog is shown first and is closed by the callbacks.
     */
    private void addToCartOptionWithoutPrescription() {
        progressBarDialog.show();

        JSONObject jsonObjectProductOption, extension_attributes, customOption;
        JSONArray customOptionArray;
        JSONObject params = new JSONObject();
        try {
            String quote_id = "";
            CartModel cartModel = appPreferences.getCart();
            if (cartModel != null) {
                quote_id = cartModel.getId();
            }
            customOption = new JSONObject();
            customOption.put("option_id", optionID);
            customOption.put("option_value", optionValue);
            customOptionArray = new JSONArray();
            customOptionArray.put(customOption);
            extension_attributes = new JSONObject();
            extension_attributes.put("custom_options", customOptionArray);
            jsonObjectProductOption = new JSONObject();
            jsonObjectProductOption.put("extension_attributes", extension_attributes);
            JSONObject jsonObjectCartItem = new JSONObject();
            jsonObjectCartItem.put("sku", frame_sku);
            jsonObjectCartItem.put("qty", qty);
            jsonObjectCartItem.put("quote_id", quote_id);
            jsonObjectCartItem.put("product_option", jsonObjectProductOption);
            params.put("cartItem", jsonObjectCartItem);
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        // The String overload of onSuccess only closes the dialog, while the Object overload runs
        // the success handler, which also closes it before navigating.
        ApiClient.getInstance(context).postJson(AppConstants.customerAddToCartUrl, params, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String payload, String url) {
                progressBarDialog.dismiss();
            }

            @Override
            public void onSuccess(Object result, String originalUrl) {
                onCartToAddResponseSuccess();
            }

            @Override
            public void onError(String message) {
                onCartToAddResponseFailed(message);
            }
        });

    }

    /**
     * Sends the same cart item as the upload path, from getAddToCartWithLensRequest, wrapped under
     * "cartItem" as plain JSON with no image.
     */
    private void addToCartWithLensWithoutPrescription() {
        progressBarDialog.show();

        JSONObject params = new JSONObject();
        try {
            params.put("cartItem", getAddToCartWithLensRequest());
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        // Here the String overload of onSuccess does nothing; the success and error handlers each
        // close the progress dialog themselves.
        ApiClient.getInstance(this).postJson(AppConstants.customerAddToCartWithLensUrl, params, null, null, this, new ApiCallback() {
            @Override
            public void onSuccess(String payload, String url) {

            }

            @Override
            public void onSuccess(Object result, String originalUrl) {
                onCartToAddResponseSuccess();
            }

            @Override
            public void onError(String message) {
                onCartToAddResponseFailed(message);
            }
        });
    }

    /**
     * Logs "coatingApplied" on each successful new add, whether or not a coating was chosen.
     */
    private void fireEvent() {
        Bundle params = new Bundle();
        params.putString("coatingStatus", getString(R.string.coating_applied));
        params.putString("sku", frame_sku);
        params.putString("productID", strProductID);
        params.putString("productName", strProductName);
        params.putString("content_type", "text");
        mFirebaseAnalytics.logEvent("coatingApplied", params);
    }

    /**
     * Logs a custom add-to-cart event through a fresh FirebaseAnalytics instance, holding only the
     * product id.
     */
    private void fireEventCart() {
        Bundle params = new Bundle();
        params.putString("item_id", strProductID);
        params.putString("content_type", "text");
        FirebaseAnalytics.getInstance(context).logEvent("custom_add_to_cart", params);
    }

    /**
     * Builds the cart item shared by both lens paths: sku, qty, quote_id, base_lens_sku,
     * lens_upgrade_added and the material, addon and coating strings, plus isDash. Null strings
     * become "" and a missing isBrandDash becomes "0", and these defaults are written back into
     * the fields, so later calls reuse them.
     */
    private JSONObject getAddToCartWithLensRequest() {
        JSONObject jsonObjectCartItem = new JSONObject();
        try {
            String quote_id = "";
            CartModel cartModel = appPreferences.getCart();
            if (cartModel != null) {
                quote_id = cartModel.getId();
            }
            if (strMaterial == null)
                strMaterial = "";
            if (strAddonMaterial == null)
                strAddonMaterial = "";
            if (strAddonCoating == null)
                strAddonCoating = "";
            if (strTopCoating == null)
                strTopCoating = "";
            if (isBrandDash == null || isBrandDash.isEmpty())
                isBrandDash = "0";

            jsonObjectCartItem.put("sku", frame_sku);
            jsonObjectCartItem.put("qty", qty);
            jsonObjectCartItem.put("quote_id", quote_id);
            jsonObjectCartItem.put("base_lens_sku", base_sku);
            jsonObjectCartItem.put("lens_upgrade_added", isSkip);
            jsonObjectCartItem.put("material", strMaterial);
            jsonObjectCartItem.put("addon_materials", strAddonMaterial);
            jsonObjectCartItem.put("addon_coatings", strAddonCoating);
            jsonObjectCartItem.put("topup_coatings", strTopCoating);
            jsonObjectCartItem.put("isDash", isBrandDash);
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        return jsonObjectCartItem;
    }

    /**
     * Must run after setContentView because it looks up the views. context is assigned first since
     * PrefsStore, the picker and setData all use it, and setListeners and setData run last because
     * they need the views and the Intent values read above.
     */
    private void init() {
        context = this;
        txtBuyButton = (TextView) findViewById(R.id.txt_btn_title);
        scrollView = (ScrollView) findViewById(R.id.scr_summary);

        txt_whatsapp = (TextView) findViewById(R.id.txt_whatsapp);
        txt_lbl_email = (TextView) findViewById(R.id.txt_lbl_email);
        txt_Email = (TextView) findViewById(R.id.txt_contact_email);
        img_prescription = (ImageView) findViewById(R.id.img_prescription);
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        // Non-cancelable, so every path that shows it must reach a dismiss, through the error
        // handlers, the catch blocks or onCartToAddResponseSuccess.
        progressBarDialog.setCancelable(false);
        appPreferences = new PrefsStore(context);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        photoSelector = new ImagePickerHelper(context);
        // Paired with the unregister in onDestroy.
        uploadReceiver.register(context);
        base_sku = getIntent().getStringExtra("base_sku");
        frame_sku = getIntent().getStringExtra("frame_sku");
        strProductID = getIntent().getStringExtra("ProductID");
        strProductName = getIntent().getStringExtra("ProductName");
        strProductUrl = getIntent().getStringExtra("ProductUrl");
        strBaseCoatingName = getIntent().getStringExtra("base_CoatingName");
        strBaseCoatingPrice = getIntent().getStringExtra("base_CoatingPrice");
        strPackageType = getIntent().getStringExtra("package_type");
        // Integer extras default to 0 when absent, so a missing category_id takes the lens path
        // rather than the category 27 path.
        isSkip = getIntent().getIntExtra("lens_upgrade_added", 0);
        strMaterial = getIntent().getStringExtra("material");
        strMaterialName = getIntent().getStringExtra("materialName");
        strMaterialPrice = getIntent().getStringExtra("materialPrice");
        strAddonMaterial = getIntent().getStringExtra("addon_materials");
        strAddonCoating = getIntent().getStringExtra("addon_coatings");
        strTopCoating = getIntent().getStringExtra("topup_coatings");
        qty = getIntent().getIntExtra("qty", 1);
        productPrice = getIntent().getDoubleExtra("productPrice", 0);
        strProductImage = getIntent().getStringExtra("ProductImage");
        strAddonMaterialPrice = getIntent().getStringExtra("addon_materials_price");
        strAddonCoatingPrice = getIntent().getStringExtra("addon_coatings_price");
        strTopCoatingPrice = getIntent().getStringExtra("topup_coatings_price");
        optionID = getIntent().getStringExtra("Option_id");
        optionValue = getIntent().getStringExtra("Option_value");
        category_id = getIntent().getIntExtra("category_id", 0);
        isBrandDash = getIntent().getStringExtra("isBrandDash");
        strSize = getIntent().getStringExtra("Size");
        strPreviousScreen = getIntent().getStringExtra("Screen_Name");
        strRequestRemoveCartItem = getIntent().getStringExtra("request_RemoveCartItem");
        strBrand = getIntent().getStringExtra("brand");
        txtBuyButton.setText(getResources().getString(R.string.lens_summary_btn));
        setTitleWithBack(getResources().getString(R.string.lens_summary_title));
        setListeners();
        setData();
    }

    /**
     * Sends the MoEngage add-to-cart event. The category label comes from category_id, 25, 27 or
     * 28, and is left empty otherwise. Prices are dTotalPrice rounded to an int, for example
     * 1999.6 becomes 2000, and the discount is fixed at 0. Any exception is swallowed, so an
     * analytics failure cannot stop the navigation that follows in onCartToAddResponseSuccess.
     */
    private void moEngageAddToCartEvent() {
        try {
            CategoryModel categoryModel = null;
            String category = "";

            if (category_id == 25) {
                category = context.getString(R.string.lbl_eyeglasses);
            } else if (category_id == 27) {
                category = context.getString(R.string.lbl_sunglasses);
            } else if (category_id == 28) {
                category = context.getString(R.string.lbl_contact_lenses);
            }

            categoryModel = AppHelper.getInstance(context).getCategoryModel(category, strProductName);
            int totalPriceInt = (int) Math.round(dTotalPrice);
            String imageURL = (strProductImage == null || strProductImage.isEmpty()) ? "NA" : strProductImage;
            // Writes "NA" back into strBrand when it is empty, and uses "NA" for a missing image
            // URL.
            strBrand = (strBrand == null || strBrand.isEmpty()) ? "NA" : strBrand;
            Properties mList = new Properties();
            mList.putAttribute("Category Name", categoryModel.getCategoryName());
            mList.putAttribute("Category ID", categoryModel.getCategoryID());
            mList.putAttribute("Collection Name", categoryModel.getCategoryName());
            mList.putAttribute("Collection ID", categoryModel.getCategoryID());
            mList.putAttribute("Product name", strProductName);
            mList.putAttribute("Product ID", strProductID);
            mList.putAttribute("Price", totalPriceInt);
            mList.putAttribute("Quantity", qty);
            mList.putAttribute("Size", strSize);
            mList.putAttribute("Currency", context.getString(R.string.lbl_inr));
            mList.putAttribute("Product url", strProductUrl);
            mList.putAttribute("product image url", imageURL);
            mList.putAttribute("Stock status", "In Stock");
            mList.putAttribute("Original price", totalPriceInt);
            mList.putAttribute("Store id", "NA");
            mList.putAttribute("Brand", strBrand);
            mList.putAttribute("SKU", frame_sku);
            mList.putAttribute("Percentage discount", 0);
            mList.putAttribute("Discounted Price", totalPriceInt);
            mList.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
            mList.putAttribute("Platform", "Android");
            MoEngageTracker.getInstance(context).trackEvent("add_to_cart", mList);
        } catch (Exception e) {
            AppHelper.getInstance(this);
        }
    }

    /**
     * Shared failure handler for the JSON and upload paths: closes the dialog and clears the VTO
     * cache before anything else. An empty or null message ends silently; the two session-expired
     * texts show a notice and log out; the entity-not-found texts are replaced by a readable
     * message; anything else is shown as it is.
     */
    private void onCartToAddResponseFailed(String message) {
        progressBarDialog.dismiss();
        AppSession.getInstance(context).clearVtoCache();
        if (message == null || message.equalsIgnoreCase("")) {
            return;
        }
        if (message.contains("The consumer isn't authorized to access %resources") || message.contains("Current customer does not have an active cart")) {
            Toast.makeText(context, getString(R.string.msg_session_expired), Toast.LENGTH_SHORT).show();
            AppHelper.getInstance(context).logout(context);
            return;
        }
        if (message.contains("No such entity with") || message.contains("%fieldName")) {
            message = "Product that you are trying to add is not available";
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared success handler. Analytics events and the success toast run only for a new add; in
     * the replace flow, with strRequestRemoveCartItem set, they are skipped. Either way it opens
     * the cart and finishes this screen.
     */
    private void onCartToAddResponseSuccess() {
        if (strRequestRemoveCartItem == null || strRequestRemoveCartItem.isEmpty()) {
            fireEvent();
            fireEventCart();
            GA4EventCart();
            moEngageAddToCartEvent();
            Toast.makeText(context, getString(R.string.success_add_cart), Toast.LENGTH_SHORT).show();
        }
        progressBarDialog.dismiss();
        AppSession.getInstance(context).clearVtoCache();

        Intent intent = new Intent(this, ShoppingCartActivity.class);
        intent.putExtra("item_id", strItemListID);
        intent.putExtra("item_name", strItemListName);
        intent.putExtra("ScreenName", AppConstants.productSummaryScreenLabel);
        // CLEAR_TASK with CLEAR_TOP starts the cart on a fresh task, and the static references
        // below close the earlier package screens in case they are still alive.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // Each reference is null-checked because it is a static field that may not be set.
        if (LensPackagesActivity.faLP != null)
            LensPackagesActivity.faLP.finish();
        if (UpgradesActivity.faUA != null)
            UpgradesActivity.faUA.finish();
        if (ShoppingCartActivity.faSC != null)
            ShoppingCartActivity.faSC.finish();
        finish();
    }

    /**
     * Removes the old cart line, using strRequestRemoveCartItem parsed as the JSON body, and then
     * repeats the add with the same branching as the buy button: category 27 takes the option
     * calls, others the lens calls, and isWithPrescription picks the upload or plain JSON variant.
     * The progress dialog stays up from the remove into the add.
     */
    private void removeItemCartAPI(final boolean isWithPrescription) {
        progressBarDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(strRequestRemoveCartItem);
        } catch (Exception e) {
            AppHelper.getInstance(this);
        }

        ApiClient.getInstance(context).postJson(AppConstants.removeCartItemUrl, jsonObject, null, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String payload, String url) {
                if (isWithPrescription) {
                    if (category_id == 27) {
                        addToCartOptionWithPrescription();
                    } else {
                        addToCartWithLensWithPrescription();
                    }
                } else {
                    if (category_id == 27) {
                        addToCartOptionWithoutPrescription();
                    } else {
                        addToCartWithLensWithoutPrescription();
                    }
                }
            }

            @Override
            public void onSuccess(Object result, String originalUrl) {

            }

            @Override
            public void onError(String message) {
                // A failed remove stops the flow; the add is never attempted.
                if (message != null && !message.isEmpty()) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                progressBarDialog.dismiss();
            }
        });
    }

    /**
     * Attaches the click handlers; called once from init.
     */
    private void setListeners() {
        findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Nothing happens unless requireLogin returns true.
                if (AppHelper.getInstance(SummaryActivity.this).requireLogin(appPreferences, SummaryActivity.this, AppConstants.productSummaryScreenLabel)) {

                    if (category_id == 27) {
                        if (filePath != null) {
                            String path = ImagePickerHelper.getRealPath(filePath, context);
                            // The size is floored to whole kilobytes before dividing, so 1,200,000
                            // bytes gives 1171 KB, about 1.14 MB, and is refused, while 1,048,575
                            // bytes gives 1023 KB, about 0.999 MB, and is accepted.
                            long fileSizeInKB = new File(path).length() / 1024;
                            double fileSizeInMB = fileSizeInKB / (double) 1024;
                            if (fileSizeInMB > 1) {
                                Toast.makeText(context, getResources().getString(R.string.error_concern_take_photo_limit), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (strRequestRemoveCartItem == null || strRequestRemoveCartItem.isEmpty()) {
                                addToCartOptionWithPrescription();
                            } else {
                                removeItemCartAPI(true);
                            }
                            return;
                        }
                    } else {

                        if (filePath != null) {
                            String path = ImagePickerHelper.getRealPath(filePath, context);
                            long fileSizeInKB = new File(path).length() / 1024;
                            double fileSizeInMB = fileSizeInKB / (double) 1024;
                            if (fileSizeInMB > 1) {
                                Toast.makeText(context, getResources().getString(R.string.error_concern_take_photo_limit), Toast.LENGTH_SHORT).show();
                                return;

                            }
                            if (strRequestRemoveCartItem == null || strRequestRemoveCartItem.isEmpty()) {
                                addToCartWithLensWithPrescription();
                            } else {
                                removeItemCartAPI(true);
                            }
                            return;
                        }
                    }
                    // Reached only when no image is picked in either branch; the user is asked to
                    // confirm adding without a prescription.
                    showAlertMessage(context, getString(R.string.alert_send_prescription));

                }
            }
        });

        findViewById(R.id.li_summary_email).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // ACTION_SENDTO with a mailto: Uri limits the chooser to email apps; when none
                    // is installed the exception text is shown.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + txt_Email.getText().toString().trim()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ll_send_later).setOnClickListener(new View.OnClickListener() {

            public void onClick(View paramView) {
                if (findViewById(R.id.ll_contact_detail).getVisibility() == View.GONE) {

                    // The scroll is posted after a short delay so that it runs after the contact
                    // panel made visible below has been laid out; an immediate scroll would stop
                    // short of it.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 100);

                    findViewById(R.id.ll_contact_detail).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_contact_detail).setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.card_upload_prescription).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // When permission is missing, the result comes back through
                // onRequestPermissionsResult, which opens the picker once access is granted.
                if (photoSelector.checkPermission(context)) {
                    photoSelector.showPickerDialog(img_prescription);
                }
            }
        });
        findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // Clearing filePath sends the next buy press to the no-prescription confirmation.
                filePath = null;
                findViewById(R.id.card_prescription_image).setVisibility(View.GONE);
                findViewById(R.id.card_upload_prescription).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * OK runs the add without a prescription, or the remove-then-add when a replace is pending.
     * The dialog is cancelable, and cancelling it does nothing else.
     */
    private void showAlertMessage(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (strRequestRemoveCartItem == null || strRequestRemoveCartItem.isEmpty()) {
                    // Only this plain JSON path calls GA4EventAddToCart here; the upload paths
                    // call it themselves.
                    GA4EventAddToCart();
                    if (category_id == 27) {
                        addToCartOptionWithoutPrescription();
                    } else {
                        addToCartWithLensWithoutPrescription();
                    }
                } else {
                    removeItemCartAPI(false);
                }
            }
        });

        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 90) {
                photoSelector.loadPreview(new ImageResultListener() {
                    @Override
                    public void OnComplete(int requestCode, Uri uri) {
                        filePath = uri;
                        findViewById(R.id.card_prescription_image).setVisibility(View.VISIBLE);
                        findViewById(R.id.card_upload_prescription).setVisibility(View.GONE);
                    }
                });
            } else if (requestCode == 91) {
                photoSelector.onImageResult(data, new ImageResultListener() {
                    @Override
                    public void OnComplete(int imageId, Uri uri) {
                        filePath = uri;
                        findViewById(R.id.card_prescription_image).setVisibility(View.VISIBLE);
                        findViewById(R.id.card_upload_prescription).setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lens_summary);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.uploadReceiver != null) {
            this.uploadReceiver.unregister(context);
        }
    }

    @Override
    public void onError(Exception e) {
        onCartToAddResponseFailed(e != null ? e.getMessage() : null);
    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onProgress(long l, long l1) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int i;
        switch (requestCode) {
            case 3: {

                boolean cameraGranted = false;
                boolean manuallyDisabled = false;
                // Stops at the first result that is not granted
                for (i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        cameraGranted = true;
                    } else {
                        cameraGranted = false;
                        // An empty results array leaves both flags false, so neither branch runs.
                        manuallyDisabled = grantResults[i] == PackageManager.PERMISSION_DENIED;
                        break;
                    }
                }
                if (cameraGranted) {
                    photoSelector.showPickerDialog(img_prescription);
                } else if (manuallyDisabled) {
                    AppConstants.featureToggle7 = false;
                    MultiTaskRunnable multiTaskRunnable = new MultiTaskRunnable(this, 3, 3);
                    runOnUiThread(multiTaskRunnable);
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.productSummaryScreenLabel);
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onCompleted(int serverResponseCode, byte[] serverResponseBody) {
        try {
            JSONObject jsonObject = new JSONObject(new String(serverResponseBody));
            String responseStatus = jsonObject.getString("status");
            // Accepts "1", "true", "success" or "200", ignoring case; any other status counts as a
            // failure.
            if ((responseStatus != null && responseStatus.equalsIgnoreCase("1")) || responseStatus.equalsIgnoreCase("true") || responseStatus.equalsIgnoreCase("success") || responseStatus.equalsIgnoreCase("200")) {
                onCartToAddResponseSuccess();
            } else {
                onCartToAddResponseFailed(jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            AppHelper.getInstance(this);
            onCartToAddResponseFailed(e.getMessage());
        }
    }

}
