/*
 * Runs a product search screen backed by a remote search service. Typing in the search box is
 * debounced for 300 ms and then fetches autosuggest results, while pressing the search key,
 * picking a suggestion, pulling to refresh, changing sort or applying filters starts a paged full
 * search. Full search results arrive ten rows at a time, with the start offset kept in
 * currentPage, and are appended to a two-column grid whose scroll listener asks for further pages.
 * The flags isSearchView and isSuggestionSelected keep the two flows apart, so late autosuggest
 * replies and text changes made by code do not overwrite a shown result list. Sort choice lives in
 * sortListObj and sort_by, filter choice in unBxdFilterSelected, and both become query parameters
 * on every search request. Wishlist toggles update the grid at once and roll back on failure, and
 * clicks, searches and wishlist adds are reported to analytics and engagement trackers.
 */
package com.bratedex.eyecare.ui.unboxed;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import com.bratedex.eyecare.ui.custom.PaginationScrollListener;
import app.api.PrefsStore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.CategoryModel;
import com.bratedex.eyecare.model.Product_listing.FilterSortModel;
import com.bratedex.eyecare.model.unboxed.Facets;
import com.bratedex.eyecare.model.unboxed.ProductsItem;
import com.bratedex.eyecare.model.unboxed.Range;
import com.bratedex.eyecare.model.unboxed.Response;
import com.bratedex.eyecare.model.unboxed.Text;
import com.bratedex.eyecare.model.unboxed.UnboxModel;
import com.bratedex.eyecare.model.unboxed.ValuesFilters;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tracking.MoEngageTracker;

import com.moengage.core.Properties;

public class Search_screen_activity extends BaseActivityNew {
    public RecyclerView recycler_view,recycler_suggestions,recycler_popular_products;
    public EditText edt_search;
    public TextView edt_cancel,txt_count_products,txtFilterCount;
    public ProgressBar progress;
    /**
     * PAGE_START is the offset of the first page. currentPage holds the row offset sent as the
     * start parameter, not a page number, and grows by 10 for each further page.
     */
    private static final int PAGE_START = 0;
    /**
     * isLoading is set when a next page is requested and cleared when a search reply arrives.
     * isLastPage becomes true once a page returns fewer than 10 rows. The scroll listener reads
     * both to decide whether to ask for more.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;
    public SwipeRefreshLayout swipe_refresh;
    public Context context;
    public  String keyword;
    /**
     * Total number of matches reported by the last search reply, shown in the count label as the
     * "of" figure.
     */
    public int prdCount=0;
    public CardView crd_unboxed;
    public ArrayList<ProductsItem> mList;
    public ProductListingAdapterUnboxed mAdapter;
    public UnboxSearchAdapter unboxSearchAdapter;
    public UnboxSuggestionAdapter unboxSuggestionAdapter;
    public int index = 0;
    public PrefsStore appPreferences;
    /**
     * popularProductsList is the list the popular-products adapter was built with.
     * popularPLAutoList and autoSuggestionList are refilled from each autosuggest reply and then
     * pushed into their adapters.
     */
    public ArrayList<ProductsItem> popularProductsList,popularPLAutoList,autoSuggestionList;
    /**
     * Seven sort options rebuilt by initSortList. Each option's checked flag records the choice
     * confirmed in the sort dialog.
     */
    public ArrayList<FilterSortModel.Sorts> sortListObj;
    /**
     * Last row tapped in the sort dialog; its tag holds that row's index into sortListObj.
     */
    public View viewSelectedSort = null;
    /**
     * Index into sortListObj of the applied sort, or -1 when none is applied; the ascending and
     * descending icons reuse it.
     */
    public int selectedSortPosition;
    public LinearLayout ll_auto_search;
    /**
     * Set while code, not the user, changes the search text, so the TextWatcher does not schedule
     * an autosuggest request. It is cleared when a search reply or error arrives and before each
     * new search.
     */
    public boolean isSuggestionSelected;
    /**
     * Debounce timer for autosuggest. Each text change cancels it, and a new one is started once
     * the edit is done.
     */
    private Timer timer;
    /**
     * True while a full search result is on screen; autosuggest replies that arrive then are
     * dropped instead of covering the grid.
     */
    public boolean isSearchView;
    /**
     * Holds at most one JSON object with "name" and "type" keys, or null when no sort is applied.
     */
    public JSONArray sort_by;
    /**
     * unBxdFilter keeps the facets of the latest search reply that carried any range or text
     * facets, and is passed to the filter screen. unBxdFilterSelected is the user's choice
     * returned by that screen and is turned into filter parameters.
     */
    private Facets unBxdFilter,unBxdFilterSelected;
    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_screen_activity);
        init();

    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops a pending debounce task from posting an autosuggest request
        // after the screen is gone.
        super.onDestroy();
        if (timer != null)
            timer.cancel();
        timer = null;
    }

    /**
     * Looks up views, creates the lists and wires everything up. setUpRecyclerview must run before
     * setListeners, because the TextWatcher callbacks call resetSearch, which uses mAdapter and
     * unboxSearchAdapter.
     */
    private void init(){
        context=this;
        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_cancel= (TextView) findViewById(R.id.edt_cancel);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        txt_count_products = (TextView)findViewById(R.id.txt_count_products);
        progress = (ProgressBar)findViewById(R.id.progress);
        ll_auto_search =(LinearLayout) findViewById(R.id.ll_auto_search);
        recycler_suggestions = (RecyclerView) findViewById(R.id.recycler_suggestions);
        recycler_popular_products = (RecyclerView) findViewById(R.id.recycler_popular_products);
        crd_unboxed = (CardView)findViewById(R.id.crd_unboxed);
        txtFilterCount = (TextView)findViewById(R.id.txt_filter_count);
        mList = new ArrayList<ProductsItem>();
        appPreferences = new PrefsStore(context);
        popularProductsList= new ArrayList<ProductsItem>();
        popularPLAutoList= new ArrayList<ProductsItem>();
        autoSuggestionList= new ArrayList<ProductsItem>();
        sortListObj= new ArrayList<FilterSortModel.Sorts>();

        AppHelper.pushDataLayer(context,AppConstants.searchLabel );
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Focuses the search box and asks for the keyboard, so the user can type straight away.
        showSoftKeyboard(edt_search);
        setUpRecyclerview();
        setListeners();
        initSortList();

    }

    /**
     * Replaces the sort options with a fresh list, which drops any checked flag left from an
     * earlier search; it is called for each new keyword. Relevancy has an empty value, which
     * generateSortObj turns into an empty sort object. Both price options share the value "price",
     * and generateSortObj picks their direction from the label.
     */
    private void initSortList(){
        sortListObj= null;
        sortListObj= new ArrayList<FilterSortModel.Sorts>();
        FilterSortModel.Sorts sort1= new FilterSortModel.Sorts();
        sort1.setLabel("Relevancy");
        sort1.setValue("");
        sort1.setChecked(false);
        sortListObj.add(sort1);
        FilterSortModel.Sorts sort2= new FilterSortModel.Sorts();
        sort2.setLabel("Price High to Low");
        sort2.setValue("price");
        sortListObj.add(sort2);
        FilterSortModel.Sorts sort3= new FilterSortModel.Sorts();
        sort3.setLabel("Price Low to High");
        sort3.setValue("price");
        sortListObj.add(sort3);
        FilterSortModel.Sorts sort4= new FilterSortModel.Sorts();
        sort4.setLabel("On Sale");
        sort4.setValue("sale");
        sortListObj.add(sort4);
        FilterSortModel.Sorts sort5= new FilterSortModel.Sorts();
        sort5.setLabel("Product Name");
        sort5.setValue("title");
        sortListObj.add(sort5);
        FilterSortModel.Sorts sort6= new FilterSortModel.Sorts();
        sort6.setLabel("New");
        sort6.setValue("new");
        sortListObj.add(sort6);
        FilterSortModel.Sorts sort7= new FilterSortModel.Sorts();
        sort7.setLabel("Bestseller");
        sort7.setValue("bestseller");
        sortListObj.add(sort7);
    }

    private void setListeners() {
        //        onEditor Action

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search key press: cancels any pending autosuggest, hides the keyboard, takes the
                // current text as the keyword, drops the previous filters and sort, and starts a
                // fresh first page. Returning true consumes the action so the editor does nothing
                // more with it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    edt_search.clearFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
                    isSuggestionSelected = false;
                    keyword = edt_search.getText().toString();
                    clearSearchFilter();
                    initSortList();
                    resetAPI();
                    return true;
                }
                return false;
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit cancels the pending debounce, so only the last edit within 300 ms
                // issues a request.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                keyword = edt_search.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text was set by picking a suggestion, the autosuggest flow is skipped,
                // because the suggestion handler starts the full search itself. Empty text also
                // just clears the screen.
                if(!isSuggestionSelected) {
                    if (keyword != null && keyword.length() > 0) {
                        timer = new Timer();
                        // The TimerTask runs on the Timer's background thread, so its work is
                        // posted to the UI thread. The keyword is checked again there, since it
                        // may have been emptied in the meantime. Example: typing "ro" and then
                        // "rou" within 300 ms cancels the first task, and only "rou" is sent, 300
                        // ms after the last key.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(() -> {
                                    // resetSearch sets isSearchView to false, so the coming
                                    // autosuggest reply is shown rather than dropped.
                                    resetSearch();
                                    if(keyword!=null && keyword.length()>0) {
                                        autoSuggestQueryAPI();
                                    }
                                });
                            }
                        }, 300);

                    } else
                        resetSearch();
                }else
                    resetSearch();
            }
        });


        edt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text goes through the TextWatcher, which sees an empty keyword and
                // calls resetSearch.
                edt_search.setText("");
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rl_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the available facets and the current selection as JSON. The filter
                // screen's reply comes back to onActivityResult with request code 1 and is handled
                // by filterOperations.
                Intent in = new Intent(Search_screen_activity.this, UnbxdSearchFilterActivity.class);
                in.putExtra("selected_filter_list", new Gson().toJson(unBxdFilterSelected));
                in.putExtra("filter_list", new Gson().toJson(unBxdFilter));
                in.putExtra("category_name", "search");
                in.putExtra("screen_name", AppConstants.searchScreenLabel);
                in.putExtra("item_id", "search_results");
                in.putExtra("item_name", "search results");
                startActivityForResult(in, 1);
            }
        });

        findViewById(R.id.rl_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });

        findViewById(R.id.img_sort_asc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ascending and descending icons swap places. Tapping the ascending icon shows
                // the descending one and re-sorts ascending, and the descending icon does the
                // reverse. Both reuse the option last confirmed in the sort dialog.
                findViewById(R.id.img_sort_desc).setVisibility(View.VISIBLE);
                findViewById(R.id.img_sort_asc).setVisibility(View.GONE);
                generateSortObj(selectedSortPosition, AppConstants.ascOrder);
            }
        });

        findViewById(R.id.img_sort_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.img_sort_desc).setVisibility(View.GONE);
                findViewById(R.id.img_sort_asc).setVisibility(View.VISIBLE);
                generateSortObj(selectedSortPosition, AppConstants.descOrder);

            }
        });

    }

    /**
     * Builds sort_by for the given option index and, if the keyword is non-empty, re-runs the
     * search from the first page. A negative index clears the sort. Example: index 1 with
     * descOrder gives name "price" and type descOrder, while index 2 (Price Low to High) gets
     * ascOrder whatever sortType is. Relevancy leaves the object empty, so
     * generateUnbxdSearchFilter cannot read a name and adds no sort parameter.
     */
    private void generateSortObj(int sortIndex, String sortType) {
        if(sortIndex>=0) {
            sort_by = new JSONArray();
            JSONObject sortObj = new JSONObject();
            try {
                // Requires sortIndex to be below sortListObj.size(); a larger index makes get
                // throw an IndexOutOfBoundsException.
                String nName = sortListObj.get(sortIndex).getValue();
                if (nName != null && !nName.isEmpty()) {
                    sortObj.put("name", sortListObj.get(sortIndex).getValue());

                    if(sortListObj.get(sortIndex).getLabel().equalsIgnoreCase("Price Low to High"))
                        sortObj.put("type", AppConstants.ascOrder);
                    else
                        sortObj.put("type", sortType);
                }
            } catch (JSONException e) {
                AppHelper.getInstance(context);
            }

            sort_by.put(sortObj);
        }else
            sort_by=null;

        // As for the other ways of starting a search, the keyboard is hidden and
        // isSuggestionSelected cleared before the search runs.
        edt_search.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
        isSuggestionSelected = false;
        keyword = edt_search.getText().toString();
        if (keyword != null && !keyword.isEmpty()) {
            resetAPI();
        }

    }

    /**
     * Shows a full-screen transparent dialog with one row per sort option, each row's selection
     * taken from its checked flag. Tapping rows only changes the selection; the choice is applied
     * when the default button is tapped.
     */
    private void showSortDialog() {
        final Dialog mBottomSheetDialog = new Dialog(Search_screen_activity.this, R.style.CustomDialogTransparentTheme);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(R.layout.dialog_product_listing_sort);
        Window win1 = mBottomSheetDialog.getWindow();
        win1.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        win1.setDimAmount(0);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        final LinearLayout liItem = (LinearLayout) mBottomSheetDialog.findViewById(R.id.li_dialog_sort_item);
        liItem.removeAllViews();

        if (sortListObj != null && sortListObj.size() > 0) {
            for (int i = 0; i < sortListObj.size(); i++) {
                View convertView = View.inflate(Search_screen_activity.this, R.layout.item_dialog_product_listing_sort, null);

                TextView txtSorItemTitle = ((TextView) convertView.findViewById(R.id.txt_sort_item_title));
                ImageView imgSorItemCheckBox = ((ImageView) convertView.findViewById(R.id.img_sort_item_checkbox));

                // With no active sort, every option is shown unchecked, so the dialog does not
                // show an old choice after the sort was cleared.
                if( sort_by== null || sort_by.length()<=0)
                sortListObj.get(i).setChecked(false);
                FilterSortModel.Sorts data = sortListObj.get(i);
                txtSorItemTitle.setText(data.getLabel());

                if (data.isChecked()) {
                    convertView.setSelected(true);
                } else
                    convertView.setSelected(false);
                // The tag stores the row's index into sortListObj, which is read back when the
                // choice is confirmed.
                convertView.setTag(i);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortSelector(liItem, v);
                        viewSelectedSort = v;
                    }
                });
                liItem.addView(convertView);

                TextView txtBtnTitle = ((TextView) mBottomSheetDialog.findViewById(R.id.txt_btn_title));
                txtBtnTitle.setText("Sort Products");

            }
        }

        mBottomSheetDialog.findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();

                // If no row was tapped, the button just closes the dialog. Otherwise the position
                // comes from the tag, all checked flags are cleared, and the option is checked
                // only if its row is still selected. Tapping a selected row again deselects it,
                // which gives -1 and clears the sort.
                if (viewSelectedSort != null) {
                    selectedSortPosition = -1;
                    if (viewSelectedSort.getTag() != null) {
                        selectedSortPosition = (Integer) viewSelectedSort.getTag();
                    }
                    if(selectedSortPosition>=0)
                    {
                        if (sortListObj != null && sortListObj.size() > 0){
                            for (int i = 0; i < sortListObj.size(); i++) {
                                sortListObj.get(i).setChecked(false);
                            }

                            if (viewSelectedSort != null && viewSelectedSort.isSelected()) {
                               String sName= sortListObj.get(selectedSortPosition).getLabel();
                                sortListObj.get(selectedSortPosition).setChecked(true);

                            } else
                                selectedSortPosition = -1;
                        }
                    }

                    // Confirming a choice starts with descOrder; the ascending and descending
                    // icons can flip the direction afterwards.
                    generateSortObj(selectedSortPosition, AppConstants.descOrder);

                }
            }
        });

        // Tapping the dimmed area outside the card closes the dialog. The empty listener on the
        // card takes taps on the card, so they do not reach the dimmed view behind it and close
        // the dialog.
        mBottomSheetDialog.findViewById(R.id.blurview_dialog_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.findViewById(R.id.cardview_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mBottomSheetDialog.show();

    }

    /**
     * Single-choice toggle: clears every row, then selects the tapped row unless it was already
     * selected. Example: tapping the selected "New" row leaves no row selected. It also hides the
     * li_sort_by view.
     */
    private void sortSelector(LinearLayout liItem, View v) {
        findViewById(R.id.li_sort_by).setVisibility(View.GONE);
        boolean isCurrentSelected = v.isSelected();
        for (int i = 0; i < liItem.getChildCount(); i++) {
            liItem.getChildAt(i).setSelected(false);
        }
        if (!isCurrentSelected)
            v.setSelected(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(Search_screen_activity.this).trackScreenView(this, AppConstants.searchScreenLabel);
    }

    /**
     * Fetches the page at the current offset, which loadMoreItems has already moved forward.
     */
    private void loadNextPage() {
        autoSearchQueryAPI();
    }

    private void setUpRecyclerview() {
        mAdapter = new ProductListingAdapterUnboxed(mList, context, new ProductListingAdapterUnboxed.ProductListingAdapterUnboxedInterface() {
            @Override
            public void onItemClick(int position) {
                // The price is rounded to a whole number for the search event; for example, 1499.6
                // is sent as "1500".
                int prdPrice = (int) Math.round(mAdapter.mList.get(position).getPrice());
                String prdName = mAdapter.mList.get(position).getTitle();
                String prdSku = mAdapter.mList.get(position).getSku();
                GA4EventSearch(keyword,prdName,prdSku,String.valueOf(prdPrice));

                // An item click reports the search, records that a result was clicked ("Yes"),
                // logs select_item with the list position, then opens product details by SKU.
                moEngageSearchEvent(keyword, "Yes");
                GA4EventSelectItem(mAdapter.mList.get(position), "search_results", "search results", position);

                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("product_sku", mAdapter.mList.get(position).getSku());
                intent.putExtra("item_name", "search results");
                intent.putExtra("item_id", "search_results");
                intent.putExtra("index", position);
                context.startActivity(intent);
            }

            @Override
            public void onAdd(int pos) {
                // A wishlist change goes ahead only when requireLogin returns true; otherwise the
                // item is left as it is.
                if(AppHelper.getInstance(context).requireLogin(appPreferences,context,"Search"))
                {
                    callAddToWishlist(pos);
                }

            }

            @Override
            public void onRemove(int pos) {
                if(AppHelper.getInstance(context).requireLogin(appPreferences,context,"Search"))
                {
                    callRemoveItemAPI(pos);
                }
            }});
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Products take one column, the loading footer spans both
                switch (mAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    default:
                        return -1;
                }
            }
        });
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setAdapter(mAdapter);
        // Pull to refresh re-runs the current keyword from the first page and keeps the current
        // filter and sort.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isSuggestionSelected = false;
                resetAPI();
            }
        });

        recycler_view.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            public void loadMoreItems() {
                // Marks a load as running so the listener stops asking, moves the offset on by one
                // page of 10 rows, and fetches after a one-second delay. Example: the first three
                // pages use offsets 0, 10 and 20.
                isLoading = true;
                currentPage = currentPage + 10;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 1000);
            }

            public int getTotalPageCount() {
                return 99;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public void isScrollDown(int dy) {
            }

            @Override
            public void isScrollUp(int dy) {
            }
        });

        /*Popular Products Search Adapter*/
        unboxSearchAdapter = new UnboxSearchAdapter(context, popularProductsList, new UnboxSearchAdapter.UnboxSearchInterface() {
            @Override
            public void onSuggestionSelected(int pos) {
                // The position is range-checked before the row is read. The search and select_item
                // events are logged only for a valid position, while the tracker "Yes" event is
                // sent either way.
                if(unboxSearchAdapter.mList!=null && pos<unboxSearchAdapter.mList.size() && pos>=0) {
                    int prdPrice = (int) Math.round(unboxSearchAdapter.mList.get(pos).getPrice());
                    String prdName = unboxSearchAdapter.mList.get(pos).getTitle();
                    String prdSku = unboxSearchAdapter.mList.get(pos).getSku();
                    GA4EventSearch(keyword, prdName, prdSku, String.valueOf(prdPrice));
                    GA4EventSelectItem(unboxSearchAdapter.mList.get(pos), "search_results", "search results", pos);

                }
                moEngageSearchEvent(keyword,"Yes");
            }
        });

        recycler_popular_products.setLayoutManager(new LinearLayoutManager(context));
        recycler_popular_products.setAdapter(unboxSearchAdapter);
        /*Popular Products Search Adapter Ends*/

        /*Suggestion Adapter*/
        unboxSuggestionAdapter = new UnboxSuggestionAdapter(context, autoSuggestionList, new UnboxSuggestionAdapter.UnboxSuggestionAdapterInterface() {
            @Override
            public void onSuggestionSelected(ProductsItem model) {
                // The flag is set before setText, so the TextWatcher call caused by setText does
                // not schedule an autosuggest request. The text becomes the suggestion's
                // autosuggest string, and a fresh search runs without the previous filters or
                // sort.
                isSuggestionSelected = true;
                edt_search.clearFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
                edt_search.setText(model.getAutosuggest());
                keyword = edt_search.getText().toString();
                clearSearchFilter();
                initSortList();
                resetAPI();
            }
        });

        recycler_suggestions.setLayoutManager(new LinearLayoutManager(context));
        recycler_suggestions.setAdapter(unboxSuggestionAdapter);

        /*Suggestion Adapter Ends*/
    }

    /**
     * Starts a search from the first page: shows the spinner, empties the grid, sets the offset to
     * 0, clears the last-page flag and marks the result view as active, so late autosuggest
     * replies are ignored.
     */
    public void resetAPI() {
        swipe_refresh.setRefreshing(true);
        mAdapter.clear();
        currentPage = PAGE_START;
        isLastPage = false;
        isSearchView = true;
        autoSearchQueryAPI();
    }

    /**
     * Hides the suggestion card, requests suggestions for the URL-encoded keyword, and shows them
     * unless a full search has started in the meantime. The request asks for 4 in-field
     * suggestions, 6 popular products and 4 keyword suggestions. On error it only stops the
     * refresh spinner.
     */
    private void autoSuggestQueryAPI() {
        crd_unboxed.setVisibility(View.GONE);
        final String finalUrl=  AppConstants.searchBaseUrl+"YOUR_UNBXD_API_KEY"+"/"+"YOUR_UNBXD_SITE_KEY"+"/autosuggest?q="
                +Uri.encode(keyword)+"&version=V2&inFields.count="+4+"&popularProducts.count="+6+
                "&keywordSuggestions.count=4"+"&popularProducts.fields=price,title,doctype,imageUrl,productUrl,autosuggest,thumbnail,uniqueId,sku,frameMaterial,frameFrontShape,templeMaterial,lensMaterial,collection,frameType,frameSize,frontMaterialDetails,frameGender,productWarranty,productCategory,frontColor,templeColour,brand,originalPrice&variants=true";
        ApiClient.getInstance(context).get(finalUrl, UnboxModel.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String type) {
                // A reply that arrives after a full search has started is dropped.
                if(!isSearchView) {
                    UnboxModel mModel = (UnboxModel) object;
                    Response responseObj = mModel.getResponse();
                    ArrayList<ProductsItem> mList = new ArrayList<ProductsItem>();
                    if (responseObj != null) {
                        mList = (ArrayList<ProductsItem>) responseObj.getProducts();
                        ArrayList<ProductsItem> mListSub = mList;
                        // The lists are refilled only when the reply has at least one item.
                        // resetSearch has already emptied them, so an empty reply leaves the card
                        // hidden.
                        if (mListSub != null && mListSub.size() > 0) {
                            autoSuggestionList.clear();
                            popularPLAutoList.clear();
                            unboxSearchAdapter.clear();
                            // Items are split by doctype: IN_FIELD goes to the suggestion list and
                            // POPULAR_PRODUCTS to the popular list. Items of any other doctype, or
                            // with none, are dropped.
                            for (ProductsItem model : mListSub) {
                                if (model != null && model.getDoctype() != null) {
                                    if (model.getDoctype().equalsIgnoreCase("IN_FIELD"))
                                        autoSuggestionList.add(model);
                                    else if (model.getDoctype().equalsIgnoreCase("POPULAR_PRODUCTS"))
                                        popularPLAutoList.add(model);
                                }
                            }
                        }
                    }
                    // The card is shown if either list has items, and each list's view is shown or
                    // hidden on its own.
                    if (autoSuggestionList != null && autoSuggestionList.size() > 0) {
                        crd_unboxed.setVisibility(View.VISIBLE);
                        recycler_suggestions.setVisibility(View.VISIBLE);
                        unboxSuggestionAdapter.updateAdapter(autoSuggestionList);
                    } else
                        recycler_suggestions.setVisibility(View.GONE);

                    if (popularPLAutoList != null && popularPLAutoList.size() > 0) {
                        crd_unboxed.setVisibility(View.VISIBLE);
                        recycler_popular_products.setVisibility(View.VISIBLE);
                        unboxSearchAdapter.updateAdapter(popularPLAutoList);
                    } else
                        recycler_popular_products.setVisibility(View.GONE);

                    // Sends the tracker search event with "No", since nothing has been clicked
                    // yet.
                    moEngageSearchEvent(keyword, "No");
                }
            }

            @Override
            public void onError(String message) {
                swipe_refresh.setRefreshing(false);
            }

            @Override
            public void onSuccess(String resultString, String type) {

            }
        });
    }
    /**
     * Fetches one page of 10 rows at offset currentPage for the keyword, adding the filter and
     * sort parameters from generateUnbxdSearchFilter, and appends it to the grid. Example: the
     * third page for a keyword with a price filter asks for start=20, followed by the filter
     * parameter and the multiselect flag.
     */
    private void autoSearchQueryAPI() {
        hideAutoSuggestView();
        // On the first page the spinner is shown and the count label hidden until the reply
        // arrives.
        if (currentPage == PAGE_START) {
            swipe_refresh.setRefreshing(true);
            findViewById(R.id.rl_count_products).setVisibility(View.GONE);

            index = 0;
        }
        String filterParamUnbxd = generateUnbxdSearchFilter();
        final String finalUrl=  AppConstants.searchBaseUrl+"YOUR_UNBXD_API_KEY"+"/"+"YOUR_UNBXD_SITE_KEY"+"/search?q="
                +Uri.encode(keyword)+"&fields=price,title,doctype,imageUrl,productUrl,autosuggest,thumbnail,uniqueId,sku,frameMaterial,frameFrontShape,templeMaterial,lensMaterial,collection,frameType,frameSize,frontMaterialDetails,frameGender,productWarranty,productCategory,frontColor,templeColour,brand,originalPrice&version=V2&&rows=10&start="+
                currentPage+filterParamUnbxd;
        ApiClient.getInstance(context).get(finalUrl, UnboxModel.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String type) {
                // A first-page reply clears the grid again, so rows do not mix with anything added
                // since resetAPI. The loading footer is removed before the new rows are appended
                // and added back at the end when more pages remain.
                if (currentPage == PAGE_START) mAdapter.clear();
                mAdapter.removeLoadingFooter();
                isLoading = false;
                UnboxModel mModel = (UnboxModel) object;
                Response responseObj = null;
                ArrayList<ProductsItem> mListSub = new ArrayList<ProductsItem>();
                if (mModel != null && mModel.getResponse() != null) {
                    responseObj = mModel.getResponse();
                    prdCount = responseObj.getNumberOfProducts();
                    mListSub = (ArrayList<ProductsItem>) responseObj.getProducts();
                    // Facets are kept only when the reply has non-empty range or text facets.
                    // Otherwise the earlier ones stay, so the filter screen still has its options
                    // when a filtered search comes back without facets.
                    if (mModel.getFacets() != null) {
                        if (mModel.getFacets().getRange() != null && mModel.getFacets().getRange().getList() != null && mModel.getFacets().getRange().getList().size() > 0)
                            unBxdFilter = mModel.getFacets();
                        if (mModel.getFacets().getText() != null && mModel.getFacets().getText().getList() != null && mModel.getFacets().getText().getList().size() > 0)
                            unBxdFilter = mModel.getFacets();
                    }
                }
                mList.clear();
                mList = mListSub;
                // Fewer than 10 rows marks the last page. Example: 37 matches arrive as pages of
                // 10, 10, 10 and 7; the fourth sets isLastPage, and no footer is added after it.
                if (mList.size() < Integer.parseInt("10")) isLastPage = true;
                if (mList.size() > 0) {
                    mAdapter.addAll(mList);
                    moEngageSearchEvent(keyword,"No");
                }
                final int prdCounts = prdCount;
                View viewCount = findViewById(R.id.rl_count_products);
                if (prdCounts > 0) {
                    viewCount.setVisibility(View.VISIBLE);
                    // The label sets the rows now in the grid against the reported total, and says
                    // "Product" when the total is 1. Example: after two pages of 37 matches it
                    // reads "Showing 20 of 37 Products". The footer is added only after this count
                    // is taken.
                    txt_count_products.setText(Html.fromHtml(prdCount > 1 ? "Showing <b>" +  mAdapter.mList.size() + "</b> of <b>" + prdCount + "</b> Products" : "Showing <b>" +  mAdapter.mList.size() + "</b> of <b>" + prdCount + "</b> Product"));
                }else
                    viewCount.setVisibility(View.GONE);

                if(prdCount==0)
                    findViewById(R.id.rl_count_products).setVisibility(View.GONE);

                // An empty grid is swapped for the not-found view.
                if (mAdapter.mList.size() > 0) {
                    recycler_view.setVisibility(View.VISIBLE);
                    findViewById(R.id.li_products_not_found).setVisibility(View.GONE);
                } else {

                    recycler_view.setVisibility(View.GONE);
                    findViewById(R.id.li_products_not_found).setVisibility(View.VISIBLE);
                }

                // The filter bar appears once any facets have been received for this search.
                if(unBxdFilter!=null)
                    findViewById(R.id.rl_Filter_bottom).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.rl_Filter_bottom).setVisibility(View.GONE);

                if (!isLastPage)
                    mAdapter.addLoadingFooter();
                // Clearing the flag after the reply lets later typing trigger suggestions again.
                isSuggestionSelected = false;
                swipe_refresh.setRefreshing(false);

            }

            @Override
            public void onError(String message) {
                isSuggestionSelected = false;
                swipe_refresh.setRefreshing(false);
                // An error on the first page shows the not-found view and hides the count. On
                // later pages only the footer is removed, and the rows already shown stay.
                if (currentPage == PAGE_START) {
                    recycler_view.setVisibility(View.GONE);
                    findViewById(R.id.li_products_not_found).setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_count_products).setVisibility(View.GONE);
                } else
                    mAdapter.removeLoadingFooter();

                if(unBxdFilter!=null)
                    findViewById(R.id.rl_Filter_bottom).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.rl_Filter_bottom).setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String resultString, String type) {

            }
        });
    }

    /**
     * Returns the screen to its empty state: clears the lists and grid, hides the count and
     * not-found views, drops filters and sort, and hides the suggestion card. Setting isSearchView
     * to false lets the next autosuggest reply be shown.
     */
    private void resetSearch() {
        popularProductsList.clear();
        autoSuggestionList.clear();
        mList.clear();
        mAdapter.clear();
        unboxSearchAdapter.clear();
        findViewById(R.id.rl_count_products).setVisibility(View.GONE);
        findViewById(R.id.li_products_not_found).setVisibility(View.GONE);
        isSearchView = false;
        clearSearchFilter();
        hideAutoSuggestView();
    }

    /**
     * The keyboard is requested only if the view actually took focus.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Empties both suggestion lists and pushes the empty lists into the adapters before hiding the
     * views, so old entries do not come back when the card is shown again.
     */
    private void hideAutoSuggestView(){

        popularPLAutoList.clear();
        autoSuggestionList.clear();
        unboxSearchAdapter.clear();
        unboxSuggestionAdapter.updateAdapter(autoSuggestionList);
        unboxSearchAdapter.updateAdapter(popularPLAutoList);
        recycler_suggestions.setVisibility(View.GONE);
        recycler_popular_products.setVisibility(View.GONE);
        crd_unboxed.setVisibility(View.GONE);

    }

    /**
     * Sends customerId and the item's uniqueId to the add-to-wishlist endpoint. The item is marked
     * as wishlisted and redrawn before the server replies, and the mark is undone if the request
     * fails.
     */
    private void callAddToWishlist(final int pos) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("customerId", AppSession.getInstance(context).getCustomerId());
            parameters.put("productId", mAdapter.mList.get(pos).getUniqueId());
        } catch (JSONException e) {
            AppHelper.getInstance(context);
        }
        // The callbacks look the item up again, as the list may have changed by then.
        final ProductsItem item = mAdapter.mList.get(pos);
        mAdapter.mList.get(pos).setIs_wishlist(1);
        mAdapter.notifyItemChanged(pos);
        ApiClient.getInstance(context).postJson(AppConstants.addWishlistUrl, parameters, null, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String type) {
                /*Event Tracker Code Starts -Wishlist Added*/
                int curPos = mAdapter.mList.indexOf(item);
                // The trackers run only if the item is still in the grid, using its current
                // position.
                if (curPos >= 0) {
                    moEngageAddToWishEvent(curPos);
                    GA4EventAddToWishlist(item, "search_results", "search results", curPos);
                }

                /*Event Tracker Code Ends - Wishlist Added*/
                Toast.makeText(context, getString(R.string.success_add_wishlist), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String resultString, String resultFrom) {
            }

            @Override
            public void onError(String message) {
                // Undoes the early flag on the item object even if it has left the grid, and
                // redraws the row only if it is still there. The server's message is shown if
                // there is one, otherwise a default error text.
                item.setIs_wishlist(0);
                int curPos = mAdapter.mList.indexOf(item);
                if (curPos >= 0)
                    mAdapter.notifyItemChanged(curPos);
                if (message != null && !message.isEmpty())
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, context.getResources().getString(R.string.default_error_something), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirrors callAddToWishlist for removal: the flag is set to 0 at once and restored to 1 if the
     * request fails. Success only shows a toast; no tracker event is sent.
     */
    private void callRemoveItemAPI(final int pos) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("customerId", AppSession.getInstance(context).getCustomerId());
            parameters.put("productId", mAdapter.mList.get(pos).getUniqueId());
        } catch (JSONException e) {
            AppHelper.getInstance(context);
        }
        final ProductsItem item = mAdapter.mList.get(pos);
        item.setIs_wishlist(0);
        mAdapter.notifyItemChanged(pos);
        ApiClient.getInstance(context).postJson(AppConstants.removeWishlistUrl, parameters, null, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String type) {
                Toast.makeText(context, getString(R.string.success_remove_wishlist), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String resultString, String resultFrom) {

            }

            @Override
            public void onError(String message) {
                item.setIs_wishlist(1);
                int curPos = mAdapter.mList.indexOf(item);
                if (curPos >= 0)
                    mAdapter.notifyItemChanged(curPos);
                if (message != null && !message.isEmpty())
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, context.getResources().getString(R.string.default_error_something), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the attribute set for the item at pos, with the category looked up from its product
     * category and title, and sends it as "add_to_wishlist". Any exception, such as a null
     * category model, is caught and the event is skipped. An empty or missing thumbnail is
     * reported as "NA".
     */
    private void moEngageAddToWishEvent(int pos) {
        try {
            ProductsItem productsItem= mAdapter.mList.get(pos);
            CategoryModel categoryModel = AppHelper.getInstance(context).getCategoryModel(productsItem.getProductCategory(), productsItem.getTitle());

            String imageUrl= productsItem.getThumbnail();
            if(imageUrl== null || imageUrl.isEmpty())
                imageUrl = "NA";
            String brandName= productsItem.getBrand();
            if(brandName!= null)
                brandName= brandName.isEmpty()? "" :brandName;
            int finalPrice = 0;
            finalPrice = (int) Math.round(productsItem.getPrice());
            int itemPrice = (int) Math.round(productsItem.getPrice());
            int percentageDiscount = 0;
            // finalPrice and itemPrice are both rounded from getPrice, so the discount comes out
            // as 0. With a price of 0 the division gives NaN, which Math.round turns into 0.
            percentageDiscount = (int)Math.round(((itemPrice-finalPrice)/(double)itemPrice)*100);
            Properties properties = new Properties();
            properties.putAttribute("Category Name", categoryModel.getCategoryName());
            properties.putAttribute("Category ID", categoryModel.getCategoryID());
            properties.putAttribute("Collection Name", categoryModel.getCategoryName());
            properties.putAttribute("Collection ID", categoryModel.getCategoryID());
            properties.putAttribute("Product name", productsItem.getTitle());
            properties.putAttribute("Product ID", productsItem.getUniqueId());
            properties.putAttribute("Price", finalPrice);
            properties.putAttribute("Size", productsItem.getFrameSize());
            properties.putAttribute("Currency", context.getString(R.string.lbl_inr));
            properties.putAttribute("Stock status", "In stock");
            properties.putAttribute("Product image url", imageUrl);
            properties.putAttribute("Brand", productsItem.getBrand());
            properties.putAttribute("Total Cart Price", finalPrice);
            properties.putAttribute("SKU", productsItem.getSku());
            properties.putAttribute("Color", productsItem.getFrontColor());
            properties.putAttribute("Quantity", 1);
            properties.putAttribute("Product url", "NA");
            properties.putAttribute("Percentage discount", percentageDiscount);
            properties.putAttribute("Original price", itemPrice);
            properties.putAttribute("moe_logged_in_status", AppSession.getInstance(context).isLoggedIn());
            properties.putAttribute("Platform","Android");
            MoEngageTracker.getInstance(context).trackEvent("add_to_wishlist", properties);
        } catch (Exception e) {
            AppHelper.getInstance(context);
        }
    }

    /**
     * Sends the tracker "search" event with the keyword and whether a suggestion or result was
     * clicked ("Yes" or "No").
     */
    private void moEngageSearchEvent(String keyword,String suggestionClicked){
        Properties properties = new Properties();
        properties.putAttribute("keyword",keyword);
        properties.putAttribute("Search Suggestions Clicked",suggestionClicked);
        properties.putAttribute("Currency", getString(R.string.lbl_inr));
        properties.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn() );
        properties.putAttribute("Platform","Android");
        MoEngageTracker.getInstance(context).trackEvent("search", properties);
    }

    /**
     * Reads the selection returned by the filter screen and shows a badge with the number of
     * applied filters, hidden when there are none. It re-runs the search from the first page if
     * the keyword is non-empty. Null data is ignored.
     */
    private void filterOperations(Intent data) {

        if (data != null) {
            txtFilterCount.setVisibility(View.GONE);
            unBxdFilterSelected = new Gson().fromJson(data.getStringExtra("selected_filter"), Facets.class);
            if (unBxdFilterSelected != null && unBxdFilterSelected.getiTotalFilterApplyCount() > 0) {
                txtFilterCount.setText(String.valueOf(unBxdFilterSelected.getiTotalFilterApplyCount()));
                txtFilterCount.setVisibility(View.VISIBLE);
            }

            edt_search.clearFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
            isSuggestionSelected = false;
            keyword = edt_search.getText().toString();
            if (keyword != null && !keyword.isEmpty()) {
                resetAPI();
            }
        }
    }

    /**
     * Builds the extra query string for a search request. Only the first range facet is read.
     * Example: a checked value "500-1000" on facet "price" gives "price:[500 TO 1000] OR ". The
     * trailing "OR" is cut and the result trimmed to "price:[500 TO 1000]", then URL-encoded after
     * "&filter=". Several checked values are joined with OR inside one filter parameter.
     */
    private String generateUnbxdSearchFilter(){

        String filter="" ;
        try {

            if (unBxdFilterSelected != null) {
                if (unBxdFilterSelected.getRange() != null && unBxdFilterSelected.getRange().getList() != null && unBxdFilterSelected.getRange().getList().size() > 0) {

                    if (((Range.ListItemRange) unBxdFilterSelected.getRange().getList().get(0)).isChecked() && ((Range.ListItemRange) unBxdFilterSelected.getRange().getList().get(0)).getValuesFilters() != null&& ((Range.ListItemRange) unBxdFilterSelected.getRange().getList().get(0)).getValuesFilters().size() > 0) {
                        List<ValuesFilters> valeusFilter = ((Range.ListItemRange) unBxdFilterSelected.getRange().getList().get(0)).getValuesFilters();
                        String strPriceFilter= "";
                        if (valeusFilter != null && valeusFilter.size() > 0) {
                            for(int iPosFilterPrice=0;iPosFilterPrice<valeusFilter.size();iPosFilterPrice++){
                                if(valeusFilter.get(iPosFilterPrice).isChecked()){
                                    String strValue= valeusFilter.get(iPosFilterPrice).getValue();
                                    strValue= strValue.contains("-")?strValue.replace("-", " TO "):strValue;
                                    strPriceFilter +=((Range.ListItemRange) unBxdFilterSelected.getRange().getList().get(0)).getFacetName() + ":" + "["+strValue+"]"+" OR ";
                                }
                            }
                        }

                        if(strPriceFilter!=null && !strPriceFilter.isEmpty()){

                            if (strPriceFilter.lastIndexOf("OR") > 0) {
                                strPriceFilter = strPriceFilter.substring(0, strPriceFilter.lastIndexOf("OR"));
                            }

                            filter += "&filter=" + Uri.encode(strPriceFilter.trim());
                        }else
                            filter= "";

                    }else
                        filter= "";
                }

                // Each checked text facet becomes its own filter parameter, with its checked
                // values joined by OR. Example: field "frameType" with "Full Rim" and "Rimless"
                // checked gives "frameType:Full Rim OR frameType:Rimless".
                if (unBxdFilterSelected.getText() != null && unBxdFilterSelected.getText().getList() != null && unBxdFilterSelected.getText().getList().size() > 0) {
                    for (int iPosTitle = 0; iPosTitle < unBxdFilterSelected.getText().getList().size(); iPosTitle++) {
                        if (((Text.ListItemText) unBxdFilterSelected.getText().getList().get(iPosTitle)).isChecked()) {
                            List<ValuesFilters> valeusFilter = ((Text.ListItemText) unBxdFilterSelected.getText().getList().get(iPosTitle)).getValuesFilters();
                            String strNameFilter="";
                            if (valeusFilter != null && valeusFilter.size() > 0) {
                                for (int iPos = 0; iPos < valeusFilter.size(); iPos++) {
                                    if (valeusFilter.get(iPos).isChecked())
                                        strNameFilter += ((Text.ListItemText) unBxdFilterSelected.getText().getList().get(iPosTitle)).getFilterField() + ":" + valeusFilter.get(iPos).getValue() + " OR ";
                                }
                            }

                            if (strNameFilter != null && !strNameFilter.isEmpty()){
                                if (strNameFilter.lastIndexOf("OR") > 0) {
                                    strNameFilter = strNameFilter.substring(0, strNameFilter.lastIndexOf("OR"));
                                }
                                filter+= "&filter=" + Uri.encode(strNameFilter.trim());
                            }
                        }
                    }
                }
            }

            // The sort is added without encoding, as name, a space, then type. For Relevancy's
            // empty object, get throws a JSONException that is caught, so no sort parameter is
            // added.
            if (sort_by != null && sort_by.length() > 0) {
                try {
                    JSONObject sorts_by = sort_by.getJSONObject(0);
                    filter += "&sort=" +  sorts_by.get("name") +" "+sorts_by.get("type");
                } catch (JSONException e) {
                    AppHelper.getInstance(context);
                }
            }
            // The multiselect flag is added only when some filter or sort is present. With
            // neither, an empty string is returned and the URL ends at the start offset.
            if (filter != null && !filter.isEmpty()) {
                filter += "&facet.multiselect=true";
            }

        }catch(Exception e)
        {
            // If reading the selection fails part way, whatever was built up to that point is
            // returned.
            AppHelper.getInstance(context);

        }
        return filter;
    }

    /**
     * Drops the sort, facets and selection, and hides the filter badge, the sort label and the
     * filter bar. The filter bar comes back once a search reply brings facets.
     */
    private void clearSearchFilter() {

        sort_by=null;
        unBxdFilter=null;
        unBxdFilterSelected=null;
        txtFilterCount.setVisibility(View.GONE);
        findViewById(R.id.li_sort_by).setVisibility(View.GONE);
        findViewById(R.id.rl_Filter_bottom).setVisibility(View.GONE);

    }

    /**
     * Builds one item bundle whose category and variant fields join several product attributes
     * with " | ". It copies that bundle with quantity 1 as a long, wraps it through
     * buildItemListBundle, and adds currency INR and the item price as value before logging
     * "add_to_wishlist". Errors are caught and the event is skipped.
     */
    private void GA4EventAddToWishlist(ProductsItem productsItemSub, String strItemListID, String strItemListName, int index) {
        try {
            if (productsItemSub != null) {
                Parcelable[] receivedItemArray = new Parcelable[1];
                Bundle bundleItem = new Bundle();
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_ID, productsItemSub.getSku());
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_NAME, productsItemSub.getTitle());
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productsItemSub.getFrameMaterial() + " | " + productsItemSub.getFrameFrontShape());
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, productsItemSub.getTempleMaterial() + " | " + productsItemSub.getLensMaterial() + " | " + productsItemSub.getFrontMaterialDetails());
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, productsItemSub.getCollection() + " | " + productsItemSub.getFrameSize() + " | " + productsItemSub.getFrameType());
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, productsItemSub.getFrameGender() + " | " + productsItemSub.getProductWarranty() + " | " + productsItemSub.getProductCategory());
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_VARIANT, productsItemSub.getFrontColor() + " | " + productsItemSub.getTempleColour());
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_BRAND, productsItemSub.getBrand());
                bundleItem.putDouble(FirebaseAnalytics.Param.DISCOUNT, 0.0);
                bundleItem.putDouble(FirebaseAnalytics.Param.INDEX, index);
                bundleItem.putDouble(FirebaseAnalytics.Param.PRICE, productsItemSub.getPrice());
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, strItemListID);
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, strItemListName);
                Bundle bundle = new Bundle(bundleItem);
                bundle.putLong(FirebaseAnalytics.Param.QUANTITY, 1);

                receivedItemArray[0] = bundle;

                Bundle receivedItems = AppHelper.getInstance(context).buildItemListBundle(context,receivedItemArray, AppConstants.searchScreenLabel, strItemListID, strItemListName);

                receivedItems.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                receivedItems.putDouble(FirebaseAnalytics.Param.VALUE, productsItemSub.getPrice() * 1.0);

                FirebaseAnalytics.getInstance(context).logEvent("add_to_wishlist", receivedItems);

            }
        } catch (Exception e) {
            AppHelper.getInstance(this);
        }
    }

    /**
     * Builds the same item attributes as GA4EventAddToWishlist, but puts quantity and currency on
     * the item bundle itself. It logs the standard select_item event with the given list id, list
     * name and position.
     */
    private void GA4EventSelectItem(ProductsItem productsItemSub, String strPromotionID, String strPromotionName, int index) {
        try {
            if (productsItemSub != null) {
                Parcelable[] receivedItemArray = new Parcelable[1];

                Bundle bundleItem = new Bundle();
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_ID, productsItemSub.getSku());
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_NAME, productsItemSub.getTitle());
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productsItemSub.getFrameMaterial() + " | " + productsItemSub.getFrameFrontShape());
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, productsItemSub.getTempleMaterial() + " | " + productsItemSub.getLensMaterial() + " | " + productsItemSub.getFrontMaterialDetails());
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, productsItemSub.getCollection() + " | " + productsItemSub.getFrameSize() + " | " + productsItemSub.getFrameType());
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, productsItemSub.getFrameGender() + " | " + productsItemSub.getProductWarranty() + " | " + productsItemSub.getProductCategory());
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_VARIANT, productsItemSub.getFrontColor() + " | " + productsItemSub.getTempleColour());
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_BRAND, productsItemSub.getBrand());
                bundleItem.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
                bundleItem.putInt(FirebaseAnalytics.Param.DISCOUNT, 0);
                bundleItem.putLong(FirebaseAnalytics.Param.INDEX, index);
                bundleItem.putDouble(FirebaseAnalytics.Param.PRICE, productsItemSub.getPrice());
                bundleItem.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, strPromotionID);
                bundleItem.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, strPromotionName);
                receivedItemArray[0] = bundleItem;

                Bundle receivedItems = AppHelper.getInstance(context).buildItemListBundle(context,receivedItemArray, AppConstants.searchScreenLabel, strPromotionID, strPromotionName);
                FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_ITEM, receivedItems);

            }
        } catch (Exception e) {
            AppHelper.getInstance(this);
        }
    }

    /**
     * Starts from the shared analytics bundle for the search screen, adds the search term with the
     * clicked product's name, SKU and price string, and logs the site search event.
     */
    private void GA4EventSearch(String strSearchWord,String product_name,String Sku,String Price) {
        try {
            Bundle analyticsData = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.searchScreenLabel, AppConstants.homeScreenLabel, false, true, null, null);
            analyticsData.putString(FirebaseAnalytics.Param.SEARCH_TERM, strSearchWord);
            analyticsData.putString("product_name", product_name);
            analyticsData.putString("product_sku", Sku);
            analyticsData.putString("price", Price);
            mFirebaseAnalytics.logEvent(AppConstants.siteSearchEvent, analyticsData);
        } catch (Exception e) {
            AppHelper.getInstance(Search_screen_activity.this);
        }

    }

    /**
     * Request code 1 matches the filter screen launch. Any result other than RESULT_OK, such as
     * leaving with back, keeps the current filters.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    filterOperations(data);
                    break;

            }

        }
    }

}
