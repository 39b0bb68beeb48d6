package app.firebase;

import app.dialog.RegionClickListener;
import app.dialog.SearchDialog;

import com.bratedex.eyecare.model.state.Available_regions;

/**
 * Row tap of SearchDialog (code 25): dismisses the dialog, then passes the region to its listener.
 */
public final class ItemClickCallbacks implements RegionClickListener {
    public final Object owner;
    public final int code;

    public ItemClickCallbacks(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void onItemClicked(Available_regions item) {
        SearchDialog dialog = (SearchDialog) owner;
        dialog.dismiss();
        dialog.listener.onItemClicked(item);
    }
}
