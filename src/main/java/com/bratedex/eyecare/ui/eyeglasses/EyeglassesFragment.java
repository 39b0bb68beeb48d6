/*
 * Builds the eyeglasses home list and launches the virtual try-on screen. onCreateView inflates
 * the layout, and init sets up a vertical RecyclerView. Data then arrives through onResponse,
 * which keeps the Gender and GeneralInfoModel and hands them to showData, and setUserVisibleHint
 * replays the kept Gender each time the fragment becomes visible. showData rebuilds a
 * HomeFragmentAdapter from the eyeglasses parts of that data. An adapter click with code "vto"
 * requests camera and media permissions through Dexter and, when they are granted, starts
 * UnityPlayerActivity for a result that onActivityResult turns into a product-details or
 * product-listing screen.
 */
package com.bratedex.eyecare.ui.eyeglasses;

import app.ui.MultiTaskRunnable;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import androidx.appcompat.app.AlertDialog;

import java.util.HashSet;
import java.util.List;


import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;


public class EyeglassesFragment extends Fragment implements HomeInterface, HomeFragmentAdapter.HomeFragmentInterface {

    private FirebaseAnalytics mFirebaseAnalytics;
    private View root;
    /**
     * Set true in init, so setUserVisibleHint replays data only once the views exist.
     */
    private boolean isLoaded = false;
    /**
     * Points at this fragment as its own HomeInterface; assigned in onCreateView.
     */
    public HomeInterface listener;
    public HomeFragmentAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Last Gender passed to onResponse; null until the first response, and replayed by
     * setUserVisibleHint.
     */
    private Gender data;
    private GeneralInfoModel generalInfoModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        // Must run before init, which looks up the RecyclerView inside root.
        root = inflater.inflate(R.layout.fragment_home, container, false);
        listener = this;
        init();
        return root;
    }

    private void GA4EventCart() {
        AppHelper appHelper = AppHelper.getInstance(getActivity());
        // Reads mFirebaseAnalytics, so it can only run after init has set it; the blank strings
        // and flags are passed to the helper as they stand.
        Bundle bundle =
                appHelper.buildAnalyticsBundle(getActivity(), AppConstants.homeScreenLabel,
                        AppConstants.splashScreenAltLabel, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.cartClickEvent, bundle);
    }
    private void init() {
        isLoaded=true;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        recyclerView = (RecyclerView) root.findViewById(R.id.recycleview_home);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // 1 is the value of LinearLayoutManager.VERTICAL.
        mLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onResponse(boolean isSusscess, GeneralInfoModel mGenralInfo, Gender gender) {
        // Both fields are stored before showData because showData reads generalInfoModel from the
        // field, and setUserVisibleHint later replays data; the success flag is not consulted.
        data=gender;
        generalInfoModel=mGenralInfo;
        showData(gender);
    }

    private void showData(Gender gender) {
        // Clears, notifies and detaches the old adapter first, so a null gender or detached
        // fragment leaves an empty list, not stale rows.
        if (recyclerView.getAdapter() != null) {
            HomeFragmentAdapter adapter = (HomeFragmentAdapter) recyclerView.getAdapter();
            adapter.clear();
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(null);
        }
        // getActivity is null once the fragment is detached, and the list then stays without an
        // adapter.
        if (gender != null && getActivity() != null) {
            adapter = null;
            adapter = new HomeFragmentAdapter((Activity) getActivity(),getActivity().getResources().getString(R.string.lbl_eyeglasses),this);
            adapter.generalInfoModel=generalInfoModel;
            // Media content and collections are copied only when an eyeglasses part exists;
            // otherwise the adapter keeps its own values.
            if(gender.getMedia_content()!=null &&gender.getMedia_content().getEyeglasses() !=null ) {
                adapter.listMediaContent = gender.getMedia_content().getEyeglasses();
            }
            if(gender.getCollections()!=null && gender.getCollections().getEyeglasses()!=null)
                adapter.listCollection = gender.getCollections().getEyeglasses();

            adapter.order_count = gender.getOrder_count();
            adapter.read_review=gender.getRead_review();
            // With a null or empty cms_type list the new adapter is built but never attached, so
            // the list stays empty and has no contact row.
            if(gender.getCms_type() != null && gender.getCms_type().size()>0) {
                for (int i = 0; i < gender.getCms_type().size(); i++) {
                    CmsType item = gender.getCms_type().get(i);
                    // A section is kept only if it has data, a non-empty name whose trimmed form
                    // is in adapter.listViewType, and a non-empty eyeglasses list; for example "
                    // offers " with two eyeglasses entries passes only if listViewType contains
                    // "offers".
                    if (item.getSection_data() != null && item.getSection_name() != null && !item.getSection_name().isEmpty() &&
                            adapter.listViewType.indexOf(item.getSection_name().trim()) >= 0 &&
                            item.getSection_data().getEyeglasses() != null && item.getSection_data().getEyeglasses().size() > 0) {
                        adapter.listItem.add(item);
                    }
                }

                // A synthetic "contact" row with no section data is always appended last, even
                // when no section passed the filter.
                CmsType contactUs = new CmsType();
                contactUs.setSection_data(null);
                contactUs.setSection_name("contact");
                adapter.listItem.add(contactUs);

                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible)
    {
        super.setUserVisibleHint(visible);
        // The system can call this before onCreateView; recyclerView is only set after init, so
        // showData must not run earlier. Each visible call rebuilds the adapter from the stored
        // data.
        if (visible && isLoaded && root != null)
        {
            showData(data);
        }
    }

    @Override
    public void onClick(String strCode, Object object) {
        // Only the "vto" code, in any letter case, is acted on; other codes and the object are
        // ignored.
        if(strCode != null && strCode.equalsIgnoreCase("vto"))
            startVtoActivity();
    }

    /**
     * Shows a non-cancelable dialog whose single Ok button only dismisses it.
     */
    public void alertMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void startVtoActivity() {
        // From Android 13 (TIRAMISU) onward, READ_MEDIA_IMAGES is requested in place of the
        // external storage pair; CAMERA is requested in both cases.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[] {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES
        } : new String[] {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        final Context context = requireContext().getApplicationContext();
        Dexter.withContext(context)
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The try-on starts only when every permission is granted; any denial sets
                        // featureToggle7 to false and posts MultiTaskRunnable(activity, 3, 3) to
                        // the UI thread.
                        if (report.areAllPermissionsGranted()) {
                            Context context_ = requireContext().getApplicationContext();
                            Intent i = new Intent(context_, UnityPlayerActivity.class);
                            // CLEAR_TOP with SINGLE_TOP reuses an instance of the Unity activity
                            // already in the task instead of stacking a new one.
                            i.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP | android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            i.putExtra("PageStatus", "5");
                            i.putExtra("customerToken", AppSession.getInstance(getActivity()).getCustomerHash());
                            // Request code 2 is the one onActivityResult checks for.
                            startActivityForResult(i, 2);
                        } else {
                            Activity activity = (Activity) getActivity();
                            AppConstants.featureToggle7 = false;
                            // getActivity can be null if the fragment was detached while the
                            // permission prompt was open.
                            if (activity != null) {
                                activity.runOnUiThread(new MultiTaskRunnable(activity, 3, 3));
                            }
                        }
                    }

                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                             PermissionToken token) {
                        // Continuing the request shows the system prompt again without any custom
                        // rationale.
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    //Result callback of the Unity activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other code, or a non-OK result, are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {

            String action = data.getStringExtra("action");
            String addToCartItem = data.getStringExtra("addToCartItem");

            // A null or empty action does nothing; "details" opens product details with
            // addToCartItem as product_sku, and "Catalogue" opens the listing as a deep link on
            // the eyeglasses tab, both matched case-insensitively.
            if(action !=null && !action.equalsIgnoreCase("")){
                if(action.equalsIgnoreCase("details")){
                    Intent pdpIntent = new Intent(getActivity(), ProductDetailsActivity.class);
                    pdpIntent.putExtra("product_sku", addToCartItem);
                    pdpIntent.putExtra("item_id", "home_page");
                    pdpIntent.putExtra("item_name", "home page");
                    getActivity().startActivity(pdpIntent);

                }else if(action.equalsIgnoreCase("Catalogue")){
                    Intent catalogue= new Intent(getActivity(), ProductListingActivity.class)
                            .putExtra("isDeepLink", true)
                            .putExtra("tab",getActivity().getResources().getString(R.string.lbl_eyeglasses)) ;
                    startActivity(catalogue);
                }
            }
        }
    }
}
