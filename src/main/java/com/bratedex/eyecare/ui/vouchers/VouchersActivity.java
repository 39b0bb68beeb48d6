/*
 * Shows the signed-in customer's vouchers in a pull-to-refresh list. init finds the views, wires
 * the adapter and refresh listener, then runs a first load with an empty type. Each load posts the
 * session's mobile number to the coupon endpoint, and the success callback refills the shared
 * VouchersAdapter list, keeping only coupons whose tier is set and is not Silver. A first load
 * clears the list and shows the full-screen progress bar, while a pull refresh keeps the list
 * visible under the spinner. An error, or nothing left after filtering, shows the not-found panel
 * with the server message or a default text.
 */
package com.bratedex.eyecare.ui.vouchers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.vouchers.VouchersModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

public class VouchersActivity extends BaseActivityNew {
    //Context Declaration
    public Context context;

    //XML Declaration
    public SwipeRefreshLayout swipe_refresh;
    public RecyclerView recycler_view;
    /**
     * Message inside the not-found panel. It is set only on error or when the filtered list is
     * empty.
     */
    private TextView txtVoucherMessage;

    //Adapter Declaration
    public VouchersAdapter vouchersAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * context must be set before setUpRecyclerview, which hands it to the adapter. The adapter
     * must exist before getVouchersList, whose first-load path calls vouchersAdapter.clear().
     */
    private void init() {
        context = this;


        swipe_refresh = findViewById(R.id.swipe_refresh);
        recycler_view = findViewById(R.id.recycler_view);
        txtVoucherMessage = findViewById(R.id.txt_voucher_message);

        setTitleWithBack(getString(R.string.menu_vouchers));

        setUpRecyclerview();
        getVouchersList("");
    }

    private void setUpRecyclerview() {
        vouchersAdapter = new VouchersAdapter(context);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(mLinearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(vouchersAdapter);

        // A pull gesture reloads through the "Refresh" path, so the list stays on screen while the
        // spinner runs.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getVouchersList("Refresh");
            }
        });
    }

    /**
     * Only "Refresh", in any letter case, takes the refresh path. Any other value, including the
     * empty string used by init, takes the first-load path.
     */
    private void getVouchersList(final String strType) {
        if (strType.equalsIgnoreCase("Refresh")) {
            swipe_refresh.setRefreshing(true);
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
        } else {
            vouchersAdapter.clear();

            swipe_refresh.setRefreshing(false);
            // The list is hidden during a first load so only the progress bar shows. Both
            // callbacks make it visible again.
            swipe_refresh.setVisibility(View.GONE);
            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.li_vouchers_not_found).setVisibility(View.GONE);
        }

        JSONObject jsonObject = new JSONObject();
        // If put fails, the request is still sent with the JSON built so far.
        try {
            jsonObject.put("phone_number", AppSession.getInstance(this).getCustomerMobile());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        // The response is parsed into VouchersModel. Each callback hides the progress bar and
        // stops the spinner, so neither indicator stays up after a reply.
        ApiClient.getInstance(context).postJson(AppConstants.gvCouponCodeUrl, jsonObject, VouchersModel.class, null, context, new ApiCallback() {
            @Override
            public void onError(String msg) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                swipe_refresh.setRefreshing(false);
                swipe_refresh.setVisibility(View.VISIBLE);
                findViewById(R.id.li_vouchers_not_found).setVisibility(View.VISIBLE);
                if (msg == null || msg.isEmpty())
                    txtVoucherMessage.setText(getResources().getString(R.string.message_no_vouchers));
                else
                    txtVoucherMessage.setText(msg);
            }

            @Override
            public void onSuccess(Object result, String msg) {
                // The refresh path does not clear beforehand, so clearing here replaces the old
                // entries instead of appending duplicates.
                vouchersAdapter.clear();
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                findViewById(R.id.li_vouchers_not_found).setVisibility(View.GONE);
                swipe_refresh.setRefreshing(false);
                swipe_refresh.setVisibility(View.VISIBLE);

                // The default not-found text is replaced by the trimmed server message when that
                // message is non-empty.
                String msgNotFound = getResources().getString(R.string.message_no_vouchers);

                final VouchersModel mData = (VouchersModel) result;

                if (mData != null) {
                    if (mData.getMessage() != null && !mData.getMessage().isEmpty())
                        msgNotFound = mData.getMessage().trim();
                    if (mData.getCouponData() != null && mData.getCouponData().size() > 0) {
                        for (int i = 0; i < mData.getCouponData().size(); i++) {
                            String tieriCare = mData.getCouponData().get(i).getTieriCare();
                            // Entries with a null tier or a Silver tier (matched ignoring case)
                            // are dropped. For tiers Gold, Silver and null, only the Gold coupon
                            // is added.
                            if (tieriCare != null && !tieriCare.equalsIgnoreCase(TieriCare.iCare_Silver))
                                vouchersAdapter.mList.add(mData.getCouponData().get(i));
                        }
                    }
                }
                vouchersAdapter.notifyDataSetChanged();
                // The panel shows only when nothing survived the filter. A reply holding only
                // Silver coupons therefore still shows the not-found message.
                if (vouchersAdapter != null && (vouchersAdapter.mList == null || (vouchersAdapter.mList != null && vouchersAdapter.mList.size() <= 0))) {
                    findViewById(R.id.li_vouchers_not_found).setVisibility(View.VISIBLE);
                    txtVoucherMessage.setText(msgNotFound);
                }
            }

            // Left empty, so a raw string result changes nothing on screen.
            @Override
            public void onSuccess(String response, String msg) {
            }
        });
    }

    /**
     * Tier labels compared against each coupon's getTieriCare() value. Only the Silver label is
     * used by the filter in this class.
     */
    public interface TieriCare {
        String iCare_Silver = "iCare Silver";
        String iCare_Gold = "iCare Gold";
        String iCare_Platinum = "iCare Platinum";
    }
}
