/*
 * Binds appointments into RecyclerView rows. Each row shows an appointment type, then either a
 * store or an address, a date with a time, and sometimes the distance to the store in whole
 * kilometres. Callers fill the public mList directly; onClear empties it and refreshes the list.
 * Store rows show a footer whose call and directions buttons open the dialer or a maps URL, while
 * address-only rows hide both the footer and the distance.
 */
package com.bratedex.eyecare.ui.titanicare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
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
import com.bratedex.eyecare.model.location.LocationModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.AppHelper;
import app.api.AppSession;

public class MyAppointmentsAdapter extends RecyclerView.Adapter<MyAppointmentsAdapter.MyViewHolder> {

    /**
     * Callers add to this list themselves, and getItemCount reads it without a null check, so it
     * must not be set to null.
     */
    public List<AppointmentModel.AppointmentListModel> mList;
    public Context context;

    public MyAppointmentsAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
    }

    /**
     * Location.distanceTo gives metres, so dividing by 1000 gives kilometres; for example 2400 m
     * becomes 2.4. Swapping the store and user points gives the same distance.
     */
    private double calculateDistanceInKm(final double storeLat, final double storeLng, final double userLat, final double userLng) {
        // The provider name is left empty because these objects only carry coordinates for the
        // distance calculation.
        Location startPoint = new Location("");
        startPoint.setLatitude(storeLat);
        startPoint.setLongitude(storeLng);

        Location endPoint = new Location("");
        endPoint.setLatitude(userLat);
        endPoint.setLongitude(userLng);

        return startPoint.distanceTo(endPoint) / 1000; // metres to kilometres
    }

    /**
     * Checks that some activity can handle the VIEW intent before starting it; if none can, it
     * shows a toast instead. Exceptions thrown inside are caught here, so they never reach the
     * caller's own catch.
     */
    private void startActionViewActivity(View v, String intentData) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentData));
            List<ResolveInfo> list = v.getContext().getPackageManager().
                    queryIntentActivities(intent,
                            0);
            if (list == null || list.isEmpty()) {
                Toast.makeText(context, context.getResources().getString(R.string.lbl_no_browser_found_error), Toast.LENGTH_SHORT).show();
            } else {
                v.getContext().startActivity(intent);
            }
        } catch (Exception ex) {
            Objects.requireNonNull(AppHelper.getInstance(context));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attach gives the row the parent's layout params without adding it;
        // RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_book_appointment, parent, false);
        MyViewHolder pvh = new MyViewHolder(itemView);
        return pvh;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Declared final so the click listeners created below capture the model of this bind.
        final AppointmentModel.AppointmentListModel model = mList.get(position);
        // A non-empty description takes precedence over the ticket type. Only its first
        // ';'-separated part is shown, so "Eye test;Store" shows "Eye test". If that part is
        // empty, the text is cleared.
        if (model.getDescription() != null && !model.getDescription().equalsIgnoreCase("")) {
            String values[] = model.getDescription().split(";");
            if (values.length > 0 && values[0] != null && !values[0].equalsIgnoreCase("")) {
                holder.txt_appointment_type.setText(values[0]);
            } else {
                holder.txt_appointment_type.setText("");
            }
        } else if (model.getTicket_type() != null && !model.getTicket_type().isEmpty()) {
            holder.txt_appointment_type.setText(model.getTicket_type().trim());
        } else {
            holder.txt_appointment_type.setText("");
        }
        // There are three cases: a store name, an address only, or neither. Each case sets the
        // distance and footer visibility because recycled holders would otherwise keep the
        // previous row's state.
        if (model.getStore_name() != null && !model.getStore_name().isEmpty()) {
            holder.txt_store_name.setText(model.getStore_name());
            // Store rows use getAppointment_time, while address rows below use
            // getAppointment_slot_time; both show as "date (time)".
            holder.txt_timings.setText(model.getAppointment_date() + " (" + model.getAppointment_time() + ")");
            LocationModel locationModel = AppSession.getInstance(context).getLocationModel();
            // Distance is shown only when a saved user location exists, location is on and
            // permitted, and all four coordinate strings are non-null, non-empty and not exactly
            // "0.0". This is a text check, so "0" or "0.00" still passes.
            if (locationModel != null && AppHelper.getInstance(context).isLocationEnabled() && AppHelper.getInstance(context).hasLocationPermission() &&
                    locationModel.getLatitude() != null && !locationModel.getLatitude().isEmpty() && !locationModel.getLatitude().equalsIgnoreCase("0.0") && locationModel.getLongitude() != null &&
                    !locationModel.getLongitude().isEmpty() && !locationModel.getLongitude().equalsIgnoreCase("0.0") && model.getStore_latitude() != null &&
                    !model.getStore_latitude().isEmpty() && !model.getStore_latitude().equalsIgnoreCase("0.0") && model.getStore_longitude() != null &&
                    !model.getStore_longitude().isEmpty() && !model.getStore_longitude().equalsIgnoreCase("0.0")) {
                // Double.parseDouble throws NumberFormatException if any of these coordinate
                // strings is not numeric.
                Double distance = calculateDistanceInKm(Double.parseDouble(model.getStore_latitude()), Double.parseDouble(model.getStore_longitude()), Double.parseDouble(locationModel.getLatitude()), Double.parseDouble(locationModel.getLongitude()));
                // "%.0f" rounds to a whole number in the default locale, so 2.4 km shows as "2"
                // followed by the unit string.
                holder.txt_distance.setText(String.format("%.0f", distance) + " " + context.getString(R.string.err_km));
                holder.txt_distance.setVisibility(View.VISIBLE);
                holder.ll_distance.setVisibility(View.VISIBLE);
            } else {
                // Only the container is hidden; the branch above makes both the container and the
                // text visible, so a recycled row shows correctly again.
                holder.ll_distance.setVisibility(View.GONE);
            }
            holder.ll_footer.setVisibility(View.VISIBLE);
        } else if (model.getAddress() != null && !model.getAddress().isEmpty()) {
            holder.txt_store_name.setText(model.getAddress().trim());
            holder.txt_timings.setText(model.getAppointment_date() + " (" + model.getAppointment_slot_time() + ")");
            holder.ll_distance.setVisibility(View.GONE);
            holder.ll_footer.setVisibility(View.GONE);
        } else {
            holder.txt_store_name.setText("");
            holder.txt_timings.setText("");
            holder.ll_distance.setVisibility(View.GONE);
            holder.ll_footer.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind so that each one refers to the model now in this
        // row.
        holder.ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the store has no phone number. ACTION_DIAL only fills in the
                // dialer and does not place the call.
                if (model != null && model.getStore_phone_number() != null) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(context.getString(R.string.str_tell) + model.getStore_phone_number()));
                    context.startActivity(callIntent);
                }
            }
        });
        holder.ll_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The store address is URL-encoded as the destination; a null address gives an
                    // empty destination.
                    String intentData = "http://maps.google.com/maps?daddr=" + (model.getStore_address() != null ? Uri.encode(model.getStore_address()) : "");
                    startActionViewActivity(view, intentData);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Clears the list if it has items, then always calls notifyDataSetChanged, so the RecyclerView
     * redraws even when the list was already empty.
     */
    public void onClear() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up each child view once, when a row is inflated. The footer is found under the
     * li_appointment_footer id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_appointment_type, txt_store_name, txt_timings, txt_distance;
        public LinearLayout ll_call, ll_direction, ll_timings, ll_distance, ll_footer;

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
            ll_footer = (LinearLayout) itemView.findViewById(R.id.li_appointment_footer);
        }
    }

}
