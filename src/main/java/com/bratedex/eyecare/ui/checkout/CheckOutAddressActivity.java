/*
 * Runs the address step of checkout. It loads the customer's saved addresses, picks the default
 * shipping and billing ones, and sends them through a chain of server calls that estimates
 * shipping methods, posts the shipping information and reloads cart totals into a
 * ShoppingCartAdapter list. The chain goes getAddressAPI, then estimateShippingMethodAPI, then
 * getEstimateDelivery and shippingInformationAPI. It ends in getCustomerCartDetails on first load
 * (isDefault true) or in getCartTotals after the user picks an address. Address state is shared
 * through fields on the adapter, and the JSON builders both read and overwrite those fields, so
 * their call order matters. Picks made in AddressListActivity return through onActivityResult, and
 * the pay button hands the built addresses, shipping codes and totals to CheckOutActivity.
 */
package com.bratedex.eyecare.ui.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.AddressList.AddressListModel;
import com.bratedex.eyecare.model.OrderListmodel.Address;
import com.bratedex.eyecare.model.cart.Addresses;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.model.cart.CartTotalModel;
import com.bratedex.eyecare.model.cart.Region;
import com.bratedex.eyecare.model.cart.StoreCreditModel;
import com.bratedex.eyecare.model.encircle.LoyaltyModel;
import com.bratedex.eyecare.ui.adresses.AddressListActivity;
import com.bratedex.eyecare.ui.cart.ShoppingCartAdapter;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.encircle.EncircleActivity;
import com.bratedex.eyecare.ui.encircle.EncircleEnrollmentActivity;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.PrefsStore;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.ContextJsonArrayRequest;
import app.api.AppSession;

/**
 * Serves as both the screen and the adapter's callback, so row actions in the list (address pick,
 * join, refresh) arrive back in the interface methods below.
 */
public class CheckOutAddressActivity extends BaseActivityNew implements ShoppingCartAdapter.ShoppingCartInterface {

    public PrefsStore appPreferences;
    public FirebaseAnalytics mFirebaseAnalytics;
    private LinearLayout liStep1, liStep2, liStep3, liPayBtn;
    private TextView txtStep1, txtStep2, txtStep3;
    public ProgressBarDialog progressBarDialog;
    public ShoppingCartAdapter adapter;
    /**
     * The defaults come from the address list fetched in getAddressAPI. The result pair holds
     * addresses picked in AddressListActivity, and when set they win over the defaults in
     * setAddress.
     */
    public Addresses defaultShippingAddress, defaultBillingAddress, resultAddresses, resultBillingAddresses;
    /**
     * Holds the last fetched saved addresses. onActivityResult checks whether it is empty to
     * decide if a shipping pick needs a fresh fetch or only a new estimate.
     */
    public ArrayList<Addresses> mListAddresses;
    public Context context;
    public static Activity faCheckoutAddress;
    public static ShoppingCartAdapter.ShoppingCartInterface listenerRefresh;
    /**
     * Cart read from PrefsStore at start. setAddress falls back to its first shipping assignment's
     * address while no shipping address has been picked.
     */
    public CartModel cartModel;
    /**
     * Totals passed in from the previous screen. They are replaced after each totals load with
     * whatever the adapter then holds, so later loads start from the latest totals.
     */
    public CartTotalModel cartTotalModelPrev;
    /**
     * Becomes true on the first result from AddressListActivity and is never reset here. From then
     * on createAddressJsonObj builds from the adapter's selected shipping address instead of the
     * cart's stored one.
     */
    public boolean isAddressSelected = false;
    /**
     * Gson JSON of the payment methods from the last shippingInformationAPI response that listed
     * any. A response with none leaves the older value in place.
     */
    private String strPaymentMethods;
    /**
     * strPreviousScreen is passed as the previous-screen label to buildAnalyticsBundle in
     * GA4EventSelectAddress. The two codes hold the shipping method from the latest estimate and
     * stay blank until an estimate returns one.
     */
    public String strPreviousScreen = "", strCarrierCode = "", strMethodCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listenerRefresh = null;
        // The activity handle is cleared only if it still points at this instance, so a newer
        // instance that already registered itself keeps its handle. listenerRefresh above is
        // cleared regardless.
        if (faCheckoutAddress == this) {
            faCheckoutAddress = null;
        }
    }

    /**
     * setUpRecyclerviewCart must run before getAddressAPI and fireEventStep1 because both use the
     * adapter. fireEventStep1 runs right after the fetch is started, so it sees the list as it
     * stands before any response arrives.
     */
    private void init() {
        context = this;
        // Static handles to this screen; both are cleared in onDestroy.
        faCheckoutAddress = this;
        listenerRefresh = this;
        liStep1 = findViewById(R.id.li_default_step_1);
        liStep2 = findViewById(R.id.li_default_step_2);
        liStep3 = findViewById(R.id.li_default_step_3);
        txtStep1 = findViewById(R.id.txt_default_step_1);
        txtStep2 = findViewById(R.id.txt_default_step_2);
        txtStep3 = findViewById(R.id.txt_default_step_3);
        TextView txtBtnTitle = findViewById(R.id.txt_btn_title);
        liPayBtn = findViewById(R.id.ll_button_default);
        // Made non-cancelable so it stays up until a later callback dismisses it on the
        // non-default path.
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        appPreferences = new PrefsStore(context);
        cartModel = appPreferences.getCart();
        // Default previous-screen label for analytics until another screen is recorded through
        // onScreen, onAction or the pay button.
        strPreviousScreen = AppConstants.shoppingCartScreenLabel;
        txtBtnTitle.setText("Review Order");
        setTitleWithBack(getResources().getString(R.string.title_checkout_address));
        setUpRecyclerviewCart();
        getExtras();
        // true marks the first load: the inline progress bar is used, and the chain ends in
        // getCustomerCartDetails, which builds the full list.
        getAddressAPI(true);
        setListeners();
        fireEventStep1();
        stepsSelector();
    }

    /**
     * Rebuilds the adapter's address state from scratch on every call. It clears all address
     * fields, seeds the defaults, lays the cart's stored shipping address and any picked addresses
     * on top, and redraws.
     */
    private void setAddress() {
        adapter.shipping = null;
        adapter.shipAddress = null;
        adapter.selectedShippingAddress = null;
        adapter.selectedBillingAddress = null;
        adapter.streetList = null;
        adapter.strShippingAddress = "";

        adapter.selectedShippingAddress = defaultShippingAddress;
        adapter.selectedBillingAddress = defaultBillingAddress;

        // Updated only when a list has been fetched; otherwise the adapter keeps its earlier size.
        if (mListAddresses != null)
            adapter.addressListSize = mListAddresses.size();

        // The cart's stored shipping address is used only while no shipping address has been
        // picked, and only if every link down to its region is present. A cart with no shipping
        // assignments therefore leaves shipAddress null.
        if (cartModel != null && resultAddresses == null && cartModel.getExtension_attributes() != null
                && cartModel.getExtension_attributes().getShipping_assignments().length > 0
                && cartModel.getExtension_attributes().getShipping_assignments()[0] != null
                && cartModel.getExtension_attributes().getShipping_assignments()[0].getShipping() != null
                && cartModel.getExtension_attributes().getShipping_assignments()[0].getShipping().getAddress() != null
                && cartModel.getExtension_attributes().getShipping_assignments()[0].getShipping().getAddress().getRegion() != null) {
            Address address = cartModel.getExtension_attributes().getShipping_assignments()[0].getShipping().getAddress();
            adapter.shipAddress = address;
            adapter.streetList = adapter.shipAddress.getStreet();
            adapter.shipping = cartModel.getExtension_attributes().getShipping_assignments()[0].getShipping();

        }

        // A picked shipping address replaces the default in selectedShippingAddress but leaves the
        // cart's shipAddress set. createAddressJsonObj chooses between them through
        // isAddressSelected.
        if (resultAddresses != null) {
            adapter.streetList = resultAddresses.getStreet();
            adapter.selectedShippingAddress = resultAddresses;
        }
        if (resultBillingAddresses != null)
            adapter.selectedBillingAddress = resultBillingAddresses;
        adapter.notifyDataSetChanged();

    }

    /**
     * Reads the totals handed over as JSON. Gson returns null for a null string, so
     * cartTotalModelPrev is null when the extra is absent.
     */
    private void getExtras() {
        Gson gson = new Gson();
        cartTotalModelPrev = gson.fromJson(getIntent().getStringExtra("cart_total_model"), CartTotalModel.class);
    }

    /**
     * Creates the single adapter that every other method in this screen reads and writes, and
     * registers this activity as its callback.
     */
    private void setUpRecyclerviewCart() {
        adapter = new ShoppingCartAdapter(context, false, true, false, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches the customer record with its saved addresses, then starts the shipping chain.
     * isDefault true shows the inline bar, hides the pay button and empties the list for a full
     * rebuild. false shows the blocking dialog and keeps the current rows.
     */
    private void getAddressAPI(final boolean isDefault) {
        if (isDefault) {
            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            liPayBtn.setVisibility(View.GONE);
            adapter.clear();
        } else {
            progressBarDialog.show();
        }
        ApiClient.getInstance(context).get(AppConstants.customersMeUrl,
                AddressListModel.class, null, context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        AddressListModel addressList = (AddressListModel) resultObj;
                        mListAddresses = new ArrayList<>(Arrays.asList(addressList.getAddresses()));
                        if (mListAddresses != null && mListAddresses.size() > 0) {
                            // If several addresses carry the same default flag, the last one in
                            // the list wins. With no flagged address, the field keeps its earlier
                            // value.
                            for (int i = 0; i < mListAddresses.size(); i++) {
                                if (mListAddresses.get(i).isDefault_billing()) {
                                    defaultBillingAddress = mListAddresses.get(i);
                                }
                                if (mListAddresses.get(i).isDefault_shipping()) {
                                    defaultShippingAddress = mListAddresses.get(i);
                                }
                            }
                        }
                        // Runs even when no saved addresses came back, so the estimate then uses
                        // whatever setAddress can take from the cart.
                        estimateShippingMethodAPI(isDefault);
                    }

                    @Override
                    public void onSuccess(String resultString, String msg) {

                    }

                    @Override
                    public void onError(String error) {
                        // On failure the chain stops here, and only the inline bar is hidden; the
                        // check skips that once the activity is finishing.
                        if (!isFinishing())
                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    }
                });
    }

    private void setListeners() {
        findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button proceeds only when adapter.strShippingAddress holds text; in this
                // file it is only ever reset to empty, in setAddress.
                if (adapter.strShippingAddress == null || adapter.strShippingAddress.isEmpty()) {
                    Toast.makeText(context, getString(R.string.err_select_address), Toast.LENGTH_SHORT).show();
                } else {
                    // A missing or incomplete billing region blocks the move to payment and sends
                    // the user to pick a billing address instead.
                    if (checkIfBillingRegion()) {
                        JSONObject shippingAddressJson = new JSONObject();
                        JSONObject billingAddressJson = new JSONObject();
                        // Shipping is built first. When the billing address has no street list of
                        // its own, createBillingJsonObj reuses adapter.streetList as this call
                        // left it.
                        createAddressJsonObj(shippingAddressJson);
                        createBillingJsonObj(billingAddressJson);
                        GA4EventAddShippingInfo();//Firebase GA4
                        Gson gson = new Gson();
                        // Changes the label that GA4EventSelectAddress later passes to
                        // buildAnalyticsBundle as the previous screen.
                        strPreviousScreen = AppConstants.checkoutPageLabel;
                        // Everything the payment step needs travels as strings: the adapter's
                        // current totals as Gson JSON, the delivery text, the payment methods
                        // JSON, the two shipping codes and both addresses as JSON text.
                        startActivity(new Intent(context, CheckOutActivity.class)
                                .putExtra("cart_total_model", gson.toJson(adapter.cartTotalModel))
                                .putExtra("estimateDelivery", adapter.strEstimateDelivery)
                                .putExtra("paymentMethods", strPaymentMethods)
                                .putExtra("shipping_carrier_code", strCarrierCode)
                                .putExtra("shipping_method_code", strMethodCode)
                                .putExtra("shippingAddress", shippingAddressJson.toString())
                                .putExtra("billingAddress", billingAddressJson.toString()));
                    } else {
                        alertMessage(getString(R.string.err_default_billing));
                    }
                }
            }
        });
    }

    /**
     * Shows a message that cannot be cancelled; its OK button opens the address list in billing
     * mode. The pick returns to onActivityResult under request code 1, the same code used for
     * shipping picks.
     */
    public void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(context, AddressListActivity.class);
                intent.putExtra("isFromAccount", "false");
                intent.putExtra("isForBilling", "true");
                startActivityForResult(intent, 1);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Returns true only when the address that will be billed has a region text, region id and
     * region code that each pass adapter.checkIfRegionPresent. The shipping address counts as the
     * billed one when billing and shipping are marked the same.
     */
    private boolean checkIfBillingRegion() {
        boolean isBilling = true;
        Region billingRegion;
        String region_id = null, region = null, region_code = null;
        Addresses address;

        if (adapter.isSameBillingShipping) {
            address = adapter.selectedShippingAddress;
        } else {
            address = adapter.selectedBillingAddress;
        }
        if (address == null) {
            isBilling = false;
        } else {
            billingRegion = address.getRegion();
            if (billingRegion != null) {
                // The id stored on the address itself is preferred, and the one inside its Region
                // is the fallback. For example, an address whose own id fails the check but whose
                // Region id is 12 yields region_id 12. If neither passes, region_id stays null and
                // the check below fails.
                if (adapter.checkIfRegionPresent(address.getRegion_id()))
                    region_id = address.getRegion_id();
                else if (adapter.checkIfRegionPresent(billingRegion.getRegion_id()))
                    region_id = billingRegion.getRegion_id();

                region = billingRegion.getRegion();
                region_code = billingRegion.getRegion_code();

            }
            // A null Region leaves all three values null, which makes the result false.
            if (!adapter.checkIfRegionPresent(region)
                    || !adapter.checkIfRegionPresent(region_id)
                    || !adapter.checkIfRegionPresent(region_code))
                isBilling = false;
        }
        return isBilling;
    }

    /**
     * Asks the server which shipping methods apply to the current shipping address. Whatever the
     * outcome, the delivery-date lookup and shippingInformationAPI run next, so the chain
     * continues with blank codes if the estimate fails.
     */
    private void estimateShippingMethodAPI(final boolean isDefault) {
        // setAddress runs first so the adapter's address fields are current before
        // createAddressJsonObj reads them.
        setAddress();
        String strShippingPincode = "";
        if (isDefault)
            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        else {
            // The step 2 analytics event fires only on later estimates after an address pick, not
            // on first load.
            fireEventStep2();
            progressBarDialog.show();
        }
        // Cleared so codes from an earlier address never go out with a new one.
        strCarrierCode = "";
        strMethodCode = "";
        // This call uses a new Volley queue and a ContextJsonArrayRequest rather than ApiClient;
        // its headers still come from ApiClient.buildHeaders below.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JSONObject parameters = new JSONObject();
        JSONObject addressJson = new JSONObject();
        try {
            createAddressJsonObj(addressJson);
            parameters.put("address", addressJson);
            // If createAddressJsonObj had no address to write, postcode is absent and getString
            // throws. The exception is not rethrown, so the pincode passed to getEstimateDelivery
            // stays the empty string.
            strShippingPincode = addressJson.getString("postcode");
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        final String finalStrShippingPincode = strShippingPincode;
        Request<?> request = new ContextJsonArrayRequest(this,
                Request.Method.POST, AppConstants.estimateShippingMethodsUrl, parameters,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        if (jsonArray != null && jsonArray.length() > 0) {
                            try {
                                // Only the first method in the response is used; any others are
                                // ignored.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                if (jsonObject != null) {
                                    strCarrierCode = jsonObject.getString("carrier_code");
                                    strMethodCode = jsonObject.getString("method_code");
                                    jsonObject.getString("amount");
                                }
                            } catch (JSONException e) {
                                Objects.requireNonNull(AppHelper.getInstance(CheckOutAddressActivity.this));
                            }
                        }
                        getEstimateDelivery(finalStrShippingPincode);
                        shippingInformationAPI(isDefault);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getEstimateDelivery(finalStrShippingPincode);
                shippingInformationAPI(isDefault);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built for each request by ApiClient for this URL.
                ApiClient apiClient = ApiClient.getInstance(context);
                return apiClient.buildHeaders(context, AppConstants.estimateShippingMethodsUrl);
            }
        };
        requestQueue.add(request);
        request.setShouldCache(false);
        int socketTimeout = 300000;// 5 minutes
        // Zero retries means a single attempt that may wait up to the 5-minute timeout; with no
        // retries, the 1f backoff multiplier has no effect.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        request.setRetryPolicy(policy);
    }

    /**
     * Posts both addresses and the chosen shipping codes under addressInformation, and reads the
     * cart's payment methods from the reply. On success or failure it then reloads totals: the
     * full list build on first load, only the totals otherwise.
     */
    private void shippingInformationAPI(final boolean isDefault) {
        JSONObject parameters = new JSONObject();
        JSONObject addressInformation = new JSONObject();
        JSONObject shippingAddressJson = new JSONObject();
        JSONObject billingAddressJson = new JSONObject();
        // Built fresh from adapter state on each call, so the server receives the latest picks.
        createAddressJsonObj(shippingAddressJson);
        createBillingJsonObj(billingAddressJson);
        try {
            addressInformation.put("shipping_address", shippingAddressJson);
            addressInformation.put("billing_address", billingAddressJson);

            // When the estimate found no method these go out as empty strings.
            addressInformation.put("shipping_carrier_code", strCarrierCode);
            addressInformation.put("shipping_method_code", strMethodCode);
            parameters.put("addressInformation", addressInformation);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.shippingInformationUrl, parameters, CartModel.class,
                null, context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        CartModel cartModel = (CartModel) resultObj;
                        if (cartModel != null && cartModel.getPayment_methods() != null && cartModel.getPayment_methods().length > 0) {
                            Gson gson = new Gson();
                            // Kept as JSON text so it can travel to CheckOutActivity as an intent
                            // extra.
                            strPaymentMethods = gson.toJson(cartModel.getPayment_methods());
                        }
                        if (isDefault)
                            getCustomerCartDetails();
                        else
                            getCartTotals();
                    }

                    @Override
                    public void onSuccess(String resultString, String msg) {

                    }

                    @Override
                    public void onError(String error) {
                        // The error path still moves on to the totals load unless the screen is
                        // finishing.
                        if (!isFinishing()) {
                            if (isDefault)
                                getCustomerCartDetails();
                            else
                                getCartTotals();
                        }
                    }
                });
    }

    /**
     * Reloads totals for the session cart and pushes them into the adapter without rebuilding the
     * rows; onRefresh calls it too. Both outcomes dismiss the blocking dialog that the non-default
     * path shows.
     */
    private void getCartTotals() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("cart_id", AppSession.getInstance(context).getCartId());

        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.cartTotalUrl, parameters, CartTotalModel.class,
                "res", context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        progressBarDialog.dismiss();
                        CartTotalModel cartTotalModel = (CartTotalModel) resultObj;
                        if (cartTotalModel != null) {
                            adapter.updateCartTotalModel(cartTotalModel);
                            // Keeps the previous-totals field in step with the adapter, so a later
                            // getCustomerCartDetails starts from these totals.
                            cartTotalModelPrev = adapter.cartTotalModel;
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccess(String resultString, String msg) {

                    }

                    @Override
                    public void onError(String error) {
                        progressBarDialog.dismiss();
                    }
                });
    }

    /**
     * Looks up the delivery estimate for a pincode and the session cart, and stores it on the
     * adapter as HTML text for the list to show.
     */
    private void getEstimateDelivery(String strPinCode) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("pincode", strPinCode);
            parameters.put("cartId", AppSession.getInstance(context).getCartId());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.estimatedDeliveryDateUrl,
                parameters, JSONObject.class, null, context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        JSONObject jsonObject = (JSONObject) resultObj;

                        if (adapter != null && jsonObject != null) {
                            // Cleared first so an old estimate never survives a reply without one.
                            // For example, deliveryDetails of 3-5 days becomes "Standard delivery
                            // by <b>3-5 days</b>", while a missing key throws, is caught and
                            // leaves the text empty.
                            adapter.strEstimateDelivery = "";
                            try {
                                String delivery = jsonObject.getString("deliveryDetails");
                                if (delivery != null && !delivery.isEmpty()) {
                                    adapter.strEstimateDelivery = "Standard delivery by <b>" + delivery + "</b>";
                                }
                            } catch (Exception e) {
                                Objects.requireNonNull(AppHelper.getInstance(CheckOutAddressActivity.this));
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onSuccess(String resultString, String msg) {

                    }

                    @Override
                    public void onError(String error) {
                        // A failed lookup also blanks the text instead of keeping the previous
                        // address's estimate.
                        if (adapter != null) {
                            adapter.strEstimateDelivery = "";
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Fills the given object with the shipping address under the server's field names, and sets
     * adapter.streetList as a side effect. The source is the adapter's selected shipping address
     * once the user has picked one or when the cart holds no shipping address; otherwise it is the
     * cart's stored address. If the chosen source is null, only same_as_billing is written.
     */
    private void createAddressJsonObj(JSONObject addressJson) {
        if (isAddressSelected || adapter.shipAddress == null) {
            if (adapter.selectedShippingAddress != null)
                adapter.streetList = adapter.selectedShippingAddress.getStreet();

        } else {
            adapter.streetList = adapter.shipAddress.getStreet();
        }

        JSONArray streetArray = null;
        try {
            if (adapter.streetList != null) {
                // When streetList is null, streetArray stays null, and JSONObject.put with a null
                // value removes the key, so street is then absent from the output.
                streetArray = new JSONArray(adapter.streetList);
            }
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        try {
            if (isAddressSelected || adapter.shipAddress == null) {
                if (adapter.selectedShippingAddress != null) {
                    // The selected address keeps its region parts inside a Region object, while
                    // the cart's Address used below exposes them directly.
                    addressJson.put("region", adapter.selectedShippingAddress.getRegion().getRegion());
                    addressJson.put("region_id", adapter.selectedShippingAddress.getRegion().getRegion_id());
                    addressJson.put("region_code", adapter.selectedShippingAddress.getRegion().getRegion_code());
                    addressJson.put("country_id", adapter.selectedShippingAddress.getCountry_id());
                    addressJson.put("street", streetArray);
                    addressJson.put("telephone", adapter.selectedShippingAddress.getTelephone());
                    addressJson.put("postcode", adapter.selectedShippingAddress.getPostcode());
                    addressJson.put("city", adapter.selectedShippingAddress.getCity());
                    addressJson.put("firstname", adapter.selectedShippingAddress.getFirstname());
                    addressJson.put("lastname", adapter.selectedShippingAddress.getLastname());
                    addressJson.put("customer_id", adapter.selectedShippingAddress.getCustomer_id());
                    addressJson.put("email", AppSession.getInstance(context).getCustomerEmail());
                }
            } else {
                addressJson.put("region", adapter.shipAddress.getRegion());
                addressJson.put("region_id", adapter.shipAddress.getRegion_id());
                addressJson.put("region_code", adapter.shipAddress.getRegion_code());
                addressJson.put("country_id", adapter.shipAddress.getCountry_id());
                addressJson.put("street", streetArray);
                addressJson.put("telephone", adapter.shipAddress.getTelephone());
                addressJson.put("postcode", adapter.shipAddress.getPostcode());
                addressJson.put("city", adapter.shipAddress.getCity());
                addressJson.put("firstname", adapter.shipAddress.getFirstname());
                addressJson.put("lastname", adapter.shipAddress.getLastname());
                addressJson.put("customer_id", adapter.shipAddress.getCustomer_id());
                addressJson.put("email", AppSession.getInstance(context).getCustomerEmail());
            }

            // Mirrors adapter.isSameBillingShipping as 1 or 0.
            if (adapter.isSameBillingShipping) {
                addressJson.put("same_as_billing", 1);
            } else {
                addressJson.put("same_as_billing", 0);
            }

        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

    }

    /**
     * Fills the given object with the billing address. When billing and shipping are the same, it
     * is a full rebuild of the shipping JSON. With a separate selected billing address, it is
     * built from that address. With no billing address and no same flag, the object stays empty.
     */
    private void createBillingJsonObj(JSONObject billingAddressJson) {
        // Without a street list on the billing address, adapter.streetList keeps the value from
        // the previous builder call, which in this file's callers is the shipping street.
        if (adapter.selectedBillingAddress != null && adapter.selectedBillingAddress.getStreet() != null) {
            adapter.streetList = adapter.selectedBillingAddress.getStreet();
        }

        JSONArray streetArray = null;

        try {
            if (adapter.streetList != null) {
                streetArray = new JSONArray(adapter.streetList);
            }
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        if (adapter.selectedBillingAddress != null) {
            if (adapter.isSameBillingShipping) {
                // Rebuilding through createAddressJsonObj also resets adapter.streetList to the
                // shipping street.
                createAddressJsonObj(billingAddressJson);
            } else {
                try {
                    String region_id = null, region2 = null, region_code = null;
                    Region region1 = adapter.selectedBillingAddress.getRegion();
                    if (region1 != null) {
                        // Uses the same region_id preference as checkIfBillingRegion: the
                        // address's own id first, then the Region's id, else null, which removes
                        // the key on put.
                        if (adapter.checkIfRegionPresent(adapter.selectedBillingAddress.getRegion_id()))
                            region_id = adapter.selectedBillingAddress.getRegion_id();
                        else if (adapter.checkIfRegionPresent(region1.getRegion_id()))
                            region_id = region1.getRegion_id();

                        region2 = region1.getRegion();
                        region_code = region1.getRegion_code();
                    }

                    billingAddressJson.put("region", region2);
                    billingAddressJson.put("region_id", region_id);
                    billingAddressJson.put("region_code", region_code);
                    billingAddressJson.put("country_id", adapter.selectedBillingAddress.getCountry_id());
                    billingAddressJson.put("street", streetArray);
                    billingAddressJson.put("telephone", adapter.selectedBillingAddress.getTelephone());
                    billingAddressJson.put("postcode", adapter.selectedBillingAddress.getPostcode());
                    billingAddressJson.put("city", adapter.selectedBillingAddress.getCity());
                    billingAddressJson.put("firstname", adapter.selectedBillingAddress.getFirstname());
                    billingAddressJson.put("lastname", adapter.selectedBillingAddress.getLastname());
                    billingAddressJson.put("customer_id", adapter.selectedBillingAddress.getCustomer_id());
                    billingAddressJson.put("email", AppSession.getInstance(context).getCustomerEmail());
                    billingAddressJson.put("same_as_billing", 1);
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(this));
                }
            }
        } else {
            if (adapter.isSameBillingShipping)
                createAddressJsonObj(billingAddressJson);
        }

    }

    /**
     * Completes the first load: fetches totals for the session cart, builds the whole list around
     * the returned items, shows the pay button, and starts each balance lookup not yet checked.
     */
    private void getCustomerCartDetails() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("cart_id", AppSession.getInstance(context).getCartId());

        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.cartTotalUrl, parameters, CartTotalModel.class,
                "res", context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        ArrayList<CartTotalModel.CartItemModel> items = new ArrayList<>();
                        CartTotalModel cartTotalModel = (CartTotalModel) resultObj;
                        // If the reply has no items, no rows are built, and the progress bar and
                        // hidden pay button stay as getAddressAPI left them.
                        if (cartTotalModel != null && cartTotalModel.getItems() != null && cartTotalModel.getItems().size() > 0) {
                            items.addAll(cartTotalModel.getItems());
                            // Extra rows frame the items, and each add at index 0 pushes the
                            // earlier rows down. With two items the order ends as the address
                            // selector at 0, the row flagged as discount at 1, the items at 2 and
                            // 3, and the payment selector at 4.
                            CartTotalModel.CartItemModel topSeparatorModel = new CartTotalModel().new CartItemModel();
                            topSeparatorModel.setDiscount(true);
                            items.add(0, topSeparatorModel);

                            CartTotalModel.CartItemModel addressSelector = new CartTotalModel().new CartItemModel();
                            addressSelector.setAddress(true);
                            items.add(0, addressSelector);

                            CartTotalModel.CartItemModel paymentSelector = new CartTotalModel().new CartItemModel();
                            paymentSelector.setPayment(true);
                            items.add(paymentSelector);

                            // The adapter gets the earlier totals before updateCartTotalModel
                            // receives the new ones. Whatever the adapter then holds is kept in
                            // cartTotalModelPrev.
                            adapter.cartTotalModel = cartTotalModelPrev;
                            adapter.updateCartTotalModel(cartTotalModel);
                            cartTotalModelPrev = adapter.cartTotalModel;
                            // Replaces the adapter's rows in one step after the totals are
                            // applied, then redraws.
                            adapter.mList = items;
                            adapter.notifyDataSetChanged();
                            liPayBtn.setVisibility(View.VISIBLE);
                            findViewById(R.id.progress_bar).setVisibility(View.GONE);

                            // Each balance lookup runs only while its check flag on the totals is
                            // false, so a flag already set skips that request.
                            if (!adapter.cartTotalModel.isEncirclePointCheck())
                                callGetEncircleBalanceAPI(adapter.cartTotalModel, null);

                            if (!adapter.cartTotalModel.isNeuCoinsCheck())
                                callGetNeuCoinsAPI(adapter.cartTotalModel, null);

                            if (!adapter.cartTotalModel.isCreditBalanceCheck())
                                getStoreCredit(adapter.cartTotalModel, null);

                        }
                    }

                    @Override
                    public void onSuccess(String resultString, String msg) {

                    }

                    @Override
                    public void onError(String error) {
                        findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        // Only these two server messages count as an ended session and lead to a
                        // toast and logout; any other error just hides the progress bar.
                        if (error != null && !error.equalsIgnoreCase("")
                                && (error.contains("The consumer isn't authorized to access %resources") ||
                                error.contains("Current customer does not have an active cart"))) {
                            Toast.makeText(context,
                                    getString(R.string.msg_session_expired),
                                    Toast.LENGTH_SHORT).show();
                            AppHelper.getInstance(context).logout(context);
                        }
                    }
                });
    }

    /**
     * Requests the remaining Encircle balance and stores it on the adapter's totals. The flag and
     * amount are reset first, so until a success they read false and "0". Customers without a
     * mobile number or registration get the flag set to true at once, and no request is sent.
     */
    private void callGetEncircleBalanceAPI(CartTotalModel cartTotalModel, String strPoint) {
        if (adapter.cartTotalModel != null) {
            adapter.cartTotalModel.setEncirclePointCheck(false);
            adapter.cartTotalModel.setRemaining_encircle_amount("0");
        }

        if (AppSession.getInstance(context).getCustomerMobile() == null ||
                !AppSession.getInstance(context).isEncircleRegistered()) {
            if (adapter.cartTotalModel != null)
                adapter.cartTotalModel.setEncirclePointCheck(true);
        } else {
            JSONObject jObject = new JSONObject();
            JSONObject formDataJson = new JSONObject();
            try {
                formDataJson.put("cardNo", AppSession.getInstance(context).getUlpNo());
                jObject.put("api_type", AppConstants.balanceKey);
                // The amount is the cart's encircle_amount with minus signs removed, for example
                // -150.00 becomes 150.00. Failing that, it is strPoint, and with neither no amount
                // key is sent.
                if (cartTotalModel != null && cartTotalModel.getEncircle_amount() != null && !cartTotalModel.getEncircle_amount().isEmpty()) {
                    jObject.put("amount", cartTotalModel.getEncircle_amount().replace("-", ""));
                } else if (strPoint != null && !strPoint.isEmpty()) {
                    jObject.put("amount", strPoint);
                }
                jObject.put("formData", formDataJson);
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }
            ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl,
                    jObject, JSONObject.class, null, context, new ApiCallback() {
                        @Override
                        public void onSuccess(Object resultObj, String msg) {
                            JSONObject response = (JSONObject) resultObj;
                            try {
                                String strRemainingBalance = "0";
                                String status = response.getString("status");
                                // Any status other than success leaves the remaining balance at 0
                                // while still marking the check done.
                                if (status != null && !status.isEmpty() && status.equalsIgnoreCase("success")) {
                                    strRemainingBalance = response.getString("remainingBalance");
                                }
                                if (adapter.cartTotalModel != null) {
                                    // An absent or empty base_grand_total counts as 0; otherwise
                                    // it is parsed, so 1299.50 becomes 1299.5f.
                                    float cartTotalAmount = adapter.cartTotalModel.getBase_grand_total() == null ||
                                            adapter.cartTotalModel.getBase_grand_total().isEmpty() ? 0 :
                                            Float.parseFloat(adapter.cartTotalModel.getBase_grand_total());
                                    adapter.cartTotalModel.setCartTotalAmount(cartTotalAmount);
                                    adapter.cartTotalModel.setRemaining_encircle_amount(strRemainingBalance);
                                    adapter.cartTotalModel.setEncirclePointCheck(true);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                Objects.requireNonNull(AppHelper.getInstance(CheckOutAddressActivity.this));
                            }
                        }

                        @Override
                        public void onSuccess(String resultString, String msg) {

                        }

                        // Errors are ignored, leaving the flag false and the amount at "0" from
                        // the reset above.
                        @Override
                        public void onError(String error) {

                        }
                    });
        }
    }

    /**
     * Runs only when AppConstants.isNeuCoinsEnabled is set; otherwise nothing is reset or
     * requested. Sends the customer id and platform name, then stores the loyalty points of the
     * first listed program as the remaining balance.
     */
    private void callGetNeuCoinsAPI(CartTotalModel cartTotalModel, String strPoint) {
        if (AppConstants.isNeuCoinsEnabled) {
            if (adapter.cartTotalModel != null) {
                adapter.cartTotalModel.setNeuCoinsCheck(false);
                adapter.cartTotalModel.setRemaining_neucoins("0");
            }
            JSONObject param = new JSONObject();
            try {
                param.put("customerId", AppSession.getInstance(this).getCustomerId());
                param.put("platform", "Android");
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }
            ApiClient.getInstance(context).postJson(AppConstants.checkLoyaltyPointsUrl,
                    param, JSONObject.class, null, context, new ApiCallback() {
                        @Override
                        public void onSuccess(Object resultObj, String msg) {
                            Gson gson = new Gson();
                            JSONObject response = (JSONObject) resultObj;
                            try {
                                LoyaltyModel model = gson.fromJson(response.toString(), LoyaltyModel.class);
                                String strRemainingBalance = null;
                                if (model.getRes_data() != null && model.getRes_data().getGroupLoyaltyProgramDetails() != null &&
                                        model.getRes_data().getGroupLoyaltyProgramDetails().size() > 0) {
                                    // Only the first program's points are used. With no program,
                                    // or an empty value, the balance falls back to "0".
                                    strRemainingBalance = String.valueOf(model.getRes_data().getGroupLoyaltyProgramDetails().get(0).getLoyaltyPoints());
                                }
                                if (strRemainingBalance == null || strRemainingBalance.isEmpty())
                                    strRemainingBalance = "0";
                                if (adapter.cartTotalModel != null) {
                                    float cartTotalAmount = adapter.cartTotalModel.getBase_grand_total() == null ||
                                            adapter.cartTotalModel.getBase_grand_total().isEmpty() ? 0 :
                                            Float.parseFloat(adapter.cartTotalModel.getBase_grand_total());
                                    adapter.cartTotalModel.setCartTotalAmount(cartTotalAmount);
                                    adapter.cartTotalModel.setRemaining_neucoins(strRemainingBalance);
                                    adapter.cartTotalModel.setNeuCoinsCheck(true);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                Objects.requireNonNull(AppHelper.getInstance(CheckOutAddressActivity.this));
                            }
                        }

                        @Override
                        public void onSuccess(String resultString, String msg) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
        }
    }

    /**
     * Requests the remaining store credit for an amount and stores it on the adapter's totals. The
     * cart's amstorecredit, with minus signs removed, overrides the argument when present, so -200
     * becomes 200. Otherwise the argument is used, or "0" if it is null or empty.
     */
    private void getStoreCredit(CartTotalModel cartTotalModel, String amount) {
        if (adapter.cartTotalModel != null) {
            adapter.cartTotalModel.setCreditBalanceCheck(false);
            adapter.cartTotalModel.setRemaining_storecredit("0");
        }
        JSONObject parameters = new JSONObject();
        if (cartTotalModel != null && cartTotalModel.getAmstorecredit() != null && !cartTotalModel.getAmstorecredit().isEmpty()) {
            amount = cartTotalModel.getAmstorecredit().replace("-", "");
        } else {
            if (amount == null || amount.isEmpty())
                amount = "0";
        }
        try {
            parameters.put("amount", amount);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.storeCreditBalanceUrl, parameters, JSONObject.class, "",
                context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        Gson gson = new Gson();
                        JSONObject response = (JSONObject) resultObj;
                        try {
                            String response_data = response.getString("storeBalance");
                            StoreCreditModel storeCreditModel = gson.fromJson(response_data, StoreCreditModel.class);
                            // The flag becomes true only when a non-empty remaining balance comes
                            // back; otherwise it stays false from the reset above.
                            if (storeCreditModel.getRemainingBalance() != null && !storeCreditModel.getRemainingBalance().isEmpty()) {
                                if (adapter.cartTotalModel != null) {
                                    adapter.cartTotalModel.setCreditBalanceCheck(true);
                                    adapter.cartTotalModel.setRemaining_storecredit(storeCreditModel.getRemainingBalance());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            Objects.requireNonNull(AppHelper.getInstance(CheckOutAddressActivity.this));
                        }
                    }

                    @Override
                    public void onSuccess(String resultString, String msg) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentNew) {
        super.onActivityResult(requestCode, resultCode, intentNew);
        if (resultCode == RESULT_OK && requestCode == 1 && intentNew != null) {
            isAddressSelected = true;
            int addressSelected = intentNew.getIntExtra("address_selected", -1);
            int addressListSize = intentNew.getIntExtra("address_list_size", -1);
            if (addressSelected != -1) {
                if (addressSelected == 0) {
                    Gson gson1 = new Gson();
                    resultAddresses = gson1.fromJson(intentNew.getStringExtra("shipping_address"), Addresses.class);
                    adapter.addressListSize = addressListSize;
                    adapter.isShippingAddressSelected = true;
                    // With no saved list yet, the addresses are fetched first so the defaults
                    // exist before the estimate. Either way the non-default path runs, which keeps
                    // the current rows.
                    if (mListAddresses != null && mListAddresses.size() > 0)
                        estimateShippingMethodAPI(false);
                    else getAddressAPI(false);
                } else {
                    Gson gson1 = new Gson();
                    resultBillingAddresses = gson1.fromJson(intentNew.getStringExtra("billing_address"), Addresses.class);
                    adapter.isBillingAddressSelected = true;
                    // A billing pick makes no server call; the new billing address goes out with
                    // the next shipping-information call or pay-button build.
                    setAddress();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view on every resume, including each return from another screen.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.checkoutPageLabel);
    }

    @Override
    public void onJoin() {
        // Customers without a mobile number or Encircle registration go to enrollment, and the
        // others go to the Encircle screen; both paths set the previous-screen label first.
        if (AppSession.getInstance(context).getCustomerMobile() == null || !AppSession.getInstance(context).isEncircleRegistered()) {
            strPreviousScreen = AppConstants.myEncircleScreenLabel;
            startActivity(new Intent(context, EncircleEnrollmentActivity.class)
                    .putExtra("is_from", 4));
        } else {
            strPreviousScreen = AppConstants.myEncircleScreenLabel;
            startActivity(new Intent(context, EncircleActivity.class));
        }
    }

    @Override
    public void onRemove(int position) {

    }

    @Override
    public void onAddChangeLens(int departmentId) {

    }

    @Override
    public void onRemoveLens(int departmentId) {

    }

    @Override
    public void onDetails(int position) {

    }

    @Override
    public void onRefresh() {
        getCartTotals();
    }

    @Override
    public void onScreen(String screenName) {
        // Stores the screen name the adapter reports as the previous-screen label that
        // GA4EventSelectAddress logs.
        strPreviousScreen = screenName;
    }

    @Override
    public void onApply(int positions, String code, EditText editText) {

    }

    @Override
    public void onAction(View v, final int POSITION) {
        Intent intent;
        if (POSITION == 0) {
            intent = new Intent(this, AddressListActivity.class);
            intent.putExtra("isFromAccount", "false");
            intent.putExtra("isForBilling", "false");
            intent.putExtra("title", getResources().getString(R.string.title_select_shipping_address));
            startActivityForResult(intent, 1);
        } else if (POSITION == 1) {
            intent = new Intent(this, AddressListActivity.class);
            intent.putExtra("isFromAccount", "false");
            intent.putExtra("isForBilling", "true");
            intent.putExtra("title", getResources().getString(R.string.title_select_billing_address));
            startActivityForResult(intent, 1);
        }
        strPreviousScreen = AppConstants.myAddressesLabel;
        GA4EventSelectAddress();//Firebase GA4
    }

    /**
     * Shows the three-step header with Cart and Address selected in black and Payment unselected
     * in gray.
     */
    private void stepsSelector() {
        findViewById(R.id.rl_default_step_text).setVisibility(View.VISIBLE);
        findViewById(R.id.li_default_steps).setVisibility(View.VISIBLE);
        txtStep1.setText("Cart");
        txtStep2.setText("Address");
        txtStep3.setText("Payment");
        liStep1.setSelected(true);
        liStep2.setSelected(true);
        liStep3.setSelected(false);
        txtStep1.setTextColor(getResources().getColor(R.color.txt_black));
        txtStep2.setTextColor(getResources().getColor(R.color.txt_black));
        txtStep3.setTextColor(getResources().getColor(R.color.txt_gray));
    }

    /**
     * Logs a step 1 checkout event with one product entry per list row that has a non-empty item
     * id; other rows are skipped. Quantity is sent as the fixed value 1 per row, and the currency
     * label comes from resources.
     */
    private void fireEventStep1() {
        Bundle params = new Bundle();
        JSONObject ecommerce = new JSONObject();
        JSONObject purchase = new JSONObject();
        JSONObject actionField = new JSONObject();
        JSONArray productsList = new JSONArray();

        for (int i = 0; i < adapter.mList.size(); i++) {
            CartTotalModel.CartItemModel model = adapter.mList.get(i);
            if (model != null && model.getItem_id() != null && !model.getItem_id().isEmpty()) {
                String category = "";
                if (model.getProductData() != null)
                    category = model.getProductData().getCategory();
                JSONObject products = new JSONObject();
                try {
                    products.put("name", model.getName());
                    products.put("id", model.getProduct_id());
                    products.put("price", model.getPrice());
                    products.put("category", category);
                    products.put("quantity", 1);
                    productsList.put(products);
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(this));
                    // A JSON failure stops adding products, but the event is still logged with the
                    // products already collected.
                    break;
                }
            }
        }
        try {
            actionField.put("step", 1);
            actionField.put("option", getString(R.string.billing_information));

            purchase.put("actionField", actionField);
            purchase.put("products", productsList);
            purchase.put("currency", getString(R.string.lbl_inr));
            ecommerce.put("checkout", purchase);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        // The nested payload is flattened into a single string parameter of the Bundle.
        params.putString("ecommerce", ecommerce.toString());
        params.putString("content_type", "text");
        mFirebaseAnalytics.logEvent("checkout", params);
    }

    /**
     * Builds the same payload as step 1 but marked step 2 with the shipping-information option.
     * estimateShippingMethodAPI fires it only for non-default loads.
     */
    private void fireEventStep2() {
        Bundle params = new Bundle();
        JSONObject ecommerce = new JSONObject();
        JSONObject purchase = new JSONObject();
        JSONObject actionField = new JSONObject();
        JSONArray productsList = new JSONArray();
        try {
            for (int i = 0; i < adapter.mList.size(); i++) {
                CartTotalModel.CartItemModel model = adapter.mList.get(i);
                if (model != null && model.getItem_id() != null && !model.getItem_id().isEmpty()) {
                    String category = "";
                    if (model.getProductData() != null)
                        category = model.getProductData().getCategory();
                    JSONObject products = new JSONObject();
                    products.put("name", model.getName());
                    products.put("id", model.getProduct_id());
                    products.put("price", model.getPrice());
                    products.put("category", category);
                    products.put("quantity", 1);
                    productsList.put(products);
                }
            }
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        try {
            actionField.put("step", 2);
            actionField.put("option", getString(R.string.shipping_information));

            purchase.put("actionField", actionField);
            purchase.put("products", productsList);
            purchase.put("currency", getString(R.string.lbl_inr));
            ecommerce.put("checkout", purchase);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        params.putString("ecommerce", ecommerce.toString());
        params.putString("content_type", "text");
        mFirebaseAnalytics.logEvent("checkout", params);

    }

    /**
     * Logs add_shipping_info by writing values into the shared AppConstants.savedStateBundle, and
     * only when that bundle exists; the keys stay in that bundle after logging. Any exception,
     * including a failed number parse, drops the event without notice.
     */
    private void GA4EventAddShippingInfo() {
        try {
            if (AppConstants.savedStateBundle != null) {
                double shipping = 0.0, totalCost;
                String coupon = "NA", encirclePoints = "NA", creditBalance = "NA";
                shipping = Double.parseDouble(AppHelper.formatDecimal(adapter.cartTotalModel.getShipping_amount(), 2));
                // Negative shipping is clamped to 0. The value is shipping plus the subtotal
                // including cart discount, so 50.00 and 999.00 give 1049.0.
                if (shipping <= 0)
                    shipping = 0;
                totalCost = shipping + (adapter.cartTotalModel == null ? 0 :
                        Double.parseDouble(AppHelper.formatDecimal(adapter.cartTotalModel.getSubtotal_including_cart_discount(), 2)));

                if (adapter.cartTotalModel != null) {
                    if (adapter.cartTotalModel.isCouponApplied() && adapter.cartTotalModel.getCoupon_code() != null && !adapter.cartTotalModel.getCoupon_code().isEmpty()) {
                        coupon = adapter.cartTotalModel.getCoupon_code();
                    }
                    // Minus signs are removed, and only a positive amount is kept, so -120.5 goes
                    // through formatDecimal while 0 becomes NA.
                    if (adapter.cartTotalModel.isEncircleApplied() && adapter.cartTotalModel.getEncircle_amount() != null && !adapter.cartTotalModel.getEncircle_amount().isEmpty()) {
                        encirclePoints = adapter.cartTotalModel.getEncircle_amount();
                        if (encirclePoints.contains("-"))
                            encirclePoints = encirclePoints.replace("-", "");
                        if (Double.parseDouble(encirclePoints) > 0)
                            encirclePoints = AppHelper.formatDecimal(encirclePoints, 2);
                        else encirclePoints = "NA";
                    }
                    // Store credit follows the same rule; without the applied flag it stays NA.
                    if (adapter.cartTotalModel.isCreditApplied() && adapter.cartTotalModel.getAmstorecredit() != null && !adapter.cartTotalModel.getAmstorecredit().isEmpty()) {
                        creditBalance = adapter.cartTotalModel.getAmstorecredit();
                        if (creditBalance.contains("-"))
                            creditBalance = creditBalance.replace("-", "");
                        if (Double.parseDouble(creditBalance) > 0)
                            creditBalance = AppHelper.formatDecimal(creditBalance, 2);
                        else creditBalance = "NA";
                    }
                }

                AppConstants.savedStateBundle.putDouble("value", totalCost);
                AppConstants.savedStateBundle.putString("SCREEN_NAME", AppConstants.checkoutPageLabel);
                AppConstants.savedStateBundle.putString("shipping_tier", "Ground");
                // Coupon codes are sent in upper case, and NA is sent when no coupon is applied.
                AppConstants.savedStateBundle.putString("coupon", coupon.toUpperCase());
                AppConstants.savedStateBundle.putString("encircle_points", encirclePoints);
                AppConstants.savedStateBundle.putString("credit_balance", creditBalance);
                FirebaseAnalytics.getInstance(this).logEvent("add_shipping_info", AppConstants.savedStateBundle);

            }
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Logs the select-address event with comma-joined names, rounded prices and SKUs of the item
     * rows. A row without product data adds a name and price but no SKU, so the SKU list can be
     * shorter than the others.
     */
    private void GA4EventSelectAddress() {
        try {
            int price;
            CartTotalModel.CartItemModel model;
            ArrayList<String> skuList = new ArrayList<>(), productList = new ArrayList<>();
            ArrayList<Number> priceList = new ArrayList<>();

            for (int i = 0; i < adapter.mList.size(); i++) {
                model = adapter.mList.get(i);
                if (model != null && model.getItem_id() != null && !model.getItem_id().isEmpty()) {
                    // Prices are rounded to whole numbers, so 1499.6 is logged as 1500. A
                    // non-numeric price throws, and the event is dropped.
                    price = (int) Math.round(Double.parseDouble(model.getPrice()));
                    productList.add(model.getName());
                    priceList.add(price);
                    if (model.getProductData() != null)
                        skuList.add(model.getProductData().getSku());
                }
            }

            Bundle params = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.checkoutPageLabel,
                    strPreviousScreen, false, true, "", "");
            params.putString("product_name", TextUtils.join(",", productList));
            params.putString("price", TextUtils.join(",", priceList));
            params.putString("product_sku", TextUtils.join(",", skuList));

            mFirebaseAnalytics.logEvent(AppConstants.selectAddressClickEvent, params);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

}
