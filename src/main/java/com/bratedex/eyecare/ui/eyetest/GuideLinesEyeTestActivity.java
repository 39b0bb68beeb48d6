/*
 * Shows the eye-test guidelines with a highlighted date line and a start button that opens
 * EyeTestFormActivity. The screen publishes itself in the static faETG so a later screen in the
 * flow can close it. It stays open beneath the form, because starting the form does not finish it.
 */
package com.bratedex.eyecare.ui.eyetest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import app.api.AppConstants;
import app.api.AppHelper;

public class GuideLinesEyeTestActivity extends BaseActivityNew {

    /**
     * Holds this screen so EyeTestOptionsActivity can finish it. Assigned in init and cleared
     * in onDestroy while it still refers to this screen.
     */
    public static Activity faETG;

    /**
     * Initializing all the resources
     */
    private void init() {
        faETG = this;
        TextView txtBtn = (TextView) findViewById(R.id.txt_btn_title);
        TextView txtGuidelines = (TextView) findViewById(R.id.txt_eye_test_guidelines_date);
        // The date is wrapped in a font tag, so Html.fromHtml renders it in its own color right
        // after the message text.
        txtGuidelines.setText(Html.fromHtml(getResources().getString(R.string.eye_test_guidelines_date_message) + " <font color=\"#35BBD1\">" + getResources().getString(R.string.eye_test_guidelines_date) + "</font>"));
        txtBtn.setText(getResources().getString(R.string.eye_test_guidelines_start_btn));
        setTitleWithBack(getResources().getString(R.string.eye_test_start_title));
        setListeners();
    }

    /**
     * Set listener for Start button in guide lines
     */
    private void setListeners() {
        findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEyeTestFormActivity();
            }
        });
    }

    /**
     * Opens EyeTestFormActivity
     */
    private void startEyeTestFormActivity() {
        Intent intent = new Intent(GuideLinesEyeTestActivity.this, EyeTestFormActivity.class);
        // This screen is not finished, so going back from the form returns here;
        // EyeTestOptionsActivity can close it later through faETG.
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_test_guidelines);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This logs under the same vision test label as EyeTestOptionsActivity, so both screens
        // are tracked under one name.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.visionTestScreenLabel);
    }

    @Override
    public void onDestroy() {
        // The identity check keeps a newer instance's reference intact when an older instance is
        // destroyed after the newer one has been created.
        if (faETG == this) {
            faETG = null;
        }
        super.onDestroy();
    }
}
