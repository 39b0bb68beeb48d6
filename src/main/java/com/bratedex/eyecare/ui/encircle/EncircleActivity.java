/*
 * Displays the customer's member card and, optionally, a loyalty points card. init sets the title
 * and starts callMemberCheckAPI. Its success or error callback either renders at once through
 * setData or, when AppConstants.isLoyaltyEnabled, passes its parsed EncircleModel (or null) to
 * callLoyaltyCheckAPI, which renders both cards together when its own request ends. The member
 * result is also stored in AppSession as a register flag and a model. The progress bar stays
 * visible until the last request in this chain returns, and setData is the only place that makes
 * the cards visible.
 */
package com.bratedex.eyecare.ui.encircle;

import app.ui.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.encircle.EncircleModel;
import com.bratedex.eyecare.model.encircle.LoyaltyModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;

/**
 * Shows the member card and, when isLoyaltyEnabled, a loyalty card that is fetched after the member
 * check finishes.
 */
public class EncircleActivity extends BaseActivityNew {

    /**
     * Set in init, before any request starts, so the API callbacks can use it for session and
     * string lookups.
     */
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encircle);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.myEncircleScreenLabel);
    }

    public void init() {
        context = this;

        // The same flag that picks the title also decides later whether the loyalty request runs.
        setTitleWithBack(getString(AppConstants.isLoyaltyEnabled ? R.string.loyalty_title : R.string.encircle_title));

        callMemberCheckAPI();
    }

    private void callMemberCheckAPI() {
        // The request starts with only the spinner showing, so a previous result or no-data
        // message is never left on screen while it runs.
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_no_data).setVisibility(View.GONE);
        findViewById(R.id.cardview_encircle).setVisibility(View.GONE);

        JSONObject in_json = new JSONObject();
        JSONObject formDataJson = new JSONObject();

        try {
            // The card number is sent empty, so the lookup uses only the stored mobile number.
            formDataJson.put("uLPNo", "");
            formDataJson.put("mobileNumber", AppSession.getInstance(context).getCustomerMobile());

            in_json.put("api_type", AppConstants.checkMemberKey);
            in_json.put("formData", formDataJson);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(EncircleActivity.this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, in_json, JSONObject.class,
                null, context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object response, String message) {

                        // The session is reset to unregistered before parsing, so a missing or
                        // unparsable "data" field leaves the customer recorded as not registered.
                        AppSession.getInstance(context).setEncircleRegister("0");
                        AppSession.getInstance(context).setEncircleModel(null);

                        Gson gson = new Gson();
                        JSONObject responseObject = (JSONObject) response;

                        EncircleModel encircleModel = null;
                        try {
                            encircleModel = gson.fromJson(responseObject.getString("data"), EncircleModel.class);
                            // The parsed model is saved to the session only for a logged-in user,
                            // but it is still passed on for display either way.
                            if (encircleModel != null && AppHelper.getInstance(context).isLoggedIn()) {

                                AppSession.getInstance(context).setEncircleRegister("1");
                                AppSession.getInstance(context).setEncircleModel(encircleModel);
                            }
                        } catch (JSONException e) {
                            Objects.requireNonNull(AppHelper.getInstance(EncircleActivity.this));
                        }

                        // With loyalty enabled the spinner is left on and the loyalty call
                        // finishes the rendering, passing the member model along so both cards
                        // appear at the same moment.
                        if (AppConstants.isLoyaltyEnabled)
                            callLoyaltyCheckAPI(encircleModel);
                        else {
                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                            setData(encircleModel, null);
                        }
                    }

                    @Override
                    public void onSuccess(String result, String message) {
                    }

                    @Override
                    public void onError(String message) {

                        // A failed member check still starts the loyalty check, so a loyalty card
                        // can appear without a member card.
                        if (AppConstants.isLoyaltyEnabled)
                            callLoyaltyCheckAPI(null);
                        else {
                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                            setData(null, null);
                        }

                        // Only a message equal to member_not_found, ignoring case, changes the
                        // session flag; other errors leave it as it was.
                        if (message != null && !message.equalsIgnoreCase("")) {
                            if (message.equalsIgnoreCase(getString(R.string.member_not_found)))
                                AppSession.getInstance(context).setEncircleRegister("0");
                        }
                    }
                });
    }

    /**
     * encircleModel is kept only to be handed to setData, so whichever callback fires still
     * redraws the member card alongside the loyalty result.
     */
    private void callLoyaltyCheckAPI(final EncircleModel encircleModel) {
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_no_data).setVisibility(View.GONE);
        findViewById(R.id.cardview_loyalty).setVisibility(View.GONE);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("customerId", AppSession.getInstance(EncircleActivity.this).getCustomerId());
            jsonObject.put("platform", "Android");

        } catch (JSONException ex) {
            Objects.requireNonNull(AppHelper.getInstance(EncircleActivity.this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.checkLoyaltyPointsUrl, jsonObject,
                JSONObject.class, null, context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object response, String message) {

                        Gson gson = new Gson();
                        JSONObject responseObject = (JSONObject) response;

                        LoyaltyModel loyaltyModel = null;
                        try {
                            // Unlike the member check, the whole response object is mapped, not a
                            // "data" field, and any parse exception leaves loyaltyModel null.
                            loyaltyModel = gson.fromJson(responseObject.toString(), LoyaltyModel.class);

                        } catch (Exception e) {
                            Objects.requireNonNull(AppHelper.getInstance(EncircleActivity.this));
                        }

                        findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        setData(encircleModel, loyaltyModel);
                    }

                    @Override
                    public void onSuccess(String result, String message) {
                    }

                    @Override
                    public void onError(String message) {

                        findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        // A loyalty failure still shows the member card if one was found.
                        setData(encircleModel, null);
                    }
                });
    }

    /**
     * Each card is filled in and shown only when its model is non-null; the no-data text appears
     * only when both are null.
     */
    private void setData(EncircleModel encircleModel, LoyaltyModel loyaltyModel) {
        if (encircleModel != null) {

            TextView txtCardNumber = findViewById(R.id.txt_encircle_cardnumber);
            LinearLayout li_encircle = findViewById(R.id.li_encircle);
            ImageView imgChip = findViewById(R.id.img_encircle_card_chip);
            TextView txtCardName = findViewById(R.id.txt_encircle_cardname);
            TextView txtPointsValue = findViewById(R.id.txt_encircle_points_value);
            ImageView imgEncircleArrow = findViewById(R.id.img_encircle_action);
            TextView txtPointsTitle = findViewById(R.id.txt_encircle_point_title);

            String cardNo = encircleModel.getULPNo();
            // Non-empty numbers go through divideString in three groups, so "123456789012" shows
            // as "1234 5678 9012 ".
            txtCardNumber.setText((cardNo != null && !cardNo.isEmpty()) ? divideString(cardNo, 3) : "");

            // This label is kept when the tier is null or matches neither gold nor platinum.
            String tier = "Silver";
            if (encircleModel.getCurrentTier() != null) {
                // Matching is a lower-cased substring check with gold tested first, so a tier such
                // as "Gold Platinum" gets the gold styling.
                if (encircleModel.getCurrentTier().toLowerCase().contains("gold")) {

                    txtCardNumber.setTextColor(getResources().getColor(R.color.txt_black));
                    txtCardName.setTextColor(getResources().getColor(R.color.txt_black));
                    txtPointsTitle.setTextColor(getResources().getColor(R.color.txt_black));
                    txtPointsValue.setTextColor(getResources().getColor(R.color.txt_black));
                    imgEncircleArrow.setColorFilter(getResources().getColor(R.color.txt_black));

                    li_encircle.setBackgroundResource(R.drawable.img_card_gold);
                    imgChip.setImageResource(R.drawable.img_card_chip_gold);

                    tier = "Gold";
                } else if (encircleModel.getCurrentTier().toLowerCase().contains("platinum")) {

                    txtCardNumber.setTextColor(Color.parseColor("#FBFBFB"));
                    txtCardName.setTextColor(Color.parseColor("#F3F3F3"));
                    txtPointsTitle.setTextColor(Color.parseColor("#F3F3F3"));
                    txtPointsValue.setTextColor(Color.parseColor("#FBFBFB"));
                    imgEncircleArrow.setColorFilter(getResources().getColor(R.color.white));


                    li_encircle.setBackgroundResource(R.drawable.img_card_platinum);
                    imgChip.setImageResource(R.drawable.img_card_chip_silver);
                    tier = "Platinum";
                } else {

                    txtCardNumber.setTextColor(getResources().getColor(R.color.txt_black));
                    txtCardName.setTextColor(getResources().getColor(R.color.txt_black_light));
                    txtPointsTitle.setTextColor(getResources().getColor(R.color.txt_black_light));
                    txtPointsValue.setTextColor(getResources().getColor(R.color.txt_black));
                    imgEncircleArrow.setColorFilter(getResources().getColor(R.color.txt_black));

                    li_encircle.setBackgroundResource(R.drawable.img_card_silver);
                    imgChip.setImageResource(R.drawable.img_card_chip_silver);
                }
            } else {

                // In this null-tier branch the points value colour is not set, so it keeps
                // whatever colour the view already had.
                txtCardNumber.setTextColor(getResources().getColor(R.color.txt_black));
                txtCardName.setTextColor(getResources().getColor(R.color.txt_black_light));
                txtPointsTitle.setTextColor(getResources().getColor(R.color.txt_black_light));
                imgEncircleArrow.setColorFilter(getResources().getColor(R.color.txt_black));


                li_encircle.setBackgroundResource(R.drawable.img_card_silver);
                imgChip.setImageResource(R.drawable.img_card_chip_silver);
            }
            txtCardName.setText(tier);

            String strPoints = encircleModel.getPointBalance();
            // A null or empty balance is shown as "0".
            txtPointsValue.setText((strPoints != null && !strPoints.isEmpty()) ? strPoints : "0");

            findViewById(R.id.cardview_encircle).setVisibility(View.VISIBLE);
        }

        if (loyaltyModel != null) {

            TextView txtCardNumber_loyalty = findViewById(R.id.txt_loyalty_cardnumber);
            TextView txtPointsValue_loyalty = findViewById(R.id.txt_loyalty_points_value);

            String strPointValue = null;
            // Only the first entry of the group loyalty list supplies the points; any other
            // entries are ignored.
            if (loyaltyModel.getRes_data() != null && loyaltyModel.getRes_data().getGroupLoyaltyProgramDetails() != null && loyaltyModel.getRes_data().getGroupLoyaltyProgramDetails().size() > 0) {
                strPointValue = String.valueOf(loyaltyModel.getRes_data().getGroupLoyaltyProgramDetails().get(0).getLoyaltyPoints());
            }

            txtPointsValue_loyalty.setText((strPointValue != null && !strPointValue.isEmpty()) ? strPointValue : "0");
            findViewById(R.id.cardview_loyalty).setVisibility(View.VISIBLE);
        }

        // Reached, for example, when both requests fail; both cards are hidden explicitly in case
        // an earlier call had shown them.
        if (encircleModel == null && loyaltyModel == null) {

            findViewById(R.id.cardview_encircle).setVisibility(View.GONE);
            findViewById(R.id.cardview_loyalty).setVisibility(View.GONE);
            findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
        }
    }

    // Splits str into num equal groups, each followed by a space; returns str unchanged if it does not divide evenly.
    private String divideString(String str, int num) {
        String result = "";
        // A length of 10 with num 3 does not divide evenly, so the string is returned without
        // spaces; an empty string divides evenly and returns "".
        if (str.length() % num == 0) {
            int len = str.length() / num;
            int start = 0;
            int end = len;

            // For "ABCDEF" and num 3, len is 2 and the loop appends "AB ", "CD " and "EF ", so the
            // result keeps a trailing space.
            while (true) {
                // start advances by len each pass and ends exactly at str.length(), so end never
                // exceeds the string's length.
                if (start >= str.length()) break;
                String s1 = new String(str);
                result = StringUtils.newStringBuilder(result).append(s1.substring(start, end)).append(" ").toString();
                start = end;
                end += len;

            }
        } else return str;

        return result;
    }
}
