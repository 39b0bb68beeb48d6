/*
 * Shows a store's user reviews, passed in as a JSON string in the launching Intent, in a vertical
 * list. init fills the views and builds the adapter on an empty list, then setData parses the JSON
 * and either hands the parsed list to the adapter or shows the no-data text. setUpRecyclerview
 * must run before setData, because setData uses mAdapter. Each time the screen resumes, a screen
 * view is tracked under the user reviews label.
 */
package com.bratedex.eyecare.ui.store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.api.AppHelper;
import app.api.AppConstants;

public class UserStoreReviewsActivity extends BaseActivityNew {

    public Context context;
    public TextView txt_no_data;
    public ProgressBar progressBar;
    public RecyclerView recycler_view;
    public UserStoreReviewAdapter mAdapter;
    public ArrayList<StoreLocatorModel.Store_review_detail> mList;
    /**
     * Read from the "store_code" extra and left null if that extra is absent.
     */
    public String store_code = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_store_reviews);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.userReviewsScreenLabel);
    }

    private void init() {
        context = this;

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
        recycler_view = findViewById(R.id.recycler_view);

        store_code = getIntent().getStringExtra("store_code");

        // Starts empty so the adapter has a non-null list before setData runs.
        mList = new ArrayList<>();

        setTitleWithBack(getString(R.string.reviews_user_title));

        setUpRecyclerview();
        setData();
    }

    private void setData() {
        Type type = new TypeToken<ArrayList<StoreLocatorModel.Store_review_detail>>() {}.getType();
        String reviewList = getIntent().getStringExtra("user_store_reviews_list");
        // Gson returns null for a null string, so a missing extra leaves mList null and leads to
        // the empty state below.
        mList = new Gson().fromJson(reviewList, type);
        // When nothing is parsed, the adapter keeps the empty list it was built with.
        if (mList != null && mList.size() > 0) {
            mAdapter.updateAdapter(mList);
            txt_no_data.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        } else {
            txt_no_data.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        }
    }

    private void setUpRecyclerview() {

        // The adapter is built on the initial empty list and gets real data only through
        // updateAdapter in setData.
        mAdapter = new UserStoreReviewAdapter(context, mList);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);
    }

}
