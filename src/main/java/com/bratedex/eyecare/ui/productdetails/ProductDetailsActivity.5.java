package com.bratedex.eyecare.ui.productdetails;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.product_listing_item;
import com.bratedex.eyecare.model.encircle.EncircleModel;
import com.bratedex.eyecare.model.productDetails.DeliveryDaysModel;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;
import app.api.UploadCallback;

/**
 * Product details screen. Its server calls cover the wishlist, delivery estimates, contact lens
 * stock checks and Encircle membership lookups.
 */
public class ProductDetailsActivity extends BaseActivityNew implements UploadCallback {

    public String SKU = "";
    public String strProductID = "";
    public Context context;
    public ProductDetailsModel productDetailsModel;
    public EditText edt_sph_right, edt_cyl_right, edt_axis_right;
    public EditText edt_sph_left, edt_cyl_left, edt_axis_left;
    public EditText edt_add_power_left, edt_add_power_right;
    /**
     * A non-empty list means the product is a contact lens; checkDelivery switches its request on
     * this.
     */
    public List<ProductDetailsModel.Options> contactLensOptionList;
    /**
     * Filled by callCalculateNext with the cyl and axis values still allowed after a selection.
     */
    public List<ProductDetailsModel.Values> cylRightList, cylLeftList, axisRightList, axisLeftList;
    /**
     * Sent as "shipBy" in the delivery check for products that are not contact lenses.
     */
    public String deliveryDays = null;
    public ProgressBarDialog progressBarDialog;
    public SimilarAdapter similarAdapter, boughtAdapter;
    public List<product_listing_item> mListTrending;
    public List<product_listing_item> mListLiked;
    public EditText edt_quantity_left;
    public EditText edt_quantity_right;
    /**
     * Gates callRequestSPHAPI; while false no request is sent.
     */
    public boolean is_request_call = false;

    // Narrows the dependent option (cyl after sph, axis after cyl) to the values matching the selection.
    private void callCalculateNext(ArrayList<String> selectedValue,
                                   String selectedTitle) {
        ArrayList<ProductDetailsModel.Values> tempList =
                new ArrayList<ProductDetailsModel.Values>();
        List<ProductDetailsModel.Values> fromList = new ArrayList<>();

        if (contactLensOptionList != null && !contactLensOptionList.isEmpty() && contactLensOptionList.size() > 0) {
            for (int i = 0; i < contactLensOptionList.size(); i++) {
                ProductDetailsModel.Options obj = contactLensOptionList.get(i);
                if (obj != null && obj.getTitle() != null && obj.getValues() != null && obj.getValues().size() > 0) {
                    // Maps the changed field to its dependent option: sph to cyl and cyl to axis,
                    // for each eye separately. For any other title fromList stays empty and none
                    // of the four lists changes.
                    if ((selectedTitle.equalsIgnoreCase(getString(R.string.sph_left_eye)) && obj.getTitle().equalsIgnoreCase(getString(R.string.cyn_left_eye))) || (selectedTitle.equalsIgnoreCase(getString(R.string.cyn_left_eye)) && obj.getTitle().equalsIgnoreCase(getString(R.string.axis_left_eye))) || (selectedTitle.equalsIgnoreCase(getString(R.string.sph_right_eye)) && obj.getTitle().equalsIgnoreCase(getString(R.string.cyn_right_eye))) || (selectedTitle.equalsIgnoreCase(getString(R.string.cyn_right_eye)) && obj.getTitle().equalsIgnoreCase(getString(R.string.axis_right_eye)))) {
                        fromList = obj.getValues();
                        // Only the first option with the dependent title is used.
                        break;
                    }
                }
            }
        }


        // With no selection, or no dependent values found, the unfiltered dependent list is used,
        // so every cyl or axis value is offered.
        if (selectedValue != null && !selectedValue.isEmpty() && selectedValue.size() > 0 && fromList != null && !fromList.isEmpty() && fromList.size() > 0) {
            for (String status : selectedValue) {
                // Each selected value adds at most one entry, the first whose dependent id matches
                // ignoring case, so the result follows the order of selectedValue and repeats a
                // value that was selected twice.
                for (ProductDetailsModel.Values facultyStatusObj : fromList) {
                    if (facultyStatusObj != null && facultyStatusObj.getDependent_id() != null && !facultyStatusObj.getDependent_id().isEmpty() && status != null && !status.isEmpty()) {
                        if (status.equalsIgnoreCase(facultyStatusObj.getDependent_id())) {
                            tempList.add(facultyStatusObj);
                            break;
                        }
                    }
                }
            }

            // Only the list for the same eye and the next step is replaced; the other three keep
            // their previous contents.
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

    private void callEncircleMobileSearchAPI(final View view, String strMobileNumber, final boolean isShowEncircle) {
        // Dismissed in both onSuccess and onError.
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
                    // getString throws if "status" or "msg" is missing, so neither the rows nor
                    // the toast change; the dialog was already dismissed above.
                    String strStatus = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    // Only a "success" status reveals the OTP and resend rows and hides the check
                    // row; the message is shown in either case.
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
                // A failed search falls back to the view with no points.
                showEncirclePoint(view, null, isShowEncircle);
            }
        });
    }

    private void callLoginMemberCheckEncircleAPI(final View view, final String strMobileNumber, final boolean isShowEncircle) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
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
                            // Saves the membership only when the logged-in customer's own mobile
                            // was checked; other numbers only show the balance.
                            if (strMobile != null && strMobile.equalsIgnoreCase(strMobileNumber)) {
                                AppSession.getInstance(context).setEncircleRegister("1");
                                AppSession.getInstance(context).setEncircleModel(encircleModel);
                            }
                        }
                        String strPointBalance = encircleModel.getPointBalance();
                        // A null balance leaves the view as it was.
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
                // This request shows no dialog itself; only the error path dismisses one.
                progressBarDialog.dismiss();
                if (error != null && !error.equalsIgnoreCase("")) {
                    // Only a "member not found" error updates the view; any other error is
                    // dismissed silently.
                    if (error.equalsIgnoreCase(getString(R.string.member_not_found))) {
                        showEncirclePoint(view, null, isShowEncircle);
                    }
                }
            }
        });
    }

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
                    // The member only counts as found when memberExists is the string "true",
                    // compared ignoring case.
                    if (null != encircleModel && encircleModel.getMemberExists() != null && encircleModel.getMemberExists().equalsIgnoreCase("true")) {
                        boolean isLoggedIn = AppHelper.getInstance(context).isLoggedIn();
                        if (isLoggedIn) {
                            String strMobile = AppSession.getInstance(context).getCustomerMobile();
                            // The membership is saved to the session only for a logged-in customer
                            // whose stored mobile matches the number checked, so checking another
                            // number leaves the session unchanged.
                            if (strMobile != null && strMobile.equalsIgnoreCase(strMobileNumber)) {
                                AppSession.getInstance(context).setEncircleRegister("1");
                                AppSession.getInstance(context).setEncircleModel(encircleModel);
                            }
                        }
                        // This response supplies the balance through getBalance, while the member
                        // check reads getPointBalance.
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
     * imgWish is only used for the current product and may be null.
     */
    private void callRemoveItemAPI(final int position, final String strFrom, ImageView imgWish) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customerId", AppSession.getInstance(context).getCustomerId());

            // strFrom picks the source: "pl" uses mListLiked, "tp" uses mListTrending, and null,
            // empty or "pd" uses the current product. Any other value sends no productId and
            // changes no UI.
            if (strFrom != null && !strFrom.isEmpty() && !strFrom.equalsIgnoreCase("pd")) {
                if (strFrom.equalsIgnoreCase("pl")) {
                    if (mListLiked != null && mListLiked.size() > 0) {
                        // Only an empty list is guarded against, so position must be a valid index
                        // into the chosen list.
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

        // The wishlist state is cleared before the request is sent, and onError sets it back to 1,
        // so a failed removal restores the filled heart.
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
                // Notifies the home screen listener before the toast, when one is registered.
                if (HomeActivity.listener != null) {
                    HomeActivity.listener.onResponse(true, null, null);
                }
                Toast.makeText(context, getString(R.string.success_remove_wishlist), Toast.LENGTH_SHORT).show();
                // The follow-up removal event is only fired for the "pl" and "tp" lists, not for
                // the current product.
                if (strFrom != null && (strFrom.equalsIgnoreCase("pl") || strFrom.equalsIgnoreCase("tp"))) {
                    fireRemoveWishlist(position, strFrom);
                }
            }

            @Override
            public void onSuccess(String result, String apiName) {
                // Only this callback overload sets the wishlist-updated flag.
                AppConstants.isWishlistUpdated = true;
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

    private void callRequestSPHAPI(String strItemId) {
        // Does nothing unless is_request_call is set; the response and any error are ignored.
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

    private void checkDelivery(final View view, final String strPin) {
        String baseUrl = AppConstants.deliveryDateDetailsUrl;
        String key = "shipBy";
        // This local copy shadows the field, so replacing it with the right quantity for contact
        // lenses leaves the field itself unchanged.
        String deliveryDays = this.deliveryDays;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pincode", strPin);
            // A non-empty option list marks a contact lens product and switches to the lens
            // delivery-time URL with the prescription fields.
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
                // For contact lens products the shared key/value pair below carries the right-eye
                // quantity instead of "shipBy", so the delivery-days value is never sent on this
                // path.
                key = "rightQty";
                deliveryDays = edt_quantity_right.getText().toString().trim();
            }
            // On the non-lens path deliveryDays may still be null, and org.json's put with a null
            // value removes the key, so "shipBy" is then left out of the request.
            jsonObject.put(key, deliveryDays);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(baseUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String apiName) {
                progressBarDialog.dismiss();
                hideKeyboard();
                DeliveryDaysModel deliveryDaysModel = null;
                try {
                    JSONObject jsonObject2 = (JSONObject) result;
                    // A response without "deliveryDetails", or one that fails to parse, still
                    // reaches showDeliveryDetails with a null model.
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
                // view is used without a null check here, so callers must pass the view that holds
                // the delivery texts.
                view.findViewById(R.id.txt_delivery_date).setVisibility(View.GONE);
                view.findViewById(R.id.txt_delivery_package).setVisibility(View.GONE);
            }
        });
    }

    private boolean checkPermissions() {
        // Only fine location is checked; coarse-only permission returns false.
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the server whether the entered powers for both eyes, including add power, may be bought
     * before adding them to the cart.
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
                        // A missing flag, or any value other than "1", counts as not allowed to
                        // buy.
                        if (jsonObject.has("is_allowed_to_buy") && jsonObject.getString("is_allowed_to_buy") != null && jsonObject.getString("is_allowed_to_buy").equalsIgnoreCase("1")) {
                            // The progress dialog is left showing here because the add-to-cart
                            // call follows; every other path dismisses it.
                            addToCartWithOptionAPI();
                        } else {
                            progressBarDialog.dismiss();
                            // getString throws if "message" is absent; the catch below still
                            // dismisses the dialog, but no alert is shown.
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

}
