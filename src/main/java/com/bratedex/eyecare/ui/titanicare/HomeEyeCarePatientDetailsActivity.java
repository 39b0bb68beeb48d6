/*
 * Second step of the home eye-care booking: collects the patient's name and phone before the
 * slot-booking screen. The name is prefilled by joining the first and last name from the address
 * screen, and the phone from the mobile entered there. A "booked by" field shows the session's
 * customer mobile and is locked when that mobile exists. On a valid submit, the address, time slot
 * and save-address request are passed unchanged to HomeEyeCareBookSlotsActivity, together with the
 * patient name and phone.
 */
package com.bratedex.eyecare.ui.titanicare;

import app.api.AppHelper;
import app.api.AppSession;
import app.ui.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

public class HomeEyeCarePatientDetailsActivity extends BaseActivityNew {

    public Context context;
    public EditText edt_full_name, edt_mobile, edt_bookBy;

    public RelativeLayout rl_save_btn;
    public TextView txt_btn_title;

    /**
     * Copied from the incoming intent in getSetExtras and forwarded as they are.
     * SaveAddressRequest may be an empty string when the previous screen did not save the address.
     */
    public String strAddress, strCity, strState, strPincode, strTimeSlot, strSaveAddressRequest;
    /**
     * Public static handle to the running instance, set in init and cleared in onDestroy only if
     * it still points here.
     */
    public static Activity faHEPD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_eye_care_patient_details);

        init();
    }

    @Override
    protected void onDestroy() {
        if (faHEPD == this) {
            faHEPD = null;
        }
        super.onDestroy();
    }

    public void init() {
        context = this;
        faHEPD = this;

        txt_btn_title = findViewById(R.id.txt_btn_title);
        txt_btn_title.setText(getString(R.string.btn_continue_new));

        rl_save_btn = findViewById(R.id.rl_save_btn);
        edt_full_name = findViewById(R.id.edt_full_name);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_bookBy = findViewById(R.id.edt_bookby);

        setTitleWithBack(getString(R.string.title_enter_patient_details));

        // getSetExtras runs after the views are bound, because it writes into them.
        setCountryCode("91", "IN");
        setListeners();
        getSetExtras();
    }

    private void setCountryCode(String strCountryCode, String strCountryISOCode) {
        TextView txt_eyetest_countrycode = findViewById(R.id.txt_eyetest_countrycode);
        String country = "+" + strCountryCode;
        String strCountry = AppHelper.getInstance(this).countryFlag(strCountryISOCode);
        strCountry = strCountry + " " + country;
        txt_eyetest_countrycode.setText(strCountry);
    }

    /**
     * Checks the full name and then the phone, showing only the first failure. The booked-by field
     * is not checked here.
     */
    private boolean isValid() {
        String strError = null;
        if (StringUtils.isTextBlank(edt_full_name)) {
            strError = getString(R.string.error_concern_enter_fullname);
        } else if (!AppHelper.getInstance(context).isValidName(edt_full_name.getText().toString().trim())) {
            strError = getString(R.string.err_firstname_char);
        } else if (!AppHelper.getInstance(context).isValidPhone(edt_mobile.getText().toString())) {
            strError = context.getString(R.string.err_valid_phone);
        } else {
            return true;
        }

        Toast.makeText(context, strError, Toast.LENGTH_SHORT).show();
        return false;
    }

    private void getSetExtras() {
        strSaveAddressRequest = getIntent().getStringExtra("SaveAddressRequest");
        strAddress = getIntent().getStringExtra("Address");
        strCity = getIntent().getStringExtra("City");
        strState = getIntent().getStringExtra("State");
        strPincode = getIntent().getStringExtra("Pincode");
        strTimeSlot = getIntent().getStringExtra("Time_slot");

        String strFirstName = getIntent().getStringExtra("FirstName");
        String strLastName = getIntent().getStringExtra("LastName");
        String strMobile = getIntent().getStringExtra("Mobile");

        // Both name parts must be present, and they are joined with one space. For example, "Asha"
        // and "Rao" become "Asha Rao"; if either part is missing, the field stays blank.
        if (strFirstName != null && strLastName != null) {
            edt_full_name.setText(strFirstName.trim() + " " + strLastName.trim());
        }

        if (strMobile != null) {
            edt_mobile.setText(strMobile.trim());
        }

        String strCustomerNumber = AppSession.getInstance(context).getCustomerMobile();
        // With no mobile stored in the session, the booked-by field stays empty and editable.
        if (strCustomerNumber != null && !strCustomerNumber.isEmpty()) {
            edt_bookBy.setText(strCustomerNumber);
            edt_bookBy.setEnabled(false);
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getRootView().getWindowToken(), 0);
        } catch (Exception e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }

    }

    private void setListeners() {
        rl_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (isValid()) {
                    // The patient name and phone are sent as edited here, while the address and
                    // city values keep their values from the previous screen.
                    Intent intent = new Intent(context, HomeEyeCareBookSlotsActivity.class);
                    intent.putExtra("Time_slot", strTimeSlot);
                    intent.putExtra("SaveAddressRequest", strSaveAddressRequest);
                    intent.putExtra("Address", strAddress);
                    intent.putExtra("City", strCity);
                    intent.putExtra("State", strState);
                    intent.putExtra("Pincode", strPincode);
                    intent.putExtra("Patient_name", edt_full_name.getText().toString().trim());
                    intent.putExtra("Phone_number", edt_mobile.getText().toString().trim());
                    startActivity(intent);
                }
            }
        });
    }
}
