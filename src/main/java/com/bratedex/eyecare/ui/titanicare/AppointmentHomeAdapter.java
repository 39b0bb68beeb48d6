/*
 * Renders the appointment types as cards and forwards taps to a listener by position. Each card's
 * text comes from its list item, while its background drawable and icon are chosen from the card's
 * position, so the styling depends on the list order built by AppointmentHomeActivity. Binding
 * attaches a click handler to the card's parent layout, which calls onItemClick and then the
 * listener; dispatchItemClick reaches the same private method from outside. A null list yields no
 * cards.
 */
package com.bratedex.eyecare.ui.titanicare;

import app.ui.StringUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fullstory.instrumentation.InstrumentInjector;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.appointment.AppointmentType;

import java.util.List;

public class AppointmentHomeAdapter extends RecyclerView.Adapter {
    /**
     * Receives the position of a tapped card. It is set only by the constructor.
     */
    private AppointmentHomeItemClickListener itemClickListener;
    private List<AppointmentType> appointmentTypeList;
    private Context mContext;

    @androidx.annotation.NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(StringUtils.inflateLayout(parent, R.layout.item_appointment_booking, parent, false));
    }

    public AppointmentHomeAdapter(List<AppointmentType> appointmentTypeList, Context mContext, AppointmentHomeItemClickListener itemClickListener) {
        this.appointmentTypeList = appointmentTypeList;
        this.mContext = mContext;
        this.itemClickListener = itemClickListener;
    }


    private void onItemClick(int position, View holder) {
        itemClickListener.onItemClicked(position);
    }

    /** Click entry used by ClickDispatcher (kinds other than 0 and 1). */
    public static void dispatchItemClick(AppointmentHomeAdapter adapter, int position, View view) {
        adapter.onItemClick(position, view);
    }

    public interface AppointmentHomeItemClickListener {
        void onItemClicked(int position);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items, so no bind is attempted.
        if (appointmentTypeList == null)
            return 0;
        else
            return appointmentTypeList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared without a holder type, so this override casts to the typed
        // holder. The cast holds because onCreateViewHolder only creates RecyclerViewHolder.
        onBindViewHolder((RecyclerViewHolder) holder, position);
    }

    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        AppointmentType appointmentType = appointmentTypeList.get(position);
        // The listener is replaced on every bind and captures this bind's position, which the
        // activity uses to index its own list.
        holder.rlParent.setOnClickListener(view -> onItemClick(position, view));
        // When the label is null, the text view is left unchanged.
        if (appointmentType.getGetStrAppointmentType() != null)
            holder.tvAppointmentType.setText(appointmentType.getGetStrAppointmentType());

        // Styles are tied to positions in a fixed order: 0 repairs, 1 eye test, 2 consultation, 3
        // product enquiry. Positions outside 0 to 3 get no background or icon set here.
        if (position == 0) {
            holder.llOverlay.setBackground(InstrumentInjector.Resources_getDrawable(mContext,R.drawable.bg_powder_blue_10));
            // Glide loads the local drawable resource into the icon view, the same way it would
            // load a remote image.
            Glide.with(mContext).load(R.drawable.ic_repairs).into(holder.ic_service);
        } else if (position == 1) {
            holder.llOverlay.setBackground(InstrumentInjector.Resources_getDrawable(mContext,R.drawable.bg_mint_green_10));
            Glide.with(mContext).load(R.drawable.ic_eye_test).into(holder.ic_service);
        } else if (position == 2) {
            holder.llOverlay.setBackground(InstrumentInjector.Resources_getDrawable(mContext,R.drawable.bg_powder_purple));
            Glide.with(mContext).load(R.drawable.ic_consultation).into(holder.ic_service);
        } else if (position == 3) {
            holder.llOverlay.setBackground(InstrumentInjector.Resources_getDrawable(mContext,R.drawable.bg_light_yellow_10));
            Glide.with(mContext).load(R.drawable.ic_product_enquiry).into(holder.ic_service);
        }
    }


    /**
     * Views are looked up once per holder and reused on every bind.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlParent;
        private TextView tvAppointmentType;
        private ImageView ivAppointmentType;
        private ImageView ic_service;
        public LinearLayout llOverlay;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            rlParent = itemView.findViewById(R.id.rlParent);
            tvAppointmentType = itemView.findViewById(R.id.tvAppointmentType);
            ivAppointmentType = itemView.findViewById(R.id.ivAppointmentType);
            ic_service = itemView.findViewById(R.id.ic_service);
            llOverlay = itemView.findViewById(R.id.llOverlay);

        }
    }
}
