/*
 * Shows the order confirmation after a payment and offers ways to reach customer care. onCreate
 * calls init, which binds the views, reads the order id, payment id and shipping pincode from the
 * launching Intent, then fills the call and chat contacts from the session's general info. It then
 * starts an asynchronous store lookup by pincode, logs a purchase analytics event and schedules a
 * rating dialog. The lookup's callback hides the progress view and, for a non-null result, hands
 * it to showNearestStore, which shows the store card again with address, phone and timings. Back
 * press is ignored, so the on-screen way out is Continue Shopping.
 */
package com.bratedex.eyecare.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.RateAppDialog;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;

/**
 * Payment Success screen @Actions: continue shopping and call customer care
 */
public class PaymentSuccessActivity extends BaseActivityNew {

    public TextView txt_payment_success_id, txt_whatsapp, txt_contact_number, txt_payment_success_address, txt_continue_shopping;
    public Context context;
    public LinearLayout liContinueShopping;
    /**
     * strPinCode's empty default is replaced in init by the Intent extra, which is null when the
     * extra is missing; org.json's put with a null value removes the key, so the request would
     * then carry no pincode at all.
     */
    public String razorPaymentID = null, orderID = null, strPinCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        init();
    }

    /**
     * Function to bind the views, set the toolbar, and get any extra parameters if passed
     */
    public void init() {
        context = PaymentSuccessActivity.this;
        txt_payment_success_id = findViewById(R.id.txt_payment_success_id);
        txt_payment_success_address = findViewById(R.id.txt_payment_success_address);
        txt_whatsapp = findViewById(R.id.txt_whatsapp);
        txt_contact_number = findViewById(R.id.txt_contact_number);
        liContinueShopping = findViewById(R.id.ll_button_default);
        // The title view is looked up inside the included button layout, so txt_btn_title resolves
        // within that button and not elsewhere on the screen.
        txt_continue_shopping = liContinueShopping.findViewById(R.id.txt_btn_title);
        txt_continue_shopping.setText("Continue Shopping");
        // The extras must be read before setData runs, because setData shows orderID and
        // getStoreListAPI sends strPinCode.
        razorPaymentID = getIntent().getStringExtra("razor_payment_id");
        orderID = getIntent().getStringExtra("order_id");
        strPinCode = getIntent().getStringExtra("shipping_pincode");
        setTitleWithBack(getResources().getString(R.string.title_payment_success));
        getExtras();
        setData();
        setListeners();
    }

    @Override
    public void onBackPressed() {
        // back press is disabled on this screen
    }

    /**
     * Function to get the general info data from the session
     * This data is then set to the text for call and whatsapp
     */
    private void getExtras() {
        GeneralInfoModel generalInfoModel = AppSession.getInstance(context).getGeneralInfo();
        if (generalInfoModel != null) {
            // Each contact is set only when present, otherwise the layout's default text stays;
            // the dial button later reads whatever text this view holds.
            if (generalInfoModel.getCallNumber() != null)
                txt_contact_number.setText(generalInfoModel.getCallNumber());
            if (generalInfoModel.getStartChatting() != null) {
                // The movement method is set before setText so the TextView keeps its text as a
                // Spannable; the cast on the replaceUrlSpans line depends on that order.
                txt_whatsapp.setMovementMethod(LinkMovementMethod.getInstance());
                txt_whatsapp.setClickable(true);
                // Html.fromHtml turns this anchor into a URL span labelled Start Chatting, which
                // LinkMovementMethod makes tappable.
                String actionLink = "<a href='" + generalInfoModel.getStartChatting() + "'>Start Chatting</a>";
                txt_whatsapp.setText(Html.fromHtml(actionLink));
                txt_whatsapp.setTextColor(getResources().getColor(R.color.colorWhite));
                AppHelper.getInstance(context).replaceUrlSpans((Spannable) txt_whatsapp.getText());
            }

        }
    }

    /**
     * Function to get the store list from looking up the customer pincode
     */
    private void getStoreListAPI() {
        // The store card and progress indicator stay visible while the request is in flight.
        findViewById(R.id.cardview_payment_success_store).setVisibility(View.VISIBLE);
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();
        try {
            // Latitude, longitude and city are sent empty, so the pincode is the only location
            // given; every value is sent as a string.
            params.put("lat", "");
            params.put("long", "");
            params.put("pincode", strPinCode);
            params.put("city", "");
            params.put("radius", "15");
            params.put("page", "1");
            params.put("nearest_store", "1");
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(PaymentSuccessActivity.this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.storeListUrl,
                params, StoreLocatorModel.class, "storeList", context, new ApiCallback() {
                    @Override
                    public void onSuccess(String resultString, String module) {
                        // Not required
                    }

                    @Override
                    public void onSuccess(Object resultObj, String module) {
                        findViewById(R.id.progress).setVisibility(View.GONE);
                        // The card is hidden here and made visible again only inside
                        // showNearestStore, so after an error or a null result it stays hidden.
                        findViewById(R.id.cardview_payment_success_store).setVisibility(View.GONE);
                        StoreLocatorModel storeListModel = (StoreLocatorModel) resultObj;
                        if (storeListModel != null)
                            showNearestStore(storeListModel);
                    }

                    @Override
                    public void onError(String error) {
                        findViewById(R.id.progress).setVisibility(View.GONE);
                        findViewById(R.id.cardview_payment_success_store).setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Function to display the store list from looking up the customer pincode
     *
     * @param storeLocatorModel the store api response
     */
    private void showNearestStore(StoreLocatorModel storeLocatorModel) {
        findViewById(R.id.cardview_payment_success_store).setVisibility(View.VISIBLE);
        if (storeLocatorModel != null) {
            String address = storeLocatorModel.getAddress();
            String phoneNumber = storeLocatorModel.getPhone_number();
            String opTime = storeLocatorModel.getWorking_hours_data();
            String opType = storeLocatorModel.getWorking_hours_type();
            // All of address, phone and opTime must be non-null to build the text; the result is
            // the address, a blank line, the contact label with the phone, a blank line, then the
            // timings label with opType, a bar and opTime.
            if (address != null && phoneNumber != null && opTime != null)
                txt_payment_success_address.setText(address + "\n\n" + getString(R.string.lbl_contact_number) + " " + phoneNumber + "\n\n" +
                        getString(R.string.lbl_store_timings) + " " + opType + " | " + opTime);
            else
                txt_payment_success_address.setText(getString(R.string.err_no_paysucess_store));
        } else
            txt_payment_success_address.setText(getString(R.string.err_no_paysucess_store));
    }

    /**
     * Function to set the data needed to display in the UI
     */
    private void setData() {
        // A missing order_id extra makes this null, which shows as empty text.
        txt_payment_success_id.setText(orderID);
        getStoreListAPI();
        GA4EventPurchase();
        // The Handler is created during onCreate, so it runs on the main thread. The rating dialog
        // opens one second after the screen is set up, unless the screen has been left by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                RateAppDialog dialog = new RateAppDialog(context);
                dialog.show();
            }
        }, 1000);
    }

    /**
     * Function to handle all listener action
     */
    private void setListeners() {
        // Finishing returns to whichever activity is below this one in the back stack.
        liContinueShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.ll_send_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in and lets the user place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Builds a tel: URI from the shown number, for example tel:18001234 when the view
                // reads 18001234.
                intent.setData(Uri.parse("tel:" + txt_contact_number.getText().toString()));
                startActivity(intent);
            }
        });
    }

    /**
     * Screen view tracking
     */
    @Override
    public void onResume() {
        super.onResume();
        // Screen tracking runs on every resume, not only on first display.
        AppHelper.getInstance(PaymentSuccessActivity.this).trackScreenView(PaymentSuccessActivity.this, AppConstants.orderPlacedScreenLabel);
    }

    /**
     * GA4 Tracking Purchase Event
     */
    private void GA4EventPurchase() {
        try {
            // The purchase parameters come from a static bundle held in AppConstants; the event is
            // logged only when it is set, and again each time this activity is created, since
            // setData always calls here.
            if (AppConstants.savedStateBundle != null) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, AppConstants.savedStateBundle);
            }
        } catch (Exception e) {
            // Any exception from the analytics call is caught here, so a failed log never
            // interrupts the rest of setData.
            Objects.requireNonNull(AppHelper.getInstance(PaymentSuccessActivity.this));
        }
    }

}
