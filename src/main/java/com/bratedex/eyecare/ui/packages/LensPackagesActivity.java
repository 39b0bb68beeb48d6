/*
 * Shows the lens-package picker for one frame. It reads the frame and product details from the
 * launching Intent and posts them as JSON to the lens-data endpoint. Each compatible package
 * returned becomes a tappable tab, and the first tab shown is selected automatically. Selecting a
 * tab picks that package's low- or high-power list and hands it to a ViewPager2 of lens options,
 * and the power switch flips between the two lists; strPackageSelected, lensDataSelected and
 * strSelectedSwitch are the state these steps share. Choosing an option forwards the frame extras
 * plus the chosen base sku to a summary or upgrades screen, while the try-on button asks for
 * camera and media permissions before opening the Unity player.
 */
package com.bratedex.eyecare.ui.packages;

import androidx.core.content.res.ResourcesCompat;
import app.ui.MultiTaskRunnable;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.packages.LensDataModel;
import com.bratedex.eyecare.ui.custom.DotsIndicator;
import com.bratedex.eyecare.ui.custom.VerticalTextView;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.unity3d.player.UnityPlayerActivity;


import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
 * All views live in the one layout set in onCreate; the tab rows and the detail pager are inflated
 * on each load or selection, while the switch, dialog and card views are only shown or hidden.
 */
public class LensPackagesActivity extends AppCompatActivity {

    public FirebaseAnalytics mFirebaseAnalytics;
    public PrefsStore appPreferences;
    public Context context;
    public ProgressBarDialog progressBarDialog;
    public LinearLayout liPackages, liDetails;
    /**
     * Lens data of the tab last chosen. It is reset to null at each load, set by packageSelector,
     * and read by powerSwitchSelector to take its low or high list.
     */
    public LensDataModel.LensData lensDataSelected;
    public GeneralInfoModel generalInfoModel;
    /**
     * strPackageSelected holds the chosen tab's map key, which later steps compare as text to pick
     * layouts and headers. strSelectedSwitch holds "low" or "high" for the list last shown and
     * drives which dialog row starts highlighted.
     */
    public String strPackageSelected,strSelectedSwitch,frame_sku,strProductID,strProductName,strProductUrl,strCompatiblelenses,brand_name,strProductImage,strSize,strRequestRemoveCartItem,strPreviousScreen;
    /**
     * Read from Intent extras with defaults of qty 1, is_rimmed_less 0 and category_id 0 when the
     * caller leaves them out.
     */
    public int qty,category_id,isRimmedLess;
    public double productPrice;
    /**
     * Static handle to the live instance, so other code can reach this screen; onDestroy clears
     * it.
     */
    public static Activity faLP;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lens_selection);

        context = this;

        liPackages = findViewById(R.id.li_package_list);
        liDetails = findViewById(R.id.li_lens_selection_details);

        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);

        appPreferences = new PrefsStore(this);

        generalInfoModel = AppSession.getInstance(this).getGeneralInfo();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Missing string extras come back null and are stored as null. This matters for
        // strCompatiblelenses, which showPackageType calls contains() on.
        frame_sku = getIntent().getStringExtra("sku");
        strProductID = getIntent().getStringExtra("ProductID");
        strProductName = getIntent().getStringExtra("ProductName");
        strProductUrl = getIntent().getStringExtra("ProductUrl");
        strCompatiblelenses = getIntent().getStringExtra("compatible_lenses");
        brand_name = getIntent().getStringExtra("brand");
        qty = getIntent().getIntExtra("qty",1);
        isRimmedLess = getIntent().getIntExtra("is_rimmed_less",0);
        productPrice = getIntent().getDoubleExtra("productPrice",0);
        strProductImage = getIntent().getStringExtra("ProductImage");
        strSize = getIntent().getStringExtra("Size");
        strPreviousScreen = getIntent().getStringExtra("Screen_Name");
        strRequestRemoveCartItem = getIntent().getStringExtra("request_RemoveCartItem");
        category_id = getIntent().getIntExtra("category_id",0);

        // Listeners are attached before the request starts, so the back button works while data
        // loads.
        faLP = this;
        setListener();
        getLensSelectionData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the summary or upgrades screen logs the screen
        // view again.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.chooseLensesScreenLabel);

    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points at this instance, so a newer instance
        // that already replaced it is not wiped.
        if (faLP == this)
            faLP = null;
        super.onDestroy();
    }

    private void setListener(){
        findViewById(R.id.li_package_power_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null default makes powerSwitchSelector toggle from the switch's current state
                // instead of forcing low or high.
                powerSwitchSelector(null);
            }
        });

        findViewById(R.id.li_package_power).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPowerLensDialog();

            }
        });

        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Resets the screen to its loading state before each request. The old selection is dropped and
     * old tabs are removed, so the callback builds the list from scratch.
     */
    private void getLensSelectionData() {
        lensDataSelected= null;
        liPackages.removeAllViews();
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_no_data).setVisibility(View.GONE);
        findViewById(R.id.scr_lens_selection).setVisibility(View.GONE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("frame_sku", frame_sku);
            jsonObject.put("compatible_lenses", strCompatiblelenses);
            jsonObject.put("brand", brand_name);
            jsonObject.put("is_rimmed_less", isRimmedLess);
        } catch (JSONException e){
            Objects.requireNonNull(AppHelper.getInstance(context));
        }

        // The response is parsed into LensDataModel. Only the object form of onSuccess does any
        // work; the string form is left empty.
        ApiClient.getInstance(this).postJson(AppConstants.mobileLensDataUrl, jsonObject, LensDataModel.class, null, this, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String headers) {
                LensDataModel lensDataModel = (LensDataModel) object;
                // A null model, a null map, an empty map or no listed row all fall back to the
                // no-data view.
                if(lensDataModel != null && lensDataModel.getLens_data() != null && lensDataModel.getLens_data().size() > 0)
                showPackageType(lensDataModel.getLens_data(),true);
                // Shows the no-data text whenever no tab was added, even if the map had entries.
                // For example, every key might be absent from compatible_lenses, or every package
                // might have empty power lists.
                if(liPackages.getChildCount() == 0) findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String response, String headers) {

            }

            @Override
            public void onError(String response) {
                // On a failed request only the spinner and no-data text change; the list stays
                // empty because it was cleared before the call.
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds one tab per usable package, in the map's iteration order. When isDefaultSelect is
     * true, the first tab that passes the filters is selected.
     */
    private void showPackageType(final Map<String, LensDataModel.LensData> lensDataMap, boolean isDefaultSelect){
        if(lensDataMap != null && lensDataMap.size() > 0){
            int count = 0;
            for (String key : lensDataMap.keySet()) {
                // A substring test that is case-sensitive. A key such as "Bifocal" is listed only
                // if that exact text appears somewhere in the compatible_lenses extra.
                if(key != null && !key.isEmpty() && lensDataMap.get(key) != null && strCompatiblelenses.contains(key)){
                    LensDataModel.LensData lensData = lensDataMap.get(key);
                    // A package is listed only if at least one of its low or high power lists is
                    // non-empty.
                    if(lensData != null && (!(lensData.getLow_power() == null || lensData.getLow_power().size() <= 0 )
                            || !(lensData.getHigh_power() == null || lensData.getHigh_power().size() <= 0 ))){

                        View view = View.inflate(this, R.layout.item_package_lens_selection, null);
                        VerticalTextView txtTitle = view.findViewById(R.id.txt_package_title);
                        txtTitle.setText(key);
                        view.setTag(key);
                        // count rises only for tabs actually added, so skipped keys never take the
                        // default slot. Selection runs before addView, so the restyling loop in
                        // packageSelector finds no earlier tabs on this first call.
                        if(isDefaultSelect && count == 0)
                            packageSelector(view, lensDataMap);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                packageSelector(v, lensDataMap);
                            }
                        });
                        liPackages.addView(view);
                        count++;
                    }
                }
            }
        }
    }

    /**
     * Records the tab's key and picks which power list to show. The low list is used when it has
     * entries, then the high list; with neither, the details are cleared and the scroll area
     * hidden. Every tab is then restyled, so only the chosen one is bold with its marker shown.
     */
    private void packageSelector(View selectedView, Map<String, LensDataModel.LensData> lensDataMap){
        if(selectedView.getTag() != null){
            strPackageSelected = selectedView.getTag().toString();
            // Logged on every selection, including the automatic one made while the list loads.
            GA4EventPrescriptionType(strPackageSelected);
            if(strPackageSelected != null && !strPackageSelected.isEmpty()){
                lensDataSelected = lensDataMap.get(strPackageSelected);
                if(lensDataSelected != null){
                    if(lensDataSelected.getLow_power() != null && lensDataSelected.getLow_power().size() > 0){
                        // The low list wins when both exist. A package with 3 low and 5 high
                        // entries therefore opens on low, and the user must flip the switch to see
                        // high.
                        powerSwitchSelector("low");
                        findViewById(R.id.scr_lens_selection).setVisibility(View.VISIBLE);
                    } else if(lensDataSelected.getHigh_power() != null && lensDataSelected.getHigh_power().size() > 0){
                        powerSwitchSelector("high");
                        findViewById(R.id.scr_lens_selection).setVisibility(View.VISIBLE);
                    }else {
                        showPackageDetails(null);
                        findViewById(R.id.scr_lens_selection).setVisibility(View.GONE);
                    }
                }
            }
        }

        Typeface fontSemiBold = ResourcesCompat.getFont(LensPackagesActivity.this, R.font.font_semibold);
        Typeface fontRegular = ResourcesCompat.getFont(LensPackagesActivity.this, R.font.font_regular);

        for(int i = 0; i < liPackages.getChildCount(); i++){
            View itemView = liPackages.getChildAt(i);
            VerticalTextView txtTitle = itemView.findViewById(R.id.txt_package_title);
            txtTitle.setTextColor(getResources().getColor(R.color.txt_blue_light));
            txtTitle.setTypeface(fontRegular);
            itemView.findViewById(R.id.rl_package_selection).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.view_package_shadow).setVisibility(View.INVISIBLE);
        }
        VerticalTextView txtTitle = selectedView.findViewById(R.id.txt_package_title);
        txtTitle.setTextColor(getResources().getColor(R.color.txt_black));
        txtTitle.setTypeface(fontSemiBold);
        selectedView.findViewById(R.id.rl_package_selection).setVisibility(View.VISIBLE);
        selectedView.findViewById(R.id.view_package_shadow).setVisibility(View.VISIBLE);

        // Closes the power dialog overlay, in case a tab is tapped while it is open.
        findViewById(R.id.rl_package_dialog).setVisibility(View.GONE);

    }

    /**
     * Sets the power card layout for the chosen package and decides between the low and high list.
     * It then shows that list and records the choice in strSelectedSwitch. A non-empty argument
     * forces the side; null or empty toggles from the switch's selected state and logs the new
     * side.
     */
    private void powerSwitchSelector(String defaultSelected){
        ImageView switchView = findViewById(R.id.img_package_power_switch);
        TextView lowSwitch = findViewById(R.id.txt_package_power_low);
        TextView highSwitch = findViewById(R.id.txt_package_power_high);
        TextView txtPower = findViewById(R.id.txt_package_power_option);
        TextView txtPackageTitle = findViewById(R.id.txt_package_info_title);
        boolean isCheck;
        List<LensDataModel.Power> powers = null;

       if(strPackageSelected != null) {
           // "Single Vision" shows the low/high switch with the power header. "Bifocal" hides the
           // whole power card. Any other package shows the option row with the price header
           // instead of the switch.
           if(strPackageSelected.equalsIgnoreCase("Single Vision")) {
               findViewById(R.id.li_package_power_option).setVisibility(View.GONE);
               findViewById(R.id.li_package_power_switch).setVisibility(View.VISIBLE);
               findViewById(R.id.cardview_power_option).setVisibility(View.VISIBLE);
               txtPackageTitle.setText(getResources().getString(R.string.lens_package_power_header));
           }else if(strPackageSelected.equalsIgnoreCase("Bifocal")) {

               findViewById(R.id.cardview_power_option).setVisibility(View.GONE);

           }else {
               findViewById(R.id.li_package_power_option).setVisibility(View.VISIBLE);
               findViewById(R.id.li_package_power_switch).setVisibility(View.GONE);
               findViewById(R.id.cardview_power_option).setVisibility(View.VISIBLE);
               txtPackageTitle.setText(getResources().getString(R.string.lens_package_price_header));
           }
       } else findViewById(R.id.cardview_power_option).setVisibility(View.GONE);


        if(defaultSelected != null && !defaultSelected.isEmpty()){
            // Any value other than "high" means low. For example, "low", "LOW" and "medium" all
            // give isCheck false, while "High" gives true.
            if ((defaultSelected.equalsIgnoreCase("low")) || (!defaultSelected.equalsIgnoreCase("high")))
                isCheck = false;
            else isCheck = true;
        }else {
            // A selected switch image means high is showing. An unselected switch therefore moves
            // to high, and a selected one moves back to low.
            if(!switchView.isSelected()){
                isCheck = true;
                GA4EventLensPower("high");
            }else {
                isCheck = false;
                GA4EventLensPower("low");
            }
        }

        Typeface fontSemiBold = ResourcesCompat.getFont(LensPackagesActivity.this, R.font.font_semibold);
        Typeface fontRegular = ResourcesCompat.getFont(LensPackagesActivity.this, R.font.font_regular);
        if(isCheck){
            strSelectedSwitch="high";
            switchView.setSelected(true);
            lowSwitch.setTextColor(getResources().getColor(R.color.txt_blue_light));
            highSwitch.setTextColor(getResources().getColor(R.color.txt_black));
            highSwitch.setTypeface(fontSemiBold);
            lowSwitch.setTypeface(fontRegular);
            // Reads lensDataSelected, which packageSelector sets before it calls here with a
            // forced side.
            powers = lensDataSelected.getHigh_power();

        }else {
            strSelectedSwitch="low";
            switchView.setSelected(false);
            lowSwitch.setTextColor(getResources().getColor(R.color.txt_black));
            highSwitch.setTextColor(getResources().getColor(R.color.txt_blue_light));
            lowSwitch.setTypeface(fontSemiBold);
            highSwitch.setTypeface(fontRegular);
            powers = lensDataSelected.getLow_power();
        }

        // May receive a null or empty list. showPackageDetails then shows the no-data text instead
        // of a pager.
        showPackageDetails(powers);
    }

    /**
     * Replaces the details area with a fresh pager for the given power list, or shows no-data when
     * the list is null or empty. Option taps, try-on taps and the call button are all wired here,
     * so each new list gets its own listeners.
     */
    private void showPackageDetails(List<LensDataModel.Power> powers){
        liDetails.removeAllViews();

        // Hidden first so that an earlier no-data state does not stay over a list that has
        // entries.
        findViewById(R.id.txt_no_data).setVisibility(View.GONE);
        if(powers != null && powers.size() > 0) {
            View view = View.inflate(this, R.layout.layout_lens_selection_details, null);
            ViewPager2 viewPager = view.findViewById(R.id.viewPager_package);
            DotsIndicator dotsIndicator = view.findViewById(R.id.dots_package_indicator);
            RelativeLayout rlCall = view.findViewById(R.id.rl_package_call);

            PackagesViewPagerAdapter packagesViewPagerAdapter = new PackagesViewPagerAdapter(this, powers, viewPager, new PackagesViewPagerAdapter.PackagesViewPagerInterface() {
                @Override
                public void onItemClick(String sku, String strBaseCoatingName, String strBaseCoatingPrice, String BrandName) {
                    // Logged before the sku check, so taps on an option without a sku are still
                    // recorded.
                    GA4EventSubLensType(strPackageSelected, strBaseCoatingName);
                    if (sku != null && !sku.isEmpty()) {
                        // A brand matching this string case-insensitively skips the upgrades
                        // screen and goes straight to the summary with isBrandDash "1". Any other
                        // brand, including null, goes to upgrades.
                        if(BrandName!= null && BrandName.equalsIgnoreCase("Dash"))
                            startSummaryActivity(sku, strBaseCoatingName, strBaseCoatingPrice, "1");
                        else
                        startUpgradesActivity(sku, strBaseCoatingName, strBaseCoatingPrice);
                    }else {
                        Toast.makeText(LensPackagesActivity.this, getResources().getString(R.string.error_lens_package_available_coatings_empty),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onVTOClick(JSONObject jsonObjectLenses) {

                    String[] permissionArray = null;
                    // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES in place of the
                    // storage permissions. So the request there holds two permissions, while older
                    // versions request three.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissionArray = new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_MEDIA_IMAGES};
                    } else {
                        permissionArray = new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE};
                    }

                    Dexter.withContext(context)
                            .withPermissions(permissionArray)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                    // Continues the request without showing a custom rationale, so
                                    // the system prompt appears again.
                                    permissionToken.continuePermissionRequest();
                                }

                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionReport) {
                                    if (multiplePermissionReport.areAllPermissionsGranted()) {
                                        Intent intent = new Intent(context, UnityPlayerActivity.class);
                                        // CLEAR_TOP with SINGLE_TOP reuses a player instance
                                        // already in the task, instead of stacking a new one.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        intent.putExtra("PageStatus", "4");
                                        // The lens options reach the player as the JSON object's
                                        // string form. PageStatus "4" goes alongside it, and
                                        // request code 2 is set for the result.
                                        intent.putExtra("lensOption", jsonObjectLenses.toString());
                                        startActivityForResult(intent, 2);

                                    } else {
                                        Context context = LensPackagesActivity.this.context;
                                        // Taken when any one permission is denied, so a partial
                                        // grant does not open the player.
                                        AppConstants.featureToggle7 = false;
                                        ((Activity) context).runOnUiThread(new MultiTaskRunnable(context, 3, 3));
                                    }
                                }
                            }).check();
                }
            });

            viewPager.setAdapter(packagesViewPagerAdapter);
            // Sets the off-screen limit to the adapter's item count, so every page is created up
            // front and kept while swiping.
            viewPager.setOffscreenPageLimit(packagesViewPagerAdapter.getItemCount());
            dotsIndicator.setViewPager2(viewPager);

            // The pager is attached to the details container only after the adapter and dots are
            // set up.
            liDetails.addView(view);

            rlCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GA4EventCallExpert();
                    // The event is logged before the dialer opens.
                    openCallActivity();
                }
            });
        }
        else
            findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
    }

    /**
     * Opens the power-info overlay and fills its rows for the current package. "Single Vision"
     * gets two rows (low and high) and the dialog switch; any other package gets one row and the
     * options view. With no package chosen yet, no rows are built and only the overlay appears.
     */
    private void showPowerLensDialog(){
        findViewById(R.id.rl_package_dialog).setVisibility(View.VISIBLE);
        List<String> titleArray = new ArrayList<>();
        List<String> descArray = new ArrayList<>();
        List<Integer> iconArray =new ArrayList<>();

        if(strPackageSelected != null){
            if(strPackageSelected.equalsIgnoreCase("Single Vision")) {
                findViewById(R.id.li_package_dialog_power_switch).setVisibility(View.VISIBLE);
                findViewById(R.id.li_package_dialog_power_options).setVisibility(View.GONE);
                titleArray.add("Low Power Lens");
                titleArray.add("High Power Lens");
                descArray.add("SPH -10 to +4 and CYL upto -2");
                descArray.add("SPH -16 to +9 and CYL upto -6");
                iconArray.add(R.drawable.img_package_power_minus);
                iconArray.add(R.drawable.img_package_power_plus);
            }else {
                findViewById(R.id.li_package_dialog_power_switch).setVisibility(View.GONE);
                findViewById(R.id.li_package_dialog_power_options).setVisibility(View.VISIBLE);
                titleArray.add("All Lenses");
                descArray.add("Collection of our finest lenses");
                iconArray.add(R.drawable.img_package_power_minus);
            }
        }

        LinearLayout liDialogList = findViewById(R.id.li_package_dialog_list);
        liDialogList.removeAllViews();

        for(int i = 0; i < titleArray.size(); i++){
            View view = View.inflate(this, R.layout.item_package_power_dialog, null);
            TextView txtTitle = view.findViewById(R.id.txt_power_title);
            TextView txtDesc = view.findViewById(R.id.txt_power_desc);
            ImageView imgIcon = view.findViewById(R.id.img_power_option_icon);

            // Start unselected
            view.setSelected(false);

            txtTitle.setText(titleArray.get(i));
            txtDesc.setText(descArray.get(i));
            Glide.with(LensPackagesActivity.this).load(iconArray.get(i)).into(imgIcon);

            // The final row hides its divider line, so no separator is drawn under the list.
            if(i == titleArray.size() - 1)
                view.findViewById(R.id.view_power_dialog_line).setVisibility(View.GONE);

            // Tapping a row only closes the overlay and empties the list; it does not change the
            // main power switch.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.rl_package_dialog).setVisibility(View.GONE);
                    liDialogList.removeAllViews();
                }
            });

            liDialogList.addView(view);

            // Highlights row 0 for "low" or when no side is chosen yet, and row 1 for "high". A
            // one-row package with strSelectedSwitch "high" therefore ends with no row
            // highlighted, because index 1 never occurs.
            if(strSelectedSwitch != null ? ((strSelectedSwitch.equalsIgnoreCase("low") && i ==0) ||(strSelectedSwitch.equalsIgnoreCase("high") && i ==1)) : i ==0)
                powerDialogOptionSelector(view);
        }

        // Tapping the blurred backdrop closes the overlay the same way a row tap does.
        findViewById(R.id.rlt_blur_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.rl_package_dialog).setVisibility(View.GONE);
                liDialogList.removeAllViews();
            }
        });

        // Consumes taps so they do not reach the blurred background
        findViewById(R.id.cardview_dialog_package).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Mirrors the main switch's last side onto the dialog switch. When strSelectedSwitch is
        // still null, the dialog switch instead toggles from its own current state.
        powerDialogSwitchSelector(strSelectedSwitch);

    }

    /**
     * Runs while rows are still being added, so only rows added so far are greyed before the
     * chosen row turns black. Rows appended after it keep their layout colours.
     */
    private void powerDialogOptionSelector(View selectedView){
        LinearLayout linearLayout = findViewById(R.id.li_package_dialog_list);
        for(int i = 0; i < linearLayout.getChildCount(); i++){
            View itemView = linearLayout.getChildAt(i);
            TextView txtTitle = itemView.findViewById(R.id.txt_power_title);
            txtTitle.setTextColor(Color.parseColor("#8B8FA9"));
        }

        selectedView.setSelected(true);
        TextView txtTitle = selectedView.findViewById(R.id.txt_power_title);
        txtTitle.setTextColor(getResources().getColor(R.color.txt_black));

    }

    /**
     * Styles the dialog's low/high switch the same way powerSwitchSelector styles the main one. It
     * changes no list and does not touch strSelectedSwitch.
     */
    private void powerDialogSwitchSelector(String defaultSelected){
        ImageView switchView = findViewById(R.id.img_package_dialog_power_switch);
        TextView lowSwitch = findViewById(R.id.txt_package_dialog_power_low);
        TextView highSwitch = findViewById(R.id.txt_package_dialog_power_high);
        TextView txtPower = findViewById(R.id.txt_package_dialog_power_option);
        TextView txtPackageTitle = findViewById(R.id.txt_package_dialog_info_title);

        boolean isCheck;

        if(strPackageSelected != null) {
            if (strPackageSelected.equalsIgnoreCase("Single Vision")){
                txtPackageTitle.setText(getResources().getString(R.string.lens_package_power_header));
            }
           else if (strPackageSelected.equalsIgnoreCase("Bifocal")){
                // For "Bifocal" this hides the main screen's power card, not a view inside the
                // dialog.
                findViewById(R.id.cardview_power_option).setVisibility(View.GONE);
            }
            else{
                txtPackageTitle.setText(getResources().getString(R.string.lens_package_price_header));
            }
        }
        if(defaultSelected != null && !defaultSelected.isEmpty()){
            // Same rule as the main switch: anything but "high" selects low.
            if ((defaultSelected.equalsIgnoreCase("low")) || (!defaultSelected.equalsIgnoreCase("high")))
                isCheck = false;
            else isCheck = true;
        }else isCheck = !switchView.isSelected();

        Typeface fontSemiBold = ResourcesCompat.getFont(LensPackagesActivity.this, R.font.font_semibold);
        Typeface fontRegular = ResourcesCompat.getFont(LensPackagesActivity.this, R.font.font_regular);

        if(isCheck){
            switchView.setSelected(true);
            lowSwitch.setTextColor(getResources().getColor(R.color.txt_blue_light));
            highSwitch.setTextColor(getResources().getColor(R.color.txt_black));
            highSwitch.setTypeface(fontSemiBold);
            lowSwitch.setTypeface(fontRegular);

        }else {
            switchView.setSelected(false);
            lowSwitch.setTextColor(getResources().getColor(R.color.txt_black));
            highSwitch.setTextColor(getResources().getColor(R.color.txt_blue_light));
            lowSwitch.setTypeface(fontSemiBold);
            highSwitch.setTypeface(fontRegular);
        }
    }

    /**
     * Carries the frame and product extras from this screen forward, along with the chosen base
     * sku, coating and package. Screen_Name is set to this screen's label so the next screen can
     * report where the user came from.
     */
    private void startSummaryActivity(String baseSku, String strBaseCoatingName, String strBaseCoatingPrice, String isBrandDash){
        Intent intent = new Intent(LensPackagesActivity.this, SummaryActivity.class);
        intent.putExtra("base_sku", baseSku);
        intent.putExtra("frame_sku", frame_sku);
        intent.putExtra("qty", qty);
        intent.putExtra("category_id", category_id);
        intent.putExtra("ProductID", strProductID);
        intent.putExtra("ProductName", strProductName);
        intent.putExtra("productPrice",productPrice);
        intent.putExtra("ProductUrl", strProductUrl);
        intent.putExtra("base_CoatingName",strBaseCoatingName);
        intent.putExtra("base_CoatingPrice",strBaseCoatingPrice);
        intent.putExtra("package_type",strPackageSelected);
        intent.putExtra("ProductImage",strProductImage);
        intent.putExtra("isBrandDash", isBrandDash);
        intent.putExtra("Size",strSize);
        intent.putExtra("brand",brand_name);
        intent.putExtra("request_RemoveCartItem", strRequestRemoveCartItem);
        intent.putExtra("Screen_Name", AppConstants.chooseLensesScreenLabel);
        startActivity(intent);
    }

    /**
     * Sends the same extras as startSummaryActivity except isBrandDash.
     */
    private void startUpgradesActivity(String baseSku, String strBaseCoatingName, String strBaseCoatingPrice){
        Intent intent = new Intent(LensPackagesActivity.this, UpgradesActivity.class);
        intent.putExtra("base_sku", baseSku);
        intent.putExtra("frame_sku", frame_sku);
        intent.putExtra("qty", qty);
        intent.putExtra("category_id", category_id);
        intent.putExtra("ProductID", strProductID);
        intent.putExtra("ProductName", strProductName);
        intent.putExtra("productPrice",productPrice);
        intent.putExtra("ProductUrl", strProductUrl);
        intent.putExtra("base_CoatingName",strBaseCoatingName);
        intent.putExtra("base_CoatingPrice",strBaseCoatingPrice);
        intent.putExtra("package_type",strPackageSelected);
        intent.putExtra("ProductImage",strProductImage);
        intent.putExtra("Size",strSize);
        intent.putExtra("brand",brand_name);
        intent.putExtra("request_RemoveCartItem", strRequestRemoveCartItem);
        intent.putExtra("Screen_Name", AppConstants.chooseLensesScreenLabel);
        startActivity(intent);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. When no
     * call number is known, the dialer opens on "tel:" with an empty number.
     */
    private void openCallActivity() {
        String phoneNumber = "";
        if (generalInfoModel != null && generalInfoModel.getCallNumber() != null)
            phoneNumber = generalInfoModel.getCallNumber();
        Intent dialIntent = new Intent(Intent.ACTION_DIAL); dialIntent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(dialIntent);
    }

    private void GA4EventCallExpert(){
        String screenName=AppConstants.chooseLensesScreenLabel;
        String previousScreenName = strPreviousScreen;
        Bundle bundle_footer = AppHelper.getInstance(this).buildAnalyticsBundle(this,screenName,previousScreenName,false,true,"","");
        mFirebaseAnalytics.logEvent(AppConstants.callExpertClickEvent, bundle_footer);
    }
    private void GA4EventLensPower(String strLensPower){
        String screenName=AppConstants.chooseLensesScreenLabel;
        String previousScreenName = strPreviousScreen;
        // The price is rounded before it is cast. For example, 1499.5 becomes 1500 and 1499.4
        // becomes 1499, and the result is sent as a string.
        int price = (int) Math.round(productPrice);
        Bundle bundle = AppHelper.getInstance(this).buildAnalyticsBundle(this,screenName,previousScreenName,false,true,null,null);
        bundle.putString("lens_power_toggle",strLensPower);
        bundle.putString("product_name",strProductName);
        bundle.putString("product_sku", frame_sku);
        bundle.putString("price", String.valueOf(price));
        mFirebaseAnalytics.logEvent(AppConstants.lensPowerKey, bundle);
    }

    private void GA4EventPrescriptionType(String strLensType){
        String screenName=AppConstants.chooseLensesScreenLabel;
        String previousScreenName = strPreviousScreen;
        int price = (int) Math.round(productPrice);
        Bundle bundle = AppHelper.getInstance(this).buildAnalyticsBundle(this,screenName,previousScreenName,false,true,null,null);
        bundle.putString("lens_type",strLensType);
        bundle.putString("product_name",strProductName);
        bundle.putString("product_sku", frame_sku);
        bundle.putString("price", String.valueOf(price));
        mFirebaseAnalytics.logEvent(AppConstants.prescriptionTypeKey, bundle);
    }

    /**
     * Builds its bundle with the same helper as the other events but passes true as the first flag
     * where they pass false. It adds the chosen coating name as sub_lens_type.
     */
    private void GA4EventSubLensType(String strLensType, String strSubLensType){
        String screenName=AppConstants.chooseLensesScreenLabel;
        String previousScreenName = strPreviousScreen;
        int price = (int) Math.round(productPrice);
        Bundle bundle = AppHelper.getInstance(this).buildAnalyticsBundle(this,screenName,previousScreenName,true,true,null,null);
        bundle.putString("lens_type",strLensType);
        bundle.putString("sub_lens_type",strSubLensType);
        bundle.putString("product_name",strProductName);
        bundle.putString("product_sku", frame_sku);
        bundle.putString("price", String.valueOf(price));
        mFirebaseAnalytics.logEvent(AppConstants.subTypeOfLensesKey, bundle);
    }
}
