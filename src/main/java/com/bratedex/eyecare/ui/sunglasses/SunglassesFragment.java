/*
 * Shows the sunglasses home page as a vertical list of sections and launches a virtual try-on
 * screen from it. onCreateView inflates the layout and init sets up the RecyclerView, then
 * onResponse stores the received GeneralInfoModel and Gender data and calls showData. showData
 * builds a fresh HomeFragmentAdapter from the sunglasses parts of that data, and
 * setUserVisibleHint redraws the stored data when the page becomes visible. A click with id "vto"
 * asks for camera and media permissions through Dexter and starts UnityPlayerActivity with request
 * code 2. onActivityResult reads the returned action and opens either product details or the
 * product listing.
 */
package com.bratedex.eyecare.ui.sunglasses;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.CmsType;
import com.bratedex.eyecare.model.Home.Gender;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.ui.home.HomeFragmentAdapter;
import com.bratedex.eyecare.ui.home.HomeInterface;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashSet;
import java.util.List;


import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;


import app.ui.MultiTaskRunnable;

public class SunglassesFragment extends Fragment implements HomeInterface, HomeFragmentAdapter.HomeFragmentInterface {

    /**
     * Holds the fragment itself, assigned in onCreateView.
     */
    public HomeInterface listener;

    public HomeFragmentAdapter adapter;

    public RecyclerView recyclerView;

    private View root;


    /**
     * Last Gender passed to onResponse, kept so setUserVisibleHint can redraw the list without
     * waiting for a new response.
     */
    private Gender data;

    private GeneralInfoModel generalInfoModel;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The permission set depends on the API level: on Android 13 (TIRAMISU) and above it is camera
     * plus READ_MEDIA_IMAGES, and below that it is camera plus both external storage permissions.
     */
    private void startVtoActivity() {
        String[] PERMISSIONS ;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
            };
        }else {
            PERMISSIONS = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        // Dexter checks every permission in the array at once and reports the outcome through a
        // single MultiplePermissionsReport.
        Dexter.withContext(requireContext().getApplicationContext())
                .withPermissions(PERMISSIONS)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            Context context = requireContext().getApplicationContext();
                            Intent intent = new Intent(context, UnityPlayerActivity.class);
                            // CLEAR_TOP with SINGLE_TOP reuses an existing UnityPlayerActivity
                            // instance rather than stacking a new one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("PageStatus", "5");
                            intent.putExtra("customerToken", AppSession.getInstance(getActivity()).getCustomerHash());
                            // Request code 2 is the value onActivityResult checks before it reads
                            // the returned action.
                            startActivityForResult(intent, 2);
                        } else {
                            getActivity();
                            Activity mainActivity = getActivity();
                            // If even one permission is denied, featureToggle7 is cleared and
                            // MultiTaskRunnable is posted to the UI thread. The null check skips
                            // this when the fragment is no longer attached to an activity.
                            AppConstants.featureToggle7 = false;
                            if (mainActivity != null) {
                                mainActivity.runOnUiThread(new MultiTaskRunnable(mainActivity, 3, 3));
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(java.util.List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the token lets the system permission dialog appear without a
                        // custom rationale screen; without this call the request would not
                        // proceed.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Uses mFirebaseAnalytics, which init sets, so it can only run after onCreateView.
     */
    private void  GA4EventCart(){
        Bundle bundle = AppHelper.getInstance(getActivity()).buildAnalyticsBundle(getActivity(), AppConstants.homeScreenLabel, AppConstants.splashScreenAltLabel, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.cartClickEvent,bundle);

    }

    /**
     * Set by init and checked by setUserVisibleHint, so a visibility change that arrives before
     * the view exists does not touch recyclerView.
     */
    private boolean isLoaded = false;

    /**
     * Must run after root is assigned, because it looks up the RecyclerView inside root.
     */
    private void init() {
        isLoaded = true;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        recyclerView = root.findViewById(R.id.recycleview_home);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * Rebuilds the list from scratch. Any current adapter is cleared and detached first, so
     * repeated calls replace the sections instead of adding to them.
     */
    private void showData(Gender data) {
        if (recyclerView.getAdapter() != null) {
            ((HomeFragmentAdapter) recyclerView.getAdapter()).clear();
            recyclerView.getAdapter().notifyDataSetChanged();
            recyclerView.setAdapter(null);
        }

        // If data is null or the fragment is detached, the list is left empty.
        if (data != null && getActivity() != null) {
            this.adapter = new HomeFragmentAdapter(getActivity(), getActivity().getResources().getString(R.string.lbl_sunglasses), this);
            adapter.generalInfoModel = generalInfoModel;
            if (data.getMedia_content() != null && data.getMedia_content().getSunglasses() != null)
                this.adapter.listMediaContent = data.getMedia_content().getSunglasses();
            if (data.getCollections() != null && data.getCollections().getSunglasses() != null)
                this.adapter.listCollection = data.getCollections().getSunglasses();
            this.adapter.order_count = data.getOrder_count();
            this.adapter.read_review = data.getRead_review();
            // The adapter is attached only when cms_type has entries. With an empty or null
            // cms_type the list stays blank, even if media content or collections are present.
            if (data.getCms_type() != null && data.getCms_type().size() > 0) {
                for (int i = 0; i < data.getCms_type().size(); i++) {
                    CmsType cmsType = (CmsType) data.getCms_type().get(i);
                    // A section is kept only when it has section data, a non-empty name, a
                    // non-empty sunglasses list, and a trimmed name found in the adapter's
                    // listViewType. For example, a name of "banner " matches as "banner".
                    if (cmsType.getSection_data() != null && cmsType.getSection_name() != null && !cmsType.getSection_name().isEmpty() && adapter.listViewType.indexOf(cmsType.getSection_name().trim()) >= 0)
                        if (cmsType.getSection_data().getSunglasses() != null && cmsType.getSection_data().getSunglasses().size() > 0) {
                            this.adapter.listItem.add(cmsType);
                        }
                }

                // A "contact" section with no data is always appended after the filtered sections,
                // so it is the last item.
                CmsType cmsType = new CmsType();
                cmsType.setSection_data(null);
                cmsType.setSection_name("contact");

                this.adapter.listItem.add(cmsType);

                this.adapter.notifyDataSetChanged();

                recyclerView.setAdapter(adapter);

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the try-on launch (request code 2) is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {

            String action = data.getStringExtra("action");
            String addToCartItem = data.getStringExtra("addToCartItem");

            InstrumentInjector.log_e("VTO", "addToCartItem = " + addToCartItem);
            InstrumentInjector.log_e("VTO", "action = " + action);

            // The action is compared case-insensitively. "details" opens product details, with
            // addToCartItem used as the SKU, and "Catalogue" opens the listing on the sunglasses
            // tab. Any other value is ignored.
            if (action != null && !action.equalsIgnoreCase("")) {

                if (action.equalsIgnoreCase("details")) {

                    Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                    intent.putExtra("product_sku", addToCartItem);

                    intent.putExtra("item_id","home_page");
                    intent.putExtra("item_name","home page");
                    getActivity().startActivity(intent);
                } else if (action.equalsIgnoreCase("Catalogue")) {

                    startActivity(new Intent(getActivity(), ProductListingActivity.class).putExtra("isDeepLink", true).putExtra("tab", getActivity().getResources().getString(R.string.lbl_sunglasses)));
                }

            }
        }
    }

    @Override
    public void onClick(String id, Object obj) {

        // Only the "vto" id is handled, matched case-insensitively; null or other ids do nothing.
        if (id != null && id.equalsIgnoreCase("vto")) {
            startVtoActivity();

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home, container, false);
        this.listener = this;
        init();
        return root;
    }

    @Override
    public void onResponse(boolean success, GeneralInfoModel generalInfoModel, Gender data) {

        // The data is stored before showData so that a later visibility change can redraw it. The
        // success flag is not read.
        this.data = data;
        this.generalInfoModel = generalInfoModel;
        showData(data);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        // Needs both isLoaded and a non-null root, which ensures recyclerView has been set up
        // before showData uses it.
        if (visible && isLoaded && root != null) {
            showData(data);
        }
    }
}
