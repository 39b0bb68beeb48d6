/*
 * Shows the list of invites the user has sent and lets them resend one or open the invite form. On
 * creation, init wires the views, listeners and adapter, then loads the list from the invite list
 * endpoint into the adapter's shared mList. Tapping either invite control opens ReferEarnActivity
 * with request code 200 and the current list size, and a RESULT_OK reply for that code reloads the
 * list. A resend tap in a row comes back through the adapter interface and posts that row's entity
 * id. Once a reply arrives and gets past the message toast, the list is reloaded too.
 */
package com.bratedex.eyecare.ui.referearn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.referearn.InviteSummaryModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppHelper;
import app.api.AppConstants;

public class InviteSummaryActivity extends BaseActivityNew {

    public Context context;
    public RecyclerView recycler_view;
    public InviteSummaryAdapter mAdapter;

    public ProgressBar progress;
    /**
     * Modal dialog shown during a resend; init makes it non-cancelable, so it stays up until a
     * callback or the catch block cancels it.
     */
    public ProgressBarDialog progressBarDialog;

    public TextView txt_btn_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn_invite);
        init();
    }

    /**
     * Order matters here: setUpRecyclerview must create mAdapter before getInviteListAPI clears
     * and fills it, while the click listeners only read mAdapter when tapped.
     */
    public void init() {
        context = this;
        recycler_view = findViewById(R.id.recycler_view_list);
        progress = findViewById(R.id.progress);
        txt_btn_title = findViewById(R.id.txt_btn_title);

        progressBarDialog = new ProgressBarDialog(context, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);

        txt_btn_title.setText(getString(R.string.refer_earn_bt_invite));

        setTitleWithBack(getString(R.string.refer_earn_list_toolbar_title));
        setListeners();
        setUpRecyclerview();
        getInviteListAPI();
    }

    private void setListeners() {
        findViewById(R.id.txt_refer_earn_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the number of rows currently listed so ReferEarnActivity can compare it
                // with the invite limit; 200 is the request code that onActivityResult checks.
                startActivityForResult(new Intent(context, ReferEarnActivity.class).
                        putExtra("Invite_list_size", mAdapter.mList.size()), 200);
            }
        });

        // The default bottom button opens the same form with the same extra and request code as
        // the link above.
        findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, ReferEarnActivity.class).
                        putExtra("Invite_list_size", mAdapter.mList.size()), 200);
            }
        });
    }

    private void setUpRecyclerview() {
        // The adapter hands back the tapped row's entity id, which is forwarded unchanged as the
        // resend request body.
        mAdapter = new InviteSummaryAdapter(context, new InviteSummaryAdapter.InviteSummaryAdapterInterface() {
            @Override
            public void onResend(String strEntityID) {
                callResendInviteAPI(strEntityID);
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(llm);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);
    }

    // Start Api call
    // 1.Get Invited list
    private void getInviteListAPI() {
        // Hides the invite link and the empty view while loading so only the spinner shows; one of
        // them is shown again when a reply arrives.
        findViewById(R.id.txt_refer_earn_invite).setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_empty).setVisibility(View.GONE);

        // Clearing first makes each reload replace the rows instead of appending to rows from the
        // previous load.
        mAdapter.onClear();

        ApiClient.getInstance(context).postJson(
                AppConstants.inviteCustomerListUrl, null, InviteSummaryModel.class, null, context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object resultObj, String resultTxt) {
                        InviteSummaryModel model = (InviteSummaryModel) resultObj;
                        // Rows are added only when the reply has a non-empty data list; otherwise
                        // the cleared list stays empty.
                        if (model != null && model.getData() != null && model.getData().size() > 0) {
                            mAdapter.mList.addAll(model.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                        // One of the two views becomes visible: the empty view for zero rows, the
                        // invite link once at least one row is loaded.
                        if (mAdapter.mList == null || mAdapter.mList.size() == 0) {
                            findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.txt_refer_earn_invite).setVisibility(View.VISIBLE);
                        }
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(String resultTxt, String resultJson) {
                    }

                    @Override
                    public void onError(String error) {
                        // A failed load is shown the same way as an empty list.
                        progress.setVisibility(View.GONE);
                        findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
                    }
                });
    }

    // 2.Resend Invite
    private void callResendInviteAPI(String strEntityID) {
        progressBarDialog.show();
        try {
            JSONObject postData = new JSONObject();
            // The body is a single field, e.g. {"entity_id":"42"} for a row whose id is 42.
            postData.put("entity_id", strEntityID);

            ApiClient.getInstance(context).postJson(
                    AppConstants.resendInviteUrl, postData, JSONObject.class, null, context, new ApiCallback() {
                        @Override
                        public void onSuccess(Object resultObj, String resultTxt) {
                            progressBarDialog.cancel();
                            JSONObject mResponse = (JSONObject) resultObj;
                            try {
                                // getString throws JSONException when message or status is
                                // missing, which skips the toast but still falls through to the
                                // reload below.
                                String strMessage = mResponse.getString("message");
                                String strStatus = mResponse.getString("status");
                                if (strMessage != null)
                                    Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                Objects.requireNonNull(AppHelper.getInstance(InviteSummaryActivity.this));
                            }
                            // Reloads after the reply so each row's status and resend visibility
                            // reflect the server's current state.
                            getInviteListAPI();
                        }

                        @Override
                        public void onSuccess(String resultTxt, String resultJson) {
                        }

                        @Override
                        public void onError(String error) {
                            progressBarDialog.cancel();
                            // Shows the error text only when one was given; the list is not
                            // reloaded on error.
                            if (error != null)
                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            // Failures while building the request or starting the call cancel the dialog here as
            // well and show the exception message.
            progressBarDialog.cancel();
            Objects.requireNonNull(AppHelper.getInstance(InviteSummaryActivity.this));
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the form opened with code 200 triggers a reload; backing out of the
        // form returns a different result code and leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            getInviteListAPI();
        }
    }
}
