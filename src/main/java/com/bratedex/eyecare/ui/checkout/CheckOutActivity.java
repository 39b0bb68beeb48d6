/*
 * Runs the last checkout step: it loads the current cart's totals and shows them in one list, made
 * of an address row, a discount row, the cart items and a payment-method row. From that list the
 * user can apply or remove a coupon, Encircle points, store credit or NeuCoins, and then place the
 * order. A successful apply or remove is normally followed by a refresh of the matching balance
 * and then of the cart totals, so the adapter's shared cartTotalModel and this activity's
 * baseGrandTotal stay current. Placing the order posts the payment information. A zero total or
 * cash on delivery goes straight to the success screen; any other total opens Razorpay, whose
 * result is posted back to the server before the screen finishes. Firebase, Facebook and MoEngage
 * analytics events are fired along this path.
 */
package com.bratedex.eyecare.ui.checkout;

import com.facebook.appevents.AppEventsLogger;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.CategoryModel;
import com.bratedex.eyecare.model.cart.Addresses;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.model.cart.CartTotalModel;
import com.bratedex.eyecare.model.cart.Region;
import com.bratedex.eyecare.model.cart.StoreCreditModel;
import com.bratedex.eyecare.model.encircle.LoyaltyModel;
import com.bratedex.eyecare.model.orders.RazorResponse;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;
import com.bratedex.eyecare.ui.cart.ShoppingCartAdapter;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.encircle.EncircleActivity;
import com.bratedex.eyecare.ui.encircle.EncircleEnrollmentActivity;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.payment.PaymentSuccessActivity;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tracking.MoEngageTracker;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppSession;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.PrefsStore;



import com.moengage.core.Properties;

/**
 * Implementing PaymentResultWithDataListener makes Razorpay report back to this activity through
 * onPaymentSuccess or onPaymentError once startPayment has opened its checkout.
 */
public class CheckOutActivity extends BaseActivityNew implements PaymentResultWithDataListener {

    /**
     * Supplies the stored cart in init and has its cart count reset to zero once an order is
     * accepted.
     */
    public PrefsStore appPreferences;
    private LinearLayout liStep1, liStep2, liStep3;
    private TextView txtStep1, txtStep2, txtStep3, txtPayButton;
    /**
     * Shown by each apply, remove and place-order request. It is dismissed by getCartTotals,
     * shippingInformationAPI or the error callbacks, so a chain of requests keeps it up until the
     * last one answers.
     */
    public ProgressBarDialog progressBarDialog;
    /**
     * Raw address JSON taken from the intent. It is sent as-is in the shipping-information and
     * payment-information requests, so getExtras puts the region string back after building the
     * typed Addresses copies.
     */
    public JSONObject shippingAddress, billingAddress;
    /**
     * True only when the shipping JSON carries same_as_billing equal to "1". It is handed to the
     * adapter together with the two selected addresses.
     */
    private boolean isSameBillingShipping;
    public CartModel cartModel;
    public Addresses selectedShippingAddress, selectedBillingAddress;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Starts as the totals model passed in by the previous screen. After each totals refresh it is
     * re-read from adapter.cartTotalModel, so both refer to the model the adapter holds.
     */
    public CartTotalModel cartTotalModelPrev;
    public Context context;
    /**
     * Static handle to the live checkout instance. onDestroy clears it only while it still points
     * at the instance being destroyed, so an older instance going away does not wipe a newer one.
     */
    public static Activity faCheckout;
    /**
     * Recomputed by showPayButton from base_grand_total, plus the adapter's COD charges when COD
     * is checked. It decides the pay-button label, the payment-method list mode, the
     * order-placement branch and the Razorpay amount.
     */
    public double baseGrandTotal = 0;
    /**
     * Counts only real cart items, not the three extra rows (address, discount, payment) that
     * getCustomerCartDetails adds to the list.
     */
    public int iCartProductCount = 0;
    /**
     * Holds the list, cartTotalModel, listPaymentMethods and dCodCharges. This activity reads and
     * writes these fields directly instead of going through methods.
     */
    public ShoppingCartAdapter adapter;
    /**
     * Both are filled from the payment-information response in placeOrderAPI. placedOrderID goes
     * to the success screen and the Razorpay update; razorpayOrderId becomes the order_id option
     * of the Razorpay checkout.
     */
    public String placedOrderID = null, razorpayOrderId;
    /**
     * Built by fbContentList after the cart loads and read by fbPurchaseEvent, so it stays null if
     * the cart never loaded.
     */
    public JSONArray jsonArrayFbContent;
    public LinearLayout liPayBtn;
    /**
     * The name, phone, city, state and pincode strings are filled in getExtras. The billing
     * address is parsed after the shipping one, so when both are present these fields end up with
     * the billing values. strPaymentMethods holds a JSON array of payment methods.
     */
    public String strPreviousScreen = "", strShippingPincode = "",
            strFirstName = "", strLastName = "", strPhoneNumber = "", strCity = "", strState = "", strEstimateDelivery = "",
            strCarrierCode = "", strMethodCode = "", strPaymentMethods = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up its views with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        init();
    }

    /**
     * The order of calls matters. The adapter must exist before getCustomerCartDetails clears and
     * refills it. getExtras must run before the fetch, because the fetch's success callback hands
     * the selected addresses, the delivery estimate and cartTotalModelPrev to the adapter.
     */
    private void init() {

        context = this;
        faCheckout = this;

        liStep1 = findViewById(R.id.li_default_step_1);
        liStep2 = findViewById(R.id.li_default_step_2);
        liStep3 = findViewById(R.id.li_default_step_3);
        txtStep1 = findViewById(R.id.txt_default_step_1);
        txtStep2 = findViewById(R.id.txt_default_step_2);
        txtStep3 = findViewById(R.id.txt_default_step_3);
        txtPayButton = findViewById(R.id.txt_btn_title);
        liPayBtn = findViewById(R.id.ll_button_default);

        appPreferences = new PrefsStore(context);
        // Set as not cancelable, so the user cannot dismiss it while a request chain is still
        // running.
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        cartModel = appPreferences.getCart();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The default source screen for analytics. onJoin and the adapter's onScreen callback
        // overwrite it later.
        strPreviousScreen = AppConstants.shoppingCartScreenLabel;

        setTitleWithBack(getResources().getString(R.string.title_checkout));

        setUpRecyclerviewCart();
        getExtras();
        getCustomerCartDetails();
        setListeners();
        stepsSelector();
    }

    private void setUpRecyclerviewCart() {
        // All of the adapter's row actions come back through this interface. Only apply, remove,
        // join, refresh and screen-name are handled here; the other callbacks are left empty.
        adapter = new ShoppingCartAdapter(context, false, false,
                true, new ShoppingCartAdapter.ShoppingCartInterface() {
            @Override
            public void onAction(View view, int position) {

            }

            @Override
            public void onAddChangeLens(int position) {

            }

            // The type codes are 1 coupon, 2 Encircle points, 3 store credit and 4 NeuCoins. Each
            // value is checked locally first, and the request is sent only when the matching
            // validator returns true; on false the validator has already shown its own message.
            @Override
            public void onApply(int type, String strValue, EditText editText) {
                // The keyboard is hidden before validation, so the validators' toasts and dialogs
                // appear over the screen rather than behind the input.
                hideKeyboard();
                if (type == 1) {
                    //Coupon Code
                    if (isValidCoupon(strValue)) {
                        applyCouponAPI(strValue, editText);
                    }
                } else if (type == 2) {
                    //Encircle for Rewards
                    if (isValidEncircle(strValue)) {
                        applyEncirclePointsAPI(strValue, editText);
                    }
                } else if (type == 3) {
                    //Store Credits
                    if (isValidCredit(strValue)) {
                        applyCreditAPI(strValue, editText);
                    }
                } else if (type == 4) {
                    //NeuCoins
                    if (isValidNeuCoins(strValue)) {
                        applyNeuCoinsAPI(strValue, editText);
                    }
                }
            }

            @Override
            public void onDetails(int position) {

            }

            @Override
            public void onJoin() {
                //Join encircle
                Intent intent = null;
                // A customer with a mobile number who is already registered goes to the Encircle
                // screen. Anyone else goes to enrollment with is_from set to 4. Both branches set
                // the same previous-screen label.
                if (AppSession.getInstance(context).getCustomerMobile() != null &&
                        AppSession.getInstance(context).isEncircleRegistered()) {
                    strPreviousScreen = AppConstants.myEncircleScreenLabel;
                    intent = new Intent(context, EncircleActivity.class);
                } else {
                    strPreviousScreen = AppConstants.myEncircleScreenLabel;
                    intent = new Intent(context, EncircleEnrollmentActivity.class).putExtra("is_from", 4);
                }
                startActivity(intent);
            }

            @Override
            public void onRefresh() {
                // Lets the adapter ask for a new pay-button label after it changes something that
                // affects it, such as which payment method is checked.
                showPayButton();
            }

            // Uses the same type codes as onApply. NeuCoins removal is called with showToast true
            // and the coupon flag false, because here it is not part of a coupon apply.
            @Override
            public void onRemove(int type) {
                hideKeyboard();
                if (type == 1) {
                    //Remove Coupon Code
                    removeCouponAPI();
                } else if (type == 2) {
                    //Remove Encircle Rewards
                    removeEncirclePointsAPI();
                } else if (type == 3) {
                    //Remove Store Credit
                    removeCreditAPI();
                } else if (type == 4) {
                    //Remove NeuCoins
                    removeNeuCoinsAPI(true, false);
                }
            }

            @Override
            public void onRemoveLens(int position) {

            }

            @Override
            public void onScreen(String strScreenName) {
                // Records the screen name the adapter reports, which later analytics bundles send
                // as the previous screen.
                strPreviousScreen = strScreenName;
            }
        });
        // A vertical list holds the address, discount, item and payment rows in one RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the extras sent by the address step. Gson returns null when cart_total_model is
     * missing, so cartTotalModelPrev can be null here.
     */
    private void getExtras() {
        Gson gson = new Gson();
        cartTotalModelPrev = gson.fromJson(getIntent().getStringExtra("cart_total_model"), CartTotalModel.class);
        strEstimateDelivery = getIntent().getStringExtra("estimateDelivery");
        strPaymentMethods = getIntent().getStringExtra("paymentMethods");
        strCarrierCode = getIntent().getStringExtra("shipping_carrier_code");
        strMethodCode = getIntent().getStringExtra("shipping_method_code");

        // getString throws JSONException for any missing key. One missing field therefore skips
        // the rest of the block and leaves the later fields and the selected addresses unset.
        try {
            shippingAddress = new JSONObject(getIntent().getStringExtra("shippingAddress"));
            billingAddress = new JSONObject(getIntent().getStringExtra("billingAddress"));

            if (shippingAddress != null) {
                strFirstName = shippingAddress.getString("firstname");
                strLastName = shippingAddress.getString("lastname");
                strPhoneNumber = shippingAddress.getString("telephone");
                strCity = shippingAddress.getString("city");
                strState = shippingAddress.getString("region");
                strShippingPincode = shippingAddress.getString("postcode");
                // The value is compared as a string, so only "1" counts as the same address; any
                // other value, such as "0", clears the flag.
                String same_as_billing = shippingAddress.getString("same_as_billing");
                if (same_as_billing != null && same_as_billing.equals("1")) {
                    isSameBillingShipping = true;
                } else {
                    isSameBillingShipping = false;
                }


                // The region name, code and id are copied into a Region object first, because the
                // JSON stores region as a plain string while Addresses holds a Region object.
                String strRegionId = shippingAddress.getString("region_id");
                Region region = new Region();
                region.setRegion(shippingAddress.getString("region"));
                region.setRegion_code(shippingAddress.getString("region_code"));
                region.setRegion_id(strRegionId);

                // Putting null removes the region key, so Gson does not try to read the string
                // into the Region field. The key is put back right after, so the JSON later sent
                // to the server still has the region string.
                shippingAddress.put("region", null);
                selectedShippingAddress = new Gson().fromJson(shippingAddress.toString(), Addresses.class);
                selectedShippingAddress.setRegion(region);
                selectedShippingAddress.setRegion_id(strRegionId);
                shippingAddress.put("region", strState);
            }
            // Same conversion as for the shipping address. Because it runs second, it overwrites
            // the name, phone, city, state and pincode strings with the billing values.
            if (billingAddress != null) {
                strFirstName = billingAddress.getString("firstname");
                strLastName = billingAddress.getString("lastname");
                strPhoneNumber = billingAddress.getString("telephone");
                strCity = billingAddress.getString("city");
                strState = billingAddress.getString("region");
                strShippingPincode = billingAddress.getString("postcode");

                String strRegionId = billingAddress.getString("region_id");
                Region region = new Region();
                region.setRegion(billingAddress.getString("region"));
                region.setRegion_code(billingAddress.getString("region_code"));
                region.setRegion_id(strRegionId);

                billingAddress.put("region", null);
                selectedBillingAddress = new Gson().fromJson(billingAddress.toString(), Addresses.class);
                selectedBillingAddress.setRegion(region);
                selectedBillingAddress.setRegion_id(strRegionId);
                billingAddress.put("region", strState);
            }

        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        AppHelper.pushDataLayer(context, AppConstants.checkoutLabel);
    }

    /**
     * Loads the whole screen. It resets the item count, shows the inline progress bar, hides the
     * pay button and empties the adapter, then posts the cart id to the cart-total endpoint and
     * rebuilds the list from the reply.
     */
    private void getCustomerCartDetails() {
        iCartProductCount = 0;
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        liPayBtn.setVisibility(View.GONE);
        adapter.clear();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cart_id", AppSession.getInstance(context).getCartId());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.cartTotalUrl, jsonObject, CartTotalModel.class, "res", context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String error) {
                ArrayList<CartTotalModel.CartItemModel> list = new ArrayList<>();
                CartTotalModel cartTotalModel = (CartTotalModel) result;
                // When the reply is null or has no items, nothing else happens: the progress bar
                // stays visible and the pay button stays hidden.
                if (cartTotalModel != null && cartTotalModel.getItems() != null && cartTotalModel.getItems().size() > 0) {
                    iCartProductCount = cartTotalModel.getItems().size();
                    list.addAll(cartTotalModel.getItems());
                    // The discount row goes in at index 0, then the address row goes in at index 0
                    // ahead of it, and the payment row is appended. For two items the list is
                    // [address, discount, item1, item2, payment]: size 5, while iCartProductCount
                    // is 2.
                    CartTotalModel.CartItemModel cartItemModel = new CartTotalModel().new CartItemModel();
                    cartItemModel.setDiscount(true);
                    list.add(0, cartItemModel);
                    CartTotalModel.CartItemModel cartItemModelAddress = new CartTotalModel().new CartItemModel();
                    cartItemModelAddress.setAddress(true);
                    list.add(0, cartItemModelAddress);
                    CartTotalModel.CartItemModel cartItemModelPayment = new CartTotalModel().new CartItemModel();
                    cartItemModelPayment.setPayment(true);
                    list.add(cartItemModelPayment);
                    // The adapter is first seeded with the model from the previous screen, then
                    // given the fresh totals. cartTotalModelPrev is read back afterwards, so it
                    // matches whatever updateCartTotalModel left in the adapter.
                    adapter.cartTotalModel = cartTotalModelPrev;
                    adapter.updateCartTotalModel(cartTotalModel);
                    cartTotalModelPrev = adapter.cartTotalModel;
                    adapter.selectedShippingAddress = selectedShippingAddress;
                    adapter.selectedBillingAddress = selectedBillingAddress;
                    adapter.isSameBillingShipping = isSameBillingShipping;
                    adapter.strEstimateDelivery = strEstimateDelivery;
                    adapter.mList = list;
                    adapter.notifyDataSetChanged();
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    liPayBtn.setVisibility(View.VISIBLE);
                    // The label is set before the balance checks run. The three balance calls pass
                    // false for the loader flag, so they update the adapter only and do not start
                    // another totals refresh.
                    showPayButton();
                    callGetEncircleBalanceAPI(adapter.cartTotalModel, null, false);
                    callGetNeuCoinsAPI(false, false);
                    getStoreCredit(adapter.cartTotalModel, null, false);
                    // The shipping-information call fetches the payment methods for the list's
                    // payment row. fbContentList is built last, from the list that was just set.
                    shippingInformationAPI();
                    fbContentList();
                }
            }

            @Override
            public void onSuccess(String string, String error) {

            }

            @Override
            public void onError(String error) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                // Only these two server messages end the session with a toast and a logout; any
                // other error just hides the progress bar.
                if (error != null && !error.equalsIgnoreCase("") &&
                        (error.contains("The consumer isn't authorized to access %resources") ||
                                error.contains("Current customer does not have an active cart"))) {
                    Toast.makeText(context, getString(R.string.msg_session_expired), Toast.LENGTH_SHORT).show();
                    AppHelper.getInstance(context).logout(context);
                }
            }
        });

    }

    /**
     * Refreshes the totals after an apply or remove and dismisses the progress dialog that the
     * request showed. On success it also recomputes the pay button and fetches payment methods
     * again. isCouponApply makes the MoEngage coupon event fire on both success and error.
     */
    private void getCartTotals(boolean isCouponApply) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cart_id", AppSession.getInstance(context).getCartId());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.cartTotalUrl, jsonObject, CartTotalModel.class, "res", context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String error) {
                progressBarDialog.dismiss();
                CartTotalModel cartTotalModel = (CartTotalModel) result;
                if (cartTotalModel != null) {
                    adapter.updateCartTotalModel(cartTotalModel);
                    cartTotalModelPrev = adapter.cartTotalModel;
                    showPayButton();
                    shippingInformationAPI();
                }
                adapter.notifyDataSetChanged();
                // Let the cart and address screens refresh their totals as well
                if (ShoppingCartActivity.listenerRefresh != null) {
                    ShoppingCartActivity.listenerRefresh.onRefresh();
                }
                if (CheckOutAddressActivity.listenerRefresh != null) {
                    CheckOutAddressActivity.listenerRefresh.onRefresh();
                }
                if (isCouponApply) {
                    moEngageCouponCodeApplyEvent(adapter.cartTotalModel);
                }
            }

            @Override
            public void onSuccess(String string, String error) {

            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                adapter.notifyDataSetChanged();
                if (isCouponApply) {
                    moEngageCouponCodeApplyEvent(adapter.cartTotalModel);
                }
            }
        });
    }

    /**
     * Scans the payment methods for the first checked one whose code matches the COD code string.
     * Cash on delivery adds the adapter's COD charges. For example, base_grand_total "1200.00"
     * with 50 in COD charges gives baseGrandTotal 1250 and the confirm-order label.
     */
    private void showPayButton() {
        boolean isCOD = false;
        if (adapter != null && adapter.listPaymentMethods != null && adapter.listPaymentMethods.length > 0) {
            for (int i = 0; i < adapter.listPaymentMethods.length; i++) {
                if (adapter.listPaymentMethods[i].isChecked() &&
                        adapter.listPaymentMethods[i].getCode().equalsIgnoreCase(getResources().getString(R.string.checkout_payment_method_cod_code))) {
                    isCOD = true;
                    break;
                }
            }
        }

        // When the adapter has no totals model, baseGrandTotal keeps its previous value, which
        // starts at 0.
        if (adapter.cartTotalModel != null) {
            baseGrandTotal = Float.parseFloat(adapter.cartTotalModel.getBase_grand_total());
            if (isCOD) {
                baseGrandTotal = baseGrandTotal + adapter.dCodCharges;
            }
        }

        // A zero or negative total, or COD, needs no online payment, so the button confirms the
        // order. Any other case continues to Razorpay, which matches the branch in placeOrderAPI.
        if (baseGrandTotal <= 0 || isCOD) {
            txtPayButton.setText(getString(R.string.checkout_btn_confirm_order));
        } else {
            txtPayButton.setText("Continue to Payment");
        }
    }

    /**
     * Resets the store-credit check and remaining balance before asking the server. The adapter
     * shows the check as pending until a reply sets it again.
     */
    private void getStoreCredit(CartTotalModel cartTotalModel, String strAmount, boolean isShowLoader) {
        if (adapter.cartTotalModel != null) {
            adapter.cartTotalModel.setCreditBalanceCheck(false);
            adapter.cartTotalModel.setRemaining_storecredit("0");
        }

        JSONObject jsonObject = new JSONObject();
        // The amount comes from the applied store credit in the model with its minus sign removed
        // ("-150.00" becomes "150.00"). Failing that, it uses the amount passed in, and "0" when
        // that is null or empty. Callers that pass a null model use the second route.
        if (cartTotalModel != null && cartTotalModel.getAmstorecredit() != null && !cartTotalModel.getAmstorecredit().isEmpty()) {
            strAmount = cartTotalModel.getAmstorecredit();
            if (strAmount.contains("-")) {
                strAmount = strAmount.replace("-", "");
            }
        } else if (strAmount == null || strAmount.isEmpty()) {
            strAmount = "0";
        }

        try {
            jsonObject.put("amount", strAmount);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.storeCreditBalanceUrl, jsonObject, JSONObject.class, "", context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String error) {
                Gson gson = new Gson();
                JSONObject jsonObject = (JSONObject) result;
                try {
                    // The storeBalance value is read as a string and parsed into StoreCreditModel.
                    // The balance check is marked done only when store_credit is present and not
                    // empty.
                    StoreCreditModel storeCreditModel = gson.fromJson(jsonObject.getString("storeBalance"), StoreCreditModel.class);
                    if (storeCreditModel.getStore_credit() != null && !storeCreditModel.getStore_credit().isEmpty()) {
                        float fCreditPoint = Float.parseFloat(storeCreditModel.getStore_credit());
                        if (adapter.cartTotalModel != null) {
                            adapter.cartTotalModel.setCreditBalanceCheck(true);
                            adapter.cartTotalModel.setRemaining_storecredit(storeCreditModel.getRemainingBalance());
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(CheckOutActivity.this));
                }
                // With the loader flag set, the chain continues to getCartTotals on success and on
                // error alike, and that call dismisses the progress dialog shown by the apply or
                // remove request.
                if (isShowLoader) {
                    getCartTotals(false);
                }
            }

            @Override
            public void onSuccess(String string, String error) {

            }

            @Override
            public void onError(String error) {
                if (isShowLoader) {
                    getCartTotals(false);
                }
            }
        });
    }

    /**
     * Clears the Encircle check and remaining amount, then fetches the card balance. This needs
     * both a customer mobile number and Encircle registration; otherwise the check is simply
     * marked done and no request is sent.
     */
    private void callGetEncircleBalanceAPI(CartTotalModel cartTotalModel, String strAmount, boolean isShowLoader) {
        if (adapter.cartTotalModel != null) {
            adapter.cartTotalModel.setEncirclePointCheck(false);
            adapter.cartTotalModel.setRemaining_encircle_amount("0");
        }
        if (AppSession.getInstance(context).getCustomerMobile() != null) {
            if (AppSession.getInstance(context).isEncircleRegistered()) {
                JSONObject jsonObject = new JSONObject();
                JSONObject formData = new JSONObject();
                try {
                    formData.put("cardNo", AppSession.getInstance(context).getUlpNo());
                    jsonObject.put("api_type", AppConstants.balanceKey);
                    // The amount is the absolute value of the Encircle amount already applied, or
                    // else the caller's amount. When neither is present the amount key is left out
                    // of the request entirely.
                    if (cartTotalModel != null && cartTotalModel.getEncircle_amount() != null && !cartTotalModel.getEncircle_amount().isEmpty()) {
                        strAmount = cartTotalModel.getEncircle_amount();
                        if (strAmount.contains("-")) {
                            strAmount = strAmount.replace("-", "");
                        }
                        jsonObject.put("amount", strAmount);
                    } else if (strAmount != null && !strAmount.isEmpty()) {
                        jsonObject.put("amount", strAmount);
                    }
                    jsonObject.put("formData", formData);
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(this));
                }
                ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object result, String error) {
                        Gson gson = new Gson();
                        JSONObject jsonObject = (JSONObject) result;
                        try {
                            String strmsg = jsonObject.getString("msg");
                            String strstatus = jsonObject.getString("status");
                            String strdatas = jsonObject.getString("data");
                            String fOriginalpoint = "0";
                            // remainingBalance is read only when status is "success"
                            // (case-insensitive). Any other status leaves the remaining amount at
                            // "0", but the check is still marked done.
                            if (strstatus != null && !strstatus.isEmpty() && strstatus.equalsIgnoreCase("success")) {
                                fOriginalpoint = jsonObject.getString("remainingBalance");
                            }
                            if (adapter.cartTotalModel != null) {
                                // cartTotalAmount is refreshed from base_grand_total, with an
                                // empty or null total counted as 0, so the adapter compares points
                                // against the current total.
                                float carttotal = (adapter.cartTotalModel.getBase_grand_total() != null && !adapter.cartTotalModel.getBase_grand_total().isEmpty()) ? Float.parseFloat(adapter.cartTotalModel.getBase_grand_total()) : 0;
                                adapter.cartTotalModel.setCartTotalAmount(carttotal);
                                adapter.cartTotalModel.setRemaining_encircle_amount(fOriginalpoint);
                                adapter.cartTotalModel.setEncirclePointCheck(true);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            Objects.requireNonNull(AppHelper.getInstance(CheckOutActivity.this));
                        }
                        if (isShowLoader) {
                            getCartTotals(false);
                        }
                    }

                    @Override
                    public void onSuccess(String string, String error) {

                    }

                    @Override
                    public void onError(String error) {
                        if (isShowLoader) {
                            getCartTotals(false);
                        }
                    }
                });
            } else {
                // For unregistered or mobile-less customers the check is marked done without a
                // balance, so the adapter does not wait for a reply that will never come.
                if (adapter.cartTotalModel != null) {
                    adapter.cartTotalModel.setEncirclePointCheck(true);
                }
            }
        } else {
            if (adapter.cartTotalModel != null) {
                adapter.cartTotalModel.setEncirclePointCheck(true);
            }
        }
    }

    /**
     * Runs only while AppConstants.isNeuCoinsEnabled is true. It fetches the customer's loyalty
     * points, and iscoupon is passed on to getCartTotals so a coupon apply that first removed
     * NeuCoins still fires its coupon event.
     */
    private void callGetNeuCoinsAPI(boolean isShowLoader, boolean iscoupon) {

        if (AppConstants.isNeuCoinsEnabled) {
            if (adapter.cartTotalModel != null) {
                adapter.cartTotalModel.setNeuCoinsCheck(false);
                adapter.cartTotalModel.setRemaining_neucoins("0");
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("customerId", AppSession.getInstance(this).getCustomerId());
                jsonObject.put("platform", "Android");
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }
            ApiClient.getInstance(context).postJson(AppConstants.checkLoyaltyPointsUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
                @Override
                public void onSuccess(Object result, String error) {
                    Gson gson = new Gson();
                    JSONObject jsonObject = (JSONObject) result;
                    try {
                        LoyaltyModel loyaltyModel = gson.fromJson(jsonObject.toString(), LoyaltyModel.class);
                        String strOriginalpoint = null;
                        // Only the first loyalty-program entry is read. A missing or empty list,
                        // or an empty value, gives "0" as the remaining NeuCoins.
                        if (loyaltyModel.getRes_data() != null && loyaltyModel.getRes_data().getGroupLoyaltyProgramDetails() != null &&
                                loyaltyModel.getRes_data().getGroupLoyaltyProgramDetails().size() > 0) {
                            strOriginalpoint = String.valueOf(((LoyaltyModel.GroupLoyaltyProgramDetails) loyaltyModel.getRes_data()
                                    .getGroupLoyaltyProgramDetails().get(0)).getLoyaltyPoints());
                        }

                        if (strOriginalpoint == null || strOriginalpoint.isEmpty()) {
                            strOriginalpoint = "0";
                        }

                        if (adapter.cartTotalModel != null) {
                            float carttotal = (adapter.cartTotalModel.getBase_grand_total() != null && !adapter.cartTotalModel.getBase_grand_total().isEmpty()) ? Float.parseFloat(adapter.cartTotalModel.getBase_grand_total()) : 0;
                            adapter.cartTotalModel.setCartTotalAmount(carttotal);
                            adapter.cartTotalModel.setRemaining_neucoins(strOriginalpoint);
                            adapter.cartTotalModel.setNeuCoinsCheck(true);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Objects.requireNonNull(AppHelper.getInstance(CheckOutActivity.this));
                    }
                    if (isShowLoader) {
                        getCartTotals(iscoupon);
                    }
                }

                @Override
                public void onSuccess(String string, String error) {

                }

                @Override
                public void onError(String error) {
                    if (isShowLoader) {
                        getCartTotals(iscoupon);
                    }
                }
            });
        }
    }

    /**
     * Applies a trimmed coupon code to the current cart. A status of "1" counts as applied and
     * fires the GA4 coupon event. Any message from the server is toasted, whatever the status.
     */
    private void applyCouponAPI(String strCouponCode, EditText couponCode) {
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cart_id", AppSession.getInstance(context).getCartId());
            jsonObject.put("coupon_code", strCouponCode.trim());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.applyCouponUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String error) {
                JSONObject jsonObject = (JSONObject) result;
                try {
                    boolean isCouponApply = false;
                    String strMessage;
                    if (jsonObject != null) {
                        String strstatus = jsonObject.getString("status");
                        strMessage = jsonObject.getString("message");
                        if (strstatus != null && strstatus.equalsIgnoreCase("1")) {
                            isCouponApply = true;
                            GA4EventCouponCodeApply();
                        }

                        if (strMessage != null && !strMessage.isEmpty()) {
                            Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // When NeuCoins are applied, they are removed first, quietly. That path then
                    // refreshes the NeuCoins balance and the totals and carries the coupon flag
                    // through, so the coupon event fires at the end of the chain.
                    if (adapter != null && adapter.cartTotalModel != null && adapter.cartTotalModel.isNeuCoinsApplied()) {
                        removeNeuCoinsAPI(false, isCouponApply);
                    } else {
                        getCartTotals(isCouponApply);
                    }
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(CheckOutActivity.this));
                    progressBarDialog.dismiss();
                    // The coupon field is cleared on a parse failure and on a request error, so a
                    // rejected code does not stay in the input.
                    if (couponCode != null) {
                        couponCode.setText("");
                    }
                }
            }

            @Override
            public void onSuccess(String string, String error) {

            }

            @Override
            public void onError(String error) {
                if (couponCode != null) {
                    couponCode.setText("");
                }
                progressBarDialog.dismiss();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Applies the given points against the stored card number and cart id. Whatever the reply's
     * status, its message is toasted, and the balance refresh runs with the loader flag set so
     * that the totals follow.
     */
    private void applyEncirclePointsAPI(String strPoint, EditText encirclePoints) {
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("encircleAppliedBalance", strPoint);
            jsonObject.put("encircleCardNumber", AppSession.getInstance(context).getUlpNo());
            jsonObject.put("cartId", AppSession.getInstance(context).getCartId());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.encircleApplyUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String error) {
                JSONObject jsonObject = (JSONObject) result;
                try {
                    String strMessage = jsonObject.getString("message");
                    String statusIs = jsonObject.getString("status");
                    Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
                    // The payment-method list is updated before the refresh, using the
                    // baseGrandTotal from before the points were applied.
                    updatePaymentMethods();
                    callGetEncircleBalanceAPI(null, strPoint, true);
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(CheckOutActivity.this));
                    progressBarDialog.dismiss();
                    if (encirclePoints != null) {
                        encirclePoints.setText("");
                    }
                }
            }

            @Override
            public void onSuccess(String string, String error) {

            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                if (encirclePoints != null) {
                    encirclePoints.setText("");
                }
            }
        });
    }

    /**
     * Sends only the trimmed amount. The server works out the cart and customer itself, unlike the
     * Encircle request, which carries them explicitly.
     */
    private void applyCreditAPI(String strAmount, EditText storeCredit) {
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", strAmount.trim());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.applyStoreCreditUrl, jsonObject, JSONObject.class, "", context, new ApiCallback() {

            @Override
            public void onSuccess(Object result, String error) {
                JSONObject jsonObject = (JSONObject) result;
                try {
                    String strMessage = jsonObject.getString("message");
                    String strStatus = jsonObject.getString("status");
                    Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
                    updatePaymentMethods();
                    // Passes the applied amount to the balance check, because the model argument
                    // is null there.
                    getStoreCredit(null, strAmount.trim(), true);
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(CheckOutActivity.this));
                    progressBarDialog.dismiss();
                    if (storeCredit != null) {
                        storeCredit.setText("");
                    }
                }
            }

            @Override
            public void onSuccess(String string, String error) {

            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                if (storeCredit != null) {
                    storeCredit.setText("");
                }
            }
        });
    }

    /**
     * Applies the entered NeuCoins amount. On success it refreshes the NeuCoins balance with the
     * loader flag set, which ends in a totals refresh; the coupon flag is false because no coupon
     * is involved.
     */
    private void applyNeuCoinsAPI(String strAmount, EditText neuCoins) {
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", strAmount);
            jsonObject.put("platform", "Android");
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.applyNeuCoinUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String error) {
                JSONObject response = (JSONObject) result;
                try {
                    String strMessage = response.getString("message");
                    String strStatus = response.getString("status");
                    Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
                    updatePaymentMethods();
                    callGetNeuCoinsAPI(true, false);
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(CheckOutActivity.this));
                    progressBarDialog.dismiss();
                    if (neuCoins != null) {
                        neuCoins.setText("");
                    }
                }
            }

            @Override
            public void onSuccess(String string, String error) {

            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                if (neuCoins != null) {
                    neuCoins.setText("");
                }
            }
        });
    }

    /**
     * Removes the coupon from the current cart. The response class is null, so the success
     * callback gets the server message instead of a parsed object and toasts it before refreshing
     * the totals.
     */
    private void removeCouponAPI() {
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cart_id", AppSession.getInstance(context).getCartId());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.removeCouponUrl, jsonObject, null, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String message) {
                try {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    getCartTotals(false);
                } catch (Exception e) {
                    Objects.requireNonNull(AppHelper.getInstance(CheckOutActivity.this));
                    progressBarDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String jsonString, String message) {

            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removal posts an applied balance of 0 to the remove endpoint, together with the card number
     * and cart id. Afterwards the balance is refreshed with no amount, so the amount comes from
     * the model, if any.
     */
    private void removeEncirclePointsAPI() {
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("encircleAppliedBalance", 0);
            jsonObject.put("encircleCardNumber", AppSession.getInstance(context).getUlpNo());
            jsonObject.put("cartId", AppSession.getInstance(context).getCartId());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.encircleRemoveUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String error) {
                JSONObject jsonObject = (JSONObject) result;
                try {
                    String strMessage = jsonObject.getString("message");
                    String statusIs = jsonObject.getString("status");
                    Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
                    updatePaymentMethods();
                    callGetEncircleBalanceAPI(null, null, true);
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(CheckOutActivity.this));
                    progressBarDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String string, String error) {

            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends back the store credit currently applied as a positive double. "-150.00" becomes 150.0,
     * and a null or empty value sends 0.0. This reads adapter.cartTotalModel, so it assumes the
     * totals have loaded.
     */
    private void removeCreditAPI() {
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", adapter.cartTotalModel.getAmstorecredit() != null && !adapter.cartTotalModel.getAmstorecredit().isEmpty() ?
                    (Double.parseDouble(adapter.cartTotalModel.getAmstorecredit().contains("-") ? adapter.cartTotalModel.getAmstorecredit().replace("-", "") : adapter.cartTotalModel.getAmstorecredit())) : 0.0);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.removeStoreCreditUrl, jsonObject, JSONObject.class, "", context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String error) {
                JSONObject jsonObject = (JSONObject) result;
                try {
                    String strMessage = jsonObject.getString("message");
                    String strStatus = jsonObject.getString("status");
                    Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
                    updatePaymentMethods();
                    getStoreCredit(null, null, true);
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(CheckOutActivity.this));
                    progressBarDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String string, String error) {

            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes NeuCoins by posting an amount of 0. showToast is false when the call comes from the
     * coupon flow, so only the coupon's message is shown there.
     */
    private void removeNeuCoinsAPI(boolean showToast, boolean iscoupon) {
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", 0);
            jsonObject.put("platform", "Android");
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.removeNeuCoinUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String error) {
                JSONObject jsonObject = (JSONObject) result;
                try {
                    String strMessage = jsonObject.getString("message");
                    String statusIs = jsonObject.getString("status");
                    if (showToast) {
                        Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
                    }
                    updatePaymentMethods();
                    callGetNeuCoinsAPI(true, iscoupon);
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(CheckOutActivity.this));
                    progressBarDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String string, String error) {

            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rejects an empty code with a toast, and a zero or negative cart total with an alert that
     * leaves the screen open. As a side effect it refreshes cartTotalAmount from base_grand_total.
     */
    private boolean isValidCoupon(String strValue) {
        float cartTotalAmount = 0;
        if (adapter.cartTotalModel != null) {
            float carttotal = (adapter.cartTotalModel.getBase_grand_total() != null && !adapter.cartTotalModel.getBase_grand_total().isEmpty()) ? Float.parseFloat(adapter.cartTotalModel.getBase_grand_total()) : 0;
            adapter.cartTotalModel.setCartTotalAmount(carttotal);
            cartTotalAmount = adapter.cartTotalModel.getCartTotalAmount();
        }
        if (strValue == null || strValue.trim().isEmpty()) {
            Toast.makeText(context, getString(R.string.err_shopping_cart_coupon_code), Toast.LENGTH_SHORT).show();
            return false;
        } else if (cartTotalAmount <= 0) {
            alertMessage(getString(R.string.err_shopping_cart_coupon_nozero), false);
            return false;
        }
        return true;
    }

    /**
     * Checks the entered credit against the remaining store credit and the cart total, in order.
     * With a balance of 500 and a total of 300: 600 fails the balance check; 400 fails the second
     * check (above the total but below the balance); 500 fails the third (equal to the balance and
     * above the total); 250 passes.
     */
    private boolean isValidCredit(String strCredit) {
        float cartTotalAmount = 0;
        float balanceCredit = 0;
        String strCreditBalance = "0";
        if (adapter.cartTotalModel != null) {
            float carttotal = (adapter.cartTotalModel.getBase_grand_total() != null && !adapter.cartTotalModel.getBase_grand_total().isEmpty()) ? Float.parseFloat(adapter.cartTotalModel.getBase_grand_total()) : 0;
            adapter.cartTotalModel.setCartTotalAmount(carttotal);
            strCreditBalance = adapter.cartTotalModel.getRemaining_storecredit();
            cartTotalAmount = adapter.cartTotalModel.getCartTotalAmount();
        }

        // A null or empty remaining balance counts as 0, so any positive entry then fails the
        // balance check.
        if (strCreditBalance != null && !strCreditBalance.isEmpty()) {
            balanceCredit = Float.parseFloat(strCreditBalance);
        }

        float fcredit = 0;
        if (strCredit != null && !strCredit.trim().isEmpty()) {
            fcredit = Float.parseFloat(strCredit.trim());
        }

        if (strCredit == null || strCredit.trim().isEmpty()) {
            Toast.makeText(context, getString(R.string.err_shopping_cart_enter_credit), Toast.LENGTH_SHORT).show();
            return false;
        } else if (fcredit <= 0) {
            Toast.makeText(context, getString(R.string.err_shopping_cart_store_credit_nozero), Toast.LENGTH_LONG).show();
            return false;
        } else if (fcredit > balanceCredit) {
            Toast.makeText(context, getString(R.string.err_shopping_cart_store_credit1), Toast.LENGTH_LONG).show();
            return false;
        } else if (fcredit > cartTotalAmount && fcredit < balanceCredit) {
            Toast.makeText(context, getString(R.string.err_shopping_cart_store_credit2), Toast.LENGTH_LONG).show();
            return false;
        } else if (fcredit == balanceCredit && fcredit > cartTotalAmount) {
            Toast.makeText(context, getString(R.string.err_shopping_cart_store_credit3), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Points must be positive and strictly below the cart total. With a total of 1000 and a
     * balance of 400: 1000 is rejected as not less than the total, 500 is rejected as
     * insufficient, and 300 passes.
     */
    private boolean isValidEncircle(String strEncircle) {
        float cartTotalAmount = 0;
        float balanceEncircle = 0;
        String strEncircleBalance = "0";
        if (adapter.cartTotalModel != null) {
            float carttotal = (adapter.cartTotalModel.getBase_grand_total() != null && !adapter.cartTotalModel.getBase_grand_total().isEmpty()) ? Float.parseFloat(adapter.cartTotalModel.getBase_grand_total()) : 0;
            adapter.cartTotalModel.setCartTotalAmount(carttotal);
            strEncircleBalance = adapter.cartTotalModel.getRemaining_encircle_amount();
            cartTotalAmount = adapter.cartTotalModel.getCartTotalAmount();
        }

        if (strEncircleBalance != null && !strEncircleBalance.isEmpty()) {
            balanceEncircle = Float.parseFloat(strEncircleBalance);
        }

        float fencirclePoint = 0;
        if (strEncircle != null && !strEncircle.trim().isEmpty()) {
            fencirclePoint = Float.parseFloat(strEncircle.trim());
        }

        if (strEncircle == null || strEncircle.trim().isEmpty()) {
            Toast.makeText(context, getString(R.string.err_shopping_cart_encircle_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (fencirclePoint <= 0) {
            Toast.makeText(context, getString(R.string.err_shopping_cart_encircle_nozero), Toast.LENGTH_SHORT).show();
            return false;
        } else if (fencirclePoint >= cartTotalAmount) {
            Toast.makeText(context, getString(R.string.err_shopping_cart_nomore_carttotal), Toast.LENGTH_LONG).show();
            return false;
        } else if (cartTotalAmount <= balanceEncircle) {
            if (fencirclePoint >= balanceEncircle) {
                Toast.makeText(context, getString(R.string.err_shopping_cart_encircle_notequal), Toast.LENGTH_LONG).show();
                return false;
            }
        } else if (fencirclePoint > balanceEncircle) {
            Toast.makeText(context, getString(R.string.err_shopping_cart_insufficient_balance), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Same ordered checks as isValidCredit, with the NeuCoins balance. With a balance of 200 and a
     * total of 150: 250 is rejected as over the balance, 180 and 200 are rejected as over the
     * total, and 120 passes.
     */
    private boolean isValidNeuCoins(String strneuCoins) {
        float cartTotalAmount = 0;
        float balanceNeuCoins = 0;
        String strNeuCoinsBalance = "0";
        if (adapter.cartTotalModel != null) {
            float carttotal = (adapter.cartTotalModel.getBase_grand_total() != null && !adapter.cartTotalModel.getBase_grand_total().isEmpty()) ? Float.parseFloat(adapter.cartTotalModel.getBase_grand_total()) : 0;
            adapter.cartTotalModel.setCartTotalAmount(carttotal);
            strNeuCoinsBalance = adapter.cartTotalModel.getRemaining_neucoins();
            cartTotalAmount = adapter.cartTotalModel.getCartTotalAmount();
        }

        if (strNeuCoinsBalance != null && !strNeuCoinsBalance.isEmpty()) {
            balanceNeuCoins = Float.parseFloat(strNeuCoinsBalance);
        }

        float fneuCoins = 0;
        if (strneuCoins != null && !strneuCoins.trim().isEmpty()) {
            fneuCoins = Float.parseFloat(strneuCoins.trim());
        }

        if (strneuCoins == null || strneuCoins.trim().isEmpty()) {
            Toast.makeText(context, getString(R.string.err_shopping_cart_neucoins_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (fneuCoins <= 0) {
            Toast.makeText(context, getString(R.string.err_shopping_cart_neucoins_nozero), Toast.LENGTH_SHORT).show();
            return false;
        } else if (fneuCoins > balanceNeuCoins) {
            Toast.makeText(context, getString(R.string.err_shopping_cart_neucoins_notequal), Toast.LENGTH_LONG).show();
            return false;
        } else if (fneuCoins > cartTotalAmount && fneuCoins < balanceNeuCoins) {
            Toast.makeText(context, getString(R.string.err_shopping_cart_neucoins_carttotal), Toast.LENGTH_LONG).show();
            return false;
        } else if (fneuCoins == balanceNeuCoins && fneuCoins > cartTotalAmount) {
            Toast.makeText(context, getString(R.string.err_shopping_cart_neucoins_carttotal), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Posts both addresses and the carrier and method codes under addressInformation. The reply's
     * payment methods replace strPaymentMethods; when the reply is empty, or the call fails, the
     * previous string (from the intent or an earlier call) is shown again.
     */
    private void shippingInformationAPI() {
        JSONObject main = new JSONObject();
        JSONObject innerJson = new JSONObject();
        try {
            innerJson.put("shipping_address", shippingAddress);
            innerJson.put("billing_address", billingAddress);
            innerJson.put("shipping_carrier_code", strCarrierCode);
            innerJson.put("shipping_method_code", strMethodCode);
            main.put("addressInformation", innerJson);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.shippingInformationUrl, main, CartModel.class, null, context, new ApiCallback() {

            @Override
            public void onSuccess(Object result, String error) {
                // Dismisses the progress dialog, because this call ends both the initial load and
                // the getCartTotals chain.
                progressBarDialog.dismiss();
                CartModel cartModel = (CartModel) result;
                if (cartModel != null && cartModel.getPayment_methods() != null && cartModel.getPayment_methods().length > 0) {
                    strPaymentMethods = new Gson().toJson(cartModel.getPayment_methods());
                }
                showPaymentMethods(strPaymentMethods);
            }

            @Override
            public void onSuccess(String string, String error) {

            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                showPaymentMethods(strPaymentMethods);
            }
        });
    }

    /**
     * Clears the adapter's methods before parsing, so a string that is empty or cannot be parsed
     * leaves no methods rather than stale ones. The list mode is set by total before the adapter
     * renders its payment row.
     */
    private void showPaymentMethods(String strPaymentMethods) {
        if (adapter != null) {
            adapter.listPaymentMethods = null;
            if (strPaymentMethods != null && !strPaymentMethods.isEmpty()) {
                try {
                    adapter.listPaymentMethods = new Gson().fromJson(strPaymentMethods, CartModel.Payment_methods[].class);
                } catch (Exception e) {
                    Objects.requireNonNull(AppHelper.getInstance(this));
                }
            }
            updatePaymentMethods();
            adapter.showPaymentMethod();
        }
    }

    /**
     * The pay button rejects a negative total. Otherwise it needs a checked method whenever
     * methods are listed. With no method list at all, the order is placed with the online method
     * code and title from resources.
     */
    private void setListeners() {
        liPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baseGrandTotal < 0) {
                    alertMessage(getString(R.string.err_shopping_cart_total_negative), false);
                } else if (adapter != null && adapter.listPaymentMethods != null && adapter.listPaymentMethods.length > 0) {
                    String strMethodCode = "", strMethodDisplayName = "";
                    // The first checked method wins; its title is used for analytics and its code
                    // is sent to the server.
                    for (int i = 0; i < adapter.listPaymentMethods.length; i++) {
                        if (adapter.listPaymentMethods[i].isChecked()) {
                            strMethodDisplayName = adapter.listPaymentMethods[i].getTitle();
                            strMethodCode = adapter.listPaymentMethods[i].getCode();
                            break;
                        }
                    }
                    if (strMethodCode == null || strMethodCode.isEmpty()) {
                        Toast.makeText(context, getString(R.string.err_shopping_cart_payment_method), Toast.LENGTH_SHORT).show();
                    } else {
                        placeOrderAPI(strMethodCode, strMethodDisplayName);
                    }
                } else {
                    placeOrderAPI(getResources().getString(R.string.checkout_payment_method_online_code),
                            getResources().getString(R.string.checkout_payment_method_online));
                }
            }
        });
    }

    /**
     * The review-order and payment analytics fire before the request is sent. The request carries
     * the method code and both raw addresses.
     */
    private void placeOrderAPI(String strMethodCode, String strMethodName) {

        fireEventStep3();
        GA4EventPayNow();
        GA4EventAddPayInfo(strMethodName);
        moEngageReviewOrderEvent();
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("paymentMethod", strMethodCode);
            jsonObject.put("billing_address", billingAddress);
            jsonObject.put("shipping_address", shippingAddress);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.paymentInformationV2Url, jsonObject, CartModel.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String error) {
                // Right after the order is accepted, the cart is refetched and the stored cart
                // count is set to zero.
                ApiClient.getInstance(context).fetchCart(CheckOutActivity.this, null);
                CartModel cartModel = (CartModel) result;
                appPreferences.setCartCount(0);
                fireEventStep4();
                // Each id is stored only when it is present and not empty. razorpayOrderId is
                // needed by startPayment, and placedOrderID is sent to the success screen and the
                // Razorpay update.
                if (cartModel.getRazorpayOrderId() != null && !cartModel.getRazorpayOrderId().equalsIgnoreCase("")) {
                    razorpayOrderId = cartModel.getRazorpayOrderId();
                }
                if (cartModel.getOrderId() != null && !cartModel.getOrderId().equalsIgnoreCase("")) {
                    placedOrderID = cartModel.getOrderId();
                }
                moEngageOrderPlacedEvent();
                progressBarDialog.dismiss();
                // This uses the same rule as showPayButton: a zero total or the COD code skips
                // online payment. The earlier tracked screens are closed so that going back from
                // the success screen does not return to the cart flow.
                if (baseGrandTotal <= 0 || context.getString(R.string.checkout_payment_method_cod_code).equalsIgnoreCase(strMethodCode)) {
                    if (ShoppingCartActivity.faSC != null) {
                        ShoppingCartActivity.faSC.finish();
                    }
                    if (CheckOutAddressActivity.faCheckoutAddress != null) {
                        CheckOutAddressActivity.faCheckoutAddress.finish();
                    }
                    if (ProductDetailsActivity.faPD != null) {
                        ProductDetailsActivity.faPD.finish();
                    }
                    if (ProductListingActivity.faPL != null) {
                        ProductListingActivity.faPL.finish();
                    }
                    AppHelper.getInstance(CheckOutActivity.this).storeProductJourneyKey(CheckOutActivity.this);
                    AppConstants.splashScreenAltLabel = AppConstants.orderPlacedScreenLabel;
                    GA4EventPurchaseRequest(placedOrderID);
                    startActivity(new Intent(context, PaymentSuccessActivity.class)
                            .putExtra("order_id", placedOrderID)
                            .putExtra("shipping_pincode", strShippingPincode));
                    finish();
                } else {
                    moEngageContinueToPaymentEvent();
                    startPayment();

                }
            }

            @Override
            public void onSuccess(String string, String error) {

            }

            @Override
            public void onError(String error) {
                // The toast and dismissal are skipped once the activity is finishing, since its
                // window may already be gone.
                if (!isFinishing()) {
                    if (progressBarDialog != null) {
                        progressBarDialog.dismiss();
                    }
                    if (error != null && !error.equalsIgnoreCase("")) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Reports a finished Razorpay payment to the server, using the app's order id rather than the
     * Razorpay order id and marking the order status as paid.
     */
    private void updateRazorpayResponse(String razor_payment_id, String order_id, String razorpay_signature) {
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("razorpay_payment_id", razor_payment_id);
            jsonObject.put("order_id", order_id);
            jsonObject.put("razorpay_signature", razorpay_signature);
            jsonObject.put("razorpay_order_status", "paid");
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.razorpayResponseUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String error) {
                progressBarDialog.dismiss();
                JSONObject jsonObject = (JSONObject) result;
                String strstatus = null, strMessage = null, strNea = null;
                // Each key is read only when present, so a missing status, message or
                // nearest_store leaves that string null without ending the callback.
                if (jsonObject.has("status")) {
                    try {
                        strstatus = jsonObject.getString("status");
                    } catch (JSONException e) {
                        Objects.requireNonNull(AppHelper.getInstance(CheckOutActivity.this));
                    }
                }
                if (jsonObject.has("message")) {
                    try {
                        strMessage = jsonObject.getString("message");
                    } catch (JSONException e) {
                        Objects.requireNonNull(AppHelper.getInstance(CheckOutActivity.this));
                    }
                }
                if (jsonObject.has("nearest_store")) {
                    try {
                        strNea = jsonObject.getString("nearest_store");
                    } catch (JSONException e) {
                        Objects.requireNonNull(AppHelper.getInstance(CheckOutActivity.this));
                    }
                }

                if (strstatus != null && !strstatus.equalsIgnoreCase("") && strstatus.equalsIgnoreCase("1")) {
                    RazorResponse razorResponse = new Gson().fromJson(strNea, RazorResponse.class);
                }
                // Whatever the status, the earlier screens are closed and the success screen opens
                // with the Razorpay payment id as well as the order id and pincode.
                if (ShoppingCartActivity.faSC != null) {
                    ShoppingCartActivity.faSC.finish();
                }
                if (CheckOutAddressActivity.faCheckoutAddress != null) {
                    CheckOutAddressActivity.faCheckoutAddress.finish();
                }
                if (ProductDetailsActivity.faPD != null) {
                    ProductDetailsActivity.faPD.finish();
                }
                if (ProductListingActivity.faPL != null) {
                    ProductListingActivity.faPL.finish();
                }
                AppHelper.getInstance(CheckOutActivity.this).storeProductJourneyKey(CheckOutActivity.this);
                AppConstants.splashScreenAltLabel = AppConstants.orderPlacedScreenLabel;
                CheckOutActivity.this.GA4EventPurchaseRequest(placedOrderID);
                startActivity(new Intent(context, PaymentSuccessActivity.class)
                        .putExtra("razor_payment_id", razor_payment_id)
                        .putExtra("order_id", placedOrderID)
                        .putExtra("shipping_pincode", strShippingPincode));
                finish();
            }

            @Override
            public void onSuccess(String string, String error) {

            }

            @Override
            public void onError(String error) {
                if (!isFinishing()) {
                    if (progressBarDialog != null) {
                        progressBarDialog.dismiss();
                    }
                    if (context != null && error != null && !error.equalsIgnoreCase("")) {
                        // Passing isFinish true means that dismissing the alert closes the tracked
                        // cart-flow screens and this activity.
                        alertMessage(error, true);
                    }
                }
            }
        });
    }

    /**
     * Runs on the UI thread and does nothing once the activity is finishing. The dialog cannot be
     * cancelled, so OK is its only exit. A BadTokenException, raised when the window is no longer
     * valid, is swallowed.
     */
    public void alertMessage(String strMessage, boolean isFinish) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    try {
                        AlertDialog.Builder ab = new AlertDialog.Builder(context);
                        ab.setMessage(strMessage);
                        ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (isFinish) {
                                    if (ShoppingCartActivity.faSC != null) {
                                        ShoppingCartActivity.faSC.finish();
                                    }
                                    if (CheckOutAddressActivity.faCheckoutAddress != null) {
                                        CheckOutAddressActivity.faCheckoutAddress.finish();
                                    }
                                    if (ProductDetailsActivity.faPD != null) {
                                        ProductDetailsActivity.faPD.finish();
                                    }
                                    if (ProductListingActivity.faPL != null) {
                                        ProductListingActivity.faPL.finish();
                                    }
                                    finish();
                                }
                            }
                        });
                        ab.setCancelable(false);
                        ab.show();
                    } catch (WindowManager.BadTokenException ignored) {
                    }
                }
            }
        });
    }

    /**
     * Hides the soft keyboard using the root view's window token, then clears focus.
     * getCurrentFocus can return null, and the catch absorbs that case.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    ((Activity) context).getWindow().getDecorView().getRootView().getWindowToken(), 0);
            getCurrentFocus().clearFocus();
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Checkout is the last step, so all three step indicators are shown as selected with black
     * text.
     */
    private void stepsSelector() {

        findViewById(R.id.rl_default_step_text).setVisibility(View.VISIBLE);
        findViewById(R.id.li_default_steps).setVisibility(View.VISIBLE);

        txtStep1.setText("Cart");
        txtStep2.setText("Address");
        txtStep3.setText("Payment");

        liStep1.setSelected(true);
        liStep2.setSelected(true);
        liStep3.setSelected(true);
        txtStep1.setTextColor(getResources().getColor(R.color.txt_black));
        txtStep2.setTextColor(getResources().getColor(R.color.txt_black));
        txtStep3.setTextColor(getResources().getColor(R.color.txt_black));
    }

    /**
     * The first argument is true only for a positive baseGrandTotal, and the second is false in
     * both branches. The adapter decides what those flags change in the method list.
     */
    private void updatePaymentMethods() {
        if (baseGrandTotal <= 0) {
            adapter.updatePaymentMethodList(false, false);
        } else {
            adapter.updatePaymentMethodList(true, false);
        }
    }

    private void startPayment() {
        final Activity activity = this;
        // The Razorpay checkout is preloaded with the application context before it is opened with
        // the order options.
        Checkout.preload(getApplicationContext());
        Checkout checkout = new Checkout();

        String baseUrl = AppConstants.baseUrl;
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        JSONObject options = new JSONObject();
        try {
            options.put("name", getResources().getString(R.string.app_name));
            options.put("image", "https://media.example/media/logo/200X67_LogoStacked_1_1.png");
            options.put("description", "");
            options.put("send_sms_hash", true);
            options.put("allow_rotation", false);
            options.put("theme.color", "#35BBD1");
            // The order_id ties this payment to the Razorpay order the server created in
            // placeOrderAPI, so startPayment must run after razorpayOrderId has been set.
            options.put("order_id", razorpayOrderId);
            options.put("currency", "INR");
            // Razorpay takes the amount in the smallest currency unit, so rupees are multiplied by
            // 100 and rounded to whole paise. A baseGrandTotal of 1499.5 is sent as "149950".
            options.put("amount", String.valueOf(Math.round(100 * baseGrandTotal)));
            // The name, email and mobile are prefilled from the current session.
            options.put("prefill.name", AppSession.getInstance(context).getCustomerFullName());
            options.put("prefill.email", AppSession.getInstance(context).getCustomerEmail());
            options.put("prefill.contact", AppSession.getInstance(context).getCustomerMobile());

            // Set the max retry and enable retry
            JSONObject retry = new JSONObject();
            retry.put("enabled", true);
            retry.put("max_count", 4);
            options.put("retry", retry);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        // Opening the checkout hands control to Razorpay, which reports back through
        // onPaymentSuccess or onPaymentError.
        checkout.open(activity, options);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard and logs a checkout screen view each time the screen comes back to
        // the front, for example after Razorpay or Encircle.
        hideKeyboard();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.checkoutPageLabel);
    }

    @Override
    public void onDestroy() {
        // Only clears the static handle while it points at this instance, as set in init.
        if (faCheckout == this) {
            faCheckout = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData data) {
        // The booking id is the app's order id saved in placeOrderAPI. The Facebook purchase event
        // is logged before the server is told about the payment.
        String payment_id = data.getPaymentId();
        String booking_id = placedOrderID;
        String razorpay_signature = data.getSignature();

        fbPurchaseEvent();

        updateRazorpayResponse(payment_id, booking_id, razorpay_signature);
    }

    /**
     * The message comes from the nested error.description, then from a top-level description, and
     * otherwise stays "Payment Failed". A reply such as {"error":{"description":"Card declined"}}
     * shows "Card declined". Text that is not valid JSON keeps the default.
     */
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        String strMessage = "Payment Failed";
        try {

            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has("error")) {
                jsonObject = jsonObject.getJSONObject("error");
                strMessage = jsonObject.getString("description");
            } else if (jsonObject.has("description")) {
                strMessage = jsonObject.getString("description");
            }

        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        moEngagePaymentFailedEvent(strMessage);
        showPaymentFailedDialog(strMessage);
    }

    /**
     * A full-screen dialog that cannot be cancelled. Cancel closes the tracked cart-flow screens
     * and this one and sets the splash label to the checkout page. Retry reopens Razorpay with the
     * same razorpayOrderId and amount, without placing a new order.
     */
    private void showPaymentFailedDialog(String message) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTransparentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_payment_failed);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        TextView txtMessage = dialog.findViewById(R.id.txt_message);
        txtMessage.setText(message);


        // Dialog View Refs
        LinearLayout liCancelPayment = dialog.findViewById(R.id.layout_payment_cancel);
        TextView txtCancel = liCancelPayment.findViewById(R.id.txt_btn_title);
        txtCancel.setText(getResources().getString(R.string.cancel));
        LinearLayout liRetryPayment = dialog.findViewById(R.id.layout_payment_retry);
        TextView txtRetry = liRetryPayment.findViewById(R.id.txt_btn_title);
        txtRetry.setText("Retry");

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                if (ShoppingCartActivity.faSC != null) {
                    ShoppingCartActivity.faSC.finish();
                }
                if (CheckOutAddressActivity.faCheckoutAddress != null) {
                    CheckOutAddressActivity.faCheckoutAddress.finish();
                }
                if (ProductDetailsActivity.faPD != null) {
                    ProductDetailsActivity.faPD.finish();
                }
                if (ProductListingActivity.faPL != null) {
                    ProductListingActivity.faPL.finish();
                }
                AppHelper.getInstance(CheckOutActivity.this).storeProductJourneyKey(CheckOutActivity.this);
                AppConstants.splashScreenAltLabel = AppConstants.checkoutPageLabel;
                finish();
            }
        });

        liRetryPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startPayment();
            }
        });

        dialog.show();
    }

    /**
     * Collects only the rows with a non-empty item_id, which skips the address, discount and
     * payment rows. Prices are rounded to whole numbers and joined with commas: prices "1499.50"
     * and "800" give "1500,800". Any exception is swallowed, so analytics never stops the coupon
     * flow.
     */
    private void GA4EventCouponCodeApply() {
        try {
            ArrayList<String> products_names = new ArrayList<>();
            ArrayList<Integer> products_price = new ArrayList<>();
            ArrayList<String> products_sku = new ArrayList<>();
            for (int i = 0; i < adapter.mList.size(); ++i) {
                CartTotalModel.CartItemModel model = adapter.mList.get(i);
                if (model != null && model.getItem_id() != null && !model.getItem_id().isEmpty()) {
                    int iPrice = (int) Math.round(Double.parseDouble(model.getPrice()));

                    products_names.add(model.getName());
                    products_price.add(iPrice);
                    if (model.getProductData() != null) {
                        products_sku.add(model.getProductData().getSku());
                    }
                }
            }
            Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.checkoutPageLabel,
                    strPreviousScreen, false, true, "", "");
            bundle.putString("product_name", TextUtils.join(",", products_names));
            bundle.putString("price", TextUtils.join(",", products_price));
            bundle.putString("product_sku", TextUtils.join(",", products_sku));

            mFirebaseAnalytics.logEvent(AppConstants.applyDiscountCodeClickEvent, bundle);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Same product collection as the coupon event, logged under the pay-now event name when the
     * order is placed.
     */
    private void GA4EventPayNow() {
        try {
            ArrayList<String> products_names = new ArrayList<>();
            ArrayList<Integer> products_price = new ArrayList<>();
            ArrayList<String> products_sku = new ArrayList<>();
            for (int i = 0; i < adapter.mList.size(); ++i) {
                CartTotalModel.CartItemModel model = adapter.mList.get(i);
                if (model != null && model.getItem_id() != null && !model.getItem_id().isEmpty()) {
                    int iPrice = (int) Math.round(Double.parseDouble(model.getPrice()));

                    products_names.add(model.getName());
                    products_price.add(iPrice);
                    if (model.getProductData() != null) {
                        products_sku.add(model.getProductData().getSku());
                    }
                }
            }
            Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.checkoutPageLabel,
                    strPreviousScreen, false, true, "", "");
            bundle.putString("product_name", TextUtils.join(",", products_names));
            bundle.putString("price", TextUtils.join(",", products_price));
            bundle.putString("product_sku", TextUtils.join(",", products_sku));

            mFirebaseAnalytics.logEvent(AppConstants.payNowClickEvent, bundle);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Runs only when the shared savedStateBundle exists, and writes into that shared bundle, so
     * later events that use it see these keys. The value is shipping (with negatives clamped to 0)
     * plus the subtotal including cart discount: shipping "50.00" and subtotal "1200.00" give
     * 1250.0.
     */
    private void GA4EventAddPayInfo(String strPaymentMethod) {
        try {
            if (AppConstants.savedStateBundle != null) {

                double dShippingCost = Double.parseDouble(AppHelper.formatDecimal(adapter.cartTotalModel.getShipping_amount(), 2));
                if (dShippingCost <= 0) {
                    dShippingCost = 0;
                }

                double totalDiscountedPrice = (adapter.cartTotalModel != null) ? Double.parseDouble(AppHelper.formatDecimal(adapter.cartTotalModel.getSubtotal_including_cart_discount(), 2)) : 0;
                double totalPrice = dShippingCost + totalDiscountedPrice;

                if (strPaymentMethod == null || strPaymentMethod.isEmpty()) {
                    strPaymentMethod = "NA";
                }

                String coupon_code = "NA";
                String encircle_amount = "NA";
                String amstorecredit = "NA";
                if (adapter.cartTotalModel != null) {
                    // The coupon, Encircle and credit fields each stay "NA" unless that discount
                    // is applied. Amounts lose their minus sign and are formatted to two decimals,
                    // and a zero amount falls back to "NA".
                    if (adapter.cartTotalModel.isCouponApplied() && adapter.cartTotalModel.getCoupon_code() != null && !adapter.cartTotalModel.getCoupon_code().isEmpty()) {
                        coupon_code = adapter.cartTotalModel.getCoupon_code();
                    }
                    if (adapter.cartTotalModel.isEncircleApplied() && adapter.cartTotalModel.getEncircle_amount() != null && !adapter.cartTotalModel.getEncircle_amount().isEmpty()) {
                        encircle_amount = adapter.cartTotalModel.getEncircle_amount();
                        if (encircle_amount.contains("-")) {
                            encircle_amount = encircle_amount.replace("-", "");
                        }
                        double dEncircleAmount = Double.parseDouble(encircle_amount);
                        if (dEncircleAmount > 0) {
                            encircle_amount = AppHelper.formatDecimal(encircle_amount, 2);
                        } else {
                            encircle_amount = "NA";
                        }
                    }
                    if (adapter.cartTotalModel.isCreditApplied() && adapter.cartTotalModel.getAmstorecredit() != null && !adapter.cartTotalModel.getAmstorecredit().isEmpty()) {
                        amstorecredit = adapter.cartTotalModel.getAmstorecredit();
                        if (amstorecredit.contains("-")) {
                            amstorecredit = amstorecredit.replace("-", "");
                        }

                        double dStoreCredit = Double.parseDouble(amstorecredit);
                        if (dStoreCredit > 0) {
                            amstorecredit = AppHelper.formatDecimal(amstorecredit, 2);
                        } else {
                            amstorecredit = "NA";
                        }
                    }
                }

                AppConstants.savedStateBundle.putDouble("value", totalPrice);
                AppConstants.savedStateBundle.putString("SCREEN_NAME", AppConstants.checkoutPageLabel);
                AppConstants.savedStateBundle.putString("payment_type", strPaymentMethod);
                AppConstants.savedStateBundle.putString("coupon", coupon_code.toUpperCase());
                AppConstants.savedStateBundle.putString("encircle_points", encircle_amount);
                AppConstants.savedStateBundle.putString("credit_balance", amstorecredit);

                FirebaseAnalytics mFireBaseAnalytics = FirebaseAnalytics.getInstance(context);
                mFireBaseAnalytics.logEvent("add_payment_info", AppConstants.savedStateBundle);
            }
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Only stores the purchase values in the shared bundle: transaction id, value, tax, shipping
     * and the purchase screen label. It logs no event itself. The value is worked out as in
     * GA4EventAddPayInfo, with shipping again clamped at 0.
     */
    private void GA4EventPurchaseRequest(String order_id) {
        if (AppConstants.savedStateBundle != null) {
            double dTaxCost = (adapter.cartTotalModel != null) ? Double.parseDouble(AppHelper.formatDecimal(adapter.cartTotalModel.getTax_amount(), 2)) : 0;
            double dShippingCost = Double.parseDouble(AppHelper.formatDecimal(adapter.cartTotalModel.getShipping_amount(), 2));
            if (dShippingCost <= 0) {
                dShippingCost = 0;
            }
            double totalDiscountedPrice = (adapter.cartTotalModel != null) ? Double.parseDouble(AppHelper.formatDecimal(adapter.cartTotalModel.getSubtotal_including_cart_discount(), 2)) : 0;
            double totalPrice = dShippingCost + totalDiscountedPrice;

            String strPaymentMethod = null;

            AppConstants.savedStateBundle.putString("payment_type", strPaymentMethod);
            AppConstants.savedStateBundle.putString("transaction_id", order_id);
            AppConstants.savedStateBundle.putDouble("value", totalPrice);
            AppConstants.savedStateBundle.putDouble("tax", dTaxCost);
            AppConstants.savedStateBundle.putDouble("shipping", dShippingCost);
            AppConstants.savedStateBundle.putString("SCREEN_NAME", AppConstants.purchaseScreenLabel);
        }
    }

    /**
     * Sends a MoEngage payment-failed event with the Razorpay reason, the address fields and the
     * cart's items. The product-data arrays gain an entry only when an item has product data, so
     * their lengths can differ from the name and id arrays.
     */
    private void moEngagePaymentFailedEvent(String strPaymentFailedReason) {
        try {
            JSONArray categories_ids = new JSONArray();
            JSONArray categories_names = new JSONArray();
            JSONArray products_names = new JSONArray();
            JSONArray products_ids = new JSONArray();
            JSONArray products_images = new JSONArray();
            JSONArray product_urls = new JSONArray();
            JSONArray brands = new JSONArray();
            JSONArray skus = new JSONArray();
            JSONArray specialPriceStatus = new JSONArray();
            int iCountItems = 0;
            for (int i = 0; i < adapter.mList.size(); ++i) {
                CartTotalModel.CartItemModel model = adapter.mList.get(i);
                if (model != null && model.getItem_id() != null && !model.getItem_id().isEmpty()) {
                    ++iCountItems;
                    CategoryModel categoryModel;
                    if (model.getProductData() != null) {
                        categoryModel = AppHelper.getInstance(CheckOutActivity.this).getCategoryModel(model.getProductData().getCategory(), null);
                    } else {
                        categoryModel = AppHelper.getInstance(CheckOutActivity.this).getCategoryModel(null, model.getName());
                    }
                    categories_ids.put(categoryModel.getCategoryID());
                    categories_names.put(categoryModel.getCategoryName());

                    products_names.put(model.getName());
                    products_ids.put(model.getProduct_id());
                    if (model.getProductData() != null) {
                        skus.put(model.getProductData().getSku());
                        brands.put(model.getProductData().getBrand());
                        products_images.put(model.getProductData().getImage());
                        product_urls.put(model.getProductData().getProduct_url());
                    }
                }
            }
            String strCouponCode = "0";
            int iDiscountAmt = 0;
            boolean isCouponAvailable = false;
            if (adapter.cartTotalModel != null) {
                isCouponAvailable = adapter.cartTotalModel.isCouponApplied();
                strCouponCode = adapter.cartTotalModel.getCoupon_code();
                strCouponCode = adapter.cartTotalModel.getDiscount_amount();
                if (strCouponCode.contains("-")) {
                    strCouponCode = strCouponCode.replace("-", "");
                }
            }
            // The discount is the absolute discount_amount rounded to a whole number. The cart
            // value is the rounded baseGrandTotal, so it includes any COD charge.
            iDiscountAmt = (int) Math.round(Double.parseDouble(strCouponCode));

            int iTotalPrice = (int) Math.round(baseGrandTotal);

            Properties moEngUserEventAttributes = new Properties();
            moEngUserEventAttributes.putAttribute("Reason", strPaymentFailedReason);
            moEngUserEventAttributes.putAttribute("First name", strFirstName);
            moEngUserEventAttributes.putAttribute("Last name", strLastName);
            moEngUserEventAttributes.putAttribute("Phone number", strPhoneNumber);
            moEngUserEventAttributes.putAttribute("City", strCity);
            moEngUserEventAttributes.putAttribute("State", strState);
            moEngUserEventAttributes.putAttribute("Pincode", strShippingPincode);
            moEngUserEventAttributes.putAttribute("no. of items", iCountItems);
            moEngUserEventAttributes.putAttribute("Total cart value", iTotalPrice);
            moEngUserEventAttributes.putAttribute("Total discounted price", iDiscountAmt);
            moEngUserEventAttributes.putAttribute("coupon code applied", isCouponAvailable);
            moEngUserEventAttributes.putAttribute("Currency", getString(R.string.lbl_inr));
            moEngUserEventAttributes.putAttribute("Brand", brands);
            moEngUserEventAttributes.putAttribute("SKU", skus);
            moEngUserEventAttributes.putAttribute("Category Name", categories_names);
            moEngUserEventAttributes.putAttribute("Category ID", categories_ids);
            moEngUserEventAttributes.putAttribute("Collection Name", categories_names);
            moEngUserEventAttributes.putAttribute("Collection ID", categories_ids);
            moEngUserEventAttributes.putAttribute("Product Name", products_names);
            moEngUserEventAttributes.putAttribute("Product ID", products_ids);
            moEngUserEventAttributes.putAttribute("product image url", products_images);
            moEngUserEventAttributes.putAttribute("Product url", product_urls);
            moEngUserEventAttributes.putAttribute("Platform", "Android");
            moEngUserEventAttributes.putAttribute("moe_logged_in_status", AppSession.getInstance(CheckOutActivity.this).isLoggedIn());

            MoEngageTracker.getInstance(context).trackEvent("Payment failed", moEngUserEventAttributes);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Logs a Facebook purchase in the currency from resources. The content list is the JSON text
     * built by fbContentList, or "null" when that list was never built.
     */
    public void fbPurchaseEvent() {
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle params = new Bundle();
        params.putString("fb_currency", getString(R.string.lbl_inr));
        params.putString("fb_content_type", "product");
        params.putString("fb_content", String.valueOf(jsonArrayFbContent));
        logger.logEvent("fb_mobile_purchase", params);
    }

    /**
     * Rebuilds the Facebook content list from the real item rows, pairing each cart item id with
     * its quantity.
     */
    private void fbContentList() {
        try {
            jsonArrayFbContent = new JSONArray();
            if (adapter.mList != null && adapter.mList.size() > 0) {
                for (int i = 0; i < adapter.mList.size(); ++i) {
                    CartTotalModel.CartItemModel model = adapter.mList.get(i);
                    if (model != null && model.getItem_id() != null && !model.getItem_id().isEmpty()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", model.getItem_id());
                        jsonObject.put("quantity", model.getQty());
                        jsonArrayFbContent.put(jsonObject);
                    }
                }
            }
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Logs a Firebase checkout event at step 3 (order review). The products are serialized as a
     * JSON string under the ecommerce key. Each product's quantity is sent as 1 whatever its cart
     * quantity.
     */
    private void fireEventStep3() {
        Bundle bundle = new Bundle();
        JSONObject main = new JSONObject();
        JSONObject ecommerceInside = new JSONObject();
        JSONObject actionfield = new JSONObject();
        JSONArray products = new JSONArray();
        try {
            for (int i = 0; i < adapter.mList.size(); ++i) {
                CartTotalModel.CartItemModel model = adapter.mList.get(i);
                if (model != null && model.getItem_id() != null && !model.getItem_id().isEmpty()) {
                    String category = "";
                    if (model.getProductData() != null) {
                        category = model.getProductData().getCategory();
                    }
                    JSONObject productJson = new JSONObject();
                    productJson.put("name", model.getName());
                    productJson.put("id", model.getProduct_id());
                    productJson.put("price", model.getPrice());
                    productJson.put("category", category);
                    productJson.put("quantity", 1);
                    products.put(productJson);
                }
            }
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        try {
            actionfield.put("step", 3);
            actionfield.put("option", getString(R.string.order_review));
            ecommerceInside.put("actionField", actionfield);
            ecommerceInside.put("products", products);
            ecommerceInside.put("currency", getString(R.string.lbl_inr));

            main.put("checkout", ecommerceInside);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        bundle.putString("ecommerce", main.toString());
        bundle.putString("content_type", "text");

        mFirebaseAnalytics.logEvent("checkout", bundle);
    }

    /**
     * Same payload as fireEventStep3 but for step 4, the payment-detail option. It is fired only
     * after the server accepts the order.
     */
    private void fireEventStep4() {
        Bundle bundle = new Bundle();
        JSONObject main = new JSONObject();
        JSONObject ecommerceInside = new JSONObject();
        JSONObject actionfield = new JSONObject();
        JSONArray products = new JSONArray();
        try {
            for (int i = 0; i < adapter.mList.size(); ++i) {
                CartTotalModel.CartItemModel model = adapter.mList.get(i);
                if (model != null && model.getItem_id() != null && !model.getItem_id().isEmpty()) {
                    String category = "";
                    if (model.getProductData() != null) {
                        category = model.getProductData().getCategory();
                    }
                    JSONObject productJson = new JSONObject();
                    productJson.put("name", model.getName());
                    productJson.put("id", model.getProduct_id());
                    productJson.put("price", model.getPrice());
                    productJson.put("category", category);
                    productJson.put("quantity", 1);
                    products.put(productJson);
                }
            }
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        try {
            actionfield.put("step", 4);
            actionfield.put("option", getString(R.string.lbl_payment_detail));
            ecommerceInside.put("actionField", actionfield);
            ecommerceInside.put("products", products);
            ecommerceInside.put("currency", getString(R.string.lbl_inr));

            main.put("checkout", ecommerceInside);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        bundle.putString("ecommerce", main.toString());
        bundle.putString("content_type", "text");

        mFirebaseAnalytics.logEvent("checkout", bundle);
    }


    /**
     * Sends the MoEngage review-order event when the order is placed. Unlike the payment events,
     * the cart value here is the rounded base_grand_total without COD charges: "1200.40" gives
     * 1200 even when COD adds 50.
     */
    private void moEngageReviewOrderEvent() {
        try {

            JSONArray categories_ids = new JSONArray();
            JSONArray categories_names = new JSONArray();
            JSONArray products_names = new JSONArray();
            JSONArray products_ids = new JSONArray();
            JSONArray products_images = new JSONArray();
            JSONArray product_urls = new JSONArray();
            JSONArray brands = new JSONArray();
            JSONArray skus = new JSONArray();
            JSONArray specialPriceStatus = new JSONArray();
            int iCountItems = 0;
            for (int i = 0; i < adapter.mList.size(); ++i) {
                CartTotalModel.CartItemModel model = adapter.mList.get(i);
                if (model != null && model.getItem_id() != null && !model.getItem_id().isEmpty()) {
                    ++iCountItems;
                    CategoryModel categoryModel;
                    if (model.getProductData() != null) {
                        categoryModel = AppHelper.getInstance(this).getCategoryModel(model.getProductData().getCategory(), null);
                    } else {
                        //Get Category By Product Name
                        categoryModel = AppHelper.getInstance(this).getCategoryModel(null, model.getName());
                    }
                    categories_ids.put(categoryModel.getCategoryID());
                    categories_names.put(categoryModel.getCategoryName());

                    products_names.put(model.getName());
                    products_ids.put(model.getProduct_id());
                    if (model.getProductData() != null) {
                        skus.put(model.getProductData().getSku());
                        brands.put(model.getProductData().getBrand());
                        products_images.put(model.getProductData().getImage());
                        product_urls.put(model.getProductData().getProduct_url());
                    }
                }
            }
            float ftotalprice = 0;
            String strCouponCode = "0";
            boolean isCouponAvailable = false;
            String totalDiscountAmount = "0";
            if (adapter.cartTotalModel != null) {
                ftotalprice = Float.parseFloat(adapter.cartTotalModel.getBase_grand_total());
                isCouponAvailable = adapter.cartTotalModel.isCouponApplied();
                strCouponCode = adapter.cartTotalModel.getCoupon_code();
                totalDiscountAmount = adapter.cartTotalModel.getDiscount_amount();
                if (totalDiscountAmount.contains("-")) {
                    totalDiscountAmount = totalDiscountAmount.replace("-", "");
                }
            }

            int iDiscountAmt = (int) Math.round(Double.parseDouble(totalDiscountAmount));
            int iTotalPrice = Math.round(ftotalprice);

            Properties moEngUserEventAttributes = new Properties();

            moEngUserEventAttributes.putAttribute("First name", strFirstName);
            moEngUserEventAttributes.putAttribute("Last name", strLastName);
            moEngUserEventAttributes.putAttribute("Phone number", strPhoneNumber);
            moEngUserEventAttributes.putAttribute("City", strCity);
            moEngUserEventAttributes.putAttribute("State", strState);
            moEngUserEventAttributes.putAttribute("Pincode", strShippingPincode);
            moEngUserEventAttributes.putAttribute("no. of items", iCountItems);
            moEngUserEventAttributes.putAttribute("Total cart value", iTotalPrice);
            moEngUserEventAttributes.putAttribute("Total discounted price", iDiscountAmt);
            moEngUserEventAttributes.putAttribute("coupon code applied", isCouponAvailable);
            moEngUserEventAttributes.putAttribute("Currency", getString(R.string.lbl_inr));
            moEngUserEventAttributes.putAttribute("Brand", brands);
            moEngUserEventAttributes.putAttribute("SKU", skus);
            moEngUserEventAttributes.putAttribute("Category Name", categories_names);
            moEngUserEventAttributes.putAttribute("Category ID", categories_ids);
            moEngUserEventAttributes.putAttribute("Collection Name", categories_names);
            moEngUserEventAttributes.putAttribute("Collection ID", categories_ids);
            moEngUserEventAttributes.putAttribute("Product Name", products_names);
            moEngUserEventAttributes.putAttribute("Product ID", products_ids);
            moEngUserEventAttributes.putAttribute("product image url", products_images);
            moEngUserEventAttributes.putAttribute("Product url", product_urls);
            moEngUserEventAttributes.putAttribute("Platform", "Android");
            moEngUserEventAttributes.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());

            MoEngageTracker.getInstance(context).trackEvent("Review order", moEngUserEventAttributes);

        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Sends one purchase_order_details event per real cart item, then a single
     * purchase_order_summary event. Item prices are rounded whole numbers, and missing product
     * data gives zeros and "NA" fields.
     */
    private void moEngageOrderPlacedEvent() {
        try {

            JSONArray sku = new JSONArray();
            int iCountItems = 0;
            for (int i = 0; i < adapter.mList.size(); ++i) {
                CartTotalModel.CartItemModel model = adapter.mList.get(i);
                if (model != null && model.getItem_id() != null && !model.getItem_id().isEmpty()) {
                    ++iCountItems;
                    int iOriginalPrice = model.getProductData() != null ? (int) Math.round(Double.parseDouble(model.getProductData().getPrice())) : 0;
                    int ifinalPrice = model.getProductData() != null ? (int) Math.round(Double.parseDouble(model.getProductData().getFinal_price())) : 0;
                    String categoryIs = "NA";
                    String strSku = "NA";
                    String strBrand = "NA";
                    String strProductImage = "NA";
                    String strProductUrls = "NA";
                    if (model.getProductData() != null) {
                        strSku = model.getProductData().getSku();
                        sku.put(model.getProductData().getSku());
                        categoryIs = model.getProductData().getCategory();
                        // The category is kept only when it matches one of the three category
                        // labels (eyeglasses, sunglasses, contact lenses), ignoring case, and is
                        // replaced by the label from resources. Anything else becomes "NA".
                        if (categoryIs != null && !categoryIs.isEmpty()) {
                            if (categoryIs.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {
                                categoryIs = context.getString(R.string.lbl_eyeglasses);
                            } else if (categoryIs.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {
                                categoryIs = context.getString(R.string.lbl_sunglasses);
                            } else if (categoryIs.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {
                                categoryIs = context.getString(R.string.lbl_contact_lenses);
                            } else {
                                categoryIs = "NA";
                            }
                        } else {
                            categoryIs = "NA";
                        }
                        strBrand = model.getProductData().getBrand();
                        if (strBrand == null || strBrand.isEmpty()) {
                            strBrand = "NA";
                        }
                        strProductImage = model.getProductData().getImage();
                        if (strProductImage == null || strProductImage.isEmpty()) {
                            strProductImage = "NA";
                        }
                        strProductUrls = model.getProductData().getProduct_url();
                        if (strProductUrls == null || strProductUrls.isEmpty()) {
                            strProductUrls = "NA";
                        }
                    }

                    CategoryModel categoryModel = AppHelper.getInstance(context).getCategoryModel(categoryIs, model.getName());

                    Properties moEngUserEventAttributes = new Properties();
                    moEngUserEventAttributes.putAttribute("Currency", context.getString(R.string.lbl_inr));
                    moEngUserEventAttributes.putAttribute("no. of items", 1);
                    moEngUserEventAttributes.putAttribute("product amount", ifinalPrice);
                    moEngUserEventAttributes.putAttribute("Original price", iOriginalPrice);
                    moEngUserEventAttributes.putAttribute("Category Name", categoryModel.getCategoryName());
                    moEngUserEventAttributes.putAttribute("Category ID", categoryModel.getCategoryID());
                    moEngUserEventAttributes.putAttribute("Collection Name", categoryModel.getCategoryName());
                    moEngUserEventAttributes.putAttribute("Collection ID", categoryModel.getCategoryID());
                    moEngUserEventAttributes.putAttribute("brand", strBrand);
                    moEngUserEventAttributes.putAttribute("Product name", model.getName());
                    moEngUserEventAttributes.putAttribute("Product ID", model.getProduct_id());
                    moEngUserEventAttributes.putAttribute("Product image url", strProductImage);
                    moEngUserEventAttributes.putAttribute("Product urls", strProductUrls);
                    moEngUserEventAttributes.putAttribute("order id", placedOrderID);
                    moEngUserEventAttributes.putAttribute("SKUs", strSku);
                    moEngUserEventAttributes.putAttribute("moe_logged_in_status", AppSession.getInstance(CheckOutActivity.this).isLoggedIn());
                    moEngUserEventAttributes.putAttribute("Platform", "Android");

                    MoEngageTracker.getInstance(context).trackEvent("purchase_order_details", moEngUserEventAttributes);
                }
            }

            boolean applyCoupon = false;
            String strCouponCode = "NA";
            int iDiscountAmt = 0;
            String strTotalDiscount = "0";
            String strTax = "0";
            if (adapter.cartTotalModel != null) {
                strCouponCode = adapter.cartTotalModel.getCoupon_code();
                strTotalDiscount = adapter.cartTotalModel.getDiscount_amount();
                if (strTotalDiscount.contains("-")) {
                    strTotalDiscount = strTotalDiscount.replace("-", "");
                }
                strTax = adapter.cartTotalModel.getTax_amount();
            }
            // In the summary, "coupon applied" is worked out from a positive rounded discount
            // rather than from the coupon flag: a discount_amount of "-100.00" gives 100 and true.
            iDiscountAmt = (int) Math.round(Double.parseDouble(strTotalDiscount));
            applyCoupon = iDiscountAmt > 0 ? true : false;

            int itotalPrice = (int) Math.round(baseGrandTotal);
            int itax = (int) Math.round(Double.parseDouble(strTax));

            Properties moEngUserEventAttributes = new Properties();
            moEngUserEventAttributes.putAttribute("Currency", context.getString(R.string.lbl_inr));
            moEngUserEventAttributes.putAttribute("no. of items", iCountItems);
            moEngUserEventAttributes.putAttribute("tax added", 0);
            moEngUserEventAttributes.putAttribute("total amount", itotalPrice);
            moEngUserEventAttributes.putAttribute("tax amount", itax);
            moEngUserEventAttributes.putAttribute("total discount", iDiscountAmt);
            moEngUserEventAttributes.putAttribute("coupon code applied", applyCoupon);
            moEngUserEventAttributes.putAttribute("coupon code applied name", strCouponCode);
            moEngUserEventAttributes.putAttribute("order id", placedOrderID);
            moEngUserEventAttributes.putAttribute("loyalty points redeemed", Boolean.FALSE);
            moEngUserEventAttributes.putAttribute("Loyalty Points Redeemed", Boolean.FALSE);
            moEngUserEventAttributes.putAttribute("Gift voucher redeemed", Boolean.FALSE);
            moEngUserEventAttributes.putAttribute("Store id", "NA");
            moEngUserEventAttributes.putAttribute("URL", "NA");
            moEngUserEventAttributes.putAttribute("SKUs", sku.toString());
            moEngUserEventAttributes.putAttribute("moe_logged_in_status", AppSession.getInstance(CheckOutActivity.this).isLoggedIn());
            moEngUserEventAttributes.putAttribute("Platform", "Android");

            MoEngageTracker.getInstance(context).trackEvent("purchase_order_summary", moEngUserEventAttributes);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

    }

    /**
     * Works from the model passed in, which is the adapter's model after the totals refresh. A
     * coupon counts as applied when that model has a non-empty coupon code, and the absolute
     * discount amount is sent both as the coupon discount and as the total discounted price.
     */
    private void moEngageCouponCodeApplyEvent(CartTotalModel cartTotalModel) {
        try {

            JSONArray categories_ids = new JSONArray();
            JSONArray categories_names = new JSONArray();
            JSONArray products_names = new JSONArray();
            JSONArray products_ids = new JSONArray();
            JSONArray products_images = new JSONArray();
            JSONArray product_urls = new JSONArray();
            JSONArray brands = new JSONArray();
            JSONArray skus = new JSONArray();
            JSONArray specialPriceStatus = new JSONArray();
            for (int i = 0; i < adapter.mList.size(); ++i) {
                CartTotalModel.CartItemModel model = adapter.mList.get(i);
                if (model != null && model.getItem_id() != null && !model.getItem_id().isEmpty()) {
                    CategoryModel categoryModel;
                    if (model.getProductData() != null) {
                        categoryModel = AppHelper.getInstance(this).getCategoryModel(model.getProductData().getCategory(), null);
                    } else {
                        //Get Category By Product Name
                        categoryModel = AppHelper.getInstance(this).getCategoryModel(null, model.getName());
                    }
                    categories_ids.put(categoryModel.getCategoryID());
                    categories_names.put(categoryModel.getCategoryName());

                    products_names.put(model.getName());
                    products_ids.put(model.getProduct_id());
                    if (model.getProductData() != null) {
                        skus.put(model.getProductData().getSku());
                        brands.put(model.getProductData().getBrand());
                        product_urls.put(model.getProductData().getProduct_url());
                        products_images.put(model.getProductData().getImage());
                    }
                }
            }

            String strCouponCode = "NA";
            boolean isCouponApplied = false;
            if (cartTotalModel != null) {
                if (cartTotalModel.getCoupon_code() != null && !cartTotalModel.getCoupon_code().isEmpty()) {
                    isCouponApplied = true;
                    strCouponCode = cartTotalModel.getCoupon_code();
                }
            }
            String strIsCouponApplied = String.valueOf(isCouponApplied);

            String strTotalCartValue = "0";
            if (cartTotalModel != null) {
                strTotalCartValue = cartTotalModel.getBase_grand_total();
            }

            // Clamps the item count to no lower than zero before it is sent as items in cart.
            if (iCartProductCount <= 0) {
                iCartProductCount = 0;
            }

            double dDiscountAmt = 0;
            if (cartTotalModel.getDiscount_amount() != null && !cartTotalModel.getDiscount_amount().isEmpty()) {
                String strDiscount = cartTotalModel.getDiscount_amount();
                if (strDiscount.contains("-")) {
                    strDiscount = strDiscount.replace("-", "");
                }
                dDiscountAmt = Double.parseDouble(strDiscount);
            }


            Properties moEngUserEventAttributes = new Properties();
            moEngUserEventAttributes.putAttribute("Coupon code name", strCouponCode);
            moEngUserEventAttributes.putAttribute("Coupon applied status", strIsCouponApplied);
            moEngUserEventAttributes.putAttribute("Coupon discount", dDiscountAmt);
            moEngUserEventAttributes.putAttribute("Items in cart", iCartProductCount);
            moEngUserEventAttributes.putAttribute("Total cart value", strTotalCartValue);
            moEngUserEventAttributes.putAttribute("Total discounted price", dDiscountAmt);
            moEngUserEventAttributes.putAttribute("Currency", context.getString(R.string.lbl_inr));
            moEngUserEventAttributes.putAttribute("Brand", brands);
            moEngUserEventAttributes.putAttribute("SKU", skus);
            moEngUserEventAttributes.putAttribute("Category Name", categories_names);
            moEngUserEventAttributes.putAttribute("Category ID", categories_ids);
            moEngUserEventAttributes.putAttribute("Collection Name", categories_names);
            moEngUserEventAttributes.putAttribute("Collection ID", categories_ids);
            moEngUserEventAttributes.putAttribute("Product Name", products_names);
            moEngUserEventAttributes.putAttribute("Product ID", products_ids);
            moEngUserEventAttributes.putAttribute("product image url", products_images);
            moEngUserEventAttributes.putAttribute("Platform", "Android");
            moEngUserEventAttributes.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
            moEngUserEventAttributes.putAttribute("Product url", product_urls);

            MoEngageTracker.getInstance(context).trackEvent("Coupon apply", moEngUserEventAttributes);

        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

    }

    /**
     * Sends the MoEngage continue-to-payment event just before Razorpay opens, using the same
     * fields and rounding as the payment-failed event (cart value from baseGrandTotal, discount
     * from the absolute discount_amount).
     */
    private void moEngageContinueToPaymentEvent() {
        try {
            JSONArray categories_ids = new JSONArray();
            JSONArray categories_names = new JSONArray();
            JSONArray products_names = new JSONArray();
            JSONArray products_ids = new JSONArray();
            JSONArray products_images = new JSONArray();
            JSONArray product_urls = new JSONArray();
            JSONArray brands = new JSONArray();
            JSONArray skus = new JSONArray();
            JSONArray specialPriceStatus = new JSONArray();
            int iCountItems = 0;
            for (int i = 0; i < adapter.mList.size(); ++i) {
                CartTotalModel.CartItemModel model = adapter.mList.get(i);
                if (model != null && model.getItem_id() != null && !model.getItem_id().isEmpty()) {
                    ++iCountItems;
                    CategoryModel categoryModel;
                    if (model.getProductData() != null) {
                        categoryModel = AppHelper.getInstance(CheckOutActivity.this).getCategoryModel(model.getProductData().getCategory(), null);
                    } else {
                        //Get Category By Product Name
                        categoryModel = AppHelper.getInstance(CheckOutActivity.this).getCategoryModel(null, model.getName());
                    }
                    categories_ids.put(categoryModel.getCategoryID());
                    categories_names.put(categoryModel.getCategoryName());

                    products_names.put(model.getName());
                    products_ids.put(model.getProduct_id());
                    if (model.getProductData() != null) {
                        skus.put(model.getProductData().getSku());
                        brands.put(model.getProductData().getBrand());
                        products_images.put(model.getProductData().getImage());
                        product_urls.put(model.getProductData().getProduct_url());
                    }
                }
            }
            String strCouponCode = "0";
            int iDiscountAmt = 0;
            String strTax = "0";
            boolean isCouponAvailable = false;
            if (adapter.cartTotalModel != null) {
                isCouponAvailable = adapter.cartTotalModel.isCouponApplied();
                strCouponCode = adapter.cartTotalModel.getCoupon_code();
                strCouponCode = adapter.cartTotalModel.getDiscount_amount();
                if (strCouponCode.contains("-")) {
                    strCouponCode = strCouponCode.replace("-", "");
                }
                strTax = adapter.cartTotalModel.getTax_amount();
            }
            iDiscountAmt = (int) Math.round(Double.parseDouble(strCouponCode));

            int iTotalPrice = (int) Math.round(baseGrandTotal);

            Properties moEngUserEventAttributes = new Properties();
            moEngUserEventAttributes.putAttribute("First name", strFirstName);
            moEngUserEventAttributes.putAttribute("Last name", strLastName);
            moEngUserEventAttributes.putAttribute("Phone number", strPhoneNumber);
            moEngUserEventAttributes.putAttribute("City", strCity);
            moEngUserEventAttributes.putAttribute("State", strState);
            moEngUserEventAttributes.putAttribute("Pincode", strShippingPincode);
            moEngUserEventAttributes.putAttribute("no. of items", iCountItems);
            moEngUserEventAttributes.putAttribute("Total cart value", iTotalPrice);
            moEngUserEventAttributes.putAttribute("Total discounted price", iDiscountAmt);
            moEngUserEventAttributes.putAttribute("coupon code applied", isCouponAvailable);
            moEngUserEventAttributes.putAttribute("Currency", getString(R.string.lbl_inr));
            moEngUserEventAttributes.putAttribute("Brand", brands);
            moEngUserEventAttributes.putAttribute("SKU", skus);
            moEngUserEventAttributes.putAttribute("Category Name", categories_names);
            moEngUserEventAttributes.putAttribute("Category ID", categories_ids);
            moEngUserEventAttributes.putAttribute("Collection Name", categories_names);
            moEngUserEventAttributes.putAttribute("Collection ID", categories_ids);
            moEngUserEventAttributes.putAttribute("Product Name", products_names);
            moEngUserEventAttributes.putAttribute("Product ID", products_ids);
            moEngUserEventAttributes.putAttribute("product image url", products_images);
            moEngUserEventAttributes.putAttribute("Product url", product_urls);
            moEngUserEventAttributes.putAttribute("Platform", "Android");
            moEngUserEventAttributes.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());

            MoEngageTracker.getInstance(context).trackEvent("Continue to payment", moEngUserEventAttributes);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }
}
