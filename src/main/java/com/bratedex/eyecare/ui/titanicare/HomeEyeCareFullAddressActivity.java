/*
 * Collects the address for a home eye-care visit on a form, prefills it from intent extras, checks
 * it, and passes the values on to HomeEyeCarePatientDetailsActivity. init binds the views, fills
 * fields from the extras, wires the listeners, and then starts an asynchronous state-list fetch
 * that fills mRegionList. The region id and code come from a pick in the state dialog or, failing
 * that, from a name match against mRegionList when the save request is built. That JSON save
 * request is built only when the save checkbox is ticked. It travels forward as a string extra
 * together with the joined address text.
 */
package com.bratedex.eyecare.ui.titanicare;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.dialog.ListSelectionDialog;
import app.dialog.RegionClickListener;
import app.dialog.SearchDialog;
import app.dialog.SingleSelectionListener;
import app.ui.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fullstory.instrumentation.InstrumentInjector;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.account.SelectionModel;
import com.bratedex.eyecare.model.state.Available_regions;
import com.bratedex.eyecare.model.state.StateModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeEyeCareFullAddressActivity extends BaseActivityNew {

    public Context context;
    public EditText edt_first_name, edt_last_name, edt_mobile, edt_pincode, edt_address1, edt_address2,
            edt_house, edt_state, edt_city, edt_save_prefix, edt_landmark;
    public CheckBox chkSave;

    public LinearLayout ll_button_default;
    public TextView txt_btn_title;

    /**
     * Both stay null until a state is picked in the dialog or matched by name in
     * getUpdateAddressRequest. Nothing here resets them once they are set.
     */
    public String region_id = null, regionCode;
    /**
     * Read from the "Time_slot" extra and forwarded unchanged to the next screen.
     */
    public String strTimeSlot;
    /**
     * Stays null until the state-list call succeeds. It then holds the regions of only the first
     * StateModel returned.
     */
    public ArrayList<Available_regions> mRegionList;

    /**
     * Public static handle to the running instance, set in init and cleared in onDestroy.
     */
    public static Activity faHEFADDR;

    /**
     * Rebuilt by every openDialog call. The selection callback reads a label from it by the
     * clicked position.
     */
    public ArrayList<SelectionModel> arrayListSaveAddressAs;
    public ListSelectionDialog generalSelectionDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_eyecare_address);

        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still points here, so a newer instance that has already
        // replaced it keeps its own reference.
        if (faHEFADDR == this) {
            faHEFADDR = null;
        }
        super.onDestroy();
    }

    public void init() {
        faHEFADDR = this;
        context = this;

        txt_btn_title = findViewById(R.id.txt_btn_title);
        edt_first_name = findViewById(R.id.edt_first_name);
        edt_last_name = findViewById(R.id.edt_last_name);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_address1 = findViewById(R.id.edt_address1);
        edt_address2 = findViewById(R.id.edt_address2);
        edt_landmark = findViewById(R.id.edt_landmark);
        edt_house = findViewById(R.id.edt_house);
        edt_state = findViewById(R.id.edt_state);
        edt_city = findViewById(R.id.edt_city);
        edt_pincode = findViewById(R.id.edt_pincode);
        edt_save_prefix = findViewById(R.id.edt_save_prefix);
        chkSave = findViewById(R.id.chk_address_save);
        ll_button_default = findViewById(R.id.ll_button_default);

        arrayListSaveAddressAs = new ArrayList<>();

        TextView txt_address_countrycode = findViewById(R.id.txt_address_countrycode);
        // The dialling code and flag are fixed to India, matching the "IN" country_id sent in the
        // save request.
        String country = "+" + "91";
        String strCountry = AppHelper.getInstance(this).countryFlag("IN");
        strCountry = strCountry + " " + country;
        txt_address_countrycode.setText(strCountry);

        setTitleWithBack(getString(R.string.lbl_home_eyecare_address_title));

        // getSetExtras needs the views bound above. The state fetch runs last and asynchronously,
        // so mRegionList can still be null if the user submits quickly.
        getSetExtras();
        setListeners();
        getStateListAPI();
    }

    private String getUpdateAddressRequest() {
        // Resolve the region from the typed state name when none was picked from the list
        if(region_id == null && mRegionList != null && mRegionList.size() > 0) {
            // Falls back to a case-insensitive match of the trimmed state text and keeps the first
            // region that matches. If nothing matches or the list has not loaded, region_id and
            // regionCode stay null, and Android's JSONObject.put leaves those keys out.
            for (Iterator<Available_regions> iterator = mRegionList.iterator(); iterator.hasNext(); ) {
                Available_regions available_regions = iterator.next();
                if (available_regions.getName().equalsIgnoreCase(edt_state.getText().toString().trim())) {
                    region_id = available_regions.getId();
                    regionCode = available_regions.getCode();
                    break;
                }
            }
        }

        JSONObject jsonElement = new JSONObject();
        ArrayList<String> arrayList = new ArrayList<>();

        if (!StringUtils.isTextEmpty(edt_house)) {
            arrayList.add(edt_house.getText().toString());
        }

        if (!StringUtils.isTextEmpty(edt_address1)) {
            arrayList.add(edt_address1.getText().toString());
        }

        if (!StringUtils.isTextEmpty(edt_address2)) {
            arrayList.add(edt_address2.getText().toString());
        }

        if (!StringUtils.isTextEmpty(edt_landmark)) {
            arrayList.add(edt_landmark.getText().toString());
        }

        try {
            // customer_id is added only for a logged-in session. A guest request has no
            // customer_id key.
            if (AppSession.getInstance(context).isLoggedIn()) {
                jsonElement.put("customer_id", AppSession.getInstance(context).getCustomerId());
            }

            JSONObject jsonRegion = new JSONObject();
            jsonRegion.put("region_code", regionCode);
            // The region name is sent untrimmed, even though the lookup above compared the trimmed
            // text.
            jsonRegion.put("region", edt_state.getText().toString());
            jsonRegion.put("region_id", region_id);

            jsonElement.put("region", jsonRegion);
            jsonElement.put("region_id", region_id);
            jsonElement.put("country_id", "IN");
            jsonElement.put("street", new JSONArray(arrayList));
            jsonElement.put("company", "");
            jsonElement.put("telephone", edt_mobile.getText().toString());
            jsonElement.put("postcode", edt_pincode.getText().toString());
            jsonElement.put("city", edt_city.getText().toString());
            jsonElement.put("firstname", edt_first_name.getText().toString().trim());
            jsonElement.put("lastname", edt_last_name.getText().toString().trim());
            jsonElement.put("prefix", edt_save_prefix.getText().toString().trim());
            // The saved address is never marked as the default shipping or billing address.
            jsonElement.put("default_shipping", false);
            jsonElement.put("default_billing", false);

        } catch (JSONException e) {
            // After a JSONException the error is shown, and the partly filled object is still
            // returned below.
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }

        return jsonElement.toString();
    }

    /**
     * Runs the checks in a fixed order and shows only the first failure as a toast. Landmark and
     * the save-as prefix are optional and never checked here.
     */
    private boolean isValid() {
        String strError = null;
        if (StringUtils.isTextBlank(edt_first_name)) {
            strError = getString(R.string.err_firstname);
        } else if (!AppHelper.getInstance(context).isValidName(edt_first_name.getText().toString().trim())) {
            strError = getString(R.string.err_firstname_char);
        } else if (StringUtils.isTextBlank(edt_last_name)) {
            strError = getString(R.string.err_lastname);
        } else if (!AppHelper.getInstance(context).isValidName(edt_last_name.getText().toString().trim())) {
            strError = getString(R.string.err_lastname_char);
        } else if (!AppHelper.getInstance(context).isValidPhone(edt_mobile.getText().toString())) {
            strError = context.getString(R.string.err_valid_phone);
        } else if (StringUtils.isTextBlank(edt_pincode)) {
            strError = getString(R.string.err_pincode);
        } else if (edt_pincode.getText().toString().trim().length() < 6 || edt_pincode.getText().toString().trim().equalsIgnoreCase("000000")) {
            strError = getString(R.string.err_valid_pincode);
        } else if (StringUtils.isTextBlank(edt_address1)) {
            strError = getString(R.string.err_address_line_1);
        } else if (StringUtils.isTextBlank(edt_address2)) {
            strError = getString(R.string.err_address_line_2);
        } else if (StringUtils.isTextBlank(edt_house)) {
            strError = getString(R.string.err_address_house);
        } else if (StringUtils.isTextBlank(edt_city)) {
            strError = getString(R.string.err_city_town);
        } else if (!AppHelper.getInstance(context).isValidName(edt_city.getText().toString().trim())) {
            strError = getString(R.string.err_valid_city);
        } else if (StringUtils.isTextBlank(edt_state)) {
            strError = getString(R.string.err_state);
        } else {
            return true;
        }

        Toast.makeText(context, strError, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Fills the form from intent extras. City, state and pincode that arrive filled are also
     * locked against editing.
     */
    private void getSetExtras() {

        txt_btn_title.setText(getString(R.string.btn_home_eyecare_new_address));

        String strAddress = getIntent().getStringExtra("Address");
        String strCity = getIntent().getStringExtra("City");
        String strState = getIntent().getStringExtra("State");
        String strPincode = getIntent().getStringExtra("Pincode");
        String strCountry = getIntent().getStringExtra("Country");
        String strFeatureName = getIntent().getStringExtra("FeatureName");
        String strSubLocality = getIntent().getStringExtra("SubLocality");

        strTimeSlot = getIntent().getStringExtra("Time_slot");

        {
            // The address is split on commas, and each trimmed part is dropped if it repeats
            // another extra. Example: "12 MG Road, Indiranagar, Bengaluru, Karnataka, 560038,
            // India" with those values as SubLocality, City, State, Pincode and Country leaves
            // only "12 MG Road".
            if (strAddress != null && !strAddress.isEmpty()) {
                if (strAddress.contains(",")) {
                    String[] mStrings = strAddress.split(",");
                    if (mStrings != null && mStrings.length > 0) {
                        // Keep only the parts not already shown as city, state, pincode, country, feature name or sub-locality
                        ArrayList<String> arrayList = new ArrayList<>();
                        for (String strArray : mStrings) {
                            // A part is kept only when the trimmed part equals none of the present,
                            // non-empty extras, ignoring case; missing or empty extras are skipped.
                            if (strArray != null && (strCity == null || strCity.isEmpty() || !strArray.trim().equalsIgnoreCase(strCity.trim()))
                                    && (strState == null || strState.isEmpty() || !strArray.trim().equalsIgnoreCase(strState.trim()))
                                    && (strPincode == null || strPincode.isEmpty() || !strArray.trim().equalsIgnoreCase(strPincode.trim()))
                                    && (strCountry == null || strCountry.isEmpty() || !strArray.trim().equalsIgnoreCase(strCountry.trim()))
                                    && (strFeatureName == null || strFeatureName.isEmpty() || !strArray.trim().equalsIgnoreCase(strFeatureName.trim()))
                                    && (strSubLocality == null || strSubLocality.isEmpty() || !strArray.trim().equalsIgnoreCase(strSubLocality.trim()))) {
                                arrayList.add(strArray.trim());
                            }
                        }

                        if (arrayList.size() > 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            Iterator<String> iterator = arrayList.iterator();
                            if (iterator.hasNext()) {
                                // Joins the kept parts with a bare "," and no space, so "A , B"
                                // becomes "A,B".
                                while (true) {
                                    stringBuilder.append(iterator.next());
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    stringBuilder.append(",");
                                }
                            }
                            strAddress = stringBuilder.toString();
                            edt_address1.setText(strAddress);
                        }
                    }
                } else {
                    strAddress = strAddress.trim();
                    edt_address1.setText(strAddress);
                }
            }
        }

        if (strFeatureName != null && !strFeatureName.isEmpty()) {
            if(!strFeatureName.equalsIgnoreCase(strPincode)) {
                edt_address2.setText(strFeatureName.trim());
            }
        }

        if (strCity != null && !strCity.isEmpty()) {
            edt_city.setText(strCity.trim());
            // A disabled field takes no clicks, so a state that comes from the extras can't be
            // changed through the dialog. Its region id then comes from the name lookup in
            // getUpdateAddressRequest.
            edt_city.setEnabled(false);
            findViewById(R.id.txtinl_address_city).setBackground(InstrumentInjector.Resources_getDrawable(this, R.drawable.rounded_gray_disabled));
        }

        if (strState != null && !strState.isEmpty()) {
            edt_state.setText(strState.trim());
            edt_state.setEnabled(false);
            findViewById(R.id.img_address_state_arrow).setVisibility(View.GONE);
            findViewById(R.id.txtinl_address_state).setBackground(InstrumentInjector.Resources_getDrawable(this, R.drawable.rounded_gray_disabled));
        }

        if (strPincode != null && !strPincode.isEmpty()) {
            edt_pincode.setText(strPincode.trim());
            edt_pincode.setEnabled(false);
            findViewById(R.id.txtinl_address_pincode).setBackground(InstrumentInjector.Resources_getDrawable(this, R.drawable.rounded_gray_disabled));
        }

        if (strSubLocality != null && !strSubLocality.isEmpty()) {
            edt_landmark.setText(strSubLocality.trim());
        }
    }

    private void setListeners() {
        // On a valid form, forwards the contact details and the address to the patient-details
        // screen. The save-address JSON is added only when the checkbox is ticked.
        ll_button_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (isValid()) {
                    ArrayList<String> arrayList = new ArrayList<>();

                    if (!StringUtils.isTextEmpty(edt_house)) {
                        arrayList.add(edt_house.getText().toString());
                    }

                    if (!StringUtils.isTextEmpty(edt_address1)) {
                        arrayList.add(edt_address1.getText().toString());
                    }

                    if (!StringUtils.isTextEmpty(edt_address2)) {
                        arrayList.add(edt_address2.getText().toString());
                    }

                    if (!StringUtils.isTextEmpty(edt_landmark)) {
                        arrayList.add(edt_landmark.getText().toString());
                    }

                    String strAddress = "";
                    if (arrayList.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        Iterator<String> iterator = arrayList.iterator();
                        if (iterator.hasNext()) {
                            while (true) {
                                stringBuilder.append(iterator.next());
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                stringBuilder.append(",");
                            }
                        }
                        strAddress = stringBuilder.toString();
                    }

                    // When saving is off, the next screen receives an empty string rather than
                    // null.
                    String strUpdateAddressRequest = "";
                    if (chkSave.isChecked()) {
                        strUpdateAddressRequest = getUpdateAddressRequest();
                    }

                    Intent intent = new Intent(context, HomeEyeCarePatientDetailsActivity.class);
                    intent.putExtra("FirstName", edt_first_name.getText().toString().trim());
                    intent.putExtra("LastName", edt_last_name.getText().toString().trim());
                    intent.putExtra("Mobile", edt_mobile.getText().toString().trim());
                    intent.putExtra("Time_slot", strTimeSlot);
                    intent.putExtra("SaveAddressRequest", strUpdateAddressRequest);
                    intent.putExtra("Address", strAddress);
                    intent.putExtra("City", edt_city.getText().toString().trim());
                    intent.putExtra("State", edt_state.getText().toString().trim());
                    intent.putExtra("Pincode", edt_pincode.getText().toString().trim());
                    startActivity(intent);
                }
            }
        });

        edt_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateListDialog();
            }
        });

        edt_save_prefix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });

        chkSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The save-as section is shown only while the checkbox is ticked.
                if(isChecked) {
                    findViewById(R.id.li_address_save_as).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.li_address_save_as).setVisibility(View.GONE);
                }
            }
        });
    }

    private void showStateListDialog() {
        // A dialog pick sets the state text, region_id and regionCode together. This makes the
        // name lookup in getUpdateAddressRequest unnecessary.
        new SearchDialog(context, new RegionClickListener() {
            @Override
            public void onItemClicked(Available_regions availableRegion) {
                edt_state.setText(availableRegion.getName());
                regionCode = availableRegion.getCode();
                region_id = availableRegion.getId();
            }
        }).show();
    }

    private void getStateListAPI() {
        // Errors are ignored, leaving mRegionList null. The name-based region lookup is then
        // skipped.
        ApiClient.getInstance(context).fetchState(AppConstants.directoryCountriesUrl, context, new ApiCallback() {
            @Override
            public void onSuccess(String resultString, String msg) {
            }

            @Override
            public void onSuccess(Object resultObj, String message) {
                ArrayList<StateModel> states = (ArrayList<StateModel>) resultObj;
                // Only the regions of the first returned country are kept. The cast assumes that
                // fetchState delivers a list of StateModel.
                mRegionList = new ArrayList<>(Arrays.asList(states.get(0).getAvailable_regions()));
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Hides the soft keyboard using the root view's window token. Any exception is reported
     * through AppHelper instead of being thrown.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getRootView().getWindowToken(), 0);
        } catch (Exception e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }

    }

    /**
     * Offers three fixed labels: Home, Office and Other. The dialog is not cancelable, so it
     * closes only through a pick, and the chosen label becomes the "prefix" sent in the save
     * request.
     */
    private void openDialog() {

        arrayListSaveAddressAs.clear();

        SelectionModel selectionModel = new SelectionModel();
        selectionModel.setLable("Home");
        arrayListSaveAddressAs.add(selectionModel);

        selectionModel = new SelectionModel();
        selectionModel.setLable("Office");
        arrayListSaveAddressAs.add(selectionModel);

        selectionModel = new SelectionModel();
        selectionModel.setLable("Other");
        arrayListSaveAddressAs.add(selectionModel);

        generalSelectionDialog = new ListSelectionDialog(context, arrayListSaveAddressAs, getString(R.string.title_select_address_type), new SingleSelectionListener() {
            @Override
            public void onItemSelected(int position) {
                edt_save_prefix.setText(arrayListSaveAddressAs.get(position).getLable());
            }
        });

        generalSelectionDialog.setCancelable(false);
        generalSelectionDialog.show();
    }
}
