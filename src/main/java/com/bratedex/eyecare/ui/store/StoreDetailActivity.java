/*
 * Shows the details of one store, which the screen receives as a "store_code" intent extra. init()
 * binds the views, attaches the click listeners and posts the code to the store-details endpoint.
 * The success callback parses the "storeList" JSON into storeLocatorModel, copies its service
 * offers, review details and optometrist into fields, and then calls setData(). setData() fills
 * the banner pager, rating, distance, timings, services, optometrist card, day-by-day working
 * hours and the first few reviews. The listeners read storeLocatorModel when they are tapped, so
 * until the request succeeds the contact button does nothing.
 */
package com.bratedex.eyecare.ui.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;
import com.bratedex.eyecare.model.location.LocationModel;
import com.bratedex.eyecare.ui.custom.DotsIndicator;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.titanicare.AppointmentHomeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.PrefsStore;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;

/**
 * Most views and the data parsed from the response are kept as public fields, because the
 * callbacks set them and setData() and the listeners read them later.
 */
public class StoreDetailActivity extends BaseActivityNew {
    public Context context;

    public RecyclerView recycler_view_working_hours, recycler_view_services;
    public ImageView img_store_contact, img_store_direction, img_dr;
    public TextView txt_store_name, txt_store_rating, txt_store_reviews, txt_store_distance, txt_store_timings, txt_optm_name, txt_optm_rating, txt_no_of_customers,
            txt_optm_exp, txt_optm_no_of_eyetests, txt_btn_title, txt_no_data, txt_years_of_exp;
    public LinearLayout ll_working_hours, btn_book_appointment, li_storeRatingReviews, ll_distance, ll_optomerists, ll_rating_review, ll_optm_rating,
            li_store_timing, ll_optm_exp_eyetest, ll_no_of_customers_exp;

    public ProgressBar progress;

    /**
     * Null until a response with status "1" arrives; setData() and the book-appointment intent
     * both depend on it.
     */
    public StoreLocatorModel storeLocatorModel;
    /**
     * Rows built in setData() from the store's working-hours strings, one per day counted from
     * today; the list is only ever appended to.
     */
    public ArrayList<StoreLocatorModel.Store_working_hours> store_working_hoursArrayList;
    public ArrayList<StoreLocatorModel.Store_service_offers> store_service_offersArrayList;
    public ArrayList<StoreLocatorModel.Store_review_detail> store_review_detailArrayList;
    public StoreLocatorModel.Store_optometrists storeOptometristsModel;

    public ScrollView scrl_main_stores;

    public PrefsStore appPreferences;

    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Read from the intent in init() and sent as "storeCode" in the request body.
     */
    public String store_code = "";

    /**
     * Reassigned on every init(), so it refers to the most recently created instance of this
     * screen until that instance is destroyed.
     */
    public static Activity faSD;

    /**
     * The layout must be set before init(), since init() calls findViewById for every view it
     * binds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);

        init();
    }

    /**
     * Logs a screen view on every resume, not only on first creation, so going back to this screen
     * counts again.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.storeScreenLabel);
    }

    /**
     * Clears the static reference only if it still points to this instance, so a newer store
     * screen that has already replaced it keeps its value.
     */
    @Override
    protected void onDestroy() {
        if (faSD == this) {
            faSD = null;
        }
        super.onDestroy();
    }

    /**
     * Binds views, reads the store code and creates empty lists before anything else runs. The
     * network request comes last, so every field its callbacks touch is already assigned.
     */
    public void init() {
        context = StoreDetailActivity.this;
        // Overwritten by each new instance; onDestroy() compares against it before clearing.
        faSD = this;

        recycler_view_working_hours = findViewById(R.id.recycler_view_working_hours);
        recycler_view_services = findViewById(R.id.recycler_view_services);

        img_store_contact = findViewById(R.id.img_store_contact);
        img_dr = findViewById(R.id.img_dr);

        img_store_direction = findViewById(R.id.img_store_direction);

        txt_store_name = findViewById(R.id.txt_store_name);
        txt_store_rating = findViewById(R.id.txt_store_rating);
        txt_store_reviews = findViewById(R.id.txt_store_reviews);
        txt_store_distance = findViewById(R.id.txt_store_distance);
        txt_store_timings = findViewById(R.id.txt_store_timings);
        txt_optm_name = findViewById(R.id.txt_optm_name);
        txt_optm_rating = findViewById(R.id.txt_optm_rating);
        txt_optm_exp = findViewById(R.id.txt_optm_exp);
        txt_optm_no_of_eyetests = findViewById(R.id.txt_optm_no_of_eyetests);
        txt_btn_title = findViewById(R.id.txt_btn_title);

        ll_distance = findViewById(R.id.ll_distance);
        ll_optomerists = findViewById(R.id.ll_optomerists);
        ll_rating_review = findViewById(R.id.ll_rating_review);
        ll_optm_rating = findViewById(R.id.ll_optm_rating);
        ll_optm_exp_eyetest = findViewById(R.id.ll_optm_exp_eyetest);
        ll_no_of_customers_exp = findViewById(R.id.ll_no_of_customers_exp);
        ll_working_hours = findViewById(R.id.ll_working_hours);
        li_storeRatingReviews = findViewById(R.id.li_storeRatingReviews);
        li_store_timing = findViewById(R.id.li_store_timing);
        // The book-appointment button is the shared default-button layout; its label is set below
        // through txt_btn_title.
        btn_book_appointment = findViewById(R.id.ll_button_default);

        scrl_main_stores = findViewById(R.id.scrl_main_stores);
        progress = findViewById(R.id.progress);
        txt_no_data = findViewById(R.id.txt_no_data);
        txt_no_of_customers = findViewById(R.id.txt_no_of_customers);
        txt_years_of_exp = findViewById(R.id.txt_years_of_exp);
        store_code = getIntent().getStringExtra("store_code");

        // Created empty here so setData() can append day rows without a null check on the list
        // itself.
        store_working_hoursArrayList = new ArrayList<>();

        txt_btn_title.setText(getString(R.string.btn_book_appointment));
        appPreferences = new PrefsStore(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // Replaced by a copy of the parsed offers in the success callback; this empty list only
        // matters if no response arrives.
        store_service_offersArrayList = new ArrayList<>();

        AppHelper.getInstance(this).pushDataLayer(context, AppConstants.storeDetailLabel);
        setTitleWithBack("");
        // Listeners are attached before any data exists; each handler checks or reads
        // storeLocatorModel when it fires, not when it is attached.
        setListeners();
        getStoreDetailAPI();
    }

    /**
     * Needs storeLocatorModel, store_service_offersArrayList, store_review_detailArrayList and
     * storeOptometristsModel to be set first, which the success callback does just before calling
     * it. Each section is shown or hidden on its own, based on whether its data is present.
     */
    private void setData() {
        ArrayList<String> arrayList = new ArrayList<>();
        List<String> bannerlist = arrayList;
        // Banner source in order of preference: the image array if it has entries, else a
        // single-item list holding store_image, else an empty list. For example, no array plus one
        // image gives one page and hides the dots.
        if (storeLocatorModel.getStore_image_array() != null && storeLocatorModel.getStore_image_array().size() > 0) {
            bannerlist = storeLocatorModel.getStore_image_array();
        } else if (storeLocatorModel.getStore_image() != null) {
            arrayList.add(storeLocatorModel.getStore_image());
        }
        final ViewPager2 viewPager = findViewById(R.id.viewPager_banner);
        DotsIndicator dotsIndicator = findViewById(R.id.dots_banner_indicator);
        StoresViewPagerAdapter viewPagerAdapter = new StoresViewPagerAdapter(context, bannerlist);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(viewPagerAdapter);
        dotsIndicator.setViewPager2(viewPager);

        // Dots appear only when there is more than one page to swipe between.
        if (viewPagerAdapter.getItemCount() > 1) {
            dotsIndicator.setVisibility(View.VISIBLE);
        } else {
            dotsIndicator.setVisibility(View.GONE);
        }

        txt_store_name.setText(storeLocatorModel.getName());

        // ifNotEmpty() also rejects "N/A" and "0", so a rating of "0" leaves the text view as it
        // was in the layout.
        if (ifNotEmpty(storeLocatorModel.getStore_rating()))
            txt_store_rating.setText(storeLocatorModel.getStore_rating());
        if (ifNotEmpty(storeLocatorModel.getStore_review())) {

            // The review count is parsed as an int only to choose singular or plural: "1" gives
            // "(1 " + singular label + ")", and "12" gives the plural label. "0" never gets here
            // because ifNotEmpty() filters it out. A value that is not a whole number makes
            // parseInt throw.
            int review = Integer.parseInt(storeLocatorModel.getStore_review());
            if (review <= 1) {
                txt_store_reviews.setText(
                        new StringBuilder().append("(").append(storeLocatorModel.getStore_review()).append(" ").append(getString(R.string.lbl_review_singular)).append(")").toString()
                );
            } else {
                txt_store_reviews.setText(
                        new StringBuilder().append("(").append(storeLocatorModel.getStore_review()).append(" ").append(getString(R.string.lbl_review_plural)).append(")").toString()
                );
            }
        }

        // The rating/review row stays visible if either value is usable, so a store with reviews
        // but no rating still shows its count.
        if (ifNotEmpty(storeLocatorModel.getStore_rating()) || ifNotEmpty(storeLocatorModel.getStore_review()))
            ll_rating_review.setVisibility(View.VISIBLE);

        else
            ll_rating_review.setVisibility(View.GONE);

        // The row is hidden only when both values are null. An empty or "0" customer count still
        // shows the row and hides just the customer text below.
        if (storeLocatorModel.getOpening_since() == null && storeLocatorModel.getNumber_of_customers() == null)
            ll_no_of_customers_exp.setVisibility(View.GONE);
        else {
            ll_no_of_customers_exp.setVisibility(View.VISIBLE);
            if (storeLocatorModel.getOpening_since() != null) {
                txt_years_of_exp.setVisibility(View.VISIBLE);
                txt_years_of_exp.setText(storeLocatorModel.getOpening_since());
            } else {
                txt_years_of_exp.setVisibility(View.GONE);
            }

            if (storeLocatorModel.getNumber_of_customers() == null || storeLocatorModel.getNumber_of_customers().equalsIgnoreCase("") || storeLocatorModel.getNumber_of_customers().equalsIgnoreCase("0"))
                txt_no_of_customers.setVisibility(View.GONE);
            else {
                txt_no_of_customers.setVisibility(View.VISIBLE);
                // For example, "250" is shown as "250+ Customers".
                txt_no_of_customers.setText(storeLocatorModel.getNumber_of_customers() + "+ Customers");
            }
        }

        LocationModel appLocation = AppSession.getInstance(context).getLocationModel();

        // Distance is shown only when location services are on, permission is granted, and both
        // the device's and the store's coordinates are present and not "0.0". Any one missing
        // value hides the whole distance row.
        if (appLocation != null && AppHelper.getInstance(context).isLocationEnabled() && AppHelper.getInstance(context).hasLocationPermission()
                && (appLocation.getLatitude() != null && !appLocation.getLatitude().isEmpty() && !appLocation.getLatitude().equalsIgnoreCase("0.0")) && (appLocation.getLongitude() != null && !appLocation.getLongitude().isEmpty() && !appLocation.getLongitude().equalsIgnoreCase("0.0"))
                && (storeLocatorModel.getLatitude() != null && !storeLocatorModel.getLatitude().isEmpty() && !storeLocatorModel.getLatitude().equalsIgnoreCase("0.0")) && (storeLocatorModel.getLongitude() != null && !storeLocatorModel.getLongitude().isEmpty() && !storeLocatorModel.getLongitude().equalsIgnoreCase("0.0"))) {
            // The helper returns kilometres, even though the variable says metres. The store is
            // the start point and the device position is the end.
            double distanceMeters = calculateDistanceInKm(Double.parseDouble(storeLocatorModel.getLatitude()), Double.parseDouble(storeLocatorModel.getLongitude()), Double.parseDouble(appLocation.getLatitude()), Double.parseDouble(appLocation.getLongitude()));

            // Rounded to whole kilometres: 12.6 becomes "13" and 0.4 becomes "0", followed by the
            // km label.
            txt_store_distance.setText(String.format("%.0f", distanceMeters) + " " + context.getString(R.string.err_km));
            ll_distance.setVisibility(View.VISIBLE);
        } else {
            ll_distance.setVisibility(View.GONE);
        }

        // The free-text hours info takes priority over working_hours_data; the row is hidden only
        // if both are null or empty.
        if (storeLocatorModel.getWorking_hours_info() != null && !storeLocatorModel.getWorking_hours_info().equalsIgnoreCase("")) {
            li_store_timing.setVisibility(View.VISIBLE);
            txt_store_timings.setText(storeLocatorModel.getWorking_hours_info());
        } else if (storeLocatorModel.getWorking_hours_data() != null && !storeLocatorModel.getWorking_hours_data().equalsIgnoreCase("")) {
            li_store_timing.setVisibility(View.VISIBLE);
            txt_store_timings.setText(storeLocatorModel.getWorking_hours_data());
        } else {
            li_store_timing.setVisibility(View.GONE);
        }

        // The scroll arrows start hidden. The services list's scroll listener shows them once the
        // content is wider than the RecyclerView. With no offers, the whole services block is
        // hidden instead.
        if (store_service_offersArrayList != null && store_service_offersArrayList.size() > 0) {

            findViewById(R.id.img_services_arrow_left).setVisibility(View.GONE);
            findViewById(R.id.img_services_arrow_right).setVisibility(View.GONE);

            // The selection callback is empty, so tapping a service has no effect on this screen.
            StoreServicesOfferedAdapter mStoreServicesOfferedAdapter = new StoreServicesOfferedAdapter(context, store_service_offersArrayList, new StoreServicesOfferedAdapter.StoreServicesOfferedAdapterInterface() {
                @Override
                public void onServiceSelected(StoreLocatorModel.Store_service_offers store_service_offers) {

                }
            });
            recycler_view_services.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recycler_view_services.setAdapter(mStoreServicesOfferedAdapter);
        } else {
            findViewById(R.id.rl_store_details_services).setVisibility(View.GONE);
        }

        // Optometrist card: the image loads only if a URL is present, the rating row needs a
        // usable rating, and the experience and eye-test rows come from positions 0 and 1 of the
        // details list.
        if (storeOptometristsModel != null) {
            ArrayList<String> details = (ArrayList<String>) storeOptometristsModel.getDetails();
            ll_optomerists.setVisibility(View.VISIBLE);

            if (storeOptometristsModel.getImage() != null)
                Glide.with(context).load(storeOptometristsModel.getImage()).into(img_dr);

            txt_optm_name.setText(storeOptometristsModel.getTitle());
            if (ifNotEmpty(storeOptometristsModel.getRating())) {
                // The rating is formatted to one decimal. If the result has no decimal point, ".0"
                // is added, so "4" is shown as "4.0".
                String formuatedRating = AppHelper.formatDecimal(String.valueOf(storeOptometristsModel.getRating()), 1);
                if (!formuatedRating.contains(".")) {
                    formuatedRating += ".0";
                }
                ll_optm_rating.setVisibility(View.VISIBLE);
                txt_optm_rating.setText(formuatedRating);
            } else
                ll_optm_rating.setVisibility(View.GONE);
            if (details != null && details.size() > 0) {
                if (storeOptometristsModel.getDetails().get(0) != null && !storeOptometristsModel.getDetails().get(0).isEmpty()) {
                    findViewById(R.id.li_optm_exp).setVisibility(View.VISIBLE);
                    txt_optm_exp.setText(storeOptometristsModel.getDetails().get(0));
                } else {
                    findViewById(R.id.li_optm_exp).setVisibility(View.GONE);
                }

                // The size check guards index 1: a details list with one entry shows only the
                // experience row and hides the eye-test row.
                if (1 < storeOptometristsModel.getDetails().size() && storeOptometristsModel.getDetails().get(1) != null && !storeOptometristsModel.getDetails().get(1).equalsIgnoreCase("")) {
                    findViewById(R.id.li_optm_eyetest).setVisibility(View.VISIBLE);
                    txt_optm_no_of_eyetests.setText(storeOptometristsModel.getDetails().get(1));
                } else {
                    findViewById(R.id.li_optm_eyetest).setVisibility(View.GONE);
                }

                // The shared container stays visible while at least one of its two rows is
                // visible.
                if (findViewById(R.id.li_optm_exp).getVisibility() != View.GONE || findViewById(R.id.li_optm_eyetest).getVisibility() != View.GONE)
                    ll_optm_exp_eyetest.setVisibility(View.VISIBLE);
                else
                    ll_optm_exp_eyetest.setVisibility(View.GONE);
            } else
                ll_optm_exp_eyetest.setVisibility(View.GONE);

        } else
            ll_optomerists.setVisibility(View.GONE);

        // Each entry is a JSON string with "from", "to" and "off" keys. Entry i is dated today
        // plus i days, so the first entry is today and the third is two days ahead.
        String[] working_hours = storeLocatorModel.getWorking_hours();
        if (working_hours != null && working_hours.length > 0) {
            // The pattern gives the short weekday name, the full month name and a two-digit day,
            // in the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM dd");
            try {
                for (int i = 0; i < working_hours.length; i++) {
                    // getString throws JSONException when a key is missing. That ends the loop,
                    // keeps the rows already added and skips making the working-hours block
                    // visible.
                    JSONObject joStoreHours = new JSONObject(working_hours[i]);
                    String fromTime = joStoreHours.getString("from");
                    String toTime = joStoreHours.getString("to");
                    String offDay = joStoreHours.getString("off");
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date()); // Now use today date.
                    c.add(Calendar.DATE, i); // Adding i days
                    String workingDate = sdf.format(c.getTime());

                    StoreLocatorModel.Store_working_hours model = new StoreLocatorModel.Store_working_hours();
                    model.setFrom_time(fromTime);
                    model.setTo_time(toTime);
                    model.setOff_day(offDay);
                    model.setDate(workingDate);

                    store_working_hoursArrayList.add(model);

                    if (store_working_hoursArrayList != null) {
                        // A new adapter over the growing list is attached on every pass, so after
                        // the loop the RecyclerView shows all rows added so far. Nested scrolling
                        // is off so the list scrolls with the outer ScrollView.
                        StoreHoursAdapter mStoreHoursAdapter=new StoreHoursAdapter(context, store_working_hoursArrayList);
                        recycler_view_working_hours.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        recycler_view_working_hours.setNestedScrollingEnabled(false);
                        recycler_view_working_hours.setAdapter(mStoreHoursAdapter);

                    }
                }
                ll_working_hours.setVisibility(View.VISIBLE);
            } catch (JSONException ex) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }
        } else
            ll_working_hours.setVisibility(View.GONE);

        // Reviews are inflated only when at least one exists. Each call adds another reviews block
        // to li_storeRatingReviews.
        if (store_review_detailArrayList != null && store_review_detailArrayList.size() > 0) {
            showRatingReviews();
        }
    }

    /**
     * The three GA4 helpers build the same analytics bundle, with this screen and the find-store
     * screen as labels, and differ only in the event name they log.
     */
    private void GA4EventBookAppointment() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.storeScreenLabel, AppConstants.findStoreScreenLabel, false, true, "", "");

        mFirebaseAnalytics.logEvent(AppConstants.bookAppointmentClickEvent, bundle);
    }

    private void GA4EventContactStore() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.storeScreenLabel, AppConstants.findStoreScreenLabel, false, true, "", "");

        mFirebaseAnalytics.logEvent(AppConstants.contactStoreClickEvent, bundle);
    }

    private void GA4EventStoreDirection() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.storeScreenLabel, AppConstants.findStoreScreenLabel, false, true, "", "");

        mFirebaseAnalytics.logEvent(AppConstants.directionToStoreClickEvent, bundle);
    }

    /**
     * Location.distanceTo returns metres along the WGS84 ellipsoid. Dividing by 1000 gives
     * kilometres, so 12,345 m becomes 12.345.
     */
    private double calculateDistanceInKm(double startLat, double startLng, double endLat, double endLng) {
        Location startPoint = new Location("");
        startPoint.setLatitude(startLat);
        startPoint.setLongitude(startLng);

        Location endPoint = new Location("");
        endPoint.setLatitude(endLat);
        endPoint.setLongitude(endLng);

        return startPoint.distanceTo(endPoint) / 1000;
    }

    /**
     * Shows the spinner, posts {"storeCode": store_code} and handles the reply on the callback.
     * The spinner is hidden in both onSuccess and onError.
     */
    private void getStoreDetailAPI() {
        progress.setVisibility(View.VISIBLE);
        JSONObject settings = new JSONObject();
        try {
            settings.put("storeCode", store_code);
        } catch (JSONException ex) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient apiClient = new ApiClient();
        apiClient.postJson(AppConstants.storeDetailsUrl, settings, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String displayMsg) {
                progress.setVisibility(View.GONE);
                // Both values stay null if the response is missing "status" or "storeList"; a
                // missing status then skips parsing entirely.
                String strObj = null, status = null;

                JSONObject resultJson = (JSONObject) resultObj;
                try {
                    status = resultJson.getString("status");

                    resultJson.optString("message");
                    strObj = resultJson.getString("storeList");

                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(StoreDetailActivity.this));
                }

                if (status != null && !status.equalsIgnoreCase("")) {

                    // Only status "1" parses the store. Any other status leaves storeLocatorModel
                    // unchanged, which is null on first load, so the content stays in its layout
                    // state and no error view is shown.
                    if (status.equalsIgnoreCase("1")) {
                        storeLocatorModel = new Gson().fromJson(strObj, StoreLocatorModel.class);
                    }
                }

                // The content and booking button are revealed only here, once there is a model to
                // show.
                if (storeLocatorModel != null) {
                    scrl_main_stores.setVisibility(View.VISIBLE);
                    btn_book_appointment.setVisibility(View.VISIBLE);
                    txt_no_data.setVisibility(View.GONE);

                    // Null arrays from the model become empty lists, so setData() can check size
                    // without a null model field causing trouble.
                    store_service_offersArrayList = storeLocatorModel.getStore_service_offers() == null ? new ArrayList<>()
                            : new ArrayList<>(Arrays.asList(storeLocatorModel.getStore_service_offers()));

                    store_review_detailArrayList = storeLocatorModel.getStore_review_details() == null ? new ArrayList<>()
                            : new ArrayList<>(Arrays.asList(storeLocatorModel.getStore_review_details()));

                    storeOptometristsModel = storeLocatorModel.getStore_optometrists();
                    setData();
                }

            }

            // The string-result callback is empty; this request is sent with JSONObject.class and
            // handled by the Object overload above.
            @Override
            public void onSuccess(String resultObj, String displayMsg) {

            }

            @Override
            public void onError(String errorMsg) {
                progress.setVisibility(View.GONE);

                // An empty or null error message only hides the spinner and leaves the views as
                // they were. A real message swaps in the no-data view and shows a toast.
                if (errorMsg != null && !errorMsg.equalsIgnoreCase("")) {

                    scrl_main_stores.setVisibility(View.GONE);
                    btn_book_appointment.setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.VISIBLE);
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * Treats null, "", "N/A" and "0" (case-insensitive) as missing. For example, "n/a" gives false
     * and "4.5" gives true.
     */
    private boolean ifNotEmpty(String value) {
        if (value != null && !value.equalsIgnoreCase("") && !value.equalsIgnoreCase("N/A") && !value.equalsIgnoreCase("0"))
            return true;

        return false;
    }

    /**
     * Attaches the tap handlers once. Each handler reads storeLocatorModel or the services list at
     * tap time, so they work with data that arrives after they are attached.
     */
    private void setListeners() {
        img_store_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a store with a phone number has loaded. The intent opens
                // the dialer prefilled with the number and does not place the call.
                if (storeLocatorModel != null && storeLocatorModel.getPhone_number() != null) {
                    GA4EventContactStore();
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.str_tell) + storeLocatorModel.getPhone_number()));
                    startActivity(phoneIntent);
                }
            }
        });

        img_store_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GA4EventStoreDirection();
                try {
                    // Builds a maps directions request to the store's coordinates. The link is
                    // opened through startActionViewActivity, which checks first that some app can
                    // handle it.
                    String request = "http://maps.google.com/maps?daddr=" + storeLocatorModel.getLatitude() + "," + storeLocatorModel.getLongitude();

                    startActionViewActivity(v, request);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_book_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requireLogin decides whether to continue; only when it returns true is the event
                // logged and the appointment screen opened with the whole model serialized as JSON
                // under "store_model".
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Store Details")) {
                    GA4EventBookAppointment();
                    startActivity(new Intent(context, AppointmentHomeActivity.class)
                            .putExtra("store_model", new Gson().toJson(storeLocatorModel))
                    );
                }
            }
        });

        findViewById(R.id.img_services_arrow_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left arrow jumps to the first service and the right arrow to the last; both
                // do nothing until a layout manager is set in setData().
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recycler_view_services.getLayoutManager();
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });

        findViewById(R.id.img_services_arrow_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recycler_view_services.getLayoutManager();
                if (mLayoutManager != null) {
                    if (store_service_offersArrayList != null && store_service_offersArrayList.size() > 0) {
                        mLayoutManager.scrollToPosition(store_service_offersArrayList.size() - 1);
                    }
                }
            }
        });

        recycler_view_services.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The arrows are worth showing only when the list is wider than its view. They are
                // shown once, when both are still hidden, and the change is posted so it runs
                // after the current scroll callback.
                boolean visible = recyclerView.computeHorizontalScrollRange() > recyclerView.getWidth();
                if (visible && findViewById(R.id.img_services_arrow_left).getVisibility() == View.GONE && findViewById(R.id.img_services_arrow_right).getVisibility() == View.GONE) {
                    recycler_view_services.post(() -> {
                        findViewById(R.id.img_services_arrow_left).setVisibility(View.VISIBLE);
                        findViewById(R.id.img_services_arrow_right).setVisibility(View.VISIBLE);
                    });

                }
            }
        });
    }

    /**
     * Inflates the reviews section, adds it to the container and then fills it.
     */
    private void showRatingReviews() {
        // Ratings and Reviews
        View view = View.inflate(this, R.layout.layout_store_detail_reviews, null);
        li_storeRatingReviews.addView(view);

        if (store_review_detailArrayList != null && store_review_detailArrayList.size() > 0) {
            view.setVisibility(View.VISIBLE);
            showReviewsCustomer(view, store_review_detailArrayList);
        }
    }

    /**
     * Adds at most four review rows: 2 reviews give 2 rows, and 7 give 4. The "Read All Reviews"
     * link opens the store's view-all address.
     */
    private void showReviewsCustomer(View view, ArrayList<StoreLocatorModel.Store_review_detail> mReviewList) {

        View itemView;

        view.findViewById(R.id.li_product_details_review_customer).setVisibility(View.VISIBLE);

        TextView txtReadAllReviews = view.findViewById(R.id.txt_read_all_reviews);
        TextView buyNowButton = view.findViewById(R.id.layout_review_btn).findViewById(R.id.txt_btn_title);
        LinearLayout reviewContainer = view.findViewById(R.id.li_details_reviews);

        buyNowButton.setText("Read All Reviews");
        int size;
        // The row count is the smaller of the list size and 4.
        if (mReviewList.size() < 4) {
            size = mReviewList.size();
        } else {
            size = 4;
        }


        for (int i = 0; i < size; i++) {

            itemView = View.inflate(this, R.layout.item_store_detail_review, null);

            TextView txtProfileName = itemView.findViewById(R.id.txt_review_profile);
            TextView txtUsername = itemView.findViewById(R.id.txt_review_username);
            TextView txtDate = itemView.findViewById(R.id.txt_review_date);
            TextView tv_content = itemView.findViewById(R.id.txt_review_desc);
            TextView txtRating = itemView.findViewById(R.id.txt_review_rating);
            LinearLayout ll_review_item = itemView.findViewById(R.id.ll_review_item);
            LinearLayout li_review_rating = itemView.findViewById(R.id.li_review_rating);
            // Looks up the same id as li_review_rating, so this hides the rating row, which the
            // rating check below may show again.
            LinearLayout li_review_rec = itemView.findViewById(R.id.li_review_rating);
            li_review_rec.setVisibility(View.GONE);

            String username = mReviewList.get(i).displayname;
            String rating = mReviewList.get(i).starrating;

            txtUsername.setText(username);

            // Parses the server timestamp with the "yyyy-MM-dd HH:mm:ss" pattern and shows it as
            // day/month/year with a 12-hour time. If formatting gives null, the date text is left
            // unset.
            Date date = AppHelper.getInstance(context).parseDate(mReviewList.get(i).createtime, "yyyy-MM-dd HH:mm:ss");
            String formatedDate = AppHelper.getInstance(context).formatDate(date, "dd/MM/yyyy hh:mm a");

            if (formatedDate != null) {
                txtDate.setText(formatedDate);
            }

            if (mReviewList.get(i).comment == null || mReviewList.get(i).comment.equalsIgnoreCase(""))
                tv_content.setVisibility(View.GONE);
            else {

                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(mReviewList.get(i).comment);
            }

            if (username != null && !username.isEmpty()) {
                // The avatar shows the first character of the display name; an empty or null name
                // leaves it unset.
                txtProfileName.setText(username.substring(0, 1));
            }

            // A rating of null, "" or "0" hides the star row for that review.
            if (rating == null || rating.equalsIgnoreCase("") || rating.equalsIgnoreCase("0"))
                li_review_rating.setVisibility(View.GONE);
            else {
                li_review_rating.setVisibility(View.VISIBLE);
                txtRating.setText(rating);
            }

            // A copy of the loop index is needed because an anonymous listener can only capture
            // effectively final locals.
            int finalI = i;
            ll_review_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the full review only when the last visible line is ellipsized
                    Layout l = tv_content.getLayout();
                    // getLayout() is null before the text has been laid out. Checking the ellipsis
                    // count on the last line opens the dialog only when the comment was cut short.
                    if (l != null) {
                        int lines = l.getLineCount();
                        if (lines > 0)
                            if (l.getEllipsisCount(lines - 1) > 0) {
                                showFullReviewDialog(mReviewList.get(finalI));
                            }
                    }

                }
            });

            reviewContainer.addView(itemView);

        }

        txtReadAllReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActionViewActivity(v, storeLocatorModel.getView_all());
            }
        });

    }

    /**
     * Opens the address with ACTION_VIEW if the package manager lists at least one app that can
     * handle it; otherwise it shows the no-browser toast. Exceptions are caught, so a bad address
     * does not crash the screen.
     */
    private void startActionViewActivity(View v, String uri) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            List<ResolveInfo> list = v.getContext().getPackageManager().queryIntentActivities(intent, 0);
            if (list == null || list.isEmpty()) {
                Toast.makeText(context, context.getResources().getString(R.string.lbl_no_browser_found_error), Toast.LENGTH_SHORT).show();
            } else {
                v.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Shows one review in a dialog with no title bar and a transparent theme. It fills the same
     * fields as a list row, but the date comes from toDisplayDateFromTimestamp rather than the
     * parse-and-format pair. The close button dismisses it.
     */
    private void showFullReviewDialog(StoreLocatorModel.Store_review_detail itemModel) {
        final Dialog dialog_full_review = new Dialog(this, R.style.CustomDialogTransparentTheme);
        dialog_full_review.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_full_review.setContentView(R.layout.dialog_user_full_review);

        TextView txtProfileName = dialog_full_review.findViewById(R.id.txt_review_profile);
        TextView txtUsername = dialog_full_review.findViewById(R.id.txt_review_username);
        TextView txtDate = dialog_full_review.findViewById(R.id.txt_review_date);
        TextView tv_content = dialog_full_review.findViewById(R.id.txt_review_desc);
        LinearLayout ll_review_item = dialog_full_review.findViewById(R.id.ll_review_item);
        LinearLayout btn_close_review = dialog_full_review.findViewById(R.id.btn_close_review);
        TextView closeButtonTitle = btn_close_review.findViewById(R.id.txt_btn_title);
        TextView txtCloseButton = dialog_full_review.findViewById(R.id.txt_close_btn);
        TextView txtRating = dialog_full_review.findViewById(R.id.txt_review_rating);
        LinearLayout li_review_rating = dialog_full_review.findViewById(R.id.li_review_rating);
        // The star row is hidden first; the rating check below makes it visible again when the
        // rating is usable.
        dialog_full_review.findViewById(R.id.li_review_rating).setVisibility(View.GONE);

        closeButtonTitle.setText("Close");

        String username = itemModel.displayname;
        String rating = itemModel.starrating;

        txtUsername.setText(username);

        txtDate.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(itemModel.createtime));


        if (itemModel.comment == null || itemModel.comment.equalsIgnoreCase(""))
            tv_content.setVisibility(View.GONE);
        else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(itemModel.comment);
        }

        if (username != null && !username.isEmpty()) {
            txtProfileName.setText(username.substring(0, 1));
        }

        // The same rating rule as the list rows applies: null, "" and "0" keep the star row
        // hidden.
        if (rating == null || rating.equalsIgnoreCase("") || rating.equalsIgnoreCase("0"))
            li_review_rating.setVisibility(View.GONE);
        else {
            li_review_rating.setVisibility(View.VISIBLE);
            txtRating.setText(rating);
        }
        btn_close_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_full_review.dismiss();
            }
        });

        dialog_full_review.show();

    }
}
