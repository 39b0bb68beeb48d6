/*
 * Lets a signed-in customer view and edit bank details and a cheque image. On start it fetches the
 * customer record, copies matching custom attributes into the string fields and filePathSelected,
 * then shows either a read-only view or, if nothing was stored, an editable form. Edit and Cancel
 * switch between the two modes through updateReadWriteView, which is the one place that enables
 * the inputs and swaps the upload and preview cards. Submitting validates the inputs, then uploads
 * the text fields with the image held in filePath; on success the sent values become the stored
 * ones and read mode returns. Image picking runs through ImagePickerHelper, and its results come
 * back via onActivityResult and onRequestPermissionsResult.
 */
package com.bratedex.eyecare.ui.bankdetails;

import app.ui.MultiTaskRunnable;
import app.ui.StringUtils;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.ImagePickerHelper;
import app.api.ImageResultListener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.AddressList.AddressListModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.cart.Custom_attributes;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.general.FullImageviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BankDetailsActivity extends BaseActivityNew {

    private Context context;
    private EditText edt_Bank_Name, edt_Bank_Account_Name, edt_Bank_Account_Number, edt_ifsc_code;
    private TextView txtBtnUpdate;
    private ImageView imgPreview;
    private TextView txtBtnEditCancel;
    public ProgressBarDialog progressBarDialog;
    /**
     * Local image picked in this session for upload. The picker callbacks in onActivityResult set
     * it; rebuilding either view, deleting the image or cancelling a pick clears it, so isValid
     * only finds it after a fresh pick.
     */
    public Uri filePath;
    /**
     * Image shown in read mode: either the server URL built from the cheque_image attribute or,
     * after a successful upload, the uploaded filePath. Read mode also stores it as the preview
     * card's tag.
     */
    public Uri filePathSelected;
    /**
     * Last saved values, from the fetch or a successful upload. Read mode writes them back into
     * the inputs, which is how Cancel drops unsaved edits; while a value is null its input keeps
     * its current text.
     */
    public String strBankName;
    public String strBankAccountName;
    public String strBankAccountNumber;
    public String strIfscCode;
    public ImagePickerHelper photoSelector;
    public String strMediaUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);
        init();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        context = BankDetailsActivity.this;
        edt_Bank_Name = findViewById(R.id.edt_bank_name);
        edt_Bank_Account_Name = findViewById(R.id.edt_bank_account_name);
        edt_Bank_Account_Number = findViewById(R.id.edt_bank_account_number);
        edt_ifsc_code = findViewById(R.id.edt_bank_ifsc_code);
        txtBtnUpdate = findViewById(R.id.txt_btn_title);
        imgPreview = findViewById(R.id.img_bank_details);
        txtBtnEditCancel = findViewById(R.id.txt_bank_details_edit);
        // Not cancelable, so the screen stays blocked while the upload runs; every outcome of
        // updateBankDetails closes it.
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        photoSelector = new ImagePickerHelper(context);
        txtBtnUpdate.setText(getResources().getString(R.string.btn_update));
        GeneralInfoMainModel  generalInfoMainModel = AppSession.getInstance(this).getGeneralInfoMainModel();
        // strMediaUrl stays empty unless the session's general info supplies a media URL.
        if (generalInfoMainModel != null && generalInfoMainModel.getMedia_url() != null) {
            strMediaUrl = generalInfoMainModel.getMedia_url();
        }
        setTitleWithBack(getString(R.string.menu_bank_details));
        listener();
        getBankDetails();

    }

    /**
     * Loads state from the server and picks the starting mode; init calls it once.
     */
    private void getBankDetails() {
        // The form stays hidden behind a spinner until the fetch succeeds. The toggle is hidden
        // right after read mode makes it visible, because nothing is loaded to edit yet.
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.scr_bank_details).setVisibility(View.GONE);
        updateReadWriteView(true,false);
        txtBtnEditCancel.setVisibility(View.GONE);
        // Bank fields arrive as custom attributes on the customer record and are matched by
        // attribute_code, ignoring case.
        ApiClient.getInstance(context).get(AppConstants.customersMeUrl, AddressListModel.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String message) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                AddressListModel model = (AddressListModel) result;
                Custom_attributes[] customAttributes = null;
                boolean hasDataStored = false;
                if (model != null && model.getCustom_attributes() != null) {
                    customAttributes = model.getCustom_attributes();
                }
                if (customAttributes != null && customAttributes.length > 0) {
                    // Attributes with a null value are skipped, so earlier values in the strings
                    // survive. Any one recognised attribute counts as stored data, even the cheque
                    // image alone.
                    for (Custom_attributes attribute : customAttributes) {
                        String attr_code = attribute.getAttribute_code();
                        String attr_value = attribute.getValue();
                        if (attr_code != null && !attr_code.isEmpty()) {
                            if (attr_code.equalsIgnoreCase("bank_name") && attr_value != null) {
                                strBankName = attr_value;
                                hasDataStored = true;
                            } else if (attr_code.equalsIgnoreCase("account_holders") && attr_value != null) {
                                strBankAccountName = attr_value;
                                hasDataStored = true;
                            } else if (attr_code.equalsIgnoreCase("ifsc_code") && attr_value != null) {
                                strIfscCode = attr_value;
                                hasDataStored = true;
                            } else if (attr_code.equalsIgnoreCase("account_number") && attr_value != null) {
                                strBankAccountNumber = attr_value;
                                hasDataStored = true;
                            } else if (attr_code.equalsIgnoreCase("cheque_image") && attr_value != null) {
                                hasDataStored = true;
                                String baseURL = AppConstants.storeMediaBaseUrl;
                                // Every occurrence of /rest/ is removed from the store media base,
                                // and the stored value is then joined straight onto what is left,
                                // with no separator added.
                                baseURL = baseURL.replace("/rest/", "");
                                baseURL = baseURL + attr_value;
                                filePathSelected = Uri.parse(baseURL);
                            }
                        }
                    }

                    // With stored data the form opens read-only. Otherwise it opens for entry with
                    // the toggle hidden, so the first entry cannot be cancelled into an empty read
                    // view.
                    if (hasDataStored) {
                        updateReadWriteView(true,false);
                    } else {
                        updateReadWriteView(false,true);
                        txtBtnEditCancel.setVisibility(View.GONE);
                    }
                } else {
                    updateReadWriteView(false,true);
                    txtBtnEditCancel.setVisibility(View.GONE);
                }
                // Only a successful fetch reaches this line. On error the form stays hidden and
                // only the spinner is removed.
                findViewById(R.id.scr_bank_details).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result, String message) {

            }

            @Override
            public void onError(String errorMessage) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                // A generic message is used when the client gives no error text.
                if (errorMessage != null && !errorMessage.isEmpty()) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, getResources().getString(R.string.default_error_something), Toast.LENGTH_SHORT).show();

                }
            }
        });

    }


    /**
     * Wires five click handlers; all except the preview tap hide the keyboard first.
     */
    private void listener() {
        findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.getInstance(BankDetailsActivity.this).hideKeyboard();
                // The upload starts only when every check in isValid passes; isValid shows its own
                // toast on failure.
                if (isValid()) {
                    updateBankDetails();
                }
            }
        });

        findViewById(R.id.card_upload_bank_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.getInstance(BankDetailsActivity.this).hideKeyboard();
                // Clears any earlier pick before the picker opens. The dialog opens here only when
                // the permission check passes; otherwise onRequestPermissionsResult opens it once
                // request code 3 is granted.
                filePath = null;
                if (photoSelector.checkPermission(context)) {
                    photoSelector.showPickerDialog(imgPreview);
                }
            }
        });

        findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.getInstance(BankDetailsActivity.this).hideKeyboard();
                // Discarding the pick puts the card back in its upload state. filePathSelected is
                // untouched, so the saved image reappears the next time read mode is entered.
                filePath = null;
                findViewById(R.id.card_upload_bank_details).setVisibility(View.VISIBLE);
                findViewById(R.id.card_preview_bank_details).setVisibility(View.GONE);
                findViewById(R.id.txt_upload_bank_details_message).setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.card_preview_bank_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image opens full screen only when the card carries a tag. Read mode sets
                // that tag to filePathSelected and write mode clears it, so an image freshly
                // picked in edit mode does not open.
                if (filePathSelected != null && findViewById(R.id.card_preview_bank_details).getTag() != null) {
                    context.startActivity(new Intent(context, FullImageviewActivity.class)
                            .putExtra("image_url", String.valueOf(filePathSelected)));
                }
            }
        });

        txtBtnEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.getInstance(BankDetailsActivity.this).hideKeyboard();
                // The button's current label chooses the action; updateReadWriteView sets it to
                // Edit in read mode and Cancel in write mode, and any other label does nothing.
                if (txtBtnEditCancel.getText().toString().equalsIgnoreCase(getResources().getString(R.string.btn_cancel))) {
                    updateReadWriteView(true,false);
                } else if (txtBtnEditCancel.getText().toString().equalsIgnoreCase(getResources().getString(R.string.menu_item_edit))) {
                    updateReadWriteView(false,true);
                }
            }
        });
    }

    /**
     * The read flag wins when both flags are true; when both are false nothing changes.
     */
    private void updateReadWriteView(boolean isReadView , boolean isWriteView) {
        if (isReadView) {
        ((TextInputLayout) findViewById(R.id.txtinput_bank_name)).setHint(getResources().getString(R.string.bank_details_hint_bank_name_lable));
        ((TextInputLayout) findViewById(R.id.txtinput_bank_account_name)).setHint(getResources().getString(R.string.bank_details_hint_account_name_lable));
        ((TextInputLayout) findViewById(R.id.txtinput_bank_account_number)).setHint(getResources().getString(R.string.bank_details_hint_account_number_lable));
        ((TextInputLayout) findViewById(R.id.txtinput_edt_bank_ifsc_code)).setHint(getResources().getString(R.string.bank_details_hint_ifsc_lable));
        ((TextView) findViewById(R.id.txt_bank_details_cheque)).setHint(getResources().getString(R.string.bank_details_hint_cheque_lable));
        txtBtnEditCancel.setText(getResources().getString(R.string.menu_item_edit));
        edt_Bank_Name.setEnabled(false);
        edt_Bank_Account_Name.setEnabled(false);
        edt_Bank_Account_Number.setEnabled(false);
        edt_ifsc_code.setEnabled(false);
        findViewById(R.id.ll_button_default).setVisibility(View.GONE);
        txtBtnEditCancel.setVisibility(View.VISIBLE);
            // Dropping the pick means a later edit must choose the image again before isValid
            // accepts it.
            filePath = null;
            findViewById(R.id.card_preview_bank_details).setTag(filePathSelected);

            // Without a saved image the upload and preview cards keep whatever visibility they
            // already had.
            if (filePathSelected != null) {
                findViewById(R.id.img_delete).setVisibility(View.GONE);
                findViewById(R.id.card_upload_bank_details).setVisibility(View.GONE);
                findViewById(R.id.card_preview_bank_details).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_upload_bank_details_message).setVisibility(View.GONE);
                Glide.with(context).asDrawable().load(filePathSelected).into(imgPreview);
            }
            // Restoring the saved strings here is what undoes edits on Cancel; an input whose
            // saved value is null keeps its text.
            if (strBankName != null) {
                edt_Bank_Name.setText(strBankName);
            }
            if (strBankAccountName != null) {
                edt_Bank_Account_Name.setText(strBankAccountName);
            }
            if (strBankAccountNumber != null) {
                edt_Bank_Account_Number.setText(strBankAccountNumber);
            }
            if (strIfscCode != null) {
                edt_ifsc_code.setText(strIfscCode);
            }



        } else if (isWriteView) {
        ((TextInputLayout) findViewById(R.id.txtinput_bank_name)).setHint(getResources().getString(R.string.bank_details_hint_bank_name));
        ((TextInputLayout) findViewById(R.id.txtinput_bank_account_name)).setHint(getResources().getString(R.string.bank_details_hint_account_name));
        ((TextInputLayout) findViewById(R.id.txtinput_bank_account_number)).setHint(getResources().getString(R.string.bank_details_hint_account_number));
        ((TextInputLayout) findViewById(R.id.txtinput_edt_bank_ifsc_code)).setHint(getResources().getString(R.string.bank_details_hint_ifsc));
        ((TextView) findViewById(R.id.txt_bank_details_cheque)).setHint(getResources().getString(R.string.bank_details_hint_cheque));
        txtBtnEditCancel.setText(getResources().getString(R.string.btn_cancel));
        edt_Bank_Name.setEnabled(true);
        edt_Bank_Account_Name.setEnabled(true);
        edt_Bank_Account_Number.setEnabled(true);
        edt_ifsc_code.setEnabled(true);
        findViewById(R.id.ll_button_default).setVisibility(View.VISIBLE);
            filePath = null;
            // Write mode always starts from an empty upload card and a cleared preview tag, even
            // when a saved image exists, so a submit needs a newly picked cheque.
            findViewById(R.id.card_upload_bank_details).setVisibility(View.VISIBLE);
            findViewById(R.id.card_preview_bank_details).setVisibility(View.GONE);
            findViewById(R.id.txt_upload_bank_details_message).setVisibility(View.VISIBLE);
            findViewById(R.id.img_delete).setVisibility(View.GONE);
            txtBtnEditCancel.setVisibility(View.VISIBLE);
            findViewById(R.id.card_preview_bank_details).setTag(null);

        }
    }

    /**
     * Checks run in order: bank name, holder name, account number, its length, IFSC, then the
     * image. The first failure records a string resource, which the shared toast at the end shows;
     * true comes back only from the image-size branch.
     */
    private boolean isValid() {
        int message = 0;
        Context context = null;
        if (StringUtils.isTextBlank((edt_Bank_Name))) {
            context = this.context;
            message = R.string.error_bank_details_bank_name_empty;
        } else if (StringUtils.isTextBlank((edt_Bank_Account_Name))) {
            context = this.context;
            message = R.string.error_bank_details_account_name_empty;
        } else if (StringUtils.isTextBlank((edt_Bank_Account_Number))) {
            context = this.context;
            message = R.string.error_bank_details_account_number_empty;

        } else if (edt_Bank_Account_Number.getText().toString().trim().length() >= 9 && edt_Bank_Account_Number.getText().toString().trim().length() <= 18) {

            if (StringUtils.isTextBlank((edt_ifsc_code))) {
                context = this.context;
                message = R.string.error_bank_details_ifsc_empty;
            } else {
                // The pattern is four capital letters, a literal 0, then six capitals or digits,
                // which already fixes the length at 11; ABCD0123456 passes, while abcd0123456 and
                // ABCD1123456 fail.
                final Pattern pattern = Pattern.compile("^[A-Z]{4}0[A-Z0-9]{6}$");
                if (!pattern.matcher(edt_ifsc_code.getText().toString().trim()).matches() || edt_ifsc_code.getText().toString().trim().length() < 11 || edt_ifsc_code.getText().toString().trim().length() > 11) {
                    context = this.context;
                    message = R.string.error_bank_details_ifsc_invalid;
                } else {
                    if (filePath != null) {
                        if (filePath != null) {
                            String realPath = ImagePickerHelper.getRealPath(filePath, this.context);
                            // Cheque image must not exceed 1 MB
                            double filesize = new File(realPath).length() / 1024;
                            // Bytes are divided by 1024 twice to get megabytes. 1,572,864 bytes
                            // gives 1536 and then 1.5, so it is rejected; exactly 1,048,576 bytes
                            // gives 1.0 and passes.
                            filesize = filesize / 1024;
                            if (filesize > 1) {
                                Toast.makeText(this.context, getResources().getString(R.string.error_concern_take_photo_limit), Toast.LENGTH_SHORT).show();
                                return false;
                            }
                            return true;
                        } else {
                            return true;
                        }
                    } else {
                        // Reached when no image has been picked since the last mode change.
                        context = this.context;
                        message = R.string.error_bank_details_cheque_empty;
                    }

                }
            }
        } else {
            context = this.context;
            message = R.string.error_bank_details_account_number_invalid;
        }
        Toast.makeText(context, getString(message), Toast.LENGTH_SHORT).show();
        return false;

    }

    /**
     * Runs only after isValid returned true, so filePath is set when getRealPath receives it.
     */
    private void updateBankDetails() {
        progressBarDialog.show();


        try {
            // The keys match the attribute codes that getBankDetails reads back.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("bank_name", edt_Bank_Name.getText().toString().trim());
            params.put("account_holders", edt_Bank_Account_Name.getText().toString().trim());
            params.put("ifsc_code", edt_ifsc_code.getText().toString().trim());
            params.put("account_number", edt_Bank_Account_Number.getText().toString().trim());
            String imagePath = ImagePickerHelper.getRealPath(filePath, context);
            ArrayList<Uri> filepath = new ArrayList<>();
            filepath.add(Uri.parse(imagePath));
            // Sends the four text fields with the single image under the cheque_image part.
            ApiClient.getInstance(context).uploadImages(AppConstants.addBankDetailsUrl, params,filepath,"cheque_image",false, JSONObject.class, this, new ApiCallback() {
                @Override
                public void onSuccess(Object result, String message) {
                    progressBarDialog.cancel();
                    strBankName = edt_Bank_Name.getText().toString().trim();
                    strBankAccountName = edt_Bank_Account_Name.getText().toString().trim();
                    strBankAccountNumber = edt_Bank_Account_Number.getText().toString().trim();
                    strIfscCode = edt_ifsc_code.getText().toString().trim();
                    // This copy has to happen before updateReadWriteView, because read mode clears
                    // filePath; the uploaded local image then becomes the read-mode preview.
                    filePathSelected = filePath;
                    updateReadWriteView(true,false);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String result, String message) {

                }

                @Override
                public void onError(String errorMessage) {
                    progressBarDialog.cancel();
                    // Unlike the fetch, no fallback text is used when the message is missing.
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception e) {
            // An exception while building the request closes the dialog and shows the exception's
            // message.
            progressBarDialog.dismiss();
            AppHelper.getInstance(this);
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Both request codes end in the same state: filePath takes the returned image, and the
            // preview card with its delete button replaces the upload card. Each branch returns
            // early so the reset below is skipped.
            if (requestCode == 90) {
                photoSelector.loadPreview(new ImageResultListener() {
                    @Override
                    public void OnComplete(int iStatusCode, Uri strImageUrl) {
                        filePath = strImageUrl;
                        findViewById(R.id.card_upload_bank_details).setVisibility(View.GONE);
                        findViewById(R.id.card_preview_bank_details).setVisibility(View.VISIBLE);
                        findViewById(R.id.txt_upload_bank_details_message).setVisibility(View.GONE);
                        findViewById(R.id.img_delete).setVisibility(View.VISIBLE);

                    }
                });
                return;
            }
            if (requestCode == 91) {
                photoSelector.onImageResult(data, new ImageResultListener() {
                    @Override
                    public void OnComplete(int iStatusCode, Uri strImageUrl) {
                        filePath = strImageUrl;
                        findViewById(R.id.card_upload_bank_details).setVisibility(View.GONE);
                        findViewById(R.id.card_preview_bank_details).setVisibility(View.VISIBLE);
                        findViewById(R.id.txt_upload_bank_details_message).setVisibility(View.GONE);
                        findViewById(R.id.img_delete).setVisibility(View.VISIBLE);
                    }
                });
                return;
            }

        }
        // A result that is not OK, or an OK result with any other request code, discards the pick
        // and resets to the upload card.
        filePath = null;
        findViewById(R.id.card_upload_bank_details).setVisibility(View.VISIBLE);
        findViewById(R.id.card_preview_bank_details).setVisibility(View.GONE);
        findViewById(R.id.txt_upload_bank_details_message).setVisibility(View.VISIBLE);
        findViewById(R.id.img_delete).setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // isGranted ends true only when every result is granted. An empty array leaves both flags
        // false, and then nothing happens.
        if (requestCode == 3) {
            boolean isGranted = false;
            boolean isDenied = false;
            // Stops at the first result that is not granted
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isGranted = false;
                    isDenied = true;
                    break;
                } else {
                    isDenied = false;
                    isGranted = false;
                    break;
                }
            }

            if (isGranted) {
                photoSelector.showPickerDialog(imgPreview);
            } else if (isDenied) {
                // On a denial featureToggle7 is switched off and a MultiTaskRunnable is posted to
                // the UI thread.
                AppConstants.featureToggle7 = false;
                runOnUiThread(new MultiTaskRunnable(this, 3, 3));
            }
        }
    }

}
