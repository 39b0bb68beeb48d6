/*
 * A searchable region picker: onCreate creates three empty lists, binds the adapter to regions and
 * starts a fetchState request whose reply goes to ResponseCallbacks index 26. Each edit of the
 * search text rebuilds regions from the matching entries of filteredRegions. Item clicks go
 * through ItemClickCallbacks index 25 and the close icon through MultiClickListener index 11.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RegionAdapter;
import app.api.ApiClient;
import app.api.AppConstants;
import app.dispatch2.MultiClickListener;
import app.firebase.ItemClickCallbacks;
import app.firebase.ResponseCallbacks;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.state.Available_regions;

import java.util.ArrayList;

public final class SearchDialog extends Dialog {
    public EditText searchEdit;
    public RecyclerView recyclerView;
    public ArrayList regions;
    public ArrayList filteredRegions;
    public ArrayList searchResults;
    public TextView noDataView;
    public ProgressBar progressBar;
    public RegionAdapter adapter;
    public ImageView closeView;

    public Context context;
    public RegionClickListener listener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selection);
        searchEdit = findViewById(R.id.edt_search);
        noDataView = findViewById(R.id.txt_no_data);
        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recycler_view);
        TextView titleView = findViewById(R.id.txt_title);
        closeView = findViewById(R.id.img_close);

        // regions is handed to the adapter here and afterwards only cleared and refilled, never
        // reassigned, so this instance stays the one being changed.
        regions = new ArrayList<>();
        filteredRegions = new ArrayList<>();
        searchResults = new ArrayList<>();

        adapter = new RegionAdapter(context, regions, new ItemClickCallbacks(this, 25));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        closeView.setOnClickListener(new MultiClickListener(this, 11));
        // Typing filters the full list (filteredRegions) by region name into regions, in place.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, lower-cased query: "  Ka " becomes "ka", which matches "Alaska". Blank
                // input matches every region that has a name.
                String query = s.toString().trim().toLowerCase();
                // searchResults is scratch space reused on every edit, so it is cleared first.
                searchResults.clear();
                for (Object item : filteredRegions) {
                    Available_regions region = (Available_regions) item;
                    // Regions with a null name drop out of every result, even for a blank query.
                    if (region.getName() != null && region.getName().toLowerCase().contains(query)) {
                        searchResults.add(region);
                    }
                }
                // Copies into regions in place instead of reassigning, keeping the list instance
                // the adapter was given.
                regions.clear();
                regions.addAll(searchResults);
                noDataView.setVisibility(regions.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // The progress bar is shown before the request; nothing in this class hides it again.
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance(context).fetchState(AppConstants.directoryCountriesUrl, context, new ResponseCallbacks(this, 26));

    }

    public SearchDialog(Context context, RegionClickListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;
    }
}
