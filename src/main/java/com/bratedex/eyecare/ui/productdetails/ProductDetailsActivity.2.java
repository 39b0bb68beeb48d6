package com.bratedex.eyecare.ui.productdetails;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppConstants;
import app.api.AppHelper;
import app.api.PrefsStore;
import app.api.UploadCallback;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import io.github.florent37.shapeofview.shapes.BubbleView;
import java.util.List;

import l2.i_2;
import l2.o_2;
import l2.z;

import s2.e_2;

/**
 * Product page that builds its sections by inflating layouts and appending them to
 * liProductDetails, so the order of the show* calls decides the order on screen.
 */
public class ProductDetailsActivity extends BaseActivityNew implements UploadCallback {

    private LinearLayout liProductDetails;

    public Context context;
    private String strPreviousScreen;

    public PrefsStore appPreferences;

    public ProductDetailsModel productDetailsModel;
    public List<ProductDetailsModel.Options> contactLensOptionList;

    public EditText edt_sph_left, edt_cyl_left, edt_axis_left, edt_quantity_left, edt_add_power_left, edt_sph_right, edt_cyl_right, edt_axis_right, edt_quantity_right, edt_add_power_right;

    public String brand_name;
    public String SKU = "";
    public String strProductName = "";
    public String strSize = null;
    public String strSellingPrice = "";

    public BubbleView bubbleEncirclePointView;
    public TextView txt_eyecare_expertcall;

    /**
     * Shows one swatch per entry of the other-colour list, and hides the whole colour row when
     * that list is null or empty.
     */
    private void showAvailableColors(View parentView) {
        if (productDetailsModel.getOther_color_option_sku() != null && productDetailsModel.getOther_color_option_sku().size() > 0) {
            FlexboxLayout mFlexlayout_colors = parentView.findViewById(R.id.flexlayout_pdp_colors);
            // Clears old swatches first so that rendering again after a colour switch doesn't
            // stack a second set.
            mFlexlayout_colors.removeAllViews();
            parentView.findViewById(R.id.ll_pdp_colors).setVisibility(View.VISIBLE);
            for (int i = 0; i < productDetailsModel.getOther_color_option_sku().size(); i++) {
                View colorView = View.inflate(this, R.layout.item_product_details_color, null);
                ImageView img_color_item = colorView.findViewById(R.id.img_color_item);
                String strSKU = productDetailsModel.getOther_color_option_sku().get(i).getProduct_sku();
                String strColorImageURL = productDetailsModel.getOther_color_option_sku().get(i).getColor_image();
                String strStockStatus = productDetailsModel.getOther_color_option_sku().get(i).getStock_status();

                // The swatch for the SKU already on screen gets the selected border and is
                // disabled, so tapping it never reloads the same product.
                if (strSKU != null && SKU != null && strSKU.equalsIgnoreCase(SKU)) {
                    img_color_item.setBackgroundResource(R.drawable.circle_white_border_black);
                    img_color_item.setEnabled(false);
                } else if (strStockStatus == null || strStockStatus.isEmpty() || strStockStatus.equalsIgnoreCase("N")) {
                    img_color_item.setAlpha(0.3f);
                    img_color_item.setEnabled(false);
                } else {
                    // The SKU goes in the view tag, and the listener reads it back from there, so
                    // each swatch loads its own colour.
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

                Glide.f(this)
                        .p(strColorImageURL)
                        .g(R.drawable.circle_gray).
                        l(R.drawable.circle_gray)
                        .t(o_2.b, new i_2())
                        .B(img_color_item);
                mFlexlayout_colors.addView(colorView);
            }
        } else {
            parentView.findViewById(R.id.ll_pdp_colors).setVisibility(View.GONE);
        }
    }

    /**
     * Offers lenses or frame only for the chosen size. strSize and the price are placed inside
     * HTML, so any markup in them is rendered.
     */
    private void showBuyWithLensDialog(String strProductPrice) {
        final Dialog dialog = new Dialog(ProductDetailsActivity.this, R.style.CustomDialogTransparentTheme);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_add_lenses);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView txt_btn_title = dialog.findViewById(R.id.txt_btn_title);
        TextView txt_lens_add_dialog_desc = dialog.findViewById(R.id.txt_lens_add_dialog_desc);
        txt_btn_title.setText(getResources().getString(R.string.lens_add_dialog_btn_buy_with_lens));
        String strMessage = "You have chosen a <b><font color=\"#272932\">" + strSize + "</font></b> sized frame for <b><font color=\"#272932\">" +
                getResources().getString(R.string.currency_indian_ruppee) + strProductPrice + "</font></b>";

        txt_lens_add_dialog_desc.setText(Html.fromHtml(strMessage));

        dialog.findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GA4EventBuy("Buy with lenses");
                // The bundle is stored before the lens screen starts, so that screen finds it
                // already set.
                AppConstants.savedStateBundle = getGA4EventAddToCartRequest(1);
                startAddLensActivity();
            }
        });
        dialog.findViewById(R.id.txt_lens_add_dialog_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                strPreviousScreen = AppConstants.loginSignupScreenLabel;
                // Frame-only checkout goes ahead only when requireLogin returns true. Otherwise
                // the dialog just closes and nothing is added.
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                    GA4EventBuy("Buy only frame");
                    addToCartWithOptionAPI();
                }
            }
        });

        // Tapping the blurred background closes the dialog, like a touch outside it.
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
     * Adds the consultation card only when the model has a consultant; otherwise nothing is
     * appended.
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

            // Default stat lines. They stay unless the consultant's details list replaces them
            // below.
            txt_counsult_years.setText(Html.fromHtml("<b>10+ Years</b> Expertise"));
            txt_counsult_clarity.setText(Html.fromHtml("<b>99.6%</b> Vision Clarity"));
            txt_counsult_store.setText(Html.fromHtml("<b>700+</b> Store Locations"));

            String strCMSHeading = counsultant.getCms_heading();
            // Every "+" is spaced and coloured, e.g. "A+B" becomes "A <font
            // color=\"#35BBD1\">+</font> B" before the HTML is parsed.
            if (strCMSHeading != null && strCMSHeading.contains("+")) {
                strCMSHeading = strCMSHeading.replace("+", " <font color=\"#35BBD1\">+</font> ");
            }

            txt_consult_title.setText(Html.fromHtml(strCMSHeading));

            if (counsultant.getAddtional_heading() != null && !counsultant.getAddtional_heading().isEmpty()) {
                txt_consult_desc.setText(counsultant.getAddtional_heading());
            }

            // Only the first three entries are used, one per stat line, and any further entries
            // are ignored. A shorter list keeps the defaults for the missing lines.
            if (counsultant.getAddtional_details() != null && counsultant.getAddtional_details().size() > 0) {
                for (int j = 0; j < counsultant.getAddtional_details().size(); j++) {
                    String strDetails = counsultant.getAddtional_details().get(j);
                    if (j == 0) {
                        if (strDetails != null && !strDetails.isEmpty()) {
                            // Bolds from the start up to the first "Years", e.g. "12 Years
                            // Expertise" shows "12 Years" in bold.
                            txt_counsult_years.setText(Html.fromHtml("<b>" + strDetails.replaceFirst("Years", "Years</b>")));
                        }
                    } else if (j == 1) {
                        txt_counsult_clarity.setText(Html.fromHtml("<b>" + strDetails.replaceFirst("%", "%</b>")));
                    } else if (j == 2) {
                        // replaceFirst takes a regex, so the plus must be escaped. A bare "+" is
                        // not a valid pattern.
                        txt_counsult_store.setText(Html.fromHtml("<b>" + strDetails.replaceFirst("\\+", "+</b>")));
                    }
                }
            }

            txt_btn_title.setText(getResources().getString(R.string.home_consult_btn));

            txt_consult_doctor_name.setText(counsultant.getCms_display_name());
            txt_consult_doctor_desc.setText(counsultant.getCms_details());

            // 15dp converted to pixels for this screen's density, e.g. 45 px at density 3.0.
            int roundingConsultBannerPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            Glide.f(ProductDetailsActivity.this)
                    .p(counsultant.getImage())
                    .l(R.drawable.rounded_bg_blue)
                    .g(R.drawable.rounded_bg_blue)
                    .a(new e_2().r(new z(roundingConsultBannerPx), true))
                    .B(img_consult_banner);
            // Posted so the width is read after the banner has been measured, when it is no longer
            // zero. A 1000 px banner gives a 300 px right margin on the details block.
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
     * Builds the name, price, rating and lens-input block. It also assigns the edt_* fields and
     * bubbleEncirclePointView, which other methods read, so it must run before them.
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
        // Replaced each time this block is inflated, so later calls to showEncirclePoint act on
        // the newest bubble.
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



        showLensPowerSelection(lens_power_recyclerview, ll_lens_power);
        showPowerSPH(detailsView);

        showAvailableColors(detailsView);

        // Hidden when the count is null, empty or "0".
        if (productDetailsModel.getNo_people_brought() != null && !productDetailsModel.getNo_people_brought().isEmpty() && !productDetailsModel.getNo_people_brought().equalsIgnoreCase("0")) {
            detailsView.findViewById(R.id.ll_pdp_bought_count).setVisibility(View.VISIBLE);
            txt_pdp_bought_count.setText(productDetailsModel.getNo_people_brought() + " People already bought this");
        } else {
            detailsView.findViewById(R.id.ll_pdp_bought_count).setVisibility(View.GONE);
        }

        // The rating row appears only for a non-empty score other than "0" or "0.0".
        if (productRating != null && productRating.getAverage_score() != null && !productRating.getAverage_score().isEmpty() && !productRating.getAverage_score().equalsIgnoreCase("0.0") && !productRating.getAverage_score().equalsIgnoreCase("0")) {
            String strAverageScore = AppHelper.formatDecimal(productRating.getAverage_score(), 1);

            // A whole score such as "4" is shown as "4.0".
            if (!strAverageScore.contains(".")) {
                strAverageScore = strAverageScore + ".0";
            }

            li_product_details_rating.setVisibility(View.VISIBLE);
            txt_product_rating.setText(strAverageScore);

            if (productRating.getTotal_review() != null && !productRating.getTotal_review().isEmpty() && !productRating.getTotal_review().equalsIgnoreCase("0.0") && !productRating.getTotal_review().equalsIgnoreCase("0")) {
                String strReviewCount = AppHelper.formatDecimal(productRating.getTotal_review(), 1);
                int iTotalReviewCount = Integer.parseInt(strReviewCount);
                strReviewCount = String.valueOf(iTotalReviewCount);
                // Counts above 99 are capped in the label, e.g. 150 shows "99+".
                if (iTotalReviewCount > 99) {
                    strReviewCount = "99+";
                }
                li_product_details_review_count.setVisibility(View.VISIBLE);
                txt_product_review_count.setText(strReviewCount);
            }
        }

        txt_product_name.setText(strProductName);

        if (brand_name != null && !brand_name.isEmpty()) {
            // Brand uppercased with the SKU in brackets, e.g. "xyz" becomes "XYZ (SKU)".
            product_details_sku.setText(brand_name.toUpperCase() + " (" + SKU + ")");
        } else {
            product_details_sku.setText(SKU);
        }
        // The final price is kept in the tag. showEncirclePoint reads it back as the amount the
        // points are measured against.
        bubbleEncirclePointView.setTag(productDetailsModel.getFinalPrice());

        strSellingPrice = AppHelper.formatDecimal(String.valueOf(productDetailsModel.getFinalPrice()), 0);
        txt_product_sellingprice.setText(context.getResources().getString(R.string.currency_indian_ruppee) + strSellingPrice);

        String strPrice = AppHelper.formatDecimal(productDetailsModel.getPrice(), 0);
        txt_product_mrp.setText(context.getResources().getString(R.string.currency_indian_ruppee) + strPrice);

        double mDiff = AppHelper.getInstance(context).getPriceDifference(String.valueOf(productDetailsModel.getFinalPrice()), productDetailsModel.getPrice());

        int mPercentage;
        if (mDiff > 0) {
            // Discount as a share of the formatted MRP. A difference of 250 on a price of "1000"
            // gives 25, shown as "25% OFF".
            mPercentage = (int) Math.round((mDiff / Double.parseDouble(strPrice)) * 100);
        } else {
            mPercentage = (int) Math.round(mDiff);
        }

        txt_product_discount.setText(mPercentage + "% OFF");

        // MRP and discount show only for a positive percentage, so the struck price never appears
        // without a saving.
        if (mPercentage > 0) {
            txt_product_mrp.setVisibility(View.VISIBLE);
            txt_product_discount.setVisibility(View.VISIBLE);
        } else {
            txt_product_mrp.setVisibility(View.GONE);
            txt_product_discount.setVisibility(View.GONE);
        }
        // A zero or negative final price hides the whole price row.
        if (productDetailsModel.getFinalPrice() < 0 || productDetailsModel.getFinalPrice() == 0) {
            detailsView.findViewById(R.id.li_pdp_price).setVisibility(View.GONE);
        } else {
            detailsView.findViewById(R.id.li_pdp_price).setVisibility(View.VISIBLE);
        }


        if (contactLensOptionList != null && contactLensOptionList.size() > 0)
            ll_sph.setVisibility(View.VISIBLE);
        else
            ll_sph.setVisibility(View.GONE);


        // Any type text containing "null" is treated as missing and hidden.
        if (strType != null && !strType.isEmpty() && !strType.contains("null")) {
            txt_product_type.setText(strType);
            txt_product_type.setVisibility(View.VISIBLE);
        } else {
            txt_product_type.setVisibility(View.GONE);
        }

        // Find-my-fit shows unless the flag is null, empty or "0".
        if (productDetailsModel.getFindMyFit() != null && !productDetailsModel.getFindMyFit().isEmpty() && !productDetailsModel.getFindMyFit().equalsIgnoreCase("0")) {
            rl_product_details_findmyfit.setVisibility(View.VISIBLE);
        } else {
            rl_product_details_findmyfit.setVisibility(View.GONE);
        }

        floatingButtonsLogic();

        rl_product_details_findmyfit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVtoActivity();
            }
        });
        liProductDetails.addView(detailsView);
    }

    /**
     * Sets the points bubble and the redeem panel. A null bubble or null points gives the join
     * prompt, positive points show the payable amount, and zero or less shows the balance with a
     * redeem link. With a null redeemPointsView only the bubble changes. isShowRedeemView applies
     * only to the join prompt.
     */
    private void showEncirclePoint(View redeemPointsView, String strPoint, boolean isShowRedeemView) {
        Float mUserPoint;
        if (bubbleEncirclePointView != null) {
            if (strPoint != null) {
                mUserPoint = Float.parseFloat(AppHelper.formatDecimal(strPoint, 1));
                if (mUserPoint > 0) {
                    Float mMinPoint = 0f;
                    if (bubbleEncirclePointView.getTag() != null) {
                        // The tag holds the final price set in showDetails. With no tag the
                        // threshold is 0, so any positive balance gives a payable amount of 1.
                        mMinPoint = Float.parseFloat(bubbleEncirclePointView.getTag().toString());
                    }

                    double mMinusPoint;
                    TextView txt_product_details_encirclePoint = bubbleEncirclePointView.findViewById(R.id.txt_product_details_encirclePoint);

                    // The payable amount never drops below 1: with a 1200 price and 1500 points it
                    // is 1, and with 500 points it is 700.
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

                    // The scroll to top happens only on the positive-balance path, and before the
                    // null check, so it runs even without a redeem panel.
                    scrollOnTop();
                    if (redeemPointsView == null) {
                        return;
                    }
                    redeemPointsView.findViewById(R.id.rl_encircle_resend).setVisibility(View.GONE);
                    redeemPointsView.findViewById(R.id.rl_encircle_otp).setVisibility(View.GONE);
                    redeemPointsView.findViewById(R.id.rl_encircle_check).setVisibility(View.VISIBLE);

                    TextView txt_redeem_click = redeemPointsView.findViewById(R.id.txt_redeem_click);
                    // The tag holds the link label, "click here" text for members and "join here"
                    // text in the other branches, so tap handling can tell the two apart.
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

                    // The balance is shown with two decimals here, but with one in the comparison
                    // above.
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

                String strRedeemPoint = getResources().getString(R.string.product_details_redeem_join_message) + " <font color=\"#66F6FF\">" + getResources().getString(R.string.product_details_redeem_join_here) + "</font>";
                txt_redeem_click.setText(Html.fromHtml(strRedeemPoint));
            }

        } else {
            // With no bubble the price check is skipped and the join prompt is shown whatever the
            // points are.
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


}
