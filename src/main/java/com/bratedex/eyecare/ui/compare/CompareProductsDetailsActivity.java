/*
 * Shows a side-by-side comparison of products whose SKUs arrive in the launching intent, with a
 * second tab that starts a virtual try-on screen. init reads the intent extras and wires the
 * listeners. It then posts the SKU list to the compare endpoint, and on success showDetails builds
 * a header row of product cards plus a label row and a values row for each attribute. Removing a
 * card changes listSKU, listSKUVtoStatus and the product array together, then rebuilds the tables,
 * and the last removed SKU goes back to the caller on back. The try-on tab needs at least two
 * try-on-enabled SKUs and the camera and media permissions, and captured face images return
 * through onActivityResult, with isProductRefresh deciding whether try-on is relaunched or earlier
 * captures are shown again.
 */
package com.bratedex.eyecare.ui.compare;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.ui.MultiTaskRunnable;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.custom.CustomTabButtonView;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;
import com.unity3d.player.UnityPlayerActivity;


import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.DimensionConverter;
import app.api.PrefsStore;

public class CompareProductsDetailsActivity extends BaseActivityNew implements CustomTabButtonView.CustomTabButtonViewClickListener {

    /**
     * Converts dp values to pixels for the card image corner radius, and its context supplies the
     * resources for the button text size.
     */
    private DimensionConverter deviceDimension;

    public PrefsStore appPreferences;
    public Context context;
    public TableLayout tableLayoutHeader, tableLayoutItems;
    public TextView txt_title;
    /**
     * Parallel lists from the intent: entry i of listSKUVtoStatus is the try-on status of entry i
     * of listSKU. The remove handler and switchSelector index both by the same position, so they
     * must keep the same length and order.
     */
    public List<String> listSKU, listSKUVtoStatus;
    /**
     * Holds the SKU of the most recent removal only, since each removal overwrites it. A non-empty
     * value makes onBackPressed return it to the caller as "deleted_sku".
     */
    public String strDeletedSKU = "";
    /**
     * strVTOSKU is rebuilt as a comma-joined SKU list each time the try-on tab is entered;
     * strAttributeSetID is sent with the compare request.
     */
    public String strAttributeSetID, strVTOSKU = "";
    /**
     * Set true whenever the tables are built or rebuilt and false once captures come back, so
     * selecting the try-on tab relaunches capture only after the compared products have changed.
     */
    public boolean isProductRefresh = false;
    public ImageView img_face1, img_face2, img_face3;
    public LinearLayout ll_compare_images1, ll_compare_images2;
    public String strItemListName, strItemListID;
    public CustomTabButtonView customTabButtonView;
    /**
     * Number of images in the last capture result, used to restore the face views; only the first
     * three are ever displayed.
     */
    private int capturedFaceCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up every view with findViewById.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_compare_products_details);

        init();
    }

    //region init
    private void init() {

        context = this;
        appPreferences = new PrefsStore(this);

        // Passing this as the listener is what routes tab clicks into
        // onCustomTabButtonViewClicked.
        customTabButtonView = new CustomTabButtonView(this,this);

        tableLayoutHeader = findViewById(R.id.tableLayout_compare_details_header);
        tableLayoutItems = findViewById(R.id.tableLayout_compare_details_items);
        img_face1 = findViewById(R.id.img_face1);
        img_face2 = findViewById(R.id.img_face2);
        img_face3 = findViewById(R.id.img_face3);
        ll_compare_images1 = findViewById(R.id.ll_compare_images1);
        ll_compare_images2 = findViewById(R.id.ll_compare_images2);
        txt_title = findViewById(R.id.txt_title);

        // The two lists are read as parallel arrays; the detail and remove logic assume the caller
        // put them in matching order.
        listSKU = getIntent().getStringArrayListExtra("compare_product_sku");
        listSKUVtoStatus = getIntent().getStringArrayListExtra("compare_product_vto");
        strAttributeSetID = getIntent().getStringExtra("attribute_set_id");
        strItemListName = getIntent().getStringExtra("item_name");
        strItemListID = getIntent().getStringExtra("item_id");

        deviceDimension = new DimensionConverter(this);

        txt_title.setVisibility(View.GONE);
        setTitleWithBack(getResources().getString(R.string.compare_frame_details_title));
        setListeners();

        // The request is asynchronous, so the tables are filled later from the callback while the
        // tabs are set up right away.
        getCompareProducts();
        customTabButtonView.init("Detail", "Virtual");
        customTabButtonView.onSelectDefaultTab(true, false);
    }

    private void setListeners() {
        // The back arrow goes through onBackPressed so that a removed SKU is reported the same way
        // as with the system back button.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final NestedScrollView scrollView = findViewById(R.id.scr_compare_product_details);

        // Registered on the view tree observer, so it fires for scroll changes anywhere in that
        // tree and rechecks this scroll view's offset each time.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The shadow is hidden while the view is at the top and shown once it is scrolled.
                if (scrollView.getScrollY() <= 0) {
                    findViewById(R.id.view_compare_details_shadow).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.view_compare_details_shadow).setVisibility(View.VISIBLE);
                }
            }
        });
    }
    //endregion

    @Override
    public void onBackPressed() {
        // A result is set only after a removal; otherwise the caller gets Android's default
        // cancelled result with no data.
        if (strDeletedSKU != null && !strDeletedSKU.isEmpty()) {
            setResult();
        }

        super.onBackPressed();
    }

    private void setResult() {
        // This no-argument helper packs the removed SKU and hands it to Activity.setResult with
        // RESULT_OK.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("deleted_sku", strDeletedSKU);
        setResult(Activity.RESULT_OK, returnIntent);
    }

    //region showDetails
    private void showDetails(JSONArray jsonArrayAttribute, final JSONArray jsonArrayProducts) {

        // Both tables are cleared first, so a rebuild after a removal does not append duplicate
        // rows. The header row gets one card per product, plus an add cell when there are two or
        // fewer. Each attribute with a non-empty key then adds a label row and a values row.
        tableLayoutHeader.removeAllViews();
        tableLayoutItems.removeAllViews();
        isProductRefresh = true;
        TableRow newTableRow = new TableRow(this);
        for (int i = 0; i < jsonArrayProducts.length(); i++) {

            View view_item_compare_products_details_header = View.inflate(this, R.layout.item_compare_products_details_header, null);
            // Width 0 with weight 1 makes every cell in the row take an equal share of the width.
            view_item_compare_products_details_header.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f));

            LinearLayout li_compare_product_header = view_item_compare_products_details_header.findViewById(R.id.li_compare_product_header);
            ImageView img_compare_details_remove = view_item_compare_products_details_header.findViewById(R.id.img_compare_details_remove);
            ImageView img_compare_banner = view_item_compare_products_details_header.findViewById(R.id.img_compare_banner);
            TextView txt_compare_title = view_item_compare_products_details_header.findViewById(R.id.txt_compare_title);
            TextView txt_compare_price = view_item_compare_products_details_header.findViewById(R.id.txt_compare_price);
            View button_default = view_item_compare_products_details_header.findViewById(R.id.button_default);

            // Remove icons appear only with more than two products, so this screen cannot take the
            // comparison below two. For example, with 3 products all three icons show and the last
            // card gets the dark gray border; with 2 the icons are hidden and the add cell is
            // appended.
            if (jsonArrayProducts.length() > 2) {
                img_compare_details_remove.setVisibility(View.VISIBLE);
                if (i == jsonArrayProducts.length() - 1) {
                    li_compare_product_header.setBackgroundResource(R.drawable.line_all_dark_gray);
                }
            } else {
                img_compare_details_remove.setVisibility(View.GONE);
            }

            // If the entry cannot be read, dataProduct stays null and an empty card is still
            // added, with its remove icon and tag.
            JSONObject dataProduct = null;
            try {
                dataProduct = jsonArrayProducts.getJSONObject(i);
            } catch (Exception e) {
                AppHelper.getInstance(this);
            }

            String strPrice = "";
            String strSKU = "";

            if (dataProduct != null) {

                try {
                    // A 5dp corner radius is converted to pixels before Glide center-crops and
                    // rounds the thumbnail.
                    int width = deviceDimension.dpToPx(5);
                    Glide.with(context)
                            .load(dataProduct.getString("thumbnail"))
                            .transform(new CenterCrop(), new RoundedCorners(width))
                            .into(img_compare_banner);
                } catch (Exception e) {
                    AppHelper.getInstance(this);
                }

                try {
                    txt_compare_title.setText(dataProduct.getString("sku"));
                } catch (Exception e) {
                    AppHelper.getInstance(this);
                }

                // Price falls back from "final_price" to "price" when the first is missing or
                // empty. For example, final_price "" and price "1299" give "1299", which is passed
                // through formatDecimal with 2 and then prefixed with the currency string
                // resource.
                try {
                    strPrice = dataProduct.getString("final_price");
                } catch (Exception e) {
                    AppHelper.getInstance(this);
                }
                if (strPrice == null || strPrice.isEmpty()) {
                    try {
                        strPrice = dataProduct.getString("price");
                    } catch (Exception e) {
                        AppHelper.getInstance(this);
                    }
                }

                if (strPrice != null && !strPrice.isEmpty()) {

                    strPrice = AppHelper.getInstance(CompareProductsDetailsActivity.this).formatDecimal(strPrice, 2);
                    strPrice = context.getResources().getString(R.string.currency_indian_ruppee) + strPrice;
                    AppHelper.getInstance(this);
                    txt_compare_price.setText(strPrice);
                } else {
                    // With neither price present, the price view is hidden instead of showing an
                    // empty label.
                    txt_compare_price.setVisibility(View.GONE);
                }

                try {
                    strSKU = dataProduct.getString("sku");
                } catch (Exception e) {
                    AppHelper.getInstance(this);
                }

                TextView txt_btn_title = button_default.findViewById(R.id.txt_btn_title);
                txt_btn_title.setText(context.getResources().getString(R.string.compare_frame_btn_add));
                txt_btn_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, deviceDimension.context.getResources().getDimensionPixelSize(R.dimen.text_size_11));
                // The SKU is stored as the button's tag so the shared listener reads it at click
                // time; it stays empty when "sku" is missing.
                button_default.setTag(strSKU);
                button_default.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String strSKU = "";
                        if (v.getTag() != null)
                            strSKU = v.getTag().toString();

                        // Opens the product detail screen for the tagged SKU, forwarding the list
                        // name and id from this screen's intent and a fixed index of 0.
                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        intent.putExtra("product_sku", strSKU);
                        intent.putExtra("item_id", strItemListID);
                        intent.putExtra("item_name", strItemListName);
                        intent.putExtra("index", 0);
                        context.startActivity(intent);
                    }
                });
            }

            // The tag is the card's position at build time. Every removal rebuilds all cards, so
            // the tags always match the current array positions.
            img_compare_details_remove.setTag(i);
            img_compare_details_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listSKUTemp is the same array object as jsonArrayProducts, not a copy, so
                    // the remove below changes the array that the recursive showDetails call then
                    // redraws.
                    JSONArray listSKUTemp = jsonArrayProducts;
                    if (v.getTag() != null) {
                        int index = Integer.parseInt(v.getTag().toString());

                        try {
                            strDeletedSKU = listSKUTemp.getJSONObject(index).getString("sku");
                            // The SKU is removed from both lists at the same index to keep them
                            // parallel. If it is not found (index -1), the lists are left alone
                            // but the product is still dropped from the array.
                            int sku_index = listSKU.indexOf(strDeletedSKU);

                            if (sku_index >= 0) {
                                listSKU.remove(sku_index);
                            }

                            if (sku_index >= 0) {
                                listSKUVtoStatus.remove(sku_index);
                            }

                        } catch (Exception e) {
                            AppHelper.getInstance(CompareProductsDetailsActivity.this);
                        }

                        // This runs even when reading the SKU threw, so the card disappears
                        // regardless of whether the lists were updated.
                        listSKUTemp.remove(index);
                        showDetails(jsonArrayAttribute, listSKUTemp);
                    }
                }
            });

            newTableRow.addView(view_item_compare_products_details_header);
        }

        // With two or fewer products, an add cell fills the next column; clicking it leaves this
        // screen.
        if (jsonArrayProducts.length() <= 2) {
            addNewProduct(newTableRow);
        }
        // The header row is attached only after all of its cells have been added.
        tableLayoutHeader.addView(newTableRow);

        for (int i = 0; i < jsonArrayAttribute.length(); i++) {

            View view_item_compare_products_details_label = View.inflate(this, R.layout.item_compare_products_details_label, null);
            view_item_compare_products_details_label.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1f));

            TextView txt_compare_title = view_item_compare_products_details_label.findViewById(R.id.txt_compare_title);

            JSONObject dataProduct = null;
            try {
                dataProduct = jsonArrayAttribute.getJSONObject(i);
            } catch (Exception e) {
                AppHelper.getInstance(this);
            }

            // Attribute entries that failed to parse or are empty objects add no rows.
            if (dataProduct != null && dataProduct.length() > 0) {

                String key = "";
                String strLabel = "";

                try {
                    key = dataProduct.getString("key");
                    // "lable" is the key the response uses. If either key is missing, getString
                    // throws and the whole attribute is skipped by the catch below.
                    strLabel = dataProduct.getString("lable");

                    if (key != null && !key.isEmpty()) {

                        txt_compare_title.setText(strLabel);

                        // The variable is reused for the label row because the header row has
                        // already been attached to its own table.
                        newTableRow = new TableRow(this);
                        newTableRow.addView(view_item_compare_products_details_label);
                        tableLayoutItems.addView(newTableRow);

                        TableRow newTableRowDetails = new TableRow(this);
                        for (int iProduct = 0; iProduct < jsonArrayProducts.length(); iProduct++) {

                            // Reads each product by position for this attribute's values row.
                            JSONObject dataProductItem = jsonArrayProducts.getJSONObject(iProduct);
                            // "-" stays as the cell text when the product lacks this attribute,
                            // because getString throws and the catch leaves the default.
                            String strItemValue = "-";
                            if (dataProductItem != null && dataProductItem.length() > 0) {

                                try {
                                    strItemValue = dataProductItem.getString(key);
                                } catch (Exception e) {
                                    AppHelper.getInstance(this);
                                }

                                View view_item_compare_products_details_value = View.inflate(this, R.layout.item_compare_products_details_value, null);
                                view_item_compare_products_details_value.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f));

                                TextView txt_compare_details = view_item_compare_products_details_value.findViewById(R.id.txt_compare_details);

                                txt_compare_details.setText(strItemValue);

                                // Matches the header: with more than two products only the last
                                // column gets the dark gray border.
                                if (jsonArrayProducts.length() > 2) {
                                    if (iProduct == jsonArrayProducts.length() - 1) {
                                        txt_compare_details.setBackgroundResource(R.drawable.line_all_dark_gray);
                                    }
                                }

                                newTableRowDetails.addView(view_item_compare_products_details_value);
                            }
                        }

                        // Adds a bordered "-" cell under the add cell so columns line up. For
                        // example, 2 products give header cells card, card, add and each values
                        // row value, value, "-".
                        if (jsonArrayProducts.length() <= 2) {
                            View view_item_compare_products_details_value = View.inflate(this, R.layout.item_compare_products_details_value, null);
                            view_item_compare_products_details_value.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f));

                            TextView txt_compare_details = view_item_compare_products_details_value.findViewById(R.id.txt_compare_details);
                            txt_compare_details.setText("-");

                            txt_compare_details.setBackgroundResource(R.drawable.line_all_dark_gray);

                            newTableRowDetails.addView(view_item_compare_products_details_value);
                        }
                        tableLayoutItems.addView(newTableRowDetails);
                    }
                } catch (Exception e) {
                    AppHelper.getInstance(this);
                }
            }
        }
    }

    private void addNewProduct(TableRow newTableRow) {
        // Builds the add cell with the same equal-weight layout as a product card so it takes one
        // column.
        View view_item_compare_products_details_add = View.inflate(this, R.layout.item_compare_products_details_add, null);
        view_item_compare_products_details_add.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f));

        LinearLayout li_compare_product_header = view_item_compare_products_details_add.findViewById(R.id.li_compare_product_add);
        li_compare_product_header.setBackgroundResource(R.drawable.line_all_dark_gray);

        view_item_compare_products_details_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back also returns any removed SKU, letting the caller pick another product
                // to compare.
                onBackPressed();
            }
        });
        newTableRow.addView(view_item_compare_products_details_add);
    }
    //endregion

    //region getCompareProducts
    private void getCompareProducts() {

        // Shows the progress view and hides the no-data message until the request finishes.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_no_data).setVisibility(View.GONE);

        JSONObject inputParams = new JSONObject();

        try {
            // The body is {"sku": [SKUs...], "attribute_set_id": id}, with the current listSKU as
            // a JSON array.
            JSONArray jsonArray = new JSONArray(listSKU);
            inputParams.put("sku", jsonArray);
            inputParams.put("attribute_set_id", strAttributeSetID);
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }

        ApiClient.getInstance(context)
                .postJson(AppConstants.compareProductUrl, inputParams, JSONObject.class, "", context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object result, String response) {

                        findViewById(R.id.progress).setVisibility(View.GONE);
                        findViewById(R.id.txt_no_data).setVisibility(View.GONE);

                        Gson gson = new Gson();
                        JSONArray comparableAttributeArray = null;
                        JSONArray comparableProductsArray = null;
                        // result is cast to JSONObject; a null result leaves both arrays null and
                        // leads to the no-data message.
                        JSONObject objData = (JSONObject) result;

                        if (objData != null) {

                            try {
                                comparableAttributeArray = objData.getJSONArray("comparable_attribute");
                            } catch (Exception e) {
                                AppHelper.getInstance(CompareProductsDetailsActivity.this);
                            }

                            try {
                                comparableProductsArray = objData.getJSONArray("comparable_products");
                            } catch (Exception e) {
                                AppHelper.getInstance(CompareProductsDetailsActivity.this);
                            }


                        }

                        // Both arrays must be present and non-empty, or the no-data message is
                        // shown and the tables stay as they were.
                        if (comparableAttributeArray != null && comparableAttributeArray.length() > 0
                                && comparableProductsArray != null && comparableProductsArray.length() > 0) {

                            showDetails(comparableAttributeArray, comparableProductsArray);
                        } else {
                            findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(String response, String htmlString) {
                    }

                    @Override
                    public void onError(String errorResponse) {

                        // On error the progress view is hidden and the no-data message shown.
                        findViewById(R.id.progress).setVisibility(View.GONE);
                        findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
                    }
                });
    }
    //endregion

    //region switchSelector
    private void switchSelector(boolean isDetails, boolean isVirtual) {
        // isVirtual is checked first, so if both flags were true the try-on view would win.
        if (isVirtual) {
            strVTOSKU = "";
            // This loop runs over listSKU's size but reads listSKUVtoStatus, so both lists must
            // keep the same length and order. Only status "1" or "yes" is joined here. For example,
            // SKUs A, B, C with statuses 1, 0, 1 give "A,C".
            for (int i = 0; i < listSKU.size(); i++) {
                if (listSKUVtoStatus.get(i).equalsIgnoreCase("1") || listSKUVtoStatus.get(i).equalsIgnoreCase("yes")) {
                    // The first matching SKU is set without a leading comma; each later one is
                    // appended after a comma.
                    strVTOSKU = (strVTOSKU != null && strVTOSKU.equalsIgnoreCase("")) ? (listSKU.get(i)) : (strVTOSKU + "," + listSKU.get(i));
                }
            }
            // The detail and try-on containers are swapped by visibility only, so the built tables
            // stay in place for returning.
            findViewById(R.id.rl_compare_frame_details).setVisibility(View.GONE);
            findViewById(R.id.rl_compare_frame_virtual).setVisibility(View.VISIBLE);
        }
        else if (isDetails) {
            findViewById(R.id.rl_compare_frame_details).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_compare_frame_virtual).setVisibility(View.GONE);
        }
    }
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls the superclass first so that base-class result handling still runs.
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 matches the code used when try-on is launched from the tab handler.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {

            String strAction = data.getStringExtra("action");
            String strComparisonsImagesData = data.getStringExtra("comparisonsImages");

            // Logs the raw action and payload under the "VTO" tag.
            InstrumentInjector.log_e("VTO", "comparisonsImages = " + strComparisonsImagesData);
            InstrumentInjector.log_e("VTO", "action = " + strAction);

            // Only the "comparisonsImages" action, compared case-insensitively, updates the face
            // views.
            if (strAction != null && strAction.equalsIgnoreCase("comparisonsImages")) {

                JSONObject dataComparisonsImages = new JSONObject();

                if (strComparisonsImagesData != null) {
                    try {
                        // The payload is expected to be a JSON object whose "capturedImages" array
                        // holds image sources as strings; any parse failure is caught and leaves
                        // the views unchanged.
                        dataComparisonsImages = new JSONObject(strComparisonsImagesData);
                        JSONArray arrcapturedImages = dataComparisonsImages.getJSONArray("capturedImages");
                        if (arrcapturedImages != null) {
                            // Clearing the flag makes the next visit to the try-on tab show these
                            // captures instead of relaunching try-on.
                            isProductRefresh = false;
                            capturedFaceCount = arrcapturedImages.length();
                            // All three views are hidden first and then shown per image. For
                            // example, 2 images show face1 and face2 and leave face3 invisible;
                            // images beyond the third are counted but not shown.
                            img_face1.setVisibility(View.INVISIBLE);
                            img_face2.setVisibility(View.INVISIBLE);
                            img_face3.setVisibility(View.INVISIBLE);

                            for (int i = 0; i < arrcapturedImages.length(); i++) {
                                if (i == 0) {
                                    img_face1.setVisibility(View.VISIBLE);
                                    // Glide writes the image to its disk cache but bypasses the
                                    // memory cache for each face image.
                                    Glide.with(context)
                                            .load(arrcapturedImages.getString(i))
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .skipMemoryCache(true)
                                            .into(img_face1);
                                }
                                if (i == 1) {
                                    img_face2.setVisibility(View.VISIBLE);
                                    Glide.with(context)
                                            .load(arrcapturedImages.getString(i))
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .skipMemoryCache(true)
                                            .into(img_face2);
                                }
                                if (i == 2) {
                                    img_face3.setVisibility(View.VISIBLE);
                                    Glide.with(context)
                                            .load(arrcapturedImages.getString(i))
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .skipMemoryCache(true)
                                            .into(img_face3);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        AppHelper.getInstance(this);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking runs on every resume, including returns from product details and from try-on.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.compareProductDetailsScreenLabel);
    }

    @Override
    public void onCustomTabButtonViewClicked(boolean isSelectTab1, boolean isSelectTab2) {
        // The first tab shows the comparison tables with no further checks.
        if(isSelectTab1){
            switchSelector(true,false);
        }else if(isSelectTab2){

            // Count SKUs with VTO enabled
            int count = 0;
            // Uses the same "1" or "yes" test as switchSelector, so the count matches the SKUs
            // that will be sent to try-on.
            for (int i = 0; i < listSKUVtoStatus.size(); i++) {
                if (listSKUVtoStatus.get(i).equalsIgnoreCase("1") || listSKUVtoStatus.get(i).equalsIgnoreCase("yes")) {
                    count++;
                }
            }

            // At least two try-on-enabled SKUs are required; otherwise a toast is shown and the
            // detail tab is selected again.
            if (count >= 2) {
                switchSelector(false,true);
                if (isProductRefresh) {

                    // The old face views are hidden before a new capture, since the products they
                    // showed may have changed.
                    img_face1.setVisibility(View.INVISIBLE);
                    img_face2.setVisibility(View.INVISIBLE);
                    img_face3.setVisibility(View.INVISIBLE);

                    final String[] PERMISSION;

                    // On Android 13 and later the camera and media-image permissions are
                    // requested; on earlier versions, the camera and both external storage
                    // permissions.
                    PERMISSION = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                            new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_MEDIA_IMAGES} :
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

                    // Dexter checks and requests the whole set at once and reports the outcome
                    // through a single listener.
                    Dexter.withContext(getApplicationContext())
                            .withPermissions(PERMISSION)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    // Try-on is launched only if every requested permission was
                                    // granted.
                                    if (report.areAllPermissionsGranted()) {

                                        Intent intentMisc = new Intent(getApplicationContext(), UnityPlayerActivity.class);
                                        intentMisc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                                        // Passes page status "6" and the comma-joined try-on SKUs;
                                        // request code 2 ties the result to onActivityResult.
                                        intentMisc.putExtra("PageStatus", "6");
                                        intentMisc.putExtra("SKUs", strVTOSKU);
                                        CompareProductsDetailsActivity.this.startActivityForResult(intentMisc, 2);

                                    } else {
                                        // On any denial, sets featureToggle7 false and posts
                                        // MultiTaskRunnable with arguments 3 and 3 to the UI
                                        // thread.
                                        AppConstants.featureToggle7 = false;
                                        CompareProductsDetailsActivity.this.runOnUiThread(new MultiTaskRunnable(CompareProductsDetailsActivity.this, 3, 3));
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                }
                            }).check();
                } else {
                    // Nothing changed since the last capture, so the face views that held a capture
                    // are shown again without relaunching try-on.
                    img_face1.setVisibility(capturedFaceCount > 0 ? View.VISIBLE : View.INVISIBLE);
                    // For example, a capture count of 2 shows face1 and face2 and keeps face3
                    // invisible.
                    img_face2.setVisibility(capturedFaceCount > 1 ? View.VISIBLE : View.INVISIBLE);
                    img_face3.setVisibility(capturedFaceCount > 2 ? View.VISIBLE : View.INVISIBLE);
                }
            } else {
                // The toast explains the minimum try-on requirement before the detail tab is
                // selected again.
                Toast.makeText(context, getString(R.string.err_vto_enabled), Toast.LENGTH_SHORT).show();
                switchSelector(true,false);
                return;
            }


        }

    }
}
