/*
 * Shows the signed-in customer's wallet: a store-credit balance, the customer's name and a list of
 * credit history entries. Loading is a chain of two POST requests. The history request runs first
 * and, whether it succeeds or fails, hands its result to the balance request. The balance
 * request's callbacks hide the loading indicators and render everything through setData. The
 * adapter is created in setUpRecyclerview and must exist before the first load, because an initial
 * load clears it. Pull-to-refresh reruns the same chain in a mode that keeps the current list on
 * screen.
 */
package com.bratedex.eyecare.ui.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.cart.StoreCreditModel;
import com.bratedex.eyecare.model.creditsNRefunds.CreditHistoryModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

public class WalletActivity extends BaseActivityNew
{
    public RecyclerView recycler_view;
    public SwipeRefreshLayout swipe_refresh;
    /**
     * Set to this in init, then passed to ApiClient, AppSession and the adapter.
     */
    public Context context;
    /**
     * Created once in setUpRecyclerview; setData refills its public list directly and then
     * notifies it.
     */
    public WalletTransactionsAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        init();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, not only after the first creation, so coming back to this screen
        // records another view under the wallet screen label.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.myWalletScreenLabel);
    }

    public void init()
    {
        context = this;
        recycler_view = findViewById(R.id.recycler_view);
        swipe_refresh = findViewById(R.id.swipe_refresh);
        setTitleWithBack(getString(R.string.wallet_title));
        // Must come before the load below: the non-refresh branch of getCreditBalanceHistory calls
        // mAdapter.clear(), which needs the adapter to exist.
        setUpRecyclerview();
        // An empty type selects the initial-load mode; only the text "Refresh", in any letter
        // case, selects refresh mode.
        getCreditBalanceHistory("");
    }

    private void getCreditBalanceHistory(String strType)
    {
        // Refresh mode leaves the current list and swipe layout visible and relies on the swipe
        // spinner. The initial mode empties the adapter, hides the swipe layout and the no-data
        // text, and shows the full-screen progress bar instead.
        if (strType.equalsIgnoreCase("Refresh")) {
            swipe_refresh.setRefreshing(true);
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
        } else {
            mAdapter.clear();
            swipe_refresh.setRefreshing(false);
            swipe_refresh.setVisibility(View.GONE);
            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_no_data).setVisibility(View.GONE);
        }
        JSONObject jsonObject = new JSONObject();
        try
        {
            // The history request body carries only the customer id taken from the session.
            jsonObject.put("customerId", AppSession.getInstance(context).getCustomerId());
        }
        catch (JSONException e)
        {
            AppHelper.getInstance(this);
        }
        // Every outcome of this request leads on to getStoreCredit, so the balance is requested
        // after the history returns, never alongside it.
        ApiClient.getInstance(context).postJson(AppConstants.storeCreditHistoryUrl, jsonObject, JSONObject.class, null, context, new ApiCallback()
        {
            @Override
            public void onSuccess(String resultString, String msg) {}

            @Override
            public void onSuccess(Object resultObj, String strMsg)
            {
                Gson gson = new Gson();
                ArrayList<CreditHistoryModel> arrCreditHistory = new ArrayList<>();
                JSONObject data = (JSONObject) resultObj;
                try
                {
                    // The history arrives as the string value of creditHistory, is reparsed into
                    // an array, and each element is mapped to a CreditHistoryModel with Gson. If a
                    // JSONException is thrown partway, the entries parsed so far are still passed
                    // on; a failure on the fourth of five elements forwards the first three.
                    String creditHistory = data.getString("creditHistory");
                    JSONArray jsonArray = new JSONArray(creditHistory);
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject history = jsonArray.getJSONObject(i);
                        CreditHistoryModel creditHistoryModel = gson.fromJson(history.toString(), CreditHistoryModel.class);
                        arrCreditHistory.add(creditHistoryModel);
                    }

                }
                catch (JSONException e)
                {
                    AppHelper.getInstance(WalletActivity.this);
                }

                getStoreCredit(arrCreditHistory);
            }

            @Override
            public void onError(String strError)
            {
                // A failed history call passes null, which setData treats like an empty list by
                // showing the no-transaction text.
                getStoreCredit(null);
            }
        });
    }

    private void getStoreCredit(ArrayList<CreditHistoryModel> arrList)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            // The balance request sends a fixed amount of 0 in its body.
            jsonObject.put("amount", 0);
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        // arrList is captured by this callback, which carries the history result through to
        // setData once the balance returns.
        ApiClient.getInstance(context).postJson(AppConstants.storeCreditBalanceUrl, jsonObject, JSONObject.class, "", context, new ApiCallback() {
            @Override
            public void onSuccess(String resultString, String msg) {

            }

            @Override
            public void onSuccess(Object resultObj, String strMsg) {
                // Both callbacks of this request end loading the same way: the swipe spinner
                // stops, the progress bar hides, and the swipe layout reappears after an initial
                // load hid it.
                swipe_refresh.setRefreshing(false);
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                swipe_refresh.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                StoreCreditModel storeCreditModel = null;
                JSONObject data = (JSONObject) resultObj;
                try {
                    // storeBalance is read as a string and parsed by Gson into StoreCreditModel;
                    // on a JSONException the model stays null and the balance renders as 0.
                    String storeCvvBalance = data.getString("storeBalance");
                    storeCreditModel = gson.fromJson(storeCvvBalance, StoreCreditModel.class);
                } catch (JSONException e) {
                    AppHelper.getInstance(WalletActivity.this);
                }
                setData(storeCreditModel, arrList);
            }

            @Override
            public void onError(String strError) {
                swipe_refresh.setRefreshing(false);
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                swipe_refresh.setVisibility(View.VISIBLE);
                setData(null, arrList);
            }
        });
    }

    private void setData(StoreCreditModel storeCreditModel, ArrayList<CreditHistoryModel> arrList)
    {
        TextView txtBalance = findViewById(R.id.txt_wallet_balance);
        // Stays "0" when the balance call failed or storeBalance could not be read. Otherwise the
        // remaining balance is passed to formatDecimal with 2 as the decimals argument.
        String remainingBalance="0";
        if(storeCreditModel!=null)
        {
            remainingBalance = AppHelper.getInstance(WalletActivity.this).formatDecimal(storeCreditModel.getRemainingBalance(),2);
        }

        AppHelper.getInstance(this);
        // Shown as the currency prefix string followed by the amount, for example the prefix plus
        // "0" when no model arrived.
        txtBalance.setText(getResources().getString(R.string.currency_indian_ruppee) + remainingBalance);

        TextView txtUserName = findViewById(R.id.txt_wallet_username);
        txtUserName.setText(AppSession.getInstance(this).getCustomerFullName());

        // Clearing first stops a refresh from appending the new history onto the previous rows.
        mAdapter.clear();
        // A null or empty list hides the transactions card and shows the no-transaction text; a
        // non-empty list does the reverse.
        if (arrList != null && arrList.size() > 0)
        {
            mAdapter.mList.addAll(arrList);
            findViewById(R.id.cardview_wallet_transaction).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_no_transaction).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.cardview_wallet_transaction).setVisibility(View.GONE);
            findViewById(R.id.txt_no_transaction).setVisibility(View.VISIBLE);
        }
        // Needed because rows were added to mList directly, bypassing any adapter method that
        // would notify.
        mAdapter.notifyDataSetChanged();
    }

    private void setUpRecyclerview()
    {

        mAdapter = new WalletTransactionsAdapter(context);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);
        // Swiping down reruns the whole history-then-balance chain in refresh mode.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                getCreditBalanceHistory("Refresh");
            }
        });
    }
}
