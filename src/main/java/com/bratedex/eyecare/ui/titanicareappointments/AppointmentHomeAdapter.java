/*
 * Binds the appointment types to grid cells and pairs each with a background and an icon chosen
 * only by position 0 to 3. The text comes from the list but the styling does not. Reordering the
 * list in the activity therefore changes which label sits on which icon. A cell tap sends its
 * position back through AppointmentHomeItemClickListener, and the activity uses that position to
 * index its own list.
 */
package com.bratedex.eyecare.ui.titanicareappointments;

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
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.appointment.AppointmentType;

import java.util.List;

public class AppointmentHomeAdapter extends RecyclerView.Adapter {

    private List<AppointmentType> appointmentTypeList;
    private Context mContext;
    private AppointmentHomeItemClickListener itemClickListener;

    public AppointmentHomeAdapter(List<AppointmentType> appointmentTypeList,
                                  Context mContext,
                                  AppointmentHomeItemClickListener homeItemClickListener){
        this.appointmentTypeList = appointmentTypeList;
        this.mContext = mContext;
        this.itemClickListener = homeItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields no cells.
        if (appointmentTypeList == null)
            return 0;
        return appointmentTypeList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns RecyclerViewHolder.
        onBindViewHolder((RecyclerViewHolder) holder, position);
    }

    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        AppointmentType appointmentType = appointmentTypeList.get(position);

        // The position captured here is the index the activity reads from its own list.
        holder.rlParent.setOnClickListener(view -> {
            itemClickListener.onItemClicked(position);
        });

        // A null label leaves whatever text the recycled cell already shows.
        if (appointmentType.getGetStrAppointmentType() != null) {
            holder.tvAppointmentType.setText(appointmentType.getGetStrAppointmentType());
        }

        // Example: position 2 gets the purple background and the consultation icon. Positions from
        // 4 on match no branch and keep the styling of whatever cell the view was recycled from.
        if (position == 0) {
            holder.llOverlay.setBackground(mContext.getDrawable(R.drawable.bg_powder_blue_10));
            // Glide loads the local drawable resource asynchronously into the icon view.
            Glide.with(mContext)
                    .load(R.drawable.ic_repairs)
                    .into(holder.ic_service);
        }else if (position == 1){
            holder.llOverlay.setBackground(mContext.getDrawable(R.drawable.bg_mint_green_10));
            Glide.with(mContext)
                    .load(R.drawable.ic_eye_test)
                    .into(holder.ic_service);
        }else if (position == 2){
            holder.llOverlay.setBackground(mContext.getDrawable(R.drawable.bg_powder_purple));
            Glide.with(mContext)
                    .load(R.drawable.ic_consultation)
                    .into(holder.ic_service);
        }else if (position == 3){
            holder.llOverlay.setBackground(mContext.getDrawable(R.drawable.bg_light_yellow_10));
            Glide.with(mContext)
                    .load(R.drawable.ic_product_enquiry)
                    .into(holder.ic_service);
        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = StringUtils.inflateLayout(parent, R.layout.item_appointment_booking,
                parent,false);
        return new RecyclerViewHolder(itemView);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlParent;
        private TextView tvAppointmentType;
        private ImageView ivAppointmentType;
        private ImageView ic_service;
        public LinearLayout llOverlay;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            rlParent = itemView.findViewById(R.id.rlParent);
            tvAppointmentType = itemView.findViewById(R.id.tvAppointmentType);
            ivAppointmentType = itemView.findViewById(R.id.ivAppointmentType);
            ic_service = itemView.findViewById(R.id.ic_service);
            llOverlay = itemView.findViewById(R.id.llOverlay);
        }
    }

    /**
     * Reports the position of the tapped cell.
     */
    public interface AppointmentHomeItemClickListener{
        void onItemClicked(int position);
    }
}
