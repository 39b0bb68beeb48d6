/*
 * Presents a category's product filters as collapsible sections of tappable options, tracks which
 * options are selected, and hands the selection back to the calling screen. The filter model list
 * mFilterList is loaded from the "filter_list" preference cache or, when that is empty, fetched
 * from the category filter endpoint with any preselected filters marked as checked. showData
 * builds one header per filter, and showHideFilterItems fills the open section with option rows
 * that feed filterSelector. filterSelector updates the model, the per-section badges and the
 * apply-button total. applyFilter turns the checked options into result extras, saves the edited
 * list back to the preference cache and finishes with RESULT_OK.
 */
package com.bratedex.eyecare.ui.productlisting;

import app.ui.StringUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaygoo.widget.RangeSeekBar;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.FilterSortModel;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.jaygoo.widget.OnRangeChangedListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.PrefsStore;

/**
 * The model list is the single source of truth: option rows and section views are rebuilt from it,
 * so any selection change must be written to mFilterList before views are redrawn.
 */
public class ProductListingFilterActivity extends BaseActivityNew {

    /**
     * Category name from the launching intent; it is also sent as categoryName when filters are
     * fetched.
     */
    public String tab = null;
    public String categoryId = null;
    public Context context;
    public LinearLayout liFilterItems;
    public PrefsStore appPreferences;
    /**
     * Each entry is one filter section; its options array holds the per-option checked flags that
     * drive both the UI and the result.
     */
    public ArrayList<FilterSortModel.Filters> mFilterList;
    public ArrayList<FilterSortModel.Filters> mFilterListVTO;
    /**
     * Number of sections with at least one selection, as last shown on the apply button;
     * applyFilter copies it into every returned entry.
     */
    public int iTotalFilterCount = 0;
    /**
     * The option container and arrow of the section currently expanded, so opening another section
     * can collapse this one and only one section stays open at a time.
     */
    public View viewSelectedFilter = null;
    public View viewSelectedArrow = null;
    /**
     * Defaults to true when the intent does not carry the flag.
     */
    public boolean isVTOFilters;
    public String strScreenName, strItemListName, strItemListID,strCmsName;
    /**
     * Frame shape passed in by the caller; used only when fetched filters are being preselected
     * and no frame-shape entry came in the selected list.
     */
    public String strFrameShape;
    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_listing_filter);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the cart screen records another filters screen
        // view.
        AppHelper.getInstance(this).trackScreenView(this,AppConstants.filtersLabel);
    }

    /**
     * Order matters here: the container, list and preferences must exist before getExtras, because
     * getExtras may call showData straight away or start a network fetch whose callback also uses
     * them.
     */
    private void init() {
        context = ProductListingFilterActivity.this;
        liFilterItems = findViewById(R.id.li_filter_items);
        mFilterList = new ArrayList<>();
        mFilterListVTO = new ArrayList<>();
        appPreferences = new PrefsStore(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        setTitleWithBack("");
        setListener();
        // Starts the button label at "Apply Filters" before any data is known; showData later
        // replaces it with the real count.
        setApplyFilterButton(0);
        showPerfectFitData();
        getExtras();
        showCartCount();
        img_back.setImageResource(R.mipmap.ic_close_circle);
        AppHelper.getInstance(this).pushDataLayer(context, AppConstants.filterScreenLabel);
    }

    /**
     * Reads the launch parameters, then loads the filter list, which decides between showing
     * cached filters and fetching new ones.
     */
    private void getExtras() {
        tab = getIntent().getStringExtra("category_name");
        categoryId = getIntent().getStringExtra("category_id");
        strScreenName = getIntent().getStringExtra("screen_name");
        Type type = new TypeToken<ArrayList<FilterSortModel.Filters>>() {
        }.getType();
        // The caller's current selection as JSON; it is only used when the cache is empty and the
        // list has to be fetched, to mark matching options as checked.
        ArrayList<FilterSortModel.Filters> mFilterListSelected = new Gson().fromJson(getIntent().getStringExtra("selected_filter_list"), type);
        strCmsName = getIntent().getStringExtra("cms_name");
        isVTOFilters = getIntent().getBooleanExtra("is_vto_filters", true);
        strItemListName = getIntent().getStringExtra("item_name");
        strItemListID = getIntent().getStringExtra("item_id");
        strFrameShape = getIntent().getStringExtra("frame_shape");
        // Cached list written by a previous applyFilter or fetch; a missing key gives an empty
        // string, which Gson parses to null and so leads to the fetch branch.
        String mFilterString = appPreferences.prefs.getString("filter_list", "").toString();
        mFilterList = new Gson().fromJson(mFilterString, type);
        // A non-empty cache wins, so the selections saved by the last apply reappear without a
        // network call and the selected_filter_list extra is ignored.
        if (mFilterList != null && mFilterList.size() > 0) {
            showData();
        } else {
            mFilterList = new ArrayList<>();
            getFiltersByAPI(mFilterListSelected);
        }
    }

    /**
     * Clears every section and option in memory and redraws; the cleared state is only persisted
     * and returned if the user then taps apply.
     */
    private void resetFilter() {
        if (mFilterList != null && mFilterList.size() > 0) {
            for (int i = 0; i < mFilterList.size(); i++) {
                mFilterList.get(i).setChecked(false);
                mFilterList.get(i).setSelectedFilterItemsCount(0);
                mFilterList.get(i).setSelectedFilterCount(0);
                mFilterList.get(i).setSelected_min_price("");
                mFilterList.get(i).setSelected_max_price("");
                // Filters without options are still reset at the section level; only their option
                // loop is skipped.
                List<FilterSortModel.Options> optionList = mFilterList.get(i).getOptions() != null ? Arrays.asList(mFilterList.get(i).getOptions()) : null;
                if (optionList != null && optionList.size() > 0) {
                    for (int j = 0; j < optionList.size(); j++) {
                        mFilterList.get(i).getOptions()[j].setChecked(false);
                    }
                }
            }
            // Redrawing recomputes the total from the zeroed section counts, so the button goes
            // back to "Apply Filters".
            showData();
        }
    }

    /**
     * Logs a cart click with the filters label and the caller's screen name.
     */
    private void GA4EventCart(){
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context,AppConstants.filtersLabel,strScreenName,false,true,"","");
        mFirebaseAnalytics.logEvent(AppConstants.cartClickEvent, bundle);
    }

    private void GA4EventWishList(){
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context,AppConstants.filtersLabel,strScreenName,false,true,"","");
        mFirebaseAnalytics.logEvent(AppConstants.wishlistEvent, bundle);
    }

    /**
     * strFilter is the comma-separated list of clicked keys built in applyFilter, sent as the
     * apply_filter parameter.
     */
    private void GA4EventFilter(String strFilter){
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context,AppConstants.filtersLabel,strScreenName,false,true,null,null);
        bundle.putString("apply_filter", strFilter);
        mFirebaseAnalytics.logEvent(AppConstants.applyFilterClickEvent, bundle);

    }

    /**
     * Builds the four result extras from the checked sections: a list of attribute code and
     * comma-joined values, a JSON object for the try-on screen, the full edited list, and a
     * price-range string.
     */
    private void applyFilter() {
        ArrayList<FilterSortModel.Filters> mFilterSelectedList = new ArrayList<>();
        String strSelectedPriceFilter = "";
        // Ends up as
        // {"shapeSelected":[{"attribute_code":...,"options":[{"label","value","icon","count"}]}]}
        // with one entry per checked section, even if none of its options are checked.
        JSONObject jFilterObjVTO = new JSONObject();
        JSONArray jFilterArrayVTO = new JSONArray();
        String strFilters="";
        if (mFilterList != null && mFilterList.size() > 0) {
            strSelectedPriceFilter = "";
            strFilters="";
            for (int i = 0; i < mFilterList.size(); i++) {
                if (mFilterList.get(i).isChecked()) {
                    FilterSortModel.Filters mFilters = null;
                    JSONObject jOptionObjVTO = new JSONObject();
                    JSONArray jOptionArrayVTO = new JSONArray();
                    try {
                        jOptionObjVTO.put("attribute_code", mFilterList.get(i).getAttribute_code());
                    } catch (Exception e) {
                    }

                    List<FilterSortModel.Options> optionList = Arrays.asList(mFilterList.get(i).getOptions());
                    if (optionList != null && optionList.size() > 0) {
                        String strSelectedValues = "";
                        // A new Filters object is made for each checked option, but
                        // strSelectedValues keeps growing, so the last object holds every value,
                        // e.g. checked values "10" and "12" give attribute_value "10,12"; only
                        // that last object is kept below.
                        for (int j = 0; j < optionList.size(); j++)
                            if (optionList.get(j).isChecked()) {
                                mFilters = new FilterSortModel.Filters();
                                if (mFilterList.get(i).getAttribute_code() != null && optionList.get(j).getValue() != null) {
                                    if (strSelectedValues.equalsIgnoreCase("")) {
                                        strSelectedValues = optionList.get(j).getValue();
                                    } else {
                                        strSelectedValues += "," + optionList.get(j).getValue();
                                    }
                                    mFilters.setAttribute_code(mFilterList.get(i).getAttribute_code());
                                    mFilters.setAttribute_value(strSelectedValues);
                                    String strAttributeCode = mFilterList.get(i).getAttribute_code();
                                    // Capitalises the first letter and lowercases the rest, so
                                    // "frame_shape" with option label "Round" adds
                                    // "Frame_shape_Round_click, " to the analytics string.
                                    String strFilterKey = strAttributeCode.substring(0,1).toUpperCase() + strAttributeCode.substring(1).toLowerCase();
                                    strFilters += (strFilterKey +"_" + optionList.get(j).getLabel()+"_click"+", ");

                                    JSONObject jOptionObj = new JSONObject();
                                    try {
                                        jOptionObj.put("label", optionList.get(j).getLabel());
                                        jOptionObj.put("value", optionList.get(j).getValue());
                                        jOptionObj.put("icon", optionList.get(j).getIcon());
                                        jOptionObj.put("count", optionList.get(j).getCount());
                                        jOptionArrayVTO.put(jOptionObj);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        // The entry is added only when it carries an attribute code, so a section
                        // whose last checked option had no value adds nothing here.
                        if(mFilters!=null && mFilters.getAttribute_code()!=null) {
                            mFilters.setSelectedFilterCount(iTotalFilterCount);
                            mFilterSelectedList.add(mFilters);
                        }
                    }
                    try {
                        jOptionObjVTO.put("options", jOptionArrayVTO);
                        jFilterArrayVTO.put(jOptionObjVTO);
                    } catch (JSONException e) {
                        AppHelper.getInstance(this);
                    }

                    // The price section is matched by a string resource and adds one more entry
                    // that carries only the total count, plus a "Price_click" analytics key.
                    if (mFilterList.get(i).getAttribute_code() != null && mFilterList.get(i).getAttribute_code().equalsIgnoreCase(
                            getResources().getString(R.string.lbl_filter_price))) {
                        ArrayList<Integer> iMin = new ArrayList<>();
                        ArrayList<Integer> iMax = new ArrayList<>();

                        if (optionList != null && optionList.size() > 0) {
                            for (int k = 0; k < optionList.size(); k++) {
                                if (optionList.get(k).isChecked()) {
                                    iMin.add(optionList.get(k).getMin_price());
                                    iMax.add(optionList.get(k).getMax_price());
                                    if(strSelectedPriceFilter.isEmpty()) {
                                        // A max price of 0 means an open-ended range, so only the
                                        // minimum is written; options (0, 500) and (2000, 0) give
                                        // "0-500,2000".
                                        if(optionList.get(k).getMax_price()==0){
                                            strSelectedPriceFilter += optionList.get(k).getMin_price()+"";
                                        }else {
                                            strSelectedPriceFilter += optionList.get(k).getMin_price() + "-" + optionList.get(k).getMax_price();
                                        }
                                    }else {
                                        if(optionList.get(k).getMax_price()==0){
                                            strSelectedPriceFilter += "," + optionList.get(k).getMin_price();
                                        }else {
                                            strSelectedPriceFilter += "," + optionList.get(k).getMin_price() + "-" + optionList.get(k).getMax_price();
                                        }
                                    }
                                }
                            }
                        }
                        FilterSortModel.Filters tempFilter = new FilterSortModel.Filters();
                        tempFilter.setSelectedFilterCount(iTotalFilterCount);
                        mFilterSelectedList.add(tempFilter);
                        String strFilterKey = "Price";
                        strFilters += (strFilterKey +"_click"+", ");
                    }
                }
            }
        }

        // Written even when nothing is checked, giving {"shapeSelected":[]}.
        try {
            jFilterObjVTO.put("shapeSelected", jFilterArrayVTO);
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        String strFilterSelected = new Gson().toJson(mFilterSelectedList);
        String mFilterString = new Gson().toJson(mFilterList);
        // Saving the edited list means the next launch reads it from the cache in getExtras and
        // shows the same selections.
        appPreferences.setFilterList(mFilterString);
        
        // Drops the trailing separator: "Color_Red_click, Price_click, " becomes "Color_Red_click,
        // Price_click".
        if (strFilters != null && strFilters.lastIndexOf(",") > 0) {
            strFilters = strFilters.substring(0, strFilters.lastIndexOf(","));
        }
        
        GA4EventFilter(strFilters);

        Intent intent = new Intent();
        // The receiving screen reads these four keys; renaming any of them breaks that handoff.
        intent.putExtra("selected_filter", strFilterSelected);
        intent.putExtra("selected_filtertopass_vto", jFilterObjVTO.toString());
        intent.putExtra("manual_filter_list", mFilterString);
        intent.putExtra("selected_price_filter", strSelectedPriceFilter);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Wires reset, apply and the cart icon; the apply handler is on the button whose label
     * setApplyFilterButton keeps updating.
     */
    private void setListener() {
        findViewById(R.id.txt_filter_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilter();
            }
        });
        findViewById(R.id.txt_btn_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter();
            }
        });
        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart opens and the click is logged only when requireLogin returns true; the
                // item id and name from the intent are passed on.
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, ProductListingFilterActivity.this.getResources().getString(R.string.product_list_filter_title))) {
                    GA4EventCart();
                    startActivity(new Intent(ProductListingFilterActivity.this, ShoppingCartActivity.class)
                            .putExtra("item_id", strItemListID)
                            .putExtra("item_name", strItemListName)
                            .putExtra("ScreenName",AppConstants.filtersLabel));
                }
            }
        });
    }

    /**
     * Redraws all sections from mFilterList: each filter with at least one option gets a header
     * with its title, a selection badge and an empty option container, and the sum of section
     * counts sets the apply button label.
     */
    @SuppressLint({"ClickableViewAccessibility", "NewApi"})
    private void showData() {
        // Clearing first keeps reset and repeated fetches from stacking duplicate sections.
        liFilterItems.removeAllViews();
        if (mFilterList != null && mFilterList.size() > 0) {
            int iTotalFilter = 0;
            for (int i = 0; i < mFilterList.size(); i++) {
                FilterSortModel.Filters mFilters = mFilterList.get(i);
                if (mFilters.getOptions() != null && mFilters.getOptions().length > 0) {
                    View inflate_filter_item = View.inflate(ProductListingFilterActivity.this, R.layout.item_product_listing_filter, null);
                    TextView txtFilterTitle = inflate_filter_item.findViewById(R.id.txt_filter_title);
                    TextView txtFilterCounter = inflate_filter_item.findViewById(R.id.txt_filter_count);
                    ImageView img_filter_arrow = inflate_filter_item.findViewById(R.id.img_filter_arrow);
                    LinearLayout liItem = inflate_filter_item.findViewById(R.id.li_filter_items);
                    RelativeLayout rlHeader = inflate_filter_item.findViewById(R.id.rl_filter_header);
                    txtFilterTitle.setText(mFilters.getFrontend_label());
                    // The badge shows how many options are checked in the section, but only when
                    // the section itself is also marked checked.
                    if (mFilters.getSelectedFilterItemsCount() > 0 && mFilters.isChecked()) {
                        txtFilterCounter.setText(String.valueOf(mFilters.getSelectedFilterItemsCount()));
                        txtFilterCounter.setVisibility(View.VISIBLE);
                    } else {
                        txtFilterCounter.setText("");
                        txtFilterCounter.setVisibility(View.GONE);
                    }
                    // Each section contributes its section count, which is 0 or 1, so the total
                    // counts sections, not options.
                    iTotalFilter += mFilters.getSelectedFilterCount();
                    // The list index is stored on both the container and the header so
                    // showHideFilterItems can find the model entry and compare sections.
                    liItem.setTag(i);
                    rlHeader.setTag(i);
                    if(isVTOFilters){
                        rlHeader.callOnClick();
                    }
                    // Each header click toggles its own section and collapses the one opened
                    // before it.
                    rlHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showHideFilterItems(liItem, txtFilterCounter, img_filter_arrow, v);
                        }
                    });
                    liFilterItems.addView(inflate_filter_item);
                }
            }
            setApplyFilterButton(iTotalFilter);
        }
    }

    /**
     * Accordion toggle: hides the previously open section, then either collapses this section if
     * it was the open one, or rebuilds its option rows from the model and records it as the open
     * section.
     */
    private void showHideFilterItems(LinearLayout liItem, TextView txtFilterCounter, ImageView imgFilterArrow, View v) {
        int iPrevItemView = -1;
        int iItemView = -1;

        if (liItem.getTag() != null) {
            iItemView = Integer.parseInt(liItem.getTag().toString());
        }
        // When the same section is clicked again, viewSelectedFilter is liItem itself and is
        // already hidden here, so the collapse test below relies on its child count.
        if (viewSelectedFilter != null) {
            viewSelectedFilter.setVisibility(View.GONE);
            if (viewSelectedFilter.getTag() != null) {
                iPrevItemView = StringUtils.getTagAsInt(viewSelectedFilter);
            }
        }
        if (viewSelectedArrow != null) {
            viewSelectedArrow.setRotation(0);
        }
        // Same index with rows present means a second click on the open section; after collapsing
        // its rows are removed, so the next click on it expands again.
        if (iItemView == iPrevItemView && (liItem.getVisibility() == View.VISIBLE || liItem.getChildCount() > 0)) {
            imgFilterArrow.setRotation(0);
            liItem.setVisibility(View.GONE);
            liItem.removeAllViews();
        } else {
            // Rows are always rebuilt from the model on expand, so each row's selected state
            // matches the option's checked flag.
            imgFilterArrow.setRotation(180);
            liItem.setVisibility(View.VISIBLE);
            liItem.removeAllViews();
            viewSelectedFilter = liItem;
            viewSelectedArrow = imgFilterArrow;
            if (v.getTag() != null) {
                int iPos = StringUtils.getTagAsInt(v);
                if (iPos < mFilterList.size()) {
                    FilterSortModel.Filters mFilters = mFilterList.get(iPos);
                    if (mFilters != null) {
                        List<FilterSortModel.Options> optionList = Arrays.asList(mFilters.getOptions());
                        if (optionList != null && optionList.size() > 0) {
                            String strFilterAttCode = mFilters.getAttribute_code();
                            for (int j = 0; j < optionList.size(); j++) {
                                FilterSortModel.Options mFilterOption = optionList.get(j);
                                View inflate_filter_checkbox = View.inflate(ProductListingFilterActivity.this, R.layout.item_filter_checkbox, null);
                                TextView txtFilterItemTitle = inflate_filter_checkbox.findViewById(R.id.txt_filter_item_title);
                                String strLabel = mFilterOption.getLabel();
                                // Price options get a label built from their bounds instead of the
                                // server label: (0, 500) shows "Below 500", (2000, 0) shows "2000
                                // and Above", (500, 1000) shows "500 - 1000".
                                if (strFilterAttCode != null && strFilterAttCode.equalsIgnoreCase("price")) {
                                    if (mFilterOption.getMin_price() <= 0 && mFilterOption.getMax_price() >= 0) {
                                        strLabel = "Below " + mFilterOption.getMax_price();
                                    } else if (mFilterOption.getMax_price() <= 0 && mFilterOption.getMin_price() >= 0) {
                                        strLabel = mFilterOption.getMin_price() + " and Above";
                                    } else {
                                        strLabel = mFilterOption.getMin_price() + " - " + mFilterOption.getMax_price();
                                    }
                                }
                                txtFilterItemTitle.setText(strLabel);
                                inflate_filter_checkbox.setSelected(mFilterOption.isChecked());
                                // The tag carries the option index, attribute code and section
                                // title, which filterSelector uses to find the option in the
                                // model.
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", j);
                                bundle.putString("Attribute_code", mFilterList.get(iPos).getAttribute_code());
                                bundle.putString("title", mFilterList.get(iPos).getFrontend_label());
                                inflate_filter_checkbox.setTag(bundle);
                                inflate_filter_checkbox.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        filterSelector(liItem, v, txtFilterCounter);
                                    }
                                });
                                liItem.addView(inflate_filter_checkbox);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Attaches a range listener to a slider whose Bundle tag holds the section position and its
     * min and max bounds; each change marks that section checked with the rounded range, or
     * unchecked when the whole range is covered.
     */
    private void filterPriceSelector(RangeSeekBar rsbFilterPrice, TextView txtFilterCounter) {
        Bundle bundle = (Bundle) rsbFilterPrice.getTag();
        if (bundle != null) {
            int iPositionItem = bundle.getInt("position");
            int iMinPrice = bundle.getInt("min_price");
            int iMaxPrice = bundle.getInt("max_price");
            rsbFilterPrice.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    // The stored position is checked against the current list size, since the list
                    // can be replaced while the slider still exists.
                    if (mFilterList != null && mFilterList.size() > 0 && iPositionItem < mFilterList.size()) {
                        // Values are rounded, so with bounds 0 to 5000 a slider at 0.4 to 3000.6
                        // gives 0 and 3001; the right end is below 5000, so the section is checked
                        // with min "0" and max "3001".
                        int iLeft = Math.round(leftValue);
                        int iRight = Math.round(rightValue);
                        // the full range counts as no price filter
                        if (iLeft <= iMinPrice && iRight >= iMaxPrice) {
                            mFilterList.get(iPositionItem).setChecked(false);
                            mFilterList.get(iPositionItem).setSelected_min_price(String.valueOf(iMinPrice));
                            mFilterList.get(iPositionItem).setSelected_max_price(String.valueOf(iMaxPrice));
                            showFilterTotalCount(iPositionItem, 0);
                            txtFilterCounter.setText("");
                            txtFilterCounter.setVisibility(View.GONE);
                        } else {
                            mFilterList.get(iPositionItem).setChecked(true);
                            mFilterList.get(iPositionItem).setSelected_min_price(String.valueOf(iLeft));
                            mFilterList.get(iPositionItem).setSelected_max_price(String.valueOf(iRight));
                            showFilterTotalCount(iPositionItem, 1);
                            txtFilterCounter.setText(String.valueOf(1));
                            txtFilterCounter.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                }
            });
        }
    }

    /**
     * Flips one option's checked flag and its row's selected state, then recounts the section's
     * selected rows to update its badge, the section's checked flag and the apply-button total.
     */
    private void filterSelector(LinearLayout liItem, View v, TextView txtFilterCounter) {
        Bundle bundle = (Bundle) v.getTag();
        if (bundle != null) {
            int iPos = bundle.getInt("position");
            String strFilterAttCode = bundle.getString("Attribute_code");
            String strFilterCode = bundle.getString("title");
            // Stays -1 when no section matches the attribute code; then only the badge is updated
            // and no model counts are written.
            int index = -1;
            for (int k = 0; k < mFilterList.size(); k++) {
                String strAttCode = mFilterList.get(k).getAttribute_code();
                // Matching is case-insensitive, and only the first section with that code is
                // changed because of the break below.
                if (strAttCode != null && strAttCode.equalsIgnoreCase(strFilterAttCode)) {
                    List<FilterSortModel.Options> optionList = Arrays.asList(mFilterList.get(k).getOptions());
                    if (optionList != null && optionList.size() > 0 && iPos < optionList.size()) {
                        // The model flag, not the row's selected state, decides the new value, so
                        // the row is set to match the model.
                        boolean bEnable = optionList.get(iPos).isChecked();
                        FilterSortModel.Options option = optionList.get(iPos);
                        if (bEnable) {
                            option.setChecked(false);
                            v.setSelected(false);
                        } else {
                            option.setChecked(true);
                            v.setSelected(true);
                        }
                    }
                    index = k;
                    break;
                }
            }
            // The count comes from the selected rows on screen, which were just synced with the
            // model, so both agree.
            int iCount = showFilterItemCount(liItem, txtFilterCounter, index);
            // The section stays checked only while at least one option is selected, which
            // applyFilter relies on when it builds the result.
            if(index >= 0 && index < mFilterList.size()) {
                mFilterList.get(index).setSelectedFilterItemsCount(iCount);
                if (iCount > 0) {
                    mFilterList.get(index).setChecked(true);
                } else {
                    mFilterList.get(index).setChecked(false);
                }
            }
        }
    }

    /**
     * Stores the total for applyFilter and sets the label: 0 gives "Apply Filters", 1 gives "Apply
     * 1 Filter", 3 gives "Apply 3 Filters".
     */
    private void setApplyFilterButton(int iTotalCount) {
        iTotalFilterCount = iTotalCount;
        if (iTotalCount > 0) {
            if (iTotalCount > 1) {
                ((TextView) findViewById(R.id.txt_btn_title)).setText("Apply " + iTotalCount + " Filters");
            } else {
                ((TextView) findViewById(R.id.txt_btn_title)).setText("Apply " + iTotalCount + " Filter");
            }
        } else {
            ((TextView) findViewById(R.id.txt_btn_title)).setText("Apply Filters");
        }
    }

    /**
     * Counts the selected rows in a section, shows that number on its badge, and records the
     * section as 1 or 0 toward the total; three checked colours show a badge of 3 but add only 1
     * to the button count.
     */
    private int showFilterItemCount(LinearLayout liItem, TextView txtFilterCounter, int index) {
        int iCount = 0;
        for (int i = 0; i < liItem.getChildCount(); i++) {
            if (liItem.getChildAt(i).isSelected()) {
                iCount += 1;
            }
        }
        int iSelectedCount = 0;
        if (iCount > 0) {
            txtFilterCounter.setText(String.valueOf(iCount));
            txtFilterCounter.setVisibility(View.VISIBLE);
            iSelectedCount = 1;
        } else {
            txtFilterCounter.setText("");
            txtFilterCounter.setVisibility(View.GONE);
        }
        // An index of -1 leaves section counts unchanged but the total is still recomputed and the
        // button redrawn.
        showFilterTotalCount(index, iSelectedCount);
        return iCount;
    }

    /**
     * Stores the section's 0 or 1 count and re-sums every section, so the button total never has
     * to be adjusted step by step.
     */
    private void showFilterTotalCount(int index, int iCount) {
        int iTotalSelected = 0;
        if (mFilterList != null && mFilterList.size() > 0) {
            if(index >= 0 && index < mFilterList.size()) {
                mFilterList.get(index).setSelectedFilterCount(iCount);
            }
            for (int k = 0; k < mFilterList.size(); k++) {
                iTotalSelected += mFilterList.get(k).getSelectedFilterCount();
            }
        }
        setApplyFilterButton(iTotalSelected);
    }

    /**
     * The "Know more" part is coloured through an HTML font tag parsed by Html.fromHtml.
     */
    private void showPerfectFitData() {
        String text = "Perfect fit are based on your face shape and size. <font color=\"#35BBD1\">Know more</font>";
        ((TextView) findViewById(R.id.txt_scan_filter_title)).setText(Html.fromHtml(text));
    }

    /**
     * The cart badge is only a dot: its visibility follows whether the stored cart count is above
     * zero.
     */
    public void showCartCount() {
        if (appPreferences.getCartCount() > 0) {
            viewCartCount.setVisibility(View.VISIBLE);
        } else {
            viewCartCount.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the category's filters with the progress bar shown, sending the category name, id
     * and any non-price preselected filters, then marks options matching the preselection and
     * caches and draws the result.
     */
    private void getFiltersByAPI(ArrayList<FilterSortModel.Filters> mFilterListSelected) {
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        JSONObject postFilterObj = new JSONObject();
        try {
            String strCategoryName = tab;
            // When the name matches the accessories label ignoring case, it is sent in lower case;
            // other names are sent as received.
            if (strCategoryName != null && strCategoryName.equalsIgnoreCase(getResources().getString(R.string.lbl_accessories))) {
                strCategoryName = tab.toLowerCase();
            }
            postFilterObj.put("categoryName", strCategoryName);
            // The key is spelled "categeryId" and is sent only when an id was passed in.
            if (categoryId != null) {
                postFilterObj.put("categeryId", categoryId);
            }

            if (mFilterListSelected != null && mFilterListSelected.size() > 0) {
                JSONArray jFilterArray = new JSONArray();
                for (int i = 0; i < mFilterListSelected.size(); i++) {
                    // Price entries are left out of the request body; they are matched by the
                    // price label resource.
                    if (mFilterListSelected.get(i).getAttribute_code() != null && !mFilterListSelected.get(i).getAttribute_code().equalsIgnoreCase(
                            getString(R.string.lbl_filter_price))) {
                        JSONObject jFilterObj = new JSONObject();
                        try {
                            jFilterObj.put("attribute_code", mFilterListSelected.get(i).getAttribute_code());
                            jFilterObj.put("attribute_value", mFilterListSelected.get(i).getAttribute_value());
                            jFilterArray.put(jFilterObj);
                        } catch (JSONException e) {
                            AppHelper.getInstance(this);
                        }
                    }
                }
                postFilterObj.put("filters", jFilterArray);
            }
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        // The response is parsed into FilterSortModel; the success and error callbacks both hide
        // the progress bar.
        ApiClient.getInstance(context).postJson(AppConstants.categoryFilterUrl, postFilterObj, FilterSortModel.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String message) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                FilterSortModel filterSortModel = (FilterSortModel) resultObj;

                // Replaces the list with the server's filters; any earlier in-memory state is
                // dropped.
                mFilterList = new ArrayList<>(Arrays.asList(filterSortModel.getFilters()));
                if (mFilterList != null && mFilterList.size() > 0) {
                    for (int i = 0; i < mFilterList.size(); i++) {
                        String strAttACode = mFilterList.get(i).getAttribute_code();
                        // Only sections with a non-empty attribute code and at least one option
                        // take part in preselection.
                        if (strAttACode != null && !strAttACode.isEmpty() && mFilterList.get(i).getOptions() != null && mFilterList.get(i).getOptions().length > 0) {
                            List<FilterSortModel.Options> optionList = new ArrayList<>(Arrays.asList(mFilterList.get(i).getOptions()));
                            int iMatchedCount = 0;
                            for (int j = 0; j < optionList.size(); j++) {
                                FilterSortModel.Options mOption = optionList.get(j);
                                String str = mOption.getValue();
                                String strOptionValue = mOption.getLabel();
                                // Spaces, hyphens and underscores are stripped from the label, the
                                // value and the selected value, and the comparison ignores case,
                                // so "Cat-Eye", "cat eye" and "CAT_EYE" all match.
                                if (strOptionValue != null && !strOptionValue.isEmpty()) {
                                    strOptionValue = strOptionValue.replace(" ", "").replace("-", "").replace("_", "");
                                }
                                if (str != null && !str.isEmpty()) {
                                    str = str.replace(" ", "").replace("-", "").replace("_", "");
                                }

                                // Becomes true if any preselected entry is a frame-shape filter,
                                // whichever section is being processed, so a frame shape in the
                                // selection overrides strFrameShape.
                                boolean isFrameChecked = false;
                                if (mFilterListSelected != null && mFilterListSelected.size() > 0) {
                                    for (FilterSortModel.Filters mF1 : mFilterListSelected) {
                                        if (mF1.getAttribute_code() != null) {
                                            if (mF1.getAttribute_code().equalsIgnoreCase(getString(R.string.lbl_filter_frame_shape))) {
                                                isFrameChecked = true;
                                            }
                                            if (mF1.getAttribute_code().equalsIgnoreCase(strAttACode)) {
                                                String attrValue = mF1.getAttribute_value();
                                                if (attrValue != null && !attrValue.isEmpty()) {
                                                    attrValue = attrValue.replace(" ", "").replace("-", "").replace("_", "");
                                                    // A match checks both the option and its section,
                                                    // sets the section count to 1, and counts matches so
                                                    // the badge shows how many options were checked.
                                                    if (attrValue.equalsIgnoreCase(strOptionValue) || attrValue.equalsIgnoreCase(str)) {
                                                        iMatchedCount++;
                                                        mFilterList.get(i).setChecked(true);
                                                        mFilterList.get(i).getOptions()[j].setChecked(true);
                                                        mFilterList.get(i).setSelectedFilterCount(1);
                                                        mFilterList.get(i).setSelectedFilterItemsCount(iMatchedCount);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Applies only when no frame shape was preselected, a non-empty
                                // strFrameShape was passed, and this is the frame-shape section.
                                if(!isFrameChecked && strFrameShape!=null && !strFrameShape.isEmpty() && strAttACode.equalsIgnoreCase(getString(R.string.lbl_filter_frame_shape))){
                                    // Any value other than "all" stops this section's option loop,
                                    // so no option is checked from strFrameShape.
                                    if (!strFrameShape.equalsIgnoreCase("all")) {
                                        break;
                                    }
                                    // With "all", every option in the section is checked in turn,
                                    // so five options end with a badge count of 5.
                                    iMatchedCount++;
                                    mFilterList.get(i).setChecked(true);
                                    mFilterList.get(i).getOptions()[j].setChecked(true);
                                    mFilterList.get(i).setSelectedFilterCount(1);
                                    mFilterList.get(i).setSelectedFilterItemsCount(iMatchedCount);
                                }
                            }
                        }
                    }
                }
                // The marked list is cached so later launches use it from getExtras instead of
                // fetching again.
                String mFilterString = new Gson().toJson(mFilterList);
                appPreferences.setFilterList(mFilterString);
                showData();
            }

            @Override
            public void onSuccess(String resultString, String message) {
            }

            // On failure the list stays as it was and nothing is drawn; the server message is
            // shown as a toast and logged.
            @Override
            public void onError(String errorMsg) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                Toast.makeText(ProductListingFilterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                Log.d("TAG", errorMsg);
            }
        });

    }
}
