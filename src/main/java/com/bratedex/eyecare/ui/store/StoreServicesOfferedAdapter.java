/*
 * Lists the services a store offers, one row per service with its name and an optional image
 * loaded by Glide. A tap on a row passes that service to the listener given to the constructor.
 * updateAdapter replaces the backing list and rebinds all rows.
 */
package com.bratedex.eyecare.ui.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;

import java.util.ArrayList;

public class StoreServicesOfferedAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Held by reference from the constructor and later replaced by updateAdapter.
     */
    public ArrayList<StoreLocatorModel.Store_service_offers> mList;
    public StoreServicesOfferedAdapterInterface mListener;

    public StoreServicesOfferedAdapter(Context context, ArrayList<StoreLocatorModel.Store_service_offers> list, StoreServicesOfferedAdapterInterface listener) {
        this.context = context;
        this.mList = list;
        this.mListener = listener;
    }

    public interface  StoreServicesOfferedAdapterInterface {
        void onServiceSelected(StoreLocatorModel.Store_service_offers store_service_offers);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because onCreateViewHolder only returns MyViewHolder.
        onBindViewHolder((MyViewHolder) holder, position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_service_name;
        public ImageView img_service;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_service_name = (TextView) itemView.findViewById(R.id.txt_service_name);
            img_service = (ImageView) itemView.findViewById(R.id.img_service);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mainGroup = mInflater.inflate(
                R.layout.item_services_offered, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(mainGroup);

        return viewHolder;
    }

    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Final so the click listener can capture this row's service.
        final StoreLocatorModel.Store_service_offers model = mList.get(position);

        holder.txt_service_name.setText(model.getService_name());

        // With no image URL nothing is loaded on this bind. Holders are reused, so img_service
        // is cleared of whatever it showed before.
        if (model.getService_image() != null) {
            Glide.with(context)
                    .load(model.getService_image())
                    .into(holder.img_service);
        } else {
            // Clearing through Glide also cancels any load still pending into this reused view, so
            // a late image cannot land on the wrong row.
            Glide.with(context).clear(holder.img_service);
            holder.img_service.setImageDrawable(null);
        }

        // A fresh listener is set on every bind so the tap always reports the service now shown in
        // the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onServiceSelected(model);
            }
        });


    }

    /**
     * No diffing is done; notifyDataSetChanged redraws every row from the new list.
     */
    public void updateAdapter(ArrayList<StoreLocatorModel.Store_service_offers> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

}
