/*
 * Shows the stores from the dashboard reply as RecyclerView rows from item_my_stores. Each row has
 * an image, name, working hours and, when both the device and the session give a usable position,
 * the rounded distance in kilometres. Tapping a row opens StoreDetailActivity with the store code,
 * and the call and directions areas start the dialer or a maps view. TitanICareActivity fills the
 * list in place, and updateAdapter redraws every row.
 */
package com.bratedex.eyecare.ui.titanicareappointments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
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
import com.bratedex.eyecare.ui.store.StoreDetailActivity;

import java.util.ArrayList;

import androidx.core.location.LocationManagerCompat;

import app.api.AppSession;

public class TitanICareStoreAdapter extends RecyclerView.Adapter<TitanICareStoreAdapter.MyViewHolder> {

    public Context context;
    /**
     * getItemCount reads this list's size directly, so it must be non-null. The activity clears
     * and refills this same list object.
     */
    public ArrayList<StoreLocatorModel> mList;

    public TitanICareStoreAdapter(Context context, ArrayList<StoreLocatorModel> mList) {

        this.context = context;
        this.mList = mList;
    }

    /**
     * Reads the system location setting on each bind. When the setting is off, the distance is
     * hidden even if the session has a saved position.
     */
    private boolean isLocationEnabled() {
        boolean isLocationEnabled = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        isLocationEnabled = LocationManagerCompat.isLocationEnabled(locationManager);
        return isLocationEnabled;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_my_stores, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final StoreLocatorModel model = mList.get(position);
        // A null image URL clears Glide's request and the drawable, so a recycled row cannot keep
        // another store's picture. A non-null value, even an empty one, is passed to Glide.
        if (model.getStore_image() != null) {
            Glide.with(context)
                    .load(model.getStore_image())
                    .into(holder.img_store);
        } else {
            Glide.with(context).clear(holder.img_store);
            holder.img_store.setImageDrawable(null);
        }
        holder.txt_store_name.setText(model.getName());
        holder.txt_timings.setText(model.getWorking_hours_data());
        // Distance is shown only when location is on, the store has non-empty coordinates and the
        // session has a location model. Otherwise ll_distance is hidden, which also resets
        // recycled rows.
        if (isLocationEnabled() && model.getLatitude() != null && !model.getLatitude().equalsIgnoreCase("") &&
                model.getLongitude() != null && !model.getLongitude().equalsIgnoreCase("") &&
                AppSession.getInstance(context).getLocationModel() != null) {

            // Session coordinates of exactly "0.0" count as no position, so the distance is
            // hidden.
            if (AppSession.getInstance(context).getLocationModel().getLatitude() != null &&
                    !AppSession.getInstance(context).getLocationModel().getLatitude().equalsIgnoreCase("0.0")
                    && AppSession.getInstance(context).getLocationModel().getLongitude() != null &&
                    !AppSession.getInstance(context).getLocationModel().getLongitude().equalsIgnoreCase("0.0")) {

                Double distance = calculateDistanceInKm(Double.parseDouble(model.getLatitude()),
                        Double.parseDouble(model.getLongitude()),
                        Double.parseDouble(AppSession.getInstance(context).getLocationModel().getLatitude()),
                        Double.parseDouble(AppSession.getInstance(context).getLocationModel().getLongitude()));
                // The kilometres are rounded to a whole number, so 740 m gives 0.74 and shows "1".
                holder.txt_distance.setText(String.format("%.0f", distance) + " " + context.getString(R.string.err_km));
                holder.txt_distance.setVisibility(View.VISIBLE);
                holder.ll_distance.setVisibility(View.VISIBLE);
            } else {
                holder.ll_distance.setVisibility(View.GONE);
            }
        } else {
            holder.ll_distance.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "store_code" extra carries the store's code to the detail screen.
                context.startActivity(new Intent(context, StoreDetailActivity.class).putExtra("store_code", model.getCode()));
            }
        });
        holder.ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap dials only when getExpertCall is non-null. The number comes from
                // getPhone_number, prefixed with the str_tell string, and ACTION_DIAL fills in the
                // dialer without calling.
                if (model != null && model.getExpertCall() != null) {
                    Intent call_action = new Intent(Intent.ACTION_DIAL, Uri.parse(context.getString(R.string.str_tell) + model.getPhone_number()));
                    context.startActivity(call_action);
                }
            }
        });
        holder.ll_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The address is URL-encoded as the daddr value of the maps URL. If no app can
                    // handle the intent, its message appears as a toast.
                    String url = "http://maps.google.com/maps?daddr=" + Uri.encode(model.getAddress());
                    Intent direction_int = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(direction_int);
                } catch (ActivityNotFoundException e) {

                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the reference and refreshes every row. When given the list already held, it simply
     * redraws.
     */
    public void updateAdapter(ArrayList<StoreLocatorModel> tempList) {
        this.mList = tempList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_store;
        public TextView txt_store_name, txt_timings, txt_distance;
        public LinearLayout ll_call, ll_direction, ll_timings, ll_distance;

        public MyViewHolder(View itemView) {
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

    /**
     * distanceTo gives metres as a float, and dividing by 1000 returns kilometres, so 2000 m
     * becomes 2.0.
     */
    private double calculateDistanceInKm(double latitude1, double longitude1, double latitude2, double longitude2) {

        Location loc1 = new Location("");
        loc1.setLatitude(latitude1);
        loc1.setLongitude(longitude1);
        Location loc2 = new Location("");
        loc2.setLatitude(latitude2);
        loc2.setLongitude(longitude2);
        float distanceInMeters = loc1.distanceTo(loc2);
        return distanceInMeters / 1000;
    }
}
