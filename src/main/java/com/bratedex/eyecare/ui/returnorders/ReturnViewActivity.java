/*
 * Shows the details of one return request, fetched from the server by the return id passed in the
 * intent. init finds the views and builds the image, product and conversation adapters on empty
 * lists before it sends the request, because the response handler feeds those adapters through
 * setData. A successful reply is parsed with Gson into returnModel. setData then fills the header
 * fields, colours the status, and shows or hides the image, product and conversation sections
 * depending on whether each list has entries. A button leads to the bank details screen, or to
 * login first when no user is logged in.
 */
package com.bratedex.eyecare.ui.returnorders;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.orders.ReturnModel;
import com.bratedex.eyecare.ui.bankdetails.BankDetailsActivity;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.order.ReturnConversationAdapter;
import com.bratedex.eyecare.ui.order.ReturnProductAdapter;
import com.bratedex.eyecare.ui.user.LoginActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

public class ReturnViewActivity extends BaseActivityNew {
    public Context context;
    public ProgressBar progress;
    /**
     * Return id from the "id" intent extra, sent as returnId in the request.
     */
    public String id;
    public ReturnModel returnModel;
    public ArrayList<ReturnModel.ProductData> mList;
    public ArrayList<ReturnModel.CustomFieldData> mCustomFieldList;
    public ArrayList<ReturnModel.Conversation> mConversationList;
    /**
     * Image list the image adapter renders; setData appends the images to it with their full URLs.
     */
    public ArrayList<ReturnModel.RmaImage> imageListRender;
    public TextView txt_order_id, txt_package_condition, txt_resolution_type, txt_return_date, txt_delivery_status, txt_additional_information, txt_return_status, txt_pickup_request_date, txt_lbl_pickup_date;
    public LinearLayout ll2, ll_conversation;
    public ReturnProductAdapter mAdapter;
    public RecyclerView recycler_view, recycler_view_conversation, recycler_view_images;
    /**
     * Fallback base URL for return images, taken from the session's general info when that is
     * present.
     */
    public String strMediaUrl = "";
    /**
     * Payment method from the "payment_method" extra; null when the launching screen did not
     * supply it.
     */
    public String strPaymentMethod = "";
    public ReturnImageAdapter returnImageAdapter;
    public ReturnConversationAdapter returnConversationAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_view);
        init();
    }

    public void init() {
        context = this;
        txt_order_id = findViewById(R.id.txt_order_id);
        txt_package_condition = findViewById(R.id.txt_package_condition);
        txt_return_date = findViewById(R.id.txt_return_date);
        txt_pickup_request_date = findViewById(R.id.txt_pickup_request_date);
        txt_return_status = findViewById(R.id.txt_return_status);
        txt_delivery_status = findViewById(R.id.txt_delivery_status);

        txt_resolution_type = findViewById(R.id.txt_resolution_type);
        txt_additional_information = findViewById(R.id.txt_additional_information);
        progress = findViewById(R.id.progress);
        ll2 = findViewById(R.id.ll2);
        ll_conversation = findViewById(R.id.ll_conversation);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view_images = findViewById(R.id.recycler_view_images);
        recycler_view_conversation = findViewById(R.id.recycler_view_conversation);
        id = getIntent().getStringExtra("id");
        strPaymentMethod = getIntent().getStringExtra("payment_method");
        imageListRender = new ArrayList<>();
        mList = new ArrayList<>();
        mCustomFieldList = new ArrayList<>();
        mConversationList = new ArrayList<>();


        TextView btnTitle = findViewById(R.id.txt_btn_title);
        btnTitle.setText("Add/Update Bank Details");

        GeneralInfoMainModel generalModel = AppSession.getInstance(ReturnViewActivity.this).getGeneralInfoMainModel();
        if (generalModel != null && generalModel.getMedia_url() != null) {
            strMediaUrl = generalModel.getMedia_url();
        }

        //Set Title WithTitle
        String title = getString(R.string.title_return_details);
        setTitleWithBack(title);

        // Order matters: the adapters must exist before the request, since its success path calls
        // their updateAdapter methods through setData.
        listener();
        setUpRecyclerView();
        getReturnDetailView();
    }



    private void listener() {
        // A logged-out user gets the "start_screen_prefs" flag set in the "TEPAndroid" preferences
        // and goes to login with ScreenName "Home"; a logged-in user goes straight to bank
        // details.
        findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper appHelper = AppHelper.getInstance(context);
                boolean is_from_previous_screen_bank = false;
                SharedPreferences appSharedPrefs = getSharedPreferences("TEPAndroid", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                // Not logged in: open the login screen, otherwise go on to the bank details
                if (!appHelper.isLoggedIn()) {
                    if (context instanceof HomeActivity) {
                    } else {
                        prefsEditor.putBoolean("start_screen_prefs", true);
                        // commit writes the flag synchronously, so it is stored before the login
                        // screen starts.
                        prefsEditor.commit();
                    }
                    context.startActivity(new Intent(context, LoginActivity.class).putExtra("ScreenName", "Home"));
                } else {
                    is_from_previous_screen_bank = true;
                }
                if (is_from_previous_screen_bank) {
                    startActivity(new Intent(context, BankDetailsActivity.class));
                }

            }
        });
    }


    /**
     * Fills every section from returnModel and does nothing when no model was parsed.
     */
    private void setData() {
        if (returnModel != null) {
            String image_path = null;
            if (returnModel.getImagePath() != null) {
                image_path = returnModel.getImagePath();
            }
            // Base path for image names is the model's own image path, or the media URL when that
            // is null or empty; e.g. base "media/" and name "a.jpg" give "media/a.jpg".
            if (image_path == null || image_path.isEmpty()) {
                image_path = strMediaUrl;
            }

            findViewById(R.id.crd_return_details).setVisibility(View.VISIBLE);

            txt_order_id.setText("  :  " + returnModel.getIncrement_id());
            txt_package_condition.setText("  :  " + returnModel.getPackage_condition_lable());
            txt_return_date.setText("  :  " + AppHelper.getInstance(context).toDisplayDateFromTimestamp(returnModel.getCreated_at()));
            txt_delivery_status.setText("  :  " + returnModel.getProduct_delivery_status());

            txt_resolution_type.setText("  :  " + returnModel.getResolution_type_lable());
            txt_additional_information.setText("  :  " + returnModel.getAdditional_info());
            String pickup_request_date = null;

            // Custom fields default to an empty list. The loop keeps the value of the last field
            // named pickup_request_date (case ignored), and with no such field the text reads "  :
            // null" through string concatenation.
            mCustomFieldList = returnModel.getCustom_field_data() != null ? (ArrayList<ReturnModel.CustomFieldData>) returnModel.getCustom_field_data() : new ArrayList<>();
            for (ReturnModel.CustomFieldData customFieldData : mCustomFieldList) {
                String input_name = customFieldData.inputname;
                if (input_name != null && input_name.equalsIgnoreCase("pickup_request_date"))
                    pickup_request_date = customFieldData.value;
            }

            txt_pickup_request_date.setText("" + "  :  " + pickup_request_date);

            if (returnModel.getStatus_key() != null) {
                String status_key = returnModel.getStatus_key();
                String status_label = "  :  " + returnModel.getStatus_lable();
                // The prefix "  :  " is 5 characters, so the span runs from 5 to 5 plus the label
                // length and colours only the label; e.g. label "Pending" gives text of length 12
                // and a span from 5 to 12.
                int last_index = 4 + 1 + returnModel.getStatus_lable().length();
                // Four status groups get their own colour; any other key leaves the status text as
                // the layout had it.
                if (status_key.equalsIgnoreCase("processing")) {
                    txt_return_status.setText(spannableGreen(status_label, 5, last_index, context.getResources().getColor(R.color.colorReturnProcessing)));
                } else if (status_key.equalsIgnoreCase("pending")) {
                    txt_return_status.setText(spannableGreen(status_label, 5, last_index, context.getResources().getColor(R.color.colorReturnPending)));
                } else if (status_key.equalsIgnoreCase("cancel") || status_key.equalsIgnoreCase("decline")) {
                    txt_return_status.setText(spannableGreen(status_label, 5, last_index, context.getResources().getColor(R.color.colorReturnCancel)));
                } else if (status_key.equalsIgnoreCase("solve")) {
                    txt_return_status.setText(spannableGreen(status_label, 5, last_index, context.getResources().getColor(R.color.colorReturnSolve)));
                }
            }

            //IMAGE
            ArrayList<ReturnModel.RmaImage> rmaImageList = (ArrayList<ReturnModel.RmaImage>) returnModel.getRmaImage();
            // With no images the whole additional-images section is hidden.
            if (rmaImageList != null && rmaImageList.size() > 0) {

                for (ReturnModel.RmaImage rmaImage : rmaImageList) {

                    // The image objects from the model are changed in place to hold full URLs, so
                    // the adapter and the full-image screen both receive absolute paths.
                    String thumb_url = image_path + rmaImage.thumbnil_image;
                    String actual_url = image_path + rmaImage.actual_image;
                    rmaImage.thumbnil_image = thumb_url;
                    rmaImage.actual_image = actual_url;
                    // Appended to imageListRender, the same list the image adapter was built with.
                    imageListRender.add(rmaImage);

                }
                returnImageAdapter.updateAdapter(imageListRender);
                findViewById(R.id.li_return_additional_images).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.li_return_additional_images).setVisibility(View.GONE);
            }

            //PRODUCT
            mList = (ArrayList<ReturnModel.ProductData>) returnModel.getProductData();
            // Products and conversations replace the field lists outright and then go to their
            // adapters; an empty or missing list hides its whole section.
            if (mList != null && mList.size() > 0) {
                ll2.setVisibility(View.VISIBLE);
                mAdapter.updateAdapter(mList);
            } else {
                ll2.setVisibility(View.GONE);
            }

            //CONVERSATION
            mConversationList = (ArrayList<ReturnModel.Conversation>) returnModel.getConversation();
            if (mConversationList != null && mConversationList.size() > 0) {
                ll_conversation.setVisibility(View.VISIBLE);
                returnConversationAdapter.updateAdapter(mConversationList);
            } else {
                ll_conversation.setVisibility(View.GONE);
            }

            findViewById(R.id.ll_return_bank_details).setVisibility(View.GONE);
            if (strPaymentMethod != null && strPaymentMethod.equalsIgnoreCase(getResources().getString(R.string.checkout_payment_method_cod_code))) {

            }

            // The content is revealed only once all sections are filled, having been hidden when
            // the request started.
            findViewById(R.id.scrollView_returnview).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Hides the content and the no-data message and shows progress, then posts customerId and
     * returnId to the return view endpoint.
     */
    private void getReturnDetailView() {
        findViewById(R.id.scrollView_returnview).setVisibility(View.GONE);
        findViewById(R.id.txt_no_data).setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);

        String strApiUrl = AppConstants.returnCustomerOrderViewUrl;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customerId", AppSession.getInstance(context).getCustomerId());
            jsonObject.put("returnId", id);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(ReturnViewActivity.this));
        }

        // Both handled reply paths hide the progress bar first; the String overload of onSuccess
        // is left empty.
        ApiClient.getInstance(context).postJson(strApiUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String message) {
                progress.setVisibility(View.GONE);
                JSONObject jsonReturnOrder = (JSONObject) resultObj;
                if (jsonReturnOrder != null) {
                    try {
                        // getString throws JSONException if "status" is missing, which skips the
                        // parse; only status "1" counts as success.
                        String statusReturnOrder = jsonReturnOrder.getString("status");
                        String messageReturnOrder = jsonReturnOrder.optString("message");
                        // The return details arrive as a JSON string under "returnList"; optString
                        // yields an empty string when the key is absent.
                        String returnItemsString = jsonReturnOrder.optString("returnList");
                        if (statusReturnOrder != null && statusReturnOrder.equalsIgnoreCase("1")) {
                            Gson gson = new Gson();
                            returnModel = gson.fromJson(returnItemsString, ReturnModel.class);
                            setData();

                        } else {
                            // On a non-success status the server's message is toasted, and the
                            // no-data text is shown in place of the content.
                            Toast.makeText(context, messageReturnOrder, Toast.LENGTH_SHORT).show();
                            findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        Objects.requireNonNull(AppHelper.getInstance(ReturnViewActivity.this));

                    }
                } else {
                    findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(String message, String message1) {
            }

            @Override
            public void onError(String err) {
                progress.setVisibility(View.GONE);
                findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
                // Only a non-empty error text is toasted; the no-data message shows either way.
                if (err != null && !err.equalsIgnoreCase("")) {
                    Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Colours the characters from start up to end-1 with the given colour; INCLUSIVE_EXCLUSIVE
     * extends the span to text inserted at its start but not at its end.
     */
    public SpannableString spannableGreen(String text, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    private void setUpRecyclerView() {

        // The remove callback is empty; under this activity the adapter hides the remove button
        // and opens the full image instead.
        returnImageAdapter = new ReturnImageAdapter(context, imageListRender, new ReturnImageAdapter.ReturnImageAdapterInterface() {
            @Override
            public void onImageRemove(int pos) {

            }
        });

        // Images are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recycler_view_images.setLayoutManager(gridLayoutManager);
        recycler_view_images.setAdapter(returnImageAdapter);

        //PRODUCT ADAPTER
        mAdapter = new ReturnProductAdapter(context, mList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setAdapter(mAdapter);
        // Nested scrolling is off, so this list scrolls with the surrounding page instead of on
        // its own.
        recycler_view.setNestedScrollingEnabled(false);

        //CONVERSATION
        returnConversationAdapter = new ReturnConversationAdapter(context, mConversationList);
        RecyclerView.LayoutManager mLayoutManagerConversation = new LinearLayoutManager(context);
        recycler_view_conversation.setLayoutManager(mLayoutManagerConversation);
        recycler_view_conversation.setAdapter(returnConversationAdapter);
    }
}
