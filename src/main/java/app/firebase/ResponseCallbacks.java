package app.firebase;

import android.view.View;

import app.api.ApiCallback;
import app.dialog.SearchDialog;

import com.bratedex.eyecare.model.state.StateModel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Result of SearchDialog's state fetch (code 26). The regions of the first country fill the
 * dialog's lists in place: regions is what the adapter shows, filteredRegions keeps the full list
 * for the search filter.
 */
public final class ResponseCallbacks implements ApiCallback {
    public final Object owner;
    public final int code;

    public ResponseCallbacks(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void onSuccess(Object result, String message) {
        SearchDialog dialog = (SearchDialog) owner;
        dialog.progressBar.setVisibility(View.GONE);
        ArrayList<StateModel> countries = (ArrayList<StateModel>) result;
        if (countries != null && !countries.isEmpty() && countries.get(0).getAvailable_regions() != null) {
            dialog.filteredRegions.addAll(Arrays.asList(countries.get(0).getAvailable_regions()));
            dialog.regions.addAll(dialog.filteredRegions);
        }
        dialog.noDataView.setVisibility(dialog.regions.isEmpty() ? View.VISIBLE : View.GONE);
        dialog.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onSuccess(String result, String message) {
    }

    @Override
    public final void onError(String error) {
        SearchDialog dialog = (SearchDialog) owner;
        dialog.progressBar.setVisibility(View.GONE);
        dialog.noDataView.setVisibility(View.VISIBLE);
    }
}
