/*
 * Shows a list of prescription field rows, each labelled from the prescription_manual_options
 * string array by its position. The row count is held in showPrescriptionTypes rather than taken
 * from the array, so callers grow or shrink the list through setShowPrescriptionTypes, which
 * redraws every row. Each row also holds left and right text inputs that this adapter looks up but
 * does not fill.
 */
package com.bratedex.eyecare.ui.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;

public class PrescriptionManualInputAdapter extends RecyclerView.Adapter<PrescriptionManualInputAdapter.InputPrescriptionManualVH> {

    public String[] manualOptions;
    public Context context;
    /**
     * Starts at 1, so only the first label shows until a caller raises it. It must stay at or
     * below the array length, because binding indexes the array by position.
     */
    public int showPrescriptionTypes = 1;

    public PrescriptionManualInputAdapter(Context context) {
        this.context = context;
        manualOptions = context.getResources().getStringArray(R.array.prescription_manual_options);
    }

    @Override
    public int getItemCount() {
        return showPrescriptionTypes;
    }

    public void setShowPrescriptionTypes(int showPrescriptionTypes) {
        this.showPrescriptionTypes = showPrescriptionTypes;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull InputPrescriptionManualVH holder, int position) {
        // Only the label is set here, so a recycled row's L and R inputs keep whatever text its
        // view already held.
        holder.lbl_prescription_manual_option.setText(manualOptions[position]);
    }

    @NonNull
    @Override
    public InputPrescriptionManualVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.input_prescription_inner_items,parent,false);
        return new InputPrescriptionManualVH(view);
    }

    public class InputPrescriptionManualVH extends RecyclerView.ViewHolder {
        public TextView lbl_prescription_manual_option;
        public AutoCompleteTextView lbl_prescription_l_input,lbl_prescription_r_input;

        public InputPrescriptionManualVH(@NonNull View itemView) {
            super(itemView);
            lbl_prescription_manual_option = itemView.findViewById(R.id.lbl_prescription_manual_option);
            lbl_prescription_l_input = itemView.findViewById(R.id.lbl_prescription_l_input);
            lbl_prescription_r_input = itemView.findViewById(R.id.lbl_prescription_r_input);
        }
    }


}
