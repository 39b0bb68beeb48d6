package com.bratedex.eyecare.ui.eyetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.bratedex.eyecare.util.AppFlow.home;
import static com.bratedex.eyecare.util.AppFlow.next;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.eyetest.EyeScreeningModel;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.store.EnableLocationActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.api.AppConstants;
import app.api.Backend;

/** Job 61: the online eye screening from the drawer, through its four tests to the result, which is saved, and on to booking a test. */
@RunWith(RobolectricTestRunner.class)
public class EyeScreeningTest {

    /** Clicks the view once the screen's blur (shown while the eye changes) has gone. */
    static void tap(Activity screen, int id) throws InterruptedException {
        assertTrue(Backend.idleUntil(() -> screen.findViewById(R.id.blurview_eye_test) == null
                || screen.findViewById(R.id.blurview_eye_test).getVisibility() == View.GONE));
        screen.findViewById(id).performClick();
    }

    /** Answers the shown letter E with a wrong direction. */
    static void answerWrong(EyeScreeningActivity screen) throws InterruptedException {
        EyeScreeningModel shown = (EyeScreeningModel) screen.findViewById(R.id.img_eye_test_visual).getTag();
        tap(screen, "left".equals(shown.getValue()) ? R.id.img_eye_test_visual_right : R.id.img_eye_test_visual_left);
    }

    @Test
    public void takeTheScreeningToItsResultAndBookATest() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.menu_instant_eye_quiz).performClick();
        GuideLinesEyeTestActivity guide = next(home, GuideLinesEyeTestActivity.class);
        guide.findViewById(R.id.ll_button_default).performClick();
        EyeTestFormActivity form = next(guide, EyeTestFormActivity.class);

        ((EditText) form.findViewById(R.id.edt_name)).setText(""); // a logged-in customer's name and mobile come filled in
        form.findViewById(R.id.ll_button_default).performClick();
        assertEquals(form.getString(R.string.err_eye_test_form_name), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_name)).setText("Kiran Kumar");
        ((EditText) form.findViewById(R.id.edt_mobile)).setText("98765");
        form.findViewById(R.id.ll_button_default).performClick();
        assertEquals(form.getString(R.string.err_eye_test_form_mobile), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_mobile)).setText("9876501234");
        form.findViewById(R.id.ll_button_default).performClick();
        assertEquals(form.getString(R.string.err_eye_test_form_age), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_age)).setText("130");
        form.findViewById(R.id.ll_button_default).performClick();
        assertEquals(form.getString(R.string.err_eye_test_form_valid_age), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_age)).setText("34");
        form.findViewById(R.id.ll_button_default).performClick();
        assertEquals(form.getString(R.string.err_eye_test_form_pincode), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_pincode)).setText("5600");
        form.findViewById(R.id.ll_button_default).performClick();
        assertEquals(form.getString(R.string.err_err_eye_test_form_pincode_invalid), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_pincode)).setText("560038");
        form.findViewById(R.id.ll_button_default).performClick();
        StartEyeTestActivity start = next(form, StartEyeTestActivity.class);
        String testId = start.getIntent().getStringExtra("testId");
        assertTrue(testId.matches("[0-9]+"));

        assertTrue(Backend.idleUntil(() -> start.findViewById(R.id.ll_button_default).isEnabled()));
        start.findViewById(R.id.ll_button_default).performClick();
        DuochromeTestActivity duochrome = next(start, DuochromeTestActivity.class);
        tap(duochrome, R.id.txt_eye_test_btn_red);
        tap(duochrome, R.id.txt_eye_test_btn_both);
        EyeTestOptionsActivity options = next(duochrome, EyeTestOptionsActivity.class);
        assertEquals(options.getString(R.string.eye_test_start_uncorrected), ((android.widget.TextView) options.findViewById(R.id.txt_eye_test_header)).getText().toString());
        options.findViewById(R.id.txt_eye_test_continue).performClick();
        EyeScreeningActivity screening = next(options, EyeScreeningActivity.class);

        for (int i = 0; i < 4; i++) answerWrong(screening); // two misses end each eye's acuity test
        tap(screening, R.id.txt_eye_test_btn_no);
        tap(screening, R.id.txt_eye_test_btn_yes);
        assertTrue(Backend.idleUntil(() -> screening.findViewById(R.id.rdb_eye_test_read_4) != null));
        ((RadioButton) screening.findViewById(R.id.rdb_eye_test_read_4)).setChecked(true);
        String leftEye = screening.getString(R.string.eye_test_duochrome_txt_close_right);
        assertTrue(Backend.idleUntil(() -> leftEye.equals(((android.widget.TextView) screening.findViewById(R.id.txt_eye_test_left_right)).getText().toString())
                && screening.findViewById(R.id.blurview_eye_test).getVisibility() == View.GONE));
        ((RadioButton) screening.findViewById(R.id.rdb_eye_test_read_2)).setChecked(true);
        ResultEyeTestActivity result = next(screening, ResultEyeTestActivity.class);

        // The answers reach the shop against the test.
        assertTrue(Backend.idleUntil(() -> {
            Backend.Result saved = new Backend.Result();
            try {
                ApiClient.getInstance(result).postJson(AppConstants.baseUrl + "debug/eyeScreening", new JSONObject().put("testId", testId),
                        JSONObject.class, null, result, saved);
                JSONObject test = (JSONObject) saved.await().object;
                return test != null && test.has("result");
            } catch (Exception e) {
                return false;
            }
        }));

        result.findViewById(R.id.ll_button_default).performClick();
        Intent book = shadowOf(result).getNextStartedActivity();
        assertEquals(EnableLocationActivity.class.getName(), book.getComponent().getClassName());
    }
}
