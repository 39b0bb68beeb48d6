/*
 * Lets the user attach one photo and an optional comment to a concern begun on earlier screens,
 * then uploads both. onCreate sets the layout and runs init, which wires the click handlers and
 * reads the concern data and title from the launching Intent. The take-photo and change buttons
 * open the image picker, and onActivityResult stores the chosen image in filePath and switches the
 * photo panel with the take-photo panel. Submit needs a non-null filePath and a file no larger
 * than one megabyte before submitRaiseConcern uploads it. On success, a modal dialog's done button
 * closes the earlier concern screens and this one.
 */
package com.bratedex.eyecare.ui.raiseconcern;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.ImagePickerHelper;
import app.api.ImageResultListener;
import app.ui.MultiTaskRunnable;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class RaiseConcernPhotoSubmitActivity extends BaseActivityNew {

    private Context cntx;
    public ProgressBarDialog progressBarDialog;
    /**
     * Set by getExtras from the SubmitData extra, and stays null if that extra is absent;
     * submitRaiseConcern adds the comment key before sending it as the upload's form fields.
     */
    private Map<String, String> params;

    private LinearLayout liSubmitButton;
    private EditText edtOtherConcern;

    public ImagePickerHelper photoSelector;
    /**
     * Uri of the selected photo; null means no photo, and the submit button refuses to upload
     * until a picker result sets it again.
     */
    public Uri filePath;

    private void init() {

        cntx = this;

        liSubmitButton = findViewById(R.id.ll_button_default);
        edtOtherConcern = findViewById(R.id.edt_concern_other);

        // Not cancelable, so the user cannot dismiss it while an upload is running; only the
        // upload callbacks or the catch block hide it.
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        photoSelector = new ImagePickerHelper(cntx);

        ((TextView) findViewById(R.id.txt_btn_title)).setText(getResources().getString(R.string.btn_concern_submit_concern));

        listener();

        getExtras();
    }

    private void getExtras() {
        Intent in = getIntent();
        // Unchecked cast of the serializable extra; when it is missing, params is null and the
        // comment is not added.
        params = (Map<String, String>) in.getSerializableExtra("SubmitData");
        String concern = in.getStringExtra("ConcernTitle");
        String productType = in.getStringExtra("ConcernProductType");
        // The product type wins as the title when present, e.g. ConcernTitle "Damaged" with
        // ConcernProductType "Lens" shows "Lens", while an empty product type shows "Damaged".
        if (productType == null || productType.isEmpty()) {
            setTitleWithBack(concern);
        } else {
            setTitleWithBack(productType);
        }
    }

    private void listener() {
        findViewById(R.id.rl_raise_concern_takephoto).setOnClickListener(view -> {
            // Clearing first means an old photo cannot be submitted once a new pick has started;
            // unlike the change button, which keeps the current photo until a new result arrives.
            filePath = null;
            // When this returns false, the picker is not opened here; onRequestPermissionsResult
            // opens it for request code 3 once every permission comes back granted.
            if (photoSelector.checkPermission(cntx)){
                photoSelector.showPickerDialog(findViewById(R.id.img_raise_concern_photo));
            }
        });

        findViewById(R.id.ll_photo_cancel).setOnClickListener(view -> {
            filePath = null;
            findViewById(R.id.li_raise_concern_photo).setVisibility(View.GONE);
            findViewById(R.id.rl_raise_concern_takephoto).setVisibility(View.VISIBLE);
        });

        findViewById(R.id.ll_photo_change).setOnClickListener(v -> {
            if (photoSelector.checkPermission(cntx)){
                photoSelector.showPickerDialog(findViewById(R.id.img_raise_concern_photo));
            }
        });

        liSubmitButton.setOnClickListener(view -> {

            if (filePath == null) {
                Toast.makeText(cntx, getResources().getString(R.string.error_concern_take_photo), Toast.LENGTH_SHORT).show();
            } else {
                String path = ImagePickerHelper.getRealPath(filePath, cntx);
                File file = new File(path);
                // java.io.File.length returns 0 for a path that does not exist, so such a file
                // passes the size check.
                long bytes = file.length();
                // whole kilobytes first, then megabytes
                double size = (bytes / 1024L) / 1024.0;

                // Kilobytes are truncated before dividing, so 1,049,599 bytes gives 1024 KB and
                // exactly 1.0, which is accepted because the test is strictly greater; 1,049,600
                // bytes gives 1025 KB and about 1.001 MB, which is rejected.
                if (size > 1.0) {
                    Toast.makeText(cntx, getResources().getString(R.string.error_concern_take_photo_limit), Toast.LENGTH_SHORT).show();
                } else {
                    submitRaiseConcern();
                }
            }
        });
    }

    /**
     * Builds the success dialog; it cannot be cancelled by back or outside touches, so the done
     * button is its only exit.
     */
    private void showDialogDone() {

        // custom dialog
        final Dialog dialog_done = new Dialog(RaiseConcernPhotoSubmitActivity.this, R.style.CustomDialogTransparentTheme);

        // removing the title bar
        dialog_done.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_done.setContentView(R.layout.dialog_done);

        dialog_done.setCancelable(false);
        dialog_done.setCanceledOnTouchOutside(false);

        // set the custom dialog components - text, image and button
        TextView tvTitle = dialog_done.findViewById(R.id.txt_title_done);
        TextView tvMsg = dialog_done.findViewById(R.id.txt_msg_done);

        // Buttons
        TextView btnTitle = dialog_done.findViewById(R.id.txt_btn_title);
        View btnDone = dialog_done.findViewById(R.id.btn_done);

        View rlTransparent = dialog_done.findViewById(R.id.realtime_order_dialog_done);
        View doneCard = dialog_done.findViewById(R.id.card_order_dialog_done);

        // initiate the button text
        btnTitle.setText(getString(R.string.btn_done));

        // Visible the done pannel
        dialog_done.findViewById(R.id.rl_dialog_done).setVisibility(View.VISIBLE);

        tvTitle.setText(getString(R.string.msg_concern_done_title));
        tvMsg.setText(getString(R.string.msg_concern_done_message));

        // Control the click event
        rlTransparent.setOnClickListener(v -> {
            // Disabled the transparent click
        });
        doneCard.setOnClickListener(v -> {
            // Disable the pannel click
        });
        // Closes the earlier concern screens through their static references when they are set,
        // sets featureToggle2, then dismisses the dialog and finishes this activity.
        btnDone.setOnClickListener(v -> {

            /*After Successfully Done Task*/
            if (RaiseConcernOrdersActivity.faRCO != null) RaiseConcernOrdersActivity.faRCO.finish();
            if (RaiseConcernSubmitActivity.faRCS != null) RaiseConcernSubmitActivity.faRCS.finish();

            AppConstants.featureToggle2 = true;
            dialog_done.dismiss();
            finish();
        });

        dialog_done.show();
    }

    /**
     * Shows the last path segment of filePath, falling back to the whole path when that name is
     * empty, and leaves the label blank when no photo is set.
     */
    private void showImageName() {
        TextView txtName = findViewById(R.id.txt_raise_concern_photo_name);
        txtName.setText("");
        if (filePath != null) {
            File file = new File(filePath.getPath());
            String filename = file.getName();
            if (filename == null || filename.isEmpty()) {
                filename = filePath.getPath();
            }
            txtName.setText(filename);
        }
    }

    /**
     * Shows the progress dialog before building the request; each outcome (success, error callback
     * or exception) hides it again.
     */
    private void submitRaiseConcern() {
        progressBarDialog.show();
        try {
            if (params != null) {
                params.put("comment", edtOtherConcern.getText().toString().trim());
            }
            // The real path is resolved again and wrapped in a one-element list, sent under the
            // form field product_image.
            String filePathReal = ImagePickerHelper.getRealPath(filePath, cntx);
            ArrayList<Uri> fileUri = new ArrayList<>();
            fileUri.add(Uri.parse(filePathReal));
            ApiClient.getInstance(cntx).uploadImages(
                    AppConstants.addConcernUrl,
                    params,
                    fileUri,
                    "product_image",
                    false,
                    JSONObject.class,
                    RaiseConcernPhotoSubmitActivity.this,
                    new ApiCallback() {

                        @Override
                        public void onSuccess(Object result, String data) {
                            progressBarDialog.cancel();
                            showDialogDone();
                        }

                        @Override
                        public void onSuccess(String result, String code) {

                        }

                        @Override
                        public void onError(String errorMessage) {
                            progressBarDialog.dismiss();
                            Toast.makeText(cntx, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while the request is being built land here; failures reported
            // later arrive through onError.
            progressBarDialog.dismiss();
            AppHelper.getInstance(RaiseConcernPhotoSubmitActivity.this);
            Toast.makeText(cntx, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled or failed result clears the photo and restores the take-photo panel.
        if (resultCode == RESULT_OK) {

            // 90: photo taken with the camera
            if (requestCode == 90) {

                // filePath is only set inside the callback, and the preview panel appears only
                // once the helper reports completion.
                photoSelector.loadPreview(new ImageResultListener() {
                    @Override
                    public void OnComplete(int iStatusCode, Uri uri) {
                        filePath = uri;
                        findViewById(R.id.li_raise_concern_photo).setVisibility(View.VISIBLE);
                        findViewById(R.id.rl_raise_concern_takephoto).setVisibility(View.GONE);
                    }
                });

            // 91: image picked from the gallery
            } else if (requestCode == 91) {

                photoSelector.onImageResult(data, new ImageResultListener() {
                    @Override
                    public void OnComplete(int iStatusCode, Uri uri) {
                        filePath = uri;
                        findViewById(R.id.li_raise_concern_photo).setVisibility(View.VISIBLE);
                        findViewById(R.id.rl_raise_concern_takephoto).setVisibility(View.GONE);
                    }
                });
            } else {
                // An unrecognised request code is treated like a cancelled pick.
                filePath = null;
                findViewById(R.id.li_raise_concern_photo).setVisibility(View.GONE);
                findViewById(R.id.rl_raise_concern_takephoto).setVisibility(View.VISIBLE);
            }
        } else {
            filePath = null;
            findViewById(R.id.li_raise_concern_photo).setVisibility(View.GONE);
            findViewById(R.id.rl_raise_concern_takephoto).setVisibility(View.VISIBLE);
        }

        // Refreshes the name label from whatever filePath holds when this method reaches its end.
        showImageName();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up its views with findViewById.
        setContentView(R.layout.activity_raise_concern_photo_submit);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 3) {
            // blnAllAccepted ends true only if the array is non-empty and every entry is granted;
            // an empty array leaves both flags false, so neither branch runs.
            boolean blnAllAccepted = false;
            boolean blnAnyDenied = false;
            // stop at the first permission that was not granted
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    blnAllAccepted = true;
                } else {
                    blnAllAccepted = false;
                    // The loop stops at the first entry that is not granted, and only
                    // PERMISSION_DENIED marks it as a denial.
                    blnAnyDenied = grantResults[i] == PackageManager.PERMISSION_DENIED;
                    break;
                }
            }

            if (blnAllAccepted) {
                photoSelector.showPickerDialog(findViewById(R.id.img_raise_concern_photo));
            } else if (blnAnyDenied) {
                AppConstants.featureToggle7 = false;
                runOnUiThread(new MultiTaskRunnable(this, 3, 3));
            }
        }
    }
}
