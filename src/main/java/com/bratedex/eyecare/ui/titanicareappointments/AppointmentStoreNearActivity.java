/*
 * Lists three stores built in code in a vertical list. onCreate inflates the layout, and initViews
 * builds the list and the adapter, with this activity as the item click listener. Tapping any
 * store opens AppointmentDetailsActivity without passing which store was chosen. The next button
 * only shows a toast.
 */
package com.bratedex.eyecare.ui.titanicareappointments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.appointment.Store;

import java.util.ArrayList;
import java.util.List;

public class AppointmentStoreNearActivity extends AppCompatActivity implements StoreNearYouAdapter.StoreListItemClickListener {

    private List<Store> storeList;
    private TextView txt_btn_title;
    public RecyclerView rvAppointmentStoreNearYou;
    private StoreNearYouAdapter adapter;

    /**
     * Builds a new list on each call; names and distances are fixed text, not computed.
     */
    private List<Store> getStoreList() {
        ArrayList<Store> stores = new ArrayList<>();

        Store store = new Store();
        store.setStoreName("Jayanagar 3rd Block");
        store.setDistance("0.5 Km Away");
        store.setAddress("1 Sample Street, Example Town 000000");
        store.setThumbnail("");
        stores.add(store);

        Store store2 = new Store();
        store2.setStoreName("Amanora Park Town");
        store2.setDistance("1.2 Km Away");
        store2.setAddress("1 Sample Street, Example Town 000000");
        store2.setThumbnail("");
        stores.add(store2);

        Store store3 = new Store();
        store3.setStoreName("Gandhinagar Phase 1");
        store3.setDistance("1.9 Km Away");
        store3.setAddress("1 Sample Street, Example Town 000000");
        store3.setThumbnail("");
        stores.add(store3);

        return stores;
    }

    private void initViews() {
        txt_btn_title = findViewById(R.id.txt_btn_title);
        txt_btn_title.setText(getString(R.string.btn_next));
        // The button's text view itself takes the click, and the click only shows a toast.
        txt_btn_title.setOnClickListener((view) -> {
            Toast.makeText(this, "Coming soon..!", Toast.LENGTH_SHORT).show();
        });

        rvAppointmentStoreNearYou = findViewById(R.id.rvAppointmentStoreNearYou);
        storeList = getStoreList();
        // This activity is passed as the click listener, so row taps arrive in onItemClicked.
        adapter = new StoreNearYouAdapter(storeList, this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvAppointmentStoreNearYou.setLayoutManager(linearLayoutManager);
        rvAppointmentStoreNearYou.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_store_near);

        initViews();
    }

    @Override
    public void onItemClicked(int itemIndex) {
        // itemIndex is not read: every row opens the same screen with no extras.
        Intent intent = new Intent(this, AppointmentDetailsActivity.class);
        startActivity(intent);
    }
}
