/*
 * Binds a list of store records to RecyclerView rows. Each row shows the store image, name and
 * working hours. When both the saved device location and the store's coordinates are usable, the
 * row also shows the distance in whole kilometres. Tapping a row opens the store detail screen
 * keyed by store code. The call area opens the dialer, and the direction area opens a maps URL for
 * the store address in whatever app handles it. updateAdapter replaces the list and onClear
 * empties it, and each refreshes the whole list; every bind reads the session location and the
 * helper's location checks afresh.
 */
package com.bratedex.eyecare.ui.titanicare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;
import com.bratedex.eyecare.model.location.LocationModel;
import com.bratedex.eyecare.ui.store.StoreDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.AppHelper;
import app.api.AppSession;

public class TitanICareStoreAdapter extends RecyclerView.Adapter {
    /**
     * Used for Glide loads, string lookups, the distance label and starting the detail and dialer
     * screens.
     */
    public Context context=null;

    /**
     * The constructor never leaves this null; an absent list becomes an empty one, so getItemCount
     * returns 0.
     */
    public ArrayList<StoreLocatorModel> mList;

    /**
     * Holds the views of one item_my_stores row so binding doesn't look them up again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_store;
        public TextView txt_store_name;
        public LinearLayout ll_timings;
        public TextView txt_timings;
        public LinearLayout ll_distance;
        public TextView txt_distance;
        public LinearLayout ll_call;
        public LinearLayout ll_direction;

        public MyViewHolder(View itemView){
            super(itemView);

            img_store = (ImageView) itemView.findViewById(R.id.img_store);
            txt_store_name = (TextView) itemView.findViewById(R.id.txt_store_name);
            ll_timings = (LinearLayout) itemView.findViewById(R.id.ll_timings);
            txt_timings = (TextView) itemView.findViewById(R.id.txt_timings);
            ll_distance = (LinearLayout) itemView.findViewById(R.id.ll_distance);
            txt_distance = (TextView) itemView.findViewById(R.id.txt_distance);
            ll_call = (LinearLayout) itemView.findViewById(R.id.ll_call);
            ll_direction = (LinearLayout) itemView.findViewById(R.id.ll_direction);
        }
    }

    public TitanICareStoreAdapter(Context context, ArrayList<StoreLocatorModel> mList) {
        this.context = context;
        if (mList != null){
            this.mList = mList;
        }else{
            this.mList = new ArrayList<>();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        onBindViewHolder((MyViewHolder)vh, position);
    }

    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final StoreLocatorModel store = mList.get(position);

        if (store.getStore_image()!=null)
        {
            Glide.with(context).load(store.getStore_image()).into(holder.img_store);
        }
        else
        {
            // Cancels any load still pending for this recycled view and empties it, so a store
            // without an image doesn't show the previous row's picture.
            Glide.with(context).clear(holder.img_store);
            holder.img_store.setImageDrawable(null);
        }

        holder.txt_store_name.setText(store.getName());
        holder.txt_timings.setText(store.getWorking_hours_data());

        LocationModel locationModel = AppSession.getInstance(context).getLocationModel();
        // The distance is hidden if any of these hold: there is no saved location, location
        // services are off, permission is missing, or any of the four coordinate strings is null,
        // empty or the text "0.0".
        if (locationModel==null || !AppHelper.getInstance(context).isLocationEnabled() || !AppHelper.getInstance(context).hasLocationPermission() || locationModel.getLatitude()==null || locationModel.getLatitude().isEmpty() || locationModel.getLatitude().equalsIgnoreCase("0.0") || locationModel.getLongitude()==null || locationModel.getLongitude().isEmpty() || locationModel.getLongitude().equalsIgnoreCase("0.0") || store.getLatitude()==null || store.getLatitude().isEmpty() || store.getLatitude().equalsIgnoreCase("0.0") || store.getLongitude()==null || store.getLongitude().isEmpty()  || store.getLongitude().equalsIgnoreCase("0.0") ){
            holder.ll_distance.setVisibility(View.GONE);

        }else{
            // The store is the first point and the device the second; the result is in kilometres.
            // For example, 12,600 m becomes 12.6, which "%.0f" prints as "13".
            Double distance = calculateDistanceInKm(Double.parseDouble(store.getLatitude()), Double.parseDouble(store.getLongitude()), Double.parseDouble(locationModel.getLatitude()), Double.parseDouble(locationModel.getLongitude()));
            holder.txt_distance.setText(String.format("%.0f", distance) + " " + context.getString(R.string.err_km));
            holder.txt_distance.setVisibility(View.VISIBLE);
            holder.ll_distance.setVisibility(View.VISIBLE);
        }

        // The listener captures this bind's store, and each rebind replaces it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //open the store details screen
                context.startActivity(new Intent(context, StoreDetailActivity.class).putExtra("store_code",store.getCode()));
            }
        });

        holder.ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, after the str_tell
                // prefix; it places no call. A missing phone number makes the tap do nothing.
                if (store != null && store.getPhone_number() != null) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(context.getString(R.string.str_tell) + store.getPhone_number()));
                    context.startActivity(callIntent);
                }
            }
        });

        holder.ll_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The address is URL-encoded so spaces and commas survive as the daddr query
                    // value.
                    String geoUri = "http://maps.google.com/maps?daddr=" + Uri.encode(store.getAddress());
                    startActionViewActivity(v, geoUri);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(context, exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_stores, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Keeps the passed list itself, not a copy, and redraws every row.
     */
    public void updateAdapter(ArrayList<StoreLocatorModel> mList){
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, which also empties a list the caller still holds. It only
     * notifies when there was something to remove.
     */
    public void onClear() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Builds two Location objects with an empty provider name. distanceTo returns metres as a
     * float, so dividing by 1000 gives kilometres.
     */
    private double calculateDistanceInKm(double firstlat, double firstlong, double secondlat, double secondlong) {
        Location l = new Location("");
        l.setLatitude(firstlat);
        l.setLongitude(firstlong);

        Location ll = new Location("");
        ll.setLatitude(secondlat);
        ll.setLongitude(secondlong);

        return l.distanceTo(ll)/1000;
    }

    /**
     * Asks the package manager whether any activity can show the URL before starting one. With no
     * match, it shows the no-browser toast instead. Exceptions from the lookup or the start are
     * caught here.
     */
    private void startActionViewActivity(View v, String urlString) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            PackageManager packageManager = v.getContext().getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);

            if (activities != null && !activities.isEmpty()) {
                v.getContext().startActivity(intent);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.lbl_no_browser_found_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(context));
        }
    }
}
