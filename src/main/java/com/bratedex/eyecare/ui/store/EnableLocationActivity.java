/*
 * Shows a map and an enable-location button; a tap sets up fused location updates, asks for the
 * fine location permission with Dexter, and checks device location settings. When a fix arrives it
 * is stored in AppConstants and AppSession, and the screen opens StoreListActivity with
 * manual_location false. The alternative link opens StoreListActivity with manual_location true.
 * Control passes through the flag mRequestingLocationUpdates and the statics
 * AppConstants.locationPermissionGranted and featureToggle7. The lifecycle methods and
 * onActivityResult set or clear these to decide whether updates start or stop and whether to
 * navigate away.
 */
package com.bratedex.eyecare.ui.store;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.AppConstants;
import app.api.AppSession;
import app.ui.MultiTaskRunnable;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.location.LocationModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Permission, settings and update callbacks all return asynchronously, and their results are
 * linked only through the fields below.
 */
public class EnableLocationActivity extends BaseActivityNew {

    /**
     * Whether location updates are being requested.
     */
    public Boolean mRequestingLocationUpdates = false;
    /**
     * Context.
     */
    public Context context;
    /**
     * The ScreenName extra, read in init and passed on unchanged as ScreenName to
     * StoreListActivity on either route.
     */
    public String strPreviousScreenName;
    /**
     * The location fields stay null until the button runs locationInitializations, so every method
     * that uses them checks for null first.
     */
    public FusedLocationProviderClient mFusedLocationClient;
    public SettingsClient mSettingsClient;
    public LocationRequest mLocationRequest;
    public LocationSettingsRequest mLocationSettingsRequest;
    public LocationCallback mLocationCallback;
    /**
     * Latest fix from the callback, null until the first update; updateLocationUI does nothing
     * while it is null.
     */
    public Location mCurrentLocation;

    /**
     * LinearLayout to start the location update service.
     */
    public LinearLayout ll_button_default;

    /**
     * txt_enter_location_manually skips location entirely and opens the store list with
     * manual_location true.
     */
    public TextView txt_btn_title, txt_enter_location_manually;
    /**
     * The constant for the update interval.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * The fastest update interval.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * The constant to identify the location permissions.
     */
    public static String[] PERMISSIONS = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The constant request code.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    /**
     * Read from the session in init; updateLocationUI builds its own local LocationModel rather
     * than updating this one.
     */
    public LocationModel locationModel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_location);
        init();
    }

    /**
     * init function.
     */
    public void init() {

        // context must be set before the permission check and session lookup below, which both
        // read it.
        context = this;

        ll_button_default = findViewById(R.id.ll_button_default);
        txt_btn_title = findViewById(R.id.txt_btn_title);
        txt_enter_location_manually = findViewById(R.id.txt_enter_location_manually);

        txt_btn_title.setText(getString(R.string.lbl_enable_location));
        locationModel = AppSession.getInstance(context).getLocationModel();

        strPreviousScreenName = getIntent().getStringExtra("ScreenName");

        // locationPermissionGranted is static and is never cleared in this class. While it is false, a grant
        // from the dialog does not start updates directly. They start in onResume only if
        // mRequestingLocationUpdates is still true then.
        if (checkPermissions()) {
            AppConstants.locationPermissionGranted = true;
        }

        setTitleWithBack(getString(R.string.title_stores));

        // setMap is called before setListener, so the layout must contain a SupportMapFragment
        // with id map, otherwise the cast result is null and getMapAsync fails.
        setMap();
        setListener();
    }

    /**
     * check permission for location.
     */
    private boolean checkPermissions() {
        int permissionState = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sets up the location clients, request and callback, then asks for the location permission.
     */
    public void locationInitializations() {

        // Removes any callback still registered from an earlier tap before the client and callback
        // fields are replaced, so a second tap does not leave the old callback running. It also
        // clears the navigation flag.
        stopLocationUpdates();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        mSettingsClient = LocationServices.getSettingsClient(context);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Only the newest fix in the batch is kept, and each batch may trigger navigation
                // through updateLocationUI.
                mCurrentLocation = locationResult.getLastLocation();
                updateLocationUI();
            }
        };

        mRequestingLocationUpdates = false;

        mLocationRequest = new LocationRequest();

        // Updates every 10000 ms, accepting them as often as every 5000 ms when other apps request
        // location.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        if (mLocationRequest != null) {
            locationRequests.add(mLocationRequest);
        }
        // Settings are checked against the same request used for updates, so high accuracy must be
        // available or the check fails with a resolvable status.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();
        // The permission request runs last, after every field it relies on has been set.
        startLocationButtonClick();
    }

    /**
     * start location update.
     */
    private void startLocationUpdates() {

        // Guards against calls from onResume before the button has initialised the clients.
        if (mSettingsClient == null || mLocationSettingsRequest == null) {
            return;
        }

        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
        // Listeners registered with the activity are removed when it stops, so a late result does
        // not reach a stopped screen.
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                if (!isFinishing()) {
                    if (mFusedLocationClient != null && mLocationRequest != null && mLocationCallback != null) {
                        // The listener runs on the main thread, so Looper.myLooper() delivers
                        // location callbacks there too.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                    }
                    // Uses any fix already held, so a screen resumed with an earlier location can
                    // navigate without waiting for a new one.
                    updateLocationUI();
                }
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (!isFinishing()) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:

                            try {
                                ResolvableApiException rae = (ResolvableApiException) e;
                                // Shows the system dialog to turn location on; the answer returns
                                // to onActivityResult with code 100.
                                rae.startResolutionForResult(EnableLocationActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sie) {
                                InstrumentInjector.log_e("Dexter", "PendingIntent unable to execute request.");
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                            InstrumentInjector.log_e("Dexter", errorMessage);

                    }
                    // Runs on both failure paths so an earlier fix can still be stored and can
                    // trigger navigation.
                    updateLocationUI();
                }
            }
        });
    }

    /**
     * update location in location ui.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            // Coordinates are stored as decimal strings, for example 21.1458 and 79.0882, in both
            // the static constants and the session model.
            AppConstants.currentLatitude = String.valueOf(mCurrentLocation.getLatitude());
            AppConstants.currentLongitude = String.valueOf(mCurrentLocation.getLongitude());

            LocationModel locationModel = new LocationModel();
            locationModel.setLatitude(AppConstants.currentLatitude);
            locationModel.setLongitude(AppConstants.currentLongitude);

            AppSession.getInstance(context).setLocationModel(locationModel);

            // A fix that arrives while the flag is false is stored but does not move to the next
            // screen.
            if (mRequestingLocationUpdates && !isFinishing()) {
                // Stopping first clears the flag and removes the callback, so a second fix in
                // flight cannot start StoreListActivity twice.
                stopLocationUpdates();
                startActivity(new Intent(context, StoreListActivity.class).putExtra("manual_location", false).putExtra("ScreenName", strPreviousScreenName));
                finish();
            }
        }
    }

    /**
     * start button click i.e. location permission.
     */
    public void startLocationButtonClick() {
        Dexter.withContext(context)
                .withPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Only the granted path goes on to location updates; it passes through
                        // showPermissionGranted.
                        showPermissionGranted(response.getPermissionName());
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Clearing featureToggle7 stops onResume from turning it into an update
                        // request after a denial.
                        AppConstants.featureToggle7 = false;
                        runOnUiThread(new MultiTaskRunnable(EnableLocationActivity.this, 1, 3));
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system prompt without showing a rationale.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {

                InstrumentInjector.log_e("Dexter", "There was an error = " + error.toString());
            }
        })
                .check();
    }

    /**
     * show permission granted.
     */
    private void showPermissionGranted(String permissionName) {
        // The flag is set even when updates are not started here, so the next onResume starts them
        // if the permission holds.
        mRequestingLocationUpdates = true;

        if (AppConstants.locationPermissionGranted) {
            // Starts the settings check now only when the static flag was already set, by init, an
            // earlier run or a cancelled settings dialog.
            startLocationUpdates();
        }
    }

    /**
     * set map on the activity.
     */
    private void setMap() {
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                LatLng ny = new LatLng(21.1458, 79.0882);
                googleMap.getProjection().getVisibleRegion();

                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // Moves the camera straight to a fixed point at zoom 3.2, a wide view, with no
                // animation.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ny, 3.2f));
            }
        });

        // Sets the light status bar flag for dark status icons; the call replaces any other system
        // UI visibility flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * set listener on the layout.
     */
    private void setListener() {

        ll_button_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap rebuilds the clients and asks for the permission again rather than
                // reusing earlier state.
                locationInitializations();
            }
        });

        txt_enter_location_manually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, StoreListActivity.class).putExtra("manual_location", true).putExtra("ScreenName", strPreviousScreenName));
                // Finishing removes this screen from the back stack, so Back from the store list
                // does not return here.
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // RESULT_OK only sets the flag. Updates restart in the onResume that follows. Cancel
            // clears the flag but sets locationPermissionGranted, so a later grant from the button starts
            // updates directly.
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        mRequestingLocationUpdates = true;
                        break;
                    case Activity.RESULT_CANCELED:
                        mRequestingLocationUpdates = false;
                        AppConstants.locationPermissionGranted = true;
                        break;
                }
                break;
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Checking the flag skips the removal call when nothing was requested.
        if (mRequestingLocationUpdates) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here also clears the flag, so returning from the background restarts updates
        // only when onActivityResult or featureToggle7 sets the flag again.
        if (mRequestingLocationUpdates) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFinishing()) {
            // A true featureToggle7 is cleared here and turned into a single request for updates,
            // but only once the fine location permission is held.
            if (AppConstants.featureToggle7 && checkPermissions()) {
                AppConstants.featureToggle7 = false;
                mRequestingLocationUpdates = true;
            }
            if (mRequestingLocationUpdates && checkPermissions()) {
                startLocationUpdates();
                // The settings check is asynchronous, so this call only uses a fix already held; a
                // new fix arrives later through the callback.
                updateLocationUI();
            }

        }

    }

    /**
     * Removes location updates.
     */
    public void stopLocationUpdates() {
        // Any stop cancels pending navigation; showPermissionGranted, onActivityResult or onResume
        // must set the flag again before updates can lead to StoreListActivity.
        mRequestingLocationUpdates = false;
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }


}
