/*
 * Presents a menu of prescription-upload options, and each option swaps a fragment into one
 * content frame with a back-stack entry. The saved and manual fragments are built once in init and
 * reused on every click. The picture fragment is rebuilt on each click, with a flag that tells
 * options 2 and 3 apart. The heading text changes with each choice. onResume and onBackPressed
 * restore the home heading, and mainView records whether the menu is showing.
 */
package com.bratedex.eyecare.ui.prescription;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

public class ActivityUploadPrescription extends BaseActivityNew {
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public Context context;
    public FragmentPrescriptionTakePic fragmentPrescriptionTakePic;
    public FragmentSavedPrescription fragmentSavedPrescription;
    public FragmentManualPrescription fragmentManualPrescription;
    /**
     * Taken once when the activity object is constructed, and used for every fragment transaction
     * below.
     */
    public FragmentManager fregmentManager = getSupportFragmentManager();
    public FragmentTransaction fragmentTransaction;
    public TextView txt_prescription_home_heading;
    /**
     * Passed to the picture fragment's constructor: false for option 2, true for option 3.
     */
    public Boolean fromGalary = false;
    /**
     * Set false whenever an option opens a fragment, and true again after a back press.
     */
    public Boolean mainView = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_prescription);
        // init must run first, because the listeners use the heading view and the fragments it
        // creates.
        init();
        setListners();
    }

    public void init() {
        setTitleWithBack(getResources().getString(R.string.upload_prescription_title));
        fragmentSavedPrescription = new FragmentSavedPrescription(context);
        fragmentPrescriptionTakePic = new FragmentPrescriptionTakePic();
        fragmentManualPrescription = new FragmentManualPrescription();
        context = this;
        txt_prescription_home_heading = findViewById(R.id.txt_prescription_home_heading);
    }

    public void setListners() {
        Log.i("Presc", "set listners ");
        // Reuses the same saved-prescription fragment instance on every click, rather than
        // building a new one.
        this.findViewById(R.id.lay_prescription_home_option1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainView = false;
                Log.i("Presc", "first clicked ");
                txt_prescription_home_heading.setText(R.string.prescription_saved_page_heading);
                FragmentTransaction transaction = fregmentManager.beginTransaction();
                // Replace, not add, keeps one fragment in the frame. The back-stack entry lets the
                // back press return to the menu.
                transaction.replace(R.id.frame_upload_prescription_content, fragmentSavedPrescription);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        this.findViewById(R.id.crd_prescription_home_option2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Presc", "second clicked ");
                mainView = false;
                txt_prescription_home_heading.setText("");
                fromGalary = false;
                // A new fragment is built on each click so that it gets the current flag value,
                // false here.
                fragmentPrescriptionTakePic = new FragmentPrescriptionTakePic(fromGalary);
                FragmentTransaction transaction = fregmentManager.beginTransaction();
                transaction.replace(R.id.frame_upload_prescription_content, fragmentPrescriptionTakePic);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        this.findViewById(R.id.crd_prescription_home_option3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromGalary = true;
                mainView = false;
                txt_prescription_home_heading.setText("");
                // Same as option 2, but built with the flag set to true.
                fragmentPrescriptionTakePic = new FragmentPrescriptionTakePic(fromGalary);
                FragmentTransaction transaction = fregmentManager.beginTransaction();
                transaction.replace(R.id.frame_upload_prescription_content, fragmentPrescriptionTakePic);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        this.findViewById(R.id.crd_prescription_home_option4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainView = false;
                // The manual fragment instance from init is reused, so its state carries over
                // between visits.
                txt_prescription_home_heading.setText(R.string.prescription_manual_page_heading);
                FragmentTransaction transaction = fregmentManager.beginTransaction();
                transaction.replace(R.id.frame_upload_prescription_content, fragmentManualPrescription);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        this.findViewById(R.id.crd_prescription_home_option5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.findViewById(R.id.crd_prescription_home_option6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.findViewById(R.id.crd_prescription_home_option7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // An empty back stack means no option fragment is showing, so the home heading is
        // restored. When a fragment is still open, its heading is left alone.
        if (fregmentManager.getBackStackEntryCount() == 0) {
            txt_prescription_home_heading.setText(R.string.upload_prescription_heading);
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass pops the top back-stack entry, or finishes the activity when the stack is
        // empty. After that, the heading and mainView are reset whatever the remaining stack
        // depth.
        super.onBackPressed();
        txt_prescription_home_heading.setText(R.string.upload_prescription_heading);
        mainView = true;
    }
}
