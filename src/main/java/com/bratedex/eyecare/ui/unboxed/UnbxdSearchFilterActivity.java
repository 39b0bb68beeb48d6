/*
 * Lets the user pick search facet values, both text values and price ranges, and returns the
 * edited facet set to the caller as JSON. getExtras parses the full facet set and any earlier
 * selection from the launching intent, then showData draws one collapsible header per facet and
 * pre-checks values that match the earlier selection. Tapping a header runs showHideFilterItems,
 * which draws checkbox rows for that facet. Tapping a row runs filterSelector, which toggles the
 * value and recounts through showFilterItemCount and showFilterTotalCount so the apply button
 * label stays current. applyFilter and resetFilter then finish with the edited lists or redraw
 * them cleared.
 */
package com.bratedex.eyecare.ui.unboxed;

import app.ui.StringUtils;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.PrefsStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.unboxed.Facets;
import com.bratedex.eyecare.model.unboxed.Range;
import com.bratedex.eyecare.model.unboxed.Text;
import com.bratedex.eyecare.model.unboxed.ValuesFilters;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Works on the shared lists unBxdFilterText and unBxdFilterRange in place, and every handler reads
 * and writes them. Views and helpers such as img_cart, img_back, viewCartCount and
 * setTitleWithBack are not declared here and come from BaseActivityNew.
 */
public class UnbxdSearchFilterActivity extends BaseActivityNew {
    public Context context;
    public LinearLayout liFilterItems;
    public String tab;
    public String categoryId;
    /**
     * Full facet set parsed from the filter_list extra; applyFilter puts the edited lists back on
     * it and serializes it as the result.
     */
    private Facets unBxdFilter;
    /**
     * Earlier selection parsed from selected_filter_list, read only by showData to pre-check
     * values; resetFilter nulls it so a redraw starts with nothing checked.
     */
    private Facets unBxdFilterSelected;
    /**
     * Last count handed to setApplyFilterButton; applyFilter sums its own local total instead of
     * reading this field.
     */
    public int iTotalFilterCount = 0;

    /**
     * Stay null when the facet set has no range or text list, or an empty one; headers are only
     * built for non-empty lists, so handlers reached from a header index into them without a null
     * check.
     */
    private List<Range.ListItemRange> unBxdFilterRange;
    private List<Text.ListItemText> unBxdFilterText;
    /**
     * The one facet body currently expanded; opening another facet first hides this one, so at
     * most one body shows rows at a time.
     */
    public View viewSelectedFilter = null;
    /**
     * Arrow of the expanded facet, rotated back to 0 when another facet is opened.
     */
    public View viewSelectedArrow = null;
    public PrefsStore appPreferences;
    public FirebaseAnalytics mFirebaseAnalytics;
    public String strItemListID;
    public String strItemListName;
    public String strScreenName;
    public String strCmsName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks up views by id, so it must run after the layout is set.
        setContentView(R.layout.activity_product_listing_filter);
        init();
    }

    /**
     * Shows the cart badge only when the stored cart count is above zero; it needs appPreferences,
     * so init creates that first.
     */
    public void showCartCount() {
        if (appPreferences.getCartCount() > 0) {
            viewCartCount.setVisibility(View.VISIBLE);
        } else {
            viewCartCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, unlike the data layer push in init, which runs
        // once per creation.
        AppHelper.getInstance(this).trackScreenView(UnbxdSearchFilterActivity.this, AppConstants.filtersLabel);
    }
    /**
     * Order matters: listeners and the default "Apply Filters" label are set before getExtras,
     * because showData inside getExtras may overwrite the label with the pre-selected count.
     */
    private void init() {
        context=UnbxdSearchFilterActivity.this;
        liFilterItems=findViewById(R.id.li_filter_items);
        appPreferences = new PrefsStore(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        setTitleWithBack("" );
        setListener();
        setApplyFilterButton(0);
        getExtras();
        showCartCount();
        // Swaps the back arrow for a close icon, since this screen acts as a dismissible overlay.
        img_back.setImageResource(R.mipmap.ic_close_circle);
        AppHelper.getInstance(UnbxdSearchFilterActivity.this).pushDataLayer(context,AppConstants.filterScreenLabel);
    }
    /**
     * Gson returns null for a missing JSON extra, so without filter_list nothing is drawn and
     * applyFilter returns a null result.
     */
    private void getExtras() {
        tab = getIntent().getStringExtra("category_name");
        categoryId = getIntent().getStringExtra("category_id");
        strScreenName = getIntent().getStringExtra("screen_name");
        strCmsName=  getIntent().getStringExtra("cms_name");
        strItemListName=  getIntent().getStringExtra("item_name");
        strItemListID=  getIntent().getStringExtra("item_id");
        Gson gson = new Gson();
        unBxdFilter = gson.fromJson(getIntent().getStringExtra("filter_list"), Facets.class);
        unBxdFilterSelected = gson.fromJson(getIntent().getStringExtra("selected_filter_list"), Facets.class);
        if (unBxdFilter != null) {
            // A list is kept only when it has entries, so an empty text or range list leaves the
            // field null and no header is drawn for it.
            if (unBxdFilter.getText() != null && unBxdFilter.getText().getList() != null && unBxdFilter.getText().getList().size() > 0) {
                unBxdFilterText = unBxdFilter.getText().getList();
            }
            if (unBxdFilter.getRange() != null && unBxdFilter.getRange().getList() != null && unBxdFilter.getRange().getList().size() > 0) {
                unBxdFilterRange = unBxdFilter.getRange().getList();
            }
            // showData is called only when the facet set parsed, after both lists are picked out.
            showData();
        }
    }
    private void setListener() {
        // Reset clears every checked flag in place and redraws; the screen stays open.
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
                // The cart event is logged and the cart opened only when requireLogin returns
                // true; the list id and name are forwarded for the cart screen.
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, getResources().getString(R.string.product_list_filter_title))) {
                    GA4EventCart();
                    Intent in = new Intent(UnbxdSearchFilterActivity.this, ShoppingCartActivity.class);
                    in.putExtra("item_id", strItemListID);
                    in.putExtra("item_name", strItemListName);
                    in.putExtra("ScreenName", AppConstants.filtersLabel);
                    UnbxdSearchFilterActivity.this.startActivity(in);
                }
            }
        });
    }
    /**
     * Examples: 0 gives "Apply Filters", 1 gives "Apply 1 Filter", 3 gives "Apply 3 Filters". Each
     * call also stores the count in iTotalFilterCount.
     */
    private void setApplyFilterButton(int iTotalCount) {
        iTotalFilterCount = iTotalCount;
        if(iTotalCount > 0){
            TextView txtApplyFilter = findViewById(R.id.txt_btn_title);
            if(iTotalCount > 1){
                txtApplyFilter.setText("Apply " + iTotalCount + " Filters");
            }else{
                txtApplyFilter.setText("Apply " + iTotalCount + " Filter");
            }
        }else{
            ((TextView)findViewById(R.id.txt_btn_title)).setText("Apply Filters");
        }
    }
    /**
     * The total adds each checked facet's selectedFilterCount, which is a 0 or 1 flag, so it
     * counts facets and not individual values. Text facets need a non-empty value list to count; a
     * checked range facet with a null or empty value list adds nothing.
     */
    private void applyFilter() {
        int iTotalFilterCount = 0;
        String strGAFilterEvent="";
        if (unBxdFilterText != null && unBxdFilterText.size() > 0) {
            for (int i = 0; i < unBxdFilterText.size(); i++) {
                if (unBxdFilterText.get(i).isChecked()) {
                    List<ValuesFilters> valuesFilters = unBxdFilterText.get(i).getValuesFilters();
                    if (valuesFilters != null && valuesFilters.size() > 0) {
                        // Only checked facets with values add their flag, so a facet whose last
                        // value was unticked, which filterSelector marks unchecked, adds nothing.
                        iTotalFilterCount+=unBxdFilterText.get(i).getSelectedFilterCount();
                        for (int j = 0; j < valuesFilters.size(); j++) {
                            if (valuesFilters.get(j).isChecked() && unBxdFilterText.get(i).getFilterField() != null && valuesFilters.get(j).getValue() != null) {
                                String strFacetName=unBxdFilterText.get(i).getFilterField();
                                // The field is shown with only its first letter upper case, so a
                                // field COLOR with value Red adds "Color_Red_click, " to the event
                                // string.
                                String capitalizedFacetName = strFacetName.substring(0, 1).toUpperCase() + strFacetName.substring(1).toLowerCase();
                                strGAFilterEvent+=   capitalizedFacetName + "_"+valuesFilters.get(j).getValue()+"_click,"+" ";
                            }
                        }
                    }
                }
            }
        }
        if (unBxdFilterRange != null && unBxdFilterRange.size() > 0) {
            for (int i = 0; i < unBxdFilterRange.size(); i++) {
                if (unBxdFilterRange.get(i).isChecked()) {
                    List<ValuesFilters> valuesFilters = unBxdFilterRange.get(i).getValuesFilters();
                    if (valuesFilters != null && valuesFilters.size() > 0) {
                        iTotalFilterCount+=unBxdFilterRange.get(i).getSelectedFilterCount();
                    }
                    // One "Price_click, " is added per checked range facet, whichever ranges were
                    // ticked, and even when its value list is empty.
                    strGAFilterEvent+="Price"+ "_click, ";
                }
            }
        }
        // Drop the trailing separator before sending the event
        GA4EventFilter(strGAFilterEvent != null && strGAFilterEvent.lastIndexOf(",") > 0
                ? strGAFilterEvent.substring(0, strGAFilterEvent.lastIndexOf(",")) : strGAFilterEvent);

        // The edited lists and the facet total are put back on unBxdFilter, so the JSON sent to
        // the caller carries each value's checked flag and each facet's counts.
        if (unBxdFilter != null) {
            if (unBxdFilter.getText() != null)
                unBxdFilter.getText().setList(unBxdFilterText);
            if (unBxdFilter.getRange() != null)
                unBxdFilter.getRange().setList(unBxdFilterRange);
            unBxdFilter.setiTotalFilterApplyCount(iTotalFilterCount);
        }
        Intent returnIntent = new Intent();
        // The caller reads the edited facets from "selected_filter" and must parse it back with
        // the same Facets model.
        returnIntent.putExtra("selected_filter", new Gson().toJson(unBxdFilter));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Clears facet flags, both counts and every value's checked flag in both lists, then redraws.
     * Nulling unBxdFilterSelected first is needed, or showData would check the earlier selection
     * again.
     */
    private void resetFilter() {
        unBxdFilterSelected = null;
        if (unBxdFilterText != null && unBxdFilterText.size() > 0) {
            for (int i = 0; i < unBxdFilterText.size(); i++) {
                unBxdFilterText.get(i).setChecked(false);
                unBxdFilterText.get(i).setSelectedFilterCount(0);
                unBxdFilterText.get(i).setSelectedFilterItemsCount(0);
                List<ValuesFilters> valuesFilters = unBxdFilterText.get(i).getValuesFilters();
                if (valuesFilters != null && valuesFilters.size() > 0) {
                    for (int j = 0; j < valuesFilters.size(); j++) {
                        unBxdFilterText.get(i).getValuesFilters().get(j).setChecked(false);
                    }
                }
            }
        }
        if (unBxdFilterRange != null && unBxdFilterRange.size() > 0) {
            for (int i = 0; i < unBxdFilterRange.size(); i++) {
                unBxdFilterRange.get(i).setChecked(false);
                unBxdFilterRange.get(i).setSelectedFilterCount(0);
                unBxdFilterRange.get(i).setSelectedFilterItemsCount(0);
                List<ValuesFilters> valuesFilters = unBxdFilterRange.get(i).getValuesFilters();
                if (valuesFilters != null && valuesFilters.size() > 0) {
                    for (int j = 0; j < valuesFilters.size(); j++) {
                        unBxdFilterRange.get(i).getValuesFilters().get(j).setChecked(false);
                    }
                }
            }
        }
        // Redrawing also resets the button label, because every facet flag is now 0.
        showData();
    }
    /**
     * Rebuilds every header from the current lists and the earlier selection, and regenerates each
     * facet's ValuesFilters. Checks made since the last draw survive only through
     * unBxdFilterSelected, which is why resetFilter can clear them by nulling it.
     */
    private void showData() {
        // Cleared first so a redraw after reset does not stack a second set of headers under the
        // first.
        liFilterItems.removeAllViews();
        List<Range.ListItemRange> listItemRanges=null;
        int iRangeSelectedCount = 0;
        if (unBxdFilterRange != null && unBxdFilterRange.size() > 0) {
            if (unBxdFilterSelected != null && unBxdFilterSelected.getRange() != null && unBxdFilterSelected.getRange().getList() != null && unBxdFilterSelected.getRange().getList().size() > 0) {
                listItemRanges = unBxdFilterSelected.getRange().getList();
            }
            // Only the first range facet gets a header; any further entries in unBxdFilterRange
            // are never drawn, though applyFilter and showFilterTotalCount still loop over them.
            final Range.ListItemRange itemFilter = unBxdFilterRange.get(0);
            if (itemFilter.getValues() != null && itemFilter.getValues().getCounts() != null && itemFilter.getValues().getCounts().size() > 0) {
                final View view1 = View.inflate(this, R.layout.item_product_listing_filter, null);
                TextView txtFilterName = view1.findViewById(R.id.txt_filter_title);
                final TextView txtFilterCount = view1.findViewById(R.id.txt_filter_count);
                final ImageView imgFilterArrow = view1.findViewById(R.id.img_filter_arrow);
                final LinearLayout liItemFilters = view1.findViewById(R.id.li_filter_items);
                final RelativeLayout relFilterHeader = view1.findViewById(R.id.rl_filter_header);

                if (itemFilter.getFacetName() != null && !itemFilter.getFacetName().isEmpty()) {
                    txtFilterName.setText(itemFilter.getDisplayName());
                    List<ValuesFilters> valuesFiltersRanges = null;
                    if (listItemRanges != null && listItemRanges.size() > 0) {
                        for (Range.ListItemRange itemFilterSelected : listItemRanges) {
                            // Match is by trimmed, case-insensitive facet name. A match marks the
                            // facet checked with flag 1, copies its item count for the badge and
                            // keeps its values for pre-checking below.
                            if (itemFilterSelected.isChecked() && itemFilterSelected.getFacetName() != null && itemFilterSelected.getFacetName().trim().equalsIgnoreCase(itemFilter.getFacetName().trim())) {
                                itemFilter.setSelectedFilterCount(1);
                                itemFilter.setSelectedFilterItemsCount(itemFilterSelected.getSelectedFilterItemsCount());
                                itemFilter.setChecked(true);
                                valuesFiltersRanges = itemFilterSelected.getValuesFilters();
                                break;
                            }
                        }
                    }
                    if (itemFilter.getValues() != null && itemFilter.getValues().getCounts() != null && itemFilter.getValues().getCounts().size() > 0) {
                        // Consecutive boundaries form the price ranges; the last one spans 500 above the final boundary
                        List<ValuesFilters> valuesFilters = new ArrayList<>();
                        String strStartValue = "";
                        for (int j = 0; j < itemFilter.getValues().getCounts().size(); j++) {
                            if (itemFilter.getValues().getCounts().get(j) instanceof java.lang.String) {
                                String value = (String) itemFilter.getValues().getCounts().get(j);
                                if (strStartValue != null && !strStartValue.isEmpty()) {
                                    ValuesFilters valuesFilter = new ValuesFilters();
                                    valuesFilter.setValue(strStartValue + " - " + AppHelper.formatDecimal(value,0));
                                    valuesFilters.add(valuesFilter);
                                }
                                // Each boundary becomes the start of the next range, so after the
                                // loop strStartValue holds the last boundary.
                                strStartValue = AppHelper.formatDecimal(value,0);
                            }
                        }
                        // The final open-ended range gets a fixed width of 500; with a last
                        // boundary of 1000 the label is "1000 - 1500".
                        int maxVal = Integer.parseInt(AppHelper.formatDecimal(strStartValue,0)) + 500;
                        ValuesFilters valuesFilter = new ValuesFilters();
                        valuesFilter.setValue(strStartValue + " - " + maxVal);
                        valuesFilters.add(valuesFilter);
                        // The generated list replaces any value list on the facet, and the row
                        // drawing and applyFilter later read it from there.
                        unBxdFilterRange.get(0).setValuesFilters(valuesFilters);

                        // A generated range is pre-checked when its label matches a checked
                        // earlier value by trimmed, case-insensitive text; the first match ends
                        // the inner search.
                        for (int i = 0; i < valuesFilters.size(); i++) {
                            if (valuesFiltersRanges != null && valuesFiltersRanges.size() > 0) {
                                for (ValuesFilters itemValue : valuesFiltersRanges) {
                                    if (itemValue.isChecked() && itemValue.getValue() instanceof java.lang.String) {
                                        String strValue = itemValue.getValue();
                                        if (strValue != null && !strValue.isEmpty() && strValue.trim().equalsIgnoreCase(valuesFilters.get(i).getValue().trim())) {
                                            valuesFilters.get(i).setChecked(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Starts at 0 and adds the range facet's 0 or 1 flag, which the text section
                    // below carries forward.
                    int iSelectedAllCount = 0;
                    if (itemFilter.getSelectedFilterItemsCount() > 0 && itemFilter.isChecked()) {
                        txtFilterCount.setText(String.valueOf(itemFilter.getSelectedFilterItemsCount()));
                        txtFilterCount.setVisibility(View.VISIBLE);
                    } else {
                        txtFilterCount.setText("");
                        txtFilterCount.setVisibility(View.GONE);
                    }
                    iSelectedAllCount += itemFilter.getSelectedFilterCount();
                    // Tag 0 is the index of the drawn range facet; showHideFilterItems reads these
                    // tags as indexes into unBxdFilterRange.
                    liItemFilters.setTag(0);
                    relFilterHeader.setTag(0);
                    relFilterHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // true routes the lookup to the range list instead of the text list.
                            showHideFilterItems(liItemFilters, txtFilterCount, imgFilterArrow, v,true);
                        }
                    });

                    liFilterItems.addView(view1);
                    // Set here so the label is right even when there is no text list;
                    // iRangeSelectedCount carries the same value into the text total.
                    setApplyFilterButton(iSelectedAllCount);
                    iRangeSelectedCount = iSelectedAllCount;
                }
            }
        }
        if (unBxdFilterText != null && unBxdFilterText.size() > 0) {
            List<Text.ListItemText> listItemTexts = null;
            if (unBxdFilterSelected != null && unBxdFilterSelected.getText() != null && unBxdFilterSelected.getText().getList() != null && unBxdFilterSelected.getText().getList().size() > 0) {
                listItemTexts = unBxdFilterSelected.getText().getList();
            }
            // Starts from the range count so the final label covers both kinds of facet.
            int iSelectedAllCount = iRangeSelectedCount;
            for (int i = 0; i < unBxdFilterText.size(); i++) {
                final Text.ListItemText itemFilter = unBxdFilterText.get(i);
                // Facets with no raw values get no header, but i still indexes unBxdFilterText, so
                // tags stay in step with the list.
                if (itemFilter.getValues() != null && itemFilter.getValues().size() > 0) {
                    final View view = View.inflate(this, R.layout.item_product_listing_filter, null);
                    TextView txtFilterName = view.findViewById(R.id.txt_filter_title);
                    final TextView txtFilterCount = view.findViewById(R.id.txt_filter_count);
                    final ImageView imgFilterArrow = view.findViewById(R.id.img_filter_arrow);
                    final LinearLayout liItemFilters = view.findViewById(R.id.li_filter_items);
                    final RelativeLayout relFilterHeader = view.findViewById(R.id.rl_filter_header);

                    if (itemFilter.getFilterField() != null && !itemFilter.getFilterField().isEmpty()) {
                        txtFilterName.setText(itemFilter.getDisplayName());
                        List<ValuesFilters> valuesFiltersTexts = null;
                        if (listItemTexts != null && listItemTexts.size() > 0) {
                            for (Text.ListItemText itemFilterSelected : listItemTexts) {
                                // Same matching rule as for ranges, by trimmed case-insensitive
                                // filter field, setting flag 1 and copying the item count.
                                if (itemFilterSelected.isChecked() && itemFilterSelected.getFilterField() != null && itemFilterSelected.getFilterField().trim().equalsIgnoreCase(itemFilter.getFilterField().trim())) {
                                    itemFilter.setSelectedFilterCount(1);
                                    itemFilter.setSelectedFilterItemsCount(itemFilterSelected.getSelectedFilterItemsCount());
                                    itemFilter.setChecked(true);
                                    valuesFiltersTexts = itemFilterSelected.getValuesFilters();
                                    break;
                                }
                            }
                        }
                        if (itemFilter.getValues() != null && itemFilter.getValues().size() > 0) {
                            List<ValuesFilters> valuesFilters = new ArrayList<>();
                            // Each non-empty string value becomes a row entry; values that are not
                            // strings or are empty are dropped, so row indexes count only kept
                            // values.
                            for (Object value : itemFilter.getValues()) {
                                if (value instanceof java.lang.String) {
                                    String strValue = (String) value;

                                    if (strValue != null && !strValue.isEmpty()) {
                                        ValuesFilters valuesFilter = new ValuesFilters();
                                        valuesFilter.setValue(strValue);
                                        if (valuesFiltersTexts != null && valuesFiltersTexts.size() > 0) {
                                            for (ValuesFilters itemValue : valuesFiltersTexts) {
                                                if (itemValue.isChecked() && itemValue.getValue() instanceof java.lang.String) {
                                                    String strValueVal = itemValue.getValue();
                                                    if (strValueVal != null && !strValueVal.isEmpty() && strValueVal.trim().equalsIgnoreCase(strValue.trim())) {
                                                        valuesFilter.setChecked(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        valuesFilters.add(valuesFilter);
                                    }
                                }
                            }
                            // Stored on the facet so showHideFilterItems and filterSelector work
                            // on these same entries.
                            unBxdFilterText.get(i).setValuesFilters(valuesFilters);
                        }
                        if (itemFilter.getSelectedFilterItemsCount() > 0 && itemFilter.isChecked()) {
                            txtFilterCount.setText(String.valueOf(itemFilter.getSelectedFilterItemsCount()));
                            txtFilterCount.setVisibility(View.VISIBLE);
                        } else {
                            txtFilterCount.setText("");
                            txtFilterCount.setVisibility(View.GONE);
                        }
                        // Only facets with a non-empty filter field reach this point, so facets
                        // without one never add to the label.
                        iSelectedAllCount += itemFilter.getSelectedFilterCount();
                        final int iPosition = i;
                        // Body and header both carry the facet index, and showHideFilterItems
                        // compares the body tag with the open body's tag.
                        liItemFilters.setTag(iPosition);
                        relFilterHeader.setTag(iPosition);
                        relFilterHeader.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showHideFilterItems(liItemFilters, txtFilterCount, imgFilterArrow, v,false);
                            }
                        });

                        liFilterItems.addView(view);
                    }
                }
            }
            // One label update after all text facets, using range plus text flags.
            setApplyFilterButton(iSelectedAllCount);
        }
    }

    /**
     * Works as an accordion: it hides the open body, then either collapses the tapped one or draws
     * rows for it from the facet at the header tag index.
     */
    private void showHideFilterItems(LinearLayout liItemFilters, TextView txtFilterCount, ImageView imgFilterArrow, View v, boolean isRanges) {
        // Tags are set as Integers in showData, so parsing their text gives the facet index; -1
        // marks no tag.
        int iHiddenViewTag = liItemFilters.getTag() != null ? Integer.parseInt(liItemFilters.getTag().toString()) : -1;
        int iSelectedViewTag = -1;
        if (viewSelectedFilter != null) {
            // The open body is hidden before deciding what to do, so when the same body is tapped
            // again its visibility is already GONE.
            viewSelectedFilter.setVisibility(View.GONE);
            if (viewSelectedFilter.getTag() != null)
                iSelectedViewTag = StringUtils.getTagAsInt(viewSelectedFilter);
        }
        if (viewSelectedArrow != null)
            viewSelectedArrow.setRotation(0);

        // For the same body tapped again, its child count is what shows it was open, since it was
        // just hidden above. Collapsing also clears its rows, so the next tap on it opens it
        // again.
        if (iHiddenViewTag == iSelectedViewTag && viewSelectedFilter == liItemFilters && (liItemFilters.getVisibility() == View.VISIBLE || liItemFilters.getChildCount() > 0)) {
            imgFilterArrow.setRotation(0);
            liItemFilters.setVisibility(View.GONE);
            liItemFilters.removeAllViews();
        } else {
            imgFilterArrow.setRotation(180);
            liItemFilters.setVisibility(View.VISIBLE);
            // Rows are rebuilt on every expand from the current ValuesFilters, so they always show
            // the stored checked flags.
            liItemFilters.removeAllViews();
            viewSelectedFilter = liItemFilters;
            viewSelectedArrow = imgFilterArrow;

            if (v.getTag() != null) {
                int iSelectedViewPosition = StringUtils.getTagAsInt(v);
                List<ValuesFilters> valuesFilters = null;
                String strFacetName = null;
                String strDisplayName = null;
                if (isRanges) {
                    // Guards the header index against the list size before reading the facet.
                    if (iSelectedViewPosition < unBxdFilterRange.size()) {
                        Range.ListItemRange itemFilter = unBxdFilterRange.get(iSelectedViewPosition);
                        if (itemFilter != null) {
                            strFacetName = itemFilter.getFacetName();
                            strDisplayName = itemFilter.getDisplayName();
                            valuesFilters = itemFilter.getValuesFilters();
                        }
                    }
                }
                else {
                    if (iSelectedViewPosition < unBxdFilterText.size()) {
                        Text.ListItemText itemFilter = unBxdFilterText.get(iSelectedViewPosition);
                        if (itemFilter != null) {
                            strFacetName = itemFilter.getFilterField();
                            strDisplayName = itemFilter.getDisplayName();
                            valuesFilters = itemFilter.getValuesFilters();
                        }
                    }
                }


                if (valuesFilters != null && valuesFilters.size() > 0) {
                    for (int i = 0; i < valuesFilters.size(); i++) {
                        ValuesFilters valuesFilter = valuesFilters.get(i);
                        final View view = View.inflate(this, R.layout.item_filter_checkbox, null);
                        TextView txtValues = view.findViewById(R.id.txt_filter_item_title);
                        txtValues.setText(valuesFilter.getValue());
                        // A row's selected state mirrors the value's checked flag;
                        // showFilterItemCount later counts selected rows to get the badge number.
                        view.setSelected(valuesFilter.isChecked());
                        // The tag carries the facet index, row index and facet name, so
                        // filterSelector can find the value again and check the name still
                        // matches.
                        Bundle bundle = new Bundle();
                        bundle.putInt("positionFilter", iSelectedViewPosition);
                        bundle.putInt("positionOption", i);
                        bundle.putString("Attribute_code", strFacetName);
                        view.setTag(bundle);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                filterSelector(liItemFilters, v, txtFilterCount,isRanges);
                            }
                        });
                        liItemFilters.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Toggles one value's checked flag and the row's selected state together, then recounts.
     * Example: tapping an unchecked row with one other row already selected gives a count of 2, so
     * the facet becomes checked with an item count of 2.
     */
    private void filterSelector(LinearLayout liItemFilters, View v, TextView txtFilterCount, boolean isRanges) {
        Bundle bundle = (Bundle) v.getTag();
        if (bundle != null) {
            int positionFilter = bundle.getInt("positionFilter");
            int positionOption = bundle.getInt("positionOption");
            String strFacetName = null;
            String strAttributeCode = bundle.getString("Attribute_code");
            List<ValuesFilters> valuesFilters = null;
            if (isRanges) {
                Range.ListItemRange itemFilterRanges=null;
                if (positionFilter < unBxdFilterRange.size()) {
                    itemFilterRanges = unBxdFilterRange.get(positionFilter);
                    if (itemFilterRanges != null) {
                        strFacetName = itemFilterRanges.getFacetName();
                        valuesFilters = itemFilterRanges.getValuesFilters();
                    }
                }
            } else {
                if (positionFilter < unBxdFilterText.size()) {
                    Text.ListItemText itemFilterRef = unBxdFilterText.get(positionFilter);
                    if (itemFilterRef != null) {
                        strFacetName = itemFilterRef.getFilterField();
                        valuesFilters = itemFilterRef.getValuesFilters();
                    }
                }
            }
            // The toggle is skipped when the facet at that index no longer has the name stored in
            // the row tag (compared ignoring case); the recount below still runs.
            if (strFacetName != null && strFacetName.equalsIgnoreCase(strAttributeCode)) {
                if (valuesFilters != null && valuesFilters.size() > 0 && positionOption < valuesFilters.size()) {
                    if (valuesFilters.get(positionOption).isChecked()) {
                        valuesFilters.get(positionOption).setChecked(false);
                        v.setSelected(false);
                    }
                    else{
                        valuesFilters.get(positionOption).setChecked(true);
                        v.setSelected(true);
                    }
                }
            }

            // positionFilter is passed as the facet index, so the 0 or 1 flag is stored on the
            // tapped facet.
            int iSelectedFilterCount = showFilterItemCount(liItemFilters, txtFilterCount,positionFilter,isRanges);

            // With no rows left selected, the facet is only unchecked and its item count is left
            // as it was; applyFilter and showData both require the checked flag, so the stale
            // count is not used.
            if (iSelectedFilterCount > 0){
                if (isRanges) {
                    unBxdFilterRange.get(positionFilter).setSelectedFilterItemsCount(iSelectedFilterCount);
                    unBxdFilterRange.get(positionFilter).setChecked(true);
                }else{
                    unBxdFilterText.get(positionFilter).setSelectedFilterItemsCount(iSelectedFilterCount);
                    unBxdFilterText.get(positionFilter).setChecked(true);

                }
            } else {
                if (isRanges) {
                    unBxdFilterRange.get(positionFilter).setChecked(false);
                }else {
                    unBxdFilterText.get(positionFilter).setChecked(false);
                }
            }
        }
    }

    /**
     * Counts the selected rows currently drawn in the facet's body, so it relies on rows mirroring
     * checked flags. Example: 4 rows with 2 selected show badge 2, and the facet flag becomes 1
     * because iActualView is 1 when any row is selected.
     */
    private int showFilterItemCount(LinearLayout liItemFilters, TextView txtFilterCount, int iSelectedCount, boolean isRanges) {
        int iActualView = 0;
        int iCount = 0;
        for (int i = 0; i < liItemFilters.getChildCount(); i++) {
            if (liItemFilters.getChildAt(i).isSelected()) {
                iCount = iCount + 1;
                iActualView = 1;
            }
        }
        if (iCount > 0) {
            txtFilterCount.setText(String.valueOf(iCount));
            txtFilterCount.setVisibility(View.VISIBLE);
        } else {
            txtFilterCount.setText("");
            txtFilterCount.setVisibility(View.GONE);
        }
        // iActualView is the 0 or 1 flag passed on as the facet's selectedFilterCount, and
        // iSelectedCount is the facet index.
        showFilterTotalCount(iSelectedCount, iActualView,isRanges);
        return iCount;
    }

    /**
     * This stores the 0 or 1 flag on the facet at iPosition. It then sums the flags over both
     * lists, range and text, for the button label.
     */
    private void showFilterTotalCount(int iPosition, int iCount, boolean isRanges) {
        int iTotal = 0;
        if (isRanges) {
            if (iPosition < unBxdFilterRange.size() && unBxdFilterRange.get(iPosition) != null) {
                unBxdFilterRange.get(iPosition).setSelectedFilterCount(iCount);
            }
        }else{
            if (iPosition < unBxdFilterText.size() && unBxdFilterText.get(iPosition) != null) {
                unBxdFilterText.get(iPosition).setSelectedFilterCount(iCount);
            }
        }
        // Example: a range flag of 1 and text flags of 1 and 0 give a total of 2 and the label
        // "Apply 2 Filters". The range loop does not check unBxdFilterRange for null entries,
        // unlike the guarded write above.
        if (unBxdFilterRange != null) {
            for (int i = 0; i < unBxdFilterRange.size(); i++) {
                iTotal = iTotal + unBxdFilterRange.get(i).getSelectedFilterCount();
            }
        }
        if (unBxdFilterText != null) {
            for (int i = 0; i < unBxdFilterText.size(); i++) {
                iTotal = iTotal + unBxdFilterText.get(i).getSelectedFilterCount();
            }
        }
        setApplyFilterButton(iTotal);
    }
    /**
     * Logs the wishlist event with the same screen parameters as the other events here.
     */
    private void GA4EventWishList() {
        Bundle properties= AppHelper.getInstance(UnbxdSearchFilterActivity.this).buildAnalyticsBundle(
                context,AppConstants.filtersLabel,strScreenName,false,true,"","");
        mFirebaseAnalytics.logEvent(AppConstants.wishlistEvent,properties);
    }
    /**
     * Called from the cart icon only after the login check passes, just before the cart opens.
     */
    private void GA4EventCart() {
        Bundle properties= AppHelper.getInstance(UnbxdSearchFilterActivity.this).buildAnalyticsBundle(
                context,AppConstants.filtersLabel,strScreenName,false,true,"","");
        mFirebaseAnalytics.logEvent(AppConstants.cartClickEvent,properties);
    }
    private void GA4EventFilter(String strFilterName) {
        Bundle properties= AppHelper.getInstance(UnbxdSearchFilterActivity.this)
                .buildAnalyticsBundle(
                context,AppConstants.filtersLabel,strScreenName,false,true,null,null);
        // The value is the joined event string from applyFilter, with the last comma and anything
        // after it removed.
        properties.putString("apply_filter",strFilterName);
        mFirebaseAnalytics.logEvent(AppConstants.applyFilterClickEvent,properties);
    }

}
