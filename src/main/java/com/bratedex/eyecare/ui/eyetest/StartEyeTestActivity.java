/*
 * Guides the user through three preparation screens shown in one layout (distance, wearing
 * glasses, lighting), each with a two-frame animation, and then opens the duochrome test with the
 * test id. onResume always restarts at the distance step, and each of the first two steps posts a
 * 1500 ms callback on a shared handler to move to the next. onPause removes pending callbacks so
 * the chain stops while paused. The start button stays disabled until the lighting step. A static
 * field exposes the current instance.
 */
package com.bratedex.eyecare.ui.eyetest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import app.api.AppConstants;
import app.api.AppHelper;

/**
* Shows the preparation steps before the eye test starts.
*/
public class StartEyeTestActivity extends BaseActivityNew
{
    /**
     * Replaced by each step; stopAnimation stops it and clears it to null.
     */
    public AnimationDrawable animation;
    private LinearLayout liStartBtn;
    private String strTestID;
    /**
     * Set to the newest instance in each init and cleared when that instance is destroyed.
     */
    public static Activity faETS = null;
    /**
     * Created on the UI thread with the no-argument constructor, so it uses that thread's looper.
     * It holds the step transitions so onPause can remove them all at once.
     */
    private final Handler handler = new Handler();

    private void init()
    {
        faETS = this;

        liStartBtn = findViewById(R.id.ll_button_default);
        TextView txtStartBtn = findViewById(R.id.txt_btn_title);
        strTestID = getIntent().getStringExtra("testId");

        txtStartBtn.setText(getResources().getString(R.string.eye_test_start_btn));

        setTitleWithBack(getResources().getString(R.string.eye_test_start_title));

        setListeners();
    }

    private void setListeners()
    {
        liStartBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startDuochromeTestActivity();
            }
        });
    }

    /**
     * Greys out and disables the start button. The one-shot animation has two 500 ms frames, which
     * take 1000 ms, so it has already ended when the 1500 ms callback moves on to the wear-glass
     * step.
     */
    private void showDistanceView()
    {
        liStartBtn.setEnabled(false);
        liStartBtn.setAlpha(0.5f);

        animation = new AnimationDrawable();
        animation.addFrame(getResources().getDrawable(R.drawable.img_distace_on), 500);
        animation.addFrame(getResources().getDrawable(R.drawable.img_distace_off), 500);
        animation.setOneShot(true);

        TextView txtHeader = findViewById(R.id.txt_eye_test_header);
        TextView txtDesc = findViewById(R.id.txt_eye_test_desc);

        txtHeader.setText(getResources().getString(R.string.eye_test_start_distance_header));
        txtDesc.setText(getResources().getString(R.string.eye_test_start_distance_desc));

        ImageView imgView = findViewById(R.id.img_eye_test_start_icon);
        imgView.setImageDrawable(animation);
        animation.start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                //start wearGlassView Screen
                stopAnimation();

                showWearGlassView();
            }
        }, 1500);
    }

    /**
     * The final step re-enables the button and loops its animation (setOneShot false). No timer is
     * posted, so it stays until the user taps start or the activity is paused.
     */
    private void showLightView()
    {
        liStartBtn.setEnabled(true);
        liStartBtn.setAlpha(1f);

        animation = new AnimationDrawable();
        animation.addFrame(getResources().getDrawable(R.drawable.img_light_on), 500);
        animation.addFrame(getResources().getDrawable(R.drawable.img_light_off), 500);
        animation.setOneShot(false);

        TextView txtHeader = findViewById(R.id.txt_eye_test_header);
        TextView txtDesc = findViewById(R.id.txt_eye_test_desc);

        txtHeader.setText(getResources().getString(R.string.eye_test_start_light_header));
        txtDesc.setText(getResources().getString(R.string.eye_test_start_light_desc));

        ImageView imgView = findViewById(R.id.img_eye_test_start_icon);
        imgView.setImageDrawable(animation);
        animation.start();
    }

    /**
     * Leaves the button disabled as showDistanceView set it. It uses the same 1000 ms one-shot
     * animation and 1500 ms delay before moving to the light step.
     */
    private void showWearGlassView()
    {
        animation = new AnimationDrawable();
        animation.addFrame(getResources().getDrawable(R.drawable.img_wearglass_on), 500);
        animation.addFrame(getResources().getDrawable(R.drawable.img_wearglass_off), 500);
        animation.setOneShot(true);

        TextView txtHeader = findViewById(R.id.txt_eye_test_header);
        TextView txtDesc = findViewById(R.id.txt_eye_test_desc);

        txtHeader.setText(getResources().getString(R.string.eye_test_start_wearglass_header));
        txtDesc.setText(getResources().getString(R.string.eye_test_start_wearglass_desc));

        ImageView imgView = findViewById(R.id.img_eye_test_start_icon);
        imgView.setImageDrawable(animation);
        animation.start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                //start lightView Screen
                stopAnimation();

                showLightView();
            }
        }, 1500);
    }

    /**
     * Forwards the testId extra. This activity is not finished, so returning from the test resumes
     * it.
     */
    private void startDuochromeTestActivity()
    {
        Intent intent = new Intent(this, DuochromeTestActivity.class);
        intent.putExtra("testId" , strTestID);
        startActivity(intent);
    }

    /**
     * The null check lets it run from the step callbacks and from onDestroy without a prior
     * animation.
     */
    private void stopAnimation()
    {
        if(animation != null)
        {
            animation.stop();
            animation = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_test_start);
        init();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The sequence restarts from the distance step on every resume, including a return from
        // the duochrome test.
        showDistanceView();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.visionTestScreenLabel);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // A null token removes every pending runnable, so no step change fires after pausing;
        // onResume starts the sequence over.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The static reference is cleared only while it still points to this instance, which keeps
        // a newer instance's reference intact.
        stopAnimation();
        if (faETS == this)
        {
            faETS = null;
        }
    }
}
