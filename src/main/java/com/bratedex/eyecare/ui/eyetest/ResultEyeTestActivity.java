/*
 * Shows the per-eye results of four tests (duochrome, visual acuity, astigmatism and near vision)
 * taken from the launching intent, and posts a JSON summary of them to the server. init sets the
 * order: it loads the fields from the extras, wires the listeners, shows the ready-result overlay,
 * fills the two eye panels and then sends the request. Each raw result is mapped by comparing it,
 * ignoring case, with a string resource. The same comparisons give the per-eye final result and,
 * across both eyes, the isNormal flag that turns the main button into a done action. The back key
 * is ignored until the overlay is dismissed.
 */
package com.bratedex.eyecare.ui.eyetest;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.eyetest.EyeScreeningModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.store.EnableLocationActivity;
import com.bratedex.eyecare.ui.store.StoreListActivity;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;

import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
* Shows the eye test results for both eyes and saves them to the server.
*/
public class ResultEyeTestActivity extends BaseActivityNew
{
    /**
     * Overwritten from intent extras in init, so a missing extra leaves null here; the request
     * builders skip null or empty values.
     */
    private String strDuochromeLeftEye = "", strDuochromeRightEye = "", strVisualAcuityLeftEye = "", strVisualAcuityRightEye = "";
    /**
     * Gson-serialized EyeScreeningModel arrays holding the visual acuity pages for each eye; they
     * are parsed only in saveEyeScreeningTestResultAPI.
     */
    private String strVisualAcuity_LeftEye_JSON = "", strVisualAcuity_RightEye_JSON = "";
    private String strAstigatismLeftEye = "", strAstigatismRightEye = "", strNearVisionLeftEye = "", strNearVisionRightEye = "";
    private View viewBtnDialogDone;
    private TextView txtBookBtn;
    private String strTestID = "";
    /**
     * isNormal becomes true only in setData, when all eight results match their normal values.
     * isBackPressed is false while the result overlay is visible and gates onBackPressed.
     */
    private boolean isNormal = false, isBackPressed = false;

    /**
     * Keeps the raw result text and appends a parenthetical label: the normal label when the
     * result equals the near-vision normal string ignoring case, otherwise the uncorrected label.
     */
    private String getDisplayNearVisionTestResult(String strResult)
    {
        return strResult.equalsIgnoreCase(getResources().getString(R.string.eye_test_near_vision_result_normal)) ?
                strResult + " (" + getResources().getString(R.string.eye_test_near_visual_result_normal) + ")" : strResult + " (" + getResources().getString(R.string.eye_test_near_visual_result_uncorrected) + ")";
    }
    /**
     * Same pattern as the near-vision display, but it compares with the visual acuity normal
     * string; both reuse the near_visual labels for the suffix.
     */
    private String getDisplayVisualTestResult(String strResult)
    {
        return strResult.equalsIgnoreCase(getResources().getString(R.string.eye_test_visual_acuity_result_normal)) ?
                strResult + " (" + getResources().getString(R.string.eye_test_near_visual_result_normal) + ")" : strResult + " (" + getResources().getString(R.string.eye_test_near_visual_result_uncorrected) + ")";
    }

    /**
     * Only fine location is checked; the store branch in setListeners also requires location to be
     * enabled.
     */
    private boolean checkPermissions()
    {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Server-side astigmatism result: an answer matching the "no" button text maps to the normal
     * label, and any other answer maps to the shared uncorrected label, not the
     * astigmatism-specific one used for display.
     */
    private String getAstigatismTestResult(String strResult)
    {
        return strResult.equalsIgnoreCase(getResources().getString(R.string.eye_test_astigatism_btn_no)) ?
                getResources().getString(R.string.eye_test_astigatism_result_normal) : getResources().getString(R.string.eye_test_near_visual_result_uncorrected);
    }

    /**
     * Builds {"page0": {"answer_user": answer}, "results": result} for the single-answer tests
     * (astigmatism, near vision and duochrome). If a put throws, whatever was added before the
     * failure is returned.
     */
    private JSONObject getCommonRequest(String strUserAnswer, String strResult)
    {
        JSONObject jsonObj = new JSONObject();
        try
        {
            JSONObject jsonPage = new JSONObject();
            jsonPage.put("answer_user", strUserAnswer);
            jsonObj.put("page0", jsonPage);
            jsonObj.put("results", strResult);
        }
        catch (Exception e)
        {
            AppHelper.getInstance(this);
        }

        return jsonObj;
    }

    /**
     * Display text for astigmatism; unlike getAstigatismTestResult, the non-normal case uses the
     * astigmatism-specific uncorrected label.
     */
    private String getDisplayAstigatismTestResult(String strResult)
    {
        return strResult.equalsIgnoreCase(getResources().getString(R.string.eye_test_astigatism_btn_no)) ?
                getResources().getString(R.string.eye_test_astigatism_result_normal) : getResources().getString(R.string.eye_test_astigatism_result_uncorrected);
    }
    /**
     * Only a duochrome answer equal to eye_test_result_all counts as normal; every other answer
     * shows the duochrome uncorrected label.
     */
    private String getDisplayDuochromeTestResult(String strResult)
    {
        return strResult.equalsIgnoreCase(getResources().getString(R.string.eye_test_result_all)) ?
                getResources().getString(R.string.eye_test_duochrome_result_normal) : getResources().getString(R.string.eye_test_duochrome_result_uncorrected);
    }

    /**
     * Request counterpart of getDisplayDuochromeTestResult; the non-normal case uses the shared
     * uncorrected label instead.
     */
    private String getDuochromeTestResult(String strResult)
    {
        return strResult.equalsIgnoreCase(getResources().getString(R.string.eye_test_result_all)) ?
                getResources().getString(R.string.eye_test_duochrome_result_normal) : getResources().getString(R.string.eye_test_near_visual_result_uncorrected);
    }

    /**
     * For each eye, all four results must match their normal values to give the all_ok label; a
     * single mismatch gives the uncorrected label. These are the same checks setData uses for
     * isNormal, applied to one eye at a time.
     */
    private JSONObject getFinalRequest()
    {
        JSONObject jsonObj = new JSONObject();
        try
        {
            jsonObj.put("left_eye", (strDuochromeLeftEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_result_all)) &&
                                                    strVisualAcuityLeftEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_visual_acuity_result_normal)) &&
                                                    strAstigatismLeftEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_astigatism_btn_no)) &&
                                                    strNearVisionLeftEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_near_vision_result_normal))) ?
                                                    getResources().getString(R.string.eye_test_result_all_ok) : getResources().getString(R.string.eye_test_near_visual_result_uncorrected));

            jsonObj.put("right_eye", (strDuochromeRightEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_result_all)) &&
                                                 strVisualAcuityRightEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_visual_acuity_result_normal)) &&
                                                 strAstigatismRightEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_astigatism_btn_no)) &&
                                                 strNearVisionRightEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_near_vision_result_normal))) ?
                                                    getResources().getString(R.string.eye_test_result_all_ok) : getResources().getString(R.string.eye_test_near_visual_result_uncorrected));
        }
        catch (Exception e)
        {
            AppHelper.getInstance(this);
        }

        return jsonObj;
    }

    /**
     * A normal near-vision result is sent as the all_ok label, and any other result passes through
     * unchanged, so the caller puts the same string in both answer_user and results.
     */
    private String getNearVisionTestResult(String strResult)
    {
        return strResult.equalsIgnoreCase(getResources().getString(R.string.eye_test_near_vision_result_normal)) ?
                getResources().getString(R.string.eye_test_result_all_ok) : strResult;
    }


    /**
     * Keys the pages by array index and skips models with a null or empty user answer, so the keys
     * can have gaps. For example, with three models where index 1 has no answer, only page0 and
     * page2 are written. A null or empty array gives an empty object without a "results" key.
     * "correct" is stored as the string "true" or "false".
     */
    private JSONObject getVisualAcuityRequest(EyeScreeningModel[] models, String strResult)
    {
        JSONObject jsonObj = new JSONObject();
        try
        {
            if(models != null &&
                    models.length > 0)
            {
                for (int i = 0; i < models.length; i++)
                {
                    if(models[i].getAnswer_user() != null &&
                            !models[i].getAnswer_user().isEmpty())
                    {
                        JSONObject jsonPage = new JSONObject();
                        jsonPage.put("answer_correct", models[i].getValue());
                        jsonPage.put("answer_user", models[i].getAnswer_user());
                        jsonPage.put("sight", models[i].getSight());
                        jsonPage.put("correct", String.valueOf(models[i].isCorrect()));
                        jsonObj.put("page" + i, jsonPage);
                    }
                }

                jsonObj.put("results", strResult);
            }
        }
        catch (Exception e)
        {
            AppHelper.getInstance(this);
        }

        return jsonObj;
    }

    /**
     * Allows back before the overlay is hidden, so the back key works once the results panel is
     * visible.
     */
    private void hideReadyResultDialog()
    {
        isBackPressed = true;
        findViewById(R.id.rl_eye_test_result_dialog).setVisibility(View.GONE);
    }

    /**
     * Order matters: the fields must be loaded before setData and the save call, and setListeners
     * uses viewBtnDialogDone. setData may overwrite txtBookBtn's text, so it must run after the
     * default book label is set here.
     */
    private void init()
    {
        strDuochromeLeftEye = getIntent().getStringExtra("Duochrome_LeftEye");
        strDuochromeRightEye = getIntent().getStringExtra("Duochrome_RightEye");
        strVisualAcuityLeftEye = getIntent() .getStringExtra("VisualAcuity_LeftEye");
        strVisualAcuityRightEye = getIntent() .getStringExtra("VisualAcuity_RightEye");
        strAstigatismLeftEye = getIntent() .getStringExtra("Astigatism_LeftEye");
        strAstigatismRightEye = getIntent() .getStringExtra("Astigatism_RightEye");
        strNearVisionLeftEye = getIntent() .getStringExtra("NearVision_LeftEye");
        strNearVisionRightEye = getIntent() .getStringExtra("NearVision_RightEye");
        strVisualAcuity_LeftEye_JSON = getIntent() .getStringExtra("VisualAcuity_LeftEye_Result_JSON");
        strVisualAcuity_RightEye_JSON = getIntent() .getStringExtra("VisualAcuity_RightEye_Result_JSON");
        strTestID = getIntent().getStringExtra("testId");

        viewBtnDialogDone = findViewById(R.id.layout_eye_test_result_dialog);
        // The done title is looked up inside the overlay view, which scopes it to the dialog.
        // txtBookBtn uses the activity-wide lookup, which returns the first view with that id in
        // the hierarchy.
        TextView txtBtnDoneTitle = (TextView) viewBtnDialogDone.findViewById(R.id.txt_btn_title);
        txtBookBtn = findViewById(R.id.txt_btn_title);
        txtBookBtn.setText(getResources().getString(R.string.eye_test_result_btn_book));
        txtBtnDoneTitle.setText(getResources().getString(R.string.eye_test_result_btn_done));

        setTitleWithBack(getResources().getString(R.string.eye_test_result_title));
        setListeners();
        showReadyResultDialog();
        setData();

        // The save request is sent right away during creation and does not wait for any user
        // action.
        saveEyeScreeningTestResultAPI();
    }

    /**
     * Request shape: testId, then visual_acuity, astigmatism, near_vision and duochrome objects
     * with optional left_eye and right_eye entries, then final_result. A section object is always
     * added, but it may be empty when both eyes' inputs are null or empty. If a JSONException
     * stops the build partway, the request built so far is still posted.
     */
    private void saveEyeScreeningTestResultAPI()
    {
        JSONObject jsonRequest = new JSONObject();
        try
        {
            jsonRequest.put("testId", strTestID);
            Gson objGson = new Gson();

            JSONObject jsonVisualAcuityEyes = new JSONObject();
            if(strVisualAcuity_LeftEye_JSON != null &&
                    !strVisualAcuity_LeftEye_JSON.isEmpty())
            {
                // Gson turns the stored string into an EyeScreeningModel array, and the eye's
                // visual acuity result string is attached as "results".
                jsonVisualAcuityEyes.put("left_eye", getVisualAcuityRequest(objGson.fromJson(strVisualAcuity_LeftEye_JSON, EyeScreeningModel[].class), strVisualAcuityLeftEye));
            }

            if(strVisualAcuity_RightEye_JSON != null &&
                    !strVisualAcuity_RightEye_JSON.isEmpty())
            {
                jsonVisualAcuityEyes.put("right_eye", getVisualAcuityRequest(objGson.fromJson(strVisualAcuity_RightEye_JSON, EyeScreeningModel[].class), strVisualAcuityRightEye));
            }

            jsonRequest.put("visual_acuity", jsonVisualAcuityEyes);

            JSONObject jsonAstigmatismEyes = new JSONObject();
            if(strAstigatismLeftEye != null &&
                    !strAstigatismLeftEye.isEmpty()) {
                // answer_user carries the lower-cased raw answer, while results carries the mapped
                // label.
                jsonAstigmatismEyes.put("left_eye", getCommonRequest(strAstigatismLeftEye.toLowerCase(), getAstigatismTestResult(strAstigatismLeftEye)));
            }

            if(strAstigatismRightEye != null &&
                    !strAstigatismRightEye.isEmpty()) {
                jsonAstigmatismEyes.put("right_eye", getCommonRequest(strAstigatismRightEye.toLowerCase(),getAstigatismTestResult(strAstigatismRightEye)));
            }

            jsonRequest.put("astigmatism", jsonAstigmatismEyes);

            JSONObject jsonNearVisonEyes = new JSONObject();
            if(strNearVisionLeftEye != null &&
                    !strNearVisionLeftEye.isEmpty()) {

                String nearVisionTestResult = getNearVisionTestResult(strNearVisionLeftEye);

                jsonNearVisonEyes.put("left_eye", getCommonRequest(nearVisionTestResult, nearVisionTestResult));
            }

            if(strNearVisionRightEye != null &&
                    !strNearVisionRightEye.isEmpty()) {

                String nearVisionTestResult = getNearVisionTestResult(strNearVisionRightEye);

                jsonNearVisonEyes.put("right_eye", getCommonRequest(nearVisionTestResult, nearVisionTestResult));
            }

            jsonRequest.put("near_vision", jsonNearVisonEyes);

            JSONObject jsonDuochromeEyes = new JSONObject();
            if(strDuochromeLeftEye != null &&
                    !strDuochromeLeftEye.isEmpty()) {

                jsonDuochromeEyes.put("left_eye", getCommonRequest(strDuochromeLeftEye.toLowerCase(), getDuochromeTestResult(strDuochromeLeftEye)));
            }

            if(strDuochromeRightEye != null &&
                    !strDuochromeRightEye.isEmpty()) {

                jsonDuochromeEyes.put("right_eye", getCommonRequest(strDuochromeRightEye.toLowerCase(), getDuochromeTestResult(strDuochromeRightEye)));
            }

            jsonRequest.put("duochrome", jsonDuochromeEyes);

            // final_result is worked out from the fields directly, whether or not the matching
            // sections were added above.
            jsonRequest.put("final_result", getFinalRequest());
        }
        catch (JSONException e)
        {
            AppHelper.getInstance(this);
        }

        // Both success callbacks do nothing; only an error is shown, as a short toast with the
        // error text.
        ApiClient.getInstance(this).postJson(AppConstants.eyeScreeningTestResultUrl, jsonRequest, null, null, this, new ApiCallback() {
            @Override
            public void onSuccess(String result, String msg) {

            }

            @Override
            public void onSuccess(Object result, String msg)
            {

            }

            @Override
            public void onError(String error)
            {
                Toast.makeText(ResultEyeTestActivity.this , error , Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The two panels reuse the same child ids, so each TextView is looked up inside its own panel
     * view rather than through the activity.
     */
    private void setData()
    {
        View viewRightEye = findViewById(R.id.layout_result_right);
        TextView txtRightHeader = viewRightEye.findViewById(R.id.txt_result_left_right_header);
        TextView txtDuochrome = viewRightEye.findViewById(R.id.eye_test_result_duochrome);
        TextView txtVisualAcuity = viewRightEye.findViewById(R.id.eye_test_result_visual_acuity);
        TextView txtAstiamtism = viewRightEye.findViewById(R.id.eye_test_result_astigmatism);
        TextView txtNearVision = viewRightEye.findViewById(R.id.eye_test_result_nearvision);

        txtRightHeader.setText(getResources().getString(R.string.eye_test_result_right_header));
        txtDuochrome.setText(getDisplayDuochromeTestResult(strDuochromeRightEye));
        txtVisualAcuity.setText(getDisplayVisualTestResult(strVisualAcuityRightEye));
        txtAstiamtism.setText(getDisplayAstigatismTestResult(strAstigatismRightEye));
        txtNearVision.setText(getDisplayNearVisionTestResult(strNearVisionRightEye));

        View viewLeftEye = findViewById(R.id.layout_result_left);
        TextView txtLeftHeader = viewLeftEye.findViewById(R.id.txt_result_left_right_header);
        TextView txtDuochromeLeft = viewLeftEye.findViewById(R.id.eye_test_result_duochrome);
        TextView txtVisualAcuityLeft = viewLeftEye.findViewById(R.id.eye_test_result_visual_acuity);
        TextView txtAstiamtismLeft = viewLeftEye.findViewById(R.id.eye_test_result_astigmatism);
        TextView txtNearVisionLeft = viewLeftEye.findViewById(R.id.eye_test_result_nearvision);

        txtLeftHeader.setText(getResources().getString(R.string.eye_test_result_left_header));
        txtDuochromeLeft.setText(getDisplayDuochromeTestResult(strDuochromeLeftEye));
        txtVisualAcuityLeft.setText(getDisplayVisualTestResult(strVisualAcuityLeftEye));
        txtAstiamtismLeft.setText(getDisplayAstigatismTestResult(strAstigatismLeftEye));
        txtNearVisionLeft.setText(getDisplayNearVisionTestResult(strNearVisionLeftEye));

        // Requires every one of the eight results to match its normal value. If so, it hides the
        // separate done button and relabels the main button as done; isNormal then sends that
        // button's click to the sunglasses branch.
        if(strDuochromeLeftEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_result_all)) &&
                strDuochromeRightEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_result_all)) &&
                strVisualAcuityLeftEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_visual_acuity_result_normal)) &&
                strVisualAcuityRightEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_visual_acuity_result_normal)) &&
                strAstigatismLeftEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_astigatism_btn_no)) &&
                strAstigatismRightEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_astigatism_btn_no)) &&
                strNearVisionLeftEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_near_vision_result_normal)) &&
                strNearVisionRightEye.equalsIgnoreCase(getResources().getString(R.string.eye_test_near_vision_result_normal)))
        {
            isNormal = true;

            findViewById(R.id.txt_result_done).setVisibility(View.GONE);
            txtBookBtn.setText(getResources().getString(R.string.eye_test_result_btn_done));
        }
    }

    private void setListeners()
    {
        // Three outcomes. If normal, it sets the static openSunglassesTab flag. Otherwise, if fine
        // location is granted and location is enabled, it opens the store list with
        // manual_location false. Failing that, it opens the enable-location screen. finish runs in
        // every branch.
        findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(isNormal) {
                    AppConstants.openSunglassesTab = true;
                } else if (checkPermissions() && AppHelper.getInstance(ResultEyeTestActivity.this).isLocationEnabled()) {
                    startActivity(new Intent(ResultEyeTestActivity.this, StoreListActivity.class).putExtra("manual_location", false).putExtra("ScreenName", AppConstants.homeScreenLabel));
                } else {
                    startActivity(new Intent(ResultEyeTestActivity.this, EnableLocationActivity.class).putExtra("ScreenName", AppConstants.homeScreenLabel));
                }

                finish();
            }
        });
        // Closes the screen with no navigation; it is hidden when all results are normal.
        findViewById(R.id.txt_result_done).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // The overlay button only hides the overlay, which also unblocks the back key.
        viewBtnDialogDone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideReadyResultDialog();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        if(isBackPressed) {
            super.onBackPressed();
        }
    }

    /**
     * Called from init, so the back key starts out blocked.
     */
    private void showReadyResultDialog()
    {
        isBackPressed = false;
        findViewById(R.id.rl_eye_test_result_dialog).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_test_result);
        init();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Records a screen view on every resume, not only on first creation.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.eyeTestResultScreenLabel);
    }
}
