package com.bratedex.eyecare.ui.prescription;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The "saved prescriptions" option of ActivityUploadPrescription: a list of the saved
 * prescriptions shown by SavedPrescriptionAdapter (manual values, then the prescription image).
 */
public class FragmentSavedPrescription extends Fragment {
    public Context context;
    public RecyclerView lst_saved_prescription;
    public SavedPrescriptionAdapter savedPrescriptionAdapter;

    public FragmentSavedPrescription() {
    }

    /**
     * The context passed in may still be null (ActivityUploadPrescription builds this fragment
     * before it sets its own context), so the view uses the attached activity.
     */
    public FragmentSavedPrescription(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        lst_saved_prescription = new RecyclerView(context);
        lst_saved_prescription.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lst_saved_prescription.setLayoutManager(new LinearLayoutManager(context));
        savedPrescriptionAdapter = new SavedPrescriptionAdapter(context);
        lst_saved_prescription.setAdapter(savedPrescriptionAdapter);
        return lst_saved_prescription;
    }
}
