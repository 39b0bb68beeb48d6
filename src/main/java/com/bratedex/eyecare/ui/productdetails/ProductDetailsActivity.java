package com.bratedex.eyecare.ui.productdetails;

import com.facebook.appevents.AppEventsLogger;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.FitModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.Product_listing.Values;
import com.bratedex.eyecare.model.Product_listing.product_listing_item;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;
import com.bratedex.eyecare.model.unboxed.RecommendationWidgetModel;
import com.bratedex.eyecare.model.unboxed.UnboxRecommendationModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import io.github.florent37.shapeofview.shapes.BubbleView;
import java.util.List;
import java.util.UUID;
import net.gotev.uploadservice.MultipartUploadRequest;
import org.json.JSONException;
import org.json.JSONObject;
import app.dialog.ContactLensDialog;
import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.PrefsStore;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;
import app.api.UploadCallback;
import links.ShortLinkCompleteListener;
import android.app.Dialog;
import android.text.Html;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import com.fullstory.instrumentation.InstrumentInjector;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.Reviews.ReviewModel;
import com.bratedex.eyecare.ui.packages.LensPackagesActivity;
import com.bratedex.eyecare.ui.packages.SummaryActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import android.app.AlertDialog;
import android.content.DialogInterface;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;
import com.bratedex.eyecare.ui.home.HomeActivity;
import org.json.JSONArray;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.bratedex.eyecare.model.encircle.EncircleModel;
import com.bratedex.eyecare.model.productDetails.DeliveryDaysModel;
import android.view.WindowManager;
import com.bratedex.eyecare.model.encircle.LoyaltyModel;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import com.bratedex.eyecare.model.Home.CategoryModel;
import com.moengage.core.Properties;
import tracking.MoEngageTracker;
import android.content.ActivityNotFoundException;
import androidx.core.widget.NestedScrollView;
import app.dialog.ItemSelectionListener;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.bratedex.eyecare.ui.custom.DotsIndicator;
import com.bratedex.eyecare.ui.profile.FevoriteActivity;
import com.bratedex.eyecare.ui.store.EnableLocationActivity;
import com.bratedex.eyecare.ui.store.StoreListActivity;
import app.api.PageWebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import app.ui.StringUtils;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;
import app.api.GridSpacingDecoration;
import android.content.pm.ResolveInfo;
import androidx.recyclerview.widget.GridLayoutManager;
import com.bratedex.eyecare.model.unboxed.RecommendationWidgetModel.Recommendations;
import com.bratedex.eyecare.ui.custom.PaginationScrollListener;
import com.bratedex.eyecare.ui.encircle.EncircleActivity;
import com.bratedex.eyecare.ui.encircle.EncircleEnrollmentActivity;
import com.bratedex.eyecare.ui.review.UserReviewsActivity;
import com.bratedex.eyecare.ui.vouchers.VouchersGiftRedemptionActivity;
import java.util.Locale;
import app.ui.MultiTaskRunnable;
import android.Manifest;
import android.content.res.Configuration;
import android.os.Build;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.bratedex.eyecare.ui.general.WebActivity;
import com.unity3d.player.UnityPlayerActivity;
import java.util.HashSet;
import java.util.Set;
import app.api.UploadReceiver;
import com.moengage.inapp.MoEInAppHelper;

/**
 * Product details screen. setData refills the per-product fields from productDetailsModel, and the
 * results of prescription uploads come back through the UploadCallback that this class implements.
 *
 * Product page that builds its sections by inflating layouts and appending them to
 * liProductDetails, so the order of the show* calls decides the order on screen.
 *
 * Product detail screen. It builds the page sections into one container, routes the buy flow by
 * attribute set, and reports user actions to analytics.
 *
 * Product detail screen. It builds add-to-cart and wishlist requests from the loaded product and
 * its option lists, and reports GA4 events for them.
 *
 * Product details screen. Its server calls cover the wishlist, delivery estimates, contact lens
 * stock checks and Encircle membership lookups.
 *
 * Product detail screen. It loads one product by SKU or id, shows buy or notify buttons, handles
 * contact-lens power fields, and logs analytics events for views, clicks, cart and wishlist
 * actions.
 *
 * Product details screen. It loads one product by SKU and fills the reviews, ratings, may-like and
 * trending sections from separate requests. It also sends analytics events for view, add to cart
 * and add to wishlist.
 *
 * Product detail screen. The contact-lens power fields here are chosen from dialogs rather than
 * typed, and each eye's CYL and AXIS choices depend on the SPH and CYL picked before them.
 *
 * Product details screen that stacks optional blocks (delivery, lens types, links, coins, power
 * entry) into liProductDetails; each show method adds its block only when its data is present.
 *
 * Product detail screen. It adds its sections (recommendations, redeem, reviews, similar products,
 * photos) to liProductDetails in the order the methods are called.
 */
public class ProductDetailsActivity extends BaseActivityNew implements UploadCallback {
    /**
     * Floating action views found in init. txtBuyNow and txtNotify are the txt_btn_title children
     * of viewBtnBuy and viewBtnNotify, and floatingButtonsLogic shows only one of those two
     * buttons at a time.
     */
    public TextView txt_no_data, txtBuyNow, txtNotify, txt_eyecare_expertcall;
    public View viewBtnBuy, viewBtnNotify;
    /**
     * Set to the current instance in init. Every new ProductDetailsActivity overwrites it, and
     * nothing in this class clears it.
     */
    public static Activity faPD;
    /**
     * Set to this in init before anything else. Dialogs, Toasts, ApiClient calls and startActivity
     * calls throughout the class go through it.
     */
    public Context context;
    /**
     * Customer id read from AppSession in getExtras. It is sent as the uid query parameter of the
     * recommendations request.
     */
    private String strUid;

    /**
     * WhatsApp buy row. Its click goes to openWhatsAppBuyLink, which opens the buy link from the
     * general info.
     */
    public RelativeLayout rl_whatsapp;
    public CardView crd_buy_whatsapp;
    /**
     * Container for the buy and notify buttons. getProductDetails hides it during a full reload
     * and floatingButtonsLogic shows it again.
     */
    public LinearLayout ll_floating_buttons;
    /**
     * Comma-joined names of compatible lens types, built by showLensType and reset to "" in
     * setData. It is passed to LensPackagesActivity as compatible_lens_types.
     */
    private String strCompatiblelenses = "";
    /**
     * deliveryDays is sent as "shipBy" in the delivery check for products that are not contact lenses.
     */
    public String categoryName, brand_name, deliveryDays = null, strProductName = "", Category = "";
    /**
     * category_id comes from the loaded model and is sent with the may-like and trending requests.
     * iProductIndex comes from the intent extra "index" (default 0) and goes into the GA4 INDEX
     * parameter.
     */
    public int category_id, iProductIndex = 0;
    /**
     * Replaced on every getProductDetails success, including a colour switch. A null result also
     * overwrites it. Nearly every show and event method reads it without a null check, so they run
     * only after a successful load.
     */
    public ProductDetailsModel productDetailsModel;
    /**
     * Created non-cancelable in init. Blocking requests show it and their callbacks dismiss it.
     */
    public ProgressBarDialog progressBarDialog;
    /**
     * boughtAdapter shows the trending list (source "tp") and similarAdapter the may-like list
     * (source "pl"). The wishlist calls notify the item at the clicked position in the matching
     * adapter.
     */
    public SimilarAdapter boughtAdapter, similarAdapter;
    /**
     * Holds all options of the product, whatever its type. The first option's first value is used
     * as the default lens by startAddLensActivity and by the default-lens cart path.
     */
    public List<ProductDetailsModel.Options> optionsListSunglasses;
    /**
     * Created empty in init and set from the model only when attribute_set_id is 28. A non-empty
     * list turns on the power fields, the power validation and the contact-lens delivery endpoint.
     */
    public List<ProductDetailsModel.Options> contactLensOptionList;
    /**
     * Filled from the trending and may-like responses. A position reported by an adapter indexes
     * into these lists for wishlist calls and click events.
     */
    public List<product_listing_item> mListTrending, mListLiked;
    /**
     * Values of the first configurable option. When it is non-empty the product counts as a ready
     * reader. The lens power adapter keeps at most one value selected, and addToCartWithOptionAPI
     * requires one.
     */
    public List<Values> lensPowerList;
    /**
     * Final price formatted with 0 decimals in showDetails. The buy-with-lens dialog shows it, and
     * the MoEngage events parse it back to a number to work out the discount.
     */
    public String strSellingPrice = "";
    /**
     * Sent as the "category" extra to the VTO activity. This class never writes it, so it stays
     * "".
     */
    public String strCategory = "";
    /**
     * "1" turns on the redeem and loyalty-coin sections. init reads it from the general info model
     * when that model exists.
     */
    public String isShowEncircle = "0";

    /**
     * Frame type stays "NA" unless set elsewhere. It is sent in the wishlist analytics category.
     * strFrameType starts as "NA", the same placeholder that GA4EventViewItem puts in place of
     * missing values.
     */
    private String strItemName = "", strItemID = "", strFrameType = "NA", strPreviousScreen;
    /**
     * 1 when the include_lens_price_in_frame attribute text is "Yes", else 0. It is written only
     * when that attribute is present. The buy click uses it to choose between going straight to
     * the lens screen and asking first in the buy-with-lens dialog.
     */
    private int isIncludingLenses;

    /**
     * onResume sets this to true just before it reloads the product. setData then skips the
     * productDetailView and MoEngage view events for that pass and resets the flag.
     */
    public boolean IS_RESUME = false;
    /**
     * SKU and strProductID start from the intent extras and are overwritten from the model in
     * setData. product_image is set to the first gallery file when the banner adapter is built.
     */
    public String SKU = "", strProductID = "", product_image = "";
    /**
     * Registered in init and unregistered in onDestroy. addToCartWithPrescription sets its
     * callback and uploadId before each upload so that results come back to onCompleted, onError
     * and onCancelled here.
     */
    public final UploadReceiver uploadReceiver = new UploadReceiver();

    /**
     * Wraps the stored preferences. It supplies the customer token for the multipart upload, the
     * cart used for quote_id, the cart badge count, and the argument to requireLogin.
     */
    public PrefsStore appPreferences;
    /**
     * The most recent power picker. It is kept in a field so its own selection listener can
     * dismiss it.
     */
    public ContactLensDialog dialogContactLensesSelection;
    /**
     * isToric is true when toric_lens is non-empty and not "0". is_with_lenses is decided by
     * floatingButtonsLogic and picks the lens flow on a buy click.
     */
    public boolean isToric = false, is_with_lenses = false;
    /**
     * 1 when the frame type text is "Rimless". It is passed to LensPackagesActivity as
     * is_rimmed_less and reset to 0 at the start of setData.
     */
    public int isRimmedLess = 0;
    /**
     * Bound in showDetails. Its tag holds the final price, which showEncirclePoint reads as the
     * price that the point balance is subtracted from.
     */
    public BubbleView bubbleEncirclePointView;
    /**
     * Every section is inflated and appended to this container. getProductDetails clears it before
     * each rebuild.
     */
    private LinearLayout liProductDetails;
    private ProgressBar progressBar;
    /**
     * Mirrors the request-call checkbox. When true, validation only asks for a box count, only the
     * box options are sent to the cart, and callRequestSPHAPI runs after a successful add.
     */
    public boolean is_request_call = false;
    /**
     * Size stays null until set and is passed as-is to both lens screens and analytics.
     * strSize starts as null and is sent as-is in analytics events until it is set.
     */
    public String strSize = null, pEntryPointName;
    /**
     * Read from the session in getExtras. It supplies the call number, email, chat link, buy link
     * and membership web link, and each user checks it for null.
     */
    public GeneralInfoModel generalInfoModel;

    /**
     * Created in init. The GA4 and custom events all go through it, except the wishlist events,
     * which fetch their own instance.
     */
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Read from the session in getExtras when one is stored. Its lens width, bridge width and arm
     * length are sent with every product request.
     */
    public FitModel myFitModel;
    /**
     * Reset to false at the start of setData and then derived from the model. They choose the
     * power layout, the validation rules and whether lens selection is offered.
     */
    public boolean isReadyReader = false, isColoredContactLenses = false, isMultifocalContactLenses = false;
    public String my_fit_flag;
    /**
     * Right-eye power fields. They are rebound each time showDetails inflates a new details
     * section, so other methods always read the fields on screen.
     */
    public EditText edt_sph_right, edt_cyl_right, edt_axis_right, edt_add_power_right, edt_quantity_right;
    /**
     * Left-eye power fields. Like the right-eye fields, they are rebound in showDetails, and the
     * dialog fills them with the chosen value titles.
     */
    public EditText edt_sph_left, edt_cyl_left, edt_axis_left, edt_add_power_left, edt_quantity_left;
    /**
     * cyl/axis lists: filled by callCalculateNext with the cyl and axis values still allowed after a selection.
     * CYL and AXIS choices for each eye. Picking a new SPH empties both lists for that eye, and
     * picking a new CYL empties only AXIS, so a stale list never outlives the value it came from.
     */
    public List<ProductDetailsModel.Values> sphRightList, sphLeftList, cylRightList, cylLeftList, axisRightList, axisLeftList;
    /**
     * Adapter for the lens power chips. It is created in showLensPowerSelection and refreshed from
     * lensPowerList after each click.
     */
    public LensPowerAdapter mLensPowerAdapter;
    /**
     * First gallery image file, reset to "" at the start of showBannerImages. It is the share
     * preview image, is passed to the lens screens as ProductImage and is sent in the MoEngage
     * events.
     */
    public String strBannerImage;


    /**
     * Replays a saved VTO request that has a prescription file. Its JSON holds qty, sku,
     * option_id, option_value and the file path under "prescrption", and it goes out as a
     * multipart upload to the prescription cart URL. The upload runs on its own, so the result
     * arrives later in onCompleted or onError. This method only shows the progress dialog and
     * starts the upload.
     */
    private void addToCartWithPrescription() {
        JSONObject object = new JSONObject();
        progressBarDialog.show();
        try {
            // If parsing fails, object stays empty, so the first getString below throws. The outer
            // catch then dismisses the dialog and clears the saved request.
            object = new JSONObject(AppSession.getInstance(context).getVtoRequest());
        } catch (JSONException e) {
            AppHelper.getInstance(ProductDetailsActivity.this).showJSONExceptionError(e);
        }

        try {
            String uploadId = UUID.randomUUID().toString();
            // Set before the upload starts so the receiver already knows the callback and the id
            // when the first event comes in.
            uploadReceiver.callback = this;
            uploadReceiver.uploadId = uploadId;
            String QTY = object.getString("qty");
            // Empty, "0" or "NA" quantities become "1", but only for the analytics call below. The
            // request still sends the raw qty from the JSON. For example, qty "NA" logs quantity 1
            // and posts "NA".
            if (QTY == null || QTY.isEmpty() || QTY.equalsIgnoreCase("0") || QTY.equalsIgnoreCase("NA")) {
                QTY = "1";
            }

            // Integer.parseInt throws on any non-integer qty such as "2.0", and that also ends in
            // the outer catch. The event is logged before the upload, so it is recorded even when
            // the upload later fails.
            GA4EventAddToCart(Integer.parseInt(QTY));

            try {
                MultipartUploadRequest request = new MultipartUploadRequest(context, uploadId, AppConstants.addPrescriptionToCartUrl)
                        .addHeader("Authorization", "Bearer " + appPreferences.getCustomerToken());

                // quote_id comes from the session cart and falls back to "" when there is no cart
                // or the cart has no id.
                String quote_id = "";
                if (AppSession.getInstance(context).getCart() != null) {
                    quote_id = AppSession.getInstance(context).getCart().getId();
                }
                if (quote_id == null) {
                    quote_id = "";
                }
                // "prescrption" is both the JSON key that holds the file path and the name of the
                // multipart file part. Both spellings have to stay as written.
                request.addFileToUpload(object.getString("prescrption"), "prescrption");
                request.addParameter("sku", object.getString("sku"));
                request.addParameter("qty", object.getString("qty"));
                request.addParameter("quote_id", quote_id);
                request.addParameter("option_id", object.getString("option_id"));
                request.addParameter("option_value", object.getString("option_value"));
                // The request is allowed two retries before it reports an error.
                request.setMaxRetries(2);
                request.setMaxRetries(2).startUpload();

            } catch (Exception exc) {
                AppHelper.getInstance(ProductDetailsActivity.this).showJSONExceptionError(exc);
                progressBarDialog.dismiss();
                AppSession.getInstance(context).clearVtoCache();
                Toast.makeText(context, exc.getMessage(), Toast.LENGTH_SHORT).show();
            }


        } catch (Exception exc) {
            AppHelper.getInstance(ProductDetailsActivity.this).showJSONExceptionError(exc);
            progressBarDialog.dismiss();
            AppSession.getInstance(context).clearVtoCache();
            Toast.makeText(context, exc.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches recommendation widgets for the page product. The GET URL carries the product id, the
     * customer uid, the device's local IP and a fixed list of fields. On success, widget 1 and
     * widget 2 are split with their titles and passed to showRecommendationProducts, which fills
     * the two hidden placeholders this method receives. onError does nothing, so both placeholders
     * stay hidden.
     */
    private void getUnboxRecommendationProduct(View view_similar_product, View view_bought_together) {

        String ip = AppHelper.getInstance(context).getLocalIpAddress();

        // The query asks for PRODUCT recommendations keyed by strProductID. The fields list limits
        // each recommendation to the price, title, image and frame attributes that
        // RecommendationsAdapter and its analytics read.
        String baseURL = StringUtils.newStringBuilder(AppConstants.recommendationsBaseUrl).append("YOUR_UNBXD_API_KEY").append("/").append
                ("YOUR_UNBXD_SITE_KEY").append("/items?pageType=PRODUCT&id=").append(strProductID).append("&uid=").append(strUid).append("&ip=").append
                (ip).append("&fields=price,title,doctype,uniqueId,sku,thumbnail,originalPrice,frameMaterial,frameFrontShape,templeMaterial,"
                + "lensMaterial,collectionType,frameType,frameSize,frontMaterialDetails,frameGender,productWarranty,productCategory,frontColor,"
                + "templeColour,brand").toString();

        ApiClient.getInstance(context).get(baseURL, UnboxRecommendationModel.class, null,
                context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object response, String where) {
                        UnboxRecommendationModel object = (UnboxRecommendationModel) response;
                        // A widget that is missing or has no recommendations keeps a null list and
                        // a "" title. showRecommendationProducts then skips that widget and its
                        // placeholder stays GONE.
                        if (object != null) {
                            List<RecommendationWidgetModel.Recommendations> similarProductList = null;
                            List<RecommendationWidgetModel.Recommendations> boughtTogetherList = null;

                            String widget_title_1 = "";
                            if (object.getWidget1() != null && object.getWidget1().getRecommendations() != null && object.getWidget1().getRecommendations().size() > 0) {
                                similarProductList = object.getWidget1().getRecommendations();
                                widget_title_1 = object.getWidget1().getWidgetTitle();
                            }
                            String widget_title_2 = "";
                            if (object.getWidget2() != null && object.getWidget2().getRecommendations() != null && object.getWidget2().getRecommendations().size() > 0) {
                                boughtTogetherList = object.getWidget2().getRecommendations();
                                widget_title_2 = object.getWidget2().getWidgetTitle();
                            }

                            // Called even when both lists are null. The view arguments are
                            // non-null, so this never adds new placeholders; it just leaves both
                            // hidden.
                            showRecommendationProducts(view_similar_product, view_bought_together, similarProductList,
                                    boughtTogetherList, widget_title_1, widget_title_2);

                        }


                    }

                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onSuccess(String response, String where) {

                    }
                });
    }

    /**
     * Returns true only when every field of both eyes is empty. Multifocal products check SPH, ADD
     * and boxes; the others check SPH, CYL, AXIS and boxes. In the multifocal case, any filled
     * field falls through to the final false.
     */
    private boolean isContactLensesPowerAllEmpty() {
        if (isMultifocalContactLenses) {
            if (StringUtils.isTextEmpty(edt_sph_left) && StringUtils.isTextEmpty(edt_add_power_left) &&
                    StringUtils.isTextEmpty(edt_quantity_left) && StringUtils.isTextEmpty(edt_sph_right) && StringUtils.isTextEmpty(edt_add_power_right)
                    && StringUtils.isTextEmpty(edt_quantity_right)) {
                return true;
            }
        } else {
            return StringUtils.isTextEmpty(edt_sph_left) && StringUtils.isTextEmpty(edt_cyl_left) && StringUtils.isTextEmpty
                    (edt_axis_left) && StringUtils.isTextEmpty(edt_quantity_left) && StringUtils.isTextEmpty(edt_sph_right) && StringUtils
                    .isTextEmpty(edt_cyl_right) && StringUtils.isTextEmpty(edt_axis_right) && StringUtils.isTextEmpty(edt_quantity_right);
        }
        return false;
    }

    /**
     * Rejects a blank pincode, and a trimmed pincode that starts with "0" or is shorter than 6
     * characters. For example, "056001" and "56001" are rejected and "560001" passes. Longer
     * values are not checked here. For contact-lens products the power selection must also be
     * valid, so a delivery check needs powers first.
     */
    private boolean isValid(EditText edt_pincode) {
        if (StringUtils.isTextBlank(edt_pincode)) {
            Toast.makeText(context, getString(R.string.err_pincode), Toast.LENGTH_SHORT).show();
            return false;

        } else if (edt_pincode.getText().toString().trim().startsWith("0") || edt_pincode.getText().toString().trim().length() < 6) {
            Toast.makeText(context, getString(R.string.err_valid_pincode), Toast.LENGTH_SHORT).show();
            return false;

        }
        // Only products with contact-lens options reach the power check, so frame products are
        // validated on the pincode alone.
        if (contactLensOptionList != null && contactLensOptionList.size() > 0) {
            return isValidContactLensesPower();
        }
        return true;
    }

    /**
     * Has three modes. Coloured lenses need only the right box count. Request-call needs a box
     * count for either eye. Otherwise each eye is checked in turn, left then right, and the Toast
     * names the first missing field. A toric lens also needs CYL and AXIS. Example: left SPH -2.00
     * with 2 boxes and the right eye all empty returns true.
     */
    private boolean isValidContactLensesPower() {
        if (isColoredContactLenses) {
            if (!StringUtils.isTextEmpty(edt_quantity_right)) {
                return true;
            }
            Toast.makeText(context, getString(R.string.err_select_quantity), Toast.LENGTH_SHORT).show();
        } else if (is_request_call) {
            if (!StringUtils.isTextEmpty(edt_quantity_left) || !StringUtils.isTextEmpty(edt_quantity_right)) {
                return true;
            }
            Toast.makeText(context, getString(R.string.err_select_quantity), Toast.LENGTH_SHORT).show();
        } else {
            // Both eyes empty gets a single combined message instead of per-field errors.
            if (isContactLensesPowerAllEmpty()) {
                Toast.makeText(context, getString(R.string.err_power_quantity), Toast.LENGTH_SHORT).show();
            } else if (isMultifocalContactLenses) {
                // An eye whose fields are all left empty is not checked
                boolean isLeftEyeEmpty = StringUtils.isTextEmpty(edt_sph_left) && StringUtils.isTextEmpty(edt_add_power_left)
                        && StringUtils.isTextEmpty(edt_quantity_left);
                if (!isLeftEyeEmpty && StringUtils.isTextEmpty(edt_sph_left)) {
                    Toast.makeText(context, getString(R.string.err_sph_left_eye), Toast.LENGTH_SHORT).show();
                } else if (!isLeftEyeEmpty && StringUtils.isTextEmpty(edt_add_power_left)) {
                    Toast.makeText(context, getString(R.string.err_add_power_left_eye), Toast.LENGTH_SHORT).show();
                } else if (!isLeftEyeEmpty && StringUtils.isTextEmpty(edt_quantity_left)) {
                    Toast.makeText(context, getString(R.string.err_boxes_left_eye), Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isTextEmpty(edt_sph_right) && StringUtils.isTextEmpty(edt_add_power_right) && StringUtils.isTextEmpty(edt_quantity_right)) {
                    return true;
                } else if (StringUtils.isTextEmpty(edt_sph_right)) {
                    Toast.makeText(context, getString(R.string.err_sph_right_eye), Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isTextEmpty(edt_add_power_right)) {
                    Toast.makeText(context, getString(R.string.err_add_power_right_eye), Toast.LENGTH_SHORT).show();
                } else if (!StringUtils.isTextEmpty(edt_quantity_right)) {
                    return true;
                } else {
                    Toast.makeText(context, getString(R.string.err_boxes_right_eye), Toast.LENGTH_SHORT).show();
                }
            } else {
                // An eye whose fields are all left empty is not checked
                boolean isLeftEyeEmpty = StringUtils.isTextEmpty(edt_sph_left) && StringUtils.isTextEmpty(edt_cyl_left)
                        && StringUtils.isTextEmpty(edt_axis_left) && StringUtils.isTextEmpty(edt_quantity_left);
                if (!isLeftEyeEmpty && StringUtils.isTextEmpty(edt_sph_left)) {
                    Toast.makeText(context, getString(R.string.err_sph_left_eye), Toast.LENGTH_SHORT).show();
                } else if (!isLeftEyeEmpty && isToric && StringUtils.isTextEmpty(edt_cyl_left)) {
                    Toast.makeText(context, getString(R.string.err_cyl_left), Toast.LENGTH_SHORT).show();
                } else if (!isLeftEyeEmpty && isToric && StringUtils.isTextEmpty(edt_axis_left)) {
                    Toast.makeText(context, getString(R.string.err_axis_left), Toast.LENGTH_SHORT).show();
                } else if (!isLeftEyeEmpty && StringUtils.isTextEmpty(edt_quantity_left)) {
                    Toast.makeText(context, getString(R.string.err_boxes_left_eye), Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isTextEmpty(edt_sph_right) && StringUtils.isTextEmpty(edt_cyl_right) &&
                        StringUtils.isTextEmpty(edt_axis_right) && StringUtils.isTextEmpty(edt_quantity_right)) {
                    return true;
                } else if (StringUtils.isTextEmpty(edt_sph_right)) {
                    Toast.makeText(context, getString(R.string.err_sph_right_eye), Toast.LENGTH_SHORT).show();
                } else if (isToric && StringUtils.isTextEmpty(edt_cyl_right)) {
                    Toast.makeText(context, getString(R.string.err_cyl_right), Toast.LENGTH_SHORT).show();
                } else if (isToric && StringUtils.isTextEmpty(edt_axis_right)) {
                    Toast.makeText(context, getString(R.string.err_axis_right), Toast.LENGTH_SHORT).show();
                } else if (!StringUtils.isTextEmpty(edt_quantity_right)) {
                    return true;
                } else {
                    Toast.makeText(context, getString(R.string.err_boxes_right_eye), Toast.LENGTH_SHORT).show();
                }
            }
        }
        return false;
    }

    /**
     * Checks a blank number first and then the AppHelper phone format, showing a Toast for
     * whichever fails. Only the first failure is reported.
     */
    private boolean isValidPhoneNumber(EditText edtPhoneNumber) {
        if (StringUtils.isTextBlank(edtPhoneNumber)) {
            Toast.makeText(context, getResources().getString(R.string.product_details_err_phone_number_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!AppHelper.getInstance(context).isValidPhone(edtPhoneNumber.getText().toString())) {
            Toast.makeText(context, context.getString(R.string.product_details_err_valid_phone_number), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the whole page from productDetailsModel. The caller has already cleared
     * liProductDetails. Flags are reset first so values from a previously shown product (a colour
     * switch reloads through here) are not carried over. Then sizes, VTO, brand, frame type, lens
     * kind and entry point are worked out, and the sections are appended in this order: banner,
     * details, delivery, redeem, coins, lens types, dimensions, specification, A+ content,
     * reviews, care, recommendations, links, consult, contact.
     */
    private void setData() {
        // Clear Data
        isRimmedLess = 0;
        strCompatiblelenses = "";
        // Reset to "" rather than null. A product without delivery_days therefore sends shipBy as
        // "" in checkDelivery.
        deliveryDays = "";
        strSize = null;
        isReadyReader = false;
        isColoredContactLenses = false;
        isMultifocalContactLenses = false;

        if (productDetailsModel != null) {
            // Queues a scroll to the top so the rebuilt page starts at its first section.
            scrollOnTop();
            strProductID = productDetailsModel.getId();
            SKU = productDetailsModel.getSku();
            category_id = productDetailsModel.getCategoryId();
            categoryName = productDetailsModel.getCategory_name();
            strProductName = productDetailsModel.getName();

            String lens_width = "";
            String bridge_width = "";
            String arm_length = "";
            String lens_height = "";
            List<ProductDetailsModel.Custom_attributes_length> custom_attributes_length = productDetailsModel.getCustom_attributes_length();
            // Dimension values such as "52 mm" lose the " mm" suffix to become "52". The frame
            // size attribute, whose code comes from a string resource, is kept raw in strSize.
            if (custom_attributes_length != null && custom_attributes_length.size() > 0) {
                for (ProductDetailsModel.Custom_attributes_length obj : custom_attributes_length) {
                    if (obj.getAttribute_code().equalsIgnoreCase("lens_width_number")) {
                        lens_width = obj.getValue().replace(" mm", "");
                    } else if (obj.getAttribute_code().equalsIgnoreCase("bridge_width_number")) {
                        bridge_width = obj.getValue().replace(" mm", "");
                    } else if (obj.getAttribute_code().equalsIgnoreCase("temple_length_number")) {
                        arm_length = obj.getValue().replace(" mm", "");
                    } else if (obj.getAttribute_code().equalsIgnoreCase("lens_height_number")) {
                        lens_height = obj.getValue().replace(" mm", "");
                    } else if (obj.getAttribute_code().equalsIgnoreCase(getResources().getString(R.string.lbl_filter_frame_size))) {
                        strSize = obj.getValue();
                    }
                }
            }

            boolean is_vto_enable = false;
            List<ProductDetailsModel.Custom_attributes> custom_attributes = productDetailsModel.getCustom_attributes();
            if (custom_attributes != null && custom_attributes.size() > 0) {
                for (ProductDetailsModel.Custom_attributes object : custom_attributes) {
                    // VTO counts as enabled when the virtual_try_on value is "1" or "yes",
                    // ignoring case. It controls the AR button on the banner.
                    if (object.getAttribute_code().equalsIgnoreCase("virtual_try_on")) {
                        if (object.getValue() != null && (object.getValue().equalsIgnoreCase("1") || object.getValue().equalsIgnoreCase("yes"))) {
                            is_vto_enable = true;
                        }
                    } else if (object.getAttribute_code().equalsIgnoreCase(getString(R.string.lbl_filter_brand))) {
                        brand_name = object.getAttribute_text();
                    } else if (object.getAttribute_code().equalsIgnoreCase(getResources().getString(R.string.lbl_filter_frame_type))) {
                        // Frame type text feeds the analytics categories. The text "Rimless" also
                        // marks the frame as rimless for the lens packages screen.
                        if (object.getAttribute_text() != null) {
                            strFrameType = object.getAttribute_text();
                            if (object.getAttribute_text().equalsIgnoreCase("Rimless")) {
                                isRimmedLess = 1;
                            }
                        }
                    } else if (object.getAttribute_code().equalsIgnoreCase("include_lens_price_in_frame")) {
                        if (object.getAttribute_text() != null && object.getAttribute_text().equalsIgnoreCase("Yes")) {
                            isIncludingLenses = 1;
                        } else {
                            isIncludingLenses = 0;
                        }
                    }
                }
            }

            // Builds the size line. For example, size "M" with 52, 18 and 140 gives "Size : M
            // (52-18-140)". With no size but all three measures the text becomes "null
            // (52-18-140)", which showDetails hides because it contains "null".
            String fullSize = null;
            if (strSize != null && !strSize.equalsIgnoreCase("")) {
                fullSize = StringUtils.newStringBuilder("Size : ").append(strSize).toString();
            }
            if ((lens_width != null && !lens_width.isEmpty()) && (bridge_width != null && !bridge_width.isEmpty()) && (arm_length != null && !arm_length
                    .isEmpty())) {
                fullSize = fullSize + " (" + lens_width + "-" + bridge_width + "-" + arm_length + ")";
            }
            // Any non-empty toric_lens value other than "0" counts as toric. That turns on CYL and
            // AXIS and the dependent narrowing of values.
            if (productDetailsModel.getToric_lens() != null && !productDetailsModel.getToric_lens().isEmpty() && !productDetailsModel
                    .getToric_lens().equalsIgnoreCase("0")) {
                isToric = true;
            } else {
                isToric = false;
            }

            if (productDetailsModel.getDelivery_days() != null) {
                deliveryDays = productDetailsModel.getDelivery_days();
            }

            // optionsListSunglasses gets the options of any product. contactLensOptionList is
            // replaced only for attribute set 28; for other products it keeps whatever it held
            // before.
            optionsListSunglasses = productDetailsModel.getOptions();
            if (productDetailsModel.getAttribute_set_id() == 28) {
                contactLensOptionList = productDetailsModel.getOptions();
            }

            if (productDetailsModel.getType_of_contact_lens() != null) {
                // A colour contact lens counts as coloured only when no option titled SPH left or
                // SPH right has values. Colour lenses that do come with powers use the normal
                // power layout.
                if (productDetailsModel.getType_of_contact_lens().equalsIgnoreCase("Color Contact lens")) {
                    if (contactLensOptionList != null && contactLensOptionList.size() > 0) {
                        boolean isTitleAvailable = false;
                        for (int i = 0; i < contactLensOptionList.size(); i++) {
                            ProductDetailsModel.Options objOptions = contactLensOptionList.get(i);
                            if (objOptions != null && objOptions.getTitle() != null && objOptions.getValues() != null && objOptions.getValues().size() > 0) {
                                if (objOptions.getTitle().equalsIgnoreCase(getString(R.string.sph_left_eye)) || objOptions.getTitle().equalsIgnoreCase
                                        (getString(R.string.sph_right_eye))) {
                                    isTitleAvailable = true;
                                    break;
                                }
                            }
                        }
                        if (!isTitleAvailable) {
                            isColoredContactLenses = true;
                        }
                    }
                } else if (productDetailsModel.getType_of_contact_lens().equalsIgnoreCase("Multifocal")) {
                    isMultifocalContactLenses = true;
                }
            }

            // Entry point is the saved gender, then " - " and Category when both exist. For
            // example, "Women" and "Eyeglasses" give "Women - Eyeglasses". It becomes the list
            // name in the productDetailView event.
            if (AppHelper.getInstance(context).getSavedGender() != null && !AppHelper.getInstance(context).getSavedGender().isEmpty()) {
                pEntryPointName = AppHelper.getInstance(context).getSavedGender();
            }
            if (Category != null && !Category.isEmpty()) {
                if (pEntryPointName != null && !pEntryPointName.isEmpty()) {
                    pEntryPointName = pEntryPointName + " - " + Category;
                } else {
                    pEntryPointName = Category;
                }
            }

            List<ProductDetailsModel.Configurable_product_options> listConfigurable = productDetailsModel.getConfigurable_product_options();
            // Only the first configurable option is used. Any values in it make the product a
            // ready reader, which removes lens selection and requires a power chip before adding
            // to cart.
            if (listConfigurable != null && listConfigurable.size() > 0) {
                lensPowerList = listConfigurable.get(0).getValues();
                if (lensPowerList != null && lensPowerList.size() > 0) {
                    isReadyReader = true;
                }
            }

            // The section order is fixed here; each show method appends its own view to
            // liProductDetails, so moving a call moves its section on screen.
            showBannerImages(is_vto_enable);

            showDetails(fullSize, productDetailsModel.getProduct_rating());

            // null arguments add an empty pincode section. The same method fills it later when
            // checkDelivery returns.
            showDeliveryDetails(null, null);

            showRedeem();

            showNeuCoins();

            showLensType();

            showFrameDimension(lens_width, bridge_width, arm_length, lens_height);

            showSpecification(custom_attributes);

            showAplusContent();

            // null arguments add a hidden reviews placeholder and start the reviews request, which
            // calls back into showRatingReviews with data.
            showRatingReviews(null, null, null);

            showCare();

            // null views add two hidden recommendation placeholders and request their content.
            showRecommendationProducts(null, null, null, null, null, null);

            showLink();

            showConsult();

            showContact();

            // view_item is logged on every build. The productDetailView and MoEngage view events
            // are skipped when the build comes from the onResume reload.
            GA4EventViewItem();
            if (!IS_RESUME) {

                fireEvent();
                moEngageViewEvent();
            }

            IS_RESUME = false;

            // The previous-screen label comes from the attribute set: 25 eyeglasses, 27
            // sunglasses, 28 contact lenses. Any other set keeps the eyeglasses label. Later GA4
            // events send it.
            strPreviousScreen = AppConstants.eyeglassesPlpLabel;
            if (productDetailsModel.getAttribute_set_id() == 25) {
                strPreviousScreen = AppConstants.eyeglassesPlpLabel;
            } else if (productDetailsModel.getAttribute_set_id() == 27) {
                strPreviousScreen = AppConstants.sunglassesPlpLabel;
            } else if (productDetailsModel.getAttribute_set_id() == 28) {
                strPreviousScreen = AppConstants.contactLensesPlpLabel;
            }

            fbViewContentEvent();
        }
    }

    /**
     * Fills the colour swatches from other_color_option_sku, or hides the row when there are none.
     * The current SKU gets a black border and is disabled. Stock status null, empty or "N" makes a
     * swatch dimmed and disabled. Any other swatch carries its SKU in the tag and reloads the page
     * with getProductDetails(sku, false), which keeps the current sections until the new data
     * arrives.
     */
    private void showAvailableColors(View parentView) {
        if (productDetailsModel.getOther_color_option_sku() != null && productDetailsModel.getOther_color_option_sku().size() > 0) {
            FlexboxLayout mFlexlayout_colors = parentView.findViewById(R.id.flexlayout_pdp_colors);
            // Old swatches are removed so a rebuild does not add them twice.
            mFlexlayout_colors.removeAllViews();
            parentView.findViewById(R.id.ll_pdp_colors).setVisibility(View.VISIBLE);
            for (int i = 0; i < productDetailsModel.getOther_color_option_sku().size(); i++) {
                View colorView = View.inflate(this, R.layout.item_product_details_color, null);
                ImageView img_color_item = colorView.findViewById(R.id.img_color_item);
                String strSKU = productDetailsModel.getOther_color_option_sku().get(i).getProduct_sku();
                String strColorImageURL = productDetailsModel.getOther_color_option_sku().get(i).getColor_image();
                String strStockStatus = productDetailsModel.getOther_color_option_sku().get(i).getStock_status();

                if (strSKU != null && SKU != null && strSKU.equalsIgnoreCase(SKU)) {
                    img_color_item.setBackgroundResource(R.drawable.circle_white_border_black);
                    img_color_item.setEnabled(false);
                } else if (strStockStatus == null || strStockStatus.isEmpty() || strStockStatus.equalsIgnoreCase("N")) {
                    img_color_item.setAlpha(0.3f);
                    img_color_item.setEnabled(false);
                } else {
                    img_color_item.setTag(strSKU);
                    img_color_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null) {
                                String strSKUOther = v.getTag().toString();
                                getProductDetails(strSKUOther, false);
                            }
                        }
                    });
                }

                // Loads the colour image cropped to a circle, with a grey circle shown while
                // loading and on error.
                Glide.with(this)
                        .load(strColorImageURL)
                        .error(R.drawable.circle_gray).
                        placeholder(R.drawable.circle_gray)
                        .circleCrop()
                        .into(img_color_item);
                mFlexlayout_colors.addView(colorView);
            }
        } else {
            parentView.findViewById(R.id.ll_pdp_colors).setVisibility(View.GONE);
        }
    }

    /**
     * Asks whether the frame is bought with or without lenses. The message names strSize and the
     * given price in bold. The main button goes to the lens flow, the link adds only the frame
     * after login, and a tap on the blurred background closes the dialog.
     */
    private void showBuyWithLensDialog(String strProductPrice) {
        final Dialog dialog = new Dialog(ProductDetailsActivity.this, R.style.CustomDialogTransparentTheme);
        // Feature id 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_add_lenses);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView txt_btn_title = dialog.findViewById(R.id.txt_btn_title);
        TextView txt_lens_add_dialog_desc = dialog.findViewById(R.id.txt_lens_add_dialog_desc);
        txt_btn_title.setText(getResources().getString(R.string.lens_add_dialog_btn_buy_with_lens));
        // HTML text: a size "M" and price "1500" read as a bold "M" sized frame for the currency
        // symbol followed by 1500.
        String strMessage = "You have chosen a <b><font color=\"#272932\">" + strSize + "</font></b> sized frame for <b><font color=\"#272932\">" +
                getResources().getString(R.string.currency_indian_ruppee) + strProductPrice + "</font></b>";

        txt_lens_add_dialog_desc.setText(Html.fromHtml(strMessage));

        // Lens flow. The add-to-cart bundle for quantity 1 is stored in
        // AppConstants.savedStateBundle before the lens screen starts. There is no login check on
        // this path.
        dialog.findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GA4EventBuy("Buy with lenses");
                AppConstants.savedStateBundle = getGA4EventAddToCartRequest(1);
                startAddLensActivity();
            }
        });
        // Frame only. The previous-screen label becomes the login label, and the cart call runs
        // only when requireLogin returns true.
        dialog.findViewById(R.id.txt_lens_add_dialog_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                strPreviousScreen = AppConstants.loginSignupScreenLabel;
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                    GA4EventBuy("Buy only frame");
                    addToCartWithOptionAPI();
                }
            }
        });

        dialog.findViewById(R.id.blurview_dialog_lenses).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Swallows taps on the card so they don't reach the dismissing background
        dialog.findViewById(R.id.cardview_lenses).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * Adds the consultation banner only when the model has a consultant. Default stat lines are
     * replaced by up to the first three additional_details entries. The banner loads with rounded
     * corners, and the button logs consult_now and dials the consultant's link number or the
     * general call number.
     */
    private void showConsult() {
        final ProductDetailsModel.Counsultant counsultant = productDetailsModel.getCounsultant();

        if (counsultant != null) {
            View homeconsultView = View.inflate(this, R.layout.layout_home_consult, null);

            final ImageView img_consult_banner = homeconsultView.findViewById(R.id.img_consult_banner);
            TextView txt_consult_doctor_name = homeconsultView.findViewById(R.id.txt_consult_doctor_name);
            TextView txt_consult_doctor_desc = homeconsultView.findViewById(R.id.txt_consult_doctor_desc);

            TextView txt_consult_title = homeconsultView.findViewById(R.id.txt_consult_title);
            TextView txt_consult_desc = homeconsultView.findViewById(R.id.txt_consult_desc);
            final LinearLayout li_consult_details = homeconsultView.findViewById(R.id.li_consult_details);
            final ConstraintLayout constraintView_consult = homeconsultView.findViewById(R.id.constraintView_consult);

            final View layout_consult_btn = homeconsultView.findViewById(R.id.layout_consult_btn);
            TextView txt_btn_title = layout_consult_btn.findViewById(R.id.txt_btn_title);

            TextView txt_counsult_years = homeconsultView.findViewById(R.id.txt_counsult_years);
            TextView txt_counsult_clarity = homeconsultView.findViewById(R.id.txt_counsult_clarity);
            TextView txt_counsult_store = homeconsultView.findViewById(R.id.txt_counsult_store);

            constraintView_consult.setBackgroundColor(getResources().getColor(R.color.default_background));

            txt_counsult_years.setText(Html.fromHtml("<b>10+ Years</b> Expertise"));
            txt_counsult_clarity.setText(Html.fromHtml("<b>99.6%</b> Vision Clarity"));
            txt_counsult_store.setText(Html.fromHtml("<b>700+</b> Store Locations"));

            String strCMSHeading = counsultant.getCms_heading();
            // Each "+" in the heading is spaced out and coloured. For example, "Eye Test+Frames"
            // becomes "Eye Test" and "Frames" around a coloured "+".
            if (strCMSHeading != null && strCMSHeading.contains("+")) {
                strCMSHeading = strCMSHeading.replace("+", " <font color=\"#35BBD1\">+</font> ");
            }

            txt_consult_title.setText(Html.fromHtml(strCMSHeading));

            if (counsultant.getAddtional_heading() != null && !counsultant.getAddtional_heading().isEmpty()) {
                txt_consult_desc.setText(counsultant.getAddtional_heading());
            }

            if (counsultant.getAddtional_details() != null && counsultant.getAddtional_details().size() > 0) {
                // Entry 0 is bolded up to "Years", entry 1 up to the first "%", entry 2 up to the
                // first "+". For example, "15 Years Experience" shows "15 Years" in bold. Entries
                // after the third are ignored.
                for (int j = 0; j < counsultant.getAddtional_details().size(); j++) {
                    String strDetails = counsultant.getAddtional_details().get(j);
                    if (j == 0) {
                        if (strDetails != null && !strDetails.isEmpty()) {
                            txt_counsult_years.setText(Html.fromHtml("<b>" + strDetails.replaceFirst("Years", "Years</b>")));
                        }
                    } else if (j == 1) {
                        txt_counsult_clarity.setText(Html.fromHtml("<b>" + strDetails.replaceFirst("%", "%</b>")));
                    } else if (j == 2) {
                        txt_counsult_store.setText(Html.fromHtml("<b>" + strDetails.replaceFirst("\\+", "+</b>")));
                    }
                }
            }

            txt_btn_title.setText(getResources().getString(R.string.home_consult_btn));

            txt_consult_doctor_name.setText(counsultant.getCms_display_name());
            txt_consult_doctor_desc.setText(counsultant.getCms_details());

            // 15 dp converted to pixels for the corner radius of the banner image.
            int roundingConsultBannerPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            Glide.with(ProductDetailsActivity.this)
                    .load(counsultant.getImage())
                    .placeholder(R.drawable.rounded_bg_blue)
                    .error(R.drawable.rounded_bg_blue)
                    .apply(new RequestOptions().transform(new RoundedCorners(roundingConsultBannerPx)))
                    .into(img_consult_banner);
            // Posted so the banner has been measured before it is used. The details column's right
            // margin is set to 30% of the banner width; for example, 1000 px gives a 300 px
            // margin.
            img_consult_banner.post(new Runnable() {
                @Override
                public void run() {
                    int imgWidth = img_consult_banner.getMeasuredWidth();
                    int newRightMargin = Math.round((float) imgWidth * 0.30f);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) li_consult_details.getLayoutParams();
                    layoutParams.rightMargin = newRightMargin;
                    li_consult_details.requestLayout();
                }
            });
            txt_btn_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GA4EventConsultNow();
                    openCallActivity(counsultant.getLink());
                }
            });

            liProductDetails.addView(homeconsultView);
        }
    }

    /**
     * Builds the name, price and power section. It also rebinds the shared power EditText fields,
     * sets up the lens power chips and the contact-lens fields, adds colour swatches, the bought
     * count, the rating and review badges, the discount and find-my-fit, and then sets the
     * floating buttons. Most of its inputs are flags set earlier in setData.
     */
    private void showDetails(String strType, ProductDetailsModel.ProductRating productRating) {
        View detailsView = View.inflate(this, R.layout.layout_product_details_name, null);

        TextView product_details_sku = detailsView.findViewById(R.id.product_details_sku);
        TextView txt_product_name = detailsView.findViewById(R.id.txt_product_name);
        TextView txt_product_type = detailsView.findViewById(R.id.txt_product_type);

        TextView txt_product_sellingprice = detailsView.findViewById(R.id.txt_product_sellingprice);
        TextView txt_product_mrp = detailsView.findViewById(R.id.txt_product_mrp);
        TextView txt_product_discount = detailsView.findViewById(R.id.txt_product_discount);

        TextView txt_eyecare_expertcall = detailsView.findViewById(R.id.txt_eyecare_expertcall);
        RelativeLayout rl_product_details_findmyfit = detailsView.findViewById(R.id.rl_product_details_findmyfit);

        LinearLayout li_product_details_rating = detailsView.findViewById(R.id.li_product_details_rating);
        LinearLayout li_product_details_review_count = detailsView.findViewById(R.id.li_product_details_review_count);
        // The bubble field is rebound to the new details section so showEncirclePoint writes into
        // the one on screen.
        bubbleEncirclePointView = detailsView.findViewById(R.id.bleView_product_details_encirclePoint);

        TextView txt_product_rating = detailsView.findViewById(R.id.txt_product_rating);
        TextView txt_product_review_count = detailsView.findViewById(R.id.txt_product_review_count);
        TextView txt_pdp_bought_count = detailsView.findViewById(R.id.txt_pdp_bought_count);
        RecyclerView lens_power_recyclerview = detailsView.findViewById(R.id.lens_power_recyclerview);
        LinearLayout ll_sph = detailsView.findViewById(R.id.ll_sph);
        edt_sph_left = detailsView.findViewById(R.id.edt_sph_left);

        edt_cyl_left = detailsView.findViewById(R.id.edt_cyl_left);
        edt_axis_left = detailsView.findViewById(R.id.edt_axis_left);
        edt_quantity_left = detailsView.findViewById(R.id.edt_quantity_left);
        edt_add_power_left = detailsView.findViewById(R.id.edt_add_power_left);


        edt_sph_right = detailsView.findViewById(R.id.edt_sph_right);
        edt_cyl_right = detailsView.findViewById(R.id.edt_cyl_right);
        edt_axis_right = detailsView.findViewById(R.id.edt_axis_right);
        edt_quantity_right = detailsView.findViewById(R.id.edt_quantity_right);
        edt_add_power_right = detailsView.findViewById(R.id.edt_add_power_right);
        LinearLayout ll_lens_power = detailsView.findViewById(R.id.ll_lens_power);



        // The power fields above must be bound before these calls, because showPowerSPH clears,
        // enables and attaches listeners to them.
        showLensPowerSelection(lens_power_recyclerview, ll_lens_power);
        showPowerSPH(detailsView);

        showAvailableColors(detailsView);

        // The bought count shows only when it is non-empty and not "0", as in "120 People already
        // bought this".
        if (productDetailsModel.getNo_people_brought() != null && !productDetailsModel.getNo_people_brought().isEmpty() && !productDetailsModel.getNo_people_brought().equalsIgnoreCase("0")) {
            detailsView.findViewById(R.id.ll_pdp_bought_count).setVisibility(View.VISIBLE);
            txt_pdp_bought_count.setText(productDetailsModel.getNo_people_brought() + " People already bought this");
        } else {
            detailsView.findViewById(R.id.ll_pdp_bought_count).setVisibility(View.GONE);
        }

        // The rating shows only when the average is non-empty and not "0" or "0.0". One decimal is
        // kept and ".0" is added when missing, so "4" shows "4.0".
        if (productRating != null && productRating.getAverage_score() != null && !productRating.getAverage_score().isEmpty() && !productRating.getAverage_score().equalsIgnoreCase("0.0") && !productRating.getAverage_score().equalsIgnoreCase("0")) {
            String strAverageScore = AppHelper.formatDecimal(productRating.getAverage_score(), 1);

            if (!strAverageScore.contains(".")) {
                strAverageScore = strAverageScore + ".0";
            }

            li_product_details_rating.setVisibility(View.VISIBLE);
            txt_product_rating.setText(strAverageScore);

            // The review count appears only inside a visible rating. Counts above 99 show as
            // "99+"; for example, 150 shows "99+" and 42 shows "42".
            if (productRating.getTotal_review() != null && !productRating.getTotal_review().isEmpty() && !productRating.getTotal_review().equalsIgnoreCase("0.0") && !productRating.getTotal_review().equalsIgnoreCase("0")) {
                String strReviewCount = AppHelper.formatDecimal(productRating.getTotal_review(), 1);
                int iTotalReviewCount = Integer.parseInt(strReviewCount);
                strReviewCount = String.valueOf(iTotalReviewCount);
                if (iTotalReviewCount > 99) {
                    strReviewCount = "99+";
                }
                li_product_details_review_count.setVisibility(View.VISIBLE);
                txt_product_review_count.setText(strReviewCount);
            }
        }

        txt_product_name.setText(strProductName);

        if (brand_name != null && !brand_name.isEmpty()) {
            product_details_sku.setText(brand_name.toUpperCase() + " (" + SKU + ")");
        } else {
            product_details_sku.setText(SKU);
        }
        // The final price is stored in the bubble's tag. showEncirclePoint later subtracts the
        // point balance from this value.
        bubbleEncirclePointView.setTag(productDetailsModel.getFinalPrice());

        strSellingPrice = AppHelper.formatDecimal(String.valueOf(productDetailsModel.getFinalPrice()), 0);
        txt_product_sellingprice.setText(context.getResources().getString(R.string.currency_indian_ruppee) + strSellingPrice);

        String strPrice = AppHelper.formatDecimal(productDetailsModel.getPrice(), 0);
        txt_product_mrp.setText(context.getResources().getString(R.string.currency_indian_ruppee) + strPrice);

        // Discount percent is the price difference divided by the MRP, times 100, rounded. With
        // MRP 2000 and a difference of 500, that gives 25, shown as "25% OFF". A difference of
        // zero or less is rounded as is, so the percent is 0 or negative.
        double mDiff = AppHelper.getInstance(context).getPriceDifference(String.valueOf(productDetailsModel.getFinalPrice()), productDetailsModel.getPrice());

        int mPercentage;
        if (mDiff > 0) {
            mPercentage = (int) Math.round((mDiff / Double.parseDouble(strPrice)) * 100);
        } else {
            mPercentage = (int) Math.round(mDiff);
        }

        txt_product_discount.setText(mPercentage + "% OFF");

        // MRP and discount show only for a positive percent, so products with no discount show
        // just the selling price.
        if (mPercentage > 0) {
            txt_product_mrp.setVisibility(View.VISIBLE);
            txt_product_discount.setVisibility(View.VISIBLE);
        } else {
            txt_product_mrp.setVisibility(View.GONE);
            txt_product_discount.setVisibility(View.GONE);
        }
        // The price block is hidden when the final price is zero or negative.
        if (productDetailsModel.getFinalPrice() < 0 || productDetailsModel.getFinalPrice() == 0) {
            detailsView.findViewById(R.id.li_pdp_price).setVisibility(View.GONE);
        } else {
            detailsView.findViewById(R.id.li_pdp_price).setVisibility(View.VISIBLE);
        }


        // The power entry block shows only for products with contact-lens options.
        if (contactLensOptionList != null && contactLensOptionList.size() > 0)
            ll_sph.setVisibility(View.VISIBLE);
        else
            ll_sph.setVisibility(View.GONE);


        // Also hides the size text built in setData when no frame size was found, such as "null
        // (52-18-140)".
        if (strType != null && !strType.isEmpty() && !strType.contains("null")) {
            txt_product_type.setText(strType);
            txt_product_type.setVisibility(View.VISIBLE);
        } else {
            txt_product_type.setVisibility(View.GONE);
        }

        if (productDetailsModel.getFindMyFit() != null && !productDetailsModel.getFindMyFit().isEmpty() && !productDetailsModel.getFindMyFit().equalsIgnoreCase("0")) {
            rl_product_details_findmyfit.setVisibility(View.VISIBLE);
        } else {
            rl_product_details_findmyfit.setVisibility(View.GONE);
        }

        // Runs after the flags from setData are final, because it reads isReadyReader and the
        // attribute set to decide whether lenses are offered.
        floatingButtonsLogic();

        // Find-my-fit opens the same camera VTO flow as the banner AR button.
        rl_product_details_findmyfit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVtoActivity();
            }
        });
        liProductDetails.addView(detailsView);
    }

    /**
     * Updates the price bubble and the redeem card from a point balance. A null balance means no
     * member: the bubble is hidden and the card offers to join. A positive balance shows the price
     * left after points, or 1 when the points cover the price: price 1500 and 400 points give
     * 1100, and 2000 points give 1. A zero or negative balance shows "have X points" with a
     * know-more link. The tag on txt_redeem_click decides what that link opens.
     */
    private void showEncirclePoint(View redeemPointsView, String strPoint, boolean isShowRedeemView) {
        Float mUserPoint;
        if (bubbleEncirclePointView != null) {
            if (strPoint != null) {
                // The balance is rounded to one decimal before the comparison; for example,
                // "400.46" becomes 400.5.
                mUserPoint = Float.parseFloat(AppHelper.formatDecimal(strPoint, 1));
                if (mUserPoint > 0) {
                    Float mMinPoint = 0f;
                    // The tag is the final price set in showDetails. Without it the price counts
                    // as 0, so any positive balance covers it and the bubble shows 1.
                    if (bubbleEncirclePointView.getTag() != null) {
                        mMinPoint = Float.parseFloat(bubbleEncirclePointView.getTag().toString());
                    }

                    double mMinusPoint;
                    TextView txt_product_details_encirclePoint = bubbleEncirclePointView.findViewById(R.id.txt_product_details_encirclePoint);

                    if (mUserPoint >= mMinPoint) {
                        mMinusPoint = 1d;
                    } else {
                        mMinusPoint = mMinPoint - mUserPoint;
                    }

                    if (mMinusPoint >= 0) {
                        String strPointsFinal = AppHelper.formatDecimal(String.valueOf(mMinusPoint), 0);
                        txt_product_details_encirclePoint.setText(Html.fromHtml("Use your Encircle points and pay only <b>" + getResources().getString(R.string.currency_indian_ruppee) + strPointsFinal + "</b>"));
                        bubbleEncirclePointView.setVisibility(View.VISIBLE);
                    }

                    // Scrolls back up so the bubble near the top of the page comes into view.
                    scrollOnTop();
                    // Without a redeem card (membership flag off), only the bubble is updated.
                    if (redeemPointsView == null) {
                        return;
                    }
                    // Puts the card back into number-entry mode after an OTP or check step.
                    redeemPointsView.findViewById(R.id.rl_encircle_resend).setVisibility(View.GONE);
                    redeemPointsView.findViewById(R.id.rl_encircle_otp).setVisibility(View.GONE);
                    redeemPointsView.findViewById(R.id.rl_encircle_check).setVisibility(View.VISIBLE);

                    TextView txt_redeem_click = redeemPointsView.findViewById(R.id.txt_redeem_click);
                    // The "click here" tag makes the card link open the membership web page.
                    txt_redeem_click.setTag(getResources().getString(R.string.product_details_redeem_click_here));

                    String strRedeemPoint = getResources().getString(R.string.product_details_redeem_click) + " <font color=\"#66F6FF\">" + getResources().getString(R.string.product_details_redeem_click_here) + "</font>";
                    txt_redeem_click.setText(Html.fromHtml(strRedeemPoint));

                } else {
                    bubbleEncirclePointView.setVisibility(View.GONE);
                    if (redeemPointsView == null) {
                        return;
                    }
                    redeemPointsView.findViewById(R.id.rl_encircle_resend).setVisibility(View.GONE);
                    redeemPointsView.findViewById(R.id.rl_encircle_otp).setVisibility(View.GONE);
                    redeemPointsView.findViewById(R.id.rl_encircle_check).setVisibility(View.VISIBLE);

                    TextView txt_redeem_click = redeemPointsView.findViewById(R.id.txt_redeem_click);
                    txt_redeem_click.setTag(getResources().getString(R.string.product_details_redeem_click_here));

                    // Zero or negative balances are shown with two decimals inside the "have X
                    // points" text.
                    String strUserPoint = AppHelper.formatDecimal(strPoint, 2);

                    String strRedeemPoint = getString(R.string.lbl_have) + " " + strUserPoint + " " + getString(R.string.lbl_points);
                    strRedeemPoint += "<br><br>" + getResources().getString(R.string.product_details_redeem_click) + " <font color=\"#66F6FF\">" + getResources().getString(R.string.product_details_redeem_click_here) + "</font>";
                    txt_redeem_click.setText(Html.fromHtml(strRedeemPoint));
                }

            } else {
                bubbleEncirclePointView.setVisibility(View.GONE);
                if (redeemPointsView == null) {
                    return;
                }
                // The card's visibility is set here only when there is no member, or no bubble
                // view. The positive and zero-balance branches keep whatever visibility the card
                // already has.
                if (isShowRedeemView) {
                    redeemPointsView.setVisibility(View.VISIBLE);
                } else {
                    redeemPointsView.setVisibility(View.GONE);
                }
                redeemPointsView.findViewById(R.id.rl_encircle_resend).setVisibility(View.GONE);
                redeemPointsView.findViewById(R.id.rl_encircle_otp).setVisibility(View.GONE);
                redeemPointsView.findViewById(R.id.rl_encircle_check).setVisibility(View.VISIBLE);

                TextView txt_redeem_click = redeemPointsView.findViewById(R.id.txt_redeem_click);
                // The "join here" tag makes the card link open the membership or enrolment screen,
                // not the web page.
                txt_redeem_click.setTag(getResources().getString(R.string.product_details_redeem_join_here));

                String strRedeemPoint = getResources().getString(R.string.product_details_redeem_join_message) + " <font color=\"#66F6FF\">" + getResources().getString(R.string.product_details_redeem_join_here) + "</font>";
                txt_redeem_click.setText(Html.fromHtml(strRedeemPoint));
            }

        } else {
            // No bubble (details section not built yet) falls back to the join state for the card
            // alone.
            if (redeemPointsView == null) {
                return;
            }
            if (isShowRedeemView) {
                redeemPointsView.setVisibility(View.VISIBLE);
            } else {
                redeemPointsView.setVisibility(View.GONE);
            }
            redeemPointsView.findViewById(R.id.rl_encircle_resend).setVisibility(View.GONE);
            redeemPointsView.findViewById(R.id.rl_encircle_otp).setVisibility(View.GONE);
            redeemPointsView.findViewById(R.id.rl_encircle_check).setVisibility(View.VISIBLE);
            TextView txt_redeem_click = redeemPointsView.findViewById(R.id.txt_redeem_click);
            txt_redeem_click.setTag(getResources().getString(R.string.product_details_redeem_join_here));

            String strRedeem = getResources().getString(R.string.product_details_redeem_join_message) + " <font color=\"#66F6FF\">" + getResources().getString(R.string.product_details_redeem_join_here) + "</font>";
            txt_redeem_click.setText(Html.fromHtml(strRedeem));
        }
    }

    /**
     * Adds the warranty, returns and stores strip and, for frames, the dimensions row. Return days
     * and store count come from the general info model when present, otherwise "-". Attribute sets
     * 28 and 29 hide the dimensions row. Missing widths show "-", and a missing lens height hides
     * its row.
     */
    @SuppressLint("SetTextI18n")
    private void showFrameDimension(String strLensWidth, String strBridgeWidth, String strTempleLength, String strLensHeight) {

        View li_dimension = View.inflate(this, R.layout.layout_product_details_dimension, null);

        TextView txt_pdp_dimension_return = (TextView) li_dimension.findViewById(R.id.txt_pdp_dimension_return);
        TextView txt_pdp_dimension_warranty = (TextView) li_dimension.findViewById(R.id.txt_pdp_dimension_warranty);
        TextView txt_pdp_dimension_stores = (TextView) li_dimension.findViewById(R.id.txt_pdp_dimension_stores);

        String strWarranty = productDetailsModel.getWarranty();
        // "NA" and empty warranties hide the warranty cell; the text below still gets "-" for
        // consistency.
        if (strWarranty != null && !strWarranty.isEmpty() && !strWarranty.equalsIgnoreCase("NA")) {
            li_dimension.findViewById(R.id.li_pdp_warranty).setVisibility(View.VISIBLE);
            strWarranty = strWarranty + "\nWarranty";
        } else {
            li_dimension.findViewById(R.id.li_pdp_warranty).setVisibility(View.GONE);
            strWarranty = "-\nWarranty";
        }
        txt_pdp_dimension_warranty.setText(strWarranty);
        txt_pdp_dimension_stores.setText("Exchange at\n- stores");
        txt_pdp_dimension_return.setText("- day\nReturns");

        GeneralInfoMainModel generalInfoMainModel = AppSession.getInstance(context).getGeneralInfoMainModel();
        if(generalInfoMainModel!=null) {
            // For example, allowed return days "7" gives "7 days" over "Returns".
            if (generalInfoMainModel.getAllowed_return_days() != null && !generalInfoMainModel.getAllowed_return_days().isEmpty())
                txt_pdp_dimension_return.setText(generalInfoMainModel.getAllowed_return_days() + " days\nReturns");

            if (generalInfoMainModel.getStore_count() != null && !generalInfoMainModel.getStore_count().isEmpty())
                txt_pdp_dimension_stores.setText("Exchange at\n" + generalInfoMainModel.getStore_count() + " stores");

        }

        // Sets 28 and 29 have no frame measurements, so the dimension row is hidden.
        if (productDetailsModel.getAttribute_set_id() == 29 || productDetailsModel.getAttribute_set_id() == 28) {
            li_dimension.findViewById(R.id.li_pdp_dimension).setVisibility(View.GONE);
        } else {
            ImageView img_dimension_width = (ImageView) li_dimension.findViewById(R.id.img_dimension_width);
            ImageView img_dimension_bridge = (ImageView) li_dimension.findViewById(R.id.img_dimension_bridge);
            ImageView img_dimension_temple = (ImageView) li_dimension.findViewById(R.id.img_dimension_temple);
            ImageView img_dimension_height = (ImageView) li_dimension.findViewById(R.id.img_dimension_height);

            TextView txt_dimension_width_mm = (TextView) li_dimension.findViewById(R.id.txt_dimension_width_mm);
            TextView txt_dimension_bridge_mm = (TextView) li_dimension.findViewById(R.id.txt_dimension_bridge_mm);
            TextView txt_dimension_temple_mm = (TextView) li_dimension.findViewById(R.id.txt_dimension_temple_mm);
            TextView txt_dimension_height_mm = (TextView) li_dimension.findViewById(R.id.txt_dimension_height_mm);

            if (strLensWidth != null && !strLensWidth.isEmpty())
                txt_dimension_width_mm.setText(strLensWidth+" mm");
            else
                txt_dimension_width_mm.setText("-");

            if (strBridgeWidth != null && !strBridgeWidth.isEmpty())
                txt_dimension_bridge_mm.setText(strBridgeWidth+" mm");
            else
                txt_dimension_bridge_mm.setText("-");

            if (strTempleLength != null && !strTempleLength.isEmpty())
                txt_dimension_temple_mm.setText(strTempleLength+" mm");
            else
                txt_dimension_temple_mm.setText("-");

            if (strLensHeight != null && !strLensHeight.isEmpty()) {
                li_dimension.findViewById(R.id.rl_pdp_lens_height).setVisibility(View.VISIBLE);
                txt_dimension_height_mm.setText(strLensHeight+" mm");
            } else {
                li_dimension.findViewById(R.id.rl_pdp_lens_height).setVisibility(View.GONE);
                txt_dimension_height_mm.setText("-");
            }

            // Dimension icons are local drawables loaded through Glide into the four image views.
            Glide.with(context).load(R.drawable.img_dimension_width).into(img_dimension_width);
            Glide.with(context).load(R.drawable.img_dimension_bridge).into(img_dimension_bridge);
            Glide.with(context).load(R.drawable.img_dimension_temple).into(img_dimension_temple);
            Glide.with(context).load(R.drawable.img_dimension_width).into(img_dimension_height);
        }

        liProductDetails.addView(li_dimension);
    }

    /**
     * Works in three steps. setData calls it with nulls, which adds a hidden placeholder and
     * starts getProductReviews. That request chains into getProductRatings, which calls back here
     * with the placeholder, the reviews and the rating breakdown, or null when the ratings call
     * fails. The second call shows up to three reviews, the average, the recommend line and one
     * row per star rating.
     */
    @SuppressLint("SetTextI18n")
    private void showRatingReviews(View li_Reviews, ReviewModel reviewModel, ReviewModel reviewScoreModel) {

        if (li_Reviews==null && reviewModel==null) {
            li_Reviews = View.inflate(this, R.layout.layout_product_details_reviews, null);
            li_Reviews.setVisibility(View.GONE);
            liProductDetails.addView(li_Reviews);
            // Load the reviews into the hidden section
            getProductReviews(li_Reviews);
        }
        else if (reviewModel!=null) {
            TextView btn_product_details_rate_now = (TextView) li_Reviews.findViewById(R.id.txt_rating_overall);
            TextView txt_rating_average_percent = (TextView) li_Reviews.findViewById(R.id.txt_rating_average_percent);
            TextView txt_rating_average_message = (TextView) li_Reviews.findViewById(R.id.txt_rating_average_message);
            LinearLayout li_product_details_review_rating = (LinearLayout) li_Reviews.findViewById(R.id.li_product_details_review_rating);
            FlexboxLayout flexlayout_rating_tags = (FlexboxLayout) li_Reviews.findViewById(R.id.flexlayout_rating_tags);

            txt_rating_average_percent.setVisibility(View.GONE);

            // Users' reviews arrive as an array and are copied into a list for
            // showReviewsCustomer.
            ArrayList<ReviewModel.Users_review> mReviewList = new ArrayList<>(Arrays.asList(reviewModel.getUsers_review()));

            // Any review makes the section visible, even when the average score is missing below.
            if (mReviewList.size()>0) {
                li_Reviews.setVisibility(View.VISIBLE);
                // Show the customer reviews
                showReviewsCustomer(li_Reviews, mReviewList);
            }

            ReviewModel.Summary summary = reviewModel.getSummary();
            // Without a usable average the average block is hidden and the method returns, so no
            // breakdown rows are added.
            if (summary.getAverage_score()!=null && !summary.getAverage_score().isEmpty() &&
                    !summary.getAverage_score().equalsIgnoreCase("0.0") && !summary.getAverage_score().equalsIgnoreCase("0")) {
                li_Reviews.setVisibility(View.VISIBLE);
                li_Reviews.findViewById(R.id.li_product_details_average_rating).setVisibility(View.VISIBLE);

                String strAverageScore = AppHelper.formatDecimal(summary.getAverage_score(),1);
                if (!strAverageScore.contains(".")) strAverageScore = strAverageScore + ".0";
                btn_product_details_rate_now.setText(strAverageScore);
            } else {
                li_Reviews.findViewById(R.id.li_product_details_average_rating).setVisibility(View.GONE);
                return;
            }

            if (reviewScoreModel != null) {

                // The total review count comes from the ratings response, not the reviews
                // response. It is the denominator of every star percentage below.
                Double dbTotalReview = 0.0;
                if (reviewScoreModel.getSummary() != null &&
                        reviewScoreModel.getSummary().getTotal_review() != null &&
                        !reviewScoreModel.getSummary().getTotal_review().isEmpty()) {
                    dbTotalReview = Double.parseDouble(reviewScoreModel.getSummary().getTotal_review());
                }

                View li_product_details_averageReview = li_Reviews.findViewById(R.id.li_product_details_averageReview);

                if (dbTotalReview > 0) {
                    li_product_details_averageReview.setVisibility(View.VISIBLE);
                    // The total is rounded for display; for example, 12.0 gives "based on 12
                    // reviews".
                    txt_rating_average_message.setText(Html.fromHtml("Users would recommend this eyewear to a friend based on <b>" + (int) Math.round(dbTotalReview) + " reviews</b>"));
                }
                else
                    li_product_details_averageReview.setVisibility(View.GONE);

                // No score array means no breakdown rows, so the rating list is hidden.
                if (reviewScoreModel.getScoreArray() == null || reviewScoreModel.getScoreArray().length <= 0) {
                    li_product_details_review_rating.setVisibility(View.GONE);
                    return;
                }

                // Rows are added in order from 5 stars down to 1 star
                for (int j = 0; j < 5; j++) {
                    // Pass j looks for the entry whose rating is 5 - j and adds its row, then
                    // stops scanning. A star level missing from the array gets no row. Each
                    // positive rating still inflates a row while the array is scanned.
                    for (int i = 0; i < reviewScoreModel.getScoreArray().length; i++) {
                        ReviewModel.ScoreArray scoreArray = reviewScoreModel.getScoreArray()[i];
                        int iRating = scoreArray.getRating();
                        if (iRating > 0) {
                            View li_rating = View.inflate(this, R.layout.item_product_details_rating, null);

                            TextView txt_rating_star = (TextView) li_rating.findViewById(R.id.txt_rating_star);
                            TextView txt_rating_percent = (TextView) li_rating.findViewById(R.id.txt_rating_percent);
                            ProgressBar progress_rating = (ProgressBar) li_rating.findViewById(R.id.progress_rating);

                            txt_rating_star.setText(iRating + " star");
                            int iReview = 0;
                            String strNoOfReview = scoreArray.getNo_of_review();
                            if (strNoOfReview != null && !strNoOfReview.isEmpty()) {
                                // Percent is that star's review count over the total, times 100,
                                // rounded; for example, 3 of 12 gives 25%. The bar gets the
                                // percent plus 3, so 25% draws 28 and 0% leaves the bar at its
                                // default. The text is capped at 100%.
                                iReview = (int) Math.round(((Double.parseDouble(strNoOfReview)) / dbTotalReview) * 100);
                                if (iReview>0) {
                                    progress_rating.setProgress(iReview+3);
                                }
                            }
                            if (iReview >= 100) iReview = 100;
                            txt_rating_percent.setText(iReview + "%");
                            if ((j == 0 && iRating == 5) ||
                                    (j == 1 && iRating == 4) ||
                                    (j == 2 && iRating == 3) ||
                                    (j == 3 && iRating == 2) ||
                                    (j == 4 && iRating == 1)) {
                                li_product_details_review_rating.addView(li_rating);
                                break;
                            }
                        }
                    }
                }

                li_product_details_review_rating.setVisibility(View.VISIBLE);
            } else {
                li_product_details_review_rating.setVisibility(View.GONE);
                li_Reviews.findViewById(R.id.li_product_details_averageReview).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds the specification table. Nothing is added when there are no attributes, categoryName is
     * null or the attribute set is 29. Up to four rows get their own label. Later values go into
     * one "Features" row, skipping yes/no style values and values already shown. The section is
     * appended only when it has rows.
     */
    private void showSpecification(List<ProductDetailsModel.Custom_attributes> specAttrList) {

        if (specAttrList == null || specAttrList.size() <= 0) return;
        if (categoryName == null || productDetailsModel.getAttribute_set_id() == 29) return;

        View li_spec_details = View.inflate(this, R.layout.layout_product_details_specification, null);

        LinearLayout li_product_details_specification = (LinearLayout) li_spec_details.findViewById(R.id.li_product_details_specification);
        TextView txt_details_specification = (TextView) li_spec_details.findViewById(R.id.txt_details_specification);

        // Set 28 gets the lens title and every other set the frame title.
        if (productDetailsModel.getAttribute_set_id() == 28) {
            txt_details_specification.setText(getResources().getString(R.string.product_details_specification_lens_title));
        } else {
            txt_details_specification.setText(getResources().getString(R.string.product_details_specification_frame_title));
        }

        int itemCount = specAttrList.size();
        String strHisFrontendLabel = "", strHisAttrText = "", strHisAttrFeature = "";
        View li_spec_site = null;

        // Up to four labelled rows are shown; further values are gathered into a "Features" row
        for (int i = 0; i < itemCount; i++) {
            View li_spec = View.inflate(this, R.layout.item_product_details_specification, null);

            TextView txt_spec_header = (TextView) li_spec.findViewById(R.id.txt_spec_header);
            TextView txt_spec_details = (TextView) li_spec.findViewById(R.id.txt_spec_details);

            String strAttrText = specAttrList.get(i).getAttribute_text();
            String strFrontendLabel = specAttrList.get(i).getFrontend_label();

            // Needs both text and label, and skips the attribute whose label equals the frame-lens
            // resource string.
            if (strAttrText != null && !strAttrText.isEmpty() && strFrontendLabel != null && !strFrontendLabel.isEmpty() &&
                    !strFrontendLabel.equalsIgnoreCase(getResources().getString(R.string.product_details_frame_lens))) {
                if (li_product_details_specification.getChildCount() < 4) {
                    // Duplicate labels are found by substring against the joined list of shown
                    // labels. For example, after "Frame Color" is shown, a later "Color" counts as
                    // already present and is skipped.
                    if (!strHisFrontendLabel.toLowerCase().contains(strFrontendLabel.toLowerCase().trim())) {
                        txt_spec_header.setText(strFrontendLabel.trim());
                        txt_spec_details.setText(strAttrText.trim());
                        strHisFrontendLabel = strHisFrontendLabel + strFrontendLabel.trim() + ", ";
                        strHisAttrText = strHisAttrText + strAttrText.trim() + ", ";
                        li_product_details_specification.addView(li_spec);
                        li_spec_site = li_spec;
                    }
                } else if (!strAttrText.equalsIgnoreCase("0") &&
                        !strAttrText.equalsIgnoreCase("1") &&
                        !strAttrText.equalsIgnoreCase("no") &&
                        !strAttrText.equalsIgnoreCase("yes") &&
                        !strAttrText.equalsIgnoreCase("false") &&
                        !strAttrText.equalsIgnoreCase("true") &&
                        !strHisAttrText.toLowerCase().contains(strAttrText.toLowerCase().trim()) &&
                        !strHisAttrFeature.toLowerCase().contains(strAttrText.toLowerCase().trim())) {
                    strHisAttrFeature = strHisAttrFeature + strAttrText.trim() + ", ";
                }
            }

            // On the last attribute the view inflated for it is reused as the Features row. The
            // trailing separator is cut at the last comma, so "Polarized, UV400, " becomes
            // "Polarized, UV400".
            if (i == itemCount - 1) {
                if (strHisAttrFeature.lastIndexOf(",") > 0)
                    strHisAttrFeature = strHisAttrFeature.substring(0, strHisAttrFeature.lastIndexOf(","));
                if (!strHisAttrFeature.isEmpty()) {
                    txt_spec_header.setText("Features");
                    txt_spec_details.setText(strHisAttrFeature);
                    li_product_details_specification.addView(li_spec);
                    li_spec_site = li_spec;
                }

                // The last row added, whether a labelled row or Features, loses its background
                // drawable.
                if (li_spec_site != null) li_spec_site.setBackground(null);
            }
        }

        if (li_product_details_specification.getChildCount() > 0) {
            liProductDetails.addView(li_spec_details);
        }
    }

    /**
     * Opens the next step of the buy-with-lenses flow. Attribute set 27 goes to SummaryActivity
     * with the default lens taken from the first option's first value. Every other set goes to
     * LensPackagesActivity, which gets the frame SKU, price, image, compatible lens types, rimless
     * flag and size.
     */
    private void startAddLensActivity() {

        if (productDetailsModel.getAttribute_set_id() == 27) {
            String strOptionID = "", strSKU = "", strTitle = "", strCoatingName = "", strCoatingPrice = "", strPackageType = "", strMaterial = "", strOptionValue = "";

            // Missing options leave every default-lens field as "", and SummaryActivity still
            // starts.
            if (optionsListSunglasses!=null && optionsListSunglasses.size()>0) {
                strOptionID = optionsListSunglasses.get(0).getOption_id();
                if (optionsListSunglasses.get(0).getValues()!=null && optionsListSunglasses.get(0).getValues().size()>0) {
                    strSKU = ((ProductDetailsModel.Values) optionsListSunglasses.get(0).getValues().get(0)).getSku();
                    strTitle = ((ProductDetailsModel.Values) optionsListSunglasses.get(0).getValues().get(0)).getTitle();
                    strCoatingPrice = ((ProductDetailsModel.Values) optionsListSunglasses.get(0).getValues().get(0)).getPrice();
                    strOptionValue = ((ProductDetailsModel.Values) optionsListSunglasses.get(0).getValues().get(0)).getOption_type_id();
                }
            }

            // The title holds "package type,material,coating,coating,..."
            if (strTitle!=null && !strTitle.isEmpty()) {
                String[] arrCoatingName = strTitle.split(",");
                if (arrCoatingName!=null && arrCoatingName.length>0) {
                    // Position 0 is the package type, 1 is the material, and the rest are
                    // coatings. For example, "Single Vision,Polycarbonate,Anti-Glare,UV" gives
                    // "Single Vision", "Polycarbonate" and "Anti-Glare,UV".
                    for (int i=0; i<arrCoatingName.length; i++) {
                        if (i==0)
                            strPackageType = arrCoatingName[i];
                        else if (i==1)
                            strMaterial = arrCoatingName[i];
                        else
                            strCoatingName = strCoatingName + arrCoatingName[i] + ",";
                    }
                    // Removes the trailing comma left by the coating loop.
                    if (strCoatingName.lastIndexOf(",") > 0)
                        strCoatingName = strCoatingName.substring(0, strCoatingName.lastIndexOf(","));
                }
            }

            // The previous-screen label is updated before leaving, so the next event sent from
            // this screen reports where the user went.
            strPreviousScreen = AppConstants.productSummaryScreenLabel;

            Intent intent = new Intent(this, SummaryActivity.class);
            intent.putExtra("base_sku", strSKU);
            intent.putExtra("frame_sku", SKU);
            intent.putExtra("qty", 1);
            intent.putExtra("category_id", productDetailsModel.getAttribute_set_id());
            intent.putExtra("ProductID", strProductID);
            intent.putExtra("ProductName", strProductName);
            intent.putExtra("ProductUrl", productDetailsModel.getProduct_url());
            intent.putExtra("productPrice", productDetailsModel.getFinalPrice());
            intent.putExtra("base_CoatingName", strCoatingName);
            intent.putExtra("base_CoatingPrice", strCoatingPrice);
            intent.putExtra("package_type", strPackageType);
            intent.putExtra("materialName", strMaterial);
            intent.putExtra("ProductImage", strBannerImage);
            intent.putExtra("Option_id", strOptionID);
            intent.putExtra("Option_value", strOptionValue);
            intent.putExtra("Size", strSize);
            intent.putExtra("brand", brand_name);
            intent.putExtra("Screen_Name", AppConstants.productDetailPageLabel);

            startActivity(intent);

            return;
        }

        // Non-27 sets go to lens package selection. The compatible lens list built by showLensType
        // travels with the intent.
        strPreviousScreen = AppConstants.chooseLensesScreenLabel;

        Intent intent = new Intent(this, LensPackagesActivity.class)
                .putExtra("sku", SKU)
                .putExtra("qty", 1)
                .putExtra("category_id", productDetailsModel.getAttribute_set_id())
                .putExtra("ProductID", strProductID)
                .putExtra("ProductName", strProductName)
                .putExtra("productPrice", productDetailsModel.getFinalPrice())
                .putExtra("ProductUrl", productDetailsModel.getProduct_url())
                .putExtra("ProductImage", strBannerImage)
                .putExtra("compatible_lenses", strCompatiblelenses)
                .putExtra("brand", brand_name)
                .putExtra("is_rimmed_less", isRimmedLess)
                .putExtra("Screen_Name", AppConstants.productDetailPageLabel)
                .putExtra("Size", strSize);

        startActivity(intent);
    }

    /**
     * Only request code 2 is handled, the one startVtoActivity uses. It only logs the returned
     * addToCartItem and action extras with the login state. Results other than RESULT_OK return at
     * once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 2:
                String strAddToCartItem = data.getStringExtra("addToCartItem");
                String strAction = data.getStringExtra("action");

                InstrumentInjector.log_e("VTO", "Login Status = " + AppSession.getInstance(context).isLoggedIn());
                InstrumentInjector.log_e("VTO", "addToCartItem = " + strAddToCartItem);
                InstrumentInjector.log_e("VTO", "action = " + strAction);
        }
    }

    /**
     * Logs add_to_cart with the given quantity. The bundle is null when building it threw, and
     * then nothing is logged.
     */
    private void GA4EventAddToCart(int iQuantity) {
        Bundle eventBundle = getGA4EventAddToCartRequest(iQuantity);
        if (eventBundle!=null)
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, eventBundle);
    }

    /**
     * Logs add_to_wishlist with one item whose quantity is 1. It always describes the page
     * product, because that is what the item bundle is built from, even when the add came from a
     * list card. Any exception, such as an unparsable price, drops the event.
     */
    private void GA4EventAddToWishlist() {
        try {
            if (productDetailsModel != null) {
                Parcelable[] newItems = new Parcelable[1];

                double discount = AppHelper.getInstance(context).getPriceDifference(String.valueOf(productDetailsModel.getFinalPrice()), productDetailsModel.getPrice());
                // Price with two decimals. It is parsed back to a double for both the item price
                // and the event value.
                String strFinalPrice = AppHelper.formatDecimal(String.valueOf(productDetailsModel.getFinalPrice()), 2);

                Bundle itemBundle = new Bundle();
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, SKU);
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, strProductName);
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productDetailsModel.getFrame_material() + " | " + productDetailsModel.getFrame_shape());
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, productDetailsModel.getTemple_material() + " | " + productDetailsModel.getLens_material() + " | " + productDetailsModel.getFront_material());
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, productDetailsModel.getCollection() + " | " + strSize + " | " + strFrameType);
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, productDetailsModel.getGender() + " | " + productDetailsModel.getWarranty() + " | " + categoryName);
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, productDetailsModel.getFront_color() + " | " + productDetailsModel.getTemple_color());
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, brand_name);
                itemBundle.putDouble(FirebaseAnalytics.Param.DISCOUNT, discount);
                itemBundle.putLong(FirebaseAnalytics.Param.INDEX, iProductIndex);
                itemBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(strFinalPrice));
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, strItemID);
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, strItemName);

                // A copy of the item bundle gets the quantity, so the shared fields stay free of
                // quantity.
                Bundle itemCustomProperties = new Bundle(itemBundle);
                itemCustomProperties.putLong(FirebaseAnalytics.Param.QUANTITY, 1);

                newItems[0] = itemCustomProperties;

                Bundle eventBundle = AppHelper.getInstance(context).buildItemListBundle(context, newItems, AppConstants.productDetailPageLabel, strItemID, strItemName);
                eventBundle.putString("currency", "INR");
                eventBundle.putDouble("value", Double.parseDouble(strFinalPrice));

                FirebaseAnalytics.getInstance(context).logEvent("add_to_wishlist", eventBundle);
            }
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Sends the buy-click event with the chosen action text and the price rounded to whole rupees;
     * for example, 1499.5 sends "1500".
     */
    private void GA4EventBuy(String strBuyNowAction) {
        int iFinalPrice = (int) Math.round(productDetailsModel.getFinalPrice());

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.productDetailPageLabel,
                strPreviousScreen, false, true, null, null);
        bundle.putString("buy_click", strBuyNowAction);
        bundle.putString("product_name", strProductName);
        bundle.putString("product_sku", SKU);
        bundle.putString("price", String.valueOf(iFinalPrice));

        mFirebaseAnalytics.logEvent(AppConstants.buyClickEvent, bundle);
    }

    /**
     * Sends the notify-me event with name, SKU, the whole-rupee price and the current
     * previous-screen label.
     */
    private void GA4EventNotifyMe() {
        int iFinalPrice = (int) Math.round(productDetailsModel.getFinalPrice());

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.productDetailPageLabel,
                strPreviousScreen, false, true, null, null);
        bundle.putString("product_name", strProductName);
        bundle.putString("product_sku", SKU);
        bundle.putString("price", String.valueOf(iFinalPrice));

        mFirebaseAnalytics.logEvent(AppConstants.notifyMeClickEvent, bundle);
    }

    /**
     * Sends the call-expert event with only the page and previous-screen labels.
     */
    private void GA4EventCallExpert() {
        Bundle bundle = AppHelper.getInstance(this).buildAnalyticsBundle(this, AppConstants.productDetailPageLabel,
                strPreviousScreen, false, true, "", "");

        mFirebaseAnalytics.logEvent(AppConstants.callExpertClickEvent, bundle);
    }

    private void GA4EventConsultNow() {
        Bundle bundle = AppHelper.getInstance(this).buildAnalyticsBundle(this, AppConstants.productDetailPageLabel,
                strPreviousScreen, false, true, "", "");

        mFirebaseAnalytics.logEvent(AppConstants.consultNowEvent, bundle);
    }

    /**
     * Sent from the toolbar cart click and again after a successful add to cart.
     */
    private void GA4EventCart() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.productDetailPageLabel,
                strPreviousScreen, false, true, "", "");

        mFirebaseAnalytics.logEvent(AppConstants.cartClickEvent, bundle);
    }

    /**
     * Sent when a pincode passes validation, just before the delivery request.
     */
    private void GA4EventPincodeSubmit() {
        int iFinalPrice = (int) Math.round(productDetailsModel.getFinalPrice());

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.productDetailPageLabel,
                strPreviousScreen, false, true, "", "");

        mFirebaseAnalytics.logEvent(AppConstants.pdpPincodeSubmissionEvent, bundle);
    }

    /**
     * Sent when the care section's Book Now button is tapped, before the location check.
     */
    private void GA4EventEyeTest() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.productDetailPageLabel,
                strPreviousScreen, false, true, "", "");

        mFirebaseAnalytics.logEvent(AppConstants.eyeTestEvent, bundle);
    }

    /* GA4 Google Analytics Events */
    private void GA4EventViewItem() {
        // Builds the view_item event for the page product. Note that strSize and strFrameType are
        // normalised in the fields themselves. After this runs, a missing size is "NA", and the
        // lens screens and later events receive "NA" rather than null.
        try {

            AppHelper mGA4Helper = AppHelper.getInstance(context);

            double itemDiscount = mGA4Helper.getPriceDifference(String.valueOf(productDetailsModel.getFinalPrice()), productDetailsModel.getPrice());
            String itemPrice = AppHelper.formatDecimal(String.valueOf(productDetailsModel.getFinalPrice()), 2);
            int quantity = 1;

            // Check if the size is invalid
            if (strSize == null || strSize.isEmpty() || strSize.equalsIgnoreCase("false") || strSize.equalsIgnoreCase("true")) {
                strSize = "NA";
            }
            // Check if frame type is invalid
            if (strFrameType == null || strFrameType.isEmpty() || strFrameType.equalsIgnoreCase("false") || strFrameType.equalsIgnoreCase("true")) {
                strFrameType = "NA";
            }
            // Check if the product is out of stock
            boolean isOutOfStock = (productDetailsModel.getType_id() == null || !productDetailsModel.getType_id().equalsIgnoreCase("configurable")) &&
                        (!productDetailsModel.isIs_in_stock() || productDetailsModel.getSalable_qty() <= 0);

            // Create a Bundle to hold the event data
            Bundle productBundle = new Bundle();
            productBundle.putString(FirebaseAnalytics.Param.ITEM_ID, SKU);
            productBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, strProductName);
            productBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productDetailsModel.getFrame_material() + " | " + productDetailsModel.getFrame_shape());
            productBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, productDetailsModel.getTemple_material() + " | " + productDetailsModel.getLens_material() + " | " + productDetailsModel.getFront_material());
            productBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, productDetailsModel.getCollection() + " | " + strSize + " | " + strFrameType);
            productBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, productDetailsModel.getGender() + " | " + productDetailsModel.getWarranty() + " | " + categoryName);
            productBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, productDetailsModel.getFront_color() + " | " + productDetailsModel.getTemple_color());
            productBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, brand_name);
            productBundle.putDouble(FirebaseAnalytics.Param.DISCOUNT, itemDiscount);
            productBundle.putInt(FirebaseAnalytics.Param.QUANTITY, quantity);
            productBundle.putLong(FirebaseAnalytics.Param.INDEX, iProductIndex);
            productBundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(itemPrice));
            productBundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, strItemID);
            productBundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, strItemName);

            // Create a Parcelable array to hold the items for the event
            Parcelable[] eventItemArray = {productBundle};

            // Build the final Bundle for the event
            Bundle eventBundle = AppHelper.getInstance(context).buildItemListBundle(context, eventItemArray, AppConstants.productDetailLabel, strItemID, strItemName);
            eventBundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            eventBundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(itemPrice));
            // Sent as the text "true" or "false" rather than a boolean parameter.
            eventBundle.putString("oos", String.valueOf(isOutOfStock));

            // Log the event to Google Analytics
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, eventBundle);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Sent from the toolbar wishlist icon before opening the wishlist screen.
     */
    private void GA4EventWishList() {
        Bundle eventParams = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.productDetailLabel, strPreviousScreen, false,
                true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.wishlistEvent, eventParams);
    }

    /**
     * Clears the value, enables the field and uses the accent background and tint. showPowerSPH
     * calls it on every details rebuild, so values picked for a previous product are wiped.
     */
    private void activateFields(EditText editText, RelativeLayout layout, ImageView imageView) {
        editText.setText("");
        editText.setEnabled(true);
        layout.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_light_accent_background));
        imageView.setColorFilter(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Adds the product to the server cart. When AppSession holds a saved VTO request, that
     * request's cartItem is resent with the current quote and qty 1. Otherwise a cartItem is built
     * from the page: default-lens products send their first option, ready readers send the
     * selected power, and contact lenses send every selected option with the box counts added up.
     * Validation failures return before the request. The success path sends events, runs the
     * request-call follow-up, clears the saved request and opens the cart.
     */
    private void addToCartWithOptionAPI() {

        // Create FB Event
        fbAddtoCartEvent();

        JSONObject main = new JSONObject();
        JSONObject cartItem;
        String temp_quote_id = "";
        int itemQuantity = 1;
        String strQuoteID = "";
        boolean isContactLens = false;

        // Convert vto response to json object
        if (AppSession.getInstance(context).getVtoRequest() != null) {
            progressBarDialog.show();

            try {
                main = new JSONObject(AppSession.getInstance(context).getVtoRequest());
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }

            try {
                cartItem = main.getJSONObject("cartItem");
                // quote_id is removed and put again so the saved request always carries the
                // current cart id, or "" when there is none.
                cartItem.remove("quote_id");
                if (AppSession.getInstance(context).getCart() != null) {
                    temp_quote_id = AppSession.getInstance(context).getCart().getId();
                    if (temp_quote_id != null)
                        strQuoteID = temp_quote_id;
                }
                cartItem.put("quote_id", strQuoteID);
                // A replayed request is always sent with qty 1, whatever it was saved with.
                cartItem.put("qty", itemQuantity);
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }

        } else {
            cartItem = new JSONObject();
            JSONObject product_option = new JSONObject();
            JSONObject extension_attributes = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject singleLensObj = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject extension = new JSONObject();

            // "Buy Frame With Default Lens" sends the first value of the first option as a custom
            // option and skips all power validation.
            if (productDetailsModel != null && productDetailsModel.getBuy_now_type() != null && productDetailsModel.getBuy_now_type().
                    equalsIgnoreCase("Buy Frame With Default Lens")) {
                if (optionsListSunglasses != null && optionsListSunglasses.size() > 0) {
                    String optionId = optionsListSunglasses.get(0).getOption_id();

                    if (optionsListSunglasses.get(0).getValues() != null && optionsListSunglasses.get(0).getValues().size() > 0) {
                        String optionValId = optionsListSunglasses.get(0).getValues().get(0).getOption_type_id();
                        try {
                            JSONObject object = new JSONObject();
                            object.put("option_id", optionId);
                            object.put("option_value", optionValId);
                            jsonArray.put(object);
                        } catch (JSONException e) {
                            Objects.requireNonNull(AppHelper.getInstance(this));
                        }
                    }
                }
                // This flag makes the default-lens custom_options go into product_option further
                // down.
                isContactLens = true;
            } else {
                // Ready readers must have a power chip selected; otherwise a Toast is shown and
                // nothing is sent.
                if (lensPowerList != null && lensPowerList.size() > 0) {
                    boolean isPowerAdded = false;
                    for (Values val : lensPowerList) {
                        if (val.isSelected())
                            isPowerAdded = true;
                    }
                    if (!isPowerAdded) {
                        Toast.makeText(context, getString(R.string.err_select_option), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (contactLensOptionList != null && contactLensOptionList.size() > 0) {
                    boolean bIsValid = isValidContactLensesPower();
                    if (!bIsValid) {
                        return;
                    }
                }

                // Quantity is the sum of the boxes chosen for both eyes
                itemQuantity = 0;
                // Only options marked selected by the picker count. Inside each, the value marked
                // selected gives option_id and option_value.
                for (int i = 0; i < contactLensOptionList.size(); i++) {
                    JSONObject object = new JSONObject();
                    ProductDetailsModel.Options option = contactLensOptionList.get(i);
                    if (option.isSelected()) {
                        List<ProductDetailsModel.Values> valuesList = option.getValues();
                        if (valuesList != null && valuesList.size() > 0) {
                            for (int j = 0; j < valuesList.size(); j++) {
                                ProductDetailsModel.Values value = valuesList.get(j);
                                if (value.isSelected()) {
                                    try {

                                        // With request-call on, only the boxes options are sent,
                                        // since the power fields are disabled and may still hold
                                        // stale selections.
                                        if (is_request_call) {
                                            if (option.getTitle().equalsIgnoreCase(getString(R.string.lbl_boxes_left_eye)) || option.getTitle().equalsIgnoreCase(getString(R.string.lbl_boxes_right_eye))) {
                                                object.put("option_id", option.getOption_id());
                                                object.put("option_value", value.getOption_type_id());
                                                jsonArray.put(object);
                                            }
                                        } else {
                                            object.put("option_id", option.getOption_id());
                                            object.put("option_value", value.getOption_type_id());
                                            jsonArray.put(object);
                                        }

                                    } catch (JSONException e) {
                                        Objects.requireNonNull(AppHelper.getInstance(this));
                                    }

                                    // Box options add their value title as a count. For example,
                                    // left "2" and right "3" give qty 5.
                                    if (option.getTitle().equalsIgnoreCase(getString(R.string.lbl_boxes_left_eye)) || option.getTitle().equalsIgnoreCase(getString(R.string.lbl_boxes_right_eye)))
                                        itemQuantity += Integer.parseInt(AppHelper.formatDecimal(value.getTitle(), 0));
                                }
                            }
                        }
                    }
                }


                // The last selected power wins. When the list is empty the object stays empty, and
                // product_option below does not use it.
                if (lensPowerList != null) {
                    for (int i = 0; i < lensPowerList.size(); i++) {
                        Values values = lensPowerList.get(i);
                        if (values.isSelected()) {
                            try {
                                if (productDetailsModel.getConfigurable_product_options() != null && productDetailsModel.getConfigurable_product_options().size() > 0)
                                    singleLensObj.put("option_id", productDetailsModel.getConfigurable_product_options().get(0).getAttribute_id());
                                singleLensObj.put("option_value", values.getValue_index());

                            } catch (JSONException e) {
                                Objects.requireNonNull(AppHelper.getInstance(this));
                            }
                        }
                    }
                    array.put(singleLensObj);
                    try {
                        extension.put("configurable_item_options", array);
                    } catch (JSONException e) {
                        Objects.requireNonNull(AppHelper.getInstance(this));
                    }
                }

                isContactLens = false;
            }

            progressBarDialog.show();
            // Products without box options come out of the loop with 0 and are sent with qty 1.
            if (itemQuantity == 0)
                itemQuantity = 1;

            try {
                extension_attributes.put("custom_options", jsonArray);
                // product_option gets custom_options for default-lens and contact-lens products,
                // and configurable_item_options for ready readers. Plain frames send an empty
                // product_option.
                if (isContactLens) {
                    product_option.put("extension_attributes", extension_attributes);
                } else {
                    if (contactLensOptionList != null && contactLensOptionList.size() > 0) {
                        product_option.put("extension_attributes", extension_attributes);
                    } else if (lensPowerList != null && lensPowerList.size() > 0) {
                        product_option.put("extension_attributes", extension);
                    }
                }
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }

            try {
                // The build path takes quote_id from the preferences cart, while the replay path
                // uses the AppSession cart.
                CartModel model = appPreferences.getCart();
                String quote_id = "";
                if (model != null && model.getId() != null) {
                    quote_id = model.getId();
                }
                main.put("cartItem", cartItem);
                cartItem.put("sku", SKU);
                cartItem.put("qty", itemQuantity);
                cartItem.put("quote_id", quote_id);
                cartItem.put("product_option", product_option);
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }
        }

        // Create Google Analytics
        int finalItemQuantity = itemQuantity;
        // Logged before the request goes out, so the event is recorded even if the server rejects
        // the add.
        GA4EventAddToCart(itemQuantity);

        ApiClient.getInstance(context).postJson(AppConstants.customerAddToCartUrl,
                main, JSONObject.class, null, context, new ApiCallback() {
                    @Override
                    public void onError(String error) {
                        progressBarDialog.dismiss();
                        // The saved request is cleared before the retry, so a retry after creating
                        // a cart builds the item from the page rather than replaying it.
                        AppSession.getInstance(context).clearVtoCache();
                        if (error != null && !error.equalsIgnoreCase("")) {
                            // Authorisation or missing-cart errors create a cart through
                            // generateCartAPI(true). That refetches the cart and calls this method
                            // again.
                            if (error.contains("The consumer isn't authorized to access %resources") || error.contains("Current customer does not have an active cart")) {
                                boolean bIsFromAuth = true;
                                generateCartAPI(bIsFromAuth);
                            } else if (error.contains("No such entity with") || error.contains("%fieldName")) {
                                Toast.makeText(context, "Product that you are trying to add is not available", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object resultObj, String error) {
                        progressBarDialog.dismiss();
                        // This local shadows the field. It holds the new cart item id from
                        // data.item_id for the request-call follow-up. The cart intent below sends
                        // the field, which is the item id from the launching intent.
                        String strItemID = "";

                        try {
                            JSONObject objMain = (JSONObject) resultObj;
                            if (objMain != null) {
                                JSONObject objData = objMain.getJSONObject("data");
                                if (objData != null) {
                                    strItemID = objData.getString("item_id");
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        fireEventCart();
                        moEngageAddToCartEvent(finalItemQuantity);
                        GA4EventCart();

                        callRequestSPHAPI(strItemID);

                        AppSession.getInstance(context).clearVtoCache();
                        Toast.makeText(context, getString(R.string.success_add_cart), Toast.LENGTH_SHORT).show();

                        strPreviousScreen = AppConstants.shoppingCartScreenLabel;

                        Intent iShoppingCart = new Intent(ProductDetailsActivity.this, ShoppingCartActivity.class);
                        iShoppingCart.putExtra("ScreenName", AppConstants.productDetailLabel);
                        iShoppingCart.putExtra("product_sku", SKU);
                        iShoppingCart.putExtra("item_id", ProductDetailsActivity.this.strItemID);
                        iShoppingCart.putExtra("item_name", strItemName);

                        // Clears the task so back from the cart does not return to this page.
                        iShoppingCart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        iShoppingCart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(iShoppingCart);

                    }

                    @Override
                    public void onSuccess(String resultString, String error) {
                        progressBarDialog.dismiss();
                    }
                });
    }

    /**
     * Shows a dismissable message dialog with a single OK button. It is used for the server's
     * refusal in the contact-lens stock check.
     */
    private void alertMessage(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int id) {
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(true);
        builder.show();
    }

    /*-----------------Wishlist Card API-----------------*/
    private void callAddToWishlist(final int position, final String val, ImageView imgWish) {

        // Adds a product to the wishlist. val says which product: null or "pd" is the page
        // product, "pl" the may-like item at position, "tp" the trending item at position. The
        // heart or list flag is updated before the request and set back on error, so the user sees
        // the change at once.
        JSONObject object = new JSONObject();

        try {
            object.put("customerId", AppSession.getInstance(context).getCustomerId());
            if (val != null && !val.isEmpty() && !val.equalsIgnoreCase("pd")) {
                if (val.equalsIgnoreCase("pl")) {
                    if (mListLiked != null && mListLiked.size() > 0)
                        object.put("productId", mListLiked.get(position).getId());
                } else if (val.equalsIgnoreCase("tp")) {
                    if (mListTrending != null && mListTrending.size() > 0)
                        object.put("productId", mListTrending.get(position).getId());
                }
            } else {
                object.put("productId", strProductID);
            }

        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        // Optimistic update. For example, a "tp" add at position 2 sets that trending item's flag
        // to 1 and refreshes that row in boughtAdapter.
        if (val != null && !val.isEmpty() && !val.equalsIgnoreCase("pd")) {
            if (val.equalsIgnoreCase("pl")) {
                if (mListLiked != null && mListLiked.size() > 0)
                    mListLiked.get(position).setIs_wishlist(1);

                if (similarAdapter != null)
                    similarAdapter.notifyItemChanged(position);
            } else if (val.equalsIgnoreCase("tp")) {
                if (mListTrending != null && mListTrending.size() > 0)
                    mListTrending.get(position).setIs_wishlist(1);

                if (boughtAdapter != null)
                    boughtAdapter.notifyItemChanged(position);
            }
        } else {
            if (imgWish != null)
                InstrumentInjector.Resources_setImageResource(imgWish, R.mipmap.ic_circle_wish_selected);
            productDetailsModel.setIs_wishlist("1");
        }

        ApiClient.getInstance(context).postJson(AppConstants.addWishlistUrl,
                object, null, null, context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object resultObj, String error) {
                        // Lets the home screen know the wishlist changed.
                        if (HomeActivity.listener != null) {
                            HomeActivity.listener.onResponse(true, null, null);
                        }

                        Toast.makeText(context, getString(R.string.success_add_wishlist), Toast.LENGTH_SHORT).show();
                        // Success events: GA4 describes the page product, while the custom and
                        // MoEngage events use the position and source.
                        GA4EventAddToWishlist();
                        // Create FB Event
                        fireEventWishlist(position, val);
                        moEngageAddToWishEvent(position, val);
                    }


                    @Override
                    public void onError(String error) {
                        if (error != null && !error.isEmpty())
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, context.getResources().
                                    getString(R.string.default_error_something), Toast.LENGTH_SHORT).show();

                        // Error rollback, the exact reverse of the optimistic update above.
                        if (val != null && !val.isEmpty() && !val.equalsIgnoreCase("pd")) {
                            if (val.equalsIgnoreCase("pl")) {
                                if (mListLiked != null && mListLiked.size() > 0)
                                    mListLiked.get(position).setIs_wishlist(0);
                                if (similarAdapter != null)
                                    similarAdapter.notifyItemChanged(position);
                            } else if (val.equalsIgnoreCase("tp")) {
                                if (mListTrending != null && mListTrending.size() > 0)
                                    mListTrending.get(position).setIs_wishlist(0);

                                if (boughtAdapter != null)
                                    boughtAdapter.notifyItemChanged(position);
                            }
                        } else {
                            if (imgWish != null)
                                InstrumentInjector.Resources_setImageResource(imgWish, R.mipmap.ic_circle_wish);
                            productDetailsModel.setIs_wishlist("0");
                        }
                    }

                    @Override
                    public void onSuccess(String resultString, String error) {
                        // When ApiClient reports success as a string, featureToggle2 is set, so
                        // the next onResume reloads the product.
                        AppConstants.featureToggle2 = true;

                    }
                });
    }

    // Narrows the dependent option (cyl after sph, axis after cyl) to the values matching the selection.
    private void callCalculateNext(ArrayList<String> selectedValue,
                                   String selectedTitle) {
        // fromList is the next option's values: SPH left leads to CYL left, CYL left to AXIS left,
        // and the same on the right. Each selected id keeps the first value whose dependent_id
        // equals it, in the order of the ids. For example, ids ["11","12"] against CYL values with
        // dependent ids 11, 12 and 13 keep the first two. With no ids, or no dependent option, the
        // whole fromList (possibly empty) is assigned instead.
        ArrayList<ProductDetailsModel.Values> tempList =
                new ArrayList<ProductDetailsModel.Values>();
        List<ProductDetailsModel.Values> fromList = new ArrayList<>();

        if (contactLensOptionList != null && !contactLensOptionList.isEmpty() && contactLensOptionList.size() > 0) {
            for (int i = 0; i < contactLensOptionList.size(); i++) {
                ProductDetailsModel.Options obj = contactLensOptionList.get(i);
                if (obj != null && obj.getTitle() != null && obj.getValues() != null && obj.getValues().size() > 0) {
                    if ((selectedTitle.equalsIgnoreCase(getString(R.string.sph_left_eye)) && obj.getTitle().equalsIgnoreCase(getString(R.string.cyn_left_eye))) || (selectedTitle.equalsIgnoreCase(getString(R.string.cyn_left_eye)) && obj.getTitle().equalsIgnoreCase(getString(R.string.axis_left_eye))) || (selectedTitle.equalsIgnoreCase(getString(R.string.sph_right_eye)) && obj.getTitle().equalsIgnoreCase(getString(R.string.cyn_right_eye))) || (selectedTitle.equalsIgnoreCase(getString(R.string.cyn_right_eye)) && obj.getTitle().equalsIgnoreCase(getString(R.string.axis_right_eye)))) {
                        fromList = obj.getValues();
                        break;
                    }
                }
            }
        }


        if (selectedValue != null && !selectedValue.isEmpty() && selectedValue.size() > 0 && fromList != null && !fromList.isEmpty() && fromList.size() > 0) {
            for (String status : selectedValue) {
                for (ProductDetailsModel.Values facultyStatusObj : fromList) {
                    if (facultyStatusObj != null && facultyStatusObj.getDependent_id() != null && !facultyStatusObj.getDependent_id().isEmpty() && status != null && !status.isEmpty()) {
                        if (status.equalsIgnoreCase(facultyStatusObj.getDependent_id())) {
                            tempList.add(facultyStatusObj);
                            break;
                        }
                    }
                }
            }

            if (selectedTitle.equalsIgnoreCase(getString(R.string.sph_left_eye))) {
                cylLeftList = tempList;
            } else if (selectedTitle.equalsIgnoreCase(getString(R.string.cyn_left_eye))) {
                axisLeftList = tempList;
            } else if (selectedTitle.equalsIgnoreCase(getString(R.string.sph_right_eye))) {
                cylRightList = tempList;
            } else if (selectedTitle.equalsIgnoreCase(getString(R.string.cyn_right_eye))) {
                axisRightList = tempList;
            }
        } else {
            if (selectedTitle.equalsIgnoreCase(getString(R.string.sph_left_eye))) {
                cylLeftList = fromList;
            } else if (selectedTitle.equalsIgnoreCase(getString(R.string.cyn_left_eye))) {
                axisLeftList = fromList;
            } else if (selectedTitle.equalsIgnoreCase(getString(R.string.sph_right_eye))) {
                cylRightList = fromList;
            } else if (selectedTitle.equalsIgnoreCase(getString(R.string.cyn_right_eye))) {
                axisRightList = fromList;
            }
        }
    }

    /**
     * Looks up a membership by mobile number. A "success" status switches the card to OTP entry
     * with resend; the server's message is shown either way. On error the card falls back to the
     * join state through showEncirclePoint with a null balance.
     */
    private void callEncircleMobileSearchAPI(final View view, String strMobileNumber, final boolean isShowEncircle) {
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("mobileNumber", strMobileNumber);

            jsonObject.put("api_type", AppConstants.memberSearchPdpKey);
            jsonObject.put("formData", jsonObject1);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String apiName) {
                progressBarDialog.dismiss();
                JSONObject jsonObject = (JSONObject) result;
                try {
                    // A response without status or msg throws JSONException. It is caught, so no
                    // Toast appears and the card stays in check mode.
                    String strStatus = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    if (strStatus != null && strStatus.equalsIgnoreCase("success")) {
                        if (view != null) {
                            view.findViewById(R.id.rl_encircle_resend).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.rl_encircle_otp).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.rl_encircle_check).setVisibility(View.GONE);
                        }
                    }
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(ProductDetailsActivity.this));
                }
            }

            @Override
            public void onSuccess(String result, String apiName) {

            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                }
                showEncirclePoint(view, null, isShowEncircle);
            }
        });
    }

    /**
     * Checks membership for the logged-in user's mobile when the redeem card is built. When the
     * number matches the session mobile, the member is marked registered and the model is cached
     * for the next page. A non-null pointBalance goes to showEncirclePoint. The member-not-found
     * error shows the join state; other errors change nothing on the card.
     */
    private void callLoginMemberCheckEncircleAPI(final View view, final String strMobileNumber, final boolean isShowEncircle) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            // uLPNo is sent empty because the lookup is by mobile number.
            jsonObject1.put("uLPNo", "");
            jsonObject1.put("mobileNumber", strMobileNumber);
            jsonObject.put("api_type", AppConstants.checkMemberKey);
            jsonObject.put("formData", jsonObject1);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {

            @Override
            public void onSuccess(Object result, String apiName) {
                EncircleModel encircleModel;
                Gson gson = new Gson();
                JSONObject jsonObject = (JSONObject) result;
                try {
                    String strData = jsonObject.getString("data");
                    encircleModel = gson.fromJson(strData, EncircleModel.class);
                    if (null != encircleModel) {
                        boolean isLoggedIn = AppHelper.getInstance(context).isLoggedIn();
                        if (isLoggedIn) {
                            String strMobile = AppSession.getInstance(context).getCustomerMobile();
                            if (strMobile != null && strMobile.equalsIgnoreCase(strMobileNumber)) {
                                AppSession.getInstance(context).setEncircleRegister("1");
                                AppSession.getInstance(context).setEncircleModel(encircleModel);
                            }
                        }
                        String strPointBalance = encircleModel.getPointBalance();
                        if (strPointBalance != null) {
                            showEncirclePoint(view, strPointBalance, isShowEncircle);
                        }
                    }
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(ProductDetailsActivity.this));
                }
            }

            @Override
            public void onSuccess(String result, String apiName) {

            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                if (error != null && !error.equalsIgnoreCase("")) {
                    if (error.equalsIgnoreCase(getString(R.string.member_not_found))) {
                        showEncirclePoint(view, null, isShowEncircle);
                    }
                }
            }
        });
    }

    /**
     * Validates the OTP entered for a mobile number. A response with memberExists "true" caches
     * the member (only for the session's own mobile) and shows its balance, read from getBalance,
     * whereas the member check reads getPointBalance. Any other answer or error shows the join
     * state and the message.
     */
    private void callMemberEncircleOtpValidationAPI(final View view, final String strMobileNumber, String strOtp, final boolean isShowEncircle) {
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("otp", strOtp);
            jsonObject1.put("mobileNumber", strMobileNumber);
            jsonObject.put("api_type", AppConstants.validateOtpPdpKey);
            jsonObject.put("formData", jsonObject1);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String apiName) {
                progressBarDialog.dismiss();
                Gson gson = new Gson();
                JSONObject jsonObject = (JSONObject) result;
                try {
                    String strData = jsonObject.getString("data");
                    String msg = jsonObject.getString("msg");
                    EncircleModel encircleModel = gson.fromJson(strData, EncircleModel.class);
                    if (null != encircleModel && encircleModel.getMemberExists() != null && encircleModel.getMemberExists().equalsIgnoreCase("true")) {
                        boolean isLoggedIn = AppHelper.getInstance(context).isLoggedIn();
                        if (isLoggedIn) {
                            String strMobile = AppSession.getInstance(context).getCustomerMobile();
                            if (strMobile != null && strMobile.equalsIgnoreCase(strMobileNumber)) {
                                AppSession.getInstance(context).setEncircleRegister("1");
                                AppSession.getInstance(context).setEncircleModel(encircleModel);
                            }
                        }
                        // A null balance here leads showEncirclePoint into its join branch, the
                        // same as a failed lookup.
                        String strPointBalance = encircleModel.getBalance();
                        showEncirclePoint(view, strPointBalance, isShowEncircle);
                    } else {
                        showEncirclePoint(view, null, isShowEncircle);
                        Toast.makeText(ProductDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(ProductDetailsActivity.this));
                }
            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                showEncirclePoint(view, null, isShowEncircle);
                Toast.makeText(ProductDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result, String apiName) {

            }
        });
    }

    /**
     * Removes a product from the wishlist, using the same source codes as callAddToWishlist. The
     * flag is cleared before the request and set back to 1 on error. The removal analytics event
     * is sent only for list items ("pl" or "tp"), not for the page product.
     */
    private void callRemoveItemAPI(final int position, final String strFrom, ImageView imgWish) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customerId", AppSession.getInstance(context).getCustomerId());

            if (strFrom != null && !strFrom.isEmpty() && !strFrom.equalsIgnoreCase("pd")) {
                if (strFrom.equalsIgnoreCase("pl")) {
                    if (mListLiked != null && mListLiked.size() > 0) {
                        product_listing_item productModelNew = mListLiked.get(position);
                        String prodId = productModelNew.getId();
                        jsonObject.put("productId", prodId);
                    }
                } else if (strFrom.equalsIgnoreCase("tp")) {
                    if (mListTrending != null && mListTrending.size() > 0) {
                        product_listing_item productModelNew = mListTrending.get(position);
                        String prodId = productModelNew.getId();
                        jsonObject.put("productId", prodId);
                    }
                }
            } else {
                jsonObject.put("productId", strProductID);
            }
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        if (strFrom != null && !strFrom.isEmpty() && !strFrom.equalsIgnoreCase("pd")) {
            if (strFrom.equalsIgnoreCase("pl")) {
                if (mListLiked != null && mListLiked.size() > 0) {
                    mListLiked.get(position).setIs_wishlist(0);
                }
                if (similarAdapter != null)
                    similarAdapter.notifyItemChanged(position);
            } else if (strFrom.equalsIgnoreCase("tp")) {
                if (mListTrending != null && mListTrending.size() > 0) {
                    mListTrending.get(position).setIs_wishlist(0);
                }
                if (boughtAdapter != null)
                    boughtAdapter.notifyItemChanged(position);
            }
        } else {
            if (imgWish != null) {
                InstrumentInjector.Resources_setImageResource(imgWish, R.mipmap.ic_circle_wish);
            }
            productDetailsModel.setIs_wishlist("0");
        }
        ApiClient.getInstance(context).postJson(AppConstants.removeWishlistUrl, jsonObject, null, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String apiName) {
                if (HomeActivity.listener != null) {
                    HomeActivity.listener.onResponse(true, null, null);
                }
                Toast.makeText(context, getString(R.string.success_remove_wishlist), Toast.LENGTH_SHORT).show();
                // Page-product removals send no analytics event here.
                if (strFrom != null && (strFrom.equalsIgnoreCase("pl") || strFrom.equalsIgnoreCase("tp"))) {
                    fireRemoveWishlist(position, strFrom);
                }
            }

            @Override
            public void onSuccess(String result, String apiName) {
                // Same reload trigger as the add call: the next onResume reloads the product.
                AppConstants.featureToggle2 = true;
            }

            @Override
            public void onError(String error) {
                if (error != null && !error.isEmpty())
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(context, context.getResources().getString(R.string.default_error_something), Toast.LENGTH_SHORT).show();
                }

                if (strFrom != null && !strFrom.isEmpty() && !strFrom.equalsIgnoreCase("pd")) {
                    if (strFrom.equalsIgnoreCase("pl")) {
                        if (mListLiked != null && mListLiked.size() > 0) {
                            mListLiked.get(position).setIs_wishlist(1);
                        }
                        if (similarAdapter != null)
                            similarAdapter.notifyItemChanged(position);
                    } else if (strFrom.equalsIgnoreCase("tp")) {
                        if (mListTrending != null && mListTrending.size() > 0) {
                            mListTrending.get(position).setIs_wishlist(1);
                        }
                        if (boughtAdapter != null)
                            boughtAdapter.notifyItemChanged(position);
                    }
                } else {
                    if (imgWish != null) {
                        InstrumentInjector.Resources_setImageResource(imgWish, R.mipmap.ic_circle_wish_selected);
                    }
                    productDetailsModel.setIs_wishlist("1");
                }
            }
        });
    }

    /**
     * Runs only when request-call was on for the add. It sends the new cart item id and the
     * session cart id to the request-call endpoint after a successful add. The response and errors
     * are ignored.
     */
    private void callRequestSPHAPI(String strItemId) {
        if (is_request_call) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("itemId", strItemId);
                jsonObject.put("cartId", AppSession.getInstance(context).getCartId());
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }

            ApiClient.getInstance(context).postJson(AppConstants.requestCallSphUrl, jsonObject, null, null, context, new ApiCallback() {
                @Override
                public void onSuccess(Object result, String apiName) {

                }

                @Override
                public void onSuccess(String result, String apiName) {

                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    /**
     * Asks for a delivery estimate for a pincode. Frame products post pincode and shipBy (the
     * product's delivery days) to the delivery URL. Products with contact-lens options use the
     * contact-lens URL and send SKU, every power field and leftQty. The key and value variables
     * are then swapped to rightQty and the right box count, so no shipBy is sent. For example,
     * right boxes "2" sends rightQty "2".
     */
    private void checkDelivery(final View view, final String strPin) {
        String baseUrl = AppConstants.deliveryDateDetailsUrl;
        String key = "shipBy";
        // Local copy shadows the field, so the contact-lens branch can replace the value without
        // changing deliveryDays.
        String deliveryDays = this.deliveryDays;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pincode", strPin);
            if (contactLensOptionList != null && !contactLensOptionList.isEmpty() && contactLensOptionList.size() > 0) {
                baseUrl = AppConstants.clTatUrl;
                jsonObject.put("sku", SKU);
                jsonObject.put("sphRight", edt_sph_right.getText().toString().trim());
                jsonObject.put("sphLeft", edt_sph_left.getText().toString().trim());
                jsonObject.put("cylLeft", edt_cyl_left.getText().toString().trim());
                jsonObject.put("cylRight", edt_cyl_right.getText().toString().trim());
                jsonObject.put("axisLeft", edt_axis_left.getText().toString().trim());
                jsonObject.put("axisRight", edt_axis_right.getText().toString().trim());
                jsonObject.put("leftQty", edt_quantity_left.getText().toString().trim());
                key = "rightQty";
                deliveryDays = edt_quantity_right.getText().toString().trim();
            }
            jsonObject.put(key, deliveryDays);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(baseUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String apiName) {
                // Success hides the keyboard. showDeliveryDetails then shows the date when
                // deliveryDetails parsed, or hides the lines when it is missing.
                progressBarDialog.dismiss();
                hideKeyboard();
                DeliveryDaysModel deliveryDaysModel = null;
                try {
                    JSONObject jsonObject2 = (JSONObject) result;
                    if (jsonObject2 != null && jsonObject2.has("deliveryDetails")) {
                        deliveryDaysModel = new Gson().fromJson(jsonObject2.getJSONObject("deliveryDetails").toString(), DeliveryDaysModel.class);
                    }
                } catch (Exception e) {
                    Objects.requireNonNull(AppHelper.getInstance(ProductDetailsActivity.this));
                }
                showDeliveryDetails(view, deliveryDaysModel);
            }

            @Override
            public void onSuccess(String result, String apiName) {

            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                // On error, both result lines of the section that made the request are hidden.
                view.findViewById(R.id.txt_delivery_date).setVisibility(View.GONE);
                view.findViewById(R.id.txt_delivery_package).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only fine location is checked; the care button also requires location services to be on.
     */
    private boolean checkPermissions() {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the server whether the entered contact-lens powers can be bought. is_allowed_to_buy "1"
     * leads to addToCartWithOptionAPI while the dialog is still showing; that method dismisses it.
     * Any other answer dismisses the dialog and shows the server's message in an alert.
     */
    private void checkStockCLtoBuy() {
        progressBarDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sku", SKU);
            jsonObject.put("sphRight", edt_sph_right.getText().toString().trim());
            jsonObject.put("sphLeft", edt_sph_left.getText().toString().trim());
            jsonObject.put("cylLeft", edt_cyl_left.getText().toString().trim());
            jsonObject.put("cylRight", edt_cyl_right.getText().toString().trim());
            jsonObject.put("axisLeft", edt_axis_left.getText().toString().trim());
            jsonObject.put("axisRight", edt_axis_right.getText().toString().trim());
            // ADD powers go as powerLeft and powerRight; they are empty for non-multifocal lenses.
            jsonObject.put("powerLeft", edt_add_power_left.getText().toString().trim());
            jsonObject.put("powerRight", edt_add_power_right.getText().toString().trim());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.clToBuyUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String apiName) {
                try {
                    JSONObject jsonObject = (JSONObject) result;
                    if (jsonObject != null) {
                        if (jsonObject.has("is_allowed_to_buy") && jsonObject.getString("is_allowed_to_buy") != null && jsonObject.getString("is_allowed_to_buy").equalsIgnoreCase("1")) {
                            addToCartWithOptionAPI();
                        } else {
                            progressBarDialog.dismiss();
                            String msg = jsonObject.getString("message");
                            if (msg != null) {
                                alertMessage(msg);
                            }
                        }
                    } else {
                        progressBarDialog.dismiss();
                    }
                } catch (Exception e) {
                    progressBarDialog.dismiss();
                    Objects.requireNonNull(AppHelper.getInstance(ProductDetailsActivity.this));
                }
            }

            @Override
            public void onSuccess(String result, String apiName) {

            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                if (error != null) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Maps a tapped power field to its option by comparing the view with the field of that id and
     * the option title with the matching resource string. It then opens the picker with the
     * field's hint as the title. This assumes a single details section holds these ids, which
     * getProductDetails keeps true by clearing the page before each rebuild.
     */
    private void findContactLensesData(View view) {
        if (contactLensOptionList != null && contactLensOptionList.size() > 0) {
            for (int i = 0; i < contactLensOptionList.size(); i++) {
                ProductDetailsModel.Options model = contactLensOptionList.get(i);
                if (model != null && model.getTitle() != null && model.getValues() != null && model.getValues().size() > 0) {
                    TextView txtView = null;
                    if (view == findViewById(R.id.edt_sph_left) && model.getTitle().equalsIgnoreCase(getString(R.string.sph_left_eye))) {
                        txtView = edt_sph_left;
                    } else if (view == findViewById(R.id.edt_cyl_left) && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_left_eye))) {
                        txtView = edt_cyl_left;
                    } else if (view == findViewById(R.id.edt_axis_left) && model.getTitle().equalsIgnoreCase(getString(R.string.axis_left_eye))) {
                        txtView = edt_axis_left;
                    } else if (view == findViewById(R.id.edt_quantity_left) && model.getTitle().equalsIgnoreCase(getString(R.string.boxes_left_eye))) {
                        txtView = edt_quantity_left;
                    } else if (view == findViewById(R.id.edt_sph_right) && model.getTitle().equalsIgnoreCase(getString(R.string.sph_right_eye))) {
                        txtView = edt_sph_right;
                    } else if (view == findViewById(R.id.edt_cyl_right) && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_right_eye))) {
                        txtView = edt_cyl_right;
                    } else if (view == findViewById(R.id.edt_axis_right) && model.getTitle().equalsIgnoreCase(getString(R.string.axis_right_eye))) {
                        txtView = edt_axis_right;
                    } else if (view == findViewById(R.id.edt_quantity_right) && model.getTitle().equalsIgnoreCase(getString(R.string.boxes_right_eye))) {
                        txtView = edt_quantity_right;
                    } else if (view == findViewById(R.id.edt_add_power_right) && model.getTitle().equalsIgnoreCase(getString(R.string.power_add_right_eye))) {
                        txtView = edt_add_power_right;
                    } else if (view == findViewById(R.id.edt_add_power_left) && model.getTitle().equalsIgnoreCase(getString(R.string.power_add_left_eye))) {
                        txtView = edt_add_power_left;
                    } else {
                        // Options that don't match the tapped field are skipped; the first match
                        // opens the picker and ends the loop.
                        continue;
                    }
                    openContactLensesDialog(model, view, txtView.getHint().toString());
                    break;
                }
            }
        }
    }


    /**
     * Logs productDetailView with an ecommerce JSON string of the form detail.actionField.list
     * (the entry point name) and detail.products, a single product with name, id, price, brand and
     * Category.
     */
    private void fireEvent() {
        Bundle bundle = new Bundle();

        JSONObject jobjFireEventProductDetailView = new JSONObject();
        JSONObject jobjDetail = new JSONObject();
        JSONObject jobjActionField = new JSONObject();
        JSONArray jArrayProduct = new JSONArray();
        AppHelper appHelper = AppHelper.getInstance(this);

        try {
            JSONObject jobjProduct = new JSONObject();
            jobjProduct.put("name", strProductName);
            jobjProduct.put("id", strProductID);
            jobjProduct.put("price", productDetailsModel.getFinalPrice());
            jobjProduct.put("brand", brand_name);
            jobjProduct.put("category", Category);
            jArrayProduct.put(jobjProduct);

        } catch (JSONException e) {
            appHelper.showJSONExceptionError(e);
        }

        try {
            jobjActionField.put("list", pEntryPointName);

            jobjDetail.put("actionField", jobjActionField);
            jobjDetail.put("products", jArrayProduct);
            jobjFireEventProductDetailView.put("detail", jobjDetail);
        } catch (JSONException e) {
            appHelper.showJSONExceptionError(e);
        }
        bundle.putString("ecommerce", jobjFireEventProductDetailView.toString());
        bundle.putString("content_type", "text");
        mFirebaseAnalytics.logEvent("productDetailView", bundle);
    }

    private void fireEventCart() {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", strProductID);
        bundle.putString("content_type", "text");
        mFirebaseAnalytics.logEvent("custom_add_to_cart", bundle);
    }

    /**
     * Logs productClick for a list card. A type equal to the like resource picks the may-like
     * list, and anything else picks trending. The card at that position is sent with name, id,
     * price and position.
     */
    private void fireEventClick(int position, String type) {

        Bundle bundle = new Bundle();
        JSONObject jobjFireEventClick = new JSONObject();
        JSONObject jobjClick = new JSONObject();
        JSONObject jobjActionField = new JSONObject();
        JSONArray jArrayProduct = new JSONArray();

        AppHelper appHelper = AppHelper.getInstance(this);

        try {
            JSONObject jobjProduct = null;

            List<product_listing_item> dataList;
            // Any type other than the like string, including the trending string, reads
            // mListTrending.
            if (type.equalsIgnoreCase(getString(R.string.like))) {
                dataList = mListLiked;
            } else {
                dataList = mListTrending;
            }
            product_listing_item model = dataList.get(position);
            jobjProduct = new JSONObject();
            jobjProduct.put("name", model.getName());
            jobjProduct.put("id", model.getId());
            jobjProduct.put("price", model.getPrice());
            jobjProduct.put("position", position);
            jArrayProduct.put(jobjProduct);
        } catch (JSONException e) {
            appHelper.showJSONExceptionError(e);
        }

        try {
            jobjActionField.put("list", AppConstants.productDetailLabel);
            jobjClick.put("actionField", jobjActionField);
            jobjClick.put("products", jArrayProduct);
            jobjFireEventClick.put("click", jobjClick);
        } catch (JSONException e) {
            appHelper.showJSONExceptionError(e);
        }

        bundle.putString("ecommerce", jobjFireEventClick.toString());
        bundle.putString("content_type", "text");
        mFirebaseAnalytics.logEvent("productClick", bundle);

    }


    /**
     * Logs custom_add_to_wishlist. The product comes from the source list at position, or from the
     * page for null or "pd". List prices are rounded from their float final price; for example,
     * 1299.5 sends "1300".
     */
    private void fireEventWishlist(int position, String type) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        String id = "NA";
        String name = "NA";
        int price = 0;
        if (type != null && !type.isEmpty() && !type.equalsIgnoreCase("pd")) {
            if (type.equalsIgnoreCase("pl")) {
                id = mListLiked.get(position).getId();
                name = mListLiked.get(position).getName();
                price = Math.round(mListLiked.get(position).getFinal_price());

            } else if (type.equalsIgnoreCase("tp")) {
                id = mListTrending.get(position).getId();
                name = mListTrending.get(position).getName();
                price = Math.round(mListTrending.get(position).getFinal_price());
            }
        } else {
            id = productDetailsModel.getId();
            name = productDetailsModel.getName();
            price = (int) Math.round(productDetailsModel.getFinalPrice());
        }


        Bundle bundle = new Bundle();

        bundle.putString("item_id", id);
        bundle.putString("item_name", name);
        bundle.putString("price", String.valueOf(price));
        bundle.putString("item_category", categoryName);
        bundle.putString("quantity", String.valueOf(1));
        bundle.putString("currency", context.getString(R.string.lbl_inr));
        bundle.putString("content_type", "text");
        firebaseAnalytics.logEvent("custom_add_to_wishlist", bundle);

    }

    /**
     * Logs removeFromWishlist with the same product lookup as fireEventWishlist. The product goes
     * into an ecommerce JSON under "add" with currency, category and quantity 1.
     */
    private void fireRemoveWishlist(int position, String type) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        String id = "NA";
        String name = "NA";
        int price = 0;
        if (type != null && !type.isEmpty() && !type.equalsIgnoreCase("pd")) {
            if (type.equalsIgnoreCase("pl")) {
                id = mListLiked.get(position).getId();
                name = mListLiked.get(position).getName();
                price = Math.round(mListLiked.get(position).getFinal_price());

            } else if (type.equalsIgnoreCase("tp")) {
                id = mListTrending.get(position).getId();
                name = mListTrending.get(position).getName();
                price = Math.round(mListTrending.get(position).getFinal_price());
            }
        } else {
            id = productDetailsModel.getId();
            name = productDetailsModel.getName();
            price = (int) Math.round(productDetailsModel.getFinalPrice());
        }


        Bundle bundle = new Bundle();
        JSONArray jsonArrayProducts = new JSONArray();
        JSONObject jsonObjectEcommerce = new JSONObject();
        JSONObject jsonObjectAdd = new JSONObject();
        AppHelper appHelper = AppHelper.getInstance(this);

        try {
            JSONObject jobjProduct = new JSONObject();
            jobjProduct.put("name", name);
            jobjProduct.put("id", id);
            jobjProduct.put("price", price);
            jobjProduct.put("category", categoryName);
            jobjProduct.put("quantity", 1);
            jsonArrayProducts.put(jobjProduct);
            jsonObjectAdd.put("products", jsonArrayProducts);
            jsonObjectEcommerce.put("currency", context.getString(R.string.lbl_inr));
            jsonObjectEcommerce.put("add", jsonObjectAdd);
        } catch (JSONException e) {
            appHelper.showJSONExceptionError(e);
        }

        bundle.putString("ecommerce", jsonObjectEcommerce.toString());
        bundle.putString("content_type", "text");
        firebaseAnalytics.logEvent("removeFromWishlist", bundle);

    }


    /**
     * Reads the launch extras and session data needed before the first load. SKU can be missing,
     * in which case getProductDetails falls back to product_id. The fit model is replaced only
     * when the session has one.
     */
    private void getExtras() {
        generalInfoModel = AppSession.getInstance(context).getGeneralInfo();
        strUid = AppSession.getInstance(context).getCustomerId();
        SKU = getIntent().getStringExtra("product_sku");
        strProductID = getIntent().getStringExtra("product_id");
        strItemName = getIntent().getStringExtra("item_name");
        strItemID = getIntent().getStringExtra("item_id");
        iProductIndex = getIntent().getIntExtra("index", 0);
        my_fit_flag = getIntent().getStringExtra("my_fit_flag");

        if (AppSession.getInstance(context).getFitModel() != null) {
            myFitModel = AppSession.getInstance(context).getFitModel();
        }

        AppHelper.pushDataLayer(context, AppConstants.productDetailLabel);
    }


    /**
     * Creates a customer cart on the UI thread and skips this when the screen is finishing. Either
     * success callback fetches the cart and, when asked, retries the add. Showing the dialog on a
     * dead window throws BadTokenException, which is handled as an expired session: Toast, then
     * logout.
     */
    private void generateCartAPI(final boolean isAddToCartWithOption) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ProductDetailsActivity.this.isFinishing()) {
                    try {
                        progressBarDialog.show();

                        ApiCallback callback = new ApiCallback() {
                            @Override
                            public void onSuccess(Object obj, String message) {
                                getCustomerCart(isAddToCartWithOption);
                            }

                            @Override
                            public void onSuccess(String jsonString, String message) {
                                getCustomerCart(isAddToCartWithOption);
                            }

                            @Override
                            public void onError(String strError) {
                                progressBarDialog.dismiss();
                            }
                        };

                        ApiClient.getInstance(context).postJson(AppConstants.generateCustomerCartUrl, null, null,
                                null, context, callback);

                    } catch (WindowManager.BadTokenException e) {
                        Toast.makeText(context, getString(R.string.msg_session_expired), Toast.LENGTH_SHORT).show();
                        AppHelper.getInstance(context).logout(context);
                    }
                }
            }
        });
    }

    /**
     * Fetches loyalty points for the customer. The first loyalty program's point count is shown in
     * the coins section, which stays hidden when the response is empty, has no programs, or fails.
     */
    private void getNeuCoinsAPI(final View viewNeuCoins) {

        JSONObject jsonObjCustomer = new JSONObject();
        AppHelper appHelper = AppHelper.getInstance(this);
        try {
            jsonObjCustomer.put("customerId", AppSession.getInstance(this).getCustomerId());
            jsonObjCustomer.put("platform", "Android");
        } catch (JSONException e) {
            appHelper.showJSONExceptionError(e);
        }

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String message) {
                Gson gson = new Gson();
                LoyaltyModel loyaltyModelModel = null;
                JSONObject response = (JSONObject) resultObj;
                String strPoints = null;
                try {
                    loyaltyModelModel = gson.fromJson(response.toString(), LoyaltyModel.class);
                } catch (Exception e) {
                    AppHelper.getInstance(ProductDetailsActivity.this).showJSONExceptionError(e);
                }
                if (loyaltyModelModel != null) {
                    if (loyaltyModelModel.getRes_data() != null && loyaltyModelModel.getRes_data().getGroupLoyaltyProgramDetails() != null
                            && loyaltyModelModel.getRes_data().getGroupLoyaltyProgramDetails().size() > 0) {
                        // Only the first program in the list is read, even when the response holds
                        // several.
                        strPoints = String.valueOf(loyaltyModelModel.getRes_data().getGroupLoyaltyProgramDetails().get(0).getLoyaltyPoints());
                    }

                    if (strPoints != null && !strPoints.isEmpty()) {
                        TextView txtLoyaltyPoints = viewNeuCoins.findViewById(R.id.txt_loyalty_points);
                        txtLoyaltyPoints.setText(Html.fromHtml("You have <font color=\"#35BBD1\">" + strPoints + "</font> NeuCoins"));
                        viewNeuCoins.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onSuccess(String message, String successMessage) {

            }

            @Override
            public void onError(String strError) {

            }
        };

        ApiClient.getInstance(context).postJson(AppConstants.checkLoyaltyPointsUrl, jsonObjCustomer, JSONObject.class, null, context, callback);
    }


    /**
     * Chooses between Buy and Notify. Buy shows when the product is configurable, or in stock with
     * salable quantity above 0, and the final price is above 0. is_with_lenses is on only when
     * options exist and lenseselctions is "yes". Attribute set 28 and ready readers never get the
     * lens flow. For example, an in-stock simple product with quantity 0 shows Notify.
     */
    private void floatingButtonsLogic() {
        ll_floating_buttons.setVisibility(View.VISIBLE);
        txtBuyNow.setText(getResources().getString(R.string.product_details_btn_buy_now));
        txtNotify.setText(getResources().getString(R.string.product_details_btn_notify_me));

        //hide notify me if avaliable
        boolean isInStockAndAvailable = ((productDetailsModel.getType_id() != null && productDetailsModel.getType_id().equalsIgnoreCase("configurable") || (productDetailsModel.isIs_in_stock() && productDetailsModel.getSalable_qty() > 0)));
        if (isInStockAndAvailable && productDetailsModel.getFinalPrice() >= 0 && productDetailsModel.getFinalPrice() != 0) {
            viewBtnBuy.setVisibility(View.VISIBLE);
            viewBtnNotify.setVisibility(View.GONE);
            if (this.optionsListSunglasses != null && this.optionsListSunglasses.size() > 0 && productDetailsModel.getLenseselctions() != null &&
                    !productDetailsModel.getLenseselctions().isEmpty() && productDetailsModel.getLenseselctions().equalsIgnoreCase("yes")) {
                this.is_with_lenses = true;
            } else {
                this.is_with_lenses = false;
            }
        } else {
            this.is_with_lenses = false;
            viewBtnBuy.setVisibility(View.GONE);
            viewBtnNotify.setVisibility(View.VISIBLE);
        }

        // No lens selection for ready readers or attribute set 28
        if (productDetailsModel.getAttribute_set_id() == 28 || isReadyReader) {
            this.is_with_lenses = false;
        }
    }

    /**
     * Refreshes the customer cart through ApiClient. With the flag set, a successful fetch retries
     * addToCartWithOptionAPI; onResume calls it with false only to refresh. Errors only dismiss
     * the dialog.
     */
    private void getCustomerCart(final boolean isAddToCartWithOption) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object obj, String message) {
                if (isAddToCartWithOption)
                    addToCartWithOptionAPI();
            }

            @Override
            public void onSuccess(String jsonString, String message) {
                if (isAddToCartWithOption)
                    addToCartWithOptionAPI();
            }

            @Override
            public void onError(String strError) {
                progressBarDialog.dismiss();

            }
        };

        ApiClient.getInstance(context).fetchCart(context, callback);
    }

    /**
     * Builds the add_to_cart bundle for a quantity: one item whose category fields join materials,
     * size, frame type, gender, warranty and category name with " | ". The value is quantity times
     * price; for example, 2 × 1499.00 gives 2998.0. Like the view event, it normalises strSize and
     * strFrameType to "NA" in the fields. Returns null on any exception.
     */
    private Bundle getGA4EventAddToCartRequest(int strQty) {

        Bundle bundle = null;
        try {
            Parcelable[] parcelableItemArray = new Parcelable[1];

            AppHelper appHelper = AppHelper.getInstance(context);
            double difference = appHelper.getPriceDifference(String.valueOf(productDetailsModel.getFinalPrice()),
                    productDetailsModel.getPrice());
            String formattedFinalPrice = AppHelper.formatDecimal(String.valueOf(productDetailsModel.getFinalPrice()), 2);

            if (strSize == null || strSize.isEmpty() || strSize.equalsIgnoreCase("false") || strSize.equalsIgnoreCase("true")) {
                strSize = "NA";
            }

            if (strFrameType == null || strFrameType.isEmpty() || strFrameType.equalsIgnoreCase("false")
                    || strFrameType.equalsIgnoreCase("true")) {
                strFrameType = "NA";
            }

            //Temp Bundle
            Bundle bundle1 = new Bundle();
            bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, SKU);
            bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, strProductName);
            bundle1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productDetailsModel.getFrame_material() + " | " + productDetailsModel.getFrame_shape());
            bundle1.putString("item_category2", productDetailsModel.getTemple_material() + " | " + productDetailsModel.getLens_material() + " | " + productDetailsModel.getFront_material());
            bundle1.putString("item_category3", productDetailsModel.getCollection() + " | " + strSize + " | " + strFrameType);
            bundle1.putString("item_category4", productDetailsModel.getGender() + " | " + productDetailsModel.getWarranty() + " | " + categoryName);
            bundle1.putString(FirebaseAnalytics.Param.ITEM_VARIANT, productDetailsModel.getFront_color() + " | " + productDetailsModel.getTemple_color());
            bundle1.putString(FirebaseAnalytics.Param.ITEM_BRAND, brand_name);
            bundle1.putDouble(FirebaseAnalytics.Param.DISCOUNT, difference);
            bundle1.putLong(FirebaseAnalytics.Param.INDEX, iProductIndex);
            bundle1.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(formattedFinalPrice));
            bundle1.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, strItemID);
            bundle1.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, strItemName);

            bundle = new Bundle(bundle1);
            bundle.putLong(FirebaseAnalytics.Param.QUANTITY, strQty);

            parcelableItemArray[0] = bundle;

            // The item array is wrapped with the list id and name, using the page label as the
            // event's screen.
            bundle = appHelper.buildItemListBundle(context, parcelableItemArray, AppConstants.productDetailPageLabel,
                    strItemID, strItemName);

            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, strQty * Double.parseDouble(formattedFinalPrice));
        } catch (Exception e) {
            AppHelper appHelper = AppHelper.getInstance(this);
            appHelper.showJSONExceptionError(e);
        }
        return bundle;
    }

    /**
     * Loads a product. isDefault true is a full reload: floating buttons hidden, inline progress
     * shown, sections cleared, no-data text hidden. false is the colour switch: the page stays and
     * a dialog is shown. The request carries the SKU, or the product id when no SKU is given, plus
     * the fit measurements, findMyFitFlag "1" and the customer id when logged in.
     */
    private void getProductDetails(String product_sku, final boolean isDefault) {
        final AppHelper appHelper = AppHelper.getInstance(this);
        // Cleared so an add-to-cart bundle stored for an earlier product does not stay in place.
        AppConstants.savedStateBundle = null;
        String lens_width = "", bridge_width = "", temple_length = "";
        if (myFitModel != null) {
            lens_width = myFitModel.getLens_width();
            bridge_width = myFitModel.getBridge_width();
            temple_length = myFitModel.getArm_length();
        }
        if (isDefault) {
            ll_floating_buttons.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            liProductDetails.removeAllViews();
            txt_no_data.setVisibility(View.GONE);
        } else {
            progressBarDialog.show();
        }

        JSONObject jsonObjectRequest = new JSONObject();
        try {
            // With neither SKU nor product id, neither key is sent.
            if (product_sku != null && !product_sku.isEmpty()) {
                jsonObjectRequest.put("sku", product_sku);
                jsonObjectRequest.put("product_id", "");
            } else if (strProductID != null && !strProductID.isEmpty()) {
                jsonObjectRequest.put("sku", "");
                jsonObjectRequest.put("product_id", strProductID);
            }
            jsonObjectRequest.put("findMyFitFlag", "1");
            jsonObjectRequest.put("lens_width", lens_width);
            jsonObjectRequest.put("bridge_width", bridge_width);
            jsonObjectRequest.put("temple_length", temple_length);

            if (AppSession.getInstance(this).isLoggedIn()) {
                jsonObjectRequest.put("customerId", AppSession.getInstance(this).getCustomerId());
            }
        } catch (JSONException e) {
            appHelper.showJSONExceptionError(e);
        }

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String successMessage) {
                // Sections are cleared on every success, so a colour switch swaps the whole page
                // only once the new data has arrived.
                liProductDetails.removeAllViews();
                // The field is assigned before the null check. An empty response leaves
                // productDetailsModel null and shows no-data (full load) or a Toast (colour
                // switch).
                if ((productDetailsModel = (ProductDetailsModel) resultObj) != null) {
                    setData();
                } else if (isDefault) {
                    txt_no_data.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.error_no_data), Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
                progressBarDialog.cancel();
            }

            @Override
            public void onSuccess(String jsonString, String successMessage) {

            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                progressBarDialog.cancel();

                // A full load that fails shows the no-data text on an empty page. A colour switch
                // that fails keeps the current page and shows the error.
                if (isDefault) {
                    liProductDetails.removeAllViews();
                    txt_no_data.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }

            }
        };

        ApiClient.getInstance(context).postJson(AppConstants.productDetailsOptimizedUrl, jsonObjectRequest, ProductDetailsModel.class,
                "productData", context, callback);
    }

    /**
     * Second step of the reviews chain. It fetches the per-star rating breakdown and passes it to
     * showRatingReviews along with the reviews already fetched. On error it passes null, so only
     * the reviews and average appear.
     */
    private void getProductRatings(View view, ReviewModel reviewModel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", strProductID);
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        ApiClient.getInstance(context).postJson(
                AppConstants.productReviewsRatingWiseUrl,
                jsonObject,
                ReviewModel.class,
                "reviewData",
                context,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object data, String label) {
                        ReviewModel model = (ReviewModel) data;
                        showRatingReviews(view, reviewModel, model);
                    }

                    @Override
                    public void onSuccess(String data, String label) {
                    }

                    @Override
                    public void onError(String message) {
                        showRatingReviews(view, reviewModel, null);
                    }
                });
    }

    /**
     * First step of the reviews chain, started from the hidden placeholder. Errors are ignored, so
     * the reviews section stays hidden.
     */
    private void getProductReviews(View view) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", strProductID);
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        ApiClient.getInstance(context).postJson(
                AppConstants.productReviewUrl,
                jsonObject,
                ReviewModel.class,
                "reviewData",
                context,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object data, String label) {
                        ReviewModel model = (ReviewModel) data;
                        getProductRatings(view, model);
                    }

                    @Override
                    public void onSuccess(String data, String label) {
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
    }

    /**
     * Fetches products the user may like by category, SKU and user id. The list is stored in
     * mListLiked before it is shown, because wishlist and click handlers index into that field.
     */
    private void getProductsMayLike(View view) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category", category_id);
            jsonObject.put("sku", SKU);
            jsonObject.put("userId", AppSession.getInstance(context).getCustomerId());
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        ApiClient.getInstance(context).postWithListener(
                AppConstants.productMayLikeUrl,
                jsonObject,
                product_listing_item.class,
                "productsYouMayLike",
                context,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object data, String label) {
                        mListLiked = (ArrayList<product_listing_item>) data;
                        showSimilar(view, mListLiked);
                    }

                    @Override
                    public void onSuccess(String data, String label) {
                    }

                    @Override
                    public void onError(String message) {
                        InstrumentInjector.log_d("TAG", message);
                    }
                });
    }

    /**
     * Fetches trending products for the category. They are stored in mListTrending and passed to
     * showBought with the placeholder view.
     */
    private void getProductsTrending(View view) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category", category_id);
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        ApiClient.getInstance(context).postWithListener(
                AppConstants.trendingProductUrl,
                jsonObject,
                product_listing_item.class,
                "trendinProducts",
                context,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object data, String label) {
                        mListTrending = (ArrayList<product_listing_item>) data;
                        showBought(view, mListTrending);
                    }

                    @Override
                    public void onSuccess(String data, String label) {
                    }

                    @Override
                    public void onError(String message) {
                        InstrumentInjector.log_d("TAG", message);
                    }
                });
    }

    /**
     * Hides the soft keyboard using the decor view's window token. Failures are ignored.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = getWindow().getDecorView().getRootView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            AppHelper.getInstance(this);
        }
    }

    /**
     * Sets up the screen once in onCreate: shared references, view lookups, the progress dialog,
     * preferences and analytics, empty option and power lists, upload receiver registration, the
     * membership flag, the toolbar and listeners, then the extras and the first full load.
     * getExtras must run before getProductDetails because it supplies the SKU, product id and fit
     * model.
     */
    private void init() {

        faPD = this;
        context = this;

        // Marks this screen as the current one in the shared label; onResume sets it again.
        AppConstants.splashScreenAltLabel = AppConstants.productDetailPageLabel;
        progressBar = findViewById(R.id.progress_bar);
        txt_no_data = findViewById(R.id.txt_no_data);
        liProductDetails = findViewById(R.id.li_productDetails);
        rl_whatsapp = findViewById(R.id.rl_whatsapp);
        viewBtnBuy = findViewById(R.id.layout_details_bye);
        viewBtnNotify = findViewById(R.id.layout_details_notify);
        txt_eyecare_expertcall = findViewById(R.id.txt_eyecare_expertcall);
        ll_floating_buttons = findViewById(R.id.ll_floating_buttons);
        txtBuyNow = viewBtnBuy.findViewById(R.id.txt_btn_title);
        txtNotify = viewBtnNotify.findViewById(R.id.txt_btn_title);
        crd_buy_whatsapp = findViewById(R.id.crd_buy_whatsapp);

        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);

        appPreferences = new PrefsStore(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Created empty so the size and isEmpty checks elsewhere work before any product is
        // loaded.
        contactLensOptionList = new ArrayList<>();
        lensPowerList = new ArrayList<>();
        mListLiked = new ArrayList<>();
        mListTrending = new ArrayList<>();

        sphLeftList = new ArrayList<>();
        cylLeftList = new ArrayList<>();
        axisLeftList = new ArrayList<>();
        sphRightList = new ArrayList<>();
        cylRightList = new ArrayList<>();
        axisRightList = new ArrayList<>();
        // Registered here and unregistered in onDestroy, so upload events are delivered while the
        // activity exists.
        uploadReceiver.register(context);

        if (AppSession.getInstance(context).getGeneralInfoMainModel() != null) {
            isShowEncircle = AppSession.getInstance(context).getGeneralInfoMainModel().getShowEncircleLogin();
        }

        setTitleWithMenus("");

        setListeners();
        getExtras();
        getProductDetails(SKU, true);

    }

    /**
     * True only for toric products whose selected value lists dependent ids. So non-toric SPH
     * picks never narrow the CYL values.
     */
    private boolean isDependentAvailable(ProductDetailsModel.Values values) {
        return (isToric && values != null && values.getDepend_value() != null && values.getDepend_value().length > 0);
    }

    /**
     * Sends the MoEngage add_to_cart event with category, price, quantity, stock and image.
     * Discount percent is (original − selling) / original × 100, rounded; for example, 2000 and
     * 1500 give 25. The collection attributes repeat the category values. Any exception, such as
     * an unparsable price, drops the event.
     */
    private void moEngageAddToCartEvent(int Quantity) {

        try {

            if (productDetailsModel != null) {
                CategoryModel categoryModel = AppHelper.getInstance(context).getCategoryModel(productDetailsModel.getCategory_name(), productDetailsModel.getName());

                int Price = (int) Math.round(productDetailsModel.getFinalPrice());
                int originalPrice = (int) Math.round(Double.parseDouble(AppHelper.getInstance(this).formatDecimal(productDetailsModel.getPrice(), 2)));
                String stockStatus = "out of stock";
                // Uses the same stock rule as floatingButtonsLogic: configurable products, or in
                // stock with quantity above 0, count as "In stock".
                if ((productDetailsModel.getType_id() != null && productDetailsModel.getType_id().equalsIgnoreCase("configurable")) ||
                        (productDetailsModel.isIs_in_stock() && productDetailsModel.getSalable_qty() > 0)) {
                    stockStatus = "In stock";
                }


                // An image URL that is null or empty is sent as "NA".
                String productImageUrl = strBannerImage;
                if (productImageUrl == null || productImageUrl.isEmpty()) {
                    productImageUrl = "NA";
                }

                int discountPercent = (int) Math.round((originalPrice - Double.parseDouble(strSellingPrice)) / (double) originalPrice * 100);

                Properties taskHolder = new Properties();
                taskHolder.putAttribute("Category Name", categoryModel.getCategoryName());
                taskHolder.putAttribute("Category ID", categoryModel.getCategoryID());
                taskHolder.putAttribute("Collection Name", categoryModel.getCategoryName());
                taskHolder.putAttribute("Collection ID", categoryModel.getCategoryID());
                taskHolder.putAttribute("Product name", strProductName);
                taskHolder.putAttribute("Product ID", strProductID);
                taskHolder.putAttribute("Price", Price);
                taskHolder.putAttribute("Quantity", Quantity);
                taskHolder.putAttribute("Size", strSize);
                taskHolder.putAttribute("Currency", context.getString(R.string.lbl_inr));
                taskHolder.putAttribute("Product url", productDetailsModel.getProduct_url());
                taskHolder.putAttribute("product image url", productImageUrl);
                taskHolder.putAttribute("Stock status", stockStatus);
                taskHolder.putAttribute("Original price", originalPrice);
                taskHolder.putAttribute("Store id", "NA");
                taskHolder.putAttribute("Brand", brand_name);
                taskHolder.putAttribute("SKU", SKU);
                taskHolder.putAttribute("Percentage discount", discountPercent);
                taskHolder.putAttribute("Discounted Price", Price);
                taskHolder.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
                taskHolder.putAttribute("Platform", "Android");

                MoEngageTracker.getInstance(context).trackEvent("add_to_cart", taskHolder);
            }

        } catch (Exception e) {
            AppHelper.getInstance(this);
        }

    }

    /**
     * Sends the MoEngage add_to_wishlist event. It always describes the page product, because
     * every value comes from productDetailsModel even when the source was a list card.
     */
    private void moEngageAddToWishEvent(int position, String val) {

        try {

            CategoryModel categoryModel = AppHelper.getInstance(context).getCategoryModel(productDetailsModel.getCategory_name(), productDetailsModel.getName());

            int Price = (int) Math.round(productDetailsModel.getFinalPrice());
            int originalPrice = (int) Math.round(Double.parseDouble(AppHelper.formatDecimal(productDetailsModel.getPrice(), 2)));
            int discountPercent = (int) Math.round((originalPrice - Double.parseDouble(strSellingPrice)) / (double) originalPrice * 100);

            String stockStatus = "out of stock";
            if ((productDetailsModel.getType_id() != null && productDetailsModel.getType_id().equalsIgnoreCase("configurable")) ||
                    (productDetailsModel.isIs_in_stock() && productDetailsModel.getSalable_qty() > 0)) {
                stockStatus = "In stock";
            }

            Properties taskHolder = new Properties();
            taskHolder.putAttribute("Category Name", categoryModel.getCategoryName());
            taskHolder.putAttribute("Category ID", categoryModel.getCategoryID());
            taskHolder.putAttribute("Collection Name", categoryModel.getCategoryName());
            taskHolder.putAttribute("Collection ID", categoryModel.getCategoryID());
            taskHolder.putAttribute("Product name", productDetailsModel.getName());
            taskHolder.putAttribute("Product ID", productDetailsModel.getId());
            taskHolder.putAttribute("Price", Price);
            taskHolder.putAttribute("Size", strSize);
            taskHolder.putAttribute("Currency", context.getString(R.string.lbl_inr));
            taskHolder.putAttribute("Stock status", stockStatus);
            taskHolder.putAttribute("Product image url", strBannerImage);
            taskHolder.putAttribute("Brand", brand_name);
            taskHolder.putAttribute("Total Cart Price", Price);
            taskHolder.putAttribute("SKU", SKU);
            taskHolder.putAttribute("Color", productDetailsModel.getFront_color());
            taskHolder.putAttribute("Quantity", 1);
            taskHolder.putAttribute("Product url", productDetailsModel.getProduct_url());
            taskHolder.putAttribute("Percentage discount", discountPercent);
            taskHolder.putAttribute("Original price", originalPrice);
            taskHolder.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
            taskHolder.putAttribute("Platform", "Android");

            MoEngageTracker.getInstance(context).trackEvent("add_to_wishlist", taskHolder);


        } catch (Exception e) {
            AppHelper.getInstance(this);
        }

    }

    /**
     * Sends the MoEngage PDP View event. Quantity carries the salable quantity, and the discount
     * uses the same formula as the cart event.
     */
    private void moEngageViewEvent() {

        try {
            int Price = (int) Math.round(productDetailsModel.getFinalPrice());
            int originalPrice = (int) Math.round(Double.parseDouble(AppHelper.formatDecimal(productDetailsModel.getPrice(), 2)));
            CategoryModel categoryModel = AppHelper.getInstance(context).getCategoryModel(productDetailsModel.getCategory_name(), productDetailsModel.getName());

            String stockStatus = "out of stock";
            if ((productDetailsModel.getType_id() != null && productDetailsModel.getType_id().equalsIgnoreCase("configurable")) ||
                    (productDetailsModel.isIs_in_stock() && productDetailsModel.getSalable_qty() > 0)) {
                stockStatus = "In stock";
            }

            int discountPercent = (int) Math.round((originalPrice - Double.parseDouble(strSellingPrice)) / (double) originalPrice * 100);

            Properties taskHolder = new Properties();
            taskHolder.putAttribute("Category Name", categoryModel.getCategoryName());
            taskHolder.putAttribute("Category ID", categoryModel.getCategoryID());
            taskHolder.putAttribute("Collection Name", categoryModel.getCategoryName());
            taskHolder.putAttribute("Collection ID", categoryModel.getCategoryID());
            taskHolder.putAttribute("Product name", strProductName);
            taskHolder.putAttribute("Product ID", strProductID);
            taskHolder.putAttribute("Price", Price);
            taskHolder.putAttribute("Color", productDetailsModel.getFront_color());
            taskHolder.putAttribute("Quantity", productDetailsModel.getSalable_qty());
            taskHolder.putAttribute("Stock status", stockStatus);
            taskHolder.putAttribute("Currency", context.getString(R.string.lbl_inr));
            taskHolder.putAttribute("Size", strSize);
            taskHolder.putAttribute("Total Cart Price", Price);
            taskHolder.putAttribute("brand", brand_name);
            taskHolder.putAttribute("sku", SKU);
            taskHolder.putAttribute("Original price", originalPrice);
            taskHolder.putAttribute("Product url", productDetailsModel.getProduct_url());
            taskHolder.putAttribute("Percentage discount", discountPercent);
            taskHolder.putAttribute("Product image url", strBannerImage);
            taskHolder.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
            taskHolder.putAttribute("Platform", "Android");
            MoEngageTracker.getInstance(context).trackEvent("PDP View", taskHolder);
        } catch (Exception e) {
            AppHelper.getInstance(this);
        }

    }

    /**
     * Registers a back-in-stock request with the customer's mobile, email and the product id. Only
     * the object success callback shows the confirmation Toast.
     */
    private void notifyAPI() {

        progressBarDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cust_mobile_number", AppSession.getInstance(context).getCustomerMobile());
            jsonObject.put("customer_email", AppSession.getInstance(context).getCustomerEmail());
            jsonObject.put("product_id", strProductID);
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }

        ApiClient
                .getInstance(context)
                .postJson(
                        AppConstants.oosNotifyUrl,
                        jsonObject,
                        null,
                        null,
                        context,
                        new ApiCallback() {
                            @Override
                            public void onSuccess(Object data, String label) {
                                progressBarDialog.dismiss();
                                Toast.makeText(context, getString(R.string.msg_success_notified), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(String data, String label) {
                                progressBarDialog.dismiss();
                            }

                            @Override
                            public void onError(String message) {
                                progressBarDialog.dismiss();
                                if (message != null && !message.equalsIgnoreCase("")) {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }

    /**
     * Stores the request-call state and greys out and disables, or enables with the accent style,
     * every SPH, CYL, AXIS and ADD field for both eyes. Box fields are left alone so a quantity
     * can still be picked. Unchecking does not clear any picked values.
     */
    private void onRequestCallAction(boolean isChecked, RelativeLayout rl_cyl_left,
                                     RelativeLayout rl_axis_left, RelativeLayout rl_sph_left,
                                     RelativeLayout rl_add_power_left, RelativeLayout rl_cyl_right,
                                     RelativeLayout rl_axis_right, RelativeLayout rl_sph_right,
                                     RelativeLayout rl_add_power_right, ImageView img_sph_left, ImageView img_cyl_left,
                                     ImageView img_axis_left, ImageView img_add_power_left, ImageView img_sph_right,
                                     ImageView img_cyl_right, ImageView img_axis_right, ImageView img_add_power_right) {
        is_request_call = isChecked;
        if (isChecked) {
            edt_sph_left.setEnabled(false);
            rl_sph_left.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_square_filled_gray));
            img_sph_left.setColorFilter(getResources().getColor(R.color.colorLightText));

            edt_cyl_left.setEnabled(false);
            rl_cyl_left.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_square_filled_gray));
            img_cyl_left.setColorFilter(getResources().getColor(R.color.colorLightText));

            edt_axis_left.setEnabled(false);
            rl_axis_left.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_square_filled_gray));
            img_axis_left.setColorFilter(getResources().getColor(R.color.colorLightText));

            edt_sph_right.setEnabled(false);
            rl_sph_right.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_square_filled_gray));
            img_sph_right.setColorFilter(getResources().getColor(R.color.colorLightText));

            edt_cyl_right.setEnabled(false);
            rl_cyl_right.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_square_filled_gray));
            img_cyl_right.setColorFilter(getResources().getColor(R.color.colorLightText));

            edt_axis_right.setEnabled(false);
            rl_axis_right.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_square_filled_gray));
            img_axis_right.setColorFilter(getResources().getColor(R.color.colorLightText));

            edt_add_power_right.setEnabled(false);
            rl_add_power_right.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_square_filled_gray));
            img_add_power_right.setColorFilter(getResources().getColor(R.color.colorLightText));

            edt_add_power_left.setEnabled(false);
            rl_add_power_left.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_square_filled_gray));
            img_add_power_left.setColorFilter(getResources().getColor(R.color.colorLightText));
        } else {

            edt_sph_left.setEnabled(true);
            rl_sph_left.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_light_accent_background));
            img_sph_left.setColorFilter(getResources().getColor(R.color.colorAccent));

            edt_cyl_left.setEnabled(true);
            rl_cyl_left.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_light_accent_background));
            img_cyl_left.setColorFilter(getResources().getColor(R.color.colorAccent));

            edt_axis_left.setEnabled(true);
            rl_axis_left.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_light_accent_background));
            img_axis_left.setColorFilter(getResources().getColor(R.color.colorAccent));

            edt_sph_right.setEnabled(true);
            rl_sph_right.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_light_accent_background));
            img_sph_right.setColorFilter(getResources().getColor(R.color.colorAccent));

            edt_cyl_right.setEnabled(true);
            rl_cyl_right.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_light_accent_background));
            img_cyl_right.setColorFilter(getResources().getColor(R.color.colorAccent));

            edt_axis_right.setEnabled(true);
            rl_axis_right.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_light_accent_background));
            img_axis_right.setColorFilter(getResources().getColor(R.color.colorAccent));

            edt_add_power_right.setEnabled(true);
            rl_add_power_right.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_light_accent_background));
            img_add_power_right.setColorFilter(getResources().getColor(R.color.colorAccent));

            edt_add_power_left.setEnabled(true);
            rl_add_power_left.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_light_accent_background));
            img_add_power_left.setColorFilter(getResources().getColor(R.color.colorAccent));

        }
    }

    /**
     * Dials a number, falling back to the general info call number when none is given. With no
     * number at all the dialer opens with an empty "tel:".
     */
    private void openCallActivity(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            if (generalInfoModel != null && generalInfoModel.getCallNumber() != null)
                phoneNumber = generalInfoModel.getCallNumber();
        }

        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + (phoneNumber != null ? phoneNumber : "")));
        context.startActivity(intent);
    }

    /**
     * Opens the value picker for one option. On a pick it fills the field, clears the fields and
     * lists that depend on it, and narrows the next list for toric lenses. It marks the option and
     * the picked value as selected, and those flags are what addToCartWithOptionAPI reads. "None"
     * clears the field and its dependants and unselects the option.
     */
    private void openContactLensesDialog(final ProductDetailsModel.Options model, final View view, String title) {
        final List<ProductDetailsModel.Values> values;

        // CYL and AXIS use the lists computed from the chosen SPH; the other fields use the option's own values
        if (cylLeftList != null && cylLeftList.size() > 0 && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_left_eye))) {
            values = cylLeftList;
        } else if (axisLeftList != null && axisLeftList.size() > 0 && model.getTitle().equalsIgnoreCase(getString(R.string.axis_left_eye))) {
            values = axisLeftList;
        } else if (cylRightList != null && cylRightList.size() > 0 && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_right_eye))) {
            values = cylRightList;
        } else if (axisRightList != null && axisRightList.size() > 0 && model.getTitle().equalsIgnoreCase(getString(R.string.axis_right_eye))) {
            values = axisRightList;
        } else if (model.getTitle().equalsIgnoreCase(getString(R.string.boxes_left_eye)) ||
                model.getTitle().equalsIgnoreCase(getString(R.string.boxes_right_eye)) ||
                model.getTitle().equalsIgnoreCase(getString(R.string.sph_left_eye)) ||
                model.getTitle().equalsIgnoreCase(getString(R.string.sph_right_eye)) ||
                model.getTitle().equalsIgnoreCase(getString(R.string.power_add_left_eye)) ||
                model.getTitle().equalsIgnoreCase(getString(R.string.power_add_right_eye))) {
            values = model.getValues();
        } else {
            Toast.makeText(context, "Please select SPH", Toast.LENGTH_SHORT).show();
            return;
        }

        dialogContactLensesSelection = new ContactLensDialog(context, values, title, new ItemSelectionListener() {
            @Override
            public void onItemSelected(ProductDetailsModel.Values itemSelected) {

                dialogContactLensesSelection.dismiss();

                if (view == findViewById(R.id.edt_sph_left) && model.getTitle().equalsIgnoreCase(getString(R.string.sph_left_eye))) {
                    edt_sph_left.setText(itemSelected.getTitle());
                    edt_cyl_left.setText("");
                    edt_axis_left.setText("");
                    // A new SPH empties CYL and AXIS, both their text and their narrowed lists, so
                    // no value picked for the old SPH survives.
                    cylLeftList.clear();
                    axisLeftList.clear();

                    // Non-toric products skip narrowing, so CYL lists stay empty and the CYL click
                    // handler opens nothing.
                    if (isDependentAvailable(itemSelected)) {
                        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(itemSelected.getDepend_value()));
                        callCalculateNext(arrayList, model.getTitle());
                    }

                } else if (view == findViewById(R.id.edt_cyl_left) && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_left_eye))) {
                    edt_cyl_left.setText(itemSelected.getTitle());
                    edt_axis_left.setText("");
                    axisLeftList.clear();

                    if (isDependentAvailable(itemSelected)) {
                        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(itemSelected.getDepend_value()));
                        callCalculateNext(arrayList, model.getTitle());
                    }

                } else if (view == findViewById(R.id.edt_axis_left) && model.getTitle().equalsIgnoreCase(getString(R.string.axis_left_eye))) {
                    edt_axis_left.setText(itemSelected.getTitle());

                } else if (view == findViewById(R.id.edt_quantity_left) && model.getTitle().equalsIgnoreCase(getString(R.string.boxes_left_eye))) {
                    edt_quantity_left.setText(itemSelected.getTitle());

                } else if (view == findViewById(R.id.edt_add_power_left) && model.getTitle().equalsIgnoreCase(getString(R.string.power_add_left_eye))) {
                    edt_add_power_left.setText(itemSelected.getTitle());

                } else if (view == findViewById(R.id.edt_sph_right) && model.getTitle().equalsIgnoreCase(getString(R.string.sph_right_eye))) {
                    edt_sph_right.setText(itemSelected.getTitle());
                    edt_cyl_right.setText("");
                    edt_axis_right.setText("");
                    cylRightList.clear();
                    axisRightList.clear();

                    if (isDependentAvailable(itemSelected)) {
                        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(itemSelected.getDepend_value()));
                        callCalculateNext(arrayList, model.getTitle());
                    }

                } else if (view == findViewById(R.id.edt_cyl_right) && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_right_eye))) {
                    edt_cyl_right.setText(itemSelected.getTitle());
                    edt_axis_right.setText("");
                    axisRightList.clear();

                    if (isDependentAvailable(itemSelected)) {
                        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(itemSelected.getDepend_value()));
                        callCalculateNext(arrayList, model.getTitle());
                    }

                } else if (view == findViewById(R.id.edt_axis_right) && model.getTitle().equalsIgnoreCase(getString(R.string.axis_right_eye))) {
                    edt_axis_right.setText(itemSelected.getTitle());

                } else if (view == findViewById(R.id.edt_quantity_right) && model.getTitle().equalsIgnoreCase(getString(R.string.boxes_right_eye))) {
                    edt_quantity_right.setText(itemSelected.getTitle());

                } else if (view == findViewById(R.id.edt_add_power_right) && model.getTitle().equalsIgnoreCase(getString(R.string.power_add_right_eye))) {
                    edt_add_power_right.setText(itemSelected.getTitle());
                }

                // A picked item whose title equals the option title is treated as "no value": the
                // option and every listed value are unselected. Otherwise the option is selected,
                // and only the value with the same option_type_id is marked.
                if (itemSelected.getTitle().equalsIgnoreCase(model.getTitle())) {
                    model.setSelected(false);
                    for (int i = 0; i < values.size(); i++) {
                        values.get(i).setSelected(false);
                    }
                } else {
                    model.setSelected(true);
                    for (int i = 0; i < values.size(); i++) {
                        // Values or picks without an option_type_id keep whatever selected flag
                        // they had.
                        if (values.get(i).getOption_type_id() != null && itemSelected.getOption_type_id() != null) {
                            if (values.get(i).getOption_type_id().equalsIgnoreCase(itemSelected.getOption_type_id())) {
                                values.get(i).setSelected(true);
                            } else {
                                values.get(i).setSelected(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNoneSelected() {
                // Clears the field's text and anything that depends on it, mirroring the pick
                // handler without narrowing.
                if (view == findViewById(R.id.edt_sph_left) && model.getTitle().equalsIgnoreCase(getString(R.string.sph_left_eye))) {
                    edt_sph_left.setText("");
                    edt_cyl_left.setText("");
                    edt_axis_left.setText("");
                    cylLeftList.clear();
                    axisLeftList.clear();

                } else if (view == findViewById(R.id.edt_cyl_left) && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_left_eye))) {
                    edt_cyl_left.setText("");
                    edt_axis_left.setText("");
                    axisLeftList.clear();

                } else if (view == findViewById(R.id.edt_axis_left) && model.getTitle().equalsIgnoreCase(getString(R.string.axis_left_eye))) {
                    edt_axis_left.setText("");

                } else if (view == findViewById(R.id.edt_quantity_left) && model.getTitle().equalsIgnoreCase(getString(R.string.boxes_left_eye))) {
                    edt_quantity_left.setText("");

                } else if (view == findViewById(R.id.edt_add_power_left) && model.getTitle().equalsIgnoreCase(getString(R.string.power_add_left_eye))) {
                    edt_add_power_left.setText("");

                } else if (view == findViewById(R.id.edt_sph_right) && model.getTitle().equalsIgnoreCase(getString(R.string.sph_right_eye))) {
                    edt_sph_right.setText("");
                    edt_cyl_right.setText("");
                    edt_axis_right.setText("");
                    cylRightList.clear();
                    axisRightList.clear();

                } else if (view == findViewById(R.id.edt_cyl_right) && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_right_eye))) {
                    edt_cyl_right.setText("");
                    edt_axis_right.setText("");
                    axisRightList.clear();

                } else if (view == findViewById(R.id.edt_axis_right) && model.getTitle().equalsIgnoreCase(getString(R.string.axis_right_eye))) {
                    edt_axis_right.setText("");

                } else if (view == findViewById(R.id.edt_quantity_right) && model.getTitle().equalsIgnoreCase(getString(R.string.boxes_right_eye))) {
                    edt_quantity_right.setText("");

                } else if (view == findViewById(R.id.edt_add_power_right) && model.getTitle().equalsIgnoreCase(getString(R.string.power_add_right_eye))) {
                    edt_add_power_right.setText("");
                }

                // The option counts as unselected, so the cart call leaves it out.
                model.setSelected(false);
                for (int i = 0; i < values.size(); i++) {
                    values.get(i).setSelected(false);
                }
            }
        });
        dialogContactLensesSelection.show();
    }

    /**
     * Opens a mail composer to the general info email. A device with no mail app shows the
     * exception message.
     */
    private void openEmailActivity() {
        try {
            if (generalInfoModel != null && generalInfoModel.getEmail() != null) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + generalInfoModel.getEmail()));
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the WhatsApp buy link from the general info. The com.whatsapp package check only
     * decides which branch runs; every branch calls startActionViewActivity with the same URL, and
     * that method checks for a handler itself.
     */
    private void openWhatsAppBuyLink(View v) {
        if (generalInfoModel != null && generalInfoModel.getWhatsappbuylink() != null && v != null) {
            String url = generalInfoModel.getWhatsappbuylink();
            PackageManager packageManager = v.getContext().getPackageManager();
            try {
                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                try {
                    startActionViewActivity(v, url);
                } catch (ActivityNotFoundException e) {
                    startActionViewActivity(v, url);
                }
            } catch (PackageManager.NameNotFoundException e) {
                startActionViewActivity(v, url);
            }
        }
    }

    /**
     * Same handling as the buy link, but for the start-chatting URL.
     */
    private void openWhatsAppChat(View v) {
        if (generalInfoModel != null && generalInfoModel.getStartChatting() != null && v != null) {
            String url = generalInfoModel.getStartChatting();
            PackageManager packageManager = v.getContext().getPackageManager();
            try {
                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                try {
                    startActionViewActivity(v, url);
                } catch (ActivityNotFoundException e) {
                    startActionViewActivity(v, url);
                }
            } catch (PackageManager.NameNotFoundException e) {
                startActionViewActivity(v, url);
            }
        }
    }

    /**
     * Scrolls the page to the top 100 ms later instead of at once, after the views appended in the
     * same pass are in place.
     */
    private void scrollOnTop() {
        ((NestedScrollView) findViewById(R.id.nestedscr_productDetails)).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((NestedScrollView) findViewById(R.id.nestedscr_productDetails)).scrollTo(0, 0);
            }
        }, 100L);
    }

    // to set the listeners
    private void setListeners() {

        // Buy click routing. "Buy Now Lead" opens gift redemption. "Buy Frame With Default Lens"
        // needs login and then adds directly. Products with lenses either open the lens screen
        // (when the lens price is included) or ask in the dialog. Everything else needs login; set
        // 28 contact lenses without request-call are validated and stock-checked, and the rest
        // fall through to addToCartWithOptionAPI.
        viewBtnBuy.setOnClickListener(v -> {
            if (productDetailsModel != null && productDetailsModel.getBuy_now_type() != null && productDetailsModel.getBuy_now_type().equalsIgnoreCase("Buy Now Lead")) {
                startVouchersGiftRedemptionActivity();
                return;
            } else if (productDetailsModel != null && productDetailsModel.getBuy_now_type() != null && productDetailsModel.getBuy_now_type().equalsIgnoreCase("Buy Frame With Default Lens")) {
                strPreviousScreen = AppConstants.loginSignupScreenLabel;
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                    GA4EventBuy("Buy with lenses");
                } else {
                    return;
                }
            } else {
                if (is_with_lenses) {
                    // When the lens price is included in the frame, the dialog is skipped and the
                    // lens screen opens with an add-to-cart bundle for quantity 1.
                    if (isIncludingLenses == 1) {
                        GA4EventBuy("Buy with lenses");
                        AppConstants.savedStateBundle = getGA4EventAddToCartRequest(1);

                        startAddLensActivity();
                        return;
                    } else {
                        showBuyWithLensDialog(strSellingPrice);
                        return;
                    }
                } else {
                    strPreviousScreen = AppConstants.loginSignupScreenLabel;
                    if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                        GA4EventBuy("Buy only frame");
                        // Contact lenses go through the server stock check. That check calls
                        // addToCartWithOptionAPI itself when allowed, so this path returns instead
                        // of falling through.
                        if (productDetailsModel.getAttribute_set_id() == 28 && !is_request_call && contactLensOptionList != null && contactLensOptionList.size() > 0) {
                            if (isValidContactLensesPower()) {
                                checkStockCLtoBuy();
                            }
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
            addToCartWithOptionAPI();
        });

        // Notify-me needs login. When the user isn't logged in, only the previous-screen label is
        // set to the login screen.
        viewBtnNotify.setOnClickListener(v -> {
            if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                GA4EventNotifyMe();
                notifyAPI();
            } else {
                strPreviousScreen = AppConstants.loginSignupScreenLabel;
            }
        });
        // Dials the expert line only when the general info has a call number.
        txt_eyecare_expertcall.setOnClickListener(view -> {
            if (generalInfoModel != null && generalInfoModel.getCallNumber() != null) {
                GA4EventCallExpert();
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.str_tell) + generalInfoModel.getCallNumber()));
                startActivity(intent1);
            }
        });
        rl_whatsapp.setOnClickListener(v -> {
            openWhatsAppBuyLink(v);
        });
        // The toolbar heart opens the wishlist screen, unlike the banner heart, which toggles this
        // product.
        img_wish.setOnClickListener(v -> {
            if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                GA4EventWishList();
                strPreviousScreen = AppConstants.wishlistScreenLabel;
                Intent intent = new Intent(ProductDetailsActivity.this, FevoriteActivity.class);
                intent.putExtra("item_id", strItemID);
                intent.putExtra("item_name", strItemName);
                startActivity(intent);
            } else {
                strPreviousScreen = AppConstants.loginSignupScreenLabel;
            }
        });
        // The toolbar cart opens the cart with the list id and name from the intent.
        img_cart.setOnClickListener(v -> {
            if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                GA4EventCart();
                strPreviousScreen = AppConstants.shoppingCartScreenLabel;
                Intent intent = new Intent(ProductDetailsActivity.this, ShoppingCartActivity.class);
                intent.putExtra("item_id", strItemID);
                intent.putExtra("item_name", strItemName);
                intent.putExtra("ScreenName", AppConstants.productDetailPageLabel);
                startActivity(intent);
            } else {
                strPreviousScreen = AppConstants.loginSignupScreenLabel;
            }
        });
    }

    /**
     * Has two modes. With no view and no list it adds a hidden "bought" placeholder and fetches
     * trending products. With a non-empty list it binds a horizontal SimilarAdapter to the
     * placeholder and shows it. Card clicks open a new detail screen for that SKU, and the hearts
     * call the wishlist methods with source "tp".
     */
    private void showBought(View view, List<product_listing_item> mListTrending) {
        if (view == null && mListTrending == null) {
            // at start directly add the views
            View vs_empty = View.inflate(this, R.layout.layout_product_recommendation, null);
            TextView txt_productDetails_similar_header = (TextView) vs_empty.findViewById(R.id.txt_productDetails_similar_header);
            txt_productDetails_similar_header.setText(getResources().getString(R.string.lbl_bought_products));
            vs_empty.findViewById(R.id.view_recommendation_space).setVisibility(View.GONE);
            vs_empty.setVisibility(View.GONE);
            liProductDetails.addView(vs_empty);

            getProductsTrending(vs_empty);
        } else if (mListTrending != null && mListTrending.size() > 0) {
            // The list parameter shadows the field, but the fetch assigns the same list to
            // mListTrending, so positions match in both.
            SimilarAdapter.SimilarAdapterInterface similarAdapterInterface = new SimilarAdapter.SimilarAdapterInterface() {
                @Override
                public void onItemClick(int position) {
                    fireEventClick(position, getString(R.string.trending));
                    strPreviousScreen = AppConstants.productDetailPageLabel;
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("product_sku", mListTrending.get(position).getSku());
                    context.startActivity(intent);
                }

                @Override
                public void onAdd(int position) {
                    if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                        callAddToWishlist(position, "tp", null);
                    }
                }

                @Override
                public void onRemove(int position) {
                    if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                        callRemoveItemAPI(position, "tp", null);
                    }
                }
            };
            boughtAdapter = new SimilarAdapter(this, mListTrending, strItemName, similarAdapterInterface
            );
            view.setVisibility(View.VISIBLE);
            RecyclerView trendingRecyclerview = view.findViewById(R.id.recycleview_similar);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            trendingRecyclerview.setLayoutManager(llm);
            trendingRecyclerview.setItemAnimator(new DefaultItemAnimator());
            trendingRecyclerview.setHorizontalScrollBarEnabled(false);
            trendingRecyclerview.setNestedScrollingEnabled(false);
            trendingRecyclerview.setAdapter(boughtAdapter);
        }
    }

    /**
     * Adds the contact strip with chat, call and email buttons. It is always the last section
     * setData appends.
     */
    private void showContact() {
        View vs_empty = View.inflate(this, R.layout.layout_home_contact, null);
        vs_empty.findViewById(R.id.view_bottom_floating).setVisibility(View.VISIBLE);
        vs_empty.findViewById(R.id.view_top_space).setVisibility(View.GONE);
        vs_empty.findViewById(R.id.img_contact_whatsapp).setOnClickListener(v -> {
            openWhatsAppChat(v);
        });
        vs_empty.findViewById(R.id.img_contact_call).setOnClickListener(v -> {
            openCallActivity(null);
        });
        vs_empty.findViewById(R.id.img_contact_message).setOnClickListener(v -> {
            openEmailActivity();
        });
        liProductDetails.addView(vs_empty);
    }

    /**
     * Adds a WebView section when the model has aplus_content. That value is loaded as a URL, with
     * JavaScript and DOM storage on and zoom off.
     */
    private void showAplusContent() {
        String content = productDetailsModel.getAplus_content();
        if (content != null && !content.isEmpty()) {
            View vsDetails = View.inflate(ProductDetailsActivity.this, R.layout.layout_product_details_aplus_content, null);
            WebView wvAplusContent = vsDetails.findViewById(R.id.webview_aplus);
            wvAplusContent.setScrollContainer(false);
            wvAplusContent.getSettings().setJavaScriptEnabled(true);
            wvAplusContent.getSettings().setSupportZoom(false);
            wvAplusContent.getSettings().setDomStorageEnabled(true);
            PageWebViewClient webViewClient = new PageWebViewClient(ProductDetailsActivity.this, false, null, null);
            InstrumentInjector.setWebViewClient(wvAplusContent, webViewClient);
            InstrumentInjector.trackWebView(wvAplusContent);
            wvAplusContent.loadUrl(content);
            liProductDetails.addView(vsDetails);
        }
    }

    /**
     * Adds the eye-test care banner. Book Now logs the event and opens the store list when fine
     * location is granted and location is on; otherwise it opens the enable-location screen.
     */
    private void showCare() {
        View vsCare = View.inflate(this, R.layout.layout_product_details_care, null);

        ImageView imgCare = vsCare.findViewById(R.id.img_care_banner);
        TextView btnCare = vsCare.findViewById(R.id.layout_care_book_btn).findViewById(R.id.txt_btn_title);
        btnCare.setText("Book Now");

        RequestBuilder<Drawable> signUpRequestBuilder = Glide.with(this).load(R.drawable.img_care_banner);
        signUpRequestBuilder.placeholder(R.color.blue_ultra_light_2).error(R.color.blue_ultra_light_2).into(imgCare);

        liProductDetails.addView(vsCare);
        btnCare.setOnClickListener(view -> {
            GA4EventEyeTest();
            if (!checkPermissions() || !AppHelper.getInstance(ProductDetailsActivity.this).isLocationEnabled()) {
                strPreviousScreen = AppConstants.storeScreenLabel;
                startActivity(new Intent(ProductDetailsActivity.this, EnableLocationActivity.class).putExtra("ScreenName", AppConstants.productDetailPageLabel));
            } else {
                strPreviousScreen = AppConstants.findStoreScreenLabel;
                startActivity(new Intent(ProductDetailsActivity.this, StoreListActivity.class).putExtra("manual_location", false).putExtra("ScreenName", AppConstants.productDetailPageLabel));
            }
        });
    }

    /**
     * Adds the image pager with AR, share and wishlist buttons when the model has a gallery list.
     * It records the first image in strBannerImage and product_image. The AR button appears only
     * when VTO is enabled. Sharing builds a long dynamic link and shortens it. The heart toggles
     * the page product's wishlist state.
     */
    private void showBannerImages(boolean iVtoEnable) {
        strBannerImage = "";
        if (productDetailsModel.getMedia_gallery_entries() != null) {
            View vsDetails = View.inflate(ProductDetailsActivity.this, R.layout.layout_product_details_banner, null);

            ViewPager2 viewPagerBanner = vsDetails.findViewById(R.id.viewPager_banner);
            DotsIndicator dotsIndicator = vsDetails.findViewById(R.id.dots_banner_indicator);
            ImageView img_banner_AR = vsDetails.findViewById(R.id.img_banner_AR);
            ImageView img_banner_share = vsDetails.findViewById(R.id.img_banner_share);
            final ImageView imgWish = vsDetails.findViewById(R.id.img_banner_wish);

            if (iVtoEnable) {
                img_banner_AR.setVisibility(View.VISIBLE);
            } else {
                img_banner_AR.setVisibility(View.GONE);
            }
            // The heart starts filled when the model's is_wishlist is "1".
            InstrumentInjector.Resources_setImageResource(imgWish, productDetailsModel.getIs_wishlist() != null && productDetailsModel.getIs_wishlist().equalsIgnoreCase("1") ? R.mipmap.ic_circle_wish_selected : R.mipmap.ic_circle_wish);

            if (viewPagerBanner.getAdapter() == null) {
                if (productDetailsModel.getMedia_gallery_entries() != null && productDetailsModel.getMedia_gallery_entries().size() > 0) {
                    strBannerImage = productDetailsModel.getMedia_gallery_entries().get(0).getFile();
                }
                ProductViewPagerAdapter productViewPagerAdapter = new ProductViewPagerAdapter(this, productDetailsModel.getMedia_gallery_entries());
                viewPagerBanner.setOffscreenPageLimit(1);
                viewPagerBanner.setAdapter(productViewPagerAdapter);
                dotsIndicator.setViewPager2(viewPagerBanner);
                // Dots show only with more than one image; they stay INVISIBLE, not GONE, so the
                // layout keeps its height.
                if (productViewPagerAdapter.getItemCount() > 1)
                    dotsIndicator.setVisibility(View.VISIBLE);
                else
                    dotsIndicator.setVisibility(View.INVISIBLE);
                if (productViewPagerAdapter.getItemCount() > 0)
                    product_image = productViewPagerAdapter.listMedia.get(0).getFile();
            }

            img_banner_AR.setOnClickListener(v -> {
                startVtoActivity();

            });
            img_banner_share.setOnClickListener(view -> {
                AppHelper appHelper = AppHelper.getInstance(context);
                // The dialog is shown before the link request; the completion listener receives it
                // along with the trimmed name.
                ProgressBarDialog dialog = progressBarDialog;
                String name = productDetailsModel.getName();
                String bannerImage = strBannerImage;
                String sku = SKU;
                String productUrl = productDetailsModel.getProduct_url();
                if (dialog != null) {
                    dialog.show();
                }
                if (name != null && !name.isEmpty()) {
                    name = name.trim();
                }
                if (productUrl == null || productUrl.isEmpty()) {
                    productUrl = "";
                }

                // long dynamic link for the product, shortened below before sharing
                DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLink(Uri.parse("https://api.shop.example/details?sku=" + sku))
                        .setDomainUriPrefix("https://app.links.example")
                        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder()
                                .setFallbackUrl(Uri.parse(productUrl))
                                .build())
                        .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .setFallbackUrl(Uri.parse(productUrl))
                                .build())
                        .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder().build())
                        .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(name)
                                .setImageUrl(Uri.parse(bannerImage))
                                .build())
                        .setNavigationInfoParameters(new DynamicLink.NavigationInfoParameters.Builder()
                                .setForcedRedirectEnabled(true)
                                .build())
                        .buildDynamicLink();
                // The long link gets "&ofl=" and the product URL appended, then it is shortened.
                // An empty URL ends the link with "&ofl=".
                String longLink = dynamicLink.getUri() + "&ofl=" + productUrl;
                DynamicLink longDynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLongLink(Uri.parse(longLink))
                        .buildDynamicLink();
                FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLongLink(longDynamicLink.getUri())
                        .buildShortDynamicLink()
                        .addOnCompleteListener((Activity) appHelper.context, new ShortLinkCompleteListener(appHelper, dialog, name));
            });
            // Position 0 and a null source mean the page product in both wishlist methods.
            imgWish.setOnClickListener(v -> {
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                    if (productDetailsModel.getIs_wishlist() != null && productDetailsModel.getIs_wishlist().equalsIgnoreCase("1")) {
                        callRemoveItemAPI(0, null, imgWish);
                    } else {
                        callAddToWishlist(0, null, imgWish);
                    }
                }
            });
            liProductDetails.addView(vsDetails);
        }
    }

    /**
     * Handles the delivery section for every attribute set except 28. With a null view it adds the
     * pincode section with hidden result lines; its Check button validates, logs and calls
     * checkDelivery with this section. With a view it shows "Get it by" the model's minimum date
     * and the returns line, or hides both when the model is null.
     */
    private void showDeliveryDetails(View view, DeliveryDaysModel deliveryDaysModel) {
        if (productDetailsModel.getAttribute_set_id() != 28) {
            // "- Day" is shown until general info supplies the return days; for example, "7" gives
            // "Easy 7 days Returns Applicable".
            String allowed_return_days = "- Day";
            GeneralInfoMainModel generalInfoMainModel = AppSession.getInstance(context).getGeneralInfoMainModel();
            if (generalInfoMainModel != null && generalInfoMainModel.getAllowed_return_days() != null && !generalInfoMainModel.getAllowed_return_days().isEmpty()) {
                allowed_return_days = generalInfoMainModel.getAllowed_return_days() + " days";
            }
            if (view == null) {
                final View finalView = View.inflate(this, R.layout.layout_product_details_delivery, null);
                final EditText edtPinCode = finalView.findViewById(R.id.edt_delivery_pincode);
                TextView txtChange = finalView.findViewById(R.id.txt_delivery_change);
                TextView txtDeliveryDate = finalView.findViewById(R.id.txt_delivery_date);
                TextView txtDeliveryMsg = finalView.findViewById(R.id.txt_delivery_package);
                txtDeliveryMsg.setText("Easy " + allowed_return_days + " Returns Applicable");
                txtDeliveryDate.setText("-");
                txtDeliveryDate.setVisibility(View.GONE);
                txtDeliveryMsg.setVisibility(View.GONE);
                txtChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isValid(edtPinCode)) {
                            progressBarDialog.show();
                            GA4EventPincodeSubmit();
                            checkDelivery(finalView, edtPinCode.getText().toString().trim());
                        }
                    }
                });
                liProductDetails.addView(finalView);
            } else {
                if (deliveryDaysModel != null) {
                    TextView txtDeliveryDate = view.findViewById(R.id.txt_delivery_date);
                    TextView txtDeliveryMsg = view.findViewById(R.id.txt_delivery_package);
                    txtDeliveryMsg.setText("Easy " + allowed_return_days + " Returns Applicable");
                    txtDeliveryDate.setText("Get it by " + deliveryDaysModel.getDelivery_by_min());
                    txtDeliveryDate.setVisibility(View.VISIBLE);
                    txtDeliveryMsg.setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.txt_delivery_date).setVisibility(View.GONE);
                    view.findViewById(R.id.txt_delivery_package).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Puts the redeem link back into its "click here" state, both text and tag, so the next click
     * opens the web page.
     */
    private void showEncircleKnowMoreTag(View view) {
        if(view != null) {
            TextView txtRedeemClick = view.findViewById(R.id.txt_redeem_click);
            txtRedeemClick.setTag(getResources().getString(R.string.product_details_redeem_click_here));
            txtRedeemClick.setText(Html.fromHtml(getResources().getString(R.string.product_details_redeem_click) + " <font color=\"#66F6FF\">" +
                    getResources().getString(R.string.product_details_redeem_click_here )+ "</font>"));
        }
    }

    /**
     * Shows power chips for ready readers and hides the row otherwise. Clicking a chip selects it
     * and clears every other chip, so at most one power is selected when the cart call checks.
     */
    private void showLensPowerSelection(RecyclerView lens_power_recyclerview, LinearLayout liLensPower) {

        if (lensPowerList != null && lensPowerList.size() > 0) {
             LensPowerAdapter.LensPowerAdapterInterface lensPowerAdapterInterface =
                     new LensPowerAdapter.LensPowerAdapterInterface() {
                        @Override
                        public void onItemClicked(Values values) {
                            // Selection is decided by equals against the clicked value, then the
                            // whole list is pushed back into the adapter.
                            for (Values item: lensPowerList) {
                                item.setSelected(item.equals(values));
                            }
                            mLensPowerAdapter.updateAdapter(lensPowerList);
                        }
                    };
            mLensPowerAdapter = new LensPowerAdapter(context, new ArrayList<Values>(), lensPowerAdapterInterface);
            mLensPowerAdapter.updateAdapter(lensPowerList);
            lens_power_recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            lens_power_recyclerview.setHorizontalScrollBarEnabled(false);
            lens_power_recyclerview.setNestedScrollingEnabled(false);
            lens_power_recyclerview.setAdapter(mLensPowerAdapter);
            liLensPower.setVisibility(View.VISIBLE);
        } else {
            liLensPower.setVisibility(View.GONE);
        }

    }

    /**
     * Adds the compatible lens types row for frames. Attribute sets 28 and 29 and ready readers
     * get nothing. Names are joined into strCompatiblelenses for the lens screen; for example,
     * "Single Vision" and "Bifocal" give "Single Vision,Bifocal".
     */
    private void showLensType() {
        if (productDetailsModel.getAttribute_set_id() == 29 || productDetailsModel.getAttribute_set_id() == 28 || isReadyReader) {

        } else {
            List<ProductDetailsModel.CompatibleLensTypes> compatible_lens_types = productDetailsModel.getCompatible_lens_types();
            if (compatible_lens_types != null && compatible_lens_types.size() > 0) {
                for (int i = 0; i < compatible_lens_types.size(); i++) {
                    strCompatiblelenses = strCompatiblelenses + compatible_lens_types.get(i).getName() + ",";
                }
                if (strCompatiblelenses.lastIndexOf(",") > 0) {
                    strCompatiblelenses = strCompatiblelenses.substring(0, strCompatiblelenses.lastIndexOf(","));
                }

                LensTypeAdapter adapter = new LensTypeAdapter(context, compatible_lens_types);

                View view = View.inflate(this, R.layout.layout_product_details_lenstype, null);
                RecyclerView recyclerView = view.findViewById(R.id.recycleView_lenstype);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setHorizontalScrollBarEnabled(false);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setAdapter(adapter);
                liProductDetails.addView(view);
            }
        }
    }

    /**
     * Adds one row per product link. Each row carries its link model in the tag. A click
     * serialises linkJson with Gson and opens the listing screen, with the link type as the tab
     * when present.
     */
    private void showLink() {
        List<ProductDetailsModel.ProductLink> productLink = productDetailsModel.getProductLink();
        if (productLink != null && productLink.size() > 0) {
            View view = View.inflate(this, R.layout.layout_product_details_link, null);
            LinearLayout liLink = view.findViewById(R.id.li_product_details_link);
            for (int i = 0; i < productLink.size(); i++) {
                View linkView = View.inflate(this, R.layout.item_product_details_link, null);
                TextView title = linkView.findViewById(R.id.txt_product_details_link);
                title.setText(productLink.get(i).getLable());
                linkView.setTag(productLink.get(i));
                linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductDetailsModel.ProductLink productLink = (ProductDetailsModel.ProductLink) v.getTag();
                        if (productLink != null) {
                            String linkJson = new Gson().toJson(productLink.getLinkJson());
                            Intent intent = new Intent(context, ProductListingActivity.class);
                            intent.putExtra("link_json", linkJson);
                            if (productLink.getLinkJson() != null) {
                                intent.putExtra("tab", productLink.getLinkJson().getType());
                            }
                            context.startActivity(intent);
                        }
                    }
                });
                liLink.addView(linkView);
            }
            liProductDetails.addView(view);
        }
    }

    /**
     * Adds the loyalty coins section only when the flag is "1" and the user is logged in. It
     * starts hidden and is shown by getNeuCoinsAPI when points come back.
     */
    private void showNeuCoins() {
        if (isShowEncircle != null && isShowEncircle.equalsIgnoreCase("1") && AppHelper.getInstance(context).isLoggedIn()) {
            View view = View.inflate(this, R.layout.layout_product_details_neucoins, null);
            view.setVisibility(View.GONE);
            getNeuCoinsAPI(view);
            liProductDetails.addView(view);
        }
    }

    /**
     * Sets up the power fields for the lens kind. Coloured lenses show only the right box count,
     * with no headers or request-call. Multifocal shows SPH, ADD and boxes for both eyes and no
     * CYL or AXIS. The rest clear and enable their fields, with CYL and AXIS only for toric. Click
     * handlers require SPH before CYL and CYL before AXIS.
     */
    private void showPowerSPH(View view) {

       CheckBox chkRequestCall = view.findViewById(R.id.chk_request_call);

       RelativeLayout rl_sph_left = view.findViewById(R.id.rl_sph_left);
       RelativeLayout rl_cyl_left = view.findViewById(R.id.rl_cyl_left);
       RelativeLayout rl_axis_left = view.findViewById(R.id.rl_axis_left);
       RelativeLayout rl_quantity_left = view.findViewById(R.id.rl_quantity_left);

       RelativeLayout rl_sph_right = view.findViewById(R.id.rl_sph_right);
       RelativeLayout rl_cyl_right = view.findViewById(R.id.rl_cyl_right);
       RelativeLayout rl_axis_right = view.findViewById(R.id.rl_axis_right);
       RelativeLayout rl_quantity_right = view.findViewById(R.id.rl_quantity_right);

       RelativeLayout rl_add_power_left = view.findViewById(R.id.rl_add_power_left);
       RelativeLayout rl_add_power_right = view.findViewById(R.id.rl_add_power_right);

        ImageView img_sph_left = view.findViewById(R.id.img_sph_left);
        ImageView img_cyl_left = view.findViewById(R.id.img_cyl_left);
        ImageView img_axis_left = view.findViewById(R.id.img_axis_left);
        ImageView img_quantity_left = view.findViewById(R.id.img_quantity_left);

        ImageView img_sph_right = view.findViewById(R.id.img_sph_right);
        ImageView img_cyl_right = view.findViewById(R.id.img_cyl_right);
        ImageView img_axis_right = view.findViewById(R.id.img_axis_right);
        ImageView img_quantity_right = view.findViewById(R.id.img_quantity_right);

        ImageView img_add_power_left = view.findViewById(R.id.img_add_power_left);
        ImageView img_add_power_right = view.findViewById(R.id.img_add_power_right);

        // ADD fields start hidden; only the multifocal branch shows them again.
        rl_add_power_left.setVisibility(View.GONE);
        rl_add_power_right.setVisibility(View.GONE);

        if (isColoredContactLenses) {
            view.findViewById(R.id.li_pdp_right_eye_power).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_quantity_right).setVisibility(View.VISIBLE);
            view.findViewById(R.id.li_pdp_left_eye_power).setVisibility(View.GONE);
            view.findViewById(R.id.li_pdp_power_request_call).setVisibility(View.GONE);
            view.findViewById(R.id.txt_pdp_right_eye_header).setVisibility(View.GONE);
            view.findViewById(R.id.rl_sph_right).setVisibility(View.GONE);
            view.findViewById(R.id.li_cyl_axis_right).setVisibility(View.GONE);
        } else if (isMultifocalContactLenses) {
            view.findViewById(R.id.li_pdp_right_eye_power).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_quantity_right).setVisibility(View.VISIBLE);
            view.findViewById(R.id.li_pdp_left_eye_power).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_quantity_left).setVisibility(View.VISIBLE);

            view.findViewById(R.id.li_cyl_axis_right).setVisibility(View.GONE);
            view.findViewById(R.id.li_cyl_axis_left).setVisibility(View.GONE);

            view.findViewById(R.id.rl_add_power_right).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_add_power_left).setVisibility(View.VISIBLE);

        } else {
            //Normal Power SPH
            if (isToric) {
                // Toric lenses activate all four fields per eye, so previous values are wiped on
                // every rebuild.
                activateFields(edt_sph_left, rl_sph_left, img_sph_left);
                activateFields(edt_cyl_left, rl_cyl_left, img_cyl_left);
                activateFields(edt_axis_left, rl_axis_left, img_axis_left);
                activateFields(edt_quantity_left, rl_quantity_left, img_quantity_left);

                activateFields(edt_sph_right, rl_sph_right, img_sph_right);
                activateFields(edt_cyl_right, rl_cyl_right, img_cyl_right);
                activateFields(edt_axis_right, rl_axis_right, img_axis_right);
                activateFields(edt_quantity_right, rl_quantity_right, img_quantity_right);

                rl_cyl_left.setVisibility(View.VISIBLE);
                rl_cyl_right.setVisibility(View.VISIBLE);
                rl_axis_left.setVisibility(View.VISIBLE);
                rl_axis_right.setVisibility(View.VISIBLE);
            } else {
                activateFields(edt_sph_left, rl_sph_left, img_sph_left);
                activateFields(edt_quantity_left, rl_quantity_left, img_quantity_left);

                activateFields(edt_sph_right, rl_sph_right, img_sph_right);
                activateFields(edt_quantity_right, rl_quantity_right, img_quantity_right);

                rl_cyl_left.setVisibility(View.GONE);
                rl_cyl_right.setVisibility(View.GONE);
                rl_axis_left.setVisibility(View.GONE);
                rl_axis_right.setVisibility(View.GONE);
            }
        }

        edt_sph_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findContactLensesData(v);
            }
        });
        // CYL opens only after SPH is set and only when that SPH narrowed a list; otherwise the
        // tap does nothing.
        edt_cyl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isTextEmpty(edt_sph_left)) {
                    Toast.makeText(context, getString(R.string.err_sph_left_eye), Toast.LENGTH_SHORT).show();
                } else if (cylLeftList != null && cylLeftList.size() > 0) {
                    findContactLensesData(v);
                }
            }
        });
        // AXIS needs both SPH and CYL and a narrowed AXIS list.
        edt_axis_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isTextEmpty(edt_sph_left)) {
                    Toast.makeText(context, getString(R.string.err_sph_left_eye), Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isTextEmpty(edt_cyl_left)) {
                    Toast.makeText(context, getString(R.string.err_cyl_left), Toast.LENGTH_SHORT).show();
                } else if (axisLeftList != null && axisLeftList.size() > 0) {
                    findContactLensesData(v);
                }
            }
        });
        edt_quantity_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findContactLensesData(v);
            }
        });

        edt_sph_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findContactLensesData(v);
            }
        });
        edt_cyl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isTextEmpty(edt_sph_right)) {
                    Toast.makeText(context, getString(R.string.err_sph_right_eye), Toast.LENGTH_SHORT).show();
                } else if (cylRightList != null && cylRightList.size() > 0) {
                    findContactLensesData(v);
                }
            }
        });
        edt_axis_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isTextEmpty(edt_sph_right)) {
                    Toast.makeText(context, getString(R.string.err_sph_right_eye), Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isTextEmpty(edt_cyl_right)) {
                    Toast.makeText(context, getString(R.string.err_cyl_right), Toast.LENGTH_SHORT).show();
                } else if (axisRightList != null && axisRightList.size() > 0) {
                    findContactLensesData(v);
                }
            }
        });
        edt_quantity_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findContactLensesData(v);
            }
        });

        edt_add_power_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findContactLensesData(v);
            }
        });

        edt_add_power_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findContactLensesData(v);
            }
        });
        // The checkbox passes every row and icon so onRequestCallAction can switch them together.
        chkRequestCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onRequestCallAction(isChecked, rl_cyl_left, rl_axis_left, rl_sph_left, rl_add_power_left,
                        rl_cyl_right, rl_axis_right, rl_sph_right, rl_add_power_right,
                        img_sph_left, img_cyl_left, img_axis_left, img_add_power_left,
                        img_sph_right, img_cyl_right, img_axis_right, img_add_power_right);
            }
        });
    }
    /**
     * Has two modes. With views it fills each widget's placeholder from its list, paged three at a
     * time into a horizontal list with infinite-scroll paging. Without views it adds two hidden
     * placeholders and fetches the widgets. The title's spaces become underscores for the list id,
     * so "Similar Products" becomes "similar_products", sent lowercased with view_item_list.
     */
    private void showRecommendationProducts(View viewWidget1, View viewWidget2, List<Recommendations> mrecommendationsConfigWidget1, List<Recommendations> mrecommendationsConfigWidget2, String label_widget1, String label_widget2) {
            if (viewWidget1!=null || viewWidget2!=null){
                /*
                 * recommendation widget 1
                 * */
                if (mrecommendationsConfigWidget1!=null && mrecommendationsConfigWidget1.size()>0) {
                    // split the recommendations into pages of three
                    ArrayList<List<Recommendations>> listContainer = new ArrayList();
                    // Groups the recommendations into pages of three, a short remainder as the last
                    // page: 7 items give pages of three, three and one, 2 items give one page of two.
                    ArrayList<Recommendations> listEntity = new ArrayList<>();
                    for (int i = 0; i < mrecommendationsConfigWidget1.size(); i++) {
                        listEntity.add(mrecommendationsConfigWidget1.get(i));
                        if (listEntity.size() == 3) {
                            listContainer.add(new ArrayList<Recommendations>(listEntity));
                            listEntity.clear();
                        }
                    }
                    if (listEntity.size() > 0) {
                        listContainer.add(new ArrayList<Recommendations>(listEntity));
                    }

                    ((TextView) viewWidget1.findViewById(R.id.txt_productDetails_similar_header)).setText(label_widget1);
                    viewWidget1.setVisibility(View.VISIBLE);
                    RecommendationsAdapter boughtAdapter = new RecommendationsAdapter(this, new ArrayList<Recommendations>(listContainer.get(0)), AppConstants.productDetailPageLabel,label_widget1, new RecommendationsAdapter.RecommendationsInterface() {
                        @Override
                        public void onItemClick(int position) {
                            strPreviousScreen = AppConstants.productDetailPageLabel;
                        }
                    });
                    // When the first page already holds every item (3 items or fewer), the adapter
                    // is marked as on its last page from the start.
                    if (boughtAdapter.listRecommendation.size() == mrecommendationsConfigWidget1.size()) {
                        boughtAdapter.isLastPage = true;
                    }
                    RecyclerView recyclerView = (RecyclerView) viewWidget1.findViewById(R.id.recycleview_similar);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setHorizontalScrollBarEnabled(false);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setAdapter(boughtAdapter);
                    // The list id is built once and captured by the scroll listener below.
                    String finalStrItemListID = label_widget1.replace(" ", "_");
                    recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                        @Override
                        public void isScrollUp(int currentPageCount) {
                        }

                        @Override
                        public void isScrollDown(int currentPageCount) {

                        }

                        @Override
                        public void loadMoreItems() {
                            boughtAdapter.isLoading = true;
                            if (boughtAdapter.currentPage < listContainer.size()) {
                                // The first load clears the adapter and adds page 0 again, so page
                                // 0 is marked viewed and logged the same way as later pages.
                                if (boughtAdapter.currentPage == 0) {
                                    boughtAdapter.clear();
                                    boughtAdapter.index = 0;
                                }

                                for (int j = 0; j < listContainer.get(boughtAdapter.currentPage).size(); j++) {
                                    listContainer.get(boughtAdapter.currentPage).get(j).setViewed(true);
                                    boughtAdapter.listRecommendation.add(listContainer.get(boughtAdapter.currentPage).get(j));
                                }

                                if (boughtAdapter.listRecommendation.size() == mrecommendationsConfigWidget1.size()) {
                                    boughtAdapter.isLastPage = true;
                                }

                                boughtAdapter.notifyDataSetChanged();
                                // Logs the page just added with its starting index. For example,
                                // page 1 of a 7-item list starts at index 3.
                                boughtAdapter.GA4EventViewItemList(listContainer.get(boughtAdapter.currentPage), boughtAdapter.index, finalStrItemListID.toLowerCase(Locale.getDefault()), label_widget1.toLowerCase(Locale.getDefault()));
                                boughtAdapter.currentPage++;
                                // index becomes the total count shown, which is the starting index
                                // of the next page.
                                boughtAdapter.index = boughtAdapter.listRecommendation.size();
                                boughtAdapter.isLoading = false;
                            }
                        }

                        @Override
                        public int getTotalPageCount() {
                            // A fixed page count. Paging actually stops through isLastPage and the
                            // currentPage bound.
                            return 99;
                        }

                        @Override
                        public boolean isLastPage() {
                            return boughtAdapter.isLastPage;
                        }

                        @Override
                        public boolean isLoading() {
                            return boughtAdapter.isLoading;
                        }
                    });

                }

                /*
                 * recommendation widget 2
                 * */
                if (mrecommendationsConfigWidget2!=null && mrecommendationsConfigWidget2.size()>0) {
                    // Widget 2 repeats widget 1's paging with its own pages, adapter, title and
                    // list id.
                    ArrayList<List<Recommendations>> listContainer = new ArrayList();
                    ArrayList<Recommendations> listEntity = new ArrayList<>();
                    for (int i = 0; i < mrecommendationsConfigWidget2.size(); i++) {
                        listEntity.add(mrecommendationsConfigWidget2.get(i));
                        if (listEntity.size() == 3) {
                            listContainer.add(new ArrayList<Recommendations>(listEntity));
                            listEntity.clear();
                        }
                    }
                    if (listEntity.size() > 0) {
                        listContainer.add(new ArrayList<Recommendations>(listEntity));
                    }

                    ((TextView) viewWidget2.findViewById(R.id.txt_productDetails_similar_header)).setText(label_widget2);
                    viewWidget2.setVisibility(View.VISIBLE);
                    RecommendationsAdapter boughtAdapter = new RecommendationsAdapter(this, new ArrayList<Recommendations>(listContainer.get(0)), AppConstants.productDetailPageLabel, label_widget2,new RecommendationsAdapter.RecommendationsInterface() {
                        @Override
                        public void onItemClick(int position) {
                            strPreviousScreen = AppConstants.productDetailPageLabel;
                        }
                    });
                    if (boughtAdapter.listRecommendation.size() == mrecommendationsConfigWidget2.size()) {
                        boughtAdapter.isLastPage = true;
                    }
                    RecyclerView recyclerView = (RecyclerView) viewWidget2.findViewById(R.id.recycleview_similar);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setHorizontalScrollBarEnabled(false);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setAdapter(boughtAdapter);
                    String finalStrItemListID = label_widget2.replace(" ", "_");
                    recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                        @Override
                        public void isScrollUp(int currentPageCount) {
                        }

                        @Override
                        public void isScrollDown(int currentPageCount) {

                        }

                        @Override
                        public void loadMoreItems() {
                            boughtAdapter.isLoading = true;
                            if (boughtAdapter.currentPage < listContainer.size()) {
                                if (boughtAdapter.currentPage == 0) {
                                    boughtAdapter.clear();
                                    boughtAdapter.index = 0;
                                }

                                for (int j = 0; j < listContainer.get(boughtAdapter.currentPage).size(); j++) {
                                    listContainer.get(boughtAdapter.currentPage).get(j).setViewed(true);
                                    boughtAdapter.listRecommendation.add(listContainer.get(boughtAdapter.currentPage).get(j));
                                }

                                if (boughtAdapter.listRecommendation.size() == mrecommendationsConfigWidget2.size()) {
                                    boughtAdapter.isLastPage = true;
                                }

                                boughtAdapter.notifyDataSetChanged();
                                boughtAdapter.GA4EventViewItemList(listContainer.get(boughtAdapter.currentPage), boughtAdapter.index, finalStrItemListID.toLowerCase(Locale.getDefault()), label_widget2.toLowerCase(Locale.getDefault()));
                                boughtAdapter.currentPage++;
                                boughtAdapter.index = boughtAdapter.listRecommendation.size();
                                boughtAdapter.isLoading = false;
                            }
                        }

                        @Override
                        public int getTotalPageCount() {
                            return 99;
                        }

                        @Override
                        public boolean isLastPage() {
                            return boughtAdapter.isLastPage;
                        }

                        @Override
                        public boolean isLoading() {
                            return boughtAdapter.isLoading;
                        }
                    });
                }

            }else{
                /*getUnbox recommendation widgets
                 */
                View viewWidget3= View.inflate(this, R.layout.layout_product_recommendation, null);
                ( viewWidget3.findViewById(R.id.view_recommendation_space)).setVisibility(View.GONE);
                // Both placeholders are added hidden before the request, so their position in the
                // page is fixed no matter when the response arrives.
                viewWidget3.setVisibility(View.GONE);
                liProductDetails.addView(viewWidget3);
                View viewWidget4= View.inflate(this, R.layout.layout_product_recommendation, null);
                ( viewWidget4.findViewById(R.id.view_recommendation_space)).setVisibility(View.GONE);
                viewWidget4.setVisibility(View.GONE);
                liProductDetails.addView(viewWidget4);
                getUnboxRecommendationProduct(viewWidget3,viewWidget4);
            }
        }
    /**
     * Adds the membership redeem card when the flag is "1". Check and Resend validate the number
     * and search for the member. Verify sends the OTP. Change goes back to number entry. The
     * link's tag decides between the web page and the membership or enrolment screen. Logged-in
     * users see cached points at once and then a fresh member check; logged-out users see the card
     * only when the product allows it.
     */
    private void showRedeem() {
        if (isShowEncircle != null && isShowEncircle.equalsIgnoreCase("1")) {
            final View view = View.inflate(this, R.layout.layout_product_details_redeem, null);
            ImageView imageView = view.findViewById(R.id.img_product_details_redeem);
            final EditText edtPhoneNumber = view.findViewById(R.id.edt_redeem_number);
            final EditText edtOtp = view.findViewById(R.id.edt_redeem_otp);
            TextView check = view.findViewById(R.id.txt_redeem_check);
            TextView verify = view.findViewById(R.id.txt_redeem_verify);
            TextView resend = view.findViewById(R.id.txt_redeem_resend);
            TextView change = view.findViewById(R.id.txt_redeem_change);
            TextView txtEncircleJoinNow = view.findViewById(R.id.txt_redeem_click);
            view.setVisibility(View.GONE);
            // Starts the link in the "click here" state; showEncirclePoint switches it to "join
            // here" when no member is found.
            showEncircleKnowMoreTag(view);

            Glide.with(this).load(R.drawable.img_redeem_banner).into(imageView);

            check.setOnClickListener(v -> {
                edtOtp.setText("");
                // Each action hides the bubble and resets the link; a successful lookup shows them
                // again through showEncirclePoint.
                bubbleEncirclePointView.setVisibility(View.GONE);
                showEncircleKnowMoreTag(view);

                if (isValidPhoneNumber(edtPhoneNumber)) {
                    callEncircleMobileSearchAPI(view, StringUtils.getTrimmedText(edtPhoneNumber), productDetailsModel.isShowEncircle());
                }
            });

            verify.setOnClickListener(v -> {
                bubbleEncirclePointView.setVisibility(View.GONE);
                showEncircleKnowMoreTag(view);

                // Verify needs an OTP; the phone number is not checked again here.
                if (StringUtils.isTextBlank(edtOtp)) {
                    Toast.makeText(context, getResources().getString(R.string.product_details_err_otp_empty), Toast.LENGTH_SHORT).show();
                } else {
                    callMemberEncircleOtpValidationAPI(view, StringUtils.getTrimmedText(edtPhoneNumber), StringUtils.getTrimmedText(edtOtp), productDetailsModel.isShowEncircle());
                }

            });

            resend.setOnClickListener(v -> {
                edtOtp.setText("");
                bubbleEncirclePointView.setVisibility(View.GONE);
                showEncircleKnowMoreTag(view);

                if (isValidPhoneNumber(edtPhoneNumber)) {
                    callEncircleMobileSearchAPI(view, StringUtils.getTrimmedText(edtPhoneNumber), productDetailsModel.isShowEncircle());
                }
            });

            change.setOnClickListener(v -> {
                bubbleEncirclePointView.setVisibility(View.GONE);
                showEncircleKnowMoreTag(view);

                view.findViewById(R.id.rl_encircle_resend).setVisibility(View.GONE);
                view.findViewById(R.id.rl_encircle_otp).setVisibility(View.GONE);
                view.findViewById(R.id.rl_encircle_check).setVisibility(View.VISIBLE);

                edtPhoneNumber.setText("");
                edtOtp.setText("");
            });

            // The tag, not the visible text, decides the action; any tag other than "click here"
            // opens the app screens.
            txtEncircleJoinNow.setOnClickListener(v -> {
                if (txtEncircleJoinNow.getTag() != null) {
                    if (txtEncircleJoinNow.getTag().toString().equalsIgnoreCase(getResources().getString(R.string.product_details_redeem_click_here))) {
                        if (generalInfoModel != null && generalInfoModel.getEncircleWebLink() != null) {
                            String url = generalInfoModel.getEncircleWebLink();
                            startWebViewActivity(url);
                        }

                    } else {
                        Intent intent;
                        // Registered members with a mobile open the membership screen. Everyone
                        // else opens enrolment with is_from 4.
                        if (AppSession.getInstance(context).getCustomerMobile() != null && AppSession.getInstance(context).isEncircleRegistered()) {
                            intent = new Intent(context, EncircleActivity.class);
                        } else {
                            intent = new Intent(context, EncircleEnrollmentActivity.class).putExtra("is_from", 4);
                        }

                        startActivity(intent);
                    }
                }

            });

            liProductDetails.addView(view);

            // Logged-in users get the cached balance first, then a live member check. The check's
            // result replaces what the cache showed.
            if (AppHelper.getInstance(context).isLoggedIn()) {
                EncircleModel encircleObj = AppSession.getInstance(context).getEncircleModel();
                if (encircleObj != null) {
                    showEncirclePoint(view, encircleObj.getPointBalance(), productDetailsModel.isShowEncircle());
                }

                callLoginMemberCheckEncircleAPI(view, AppSession.getInstance(context).getCustomerMobile(), productDetailsModel.isShowEncircle());

            } else if (productDetailsModel.isShowEncircle()) {
                view.setVisibility(View.VISIBLE);
            }

        }

    }
    /**
     * Shows at most the first three reviews with name, date and text. The avatar letter is the
     * first character of the display name; for example, "Asha" shows "A". The button opens the
     * full reviews screen for this product.
     */
    private void showReviewsCustomer(View reviewView, ArrayList<ReviewModel.Users_review> reviews) {
        reviewView.findViewById(R.id.li_product_details_review_customer).setVisibility(View.VISIBLE);

        View btnRedeemReview = reviewView.findViewById(R.id.layout_review_btn);
        TextView txtRedeemReview = btnRedeemReview.findViewById(R.id.txt_btn_title);
        LinearLayout liReview = reviewView.findViewById(R.id.li_details_reviews);
        txtRedeemReview.setText("Read Reviews");
        int size = 0;
        if (reviews.size() >= 3) {
            size = 3;
        } else {
            size = reviews.size();
        }

        for (int i = 0; i < size; i++) {
            View listItem = View.inflate(ProductDetailsActivity.this, R.layout.item_product_details_reviews, null);

            TextView txtTitle = listItem.findViewById(R.id.txt_review_profile);
            TextView txtUsername = listItem.findViewById(R.id.txt_review_username);
            TextView txtDate = listItem.findViewById(R.id.txt_review_date);
            TextView txtDesc = listItem.findViewById(R.id.txt_review_desc);
            View liRating = listItem.findViewById(R.id.li_review_rating);
            liRating.setVisibility(View.GONE);

            String username = reviews.get(i).getDisplay_name();
            txtUsername.setText(username);
            txtDate.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(reviews.get(i).getCreated_at()));
            txtDesc.setText(reviews.get(i).getContent());

            if (username != null && !username.isEmpty()) {
                String profile = username.substring(0, 1);
                txtTitle.setText(profile);
            }
            liReview.addView(listItem);
        }

        btnRedeemReview.setOnClickListener(v -> {
            strPreviousScreen = AppConstants.userReviewsScreenLabel;
            Intent intent = new Intent(ProductDetailsActivity.this, UserReviewsActivity.class);
            intent.putExtra("product_id", strProductID);
            startActivity(intent);
        });


    }

    /**
     * Mirrors showBought for the may-like list with source "pl". A non-empty list binds the
     * adapter to the placeholder. Null view and list add the hidden placeholder and start the
     * fetch. An empty list with a view leaves the placeholder hidden.
     */
    private void showSimilar(View view, List<product_listing_item> mlistLiked) {
        if (mlistLiked != null && mlistLiked.size() > 0) {
            similarAdapter = new SimilarAdapter(this, mlistLiked,strItemName, new SimilarAdapter.SimilarAdapterInterface() {
                @Override
                public void onRemove(int position) {
                    if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                        callRemoveItemAPI(position, "pl", null);
                    }
                }

                @Override
                public void onAdd(int position) {
                    if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                        callAddToWishlist(position, "pl", null);
                    }
                }

                @Override
                public void onItemClick(int position) {
                    fireEventClick(position, getString(R.string.like));
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("product_sku", mlistLiked.get(position).getSku());
                    context.startActivity(intent);
                }
            });

            view.setVisibility(View.VISIBLE);
            RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.recycleview_similar);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycleView.setLayoutManager(linearLayoutManager);
            recycleView.setItemAnimator(new DefaultItemAnimator());
            recycleView.setHorizontalScrollBarEnabled(false);
            recycleView.setNestedScrollingEnabled(false);
            recycleView.setAdapter(similarAdapter);

        } else if (view == null && mlistLiked == null) {
            View recommendation_view = View.inflate(this, R.layout.layout_product_recommendation, null);
            ((TextView) recommendation_view.findViewById(R.id.txt_productDetails_similar_header)).setText(getResources().getString(R.string.lbl_similar_products));
            ( recommendation_view.findViewById(R.id.view_recommendation_space)).setVisibility(View.GONE);
            recommendation_view.setVisibility(View.GONE);
            liProductDetails.addView(recommendation_view);

            getProductsMayLike(recommendation_view);
        }
    }
    /**
     * Fills the photo grid found by id in the activity with six empty entries in three columns.
     */
    private void showUploadPhotos() {
        ArrayList<String> users = new ArrayList<>();
        users.add("");
        users.add("");
        users.add("");
        users.add("");
        users.add("");
        users.add("");

        RecyclerView profileRecycler = (RecyclerView) findViewById(R.id.recycleview_photos);
        profileRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        profileRecycler.addItemDecoration(new GridSpacingDecoration(3, 3));
        UploadPhotosAdapter adapter = new UploadPhotosAdapter(this, users);
        profileRecycler.setAdapter(adapter);
    }

    /**
     * Opens a URL only when some activity can handle it; otherwise it shows the no-browser
     * message. Exceptions are swallowed.
     */
    private void startActionViewActivity(View v, String strURL) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
            final List<ResolveInfo> activities = v.getContext().getPackageManager().queryIntentActivities(intent, 0);
            if (activities != null && !activities.isEmpty()) {
                v.getContext().startActivity(intent);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.lbl_no_browser_found_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Opens gift redemption for this SKU; used by the "Buy Now Lead" buy type.
     */
    private void startVouchersGiftRedemptionActivity() {
        Intent intent = new Intent(this, VouchersGiftRedemptionActivity.class);
        intent.putExtra("SKU", SKU);
        startActivity(intent);
    }


    /**
     * Asks for camera and image permissions and then opens the VTO player. Android 13 and later
     * ask for CAMERA and READ_MEDIA_IMAGES; older versions ask for CAMERA and the external storage
     * read and write permissions. Request code 2 comes back to onActivityResult.
     */
    private void startVtoActivity() {

        String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        Dexter.withContext(getApplicationContext())
                .withPermissions(PERMISSIONS)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The player needs every permission granted. Any denial sets
                        // featureToggle7 to false and runs MultiTaskRunnable on the UI thread.
                        if (report.areAllPermissionsGranted()) {
                            Intent intent = new Intent(getApplicationContext(), UnityPlayerActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("PageStatus", "3");
                            intent.putExtra("viewType", "single");
                            intent.putExtra("SKU", productDetailsModel.getSku());
                            intent.putExtra("category", strCategory);
                            intent.putExtra("customerToken", AppSession.getInstance(context).getCustomerHash());
                            startActivityForResult(intent, 2);
                        } else {
                            Context activityContext = context;
                            AppConstants.featureToggle7 = false;
                            ((Activity) activityContext).runOnUiThread(new MultiTaskRunnable(activityContext, 3, 3));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request without showing any explanation to the user.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Opens the web screen with the URL in the payment_link extra and an empty banner_location.
     */
    private void startWebViewActivity(String strUrl) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("payment_link", strUrl)
                .putExtra("banner_location", "");
        startActivity(intent);
    }

    /**
     * Logs the app-events add-to-cart with currency, product name (in the content type field), id,
     * two-decimal price and category. addToCartWithOptionAPI calls it first, before any
     * validation.
     */
    public void fbAddtoCartEvent() {
        AppEventsLogger eventLogger = AppEventsLogger.newLogger(this);
        android.os.Bundle param = new android.os.Bundle();
        param.putString("fb_currency", getString(R.string.lbl_inr));
        param.putString("fb_content_type", this.strProductName);
        param.putString("fb_content_id", this.strProductID);
        param.putString("fb_content_price", AppHelper.formatDecimal(String.valueOf(productDetailsModel.getFinalPrice()), 2));
        param.putString("fb_product_category", this.categoryName);
        eventLogger.logEvent("fb_mobile_add_to_cart", param);
    }


    /**
     * Logs the app-events content view with the same fields as the cart event except category.
     * setData calls it on every build.
     */
    public void fbViewContentEvent() {
        AppEventsLogger eventLogger = AppEventsLogger.newLogger(this);
        android.os.Bundle param = new android.os.Bundle();
        param.putString("fb_currency", getString(R.string.lbl_inr));
        param.putString("fb_content_type", this.strProductName);
        param.putString("fb_content_id", this.strProductID);
        param.putString("fb_content_price", AppHelper.formatDecimal(String.valueOf(productDetailsModel.getFinalPrice()), 2));
        eventLogger.logEvent("fb_mobile_content_view", param);
    }

    /**
     * A cancelled upload only dismisses the dialog; the saved VTO request stays and is replayed on
     * the next onResume.
     */
    @Override
    public void onCancelled() {
        progressBarDialog.dismiss();
    }

    /**
     * Byte progress is ignored because the dialog shows no progress value.
     */
    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {

    }

    /**
     * This method is called on completion of upload request.
     *
     * @param serverResponseCode server response code.
     * @param serverResponseBody server response body.
     */
    @Override
    public void onCompleted(int serverResponseCode, byte[] serverResponseBody) {
        // Reads status and the cart item id from the upload response. Status "1" shows success,
        // sends the cart event, runs the request-call follow-up and opens the cart. Any other
        // status shows data.message. The item id overwrites the strItemID field, so later events
        // use the cart item id instead of the list id from the intent.
        String strStatus = null;
        // Holds the whole response until its "data" object has been read.
        JSONObject dataJson = null;
        try {

            dataJson = new JSONObject(new String(serverResponseBody));
            strStatus = dataJson.getString("status");
            dataJson = dataJson.getJSONObject("data");

            if (dataJson != null) {
                try {
                    strItemID = dataJson.getString("item_id");
                } catch (Exception ignored) {
                }
            }

        } catch (Exception ignored) {
        }

        try {
            // If parsing failed, strStatus is null and this throws. The catch below hides that,
            // and the cleanup after it still runs.
            if (strStatus.equalsIgnoreCase("1")) {
                progressBarDialog.dismiss();
                Toast.makeText(context, getString(R.string.success_add_cart), Toast.LENGTH_SHORT).show();
                GA4EventCart();
                callRequestSPHAPI(strItemID);
                strPreviousScreen = AppConstants.shoppingCartScreenLabel;
                Intent intent = new Intent(this, ShoppingCartActivity.class)
                        .putExtra("ScreenName", AppConstants.productDetailPageLabel)
                        .putExtra("item_id", strItemID)
                        .putExtra("item_name", strItemName)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                progressBarDialog.dismiss();
                Toast.makeText(context, dataJson.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppHelper.getInstance(this);
        }

        // The saved request is cleared on every outcome so onResume does not upload it again.
        AppSession.getInstance(context).clearVtoCache();
        progressBarDialog.dismiss();
    }

    /**
     * This method is called when an upload request fails.
     *
     * @param exception exception object.
     */
    @Override
    public void onError(Exception exception) {
        // The error message is shown and the saved request is cleared, so a failed upload is not
        // retried automatically.
        progressBarDialog.dismiss();
        Toast.makeText(context, exception.getMessage(), Toast.LENGTH_SHORT).show();
        AppSession.getInstance(context).clearVtoCache();
    }

    /**
     * This method is called when the upload request is in progress.
     *
     * @param progress upload progress.
     */
    @Override
    public void onProgress(int progress) {

    }

    /**
     * Inflates the page layout and hands everything else to init, which starts the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        init();
    }

    /**
     * Only turns on in-app debug mode; the page is not rebuilt on configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MoEInAppHelper.getInstance().setDebugEnabled();


    }

    /**
     * Unregisters the upload receiver registered in init.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadReceiver != null)
            uploadReceiver.unregister(context);
    }

    /**
     * Limits in-app campaigns to "PDP Screen" and asks for one to be shown each time the screen
     * starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        Set<String> campaignID = new HashSet<>();
        campaignID.add("PDP Screen");
        MoEInAppHelper.getInstance().setCampaignIds(campaignID);
        MoEInAppHelper.getInstance().showInApp(context);
    }

    /**
     * On each resume: logs the screen view, refreshes the cart and badge when logged in, reloads
     * when a wishlist change set featureToggle2, and replays a saved VTO request. A request with a
     * file path goes to the multipart prescription upload, any other request to the JSON cart
     * call. The reload is flagged with IS_RESUME, so setData skips the productDetailView and
     * MoEngage view events.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.productDetailPageLabel);
        AppConstants.splashScreenAltLabel = AppConstants.productDetailPageLabel;
        // getCustomerCart(false) only refreshes; it never retries an add.
        if (AppHelper.getInstance(context).isLoggedIn()) {
            getCustomerCart(false);
            showCartCount();
        }
        if (AppConstants.featureToggle2) {
            // The toggle is cleared before the reload so the next resume does not reload again.
            IS_RESUME = true;
            AppConstants.featureToggle2 = false;
            getProductDetails(SKU, true);
        }
        if (AppSession.getInstance(context).isLoggedIn()) {
            if (AppSession.getInstance(context).getVtoRequest() != null && AppSession.getInstance(context).getVtoFilePath() != null && !AppSession.getInstance(context).getVtoFilePath().equalsIgnoreCase("")) {
                addToCartWithPrescription();
            } else if (AppSession.getInstance(context).getVtoRequest() != null) {
                addToCartWithOptionAPI();
            }
        }

    }

    /**
     * Shows the cart badge only when the stored cart count is above 0.
     */
    public void showCartCount() {
        viewCartCount.setVisibility((appPreferences.getCartCount() > 0) ? View.VISIBLE : View.GONE);
    }
}
