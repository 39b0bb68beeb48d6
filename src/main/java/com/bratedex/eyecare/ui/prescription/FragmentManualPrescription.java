/*
 * Lets the user enter a prescription by hand in a list of input rows driven by
 * PrescriptionManualInputAdapter. Toggles 2 and 3 set how many prescription types that adapter
 * shows. Toggle 3 on shows as many as the options array has entries, toggle 2 on shows 3, and with
 * both off it shows 1. Toggle 3 takes precedence, so each listener checks the other toggle before
 * changing the count.
 */
package com.bratedex.eyecare.ui.prescription;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;

public class FragmentManualPrescription extends Fragment {
    public RecyclerView lst_prescription_manual_input_list;
    public PrescriptionManualInputAdapter prescriptionManualInputAdapter;
    public ToggleButton img_prescription_manual_selected1, img_prescription_manual_selected2, img_prescription_manual_selected3;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manual_prescription, container, false);
        // init must run before setListners, because the listeners read the toggles and the adapter
        // that init assigns.
        init(view);
        setListners(view);
        return view;
    }

    public void init(View view) {
        // The hosting activity serves as the context for the adapter, the layout manager and the
        // options array lookup.
        context = getActivity();
        img_prescription_manual_selected1 = view.findViewById(R.id.img_prescription_manual_selected1);
        img_prescription_manual_selected2 = view.findViewById(R.id.img_prescription_manual_selected2);
        img_prescription_manual_selected3 = view.findViewById(R.id.img_prescription_manual_selected3);
        lst_prescription_manual_input_list = view.findViewById(R.id.lst_prescription_manual_input_list);

        // Built once per view creation. Both toggle listeners call setShowPrescriptionTypes on
        // this instance.
        prescriptionManualInputAdapter = new PrescriptionManualInputAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        lst_prescription_manual_input_list.setLayoutManager(layoutManager);
        lst_prescription_manual_input_list.setAdapter(prescriptionManualInputAdapter);
    }

    public void setListners(View view) {
        img_prescription_manual_selected1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        img_prescription_manual_selected2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking toggle 2 shows 3 types, and unchecking it falls back to 1, unless toggle
                // 3 is on and already shows more.
                if (isChecked) {
                    // Only changes the count when toggle 3 is off, so turning toggle 2 on or off
                    // never reduces the full count that toggle 3 shows.
                    if (!img_prescription_manual_selected3.isChecked())
                        prescriptionManualInputAdapter.setShowPrescriptionTypes(3);
                } else {
                    if (!img_prescription_manual_selected3.isChecked())
                        prescriptionManualInputAdapter.setShowPrescriptionTypes(1);
                }
            }
        });
        img_prescription_manual_selected3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The count is the length of the prescription_manual_options array, so every
                    // option is shown. For example, an array of 5 entries gives
                    // setShowPrescriptionTypes(5).
                    prescriptionManualInputAdapter.setShowPrescriptionTypes(context.getResources().getStringArray(R.array.prescription_manual_options).length);
                } else {
                    // When toggle 3 is unchecked, the count drops to 3 if toggle 2 is on, else to 1.
                    if (img_prescription_manual_selected2.isChecked())
                        prescriptionManualInputAdapter.setShowPrescriptionTypes(3);
                    else
                        prescriptionManualInputAdapter.setShowPrescriptionTypes(1);
                }
            }
        });
    }
}
