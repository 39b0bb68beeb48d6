/*
 * A RecyclerView adapter that shows lens power values as labels and forwards a tap on a label to
 * the listener with that row's Values. Each row's style depends on two things: how many units are
 * salable and whether the row is selected. The adapter never changes the selection itself, so the
 * caller must update isSelected and then call updateAdapter or notify the adapter to restyle the
 * rows.
 */
package com.bratedex.eyecare.ui.productdetails;

import app.ui.StringUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fullstory.instrumentation.InstrumentInjector;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.Values;

import java.util.List;

public class LensPowerAdapter extends RecyclerView.Adapter<LensPowerAdapter.MyViewHolder> {

    public Context context;

    public List<Values> mList;

    public LensPowerAdapterInterface mListener;

    /**
     * The list must not be null, because getItemCount reads its size directly.
     */
    public LensPowerAdapter(Context argContext, List<Values> mList, LensPowerAdapterInterface mListener) {
        this.context = argContext;
        this.mList = mList;
        this.mListener = mListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lens_power, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Values lensPowerModel = mList.get(position);
        holder.txt_lens_power.setText(lensPowerModel.getValue_label());
        // A salable count of zero or less gives a gray, disabled label, so that value cannot be
        // tapped.
        if (lensPowerModel.getIs_salable() <= 0) {
            holder.txt_lens_power.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_square_gray_filled));
            StringUtils.setTextColorFromResource(context, R.color.colorTextDarkLight, holder.txt_lens_power);
            holder.txt_lens_power.setEnabled(false);
        } else {
            if (lensPowerModel.isSelected()) {
                holder.txt_lens_power.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_square_blue_filled));
                holder.txt_lens_power.setTextColor(context.getResources().getColor(R.color.colorWhite));
            } else {
                holder.txt_lens_power.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.bg_edit));
                holder.txt_lens_power.setTextColor(context.getResources().getColor(R.color.colorText));
            }
            // Re-enabling is needed because a recycled holder may have been disabled by an
            // unsalable row it showed before.
            holder.txt_lens_power.setEnabled(true);
        }
        // The listener is set again on every bind, so each tap reports the model of the row
        // currently bound; a null listener ignores taps.
        holder.txt_lens_power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClicked(lensPowerModel);
                }
            }
        });
    }

    public interface LensPowerAdapterInterface {
        void onItemClicked(Values cameraModels);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_lens_power;

        public MyViewHolder(View view) {
            super(view);
            txt_lens_power = (TextView) view.findViewById(R.id.txt_lens_power);
        }
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void updateAdapter(List<Values> allProductlist) {
        this.mList = allProductlist;
        notifyDataSetChanged();
    }

}
