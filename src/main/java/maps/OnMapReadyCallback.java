package maps;

import com.google.android.gms.maps.GoogleMap;

/**
 * Called with the map once it is available.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap mapDelegate);
}
