/*
 * Lets a user look up an order by mobile number, order id or tracking/AWB id, picked through a
 * three-tab bar. onCreate inflates the layout and calls init, which binds the views, builds the
 * progress dialog, sets up the tabs, prefills the mobile number for a logged-in session and wires
 * the track button. Selecting a tab toggles which input is visible, and both validation and the
 * click handler read that visibility to decide which lookup to run. Mobile lookups open
 * OrderListBySearchActivity; order id and AWB lookups post JSON to the track-order URL and show
 * the result in an OrderTrackDialog unless the returned status blocks tracking.
 */
package com.bratedex.eyecare.ui.order;

import app.ui.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.OrderListmodel.ShippingHistoryModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;


import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

public class OrderTrackingActivity extends BaseActivityNew {

    public LinearLayout li_track_order;
    public EditText edt_mobile;
    public EditText edt_tracking_awb;
    public EditText edt_order_id;
    public TextView txtBtnTrackOrder;
    /**
     * Set to this activity in init; it stays null until init runs, and every helper below uses it.
     */
    public Context context;
    public ProgressBarDialog progressBarDialog;
    public GeneralInfoMainModel generalInfoMainModel;
    /**
     * Filled from the session's general info in init; stays null when the session holds no general
     * info model.
     */
    public GeneralInfoModel generalInfoModel;
    private TabLayout tabLayout;

    /**
     * Validates only the input that is currently visible, checking mobile first, then order id,
     * then AWB. If none is visible it returns true. On failure it shows a toast with the matching
     * error string and returns false.
     */
    private boolean isValid(){
        String msg="";
        if(edt_mobile.getVisibility()== View.VISIBLE){
            if(!AppHelper.getInstance(context).isValidPhone(edt_mobile.getText().toString())){
                msg=context.getString(R.string.err_track_order_valid_mobile);
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                return false;
            }
        }else if(edt_order_id.getVisibility()==View.VISIBLE){
            if(StringUtils.isTextEmpty(edt_order_id)) {
                msg = context.getString(R.string.err_track_order_id);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                return false;
            }
        }else if(edt_tracking_awb.getVisibility()==View.VISIBLE){
            if(StringUtils.isTextBlank(edt_tracking_awb)) {
                msg = getString(R.string.err_track_order_tracking_id_awb);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the request body from the flagged inputs and posts it to the track-order URL. The
     * order id and AWB values share the key "orderId", so if both flags were true the order id,
     * written later, would replace the AWB value. The click handler passes exactly one true flag.
     */
    private void callGetOrdersBy(boolean isMobile,boolean isOrderId,boolean isAwbTracking){
        // Shown before the request; onError and the object onSuccess both dismiss it.
        progressBarDialog.show();
        JSONObject innerObj=new JSONObject();
        try {
            if(isMobile)
                innerObj.put("mobile_number",edt_mobile.getText().toString().trim());
            if(isAwbTracking){
                innerObj.put("orderId",edt_tracking_awb.getText().toString().trim());
            }
            if(isOrderId)
                innerObj.put("orderId",edt_order_id.getText().toString().trim());

        }catch (JSONException ex){
            Objects.requireNonNull(AppHelper.getInstance(OrderTrackingActivity.this));
        }
        String url= AppConstants.trackOrderUrl;
        ApiClient.getInstance(context).postJson(url, innerObj, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String message, String source) {

            }

            // Reads "orderData" and parses it with Gson only when it is a JSON object. If the key
            // is missing, the JSONException is swallowed and the model stays null. The same
            // happens when the value is not an object. Either way a no-data toast follows.
            @Override
            public void onSuccess(Object jsonObject, String source) {
                JSONObject jsonObject1 = (JSONObject) jsonObject;
                Gson gson = new Gson();
                ShippingHistoryModel shippingHistoryModel = null;
                try {
                    Object orderData = jsonObject1.get("orderData");
                    if (orderData instanceof JSONObject)
                        shippingHistoryModel = gson.fromJson(String.valueOf(orderData), ShippingHistoryModel.class);
                } catch (JSONException e) {

                }
                // Dismissed before branching, so the progress dialog is gone before the tracking
                // dialog or a toast appears.
                progressBarDialog.dismiss();
                if (shippingHistoryModel != null) {
                    // A null status still shows tracking. Matching ignores case. Payment pending
                    // and cancelled are accepted with either a space or an underscore, while
                    // "Return Initiated" only matches with a space. Any status not listed falls
                    // through to showing tracking.
                    if(shippingHistoryModel.getStatus()==null) {
                        showOrderTracking(shippingHistoryModel);
                    } else if(shippingHistoryModel.getStatus().equalsIgnoreCase("payment pending") || shippingHistoryModel.getStatus().equalsIgnoreCase("payment_pending")){
                        Toast.makeText(OrderTrackingActivity.this, "Your Order Status is \"Payment Pending\". Tracking History unavailable for this Order.", Toast.LENGTH_SHORT).show();
                    } else if(shippingHistoryModel.getStatus().equalsIgnoreCase("order cancelled") || shippingHistoryModel.getStatus().equalsIgnoreCase("order_cancelled")){
                        Toast.makeText(OrderTrackingActivity.this, "Your Order Status is \"Order Cancelled\". Tracking History unavailable for this Order.", Toast.LENGTH_SHORT).show();
                    } else if(shippingHistoryModel.getStatus().equalsIgnoreCase("returned")){
                        Toast.makeText(OrderTrackingActivity.this, "Your Order Status is \"Returned\". Tracking History unavailable for this Order.", Toast.LENGTH_SHORT).show();
                    } else if(shippingHistoryModel.getStatus().equalsIgnoreCase("return")){
                        Toast.makeText(OrderTrackingActivity.this, "Your Order Status is \"Return\". Tracking History unavailable for this Order.", Toast.LENGTH_SHORT).show();
                    } else if(shippingHistoryModel.getStatus().equalsIgnoreCase("Return Initiated")){
                        Toast.makeText(OrderTrackingActivity.this, "Your Order Status is \"Return Initiated\". Tracking History unavailable for this Order.", Toast.LENGTH_SHORT).show();
                    } else{
                        showOrderTracking(shippingHistoryModel);
                    }
                } else {
                    Toast.makeText(OrderTrackingActivity.this, getResources().getString(R.string.error_no_data), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String message) {
                progressBarDialog.dismiss();
                // Null or empty error messages are dropped silently, and the toast also needs a
                // non-null context.
                if (message != null && !message.equalsIgnoreCase("")) {
                    if (context != null) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Tab order is mobile (0), order id (1), tracking id (2), and it must match the positions
     * handled in onTabSelected.
     */
    private void initTabLayout(){
        TabLayout.Tab tabmobile=tabLayout.newTab();
        tabmobile.setText(context.getResources().getString(R.string.track_order_tab_mobile));
        tabLayout.addTab(tabmobile);
        TabLayout.Tab tabOrderId=tabLayout.newTab();
        tabOrderId.setText(context.getResources().getString(R.string.track_order_tab_orderid));
        tabLayout.addTab(tabOrderId);
        TabLayout.Tab tabTrackId=tabLayout.newTab();
        tabTrackId.setText(context.getResources().getString(R.string.track_order_tab_trackid));
        tabLayout.addTab(tabTrackId);
        // The selection listener is registered only afterwards, so this selection does not change
        // field visibility. The starting visible field comes from the layout, and setTabStyle(0)
        // at the end applies the selected style by hand.
        tabLayout.getTabAt(0).select();
        // Keeps the tab bar's child views from taking focus.
        tabLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each known position leaves exactly one input visible. A position outside 0 to 2
                // changes the style but leaves visibility as it was.
                int position=tab.getPosition();
                setTabStyle(position);
                if (position == 0) {
                    edt_mobile.setVisibility(View.VISIBLE);
                    edt_tracking_awb.setVisibility(View.GONE);
                    edt_order_id.setVisibility(View.GONE);
                }else if(position==2){
                    edt_mobile.setVisibility(View.GONE);
                    edt_tracking_awb.setVisibility(View.VISIBLE);
                    edt_order_id.setVisibility(View.GONE);
                }else if (position==1){
                    edt_mobile.setVisibility(View.GONE);
                    edt_tracking_awb.setVisibility(View.GONE);
                    edt_order_id.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        setTabStyle(0);
    }

    /**
     * Prefills the mobile number only for a logged-in session; otherwise the field keeps its
     * layout content.
     */
    private void setData() {
        if(AppSession.getInstance(context).isLoggedIn())
            edt_mobile.setText(AppSession.getInstance(context).getCustomerMobile());
    }

    /**
     * The dispatch checks visibility in the same order as isValid, so the input that was validated
     * is the one that gets used.
     */
    private void setListeners(){
        li_track_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isValid()){
                    if(edt_mobile.getVisibility()==View.VISIBLE){
                        Intent intent = new Intent(context, OrderListBySearchActivity.class);
                        intent.putExtra("is_mobile",true);
                        intent.putExtra("mobile_no",edt_mobile.getText().toString().trim());
                        startActivity(intent);
                    }else if(edt_order_id.getVisibility()==View.VISIBLE){
                        callGetOrdersBy(false, true, false);
                    }else if(edt_tracking_awb.getVisibility()==View.VISIBLE){
                        callGetOrdersBy(false, false, true);
                    }

                }
            }
        });
    }

    /**
     * Relies on the tab bar's view tree: child 0 holds the tab views, each tab is a LinearLayout,
     * and its child 1 is the title TextView. The casts throw if that structure differs. The method
     * does nothing when there is no tab bar or it has no tabs.
     */
    private void setTabStyle(int selectedTab) {
        if (tabLayout != null && tabLayout.getTabCount() > 0) {
            for (int indx = 0; indx < tabLayout.getTabCount(); indx++) {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                LinearLayout vgTab = (LinearLayout) vg.getChildAt(indx);
                TextView textView = (TextView) vgTab.getChildAt(1);
                if (indx == selectedTab) {
                    // The selected tab's title gets the selected text appearance
                    textView.setTextAppearance(this, R.style.TabStyleSelected);
                } else {
                    textView.setTextAppearance(this, R.style.TabStyleNormal);
                }
            }
        }
    }

    /**
     * The dialog is shown first and then filled with the model. It is cancelable, so the user can
     * dismiss it with back or an outside tap.
     */
    private void showOrderTracking(ShippingHistoryModel shippingHistoryModel) {
        OrderTrackDialog orderTrackDialog = new OrderTrackDialog(context, R.style.CustomDialogTransparentTheme,null);
        orderTrackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        orderTrackDialog.setCancelable(true);
        orderTrackDialog.show();
        orderTrackDialog.showOrderTracking(shippingHistoryModel);
    }

    /**
     * Runs on every return to the foreground, so the screen view is logged each time and not only
     * on creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(OrderTrackingActivity.this).trackScreenView(OrderTrackingActivity.this, AppConstants.trackOrderScreenLabel);
    }

    /**
     * Order matters here. context must be assigned before initTabLayout, setData and setListeners
     * use it. The views must be found before they are configured. The progress dialog is created
     * non-cancelable before any click can reach callGetOrdersBy.
     */
    public void init(){
        context=this;
        tabLayout=findViewById(R.id.tabLayout);
        li_track_order= findViewById(R.id.ll_button_default);
        txtBtnTrackOrder= findViewById(R.id.txt_btn_title);
        edt_mobile=findViewById(R.id.edt_mobile);
        edt_tracking_awb=findViewById(R.id.edt_tracking_awb);
        edt_order_id=findViewById(R.id.edt_order_id);
        progressBarDialog = new ProgressBarDialog(OrderTrackingActivity.this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        generalInfoMainModel = AppSession.getInstance(context).getGeneralInfoMainModel();
        if(generalInfoMainModel!=null)
            generalInfoModel = generalInfoMainModel.getGenralInfo();
        txtBtnTrackOrder.setText(getResources().getString(R.string.track_order_btn_track));
        setTitleWithBack(getString(R.string.track_order_title));
        initTabLayout();
        setData();
        setListeners();
    }

    /**
     * setContentView must come before init, because init's findViewById calls return null without
     * the inflated layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking);
        init();
    }
}
