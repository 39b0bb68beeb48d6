/*
 * Shows wishlist products, passed as JSON in the "products" extra, as a list in which the user
 * picks items to compare. The adapter stores selection on the items themselves and calls back on
 * every tap. updateCompareButton then copies the selected SKUs, try-on values and attribute set ID
 * into fields and relabels the button. The button opens CompareProductsDetailsActivity with those
 * values only for two or three selections. A RESULT_OK from that screen carrying a "deleted_sku"
 * deselects the matching items and refreshes the button.
 */
package com.bratedex.eyecare.ui.compare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.wishlist.Item_wishlist;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.AppConstants;
import app.api.AppHelper;
import app.api.PrefsStore;

public class CompareProductsActivity extends BaseActivityNew {

    /**
     * Matches the details screen's result in onActivityResult.
     */
    private static final int DETAILS_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Fixed-size list backed by the parsed array and shared with the adapter: items can be changed
     * in place, but not added or removed.
     */
    public List<Item_wishlist> mList;
    public CompareProductsAdapter mAdapter;
    /**
     * Refreshed from the adapter by updateCompareButton; starts empty, while listSKUVtoStatus
     * stays null until the first update.
     */
    public List<String> listSKU;
    public List<String> listSKUVtoStatus;
    public String strItemListName, strItemListID, strAttributeSetID;

    public RecyclerView recyclerView;
    public ProgressBar progress;

    public LinearLayout layout_compare_frame;
    public TextView txtBtnCompareFrames;
    public Context context;
    public PrefsStore appPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_products);

        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the details screen.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.compareProductsScreenLabel);
    }

    private void init() {
        context = this;
        recyclerView = findViewById(R.id.recycleview_products);
        progress = (ProgressBar) findViewById(R.id.progress);
        layout_compare_frame = findViewById(R.id.btn_compare_frames);
        txtBtnCompareFrames = layout_compare_frame.findViewById(R.id.txt_btn_title);
        txtBtnCompareFrames.setText(getResources().getString(R.string.compare_frame_btn));
        mList = new ArrayList<>();
        listSKU = new ArrayList<>();

        appPreferences=new PrefsStore(context);

        // Gson builds an Item_wishlist array from the JSON extra; the two name and ID extras are
        // passed on unchanged to the details screen.
        Item_wishlist[] arrItems = new Gson().fromJson(getIntent().getStringExtra("products"), Item_wishlist[].class);
        mList = Arrays.asList(arrItems);
        strItemListName = getIntent().getStringExtra("item_name");
        strItemListID = getIntent().getStringExtra("item_id");

        setTitleWithBack(getString(R.string.compare_frame_title));
        setListeners();
        setUpRecyclerview();
    }

    private void setListeners() {
        layout_compare_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks reduce to size >= 2. With 2 or 3 SKUs the details screen opens; with
                // 4 or more the max toast shows; with 0 or 1 the min toast shows.
                if (listSKU != null && listSKU.size() > 0 && listSKU.size() >= 2) {
                    if (listSKU.size() <= 3) {
                        Intent intent = new Intent(CompareProductsActivity.this, CompareProductsDetailsActivity.class);
                        // The casts hold because the adapter builds both lists as ArrayList. The
                        // try-on list skips null values, so it can be shorter than the SKU list
                        // and need not line up with it by index.
                        intent.putStringArrayListExtra("compare_product_sku", (ArrayList<String>) listSKU);
                        intent.putStringArrayListExtra("compare_product_vto", (ArrayList<String>) listSKUVtoStatus);
                        intent.putExtra("attribute_set_id", strAttributeSetID);
                        intent.putExtra("item_id", strItemListID);
                        intent.putExtra("item_name", strItemListName);
                        startActivityForResult(intent, DETAILS_ACTIVITY_REQUEST_CODE);
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.err_compare_frame_select_max), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.err_compare_frame_select_min), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void setUpRecyclerview() {
        // Every row tap ends in this callback, so the cached selection fields track the adapter.
        mAdapter = new CompareProductsAdapter(context, mList, new CompareProductsAdapter.CompareFramesAdapterInterface() {
            @Override
            public void onClick(int position) {
                updateCompareButton();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned SKU is matched case-insensitively. An item without a product compares
        // against "", so it never matches a non-empty SKU.
        if (resultCode == Activity.RESULT_OK && requestCode == DETAILS_ACTIVITY_REQUEST_CODE) {
            String strDeletedSKU = data.getStringExtra("deleted_sku");
            if (strDeletedSKU != null && !strDeletedSKU.isEmpty()) {
                for (int i = 0; i < mAdapter.mList.size(); i++) {
                    String strSKU = mAdapter.mList.get(i).getProduct() != null ? mAdapter.mList.get(i).getProduct().getSku() : "";
                    if (strDeletedSKU.equalsIgnoreCase(strSKU))
                        mAdapter.mList.get(i).setSelected(false);
                }
                // Redraws all rows so their check images show the cleared flags, then refreshes
                // the cached selection.
                mAdapter.notifyDataSetChanged();
                updateCompareButton();
            }
        }
    }

    private void updateCompareButton() {
        listSKU=mAdapter.getCompareProductSKU();
        listSKUVtoStatus=mAdapter.getCompareProductVTOStatus();
        strAttributeSetID=mAdapter.getCompareProductAttributeSetID();
        // Two selected gives "Compare 2 Products"; zero or one restores the default label.
        if (listSKU != null && listSKU.size() > 1)
            txtBtnCompareFrames.setText("Compare " + listSKU.size() + " Products");
        else
            txtBtnCompareFrames.setText(getResources().getString(R.string.compare_frame_btn));
    }


}
