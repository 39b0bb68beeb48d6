/*
 * Shows a list of stores in a RecyclerView and reports a tapped store to a listener. Each row gets
 * a Glide-loaded image with rounded corners, the name and an address built from several fields. It
 * also gets a distance in kilometres, shown only when the saved user location and the store both
 * have usable coordinates and location is enabled and permitted. The list is the caller's own
 * reference, so clearAdapter empties it in place, while updateAdapter swaps in a new list and
 * rebinds every row.
 */
package com.bratedex.eyecare.ui.store;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;
import com.bratedex.eyecare.model.location.LocationModel;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.api.AppHelper;
import app.api.DimensionConverter;
import app.api.AppSession;

public class StoreListAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Held by reference, not copied, so changes made here or by the caller are seen by both sides.
     */
    public ArrayList<StoreLocatorModel> list;
    /**
     * May be null, in which case taps on a row do nothing.
     */
    public StoreListAdapterInterface mListener;
    /**
     * Converts dp to pixels for the corner radius on each bind.
     */
    private DimensionConverter dimension;

    public StoreListAdapter(Context context, ArrayList<StoreLocatorModel> list, StoreListAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.mListener = listener;
        dimension = new DimensionConverter(context);
    }

    public interface StoreListAdapterInterface {
        void onStoreSelected(StoreLocatorModel store);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Forwards to the typed overload below; the cast holds because onCreateViewHolder only
        // ever creates MyViewHolder.
        onBindViewHolder((MyViewHolder) holder, position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_store_name, txt_store_address, txt_rating, txt_distance;
        public ImageView img_store;
        public View viewSpaceBottom;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_store = (ImageView) itemView.findViewById(R.id.img_store);
            txt_store_name = (TextView) itemView.findViewById(R.id.txt_store_name);
            txt_rating = (TextView) itemView.findViewById(R.id.txt_rating);
            txt_store_address = (TextView) itemView.findViewById(R.id.txt_store_address);
            txt_distance = (TextView) itemView.findViewById(R.id.txt_distance);
            viewSpaceBottom = (View) itemView.findViewById(R.id.view_space_bottom);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mainGroup = mInflater.inflate(
                R.layout.item_store, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(mainGroup);

        return viewHolder;
    }

    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The model is final so the click listener built further down can capture it.
        final StoreLocatorModel storeLocatorModel = list.get(position);

        // 8 dp becomes a pixel radius for this device's density. CenterCrop runs first, so the
        // corners are rounded on the cropped image and not the raw one; the same drawable shows
        // while loading and on failure.
        int cornerRadius = dimension.dpToPx(8);
        Glide.with(context)
                .load(storeLocatorModel.getStore_image())
                .placeholder(R.drawable.rounded_bg_blue_8)
                .error(R.drawable.rounded_bg_blue_8)
                .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                .into(holder.img_store);

        holder.txt_store_name.setText(storeLocatorModel.getName());

        // Address, city and region are always joined with spaces, while country and postcode are
        // appended only when non-null. For example "12 Main St", "Leeds", "West Yorkshire" plus a
        // postcode "LS1 1AA" gives "12 Main St Leeds West Yorkshire LS1 1AA".
        String store_address = storeLocatorModel.getAddress() + " " + storeLocatorModel.getCity() + " " + storeLocatorModel.getRegion();
        //Country
        if (storeLocatorModel.getCountry() != null) {
            store_address = store_address + " " + storeLocatorModel.getCountry();
        }
        //postcode
        if (storeLocatorModel.getPostcode() != null) {
            store_address = store_address + " " + storeLocatorModel.getPostcode();
        }


        holder.txt_store_address.setText(store_address);

        //set distance
        LocationModel locationModel = AppSession.getInstance(context).getLocationModel();
        // Every coordinate must be non-null, non-empty and not the exact text "0.0", which is
        // treated as unset. The whole chain short-circuits, so the location model is never
        // dereferenced when it is null.
        if (locationModel != null
                && AppHelper.getInstance(context).isLocationEnabled()
                && AppHelper.getInstance(context).hasLocationPermission()

                && locationModel.getLatitude() != null
                && !locationModel.getLatitude().isEmpty()
                && !locationModel.getLatitude().equalsIgnoreCase("0.0")
                && locationModel.getLongitude() != null
                && !locationModel.getLongitude().isEmpty()
                && !locationModel.getLongitude().equalsIgnoreCase("0.0")

                && storeLocatorModel.getLatitude() != null
                && !storeLocatorModel.getLatitude().isEmpty()
                && !storeLocatorModel.getLatitude().equalsIgnoreCase("0.0")
                && storeLocatorModel.getLongitude() != null
                && !storeLocatorModel.getLongitude().isEmpty()
                && !storeLocatorModel.getLongitude().equalsIgnoreCase("0.0")
        ) {
            // Double.parseDouble needs each coordinate string to be numeric text. The result is
            // straight-line distance in km.
            double distance = calculateDistanceInKm(Double.parseDouble(storeLocatorModel.getLatitude()), Double.parseDouble(storeLocatorModel.getLongitude()), Double.parseDouble(locationModel.getLatitude()), Double.parseDouble(locationModel.getLongitude()));
            // "%.0f" rounds to a whole number, e.g. 1540 m gives 1.54 km, shown as "2" followed by
            // the unit string.
            holder.txt_distance.setText(String.format("%.0f", distance) + " " + context.getString(R.string.err_km));
            holder.txt_distance.setVisibility(View.VISIBLE);
        } else {
            // Holders are reused, so the distance must be hidden here or a previous store's
            // distance would stay on screen.
            holder.txt_distance.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onStoreSelected(storeLocatorModel);
                }
            }
        });

        // The bottom spacer shows only under the last row. The else branch resets it on reused
        // holders.
        if (position == list.size() - 1) {
            holder.viewSpaceBottom.setVisibility(View.VISIBLE);
        } else {
            holder.viewSpaceBottom.setVisibility(View.GONE);
        }

    }

    /**
     * Builds two Location objects with no provider and takes distanceTo in metres. The result is
     * the same in either order, then divided by 1000 to give km.
     */
    private double calculateDistanceInKm(double storeLat, double storeLng, double currentLat, double currentLng) {

        Location loc1 = new Location("");
        loc1.setLatitude(storeLat);
        loc1.setLongitude(storeLng);

        Location loc2 = new Location("");
        loc2.setLatitude(currentLat);
        loc2.setLongitude(currentLng);

        float distanceInMeters = loc1.distanceTo(loc2);
        return distanceInMeters / 1000f;
    }


    /**
     * Notifies only when the list had items. Because the list is shared, the caller's list is
     * emptied too.
     */
    public void clearAdapter() {
        if (list != null && list.size() > 0) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the reference without diffing, so every visible row is rebound.
     */
    public void updateAdapter(ArrayList<StoreLocatorModel> newList) {
        list = newList;
        notifyDataSetChanged();
    }

}
