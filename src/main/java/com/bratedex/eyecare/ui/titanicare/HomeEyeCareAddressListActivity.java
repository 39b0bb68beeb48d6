/*
 * Shows the signed-in customer's saved addresses and lets them pick one, edit or delete one, and
 * then checks whether home eye care is available at that address's postcode. getAddressListAPI
 * fills mList and hands it to the adapter. It also preselects the address that is the default for
 * both billing and shipping. Row taps update selectedModel, and the row menu stores itemPos for
 * the shared popup. The continue button joins the street lines and reads the state, then calls
 * checkAvailabilityAPI, which opens the patient details screen only when the server reports status
 * "1". init must build the adapter and popup before the first fetch, because the fetch callback
 * uses mAdapter.
 */
package com.bratedex.eyecare.ui.titanicare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.AddressList.AddressListModel;
import com.bratedex.eyecare.model.cart.Addresses;
import com.bratedex.eyecare.ui.adresses.AddUpdateAddressActivity;
import com.bratedex.eyecare.ui.adresses.AddressAdapter;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.DimensionConverter;

public class HomeEyeCareAddressListActivity extends BaseActivityNew {
    public Context context;
    /**
     * Static handle to the live instance, set in init and cleared in onDestroy.
     */
    public static Activity faHEADDR;
    public CardView cd_add_address;
    /**
     * Address the continue button submits; reset to null at the start of every fetch and set
     * either by the default preselection or by a row tap.
     */
    public Addresses selectedModel;
    public AddressListModel addressListModel;
    public ArrayList<Addresses> mList;
    public RecyclerView recyclerview;
    public TextView txt_no_data, txtBtn;
    public AddressAdapter mAdapter;
    public ProgressBar progress;
    public PopupWindow mypopupWindow;
    /**
     * itemPos is the row whose menu was opened last and is -1 until any menu opens; the popup's
     * edit and delete actions index mList with it. addressListSize records the size of the last
     * loaded list.
     */
    public int itemPos = -1,addressListSize;
    public LinearLayout btn_continue_select_address;
    public ProgressBarDialog progressBarDialog;
    public DimensionConverter deviceDimension;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_eyecare_address_list);


        init();

    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points to this instance, so a newer instance that already
        // registered itself keeps its reference.
        if (faHEADDR == this) {
            faHEADDR = null;
        }
        super.onDestroy();
    }

    public void init() {
        faHEADDR = this;
        context = this;
        recyclerview = findViewById(R.id.recyclerview);
        txt_no_data = findViewById(R.id.txt_no_data);
        cd_add_address = findViewById(R.id.cd_add_address);
        progress = findViewById(R.id.progress);
        btn_continue_select_address = findViewById(R.id.btn_continue_select_address);
        txtBtn = btn_continue_select_address.findViewById(R.id.txt_btn_title);
        mList = new ArrayList<>();
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        deviceDimension = new DimensionConverter(this);

        setTitleWithBack(getString(R.string.menu_home_eye_care));

        // Hidden until a non-empty address list arrives, so continue cannot be pressed before
        // there is anything to choose.
        btn_continue_select_address.setVisibility(View.GONE);
        txtBtn.setText(getString(R.string.btn_home_eyecare_address_continue));

        // Order matters: the fetch's success callback calls mAdapter.updateAdapter, and the popup
        // must exist before any row menu is clicked.
        setUpRecyclerview();
        setListeners();
        setPopUpWindow();

        getAddressListAPI();

    }
    private void getAddressListAPI() {
        // Cleared so an address from an earlier load, such as one just deleted, cannot be
        // submitted; the loop below selects again from the fresh data.
        selectedModel = null;
        progress.setVisibility(View.VISIBLE);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String resultString, String msg) {
            }


            @Override
            public void onSuccess(Object resultObj, String msg) {
                progress.setVisibility(View.GONE);
                addressListModel = ((AddressListModel) resultObj);
                // mList is replaced with a new list rather than changed in place, and the adapter
                // receives it through updateAdapter at the end.
                mList = new ArrayList<>(Arrays.asList(addressListModel.getAddresses()));
                if(mList != null) addressListSize = mList.size();
                for(int i = 0; i < mList.size(); i++){
                    Addresses addresses = mList.get(i);

                    // Only an address flagged as default for both billing and shipping starts
                    // selected. If two addresses match, both are marked selected but selectedModel
                    // ends as the later one. If none match, selectedModel stays null and continue
                    // shows the toast.
                    if(addresses.isDefault_billing() && addresses.isDefault_shipping()) {
                        addresses.setSelected(true);
                        selectedModel = addresses;
                    } else addresses.setSelected(false);
                }

                // An empty result hides the list and the continue button and shows the no-data
                // text instead.
                if (mList.size() > 0) {
                    recyclerview.setVisibility(View.VISIBLE);
                    btn_continue_select_address.setVisibility(View.VISIBLE);
                    txt_no_data.setVisibility(View.GONE);
                } else {
                    recyclerview.setVisibility(View.GONE);
                    btn_continue_select_address.setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.VISIBLE);
                }
                mAdapter.updateAdapter(mList);
            }

            @Override
            public void onError(String error) {
                // On a failed fetch the screen shows the no-data state and hides continue,
                // whatever was shown before.
                progress.setVisibility(View.GONE);
                recyclerview.setVisibility(View.GONE);
                txt_no_data.setVisibility(View.VISIBLE);
                btn_continue_select_address.setVisibility(View.GONE);
            }
        };
        ApiClient.getInstance(context).get(AppConstants.customersMeUrl, AddressListModel.class,null, HomeEyeCareAddressListActivity.this, callback);
    }
    private void setListeners() {
        cd_add_address.setOnClickListener(view -> {
            // Opens the location step for adding an address; this list reloads on return only if
            // AppConstants.refreshAddressList was set (see onResume).
            startActivity(new Intent(context, HomeEyeCareEnableLocationActivity.class));
        });


        btn_continue_select_address.setOnClickListener(v -> {
            if(selectedModel != null){
                String street = "";
                // Street lines are joined with commas and no spaces, e.g. ["12 Main St", "Apt 4"]
                // becomes "12 Main St,Apt 4"; a null or empty array gives "".
                if(selectedModel.getStreet() != null && selectedModel.getStreet().length > 0){
                    String tempStreet[] = selectedModel.getStreet();
                    final StringBuilder builder = new StringBuilder();
                    if (tempStreet.length > 0) {
                        builder.append(tempStreet[0]);

                        for (int i = 1; i < tempStreet.length; i++) {
                            builder.append(",").append(tempStreet[i]);
                        }
                    }
                    street = builder.toString();
                }
                String state = "";
                // A missing region leaves the state as an empty string rather than null.
                if(selectedModel.getRegion() != null)
                {
                    state = selectedModel.getRegion().getRegion();
                }
                checkAvailabilityAPI(selectedModel.getFirstname(),selectedModel.getLastname(),selectedModel.getTelephone(),
                        street, state
                        , selectedModel.getCity()
                        ,selectedModel.getPostcode());
            } else Toast.makeText(context, "Please select address", Toast.LENGTH_SHORT).show();
        });
    }
    private void setPopUpWindow() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.custom_popup_menu, null);

        LinearLayout rl_edit = popupView.findViewById(R.id.rl_edit);
        LinearLayout rl_delete = popupView.findViewById(R.id.rl_delete);
        TextView txt_edit = popupView.findViewById(R.id.txt_edit);
        TextView txt_delete = popupView.findViewById(R.id.txt_delete);
        ImageView img_edit = popupView.findViewById(R.id.img_edit);
        ImageView img_delete = popupView.findViewById(R.id.img_delete);

        txt_edit.setText(getResources().getString(R.string.menu_item_edit_address) + "      ");
        txt_delete.setText(getResources().getString(R.string.menu_item_delete_address));

        rl_edit.setOnClickListener(view -> {
            mypopupWindow.dismiss();
            // Sends the row chosen through itemPos to the edit screen as Gson JSON under
            // "address_model".
            context.startActivity(new Intent(context, AddUpdateAddressActivity.class).putExtra("address_model", new Gson().toJson(mList.get(itemPos))));
        });

        rl_delete.setOnClickListener(view -> {
            mypopupWindow.dismiss();
            // Deletion goes through a yes/no confirmation before any request is made.
            confirmRemove(mList.get(itemPos).getId());
        });

        //Creating the PopupWindow
        mypopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


    }
    /**
     * Non-cancellable dialog, so the user must answer yes or no; only yes calls removeAddressAPI
     * with the address id.
     */
    private void confirmRemove(String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.alert_delete_address));
        builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                removeAddressAPI(id);

            }
        });
        builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    /**
     * Posts the address id with the session's customer id. On success it shows the server message
     * and reloads the list, which also resets the selection.
     */
    private void removeAddressAPI(String id) {
        progress.setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();
        try {
            params.put("addressId", id);
            params.put("customerId", AppSession.getInstance(context).getCustomerId());

        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String resultString, String msg) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object resultObj, String msg) {
                progress.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                getAddressListAPI();
            }

            @Override
            public void onError(String error) {
                progress.setVisibility(View.GONE);
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();

            }
        };
        ApiClient.getInstance(context).postJson(AppConstants.removeCustomerAddressUrl, params, null, null, HomeEyeCareAddressListActivity.this, callback);

    }
    private void setUpRecyclerview() {
        // The adapter starts with the empty list created in init and gets real data later through
        // updateAdapter.
        mAdapter = new AddressAdapter(context, mList, new AddressAdapter.AddressAdapterInterface() {
            @Override
            public void onNearestClicked(int position) {

            }

            @Override
            public void onSelected(Addresses model) {
                // Selection is matched by id, ignoring case, across the adapter's own list. Every
                // other row is unmarked, and the whole list is redrawn so only the tapped row
                // shows as selected.
                selectedModel = model;
                String idx = model.getId();
                for (int i = 0; i < mAdapter.mList.size(); i++) {
                    String id = mAdapter.mList.get(i).getId();
                    if (idx.equalsIgnoreCase(id)) {
                        mAdapter.mList.get(i).setSelected(true);
                    } else mAdapter.mList.get(i).setSelected(false);
                }
                mAdapter.notifyDataSetChanged();
            }


            @Override
            public void onMenuClicked(View view, int position) {
                // Shows the popup 135 dp left and 10 dp up from the anchor's default drop-down
                // spot; dpToPx turns these into pixels for the device.
                int xOffset = deviceDimension.dpToPx(-135);
                int yOffset = deviceDimension.dpToPx(-10);
                itemPos = position;
                mypopupWindow.showAsDropDown(view, xOffset, yOffset);
            }


            @Override
            public void onRemoveClicked(int position) {


            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(mAdapter);
        // The adapter is put in checkout mode, which affects how it draws rows.
        mAdapter.isFromCheckout = true;
    }

    /**
     * Shows a non-cancellable message; OK opens the edit screen with the given address serialized
     * as JSON under "address_model".
     */
    public void alertMessage(String strMessage, Addresses addresses) {

        final androidx.appcompat.app.AlertDialog.Builder dispatchEvent = new androidx.appcompat.app.AlertDialog.Builder(this.context);
        dispatchEvent.setMessage(strMessage);
        dispatchEvent.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.startActivity(new Intent(context, AddUpdateAddressActivity.class).putExtra("address_model", new Gson().toJson(addresses)));
            }
        });
        dispatchEvent.setCancelable(false);

        dispatchEvent.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared flag is cleared before reloading, so each time it is set it causes one
        // reload. Without the flag, the first resume after onCreate does not fetch a second time.
        if (AppConstants.refreshAddressList) {
            AppConstants.refreshAddressList = false;
            getAddressListAPI();

    }}

    /**
     * Only the pincode is sent to the server; the other arguments are passed through to the
     * patient details screen when the check succeeds.
     */
    public void checkAvailabilityAPI(String strFirstName,
                                     String strLastName,
                                     String strMobile,
                                     String strAddress
            , String strState
            , String strCity
            , String pincode) {
        // The progress dialog was made non-cancellable in init, so it blocks the screen until a
        // callback cancels it.
        progressBarDialog.show();

        JSONObject params = new JSONObject();
        try {
            params.put("pincode", pincode);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(String resultString, String msg) {

            }

            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBarDialog.cancel();
                JSONObject jsonObject = (JSONObject) resultObj;
                boolean status = false;
                JSONArray timeSlot = new JSONArray();
                String message = null;
                // Status "1" is the only value that counts as available. status is set to true
                // before time_slot is read. If that key is missing, the exception leaves status
                // true and timeSlot as an empty array, so the next screen gets "[]". For any other
                // status the toast shows the server's message, which optString returns as "" when
                // absent.
                if (jsonObject != null) {
                    try {
                        String strStatus = jsonObject.optString("status");
                        message = jsonObject.optString("message");

                        if (strStatus != null && !strStatus.isEmpty() && strStatus.equalsIgnoreCase("1")) {
                            status = true;
                            timeSlot = jsonObject.getJSONArray("time_slot");
                        }
                    } catch (JSONException e) {
                        Objects.requireNonNull(AppHelper.getInstance(HomeEyeCareAddressListActivity.this));

                    }
                }
                if (status) {
                    // City and pincode are read from selectedModel when the response arrives, not
                    // from the arguments; they differ only if the selection changed while the
                    // request was running.
                    startActivity(new Intent(context, HomeEyeCarePatientDetailsActivity.class)
                            .putExtra("FirstName", strFirstName)
                            .putExtra("LastName", strLastName)
                            .putExtra("Mobile", strMobile)
                            .putExtra("Time_slot", timeSlot.toString())
                            .putExtra("Address", strAddress)
                            .putExtra("City", selectedModel.getCity())
                            .putExtra("State", strState)
                            .putExtra("Pincode", selectedModel.getPostcode())
                    );
                } else
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(String error) {
                progressBarDialog.cancel();
                // A null or empty error is replaced by a generic message so the toast is never
                // blank.
                if (error == null || error.isEmpty())
                    error = "Something went wrong. Please try again later.";
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        };
        // The response is requested as a JSONObject, which is what the success callback casts
        // resultObj to.
        ApiClient.getInstance(this.context).postJson(AppConstants.checkHomeCareAvailabilityUrl, params, JSONObject.class,null, context, apiCallback);
    }

}
