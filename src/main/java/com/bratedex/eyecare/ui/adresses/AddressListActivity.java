/*
 * Shows the signed-in customer's saved addresses, where the user can add, edit and delete them
 * and, in checkout mode, pick one to return as the billing or shipping address. The
 * "isFromAccount" extra picks the mode: exactly "false" turns on row checkboxes and the continue
 * button, while other values give the account view. On creation it sets up the adapter and one
 * shared edit/delete popup, then fetches the address list. A delete, or a set refresh flag on
 * resume, fetches the list again. The popup acts on the row whose index the adapter's menu
 * callback stored in itemPos.
 */
package com.bratedex.eyecare.ui.adresses;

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
import com.bratedex.eyecare.model.cart.Region;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.DimensionConverter;

public class AddressListActivity extends BaseActivityNew {
    public Context context;
    public RecyclerView recyclerview;
    public ArrayList<Addresses> mList;
    public AddressAdapter mAdapter;
    public CardView cd_add_address;
    public TextView txt_no_data;
    public ProgressBar progress;
    public AddressListModel addressListModel;
    public LinearLayout btn_continue_select_address;
    public TextView txtBtn;
    /**
     * Raw "isFromAccount" extra: "false" means picking an address for checkout; "true" or null
     * means the account list.
     */
    public String isFrom;
    public PopupWindow mypopupWindow;
    public ProgressBarDialog progressBarDialog;
    public DimensionConverter deviceDimension;
    /**
     * Index of the row whose actions menu was opened last; the popup's edit and delete handlers
     * read it, and it stays -1 until a menu is opened.
     */
    public int itemPos = -1;
    /**
     * The chosen address. Each fetch resets it to null and then sets it to a default
     * billing-and-shipping address; a row tap also sets it.
     */
    public Addresses selectedModel;
    /**
     * Size of the last fetched list, returned with a shipping choice.
     */
    public int addressListSize;
    /**
     * "isForBilling" extra; "true" makes the continue button return a billing address, and
     * anything else returns a shipping address.
     */
    public String isForBilling;
    public String strScreenName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        init();
    }

    public void init() {
        context = this;
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
        cd_add_address = findViewById(R.id.cd_add_address);
        progress = findViewById(R.id.progress);
        btn_continue_select_address = findViewById(R.id.btn_continue_select_address);
        txtBtn = btn_continue_select_address.findViewById(R.id.txt_btn_title);


        mList = new ArrayList<>();

        progressBarDialog = new ProgressBarDialog(context, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);

        deviceDimension = new DimensionConverter(context);

        AppHelper.getInstance(this);
        AppHelper.pushDataLayer(context, AppConstants.addressesLabel);

        // Any value other than "true" uses the caller's title and the continue label, but the
        // checkboxes and the continue action respond only to exactly "false".
        isFrom = getIntent().getStringExtra("isFromAccount");
        isForBilling = getIntent().getStringExtra("isForBilling");
        String title = getIntent().getStringExtra("title");
        if (isFrom != null) {
            if (!isFrom.equalsIgnoreCase("true")) {
                setTitleWithBack(title);
                txtBtn.setText(getString(R.string.btn_continue_new));
                strScreenName = AppConstants.selectAddressScreenLabel;
            } else {
                setTitleWithBack(getString(R.string.menu_my_address));
                btn_continue_select_address.setVisibility(View.GONE);
                strScreenName = AppConstants.myAddressesLabel;
            }
        } else {
            setTitleWithBack(getString(R.string.menu_my_address));
            strScreenName = AppConstants.myAddressesLabel;
        }

        // The adapter has to exist before the fetch callback calls updateAdapter, and the popup
        // before any menu tap, so this order is needed; setUpRecyclerview also reads isFrom, which
        // is set above.
        setUpRecyclerview();
        setListeners();
        setPopUpWindow();
        getAddressListAPI();
    }

    /**
     * Builds the edit/delete popup once and reuses it for every row, with itemPos choosing which
     * address it acts on.
     */
    private void setPopUpWindow() {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View mypopupView = inflater.inflate(R.layout.custom_popup_menu, null);

        LinearLayout rl_edit = mypopupView.findViewById(R.id.rl_edit);
        LinearLayout rl_delete = mypopupView.findViewById(R.id.rl_delete);

        TextView txt_edit = mypopupView.findViewById(R.id.txt_edit);
        TextView txt_delete = mypopupView.findViewById(R.id.txt_delete);
        txt_edit.setText(getResources().getString(R.string.menu_item_edit_address) + "      ");
        txt_delete.setText(getResources().getString(R.string.menu_item_delete_address));

        ImageView img_edit = mypopupView.findViewById(R.id.img_edit);
        ImageView img_delete = mypopupView.findViewById(R.id.img_delete);


        rl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mypopupWindow.dismiss();
                // Sends the address as JSON, along with the mode flag, to the add/update screen.
                context.startActivity(new Intent(context, AddUpdateAddressActivity.class).putExtra("address_model", new Gson().toJson(mList.get(itemPos))).putExtra("isFromAccount", isFrom));
            }
        });
        rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mypopupWindow.dismiss();
                // Asks for confirmation using the address id before sending any request.
                confirmRemove(mList.get(itemPos).getId());

            }
        });

        mypopupWindow = new PopupWindow(mypopupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

    }


    /**
     * The dialog is not cancelable, so only Yes or No closes it, and only Yes sends the removal
     * request.
     */
    private void confirmRemove(String itemid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.alert_delete_address));
        builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                removeAddressAPI(itemid);
            }
        });
        builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Posts the address id and customer id; every callback closes the progress dialog, and an
     * object-form success shows the server message and fetches the whole list again.
     */
    private void removeAddressAPI(String addressID) {
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("addressId", addressID);
            jsonObject.put("customerId", AppSession.getInstance(context).getCustomerId());
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        ApiClient.getInstance(context).postJson(AppConstants.removeCustomerAddressUrl, jsonObject, null, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBarDialog.cancel();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                getAddressListAPI();
            }

            @Override
            public void onSuccess(String resultString, String msg) {
                progressBarDialog.cancel();
            }

            @Override
            public void onError(String error) {
                progressBarDialog.cancel();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setListeners() {
        cd_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AddUpdateAddressActivity.class).putExtra("isFromAccount", isFrom));
            }
        });
        btn_continue_select_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Continue acts only in picking mode and needs a selected address whose region
                // name, id and code are all present; otherwise it shows a toast, or an alert that
                // leads to editing.
                if (isFrom != null) {
                    if (isFrom.equalsIgnoreCase("false")) {
                        if (selectedModel != null) {
                            Region regionObj = selectedModel.getRegion();
                            if (checkIfRegionPresent(regionObj.getRegion())
                                    && checkIfRegionPresent(regionObj.getRegion_id())
                                    && checkIfRegionPresent(regionObj.getRegion_code())) {
                                Intent intent = new Intent();
                                // A billing result carries is_billing (whether the address is the
                                // default billing one), billing_address JSON and address_selected
                                // 1; a shipping result carries shipping_address, address_selected
                                // 0 and address_list_size.
                                if (isForBilling != null && !isForBilling.equalsIgnoreCase("") && isForBilling.equalsIgnoreCase("true")) {
                                    if (selectedModel.isDefault_billing()) {
                                        intent.putExtra("is_billing", true);
                                    } else {
                                        intent.putExtra("is_billing", false);
                                    }
                                    intent.putExtra("billing_address", new Gson().toJson(selectedModel));
                                    intent.putExtra("address_selected", 1);
                                } else {
                                    intent.putExtra("shipping_address", new Gson().toJson(selectedModel));
                                    intent.putExtra("address_selected", 0);
                                    intent.putExtra("address_list_size", addressListSize);
                                }


                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                alertMessage(getString(R.string.err_incorrect_add), selectedModel);
                            }
                        } else {
                            Toast.makeText(context, "Please select address", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
    }

    /**
     * Returns false for null, "" or "0" and true for any other value, e.g. "27".
     */
    private boolean checkIfRegionPresent(String region) {
        return region != null && !region.equalsIgnoreCase("") && !region.equalsIgnoreCase("0");
    }

    private void setUpRecyclerview() {
        mAdapter = new AddressAdapter(context, mList, new AddressAdapter.AddressAdapterInterface() {
            @Override
            public void onRemoveClicked(int pos) {

            }

            @Override
            public void onMenuClicked(View v, int position) {

                // Offsets are given in dp and converted to pixels for the device density; the
                // negative x value moves the popup 135 dp left of the anchor.
                int xOff, yOff;
                xOff = deviceDimension.dpToPx(-135);
                yOff = deviceDimension.dpToPx(-10);

                // The index is stored before the popup is shown, so edit and delete act on this
                // row.
                itemPos = position;
                mypopupWindow.showAsDropDown(v, xOff, yOff);
            }

            @Override
            public void onNearestClicked(int pos) {

            }

            @Override
            public void onSelected(Addresses model) {
                selectedModel = model;
                for (int i = 0; i < mAdapter.mList.size(); i++) {
                    if (model.getId().equalsIgnoreCase(mAdapter.mList.get(i).getId())) {
                        mAdapter.mList.get(i).setSelected(true);
                    } else {
                        mAdapter.mList.get(i).setSelected(false);
                    }
                }
                mAdapter.notifyDataSetChanged();

            }
        });
        // A null isFrom leaves isFromCheckout at its default false, so no checkboxes are shown.
        if (isFrom != null) {
            if (isFrom.equalsIgnoreCase("false")) {
                mAdapter.isFromCheckout = true;
            } else {
                mAdapter.isFromCheckout = false;
            }
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(mAdapter);
    }


    /**
     * Clears the selection and the visible rows first, so old entries are not shown while the
     * request runs.
     */
    private void getAddressListAPI() {
        selectedModel = null;
        progress.setVisibility(View.VISIBLE);
        txt_no_data.setVisibility(View.GONE);
        if (mAdapter != null && mAdapter.mList != null) {
            mAdapter.mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        ApiClient.getInstance(context).get(AppConstants.customersMeUrl, AddressListModel.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progress.setVisibility(View.GONE);
                addressListModel = (AddressListModel) resultObj;
                // Copies the response array into a new list, which updateAdapter then installs, so
                // after this the activity's mList and the adapter's list are the same object
                // again, as the popup's mList.get(itemPos) needs.
                mList = new ArrayList<>(Arrays.asList(addressListModel.getAddresses()));
                if (mList != null) {
                    addressListSize = mList.size();
                }
                for (int i = 0; i < mList.size(); i++) {
                    Addresses model = mList.get(i);

                    // Preselects addresses that are the default for both billing and shipping;
                    // each such address is checked, and the last one becomes selectedModel.
                    if (model.isDefault_billing() && model.isDefault_shipping()) {
                        model.setSelected(true);
                        selectedModel = model;

                    } else {
                        model.setSelected(false);
                    }
                }

                // The continue button appears only in picking mode and only when the list is not
                // empty.
                if (mList.size() > 0) {
                    recyclerview.setVisibility(View.VISIBLE);
                    if (isFrom != null) {
                        if (isFrom.equalsIgnoreCase("false")) {
                            btn_continue_select_address.setVisibility(View.VISIBLE);
                        }
                    }

                    txt_no_data.setVisibility(View.GONE);
                } else {
                    recyclerview.setVisibility(View.GONE);
                    btn_continue_select_address.setVisibility(View.GONE);

                    txt_no_data.setVisibility(View.VISIBLE);
                }
                mAdapter.updateAdapter(mList);
            }

            @Override
            public void onSuccess(String resultString, String msg) {

            }

            // On error the list is hidden and the no-data text is shown; the rows were already
            // cleared before the request.
            @Override
            public void onError(String error) {
                progress.setVisibility(View.GONE);
                recyclerview.setVisibility(View.GONE);
                txt_no_data.setVisibility(View.VISIBLE);

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // A shared static flag, cleared before the fetch so one set of the flag causes one fetch;
        // the screen view is tracked on every resume.
        if (AppConstants.refreshAddressList) {
            AppConstants.refreshAddressList = false;
            getAddressListAPI();
        }
        AppHelper.getInstance(this).trackScreenView(this, strScreenName);
    }

    /**
     * Not cancelable; Ok opens the add/update screen with the given address as JSON and the
     * current mode flag.
     */
    public void alertMessage(String msg, final Addresses model) {
        androidx.appcompat.app.AlertDialog.Builder mBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        mBuilder.setMessage(msg);
        mBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.startActivity(new Intent(context, AddUpdateAddressActivity.class).putExtra("address_model", new Gson().toJson(model)).putExtra("isFromAccount", isFrom));
            }
        });

        mBuilder.setCancelable(false);
        mBuilder.show();
    }
}
