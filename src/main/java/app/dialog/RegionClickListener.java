/*
 * Receives the region a user clicked in a region list.
 */
package app.dialog;

import com.bratedex.eyecare.model.state.Available_regions;

public interface RegionClickListener {
    void onItemClicked(Available_regions item);

}
