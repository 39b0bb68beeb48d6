/*
 * Lets the user choose a location, either the device's current position or a typed six-digit
 * postal code, and then asks a backend whether the service is offered there. A fix from the fused
 * location client goes through updateLocationUI, which saves it and reverse-geocodes it in
 * getAddressFromLocation. A typed code is forward-geocoded by the same method. setCurrentLocation
 * then places a map marker and posts the code to the availability endpoint, and the answer sets
 * the bottom button. The texts of txt_btn_Address and txtLocationSwitch serve as mode flags for
 * the click handlers, and the str address fields and jsonArrayTimeSlot are shared state handed to
 * the full address screen.
 */
package com.bratedex.eyecare.ui.titanicare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.api.AppConstants;
import app.api.AppHelper;
import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppSession;
import app.ui.MultiTaskRunnable;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.location.LocationModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.store.EnableLocationActivity;
import com.bratedex.eyecare.ui.store.StoreListActivity;

import in.aabhasjindal.otptextview.OtpTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import otp.OtpListener;

import permission.PermissionChecker;


/**
 * Coordinates and the permission flag are kept in shared AppConstants fields as well as in this
 * instance, so other screens see what this one saves.
 */
public class HomeEyeCareEnableLocationActivity extends BaseActivityNew {
    /**
     * Request code passed to startResolutionForResult; onActivityResult matches it to pick out the
     * result of the location settings dialog.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100; // settings requests
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000; // updates every 10 sec
    // The fastest rate for active location updates. Updates will never be more frequent
    // than this value.
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    public Context context;
    /**
     * Static reference to the live instance, set in init. onDestroy clears it only while it still
     * points to this instance, so a newer instance keeps its reference when an older one is torn
     * down.
     */
    public static Activity faHECL;
    public LocationModel locationModel = null;
    public GoogleMap googleMap;
    public Marker marker;

    // Main client for receiving location updates.
    public FusedLocationProviderClient mFusedLocationClient;

    // LocationRequest - Requirements for the location updates, i.e., how often you
    // should receive updates, the priority, etc.
    public LocationRequest mLocationRequest;

    // Used to check if location settings on a device
    // have necessary settings configured to receive location updates
    public LocationSettingsRequest mLocationSettingsRequest;

    // Called when the location client has a new Location.
    public LocationCallback mLocationCallback;

    // Used to check for location settings.
    public SettingsClient mSettingsClient;

    /**
     * Latest fix delivered to mLocationCallback. While it is null, updateLocationUI saves no
     * coordinates and only resets the loading state.
     */
    public Location mCurrentLocation;

    /**
     * True from showPermissionGranted until stopLocationUpdates runs. onPause, onDestroy and
     * updateLocationUI all branch on it.
     */
    public Boolean mRequestingLocationUpdates = false;

    // Set when updates are stopped by onPause, so onResume can start them again.
    private boolean mResumeLocationUpdates = false;

    /**
     * The texts of txt_btn_Address and txtLocationSwitch double as state. The click handlers
     * compare them with string resources to decide what to do, so every show*View method must keep
     * setting them.
     */
    public TextView txt_btn_Address, txtLocationSwitch, txtAddress;
    public OtpTextView otpTextView;
    /**
     * Address parts of the latest geocode. strAddress and the fields after it are null until the
     * first reset. Each view switch and each failed availability check resets all seven, so only a
     * successful check leaves them filled for the full address screen.
     */
    public String strFeatureName = "", strSubLocality = "", strAddress, strCity, strState, strCountry, strPincode;

    /**
     * Time slots from the last successful availability response. They are serialised with toString
     * and passed as an extra to the full address screen.
     */
    public JSONArray jsonArrayTimeSlot = new JSONArray();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_eyecare_enable_location);
        init();

    }

    /**
     * Initializes the views, the map and the listeners.
     */
    public void init() {
        // Set first, so the static reference and context exist before any listener or callback can
        // use them.
        faHECL = this;
        context = this;

        //----------------Initialize------------------------//
        ((TextView) findViewById(R.id.layout_home_eyecare_current)
                .findViewById(R.id.txt_btn_title))
                .setText(getString(R.string.btn_home_eyecare_current_location));

        // Both buttons use the same txt_btn_title id inside their own layouts, so each title is
        // looked up within its container.
        txt_btn_Address = (TextView) findViewById(R.id.layout_home_eyecare_full_address)
                .findViewById(R.id.txt_btn_title);

        // Pincode entry box; its listener starts a forward geocode once six digits are typed.
        otpTextView = findViewById(R.id.pincode_view);

        txtAddress = findViewById(R.id.txt_home_eyecare_address);
        txtLocationSwitch=findViewById(R.id.txt_home_eyecare_location_switch);

        // Reads the saved location model from the session. updateLocationUI stores a new model of
        // the same type after each used fix.
        locationModel = AppSession.getInstance(context).getLocationModel();

        // Set the Navigation Title
        setTitleWithBack(getString(R.string.menu_home_eye_care));

        // The map loads asynchronously. Until its callback sets googleMap, onAddLocationMarker
        // does no marker or camera work.
        setMap();

        // Listeners are wired before the permission branch, so the controls work whichever view
        // that branch shows.
        setListener();
        // locationPermissionGranted must be set before locationInitializations, which reaches
        // showPermissionGranted and checks it.
        if (AppHelper.getInstance(this).hasLocationPermission()) {
            AppConstants.locationPermissionGranted = true;

            // Updates start at launch only when permission is held and location services are on.
            // If either is missing, the access view is shown for the user to act on.
            if (AppHelper.getInstance(this).isLocationEnabled()) {

                locationInitializations();
            } else {
                showLocationAccessView();
            }
        } else {

            showLocationAccessView();
        }
    }

    /**
     * Builds the clients, the callback and the request, then hands off to showPermissionGranted,
     * which starts updates when the shared permission flag is set. init calls it, and so does each
     * grant path.
     */
    public void locationInitializations() {
        // Every call builds fresh clients and a fresh callback, after removing the updates of the
        // previous callback.
        stopLocationUpdates();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        mSettingsClient = LocationServices.getSettingsClient(context);

        // Each fix goes to updateLocationUI. While a request is active, that method stops updates
        // after the first fix, so one fix is used per request.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // called when a new location is available
                mCurrentLocation = locationResult.getLastLocation();
                updateLocationUI();
            }
        };

        // Cleared here and set again by showPermissionGranted right afterwards, so the flag turns
        // true only when the new request is about to start.
        mRequestingLocationUpdates = false;

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        // 10000 / 2 gives a fastest interval of 5000 ms.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        ArrayList<LocationRequest> requests = new ArrayList<>();

        if (mLocationRequest != null)
            requests.add(mLocationRequest);

        // startLocationUpdates checks this settings request, which wraps the single location
        // request, before it asks for updates.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();

        showPermissionGranted();
    }

    /**
     * Show Current Location view when on first launch and user tap button
     */
    private void showCurrentLocationView() {
        // Switches to the current-location layout and hides the availability card. The switch link
        // now carries the pincode label, and its handler reads that text to pick manual entry.
        showAvailabilityView(false, false, "");
        findViewById(R.id.li_home_eyecare_location_access).setVisibility(View.GONE);
        findViewById(R.id.li_home_eyecare_pincode).setVisibility(View.GONE);
        findViewById(R.id.layout_home_eyecare_full_address).setVisibility(View.VISIBLE);
        findViewById(R.id.view_home_eyecare_space).setVisibility(View.VISIBLE);
        txt_btn_Address.setText(getString(R.string.btn_home_eyecare_store));
        txtLocationSwitch.setVisibility(View.VISIBLE);
        txtLocationSwitch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_action_pincode, 0, 0, 0);
        txtLocationSwitch.setText(getResources().getString(R.string.lbl_home_eyecare_location_pincode));
        txtAddress.setVisibility(View.GONE);
        // Clearing the parts keeps a previous address from reaching the full address screen while
        // the new lookup runs.
        strFeatureName = "";
        strSubLocality = "";
        strState = "";
        strPincode = "";
        strCity = "";
        strCountry = "";
        strAddress = "";

        // The coordinates come from the shared strings saved by updateLocationUI. A null or empty
        // string leaves 0, and a 0 makes getAddressFromLocation skip the reverse lookup and show
        // no address, as on a first launch with nothing saved.
        double lat = 0, lng = 0;
        if (AppConstants.currentLatitude != null && !AppConstants.currentLatitude.isEmpty()) {
            lat = Double.parseDouble(AppConstants.currentLatitude);
        }
        if (AppConstants.currentLongitude != null && !AppConstants.currentLongitude.isEmpty()) {
            lng = Double.parseDouble(AppConstants.currentLongitude);
        }
        // A null pincode makes the availability check use the postal code the geocoder returns.
        getAddressFromLocation(lat, lng, null);
    }

    /**
     * Show Pincode view when selected Enter Location Manually
     */
    private void showPincodeView() {
        // Switches to manual entry. The pincode box is shown and cleared, the retry link is
        // hidden, and the switch link now offers current location.
        showAvailabilityView(false, false, "");
        findViewById(R.id.li_home_eyecare_location_access).setVisibility(View.GONE);
        findViewById(R.id.li_home_eyecare_pincode).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_home_eyecare_current_check).setVisibility(View.GONE);
        findViewById(R.id.layout_home_eyecare_full_address).setVisibility(View.VISIBLE);
        findViewById(R.id.view_home_eyecare_space).setVisibility(View.GONE);
        txt_btn_Address.setText(getString(R.string.btn_home_eyecare_store));
        txtAddress.setVisibility(View.GONE);
        txtLocationSwitch.setVisibility(View.VISIBLE);
        txtLocationSwitch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_action_current_location, 0, 0, 0);
        txtLocationSwitch.setText(getResources().getString(R.string.lbl_home_eyecare_location_current));
        // Clearing the box means a full six-digit code must be typed again before another lookup
        // fires.
        otpTextView.setOTP("");
        strFeatureName = "";
        strSubLocality = "";
        strState = "";
        strPincode = "";
        strCity = "";
        strCountry = "";
        strAddress = "";
    }

    /**
     * Show Location Access view if permission denied by user
     */
    private void showLocationAccessView() {
        // Shown when permission or location services are missing. The pincode box, retry link,
        // address button and switch link are hidden, leaving only the access controls.
        showAvailabilityView(false, false, "");
        findViewById(R.id.li_home_eyecare_location_access).setVisibility(View.VISIBLE);
        findViewById(R.id.li_home_eyecare_pincode).setVisibility(View.GONE);
        findViewById(R.id.txt_home_eyecare_current_check).setVisibility(View.GONE);
        findViewById(R.id.layout_home_eyecare_full_address).setVisibility(View.GONE);
        findViewById(R.id.view_home_eyecare_space).setVisibility(View.GONE);
        txt_btn_Address.setText(getString(R.string.btn_home_eyecare_store));
        txtAddress.setVisibility(View.GONE);
        txtLocationSwitch.setVisibility(View.GONE);
        strFeatureName = "";
        strSubLocality = "";
        strState = "";
        strPincode = "";
        strCity = "";
        strCountry = "";
        strAddress = "";
    }

    /**
     * Set listener for all views
     */
    private void setListener() {
        // Current-location button. Only a true result from checkAndRequest(1) starts the flow
        // here; a grant that later reaches onRequestPermissionsResult with code 1 starts it there.
        findViewById(R.id.layout_home_eyecare_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (new PermissionChecker(context).checkAndRequest(1)) {

                    AppConstants.locationPermissionGranted = true;
                    locationInitializations();
                }
            }
        });

        // Manual-entry link. It switches to the pincode box with no permission check.
        findViewById(R.id.txt_enter_location_manually).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showPincodeView();
            }
        });

        // Bottom button. Its text records which outcome the last availability check left, and that
        // text picks the destination.
        findViewById(R.id.layout_home_eyecare_full_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();

                Context startContext;
                Intent intent;
                // The store label means the service was unavailable or not yet checked. With
                // permission held and location services on, the store list opens with
                // manual_location false; otherwise the enable-location screen opens. Both intents
                // carry the ScreenName extra.
                if (txt_btn_Address.getText().toString().equalsIgnoreCase(getString(R.string.btn_home_eyecare_store))) {

                    if (AppHelper.getInstance(HomeEyeCareEnableLocationActivity.this).hasLocationPermission() && AppHelper.getInstance(HomeEyeCareEnableLocationActivity.this).isLocationEnabled()) {
                        startContext = HomeEyeCareEnableLocationActivity.this;
                        intent = new Intent(HomeEyeCareEnableLocationActivity.this, StoreListActivity.class)
                                .putExtra("manual_location", false);
                    } else {
                        startContext = HomeEyeCareEnableLocationActivity.this;
                        intent = new Intent(HomeEyeCareEnableLocationActivity.this, EnableLocationActivity.class);
                    }
                    intent.putExtra("ScreenName", AppConstants.accountScreenLabel);

                } else {
                    // Only a successful availability check sets the address label, so the address
                    // parts and time slots sent here are those of that check.
                    startContext = HomeEyeCareEnableLocationActivity.this;
                    intent = new Intent(HomeEyeCareEnableLocationActivity.this.context, HomeEyeCareFullAddressActivity.class)
                            .putExtra("Time_slot", jsonArrayTimeSlot.toString())
                            .putExtra("Address", strAddress)
                            .putExtra("City", strCity)
                            .putExtra("State", strState)
                            .putExtra("Pincode", strPincode)
                            .putExtra("Country", strCountry)
                            .putExtra("FeatureName", strFeatureName)
                            .putExtra("SubLocality", strSubLocality);
                }

                startContext.startActivity(intent);
            }
        });

        // Toggles the mode by comparing the link's own text. The current-location label reruns the
        // permission check and updates; the pincode label opens manual entry.
        txtLocationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (txtLocationSwitch.getText().toString().equalsIgnoreCase(getResources().getString(R.string.lbl_home_eyecare_location_current))) {

                    if (new PermissionChecker(context).checkAndRequest(1)) {

                        AppConstants.locationPermissionGranted = true;
                        locationInitializations();
                    }

                } else if (txtLocationSwitch.getText().toString().equalsIgnoreCase(getResources().getString(R.string.lbl_home_eyecare_location_pincode))) {

                    showPincodeView();

                }
            }
        });
        // Retry link, shown in current-location mode after a lookup ends or fails. It runs the
        // same permission and start path as the current-location button.
        findViewById(R.id.txt_home_eyecare_current_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (new PermissionChecker(context).checkAndRequest(1)) {

                    AppConstants.locationPermissionGranted = true;
                    locationInitializations();
                }
            }
        });

        otpTextView.setOtpListener(new OtpListener() {
            @Override
            public void onInteractionListener() {
                // fired when user types something in the Otpbox
                txtAddress.setVisibility(View.GONE);

                // A code starting with 0 shows the error row and never starts a lookup; for
                // example, "012345" stops here.
                if (otpTextView.getOTP().startsWith("0")) {
                    findViewById(R.id.li_home_eyecare_error).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.li_home_eyecare_error).setVisibility(View.GONE);

                    // Only a full six-digit code such as "123456" triggers a lookup. The loading
                    // view disables the box while it runs.
                    if (otpTextView.getOTP().length() == 6) {
                        hideKeyboard();
                        showLoadingView();
                        // Posting with a 500 ms delay returns control first, so the loading view
                        // can be drawn before the synchronous geocoder call blocks this thread.
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getAddressFromLocation(0, 0, otpTextView.getOTP());
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onOTPComplete(String otp) {
                // fired when user has entered the OTP fully.

            }
        });
    }

    /**
     * Fetches the map asynchronously, keeps it in googleMap and starts at a fixed wide view.
     * onAddLocationMarker returns to the same point at zoom 3.2 when no coordinates are known.
     */
    private void setMap() {
        SupportMapFragment mapFragmentDialog = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragmentDialog.getMapAsync(googleMapDialog -> {
            googleMap = googleMapDialog;
            LatLng latLng = new LatLng(21.1458, 79.0882);
            googleMapDialog.getProjection().getVisibleRegion();

            googleMapDialog.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // Show the whole country until a location is known
            googleMapDialog.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 3.2f));
        });
    }

    /**
     * Keeps at most one marker by removing the old one first. A zero latitude or longitude counts
     * as unknown and moves the camera back to the wide default view. Otherwise a marker is added
     * at the point and the camera moves there at zoom 16.
     */
    private void onAddLocationMarker(double latitude, double longitude) {
        // Add Marker
        if (googleMap != null) {

            if (marker != null) {
                // Remove the previous marker
                marker.remove();
            }

            if (latitude != 0 && latitude != 0 && longitude != 0 && longitude != 0) {
                LatLng latLng = new LatLng(latitude, longitude);

                MarkerOptions opt = new MarkerOptions();
                opt.position(latLng);

                // Default marker icon
                BitmapDescriptor markerIcon = BitmapDescriptorFactory.defaultMarker(0.0F);
                opt.icon(markerIcon);

                // Place the marker on the map
                Marker addedMarker = googleMap.addMarker(opt);
                // Kept so setCurrentLocation can title it and the next call can remove it.
                marker = addedMarker;

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0F));
            } else {

                LatLng latLng = new LatLng(21.1458, 79.0882);

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 3.2f));
            }

        }
    }

    /**
     * Shows the spinner and disables the retry link, switch link and pincode box, so no second
     * lookup starts while one runs. The bottom button goes back to the store label until an
     * availability check succeeds.
     */
    private void showLoadingView() {
        showAvailabilityView(false, false, "");
        txt_btn_Address.setText(getString(R.string.btn_home_eyecare_store));
        findViewById(R.id.li_home_eyecare_loading).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_home_eyecare_current_check).setEnabled(false);
        txtLocationSwitch.setEnabled(false);
        otpTextView.setEnabled(false);
    }

    /**
     * Undoes only the spinner and the disabled states; the callers decide which links are visible.
     */
    private void hideLoadingView() {
        findViewById(R.id.li_home_eyecare_loading).setVisibility(View.GONE);
        findViewById(R.id.txt_home_eyecare_current_check).setEnabled(true);
        txtLocationSwitch.setEnabled(true);
        otpTextView.setEnabled(true);
    }

    /**
     * Shows a geocoded result, with the marker placed first. A non-empty address starts the
     * availability check, whose callbacks hide the loading view. An empty address ends the lookup
     * here, and this method hides the loading view itself.
     */
    private void setCurrentLocation(String address, String pincode, double lat, double lng) {

        onAddLocationMarker(lat, lng);

        if (address != null && !address.isEmpty()) {

            // pincode is the typed code in manual mode, or the geocoded postal code in
            // current-location mode.
            checkAvailabilityAPI(pincode);

            if (strSubLocality != null && !strSubLocality.isEmpty()) {

                if (marker != null)
                    marker.setTitle(strSubLocality);

                // Example: sub-locality "Area" and address "12 Main Rd" become "<b>Area</b><br>12
                // Main Rd", which Html.fromHtml shows with a bold first line.
                address = "<b>" + strSubLocality + "</b>" + "<br>" + address;
            } else {
                if (marker != null)
                    marker.setTitle(address);
            }
            //------Set address------------//
            txtAddress.setText(Html.fromHtml(address));
        } else {
            hideLoadingView();

            txtAddress.setText("");
            txtAddress.setVisibility(View.GONE);
            // The retry link is offered only in current-location mode, where the switch link
            // carries the pincode label.
            if (txtLocationSwitch.getText().toString().equalsIgnoreCase(getResources().getString(R.string.lbl_home_eyecare_location_pincode)))
                findViewById(R.id.txt_home_eyecare_current_check).setVisibility(View.VISIBLE);

            if (marker != null)
                marker.setTitle("");
        }
    }

    /**
     * When show is false the card is hidden. Otherwise available picks green with a tick or pink
     * with a cross, and message becomes the card text.
     */
    private void showAvailabilityView(boolean show, boolean available, String message) {
        CardView cardView = (CardView) findViewById(R.id.cardview_availabilty);
        if (show) {
            cardView.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) findViewById(R.id.img_home_eyecare_availability);
            TextView textView = (TextView) findViewById(R.id.txt_home_eyecare_availability);
            textView.setText(message);
            if (available) {
                cardView.setCardBackgroundColor(getResources().getColor(R.color.my_order_footer_green_light));
                textView.setTextColor(getResources().getColor(R.color.txt_green));
                imageView.setImageResource(R.mipmap.ic_tick_circle);
            } else {
                cardView.setCardBackgroundColor(getResources().getColor(R.color.my_order_footer_pink_light));
                textView.setTextColor(getResources().getColor(R.color.txt_pink_active));
                imageView.setImageResource(R.mipmap.ic_cross_circle);
            }
        } else {
            cardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Code 1 is the one each button handler passes to checkAndRequest.
        if (requestCode == 1) {
            // Granted only if every result is granted; denied if the first refused result is a denial
            boolean allGranted = false;
            boolean denied = false;

            // If the array is empty, neither flag is set, and the final branch clears
            // locationPermissionGranted.
            for (int index = 0; index < grantResults.length; ++index) {
                // 0 means granted and -1 means denied. For example, {0, -1} sets allGranted at
                // index 0, then breaks at index 1 with allGranted false and denied true; {0, 0}
                // ends with allGranted true.
                if (grantResults[index] != 0) {
                    allGranted = false;
                    denied = grantResults[index] == -1;
                    break;
                }

                allGranted = true;
            }

            if (allGranted) {
                AppConstants.locationPermissionGranted = true;
                locationInitializations();
            } else if (denied) {
                // A denial clears the shared toggle and runs the MultiTaskRunnable on the UI
                // thread, leaving the permission flag as it was.
                AppConstants.featureToggle7 = false;

                runOnUiThread(new MultiTaskRunnable(this, 1, 3));

            } else {
                AppConstants.locationPermissionGranted = false;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Result of the location settings resolution dialog.
            case REQUEST_CHECK_SETTINGS:
                // The settings dialog pauses this activity, and onPause then marks updates for
                // restart. Clearing the mark here stops onResume, which runs after this result,
                // from starting a second request.
                mResumeLocationUpdates = false;
                // RESULT_OK restarts updates now that settings are fixed. RESULT_CANCELED clears
                // the flag, so updateLocationUI hides the loading view and shows the retry link.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        mRequestingLocationUpdates = false;
                        updateLocationUI();
                        break;
                }
                break;
        }
    }

    /**
     * Requests location updates from the location client.
     */
    private void startLocationUpdates() {
        // showCurrentLocationView first geocodes the coordinates saved by an earlier fix, so a
        // previous address may show while a new fix is pending.
        showCurrentLocationView();
        // Loading is shown again because that lookup may already have hidden it on finding no
        // address. The retry link it may have shown is hidden as well.
        showLoadingView();
        findViewById(R.id.txt_home_eyecare_current_check).setVisibility(View.GONE);
        // Begin by checking if the device has the necessary location settings.
        Task<LocationSettingsResponse> settingsTask =
                mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
        // These listeners are tied to this activity. The isFinishing checks skip UI work when the
        // screen is closing.
        settingsTask.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                if (!isFinishing()) {
                    showLoadingView();
                    findViewById(R.id.txt_home_eyecare_current_check).setVisibility(View.GONE);


                    // Fixes are delivered on this thread's looper. A task listener registered with
                    // an activity runs on the main thread, so the fixes arrive there.
                    mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                            mLocationCallback, Looper.myLooper());
                }
            }
        });
        settingsTask.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (!isFinishing()) {


                    // The cast relies on the settings task failing with an ApiException; its
                    // status code picks the branch.
                    int statusCode = ((ApiException) e).getStatusCode();
                    String errorMessage;
                    switch (statusCode) {
                        // resolution required
                        case 6:
                            errorMessage = "PendingIntent unable to execute request.";
                            ResolvableApiException rae = (ResolvableApiException) e;
                            try {
                                // Show the dialog; the result arrives in onActivityResult().
                                rae.startResolutionForResult(HomeEyeCareEnableLocationActivity.this, REQUEST_CHECK_SETTINGS);
                                // Returning skips the log and the UI reset, so the loading view
                                // stays up until onActivityResult. If the dialog cannot start,
                                // control falls through to the log and reset.
                                return;
                            } catch (IntentSender.SendIntentException sie) {
                            }
                            break;
                        // settings change unavailable
                        case 8502:
                            errorMessage = "Location settings are inadequate, and cannot be " +
                                    "fixed here. Fix in Settings.";
                            break;
                        // Any other status code is not logged; the loading view is hidden and
                        // the retry link is offered.
                        default:
                            mRequestingLocationUpdates = false;
                            updateLocationUI();
                            return;
                    }
                    // Logs the message, then resets as the default branch does: with the flag
                    // cleared, updateLocationUI hides the loading view and shows the retry link.
                    InstrumentInjector.log_e("Dexter", errorMessage);
                    mRequestingLocationUpdates = false;
                    updateLocationUI();


                }
            }
        });
    }

    /**
     * Clears the flag even when no client exists yet, as on the first call from
     * locationInitializations. Updates are removed only when both the client and the callback
     * exist.
     */
    public void stopLocationUpdates() {
        mRequestingLocationUpdates = false;
        // Removing location updates
        if (mFusedLocationClient != null) {
            if (mLocationCallback != null)

                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only updates that onPause stopped. The mark is cleared first, so the restart
        // happens once.
        if (mResumeLocationUpdates) {
            mResumeLocationUpdates = false;
            mRequestingLocationUpdates = true;
            startLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Updates are stopped only while a request is active. onResume restarts them.
        if (mRequestingLocationUpdates) {
            // Pausing location updates
            mResumeLocationUpdates = true;
            stopLocationUpdates();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes updates only if a request is still active when the screen is destroyed.
        if (mRequestingLocationUpdates) {
            // Pausing location updates
            stopLocationUpdates();
        }
        if (faHECL == this) {
            faHECL = null;
        }
    }

    /**
     * Saves the current location and shows the address for it.
     */
    private void updateLocationUI() {
        // While a request is active, the fix is saved to the shared strings and the session,
        // updates stop, and showCurrentLocationView geocodes the new coordinates. In every other
        // case, such as after a cancelled or failed settings check, the loading view is hidden and
        // the retry link shown.
        if (mCurrentLocation != null) {
            AppConstants.currentLatitude = String.valueOf(mCurrentLocation.getLatitude());
            AppConstants.currentLongitude = String.valueOf(mCurrentLocation.getLongitude());

            //-------Save Location in Preference------//
            LocationModel locationModel = new LocationModel();
            locationModel.setLatitude(AppConstants.currentLatitude);
            locationModel.setLongitude(AppConstants.currentLongitude);
            AppSession.getInstance(context).setLocationModel(locationModel);

            if (mRequestingLocationUpdates && !isFinishing()) {
                stopLocationUpdates();
                showCurrentLocationView();
                return;
            }
        }

        hideLoadingView();

        findViewById(R.id.txt_home_eyecare_current_check).setVisibility(View.VISIBLE);
    }

    /**
     * Geocodes synchronously on the calling thread: by coordinates when both are non-zero,
     * otherwise by pincode, otherwise not at all. Only the first match is used, and its
     * coordinates replace the inputs. With no match, both are set to 0, so no marker is placed.
     */
    private void getAddressFromLocation(double latitude, double longitude, String pincode) {

        showLoadingView();
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        boolean lookupFailed = false;

        try {
            if (latitude != 0 && latitude != 0 && longitude != 0 && longitude != 0) {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } else {
                if (pincode != null && !pincode.isEmpty()) {
                    addresses = geocoder.getFromLocationName(pincode, 1);
                }
            }
        } catch (IOException e) {
            // After a failed lookup, addresses stays null and the fields stay empty. The flag
            // later shows the generic error card in place of the error row.
            lookupFailed = true;
            Objects.requireNonNull(AppHelper.getInstance(HomeEyeCareEnableLocationActivity.this));
        }
        strFeatureName = "";
        strSubLocality = "";
        strState = "";
        strPincode = "";
        strCity = "";
        strCountry = "";
        strAddress = "";
        if (addresses != null && addresses.size() > 0) {
            strCity = addresses.get(0).getLocality();
            strState = addresses.get(0).getAdminArea();
            strCountry = addresses.get(0).getCountryName();
            strPincode = addresses.get(0).getPostalCode();
            strFeatureName = addresses.get(0).getFeatureName();
            strSubLocality = addresses.get(0).getSubLocality();
            strAddress = addresses.get(0).getAddressLine(0);
            latitude = addresses.get(0).getLatitude();
            longitude = addresses.get(0).getLongitude();
        } else {
            latitude = 0;
            longitude = 0;
        }

        // In current-location mode, the geocoded postal code becomes the code sent to the
        // availability check.
        if (pincode == null || pincode.isEmpty()) {
            pincode = strPincode;
        }

        // When the geocoder gives no address line, one is built from the parts: the sub-locality
        // or else the feature name, then city, state and postal code. Example: "Area", "City",
        // "State" and "123456" give "Area, City, State 123456"; city and postal code alone give
        // "City 123456".
        if (strAddress == null || strAddress.isEmpty()) {
            if (strSubLocality != null && !strSubLocality.isEmpty()) {
                strAddress = strAddress + strSubLocality.trim();
            } else {
                if (strFeatureName != null && !strFeatureName.isEmpty())
                    strAddress = strAddress + strFeatureName.trim();
            }
            //---------- conditionswise set address--------------//
            if (strCity != null && !strCity.isEmpty()) {

                strAddress = (strAddress != null && !strAddress.isEmpty())
                        ? strAddress + ", " + strCity.trim() : strAddress + strCity.trim();

            }
            if (strState != null && !strState.isEmpty()) {
                strAddress = (strAddress != null && !strAddress.isEmpty())
                        ? strAddress + ", " + strState.trim() : strAddress + strState.trim();

            }
            if (strPincode != null && !strPincode.isEmpty()) {
                strAddress = (strAddress != null && !strAddress.isEmpty())
                        ? strAddress + " " + strPincode.trim() : strAddress + strPincode.trim();

            }
        }

        if (!isFinishing()) {

            setCurrentLocation(strAddress, pincode, latitude, longitude);

            //-----Set Error Label-----//
            if (!lookupFailed && pincode != null && !pincode.isEmpty() && (strAddress == null || strAddress.isEmpty())) {
                findViewById(R.id.li_home_eyecare_error).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.li_home_eyecare_error).setVisibility(View.GONE);
            }
            if (lookupFailed) {
                showAvailabilityView(true, false, "Something went wrong. Please try again later.");
            }
        }

    }

    /**
     * Hide Keyboard
     */
    private void hideKeyboard() {
        // Hides the keyboard using the root view's window token. Any exception is caught, so a
        // missing window does not break the click handler that called this.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getRootView().getWindowToken(), 0);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * This method is called after permission is granted
     */
    private void showPermissionGranted() {
        // Set before the check, so onPause and updateLocationUI treat a request as active.
        mRequestingLocationUpdates = true;
        // Updates start only while locationPermissionGranted is true. init and the grant paths set it before
        // calling locationInitializations.
        if (AppConstants.locationPermissionGranted) {
            startLocationUpdates();
        }
    }


    /**
     * Posts the code to the availability endpoint. The callbacks hide the loading view, show the
     * address and the result card, and set the bottom button. A null code leaves the key out of
     * the body, because JSONObject.put with a null value removes it.
     */
    public void checkAvailabilityAPI(String pincode) {

        // Slots are reset to an empty array, so slots from an earlier code never reach the full
        // address screen.
        jsonArrayTimeSlot = null;
        jsonArrayTimeSlot = new JSONArray();

        //---------create json---------//
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("pincode", pincode);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        //--------Check home eye care availability for the pincode---------//
        ApiClient.getInstance(context).postJson(AppConstants.checkHomeCareAvailabilityUrl, requestJson,
                JSONObject.class, null, context, new ApiCallback() {
                    @Override
                    public void onSuccess(String resultString, String msg) {
                    }

                    @Override
                    public void onError(String error) {

                        // A failure clears the address parts and keeps the store label, so the
                        // bottom button leads to the store screens. An empty error text is
                        // replaced with a generic message.
                        hideLoadingView();

                        txtAddress.setVisibility(View.VISIBLE);
                        txt_btn_Address.setText(getString(R.string.btn_home_eyecare_store));
                        if (txtLocationSwitch.getText().toString().equalsIgnoreCase(getResources().getString(R.string.lbl_home_eyecare_location_pincode)))
                            findViewById(R.id.txt_home_eyecare_current_check).setVisibility(View.VISIBLE);

                        if (error == null || error.isEmpty()) {
                            error = "Something went wrong. Please try again later.";
                        }
                        showAvailabilityView(true, false, error);
                        strFeatureName = "";
                        strSubLocality = "";
                        strState = "";
                        strPincode = "";
                        strCity = "";
                        strCountry = "";
                        strAddress = "";
                    }

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        // Hides loading and shows the address; in current-location mode the retry
                        // link comes back.
                        hideLoadingView();
                        txtAddress.setVisibility(View.VISIBLE);
                        if (txtLocationSwitch.getText().toString().equalsIgnoreCase(getResources().getString(R.string.lbl_home_eyecare_location_pincode)))
                            findViewById(R.id.txt_home_eyecare_current_check).setVisibility(View.VISIBLE);
                        boolean isSuccess = false;
                        String message = null;
                        JSONObject jsonObject = (JSONObject) resultObj;
                        if (jsonObject != null) {
                            //------Parse Json-------//
                            try {
                                String status = jsonObject.optString("status");
                                message = jsonObject.optString("message");
                                // Availability holds only for status "1". A missing status or
                                // message reads as "".
                                if (status != null && !status.isEmpty() && status.equalsIgnoreCase("1")) {
                                    isSuccess = true;
                                    // If time_slot is missing, getJSONArray throws after isSuccess
                                    // is already set. The result then still counts as available,
                                    // with the empty array set at the start of the call.
                                    jsonArrayTimeSlot = jsonObject.getJSONArray("time_slot");
                                }
                            } catch (JSONException e) {
                                Objects.requireNonNull(AppHelper.getInstance(HomeEyeCareEnableLocationActivity.this));
                            }
                        }
                        // Only a successful result switches the bottom button to the address label
                        // and keeps the address parts. Otherwise the parts are cleared and the
                        // store label stays.
                        showAvailabilityView(true, isSuccess, message);
                        if (isSuccess) {
                            txt_btn_Address.setText(getString(R.string.btn_home_eyecare_address));
                        } else {
                            strFeatureName = "";
                            strSubLocality = "";
                            strState = "";
                            strPincode = "";
                            strCity = "";
                            strCountry = "";
                            strAddress = "";
                            txt_btn_Address.setText(getString(R.string.btn_home_eyecare_store));
                        }
                    }
                });
    }


}
