/*
 * Binds EyeWear items to rows that show a thumbnail, name, type, price and a selection checkbox.
 * The checkbox only mirrors each item's isSelected flag. A row tap passes the position to the
 * EyeWearItemClickedListener, which owns any change to the flags and any redraw.
 * AppointmentEyeWearActivity, for example, applies single selection and then notifies the adapter.
 */
package com.bratedex.eyecare.ui.titanicareappointments;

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

    private List<EyeWear> eyeWearArrayList;
    private Context mContext;
    public EyeWearItemClickedListener itemClickedListener;

    public AppointmentEyeWearAdapter(List<EyeWear> mEyeWearArrayList,
                                     Context context,
                                     EyeWearItemClickedListener itemClickedListener){
        this.eyeWearArrayList = mEyeWearArrayList;
        this.mContext = context;
        this.itemClickedListener = itemClickedListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (eyeWearArrayList == null)
            return 0;
        return eyeWearArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The framework calls this overload. The cast holds because onCreateViewHolder only
        // returns RecyclerViewHolder.
        onBindViewHolder((RecyclerViewHolder) holder, position);
    }

    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        EyeWear eyeWearFrame = eyeWearArrayList.get(position);

        // An image is loaded only for a non-empty thumbnail. Otherwise the recycled ImageView
        // is cleared.
        if (eyeWearFrame.getThumbnail() != null && !eyeWearFrame.getThumbnail().isEmpty()) {
            // Glide ties the load to mContext's lifecycle and replaces any earlier request on this
            // ImageView, so a fast scroll does not show a stale image.
            Glide.with(mContext)
                    .load(eyeWearFrame.getThumbnail())
                    .into(holder.ivThumbnail);

        } else {
            Glide.with(mContext).clear(holder.ivThumbnail);
        }
        // Null text fields show as empty text.
        if (eyeWearFrame.getName() != null) {
            holder.tvName.setText(eyeWearFrame.getName());
        } else {
            holder.tvName.setText("");
        }
        if (eyeWearFrame.getType() != null) {
            holder.tvType.setText(eyeWearFrame.getType());
        } else {
            holder.tvType.setText("");
        }
        if (eyeWearFrame.getPrice() != null) {
            holder.tvPrice.setText(eyeWearFrame.getPrice());
        } else {
            holder.tvPrice.setText("");
        }

        // Set on every bind so a recycled row does not carry over the checked state of the item it
        // showed before.
        holder.isSelected.setChecked(eyeWearFrame.isSelected());

        // position is fixed at bind time. Rows are rebound after notifyDataSetChanged, and that
        // rebind refreshes it.
        holder.rlParent.setOnClickListener(view -> {
            itemClickedListener.onItemClickedListener(position);
        });
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = StringUtils.inflateLayout(parent, R.layout.item_appointment_eye_wear,
                parent,false);
        return new RecyclerViewHolder(itemView);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlParent;
        private TextView tvName;
        private TextView tvType;
        private TextView tvPrice;
        private ImageView ivThumbnail;
        private CheckBox isSelected;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            rlParent = itemView.findViewById(R.id.rlParent);
            tvName = itemView.findViewById(R.id.tvName);
            tvType = itemView.findViewById(R.id.tvType);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
            isSelected = itemView.findViewById(R.id.isSelected);
        }
    }

    /**
     * Receives the adapter position of a tapped row.
     */
    public interface EyeWearItemClickedListener{
        void onItemClickedListener(int position);
    }
}
