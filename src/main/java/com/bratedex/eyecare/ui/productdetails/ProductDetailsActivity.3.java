package com.bratedex.eyecare.ui.productdetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.Reviews.ReviewModel;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.packages.LensPackagesActivity;
import com.bratedex.eyecare.ui.packages.SummaryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;
import app.api.UploadCallback;

/**
 * Product detail screen. It builds the page sections into one container, routes the buy flow by
 * attribute set, and reports user actions to analytics.
 */
public class ProductDetailsActivity extends BaseActivityNew implements UploadCallback {

    public Context context;
    public String strBannerImage;
    public ProductDetailsModel productDetailsModel;
    private String strPreviousScreen;
    private LinearLayout liProductDetails;
    private String strCompatiblelenses = "";
    public String brand_name;
    public List<ProductDetailsModel.Options> optionsListSunglasses;
    /**
     * Frame type stays "NA" unless set elsewhere. It is sent in the wishlist analytics category.
     */
    private String strItemName = "", strItemID = "", strFrameType = "NA";
    public String SKU = "";
    public String strProductID = "";
    public String strProductName = "";
    /**
     * Size stays null until set and is passed as-is to both lens screens and analytics.
     */
    public String strSize = null;
    public int isRimmedLess = 0;
    public int iProductIndex = 0;
    public String categoryName;

    public FirebaseAnalytics mFirebaseAnalytics;

    @SuppressLint("SetTextI18n")
    private void showFrameDimension(String strLensWidth, String strBridgeWidth, String strTempleLength, String strLensHeight) {

        // The view is inflated with no parent and attached only at the end, after all fields are
        // filled.
        View li_dimension = View.inflate(this, R.layout.layout_product_details_dimension, null);

        TextView txt_pdp_dimension_return = (TextView) li_dimension.findViewById(R.id.txt_pdp_dimension_return);
        TextView txt_pdp_dimension_warranty = (TextView) li_dimension.findViewById(R.id.txt_pdp_dimension_warranty);
        TextView txt_pdp_dimension_stores = (TextView) li_dimension.findViewById(R.id.txt_pdp_dimension_stores);

        String strWarranty = productDetailsModel.getWarranty();
        // A missing warranty, or "NA", hides the warranty block but still writes placeholder text
        // into it.
        if (strWarranty != null && !strWarranty.isEmpty() && !strWarranty.equalsIgnoreCase("NA")) {
            li_dimension.findViewById(R.id.li_pdp_warranty).setVisibility(View.VISIBLE);
            strWarranty = strWarranty + "\nWarranty";
        } else {
            li_dimension.findViewById(R.id.li_pdp_warranty).setVisibility(View.GONE);
            strWarranty = "-\nWarranty";
        }
        txt_pdp_dimension_warranty.setText(strWarranty);
        // These placeholders stay unless the session's general info supplies the return days or
        // store count below.
        txt_pdp_dimension_stores.setText("Exchange at\n- stores");
        txt_pdp_dimension_return.setText("- day\nReturns");

        GeneralInfoMainModel generalInfoMainModel = AppSession.getInstance(context).getGeneralInfoMainModel();
        if(generalInfoMainModel!=null) {
            if (generalInfoMainModel.getAllowed_return_days() != null && !generalInfoMainModel.getAllowed_return_days().isEmpty())
                txt_pdp_dimension_return.setText(generalInfoMainModel.getAllowed_return_days() + " days\nReturns");

            if (generalInfoMainModel.getStore_count() != null && !generalInfoMainModel.getStore_count().isEmpty())
                txt_pdp_dimension_stores.setText("Exchange at\n" + generalInfoMainModel.getStore_count() + " stores");

        }

        // Attribute sets 28 and 29 hide the frame measurements, but the warranty, return and store
        // block still shows.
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

            // Unlike the other three measurements, lens height hides its whole row when absent
            // instead of showing "-".
            if (strLensHeight != null && !strLensHeight.isEmpty()) {
                li_dimension.findViewById(R.id.rl_pdp_lens_height).setVisibility(View.VISIBLE);
                txt_dimension_height_mm.setText(strLensHeight+" mm");
            } else {
                li_dimension.findViewById(R.id.rl_pdp_lens_height).setVisibility(View.GONE);
                txt_dimension_height_mm.setText("-");
            }

            Glide.with(context).load(R.drawable.img_dimension_width).into(img_dimension_width);
            Glide.with(context).load(R.drawable.img_dimension_bridge).into(img_dimension_bridge);
            Glide.with(context).load(R.drawable.img_dimension_temple).into(img_dimension_temple);
            Glide.with(context).load(R.drawable.img_dimension_width).into(img_dimension_height);
        }

        // Sections are appended to the page container, so the order of calls decides the order on
        // screen.
        liProductDetails.addView(li_dimension);
    }

    @SuppressLint("SetTextI18n")
    private void showRatingReviews(View li_Reviews, ReviewModel reviewModel, ReviewModel reviewScoreModel) {

        // This method runs in two passes. The first call, with both arguments null, adds a hidden
        // reviews section in place and starts the fetch. A later call with a review model fills
        // that same view in. A call with a view but no model does nothing.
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

            // Building the list copies the array, so the customer-review list does not share it
            // with the model.
            ArrayList<ReviewModel.Users_review> mReviewList = new ArrayList<>(Arrays.asList(reviewModel.getUsers_review()));

            if (mReviewList.size()>0) {
                li_Reviews.setVisibility(View.VISIBLE);
                // Show the customer reviews
                showReviewsCustomer(li_Reviews, mReviewList);
            }

            ReviewModel.Summary summary = reviewModel.getSummary();
            // An average of "0" or "0.0" counts as no rating. The average block is hidden and the
            // method returns before the recommendation line and star breakdown, while customer
            // reviews shown above stay visible.
            if (summary.getAverage_score()!=null && !summary.getAverage_score().isEmpty() &&
                    !summary.getAverage_score().equalsIgnoreCase("0.0") && !summary.getAverage_score().equalsIgnoreCase("0")) {
                li_Reviews.setVisibility(View.VISIBLE);
                li_Reviews.findViewById(R.id.li_product_details_average_rating).setVisibility(View.VISIBLE);

                String strAverageScore = AppHelper.formatDecimal(summary.getAverage_score(),1);
                // Whole numbers get a trailing ".0", so "4" shows as "4.0".
                if (!strAverageScore.contains(".")) strAverageScore = strAverageScore + ".0";
                btn_product_details_rate_now.setText(strAverageScore);
            } else {
                li_Reviews.findViewById(R.id.li_product_details_average_rating).setVisibility(View.GONE);
                return;
            }

            if (reviewScoreModel != null) {

                // The total stays 0 when the summary or its count is absent, which hides the
                // recommendation line.
                Double dbTotalReview = 0.0;
                if (reviewScoreModel.getSummary() != null &&
                        reviewScoreModel.getSummary().getTotal_review() != null &&
                        !reviewScoreModel.getSummary().getTotal_review().isEmpty()) {
                    dbTotalReview = Double.parseDouble(reviewScoreModel.getSummary().getTotal_review());
                }

                View li_product_details_averageReview = li_Reviews.findViewById(R.id.li_product_details_averageReview);

                if (dbTotalReview > 0) {
                    li_product_details_averageReview.setVisibility(View.VISIBLE);
                    // The total is rounded for display, so a total of 39.6 reads as 40 reviews.
                    txt_rating_average_message.setText(Html.fromHtml("Users would recommend this eyewear to a friend based on <b>" + (int) Math.round(dbTotalReview) + " reviews</b>"));
                }
                else
                    li_product_details_averageReview.setVisibility(View.GONE);

                // With no score array the breakdown is hidden and the method ends. The
                // recommendation line set above stays as it is.
                if (reviewScoreModel.getScoreArray() == null || reviewScoreModel.getScoreArray().length <= 0) {
                    li_product_details_review_rating.setVisibility(View.GONE);
                    return;
                }

                // Rows are added in order from 5 stars down to 1 star
                for (int j = 0; j < 5; j++) {
                    // The whole score array is scanned again for each star level, so the entries
                    // may arrive in any order.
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
                                // Share of all reviews for this star level, rounded. For example,
                                // 12 of 40 reviews gives 30, and the bar is set to 33 because
                                // three points are added to every non-zero bar. The cap to 100
                                // below limits only the text, not the bar.
                                iReview = (int) Math.round(((Double.parseDouble(strNoOfReview)) / dbTotalReview) * 100);
                                if (iReview>0) {
                                    progress_rating.setProgress(iReview+3);
                                }
                            }
                            if (iReview >= 100) iReview = 100;
                            txt_rating_percent.setText(iReview + "%");
                            // Only the entry whose rating equals star level 5 - j is attached, and
                            // the inner loop stops at the first match. A duplicate rating
                            // therefore shows once, ratings outside 1 to 5 never show, and rows
                            // inflated for non-matching entries are dropped.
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

                // This is reached only after the breakdown loop, so the rating block is shown even
                // if no star row matched.
                li_product_details_review_rating.setVisibility(View.VISIBLE);
            } else {
                li_product_details_review_rating.setVisibility(View.GONE);
                li_Reviews.findViewById(R.id.li_product_details_averageReview).setVisibility(View.GONE);
            }
        }
    }

    private void showSpecification(List<ProductDetailsModel.Custom_attributes> specAttrList) {

        if (specAttrList == null || specAttrList.size() <= 0) return;
        // Attribute set 29 and a missing category show no specification section.
        if (categoryName == null || productDetailsModel.getAttribute_set_id() == 29) return;

        View li_spec_details = View.inflate(this, R.layout.layout_product_details_specification, null);

        LinearLayout li_product_details_specification = (LinearLayout) li_spec_details.findViewById(R.id.li_product_details_specification);
        TextView txt_details_specification = (TextView) li_spec_details.findViewById(R.id.txt_details_specification);

        // Attribute set 28 gets the lens title, and every other set gets the frame title.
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

            // Rows need both a label and a value, and the frame-lens label is never listed.
            if (strAttrText != null && !strAttrText.isEmpty() && strFrontendLabel != null && !strFrontendLabel.isEmpty() &&
                    !strFrontendLabel.equalsIgnoreCase(getResources().getString(R.string.product_details_frame_lens))) {
                if (li_product_details_specification.getChildCount() < 4) {
                    // The label history is matched by substring. A label contained in one already
                    // shown, such as part of a longer label, is skipped as a duplicate.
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
                    // A feature value is kept only if it is not boolean-like and does not already
                    // appear, by substring, in the shown row values or in earlier features.
                    strHisAttrFeature = strHisAttrFeature + strAttrText.trim() + ", ";
                }
            }

            if (i == itemCount - 1) {
                // This drops the trailing ", ", so "Polarized, UV400, " becomes "Polarized,
                // UV400".
                if (strHisAttrFeature.lastIndexOf(",") > 0)
                    strHisAttrFeature = strHisAttrFeature.substring(0, strHisAttrFeature.lastIndexOf(","));
                if (!strHisAttrFeature.isEmpty()) {
                    txt_spec_header.setText("Features");
                    txt_spec_details.setText(strHisAttrFeature);
                    // The Features row reuses the view inflated for the last item. That view is
                    // never attached already when features exist, because features only collect
                    // once four labelled rows are in place, and after that no labelled row is
                    // added.
                    li_product_details_specification.addView(li_spec);
                    li_spec_site = li_spec;
                }

                // The bottom row, whether a labelled row or the Features row, has its background
                // cleared.
                if (li_spec_site != null) li_spec_site.setBackground(null);
            }
        }

        // The section is added only if at least one row was added. Otherwise nothing of it
        // appears.
        if (li_product_details_specification.getChildCount() > 0) {
            liProductDetails.addView(li_spec_details);
        }
    }

    private void startAddLensActivity() {

        // Attribute set 27 skips lens selection and goes straight to the summary, using the first
        // value of the first sunglasses option as the base lens.
        if (productDetailsModel.getAttribute_set_id() == 27) {
            String strOptionID = "", strSKU = "", strTitle = "", strCoatingName = "", strCoatingPrice = "", strPackageType = "", strMaterial = "", strOptionValue = "";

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
                    for (int i=0; i<arrCoatingName.length; i++) {
                        if (i==0)
                            strPackageType = arrCoatingName[i];
                        else if (i==1)
                            strMaterial = arrCoatingName[i];
                        else
                            strCoatingName = strCoatingName + arrCoatingName[i] + ",";
                    }
                    // Only the coating part is trimmed of its trailing comma. A title such as
                    // "A,B,C,D" gives package A, material B and coating "C,D". With two or fewer
                    // parts the coating stays empty.
                    if (strCoatingName.lastIndexOf(",") > 0)
                        strCoatingName = strCoatingName.substring(0, strCoatingName.lastIndexOf(","));
                }
            }

            // This is set before starting the next screen so that later analytics events report
            // where the user went.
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

        // Every other attribute set opens lens package selection, passing the compatible lenses
        // and rimless flag instead of a chosen lens.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so data is read only for RESULT_OK.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            // Request code 2 only logs the returned cart item, action and login state. Nothing on
            // screen changes.
            case 2:
                String strAddToCartItem = data.getStringExtra("addToCartItem");
                String strAction = data.getStringExtra("action");

                InstrumentInjector.log_e("VTO", "Login Status = " + AppSession.getInstance(context).isLoggedIn());
                InstrumentInjector.log_e("VTO", "addToCartItem = " + strAddToCartItem);
                InstrumentInjector.log_e("VTO", "action = " + strAction);
        }
    }

    private void GA4EventAddToCart(int iQuantity) {
        // No add-to-cart event is logged when no request bundle can be built.
        Bundle eventBundle = getGA4EventAddToCartRequest(iQuantity);
        if (eventBundle!=null)
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, eventBundle);
    }

    private void GA4EventAddToWishlist() {
        try {
            if (productDetailsModel != null) {
                // The wishlist event always carries exactly one item.
                Parcelable[] newItems = new Parcelable[1];

                double discount = AppHelper.getInstance(context).getPriceDifference(String.valueOf(productDetailsModel.getFinalPrice()), productDetailsModel.getPrice());
                // The price is formatted to two decimals and parsed back. For example, 1499.5
                // becomes "1499.50" and is sent as 1499.5 both as item price and as event value.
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

                // The quantity goes on a copy, so the item bundle itself carries no quantity.
                Bundle itemCustomProperties = new Bundle(itemBundle);
                itemCustomProperties.putLong(FirebaseAnalytics.Param.QUANTITY, 1);

                newItems[0] = itemCustomProperties;

                Bundle eventBundle = AppHelper.getInstance(context).buildItemListBundle(context, newItems, AppConstants.productDetailPageLabel, strItemID, strItemName);
                // Currency is fixed to INR for this event.
                eventBundle.putString("currency", "INR");
                eventBundle.putDouble("value", Double.parseDouble(strFinalPrice));

                FirebaseAnalytics.getInstance(context).logEvent("add_to_wishlist", eventBundle);
            }
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    private void GA4EventBuy(String strBuyNowAction) {
        // The price is rounded to the nearest whole number and sent as text. For example, 1499.5
        // is sent as "1500".
        int iFinalPrice = (int) Math.round(productDetailsModel.getFinalPrice());

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.productDetailPageLabel,
                strPreviousScreen, false, true, null, null);
        bundle.putString("buy_click", strBuyNowAction);
        bundle.putString("product_name", strProductName);
        bundle.putString("product_sku", SKU);
        bundle.putString("price", String.valueOf(iFinalPrice));

        mFirebaseAnalytics.logEvent(AppConstants.buyClickEvent, bundle);
    }

    private void GA4EventNotifyMe() {
        int iFinalPrice = (int) Math.round(productDetailsModel.getFinalPrice());

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.productDetailPageLabel,
                strPreviousScreen, false, true, null, null);
        bundle.putString("product_name", strProductName);
        bundle.putString("product_sku", SKU);
        bundle.putString("price", String.valueOf(iFinalPrice));

        mFirebaseAnalytics.logEvent(AppConstants.notifyMeClickEvent, bundle);
    }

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

    private void GA4EventCart() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.productDetailPageLabel,
                strPreviousScreen, false, true, "", "");

        mFirebaseAnalytics.logEvent(AppConstants.cartClickEvent, bundle);
    }

    private void GA4EventPincodeSubmit() {
        int iFinalPrice = (int) Math.round(productDetailsModel.getFinalPrice());

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.productDetailPageLabel,
                strPreviousScreen, false, true, "", "");

        mFirebaseAnalytics.logEvent(AppConstants.pdpPincodeSubmissionEvent, bundle);
    }

    private void GA4EventEyeTest() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.productDetailPageLabel,
                strPreviousScreen, false, true, "", "");

        mFirebaseAnalytics.logEvent(AppConstants.eyeTestEvent, bundle);
    }

}
