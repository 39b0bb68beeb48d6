/*
 * Collects a date of birth, an age, optional comments and one prescription image, checks them, and
 * uploads them with the order and item ids from the launching intent. init looks up the views,
 * wires the listeners, then reads the intent extras. Picking a date fills the date field and
 * derives the age from it. Picking an image goes through ImagePickerHelper and comes back in
 * onActivityResult, which stores the Uri and swaps the upload card for a preview card. The submit
 * button runs isValid and then uploadPrescription, which blocks the screen with a progress dialog
 * and closes the activity once the upload succeeds.
 */
package com.bratedex.eyecare.ui.prescription;

import app.ui.MultiTaskRunnable;
import app.ui.StringUtils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.general.FullImageviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.ImageResultListener;
import app.api.ImagePickerHelper;

public class PrescriptionUploadActivity extends BaseActivityNew {

    public ProgressBarDialog progressBarDialog;
    /**
     * Image that will be uploaded; null means none is chosen, and isValid then rejects the form.
     * It is cleared on delete, on a new tap of the upload card and on any unhandled activity
     * result.
     */
    public Uri filePath;
    /**
     * Copy of the picked Uri used only to open the full-screen preview; delete does not clear it,
     * but it hides the preview card instead.
     */
    public Uri filePathSelected;
    public ImagePickerHelper photoSelector;
    /**
     * getExtras overwrites both ids with getStringExtra, so they become null when the launching
     * intent lacks the extra.
     */
    public String strOrderID = "";
    public String strItemID = "";
    private Context context;
    private EditText edt_dob, edt_age, edt_comment;
    private TextView txtBtnUpdate;
    private ImageView imgPreview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_upload);
        init();
    }


    /**
     * Checks run in order and stop at the first failure, which shows its own toast: date blank,
     * age blank, age invalid, no image, image over 1 MB.
     */
    private boolean isValid() {
        if (StringUtils.isTextBlank(edt_dob)) {
            Toast.makeText(context, getString(R.string.error_prescription_upload_dob_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (StringUtils.isTextBlank(edt_age)) {
            Toast.makeText(context, getString(R.string.error_prescription_upload_ege_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edt_age.getText().toString().trim().startsWith("0") || !isAgeInRange(edt_age.getText().toString().trim())) {
            Toast.makeText(PrescriptionUploadActivity.this, getString(R.string.error_prescription_upload_valid_age), Toast.LENGTH_SHORT).show();
            return false;
        } else if (filePath == null) {
            Toast.makeText(context, getString(R.string.error_prescription_upload_image_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (filePath != null) {
            // The picked content Uri is turned into a file path so the file length can be read.
            String strFilePath = ImagePickerHelper.getRealPath(filePath, context);
            File mfileCheck = new File(strFilePath);
            // Size in MB, counted from whole kilobytes
            double file_size = mfileCheck.length() / 1024 / 1024.0;

            // Exactly 1.0 passes: 1,049,599 bytes gives 1024 whole KB, which is 1.0 MB and
            // accepted, while 1,049,600 bytes gives 1025 KB and is rejected.
            if (file_size > 1) {
                Toast.makeText(context, getResources().getString(R.string.error_concern_take_photo_limit), Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Accepts whole numbers from 1 to 100 inclusive; non-numeric text, or a value too large for an
     * int, throws NumberFormatException and gives false.
     */
    private boolean isAgeInRange(String strAge) {
        try {
            int age = Integer.parseInt(strAge);
            return age >= 1 && age <= 100;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Takes the difference in years and subtracts one if the birthday has not yet come this year:
     * either an earlier month, or the same month on an earlier day. For example, someone born on
     * day 20 and checked on day 10 of the same month is one year younger than the year gap. The
     * result overwrites whatever the user typed in the age field.
     */
    private void calculateAge(Calendar BirthTime) {
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - BirthTime.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) == BirthTime.get(Calendar.MONTH)) {
            if (today.get(Calendar.DAY_OF_MONTH) < BirthTime.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
        } else if (today.get(Calendar.MONTH) < BirthTime.get(Calendar.MONTH)) {
            age--;
        }

        edt_age.setText(String.valueOf(age));
    }

    private void getExtras() {
        strOrderID = getIntent().getStringExtra("order_id");
        strItemID = getIntent().getStringExtra("item_id");
    }

    /**
     * context must be set first, because the picker helper and the listeners use it. The progress
     * dialog cannot be cancelled, so the user cannot dismiss it while an upload is running.
     */
    private void init() {
        context = PrescriptionUploadActivity.this;
        edt_dob = findViewById(R.id.edt_prescription_dob);
        edt_age = findViewById(R.id.edt_presription_age);
        edt_comment = findViewById(R.id.edt_presription_comments);
        txtBtnUpdate = findViewById(R.id.txt_btn_title);
        imgPreview = findViewById(R.id.img_presription);

        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        photoSelector = new ImagePickerHelper(context);
        txtBtnUpdate.setText(getResources().getString(R.string.prescription_upload_btn_prescription));
        setTitleWithBack(getString(R.string.prescription_upload_prescription_title));
        listener();
        getExtras();
    }

    private void listener() {
        edt_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.getInstance(PrescriptionUploadActivity.this).hideKeyboard();
                if (isValid()) {
                    uploadPrescription();
                }
            }
        });
        findViewById(R.id.card_upload_prescription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.getInstance(PrescriptionUploadActivity.this).hideKeyboard();
                // The old image is dropped before picking. The picker opens only when
                // checkPermission returns true; the handler for permission request code 3 can open
                // it later.
                filePath = null;
                if (photoSelector.checkPermission(context))
                    photoSelector.showPickerDialog(imgPreview);
            }
        });
        findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.getInstance(PrescriptionUploadActivity.this).hideKeyboard();
                filePath = null;
                findViewById(R.id.card_upload_prescription).setVisibility(View.VISIBLE);
                findViewById(R.id.card_preview_presription).setVisibility(View.GONE);
            }
        });
        findViewById(R.id.card_preview_presription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preview opens only after a pick has set both filePathSelected and the card
                // tag; the Uri is passed as a string extra.
                if (filePathSelected != null && findViewById(R.id.card_preview_presription).getTag() != null) {
                    context.startActivity(new Intent(context, FullImageviewActivity.class).putExtra("image_url", String.valueOf(filePathSelected)).putExtra("title", getResources().getString(R.string.prescription_upload_prescription_preview_title)));
                }
            }
        });
    }

    /**
     * The progress dialog is shown first and closed on every path: in both callbacks and in the
     * catch block.
     */
    private void uploadPrescription() {
        progressBarDialog.show();
        try {
            HashMap<String, String> request_params = new HashMap<>();
            request_params.put("order_id", strOrderID);
            request_params.put("item_id", strItemID);
            request_params.put("dob", edt_dob.getText().toString().trim());
            request_params.put("age", edt_age.getText().toString().trim());
            request_params.put("comments", edt_comment.getText().toString().trim());
            // The file path is parsed back into a Uri, and ApiClient sends it under the form field
            // "prescription_image" together with the text params.
            String path = ImagePickerHelper.getRealPath(filePath, context);
            ArrayList<Uri> mImageList = new ArrayList<>();
            mImageList.add(Uri.parse(path));
            ApiClient.getInstance(context).uploadImages(AppConstants.uploadItemPrescriptionUrl, request_params, mImageList, "prescription_image", false, JSONObject.class, this, new ApiCallback() {
                @Override
                public void onSuccess(Object result, String successCodeResponse) {
                    // On success the global featureToggle2 is set, the server message is shown and
                    // the screen closes; onError leaves the form in place so the user can retry.
                    progressBarDialog.cancel();
                    AppConstants.featureToggle2 = true;
                    Toast.makeText(context, successCodeResponse, Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onSuccess(String result, String successCodeResponse) {
                }

                @Override
                public void onError(String errorResponse) {
                    progressBarDialog.cancel();
                    Toast.makeText(context, errorResponse, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while the request is being built, such as during path
            // resolution, so the dialog does not stay on screen.
            progressBarDialog.dismiss();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code 90 loads the preview without the result intent, while 91 reads the picked image
     * from data. Both store the same Uri and show the preview card and the delete button. Their
     * return statements skip the reset below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 90) {
                photoSelector.loadPreview(new ImageResultListener() {
                    @Override
                    public void OnComplete(int iStatusCode, Uri fileUri) {
                        filePath = fileUri;
                        filePathSelected = fileUri;
                        findViewById(R.id.card_preview_presription).setTag(fileUri);
                        findViewById(R.id.card_upload_prescription).setVisibility(View.GONE);
                        findViewById(R.id.card_preview_presription).setVisibility(View.VISIBLE);
                        findViewById(R.id.img_delete).setVisibility(View.VISIBLE);
                    }
                });
                return;
            } else if (requestCode == 91) {
                photoSelector.onImageResult(data, new ImageResultListener() {
                    @Override
                    public void OnComplete(int iStatusCode, Uri fileUri) {
                        filePath = fileUri;
                        filePathSelected = fileUri;
                        findViewById(R.id.card_preview_presription).setTag(fileUri);
                        findViewById(R.id.card_upload_prescription).setVisibility(View.GONE);
                        findViewById(R.id.card_preview_presription).setVisibility(View.VISIBLE);
                        findViewById(R.id.img_delete).setVisibility(View.VISIBLE);
                    }
                });
                return;
            }
        }
        // Any other result clears the selected image
        filePath = null;
        findViewById(R.id.card_upload_prescription).setVisibility(View.VISIBLE);
        findViewById(R.id.card_preview_presription).setVisibility(View.GONE);
        findViewById(R.id.img_delete).setVisibility(View.GONE);
    }

    /**
     * Only request code 3 is handled; any other code is left to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            boolean permGranted = false;
            boolean permDenied = false;
            // Granted only when every permission is granted; stops at the first one that is not
            for (int perm : grantResults) {
                if (perm == PackageManager.PERMISSION_GRANTED) {
                    permGranted = true;
                } else {
                    permGranted = false;
                    // permDenied is set only when the failing entry is exactly PERMISSION_DENIED.
                    // An empty grantResults array leaves both flags false, so nothing happens.
                    permDenied = perm == PackageManager.PERMISSION_DENIED;
                    break;
                }
            }
            if (permGranted) {
                photoSelector.showPickerDialog(imgPreview);
            } else if (permDenied) {
                AppConstants.featureToggle7 = false;
                runOnUiThread(new MultiTaskRunnable(this, 3, 3));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Birth dates can range from 100 years ago to 2 years ago, counted from now.
     */
    public void showDatePicker() {
        Calendar newCalendar = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        max.setTime(new Date());
        max.add(Calendar.YEAR, -2);
        Date maxDT = max.getTime();
        Calendar min = Calendar.getInstance();
        min.setTime(new Date());
        min.add(Calendar.YEAR, -100);
        Date minDate = min.getTime();
        final DatePickerDialog fromDate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar startDate = Calendar.getInstance();
                // Calendar months are zero-based, so startDate is built before monthOfYear is
                // incremented for display.
                startDate.set(year, monthOfYear, dayOfMonth);
                monthOfYear++;
                String month = "";
                if (monthOfYear <= 9) {
                    month += "0";
                }
                month = month + monthOfYear;
                String day = "";
                if (dayOfMonth <= 9) {
                    day = StringUtils.concatWithInt("0", dayOfMonth);
                } else
                    day = StringUtils.concatWithInt("", dayOfMonth);
                // Month and day are padded to two digits in day-month-year order: day 7 with month
                // index 2 gives "07-03-" followed by the year.
                edt_dob.setText(day + "-" + month + "-" + year);
                calculateAge(startDate);
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        fromDate.getDatePicker().setMinDate(minDate.getTime());
        fromDate.getDatePicker().setMaxDate(maxDT.getTime());
        fromDate.show();
    }
}
