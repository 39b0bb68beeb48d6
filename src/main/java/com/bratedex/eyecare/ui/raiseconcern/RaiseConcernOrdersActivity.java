/*
 * Shows the customer's previous orders, split into Online and In-Store tabs, so the customer can
 * pick an order item to raise a concern about, return it or cancel it. init() loads settings from
 * the session and the launching intent, then builds the adapter and popups and requests page 1
 * from the my-orders endpoint. getAllOrders is reused for first load, refresh and scroll paging;
 * it drops orders older than the raise-concern period before adding them to the adapter's two
 * lists. The cancel flow runs popup, then confirmation dialog, then reason dialog, then
 * callCancelOrderAPI, all working on the order held in orderListSelectedModel.
 */
package com.bratedex.eyecare.ui.raiseconcern;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.OrderListmodel.OrderListModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.account.SelectionModel;
import com.bratedex.eyecare.model.raiseconcern.RaiseConcernList;
import com.bratedex.eyecare.model.sales.SalesOrderModel;
import com.bratedex.eyecare.ui.custom.CustomTabButtonView;
import com.bratedex.eyecare.ui.custom.PaginationScrollListener;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.order.OrdersAdapter;
import com.bratedex.eyecare.ui.returnorders.ReturnOrderActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selection.GeneralSelectionAdapter;
import app.dialog.SingleSelectionListener;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.DimensionConverter;
import androidx.appcompat.app.AlertDialog;
import app.ui.StringUtils;

public class RaiseConcernOrdersActivity extends BaseActivityNew implements CustomTabButtonView.CustomTabButtonViewClickListener {
    /**
     * Static handle to the live instance, set in init() and cleared in onDestroy() only while it
     * still points at this instance.
     */
    public static Activity faRCO;
    public OrdersAdapter adapter;
    public RecyclerView recyclerViewOrders;
    public CustomTabButtonView customTabButtonView;
    public TextView txt_no_data;

    /**
     * Paging flags read by the scroll listener: isLoading blocks a second page request while one
     * is in flight, and isLastPage stops further requests.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * True while a first-page load is pending; updateData uses it to avoid showing the empty-state
     * text before data has arrived.
     */
    private boolean isRefreshing = false;
    /**
     * Chooses which tab is selected first; comes from the "isOnline" extra, which defaults to
     * true.
     */
    private boolean isOnline = true;
    private int currentPage = 1;
    private static final int PAGE_START = 1;

    public Context context;
    private DimensionConverter deviceDimension;
    public ProgressBarDialog progressBarDialog;
    public GeneralInfoMainModel generalInfoMainModel;
    public GeneralInfoModel generalInfoModel;
    public GeneralSelectionAdapter generalSelectionAdapter;
    private String concernTitle;
    private List<RaiseConcernList.ConcernOptions> concernOptionsList;
    public PopupWindow mypopupWindow;
    public PopupWindow mypopupWindowCancel;
    public OrderListModel orderListSelectedModel;
    public String cancellation_reason;
    public String selected_reason = null;
    public ArrayList<SelectionModel> cancelReasonSelectionList;

    /**
     * Orders older than this many days are left out of both lists; replaced by the session's
     * raise-concern period when general info exists.
     */
    private int iRaisePeriodDays = 365; //Default

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_raise_concern_orders);

        // init data
        init();
    }

    @Override
    public void onDestroy() {
        // Clears the static handle only if it still points here, so destroying an older instance
        // does not wipe the reference held by a newer one.
        if (faRCO == this) {
            faRCO = null;
        }
        super.onDestroy();
    }

    private void init() {
        // Order matters below: getExtras must run before setUpRecycler because the adapter is
        // built with concernOptionsList, and the adapter must exist before getAllOrders clears or
        // fills it.
        faRCO = this;
        context=this;
        recyclerViewOrders=findViewById(R.id.recycler_view);
        txt_no_data=findViewById(R.id.txt_no_data);
        deviceDimension = new DimensionConverter(this);
        progressBarDialog=new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        customTabButtonView=new CustomTabButtonView(this, this);

        // get data from session
        generalInfoMainModel = AppSession.getInstance(context).getGeneralInfoMainModel();
        if(generalInfoMainModel!=null) {
            generalInfoModel=generalInfoMainModel.getGenralInfo();
        }
        cancelReasonSelectionList = new ArrayList<>();

        if(generalInfoModel!=null){
            // Overrides the 365-day default with the period configured in session general info.
            iRaisePeriodDays=generalInfoModel.getRaiseConcernPeriod();
        }

        setTitleWithBack(getResources().getString(R.string.toolbar_title_previous_order));

        getExtras();
        setListeners();
        setUpRecycler();
        getAllOrders("");
        // Fills cancelReasonSelectionList, which the reason dialog shows later; the list is empty
        // when the session has no reasons.
        getSalutationList();
        setPopUpWindow();
        setPopUpWindowCancelOrder();

        // 1st time
        customTabButtonView.init("Online","In-Store");
        // Selects the starting tab from the intent flag; the tab callback then switches the
        // adapter to the matching list.
        if(isOnline){
            customTabButtonView.onSelectDefaultTab(true, false);
        }else{
            customTabButtonView.onSelectDefaultTab(false, true);
        }
    }

    private void getExtras() {
        // The concern options arrive as a JSON string extra and are parsed into a typed list with
        // a Gson TypeToken so the generic element type is kept.
        Type type = new TypeToken<ArrayList<RaiseConcernList.ConcernOptions>>() {}.getType();
        concernOptionsList=new Gson().fromJson(getIntent().getStringExtra("ConcernOption"), type);
        concernTitle=getIntent().getStringExtra("ConcernTitle");
        isOnline=getIntent().getBooleanExtra("isOnline", true);
    }

    private void setListeners(){
        // Opens the dialer with the configured number; nothing happens when general info or its
        // number is missing, and a missing dialer app shows the exception message in a toast.
        findViewById(R.id.li_concern_call).setOnClickListener(view -> {
            try {
                if(generalInfoModel!=null && generalInfoModel.getCallNumber()!=null) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + generalInfoModel.getCallNumber()));
                    startActivity(dialIntent);
                }
            } catch (ActivityNotFoundException activityException) {
                Toast.makeText(context, activityException.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Opens a mail app addressed to the configured email via a mailto URI, with the same null
        // checks and toast as the call button.
        findViewById(R.id.li_concern_email).setOnClickListener(view -> {
            try {
                if(generalInfoModel!=null && generalInfoModel.getEmail()!=null) {
                    Intent intent =new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"+generalInfoModel.getEmail()));
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException activityException) {
                Toast.makeText(context, activityException.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns each cancellation reason string from general info into a SelectionModel, in server
     * order; the reason dialog relies on that same order to map a selected index back to its
     * label.
     */
    private void getSalutationList() {
        if(generalInfoMainModel!=null){
            ArrayList<String> list = (ArrayList<String>) generalInfoMainModel.getCancellationReasons();
            if(list!=null && list.size()>0){
                for(String data:list){
                    SelectionModel selectionModel = new SelectionModel();
                    selectionModel.setLable(data);
                    cancelReasonSelectionList.add(selectionModel);
                }
            }
        }
    }

    /**
     * Shows a non-cancellable message whose Ok button also finishes this activity.
     */
    public void alertMessage(Context parent, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parent);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton("Ok", (dialog1, id) -> {
            dialog1.dismiss();
            finish();
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    private void setPopUpWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.menu_return_order, null);
        TextView returnMenu = popupView.findViewById(R.id.txt_menu_return);
        RelativeLayout rlReturnMenu = popupView.findViewById(R.id.rl_menu_return_order);
        rlReturnMenu.setVisibility(View.VISIBLE);
        // Tapping Return hands the selected order to ReturnOrderActivity as JSON, with its payment
        // method or an empty string when the order, payment or method is null.
        returnMenu.setOnClickListener(view -> {
            mypopupWindow.dismiss();
            String paymentMethod = "";
            if (orderListSelectedModel != null) {
                if (orderListSelectedModel.getPayment() != null) {
                    if (orderListSelectedModel.getPayment().getMethod() != null) {
                        paymentMethod = orderListSelectedModel.getPayment().getMethod();
                    }
                }
            }
            context.startActivity(new Intent(context, ReturnOrderActivity.class)
                    .putExtra("payment_method",paymentMethod)
                    .putExtra("order_model", new Gson().toJson(orderListSelectedModel)));

        });

        // The popup is created once and reused; the content it acts on comes from
        // orderListSelectedModel, which onReturnOrder sets before showing it.
        mypopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
    }

    private void setPopUpWindowCancelOrder() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.menu_cancel_order, null);
        RelativeLayout rlCancelMenu = popupView.findViewById(R.id.rl_cancel);
        // Cancel menu tap starts the cancel flow with the confirmation dialog in prompt mode.
        rlCancelMenu.setOnClickListener(view -> {
            mypopupWindowCancel.dismiss();
            showCancelConfirmationDialog(false, "");
        });
        mypopupWindowCancel = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
    }


    private void setUpRecycler()
    {
        adapter=new OrdersAdapter(this, concernOptionsList, new OrdersAdapter.OrdersAdapterInterface() {
            @Override
            public void onItem(String id, OrderListModel data) {

            }

            @Override
            public void onItemReason(List<RaiseConcernList.ConcernOptionsProducts> optionsList, String id, String itemID, String orderId) {
                // Tapping a concern reason on an item opens the submit screen, passing the concern
                // title, the chosen product type id, its options as JSON, the item id and the
                // order id.
                startActivity(new Intent(context, RaiseConcernSubmitActivity.class)
                        .putExtra("ConcernTitle", concernTitle)
                        .putExtra("ConcernProductType", id)
                        .putExtra("ConcernProductOption", new Gson().toJson(optionsList))
                        .putExtra("itemID", itemID)
                        .putExtra("order_id", orderId));

            }

            @Override
            public void onReturnOrder(View view, OrderListModel orderListData) {
                // Remembers the order before showing the popup because the popup's Return click
                // reads orderListSelectedModel.
                orderListSelectedModel = orderListData;
                int OFFSET_X = deviceDimension.dpToPx(-80);
                int OFFSET_Y = deviceDimension.dpToPx(-5);
                // Drops the menu below the tapped view, moved 80dp left and 5dp up from the
                // anchor's lower-left corner.
                mypopupWindow.showAsDropDown(view, OFFSET_X, OFFSET_Y);
            }

            @Override
            public void onRateOrder(OrderListModel orderListData) {
            }

            @Override
            public void onTrackOrder(OrderListModel orderListData) {

            }

            @Override
            public void onCancelled(View view, OrderListModel orderListData) {
                // Stores the order that callCancelOrderAPI will cancel once the user confirms and
                // picks a reason.
                orderListSelectedModel = orderListData;
                int OFFSET_X = deviceDimension.dpToPx(-80);
                int OFFSET_Y = deviceDimension.dpToPx(-5);
                mypopupWindowCancel.showAsDropDown(view, OFFSET_X, OFFSET_Y);
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerViewOrders.setLayoutManager(mLayoutManager);
        recyclerViewOrders.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOrders.setAdapter(adapter);

        recyclerViewOrders.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            public void loadMoreItems() {
                // Sets isLoading before the delay so further scroll events during the wait do not
                // request the same page again.
                isLoading = true;
                // Advances the page number now; if the request fails, onError steps it back so the
                // next scroll asks for this page again.
                currentPage += 1;

                // load the next page after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAllOrders("Paging");
                    }
                }, 1000);
            }

            @Override
            public int getTotalPageCount() {
                // Returns a fixed count, so stopping relies on isLastPage rather than on a page
                // total.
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
    }

    /**
     * Loads one page of orders; type "Refresh" resets paging but keeps rows until the response
     * arrives, "Paging" keeps all state and appends, and any other value including "" clears the
     * adapter at once and restarts from page 1.
     */
    public void getAllOrders(final String type) {
        if(type!=null && type.equalsIgnoreCase("Refresh")) {
            txt_no_data.setVisibility(View.GONE);
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
            currentPage = PAGE_START;
            isLastPage = false;
            isRefreshing = true;
        }else if(type!=null && type.equalsIgnoreCase("Paging")){

        }else{
            txt_no_data.setVisibility(View.GONE);
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
            adapter.onClear();
            currentPage = PAGE_START;
            isLastPage = false;
            isRefreshing = true;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Request body carries the page number plus the customer's mobile and email from the
            // session.
            jsonObject.put("page", currentPage);
            jsonObject.put("mobile_no", AppSession.getInstance(context).getCustomerMobile());
            jsonObject.put("emailId", AppSession.getInstance(context).getCustomerEmail());
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        ApiClient.getInstance(context).postJson(AppConstants.customerMyOrderUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                // Removes the loading footer first so new rows are added after the last real
                // order, not after the spinner.
                adapter.removeLoadingFooter(true);
                isLoading = false;
                // On first-page responses the adapter is cleared here, which is what drops old
                // rows for a "Refresh" load.
                if(currentPage == PAGE_START || type.isEmpty() || type==null) {
                    adapter.onClear();
                }

                try {
                    //Online
                    int totalCount = 0;
                    JSONObject jsonObjectComplete = (JSONObject) resultObj;
                    Gson gson = new Gson();
                    JSONObject jsonObjectR = (JSONObject) jsonObjectComplete.get("orders");
                    try {
                        JSONObject jsonObjectOnlineOrder = (JSONObject) jsonObjectR.get("onlineOrder");
                        // total_count is the server's total of online orders; it is compared below
                        // with the accumulated list to detect the last page.
                        totalCount = jsonObjectOnlineOrder.getInt("total_count");
                        JSONArray jsonArrayItems = jsonObjectOnlineOrder.getJSONArray("items");
                        if (jsonArrayItems != null && jsonArrayItems.length() > 0) {
                            for (int i = 0; i < jsonArrayItems.length(); i++) {
                                OrderListModel orderListModel = gson.fromJson(jsonArrayItems.get(i).toString(), OrderListModel.class);
                                if(orderListModel!=null){
                                    // An order without a created_at date counts as 0 days old and
                                    // is always kept.
                                    String strDateOfOrder=orderListModel.getCreated_at();
                                    int iNumberOfDays=0;
                                    if(strDateOfOrder!=null && !strDateOfOrder.isEmpty()) {
                                        Date orderDate = AppHelper.getInstance(context).parseDate(strDateOfOrder, "dd/MM/yyyy HH:mm:ss");
                                        // The current time is formatted and parsed with the same
                                        // pattern as the order date, so both are cut to whole
                                        // seconds in the same way before subtracting.
                                        String currentDate=AppHelper.getInstance(context).formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
                                        Date dNowDate = AppHelper.getInstance(context).parseDate(currentDate, "dd/MM/yyyy HH:mm:ss");

                                        if (orderDate != null && dNowDate != null) {
                                            long diffTime = dNowDate.getTime() - orderDate.getTime();
                                            // 86400000 milliseconds per day
                                            iNumberOfDays= (int) Math.round((double) (diffTime/86400000f));
                                        }
                                    }
                                    // The first online order past the period ends loading: it is
                                    // marked as the last page and the rest of this page is
                                    // skipped, so no further pages are requested.
                                    if(iNumberOfDays>iRaisePeriodDays){ // iRaisePeriodDays Days condition
                                        isLastPage=true;
                                        break;
                                    }else {
                                        adapter.onlineList.add(orderListModel);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        AppHelper.getInstance(RaiseConcernOrdersActivity.this)
                                .showJSONExceptionError(e);
                        }
                        // onlineList accumulates across pages, so e.g. total_count 25 with 10 per
                        // page reaches 25 after page 3 and stops paging.
                        if (adapter.onlineList.size() == totalCount) {
                            isLastPage = true;
                        }
                    // A footer is added only while more pages may follow, giving the scroll
                    // listener a loading row at the end.
                    if (!isLastPage) {
                        adapter.addLoadingFooter(true);
                    }

                    //InStore
                    try {
                        // In-store orders are read only on non-paging loads, so they come with the
                        // first page and are not reloaded while scrolling.
                        if (type != null && !type.equalsIgnoreCase("Paging")) {
                            JSONArray jsonArrayOfflineOrder = new JSONArray();
                            jsonArrayOfflineOrder = jsonObjectR.getJSONArray("offlineOrder");
                            if (jsonArrayOfflineOrder != null && jsonArrayOfflineOrder.length() > 0) {
                                for (int i = 0; i < jsonArrayOfflineOrder.length(); i++) {
                                    SalesOrderModel orderListModel = gson.fromJson(jsonArrayOfflineOrder.get(i).toString(), SalesOrderModel.class);
                                    if(orderListModel!=null) {
                                        String strDateOfOrder = orderListModel.getOrder_date();
                                        int iNumberOfDays = 0;
                                        if (strDateOfOrder != null && !strDateOfOrder.isEmpty()) {
                                            Date orderDate = AppHelper.getInstance(context).parseDate(strDateOfOrder, "dd/MM/yyyy HH:mm:ss");
                                            String currentDate = AppHelper.getInstance(context).formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
                                            Date dNowDate = AppHelper.getInstance(context).parseDate(currentDate, "dd/MM/yyyy HH:mm:ss");

                                            if (orderDate != null && dNowDate != null) {
                                                long diffTime = dNowDate.getTime() - orderDate.getTime();
                                                // 86400000 milliseconds per day
                                                iNumberOfDays= (int) Math.round((double) (diffTime/86400000f));
                                            }
                                        }

                                        // Unlike the online loop, an in-store order past the
                                        // period is skipped and the loop goes on with the next
                                        // one.
                                        if (iNumberOfDays > iRaisePeriodDays) {
                                        } else {
                                            adapter.inStoreList.add(orderListModel);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        AppHelper.getInstance(RaiseConcernOrdersActivity.this)
                                .showJSONExceptionError(e);
                    }
                } catch (JSONException e) {
                    AppHelper.getInstance(RaiseConcernOrdersActivity.this)
                            .showJSONExceptionError(e);
                }
                findViewById(R.id.progress).setVisibility(View.GONE);
                // isRefreshing is cleared before updateData so an empty result now shows the
                // no-data text instead of returning early.
                isRefreshing = false;
                updateData();
            }

            @Override
            public void onSuccess(String resultString, String msg) {
            }

            @Override
            public void onError(String error) {
                findViewById(R.id.progress).setVisibility(View.GONE);
                adapter.removeLoadingFooter(true);
                isRefreshing = false;
                isLoading = false;
                // On a failed first load or a non-paging load the empty-state text is shown.
                if(currentPage == PAGE_START || type.isEmpty() || type==null) {
                    txt_no_data.setVisibility(View.VISIBLE);
                }
                // A failed paging request steps the page back: if page 3 fails, currentPage
                // returns to 2 and the next scroll asks for 3 again.
                if(type!=null && type.equalsIgnoreCase("Paging") && currentPage > PAGE_START) {
                    currentPage -= 1;
                }
            }
        });
    }

    /**
     * Shows the list or the empty-state text for whichever tab the adapter is on; while a first
     * load is pending an empty list leaves the current visibility unchanged.
     */
    private void updateData() {
        if (adapter.onlineFlag) {
            txt_no_data.setVisibility(View.GONE);
            if (adapter.onlineList.size() > 0) {
                recyclerViewOrders.setVisibility(View.VISIBLE);
            } else {
                if (isRefreshing) {
                    return;
                }
                txt_no_data.setVisibility(View.VISIBLE);
                recyclerViewOrders.setVisibility(View.GONE);
            }
        } else {
            txt_no_data.setVisibility(View.GONE);
            if (adapter.inStoreList.size() > 0) {
                recyclerViewOrders.setVisibility(View.VISIBLE);
            } else {
                if (isRefreshing) {
                    return;
                }
                txt_no_data.setVisibility(View.VISIBLE);
                recyclerViewOrders.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCustomTabButtonViewClicked(boolean isTab1Selected, boolean isTab2Selected) {
        // Each tab scrolls to the top, tells the adapter which list to show, then refreshes the
        // empty-state view; a callback with neither tab selected changes nothing.
        if (isTab1Selected) {
            recyclerViewOrders.getLayoutManager().scrollToPosition(0);
            adapter.updateAdapterOnline();
        } else if (isTab2Selected) {
            recyclerViewOrders.getLayoutManager().scrollToPosition(0);
            adapter.updateAdapterInStore();
        } else {
            return;
        }
        updateData();
    }

    /**
     * Serves two modes: with isOrderDone false it asks the user to confirm cancelling; with true
     * it shows strMessage as the result and hides the confirm button.
     */
    private void showCancelConfirmationDialog(boolean isOrderDone, String strMessage) {
        final Dialog dialog_cancel_confirmation = new Dialog(this, R.style.CustomDialogTransparentTheme);
        dialog_cancel_confirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_cancel_confirmation.setContentView(R.layout.dialog_cancel_confirmation);
        dialog_cancel_confirmation.setCancelable(true);
        dialog_cancel_confirmation.setCanceledOnTouchOutside(true);
        RelativeLayout rl_cancel_confirmation = (RelativeLayout) dialog_cancel_confirmation.findViewById(R.id.rl_cancel_confirmation_dialog);
        TextView lbl_order_dialog_title =  dialog_cancel_confirmation.findViewById(R.id.lbl_order_dialog_title);
        TextView txt_cancel_confirmation_message =  dialog_cancel_confirmation.findViewById(R.id.txt_cancel_confirmation_message);
        TextView btn_negative_cancel_confirmation =  dialog_cancel_confirmation.findViewById(R.id.btn_negative_cancel_confirmation);
        RealtimeBlurView realtime_blur_view_cancel_confirmation = (RealtimeBlurView) dialog_cancel_confirmation.findViewById(R.id.realtime_blur_view_cancel_confirmation);
        CardView card_cancel_confirmation = (CardView) dialog_cancel_confirmation.findViewById(R.id.card_cancel_confirmation);

        rl_cancel_confirmation.setVisibility(View.VISIBLE);
        View btn_positive_cancel_confirmation = dialog_cancel_confirmation.findViewById(R.id.btn_positive_cancel_confirmation);
        TextView txt_btn_title = btn_positive_cancel_confirmation.findViewById(R.id.txt_btn_title);
        txt_btn_title.setText("Cancel Order");

        if(isOrderDone) {
            btn_positive_cancel_confirmation.setVisibility(View.GONE);
            txt_cancel_confirmation_message.setText(strMessage);
            // In result mode the dialog cannot be closed by back or outside taps, leaving the
            // negative button as the only way out.
            dialog_cancel_confirmation.setCancelable(false);
            dialog_cancel_confirmation.setCanceledOnTouchOutside(false);
        } else {
            // Only the prompt mode closes on a tap of the blurred background.
            realtime_blur_view_cancel_confirmation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_cancel_confirmation.dismiss();
                }
            });
        }

        // The empty listener makes the card consume taps on it instead of letting them reach views
        // underneath.
        card_cancel_confirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Confirming moves on to the reason dialog; this dialog is dismissed first so only one is
        // shown.
        btn_positive_cancel_confirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cancel_confirmation.dismiss();
                showCancelReasonSelectionDialog();
            }
        });

        btn_negative_cancel_confirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AppConstants.featureToggle2 is set, the negative button also finishes this
                // activity as well as closing the dialog.
                if(AppConstants.featureToggle2){
                    finish();
                }
                dialog_cancel_confirmation.dismiss();
            }
        });

        dialog_cancel_confirmation.show();
    }

    private void showCancelReasonSelectionDialog() {
        // Resets the previous choice so a reason picked in an earlier dialog is not reused when
        // Submit is pressed.
        selected_reason = null;
        final Dialog dialog_cancellation_reason = new Dialog(this, R.style.CustomDialogTransparentTheme);
        dialog_cancellation_reason.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_cancellation_reason.setContentView(R.layout.dialog_cancellation_reason);
        dialog_cancellation_reason.setCancelable(true);
        dialog_cancellation_reason.setCanceledOnTouchOutside(true);
        RelativeLayout rl_cancellation_reason_dialog = (RelativeLayout) dialog_cancellation_reason.findViewById(R.id.rl_cancellation_reason_dialog);
        EditText edt_cancel_reason = dialog_cancellation_reason.findViewById(R.id.edt_cancel_reason);
        LinearLayout btn_submit_cancel =  dialog_cancellation_reason.findViewById(R.id.btn_submit_cancel);
        TextView txt_btn_title =  dialog_cancellation_reason.findViewById(R.id.txt_btn_title);
        RecyclerView recycler_view_reasons =  dialog_cancellation_reason.findViewById(R.id.recycler_view_reasons);
        txt_btn_title.setText(getString(R.string.btn_submit));
        RealtimeBlurView realtime_blur_view_cancellation_reason = (RealtimeBlurView) dialog_cancellation_reason.findViewById(R.id.realtime_blur_view_cancellation_reason);
        CardView card_cancellation_reason = (CardView) dialog_cancellation_reason.findViewById(R.id.card_cancellation_reason);
        CardView cardView = (CardView) dialog_cancellation_reason.findViewById(R.id.cardView);
        rl_cancellation_reason_dialog.setVisibility(View.VISIBLE);

        generalSelectionAdapter = new GeneralSelectionAdapter(context, new ArrayList<>(), new SingleSelectionListener() {
            @Override
            public void onItemSelected(int i) {
                // Keeps a single selection by marking only the tapped index as selected and
                // clearing the rest.
                for (int j = 0; j < generalSelectionAdapter.items.size(); j++) {
                    SelectionModel selectionModel = generalSelectionAdapter.items.get(j);
                    if (j == i) {
                        selectionModel.setSelected(true);
                    } else {
                        selectionModel.setSelected(false);
                    }
                }
                generalSelectionAdapter.notifyDataSetChanged();
                // The label is taken from cancelReasonSelectionList at the same index, which works
                // because the adapter items are added from that list in the same order below.
                selected_reason= cancelReasonSelectionList.get(i).getLable();
                // Choosing "Others", in any case, shows the free-text card; any other reason hides
                // it.
                if(selected_reason!=null && !selected_reason.equalsIgnoreCase("") && selected_reason.equalsIgnoreCase("Others"))
                {
                    cardView.setVisibility(View.VISIBLE);
                }
                else {
                    cardView.setVisibility(View.GONE);
                }
            }
        });

        recycler_view_reasons.setLayoutManager(new LinearLayoutManager(context));
        recycler_view_reasons.setAdapter(generalSelectionAdapter);

        if (cancelReasonSelectionList != null && cancelReasonSelectionList.size() > 0) {
            for (int i = 0; i < cancelReasonSelectionList.size(); i++) {
                SelectionModel data = cancelReasonSelectionList.get(i);
                // Clears selection flags left on the shared SelectionModel objects from a previous
                // opening of this dialog.
                data.setSelected(false);
                generalSelectionAdapter.items.add(cancelReasonSelectionList.get(i));
            }
        }
        generalSelectionAdapter.notifyDataSetChanged();


        realtime_blur_view_cancellation_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_cancellation_reason.dismiss();
            }
        });

        card_cancellation_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        btn_submit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit needs a chosen reason; with none it shows a toast and stays open.
                if(selected_reason!=null && !selected_reason.equalsIgnoreCase("")){

                    if(selected_reason!=null && !selected_reason.equalsIgnoreCase("") && selected_reason.equalsIgnoreCase("Others")){

                        // For "Others" the text field must not be blank; the toast asks for text
                        // and the dialog stays open.
                        if (StringUtils.isTextBlank(edt_cancel_reason)) {

                            Toast.makeText(context, context.getString(R.string.err_enter_return_reason), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else{
                            //others other reason
                            cancellation_reason = selected_reason;

                            if (selected_reason.equalsIgnoreCase("Others") && !StringUtils.isTextBlank(edt_cancel_reason)) {
                                // The typed text is appended to the label, e.g. "Others - wrong
                                // size".
                                cancellation_reason = selected_reason + " - " + edt_cancel_reason.getText().toString().trim();
                            }
                        }
                    }
                    else {
                        //other than others reason
                        cancellation_reason = selected_reason;
                    }

                }
                else {
                    Toast.makeText(context, context.getString(R.string.err_return_reason), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached only when cancellation_reason was set above; the dialog is passed in so
                // the API callback can close it.
                callCancelOrderAPI(dialog_cancellation_reason);
            }
        });

        dialog_cancellation_reason.show();
    }

    private void callCancelOrderAPI(Dialog dialog_cancellation_reason)
    {
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {

            // Cancels the order saved in orderListSelectedModel, sending its entity id, customer
            // id and customer group id with the composed reason.
            jsonObject.put("order_id", orderListSelectedModel.getEntity_id());
            jsonObject.put("customer_id", orderListSelectedModel.getCustomer_id());
            jsonObject.put("customer_group_id", orderListSelectedModel.getCustomer_group_id());
            jsonObject.put("reason", cancellation_reason);

        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }

        ApiClient.getInstance(context).postJson(AppConstants.cancelCustomerOrderUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                String strStatus =null;
                String strMessage =null;
                JSONObject jsonObjectReturnSummary = (JSONObject) resultObj;

                if(jsonObjectReturnSummary!=null){
                    try {
                        // A parse error leaves status null, which falls through to the failure
                        // toast below.
                        strStatus =jsonObjectReturnSummary.getString("status");
                        strMessage =jsonObjectReturnSummary.getString("message");
                    } catch (JSONException e) {
                        AppHelper.getInstance(RaiseConcernOrdersActivity.this)
                                .showJSONExceptionError(e);
                    }
                }
                // Only a "true" status string counts as success.
                if(strStatus!=null && strStatus.equalsIgnoreCase("true")){
                    progressBarDialog.dismiss();
                    dialog_cancellation_reason.dismiss();
                    // On success the confirmation dialog is reopened in result mode with the
                    // callback message, then the order list reloads from page 1 so the cancelled
                    // order's new state appears.
                    showCancelConfirmationDialog(true, msg);
                    getAllOrders("");
                } else {
                    progressBarDialog.dismiss();
                    // On failure the reason dialog stays open so the user can retry; the server
                    // message is preferred over the callback message.
                    Toast.makeText(context, strMessage != null ? strMessage : msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(String resultString, String msg) {
            }

            @Override
            public void onError(String error) {
                // On a request error the progress and reason dialogs are both closed and the error
                // text is shown.
                progressBarDialog.dismiss();
                dialog_cancellation_reason.dismiss();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
