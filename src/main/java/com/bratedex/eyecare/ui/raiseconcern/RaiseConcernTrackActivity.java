/*
 * Shows the customer's raised concerns split into Active and Closed tabs. init wires the views,
 * then getTrackList posts the customer id to the concern endpoint. The success callback splits the
 * reply by status into mActiveList and mCloseList and calls onShowData, which copies the selected
 * tab's list into the shared RaiseConcernTrackAdapter. Tab clicks and the sort popup only change
 * isSelectTab1/isSelectTab2 or strSortOption and call onShowData again, so neither triggers a new
 * request. The call and email rows open the dialer or a mail app using contact details from the
 * session's general info.
 */
package com.bratedex.eyecare.ui.raiseconcern;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.raiseconcern.TrackConcernList;
import com.bratedex.eyecare.ui.custom.CustomTabButtonView;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import androidx.core.content.res.ResourcesCompat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.DimensionConverter;

public class RaiseConcernTrackActivity extends BaseActivityNew implements CustomTabButtonView.CustomTabButtonViewClickListener {

    private DimensionConverter deviceDimension;

    public Context context;
    public RecyclerView recycler_view;
    /**
     * Both stay null until a fetch succeeds. onShowData treats null as "not loaded yet" and
     * returns without touching the screen, while an empty list means loaded with nothing to show.
     */
    public List<TrackConcernList.ConcernData> mActiveList, mCloseList;
    /**
     * Null when the session holds no general info, in which case the call and email rows do
     * nothing when tapped.
     */
    public GeneralInfoModel generalInfoModel;

    public CustomTabButtonView customTabButtonView;
    /**
     * Last tab choice reported by customTabButtonView. onShowData shows the active list when
     * isSelectTab1 is set, and shows the closed list only when isSelectTab1 is clear and
     * isSelectTab2 is set.
     */
    public boolean isSelectTab1, isSelectTab2;

    public PopupWindow myPopupWindow;
    /**
     * Empty means keep the order the server sent. "Old" and "New" make getSortList sort by
     * raised_on ascending or descending.
     */
    public String strSortOption = "";

    public RaiseConcernTrackAdapter trackConcernAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raise_concern_track);

        this.init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCustomTabButtonViewClicked(boolean isTab1, boolean isTab2) {
        isSelectTab1 = isTab1;
        isSelectTab2 = isTab2;
        onShowData();
    }

    private void init() {
        context = this;
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        customTabButtonView = new CustomTabButtonView(RaiseConcernTrackActivity.this, RaiseConcernTrackActivity.this);
        deviceDimension = new DimensionConverter(context);

        // Read once here, so the contact rows use whatever general info the session held when the
        // screen opened.
        GeneralInfoMainModel generalInfoMainModel = AppSession.getInstance(context).getGeneralInfoMainModel();
        if (generalInfoMainModel != null) {
            generalInfoModel = generalInfoMainModel.getGenralInfo();
        }

        setTitleWithMoreMenu(getString(R.string.lbl_concern_track_title));

        // The adapter must exist before getTrackList runs, because getTrackList clears it straight
        // away.
        setUpRecyclerview();
        setPopUpWindow();
        onListeners();
        // The request starts before the default tab is selected. If the tab callback lands first,
        // onShowData returns because both lists are still null; the success handler calls
        // onShowData again once the lists are built.
        getTrackList();

        customTabButtonView.init("Active", "Closed");
        customTabButtonView.onSelectDefaultTab(true, false);
    }

    private void setUpRecyclerview() {
        trackConcernAdapter = new RaiseConcernTrackAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(trackConcernAdapter);
    }

    private void onListeners() {
        findViewById(R.id.li_concern_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (generalInfoModel != null) {
                        if (generalInfoModel.getCallNumber() != null) {
                            // ACTION_DIAL only prefills the dialer with the number and leaves
                            // placing the call to the user, so no call permission is involved.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + generalInfoModel.getCallNumber()));
                            startActivity(intent);
                        }
                    }
                } catch (ActivityNotFoundException activityException) {
                    // Reached when no installed app handles the intent; the exception message is
                    // shown as a toast instead of the activity crashing.
                    Toast.makeText(context, activityException.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.li_concern_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (generalInfoModel != null) {
                        if (generalInfoModel.getEmail() != null) {
                            // ACTION_SENDTO with a mailto URI limits the handlers to email apps
                            // and addresses the message to the support email.
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + generalInfoModel.getEmail()));
                            startActivity(intent);
                        }
                    }
                } catch (ActivityNotFoundException activityException) {
                    Toast.makeText(context, activityException.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_toolbar_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The negative offsets move the popup 90 dp left and 10 dp up from the anchor's
                // bottom-left corner. dpToPx converts them to pixels for this device's density.
                int px = deviceDimension.dpToPx(-90);
                int py = deviceDimension.dpToPx(-10);
                myPopupWindow.showAsDropDown(view, px, py);
            }
        });
    }

    private void setPopUpWindow() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View viewItem = inflater.inflate(R.layout.menu_raise_concern_sort, null);

        final TextView txtSortOld = viewItem.findViewById(R.id.txt_menu_sort_old);
        final TextView txtSortNew = viewItem.findViewById(R.id.txt_menu_sort_new);
        // Both check marks start hidden, then the New row is styled as selected. strSortOption
        // stays empty, so the list keeps server order until the user taps a row.
        viewItem.findViewById(R.id.img_menu_sort_new).setVisibility(View.INVISIBLE);
        viewItem.findViewById(R.id.img_menu_sort_old).setVisibility(View.INVISIBLE);

        txtSortNew.setTypeface(ResourcesCompat.getFont(context, R.font.font_bold));
        txtSortNew.setTextColor(getResources().getColor(R.color.colorPrimary));
        viewItem.findViewById(R.id.img_menu_sort_new).setVisibility(View.VISIBLE);


        viewItem.findViewById(R.id.rl_sort_old).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtSortOld.setTypeface(ResourcesCompat.getFont(context, R.font.font_bold));
                txtSortOld.setTextColor(getResources().getColor(R.color.colorPrimary));
                viewItem.findViewById(R.id.img_menu_sort_old).setVisibility(View.VISIBLE);

                txtSortNew.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
                txtSortNew.setTextColor(getResources().getColor(R.color.txt_black));
                viewItem.findViewById(R.id.img_menu_sort_new).setVisibility(View.INVISIBLE);

                myPopupWindow.dismiss();
                // The list is re-sorted only when the choice changes; tapping the row that is
                // already chosen just restyles it and closes the popup.
                if (strSortOption != null && !strSortOption.equalsIgnoreCase("Old")) {
                    strSortOption = "Old";
                    onShowData();
                }
            }
        });

        viewItem.findViewById(R.id.rl_sort_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtSortNew.setTypeface(ResourcesCompat.getFont(context, R.font.font_bold));
                txtSortNew.setTextColor(getResources().getColor(R.color.colorPrimary));
                viewItem.findViewById(R.id.img_menu_sort_new).setVisibility(View.VISIBLE);

                txtSortOld.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
                txtSortOld.setTextColor(getResources().getColor(R.color.txt_black));
                viewItem.findViewById(R.id.img_menu_sort_old).setVisibility(View.INVISIBLE);

                myPopupWindow.dismiss();
                if (strSortOption != null && !strSortOption.equalsIgnoreCase("New")) {
                    strSortOption = "New";
                    onShowData();
                }
            }
        });

        // The last argument makes the popup focusable, so a tap outside it or the back key
        // dismisses it.
        myPopupWindow = new PopupWindow(viewItem, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
    }

    private void getTrackList() {
        // Both lists and the adapter are cleared first, so a tab switch during the request finds
        // null lists and leaves the rows empty until the reply arrives.
        mActiveList = null;
        mCloseList = null;
        trackConcernAdapter.clear();

        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_no_data).setVisibility(View.GONE);

        JSONObject jCustomer = new JSONObject();
        try {
            jCustomer.put("customerId", AppSession.getInstance(this).getCustomerId());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        // TrackConcernList.class is passed as the expected reply type, and the Object overload of
        // onSuccess below casts its data to it.
        ApiClient.getInstance(context).postJson(AppConstants.getConcernUrl, jCustomer, TrackConcernList.class, null, context, new ApiCallback() {
            @Override
            public void onError(String error) {
                findViewById(R.id.progress).setVisibility(View.GONE);
                // On failure the lists stay null, so later tab or sort changes return early in
                // onShowData and the no-data text stays visible.
                findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Object data, String msg) {

                trackConcernAdapter.clear();
                // Fresh non-null lists are created even when the reply is empty, so onShowData
                // treats the data as loaded and shows the no-data text instead of returning early.
                mActiveList = new ArrayList<>();
                mCloseList = new ArrayList<>();

                findViewById(R.id.progress).setVisibility(View.GONE);
                TrackConcernList trackConcernList = (TrackConcernList) data;
                if (trackConcernList != null) {
                    if (trackConcernList.getConcern_data() != null && trackConcernList.getConcern_data().size() > 0) {
                        List<TrackConcernList.ConcernData> tempList = trackConcernList.getConcern_data();
                        for (int i = 0; i < tempList.size(); ++i) {
                            // Only a status equal to "closed", ignoring case, goes to the closed
                            // list; a null or any other status counts as active. For example,
                            // statuses Closed, Open and null give one closed and two active
                            // concerns.
                            if (tempList.get(i).getStatus() != null &&
                                    tempList.get(i).getStatus().equalsIgnoreCase("closed")) {
                                mCloseList.add(tempList.get(i));
                            } else {
                                mActiveList.add(tempList.get(i));
                            }
                        }
                    }
                }
                RaiseConcernTrackActivity.this.onShowData();
            }

            @Override
            public void onSuccess(String result, String msg) {
            }
        });
    }

    /**
     * Rebuilds the adapter from the selected tab's list, sorted when a sort option is set, and
     * shows the no-data text when that list is empty. Sorting changes mActiveList or mCloseList in
     * place, so the chosen order persists across tab switches.
     */
    private void onShowData() {
        if (isSelectTab1) {
            //active tab
            if (mActiveList == null) {
                return;
            }
            trackConcernAdapter.clear();
            if (mActiveList.size() > 0) {
                if (strSortOption != null && !strSortOption.isEmpty()) {
                    mActiveList = getSortList(mActiveList);
                }
                if (mActiveList != null && mActiveList.size() > 0) {
                    // The adapter's list receives the same element references, but it is a
                    // separate list, so later sorting of mActiveList does not reorder the rows
                    // until onShowData runs again.
                    trackConcernAdapter.mList.addAll(mActiveList);
                    trackConcernAdapter.notifyDataSetChanged();
                    findViewById(R.id.txt_no_data).setVisibility(View.GONE);
                    return;
                }
            }
        } else {
            //close tab
            if (!isSelectTab2 || mCloseList == null) {
                return;
            }
            trackConcernAdapter.clear();
            if (mCloseList.size() > 0) {
                if (strSortOption != null && !strSortOption.isEmpty()) {
                    mCloseList = getSortList(mCloseList);
                }
                if (mCloseList != null && mCloseList.size() > 0) {
                    trackConcernAdapter.mList.addAll(mCloseList);
                    trackConcernAdapter.notifyDataSetChanged();
                    findViewById(R.id.txt_no_data).setVisibility(View.GONE);
                    return;
                }
            }
        }
        // Reached when the selected list is loaded but empty.
        findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
    }

    /**
     * Sorts the given list in place with Collections.sort and returns the same list. The sort is
     * stable, so concerns with equal raised_on values keep the server's order. Any strSortOption
     * other than Old or New leaves the list untouched.
     */
    private List<TrackConcernList.ConcernData> getSortList(List<TrackConcernList.ConcernData> list) {
        if (strSortOption.equalsIgnoreCase("Old")) {//oldest first
            Collections.sort(list, new Comparator<TrackConcernList.ConcernData>() {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                @Override
                public int compare(TrackConcernList.ConcernData lhs, TrackConcernList.ConcernData rhs) {
                    try {
                        // raised_on must match yyyy-MM-dd HH:mm:ss and is read in the device's
                        // default time zone. Each comparison parses both strings again.
                        return format.parse(lhs.getRaised_on()).compareTo(format.parse(rhs.getRaised_on()));
                    } catch (ParseException e) {
                        // A value that doesn't parse aborts the sort with an unchecked exception,
                        // which propagates out of onShowData.
                        throw new IllegalArgumentException(e);
                    }
                }
            });
        } else if (strSortOption.equalsIgnoreCase("New")) {//newest first
            Collections.sort(list, new Comparator<TrackConcernList.ConcernData>() {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                @Override
                public int compare(TrackConcernList.ConcernData lhs, TrackConcernList.ConcernData rhs) {
                    try {
                        // The arguments are swapped relative to the Old comparator, which gives
                        // newest first.
                        return format.parse(rhs.getRaised_on()).compareTo(format.parse(lhs.getRaised_on()));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
        }
        return list;
    }
}
