/*
 * Shows stores near a location, above a horizontal strip of top cities. On create it reads intent
 * extras and the saved location. It then loads the top cities from a cached JSON string, or from
 * the API when no cache is present. Next it either selects the Bengaluru entry, when
 * manual_location is set, or reverse-geocodes the saved current location, and posts a store
 * search. Tapping a city or picking an autocomplete place runs the search again. Each response
 * replaces mList and decides whether the list, the count or the not-found view is shown.
 */
package com.bratedex.eyecare.ui.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.widget.PlaceAutocomplete;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;
import com.bratedex.eyecare.model.Store_Locator.TopCityModel;
import com.bratedex.eyecare.model.Store_Locator.TopCityValuesModel;
import com.bratedex.eyecare.model.location.LocationModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.PrefsStore;

public class StoreListActivity extends BaseActivityNew {

    public Context context;
    /**
     * Static handle to the running instance. It is set in init and cleared in onDestroy only while
     * it still points at the instance being destroyed, so a newer instance's reference is not
     * wiped.
     */
    public static Activity faSL;
    public ArrayList<StoreLocatorModel> mList;
    public StoreListAdapter mAdapter;
    public CityAdapter cityAdapter;
    public RecyclerView recycler_view, recycler_view_topcities;
    public ProgressBar progress;
    public TextView txt_store_count, txt_city;
    public EditText edt_search;
    /**
     * Request code that onActivityResult matches to recognise the autocomplete result.
     */
    private static int AUTOCOMPLETE_REQUEST_CODE = 1;
    public CardView cd_list;
    public RelativeLayout rl_city_selection;
    public LinearLayout ll_city_section, ll_city_dropdown;
    public ImageView img_toolbar_back;
    public FirebaseAnalytics mFirebaseAnalytics;
    public ArrayList<TopCityModel> topCityList;

    /**
     * city holds the locality from the last geocode and is set to null when the geocoder throws.
     * pincode is sent as-is in the radius search body.
     */
    public String pincode = "", city = "", strPreviousScreenName;
    /**
     * Copied from the saved LocationModel; checkIfCurrentLocationIfPresent treats them as usable
     * only when both are non-null and non-empty.
     */
    public String currentLocationLatitude = null, currentLocationLongitude = null;
    public LocationModel currentLocationModel = null;
    /**
     * Set when a city chip is tapped and cleared after an autocomplete pick; while it is non-null,
     * a non-empty search result shows its name in txt_city.
     */
    public TopCityModel selectedCityModel = null;
    /**
     * Filled by getHeadQuarters from the matching top city, with "0.0" used when nothing matched.
     */
    public String default_latitude = null, default_longitude = null;
    /**
     * Read from the intent; after the top cities load, it chooses getHeadQuarters (true) or
     * getDataFromLatLong(null) (false).
     */
    public boolean manual_location;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.findStoreScreenLabel);
    }

    @Override
    protected void onDestroy() {
        // Compare before clearing so that only this instance's own reference is removed.
        if (faSL == this) {
            faSL = null;
        }
        super.onDestroy();
    }

    public void init() {
        this.context = this;
        faSL = this;
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view_topcities = findViewById(R.id.recycler_view_topcities);
        progress = findViewById(R.id.progress);
        txt_store_count = findViewById(R.id.txt_store_count);
        txt_city = findViewById(R.id.txt_city);
        edt_search = findViewById(R.id.edt_search);
        cd_list = findViewById(R.id.cd_list);
        rl_city_selection = findViewById(R.id.rl_city_selection);
        ll_city_section = findViewById(R.id.ll_city_section);
        ll_city_dropdown = findViewById(R.id.ll_city_dropdown);
        img_toolbar_back = findViewById(R.id.img_toolbar_back);
        mList = new ArrayList<>();
        topCityList = new ArrayList<>();
        AppHelper.getInstance(this);
        AppHelper.pushDataLayer(this, AppConstants.storeListLabel);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Places may only be initialised once per process; the autocomplete widget and
        // createClient both need it.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), context.getString(R.string.google_maps_key));
        }

        // Must run before checkIfCitiesPresent, which reads manual_location and the
        // current-location fields that getExtras fills.
        getExtras();

        setTitleWithBack(getString(R.string.menu_find_store));
        setListeners();
        // Creates mAdapter and cityAdapter, which checkIfCitiesPresent and the paths it starts use
        // right away, so this order must hold.
        setUpRecyclerview();
        checkIfCitiesPresent();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void setListeners() {
        // Tapping the field opens the autocomplete screen instead of allowing typing; the field
        // only shows the label for the chosen place.
        edt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUpAutoCompletePlaces();
            }
        });
        img_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setUpAutoCompletePlaces() {
        // The widget returns a prediction; the place fields are fetched for it in onActivityResult.
        Intent intent = new PlaceAutocomplete.IntentBuilder()
                .build(this);
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            switch (resultCode) {
                // On success the city selection is cleared and the list hidden, and place details
                // are then fetched asynchronously. Only the success listener continues to
                // getDataFromLatLong, so if the fetch fails the list stays hidden.
                case Activity.RESULT_OK:
                    AutocompletePrediction prediction = PlaceAutocomplete.getPredictionFromIntent(data);
                    cd_list.setVisibility(View.GONE);
                    for (int i = 0; i < topCityList.size(); i++) {
                        topCityList.get(i).setSelected(false);
                    }
                    cityAdapter.updateAdapter(topCityList);
                    // Cleared so a later search result does not overwrite txt_city with a
                    // previously tapped city's name.
                    selectedCityModel = null;
                    // LOCATION must stay in the field list because getDataFromLatLong reads place.getLocation().
                    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.DISPLAY_NAME, Place.Field.FORMATTED_ADDRESS, Place.Field.LOCATION);
                    Places.createClient(this).fetchPlace(FetchPlaceRequest.newInstance(prediction.getPlaceId(), fields))
                            .addOnSuccessListener(response -> getDataFromLatLong(response.getPlace()));

                    break;
                case Activity.RESULT_CANCELED:
                    break;
                case 2: // autocomplete error
                    PlaceAutocomplete.getResultStatusFromIntent(data);
                    break;
            }
        }
    }

    /**
     * Reverse-geocodes either the given place or, when place is null, the saved current location,
     * then searches stores by radius around the same coordinates. With no place and no usable
     * saved location, it skips both steps and shows the not-found view.
     */
    private void getDataFromLatLong(Place place) {
        progress.setVisibility(View.VISIBLE);
        findViewById(R.id.li_store_not_found).setVisibility(View.GONE);
        mAdapter.clearAdapter();

        Geocoder geocoder;
        List<Address> addresses = null;
        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            if (place != null) {
                addresses = geocoder.getFromLocation(
                        place.getLocation().latitude,
                        place.getLocation().longitude,
                        1);
            } else if (checkIfCurrentLocationIfPresent())
            {
                addresses = geocoder.getFromLocation(
                        Double.parseDouble(currentLocationLatitude),
                        Double.parseDouble(currentLocationLongitude),
                        1);
            } else {
                //Do Nothing...

            }
        } catch (IOException e1) {
            AppHelper.getInstance(this);
            this.city = null;
        }
        // Only the first geocoder result is read. If geocoding finds nothing, these stay null and
        // this.city keeps its previous value; if the geocoder throws, this.city is cleared.
        String address = null, state = null, country = null, postal_Code = null, knNAme = null;
        if (addresses != null && addresses.size() > 0) {
            address = addresses.get(0).getAddressLine(0);
            this.city = addresses.get(0).getLocality();
            state = addresses.get(0).getAdminArea();
            country = addresses.get(0).getCountryName();
            postal_Code = addresses.get(0).getPostalCode();
            knNAme = addresses.get(0).getFeatureName();
        }

        // The local city is the search-box label and shadows the field. Example: locality Pune,
        // state Maharashtra, postal 411001 gives "Pune, Maharashtra, 411001"; no locality, state
        // Goa and no postal code give "Goa".
        String city = this.city;
        if (city == null) {
            city = "";
        }
        if (city.length() != 0 && state != null) {
            city = city + ", " + state;
        } else if (state != null) {
            city = state;
        }
        if (city.length() != 0 && postal_Code != null) {
            city = city + ", " + postal_Code;
        } else if (postal_Code != null) {
            city = postal_Code;
        }
        // txt_city gets only the locality, not the longer label. It must be set before the search,
        // because getStoreLocatorListAPI sends this text as "city".
        txt_city.setText(this.city);
        if (place != null) {
            // The search box is filled only for an autocomplete pick; the current-location path
            // leaves it unchanged.
            edt_search.setText(city);
        }

        if (place != null) {
            getStoreLocatorListAPI(place.getLocation().latitude, place.getLocation().longitude, null, null, true);
        }
        else if (checkIfCurrentLocationIfPresent())
        {
            getStoreLocatorListAPI(Double.parseDouble(currentLocationLatitude), Double.parseDouble(currentLocationLongitude), null, null, true);
        }
        else
        {
            progress.setVisibility(View.GONE);
            findViewById(R.id.li_store_not_found).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Store taps log an analytics event and open the detail screen with the store code. City taps
     * mark every chip whose name matches case-insensitively, clear the search box and request
     * stores by city id and path.
     */
    private void setUpRecyclerview() {

        mAdapter = new StoreListAdapter(context, mList, new StoreListAdapter.StoreListAdapterInterface() {
            @Override
            public void onStoreSelected(StoreLocatorModel storeLocatorModel) {
                GA4EventStoreName();
                startActivity(new Intent(context, StoreDetailActivity.class).putExtra("store_code", storeLocatorModel.getCode()));
            }
        });
        recycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recycler_view.setAdapter(mAdapter);

        cityAdapter = new CityAdapter(context, topCityList, new CityAdapter.CityAdapterInterface() {
            @Override
            public void onCitySelected(TopCityModel topCityModel) {
                selectedCityModel = topCityModel;
                for (int i = 0; i < topCityList.size(); i++) {
                    if (topCityModel.getCity_name().equalsIgnoreCase(topCityList.get(i).getCity_name())) {
                        topCityList.get(i).setSelected(true);
                    } else {
                        topCityList.get(i).setSelected(false);
                    }
                }
                cityAdapter.updateAdapter(topCityList);
                edt_search.setText("");
                cd_list.setVisibility(View.GONE);

                progress.setVisibility(View.VISIBLE);
                findViewById(R.id.li_store_not_found).setVisibility(View.GONE);
                mAdapter.clearAdapter();
                if (checkIfCurrentLocationIfPresent()) {
                    // Coordinates sent with the city request are the user's saved location when
                    // present, otherwise the tapped city's own coordinates.
                    getStoreLocatorListAPI(Double.parseDouble(currentLocationLatitude), Double.parseDouble(currentLocationLongitude), topCityModel.getId(), topCityModel.getPath(), false);
                } else {
                    getStoreLocatorListAPI(topCityModel.getLatitude(), topCityModel.getLongitute(), topCityModel.getId(), topCityModel.getPath(), false);
                }
            }
        });
        recycler_view_topcities.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recycler_view_topcities.setAdapter(cityAdapter);

    }

    /**
     * Builds the event bundle from the find-store screen label and the previous screen name taken
     * from the intent.
     */
    private void GA4EventStoreName() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.findStoreScreenLabel, strPreviousScreenName, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.storeSelectEvent, bundle);
    }

    /**
     * Posts one of two request shapes. A search location goes to storeListUrl with lat, long,
     * pincode, the txt_city text, a 15 radius and page 1. A city request goes to
     * storeByCityPathUrl with latitude, longitute, id and path.
     */
    private void getStoreLocatorListAPI(Double latitude, Double longitude, String strID, String strPath, boolean isSearchLocation) {

        String url = "";
        JSONObject jsonObject = new JSONObject();
        try {
            if (isSearchLocation) {
                url = AppConstants.storeListUrl;
                jsonObject.put("lat", latitude);
                jsonObject.put("long", longitude);
                jsonObject.put("pincode", pincode);
                jsonObject.put("city", txt_city.getText().toString());
                jsonObject.put("radius", "15");
                jsonObject.put("page", "1");
            } else {
                url = AppConstants.storeByCityPathUrl;
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitute", longitude);
                jsonObject.put("id", strID);
                jsonObject.put("path", strPath);
            }
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        ApiClient.getInstance(context).postWithListener(url, jsonObject, StoreLocatorModel.class, "storeList", context, new ApiCallback() {
            @Override
            public void onSuccess(String responseString, String resHeader) {
            }

            @Override
            public void onSuccess(Object mRespObj, String resHeader) {
                // The response list replaces mList outright, and the adapter is given that new
                // list below.
                mList = (ArrayList<StoreLocatorModel>) mRespObj;
                if (mList.size() > 0) {
                    if (selectedCityModel != null) {
                        txt_city.setText(selectedCityModel.getCity_name());
                    }
                    // The label is chosen by count: 1 gives "1 " plus lbl_store, 3 gives "3 " plus
                    // lbl_stores.
                    txt_store_count.setText(mList.size() > 1 ? mList.size() + " " + getString(R.string.lbl_stores) : mList.size() + " " + getString(R.string.lbl_store));
                    cd_list.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.VISIBLE);
                    txt_store_count.setVisibility(View.VISIBLE);
                    findViewById(R.id.li_store_not_found).setVisibility(View.GONE);
                } else {
                    cd_list.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    txt_store_count.setVisibility(View.GONE);
                    findViewById(R.id.li_store_not_found).setVisibility(View.VISIBLE);
                }
                // Runs for both empty and non-empty results, so an empty response also clears the
                // rows shown before.
                mAdapter.updateAdapter(mList);
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onError(String resMessage) {
                progress.setVisibility(View.GONE);
                cd_list.setVisibility(View.GONE);
                findViewById(R.id.li_store_not_found).setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
                txt_store_count.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the top cities, replaces topCityList, caches it as JSON and then continues exactly
     * like the cached path. On error only the not-found view is shown, and no store search
     * follows.
     */
    private void getTopCitiesDataAPI() {
        progress.setVisibility(View.VISIBLE);
        findViewById(R.id.li_store_not_found).setVisibility(View.GONE);
        mAdapter.clearAdapter();
        ApiClient.getInstance(context).postJson(AppConstants.storeLocatorTopCitiesUrl, null, TopCityValuesModel.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String responseString, String resHeader) {
            }

            @Override
            public void onSuccess(Object mRespObj, String resHeader) {
                progress.setVisibility(View.GONE);
                TopCityValuesModel topCityValuesModel = (TopCityValuesModel) mRespObj;
                // A new list object replaces the field; the city tap handler reads the field, so
                // it sees this list.
                topCityList = new ArrayList<>(Arrays.asList(topCityValuesModel.getTop_cities()));
                cityAdapter.updateAdapter(topCityList);
                // cache the top cities as JSON in preferences
                AppSession appSession = AppSession.getInstance(context);
                String json = new Gson().toJson(topCityList);
                PrefsStore prefs = appSession.prefs;
                // commit writes synchronously, so the cached JSON is stored before the store
                // search below begins.
                prefs.editor.putString("KEY_TOP_CITIES", json);
                prefs.editor.commit();
                if (topCityList != null && topCityList.size() > 0) {
                    ll_city_section.setVisibility(View.VISIBLE);
                } else {
                    ll_city_section.setVisibility(View.GONE);
                }
                if (manual_location)
                    getHeadQuarters();
                else
                    getDataFromLatLong(null);
            }

            @Override
            public void onError(String resMessage) {
                progress.setVisibility(View.GONE);
                findViewById(R.id.li_store_not_found).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A non-empty cached string is parsed and used without a network call. Only an absent or empty
     * cache triggers getTopCitiesDataAPI.
     */
    private void checkIfCitiesPresent() {
        if (AppSession.getInstance(context).getTopCities() != null && !AppSession.getInstance(context).getTopCities().equalsIgnoreCase("")) {
            String json = AppSession.getInstance(context).getTopCities();
            // TypeToken keeps the ArrayList<TopCityModel> element type that erasure would lose, so
            // Gson builds TopCityModel objects rather than maps.
            Type type = new TypeToken<ArrayList<TopCityModel>>() {}.getType();
            topCityList = new Gson().fromJson(json, type);

            cityAdapter.updateAdapter(topCityList);

            if (topCityList != null && topCityList.size() > 0) {
                ll_city_section.setVisibility(View.VISIBLE);
            } else {
                ll_city_section.setVisibility(View.GONE);
            }
            if (manual_location)
                getHeadQuarters();
            else
                getDataFromLatLong(null);
        } else {
            getTopCitiesDataAPI();
        }
    }

    private boolean checkIfCurrentLocationIfPresent() {
        // An empty string counts as missing, so a LocationModel holding "" for either coordinate
        // falls back to the other paths.
        if (currentLocationLatitude != null && currentLocationLongitude != null && !currentLocationLatitude.equalsIgnoreCase("") && !currentLocationLongitude.equalsIgnoreCase("")) {
            return true;
        } else {
            return false;
        }
    }

    private void getExtras() {
        manual_location = getIntent().getBooleanExtra("manual_location", false);
        strPreviousScreenName = getIntent().getStringExtra("ScreenName");

        // If the session has no location model, both coordinate fields stay null and the
        // current-location branches are skipped.
        currentLocationModel = AppSession.getInstance(context).getLocationModel();
        if (currentLocationModel != null) {
            currentLocationLatitude = currentLocationModel.getLatitude();
            currentLocationLongitude = currentLocationModel.getLongitude();
        }
    }

    /**
     * Selects the top city named like R.string.bengaluru or "Bangalore" (case-insensitive),
     * scrolls the strip to it, labels txt_city and requests stores by its id and path. If several
     * entries match, the last one's values are kept.
     */
    private void getHeadQuarters() {
        progress.setVisibility(View.VISIBLE);
        findViewById(R.id.li_store_not_found).setVisibility(View.GONE);
        mAdapter.clearAdapter();
        String city_id = "", city_path = "", city_name = "";
        int position = -1;
        if (topCityList != null && topCityList.size() > 0) {
            for (int i = 0; i < topCityList.size(); i++) {
                if (topCityList.get(i).getCity_name().equalsIgnoreCase(getString(R.string.bengaluru)) || topCityList.get(i).getCity_name().equalsIgnoreCase("Bangalore")) {
                    default_latitude = String.valueOf(topCityList.get(i).getLatitude());
                    default_longitude = String.valueOf(topCityList.get(i).getLongitute());
                    city_name = topCityList.get(i).getCity_name();
                    city_id = topCityList.get(i).getId();
                    city_path = topCityList.get(i).getPath();
                    topCityList.get(i).setSelected(true);
                    position = i;
                } else {
                    topCityList.get(i).setSelected(false);
                }
            }
            cityAdapter.updateAdapter(topCityList);
            recycler_view_topcities.scrollToPosition(position);
            txt_city.setText(city_name);
        }

        // When no entry matched, the coordinates become "0.0" and id, path and name stay empty,
        // yet the city request is still posted.
        if (default_latitude == null || default_latitude.isEmpty()) {
            default_latitude = "0.0";
        }
        if (default_longitude == null || default_longitude.isEmpty())
            default_longitude = "0.0";
        getStoreLocatorListAPI(Double.parseDouble(default_latitude), Double.parseDouble(default_longitude), city_id, city_path, false);
    }

}
