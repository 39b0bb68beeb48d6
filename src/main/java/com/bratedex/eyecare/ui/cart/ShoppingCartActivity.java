/*
 * Loads the current customer's cart into one RecyclerView and handles the cart actions from it:
 * removing a line, moving it to the wishlist, swapping its lens package, applying or removing a
 * coupon, and going on to checkout. getCustomerCartDetails loads the cart, then starts the loyalty
 * balance, NeuCoins, store credit and recommendation requests. Each of these writes flags and
 * balances onto the adapter's shared cartTotalModel and redraws the list. The adapter calls back
 * through ShoppingCartInterface with row positions that index adapter.mList, where a discount row
 * sits ahead of the products and two marker rows follow them. Mutating calls show a blocking
 * progress dialog and usually end by reloading totals or the whole cart, logging Firebase and
 * MoEngage analytics along the way.
 */
package com.bratedex.eyecare.ui.cart;

import app.ui.StringUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.CategoryModel;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.model.cart.CartTotalLensesModel;
import com.bratedex.eyecare.model.cart.CartTotalModel;
import com.bratedex.eyecare.model.cart.ProductDataModel;
import com.bratedex.eyecare.model.cart.StoreCreditModel;
import com.bratedex.eyecare.model.encircle.LoyaltyModel;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;
import com.bratedex.eyecare.model.unboxed.UnboxRecommendationModel;
import com.bratedex.eyecare.ui.checkout.CheckOutAddressActivity;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.encircle.EncircleActivity;
import com.bratedex.eyecare.ui.encircle.EncircleEnrollmentActivity;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.order.OrderDetailActivity;
import com.bratedex.eyecare.ui.packages.LensPackagesActivity;
import com.bratedex.eyecare.ui.packages.SummaryActivity;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import com.moengage.inapp.MoEInAppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tracking.MoEngageTracker;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.PrefsStore;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;
import app.api.DimensionConverter;

import com.moengage.core.Properties;


/**
 * The activity implements the adapter's callback interface and passes itself to the adapter. Row
 * taps therefore come back here as onAction, onDetails, onApply and the other overrides, each
 * carrying a position in adapter.mList.
 */
public class ShoppingCartActivity extends BaseActivityNew implements ShoppingCartAdapter.ShoppingCartInterface {
    /**
     * Static handle to the live cart screen. init sets it, and onDestroy clears it only while it
     * still refers to this instance. Because it is public and static, code elsewhere can reach or
     * finish the screen through it.
     */
    public static Activity faSC;
    /**
     * Static callback handle set in init and nulled in onDestroy. Anything holding it must check
     * for null once the screen has gone.
     */
    public static ShoppingCartAdapter.ShoppingCartInterface listenerRefresh;
    /**
     * Holds the shared state every callback here reads or writes: mList for the rows and
     * cartTotalModel for the totals and balance flags. It must exist before any cart request
     * starts, because getCustomerCartDetails clears it straight away.
     */
    public ShoppingCartAdapter adapter;
    public PrefsStore appPreferences;
    public Context context;
    public DimensionConverter deviceDimension;
    public LinearLayout ll_place_order;
    public LinearLayout liPlaceOrderBtn;
    public LinearLayout liContinueBtn;

    private LinearLayout liStep1;
    private LinearLayout liStep2;
    private LinearLayout liStep3;

    private TextView txtStep1;
    private TextView txtStep2;
    private TextView txtStep3;


    public PopupWindow mypopupWindow;
    /**
     * Row position last passed to setPopUpWindow. The popup's click listeners are built only once
     * and read this field instead of a captured value, so they act on the row tapped most recently
     * rather than the row that first opened the popup.
     */
    private int iSelectedpopupWindowIndex;
    public ProgressBarDialog progressBarDialog;
    /**
     * Updated just before each navigation and by onScreen. It is passed as the previous-screen
     * value when GA4EventCouponCodeApply builds its analytics bundle.
     */
    private String strPreviousScreenName;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The list id and name come from the launching intent and go into every GA4 item bundle and
     * the product details intent. strUid holds the customer id that the recommendations URL
     * embeds.
     */
    private String strItemListID, strItemListName, strUid;
    /**
     * Both stay "NA" unless init finds a billing address on the session cart. They are reported in
     * the MoEngage view-cart and proceed-to-buy events.
     */
    private String strPincode = "NA", strCity = "NA";
    /**
     * The view_cart event bundle, kept so GA4EventBeginCheckout can extend and resend it. It stays
     * null until a cart load with isViewCart true has logged view_cart on this screen.
     */
    private Bundle bundleViewCart;
    /**
     * Number of product lines, with marker rows excluded. A cart load resets it to 0, then sets it
     * from the item count on success; a successful removal decrements it. MoEngage events report
     * it after clamping it to zero.
     */
    private int iCartProductCount = 0;
    /**
     * Lens selections handed to the adapter on each cart load. getCustomerCartLenses is the only
     * method that assigns it, and it stays null when that method has not run or found no data.
     */
    public List<CartTotalLensesModel.CartItemLensesModel> lensesModelList = null;

    /**
     * setContentView must come before init, because init looks up views by id straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        init();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The static references are cleared so nothing outside reaches this screen after destruction.
        listenerRefresh = null;
        // The identity check stops an older instance, while being destroyed, from clearing faSC
        // after a newer cart screen has already set it to itself in init.
        if (faSC == this) faSC = null;
        // Raises AppConstants.featureToggle2 when the product detail, product listing or order
        // detail screen still has a live static handle. This class raises the flag but never
        // clears it.
        if (ProductDetailsActivity.faPD != null || ProductListingActivity.faPL != null || OrderDetailActivity.faOD != null) {
            AppConstants.featureToggle2 = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground: it drops any keyboard left open, for example
        // from the coupon field, then records the screen view.
        hideKeyboard();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.shoppingCartScreenLabel);
    }


    @Override
    public void onStart() {
        super.onStart();

        // In-app campaigns for the cart screen
        String screenName = "Cart Screen";
        // Campaign ids are registered with the in-app helper before showInApp runs for this
        // screen. context is already this activity here, because init ran in onCreate, which comes
        // before onStart.
        HashSet<String> IdList = new HashSet<String>();
        IdList.add(screenName);
        MoEInAppHelper.getInstance().setCampaignIds(IdList);
        MoEInAppHelper.getInstance().showInApp(context);
    }

    /**
     * Builds a GET URL with pageType=CART, the cart product ids, the customer id, the device IP
     * and a fixed field list. The parsed result is stored on the adapter, which is then redrawn. A
     * null result or an error leaves the earlier recommendations in place.
     */
    private void getUnboxRecommendationCart(String strPIds, final boolean isViewCart) {

        String strPublicIp = AppHelper.getInstance(context).getLocalIpAddress();

        String strURL;
        // strPIds arrives already formatted as repeated "&id=" parameters, for example
        // "&id=101&id=202" for two products, so it is appended directly after pageType. When it is
        // null or empty the id parameters are left out and only uid, ip and fields are sent.
        if (strPIds != null && !strPIds.isEmpty()) {
            strURL = StringUtils.newStringBuilder(AppConstants.recommendationsBaseUrl)
                    .append("YOUR_UNBXD_API_KEY").append("/").append("YOUR_UNBXD_SITE_KEY")
                    .append("/items?pageType=CART")
                    .append(strPIds).append("&uid=").append(strUid).append("&ip=").append(strPublicIp)
                    .append("&fields=price,title,doctype,uniqueId,sku,thumbnail,originalPrice,frameMaterial," +
                            "frameFrontShape,templeMaterial,lensMaterial,collectionType,frameType,frameSize," +
                            "frontMaterialDetails,frameGender,productWarranty,productCategory,frontColor,templeColour,brand").toString();

        } else {

            strURL = StringUtils.newStringBuilder(AppConstants.recommendationsBaseUrl)
                    .append("YOUR_UNBXD_API_KEY").append("/").append("YOUR_UNBXD_SITE_KEY")
                    .append("/items?pageType=CART")
                    .append("&uid=").append(strUid).append("&ip=").append(strPublicIp)
                    .append("&fields=price,title,doctype,uniqueId,sku,thumbnail,originalPrice,frameMaterial," +
                            "frameFrontShape,templeMaterial,lensMaterial,collectionType,frameType,frameSize," +
                            "frontMaterialDetails,frameGender,productWarranty,productCategory,frontColor,templeColour,brand").toString();
        }

        // The response is parsed into UnboxRecommendationModel. Only the object success callback
        // does anything; the string callback and errors are ignored.
        ApiClient.getInstance(context).get(strURL, UnboxRecommendationModel.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {
                UnboxRecommendationModel recommendationModel = (UnboxRecommendationModel) object;
                if (recommendationModel != null) {
                    adapter.recommendationModel = recommendationModel;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(String data, String message) {

            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    private void getExtras() {
        // Read from the session here, before any request, because the recommendation URL built
        // after the cart loads uses it.
        strUid = AppSession.getInstance(context).getCustomerId();
        Intent intent = getIntent();
        // Any of these extras may be missing. The fields then stay null and are passed on as null
        // to analytics bundles and the product details intent.
        strPreviousScreenName = intent.getStringExtra("ScreenName");
        strItemListName = intent.getStringExtra("item_name");
        strItemListID = intent.getStringExtra("item_id");
    }

    private void init() {
        // context and the two static handles are set first. Every later step and every network
        // callback goes through context.
        context = this;
        faSC = this;
        listenerRefresh = this;

        liStep1 = findViewById(R.id.li_default_step_1);
        liStep2 = findViewById(R.id.li_default_step_2);
        liStep3 = findViewById(R.id.li_default_step_3);

        txtStep1 = findViewById(R.id.txt_default_step_1);
        txtStep2 = findViewById(R.id.txt_default_step_2);
        txtStep3 = findViewById(R.id.txt_default_step_3);

        liPlaceOrderBtn = findViewById(R.id.layout_cart_place_order);
        liContinueBtn = findViewById(R.id.layout_cart_continue);
        // Both buttons use the same inner layout, so each title TextView is found inside its own
        // button view rather than on the activity.
        TextView txtProceed = liPlaceOrderBtn.findViewById(R.id.txt_btn_title);
        TextView txtContinue = liContinueBtn.findViewById(R.id.txt_btn_title);

        ll_place_order = findViewById(R.id.ll_place_order);
        appPreferences = new PrefsStore(context);

        // One non-cancelable progress dialog is shared by all mutating calls. The caller shows it,
        // and a later callback in the same chain dismisses it.
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);

        txtContinue.setText(getResources().getString(R.string.shopping_cart_btn_continue_shopping));
        txtProceed.setText("Proceed to Buy");

        deviceDimension = new DimensionConverter(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // Pincode and city are copied from the session cart's billing address when one exists.
        // Otherwise they keep their "NA" defaults for the MoEngage events.
        CartModel cartModel = AppSession.getInstance(this).getCart();
        if (cartModel != null && cartModel.getBilling_address() != null) {
            strPincode = cartModel.getBilling_address().getPostcode();
            strCity = cartModel.getBilling_address().getCity();
        }

        AppHelper.pushDataLayer(context, AppConstants.shoppingCartLabel);
        // Cleared on every open of this screen. GA4EventBeginCheckout is what fills it again when
        // the user proceeds to buy.
        AppConstants.savedStateBundle = null;

        setTitleWithBack(getResources().getString(R.string.shopping_cart_toolbar_title));

        // Order matters here. getExtras sets strUid and the list ids the later callbacks use.
        // setUpRecyclerviewCart creates the adapter that getCustomerCartDetails clears at once.
        // stepsSelector runs last and makes the steps bar visible again after
        // getCustomerCartDetails hid it, so the bar shows while the first load is still running.
        getExtras();
        setListener();
        setUpRecyclerviewCart();
        getCustomerCartDetails(true);
        stepsSelector();
    }

    private void setListener() {
        // Finishes any live product detail and listing screens, records the cart label, and starts
        // HomeActivity. The CLEAR_TASK and NEW_TASK flags make home the only activity in a fresh
        // task, and this screen finishes as well.
        findViewById(R.id.txt_continue_shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProductDetailsActivity.faPD != null)
                    ProductDetailsActivity.faPD.finish();
                if (ProductListingActivity.faPL != null)
                    ProductListingActivity.faPL.finish();

                AppConstants.splashScreenAltLabel = AppConstants.shoppingCartScreenLabel;
                context.startActivity(new Intent(context, HomeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();

            }
        });

        liPlaceOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both analytics calls run before the checkout screen starts. The proceed event
                // reads the current totals, and GA4EventBeginCheckout publishes
                // AppConstants.savedStateBundle. The totals model is then serialised with Gson
                // into a string extra, so checkout gets a snapshot taken at the moment of the tap.
                Gson gson = new Gson();
                strPreviousScreenName = AppConstants.checkoutPageLabel;
                moEngageProceedToBuyEvent(adapter.cartTotalModel);
                GA4EventBeginCheckout();
                startActivity(new Intent(context, CheckOutAddressActivity.class).putExtra("cart_total_model", gson.toJson(adapter.cartTotalModel)));
            }
        });

        liContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the continue-shopping link, this button does not relaunch home. It
                // finishes the product screens and itself, returning to whatever activity lies
                // below.
                if (ProductDetailsActivity.faPD != null)
                    ProductDetailsActivity.faPD.finish();
                if (ProductListingActivity.faPL != null)
                    ProductListingActivity.faPL.finish();

                AppConstants.splashScreenAltLabel = AppConstants.shoppingCartScreenLabel;
                finish();
            }
        });
    }

    /*
    ---------------------------------------------------------------------------------- Getting Cart Products API     ----------------------------------------------------------------------------------
    */
    private void getCustomerCartDetails(final boolean isViewCart) {

        // Resets the count and hides the cart body, the empty view and the steps bar while the
        // spinner shows. adapter.clear() empties the rows before the request goes out, so stale
        // rows are never shown during a reload.
        iCartProductCount = 0;
        ll_place_order.setVisibility(View.GONE);
        findViewById(R.id.rl_empty_cart).setVisibility(View.GONE);
        findViewById(R.id.li_default_steps).setVisibility(View.GONE);
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

        adapter.clear();
        JSONObject jsonRequest = new JSONObject();
        try {
            // Totals are requested by the session cart id, and the response body is read from its
            // "res" key into CartTotalModel.
            jsonRequest.put("cart_id", AppSession.getInstance(context).getCartId());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.cartTotalUrl, jsonRequest, CartTotalModel.class, "res", context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                ArrayList<CartTotalModel.CartItemModel> originalList = new ArrayList<>();
                ArrayList<CartTotalModel.CartItemModel> adapterList = new ArrayList<>();

                CartTotalModel model = (CartTotalModel) object;
                // A null model, null items or an empty item list all take the empty-cart branch
                // below.
                if (model != null && model.getItems() != null && model.getItems().size() > 0) {
                    iCartProductCount = model.getItems().size();
                    adapterList.addAll(model.getItems());
                    originalList.addAll(model.getItems());

                    // The adapter list becomes [discount, products..., recommendation, payment].
                    // With two products mList has five rows, and the products sit at positions 1
                    // and 2. Each marker row is a fresh CartItemModel with a single flag set.
                    // originalList keeps only the products, for analytics.
                    CartTotalModel.CartItemModel discount = new CartTotalModel().new CartItemModel();
                    discount.setDiscount(true);
                    adapterList.add(0, discount);

                    CartTotalModel.CartItemModel recommendation = new CartTotalModel().new CartItemModel();
                    recommendation.setRecommendation(true);
                    adapterList.add(recommendation);

                    CartTotalModel.CartItemModel payment = new CartTotalModel().new CartItemModel();
                    payment.setPayment(true);
                    adapterList.add(payment);

                    // The new totals go to the adapter before the balance requests below, because
                    // those requests receive adapter.cartTotalModel and write their flags onto it.
                    adapter.updateCartTotalModel(model);
                    adapter.mList = adapterList;
                    adapter.setLensSelectionDetails(lensesModelList);
                    adapter.notifyDataSetChanged();

                    manageCartWithData();
                    // These four requests start together and do not wait for each other. Each
                    // writes its own check flag and remaining balance onto the shared totals model
                    // and redraws the list when its reply arrives, in whatever order that happens.
                    // None of them asks for a totals refresh afterwards.
                    callGetEncircleBalanceAPI(adapter.cartTotalModel, null, false);
                    callGetNeuCoinsAPI(false, false);
                    getStoreCredit(adapter.cartTotalModel, null, false);

                    // Product ids for the Unbxd recommendations
                    String strPIds = "";
                    // Each raw item adds one id parameter. Product ids 101 and 202 give
                    // "&id=101&id=202", which getUnboxRecommendationCart appends as is.
                    for (int i = 0; i < model.getItems().size(); i++) {
                        strPIds += "&id=" + ((CartTotalModel.CartItemModel) model.getItems().get(i)).getProduct_id();
                    }
                    getUnboxRecommendationCart(strPIds, isViewCart);


                    // View-cart analytics fire for the first load from init and for reloads after
                    // a removal, both of which pass true. They do not fire for reloads after a
                    // lens swap or after a failed totals refresh, which pass false.
                    if (isViewCart) {
                        GA4EventViewCart(originalList);
                        moEngageViewCartEvent(model);
                    }

                } else {
                    manageEmptyCart();
                }

                // The stored cart count is set on every successful response: the product count, or
                // 0 for an empty cart. The error path leaves the stored count as it was.
                appPreferences.setCartCount(originalList.size());
            }

            @Override
            public void onSuccess(String string, String message) {

            }

            @Override
            public void onError(String errorMessage) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                // Two server messages are matched as substrings. Either one means the session is
                // no longer accepted, so a toast is shown and the user is logged out. The
                // empty-cart view is shown on every error, whatever the message.
                if (errorMessage != null && !errorMessage.equalsIgnoreCase("")) {
                    if (errorMessage.contains("The consumer isn't authorized to access %resources") || errorMessage.contains("Current customer does not have an active cart")) {
                        Toast.makeText(context, context.getString(R.string.msg_session_expired), Toast.LENGTH_SHORT).show();
                        AppHelper.getInstance(context).logout(context);
                    }
                }
                manageEmptyCart();
            }
        });
    }

    /**
     * Posts the customer id and reads "cart_info" into CartTotalLensesModel. The item data becomes
     * lensesModelList, or null when it is missing or empty, and the adapter is redrawn with it.
     * Errors keep the previous list.
     */
    private void getCustomerCartLenses() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customerId", AppSession.getInstance(context).getCustomerId());
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.cartItemLensUrl, jsonObject, CartTotalLensesModel.class, "cart_info", context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {
                lensesModelList = null;
                CartTotalLensesModel model = (CartTotalLensesModel) object;
                if (model != null && model.getCart_item_data() != null && model.getCart_item_data().size() > 0) {
                    lensesModelList = model.getCart_item_data();
                }
                adapter.setLensSelectionDetails(lensesModelList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String string, String message) {

            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * Shows the steps bar and the place-order bar and hides the empty view. manageEmptyCart below
     * does exactly the opposite.
     */
    private void manageCartWithData() {
        findViewById(R.id.li_default_steps).setVisibility(View.VISIBLE);
        ll_place_order.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_empty_cart).setVisibility(View.GONE);
    }

    private void manageEmptyCart() {
        findViewById(R.id.li_default_steps).setVisibility(View.GONE);
        ll_place_order.setVisibility(View.GONE);
        findViewById(R.id.rl_empty_cart).setVisibility(View.VISIBLE);
    }


  /*  ---------------------------------------------------------------------------------- Setting Up Recyclerview    ----------------------------------------------------------------------------------*/

    private void setUpRecyclerviewCart() {
        // The activity passes itself as the callback argument, which is how the interface
        // overrides in this class get called.
        adapter = new ShoppingCartAdapter(context, true, false, false, this);
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        mgr.setOrientation(LinearLayoutManager.VERTICAL);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(mgr);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the checkout progress bar with Cart as the current step. Only step 1's image is marked
     * selected and only step 1's text is dark; Address and Payment stay grey.
     */
    private void stepsSelector() {
        findViewById(R.id.rl_default_step_text).setVisibility(View.VISIBLE);
        findViewById(R.id.li_default_steps).setVisibility(View.VISIBLE);

        txtStep1.setText("Cart");
        txtStep2.setText("Address");
        txtStep3.setText("Payment");

        ((ImageView) findViewById(R.id.img_default_step_1)).setSelected(true);
        liStep1.setSelected(false);
        liStep2.setSelected(false);
        liStep3.setSelected(false);

        txtStep1.setTextColor(getResources().getColor(R.color.txt_black));
        txtStep2.setTextColor(getResources().getColor(R.color.txt_gray));
        txtStep3.setTextColor(getResources().getColor(R.color.txt_gray));

    }

    /**
     * Called by the adapter with a row's view and its position. The view becomes the popup's
     * anchor.
     */
    @Override
    public void onAction(View view, int mPosition) {
        hideKeyboard();
        setPopUpWindow(view, mPosition);
    }

    private void setPopUpWindow(View v, int position) {
        iSelectedpopupWindowIndex = position;
        // The popup view and its two listeners are built once, on first use, and then reused.
        // Later calls only update iSelectedpopupWindowIndex and show the popup again.
        if (mypopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.custom_popup_menu, null);

            LinearLayout llEdit = popupView.findViewById(R.id.rl_edit);
            LinearLayout llDelete = popupView.findViewById(R.id.rl_delete);
            TextView txtMove = popupView.findViewById(R.id.txt_edit);
            TextView txtRemove = popupView.findViewById(R.id.txt_delete);
            ImageView imgMove = popupView.findViewById(R.id.img_edit);

            txtMove.setText(getResources().getString(R.string.shopping_cart_btn_add_to_wishlist));
            InstrumentInjector.Resources_setImageResource(imgMove, R.drawable.ic_fav);
            txtRemove.setText(getResources().getString(R.string.menu_item_delete) + "                     ");

            llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mypopupWindow.dismiss();
                    confirmMove(iSelectedpopupWindowIndex);
                }
            });

            llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mypopupWindow.dismiss();
                    confirmRemove(iSelectedpopupWindowIndex, false);
                }
            });

            mypopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        // Offsets of -140 dp and -10 dp are converted to pixels for the current screen density.
        // The negative values shift the popup left of the anchor and slightly up over it.
        int popupX = deviceDimension.dpToPx(-140);
        int popupY = deviceDimension.dpToPx(-10);

        mypopupWindow.showAsDropDown(v, popupX, popupY);
    }

    /**
     * isRemoveLens chooses both the dialog text and what removal means. With true,
     * removeItemCartAPI removes the line and then adds the bare frame back; with false, the line
     * is simply removed. The dialog cannot be cancelled, so the user must choose Yes or No.
     */
    private void confirmRemove(final int position, final boolean isRemoveLens) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(isRemoveLens ? R.string.alert_remove_lens : R.string.alert_remove_cart));
        builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (isRemoveLens)
                    removeItemCartAPI(position, false, true);
                else
                    removeItemCartAPI(position, false, false);
            }
        });

        builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Yes starts callAddToWishlist. That method adds the product to the wishlist first and removes
     * it from the cart only after the add succeeds.
     */
    private void confirmMove(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.alert_move_wishlist));
        builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callAddToWishlist(position);
            }
        });

        builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onAddChangeLens(int position) {
        getProductDetails(position);
    }

    @Override
    public void onDetails(int position) {
        hideKeyboard();
        // Only rows with product data navigate; a tap on any other row does nothing. The product
        // screen gets the SKU, the list id and name this screen was opened with, and the row
        // position as its index.
        CartTotalModel.CartItemModel cartTotalModel = adapter.mList.get(position);
        if (cartTotalModel != null && cartTotalModel.getProductData() != null) {
            fireEventClick(cartTotalModel);
            GA4EventSelectItem(cartTotalModel, position);
            strPreviousScreenName = AppConstants.productDetailPageLabel;
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            intent.putExtra("product_sku", cartTotalModel.getProductData().getSku());
            intent.putExtra("item_id", strItemListID);
            intent.putExtra("item_name", strItemListName);
            intent.putExtra("index", position);
            context.startActivity(intent);
        }
    }

    @Override
    public void onRemoveLens(int position) {
        confirmRemove(position, true);
    }

    /**
     * Adds the row's frame back to the cart on its own: its SKU, quantity 1, the stored cart id
     * and an empty product_option, so the item returns without lens options. Its only caller is
     * removeItemCartAPI in remove-lens mode, after the removal succeeded. mList at the old
     * position is still valid here, because nothing reloads the list until this request finishes.
     */
    private void addToCartWithOptionAPI(int iPosition) {
        JSONObject jsonObject = new JSONObject();
        progressBarDialog.show();
        JSONObject jsonObjectPO = new JSONObject();
        JSONObject jsonObjectCI = new JSONObject();
        CartModel cartModel = null;
        try {
            // This request takes the cart id from appPreferences, while the other requests use
            // AppSession.getCartId(). An empty string is sent when no cart or id is stored.
            cartModel = appPreferences.getCart();
            String strCartId = "";
            if (cartModel != null && cartModel.getId() != null) {
                strCartId = cartModel.getId();
            }

            String strSku = "";
            if (adapter.mList.get(iPosition).getProductData() != null) {
                strSku = adapter.mList.get(iPosition).getProductData().getSku();
            }

            // cartItem is attached before it is filled. That works because JSONObject.put stores a
            // reference to the same object, so the fields added afterwards are part of the
            // request.
            jsonObject.put("cartItem", jsonObjectCI);
            jsonObjectCI.put("sku", strSku);
            jsonObjectCI.put("qty", 1);
            jsonObjectCI.put("quote_id", strCartId);
            jsonObjectCI.put("product_option", jsonObjectPO);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.customerAddToCartUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            // Success and failure both reload the cart without view-cart analytics, so the list
            // shows the server's state either way. Only the toast differs between the two.
            @Override
            public void onSuccess(Object object, String message) {
                progressBarDialog.dismiss();
                getCustomerCartDetails(false);
                Toast.makeText(context, getString(R.string.success_remove_lens), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String data, String message) {

            }

            @Override
            public void onError(String errorMessage) {
                progressBarDialog.dismiss();
                getCustomerCartDetails(false);
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Requests product details for the row's SKU, which is empty when the row has no product data,
     * and reads them from "productData". A null result only dismisses the dialog.
     */
    private void getProductDetails(final int iPosition) {

        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();

        try {
            String strSKU = "";
            if (adapter.mList.get(iPosition).getProductData() != null) {
                strSKU = adapter.mList.get(iPosition).getProductData().getSku();
            }
            jsonObject.put("sku", strSKU);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.productDetailsOptimizedUrl, jsonObject, ProductDetailsModel.class, "productData", context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {
                progressBarDialog.dismiss();
                ProductDetailsModel productDetailsModel = (ProductDetailsModel) object;
                if (productDetailsModel != null) {
                    startAddLensActivity(productDetailsModel, iPosition);
                }
            }

            @Override
            public void onSuccess(String data, String message) {

            }

            @Override
            public void onError(String errorMessage) {
                progressBarDialog.dismiss();
                Toast.makeText(ShoppingCartActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Builds the body for the remove-item endpoint. It carries the row's item id; the coupon,
     * loyalty and store-credit applied flags from the totals, all false when the totals are null;
     * an applied balance of 0; the loyalty card number; and the cart id. removeItemCartAPI sends
     * it directly, and the lens screens receive it as a JSON string extra.
     */
    private JSONObject getRemoveItemCartAPIRequest(int iPosition) {

        JSONObject requestObject = new JSONObject();
        boolean isEncircleApplied = false;
        boolean isCouponApplied = false;
        boolean isCreditApplied = false;

        if (adapter.cartTotalModel != null) {
            isEncircleApplied = adapter.cartTotalModel.isEncircleApplied();
            isCouponApplied = adapter.cartTotalModel.isCouponApplied();
            isCreditApplied = adapter.cartTotalModel.isCreditApplied();
        }


        try {
            requestObject.put("ItemId", adapter.mList.get(iPosition).getItem_id());
            requestObject.put("isencircleApplied", isEncircleApplied);
            requestObject.put("iscouponApplied", isCouponApplied);
            requestObject.put("isstoreCeditApplied", isCreditApplied);
            requestObject.put("encircleAppliedBalance", 0);
            requestObject.put("encircleCardNumber", AppSession.getInstance(context).getUlpNo());
            requestObject.put("cartId", AppSession.getInstance(context).getCartId());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        return requestObject;
    }

    /**
     * Decides whether the product can take a lens package. If it can, it opens either the summary
     * screen or the package chooser, attaching this row's removal request as
     * request_RemoveCartItem. Otherwise it shows a toast.
     */
    private void startAddLensActivity(ProductDetailsModel productDetailsModel, int iPosition) {

        boolean isLensApplicable = true;
        List<ProductDetailsModel.Options> options = productDetailsModel.getOptions();
        // Lenses are offered only when the product has options and lenseselctions equals "yes",
        // ignoring case. Even then, attribute set 28 or a first configurable option that has
        // values rules them out. For example, options present, "Yes", set 27 and no configurable
        // values gives isLensApplicable true.
        if (options == null || options.size() <= 0 || productDetailsModel.getLenseselctions() == null || productDetailsModel.getLenseselctions().isEmpty() || !productDetailsModel.getLenseselctions().equalsIgnoreCase("yes")) {
            isLensApplicable = false;
        } else {
            List<ProductDetailsModel.Configurable_product_options> configurable_product_options = productDetailsModel.getConfigurable_product_options();
            boolean isBuyXGetXShow = configurable_product_options != null && configurable_product_options.size() > 0 && configurable_product_options.get(0).getValues() != null && configurable_product_options.get(0).getValues().size() > 0;
            if (productDetailsModel.getAttribute_set_id() == 28 || isBuyXGetXShow) {
                isLensApplicable = false;
            }
        }

        if (isLensApplicable) {

            String strSku = productDetailsModel.getSku();
            String strProductUrl = productDetailsModel.getProduct_url();
            String strProductID = productDetailsModel.getId();
            String strProductName = productDetailsModel.getName();
            String strProductImage = "";
            String frame_size = "", strModelNumber = "";
            boolean isRimmedLess = false;

            if (productDetailsModel.getMedia_gallery_entries() != null && productDetailsModel.getMedia_gallery_entries().size() > 0) {
                // The first gallery entry's file becomes the image extra; without a gallery it
                // stays empty.
                strProductImage = ((ProductDetailsModel.Media_gallery_entries) productDetailsModel.getMedia_gallery_entries().get(0)).getFile();
            }
            List<ProductDetailsModel.Custom_attributes> custom_attributes = productDetailsModel.getCustom_attributes();
            if (custom_attributes != null && custom_attributes.size() > 0) {
                // Any of the five size attributes writes frame_size, so when several are present
                // the last one in list order wins. The brand attribute fills strModelNumber, and a
                // frame type of "Rimless" sets isRimmedLess.
                for (ProductDetailsModel.Custom_attributes customAttributes : custom_attributes) {
                    if (customAttributes.getAttribute_code().equalsIgnoreCase(getResources().getString(R.string.lbl_filter_frame_size)) ||
                            customAttributes.getAttribute_code().equalsIgnoreCase(getString(R.string.lens_width)) ||
                            customAttributes.getAttribute_code().equalsIgnoreCase(getString(R.string.temple_length)) ||
                            customAttributes.getAttribute_code().equalsIgnoreCase(getString(R.string.bridge_width)) ||
                            customAttributes.getAttribute_code().equalsIgnoreCase(getString(R.string.lens_height))) {
                        frame_size = customAttributes.getAttribute_text();
                    } else if (customAttributes.getAttribute_code().equalsIgnoreCase(getString(R.string.lbl_filter_brand))) {
                        strModelNumber = customAttributes.getAttribute_text();
                    } else if (customAttributes.getAttribute_code().equalsIgnoreCase(getResources().getString(R.string.lbl_filter_frame_type))) {
                        if (customAttributes.getAttribute_text() != null && customAttributes.getAttribute_text().equalsIgnoreCase("Rimless")) {
                            isRimmedLess = true;
                        }
                    }
                }
            }

            // Built now, while the position still refers to this row. It is passed on as a string
            // so the next screen gets the row's item id and the applied flags as they stand at
            // this moment.
            JSONObject requestObject = getRemoveItemCartAPIRequest(iPosition);

            String strCoatingName = "", strCoatingPrice = "", strPType = "", strMName = "";
            // Attribute set 27 goes straight to the summary screen with the first option value
            // preselected as the base lens. Every other attribute set goes to the package chooser.
            if (productDetailsModel.getAttribute_set_id() == 27) {
                List<ProductDetailsModel.Options> allOptions = productDetailsModel.getOptions();
                String strBaseSku = "", strBaseCdId = "", strOptionId = "";
                if (allOptions != null && allOptions.size() > 0) {
                    // Only the first option and its first value are read. When there are none, the
                    // base SKU, option id, value id, coating title and price all stay empty.
                    strOptionId = allOptions.get(0).getOption_id();
                    if (allOptions.get(0).getValues() != null && allOptions.get(0).getValues().size() > 0) {
                        strBaseSku = ((ProductDetailsModel.Values) allOptions.get(0).getValues().get(0)).getSku();
                        strCoatingName = ((ProductDetailsModel.Values) allOptions.get(0).getValues().get(0)).getTitle();
                        strCoatingPrice = ((ProductDetailsModel.Values) allOptions.get(0).getValues().get(0)).getPrice();
                        strBaseCdId = ((ProductDetailsModel.Values) allOptions.get(0).getValues().get(0)).getOption_type_id();
                    }
                }

                // Title holds package type, material name and coatings, comma separated
                String[] arrayC;
                // The value's title is split on commas. "A,B,C,D" gives package type "A", material
                // "B" and coatings "C,D". "A,B" leaves the coatings empty, and a null or empty
                // title leaves all three empty.
                if (strCoatingName != null && !strCoatingName.isEmpty() && (arrayC = strCoatingName.split(",")) != null && arrayC.length > 0) {
                    String strEx = "";
                    for (int i = 0; i < arrayC.length; i++) {
                        if (i == 0) {
                            strPType = arrayC[i];
                        } else if (i == 1) {
                            strMName = arrayC[i];
                        } else {
                            strEx += arrayC[i] + ",";
                        }
                    }
                    // strEx ends in a comma whenever a third part exists, so cutting at the last
                    // comma removes it; "C,D," becomes "C,D".
                    if (strEx.lastIndexOf(",") > 0) {
                        strCoatingName = strEx.substring(0, strEx.lastIndexOf(","));
                    } else {
                        strCoatingName = strEx;
                    }
                } else {
                    strCoatingName = "";
                }


                strPreviousScreenName = AppConstants.productSummaryScreenLabel;
                // Opens the summary screen with the frame and base-lens details, the row's size
                // and brand, and the removal request JSON, tagged with the cart screen label.
                startActivity(new Intent(this, SummaryActivity.class)
                        .putExtra("base_sku", strBaseSku)
                        .putExtra("frame_sku", strSku)
                        .putExtra("qty", 1)
                        .putExtra("category_id", productDetailsModel.getAttribute_set_id())
                        .putExtra("ProductID", strProductID)
                        .putExtra("ProductName", strProductName)
                        .putExtra("productPrice", productDetailsModel.getFinalPrice())
                        .putExtra("ProductUrl", strProductUrl)
                        .putExtra("base_CoatingName", strCoatingName)
                        .putExtra("base_CoatingPrice", strCoatingPrice)
                        .putExtra("package_type", strPType)
                        .putExtra("materialName", strMName)
                        .putExtra("ProductImage", strProductImage)
                        .putExtra("Option_id", strOptionId)
                        .putExtra("Option_value", strBaseCdId)
                        .putExtra("Size", frame_size)
                        .putExtra("brand", strModelNumber)
                        .putExtra("request_RemoveCartItem", requestObject.toString())
                        .putExtra("Screen_Name", AppConstants.shoppingCartScreenLabel));
            } else {
                // Compatible lens names are joined with commas. Two names "P" and "Q" give "P,Q,"
                // and the trailing comma is cut to "P,Q". With no compatible lenses an empty
                // string is passed.
                String strCLen = "";
                List<ProductDetailsModel.CompatibleLensTypes> compatibleLenses = productDetailsModel.getCompatible_lens_types();
                if (compatibleLenses != null && compatibleLenses.size() > 0) {
                    for (int i = 0; i < compatibleLenses.size(); i++) {
                        strCLen = StringUtils.newStringBuilder(strCLen).append(compatibleLenses.get(i).getName()).append(",").toString();
                    }
                    if (strCLen.lastIndexOf(",") > 0) {
                        strCLen = strCLen.substring(0, strCLen.lastIndexOf(","));
                    }
                }

                strPreviousScreenName = AppConstants.chooseLensesScreenLabel;
                // Opens the package chooser. Rimless is sent as 1 or 0 rather than a boolean, next
                // to the same removal request and size extras as the summary path.
                startActivity(new Intent(this, LensPackagesActivity.class)
                        .putExtra("sku", strSku)
                        .putExtra("qty", 1)
                        .putExtra("category_id", productDetailsModel.getAttribute_set_id())
                        .putExtra("ProductID", strProductID)
                        .putExtra("ProductName", strProductName)
                        .putExtra("ProductUrl", strProductUrl)
                        .putExtra("productPrice", productDetailsModel.getFinalPrice())
                        .putExtra("ProductImage", strProductImage)
                        .putExtra("compatible_lenses", strCLen)
                        .putExtra("brand", strModelNumber)
                        .putExtra("is_rimmed_less", isRimmedLess ? 1 : 0)
                        .putExtra("request_RemoveCartItem", requestObject.toString())
                        .putExtra("Screen_Name", AppConstants.shoppingCartScreenLabel)
                        .putExtra("Size", frame_size));
            }

        } else {
            Toast.makeText(ShoppingCartActivity.this, "Lens Package is not available for this product", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only type 1, the coupon, is handled; any other type just hides the keyboard. The code is
     * validated locally first, so an empty code or a zero total never reaches the server.
     */
    @Override
    public void onApply(int mtype, String strCouponCode, EditText editText) {

        // type 1: coupon apply
        hideKeyboard();
        if (mtype == 1) {
            if (isValidCoupon(strCouponCode)) {
                applyCouponAPI(strCouponCode, editText);
            }
        }
    }

    @Override
    public void onRemove(int mtype) {
        // Only type 1 removes a coupon; any other type just hides the keyboard.
        hideKeyboard();

        // type 1: coupon
        if (mtype == 1) {
            removeCouponAPI();
        }
    }

    /**
     * Parses base_grand_total, stores it on the totals as cartTotalAmount, and reads it back. A
     * blank or whitespace-only code fails first with a toast. Otherwise "1499.00" gives 1499.0 and
     * passes, while a missing total gives 0 and shows the no-zero alert dialog.
     */
    private boolean isValidCoupon(String strCouponCode) {
        float f_cartTotal = 0;
        if (adapter.cartTotalModel != null) {
            f_cartTotal = adapter.cartTotalModel.getBase_grand_total() != null && !adapter.cartTotalModel.getBase_grand_total().isEmpty() ? Float.parseFloat(adapter.cartTotalModel.getBase_grand_total()) : 0;
            adapter.cartTotalModel.setCartTotalAmount(f_cartTotal);
            f_cartTotal = adapter.cartTotalModel.getCartTotalAmount();
        }

        if (strCouponCode != null && !strCouponCode.trim().isEmpty()) {
            if (f_cartTotal <= 0) {
                alertMessage(getString(R.string.err_shopping_cart_coupon_nozero));
                return false;
            } else {
                return true;
            }
        } else {
            Toast.makeText(context, getString(R.string.err_shopping_cart_coupon_code), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Clears the loyalty check flag and sets the remaining balance to "0" before anything else.
     * Customers without a stored mobile, or not registered for loyalty, skip the request and are
     * marked as checked with 0 remaining.
     */
    private void callGetEncircleBalanceAPI(final CartTotalModel cartTotalModel, final String strPoint, final boolean isUpdateCartTotal) {

        if (adapter.cartTotalModel != null) {
            adapter.cartTotalModel.setEncirclePointCheck(false);
            adapter.cartTotalModel.setRemaining_encircle_amount("0");
        }

        if (AppSession.getInstance(context).getCustomerMobile() == null || !AppSession.getInstance(context).isEncircleRegistered()) {
            if (adapter.cartTotalModel != null) {
                adapter.cartTotalModel.setEncirclePointCheck(true);
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();

        try {
            jsonObject1.put("cardNo", AppSession.getInstance(context).getUlpNo());
            jsonObject.put("api_type", AppConstants.balanceKey);

            // The amount already applied in the totals takes precedence over strPoint, and its
            // minus sign is stripped, so "-250.00" is sent as "250.00". When neither is set, no
            // amount key is sent.
            if (cartTotalModel != null && cartTotalModel.getEncircle_amount() != null && !cartTotalModel.getEncircle_amount().isEmpty()) {
                jsonObject.put("amount", cartTotalModel.getEncircle_amount().replace("-", ""));
            } else if (strPoint != null && !strPoint.isEmpty()) {
                jsonObject.put("amount", strPoint);
            }

            jsonObject.put("formData", jsonObject1);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {
                Gson gson = new Gson();
                JSONObject jsonObject = (JSONObject) object;
                try {
                    // msg, status and data must all be present, or the JSONException skips the
                    // update. remainingBalance is read only when status is "success"; otherwise
                    // "0" is stored. The cart amount is parsed again from base_grand_total at the
                    // same time.
                    String msg = jsonObject.getString("msg");
                    String status = jsonObject.getString("status");
                    String data = jsonObject.getString("data");
                    String strRemainingBalance = "0";
                    if (status != null && !status.isEmpty() && status.equalsIgnoreCase("success")) {
                        strRemainingBalance = jsonObject.getString("remainingBalance");
                    }

                    if (adapter.cartTotalModel != null) {
                        float baseTotalAmount = adapter.cartTotalModel.getBase_grand_total() != null && !adapter.cartTotalModel.getBase_grand_total().isEmpty() ? Float.parseFloat(adapter.cartTotalModel.getBase_grand_total()) : 0;
                        adapter.cartTotalModel.setCartTotalAmount(baseTotalAmount);
                        adapter.cartTotalModel.setRemaining_encircle_amount(strRemainingBalance);
                        adapter.cartTotalModel.setEncirclePointCheck(true);
                    }

                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(ShoppingCartActivity.this));
                }

                // The totals refresh runs after a success, a parse failure or an error, but not
                // after the early return for unregistered customers. getCartTotals is also what
                // dismisses the progress dialog.
                if (isUpdateCartTotal) {
                    getCartTotals(false);
                }

            }

            @Override
            public void onSuccess(String string, String message) {

            }

            @Override
            public void onError(String errorMessage) {
                if (isUpdateCartTotal) {
                    getCartTotals(false);
                }
            }
        });
    }

    /**
     * Refreshes the totals only. The rows are not rebuilt.
     */
    @Override
    public void onRefresh() {
        getCartTotals(false);
    }

    /**
     * Lets the adapter set strPreviousScreenName before it navigates elsewhere.
     */
    @Override
    public void onScreen(String strScreenName) {
        strPreviousScreenName = strScreenName;
    }

    @Override
    public void onJoin() {
        // Both branches record the same screen label. Registered customers with a mobile open the
        // loyalty screen; everyone else opens enrollment with is_from set to 4.
        if (AppSession.getInstance(context).getCustomerMobile() != null && AppSession.getInstance(context).isEncircleRegistered()) {
            strPreviousScreenName = AppConstants.myEncircleScreenLabel;
            startActivity(new Intent(context, EncircleActivity.class));
        } else {
            strPreviousScreenName = AppConstants.myEncircleScreenLabel;
            startActivity(new Intent(context, EncircleEnrollmentActivity.class)
                    .putExtra("is_from", 4));
        }
    }

    /**
     * Posts the customer and product id to the wishlist. On success it logs analytics and then
     * removes the line in move mode. The dialog stays up across both requests and is dismissed by
     * the removal's callbacks, or by this request's error.
     */
    private void callAddToWishlist(final int position) {
        progressBarDialog.show();
        final JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("customerId", AppSession.getInstance(context).getCustomerId());
            jsonRequest.put("productId", adapter.mList.get(position).getProduct_id());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        // No response model class is given, and only the string success callback does anything.
        ApiClient.getInstance(context).postJson(AppConstants.addWishlistUrl, jsonRequest, null, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {

            }

            @Override
            public void onSuccess(String string, String message) {
                // All analytics read mList at this position before removeItemCartAPI starts. GA4
                // remove_from_cart is logged here, which is why the removal skips it when isMove
                // is true.
                fireEventWishlist(adapter.mList.get(position));
                // MoEngage
                moEngageAddToWishEvent(position);
                GA4EventAddToWishlist(adapter.mList.get(position), position);
                GA4EventRemoveFromCart(adapter.mList.get(position), position);
                removeItemCartAPI(position, true, false);
            }

            @Override
            public void onError(String errorMessage) {
                progressBarDialog.dismiss();
            }
        });
    }

    /**
     * Removes the line at mList[position] using getRemoveItemCartAPIRequest. In lens mode it
     * chains to addToCartWithOptionAPI and leaves the dialog up. Otherwise it decrements the
     * count, logs analytics and reloads the whole cart with view-cart analytics, toasting a move
     * or remove message.
     */
    private void removeItemCartAPI(final int position, final boolean isMove, final boolean isRmvLens) {
        progressBarDialog.show();

        ApiClient.getInstance(context).postJson(AppConstants.removeCartItemUrl, getRemoveItemCartAPIRequest(position), null, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {


            }

            @Override
            public void onSuccess(String string, String message) {
                if (isRmvLens) {
                    addToCartWithOptionAPI(position);
                } else {
                    iCartProductCount = iCartProductCount - 1;
                    progressBarDialog.dismiss();
                    // The analytics run before getCustomerCartDetails, because that call clears
                    // the adapter list at once. Reading mList at this position after the reload
                    // would no longer give the removed row.
                    if (!isMove) GA4EventRemoveFromCart(adapter.mList.get(position), position);
                    fireEventCart(adapter.mList.get(position));
                    // MoEngage
                    moEngageRemoveFromCartEvent(position);
                    getCustomerCartDetails(true);
                    Toast.makeText(context, isMove ? getString(R.string.success_moveto_wishlist) : getString(R.string.success_remove_cart), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String errorMessage) {
                // An empty error message shows no toast. The dialog is dismissed either way, and
                // the list is left unchanged.
                if (errorMessage != null && !errorMessage.isEmpty()) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
                progressBarDialog.dismiss();
            }
        });
    }

    /**
     * Logs a custom view-item event for the tapped row: its id, name, price and category, with the
     * category empty when there is no product data, against the cart list label.
     */
    private void fireEventClick(CartTotalModel.CartItemModel productsItem) {
        String strCategory = productsItem.getProductData() != null ? productsItem.getProductData().getCategory() : "";
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle webEventParam = new Bundle();

        webEventParam.putString("item_id", productsItem.getProduct_id());
        webEventParam.putString("item_name", productsItem.getName());
        webEventParam.putString("price", String.valueOf(productsItem.getPrice()));
        webEventParam.putString("item_category", strCategory);
        webEventParam.putString("list", AppConstants.shoppingCartLabel);
        webEventParam.putString("content_type", "text");

        mFirebaseAnalytics.logEvent("custom_view_item", webEventParam);
    }

    /**
     * The category is looked up from the product's category when product data exists, otherwise
     * from the row name. Quantity is fixed at 1 and the currency comes from the INR label
     * resource.
     */
    private void fireEventWishlist(CartTotalModel.CartItemModel cartItemModel) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        CategoryModel categoryModel;
        if (cartItemModel.getProductData() != null)
            categoryModel = AppHelper.getInstance(this).getCategoryModel(cartItemModel.getProductData().getCategory(), null);
        else
            categoryModel = AppHelper.getInstance(this).getCategoryModel(null, cartItemModel.getName());

        String strCurrency = context.getString(R.string.lbl_inr);
        String strContentType = "text";
        Bundle webEventParam = new Bundle();

        webEventParam.putString("item_id", String.valueOf(cartItemModel.getProduct_id()));
        webEventParam.putString("item_name", cartItemModel.getName());
        webEventParam.putString("price", String.valueOf(cartItemModel.getPrice()));
        webEventParam.putString("item_category", categoryModel.getCategoryName());
        webEventParam.putString("quantity", String.valueOf(1));
        webEventParam.putString("currency", strCurrency);
        webEventParam.putString("content_type", strContentType);

        mFirebaseAnalytics.logEvent("custom_add_to_wishlist", webEventParam);
    }


    /**
     * Brand and category stay empty strings when the row has no product data. The quantity sent is
     * fixed at 1, whatever the row holds.
     */
    private void fireEventCart(CartTotalModel.CartItemModel cartItemModel) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        String strBrand = "", strCategory = "";
        if (cartItemModel.getProductData() != null) {
            strBrand = cartItemModel.getProductData().getBrand();
            strCategory = cartItemModel.getProductData().getCategory();
        }

        String strProductId = String.valueOf(cartItemModel.getProduct_id());
        String strProductName = cartItemModel.getName();
        String strPrice = String.valueOf(cartItemModel.getPrice());
        String strQuantity = String.valueOf(1);
        String strCurrency = context.getString(R.string.lbl_inr);
        String strContentType = "text";
        Bundle webEventParam = new Bundle();

        webEventParam.putString("item_id", strProductId);
        webEventParam.putString("item_name", strProductName);
        webEventParam.putString("price", strPrice);
        webEventParam.putString("item_brand", strBrand);
        webEventParam.putString("item_category", strCategory);
        webEventParam.putString("quantity", strQuantity);
        webEventParam.putString("currency", strCurrency);
        webEventParam.putString("content_type", strContentType);
        mFirebaseAnalytics.logEvent("custom_remove_from_cart", webEventParam);
    }

    /**
     * When the NeuCoins flag is off, this returns before touching the flags or calling
     * getCartTotals, so callers chaining through it get no totals refresh. Otherwise it clears the
     * check, posts the customer id and platform, and stores the first loyalty program's points, or
     * "0", as the remaining balance.
     */
    private void callGetNeuCoinsAPI(final boolean isUpdateCartTotal, final boolean isCouponApply) {

        if (!AppConstants.isNeuCoinsEnabled) {
            return;
        }

        if (adapter.cartTotalModel != null) {
            adapter.cartTotalModel.setNeuCoinsCheck(false);
            adapter.cartTotalModel.setRemaining_neucoins("0");
        }

        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("customerId", AppSession.getInstance(this).getCustomerId());
            jsonRequest.put("platform", "Android");
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.checkLoyaltyPointsUrl, jsonRequest, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {

                Gson gson = new Gson();
                JSONObject jsonObject = (JSONObject) object;

                String strLoyaltyPoints = null;
                try {
                    // The whole response is parsed again with Gson. Any exception, including one
                    // from a null body, skips the update, but the totals refresh below still runs
                    // when it was requested.
                    LoyaltyModel loyaltyModel = gson.fromJson(jsonObject.toString(), LoyaltyModel.class);
                    if (loyaltyModel.getRes_data() != null &&
                            loyaltyModel.getRes_data().getGroupLoyaltyProgramDetails() != null &&
                            loyaltyModel.getRes_data().getGroupLoyaltyProgramDetails().size() > 0) {
                        strLoyaltyPoints = String.valueOf(((LoyaltyModel.GroupLoyaltyProgramDetails) loyaltyModel.getRes_data().getGroupLoyaltyProgramDetails().get(0)).getLoyaltyPoints());
                    }

                    if (strLoyaltyPoints == null || strLoyaltyPoints.isEmpty()) {
                        strLoyaltyPoints = "0";
                    }

                    if (adapter.cartTotalModel != null) {
                        float baseTotalAmount = adapter.cartTotalModel.getBase_grand_total() != null && !adapter.cartTotalModel.getBase_grand_total().isEmpty() ? Float.parseFloat(adapter.cartTotalModel.getBase_grand_total()) : 0;
                        adapter.cartTotalModel.setCartTotalAmount(baseTotalAmount);
                        adapter.cartTotalModel.setRemaining_neucoins(strLoyaltyPoints);
                        adapter.cartTotalModel.setNeuCoinsCheck(true);
                    }

                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    Objects.requireNonNull(AppHelper.getInstance(ShoppingCartActivity.this));
                }

                if (isUpdateCartTotal) {
                    getCartTotals(isCouponApply);
                }
            }

            @Override
            public void onSuccess(String string, String message) {

            }

            @Override
            public void onError(String errorMessage) {
                if (isUpdateCartTotal) {
                    getCartTotals(isCouponApply);
                }
            }
        });
    }


    /**
     * Sends amount 0 for the session cart, which removes applied NeuCoins. On success the chain
     * goes on through callGetNeuCoinsAPI(true, ...), which reaches getCartTotals when NeuCoins are
     * enabled. A reply missing message or status dismisses the dialog here and ends the chain.
     */
    private void removeNeuCoinsAPI(final boolean isShowMsg, final boolean isCouponApply) {
        progressBarDialog.show();
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("amount", 0);
            jsonRequest.put("cartId", AppSession.getInstance(context).getCartId());
            jsonRequest.put("platform", "Android");
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.removeNeuCoinUrl, jsonRequest, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {
                JSONObject jsonObject = (JSONObject) object;
                try {
                    String strMsg = jsonObject.getString("message");
                    String strStatus = jsonObject.getString("status");

                    if (isShowMsg) {
                        Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
                    }

                    callGetNeuCoinsAPI(true, isCouponApply);

                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(ShoppingCartActivity.this));
                    progressBarDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String string, String message) {

            }

            @Override
            public void onError(String errorMessage) {
                progressBarDialog.dismiss();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Applies the trimmed code. Status "1" counts as applied and logs GA4, and the server's
     * message is toasted whatever the status. If NeuCoins are applied they are removed first and
     * the totals refresh follows; otherwise the totals refresh at once. isCouponApply travels
     * along to the MoEngage coupon event.
     */
    private void applyCouponAPI(String strCouponCode, final EditText editText) {

        progressBarDialog.show();
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("cart_id", AppSession.getInstance(context).getCartId());
            jsonRequest.put("coupon_code", strCouponCode.trim());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.applyCouponUrl, jsonRequest, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {
                JSONObject jsonObject = (JSONObject) object;
                boolean isCouponApply = false;
                try {
                    if (jsonObject != null) {
                        String strStatus = jsonObject.getString("status");
                        String strMessage = jsonObject.getString("message");
                        if (strStatus != null && strStatus.equalsIgnoreCase("1")) {
                            isCouponApply = true;
                            GA4EventCouponCodeApply();
                        }
                        if (strMessage != null && !strMessage.isEmpty()) {
                            Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
                        }
                    }

                    if (adapter != null && adapter.cartTotalModel != null && adapter.cartTotalModel.isNeuCoinsApplied()) {
                        removeNeuCoinsAPI(false, isCouponApply);
                    } else {
                        getCartTotals(isCouponApply);
                    }
                } catch (JSONException e) {
                    // A reply without status or message clears the typed code and ends here,
                    // without any totals refresh.
                    Objects.requireNonNull(AppHelper.getInstance(ShoppingCartActivity.this));
                    progressBarDialog.dismiss();
                    if (editText != null) {
                        editText.setText("");
                    }
                }
            }

            @Override
            public void onSuccess(String string, String message) {

            }

            @Override
            public void onError(String errorMessage) {
                // On failure the typed code is cleared and the server's error text is toasted.
                if (editText != null) {
                    editText.setText("");
                }
                progressBarDialog.dismiss();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches totals again from the same endpoint as the cart load, but replaces only the totals
     * model, not the rows. It is the usual last step of a chain and dismisses the progress dialog.
     * A null model keeps the old totals.
     */
    private void getCartTotals(final boolean isCouponApply) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("cart_id", AppSession.getInstance(context).getCartId());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.cartTotalUrl, jsonRequest, CartTotalModel.class, "res", context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {
                progressBarDialog.dismiss();

                CartTotalModel model = (CartTotalModel) object;
                if (model != null) {
                    adapter.updateCartTotalModel(model);
                }

                adapter.notifyDataSetChanged();
                // Moengage code
                if (isCouponApply) {
                    // The MoEngage coupon event is sent after the refresh on both success and
                    // error, so it reads whatever totals the adapter holds at that point.
                    moEngageCouponCodeApplyEvent(adapter.cartTotalModel);
                }

            }

            @Override
            public void onSuccess(String string, String message) {

            }

            @Override
            public void onError(String errorMessage) {
                InstrumentInjector.log_d("TAG", errorMessage);
                progressBarDialog.dismiss();
                // On failure the whole cart is reloaded instead, without view-cart analytics.
                getCustomerCartDetails(false);

                if (isCouponApply) {
                    moEngageCouponCodeApplyEvent(adapter.cartTotalModel);
                }
            }
        });
    }

    /**
     * Removes the coupon from the session cart. On success it toasts the callback's message and
     * refreshes totals, and that refresh dismisses the dialog.
     */
    private void removeCouponAPI() {
        progressBarDialog.show();
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("cart_id", AppSession.getInstance(context).getCartId());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.removeCouponUrl, jsonRequest, null, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {
                try {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    getCartTotals(false);
                } catch (Exception e) {
                    Objects.requireNonNull(AppHelper.getInstance(ShoppingCartActivity.this));
                    progressBarDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String string, String message) {

            }

            @Override
            public void onError(String errorMessage) {
                progressBarDialog.dismiss();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /*getStoreCredit*/

    private void getStoreCredit(final CartTotalModel cartTotalModel, final String strAmount, final boolean isUpdateCartTotal) {

        // Clears the store-credit flags first. The amount sent is the credit already applied in
        // the totals with its sign stripped, else strAmount, else "0"; for example "-120" is sent
        // as "120".
        if (adapter.cartTotalModel != null) {
            adapter.cartTotalModel.setCreditBalanceCheck(false);
            adapter.cartTotalModel.setRemaining_storecredit("0");
        }

        JSONObject jsonObject = new JSONObject();

        String strAmt = "0";
        if (cartTotalModel != null && cartTotalModel.getAmstorecredit() != null && !cartTotalModel.getAmstorecredit().isEmpty()) {
            strAmt = cartTotalModel.getAmstorecredit().replace("-", "");
        } else if (strAmount != null && !strAmount.isEmpty()) {
            strAmt = strAmount;
        }


        try {
            jsonObject.put("amount", strAmt);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.storeCreditBalanceUrl, jsonObject, JSONObject.class, "", context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {

                Gson gson = new Gson();
                JSONObject jsonObject = (JSONObject) object;

                try {
                    // The "storeBalance" value is read as a string and parsed with Gson. The check
                    // flag and remaining balance are set only when store_credit is non-empty, so
                    // an empty value leaves the check false.
                    StoreCreditModel storeCreditModel = gson.fromJson(jsonObject.getString("storeBalance"), StoreCreditModel.class);

                    if (storeCreditModel.getStore_credit() != null && !storeCreditModel.getStore_credit().isEmpty()) {
                        float f_storeCredit = Float.parseFloat(storeCreditModel.getStore_credit());

                        if (adapter.cartTotalModel != null) {
                            adapter.cartTotalModel.setCreditBalanceCheck(true);
                            adapter.cartTotalModel.setRemaining_storecredit(storeCreditModel.getRemainingBalance());
                        }

                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(ShoppingCartActivity.this));
                }

                // When requested, the totals refresh follows both the success and the error path.
                if (isUpdateCartTotal) {
                    getCartTotals(false);
                }
            }

            @Override
            public void onSuccess(String string, String message) {

            }

            @Override
            public void onError(String errorMessage) {
                if (isUpdateCartTotal) {
                    getCartTotals(false);
                }
            }
        });
    }

    /**
     * Posts an OK-only dialog to the UI thread, so it can be called from any thread. It is skipped
     * while the activity is finishing, and a BadTokenException from a window that is gone is
     * swallowed.
     */
    public void alertMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    try {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        builder.setMessage(message);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    } catch (WindowManager.BadTokenException e) {
                    }
                }
            }
        });
    }

    /**
     * Hides the keyboard using the decor view's window token, then clears focus. Any exception,
     * such as getCurrentFocus returning null when no view has focus, is caught, so callers can use
     * this freely.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getRootView().getWindowToken(), 0);
            this.getCurrentFocus().clearFocus();
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /*
     * ---------------------------------------------------------------------------------- MoEngage ----------------------------------------------------------------------------------
     */

    private void moEngageCouponCodeApplyEvent(CartTotalModel cartTotalModel) {
        // Builds per-product JSON arrays from mList, skipping rows without an item id so that only
        // product lines count. SKU, brand, image and URL are added only for rows with product
        // data, so those arrays can be shorter than the name and id arrays.
        try {
            JSONArray jCategoryName = new JSONArray();
            JSONArray jCategoryID = new JSONArray();
            JSONArray jProductName = new JSONArray();
            JSONArray jProductID = new JSONArray();
            JSONArray jImageUrl = new JSONArray();
            JSONArray jProductUrl = new JSONArray();
            JSONArray jBrand = new JSONArray();
            JSONArray jSku = new JSONArray();
            JSONArray jStockStatus = new JSONArray();

            for (int i = 0; i < adapter.mList.size(); i++) {
                CartTotalModel.CartItemModel cartItemModel = adapter.mList.get(i);
                if (cartItemModel == null || cartItemModel.getItem_id() == null || cartItemModel.getItem_id().isEmpty()) {
                    continue;
                }
                CategoryModel categoryModel;
                if (cartItemModel.getProductData() != null) {
                    categoryModel = AppHelper.getInstance(this).getCategoryModel(cartItemModel.getProductData().getCategory(), null);
                } else {
                    categoryModel = AppHelper.getInstance(this).getCategoryModel(null, cartItemModel.getName());
                }

                jCategoryID.put(categoryModel.getCategoryID());
                jCategoryName.put(categoryModel.getCategoryName());
                jProductName.put(cartItemModel.getName());
                jProductID.put(cartItemModel.getProduct_id());

                if (cartItemModel.getProductData() != null) {
                    jSku.put(cartItemModel.getProductData().getSku());
                    jBrand.put(cartItemModel.getProductData().getBrand());
                    jImageUrl.put(cartItemModel.getProductData().getImage());
                    jProductUrl.put(cartItemModel.getProductData().getProduct_url());
                }
            }

            String strCouponCode = "NA";
            boolean isCouponApplied = false;

            // The applied status and code come from the totals' coupon_code: a non-empty code
            // means applied; otherwise the code is "NA" and the status is false.
            if (cartTotalModel != null && cartTotalModel.getCoupon_code() != null && !cartTotalModel.getCoupon_code().isEmpty()) {
                isCouponApplied = true;
                strCouponCode = cartTotalModel.getCoupon_code();
            }

            // The count is clamped at zero before it is reported, because removals decrement it.
            if (iCartProductCount <= 0) iCartProductCount = 0;

            // The discount amount loses its minus sign, so "-300.00" becomes 300.0, and an empty
            // amount stays 0.0. The same number fills both the coupon discount and the discounted
            // price attributes.
            double totalDiscount = 0.0;
            if (cartTotalModel.getDiscount_amount() != null && !cartTotalModel.getDiscount_amount().isEmpty()) {
                String amount = cartTotalModel.getDiscount_amount().contains("-") ? cartTotalModel.getDiscount_amount().replace("-", "") : cartTotalModel.getDiscount_amount();
                totalDiscount = Double.parseDouble(amount);
            }

            Properties moBuilder = new Properties();
            moBuilder.putAttribute("Coupon code name", strCouponCode);
            moBuilder.putAttribute("Coupon applied status", String.valueOf(isCouponApplied));
            moBuilder.putAttribute("Coupon discount", totalDiscount);
            moBuilder.putAttribute("Items in cart", iCartProductCount);
            moBuilder.putAttribute("Total cart value", cartTotalModel.getBase_grand_total());
            moBuilder.putAttribute("Total discounted price", totalDiscount);
            moBuilder.putAttribute("Currency", context.getString(R.string.lbl_inr));
            moBuilder.putAttribute("Brand", jBrand);
            moBuilder.putAttribute("SKU", jSku);
            moBuilder.putAttribute("Category Name", jCategoryName);
            moBuilder.putAttribute("Category ID", jCategoryID);
            moBuilder.putAttribute("Collection Name", jCategoryName);
            moBuilder.putAttribute("Collection ID", jCategoryID);
            moBuilder.putAttribute("Product Name", jProductName);
            moBuilder.putAttribute("Product ID", jProductID);
            moBuilder.putAttribute("product image url", jImageUrl);
            moBuilder.putAttribute("Platform", "Android");
            moBuilder.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
            moBuilder.putAttribute("Product url", jProductUrl);
            MoEngageTracker.getInstance(context).trackEvent("Coupon apply", moBuilder);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Builds the same per-product arrays as the coupon event, plus stock status. The loyalty and
     * wallet amounts are reported raw from the totals, defaulting to "0". The totals argument is
     * read directly, so a null model ends in the catch without sending.
     */
    private void moEngageProceedToBuyEvent(CartTotalModel cartTotalModel) {
        try {
            JSONArray jCategoryName = new JSONArray();
            JSONArray jCategoryID = new JSONArray();
            JSONArray jProductName = new JSONArray();
            JSONArray jProductID = new JSONArray();
            JSONArray jImageUrl = new JSONArray();
            JSONArray jProductUrl = new JSONArray();
            JSONArray jBrand = new JSONArray();
            JSONArray jSku = new JSONArray();
            JSONArray jStockStatus = new JSONArray();

            for (int i = 0; i < adapter.mList.size(); i++) {
                CartTotalModel.CartItemModel cartItemModel = adapter.mList.get(i);
                if (cartItemModel == null || cartItemModel.getItem_id() == null || cartItemModel.getItem_id().isEmpty()) {
                    continue;
                }
                CategoryModel categoryModel;
                if (cartItemModel.getProductData() != null) {
                    categoryModel = AppHelper.getInstance(this).getCategoryModel(cartItemModel.getProductData().getCategory(), null);
                } else {
                    categoryModel = AppHelper.getInstance(this).getCategoryModel(null, cartItemModel.getName());
                }

                jCategoryID.put(categoryModel.getCategoryID());
                jCategoryName.put(categoryModel.getCategoryName());
                jProductName.put(cartItemModel.getName());
                jProductID.put(cartItemModel.getProduct_id());

                // A stock_status of "1" counts as in stock; null or any other value counts as out
                // of stock.
                String strStockstatus = cartItemModel.getProductData() != null && cartItemModel.getProductData().getStock_status() != null && cartItemModel.getProductData().getStock_status().equalsIgnoreCase("1") ? "In stock" : "out of stock";
                jStockStatus.put(strStockstatus);

                if (cartItemModel.getProductData() != null) {
                    jSku.put(cartItemModel.getProductData().getSku());
                    jBrand.put(cartItemModel.getProductData().getBrand());
                    jImageUrl.put(cartItemModel.getProductData().getImage());
                    jProductUrl.put(cartItemModel.getProductData().getProduct_url());
                }
            }

            // Only the applied flag is reported; the coupon code read here does not go into the
            // event.
            boolean isCouponApplied = false;
            if (adapter.cartTotalModel != null && adapter.cartTotalModel.isCouponApplied()) {
                isCouponApplied = adapter.cartTotalModel.isCouponApplied();
                String strCouponCode = "NA";
                if (adapter.cartTotalModel.getCoupon_code() != null && !adapter.cartTotalModel.getCoupon_code().isEmpty()) {
                    strCouponCode = adapter.cartTotalModel.getCoupon_code();
                }
            }

            String strEncirclePoints = "0";
            if (adapter.cartTotalModel != null && adapter.cartTotalModel.getEncircle_amount() != null && !adapter.cartTotalModel.getEncircle_amount().isEmpty()) {
                strEncirclePoints = adapter.cartTotalModel.getEncircle_amount();
            }

            String strWalletCredit = "0";
            if (adapter.cartTotalModel != null && adapter.cartTotalModel.getAmstorecredit() != null && !adapter.cartTotalModel.getAmstorecredit().isEmpty()) {
                strWalletCredit = adapter.cartTotalModel.getAmstorecredit();
            }

            if (iCartProductCount <= 0) iCartProductCount = 0;

            Properties moBuilder = new Properties();
            moBuilder.putAttribute("Category Name", jCategoryName);
            moBuilder.putAttribute("Category ID", jCategoryID);
            moBuilder.putAttribute("Collection Name", jCategoryName);
            moBuilder.putAttribute("Collection ID", jCategoryID);
            moBuilder.putAttribute("Product Name", jProductName);
            moBuilder.putAttribute("Product ID", jProductID);
            moBuilder.putAttribute("product image url", jImageUrl);
            moBuilder.putAttribute("Product url", jProductUrl);
            moBuilder.putAttribute("Stock status", jStockStatus);
            moBuilder.putAttribute("Currency", context.getString(R.string.lbl_inr));
            moBuilder.putAttribute("Brand", jBrand);
            moBuilder.putAttribute("SKU", jSku);
            moBuilder.putAttribute("Items in cart", iCartProductCount);
            moBuilder.putAttribute("Total cart value", cartTotalModel.getBase_grand_total());
            moBuilder.putAttribute("Total discounted price", cartTotalModel.getDiscount_amount());
            moBuilder.putAttribute("coupon code applied", isCouponApplied);
            moBuilder.putAttribute("Pincode", strPincode);
            moBuilder.putAttribute("City", strCity);
            moBuilder.putAttribute("Encircle Points", strEncirclePoints);
            moBuilder.putAttribute("Wallet Credits", strWalletCredit);
            moBuilder.putAttribute("Store id", "NA");
            moBuilder.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());

            MoEngageTracker.getInstance(context).trackEvent("Proceed to Buy", moBuilder);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Same product arrays and stock rule as the proceed event, without coupon, loyalty or wallet
     * data. It is called only from a successful cart load with isViewCart true.
     */
    private void moEngageViewCartEvent(CartTotalModel cartTotalModel) {
        try {
            JSONArray jCategoryName = new JSONArray();
            JSONArray jCategoryID = new JSONArray();
            JSONArray jProductName = new JSONArray();
            JSONArray jProductID = new JSONArray();
            JSONArray jImageUrl = new JSONArray();
            JSONArray jProductUrl = new JSONArray();
            JSONArray jBrand = new JSONArray();
            JSONArray jSku = new JSONArray();
            JSONArray jStockStatus = new JSONArray();

            for (int i = 0; i < adapter.mList.size(); i++) {
                CartTotalModel.CartItemModel cartItemModel = adapter.mList.get(i);
                if (cartItemModel == null || cartItemModel.getItem_id() == null || cartItemModel.getItem_id().isEmpty()) {
                    continue;
                }
                CategoryModel categoryModel;
                if (cartItemModel.getProductData() != null) {
                    categoryModel = AppHelper.getInstance(this).getCategoryModel(cartItemModel.getProductData().getCategory(), null);
                } else {
                    categoryModel = AppHelper.getInstance(this).getCategoryModel(null, cartItemModel.getName());
                }

                jCategoryID.put(categoryModel.getCategoryID());
                jCategoryName.put(categoryModel.getCategoryName());
                jProductName.put(cartItemModel.getName());
                jProductID.put(cartItemModel.getProduct_id());

                String strStockstatus = cartItemModel.getProductData() != null && cartItemModel.getProductData().getStock_status() != null && cartItemModel.getProductData().getStock_status().equalsIgnoreCase("1") ? "In stock" : "out of stock";
                jStockStatus.put(strStockstatus);

                if (cartItemModel.getProductData() != null) {
                    jSku.put(cartItemModel.getProductData().getSku());
                    jBrand.put(cartItemModel.getProductData().getBrand());
                    jImageUrl.put(cartItemModel.getProductData().getImage());
                    jProductUrl.put(cartItemModel.getProductData().getProduct_url());
                }
            }

            if (iCartProductCount <= 0) iCartProductCount = 0;

            Properties moBuilder = new Properties();
            moBuilder.putAttribute("Category Name", jCategoryName);
            moBuilder.putAttribute("Category ID", jCategoryID);
            moBuilder.putAttribute("Collection Name", jCategoryName);
            moBuilder.putAttribute("Collection ID", jCategoryID);
            moBuilder.putAttribute("Product Name", jProductName);
            moBuilder.putAttribute("Product ID", jProductID);
            moBuilder.putAttribute("product image url", jImageUrl);
            moBuilder.putAttribute("Product url", jProductUrl);
            moBuilder.putAttribute("Stock status", jStockStatus);
            moBuilder.putAttribute("Currency", context.getString(R.string.lbl_inr));
            moBuilder.putAttribute("Brand", jBrand);
            moBuilder.putAttribute("SKU", jSku);
            moBuilder.putAttribute("Items in cart", iCartProductCount);
            moBuilder.putAttribute("Total cart value", cartTotalModel.getBase_grand_total());
            moBuilder.putAttribute("Total discounted price", cartTotalModel.getDiscount_amount());
            moBuilder.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
            moBuilder.putAttribute("Pincode", strPincode);
            moBuilder.putAttribute("City", strCity);
            moBuilder.putAttribute("Store id", "NA");

            MoEngageTracker.getInstance(context).trackEvent("View cart", moBuilder);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Called before the list reloads, so the row is still at iPosition. The row price is rounded
     * to an int, so "1499.50" becomes 1500, and that value is sent as both the price and the
     * original price, with 0 percent discount. Fields default to "NA" without product data, and
     * any parse failure drops the whole event in the catch.
     */
    private void moEngageRemoveFromCartEvent(int iPosition) {
        try {
            CartTotalModel.CartItemModel cartItemModel = adapter.mList.get(iPosition);
            int discountedPrice = (int) Math.round(Double.parseDouble(cartItemModel.getPrice()));

            CategoryModel categoryModel = new CategoryModel();
            String strProductImage = "NA", strBrand = "NA", strSize = "NA", strSKU = "NA", strProductUrl = "NA", strStockstatus = "out of stock";
            if (cartItemModel.getProductData() != null) {
                strProductImage = cartItemModel.getProductData().getImage() != null && !cartItemModel.getProductData().getImage().isEmpty() ? cartItemModel.getProductData().getImage() : "NA";
                strBrand = cartItemModel.getProductData().getBrand() != null && !cartItemModel.getProductData().getBrand().isEmpty() ? cartItemModel.getProductData().getBrand() : "NA";
                strSize = cartItemModel.getProductData().getFrame_size();
                strSKU = cartItemModel.getProductData().getSku();
                strProductUrl = cartItemModel.getProductData().getProduct_url();
                categoryModel = AppHelper.getInstance(this).getCategoryModel(cartItemModel.getProductData().getCategory(), null);
                strStockstatus = cartItemModel.getProductData().getStock_status() != null && cartItemModel.getProductData().getStock_status().equalsIgnoreCase("1") ? "In stock" : "out of stock";
            }

            int iCartTotalPrice = 0;
            if (adapter != null && adapter.cartTotalModel != null) {
                iCartTotalPrice = (int) Math.round(Double.parseDouble(adapter.cartTotalModel.getBase_grand_total()));
            }

            if (iCartProductCount <= 0) iCartProductCount = 0;

            Properties moBuilder = new Properties();
            moBuilder.putAttribute("Category Name", categoryModel.getCategoryName());
            moBuilder.putAttribute("Category ID", categoryModel.getCategoryID());
            moBuilder.putAttribute("Collection Name", categoryModel.getCategoryName());
            moBuilder.putAttribute("Collection ID", categoryModel.getCategoryID());
            moBuilder.putAttribute("Product name", cartItemModel.getName());
            moBuilder.putAttribute("Product ID", cartItemModel.getProduct_id());
            moBuilder.putAttribute("Price", discountedPrice);
            moBuilder.putAttribute("Quantity", 1);
            moBuilder.putAttribute("Size", strSize);
            moBuilder.putAttribute("Currency", context.getString(R.string.lbl_inr));
            moBuilder.putAttribute("Product url", strProductUrl);
            moBuilder.putAttribute("product image url", strProductImage);
            moBuilder.putAttribute("Stock status", strStockstatus);
            moBuilder.putAttribute("Original price", discountedPrice);
            moBuilder.putAttribute("Brand", strBrand);
            moBuilder.putAttribute("SKU", strSKU);
            moBuilder.putAttribute("Store ID", "NA");
            moBuilder.putAttribute("Items in cart", iCartProductCount);
            moBuilder.putAttribute("Percentage discount", 0);
            moBuilder.putAttribute("Total cart price", iCartTotalPrice);
            moBuilder.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
            moBuilder.putAttribute("Platform", "Android");

            MoEngageTracker.getInstance(context).trackEvent("remove_from_cart", moBuilder);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * The discounted price comes from final_price and the actual price from price formatted to two
     * decimals; both are rounded to ints. The SKU is sent as "NA", and the cart total is rounded
     * from base_grand_total.
     */
    private void moEngageAddToWishEvent(int iPosition) {
        try {
            CartTotalModel.CartItemModel cartItemModel = adapter.mList.get(iPosition);
            int discountedPrice = (int) Math.round(Double.parseDouble(cartItemModel.getProductData().getFinal_price()));
            int actualPrice = (int) Math.round(Double.parseDouble(AppHelper.formatDecimal(cartItemModel.getProductData().getPrice(), 2)));

            CategoryModel categoryModel = new CategoryModel();
            String strProductImage = "NA", strBrand = "NA", strSize = "NA", strProductUrl = "NA", strProductColor = "NA", strStockstatus = "out of stock";
            if (cartItemModel.getProductData() != null) {
                strProductImage = cartItemModel.getProductData().getImage() != null && !cartItemModel.getProductData().getImage().isEmpty() ? cartItemModel.getProductData().getImage() : "NA";
                strBrand = cartItemModel.getProductData().getBrand() != null && !cartItemModel.getProductData().getBrand().isEmpty() ? cartItemModel.getProductData().getBrand() : "NA";
                strSize = cartItemModel.getProductData().getFrame_size();
                strProductColor = cartItemModel.getProductData().getFront_color();
                strProductUrl = cartItemModel.getProductData().getProduct_url();
                categoryModel = AppHelper.getInstance(this).getCategoryModel(cartItemModel.getProductData().getCategory(), null);
                strStockstatus = cartItemModel.getProductData().getStock_status() != null && cartItemModel.getProductData().getStock_status().equalsIgnoreCase("1") ? "In stock" : "out of stock";
            }

            int iCartTotalPrice = 0;
            if (adapter != null && adapter.cartTotalModel != null) {
                iCartTotalPrice = (int) Math.round(Double.parseDouble(adapter.cartTotalModel.getBase_grand_total()));
            }

            // Discount percentage = (actual − discounted) / actual × 100, rounded. An actual price
            // of 2000 and a discounted price of 1500 give 25.
            double percentageDiff = ((actualPrice - Double.parseDouble(String.valueOf(discountedPrice))) / actualPrice) * 100;
            int percentageDiscount = (int) Math.round(percentageDiff);


            Properties moBuilder = new Properties();
            moBuilder.putAttribute("Category Name", categoryModel.getCategoryName());
            moBuilder.putAttribute("Category ID", categoryModel.getCategoryID());
            moBuilder.putAttribute("Collection Name", categoryModel.getCategoryName());
            moBuilder.putAttribute("Collection ID", categoryModel.getCategoryID());
            moBuilder.putAttribute("Product name", cartItemModel.getName());
            moBuilder.putAttribute("Product ID", cartItemModel.getProduct_id());
            moBuilder.putAttribute("Price", discountedPrice);
            moBuilder.putAttribute("Size", strSize);
            moBuilder.putAttribute("Currency", context.getString(R.string.lbl_inr));
            moBuilder.putAttribute("Stock status", strStockstatus);
            moBuilder.putAttribute("Product image url", strProductImage);
            moBuilder.putAttribute("Brand", strBrand);
            moBuilder.putAttribute("Total Cart Price", iCartTotalPrice);
            moBuilder.putAttribute("SKU", "NA");
            moBuilder.putAttribute("Color", strProductColor);
            moBuilder.putAttribute("Quantity", 1);
            moBuilder.putAttribute("Product url", strProductUrl);
            moBuilder.putAttribute("Percentage discount", percentageDiscount);
            moBuilder.putAttribute("Original price", actualPrice);
            moBuilder.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
            moBuilder.putAttribute("Platform", "Android");

            MoEngageTracker.getInstance(context).trackEvent("add_to_wishlist", moBuilder);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /*
     * ---------------------------------------------------------------------------------- Firebase GA4 ----------------------------------------------------------------------------------
     */

    private void GA4EventViewCart(ArrayList<CartTotalModel.CartItemModel> cartItemModel) {
        // Builds one GA4 item bundle per product in originalList, with array slot i matching list
        // index i. Rows skipped for lacking an item id or product data leave their slot empty.
        try {
            Parcelable[] itemParcelable = new Parcelable[cartItemModel.size()];

            for (int i = 0; i < cartItemModel.size(); i++) {
                CartTotalModel.CartItemModel cartProduct = cartItemModel.get(i);
                if (cartProduct == null || cartProduct.getItem_id() == null || cartProduct.getItem_id().isEmpty()) {
                    continue;
                }
                if (cartProduct.getProductData() != null) {

                    // Ready-made products, where ready_reder_product is "1", report the parent
                    // product's name; others report the row name. Brand falls back to "NA", and a
                    // frame size or type that is null, empty, "true" or "false" becomes "NA".
                    String item_name = cartProduct.getProductData().getReady_reder_product() != null && cartProduct.getProductData().getReady_reder_product().equalsIgnoreCase("1") ? cartProduct.getProductData().getParant_product_name() : cartProduct.getName();
                    String item_brand = cartProduct.getProductData().getBrand() != null && !cartProduct.getProductData().getBrand().isEmpty() ? cartProduct.getProductData().getBrand() : "NA";
                    String frame_size = cartProduct.getProductData().getFrame_size() != null && !cartProduct.getProductData().getFrame_size().isEmpty() && !cartProduct.getProductData().getFrame_size().equalsIgnoreCase("false") && !cartProduct.getProductData().getFrame_size().equalsIgnoreCase("true") ? cartProduct.getProductData().getFrame_size() : "NA";
                    String frame_type = cartProduct.getProductData().getFrame_type() != null && !cartProduct.getProductData().getFrame_type().isEmpty() && !cartProduct.getProductData().getFrame_type().equalsIgnoreCase("false") && !cartProduct.getProductData().getFrame_type().equalsIgnoreCase("true") ? cartProduct.getProductData().getFrame_type() : "NA";

                    // The price is price_incl_tax formatted to two decimals, then parsed back as
                    // the PRICE double. The discount comes from getPriceDifference applied to
                    // final price and price.
                    String strPrice = AppHelper.formatDecimal(String.valueOf(cartProduct.getPrice_incl_tax()), 2);
                    double itemDiscount = AppHelper.getInstance(context).getPriceDifference(String.valueOf(cartProduct.getProductData().getFinal_price()), cartProduct.getProductData().getPrice());

                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, cartProduct.getProductData().getSku());
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
                    // Category fields pack several attributes into pipe-separated strings; frame
                    // material "Metal" and shape "Round" give "Metal | Round".
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, cartProduct.getProductData().getFrame_material() + " | " + cartProduct.getProductData().getFrame_shape());
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, cartProduct.getProductData().getTemple_material() + " | " + cartProduct.getProductData().getLens_material() + " | " + cartProduct.getProductData().getFront_material());
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, cartProduct.getProductData().getCollection() + " | " + frame_size + " | " + frame_type);
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, cartProduct.getProductData().getGender() + " | " + cartProduct.getProductData().getWarranty() + " | " + cartProduct.getProductData().getCategory());
                    params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, cartProduct.getProductData().getFront_color() + " | " + cartProduct.getProductData().getTemple_color());
                    params.putString(FirebaseAnalytics.Param.ITEM_BRAND, item_brand);
                    params.putDouble(FirebaseAnalytics.Param.DISCOUNT, itemDiscount);
                    params.putLong(FirebaseAnalytics.Param.INDEX, i);
                    params.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(strPrice));
                    params.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, strItemListID);
                    params.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, strItemListName);

                    // The item bundle is a copy of params with the row's quantity added, because
                    // the Bundle copy constructor copies the mappings.
                    Bundle item = new Bundle(params);
                    item.putLong(FirebaseAnalytics.Param.QUANTITY, cartItemModel.get(i).getQty());

                    itemParcelable[i] = item;
                }
            }


            double cartTotal = 0;
            // The event bundle wraps the items and the list ids and adds currency INR. Its value
            // is the subtotal including cart discount, or 0 without totals. It is kept in
            // bundleViewCart for begin_checkout.
            Bundle eventValue = AppHelper.getInstance(context).buildItemListBundle(context, itemParcelable, AppConstants.shoppingCartScreenLabel, strItemListID, strItemListName);
            eventValue.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            if (adapter.cartTotalModel != null) {
                cartTotal = Double.parseDouble(AppHelper.formatDecimal(adapter.cartTotalModel.getSubtotal_including_cart_discount(), 2));
            }
            eventValue.putDouble(FirebaseAnalytics.Param.VALUE, cartTotal);
            bundleViewCart = eventValue;
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_CART, eventValue);

        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

    }

    /**
     * Logs select_item for a single item. Quantity 1, currency and the mList position are placed
     * on the item bundle itself.
     */
    private void GA4EventSelectItem(CartTotalModel.CartItemModel cartItemModel, int position) {
        try {
            if (cartItemModel != null) {
                if (cartItemModel.getProductData() != null) {

                    Parcelable[] itemParcelable = new Parcelable[1];
                    String item_name = cartItemModel.getProductData().getReady_reder_product() != null && cartItemModel.getProductData().getReady_reder_product().equalsIgnoreCase("1") ? cartItemModel.getProductData().getParant_product_name() : cartItemModel.getName();
                    String item_brand = cartItemModel.getProductData().getBrand() != null && !cartItemModel.getProductData().getBrand().isEmpty() ? cartItemModel.getProductData().getBrand() : "NA";
                    String frame_size = cartItemModel.getProductData().getFrame_size() != null && !cartItemModel.getProductData().getFrame_size().isEmpty() && !cartItemModel.getProductData().getFrame_size().equalsIgnoreCase("false") && !cartItemModel.getProductData().getFrame_size().equalsIgnoreCase("true") ? cartItemModel.getProductData().getFrame_size() : "NA";
                    String frame_type = cartItemModel.getProductData().getFrame_type() != null && !cartItemModel.getProductData().getFrame_type().isEmpty() && !cartItemModel.getProductData().getFrame_type().equalsIgnoreCase("false") && !cartItemModel.getProductData().getFrame_type().equalsIgnoreCase("true") ? cartItemModel.getProductData().getFrame_type() : "NA";

                    String strPrice = AppHelper.formatDecimal(String.valueOf(cartItemModel.getPrice_incl_tax()), 2);
                    double itemDiscount = AppHelper.getInstance(context).getPriceDifference(String.valueOf(cartItemModel.getProductData().getFinal_price()), cartItemModel.getProductData().getPrice());

                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, cartItemModel.getProductData().getSku());
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, cartItemModel.getProductData().getFrame_material() + " | " + cartItemModel.getProductData().getFrame_shape());
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, cartItemModel.getProductData().getTemple_material() + " | " + cartItemModel.getProductData().getLens_material() + " | " + cartItemModel.getProductData().getFront_material());
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, cartItemModel.getProductData().getCollection() + " | " + frame_size + " | " + frame_type);
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, cartItemModel.getProductData().getGender() + " | " + cartItemModel.getProductData().getWarranty() + " | " + cartItemModel.getProductData().getCategory());
                    params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, cartItemModel.getProductData().getFront_color() + " | " + cartItemModel.getProductData().getTemple_color());
                    params.putString(FirebaseAnalytics.Param.ITEM_BRAND, item_brand);
                    params.putDouble(FirebaseAnalytics.Param.DISCOUNT, itemDiscount);
                    params.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
                    params.putLong(FirebaseAnalytics.Param.INDEX, position);
                    params.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(strPrice));
                    params.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                    params.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, strItemListID);
                    params.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, strItemListName);


                    itemParcelable[0] = params;
                    Bundle eventValue = AppHelper.getInstance(context).buildItemListBundle(context, itemParcelable, AppConstants.shoppingCartScreenLabel, strItemListID, strItemListName);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventValue);
                }
            }
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

    }

    /**
     * The item carries the row's quantity, while the event value is the single-unit price from
     * price_incl_tax. Rows without product data log nothing.
     */
    private void GA4EventRemoveFromCart(CartTotalModel.CartItemModel cartItemModel, int position) {
        try {

            if (cartItemModel != null) {
                if (cartItemModel.getProductData() != null) {

                    Parcelable[] itemParcelable = new Parcelable[1];

                    String item_name = cartItemModel.getProductData().getReady_reder_product() != null && cartItemModel.getProductData().getReady_reder_product().equalsIgnoreCase("1") ? cartItemModel.getProductData().getParant_product_name() : cartItemModel.getName();
                    String item_brand = cartItemModel.getProductData().getBrand() != null && !cartItemModel.getProductData().getBrand().isEmpty() ? cartItemModel.getProductData().getBrand() : "NA";
                    String frame_size = cartItemModel.getProductData().getFrame_size() != null && !cartItemModel.getProductData().getFrame_size().isEmpty() && !cartItemModel.getProductData().getFrame_size().equalsIgnoreCase("false") && !cartItemModel.getProductData().getFrame_size().equalsIgnoreCase("true") ? cartItemModel.getProductData().getFrame_size() : "NA";
                    String frame_type = cartItemModel.getProductData().getFrame_type() != null && !cartItemModel.getProductData().getFrame_type().isEmpty() && !cartItemModel.getProductData().getFrame_type().equalsIgnoreCase("false") && !cartItemModel.getProductData().getFrame_type().equalsIgnoreCase("true") ? cartItemModel.getProductData().getFrame_type() : "NA";

                    String strPrice = AppHelper.formatDecimal(String.valueOf(cartItemModel.getPrice_incl_tax()), 2);
                    double itemDiscount = AppHelper.getInstance(context).getPriceDifference(String.valueOf(cartItemModel.getProductData().getFinal_price()), cartItemModel.getProductData().getPrice());

                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, cartItemModel.getProductData().getSku());
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, cartItemModel.getProductData().getFrame_material() + " | " + cartItemModel.getProductData().getFrame_shape());
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, cartItemModel.getProductData().getTemple_material() + " | " + cartItemModel.getProductData().getLens_material() + " | " + cartItemModel.getProductData().getFront_material());
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, cartItemModel.getProductData().getCollection() + " | " + frame_size + " | " + frame_type);
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, cartItemModel.getProductData().getGender() + " | " + cartItemModel.getProductData().getWarranty() + " | " + cartItemModel.getProductData().getCategory());
                    params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, cartItemModel.getProductData().getFront_color() + " | " + cartItemModel.getProductData().getTemple_color());
                    params.putString(FirebaseAnalytics.Param.ITEM_BRAND, item_brand);
                    params.putDouble(FirebaseAnalytics.Param.DISCOUNT, itemDiscount);
                    params.putLong(FirebaseAnalytics.Param.INDEX, position);
                    params.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(strPrice));
                    params.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, strItemListID);
                    params.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, strItemListName);


                    Bundle item = new Bundle(params);
                    item.putLong(FirebaseAnalytics.Param.QUANTITY, cartItemModel.getQty());

                    itemParcelable[0] = item;

                    Bundle eventValue = AppHelper.getInstance(context).buildItemListBundle(context, itemParcelable, AppConstants.shoppingCartScreenLabel, strItemListID, strItemListName);
                    eventValue.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                    eventValue.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(strPrice));

                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, eventValue);
                }
            }
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

    }

    /**
     * The item quantity is fixed at 1, and the event value is the row's price including tax.
     */
    private void GA4EventAddToWishlist(CartTotalModel.CartItemModel cartItemModel, int position) {

        try {

            if (cartItemModel != null) {
                if (cartItemModel.getProductData() != null) {
                    Parcelable[] itemParcelable = new Parcelable[1];
                    String item_name = cartItemModel.getProductData().getReady_reder_product() != null && cartItemModel.getProductData().getReady_reder_product().equalsIgnoreCase("1") ? cartItemModel.getProductData().getParant_product_name() : cartItemModel.getName();
                    String item_brand = cartItemModel.getProductData().getBrand() != null && !cartItemModel.getProductData().getBrand().isEmpty() ? cartItemModel.getProductData().getBrand() : "NA";
                    String frame_size = cartItemModel.getProductData().getFrame_size() != null && !cartItemModel.getProductData().getFrame_size().isEmpty() && !cartItemModel.getProductData().getFrame_size().equalsIgnoreCase("false") && !cartItemModel.getProductData().getFrame_size().equalsIgnoreCase("true") ? cartItemModel.getProductData().getFrame_size() : "NA";
                    String frame_type = cartItemModel.getProductData().getFrame_type() != null && !cartItemModel.getProductData().getFrame_type().isEmpty() && !cartItemModel.getProductData().getFrame_type().equalsIgnoreCase("false") && !cartItemModel.getProductData().getFrame_type().equalsIgnoreCase("true") ? cartItemModel.getProductData().getFrame_type() : "NA";

                    String strPrice = AppHelper.formatDecimal(String.valueOf(cartItemModel.getPrice_incl_tax()), 2);
                    double itemDiscount = AppHelper.getInstance(context).getPriceDifference(String.valueOf(cartItemModel.getProductData().getFinal_price()), cartItemModel.getProductData().getPrice());

                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, cartItemModel.getProductData().getSku());
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, cartItemModel.getProductData().getFrame_material() + " | " + cartItemModel.getProductData().getFrame_shape());
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, cartItemModel.getProductData().getTemple_material() + " | " + cartItemModel.getProductData().getLens_material() + " | " + cartItemModel.getProductData().getFront_material());
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, cartItemModel.getProductData().getCollection() + " | " + frame_size + " | " + frame_type);
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, cartItemModel.getProductData().getGender() + " | " + cartItemModel.getProductData().getWarranty() + " | " + cartItemModel.getProductData().getCategory());
                    params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, cartItemModel.getProductData().getFront_color() + " | " + cartItemModel.getProductData().getTemple_color());
                    params.putString(FirebaseAnalytics.Param.ITEM_BRAND, item_brand);
                    params.putDouble(FirebaseAnalytics.Param.DISCOUNT, itemDiscount);
                    params.putLong(FirebaseAnalytics.Param.INDEX, position);
                    params.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(strPrice));
                    params.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, strItemListID);
                    params.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, strItemListName);

                    Bundle item = new Bundle(params);
                    item.putLong(FirebaseAnalytics.Param.QUANTITY, 1);

                    itemParcelable[0] = item;

                    Bundle eventValue = AppHelper.getInstance(context).buildItemListBundle(context, itemParcelable, AppConstants.shoppingCartScreenLabel, strItemListID, strItemListName);
                    eventValue.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                    eventValue.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(strPrice));

                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST, eventValue);

                }
            }
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

    }

    /**
     * Coupon, loyalty and credit default to "NA". Each is filled only when its applied flag is
     * true and its amount is non-empty. Amounts lose their minus sign and are formatted to two
     * decimals when positive, while zero gives "NA"; for example "-250" is reported formatted as
     * 250 and "0" as "NA".
     */
    private void GA4EventBeginCheckout() {


        try {
            String strCouponCode = "NA", strEncirclePoints = "NA", strWalletCredit = "NA";
            double dCartValue = 0;
            if (adapter.cartTotalModel != null) {
                if (adapter.cartTotalModel.isCouponApplied() && adapter.cartTotalModel.getCoupon_code() != null && !adapter.cartTotalModel.getCoupon_code().isEmpty()) {
                    strCouponCode = adapter.cartTotalModel.getCoupon_code();
                }
                if (adapter.cartTotalModel.isEncircleApplied() && adapter.cartTotalModel.getEncircle_amount() != null && !adapter.cartTotalModel.getEncircle_amount().isEmpty()) {
                    String strEC_Amt = adapter.cartTotalModel.getEncircle_amount();
                    if (strEC_Amt.contains("-"))
                        strEC_Amt = strEC_Amt.replace("-", "");
                    strEncirclePoints = Double.parseDouble(strEC_Amt) > 0 ? AppHelper.formatDecimal(strEC_Amt, 2) : "NA";
                }
                if (adapter.cartTotalModel.isCreditApplied() && adapter.cartTotalModel.getAmstorecredit() != null && !adapter.cartTotalModel.getAmstorecredit().isEmpty()) {
                    String strEC_Amt = adapter.cartTotalModel.getAmstorecredit();
                    if (strEC_Amt.contains("-"))
                        strEC_Amt = strEC_Amt.replace("-", "");
                    strWalletCredit = Double.parseDouble(strEC_Amt) > 0 ? AppHelper.formatDecimal(strEC_Amt, 2) : "NA";
                }
            }

            // begin_checkout is logged only if a view_cart bundle was built on this screen.
            // Without one, no event is sent and AppConstants.savedStateBundle stays null.
            if (bundleViewCart != null) {

                // bundleViewCart is changed in place, so a second tap overwrites these keys and
                // the value on the same bundle.
                bundleViewCart.putString("coupon", strCouponCode.toUpperCase());
                bundleViewCart.putString("encircle_points", strEncirclePoints);
                bundleViewCart.putString("credit_balance", strWalletCredit);


                if (adapter.cartTotalModel != null) {
                    // The value is recomputed from the current subtotal, since the totals may have
                    // changed since view_cart was logged, for example after a coupon.
                    dCartValue = Double.parseDouble(AppHelper.formatDecimal(adapter.cartTotalModel.getSubtotal_including_cart_discount(), 2));
                }
                bundleViewCart.putDouble(FirebaseAnalytics.Param.VALUE, dCartValue);

                AppConstants.savedStateBundle = bundleViewCart;
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundleViewCart);
            }
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

    }

    /**
     * Logs the apply-discount event with comma-joined product names, rounded prices and SKUs,
     * skipping rows without an item id. SKUs are added only for rows with product data. The bundle
     * base comes from buildAnalyticsBundle with the cart label and strPreviousScreenName.
     */
    private void GA4EventCouponCodeApply() {

        try {

            List<String> lstItemName = new ArrayList<>();
            List<Integer> lstItemPrice = new ArrayList<>();
            List<String> lstItemSku = new ArrayList<>();
            for (int i = 0; i < adapter.mList.size(); i++) {
                CartTotalModel.CartItemModel cartItemModel = adapter.mList.get(i);
                if (cartItemModel == null || cartItemModel.getItem_id() == null || cartItemModel.getItem_id().isEmpty()) {
                    continue;
                }
                // Row prices are rounded to whole numbers, so "999.60" is reported as 1000.
                int discountedPrice = (int) Math.round(Double.parseDouble(cartItemModel.getPrice()));

                lstItemName.add(cartItemModel.getName());
                lstItemPrice.add(discountedPrice);
                if (cartItemModel.getProductData() != null) {
                    String strSKU = cartItemModel.getProductData().getSku();
                    lstItemSku.add(strSKU);
                }
            }

            Bundle eventValue = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.shoppingCartScreenLabel, strPreviousScreenName, false, true, "", "");
            eventValue.putString("product_name", TextUtils.join(",", lstItemName));
            eventValue.putString("price", TextUtils.join(",", lstItemPrice));
            eventValue.putString("product_sku", TextUtils.join(",", lstItemSku));
            mFirebaseAnalytics.logEvent(AppConstants.applyDiscountCodeClickEvent, eventValue);

        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

    }

}
