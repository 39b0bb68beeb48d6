/*
 * Binds a list of SalesOrderModel.ServedBy stores into item_order_store rows of a RecyclerView,
 * showing each store's image through Glide, its name and a joined address. A distance in whole
 * kilometres is added only when both the user's saved location and the store's coordinates are
 * usable. The list is held by reference as given and can be swapped through updateAdapter, which
 * rebinds every row.
 */
package com.bratedex.eyecare.ui.order;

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
import com.bratedex.eyecare.model.location.LocationModel;
import com.bratedex.eyecare.model.sales.SalesOrderModel;

import java.util.ArrayList;

import app.api.AppHelper;
import app.api.AppSession;

public class OrderServiceStoreAdapter extends RecyclerView.Adapter<OrderServiceStoreAdapter.MyViewHolder> {

    /**
     * Must be non-null, since getItemCount and onBindViewHolder read it directly; it is the
     * caller's list object itself, not a copy, so changes the caller makes show up on the next
     * bind.
     */
    public ArrayList<SalesOrderModel.ServedBy> mList;
    public Context context;

    /**
     * Looks up the five row views once per inflated row, so binding a recycled row does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_store_name,txt_rating,txt_store_address,txt_distance;
        public ImageView img_store;

        public MyViewHolder(View view) {
            super(view);
            img_store = view.findViewById(R.id.img_store);
            txt_store_name = view.findViewById(R.id.txt_store_name);
            txt_rating = view.findViewById(R.id.txt_rating);
            txt_store_address = view.findViewById(R.id.txt_store_address);
            txt_distance = view.findViewById(R.id.txt_distance);
        }
    }

    public OrderServiceStoreAdapter(Context context, ArrayList<SalesOrderModel.ServedBy> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * distanceTo gives the distance in metres as a float, and dividing by 1000 turns it into
     * kilometres, e.g. 1500 m becomes 1.5.
     */
    private double calculateDistanceInKm(double lat1, double lon1, double lat2, double lon2) {
        // Create a Location object for each coordinate
        Location location1 = new Location("");
        location1.setLatitude(lat1);
        location1.setLongitude(lon1);
        Location location2 = new Location("");
        location2.setLatitude(lat2);
        location2.setLongitude(lon2);
        // Calculate the distance between the two locations using the distanceTo() method
        float distanceInMeters = location1.distanceTo(location2);
        // Convert the distance to kilometers
        return distanceInMeters / 1000f;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_order_store, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SalesOrderModel.ServedBy servedBy = mList.get(position);

        // Rows are recycled, so when a store has no image any pending Glide load is cleared and
        // the drawable is emptied; otherwise the previous store's picture could appear or arrive
        // late in this row.
        if (servedBy.store_image!=null){
            Glide.with(context).load(servedBy.store_image).into(holder.img_store);
        } else {
            Glide.with(context).clear(holder.img_store);
            holder.img_store.setImageDrawable(null);
        }

        holder.txt_store_name.setText(servedBy.name);
        // Fields are joined with single spaces, and a null field prints as the text "null" through
        // string concatenation.
        holder.txt_store_address.setText(servedBy.address + " " + servedBy.city + " " + servedBy.region
                        + " " + servedBy.country_id + " " + servedBy.postcode);

        // The distance shows only if a saved location exists, location services are on, permission
        // is granted, and all four coordinates are non-null, non-empty and not "0.0"; if any test
        // fails, the distance view is hidden. Coordinates that pass must parse as doubles, or
        // parseDouble throws.
        LocationModel locationModel = AppSession.getInstance(context).getLocationModel();
        // check for location enable and permission has
        if (locationModel!=null && AppHelper.getInstance(context).isLocationEnabled()
                && AppHelper.getInstance(context).hasLocationPermission() &&
                (locationModel.getLatitude()!=null && !locationModel.getLatitude().isEmpty() && !locationModel.getLatitude().equalsIgnoreCase("0.0")
                && locationModel.getLongitude()!=null && !locationModel.getLongitude().isEmpty() && !locationModel.getLongitude().equalsIgnoreCase("0.0"))
                && (servedBy.latitude!=null && !servedBy.latitude.isEmpty() && !servedBy.latitude.equalsIgnoreCase("0.0")
                && servedBy.longitude!=null && !servedBy.longitude.isEmpty() && !servedBy.longitude.equalsIgnoreCase("0.0"))) {

            Double dDistance = calculateDistanceInKm(Double.parseDouble(servedBy.latitude), Double.parseDouble(servedBy.longitude),
                    Double.parseDouble(locationModel.getLatitude()), Double.parseDouble(locationModel.getLongitude()));

            // "%.0f" rounds half up to a whole number, so 2.5 km shows as "3" and 0.4 km shows as
            // "0", followed by the err_km and lbl_away strings.
            holder.txt_distance.setText(String.format("%.0f", dDistance) + " " + context.getString(R.string.err_km)
                    + " " + context.getString(R.string.lbl_away));
            holder.txt_distance.setVisibility(View.VISIBLE);

        } else {
            // Hiding is needed on every non-matching bind, or a recycled row would keep the
            // previous store's distance.
            holder.txt_distance.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * notifyDataSetChanged rebinds all rows with no diffing, so any change to the list, however
     * small, costs a full refresh.
     */
    public void updateAdapter(ArrayList<SalesOrderModel.ServedBy> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

}
