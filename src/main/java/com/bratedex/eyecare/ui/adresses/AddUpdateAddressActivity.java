/*
 * Shows a form for adding or editing one customer postal address and posts it to the server.
 * onCreate inflates the layout and calls init. init binds the views and reads an optional address
 * JSON extra; when the extra is present the screen is in update mode and the fields are prefilled.
 * It then wires the listeners and starts two background loads: the customer's saved addresses,
 * which decide whether the default checkboxes are forced on, and the region list used to resolve
 * region ids. Region state is held in regionCode, region_id and regionName. It is set either by
 * the state picker or by a pincode lookup, and read when the save request is built. Saving runs
 * isValid and then addUpdateAddressAPI, which raises a list-refresh flag and closes the screen on
 * success.
 */
package com.bratedex.eyecare.ui.adresses;

import app.ui.StringUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.AddressList.AddressPincode;
import com.bratedex.eyecare.model.AddressList.PincodeData;
import com.bratedex.eyecare.model.account.SelectionModel;
import com.bratedex.eyecare.model.cart.Addresses;
import com.bratedex.eyecare.model.state.Available_regions;
import com.bratedex.eyecare.model.state.StateModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.ListSelectionDialog;
import app.dialog.RegionClickListener;
import app.dialog.SearchDialog;
import app.dialog.SingleSelectionListener;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;

public class AddUpdateAddressActivity extends BaseActivityNew {

    public TextView txt_btn_title;
    public Context context;
    public EditText edt_first_name;
    public EditText edt_last_name;
    public EditText edt_company;
    public EditText edt_mobile;
    public EditText edt_address1;
    public EditText edt_address2;
    public EditText edt_locality;
    public EditText edt_city;
    public EditText edt_pincode;
    public EditText edt_state;
    public EditText edt_save_prefix;
    public LinearLayout ll_button_default;
    public LinearLayout ll_shipping_address;
    public LinearLayout ll_billing_address;
    public CheckBox chk_same_billing;
    public CheckBox chk_same_shipping;

    /**
     * Holds the screen title. The save callback also compares it with the add title to choose
     * which success toast to show.
     */
    public String screen = "";

    /**
     * regionModel, regionCode and region_id describe the chosen region. A null region_id tells
     * addUpdateAddressAPI to look the id up by regionName.
     */
    public Available_regions regionModel;
    public String regionCode;
    public String region_id;
    public Addresses addressesModel;
    public ArrayList<SelectionModel> arrayListSaveAddressAs;
    public ListSelectionDialog generalSelectionDialog;

    public ArrayList<Available_regions> mRegionList;
    /**
     * Set from the size of the fetched address list.
     */
    public int address_prev_length;
    /**
     * Stays null until getAddressAPI succeeds. isValid enforces the default checkbox only when
     * this is loaded and empty.
     */
    public JSONArray addressJsonArray;

    public ProgressBarDialog progressBarDialog;

    public String isFrom;
    public String selectedAddressID = null;
    /**
     * Set true when the pincode reaches six characters and reset after a lookup fills the city.
     * While it is true, edits to the city do not clear the pincode and state.
     */
    public boolean isChangedFromPincode;

    /**
     * Reads the "isFromAccount" and "address_model" extras. A missing or unparsable model leaves
     * addressesModel null, which selects the add title.
     */
    private void getSetExtras() {

        txt_btn_title.setText(getString(R.string.btn_save));

        isFrom = getIntent().getStringExtra("isFromAccount");
        Gson mGson = new Gson();
        addressesModel = mGson.fromJson(getIntent().getStringExtra("address_model"), Addresses.class);

        screen = (addressesModel != null) ? getString(R.string.title_update_address) : getString(R.string.title_add_addres);
    }

    /**
     * Runs only in update mode and copies the model into the fields. Listeners are already
     * attached, so each setText here goes through the text watchers.
     */
    private void setData() {
        if (addressesModel != null) {

            selectedAddressID = addressesModel.getId();
            // Assumes getRegion() is non-null whenever a model exists.
            region_id = addressesModel.getRegion().getRegion_id();
            regionCode = addressesModel.getRegion().getRegion_code();
            edt_first_name.setText(addressesModel.getFirstname());
            edt_last_name.setText(addressesModel.getLastname());
            edt_mobile.setText(addressesModel.getTelephone());

            // City is set before pincode and state. The city watcher clears both of those, and the
            // later lines then refill them. Setting a pincode of six or more characters also
            // starts a region lookup.
            edt_city.setText(addressesModel.getCity());
            edt_save_prefix.setText(addressesModel.getPrefix());
            edt_pincode.setText(addressesModel.getPostcode());
            edt_company.setText(addressesModel.getCompany());

            // A default already set on the saved address ends up checked and locked, so it cannot
            // be unset from this screen.
            manageCheckboxes(addressesModel.isDefault_shipping(), addressesModel.isDefault_billing());


            // The state name is shown only if the name, id and code are all non-empty and not "0".
            // For example, a region_id of "0" leaves the state blank, so the user has to pick one.
            edt_state.setText(checkIfRegionPresent(addressesModel.getRegion().getRegion()) && checkIfRegionPresent(addressesModel.getRegion().getRegion_id()) && checkIfRegionPresent(addressesModel.getRegion().getRegion_code()) ? addressesModel.getRegion().getRegion() : "");

            // Street index 0 goes to address1, index 1 to address2 and index 2 to locality.
            // Entries past index 2 are ignored, and a null entry leaves its field unchanged.
            if (addressesModel.getStreet().length > 0) {
                for (int i = 0; i < addressesModel.getStreet().length; i++) {
                    if (addressesModel.getStreet().length > 0)
                        if (addressesModel.getStreet()[0] != null)
                            edt_address1.setText(addressesModel.getStreet()[0]);
                    if (addressesModel.getStreet().length > 1)
                        if (addressesModel.getStreet()[1] != null)
                            edt_address2.setText(addressesModel.getStreet()[1]);
                    if (addressesModel.getStreet().length > 2)
                        if (addressesModel.getStreet()[2] != null)
                            edt_locality.setText(addressesModel.getStreet()[2]);
                }
            }
        }
    }

    /**
     * Returns false for null, "" or "0".
     */
    private boolean checkIfRegionPresent(String region) {
        return (region != null && !region.equalsIgnoreCase("") && !region.equalsIgnoreCase("0"));
    }

    private void setListeners() {
        // The save button posts only after every field passes validation.
        ll_button_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    addUpdateAddressAPI();
                }
            }
        });

        // The state field opens a searchable region picker instead of taking typed input.
        edt_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateListDialog();
            }
        });
        // The prefix field opens a fixed list of address types.
        edt_save_prefix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });
        edt_pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves six or more characters; for example, typing the
                // sixth digit of "560001" sends one lookup. The flag is set first, so the city
                // text filled in from the response is not treated as a manual edit.
                if (s.length() >= 6) {
                    isChangedFromPincode = true;
                    getRegionByPincodeAPI();
                }
            }
        });
        edt_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A manual, non-empty city edit clears the pincode and state because they may no
                // longer match the city. Clearing the pincode re-runs its watcher with length 0,
                // which does nothing.
                if (s.length() > 0) {
                    if (!isChangedFromPincode) {
                        edt_pincode.setText("");
                        edt_state.setText("");
                    }

                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order, toasts the first failing message and returns false. It
     * returns true only when every check passes.
     */
    private boolean isValid() {
        String message = "";

        // First Name
        if (StringUtils.isTextBlank(edt_first_name)) {
            message = getString(R.string.err_firstname);
        } else if (!AppHelper.getInstance(context).isValidName(edt_first_name.getText().toString().trim())) {
            message = getString(R.string.err_firstname_char);
        }

        // Last Name
        else if (StringUtils.isTextBlank(edt_last_name)) {
            message = getString(R.string.err_lastname);
        } else if (!AppHelper.getInstance(context).isValidName(edt_last_name.getText().toString().trim())) {
            message = getString(R.string.err_lastname_char);
        }

        // Mobile Number
        else if (!AppHelper.getInstance(context).isValidPhone(edt_mobile.getText().toString())) {
            message = getString(R.string.err_valid_mobile);
        }

        // Address 1
        else if (StringUtils.isTextBlank(edt_address1)) {
            message = getString(R.string.err_address);
        }

        // Address 2
        else if (StringUtils.isTextBlank(edt_address2)) {
            message = getString(R.string.err_address);
        }

        // Locality
        else if (StringUtils.isTextBlank(edt_locality)) {
            message = getString(R.string.err_locality);
        }

        // Pincode
        else if (StringUtils.isTextBlank(edt_pincode)) {
            message = getString(R.string.err_pincode);
        } else if (edt_pincode.getText().toString().trim().length() < 6 || edt_pincode.getText().toString().trim().equalsIgnoreCase("000000")) {
            message = getString(R.string.err_valid_pincode);
        }

        // City
        else if (StringUtils.isTextBlank(edt_city)) {
            message = getString(R.string.err_city);
        }

        // State
        else if (StringUtils.isTextBlank(edt_state)) {
            message = getString(R.string.err_state);
        }

        // Select Default Shipping/Billing if No addresses
        else if ((addressJsonArray != null && addressJsonArray.length() <= 0) && (!chk_same_billing.isChecked() && !chk_same_shipping.isChecked())) {
            message = getString(R.string.err_select_default_billing_shipping);
        } else {
            return true;
        }

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return false;
    }


    /**
     * Fills the country label with the flag for the ISO code followed by "+" and the dialing code;
     * for example, ("91", "IN") gives the flag then "+91".
     */
    private void setCountryCode(String countryCode, String countryISOCode) {
        TextView textView = findViewById(R.id.txt_address_countrycode);
        String code = "+" + countryCode;
        textView.setText(AppHelper.getInstance(this).countryFlag(countryISOCode) + " " + code);
    }

    /**
     * Posts {"pincode": text} and shows a progress dialog that every callback path dismisses.
     */
    public void getRegionByPincodeAPI() {
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pincode", edt_pincode.getText().toString());
        } catch (JSONException e) {
            AppHelper.getInstance(this).appLogs("Exception ", e.toString());
        }

        ApiClient.getInstance(context).postJson(AppConstants.regionByPincodeUrl, jsonObject, AddressPincode.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String assistanceId) {
                progressBarDialog.dismiss();
                AddressPincode addrPincode = (AddressPincode) resultObj;
                PincodeData pincodeData = addrPincode.getPincodeData();
                // If the response has no pincode data, the fields are left as they are and
                // isChangedFromPincode stays true.
                if (pincodeData != null) {
                    edt_state.setText(pincodeData.getRegion());
                    edt_city.setText(pincodeData.getCity());
                    regionCode = pincodeData.getRegionCode();
                    // region_id is cleared here. regionName is kept so addUpdateAddressAPI can
                    // resolve the id from mRegionList by name.
                    region_id = null;
                    regionName = pincodeData.getRegion();
                    // Reset only after edt_city.setText, so the city watcher triggered by that
                    // call still sees true and does not wipe the pincode and state just filled in.
                    isChangedFromPincode = false;
                }
            }

            @Override
            public void onSuccess(String success, String assistanceId) {
                progressBarDialog.dismiss();
            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
            }
        });
    }

    /**
     * Set only by the pincode lookup. addUpdateAddressAPI uses it as the key when region_id is
     * null.
     */
    public String regionName;

    private void addUpdateAddressAPI() {

        // Runs a case-insensitive name match over mRegionList. If the list has not loaded or no
        // name matches, region_id stays null; org.json's put with a null value omits the key, so
        // no region_id is sent.
        if (region_id == null) {
            for (Available_regions regionModel : mRegionList) {
                if (regionModel.getName().equalsIgnoreCase(regionName)) {
                    region_id = regionModel.getId();
                    break;
                }

            }
        }

        progressBarDialog.show();

        JSONObject jsonObject = new JSONObject();
        // Always three street entries, in the same order that setData reads them back.
        ArrayList<String> street = new ArrayList<>();
        street.add(edt_address1.getText().toString());
        street.add(edt_address2.getText().toString());
        street.add(edt_locality.getText().toString());
        try {
            if (addressesModel != null) {
                // The id is sent only in update mode.
                jsonObject.put("id", addressesModel.getId());
            }
            // customer_id is included only for a logged-in session.
            if (AppSession.getInstance(context).isLoggedIn()) {
                jsonObject.put("customer_id", AppSession.getInstance(context).getCustomerId());
            }

            JSONObject regionJsonObject = new JSONObject();
            regionJsonObject.put("region_code", regionCode);
            regionJsonObject.put("region", edt_state.getText().toString());
            regionJsonObject.put("region_id", region_id);
            jsonObject.put("region", regionJsonObject);
            jsonObject.put("region_id", region_id);
            // The country is fixed to IN, matching the +91 dialing code.
            jsonObject.put("country_id", "IN");
            jsonObject.put("street", new JSONArray(street));
            jsonObject.put("company", edt_company.getText().toString().trim());
            jsonObject.put("telephone", edt_mobile.getText().toString());
            jsonObject.put("postcode", edt_pincode.getText().toString());
            jsonObject.put("city", edt_city.getText().toString());
            jsonObject.put("firstname", edt_first_name.getText().toString().trim());
            jsonObject.put("lastname", edt_last_name.getText().toString().trim());

            jsonObject.put("prefix", edt_save_prefix.getText().toString().trim());

            jsonObject.put("default_shipping", chk_same_shipping.isChecked());
            jsonObject.put("default_billing", chk_same_billing.isChecked());

        } catch (JSONException e) {
            AppHelper.getInstance(this).appLogs("Exception ", e.toString());
        }

        ApiClient.getInstance(context).postJson(AppConstants.customerAddressPostUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String assistanceId) {
                progressBarDialog.cancel();
                // Address saved
                AppConstants.refreshAddressList = true;
                Toast.makeText(context, screen.equalsIgnoreCase(getString(R.string.title_add_addres)) ? getString(R.string.success_add_address) : getString(R.string.success_update_address), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onSuccess(String s, String credentials) {
                progressBarDialog.cancel();
            }

            @Override
            public void onError(String error) {
                progressBarDialog.cancel();

                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    // On an "Incorrect state" error the region is cleared. region_id becomes ""
                    // rather than null, so the next save skips the name lookup unless the picker
                    // or a pincode lookup sets it again.
                    if (error.contains("Incorrect state")) {
                        edt_state.setText("");
                        regionModel = null;
                        regionCode = "";
                        region_id = "";
                    }
                }
            }
        });
    }

    /**
     * Picking a region sets the name, model, code and id together, so the save skips the name
     * lookup.
     */
    private void showStateListDialog() {
        SearchDialog selectStateDialog = new SearchDialog(context, new RegionClickListener() {
            @Override
            public void onItemClicked(Available_regions model) {
                edt_state.setText(model.getName());
                regionModel = model;
                regionCode = model.getCode();
                region_id = model.getId();
            }
        });
        selectStateDialog.show();
    }

    /**
     * Replaces mRegionList with the regions of the first country returned. Errors are ignored,
     * which leaves the empty list from init in place.
     */
    private void getStateListAPI() {
        ApiClient.getInstance(context).fetchState(AppConstants.directoryCountriesUrl, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String assistanceId) {
                ArrayList<StateModel> cityList = (ArrayList<StateModel>) resultObj;
                StateModel mStateModel = cityList.get(0);
                mRegionList = new ArrayList<>(Arrays.asList(mStateModel.getAvailable_regions()));
            }

            @Override
            public void onSuccess(String s, String credentials) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }


    /**
     * Fetches the customer profile and keeps its "addresses" array. An empty array means this will
     * be the first address, so both default boxes are checked and locked.
     */
    private void getAddressAPI() {
        ApiClient.getInstance(context).get(AppConstants.customersMeUrl, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String assistanceId) {
                JSONObject jsonObject = (JSONObject) resultObj;
                try {
                    addressJsonArray = jsonObject.getJSONArray("addresses");
                    address_prev_length = addressJsonArray.length();

                    if (addressJsonArray != null && addressJsonArray.length() <= 0) {
                        manageCheckboxes(true, true);
                    }
                } catch (JSONException e) {
                    AppHelper.getInstance(AddUpdateAddressActivity.this).appLogs("Exception ", e.toString());
                }
            }

            @Override
            public void onSuccess(String s, String credentials) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Sets both boxes, then disables and dims each one that ends up checked. Unchecked boxes stay
     * enabled, and nothing here re-enables a box.
     */
    private void manageCheckboxes(boolean isChecked, boolean dup) {
        chk_same_shipping.setChecked(isChecked);
        chk_same_billing.setChecked(dup);

        if (chk_same_billing.isChecked()) {
            chk_same_billing.setEnabled(false);
            chk_same_billing.setAlpha(0.5f);
        }

        if (chk_same_shipping.isChecked()) {
            chk_same_shipping.setEnabled(false);
            chk_same_shipping.setAlpha(0.5f);
        }
    }

    private void openDialog() {

        // Cleared first so that reopening the dialog does not duplicate the three options.
        arrayListSaveAddressAs.clear();

        SelectionModel mHome = new SelectionModel();
        mHome.setLable("Home");
        arrayListSaveAddressAs.add(mHome);

        SelectionModel mOffice = new SelectionModel();
        mOffice.setLable("Office");
        arrayListSaveAddressAs.add(mOffice);

        SelectionModel mOther = new SelectionModel();
        mOther.setLable("Other");
        arrayListSaveAddressAs.add(mOther);

        generalSelectionDialog = new ListSelectionDialog(context, arrayListSaveAddressAs, getString(R.string.title_select_address_type),
                new SingleSelectionListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Copies the label at the tapped position into the prefix field.
                        edt_save_prefix.setText(arrayListSaveAddressAs.get(position).getLable());
                    }
                });
        // Back presses and outside touches do not dismiss the dialog.
        generalSelectionDialog.setCancelable(false);
        generalSelectionDialog.show();
    }

    /**
     * Order matters. Views are bound before getSetExtras uses them, listeners are attached before
     * setData so prefilling runs through the watchers, and the network loads start last.
     */
    public void init() {
        context = this;
        txt_btn_title = findViewById(R.id.txt_btn_title);
        edt_first_name = findViewById(R.id.edt_first_name);
        edt_last_name = findViewById(R.id.edt_last_name);
        edt_company = findViewById(R.id.edt_company);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_address1 = findViewById(R.id.edt_address1);
        edt_address2 = findViewById(R.id.edt_address2);
        edt_locality = findViewById(R.id.edt_locality);
        edt_state = findViewById(R.id.edt_state);
        edt_city = findViewById(R.id.edt_city);
        edt_pincode = findViewById(R.id.edt_pincode);
        edt_save_prefix = findViewById(R.id.edt_save_prefix);
        ll_button_default = findViewById(R.id.ll_button_default);
        ll_shipping_address = findViewById(R.id.ll_shipping_address);
        chk_same_shipping = findViewById(R.id.chk_same_shipping);
        chk_same_billing = findViewById(R.id.chk_same_billing);

        arrayListSaveAddressAs = new ArrayList<>();

        // Starts empty, so the name lookup at save time has a list to loop over before the region
        // list arrives.
        mRegionList = new ArrayList<>();
        Gson mGson = new Gson();
        addressesModel = mGson.fromJson(getIntent().getStringExtra("address_model"), Addresses.class);

        progressBarDialog = new ProgressBarDialog(context, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);

        AppHelper.getInstance(this).pushDataLayer(context, AppConstants.addAddressLabel);
        setCountryCode("91", "IN");

        getSetExtras();
        // The title comes from screen, which getSetExtras has just set.
        setTitleWithBack(screen);
        setListeners();
        setData();
        getAddressAPI();
        getStateListAPI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up views.
        setContentView(R.layout.activity_add_update_address);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view on every resume, including returns from other screens.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.addUpdateAddressScreenLabel);
    }
}
