/*
 * Binds a customer's booked appointments to RecyclerView rows built from item_book_appointment.
 * onBindViewHolder fills each row from its AppointmentModel.AppointmentListModel and attaches dial
 * and directions actions. It also decides whether to show the distance to the store, using the
 * device location setting and the position held in AppSession. isLocationEnabled and
 * calculateDistanceInKm are helpers used only during binding, and updateAdapter swaps the backing
 * list and redraws every row.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.appointment.AppointmentModel;

import java.util.ArrayList;

import androidx.core.location.LocationManagerCompat;

import app.api.AppSession;

public class MyAppointmentsAdapter extends RecyclerView.Adapter<MyAppointmentsAdapter.MyViewHolder> {

    public Context context;
    /**
     * Rows read directly from this list, and getItemCount calls size on it, so it must be non-null
     * before the RecyclerView queries the adapter. updateAdapter replaces the reference rather
     * than copying items.
     */
    public ArrayList<AppointmentModel.AppointmentListModel> mList;

    public MyAppointmentsAdapter(Context context, ArrayList<AppointmentModel.AppointmentListModel> mList) {

        this.context = context;
        this.mList = mList;
    }

    /**
     * Reports the device-wide location setting through LocationManagerCompat, not whether a
     * position fix exists. It is queried again on every bind, so toggling the setting takes effect
     * as rows rebind.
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
        View view = inflater.inflate(R.layout.item_book_appointment, parent, false);
        return new MyAppointmentsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final AppointmentModel.AppointmentListModel model = mList.get(position);
        // The description is a ';'-separated string and only its first segment is shown as the
        // type. For example, "Eye test;extra" shows "Eye test". A null or empty description, or an
        // empty first segment, leaves txt_appointment_type empty.
        holder.txt_appointment_type.setText("");
        if (model.getDescription() != null && !model.getDescription().equalsIgnoreCase("")) {
            String arr[] = model.getDescription().split(";");
            if (arr.length > 0 && arr[0] != null && !arr[0].equalsIgnoreCase("")) {
                holder.txt_appointment_type.setText(arr[0]);
            }
        }
        holder.txt_store_name.setText(model.getStore_name());
        // The time follows the date in parentheses, so values "D" and "T" show "D (T)".
        holder.txt_timings.setText(model.getAppointment_date() + " (" + model.getAppointment_time() + ")");

        // Distance is shown only when location is on, the store has non-empty latitude and
        // longitude strings, and AppSession holds a location model. Every other case hides
        // ll_distance, which also resets a recycled row that showed a distance for an earlier
        // store.
        if (isLocationEnabled() && model.getStore_latitude() != null && !model.getStore_latitude().equalsIgnoreCase("") &&
                model.getStore_longitude() != null && !model.getStore_longitude().equalsIgnoreCase("") &&
                AppSession.getInstance(context).getLocationModel() != null) {

            // A session latitude or longitude of exactly "0.0" is treated as no known position, so
            // the distance row is hidden rather than measured from that point.
            if (AppSession.getInstance(context).getLocationModel().getLatitude() != null &&
                    !AppSession.getInstance(context).getLocationModel().getLatitude().equalsIgnoreCase("0.0")
                    && AppSession.getInstance(context).getLocationModel().getLongitude() != null &&
                    !AppSession.getInstance(context).getLocationModel().getLongitude().equalsIgnoreCase("0.0")) {

                Double distance = calculateDistanceInKm(Double.parseDouble(model.getStore_latitude()),
                        Double.parseDouble(model.getStore_longitude()),
                        Double.parseDouble(AppSession.getInstance(context).getLocationModel().getLatitude()),
                        Double.parseDouble(AppSession.getInstance(context).getLocationModel().getLongitude()));
                // "%.0f" rounds the kilometres to a whole number before the err_km text is
                // appended. For example, 2480 m gives 2.48 and shows "2", while 2500 m gives 2.5
                // and shows "3".
                holder.txt_distance.setText(String.format("%.0f", distance) + " " + context.getString(R.string.err_km));
                holder.txt_distance.setVisibility(View.VISIBLE);
                holder.ll_distance.setVisibility(View.VISIBLE);
            } else {
                holder.ll_distance.setVisibility(View.GONE);
            }
        } else {
            holder.ll_distance.setVisibility(View.GONE);
        }
        holder.ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing when there is no phone number. Otherwise the number is
                // appended to the str_tell string to form the URI. ACTION_DIAL only fills in the
                // dialer and does not place the call.
                if (model != null && model.getStore_phone_number() != null) {
                    Intent call_action = new Intent(Intent.ACTION_DIAL, Uri.parse(context.getString(R.string.str_tell) + model.getStore_phone_number()));
                    context.startActivity(call_action);
                }
            }
        });
        holder.ll_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The address is URL-encoded so spaces and commas survive as the daddr query
                    // value of the maps URL.
                    String url = "http://maps.google.com/maps?daddr=" + Uri.encode(model.getStore_address());
                    Intent direction_int = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(direction_int);
                } catch (ActivityNotFoundException e) {

                    // When no installed app can handle the view intent, the exception message is
                    // shown as a toast instead of the tap crashing.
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
     * Every visible row rebinds after this call, because notifyDataSetChanged carries no per-item
     * change information.
     */
    public void updateAdapter(ArrayList<AppointmentModel.AppointmentListModel> tempList) {
        this.mList = tempList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_appointment_type, txt_store_name, txt_timings, txt_distance;
        public LinearLayout ll_call, ll_direction, ll_timings, ll_distance;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_appointment_type = (TextView) itemView.findViewById(R.id.txt_appointment_type);
            txt_store_name = (TextView) itemView.findViewById(R.id.txt_store_name);
            txt_timings = (TextView) itemView.findViewById(R.id.txt_timings);
            txt_distance = (TextView) itemView.findViewById(R.id.txt_distance);
            ll_call = (LinearLayout) itemView.findViewById(R.id.ll_call);
            ll_direction = (LinearLayout) itemView.findViewById(R.id.ll_direction);
            ll_timings = (LinearLayout) itemView.findViewById(R.id.ll_timings);
            ll_distance = (LinearLayout) itemView.findViewById(R.id.ll_distance);
        }
    }

    /**
     * Location.distanceTo returns metres as a float, and dividing by 1000 gives kilometres, so
     * 1500 m becomes 1.5.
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
