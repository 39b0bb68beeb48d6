/*
 * Shows the products of one listing page by page, and asks again from page one whenever the sort,
 * the filters or a refresh change the query. getExtras reads the caller's options first, because
 * the title and buildRequest depend on them. getProductList then posts buildRequest's body; its
 * reply appends products, keeps the category, total count and sort options it carries, and decides
 * when paging ends. The scroll listener, resetList, the sort dialog and onActivityResult all share
 * currentPage, isLoading, isLastPage, jsonFilters and strSortBy. Each new request raises
 * iRequestId, so a reply to an older request is dropped. Wishlist taps change the heart at once
 * and undo it if the call fails.
 */
package com.bratedex.eyecare.ui.productlisting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.FilterSortModel;
import com.bratedex.eyecare.model.Product_listing.FitModel;
import com.bratedex.eyecare.model.Product_listing.product_listing_item;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;
import com.bratedex.eyecare.ui.profile.FevoriteActivity;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.PrefsStore;

/**
 * Product listing (PLP) for a category tab. The listing is asked from productListUrl with the
 * link_json the caller passed (type, page, categoryId, filters, sort_by), or with only the tab,
 * frame_type and the customer's fit when isLinkJsonDisable / my_fit_flag are set. Pages of
 * products are appended as the grid scrolls; filters come back from ProductListingFilterActivity
 * and restart the listing from page 1. faPL lets later screens (cart, checkout, wishlist) close it.
 */
public class ProductListingActivity extends BaseActivityNew {

    /**
     * Holds the newest listing screen. onDestroy clears it only when it still points at this
     * instance, so an older screen closing does not drop a newer one.
     */
    public static Activity faPL;
    private static final int REQUEST_FILTER = 1;
    private static final int PAGE_START = 1;

    public Context context;
    public PrefsStore appPreferences;
    public RecyclerView recycler_view;
    public SwipeRefreshLayout swipe_refresh;
    public ProgressBar progress;
    public TextView txt_no_data, txt_filter_count;
    public View li_filter, li_sort;
    public ProductListingAdapter mAdapter;

    /**
     * strCategoryId and strCategoryName start empty and are filled from each reply. They are
     * handed to the filter screen.
     */
    public String strLinkJson, tab, strCmsName, strFrameType, strCategoryId = "", strCategoryName = "";
    public boolean isDeepLink, isLinkJsonDisable, isContactLensTab, my_fit_flag;
    /**
     * These are the filters sent with each request: the link's own filters at first, then those
     * built from the filter screen's result.
     */
    private JSONArray jsonFilters = new JSONArray();
    /**
     * strSelectedFilterList is the raw selection passed back to the filter screen so it opens with
     * the current choices checked. An empty strSortBy or strSelectedPriceFilter leaves sort_by or
     * price out of the request.
     */
    private String strSelectedFilterList = "", strSelectedPriceFilter = "", strSortBy = "";
    /**
     * This stays empty until a reply carries sorts, so the sort dialog shows no options before
     * then.
     */
    private FilterSortModel.Sorts[] sortList = new FilterSortModel.Sorts[0];
    private int currentPage = PAGE_START, iTotalCount = 0;
    private boolean isLoading = false, isLastPage = false;
    /**
     * Each request raises this counter and remembers its own value. A reply whose value is no
     * longer the latest is ignored.
     */
    private int iRequestId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_listing);
        // Set before init, so the screen is already reachable through faPL while its first page
        // loads.
        faPL = this;
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        showCartCount();
        AppHelper.getInstance(this).trackScreenView(this, getScreenLabel());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (faPL == this) {
            faPL = null;
        }
    }

    private void init() {
        context = ProductListingActivity.this;
        appPreferences = new PrefsStore(context);
        recycler_view = findViewById(R.id.recycler_view);
        swipe_refresh = findViewById(R.id.swipe_refresh);
        progress = findViewById(R.id.progress);
        txt_no_data = findViewById(R.id.txt_no_data);
        txt_filter_count = findViewById(R.id.txt_filter_count);
        li_filter = findViewById(R.id.li_filter);
        li_sort = findViewById(R.id.li_sort);
        // Must run before the title is set and before getProductList, because buildRequest reads
        // the fields filled here.
        getExtras();
        setTitleWithMenus(tab != null ? tab : "");
        // A new listing starts with no remembered filter selection.
        appPreferences.setFilterList("");
        setUpRecyclerview();
        setListeners();
        getProductList();
    }

    private void getExtras() {
        Intent intent = getIntent();
        strLinkJson = intent.getStringExtra("link_json");
        tab = intent.getStringExtra("tab");
        strCmsName = intent.getStringExtra("cms_name");
        strFrameType = intent.getStringExtra("frame_type");
        isDeepLink = intent.getBooleanExtra("isDeepLink", false);
        isLinkJsonDisable = intent.getBooleanExtra("isLinkJsonDisable", false);
        isContactLensTab = intent.getBooleanExtra("is_ContactLensTab", false);
        my_fit_flag = intent.getBooleanExtra("my_fit_flag", false);
        // The link's own filters are the listing's first selection, so the filter screen opens
        // with them checked.
        if (!isLinkJsonDisable && strLinkJson != null && !strLinkJson.isEmpty()) {
            try {
                JSONArray linkFilters = new JSONObject(strLinkJson).optJSONArray("filters");
                if (linkFilters != null && linkFilters.length() > 0) {
                    jsonFilters = linkFilters;
                    strSelectedFilterList = linkFilters.toString();
                }
            } catch (JSONException e) {
                // A malformed link_json leaves no preset filters. buildRequest also falls back to
                // an empty body for it.
                jsonFilters = new JSONArray();
            }
        }
    }

    private String getScreenLabel() {
        // The sunglasses check comes first; the contact lens flag or tab name is checked next; any
        // other tab counts as eyeglasses. The label is used for analytics, the login check and the
        // filter screen.
        if (tab != null && tab.equalsIgnoreCase(getString(R.string.lbl_sunglasses))) {
            return AppConstants.sunglassesPlpLabel;
        } else if (isContactLensTab || (tab != null && tab.equalsIgnoreCase(getString(R.string.lbl_contact_lenses)))) {
            return AppConstants.contactLensesPlpLabel;
        }
        return AppConstants.eyeglassesPlpLabel;
    }

    public void showCartCount() {
        if (viewCartCount != null) {
            viewCartCount.setVisibility(appPreferences.getCartCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void setListeners() {
        if (img_cart != null) {
            img_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cart opens only when requireLogin returns true.
                    if (AppHelper.getInstance(context).requireLogin(appPreferences, context, getScreenLabel())) {
                        startActivity(new Intent(context, ShoppingCartActivity.class).putExtra("item_id", "category_page")
                                .putExtra("item_name", "category page").putExtra("ScreenName", getScreenLabel()));
                    }
                }
            });
        }
        if (img_wish != null) {
            img_wish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.getInstance(context).requireLogin(appPreferences, context, getScreenLabel())) {
                        startActivity(new Intent(context, FevoriteActivity.class));
                    }
                }
            });
        }
        if (li_filter != null) {
            li_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductListingFilterActivity.class);
                    intent.putExtra("category_id", strCategoryId);
                    // The category name falls back to the tab until a reply has supplied
                    // categoryName.
                    intent.putExtra("category_name", strCategoryName != null && !strCategoryName.isEmpty() ? strCategoryName : tab);
                    intent.putExtra("screen_name", getScreenLabel());
                    intent.putExtra("selected_filter_list", strSelectedFilterList);
                    intent.putExtra("cms_name", strCmsName);
                    intent.putExtra("is_vto_filters", false);
                    intent.putExtra("item_id", "category_page");
                    intent.putExtra("item_name", "category page");
                    intent.putExtra("frame_shape", strFrameType);
                    startActivityForResult(intent, REQUEST_FILTER);
                }
            });
        }
        if (li_sort != null) {
            li_sort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSortDialog();
                }
            });
        }
    }

    /** The sort options of the last reply; a tap on one sorts the listing again from page 1. */
    private void showSortDialog() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTransparentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_product_listing_sort);
        LinearLayout liItem = dialog.findViewById(R.id.li_dialog_sort_item);
        ((TextView) dialog.findViewById(R.id.txt_btn_title)).setText(getString(R.string.product_list_sort_title));
        for (final FilterSortModel.Sorts sort : sortList) {
            View row = View.inflate(context, R.layout.item_dialog_product_listing_sort, null);
            ((TextView) row.findViewById(R.id.txt_sort_item_title)).setText(sort.getLabel());
            // The row of the current sort value is shown as selected. With no sort chosen, no row
            // matches.
            row.setSelected(sort.getValue() != null && sort.getValue().equals(strSortBy));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // A sort with a null value becomes an empty string, which buildRequest sends
                    // without sort_by.
                    strSortBy = sort.getValue() != null ? sort.getValue() : "";
                    mAdapter.strSortByName = sort.getLabel();
                    // A new sort restarts the listing at page one.
                    resetList();
                }
            });
            liItem.addView(row);
        }
        dialog.findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void setUpRecyclerview() {
        mAdapter = new ProductListingAdapter(context, new ProductListingAdapter.ProductListingAdapterInterface() {
            @Override
            public void onAdd(int position) {
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, getScreenLabel())) {
                    callWishlistAPI(position, true);
                }
            }

            @Override
            public void onRemove(int position) {
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, getScreenLabel())) {
                    callWishlistAPI(position, false);
                }
            }

            @Override
            public void onVto(int position) {
                product_listing_item item = mAdapter.getItem(position);
                Intent intent = new Intent(context, UnityPlayerActivity.class);
                // These flags bring an existing try-on screen to the front instead of stacking
                // another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("PageStatus", "3");
                intent.putExtra("viewType", "single");
                intent.putExtra("SKU", item.getSku());
                intent.putExtra("category", item.getCategory());
                intent.putExtra("customerToken", AppSession.getInstance(context).getCustomerHash());
                startActivity(intent);
            }

            @Override
            public void onItemClick(int position) {
                product_listing_item item = mAdapter.getItem(position);
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("product_sku", item.getSku());
                intent.putExtra("item_id", "category_page");
                intent.putExtra("item_name", "category page");
                intent.putExtra("index", position);
                // The fit flag is passed on to the product page.
                intent.putExtra("my_fit_flag", my_fit_flag);
                startActivity(intent);
            }
        });
        mAdapter.tab = tab;
        mAdapter.strScreenName = getScreenLabel();
        // Two columns; the header and the loading footer span both.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Products take one of the two columns, while the header and the loading footer
                // span both.
                return mAdapter.getItemViewType(position) == ProductListingAdapter.Section.ITEM ? 1 : 2;
            }
        });
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mAdapter);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A new page is asked for only while scrolling down, with no request running and
                // more pages left, once the last visible position is within two of the end. For
                // example, with 21 entries (header plus 20 products) at positions 0 to 20, a
                // request starts when position 19 shows. getProductList raises isLoading at once,
                // so later scroll events do not repeat the request.
                if (dy > 0 && !isLoading && !isLastPage
                        && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 2) {
                    // The page is advanced before the call. A failed later page ends paging rather
                    // than stepping this back.
                    currentPage++;
                    getProductList();
                }
            }
        });
        if (swipe_refresh != null) {
            swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    resetList();
                }
            });
        }
    }

    private void resetList() {
        currentPage = PAGE_START;
        isLastPage = false;
        // The adapter is emptied before the new request, and any reply still pending from an older
        // request is dropped by the iRequestId check.
        mAdapter.clear();
        getProductList();
    }

    /**
     * The body is the caller's link_json with page replaced; applied filters replace its filters.
     * Without a usable link_json only the tab (as type) and the page are sent. The frame type and,
     * for my_fit_flag, the customer's saved fit go along.
     */
    private JSONObject buildRequest() {
        JSONObject request = new JSONObject();
        // The literal string "null" is treated like a missing link_json.
        if (!isLinkJsonDisable && strLinkJson != null && !strLinkJson.isEmpty() && !strLinkJson.equals("null")) {
            try {
                request = new JSONObject(strLinkJson);
            } catch (JSONException e) {
                request = new JSONObject();
            }
        }
        try {
            // The link's own type is kept; the tab is used only when the link has none.
            if (!request.has("type") && tab != null) {
                request.put("type", tab);
            }
            // The page is sent as a string and replaces any page in the link.
            request.put("page", String.valueOf(currentPage));
            // The selection from the filter screen overrides the link's filters. When the
            // selection is empty but the link had filters, an empty array is sent, so clearing the
            // filters also drops the link's own.
            if (jsonFilters.length() > 0) {
                request.put("filters", jsonFilters);
            } else if (request.has("filters")) {
                request.put("filters", jsonFilters);
            }
            if (!strSortBy.isEmpty()) {
                // The sort is sent as a one-element list, [{"name": value}].
                request.put("sort_by", new JSONArray().put(new JSONObject().put("name", strSortBy)));
            }
            if (!strSelectedPriceFilter.isEmpty()) {
                request.put("price", strSelectedPriceFilter);
            }
            if (strFrameType != null && !strFrameType.isEmpty()) {
                request.put("frame_type", strFrameType);
            }
            if (strCmsName != null && !strCmsName.isEmpty()) {
                request.put("cms_name", strCmsName);
            }
            if (my_fit_flag) {
                FitModel fitModel = AppSession.getInstance(context).getFitModel();
                // The fit flag is sent even when no fit is saved. The three measurements are added
                // only when a saved fit exists.
                request.put("findMyFitFlag", "1");
                if (fitModel != null) {
                    request.put("lens_width", fitModel.getLens_width());
                    request.put("bridge_width", fitModel.getBridge_width());
                    request.put("temple_length", fitModel.getArm_length());
                }
            }
            if (AppHelper.getInstance(context).isLoggedIn()) {
                // customerId goes along only for a logged-in customer.
                request.put("customerId", AppSession.getInstance(context).getCustomerId());
            }
        } catch (JSONException e) {
            AppHelper.getInstance(context).showJSONExceptionError(e);
        }
        return request;
    }

    /**
     * Reply: {data:[product_listing_item], total_count, categoryId, categoryName, sorts:[{label,
     * value}]}. The first page puts the header (a null entry) in front of the products.
     */
    private void getProductList() {
        // This number is captured for the callback below to compare against iRequestId.
        final int requestId = ++iRequestId;
        isLoading = true;
        // Page one shows the progress bar, or the footer if there is no bar. Later pages show the
        // footer, which stopLoading removes.
        if (currentPage == PAGE_START && progress != null) {
            progress.setVisibility(View.VISIBLE);
        } else {
            mAdapter.addLoadingFooter();
        }
        ApiClient.getInstance(context).postJson(AppConstants.productListUrl, buildRequest(), JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {
                // A newer request has started since this one, so this reply is stale. It changes
                // nothing, and the flags are left to the newer request.
                if (requestId != iRequestId) {
                    return;
                }
                stopLoading();
                JSONObject response = (JSONObject) object;
                if (response == null) {
                    showNoData();
                    return;
                }
                // Each optional field keeps its previous value when the reply leaves it out.
                strCategoryId = response.optString("categoryId", strCategoryId);
                strCategoryName = response.optString("categoryName", strCategoryName);
                iTotalCount = response.optInt("total_count", iTotalCount);
                JSONArray sorts = response.optJSONArray("sorts");
                if (sorts != null) {
                    // The sort options are replaced only when the reply carries sorts.
                    sortList = new Gson().fromJson(sorts.toString(), FilterSortModel.Sorts[].class);
                }
                JSONArray data = response.optJSONArray("data");
                ArrayList<product_listing_item> items = new ArrayList<>();
                if (data != null) {
                    Gson gson = new Gson();
                    for (int i = 0; i < data.length(); i++) {
                        items.add(gson.fromJson(data.optJSONObject(i).toString(), product_listing_item.class));
                    }
                }
                // Page one replaces everything. An empty first page shows the no-data text;
                // otherwise a null header entry goes in front at index 0.
                if (currentPage == PAGE_START) {
                    mAdapter.clear();
                    if (items.isEmpty()) {
                        showNoData();
                        return;
                    }
                    mAdapter.mList.add(null);
                }
                mAdapter.iProductCount = iTotalCount;
                mAdapter.jsonObjectFilters = jsonFilters;
                // mList now holds the header plus every product so far, so the last-page test
                // counts it as size minus one. With total_count 45 and 20 products a page, the
                // third page brings 46 entries, 46 - 1 >= 45, and paging stops.
                mAdapter.mList.addAll(items);
                mAdapter.notifyDataSetChanged();
                txt_no_data.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                // The last page is the one that brings nothing new or reaches the total.
                isLastPage = items.isEmpty() || mAdapter.mList.size() - 1 >= iTotalCount;
            }

            @Override
            public void onSuccess(String resultString, String message) {
            }

            @Override
            public void onError(String message) {
                if (requestId != iRequestId) {
                    return;
                }
                stopLoading();
                // A failed first page shows the no-data text. A failed later page stops paging, so
                // scrolling does not retry it over and over.
                if (currentPage == PAGE_START) {
                    showNoData();
                } else {
                    isLastPage = true;
                }
                if (message != null && !message.isEmpty()) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void stopLoading() {
        isLoading = false;
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (swipe_refresh != null) {
            swipe_refresh.setRefreshing(false);
        }
        // The footer is removed on every finish, whether or not this request added one.
        mAdapter.removeLoadingFooter();
    }

    private void showNoData() {
        mAdapter.clear();
        recycler_view.setVisibility(View.GONE);
        txt_no_data.setVisibility(View.VISIBLE);
    }

    /**
     * The heart changes before the request and is put back on error, as on the other screens.
     */
    private void callWishlistAPI(final int position, final boolean isAdd) {
        final product_listing_item item = mAdapter.getItem(position);
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("customerId", AppSession.getInstance(context).getCustomerId());
            parameters.put("productId", item.getId());
        } catch (JSONException e) {
            AppHelper.getInstance(context).showJSONExceptionError(e);
        }
        // The heart is changed before the call so the tap shows at once.
        item.setIs_wishlist(isAdd ? 1 : 0);
        mAdapter.notifyItemChanged(position);
        // No response class is given, because only success or failure matters here.
        ApiClient.getInstance(context).postJson(isAdd ? AppConstants.addWishlistUrl : AppConstants.removeWishlistUrl, parameters, null, null,
                context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object object, String message) {
                        Toast.makeText(context, getString(isAdd ? R.string.success_add_wishlist : R.string.success_remove_wishlist),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String resultString, String message) {
                    }

                    @Override
                    public void onError(String message) {
                        // On failure the heart goes back to its state before the tap.
                        item.setIs_wishlist(isAdd ? 0 : 1);
                        mAdapter.notifyItemChanged(position);
                        Toast.makeText(context, message != null && !message.isEmpty() ? message
                                : getString(R.string.default_error_something), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * selected_filter is the JSON list of the chosen FilterSortModel.Filters; those with an
     * attribute code become the request's filters, and selected_price_filter carries the price
     * bands. The count of chosen filters is shown on the filter button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == RESULT_OK && data != null) {
            // This may be null. The parse below then reads it as an empty list.
            strSelectedFilterList = data.getStringExtra("selected_filter");
            String strPrice = data.getStringExtra("selected_price_filter");
            strSelectedPriceFilter = strPrice != null ? strPrice : "";
            jsonFilters = new JSONArray();
            int iCount = 0;
            try {
                JSONArray selected = new JSONArray(strSelectedFilterList != null ? strSelectedFilterList : "[]");
                for (int i = 0; i < selected.length(); i++) {
                    JSONObject filter = selected.getJSONObject(i);
                    // Every entry carries the screen's total count of chosen groups.
                    iCount = Math.max(iCount, filter.optInt("selectedFilterCount", 0));
                    // Entries without an attribute code add to the count only. They are not sent
                    // as request filters.
                    if (filter.has("attribute_code")) {
                        JSONObject requestFilter = new JSONObject();
                        requestFilter.put("attribute_code", filter.optString("attribute_code"));
                        requestFilter.put("attribute_value", filter.optString("attribute_value"));
                        jsonFilters.put(requestFilter);
                    }
                }
            } catch (JSONException e) {
                AppHelper.getInstance(context).showJSONExceptionError(e);
            }
            if (txt_filter_count != null) {
                txt_filter_count.setText(String.valueOf(iCount));
                txt_filter_count.setVisibility(iCount > 0 ? View.VISIBLE : View.GONE);
            }
            // A new filter result restarts the listing at page one.
            resetList();
        }
    }
}
