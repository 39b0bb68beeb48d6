/*
 * Shows saved prescriptions as a fixed pair of cards. The first card reveals a nested list of
 * three labelled prescription fields, and the second shows an image instead. Each outer view
 * holder gets its own nested SavedPrescriptionManualAdapter when it is created, so the nested list
 * is wired once per view rather than on every bind. The selection toggle on each card only logs
 * whether the card at the stored position was checked or cleared. Row counts are fixed in code and
 * do not depend on any list passed in.
 */
package com.bratedex.eyecare.ui.prescription;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.cart.Items;

import java.util.ArrayList;

public class SavedPrescriptionAdapter extends RecyclerView.Adapter<SavedPrescriptionAdapter.SavedPrescriptionViewHolder> {
    public Context context;
    /**
     * Points to the nested adapter of the most recently created view holder. It is replaced each
     * time a new holder is made, so it does not reach every card.
     */
    public SavedPrescriptionManualAdapter savedPrescriptionManualAdapter;



    public SavedPrescriptionAdapter(Context context) {
        this.context = context;

    }

    @NonNull
    @Override
    public SavedPrescriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.save_prescription_list_items, parent, false);
        SavedPrescriptionViewHolder holder = new SavedPrescriptionViewHolder(v);
        // Attaching the nested adapter here rather than in onBindViewHolder keeps one nested
        // adapter per inflated view across rebinds.
        setAdapter(holder);
        return holder;
    }

    private void setAdapter(SavedPrescriptionViewHolder holder) {
         savedPrescriptionManualAdapter = new SavedPrescriptionManualAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        holder.list_save_prescription_items.setLayoutManager(linearLayoutManager);
        holder.list_save_prescription_items.setAdapter(savedPrescriptionManualAdapter);
    }

    @Override
    public int getItemCount() {
        // Always two cards: position 0 is the field-list card and position 1 is the image card, as
        // chosen in onBindViewHolder.
        return 2;
    }


    @Override
    public void onBindViewHolder(@NonNull SavedPrescriptionViewHolder holder, int position) {
        if(position == 0){
            holder.img_prescription.setVisibility(View.GONE);
            holder.lay_prescription_save_items.setVisibility(View.VISIBLE);
        }else {
            holder.lay_prescription_save_items.setVisibility(View.GONE);
            holder.img_prescription.setVisibility(View.VISIBLE);
        }

        // Stored on the holder so the toggle listener logs the position from the latest bind. The
        // listener itself is replaced on each bind for the same reason.
        holder.position = position;
        holder.img_prescription_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    Log.i("Presc","clicked "+holder.position);
                }else {
                 Log.i("Presc","de selected "+holder.position);
                }

            }
        });

    }

    public void updateAdapter(ArrayList<Items> mList){
        notifyDataSetChanged();
    }

    public class SavedPrescriptionViewHolder extends RecyclerView.ViewHolder {

        public TextView lbl_prescription_save_item_uploaded_date;
        public ImageView img_prescription_dots,img_prescription;
        public ToggleButton img_prescription_selected;
        public ConstraintLayout lay_prescription_save_items;
        public int position;

        public RecyclerView list_save_prescription_items;

        public SavedPrescriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            lbl_prescription_save_item_uploaded_date = itemView.findViewById(R.id.lbl_prescription_save_item_uploaded_date);
            img_prescription_dots = itemView.findViewById(R.id.img_prescription_dots);
            img_prescription_selected = itemView.findViewById(R.id.img_prescription_selected);
            img_prescription = itemView.findViewById(R.id.img_prescription);
            lay_prescription_save_items = itemView.findViewById(R.id.lay_prescription_save_items);
            list_save_prescription_items = itemView.findViewById(R.id.list_save_prescription_items);
            list_save_prescription_items = itemView.findViewById(R.id.list_save_prescription_items);
        }
    }


    /**
     * A non-static inner class, so it can use the outer adapter's context for resources and
     * inflation. It can only be built once that context has been set, which the outer constructor
     * does first.
     */
    public class SavedPrescriptionManualAdapter extends RecyclerView.Adapter<SavedPrescriptionManualAdapter.SavedPrescriptionManualVH> {

        public String[] manualOptions;

        public SavedPrescriptionManualAdapter() {
            this.manualOptions = context.getResources().getStringArray(R.array.prescription_manual_options);
        }


        @Override
        public int getItemCount() {
            // Fixed at three rows, each labelled by manualOptions at its index, so the string
            // array needs at least three entries.
            return 3;
        }


        @Override
        public void onBindViewHolder(@NonNull SavedPrescriptionManualVH holder, int position) {
            // Only the field label is filled. The left and right value views are looked up in the
            // holder but not set here.
            holder.lbl_prescription_manual_option.setText(manualOptions[position]);
        }

        @NonNull
        @Override
        public SavedPrescriptionManualVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.save_prescription_inner_items,parent,false);
            return new SavedPrescriptionManualVH(view);
        }

        public class SavedPrescriptionManualVH extends RecyclerView.ViewHolder {
            public TextView lbl_prescription_manual_option,lbl_prescription_l,lbl_prescription_r;
            public SavedPrescriptionManualVH(@NonNull View itemView) {
                super(itemView);
                lbl_prescription_manual_option = itemView.findViewById(R.id.lbl_prescription_manual_option);
                lbl_prescription_l = itemView.findViewById(R.id.lbl_prescription_l);
                lbl_prescription_r = itemView.findViewById(R.id.lbl_prescription_r);
            }
        }

    }
}
