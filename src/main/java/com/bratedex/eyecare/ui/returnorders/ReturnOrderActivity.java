/*
 * Collects a return request for one order and uploads it to the server with any attached photos.
 * The order arrives as JSON in the launching intent, and its items feed a ReturnOrderAdapter;
 * return reasons, refund types and policy text come from the general info cached in AppSession.
 * The user picks items and reasons in the adapter, up to five photos through ImagePickerHelper, a
 * package condition, a pickup slot within the next seven days, a refund type and the policy
 * agreement. Choosing the bank refund fetches the customer profile to confirm that an account
 * number exists. Submit runs isValid and then callReturnOrderAPI, and a successful response shows
 * a completion dialog that finishes the activity.
 */
package com.bratedex.eyecare.ui.returnorders;

import app.ui.MultiTaskRunnable;
import app.ui.StringUtils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.AddressList.AddressListModel;
import com.bratedex.eyecare.model.OrderListmodel.OrderListModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.account.SelectionModel;
import com.bratedex.eyecare.model.cart.Custom_attributes;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.model.orders.ReturnModel;
import com.bratedex.eyecare.ui.bankdetails.BankDetailsActivity;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.user.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.ListSelectionDialog;
import app.dialog.SingleSelectionListener;
import androidx.appcompat.app.AlertDialog;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.ImagePickerHelper;
import app.api.ImageResultListener;
import app.api.PrefsStore;

/**
 * description : Return Order Screen
 */
public class ReturnOrderActivity extends BaseActivityNew {

    //region Variables
    public Context context;

    /**
     * Order being returned, parsed from the "order_model" intent extra. It is null when the extra
     * is missing or does not parse, and then the item list stays empty.
     */
    public OrderListModel orderModel;
    /**
     * Written only by getBankDetails. It is reset to false before each profile request and set
     * true when an account_number attribute has a non-null value.
     */
    public boolean isBankDetailsAvailable;
    /**
     * Selects which policy view is shown: false shows the short field and true the long one. The
     * read-more label flips it.
     */
    public boolean isReadMore;


    //region Init
    public RecyclerView recycler_view;
    /**
     * Grid of thumbnails for the picked photos. It is backed by imageListRender through
     * returnImageAdapter.
     */
    public RecyclerView recycler_view_images;
    /**
     * Outer scroll view whose touch interception is toggled by the touch listener on the short
     * policy field.
     */
    public ScrollView scrl_main;
    /**
     * Layout that acts as the submit button. init sets its inner title view to the submit label.
     */
    public LinearLayout ll_button_default;
    public EditText edt_return_policy_short,edt_return_policy_long,edt_additional_information,edt_pickup_request;
    /**
     * Tapping it opens the refund-type list. It shows the label of the chosen type, while
     * strSelectedRefundType holds that type's value.
     */
    public EditText edtRefundType;
    public ImageView img_select;
    /**
     * chk_open and chk_packed behave as a pair, where checking one unchecks the other. chk_agree
     * must be checked before submission.
     */
    public CheckBox chk_agree,chk_open,chk_packed;

    public TextView txt_read_more;
    //endregion

    //region Adapters
    public ReturnOrderAdapter mAdapter;
    /**
     * Order items offered for return. init replaces it with a resizable copy of the order's items
     * and hands it to ReturnOrderAdapter; isValid and callReturnOrderAPI later read the selection
     * state back through mAdapter.list.
     */
    private ArrayList<Items> list;
    /**
     * Reason choices built from the cached return master. They are passed to the adapter so each
     * item row can carry its own reason.
     */
    public ArrayList<SelectionModel> returnReasonSelectionList;
    /**
     * Refund choices from the cached return master. setReturnData filters them by payment method.
     */
    public ArrayList<SelectionModel> returnRefundSelectionList;
    /**
     * Picked photo URIs, kept index-aligned with imageListRender. Both lists are appended together
     * and removed at the same position, so a grid position always maps to the matching upload.
     */
    public ArrayList<Uri> imageList;

    /**
     * Removal callbacks from this adapter update both image lists.
     */
    public ReturnImageAdapter returnImageAdapter;
    /**
     * Render models for the thumbnail grid. Each one stores the string form of its URI as the
     * thumbnail.
     */
    public ArrayList<ReturnModel.RmaImage> imageListRender;
    public TextView txt_btn_title;
    //endregion

    //region Variables
    public ImagePickerHelper photoSelector;
    /**
     * Most recent URI delivered by either picker path in onActivityResult.
     */
    public Uri filePath;
    /**
     * Value, not label, of the chosen refund type, sent as resolution_type. It is cleared when the
     * bank-details fetch fails or finds no account number.
     */
    public String strSelectedRefundType;
    public PrefsStore appPreferences;
    /**
     * Pickup slot in the "yyyy-MM-dd HH:mm" form that is sent as pickup_request_date. The edit
     * text shows a reformatted copy of it.
     */
    public String selectedPickupDate = null;
    public ProgressBarDialog progressBarDialog;
    /**
     * Payment method code taken from the intent. It may be null, and setReturnData treats null as
     * non-COD.
     */
    public String strPaymentMethod = "";
    //endregion
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_order);
        // init runs after setContentView because it looks up views in the inflated layout.
        init();
    }

    /**
     * Order matters here: views and lists are created first, then intent extras are read, then
     * setReturnData, setAdapter and setListeners run. setReturnData must come before setAdapter
     * because the adapter receives returnReasonSelectionList.
     */
    public void init() {

        context= this;

        //region View init
        recycler_view=findViewById(R.id.recycler_view);
        recycler_view_images=findViewById(R.id.recycler_view_images);
        scrl_main=findViewById(R.id.scrl_main);
        ll_button_default=findViewById(R.id.ll_button_default);
        // The title view is looked up inside the included button layout rather than across the
        // whole activity.
        txt_btn_title=ll_button_default.findViewById(R.id.txt_btn_title);
        txt_read_more=findViewById(R.id.txt_read_more);
        edt_return_policy_short=findViewById(R.id.edt_return_policy_short);
        edt_return_policy_long=findViewById(R.id.edt_return_policy_long);
        edt_additional_information=findViewById(R.id.edt_additional_information);
        edt_pickup_request=findViewById(R.id.edt_pickup_request);
        edtRefundType=findViewById(R.id.edt_select_resolution);
        img_select=findViewById(R.id.img_select);
        chk_agree=findViewById(R.id.chk_agree);
        chk_open=findViewById(R.id.chk_open);
        chk_packed=findViewById(R.id.chk_packed);
        //endregion

        //region Objects Init
        list= new ArrayList<>();
        returnReasonSelectionList= new ArrayList<>();
        returnRefundSelectionList= new ArrayList<>();
        imageList= new ArrayList<>();
        imageListRender= new ArrayList<>();
        photoSelector= new ImagePickerHelper(context);
        appPreferences = new PrefsStore(context);

        // Read before setReturnData, which uses it to filter the refund types.
        strPaymentMethod=getIntent().getStringExtra("payment_method");

        String orderStr = getIntent().getStringExtra("order_model");
        Gson gg = new Gson();
        // Gson returns null for a null JSON string, which the null check below handles.
        orderModel = gg.fromJson(orderStr, OrderListModel.class);
        if(orderModel != null){
            // Arrays.asList gives a fixed-size view of the array, so it is wrapped in an ArrayList
            // to get a list that can grow.
            list = new ArrayList<>(Arrays.asList(orderModel.getItems()));
        }

        txt_btn_title.setText(getString(R.string.btn_submit));

        progressBarDialog= new ProgressBarDialog(this,R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        // The package condition defaults to "open". The change listeners are not registered yet,
        // so these calls do not trigger the mutual unchecking.
        chk_packed.setChecked(false);
        chk_open.setChecked(true);
        //endregion

        setTitleWithBack(getString(R.string.title_new_return));
        setReturnData();
        setAdapter();
        setListeners();
    }

    /**
     * Turns the cached return master into SelectionModel lists, copying label and value, and fills
     * both policy fields. If the master is missing, every list stays empty.
     */
    private void setReturnData() {
        if(AppSession.getInstance(context).getGeneralInfoMainModel() != null && AppSession.getInstance(context).getGeneralInfoMainModel().getReturnMaster() != null){

            GeneralInfoMainModel.ReturnMaster data =AppSession.getInstance(context).getGeneralInfoMainModel().getReturnMaster();
            if(data != null){
                if(data.getReturn_reason() != null && data.getReturn_reason().size() > 0){
                    for(GeneralInfoMainModel.Return_reason item: data.getReturn_reason()){
                        SelectionModel temp = new SelectionModel();
                        temp.setLable(item.getLabel());
                        temp.setValue(item.getValue());
                        returnReasonSelectionList.add(temp);
                    }
                }

                if(data.getRefund_type() != null && data.getRefund_type().size() > 0){
                    for(GeneralInfoMainModel.Return_reason item: data.getRefund_type()){
                        SelectionModel temp = new SelectionModel();
                        temp.setLable(item.getLabel());
                        temp.setValue(item.getValue());
                        // COD orders drop the option labelled "Refund to Source"; every other
                        // order, including one with a null payment method, drops "Refund to Bank".
                        // For example, when a COD order is offered those two labels, only "Refund
                        // to Bank" is kept.
                        if(strPaymentMethod != null && strPaymentMethod.equalsIgnoreCase(getResources().getString(R.string.checkout_payment_method_cod_code))){
                            if(!item.getLabel().equalsIgnoreCase("Refund to Source"))
                                returnRefundSelectionList.add(temp);
                        }else {
                            if(!item.getLabel().equalsIgnoreCase("Refund to Bank"))
                                returnRefundSelectionList.add(temp);
                        }
                    }
                }
                // The same text goes into both fields, and the read-more toggle decides which one
                // is visible.
                if(data.getReturn_policy() != null){
                    edt_return_policy_short.setText(data.getReturn_policy());
                    edt_return_policy_long.setText(data.getReturn_policy());
                }
            }
        }

        if(AppSession.getInstance(context).getGeneralInfoMainModel() != null && AppSession.getInstance(context).getGeneralInfoMainModel().getReturnMaster() != null
                && AppSession.getInstance(context).getGeneralInfoMainModel().getReturnMaster().getReturn_reason()!= null
                && AppSession.getInstance(context).getGeneralInfoMainModel().getReturnMaster().getReturn_reason().size() > 0){

            ArrayList<GeneralInfoMainModel.Return_reason> list=(ArrayList) AppSession.getInstance(context).getGeneralInfoMainModel().getReturnMaster().getReturn_reason();

        }
    }

    /**
     * Builds the item adapter only when there are items, then always builds the image grid
     * adapter.
     */
    private void setAdapter() {

        if(list != null && list.size() > 0){

            //for single product return by default select product which is available
            if(list.size()==1){
                list.get(0).setSelected(true);
            }
            // Selection and chosen reason live on the Items objects themselves, and isValid reads
            // them back through mAdapter.list.
            mAdapter = new ReturnOrderAdapter( list,context,returnReasonSelectionList);

            recycler_view.setLayoutManager(new LinearLayoutManager(context));
            recycler_view.setAdapter(mAdapter);
        }

        // Removing at the same index from both imageList and imageListRender keeps the upload list
        // and the grid aligned before the grid refreshes.
        returnImageAdapter= new ReturnImageAdapter(context, imageListRender, new ReturnImageAdapter.ReturnImageAdapterInterface() {
            @Override
            public void onImageRemove(int iPosition) {
                imageList.remove(iPosition);
                imageListRender.remove(iPosition);
                returnImageAdapter.updateAdapter(imageListRender);
            }
        });
        // Five columns, matching the five-photo limit enforced in the click listener.
        GridLayoutManager gridLayoutManager= new GridLayoutManager(ReturnOrderActivity.this,5);
        recycler_view_images.setLayoutManager(gridLayoutManager);
        recycler_view_images.setAdapter(returnImageAdapter);
    }

    /**
     * Registers every interactive handler; the mutual checkbox handlers are attached only after
     * init has set the default states.
     */
    private void setListeners() {

        img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // To allow only up to 5 images to be selected
                if(imageList != null && imageList.size() < 5){
                    // When checkPermission returns false, no picker opens here;
                    // onRequestPermissionsResult opens it for request code 3 once every result is
                    // granted.
                    if(photoSelector.checkPermission(context)){
                        photoSelector.showPickerDialog(null);
                    }
                }else {
                    if(context != null){
                        // Passing false makes the alert's Ok button only dismiss it.
                        alertMessage(getString(R.string.err_limit_image), false);
                    }
                }
            }
        });

        edt_pickup_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker();
            }
        });

        edtRefundType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRefundDialog();
            }
        });

        // Only a checked state propagates, so unchecking one box leaves both unchecked. isValid
        // rejects that state.
        chk_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    chk_packed.setChecked(false);
                }
            }
        });

        chk_packed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    chk_open.setChecked(false);
                }
            }
        });

        // Swaps which policy field is visible and changes the label text to match the state.
        txt_read_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isReadMore){
                    isReadMore=false;
                    edt_return_policy_short.setVisibility(View.VISIBLE);
                    edt_return_policy_long.setVisibility(View.GONE);
                    txt_read_more.setText(getString(R.string.lbl_read_more));
                }else {
                    isReadMore=true;

                    edt_return_policy_short.setVisibility(View.GONE);
                    edt_return_policy_long.setVisibility(View.VISIBLE);
                    txt_read_more.setText(getString(R.string.lbl_read_less));

                }
            }
        });

        // Attached to the short policy field, but it checks focus on the long one. When that field
        // has focus, the outer ScrollView is told not to intercept touches; an ACTION_SCROLL event
        // hands interception back and is consumed, and otherwise false leaves normal handling to
        // the view.
        edt_return_policy_short.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (edt_return_policy_long.hasFocus()) {
                    scrl_main.requestDisallowInterceptTouchEvent(true);
                    int action = event.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            scrl_main.requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });

        // The upload starts only after every validation in isValid passes.
        ll_button_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isValid()){
                    callReturnOrderAPI();
                }
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast: selected items
     * have reasons, at least one item is selected, a package condition is set, additional info is
     * given, a pickup date is set, a refund type is chosen, and the policy is accepted. For
     * example, with two items and none selected, the multiple-items message is shown.
     */
    private boolean isValid() {

        boolean isValidProduct =false;
        for(int i=0;i<mAdapter.list.size();i++){
            Items items= mAdapter.list.get(i);
            if(items.isSelected()){
                // Returns at the first selected item that lacks a reason, so items after it are
                // not checked.
                if(items.getSelected_reason() == null || items.getSelected_reason().isEmpty() ){
                    Toast.makeText(context,getString(R.string.err_return_product_reason),Toast.LENGTH_SHORT).show();
                    return false;
                }else{
                    isValidProduct= true;
                }
            }
        }

        if(!isValidProduct){
            // The wording depends on the total item count, not on how many items are selected.
            if(mAdapter.list.size() > 1){
                Toast.makeText(context,getString(R.string.err_return_product_multiple_empty),Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context,getString(R.string.err_return_product_single_empty),Toast.LENGTH_SHORT).show();
            }

            return false;
        }else if(!chk_open.isChecked() && ! chk_packed.isChecked()){
            Toast.makeText(context,getString(R.string.err_package_condition),Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(StringUtils.isTextBlank(edt_additional_information)){
            Toast.makeText(context,getString(R.string.err_additional_info),Toast.LENGTH_SHORT).show();
            return false;
        }else if(StringUtils.isTextBlank(edt_pickup_request)){
            Toast.makeText(context,getString(R.string.err_pickup_date),Toast.LENGTH_SHORT).show();
            return false;
        }else if(strSelectedRefundType == null || strSelectedRefundType.isEmpty()){
            Toast.makeText(context,getString(R.string.err_resolution_type),Toast.LENGTH_SHORT).show();
            return false;
        }else if(!chk_agree.isChecked()){
            Toast.makeText(context,"Please accept the return policy",Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Left-pads to two digits: 7 gives "07" and 12 gives "12". showDateTimePicker also uses it for
     * the month and the day.
     */
    public String convertHour(int hour){
        String strData = "";
        if(hour >= 10){
            strData = String.valueOf(hour);
        }else {
            strData = "0"+String.valueOf(hour);
        }
        return strData;
    }

    /**
     * Same padding for minutes: 5 gives "05" and 30 gives "30".
     */
    public String convertMin(int min){
        String strData = "";
        if(min >= 10){
            strData = String.valueOf(min);
        }else {
            strData = "0"+String.valueOf(min);
        }
        return strData;
    }


    /**
     * Shows the progress dialog, builds the form map and the image list, and uploads them to
     * returnCustomerOrderUrl with the files under the "related_images" field. Each callback path
     * cancels the progress dialog.
     */
    private void callReturnOrderAPI(){

        progressBarDialog.show();

        HashMap map=new HashMap();
        try{
            //region Add selected items in items data
            JSONArray jsonArray= new JSONArray();
            for(int i=0;i<mAdapter.list.size();i++){
                Items items= mAdapter.list.get(i);
                if(items != null && items.isSelected()){
                    JSONObject obj= new JSONObject();

                    // A child item with a parent id other than empty or "0" is sent under its
                    // parent's id. A parent id of "57" gives item_id "57", while "0" falls back to
                    // the item's own item_id.
                    if(items.getParent_item_id() != null && !items.getParent_item_id().isEmpty() && !items.getParent_item_id().equalsIgnoreCase("0")){
                        obj.put("item_id",items.getParent_item_id());
                    }else
                        obj.put("item_id",items.getItem_id());

                    obj.put("reason", items.getSelected_reason());
                    // The full ordered quantity is sent for each selected item.
                    obj.put("qty", items.getQty_ordered());
                    jsonArray.put(obj);
                }
            }
            //endregion

            String packageCond= chk_open.getText().toString();
            if(chk_open.isChecked()){
                packageCond = chk_open.getText().toString();
            }else if(chk_packed.isChecked())
                packageCond = chk_packed.getText().toString();

            map.put("order_id",orderModel.getEntity_id());
            map.put("item_data",jsonArray.toString());
            map.put("package_condition", packageCond);
            map.put("additional_info",edt_additional_information.getText().toString().trim());
            // Uses the machine-readable selectedPickupDate rather than the displayed text.
            map.put("pickup_request_date",selectedPickupDate);
            map.put("enable_email","true");
            map.put("resolution_type",strSelectedRefundType);

        }catch (Exception e){
            AppHelper.getInstance(this);
        }

        // Built fresh on every call, so imageList keeps the URIs exactly as the pickers returned
        // them.
        ArrayList<Uri> imageList2= new ArrayList<>();
        if(imageList != null && imageList.size() > 0){
            for(int i=0;i<imageList.size();i++){

                // Each URI is resolved to a file path through getRealPath and then wrapped back
                // into a Uri for the upload.
                String filePath =  ImagePickerHelper.getRealPath(imageList.get(i),context);
                Uri imgUri= Uri.parse(filePath);
                imageList2.add(imgUri);

            }
        }

        try {

            // Asking for JSONObject.class means the Object form of onSuccess receives the parsed
            // response, which is then cast.
            ApiClient.getInstance(context).uploadImages(AppConstants.returnCustomerOrderUrl,map,imageList2,"related_images",true, JSONObject.class,this, new ApiCallback() {
                @Override
                public void onError(String error) {

                    progressBarDialog.cancel();

                    // A null or empty error is replaced with the generic message before it is
                    // shown.
                    if((error == null || error.isEmpty())){
                        error=getResources().getString(R.string.default_error_something);
                    }
                    Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object result, String next) {

                    progressBarDialog.cancel();

                    String strStatus=null;
                    String strMessage=null;

                    try {
                        JSONObject jsonObject= (JSONObject)result;
                        if(jsonObject != null){
                            // getString throws JSONException when "status" or "message" is absent.
                            // That case is handled below by toasting the exception's message.
                            strStatus=jsonObject.getString("status");
                            strMessage=jsonObject.getString("message");
                        }

                        // Only a status equal to "true", ignoring case, counts as success and
                        // shows the completion dialog. Any other status toasts the server message
                        // or the generic error.
                        if(strStatus != null && strStatus.equalsIgnoreCase("true")){

                            AppConstants.featureToggle2=true;
                            String adminToken= AppConstants.adminTokenUrl;

                            showDialogDone();

                        }else {
                            if((strMessage == null || strMessage.isEmpty())){
                                strMessage=getResources().getString(R.string.default_error_something);
                            }

                            Toast.makeText(context,strMessage,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {

                        progressBarDialog.cancel();
                        Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
                        AppHelper.getInstance(ReturnOrderActivity.this);
                    }
                }

                @Override
                public void onSuccess(String jsonString, String next) {

                }
            });
        }catch (Exception e){
            progressBarDialog.cancel();
            AppHelper.getInstance(this);
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a non-cancelable single-choice list of refund types. The chosen item's value goes into
     * strSelectedRefundType and its label into edtRefundType.
     */
    private void openRefundDialog() {

        Dialog dialog=new ListSelectionDialog(context,returnRefundSelectionList,context.getString(R.string.title_select_resolution_type), new SingleSelectionListener() {
            @Override
            public void onItemSelected(int position) {
                strSelectedRefundType=returnRefundSelectionList.get(position).getValue();
                edtRefundType.setText(returnRefundSelectionList.get(position).getLable());
                // The bank check compares the displayed label, so it depends on the label reading
                // "Refund to Bank", ignoring case.
                if(edtRefundType.getText().toString().equalsIgnoreCase("Refund to Bank")){
                    getBankDetails();
                }

            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Fetches the customer profile as an AddressListModel and scans its custom attributes. Only a
     * non-null account_number marks bank details as available; without one, the refund choice is
     * cleared and the user is prompted.
     */
    private void getBankDetails() {

        progressBarDialog.show();
        // The reset keeps an earlier successful check from carrying over to this request.
        isBankDetailsAvailable = false;

        ApiClient.getInstance(context).get(AppConstants.customersMeUrl, AddressListModel.class,null,context, new ApiCallback() {
            @Override
            public void onError(String error) {
                progressBarDialog.cancel();
                // On a failed fetch the refund choice is cleared, so isValid blocks submission
                // until a type is chosen again.
                strSelectedRefundType="";
                edtRefundType.setText("");

                if((error == null || error.isEmpty())){
                    error=getResources().getString(R.string.default_error_something);
                }
                Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object result, String next) {
                progressBarDialog.cancel();

                Custom_attributes[] bankDetails = null;
                AddressListModel data=(AddressListModel)result;
                if(data != null && data.getCustom_attributes() != null)
                    bankDetails = data.getCustom_attributes();

                if(bankDetails != null && bankDetails.length > 0){
                    for (Custom_attributes item : bankDetails) {
                        String strKey = item.getAttribute_code();
                        String value = item.getValue();
                        // Attributes with a null or empty code are skipped, and codes are compared
                        // ignoring case.
                        if(strKey != null && !strKey.isEmpty()){
                            if (strKey.equalsIgnoreCase("bank_name")) {
                                if(value != null){

                                }
                            }else if (strKey.equalsIgnoreCase("account_holders")) {
                                if(value != null){

                                }
                            }else if (strKey.equalsIgnoreCase("ifsc_code")) {
                                if(value != null){

                                }
                            }else if (strKey.equalsIgnoreCase("account_number")) {
                                if(value != null){
                                    isBankDetailsAvailable = true;
                                }
                            }else if (strKey.equalsIgnoreCase("cheque_image")) {
                                if(value != null){

                                }
                            }
                        }
                    }
                }

                // With no account number, the choice is cleared and the alert is shown with the
                // bank check on, which routes the user to login or to the bank details screen.
                if(!isBankDetailsAvailable){
                    strSelectedRefundType="";
                    edtRefundType.setText("");

                    alertMessage(getResources().getString(R.string.err_bank_details_empty),true);
                }

            }

            @Override
            public void onSuccess(String jsonString, String next) {

            }
        });
    }

    /**
     * Shows a non-cancelable alert with a single Ok button. With isBankDetailsCheck set, Ok also
     * navigates: to LoginActivity with ScreenName "Home" when the user is not logged in, otherwise
     * to BankDetailsActivity.
     */
    public void alertMessage(String strMessage, boolean isBankDetailsCheck) {
        AlertDialog.Builder alertbuilder=new AlertDialog.Builder(context);
        alertbuilder.setMessage(strMessage);
        alertbuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(isBankDetailsCheck){
                    AppHelper appSetting= AppHelper.getInstance(context);
                    // Because init sets context to this activity, the HomeActivity check passes,
                    // and start_screen_prefs is written with commit, synchronously, before the
                    // login screen starts.
                    SharedPreferences sharedPref = context.getSharedPreferences("TEPAndroid", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    if(!appSetting.isLoggedIn()){
                        Context context = ReturnOrderActivity.this.context;
                        if(!(context instanceof HomeActivity)){
                            editor.putBoolean("start_screen_prefs", true);
                            editor.commit();
                        }
                        ReturnOrderActivity.this.context.startActivity(new Intent(context, LoginActivity.class).putExtra("ScreenName","Home"));
                    }else{
                        startActivity(new Intent(context, BankDetailsActivity.class));
                    }
                }
            }
        });
        alertbuilder.setCancelable(false);
        alertbuilder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 90) {
                photoSelector.loadPreview(new ImageResultListener() {
                    @Override
                    public void OnComplete( int iStatusCode,Uri uri) {
                        filePath=uri;
                        // A null URI adds nothing to either list, but the grid is still refreshed
                        // and made visible.
                        if(filePath != null){
                            imageList.add(uri);
                            ReturnModel.RmaImage rmaImageTemp= new ReturnModel.RmaImage();
                            rmaImageTemp.thumbnil_image = String.valueOf(filePath);
                            imageListRender.add(rmaImageTemp);
                        }

                        returnImageAdapter.updateAdapter(imageListRender);
                        recycler_view_images.setVisibility(View.VISIBLE);
                    }
                });
            } else if (requestCode == 91) {
                photoSelector.onImageResult(data, new ImageResultListener() {
                    @Override
                    public void OnComplete(int iStatusCode,Uri uri) {
                        filePath=uri;
                        if(filePath != null){
                            imageList.add(uri);
                            ReturnModel.RmaImage rmaImageTemp= new ReturnModel.RmaImage();
                            rmaImageTemp.thumbnil_image = String.valueOf(filePath);
                            imageListRender.add(rmaImageTemp);
                        }

                        returnImageAdapter.updateAdapter(imageListRender);
                        recycler_view_images.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean permissionFlag=false;
        boolean isDenied=false;

        switch (requestCode) {
            case (3):{

                if (grantResults.length > 0) {
                    for (int iCtr = 0; iCtr < grantResults.length; iCtr++) {

                        if (grantResults[iCtr] ==  PackageManager.PERMISSION_GRANTED) {
                            permissionFlag=true;

                            continue;
                        }
                        // isDenied is true only when the first non-granted result is exactly
                        // PERMISSION_DENIED.
                        isDenied = grantResults[iCtr] ==  PackageManager.PERMISSION_DENIED;
                        permissionFlag=false;
                        break;
                    }
                    // The picker opens only when every result was granted.
                    if (permissionFlag) {
                        photoSelector.showPickerDialog(null);
                    } else if (isDenied) {
                        AppConstants.featureToggle7=false;
                        runOnUiThread(new MultiTaskRunnable( ReturnOrderActivity.this, 3, 3 ) );
                    }
                }
            }
        }
    }

    /**
     * Opens a date dialog limited to today through seven days ahead, then a time dialog. The pair
     * is validated against the 10:00 to 20:00 window and, for today, against the time the picker
     * was opened. A valid slot is stored in selectedPickupDate and shown through setDate.
     */
    public void showDateTimePicker() {
        final Calendar currentDate = Calendar.getInstance();
        // calendar starts seven days ahead to supply the max date, and later receives the picked
        // date. Setting only year, month and day keeps its hour and minute, so _currentHour and
        // _currentMinute below hold the time the picker was opened.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 7);
        Date dateAfterAddingSeven = calendar.getTime();

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);
                // A one-element array lets the inner time listener append to the string. The month
                // is zero-based, hence the +1, and convertHour pads both parts: monthOfYear 2 and
                // dayOfMonth 5 give "-03-05" after the year.
                final String[] date = {year + "-" + convertHour(monthOfYear + 1) + "-" +convertHour(dayOfMonth)};
                TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        // Today and the picked date are both parsed with the same date-only
                        // pattern, so they compare as midnight values, and after and equals
                        // reflect calendar days.
                        String todaysDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat fSelectedDate = new SimpleDateFormat("yyyy-MM-dd");

                        int _currentHour = calendar.get(Calendar.HOUR_OF_DAY) ;
                        int _currentMinute = calendar.get(Calendar.MINUTE);
                        String todaysTime =   _currentHour + ":" + _currentMinute;
                        String selectedTime =   hourOfDay + ":" +  minute;

                        try {
                            Date d1 = sdformat.parse(todaysDate);
                            Date d3 = fSelectedDate.parse(date[0]);

                            SimpleDateFormat format = new SimpleDateFormat("hh:mm");
                            Date Time1 = format.parse(todaysTime);
                            Date Time2 = format.parse(selectedTime);

                            // On a later day the hour must be 10 to 20, and in hour 20 only minute
                            // 0 is allowed. So 20:00 passes, while 20:01 and 9:59 are rejected and
                            // the field is cleared.
                            if( d3.after(d1)){
                                // pickup request with in 10:00 AM - 8:00 PM
                                if(hourOfDay < 10 || hourOfDay > 20){
                                    edt_pickup_request.setText("");
                                    Toast.makeText(context, getString(R.string.err_between_time), Toast.LENGTH_SHORT).show();
                                    return;
                                }else if (hourOfDay == 20 && minute != 0){
                                    edt_pickup_request.setText("");
                                    Toast.makeText(context, getString(R.string.err_between_time), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }else if(d3.equals(d1)){
                                // pickup request on 8:00PM or return will not be initiate and show a message for today return
                                if(_currentHour > 20 || (_currentHour == 20 && _currentMinute != 0)){
                                    edt_pickup_request.setText("");
                                    Toast.makeText(context, getString(R.string.err_return_timeover), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // our bussiness hours 10:00 am to 8:00pm
                                if(hourOfDay == 20 && minute != 0){
                                    edt_pickup_request.setText("");
                                    Toast.makeText(context, getString(R.string.err_between_time), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                else if(hourOfDay < 10 || hourOfDay > 20) {
                                    edt_pickup_request.setText("");
                                    Toast.makeText(context, getString(R.string.err_between_time), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // the selected time must not be earlier than the current time
                                else if(hourOfDay < _currentHour || (hourOfDay == _currentHour && minute < _currentMinute)){
                                    edt_pickup_request.setText("");
                                    Toast.makeText(context, getString(R.string.err_between_time1), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }

                            // A passing time is appended in padded 24-hour form, so 9:05 becomes "
                            // 09:05". That gives selectedPickupDate the "yyyy-MM-dd HH:mm" shape
                            // that setDate parses.
                            calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
                            calendar.set(Calendar.MINUTE,minute);
                            date[0] =  date[0]+" "+convertHour(hourOfDay) + ":" + convertMin(minute);
                            selectedPickupDate = date[0];
                            setDate(date[0]);
                        } catch (ParseException e) {
                            AppHelper.getInstance(ReturnOrderActivity.this);
                        }
                    }
                }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false);
                timePickerDialog.show();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));
        // The date range runs from the current moment to seven days later, matching calendar's
        // earlier offset.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.getDatePicker().setMaxDate(dateAfterAddingSeven.getTime());
        datePickerDialog.show();
    }

    /**
     * Parses the 24-hour "yyyy-MM-dd HH:mm" string and shows it as "dd MMM yyyy hh:mm a", so 14:05
     * is displayed as 02:05 PM. On a parse failure the field is set to an empty string.
     */
    private void setDate(String date){
        String dob="";
        try{
            Date d1 = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
            dob=new SimpleDateFormat("dd MMM yyyy hh:mm a").format(d1);
        } catch (ParseException e) {
            AppHelper.getInstance(this);
        }
        edt_pickup_request.setText(dob);

    }

    /**
     * Shows a full-screen success dialog that cannot be cancelled by back or an outside tap. Its
     * Done button dismisses it and finishes the activity.
     */
    private void showDialogDone(){

        final Dialog dialog_done = new Dialog(ReturnOrderActivity.this,R.style.CustomDialogTransparentTheme);
        dialog_done.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_done.setContentView(R.layout.dialog_done);
        dialog_done.setCancelable(false);
        dialog_done.setCanceledOnTouchOutside(false);
        TextView txt_title_done=dialog_done.findViewById(R.id.txt_title_done);
        TextView txt_msg_done=dialog_done.findViewById(R.id.txt_msg_done);
        TextView txt_btn_title=dialog_done.findViewById(R.id.txt_btn_title);
        LinearLayout btn_done=dialog_done.findViewById(R.id.btn_done);
        RealtimeBlurView realtime_order_dialog_done= dialog_done.findViewById(R.id.realtime_order_dialog_done);
        CardView card_order_dialog_done= dialog_done.findViewById(R.id.card_order_dialog_done);
        txt_btn_title.setText(getString(R.string.btn_done));

        RelativeLayout rl_dialog_done=dialog_done.findViewById(R.id.rl_dialog_done);
        rl_dialog_done.setVisibility(View.VISIBLE);
        txt_title_done.setText(getString(R.string.msg_return_initiated));
        txt_msg_done.setText(getString(R.string.msg_return_initiated_text));

        // The empty listeners make the blur view and the card clickable, so taps on them are
        // consumed and do nothing.
        realtime_order_dialog_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        card_order_dialog_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_done.dismiss();
                // finish runs after the dismiss, so the dialog is closed before the activity goes
                // away.
                finish();
            }
        });


        dialog_done.show();
    }

}
