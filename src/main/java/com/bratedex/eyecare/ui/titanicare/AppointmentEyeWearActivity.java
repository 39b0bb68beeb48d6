/*
 * Shows two tabs of stores, nearby stores and the customer's own stores, in one list; tapping a
 * store opens AppointmentSlotsActivity with that store as JSON. Lists can arrive preloaded as JSON
 * intent extras. Otherwise each tab's loader posts to the server, caches the parsed list in
 * mNearByStoreList or mYourStoreList and fills the shared adapter. The nearby request needs a
 * saved location, so without one the location panel is shown. Tapping that panel asks for
 * permission, checks device location settings, takes one fused-location fix, saves it to
 * AppSession and reloads the nearby tab. isSelectTab1 and isSelectTab2 gate every loader and every
 * response callback, so a result for a tab the user has left never reaches the screen.
 */
package com.bratedex.eyecare.ui.titanicare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;
import com.bratedex.eyecare.model.location.LocationModel;
import com.bratedex.eyecare.ui.custom.CustomTabButtonView;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.store.StoreListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

import app.ui.MultiTaskRunnable;

import permission.PermissionChecker;

import com.google.android.gms.location.LocationServices;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Implements the tab listener so CustomTabButtonView reports each tab change back through
 * onCustomTabButtonViewClicked, which drives all list loading.
 */
public class AppointmentEyeWearActivity extends BaseActivityNew implements CustomTabButtonView.CustomTabButtonViewClickListener {
    /**
     * Request code given to startResolutionForResult; onActivityResult matches it to know the
     * system location-settings dialog has closed.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Fused location asks for updates every 10000 ms but accepts them as often as every 5000 ms;
     * updateLocationUI stops updates after the first usable fix, so these mostly bound how soon
     * that fix arrives.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5 * 1000;
    public static Activity faAppStoreList;
    public StoreListAdapter mAdapter;
    public Context context;
    public RecyclerView recycler_view;
    public ProgressBar progress;
    public TextView txt_no_data;
    public CustomTabButtonView customTabButtonView;
    /**
     * Set only by onCustomTabButtonViewClicked; loaders and their server callbacks read them to
     * decide whether their result may still touch the screen.
     */
    public boolean isSelectTab1;
    public boolean isSelectTab2;
    /**
     * Per-tab caches: a non-null list is shown directly with no request, the network branches run
     * only when a list is null, and successful responses replace them.
     */
    public ArrayList<StoreLocatorModel> mYourStoreList;
    public ArrayList<StoreLocatorModel> mNearByStoreList;
    public String appointment_menu = "";
    public FusedLocationProviderClient mFusedLocationClient;
    public LocationCallback mLocationCallback;
    public LocationRequest mLocationRequest;
    public SettingsClient mSettingsClient;
    public LocationSettingsRequest mLocationSettingsRequest;
    public Location mCurrentLocation;
    /**
     * True while a one-shot location fix is wanted; updateLocationUI reloads the nearby list only
     * while it is true, and stopLocationUpdates clears it.
     */
    public Boolean mRequestingLocationUpdates = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_eyewear);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.careScreenLabel);
        // featureToggle7 is cleared before the reload so the refresh runs once per setting of the
        // flag rather than on every resume.
        if (AppConstants.featureToggle7) {
            AppConstants.featureToggle7 = false;
            getNearByStoreListAPI();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates are removed when the screen leaves the foreground; they restart only through the
        // location panel, a granted permission result or an OK from the settings dialog.
        if (mRequestingLocationUpdates) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestingLocationUpdates) {
            stopLocationUpdates();
        }
        // The static handle is cleared only if it still points at this instance, so a newer
        // instance that replaced it in init keeps its reference.
        if (faAppStoreList == this) {
            faAppStoreList = null;
        }
    }

    private void init() {
        context = this;
        faAppStoreList = this;
        recycler_view = findViewById(R.id.recycler_view);
        progress = findViewById(R.id.progress);
        txt_no_data = findViewById(R.id.txt_no_data);
        // The tab view is built before getIntentData, which selects its default tab.
        customTabButtonView = new CustomTabButtonView(this, this);
        mYourStoreList = new ArrayList<>();
        mNearByStoreList = new ArrayList<>();
        ((TextView) findViewById(R.id.txt_btn_title)).setText(getResources().getString(R.string.lbl_enable_location));
        setTitleWithBack(getString(R.string.appointment_booking_title));
        customTabButtonView.init("Nearby Stores", "Your Stores");
        // The adapter is created before getIntentData so it already exists if choosing the default
        // tab leads into onShowData and the loaders.
        setUpRecyclerview();
        getIntentData();
        setListeners();
    }

    private void getIntentData() {
        boolean isNbyStore = getIntent().getBooleanExtra("NearBy_Stores", false);
        boolean isyourStores = getIntent().getBooleanExtra("Your_Stores", false);
        // May be null when the extra is absent; it is passed on unchanged to the slots screen.
        appointment_menu = getIntent().getStringExtra("appointment_menu");
        String nears = getIntent().getStringExtra("NearByStoreList");
        String yours = getIntent().getStringExtra("YourStoreList");
        // A missing or empty extra keeps the empty list created in init, so that tab shows its
        // no-stores message instead of requesting; only a non-empty JSON string replaces the list.
        if (nears != null && (!nears.isEmpty())) {
            Type listType = new TypeToken<List<StoreLocatorModel>>() {
            }.getType();
            mNearByStoreList = new Gson().fromJson(nears, listType);
        }
        if (yours != null && (!yours.isEmpty())) {
            Type listType = new TypeToken<List<StoreLocatorModel>>() {
            }.getType();
            mYourStoreList = new Gson().fromJson(yours, listType);
        }
        // Nearby is the default tab; Your Stores is chosen only when the Your_Stores extra is
        // true.
        if (isyourStores) {
            customTabButtonView.onSelectDefaultTab(false, true);
        } else {
            customTabButtonView.onSelectDefaultTab(true, false);
        }
    }

    /**
     * Called by the tab view with the flags of the tab now selected; records them and loads that
     * tab.
     */
    @Override
    public void onCustomTabButtonViewClicked(boolean isSelectTab1, boolean isSelectTab2) {
        this.isSelectTab1 = isSelectTab1;
        this.isSelectTab2 = isSelectTab2;
        onShowData();
    }

    /**
     * Tab one wins if both flags are set; with neither set nothing loads.
     */
    private void onShowData() {
        if (isSelectTab1) {
            getNearByStoreListAPI();
        } else if (isSelectTab2) {
            getYourStoreListAPI();
        }
    }

    private void setListeners() {
        findViewById(R.id.layout_location_enable).setOnClickListener(view -> {
            PermissionChecker permissionChecker = new PermissionChecker(context);
            // Request code 1 matches the check in onRequestPermissionsResult; when checkAndRequest
            // returns true the fix flow starts at once, otherwise the flow continues only if a
            // permission result with code 1 arrives.
            if (permissionChecker.checkAndRequest(1)) {
                AppConstants.locationPermissionGranted = true;
                locationInitializations();
            }
        });
    }

    private void setUpRecyclerview() {
        // Both tabs share this one adapter: each loader clears its list and adds its own rows, and
        // a row tap hands the row's model to launchAppointmentSlots.
        mAdapter = new StoreListAdapter(context, new ArrayList<>(), model -> launchAppointmentSlots(model));
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        recycler_view.setAdapter(mAdapter);
    }

    private void launchAppointmentSlots(StoreLocatorModel model) {
        // The store travels as a Gson JSON string under store_model, together with the
        // appointment_menu extra this screen received.
        startActivity(new Intent(context, AppointmentSlotsActivity.class)
                .putExtra("appointment_menu", appointment_menu)
                .putExtra("store_model", new Gson().toJson(model)));
    }

    private void getNearByStoreListAPI() {
        // Does nothing unless the nearby tab is selected; otherwise it first resets the list area
        // to a loading state before choosing cache, request or location panel.
        if (isSelectTab1) {
            mAdapter.clearAdapter();
            progress.setVisibility(View.VISIBLE);
            findViewById(R.id.crd_appointments).setVisibility(View.GONE);
            findViewById(R.id.li_location_enable).setVisibility(View.GONE);
            txt_no_data.setVisibility(View.GONE);
            // A cached list, even an empty one, is shown without any request.
            if (mNearByStoreList != null) {
                progress.setVisibility(View.GONE);
                if (mNearByStoreList.size() > 0) {
                    findViewById(R.id.crd_appointments).setVisibility(View.VISIBLE);
                    findViewById(R.id.li_location_enable).setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.GONE);
                    mAdapter.list.addAll(mNearByStoreList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    findViewById(R.id.crd_appointments).setVisibility(View.GONE);
                    findViewById(R.id.li_location_enable).setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.VISIBLE);
                    txt_no_data.setText(getResources().getString(R.string.message_no_stores));
                }
            } else {
                // jsonObject stays null unless a saved location exists, permission is held, device
                // location is on and both coordinates are non-empty; a null body selects the
                // location-panel branch below.
                JSONObject jsonObject = null;
                try {
                    LocationModel locationModel = AppSession.getInstance(context).getLocationModel();
                    if (locationModel != null) {
                        if (AppHelper.getInstance(this).hasLocationPermission()) {
                            if (AppHelper.getInstance(this).isLocationEnabled()) {
                                String latitude = locationModel.getLatitude();
                                String lon = locationModel.getLongitude();
                                // Finding the permission held here also sets the global flag that
                                // showPermissionGranted checks before starting updates.
                                AppConstants.locationPermissionGranted = true;
                                if (latitude != null && lon != null && (!latitude.isEmpty()) && (!lon.isEmpty())) {
                                    jsonObject = new JSONObject();
                                    // Coordinates are sent as the stored strings; pincode and city
                                    // go empty, with radius "15" and page "1", all as strings.
                                    jsonObject.put("lat", latitude);
                                    jsonObject.put("long", lon);
                                    jsonObject.put("pincode", "");
                                    jsonObject.put("city", "");
                                    jsonObject.put("radius", "15");
                                    jsonObject.put("page", "1");
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(this));
                }
                if (jsonObject != null) {
                    // ApiClient is given StoreLocatorModel as the item type and the "storeList"
                    // key; onSuccess below expects the result as an ArrayList of those models.
                    ApiClient.getInstance(context).postWithListener(AppConstants.storeListUrl, jsonObject, StoreLocatorModel.class, "storeList", context, new ApiCallback() {
                        @Override
                        public void onError(String message) {
                            // Callbacks recheck isSelectTab1 because the user may switch tabs
                            // while the request is in flight; an error leaves the cache null, so
                            // the next visit to the tab requests again.
                            if (isSelectTab1) {
                                progress.setVisibility(View.GONE);
                                findViewById(R.id.crd_appointments).setVisibility(View.GONE);
                                findViewById(R.id.li_location_enable).setVisibility(View.GONE);
                                txt_no_data.setVisibility(View.VISIBLE);
                                txt_no_data.setText(getResources().getString(R.string.message_no_stores));
                            }
                        }

                        @Override
                        public void onSuccess(Object result, String tag) {
                            if (isSelectTab1) {
                                // The cache is replaced even when the response is empty, so a
                                // later visit shows that empty result without asking the server
                                // again.
                                mNearByStoreList = new ArrayList<>();
                                mAdapter.clearAdapter();
                                progress.setVisibility(View.GONE);
                                ArrayList<StoreLocatorModel> list = (ArrayList<StoreLocatorModel>) result;
                                if (list != null && list.size() > 0) {
                                    findViewById(R.id.crd_appointments).setVisibility(View.VISIBLE);
                                    findViewById(R.id.li_location_enable).setVisibility(View.GONE);
                                    txt_no_data.setVisibility(View.GONE);
                                    mNearByStoreList.addAll(list);
                                    mAdapter.list.addAll(list);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    findViewById(R.id.crd_appointments).setVisibility(View.GONE);
                                    findViewById(R.id.li_location_enable).setVisibility(View.GONE);
                                    txt_no_data.setVisibility(View.VISIBLE);
                                    txt_no_data.setText(getResources().getString(R.string.message_no_stores));
                                }
                            }
                        }

                        @Override
                        public void onSuccess(String result, String tag) {

                        }
                    });
                } else {
                    // Without a usable location the location panel is shown so the user can start
                    // the permission and fix flow.
                    progress.setVisibility(View.GONE);
                    findViewById(R.id.crd_appointments).setVisibility(View.GONE);
                    findViewById(R.id.li_location_enable).setVisibility(View.VISIBLE);
                    txt_no_data.setVisibility(View.GONE);
                }

            }
        }
    }

    private void getYourStoreListAPI() {
        // Same gating and loading reset as the nearby tab, but this tab needs no location.
        if (isSelectTab2) {
            mAdapter.clearAdapter();
            progress.setVisibility(View.VISIBLE);
            findViewById(R.id.crd_appointments).setVisibility(View.GONE);
            findViewById(R.id.li_location_enable).setVisibility(View.GONE);
            txt_no_data.setVisibility(View.GONE);
            // A cached list, including an empty one, is displayed directly and no request is made.
            if (mYourStoreList != null) {
                progress.setVisibility(View.GONE);
                if (mYourStoreList.size() > 0) {
                    findViewById(R.id.crd_appointments).setVisibility(View.VISIBLE);
                    findViewById(R.id.li_location_enable).setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.GONE);
                    mAdapter.list.addAll(mYourStoreList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    findViewById(R.id.crd_appointments).setVisibility(View.GONE);
                    findViewById(R.id.li_location_enable).setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.VISIBLE);
                    txt_no_data.setText(getResources().getString(R.string.message_no_stores_found));
                }
            } else {
                // The body carries the customer id and mobile number from AppSession; the reply is
                // the dashboard JSON, of which only data.stores is read.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("customerId", AppSession.getInstance(context).getCustomerId());
                    jsonObject.put("mobile_number", AppSession.getInstance(context).getCustomerMobile());
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(this));
                }
                ApiClient.getInstance(context).postJson(AppConstants.icareDashboardUrl, jsonObject, JSONObject.class, "data", context, new ApiCallback() {
                    @Override
                    public void onError(String message) {
                        // An error leaves mYourStoreList null, so returning to this tab sends the
                        // request again.
                        if (isSelectTab2) {
                            progress.setVisibility(View.GONE);
                            findViewById(R.id.crd_appointments).setVisibility(View.GONE);
                            findViewById(R.id.li_location_enable).setVisibility(View.GONE);
                            txt_no_data.setVisibility(View.VISIBLE);
                            txt_no_data.setText(getResources().getString(R.string.message_no_stores_found));
                        }
                    }

                    @Override
                    public void onSuccess(Object result, String tag) {
                        if (isSelectTab2) {
                            // The cache is reset before parsing, so an empty or store-less reply
                            // is cached as an empty list and later visits show the no-stores
                            // message directly.
                            mYourStoreList = new ArrayList<>();
                            mAdapter.clearAdapter();
                            progress.setVisibility(View.GONE);
                            JSONObject jsonObject = (JSONObject) result;
                            JSONArray jsonArray = null;
                            try {
                                // A reply lacking data or stores leaves jsonArray null and falls
                                // through to the no-stores message.
                                jsonArray = jsonObject.getJSONObject("data").getJSONArray("stores");
                            } catch (JSONException e) {
                                Objects.requireNonNull(AppHelper.getInstance(AppointmentEyeWearActivity.this));
                            }
                            if (jsonArray != null) {
                                if (jsonArray.length() > 0) {
                                    // Gson maps the stores array into the same StoreLocatorModel
                                    // type the nearby tab uses, so the adapter and the slots
                                    // screen treat both tabs alike.
                                    StoreLocatorModel[] list = new Gson().fromJson(jsonArray.toString(), StoreLocatorModel[].class);
                                    if (list != null && list.length > 0) {
                                        findViewById(R.id.crd_appointments).setVisibility(View.VISIBLE);
                                        findViewById(R.id.li_location_enable).setVisibility(View.GONE);
                                        txt_no_data.setVisibility(View.GONE);
                                        mYourStoreList.addAll(Arrays.asList(list));
                                        mAdapter.list.addAll(Arrays.asList(list));
                                        mAdapter.notifyDataSetChanged();
                                        // Returning skips the shared no-stores branch below, which
                                        // is reached for a missing or empty stores array.
                                        return;
                                    }
                                }
                            }
                            findViewById(R.id.crd_appointments).setVisibility(View.GONE);
                            findViewById(R.id.li_location_enable).setVisibility(View.GONE);
                            txt_no_data.setVisibility(View.VISIBLE);
                            txt_no_data.setText(getResources().getString(R.string.message_no_stores_found));
                        }
                    }

                    @Override
                    public void onSuccess(String result, String tag) {

                    }
                });

            }
        }
    }

    /**
     * Builds the location client, callback and high-accuracy request, then starts a one-shot fix.
     * It stops any earlier registration first, because mLocationCallback is replaced here and an
     * older callback could not be removed afterwards.
     */
    public void locationInitializations() {
        stopLocationUpdates();
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        mFusedLocationClient = fusedLocationClient;
        mSettingsClient = LocationServices.getSettingsClient(context);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                mCurrentLocation = locationResult.getLastLocation();
                updateLocationUI();
            }
        };
        // Reset here and set true again in showPermissionGranted, so the fix that follows is
        // treated as wanted.
        mRequestingLocationUpdates = false;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        List<LocationRequest> locationRequests = new ArrayList<>();
        if (mLocationRequest != null) {
            locationRequests.add(mLocationRequest);
        }
        // The settings request carries the one location request, so checkLocationSettings tests
        // whether the device can serve high-accuracy updates.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();
        showPermissionGranted();
    }

    @SuppressLint("MissingPermission")
    private void showPermissionGranted() {
        // Marks a fix as wanted even when the permission flag is false, in which case no updates
        // start.
        mRequestingLocationUpdates = true;
        if (AppConstants.locationPermissionGranted) {
            startLocationUpdates();
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Both fields are created by locationInitializations; until then this does nothing.
        if (mSettingsClient != null && mLocationSettingsRequest != null) {
            Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
            // Listeners tied to the activity are removed when it stops, so these callbacks do not
            // run against a stopped screen.
            task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @SuppressLint("MissingPermission")
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    Log.i("TAG", "All location settings are satisfied.");
                    // Updates are delivered on the looper of the thread running this listener;
                    // updateLocationUI then handles any location already held from an earlier fix.
                    mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                    updateLocationUI();
                }
            });
            task.addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // The failure is cast to ApiException to read the location-settings status
                    // code.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        // The system dialog's outcome returns through onActivityResult with
                        // REQUEST_CHECK_SETTINGS.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException rae = (ResolvableApiException) e;
                                rae.startResolutionForResult(AppointmentEyeWearActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sie) {
                                Log.e("Dexter", "PendingIntent unable to execute request.");
                            }
                            break;
                        // Settings that cannot be changed from here are only logged; no updates
                        // are requested.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            String errorMessage = "Location settings are inadequate, and cannot be " + "fixed here. Fix in Settings.";
                            Log.e("Dexter", errorMessage);
                    }
                    // Runs after every failure so a location held from an earlier fix is still
                    // saved and can trigger the reload.
                    updateLocationUI();
                }
            });
        }
    }

    /**
     * Saves the latest fix as strings in AppConstants and AppSession, where getNearByStoreListAPI
     * reads it. While a fix is wanted, the first one stops updates and reloads the nearby tab, so
     * each run of the flow reloads once; a finishing activity skips the stop and the reload.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            AppConstants.currentLatitude = String.valueOf(mCurrentLocation.getLatitude());
            AppConstants.currentLongitude = String.valueOf(mCurrentLocation.getLongitude());
            LocationModel locationModel = new LocationModel();
            locationModel.setLatitude(AppConstants.currentLatitude);
            locationModel.setLongitude(AppConstants.currentLongitude);
            AppSession.getInstance(context).setLocationModel(locationModel);
            if (mRequestingLocationUpdates) {
                if (!this.isFinishing()) {
                    stopLocationUpdates();
                    getNearByStoreListAPI();
                }
            }
        }
    }

    public void stopLocationUpdates() {
        // The flag is cleared before the client check, so a call before locationInitializations
        // still ends the wanted-fix state.
        mRequestingLocationUpdates = false;
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK reruns the settings check and update request; cancel drops the wanted fix and reloads
        // the nearby tab with whatever location or cache exists.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    mRequestingLocationUpdates = true;
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    mRequestingLocationUpdates = false;
                    getNearByStoreListAPI();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request code used by the location panel's permission check.
        if (requestCode == 1) {
            boolean permissionGranted = false;
            boolean permissionDenied = false;
            // Stops at the first result that is not granted. Example: [GRANTED, DENIED] ends with
            // permissionGranted false and permissionDenied true; an empty array, as when the
            // request is interrupted, leaves both false.
            for (int i = 0; i != grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                } else {
                    permissionDenied = grantResults[i] == PackageManager.PERMISSION_DENIED;
                    permissionGranted = false;
                    break;
                }
            }
            if (permissionGranted) {
                AppConstants.locationPermissionGranted = true;
                locationInitializations();
            } else if (permissionDenied) {
                // A denial clears featureToggle7 so onResume does not reload, then posts
                // MultiTaskRunnable with arguments 1 and 3 on the UI thread.
                AppConstants.featureToggle7 = false;
                runOnUiThread(new MultiTaskRunnable(this, 1, 3));
            } else {
                // Neither granted nor denied: the permission flag is cleared and the nearby tab
                // reloads without starting a location request.
                AppConstants.locationPermissionGranted = false;
                getNearByStoreListAPI();
            }
        }
    }
}
