/*
 * Shows a customer's prescriptions under two tabs, eye tests and orders, each with a drop-down of
 * names and a list of details for the chosen name. onShowData is the single renderer: from the
 * selected tab's name list and progress flag it decides whether to fetch names, show the spinner,
 * show details or show the no-data view. getPrescriptionUsernames loads the names for the session
 * customer's mobile number, then requests details for the first name; picking another name in the
 * drop-down calls getPrescriptionDetails directly. Each tab keeps its own name list, progress flag
 * and pair of adapters. Replies update only their own tab's state and re-render only if that tab
 * is still selected, so switching tabs never mixes their data.
 */
package com.bratedex.eyecare.ui.prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.prescription.PrescriptionDetailsEyeTestModel;
import com.bratedex.eyecare.model.prescription.PrescriptionDetailsOrderModel;
import com.bratedex.eyecare.model.prescription.PrescriptionNameEyeTestModel;
import com.bratedex.eyecare.model.prescription.PrescriptionNameOrderModel;
import com.bratedex.eyecare.ui.custom.CustomTabButtonView;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.store.EnableLocationActivity;
import com.bratedex.eyecare.ui.store.StoreListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

/**
 * Implements the tab view's click listener so that every tab switch goes through
 * onCustomTabButtonViewClicked and then onShowData.
 */
public class PrescriptionActivity extends BaseActivityNew implements CustomTabButtonView.CustomTabButtonViewClickListener {

    public Context context;

    public RecyclerView recycler_view_details;
    public RecyclerView recycler_view_name;

    /**
     * A null list means that tab's names have not been fetched yet. onShowData treats null with no
     * request in flight as the signal to fetch. An empty list, set on an empty reply or on error,
     * means loaded with nothing to show, so it is not fetched again.
     */
    public List<PrescriptionNameEyeTestModel> listNamesEyeTest = null;
    public List<PrescriptionNameOrderModel> listNamesOrder = null;

    public PrescriptionDetailsAdapter adapterEyeTestDetails;
    public PrescriptionDetailsAdapter adapterOrderDetails;

    public PrescriptionNameAdapter adapterEyeTestName;
    public PrescriptionNameAdapter adapterOrderName;

    public CustomTabButtonView customTabButtonView;

    /**
     * Set only by onCustomTabButtonViewClicked. While both are false, onShowData,
     * showUsernameDialog and getPrescriptionDetails do nothing tab-specific.
     */
    public boolean isSelectTab1 = false;
    public boolean isSelectTab2 = false;

    /**
     * True while a names or details request for that tab is in flight. onShowData reads it to
     * choose between the spinner and content, and to avoid starting a second names request.
     */
    public boolean isEyeTestProgress = false;
    public boolean isOrderProgress = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription);
        init(); // Initialize and setup views
    }

    private void init() {
        context = this;
        TextView textcard = findViewById(R.id.txt_btn_title);

        recycler_view_name = findViewById(R.id.recycler_view_name);
        recycler_view_details = findViewById(R.id.recycler_view_details);

        // The activity is passed as the click listener, so tab selections reach
        // onCustomTabButtonViewClicked.
        customTabButtonView = new CustomTabButtonView(PrescriptionActivity.this, PrescriptionActivity.this);
        textcard.setText(getString(R.string.btn_home_eyecare_book_appointment));
        setTitleWithBack(getString(R.string.menu_prescription));
        onListener();

        // Adapters are created before the default tab is selected, because onShowData and both
        // fetch methods dereference them once a tab is active.
        setUpRecyclerview();
        customTabButtonView.init("Eye Test", "Orders");
        customTabButtonView.onSelectDefaultTab(true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(PrescriptionActivity.this).trackScreenView(PrescriptionActivity.this, AppConstants.prescriptionsLabel);
        // Reload both tabs when the prescription data was flagged as changed
        if (AppConstants.featureToggle2) {
            // The flag is reset at once so that one change causes a single reload. Nulling both
            // lists makes the selected tab refetch now and the other tab refetch the next time it
            // is selected.
            AppConstants.featureToggle2 = false;
            listNamesOrder = null;
            listNamesEyeTest = null;
            onShowData();
        }
    }

    private void setUpRecyclerview() {
        LinearLayoutManager lLayout = new LinearLayoutManager(PrescriptionActivity.this);
        lLayout.setOrientation(RecyclerView.VERTICAL);
        recycler_view_details.setLayoutManager(lLayout);
        recycler_view_details.setItemAnimator(new DefaultItemAnimator());

        // One details adapter per tab, so each tab's rows survive a switch to the other tab;
        // onShowData attaches whichever one matches the selected tab.
        adapterEyeTestDetails = new PrescriptionDetailsAdapter(context);
        adapterOrderDetails = new PrescriptionDetailsAdapter(context);


        LinearLayoutManager lLayoutUsername = new LinearLayoutManager(PrescriptionActivity.this);
        lLayoutUsername.setOrientation(RecyclerView.VERTICAL);
        recycler_view_name.setLayoutManager(lLayoutUsername);
        recycler_view_name.setItemAnimator(new DefaultItemAnimator());

        // When a name is chosen, the drop-down closes, the header shows the name the adapter
        // recorded as selected, and details are fetched for that person. Each tab has its own name
        // adapter with its own selected-name field.
        adapterEyeTestName = new PrescriptionNameAdapter(context, (strMobile, strName, strCustomerSFID) -> {
            hideUsernameDialog();
            ((TextView) findViewById(R.id.txt_prescription_username)).setText(adapterEyeTestName.strSelectedEyeTestUsername);
            getPrescriptionDetails(strMobile, strName, strCustomerSFID);
        });

        adapterOrderName = new PrescriptionNameAdapter(context, (strMobile, strName, strCustomerSFID) -> {
            hideUsernameDialog();
            ((TextView) findViewById(R.id.txt_prescription_username)).setText(adapterOrderName.strSelectedOrdersUsername);
            getPrescriptionDetails(strMobile, strName, strCustomerSFID);
        });
    }

    private void onListener() {
        // The store list opens directly only when location permission is granted and location is
        // enabled; otherwise the location screen opens first. Both intents carry the screen label.
        findViewById(R.id.ll_button_default).setOnClickListener(view -> {
            if (AppHelper.getInstance(PrescriptionActivity.this).hasLocationPermission() && AppHelper.getInstance(PrescriptionActivity.this).isLocationEnabled())
                startActivity(new Intent(PrescriptionActivity.this, StoreListActivity.class).putExtra("manual_location", false).putExtra("ScreenName", AppConstants.prescriptionsLabel));
            else
                startActivity(new Intent(PrescriptionActivity.this, EnableLocationActivity.class).putExtra("ScreenName", AppConstants.prescriptionsLabel));
        });
        findViewById(R.id.cardview_prescription_names).setOnClickListener(view -> {
            // The card toggles the drop-down based on its current visibility, so one tap opens it
            // and the next tap closes it.
            if (findViewById(R.id.rl_prescription_name_dialog).getVisibility() == View.VISIBLE) {
                hideUsernameDialog();
            } else
                showUsernameDialog();
        });
        findViewById(R.id.rlt_blur_dialog).setOnClickListener(view -> hideUsernameDialog());
    }

    /**
     * Rotates the arrow, shows the dimmed overlay and flattens the tab bar (hideUsernameDialog
     * restores elevation 3). The list adapter is detached first, so if neither tab is selected the
     * drop-down opens empty.
     */
    private void showUsernameDialog() {
        findViewById(R.id.img_prescription_arrow).setRotation(180);
        findViewById(R.id.rlt_blur_dialog).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_prescription_name_dialog).setVisibility(View.VISIBLE);
        customTabButtonView.setElevation(0);
        recycler_view_name.setAdapter(null);
        if (isSelectTab1) {
            if (adapterEyeTestName == null) return;
            recycler_view_name.setAdapter(adapterEyeTestName);
        } else if (isSelectTab2) {
            if (adapterOrderName == null) return;
            recycler_view_name.setAdapter(adapterOrderName);
        }
    }

    /**
     * Detaching the adapter here and in onShowData means the name list is bound only while the
     * drop-down is visible.
     */
    private void hideUsernameDialog() {
        recycler_view_name.setAdapter(null);
        findViewById(R.id.img_prescription_arrow).setRotation(0);
        findViewById(R.id.rlt_blur_dialog).setVisibility(View.GONE);
        findViewById(R.id.rl_prescription_name_dialog).setVisibility(View.GONE);
        customTabButtonView.setElevation(3);
    }


    /**
     * Hides the details, shows the spinner and requests details for the selected tab only. Eye
     * tests are queried by mobile number and customer SFID and read from "res_data", so strName is
     * ignored there. Orders are queried by mobile number and name and read from "data", so
     * strCustomerSFID is ignored and callers pass null for it.
     */
    private void getPrescriptionDetails(String strMobile, String strName, String strCustomerSFID) {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.li_prescription_nodata).setVisibility(View.GONE);

        recycler_view_details.setVisibility(View.GONE);
        recycler_view_details.setAdapter(null);
        if (isSelectTab1) {
            JSONObject params = new JSONObject();
            try {
                params.put("MobileNum", strMobile);
                params.put("Customer_SFID", strCustomerSFID);
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }
            // Clearing before the call makes the reply's rows replace, rather than follow, the
            // previously shown person's rows.
            adapterEyeTestDetails.clear();
            isEyeTestProgress = true;
            ApiClient.getInstance(this.context).postWithListener(AppConstants.prescriptionDetailsBySfUrl, params, PrescriptionDetailsEyeTestModel.class, "res_data", this.context, new ApiCallback() {
                @Override
                public void onSuccess(Object resultData, String resultMessage) {
                    isEyeTestProgress = false;
                    // A reply that arrives after the user switched tabs only fills this tab's
                    // adapter, so it cannot replace what the other tab shows. The progress flag is
                    // cleared either way.
                    ArrayList<PrescriptionDetailsEyeTestModel> listEyeTestDetails = (ArrayList<PrescriptionDetailsEyeTestModel>) resultData;
                    // A null result is treated as empty, so onShowData shows the no-data view
                    // instead of failing on addAll.
                    if (listEyeTestDetails == null) listEyeTestDetails = new ArrayList<>();
                    adapterEyeTestDetails.mListEyeTest.addAll(listEyeTestDetails);
                    adapterEyeTestDetails.notifyDataSetChanged();

                    if (isSelectTab1) onShowData();
                }

                @Override
                public void onSuccess(String json, String message) {
                }

                @Override
                public void onError(String message) {
                    // On error the details adapter stays cleared, so onShowData finds zero rows
                    // and shows the no-data view under the name card.
                    isEyeTestProgress = false;
                    if (isSelectTab1) onShowData();
                }
            });
        } else if (isSelectTab2) {
            JSONObject params = new JSONObject();
            try {
                params.put("mobileNo", strMobile);
                params.put("name", strName);
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }
            // Same flow as the eye-test branch, but against the order adapter, flag and list key.
            adapterOrderDetails.clear();
            isOrderProgress = true;
            ApiClient.getInstance(this.context).postWithListener(AppConstants.prescriptionDetailsByNameUrl, params, PrescriptionDetailsOrderModel.class, "data", this.context, new ApiCallback() {
                @Override
                public void onSuccess(Object resultData, String resultMessage) {
                    isOrderProgress = false;
                    ArrayList<PrescriptionDetailsOrderModel> listOrderDetails = (ArrayList<PrescriptionDetailsOrderModel>) resultData;
                    if (listOrderDetails == null) listOrderDetails = new ArrayList<>();
                    adapterOrderDetails.mListOrder.addAll(listOrderDetails);
                    adapterOrderDetails.notifyDataSetChanged();

                    if (isSelectTab2) onShowData();
                }

                @Override
                public void onSuccess(String json, String message) {
                }

                @Override
                public void onError(String message) {
                    isOrderProgress = false;
                    if (isSelectTab2) onShowData();
                }
            });
        }
    }

    /**
     * Hides every part of the screen, resets the selected tab's name list to null and clears its
     * name adapter, then fetches names for the session customer's mobile number. The eye-test
     * request sends it as "MobileNum" and the order request as "mobile_no".
     */
    private void getPrescriptionUsernames() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.li_prescription_nodata).setVisibility(View.GONE);
        findViewById(R.id.cardview_prescription_names).setVisibility(View.GONE);

        findViewById(R.id.rlt_blur_dialog).setVisibility(View.GONE);
        findViewById(R.id.txt_prescription_showing).setVisibility(View.GONE);
        findViewById(R.id.rl_prescription_name_dialog).setVisibility(View.GONE);

        recycler_view_details.setVisibility(View.GONE);
        recycler_view_details.setAdapter(null);
        recycler_view_name.setAdapter(null);
        if (isSelectTab1) {
            // The flag is set before the request so that onShowData, if called while waiting,
            // shows the spinner instead of fetching again.
            isEyeTestProgress = true;
            listNamesEyeTest = null;
            adapterEyeTestName.clear();
            JSONObject params = new JSONObject();
            try {
                params.put("MobileNum", AppSession.getInstance(PrescriptionActivity.this).getCustomerMobile());
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }
            ApiClient.getInstance(this.context).postWithListener(AppConstants.prescriptionListBySfUrl, params, PrescriptionNameEyeTestModel.class, "res_data", this.context, new ApiCallback() {
                @Override
                public void onSuccess(Object resultData, String resultMessage) {
                    listNamesEyeTest = (ArrayList<PrescriptionNameEyeTestModel>) resultData;
                    if (listNamesEyeTest == null) listNamesEyeTest = new ArrayList<>();
                    // The reply is copied into the adapter, and its first real entry is marked
                    // selected before a null is inserted at index 0. The adapter's list is
                    // therefore one longer than listNamesEyeTest. Example: a reply [A, B] leaves
                    // the adapter with [null, A (selected), B].
                    adapterEyeTestName.mListEyeTest.addAll(new ArrayList<>(listNamesEyeTest));
                    if (!listNamesEyeTest.isEmpty())
                        adapterEyeTestName.mListEyeTest.get(0).setSelected(true);
                    adapterEyeTestName.mListEyeTest.add(0, null);
                    adapterEyeTestName.notifyDataSetChanged();

                    // Progress is cleared before onShowData so it renders the names rather than
                    // the spinner. onShowData also runs before the details call because it fills
                    // strSelectedEyeTestUsername from the first entry when that field is empty.
                    isEyeTestProgress = false;
                    if (isSelectTab1) {
                        onShowData();
                        if (listNamesEyeTest != null && listNamesEyeTest.size() > 0)
                            getPrescriptionDetails(listNamesEyeTest.get(0).getMobileNumber(), adapterEyeTestName.strSelectedEyeTestUsername, listNamesEyeTest.get(0).getSFID());
                    }
                }

                @Override
                public void onSuccess(String json, String message) {

                }

                @Override
                public void onError(String message) {
                    // An error stores an empty list, not null, so onShowData shows the no-data
                    // view instead of looping back into another fetch.
                    listNamesEyeTest = new ArrayList<>();
                    isEyeTestProgress = false;
                    if (isSelectTab1) onShowData();
                }
            });
        } else if (isSelectTab2) {
            isOrderProgress = true;
            listNamesOrder = null;
            adapterOrderName.clear();
            JSONObject params = new JSONObject();
            try {
                params.put("mobile_no", AppSession.getInstance(PrescriptionActivity.this).getCustomerMobile());
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }
            ApiClient.getInstance(this.context).postWithListener(AppConstants.prescriptionListByNameUrl, params, PrescriptionNameOrderModel.class, "data", this.context, new ApiCallback() {
                @Override
                public void onSuccess(Object resultData, String resultMessage) {
                    // Same handling as the eye-test names, including the selection of the first
                    // entry and the null placed at index 0.
                    listNamesOrder = (ArrayList<PrescriptionNameOrderModel>) resultData;
                    if (listNamesOrder == null) listNamesOrder = new ArrayList<>();
                    adapterOrderName.mListOrder.addAll(new ArrayList<>(listNamesOrder));
                    if (!listNamesOrder.isEmpty())
                        adapterOrderName.mListOrder.get(0).setSelected(true);
                    adapterOrderName.mListOrder.add(0, null);
                    adapterOrderName.notifyDataSetChanged();

                    // Here the order matters more than for eye tests: onShowData sets
                    // strSelectedOrdersUsername from the first entry's full name when it is empty,
                    // and the details request then sends that value as its name parameter.
                    isOrderProgress = false;
                    if (isSelectTab2) {
                        onShowData();
                        if (listNamesOrder != null && listNamesOrder.size() > 0)
                            getPrescriptionDetails(listNamesOrder.get(0).getMobile(), adapterOrderName.strSelectedOrdersUsername, null);
                    }
                }

                @Override
                public void onSuccess(String json, String message) {

                }

                @Override
                public void onError(String message) {
                    listNamesOrder = new ArrayList<>();
                    isOrderProgress = false;
                    if (isSelectTab2) onShowData();
                }
            });
        }
    }

    @Override
    public void onCustomTabButtonViewClicked(boolean isSelectTab1, boolean isSelectTab2) {
        this.isSelectTab1 = isSelectTab1;
        this.isSelectTab2 = isSelectTab2;
        onShowData();
    }

    /**
     * Example of a first visit to the eye-test tab: the list is null and nothing is loading, so
     * names are fetched and the method returns. The names reply clears the progress flag and calls
     * back in, which shows the name card and starts the details request. That request's reply
     * calls back in once more and attaches the details.
     */
    private void onShowData() {
        if (isSelectTab1) {
            // The details list is hidden and detached at the start of every render; only the
            // branch that finds rows shows it again.
            recycler_view_details.setVisibility(View.GONE);
            recycler_view_details.setAdapter(null);

            if (listNamesEyeTest == null && !isEyeTestProgress) {
                getPrescriptionUsernames();
                return;
            }
            // The spinner follows the tab's progress flag, covering both the names request and the
            // details request.
            if (isEyeTestProgress)
                findViewById(R.id.progress).setVisibility(View.VISIBLE);
            else findViewById(R.id.progress).setVisibility(View.GONE);

            findViewById(R.id.rlt_blur_dialog).setVisibility(View.GONE);
            findViewById(R.id.rl_prescription_name_dialog).setVisibility(View.GONE);
            recycler_view_name.setAdapter(null);
            // With no names the card and the "showing" label are hidden. While loading, only the
            // spinner stays. Once loaded, control falls through to the no-data view.
            if (listNamesEyeTest == null || listNamesEyeTest.size() <= 0) {
                findViewById(R.id.txt_prescription_showing).setVisibility(View.GONE);
                findViewById(R.id.cardview_prescription_names).setVisibility(View.GONE);
                if (isEyeTestProgress) {
                    return;
                }
            } else {
                // Builds the display name from the first entry's trimmed first and last names
                // joined by a space. Example: first " Ann " and last "Lee" give "Ann Lee"; a
                // missing first name gives " Lee", with a leading space. A name already chosen is
                // kept.
                if (adapterEyeTestName.strSelectedEyeTestUsername == null || adapterEyeTestName.strSelectedEyeTestUsername.isEmpty()) {
                    adapterEyeTestName.strSelectedEyeTestUsername = "";
                    if (listNamesEyeTest.get(0).getFirstName() != null && !listNamesEyeTest.get(0).getFirstName().isEmpty())
                        adapterEyeTestName.strSelectedEyeTestUsername += listNamesEyeTest.get(0).getFirstName().trim();
                    if (listNamesEyeTest.get(0).getLastName() != null && !listNamesEyeTest.get(0).getLastName().isEmpty())
                        adapterEyeTestName.strSelectedEyeTestUsername += " " + listNamesEyeTest.get(0).getLastName().trim();
                }
                ((TextView) findViewById(R.id.txt_prescription_username)).setText(adapterEyeTestName.strSelectedEyeTestUsername);

                findViewById(R.id.li_prescription_nodata).setVisibility(View.GONE);
                findViewById(R.id.cardview_prescription_names).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_prescription_showing).setVisibility(View.VISIBLE);
                // While details for this tab are loading, the name card stays visible but the
                // no-data view is not shown.
                if (isEyeTestProgress) {
                    return;
                }
                // Details are attached only when rows exist; an empty adapter falls through to the
                // no-data view.
                if (adapterEyeTestDetails != null && adapterEyeTestDetails.mListEyeTest != null && adapterEyeTestDetails.mListEyeTest.size() > 0) {
                    recycler_view_details.setVisibility(View.VISIBLE);
                    recycler_view_details.setAdapter(adapterEyeTestDetails);
                    return;
                }
            }
            findViewById(R.id.li_prescription_nodata).setVisibility(View.VISIBLE);
        } else if (isSelectTab2) {
            recycler_view_details.setVisibility(View.GONE);
            recycler_view_details.setAdapter(null);

            // The order tab follows the same decision steps as the eye-test tab, using its own
            // list, flag and adapters.
            if (listNamesOrder == null && !isOrderProgress) {
                getPrescriptionUsernames();
                return;
            }
            if (isOrderProgress)
                findViewById(R.id.progress).setVisibility(View.VISIBLE);
            else findViewById(R.id.progress).setVisibility(View.GONE);

            findViewById(R.id.rlt_blur_dialog).setVisibility(View.GONE);
            findViewById(R.id.rl_prescription_name_dialog).setVisibility(View.GONE);
            recycler_view_name.setAdapter(null);
            if (listNamesOrder == null || listNamesOrder.size() <= 0) {
                findViewById(R.id.txt_prescription_showing).setVisibility(View.GONE);
                findViewById(R.id.cardview_prescription_names).setVisibility(View.GONE);
                if (isOrderProgress) {
                    return;
                }
            } else {
                // Orders show the first entry's full name as given, with no trimming or joining.
                if (adapterOrderName.strSelectedOrdersUsername == null || adapterOrderName.strSelectedOrdersUsername.isEmpty())
                    adapterOrderName.strSelectedOrdersUsername = listNamesOrder.get(0).getFull_name();
                ((TextView) findViewById(R.id.txt_prescription_username)).setText(adapterOrderName.strSelectedOrdersUsername);

                findViewById(R.id.li_prescription_nodata).setVisibility(View.GONE);
                findViewById(R.id.cardview_prescription_names).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_prescription_showing).setVisibility(View.VISIBLE);
                if (isOrderProgress) {
                    return;
                }
                if (adapterOrderDetails != null && adapterOrderDetails.mListOrder != null && adapterOrderDetails.mListOrder.size() > 0) {
                    recycler_view_details.setVisibility(View.VISIBLE);
                    recycler_view_details.setAdapter(adapterOrderDetails);
                    return;
                }
            }
            // Reached when the order names came back empty, or when the selected name has no
            // detail rows and nothing is loading.
            findViewById(R.id.li_prescription_nodata).setVisibility(View.VISIBLE);
        }
    }
}
