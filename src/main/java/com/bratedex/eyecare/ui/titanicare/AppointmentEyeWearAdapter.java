/*
 * Binds a list of EyeWear items into rows that show a thumbnail, name, type, price and selection
 * checkbox, and reports row taps by position. The constructor takes the list and context,
 * onCreateViewHolder builds holders and onBindViewHolder fills them. A tap on a row's parent
 * layout goes through handleItemClick to the caller's listener, and the static dispatchItemClick
 * reaches the same private handler from outside the class. The adapter keeps a reference to the
 * caller's list rather than a copy, so changes to that list show once the adapter is notified.
 */
package com.bratedex.eyecare.ui.titanicare;

import app.ui.StringUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.appointment.EyeWear;

import java.util.List;

public class AppointmentEyeWearAdapter extends RecyclerView.Adapter {
    /**
     * Receives the adapter position of a tapped row. It is called without a null check, so it must
     * be set before any row can be tapped.
     */
    public EyeWearItemClickedListener itemClickedListener;
    private List<EyeWear> eyeWearArrayList;
    private Context mContext;

    @androidx.annotation.NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(StringUtils.inflateLayout(parent, R.layout.item_appointment_eye_wear, parent, false));
    }

    public AppointmentEyeWearAdapter(List<EyeWear> eyeWearArrayList, Context mContext, EyeWearItemClickedListener eyeWearItemClickedListener) {
        this.eyeWearArrayList = eyeWearArrayList;
        this.mContext = mContext;
        this.itemClickedListener = eyeWearItemClickedListener;
    }


    private void handleItemClick(int position, View holder) {
        itemClickedListener.onItemClickedListener(position);
    }

    /** Click entry used by ClickDispatcher (kind 1). */
    public static void dispatchItemClick(AppointmentEyeWearAdapter adapter, int position, View view) {
        adapter.handleItemClick(position, view);
    }

    public interface EyeWearItemClickedListener {
        void onItemClickedListener(int position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data exists.
        if (eyeWearArrayList == null)
            return 0;
        else
            return eyeWearArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared without a holder type, so this override casts to the typed
        // holder. The cast holds because onCreateViewHolder only creates RecyclerViewHolder.
        onBindViewHolder((RecyclerViewHolder) holder, position);
    }

    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        EyeWear eyeWear = eyeWearArrayList.get(position);
        // For a null or empty URL, any pending load is cancelled and the image view is cleared.
        if (eyeWear.getThumbnail() != null && !eyeWear.getThumbnail().isEmpty()) {
            Glide.with(mContext).load(eyeWear.getThumbnail()).into(holder.ivThumbnail);
        } else {
            Glide.with(mContext).clear(holder.ivThumbnail);
            holder.ivThumbnail.setImageDrawable(null);
        }
        // Name, type and price are cleared when null, so a recycled row shows no stale text.
        if (eyeWear.getName() != null)
            holder.tvName.setText(eyeWear.getName());
        else
            holder.tvName.setText("");

        if (eyeWear.getType() != null)
            holder.tvType.setText(eyeWear.getType());
        else
            holder.tvType.setText("");

        if (eyeWear.getPrice() != null)
            holder.tvPrice.setText(eyeWear.getPrice());
        else
            holder.tvPrice.setText("");

        // The checkbox is set from the model on every bind, so a recycled row never keeps the
        // previous item's check.
        holder.isSelected.setChecked(eyeWear.isSelected());

        // Each bind replaces the row's listener with one that captures the position of this bind.
        holder.rlParent.setOnClickListener(view -> handleItemClick(position, view));
    }


    /**
     * Looks up the row's views once, when the holder is created, so binding does not search the
     * view tree again.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlParent;
        private TextView tvName;
        private TextView tvType;
        private TextView tvPrice;
        private ImageView ivThumbnail;
        private CheckBox isSelected;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            rlParent = itemView.findViewById(R.id.rlParent);
            tvName = itemView.findViewById(R.id.tvName);
            tvType = itemView.findViewById(R.id.tvType);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
            isSelected = itemView.findViewById(R.id.isSelected);

        }
    }
}
