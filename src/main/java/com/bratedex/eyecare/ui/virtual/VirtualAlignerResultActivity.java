/*
 * Runs a photo-based check of how glasses sit. It shows a start screen, lets the user take or pick
 * a photo, previews it in a submit dialog, uploads it with the customer id, and then swaps in a
 * result screen built from the server's reply. Each screen is inflated into the one container
 * liVirtualAlignment, which is cleared before every swap, while submitDialog holds at most one
 * open dialog. filePath carries the chosen image from the activity-result callbacks to the dialog
 * and on to the upload. Permission replies come back through onRequestPermissionsResult and picker
 * replies through onActivityResult, and both lead back to the picker, the dialog or the start
 * screen.
 */
package com.bratedex.eyecare.ui.virtual;

import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.store.EnableLocationActivity;
import com.bratedex.eyecare.ui.store.StoreListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ui.MultiTaskRunnable;


import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.DimensionConverter;
import app.api.ImagePickerHelper;
import app.api.ImageResultListener;

/**
 * The screen state lives in the shared fields below; init must run before any view method, because
 * those methods use liVirtualAlignment, dimension and photoSelector.
 */
public class VirtualAlignerResultActivity extends BaseActivityNew {

    public Context context;
    public LinearLayout liVirtualAlignment;
    public DimensionConverter dimension;
    public ProgressBarDialog progressBarDialog;
    public ImagePickerHelper photoSelector;
    /**
     * The image chosen by the picker. It is set in onActivityResult, shown by the submit dialog
     * and read by uploadFramePhoto, and it is cleared on retake, on a new start, and on a
     * cancelled or unrecognised activity result.
     */
    public Uri filePath;
    /**
     * At most one submit dialog is kept; each method that shows a dialog or a new screen dismisses
     * this one and nulls it first.
     */
    public Dialog submitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_aligner_result);
        init();
    }

    private void init() {
        context = this;
        liVirtualAlignment = findViewById(R.id.li_virtual_aligner);
        dimension = new DimensionConverter(this);
        // Not cancelable, so the spinner cannot be backed out of during an upload; every upload
        // path cancels it itself.
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        photoSelector = new ImagePickerHelper(context);
        photoSelector.allowCamera = true;
        setTitleWithBack(getString(R.string.virtual_aligner_title));

        // The start screen is the first state, and later states replace it inside the same
        // container.
        showStartCameraView();
    }

    private void showVirtualAlignerSubmitDialog()
    {
        // Dismissing the old dialog first keeps repeated retakes from stacking dialogs on top of
        // each other.
        if(submitDialog != null) {
            submitDialog.dismiss();
            submitDialog = null;
        }

        submitDialog = new Dialog(context, R.style.CustomDialogTransparentTheme);
        submitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        submitDialog.setContentView(R.layout.dialog_virtual_aligner_submit);
        submitDialog.setCancelable(true);
        submitDialog.setCanceledOnTouchOutside(true);

        TextView txtButtonTitle = submitDialog.findViewById(R.id.txt_btn_title);
        txtButtonTitle.setText(R.string.btn_submit);

        ImageView imgVinteageCat = submitDialog.findViewById(R.id.img_virtual_aligner);
        // Loads the local image as a bitmap scaled to fit whole inside the view rather than
        // cropped, so the user sees the full photo before sending it.
        Glide.with(context).asBitmap().load(filePath)
                .placeholder(R.color.default_image_background)
                .error(R.color.default_image_background)
                .transform(new CenterInside()).into(imgVinteageCat);

        submitDialog.findViewById(R.id.img_virtual_aligner_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitDialog.dismiss();
            }
        });

        submitDialog.findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An upload needs a chosen image; without one the tap does nothing and the dialog
                // stays open.
                if(null!=filePath) {
                    uploadFramePhoto();
                }
            }
        });

        submitDialog.findViewById(R.id.txt_virtual_aligner_retake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the current image before reopening the picker. If checkPermission returns
                // false, nothing opens here, and the picker is opened from
                // onRequestPermissionsResult once request code 3 comes back granted.
                AppHelper.getInstance(VirtualAlignerResultActivity.this).hideKeyboard();
                filePath = null;
                if (photoSelector.checkPermission(context))
                    photoSelector.showPickerDialog(null);
            }
        });

        // The blurred backdrop dismisses the dialog, matching the cancel-on-touch-outside setting.
        submitDialog.findViewById(R.id.blurview_dialog_virtual_aligner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitDialog.dismiss();
            }
        });

        // Consumes clicks on the dialog content so they do not reach the dismissing background
        submitDialog.findViewById(R.id.rl_virtual_aligner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        submitDialog.show();
    }

    /**
     * Replaces the container content with the result layout. isFramePerfect picks the success
     * branch or the misalignment branch, which differ in texts, banner source and button action;
     * any open submit dialog is closed first.
     */
    private void showResultView(String strImagePreview, String strtMessage, boolean isFramePerfect){

        liVirtualAlignment.removeAllViews();

        if(submitDialog != null){
            submitDialog.dismiss();
            submitDialog = null;
        }

        View view = View.inflate(this, R.layout.layout_virtual_aligner_result, null);
        ImageView imgBanner = view.findViewById(R.id.img_virtual_aligner_banner);
        TextView txtTitle = view.findViewById(R.id.txt_virtual_aligner_title);
        TextView txtDesc = view.findViewById(R.id.txt_virtual_aligner_desc);
        TextView txtNote = view.findViewById(R.id.txt_virtual_aligner_note);

        int margin12dp = dimension.dpToPx(24);

        // Success uses a bundled banner and hides the note. Its button finishes this screen and
        // also the VirtualAlignerActivity instance held in faVA, if one is set.
        if(isFramePerfect){
            txtNote.setVisibility(View.GONE);
            txtTitle.setText(Html.fromHtml("Your glasses are<br><font color=\"#35BBD1\">perfectly aligned!</font>"));
            txtDesc.setText(getResources().getString(R.string.lbl_virtual_aligner_result_success_message));
            TextView txtBtnTitle = view.findViewById(R.id.txt_btn_title);
            txtBtnTitle.setText(R.string.lbl_virtual_aligner_shop_btn);

            Glide.with(context).load(R.drawable.img_virtual_aligner_perfect_banner)
                    .placeholder(R.drawable.rounded_bg_gray_light_12)
                    .error(R.drawable.rounded_bg_gray_light_12)
                    .transform(new CenterCrop(), new RoundedCorners(margin12dp)).into(imgBanner);

            view.findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (VirtualAlignerActivity.faVA != null)
                        VirtualAlignerActivity.faVA.finish();
                    finish();
                }
            });
        }else{
            // Colours only the first occurrence of "Misaligned", or failing that "mis-aligned".
            // For "Frame is Misaligned", start is 9 and end is 19. With neither word, start and
            // end stay 0, the span covers nothing and the message shows uncoloured. A null or
            // empty message leaves the layout's own title text.
            if(null!=strtMessage && !strtMessage.isEmpty()) {
                int start = 0, end = 0;

                if (strtMessage.indexOf("Misaligned") >= 0) {
                    start = strtMessage.indexOf("Misaligned");
                    end = start + "Misaligned".length();

                }else if( strtMessage.indexOf("mis-aligned") >= 0) {
                    start = strtMessage.indexOf("mis-aligned");
                    end = start + "mis-aligned".length();
                }

                SpannableString ss = new SpannableString(strtMessage);
                ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.parseColor("#F14377"));
                ss.setSpan(fcsBlue, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                txtTitle.setText(ss);
            }
            txtDesc.setText(getResources().getString(R.string.lbl_virtual_aligner_result_failed_message));
            txtDesc.setText(getResources().getString(R.string.lbl_virtual_aligner_result_failed_message));
            txtNote.setText(getResources().getString(R.string.lbl_virtual_aligner_result_failed_note));
            txtNote.setVisibility(View.VISIBLE);

            TextView txtBtnTitle = view.findViewById(R.id.txt_btn_title);
            txtBtnTitle.setText(R.string.lbl_virtual_aligner_book_an_btn);

            // Each "/rest/" is removed from the base URL and the result trimmed, then the preview
            // path is joined as is, so any slash needed between the two must come from the preview
            // path.
            String strVirtualTryOnPreviewUrl = AppConstants.baseUrl;

            // The preview path is relative to the server root, not to the REST endpoint
            String strVirtualTryOnPreview = strVirtualTryOnPreviewUrl.replace("/rest/","").trim() + strImagePreview;

            Glide.with(context).load(strVirtualTryOnPreview)
                    .placeholder(R.drawable.rounded_bg_gray_light_12)
                    .error(R.drawable.rounded_bg_gray_light_12)
                    .transform(new CenterCrop(), new RoundedCorners(margin12dp)).into(imgBanner);

            view.findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With both location permission and location services on, this goes straight
                    // to the store list with manual_location false; otherwise it routes through
                    // EnableLocationActivity first.
                    if (AppHelper.getInstance(context).hasLocationPermission() && AppHelper.getInstance(VirtualAlignerResultActivity.this).isLocationEnabled())
                        startActivity(new Intent(VirtualAlignerResultActivity.this, StoreListActivity.class).putExtra("manual_location", false).putExtra("ScreenName", AppConstants.homeScreenLabel));
                    else
                        startActivity(new Intent(VirtualAlignerResultActivity.this, EnableLocationActivity.class).putExtra("ScreenName", AppConstants.homeScreenLabel));
                }
            });
        }

        liVirtualAlignment.addView(view);
    }

    /**
     * Resets the container to the start layout; it is called from init and whenever an activity
     * result does not yield a usable image.
     */
    private void showStartCameraView(){
        liVirtualAlignment.removeAllViews();

        if(submitDialog != null){
            submitDialog.dismiss();
            submitDialog = null;
        }

        View view = View.inflate(this, R.layout.layout_virtual_aligner_camera, null);
        ImageView imgBanner = view.findViewById(R.id.img_virtual_aligner_banner);
        TextView txtTitle = view.findViewById(R.id.txt_virtual_aligner_title);
        TextView txtDesc = view.findViewById(R.id.txt_virtual_aligner_desc);

        int margin12dp = dimension.dpToPx(24);

        Glide.with(context).load(R.drawable.img_virtual_aligner_selfie_banner)
                .placeholder(R.drawable.rounded_bg_gray_light_12)
                .error(R.drawable.rounded_bg_gray_light_12)
                .transform(new CenterCrop(), new RoundedCorners(margin12dp)).into(imgBanner);

        txtTitle.setText(getResources().getString(R.string.lbl_virtual_aligner_start_title));
        txtDesc.setText(getResources().getString(R.string.lbl_virtual_aligner_start_desc));

        TextView txtBtnTitle = view.findViewById(R.id.txt_btn_title);
        txtBtnTitle.setText(R.string.lbl_virtual_aligner_start_btn);

        // Works like retake: it clears the image and opens the picker only if checkPermission
        // already returns true.
        view.findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.getInstance(VirtualAlignerResultActivity.this).hideKeyboard();
                filePath = null;
                if (photoSelector.checkPermission(context))
                    photoSelector.showPickerDialog(null);
            }
        });

        liVirtualAlignment.addView(view);
    }

    /**
     * Shows the spinner, then sends the image as a one-item list under the field frame_pic,
     * together with customer_id, and handles the JSON reply in the callback. Every way out cancels
     * the spinner: success, onError, and an exception thrown while the request is being built.
     */
    private void uploadFramePhoto(){

        progressBarDialog.show();
        try
        {
            Map<String, String> dataParams = new HashMap<String, String>();
            String strCustomerId = AppSession.getInstance(context).getCustomerId();
            dataParams.put("customer_id", strCustomerId);

            // getRealPath turns the picked Uri into a path string, which is parsed back into a Uri
            // for the upload list.
            String strImg1 = ImagePickerHelper.getRealPath(filePath, context);

            ArrayList<Uri> arrayImgList = new ArrayList<>();
            arrayImgList.add(Uri.parse(strImg1));

            ApiClient.getInstance(context).uploadImages(AppConstants.uploadFramePicUrl, dataParams, arrayImgList, "frame_pic", false, JSONObject.class, this, new ApiCallback() {
                @Override
                public void onSuccess(String response, String message) {
                }

                @Override
                public void onSuccess(Object object, String message) {
                    progressBarDialog.cancel();

                    try {
                        if (object != null) {
                            JSONObject obj = (JSONObject)object;

                            // A missing message gives null, which showResultView treats like an
                            // empty one.
                            String strMessage = obj.has("message") ? obj.getString("message") : null;
                            String strtImagePreview = null;
                            // Defaults to "1", so a reply whose data lacks misaligned is shown as
                            // misaligned; only "0", in any letter case, counts as perfect.
                            String strIsMisaligned = "1";

                            // Only a reply with a data object reaches a result screen; otherwise a
                            // generic error toast is shown and the submit dialog stays open.
                            if(obj.has("data")){
                                JSONObject objData = obj.getJSONObject("data");
                                if (null != objData) {
                                    if (objData.has("alignment_preview")) {
                                        strtImagePreview = objData.getString("alignment_preview");
                                    }
                                    if (objData.has("misaligned")) {
                                        strIsMisaligned = objData.getString("misaligned");
                                    }

                                    if( null != strIsMisaligned && strIsMisaligned.equalsIgnoreCase("0")){
                                        showResultView(strtImagePreview, strMessage, true);
                                    }else{
                                        showResultView(strtImagePreview, strMessage, false);
                                    }
                                }else{
                                    Toast.makeText(context, context.getResources().getString(R.string.default_error_something), Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(context, context.getResources().getString(R.string.default_error_something), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(context, context.getResources().getString(R.string.default_error_something), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // JSON errors, such as data or a field of the wrong type, end up here and
                        // show the exception's message, leaving the dialog open.
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String msg) {
                    progressBarDialog.cancel();
                    // On error the dialog stays open, so the user can submit again or retake.
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e)
        {
            // Covers failures before the request is handed to ApiClient, such as resolving the
            // image path.
            progressBarDialog.cancel();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 3 is handled here; other codes go only to the base class.
        if (requestCode == 3) {
            boolean isPermissionGranted = false;
            boolean isNeverAskForPermission = false;

            // The loop stops at the first result that is not granted, so isPermissionGranted ends
            // true only when every result is granted. An empty array leaves both flags false, and
            // nothing further happens. For example, {GRANTED, DENIED} stops at index 1 with
            // granted false and never-ask true.
            for (int i = 0; i < grantResults.length; i++) {
                isPermissionGranted = false;
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = true;
                    continue;
                } else {
                    isNeverAskForPermission = false;

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                        isNeverAskForPermission = true;
                    break;
                }
            }

            if (isPermissionGranted)
                photoSelector.showPickerDialog(null);
            else {
                // A denied result switches off the shared flag AppConstants.featureToggle7 before
                // the follow-up runnable is queued on the UI thread.
                if (isNeverAskForPermission) {
                    AppConstants.featureToggle7 = false;
                    runOnUiThread(new MultiTaskRunnable(VirtualAlignerResultActivity.this, 3, 3));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 90 finishes through loadPreview without reading data, while 91 passes the
        // returned Intent to onImageResult. Both store the Uri and open the submit dialog, then
        // return so the reset below is skipped.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 90) {
                photoSelector.loadPreview(new ImageResultListener() {
                    @Override
                    public void OnComplete(int iStatusCode, Uri uPath) {
                        filePath = uPath;
                        showVirtualAlignerSubmitDialog();
                    }
                });
                return;
            }
            else if (requestCode == 91) {
                photoSelector.onImageResult(data, new ImageResultListener() {
                    @Override
                    public void OnComplete(int iStatusCode, Uri uPath) {
                        filePath = uPath;

                        showVirtualAlignerSubmitDialog();
                    }
                });
                return;
            }
        }
        // Any other result, including a cancelled picker, drops the image and returns to the start
        // screen, which also closes an open submit dialog.
        filePath = null;
        showStartCameraView();
    }
}
