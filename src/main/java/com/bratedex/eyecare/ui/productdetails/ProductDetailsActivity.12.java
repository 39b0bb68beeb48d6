package com.bratedex.eyecare.ui.productdetails;

import app.ui.MultiTaskRunnable;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.general.WebActivity;
import com.unity3d.player.UnityPlayerActivity;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.PrefsStore;
import app.api.UploadCallback;
import app.api.UploadReceiver;
import app.inapp2.InAppHelper;

import app.analytics.EventLogger;

public class ProductDetailsActivity extends BaseActivityNew implements UploadCallback {

    private String strItemName = "";
    private String strItemID = "";
    public String SKU = "";
    public String strProductID = "";
    public String strProductName = "";
    public Context context;
    public PrefsStore appPreferences;

    public ProgressBarDialog progressBarDialog;
    public boolean IS_RESUME = false;
    public String strCategory = "";

    public ProductDetailsModel productDetailsModel;

    public String categoryName;

    public final UploadReceiver uploadReceiver = new UploadReceiver();
    private String strPreviousScreen;


    private void startVtoActivity() {

        // Android 13 (TIRAMISU) and later grant media access through READ_MEDIA_IMAGES, so the
        // storage permissions are requested only on older versions.
        String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        Dexter.withContext(getApplicationContext())
                .withPermissions(PERMISSIONS)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The try-on screen opens only when every permission in the list is
                        // granted. A single denial takes the else branch.
                        if (report.areAllPermissionsGranted()) {
                            Intent intent = new Intent(getApplicationContext(), UnityPlayerActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("PageStatus", "3");
                            intent.putExtra("viewType", "single");
                            intent.putExtra("SKU", productDetailsModel.getSku());
                            intent.putExtra("category", strCategory);
                            intent.putExtra("customerToken", AppSession.getInstance(context).getCustomerHash());
                            // Request code 2 tags this launch when the result comes back.
                            startActivityForResult(intent, 2);
                        } else {
                            Context activityContext = context;
                            // The flag is cleared before the runnable is queued, so it is already
                            // false when the runnable runs.
                            AppConstants.featureToggle7 = false;
                            ((Activity) activityContext).runOnUiThread(new MultiTaskRunnable(activityContext, 3, 3));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No rationale is shown here. The request continues straight to the system
                        // permission dialog.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void startWebViewActivity(String strUrl) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("payment_link", strUrl)
                .putExtra("banner_location", "");
        startActivity(intent);
    }

    public void fbAddtoCartEvent() {
        EventLogger eventLogger = EventLogger.getInstance(this);
        android.os.Bundle param = new android.os.Bundle();
        param.putString("fb_currency", getString(R.string.lbl_inr));
        param.putString("fb_content_type", this.strProductName);
        param.putString("fb_content_id", this.strProductID);
        param.putString("fb_content_price", AppHelper.formatDecimal(String.valueOf(productDetailsModel.getFinalPrice()), 2));
        // Only the add-to-cart event carries the product category. The view-content event leaves
        // it out.
        param.putString("fb_product_category", this.categoryName);
        eventLogger.logEvent("fb_mobile_add_to_cart", param);
    }


    public void fbViewContentEvent() {
        EventLogger eventLogger = EventLogger.getInstance(this);
        android.os.Bundle param = new android.os.Bundle();
        param.putString("fb_currency", getString(R.string.lbl_inr));
        param.putString("fb_content_type", this.strProductName);
        param.putString("fb_content_id", this.strProductID);
        param.putString("fb_content_price", AppHelper.formatDecimal(String.valueOf(productDetailsModel.getFinalPrice()), 2));
        eventLogger.logEvent("fb_mobile_content_view", param);
    }

    @Override
    public void onCancelled() {
        progressBarDialog.dismiss();
    }

    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {

    }

    /**
     * This method is called on completion of upload request.
     *
     * @param serverResponseCode server response code.
     * @param serverResponseBody server response body.
     */
    @Override
    public void onCompleted(int serverResponseCode, byte[] serverResponseBody) {
        // Stays null if the body cannot be parsed or has no "status".
        String strStatus = null;
        // Holds the whole response until its "data" object has been read.
        JSONObject dataJson = null;
        try {

            dataJson = new JSONObject(new String(serverResponseBody));
            strStatus = dataJson.getString("status");
            // From here dataJson is the inner "data" object. The failure branch reads "message"
            // from it, not from the top level.
            dataJson = dataJson.getJSONObject("data");

            if (dataJson != null) {
                try {
                    // If "item_id" is missing, strItemID keeps its earlier value, which starts as
                    // an empty string.
                    strItemID = dataJson.getString("item_id");
                } catch (Exception ignored) {
                }
            }

        } catch (Exception ignored) {
        }

        try {
            // Only the status string "1", in any case, counts as success. Any other value shows
            // the server message.
            if (strStatus.equalsIgnoreCase("1")) {
                progressBarDialog.dismiss();
                Toast.makeText(context, getString(R.string.success_add_cart), Toast.LENGTH_SHORT).show();
                GA4EventCart();
                callRequestSPHAPI(strItemID);
                // This is set before the cart screen starts, so this activity already records the
                // cart as the next screen.
                strPreviousScreen = AppConstants.shoppingCartScreenLabel;
                Intent intent = new Intent(this, ShoppingCartActivity.class)
                        .putExtra("ScreenName", AppConstants.productDetailPageLabel)
                        .putExtra("item_id", strItemID)
                        .putExtra("item_name", strItemName)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                progressBarDialog.dismiss();
                Toast.makeText(context, dataJson.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }

        // The VTO cache is cleared after every completed upload, whatever its status, just as
        // onError does.
        AppSession.getInstance(context).clearVtoCache();
        // This dismisses the dialog again, so it also closes on paths where parsing failed before
        // either branch ran.
        progressBarDialog.dismiss();
    }

    /**
     * This method is called when an upload request fails.
     *
     * @param exception exception object.
     */
    @Override
    public void onError(Exception exception) {
        progressBarDialog.dismiss();
        Toast.makeText(context, exception.getMessage(), Toast.LENGTH_SHORT).show();
        // The cache is cleared on failure too, so a failed upload is not kept for the next resume.
        AppSession.getInstance(context).clearVtoCache();
    }

    /**
     * This method is called when the upload request is in progress.
     *
     * @param progress upload progress.
     */
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        InAppHelper.getInstance().setDebugEnabled();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadReceiver != null)
            uploadReceiver.unregister(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The campaign set is rebuilt on each start, so in-app messages shown here are limited to
        // "PDP Screen".
        Set<String> campaignID = new HashSet<>();
        campaignID.add("PDP Screen");
        InAppHelper.getInstance().setCampaignIds(campaignID);
        InAppHelper.getInstance().showInApp(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.productDetailPageLabel);
        AppConstants.splashScreenAltLabel = AppConstants.productDetailPageLabel;
        if (AppHelper.getInstance(context).isLoggedIn()) {
            getCustomerCart(false);
            showCartCount();
        }
        if (AppConstants.featureToggle2) {
            // featureToggle2 is a one-shot flag. It is reset before the refetch, so later resumes
            // do not reload the product unless something sets it again.
            IS_RESUME = true;
            AppConstants.featureToggle2 = false;
            getProductDetails(SKU, true);
        }
        if (AppSession.getInstance(context).isLoggedIn()) {
            // Prescription upload needs both a stored VTO request and a non-empty file path. A
            // request without a file uses the option API instead.
            if (AppSession.getInstance(context).getVtoRequest() != null && AppSession.getInstance(context).getVtoFilePath() != null && !AppSession.getInstance(context).getVtoFilePath().equalsIgnoreCase("")) {
                addToCartWithPrescription();
            } else if (AppSession.getInstance(context).getVtoRequest() != null) {
                addToCartWithOptionAPI();
            }
        }

    }

    public void showCartCount() {
        // Any count above zero shows the badge. Zero or less hides it.
        viewCartCount.setVisibility((appPreferences.getCartCount() > 0) ? View.VISIBLE : View.GONE);
    }

}
