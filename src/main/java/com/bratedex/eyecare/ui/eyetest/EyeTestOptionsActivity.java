/*
 * Shows the result of the quick eye test and offers two next steps, chosen from the two duochrome
 * results passed in the launching intent. init reads the extras and wires both buttons, then
 * setData fills the screen and sets isExploreSunglasses. The main button's listener reads that
 * flag only when it is clicked. The main button closes the earlier test screens through their
 * static references before this screen finishes, while the continue link forwards the same extras
 * to EyeScreeningActivity for the longer test.
 */
package com.bratedex.eyecare.ui.eyetest;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fullstory.instrumentation.InstrumentInjector;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.store.EnableLocationActivity;
import com.bratedex.eyecare.ui.store.StoreListActivity;

import androidx.core.content.ContextCompat;

import app.api.AppConstants;
import app.api.AppHelper;

public class EyeTestOptionsActivity extends BaseActivityNew {

    /**
     * These duochrome results and the test id are kept exactly as received so
     * startEyeScreeningActivity can pass them on unchanged.
     */
    private String strDuochromeLeftEye = "";
    private String strDuochromeRightEye = "";
    private String strTestID = "";
    /**
     * True only when both eyes matched the all-result string; setData sets it, and the main
     * button's listener reads it to pick its branch.
     */
    private boolean isExploreSunglasses = false;

    /**
     * Check for required permissions
     */
    private boolean checkPermissions() {
        // Only fine location is checked, so a grant of coarse location alone returns false and
        // sends the user to EnableLocationActivity.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Initializing all the resources
     */
    private void init() {
        // The extras must be read here, before setData runs, because setData compares these
        // fields.
        strDuochromeLeftEye = getIntent().getStringExtra("Duochrome_LeftEye");
        strDuochromeRightEye = getIntent().getStringExtra("Duochrome_RightEye");
        strTestID = getIntent().getStringExtra("testId");
        setTitleWithBack(getResources().getString(R.string.eye_test_start_title));
        setListeners();
        setData();
    }

    /**
     * Set the data of Eye test options based on the results.
     */
    private void setData() {
        // The comparison ignores case and needs both eyes to match the same resource string; any
        // other pair, such as one eye matching and the other not, takes the alert branch.
        if (strDuochromeLeftEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_result_all)) && strDuochromeRightEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_result_all))) {
            //Normal
            InstrumentInjector.Resources_setImageResource(((ImageView) findViewById(R.id.img_eye_test_start_icon)), R.drawable.img_eye_test_normal);
            ((TextView) findViewById(R.id.txt_eye_test_header)).setText(getResources().getString(R.string.eye_test_start_normal));
            ((TextView) findViewById(R.id.txt_eye_test_desc)).setText(getResources().getString(R.string.eye_test_start_normal_desc));
            ((TextView) findViewById(R.id.txt_btn_title)).setText(getResources().getString(R.string.eye_test_start_btn_sunglasses));
            ((TextView) findViewById(R.id.txt_eye_test_continue)).setText(getResources().getString(R.string.eye_test_start_btn_continue_screen));
            findViewById(R.id.txt_eye_test_continue).setVisibility(View.VISIBLE);
            isExploreSunglasses = true;
        } else {
            //Alert
            InstrumentInjector.Resources_setImageResource(((ImageView) findViewById(R.id.img_eye_test_start_icon)), R.drawable.img_eye_test_alert);
            ((TextView) findViewById(R.id.txt_eye_test_header)).setText(getResources().getString(R.string.eye_test_start_uncorrected));
            ((TextView) findViewById(R.id.txt_eye_test_desc)).setText(getResources().getString(R.string.eye_test_start_uncorrected_desc));
            ((TextView) findViewById(R.id.txt_btn_title)).setText(getResources().getString(R.string.eye_test_start_btn_schedule));
            ((TextView) findViewById(R.id.txt_eye_test_continue)).setText(getResources().getString(R.string.eye_test_start_btn_fulltest));
            findViewById(R.id.txt_eye_test_continue).setVisibility(View.VISIBLE);
            isExploreSunglasses = false;
        }
    }

    /**
     * Set listeners for go to store and continue to long test options
     */
    private void setListeners() {
        findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a normal result no new screen is started: only the shared openSunglassesTab
                // flag is set before the test screens close.
                if (isExploreSunglasses) {
                    AppConstants.openSunglassesTab = true;
                    // Each static reference is null-checked because that screen may already be
                    // gone; finishing them removes the guideline, form and start steps from the
                    // back stack.
                    if (GuideLinesEyeTestActivity.faETG != null)
                        GuideLinesEyeTestActivity.faETG.finish();
                    if (EyeTestFormActivity.faETF != null)
                        EyeTestFormActivity.faETF.finish();
                    if (StartEyeTestActivity.faETS != null)
                        StartEyeTestActivity.faETS.finish();
                } else {
                    // The store list opens only when fine location is granted and AppHelper
                    // reports location as enabled; if either fails, the user goes to
                    // EnableLocationActivity first.
                    if (checkPermissions() && AppHelper.getInstance(EyeTestOptionsActivity.this).isLocationEnabled()) {
                        startActivity(new Intent(EyeTestOptionsActivity.this, StoreListActivity.class).putExtra("manual_location", false).putExtra("ScreenName", AppConstants.homeScreenLabel));
                    } else {
                        startActivity(new Intent(EyeTestOptionsActivity.this, EnableLocationActivity.class).putExtra("ScreenName", AppConstants.homeScreenLabel));
                    }
                    // The earlier test screens are closed after the next screen has been started.
                    if (GuideLinesEyeTestActivity.faETG != null)
                        GuideLinesEyeTestActivity.faETG.finish();
                    if (EyeTestFormActivity.faETF != null)
                        EyeTestFormActivity.faETF.finish();
                    if (StartEyeTestActivity.faETS != null)
                        StartEyeTestActivity.faETS.finish();
                }
                // This runs in both branches, so the options screen never stays behind the
                // sunglasses or store flow.
                finish();
            }
        });

        findViewById(R.id.txt_eye_test_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEyeScreeningActivity();
            }
        });
    }

    /**
     * Opens Eye Screening activity for Long eye test(if selected).
     */

    private void startEyeScreeningActivity() {
        Intent intent = new Intent(EyeTestOptionsActivity.this, EyeScreeningActivity.class);
        intent.putExtra("Duochrome_LeftEye", strDuochromeLeftEye);
        intent.putExtra("Duochrome_RightEye", strDuochromeRightEye);
        intent.putExtra("testId", strTestID);
        startActivity(intent);
        // Finishing here keeps the options screen out of the back stack during the longer test.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_test_start);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen view is logged on every resume, under the same label that the guideline screen
        // uses.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.visionTestScreenLabel);
    }
}
