package maps;

/**
 * Called with the MapDelegate once the map is available.
 */
public interface OnMapReadyCallback {
    void onMapReady(MapDelegate mapDelegate);
}
