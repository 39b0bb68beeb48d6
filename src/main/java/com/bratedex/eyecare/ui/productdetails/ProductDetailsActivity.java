package com.bratedex.eyecare.ui.productdetails;

import utils.StringUtils;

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
import core.UploadReceiver;

/**
 * Product details screen. setData refills the per-product fields from productDetailsModel, and the
 * results of prescription uploads come back through the UploadCallback that this class implements.
 */
public class ProductDetailsActivity extends BaseActivityNew implements UploadCallback {
    public TextView txt_no_data, txtBuyNow, txtNotify, txt_eyecare_expertcall;
    public View viewBtnBuy, viewBtnNotify;
    public static Activity faPD;
    public Context context;
    private String strUid;

    public RelativeLayout rl_whatsapp;
    public CardView crd_buy_whatsapp;
    public LinearLayout ll_floating_buttons;
    private String strCompatiblelenses = "";
    public String categoryName, brand_name, deliveryDays = null, strProductName = "", Category = "";
    public int category_id, iProductIndex = 0;
    public ProductDetailsModel productDetailsModel;
    public ProgressBarDialog progressBarDialog;
    public SimilarAdapter boughtAdapter, similarAdapter;
    public List<ProductDetailsModel.Options> optionsListSunglasses;
    public List<ProductDetailsModel.Options> contactLensOptionList;
    public List<product_listing_item> mListTrending, mListLiked;
    public List<Values> lensPowerList;
    public String strSellingPrice = "";
    public String strCategory = "";
    public String isShowEncircle = "0";

    private String strItemName = "", strItemID = "", strFrameType = "NA", strPreviousScreen;
    private int isIncludingLenses;

    /**
     * When true, the next setData skips fireEvent and moEngageViewEvent, then sets this back to
     * false. Only one refill goes untracked.
     */
    public boolean IS_RESUME = false;
    public String SKU = "", strProductID = "", product_image = "";
    /**
     * addToCartWithPrescription overwrites callback and uploadId on each call, so this receiver
     * holds only the id of the latest upload.
     */
    public final UploadReceiver uploadReceiver = new UploadReceiver();

    public PrefsStore appPreferences;
    public ContactLensDialog dialogContactLensesSelection;
    public boolean isToric = false, is_with_lenses = false;
    public int isRimmedLess = 0;
    public BubbleView bubbleEncirclePointView;
    private LinearLayout liProductDetails;
    private ProgressBar progressBar;
    public boolean is_request_call = false;
    public String strSize = null, pEntryPointName;
    public GeneralInfoModel generalInfoModel;

    public FirebaseAnalytics mFirebaseAnalytics;
    public FitModel myFitModel;
    public boolean isReadyReader = false, isColoredContactLenses = false, isMultifocalContactLenses = false;
    public String my_fit_flag;
    public EditText edt_sph_right, edt_cyl_right, edt_axis_right, edt_add_power_right, edt_quantity_right;
    public EditText edt_sph_left, edt_cyl_left, edt_axis_left, edt_add_power_left, edt_quantity_left;
    public List<ProductDetailsModel.Values> sphRightList, sphLeftList, cylRightList, cylLeftList, axisRightList, axisLeftList;
    public LensPowerAdapter mLensPowerAdapter;
    public String strBannerImage;

    /**
     * Sends the cached VTO request and its prescription file to the cart as a multipart upload.
     * Every failure path dismisses the dialog, clears the VTO cache and shows the exception
     * message. The success path leaves the dialog showing.
     */
    private void addToCartWithPrescription() {
        JSONObject object = new JSONObject();
        progressBarDialog.show();
        try {
            // If the stored string does not parse, object stays empty. The first getString below
            // then throws, and the outer catch handles it.
            object = new JSONObject(AppSession.getInstance(context).getVtoRequest());
        } catch (JSONException e) {
            AppHelper.getInstance(ProductDetailsActivity.this).showJSONExceptionError(e);
        }

        try {
            String uploadId = UUID.randomUUID().toString();
            uploadReceiver.callback = this;
            uploadReceiver.uploadId = uploadId;
            String QTY = object.getString("qty");
            // "", "0" and "NA" count as a quantity of 1, but QTY only feeds the analytics event.
            // The upload below sends the raw "qty" value. A non-numeric value such as "1.5" makes
            // parseInt throw, and no upload starts.
            if (QTY == null || QTY.isEmpty() || QTY.equalsIgnoreCase("0") || QTY.equalsIgnoreCase("NA")) {
                QTY = "1";
            }

            GA4EventAddToCart(Integer.parseInt(QTY));

            try {
                MultipartUploadRequest request = new MultipartUploadRequest(context, uploadId, AppConstants.addPrescriptionToCartUrl)
                        .addHeader("Authorization", "Bearer " + appPreferences.getCustomerToken());

                // Falls back to "" when there is no cart or the cart has no id, so the quote_id
                // parameter is always sent.
                String quote_id = "";
                if (AppSession.getInstance(context).getCart() != null) {
                    quote_id = AppSession.getInstance(context).getCart().getId();
                }
                if (quote_id == null) {
                    quote_id = "";
                }
                // The first argument is the file path read from the request JSON. The JSON key and
                // the form field are both "prescrption".
                request.addFileToUpload(object.getString("prescrption"), "prescrption");
                request.addParameter("sku", object.getString("sku"));
                request.addParameter("qty", object.getString("qty"));
                request.addParameter("quote_id", quote_id);
                request.addParameter("option_id", object.getString("option_id"));
                request.addParameter("option_value", object.getString("option_value"));
                request.setMaxRetries(2);
                // Starting the upload only queues it with the upload service. Its outcome arrives
                // through uploadReceiver, not here.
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
     * Asks Unbxd for recommendations on the current product, sending strProductID, strUid and the
     * device IP. Errors and plain-string responses are ignored, so the recommendation sections
     * stay as they were.
     */
    private void getUnboxRecommendationProduct(View view_similar_product, View view_bought_together) {

        String ip = AppHelper.getInstance(context).getLocalIpAddress();

        String baseURL = StringUtils.newStringBuilder("https://recommendations.unbxd.io/v2.0/").append("YOUR_UNBXD_API_KEY").append("/").append
                ("YOUR_UNBXD_SITE_KEY").append("/items?pageType=PRODUCT&id=").append(strProductID).append("&uid=").append(strUid).append("&ip=").append
                (ip).append("&fields=price,title,doctype,uniqueId,sku,thumbnail,originalPrice,frameMaterial,frameFrontShape,templeMaterial,"
                + "lensMaterial,collectionType,frameType,frameSize,frontMaterialDetails,frameGender,productWarranty,productCategory,frontColor,"
                + "templeColour,brand").toString();

        ApiClient.getInstance(context).get(baseURL, UnboxRecommendationModel.class, null,
                context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object response, String where) {
                        UnboxRecommendationModel object = (UnboxRecommendationModel) response;
                        if (object != null) {
                            List<RecommendationWidgetModel.Recommendations> similarProductList = null;
                            List<RecommendationWidgetModel.Recommendations> boughtTogetherList = null;

                            String widget_title_1 = "";
                            // Widget 1 feeds the similar-products section and widget 2 the
                            // bought-together section. A missing or empty widget passes a null
                            // list and an empty title.
                            if (object.getWidget1() != null && object.getWidget1().getRecommendations() != null && object.getWidget1().getRecommendations().size() > 0) {
                                similarProductList = object.getWidget1().getRecommendations();
                                widget_title_1 = object.getWidget1().getWidgetTitle();
                            }
                            String widget_title_2 = "";
                            if (object.getWidget2() != null && object.getWidget2().getRecommendations() != null && object.getWidget2().getRecommendations().size() > 0) {
                                boughtTogetherList = object.getWidget2().getRecommendations();
                                widget_title_2 = object.getWidget2().getWidgetTitle();
                            }

                            // Runs even when both lists are null, letting
                            // showRecommendationProducts handle the empty case.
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
     * True only when every field that applies to the lens type is empty. Multifocal lenses use
     * sph, add power and quantity for each eye. All other lenses use sph, cyl, axis and quantity.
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
     * The pincode must be non-blank and must not start with "0". After trimming it must be at
     * least 6 characters long. "012345" and "56001" fail. No upper length or digit check is made
     * here. Contact lens powers are checked only when the product has contact lens options.
     */
    private boolean isValid(EditText edt_pincode) {
        if (StringUtils.isTextBlank(edt_pincode)) {
            Toast.makeText(context, getString(R.string.err_pincode), Toast.LENGTH_SHORT).show();
            return false;

        } else if (edt_pincode.getText().toString().trim().startsWith("0") || edt_pincode.getText().toString().trim().length() < 6) {
            Toast.makeText(context, getString(R.string.err_valid_pincode), Toast.LENGTH_SHORT).show();
            return false;

        }
        if (contactLensOptionList != null && contactLensOptionList.size() > 0) {
            return isValidContactLensesPower();
        }
        return true;
    }

    /**
     * The first matching mode decides: colored lenses, then request-call, then full power entry.
     * Colored lenses need only the right quantity. Request-call needs a quantity for either eye.
     * Otherwise each eye is either left fully empty or filled completely. The left eye is checked
     * first, and each failure shows exactly one toast.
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
            if (isContactLensesPowerAllEmpty()) {
                Toast.makeText(context, getString(R.string.err_power_quantity), Toast.LENGTH_SHORT).show();
            } else if (isMultifocalContactLenses) {
                // An eye whose fields are all left empty is not checked
                boolean isLeftEyeEmpty = StringUtils.isTextEmpty(edt_sph_left) && StringUtils.isTextEmpty(edt_add_power_left)
                        && StringUtils.isTextEmpty(edt_quantity_left);
                // Each eye is reported field by field: sph, then add power, then boxes. Only the
                // first missing field is shown.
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
                // Cyl and axis are required only for toric lenses. A non-toric eye passes with sph
                // and quantity.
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

    private boolean isValidPhoneNumber(EditText edtPhoneNumber) {
        // A blank number gets its own message before the format check runs.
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
     * Rebuilds all per-product state and sections from productDetailsModel. Returns without effect
     * when the model is null.
     */
    private void setData() {
        // Clear Data
        isRimmedLess = 0;
        strCompatiblelenses = "";
        deliveryDays = "";
        strSize = null;
        isReadyReader = false;
        isColoredContactLenses = false;
        isMultifocalContactLenses = false;

        if (productDetailsModel != null) {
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
            if (custom_attributes_length != null && custom_attributes_length.size() > 0) {
                for (ProductDetailsModel.Custom_attributes_length obj : custom_attributes_length) {
                    if (obj.getAttribute_code().equalsIgnoreCase("lens_width_number")) {
                        // Only the exact suffix " mm" is stripped: "52 mm" becomes "52".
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
                    if (object.getAttribute_code().equalsIgnoreCase("virtual_try_on")) {
                        // VTO counts as enabled for "1" or "yes" in any case. Every other value,
                        // or null, leaves it off.
                        if (object.getValue() != null && (object.getValue().equalsIgnoreCase("1") || object.getValue().equalsIgnoreCase("yes"))) {
                            is_vto_enable = true;
                        }
                    } else if (object.getAttribute_code().equalsIgnoreCase(getString(R.string.lbl_filter_brand))) {
                        brand_name = object.getAttribute_text();
                    } else if (object.getAttribute_code().equalsIgnoreCase(getResources().getString(R.string.lbl_filter_frame_type))) {
                        if (object.getAttribute_text() != null) {
                            strFrameType = object.getAttribute_text();
                            if (object.getAttribute_text().equalsIgnoreCase("Rimless")) {
                                // Any other frame type text is still stored in strFrameType, but
                                // only "Rimless" sets isRimmedLess.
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

            String fullSize = null;
            if (strSize != null && !strSize.equalsIgnoreCase("")) {
                // With size "M", width 52, bridge 18 and arm 140, the result is "Size : M
                // (52-18-140)". Lens height is not part of it.
                fullSize = StringUtils.newStringBuilder("Size : ").append(strSize).toString();
            }
            if ((lens_width != null && !lens_width.isEmpty()) && (bridge_width != null && !bridge_width.isEmpty()) && (arm_length != null && !arm_length
                    .isEmpty())) {
                fullSize = fullSize + " (" + lens_width + "-" + bridge_width + "-" + arm_length + ")";
            }
            // Null, "" and "0" mean non-toric. Any other value means toric.
            if (productDetailsModel.getToric_lens() != null && !productDetailsModel.getToric_lens().isEmpty() && !productDetailsModel
                    .getToric_lens().equalsIgnoreCase("0")) {
                isToric = true;
            } else {
                isToric = false;
            }

            if (productDetailsModel.getDelivery_days() != null) {
                deliveryDays = productDetailsModel.getDelivery_days();
            }

            optionsListSunglasses = productDetailsModel.getOptions();
            // The options are used as contact lens options only for attribute set 28, the same set
            // labelled as contact lenses below.
            if (productDetailsModel.getAttribute_set_id() == 28) {
                contactLensOptionList = productDetailsModel.getOptions();
            }

            if (productDetailsModel.getType_of_contact_lens() != null) {
                // A "Color Contact lens" product counts as colored only if no non-empty option is
                // titled as a left or right sph. If such an option exists, it gets full power
                // validation instead.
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

            // The entry point name becomes "gender - Category", or either part alone when the
            // other is empty.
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
            if (listConfigurable != null && listConfigurable.size() > 0) {
                // Only the first configurable option is read. Non-empty values mark the product as
                // a ready reader.
                lensPowerList = listConfigurable.get(0).getValues();
                if (lensPowerList != null && lensPowerList.size() > 0) {
                    isReadyReader = true;
                }
            }

            showBannerImages(is_vto_enable);

            showDetails(fullSize, productDetailsModel.getProduct_rating());

            showDeliveryDetails(null, null);

            showRedeem();

            showNeuCoins();

            showLensType();

            showFrameDimension(lens_width, bridge_width, arm_length, lens_height);

            showSpecification(custom_attributes);

            showAplusContent();

            showRatingReviews(null, null, null);

            showCare();

            // Called with nulls at first. getUnboxRecommendationProduct calls it again once
            // recommendations arrive.
            showRecommendationProducts(null, null, null, null, null, null);

            showLink();

            showConsult();

            showContact();

            GA4EventViewItem();
            if (!IS_RESUME) {

                fireEvent();
                moEngageViewEvent();
            }

            IS_RESUME = false;

            // Attribute set 25 maps to the eyeglasses label, 27 to sunglasses and 28 to contact
            // lenses. Any other set keeps the eyeglasses default.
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

}
