/*
 * Runs a two-step duochrome screen, right eye first and left eye second, and records a red, both
 * or green answer for each. The isRightEye and isLeftEye flags pick the step, and setData redraws
 * that step's single view inside liScreens. A tap on a colour records the answer for the current
 * eye, then either switches to the left step and redraws, or calls startOptionsActivity. That
 * method sends both answers and the testId from the launching intent to EyeTestOptionsActivity and
 * closes this screen. The left step plays a blur fade, and taps count only once the blur is gone
 * again. The static faETD refers to the live instance until it is destroyed.
 */
package com.bratedex.eyecare.ui.eyetest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fullstory.instrumentation.InstrumentInjector;
import com.github.mmin18.widget.RealtimeBlurView;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import app.api.AppHelper;
import app.api.AppConstants;

public class DuochromeTestActivity extends BaseActivityNew {

    /**
     * Only isRightEye is explicitly initialised here (isLeftEye defaults to false); init then
     * starts at the right-eye step. isRightEye true means the first step and isLeftEye true means
     * the second.
     */
    public boolean isLeftEye, isRightEye = false;
    private LinearLayout liScreens;
    /**
     * Set in init; onDestroy clears it only when it still points at this instance, so a later
     * instance is not cleared by an older one being destroyed.
     */
    public static Activity faETD;
    private String strLeftEye = "";
    private String strRightEye = "";
    private String strTestID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_test_screening);
        init();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.visionTestScreenLabel);
    }

    @Override
    public void onDestroy()
    {
        if (faETD == this) {
            faETD = null;
        }
        super.onDestroy();
    }

    private void init(){
        // The flags must be set before setData, which reads them to choose the step.
        isRightEye = true;
        isLeftEye = false;
        faETD=DuochromeTestActivity.this;
        liScreens = (LinearLayout) findViewById(R.id.li_eye_test_screens);
        findViewById(R.id.li_default_steps).setVisibility(View.GONE);
        setTitleWithBack(getResources().getString(R.string.eye_test_start_title));
        setData();
        // Read after setData, but only used later when a tap reaches startOptionsActivity; it is
        // null if the intent has no testId extra.
        strTestID = getIntent().getStringExtra("testId");
        // txt_title and img_back are inherited fields, restyled after setTitleWithBack.
        txt_title.setTextColor(Color.WHITE);
        InstrumentInjector.Resources_setImageResource(img_back, R.mipmap.ic_back_black);

    }



    private void setData(){
        // Removing the previous step's view makes each call replace it instead of stacking views.
        liScreens.removeAllViews();
        View rootView = View.inflate(this, R.layout.layout_eye_test_duochrome, null);

        ImageView imgLeft = (ImageView) rootView.findViewById(R.id.img_eye_test_left);
        ImageView imgRight = (ImageView) rootView.findViewById(R.id.img_eye_test_right);
        TextView textView = (TextView) rootView.findViewById(R.id.txt_eye_test_left_right);
        RealtimeBlurView realtimeBlurView = (RealtimeBlurView) rootView.findViewById(R.id.blurview_eye_test);
        // The right-eye step has no animation; only the left-eye step runs the blur fade below.
        if(isRightEye){
            InstrumentInjector.Resources_setImageResource(imgRight, R.mipmap.ic_close_eye);
            InstrumentInjector.Resources_setImageResource(imgLeft, R.mipmap.ic_open_eye);
            textView.setText(getResources().getString(R.string.eye_test_duochrome_txt_close_left));
        }else if(isLeftEye){
            InstrumentInjector.Resources_setImageResource(imgRight, R.mipmap.ic_open_eye);
            InstrumentInjector.Resources_setImageResource(imgLeft, R.mipmap.ic_close_eye);
            textView.setText(getResources().getString(R.string.eye_test_duochrome_txt_close_right));

            // The blur becomes visible when the fade-in starts; at its end a fade-out starts after
            // a 1000 ms offset and hides the blur when done. Taps are therefore ignored from the
            // fade-in start until the fade-out ends, that is fade-in duration plus 1 s plus
            // fade-out duration.
            Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            final Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {
                    realtimeBlurView.setVisibility(View.VISIBLE);
                }
                @Override public void onAnimationEnd(Animation animation) {
                    // The fade-out listener is set here, so the GONE switch happens only at the
                    // end of this chained run.
                    fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation animation) { }
                        @Override public void onAnimationEnd(Animation animation) {
                            realtimeBlurView.setVisibility(View.GONE);
                        }
                        @Override public void onAnimationRepeat(Animation animation) { }
                    });
                    fadeOutAnimation.setStartOffset(1000);
                    realtimeBlurView.startAnimation(fadeOutAnimation);
                }
                @Override public void onAnimationRepeat(Animation animation) { }
            });
            realtimeBlurView.startAnimation(fadeIn);
        }
        liScreens.addView(rootView);
        //Set Listeners
        rootView.findViewById(R.id.txt_eye_test_btn_red).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored while the blur is visible or mid-animation.
                if (realtimeBlurView.getVisibility() == View.GONE) {
                    // On the right step the answer is stored for the right eye and setData redraws
                    // for the left step; on the left step it is stored for the left eye and the
                    // flow moves on.
                    if (isRightEye) {
                        isLeftEye = true;
                        isRightEye = false;
                        strRightEye = getResources().getString(R.string.eye_test_duochrome_btn_red);
                        setData();
                    } else if (isLeftEye) {
                        isLeftEye = false;
                        isRightEye = true;
                        strLeftEye = getResources().getString(R.string.eye_test_duochrome_btn_red);
                        startOptionsActivity();
                    }
                }
            }
        });

        // Same two-step handling as the red button, recording the "all" answer string.
        rootView.findViewById(R.id.txt_eye_test_btn_both).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (realtimeBlurView.getVisibility() == View.GONE) {
                    if (isRightEye) {
                        isLeftEye = true;
                        isRightEye = false;
                        strRightEye = getResources().getString(R.string.eye_test_result_all);
                        setData();
                    } else if (isLeftEye) {
                        isLeftEye = false;
                        isRightEye = true;
                        strLeftEye = getResources().getString(R.string.eye_test_result_all);
                        startOptionsActivity();
                    }
                }
            }
        });

        // Same two-step handling, recording the green answer string.
        rootView.findViewById(R.id.txt_eye_test_btn_green).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (realtimeBlurView.getVisibility() == View.GONE) {
                    if (isRightEye) {
                        isLeftEye = true;
                        isRightEye = false;
                        strRightEye = getResources().getString(R.string.eye_test_duochrome_btn_green);
                        setData();
                    } else if (isLeftEye) {
                        isLeftEye = false;
                        isRightEye = true;
                        strLeftEye = getResources().getString(R.string.eye_test_duochrome_btn_green);
                        startOptionsActivity();
                    }
                }
            }
        });

    }


    /**
     * Both flags are set true before the check; if an answer is still empty, nothing starts and
     * the next tap follows the right-eye branch.
     */
    private void startOptionsActivity(){
        isLeftEye = true;
        isRightEye = true;
        if(strLeftEye != null && !strLeftEye.isEmpty() && strRightEye != null && !strRightEye.isEmpty()) {
            Intent intent = new Intent(this, EyeTestOptionsActivity.class);
            intent.putExtra("Duochrome_LeftEye", strLeftEye);
            intent.putExtra("Duochrome_RightEye", strRightEye);
            // testId is forwarded unchanged and may be null.
            intent.putExtra("testId", strTestID);
            startActivity(intent);
            // Finishing drops this screen from the back stack once the answers are handed on.
            finish();
        }
    }

}
