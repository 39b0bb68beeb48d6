/*
 * Builds a care dashboard with four parts: an appointment-type grid, a card counting the
 * customer's appointments, up to five nearby stores and up to five of the customer's own stores,
 * plus an optional home eye care banner. onCreate calls init, which looks up views, sets listeners
 * and adapters, and then sends three independent POST requests whose callbacks fill the cards. The
 * nearby-store request needs a saved latitude and longitude. When none is usable it shows a
 * location prompt instead. The prompt starts a permission and settings flow that runs the fused
 * location client until one fix arrives, saves it to the session and reloads nearby stores.
 * Fetched lists and the appointment model are kept in fields and sent as Gson JSON extras to the
 * screens the cards open.
 */
package com.bratedex.eyecare.ui.titanicare;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.dialog.GeneralSelectionDialog;
import app.ui.MultiTaskRunnable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;
import com.bratedex.eyecare.model.appointment.AppointmentModel;
import com.bratedex.eyecare.model.appointment.AppointmentType;
import com.bratedex.eyecare.model.location.LocationModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.PermissionChecker;


import com.google.android.gms.location.LocationServices;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;

public class TitanICareActivity extends BaseActivityNew implements AppointmentHomeAdapter.AppointmentHomeItemClickListener{
    public Context context;
    public RecyclerView recycler_view, recycler_view_nearby_stores, recycler_view_your_stores;
    public List<AppointmentType> mList;
    public TextView txt_explore_your_stores, txt_explore_nearby_stores, txt_appointment;
    /**
     * Full nearby-store list from the last response. It is null while a request is pending and an
     * empty list after an error or an empty reply. It is passed whole to the explore screens,
     * although the card itself lists at most five.
     */
    public List<StoreLocatorModel> mNearByStoreList;
    /**
     * Same life cycle as mNearByStoreList. After a successful reply it is the fixed-size list
     * returned by Arrays.asList over the parsed array.
     */
    public List<StoreLocatorModel> mYourStoreList;
    public CardView crd_appointments;
    public TitanICareStoreAdapter titanICareNearByStoreAdapter, titanICareYourStoreAdapter;
    /**
     * Last appointment response. It is reset to null at the start of each request, so a tap on the
     * card before the reply arrives sends a serialized null.
     */
    public AppointmentModel appointmentModel;
    /**
     * Only the value "1", ignoring case, shows the home eye care card, so this default "0" keeps
     * the card hidden when no general info is cached.
     */
    private String isShowHomeEyeTest = "0";

    public void init() {
        context = TitanICareActivity.this;
        txt_explore_your_stores = findViewById(R.id.txt_explore_yourstores);
        txt_explore_nearby_stores = findViewById(R.id.txt_explore_nearbystores);
        txt_appointment = findViewById(R.id.txt_appointment);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view_nearby_stores = findViewById(R.id.recycler_view_nearbystores);
        recycler_view_your_stores = findViewById(R.id.recycler_view_yourstores);
        crd_appointments = findViewById(R.id.crd_appointments);
        // Built before setUpRecyclerview hands it to the grid adapter; onItemClicked reads the
        // tapped type back from it by the same index.
        mList = getAppointmentTypeList();

        ((TextView) findViewById(R.id.txt_btn_title)).setText(getResources().getString(R.string.lbl_enable_location));

        // When the cached model or its flag is null, the card stays hidden, because
        // showHomeEyeCare also treats null as not shown.
        if (AppSession.getInstance(context).getGeneralInfoMainModel() != null) {
            isShowHomeEyeTest = AppSession.getInstance(context).getGeneralInfoMainModel().getShowHomeEyeTest();
        }

        // Order matters. setUpRecyclerview must run before the store requests, because both call
        // onClear on store adapters that stay null until it creates them.
        setListeners();
        setTitleWithBack(getString(R.string.title_titan_care));
        setUpRecyclerview();
        showHomeEyeCare();
        getAppointmentListAPI();
        getNearByStoreListAPI();
        getYourStoreListAPI();
    }

    private void showHomeEyeCare() {
        // Converts 12 dp to pixels for the banner's rounded corners. On a screen with density 3.0
        // this is 12 × 3 = 36 px, cast to int. CenterCrop runs before RoundedCorners, so the
        // corners are cut from the cropped image.
        int radius = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        ((RequestBuilder) Glide.with(context).load(R.drawable.img_home_eyecare)
                .transform(new CenterCrop(), new RoundedCorners(radius))).
                into((ImageView) findViewById(R.id.img_home_eyecare_banner));

        if (isShowHomeEyeTest != null && isShowHomeEyeTest.equalsIgnoreCase("1")){
            findViewById(R.id.crd_homeeyecare).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.crd_homeeyecare).setVisibility(View.GONE);
        }
    }

    // ---------  Get Appointment List API Call  ---------------
    private void getAppointmentListAPI() {
        // Cleared first so the card click never sends a response left over from an earlier request
        // while this one is pending.
        appointmentModel = null;
        JSONObject queryParam = new JSONObject();
        try {
            // The request body identifies the customer by session mobile number and id, and asks
            // for the appointment list type.
            queryParam.put("contact_number", AppSession.getInstance(context).getCustomerMobile());
            queryParam.put("customer_id", AppSession.getInstance(context).getCustomerId());
            queryParam.put("list_type", "appointment");
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }

        ApiClient.getInstance(context).postJson(AppConstants.bookAppointmentListUrl, queryParam, AppointmentModel.class,
                "appointmentLeadData", context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object result, String isToggle) {
                        appointmentModel = (AppointmentModel) result;
                        if (appointmentModel != null) {
                            // Sums the previous and upcoming list sizes, skipping null or empty
                            // lists. For example, 2 previous and 3 upcoming give 5, and the label
                            // becomes the my-appointment string followed by " (5) ". A zero total,
                            // a null model or an error hides the card.
                            int count = 0;
                            if (appointmentModel.getPreviousAppointmentList() != null && appointmentModel.getPreviousAppointmentList().size() > 0){
                                count = count + appointmentModel.getPreviousAppointmentList().size();
                            } if (appointmentModel.getUpcomingAppointmentList() != null && appointmentModel.getUpcomingAppointmentList().size() > 0){
                                count = count + appointmentModel.getUpcomingAppointmentList().size();
                            }

                            if (count > 0){
                                txt_appointment.setText(getString(R.string.lbl_my_appointment) + " (" + count + ") ");
                                crd_appointments.setVisibility(View.VISIBLE);
                            } else {
                                crd_appointments.setVisibility(View.GONE);
                            }
                        } else {
                            crd_appointments.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(String result, String isToggle) {
                    }

                    @Override
                    public void onError(String isToggle) {
                        // On error the card is hidden and appointmentModel stays null from the
                        // reset above.
                        crd_appointments.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Builds the appointment types shown in the grid.
     *
     */
    private List<AppointmentType> getAppointmentTypeList() {
        // The order of these four entries fixes the indexes onItemClicked receives: 0 repairs, 1
        // eye test, 2 consultation, 3 something else.
        List<AppointmentType> availableList = new ArrayList<>();

        AppointmentType mRowOne = new AppointmentType();
        mRowOne.setGetStrAppointmentType(getString(R.string.lbl_appointment_repairs));
        availableList.add(mRowOne);

        AppointmentType mRowTwo = new AppointmentType();
        mRowTwo.setGetStrAppointmentType(getString(R.string.lbl_appointment_eye_test));
        availableList.add(mRowTwo);

        AppointmentType mRowThree = new AppointmentType();
        mRowThree.setGetStrAppointmentType(getString(R.string.lbl_appointment_consultation));
        availableList.add(mRowThree);

        AppointmentType mRowFour = new AppointmentType();
        mRowFour.setGetStrAppointmentType(getString(R.string.lbl_appointment_something_else));
        availableList.add(mRowFour);

        return availableList;
    }

    // ---------  Get Near By Stores List API Call  ---------------
    private void getNearByStoreListAPI() {
        // Resets the list and hides the whole nearby section, its explore link, the error text and
        // the location card, so only the branch below decides what becomes visible.
        mNearByStoreList = null;
        titanICareNearByStoreAdapter.onClear();
        recycler_view_nearby_stores.setVisibility(View.GONE);
        txt_explore_nearby_stores.setVisibility(View.GONE);
        findViewById(R.id.txt_location_error_nearby).setVisibility(View.GONE);
        findViewById(R.id.rl_titanicare_nearstore).setVisibility(View.GONE);
        findViewById(R.id.crd_store_location).setVisibility(View.GONE);

        // queryParam stays null unless all of these hold: a saved location exists, location
        // permission is held, device location is on, and both coordinates are non-empty. A null
        // queryParam selects the else branch that shows the location prompt.
        JSONObject queryParam = null;
        try {
            LocationModel locationModel = AppSession.getInstance(context).getLocationModel();
            if (locationModel != null) {
                if (AppHelper.getInstance(this).hasLocationPermission() && AppHelper.getInstance(this).isLocationEnabled()) {
                    String strLat = locationModel.getLatitude();
                    String strLng = locationModel.getLongitude();
                    // Records in shared static state that permission is held;
                    // showPermissionGranted checks this flag before starting updates.
                    AppConstants.locationPermissionGranted = true;
                    if (strLat != null && strLng != null && !strLat.isEmpty() && !strLng.isEmpty()) {
                        queryParam = new JSONObject();
                        queryParam.put("lat", strLat);
                        queryParam.put("long", strLng);
                        queryParam.put("pincode", "");
                        queryParam.put("city", "");
                        // Radius and page go as the fixed strings "15" and "1", and pincode and
                        // city are sent empty, so only lat and long drive the search.
                        queryParam.put("radius", "15");
                        queryParam.put("page", "1");
                    }
                }
            }
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }

        if (queryParam != null) {
            ApiClient.getInstance(context).postWithListener(AppConstants.storeListUrl, queryParam, StoreLocatorModel.class,
                    "storeList", context, new ApiCallback() {
                        @Override
                        public void onSuccess(Object result, String isToggle) {
                            // Clears the adapter again so that the reply replaces its rows instead
                            // of adding to them. With a null or empty result, mNearByStoreList
                            // becomes an empty list and the section stays hidden.
                            titanICareNearByStoreAdapter.onClear();
                            mNearByStoreList = new ArrayList<>();
                            ArrayList<StoreLocatorModel> pincodeModelArrayList = (ArrayList<StoreLocatorModel>) result;
                            if (pincodeModelArrayList != null && pincodeModelArrayList.size() > 0) {
                                mNearByStoreList = pincodeModelArrayList;
                                recycler_view_nearby_stores.setVisibility(View.VISIBLE);
                                txt_explore_nearby_stores.setVisibility(View.VISIBLE);
                                findViewById(R.id.rl_titanicare_nearstore).setVisibility(View.VISIBLE);
                                // Copies only indexes 0 to 4 into the adapter. With 8 stores, the
                                // card shows 5, while mNearByStoreList keeps all 8 for the explore
                                // link.
                                for (int i = 0; i < mNearByStoreList.size(); i++) {
                                    if (i < 5) titanICareNearByStoreAdapter.mList.add(mNearByStoreList.get(i));
                                }
                                titanICareNearByStoreAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onSuccess(String result, String isToggle) {
                        }

                        @Override
                        public void onError(String isToggle) {
                            // On error the list becomes empty rather than null, and the section
                            // stays hidden from the reset above.
                            mNearByStoreList = new ArrayList<>();
                        }
                    });
        } else {
            // No usable location. This shows the enable-location card inside the nearby section;
            // tapping layout_location_enable on it starts the permission flow.
            findViewById(R.id.crd_store_location).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_titanicare_nearstore).setVisibility(View.VISIBLE);
        }
    }

    // ---------  Get Your Stores List API Call  ---------------
    private void getYourStoreListAPI() {
        mYourStoreList = null;
        titanICareNearByStoreAdapter.onClear();
        recycler_view_your_stores.setVisibility(View.GONE);
        // Hides the your-store section until a non-empty reply makes it visible again.
        findViewById(R.id.rl_yourstore).setVisibility(View.GONE);

        JSONObject queryParam = new JSONObject();
        try {
            queryParam.put("customerId", AppSession.getInstance(context).getCustomerId());
            queryParam.put("mobile_number", AppSession.getInstance(context).getCustomerMobile());
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }

        // The reply is read as a JSONObject, and the store array is taken from data.stores. A
        // missing key leaves stores null, so the section stays hidden.
        ApiClient.getInstance(context).postJson(AppConstants.icareDashboardUrl, queryParam, JSONObject.class,
                "data", context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object result, String isToggle) {
                        titanICareYourStoreAdapter.onClear();
                        mYourStoreList = new ArrayList<>();
                        JSONObject mainObject = (JSONObject) result;
                        JSONArray stores = null;
                        try {
                            stores = mainObject.getJSONObject("data").getJSONArray("stores");
                        } catch (JSONException e) {
                            AppHelper.getInstance(TitanICareActivity.this);
                        }

                        if (stores != null && stores.length() > 0) {
                            // Gson maps the array JSON directly to StoreLocatorModel[].
                            // Arrays.asList then wraps that array, so mYourStoreList is fixed-size
                            // and backed by it.
                            StoreLocatorModel[] practitionersList = new Gson().fromJson(stores.toString(),
                                    StoreLocatorModel[].class);
                            if (practitionersList != null && practitionersList.length > 0) {
                                mYourStoreList = Arrays.asList(practitionersList);
                                recycler_view_your_stores.setVisibility(View.VISIBLE);
                                findViewById(R.id.rl_yourstore).setVisibility(View.VISIBLE);
                                // As with nearby stores, only the first five entries go to the
                                // adapter, and the full list stays in mYourStoreList.
                                for (int i = 0; i < practitionersList.length; i++) {
                                    if (i < 5) titanICareYourStoreAdapter.mList.add(practitionersList[i]);
                                }
                                titanICareYourStoreAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String result, String isToggle) {
                    }

                    @Override
                    public void onError(String isToggle) {
                        // On error the list becomes empty rather than null, and the section stays
                        // hidden.
                        mYourStoreList = new ArrayList<>();
                    }
                });
    }

    // open the home eye care cities dialog
    private void openDialog() {
        // Copies the cached home eye care cities into a raw list. When no general info or no
        // cities are cached, the dialog opens with an empty list.
        ArrayList citiesList = new ArrayList<>();
        GeneralInfoModel generalInfoModel = AppSession.getInstance(context).getGeneralInfo();
        if (generalInfoModel != null && generalInfoModel.getHomeEyeCareCity() != null && generalInfoModel.getHomeEyeCareCity().size() > 0){
            citiesList.addAll(generalInfoModel.getHomeEyeCareCity());
        }

        Dialog dialog = new GeneralSelectionDialog(context, citiesList, getString(R.string.lbl_home_eyecare_cities));
        // The dialog can be dismissed with back or an outside tap.
        dialog.setCancelable(true);
        dialog.show();
    }

    private void setListeners() {
        findViewById(R.id.crd_homeeyecare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, HomeEyeCareAddressListActivity.class));
            }
        });

        crd_appointments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the appointment model as JSON; while it is still null, the extra holds
                // Gson's null output.
                startActivity(new Intent(context, AppointmentListActivity.class)
                        .putExtra("AppointmentList", new Gson().toJson(appointmentModel)));
            }
        });

        // Both explore links send the full store lists and the something-else label. They differ
        // only in the boolean extra they set, NearBy_Stores here and Your_Stores below.
        txt_explore_nearby_stores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AppointmentEyeWearActivity.class).
                        putExtra("NearByStoreList", new Gson().toJson(mNearByStoreList)).
                        putExtra("YourStoreList", new Gson().toJson(mYourStoreList)).
                        putExtra("appointment_menu", getString(R.string.lbl_appointment_something_else)).
                        putExtra("NearBy_Stores", true));
            }
        });

        txt_explore_your_stores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AppointmentEyeWearActivity.class).
                        putExtra("NearByStoreList", new Gson().toJson(mNearByStoreList)).
                        putExtra("YourStoreList", new Gson().toJson(mYourStoreList)).
                        putExtra("appointment_menu", getString(R.string.lbl_appointment_something_else)).
                        putExtra("Your_Stores", true));
            }
        });

        // Tapping the city info row opens the dialog listing home eye care cities.
        findViewById(R.id.li_titan_icare_city_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });

        // if location permission denied by user then here grant permission
        findViewById(R.id.layout_location_enable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkPermission(1) returns true, the flag is recorded and location setup
                // starts at once. Case 1 of onRequestPermissionsResult handles results for request
                // code 1.
                PermissionChecker permissionChecker = new PermissionChecker(context);
                if (permissionChecker.checkPermission(1)) {
                    AppConstants.locationPermissionGranted = true;
                    locationInitializations();
                }
            }
        });
    }

    private void setUpRecyclerview() {
        // Two-column grid over the four appointment types, with this activity passed as the item
        // click listener.
        AppointmentHomeAdapter adapter = new AppointmentHomeAdapter(mList, this, this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);

        // Both store adapters start with null data and are filled through their mList after each
        // reply. Nested scrolling is off, so the lists scroll with the page.
        titanICareNearByStoreAdapter = new TitanICareStoreAdapter(context, null);
        recycler_view_nearby_stores.setLayoutManager(new LinearLayoutManager(context));
        recycler_view_nearby_stores.setAdapter(titanICareNearByStoreAdapter);
        recycler_view_nearby_stores.setNestedScrollingEnabled(false);

        titanICareYourStoreAdapter = new TitanICareStoreAdapter(context, null);
        recycler_view_your_stores.setLayoutManager(new LinearLayoutManager(context));
        recycler_view_your_stores.setAdapter(titanICareYourStoreAdapter);
        recycler_view_your_stores.setNestedScrollingEnabled(false);
    }

    @Override
    public void onItemClicked(int itemIndex) {
        // Indexes 0 to 3 match the order in getAppointmentTypeList. Each branch starts the same
        // screen with both store lists and the tapped type's label; any other index does nothing.
        if (itemIndex == 0){
            startActivity(new Intent(context, AppointmentEyeWearActivity.class).
                    putExtra("NearByStoreList", new Gson().toJson(mNearByStoreList)).
                    putExtra("YourStoreList", new Gson().toJson(mYourStoreList)).
                    putExtra("appointment_menu", mList.get(itemIndex).getGetStrAppointmentType()));
        } else if (itemIndex == 1){
            startActivity(new Intent(context, AppointmentEyeWearActivity.class).
                    putExtra("NearByStoreList", new Gson().toJson(mNearByStoreList)).
                    putExtra("YourStoreList", new Gson().toJson(mYourStoreList)).
                    putExtra("appointment_menu", mList.get(itemIndex).getGetStrAppointmentType()));
        } else if (itemIndex == 2){
            startActivity(new Intent(context, AppointmentEyeWearActivity.class).
                    putExtra("NearByStoreList", new Gson().toJson(mNearByStoreList)).
                    putExtra("YourStoreList", new Gson().toJson(mYourStoreList)).
                    putExtra("appointment_menu", mList.get(itemIndex).getGetStrAppointmentType()));
        } else if (itemIndex == 3){
            startActivity(new Intent(context, AppointmentEyeWearActivity.class).
                    putExtra("NearByStoreList", new Gson().toJson(mNearByStoreList)).
                    putExtra("YourStoreList", new Gson().toJson(mYourStoreList)).
                    putExtra("appointment_menu", mList.get(itemIndex).getGetStrAppointmentType()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_titan_icare);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view on every resume, not only on first creation.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.careScreenLabel);
        // These static flags each trigger one reload. A flag is cleared before its request, so one
        // setting causes one refresh: featureToggle7 reloads nearby stores, featureToggle2 reloads
        // appointments.
        if (AppConstants.featureToggle7) {
            AppConstants.featureToggle7 = false;
            getNearByStoreListAPI();
        }
        if (AppConstants.featureToggle2) {
            AppConstants.featureToggle2 = false;
            getAppointmentListAPI();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates while paused. mRequestingLocationUpdates is true only between the
        // start of a location request and the first saved fix.
        if (mRequestingLocationUpdates) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the location callback when the activity is destroyed, if a request was still
        // running.
        if (mRequestingLocationUpdates) {
            stopLocationUpdates();
        }
    }

    /**
     * Location request interval
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Updates are requested every 10000 ms and accepted as often as every 10000 / 2 = 5000 ms.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    public LocationRequest mLocationRequest;
    public LocationSettingsRequest mLocationSettingsRequest;
    public LocationCallback mLocationCallback;
    public FusedLocationProviderClient mFusedLocationClient;
    public SettingsClient mSettingsClient;
    public Location mCurrentLocation;
    /**
     * Set true by showPermissionGranted or an accepted settings dialog, and cleared by
     * stopLocationUpdates. It gates updateLocationUI, so one fix triggers one nearby-store reload.
     */
    public Boolean mRequestingLocationUpdates = false;
    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Worked cases: [GRANTED, GRANTED] leaves isAllPermissionGranted true. [GRANTED,
                // DENIED] sets it false at the second entry, sets isAnyPermissionBlocked true and
                // breaks. Android reports each entry as granted or denied, so the final else is
                // reached only when grantResults is empty.
                boolean isAllPermissionGranted = false;
                boolean isAnyPermissionBlocked = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isAllPermissionGranted = true;
                    } else {
                        isAllPermissionGranted = false;
                        isAnyPermissionBlocked = grantResults[i] == PackageManager.PERMISSION_DENIED;
                        break;
                    }
                }

                if (isAllPermissionGranted) {
                    AppConstants.locationPermissionGranted = true;
                    locationInitializations();
                } else if (isAnyPermissionBlocked) {
                    // Clears featureToggle7 so the next onResume does not reload nearby stores,
                    // then posts a MultiTaskRunnable built with arguments 1 and 3 to the UI
                    // thread.
                    AppConstants.featureToggle7 = false;
                    runOnUiThread(new MultiTaskRunnable(TitanICareActivity.this, 1, 3));
                } else {
                    // Marks permission as missing and reloads, which takes the no-location branch
                    // and shows the prompt card.
                    AppConstants.locationPermissionGranted = false;
                    getNearByStoreListAPI();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the settings dialog. OK starts the settings check and updates again.
            // Cancel clears the request flag and reloads nearby stores, which falls back to the
            // prompt while device location is off.
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                        break;
                    case RESULT_CANCELED:
                        mRequestingLocationUpdates = false;
                        getNearByStoreListAPI();
                        break;
                }
                break;
        }
    }

    public void locationInitializations() {
        // Removes any callback registered earlier before mLocationCallback is replaced; otherwise
        // the old one would stay registered with no reference left to remove it.
        stopLocationUpdates();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        mSettingsClient = LocationServices.getSettingsClient(context);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Each fix overwrites mCurrentLocation, then updateLocationUI decides whether to
                // save it and reload.
                mCurrentLocation = locationResult.getLastLocation();
                updateLocationUI();
            }
        };

        // Reset here and set true again in showPermissionGranted, so a reload is armed only once
        // setup is complete.
        mRequestingLocationUpdates = false;

        // High-accuracy request using the 10 s and 5 s intervals defined above.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        List<LocationRequest> mLocationList = new ArrayList<>();
        if (mLocationRequest != null)
            mLocationList.add(mLocationRequest);
        // The settings request wraps this single location request; startLocationUpdates checks the
        // device settings against it.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(mLocationList).build();

        showPermissionGranted();
    }

    private void showPermissionGranted() {
        // Begin by checking if the device has the necessary location settings.
        mRequestingLocationUpdates = true;
        // Starts updates only when the shared permission flag is set; both callers of
        // locationInitializations set it true first.
        if (AppConstants.locationPermissionGranted) {
            startLocationUpdates();
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Both fields are set only by locationInitializations, so before setup has run this method
        // does nothing.
        if (mSettingsClient != null && mLocationSettingsRequest != null){
            Task<LocationSettingsResponse> locationSettingsResponseTask =
                    mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
            locationSettingsResponseTask
                    .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            InstrumentInjector.log_i("TAG", "All location settings are satisfied.");
                            // Looper.myLooper() is the main looper here, because activity-scoped
                            // task listeners run on the main thread. updateLocationUI acts only if
                            // an earlier fix already exists; otherwise the reload waits for the
                            // first callback.
                            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                            // once Location Settings are enabled then get location and call API
                            updateLocationUI();
                        }
                    });

            /* On Location Enabled request failed callback */
            locationSettingsResponseTask.addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // The status code picks the path. RESOLUTION_REQUIRED shows the system
                    // settings dialog, and its result returns to onActivityResult under
                    // REQUEST_CHECK_SETTINGS.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                // Show the dialog and check the result in onActivityResult().
                                ResolvableApiException rae = (ResolvableApiException) e;
                                rae.startResolutionForResult(TitanICareActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sie) {
                                InstrumentInjector.log_e("Dexter", "PendingIntent unable to execute request.");
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            String errorMessage = "Location settings are inadequate, and cannot be " +
                                    "fixed here. Fix in Settings.";
                            InstrumentInjector.log_e("Dexter", errorMessage);
                    }
                    // once Location Settings are Failed then call API
                    updateLocationUI();
                }
            });
        }
    }

    /**
     * Update various location data fields. on view.
     * Values can be null in some cases.
     * Saves the current location and reloads the near by stores
     * while location updates are requested.
     */
    private void updateLocationUI() {
        // Without a fix nothing is saved and no reload happens.
        if (mCurrentLocation != null) {
            // Coordinates become strings via String.valueOf, so 12.9716 becomes "12.9716". They
            // are stored both statically and in the session model, which getNearByStoreListAPI
            // reads back.
            AppConstants.currentLatitude = String.valueOf(mCurrentLocation.getLatitude());
            AppConstants.currentLongitude = String.valueOf(mCurrentLocation.getLongitude());

            LocationModel locationModel = new LocationModel();
            locationModel.setLatitude(AppConstants.currentLatitude);
            locationModel.setLongitude(AppConstants.currentLongitude);
            AppSession.getInstance(context).setLocationModel(locationModel);

            // Only while a request is armed and the activity is not finishing: stopping updates
            // clears the flag, so one fix causes exactly one reload with the new location.
            if (mRequestingLocationUpdates) {
                if (!isFinishing()) {
                    stopLocationUpdates();
                    getNearByStoreListAPI();
                }
            }
        }
    }

    public void stopLocationUpdates() {
        // The flag is cleared even when no client exists yet. removeLocationUpdates needs the same
        // callback instance that startLocationUpdates registered.
        mRequestingLocationUpdates = false;
        if (mFusedLocationClient != null){
            if (mLocationCallback != null) {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
        }
    }
}
