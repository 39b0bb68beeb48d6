/*
 * Shows lens upgrade options for a product and passes the user's choice on to SummaryActivity.
 * init copies the product and lens details from the launching Intent, builds the list adapter, and
 * posts the base SKU to the lens add-ons endpoint. The response fills the adapter's lens list and
 * decides which footer controls appear. Continuing collects the first selected entry from each of
 * the adapter's three lists, requires a lens material, logs a Firebase event and starts
 * SummaryActivity. Skipping forwards the same extras with empty upgrade fields.
 */
package com.bratedex.eyecare.ui.packages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.packages.LensUpgradesModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;

/**
 * The fields keep the incoming extras so startSummaryActivity can forward them unchanged.
 */
public class UpgradesActivity extends BaseActivityNew {
    public Context context;
    public View viewSkipButton, viewUpgradesButton;
    public RecyclerView recyclerView;
    public UpgradesAdapter adapter;
    public ProgressBar progress;
    /**
     * Each value is read in init with getStringExtra, so it is null when the extra is absent and
     * is forwarded as null.
     */
    public String base_sku, frame_sku, strProductID, strProductName,strProductUrl, strBaseCoatingName, strBaseCoatingPrice, strPackageType, strPreviousScreen, strRequestRemoveCartItem, brand_name, strProductImage, strSize;
    public int qty, category_id;
    /**
     * Product price from the Intent, defaulting to 0; it is only used, rounded, in the analytics
     * event.
     */
    public double productPrice;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set in init and cleared in onDestroy, so it holds either a live instance or null.
     */
    public static Activity faUA;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up its views with findViewById.
        setContentView(R.layout.activity_lens_upgrades);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, so returning from SummaryActivity records another screen view.
        AppHelper.getInstance(this).trackScreenView(UpgradesActivity.this, AppConstants.lensesUpgradeScreenLabel);
    }

    @Override
    public void onDestroy() {
        // A newer instance may already have replaced the static reference in its own init;
        // clearing it without this check would drop that newer instance's reference.
        if (faUA == this) {
            faUA = null;
        }
        super.onDestroy();
    }

    private void init() {
        // Static handle to the most recently created instance until it is destroyed; each init overwrites it.
        faUA = this;
        this.context = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        viewUpgradesButton = findViewById(R.id.layout_btn_lens_upgrades);
        viewSkipButton = findViewById(R.id.layout_btn_lens_skip);
        progress = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recyclerview);

        base_sku = getIntent().getStringExtra("base_sku");
        frame_sku = getIntent().getStringExtra("frame_sku");
        strProductID = getIntent().getStringExtra("ProductID");
        strProductName = getIntent().getStringExtra("ProductName");
        strProductUrl = getIntent().getStringExtra("ProductUrl");
        strBaseCoatingName = getIntent().getStringExtra("base_CoatingName");
        strBaseCoatingPrice = getIntent().getStringExtra("base_CoatingPrice");
        strPackageType = getIntent().getStringExtra("package_type");
        // The quantity defaults to 1 and category_id to 0 when the extras are missing.
        qty = getIntent().getIntExtra("qty", 1);
        productPrice = getIntent().getDoubleExtra("productPrice", 0);
        strProductImage = getIntent().getStringExtra("ProductImage");
        strSize = getIntent().getStringExtra("Size");
        strPreviousScreen = getIntent().getStringExtra("Screen_Name");
        strRequestRemoveCartItem = getIntent().getStringExtra("request_RemoveCartItem");
        brand_name = getIntent().getStringExtra("brand");
        category_id = getIntent().getIntExtra("category_id", 0);

        ((TextView) viewSkipButton.findViewById(R.id.txt_btn_title)).setText(getResources().getString(R.string.lens_upgrades_skip));
        ((TextView) viewUpgradesButton.findViewById(R.id.txt_btn_title)).setText(getResources().getString(R.string.lens_upgrades_btn));
        setTitleWithBack(getResources().getString(R.string.lens_upgrades_title));
        // The order matters: the adapter must exist before getLensUpgradesData calls
        // adapter.clear() and assigns adapter.lens_data. Listeners are attached before the
        // response arrives, although the button bar stays hidden until then.
        setUpRecyclerview();
        setListeners();
        getLensUpgradesData();
    }

    private void setUpRecyclerview() {
        adapter = new UpgradesAdapter(context);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void getLensUpgradesData() {
        // While the request runs, the progress bar shows and both the no-data text and the button
        // bar are hidden.
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_no_data).setVisibility(View.GONE);
        findViewById(R.id.li_upgrades_btn).setVisibility(View.GONE);
        // Clearing before the request keeps rows from an earlier load off the list while the new
        // data is fetched.
        adapter.clear();
        JSONObject object = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a missing base_sku extra
            // sends an empty object.
            object.put("base_sku", base_sku);
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        ApiClient.getInstance(this).postJson(AppConstants.mobileLensAddonsUrl, object, LensUpgradesModel.class, null, this, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String responseCode) {
                LensUpgradesModel lensUpgradesModel = (LensUpgradesModel) resultObj;
                // Only a non-empty lens list replaces the adapter data; a null model or an empty
                // list leaves the adapter as cleared.
                if (lensUpgradesModel != null && lensUpgradesModel.getLens_data() != null && lensUpgradesModel.getLens_data().size() > 0) {
                    adapter.lens_data = lensUpgradesModel.getLens_data();
                    // The index of the first entry flagged is_selected == 1 goes to
                    // listGroupDataSelector, and later flagged entries are ignored; for flags [0,
                    // 1, 1] only index 1 is passed.
                    for (int i = 0; i < lensUpgradesModel.getLens_data().size(); i++) {
                        if (lensUpgradesModel.getLens_data().get(i).getIs_selected() == 1) {
                            adapter.listGroupDataSelector(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // If all three adapter lists are null or empty, the no-data text and the skip
                // button show. Otherwise the continue button and the skip link show. For example,
                // an empty lens_data with two top-up coatings still shows continue. The activity
                // only assigns lens_data; the other two lists are read from the adapter as they
                // stand.
                if (adapter.lens_data == null || adapter.lens_data.size() == 0) {
                    if (adapter.addonMaterials_Coating == null || adapter.addonMaterials_Coating.size() == 0) {
                        if (adapter.topupCoatings == null || adapter.topupCoatings.size() == 0) {
                            findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
                            viewSkipButton.setVisibility(View.VISIBLE);
                            viewUpgradesButton.setVisibility(View.GONE);
                            findViewById(R.id.txt_skip).setVisibility(View.GONE);
                        } else {
                            viewSkipButton.setVisibility(View.GONE);
                            viewUpgradesButton.setVisibility(View.VISIBLE);
                            findViewById(R.id.txt_skip).setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewSkipButton.setVisibility(View.GONE);
                        viewUpgradesButton.setVisibility(View.VISIBLE);
                        findViewById(R.id.txt_skip).setVisibility(View.VISIBLE);
                    }
                } else {
                    viewSkipButton.setVisibility(View.GONE);
                    viewUpgradesButton.setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_skip).setVisibility(View.VISIBLE);
                }
                // Both success outcomes end with the progress bar hidden and the button bar
                // visible.
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                findViewById(R.id.li_upgrades_btn).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String resultString, String responseCode) {
            }

            @Override
            public void onError(String error) {
                // A failed request gives the same layout as an empty result, so the user can still
                // skip ahead.
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
                viewSkipButton.setVisibility(View.VISIBLE);
                viewUpgradesButton.setVisibility(View.GONE);
                findViewById(R.id.txt_skip).setVisibility(View.GONE);
                findViewById(R.id.li_upgrades_btn).setVisibility(View.VISIBLE);
            }
        });
    }

    private void setListeners() {
        // The continue button passes 1; the skip button and the skip link both pass 0.
        viewUpgradesButton.setOnClickListener(view -> {
            checkUpgradesDetails(1);
        });
        viewSkipButton.setOnClickListener(view -> {
            checkUpgradesDetails(0);
        });
        findViewById(R.id.txt_skip).setOnClickListener(view -> {
            checkUpgradesDetails(0);
        });
    }

    // skip == 1 continues with the selected upgrades, 0 skips them
    private void checkUpgradesDetails(int skip) {
        // Starting every value as an empty string means the skip path forwards empty strings, not
        // nulls.
        String material = "", materialName = "", materialPrice = "", addon_materials = "", addon_materials_price = "", addon_coatings = "", addon_coatings_price = "", topup_coatings = "", topup_coatings_price = "";
        if (skip == 1) {
            // The first selected lens row supplies the material code, its display name and its
            // add-on price.
            if (adapter.lens_data != null && adapter.lens_data.size() > 0) {
                for (int i = 0; i < adapter.lens_data.size(); i++) {
                    if (adapter.lens_data.get(i).getIs_selected() == 1) {
                        material = adapter.lens_data.get(i).getMaterial();
                        materialName = adapter.lens_data.get(i).getMaterial_name();
                        materialPrice = adapter.lens_data.get(i).getAddon_price();
                        break;
                    }
                }
            }
            if (adapter.addonMaterials_Coating != null && adapter.addonMaterials_Coating.size() > 0) {
                // Only the first selected add-on entry is examined. Its type, matched
                // case-insensitively, decides whether the material pair or the coating pair is
                // filled; a type matching neither leaves both empty.
                for (int i = 0; i < adapter.addonMaterials_Coating.size(); i++) {
                    if (adapter.addonMaterials_Coating.get(i).getIs_selected() == 1) {
                        if (adapter.addonMaterials_Coating.get(i).getAddon_type().equalsIgnoreCase("Add_on_Materials")) {
                            addon_materials = adapter.addonMaterials_Coating.get(i).getAddon_name();
                            addon_materials_price = adapter.addonMaterials_Coating.get(i).getAddon_price();
                            break;
                        } else if (adapter.addonMaterials_Coating.get(i).getAddon_type().equalsIgnoreCase("Add_on_Coating")) {
                            addon_coatings = adapter.addonMaterials_Coating.get(i).getAddon_name();
                            addon_coatings_price = adapter.addonMaterials_Coating.get(i).getAddon_price();
                        }
                        break;
                    }
                }
            }
            if (adapter.topupCoatings != null && adapter.topupCoatings.size() > 0) {
                // The first selected top-up coating supplies the name and price forwarded as
                // topup_coatings.
                for (int i = 0; i < adapter.topupCoatings.size(); i++) {
                    if (adapter.topupCoatings.get(i).getIs_selected() == 1) {
                        topup_coatings = adapter.topupCoatings.get(i).getCoating_name();
                        topup_coatings_price = adapter.topupCoatings.get(i).getPrice();
                        break;
                    }
                }
            }
            // A lens material is required. Without a selected lens row a toast is shown and the
            // method returns before any analytics event or navigation.
            if (material == null || material.isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.error_lens_upgrades_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            // The event's second option is chosen by priority: add-on material, then add-on
            // coating, then top-up coating, else empty. With coating "A" and top-up "B" selected,
            // "A" is sent.
            if (addon_materials != null && !addon_materials.isEmpty()) {
                GA4EventLensUpgrades(materialName, addon_materials);
            } else if (addon_coatings != null && !addon_coatings.isEmpty()) {
                GA4EventLensUpgrades(materialName, addon_coatings);
            } else if (topup_coatings != null && !topup_coatings.isEmpty()) {
                GA4EventLensUpgrades(materialName, topup_coatings);
            } else {
                GA4EventLensUpgrades(materialName, "");
            }
        }
        // The skip path reaches here directly, with every upgrade value empty and no analytics
        // event logged.
        startSummaryActivity(skip, materialName, material, materialPrice, addon_materials, addon_materials_price, addon_coatings, addon_coatings_price, topup_coatings, topup_coatings_price);
    }

    private void startSummaryActivity(int skip, String materialName, String material, String materialPrice, String addon_materials, String addon_materials_price, String addon_coatings, String addon_coatings_price, String topup_coatings, String topup_coatings_price) {
        // SummaryActivity gets the original extras plus the chosen upgrades; lens_upgrade_added
        // carries the 1 or 0 passed to checkUpgradesDetails.
        Intent intentS = new Intent(this, SummaryActivity.class);
        intentS.putExtra("base_sku", base_sku);
        intentS.putExtra("frame_sku", frame_sku);
        intentS.putExtra("qty", qty);
        intentS.putExtra("category_id", category_id);
        intentS.putExtra("ProductID", strProductID);
        intentS.putExtra("ProductName", strProductName);
        intentS.putExtra("productPrice", productPrice);
        intentS.putExtra("ProductImage", strProductImage);
        intentS.putExtra("ProductUrl", strProductUrl);
        intentS.putExtra("base_CoatingName", strBaseCoatingName);
        intentS.putExtra("base_CoatingPrice", strBaseCoatingPrice);
        intentS.putExtra("package_type", strPackageType);
        intentS.putExtra("lens_upgrade_added", skip);
        intentS.putExtra("material", material);
        intentS.putExtra("materialName", materialName);
        intentS.putExtra("materialPrice", materialPrice);
        intentS.putExtra("addon_materials", addon_materials);
        intentS.putExtra("addon_coatings", addon_coatings);
        intentS.putExtra("topup_coatings", topup_coatings);
        intentS.putExtra("addon_materials_price", addon_materials_price);
        intentS.putExtra("addon_coatings_price", addon_coatings_price);
        intentS.putExtra("topup_coatings_price", topup_coatings_price);
        intentS.putExtra("Size", strSize);
        intentS.putExtra("brand", brand_name);
        intentS.putExtra("request_RemoveCartItem", strRequestRemoveCartItem);
        // Screen_Name is set to this screen's label so the next screen sees it as the previous
        // one; the incoming value is used only in the analytics bundle.
        intentS.putExtra("Screen_Name", AppConstants.lensesUpgradeScreenLabel);
        startActivity(intentS);
    }

    private void GA4EventLensUpgrades(String material_name, String add_on_name) {
        // The price is rounded to a whole number for the event, so 1499.5 becomes 1500 and 1499.4
        // becomes 1499.
        int price = (int) Math.round(productPrice);
        // The base bundle names this screen and the previous one, then the upgrade and product
        // fields are added before the event is logged.
        Bundle bundle = AppHelper.getInstance(this).buildAnalyticsBundle(this, AppConstants.lensesUpgradeScreenLabel, strPreviousScreen, false, true, null, null);
        bundle.putString("upgrade_option_first", material_name);
        bundle.putString("upgrade_option_second", add_on_name);
        bundle.putString("product_name", strProductName);
        bundle.putString("product_sku", frame_sku);
        bundle.putString("price", String.valueOf(price));
        mFirebaseAnalytics.logEvent(AppConstants.lensUpgradeClickEvent, bundle);
    }
}
