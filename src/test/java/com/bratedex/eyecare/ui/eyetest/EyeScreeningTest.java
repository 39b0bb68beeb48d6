/*
 * Takes the online eye screening from the drawer through the guidelines, the details form, the
 * start screen, the duochrome test and the options screen, then through the full screening to its
 * result. The static helpers wait for the blur overlay to go before each tap, so answers land only
 * on an unblurred screen. The form is tried with one bad field at a time, and each Next is checked
 * against its toast. The test id the form yields is used at the end to poll a debug endpoint until
 * the backend holds a result.
 */
package com.bratedex.eyecare.ui.eyetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.api.Screens.drawer;
import static app.api.Screens.tap;
import static app.api.Screens.tapIcon;
import static com.bratedex.eyecare.util.AppFlow.home;
import static com.bratedex.eyecare.util.AppFlow.next;
import static com.bratedex.eyecare.util.AppFlow.shows;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import app.api.Screens;

/** The online eye screening from the drawer, through its four tests to the result, which is saved, and on to booking a test. */
@RunWith(RobolectricTestRunner.class)
public class EyeScreeningTest {

    /** Waits until the screen's blur (shown while the eye changes) has gone. */
    static void unblurred(Activity screen) throws InterruptedException {
        // A screen with no blur view counts as unblurred, and the assertion fails if idleUntil
        // reports the view stayed visible.
        assertTrue(Backend.idleUntil(() -> screen.findViewById(R.id.blurview_eye_test) == null
                || screen.findViewById(R.id.blurview_eye_test).getVisibility() == View.GONE));
    }

    /** Taps the answer with the text once the blur has gone. */
    static void answer(Activity screen, int text) throws InterruptedException {
        unblurred(screen);
        tap(screen, screen.getString(text));
    }

    /** Answers the shown letter E with a wrong direction, by the arrows around it. */
    static void answerWrong(EyeScreeningActivity screen) throws InterruptedException {
        unblurred(screen);
        // The letter image carries its EyeScreeningModel as the view tag, and its value names the
        // direction shown.
        EyeScreeningModel shown = (EyeScreeningModel) screen.findViewById(R.id.img_eye_test_visual).getTag();
        // Taps the right arrow when the E points left and the left arrow for any other direction,
        // so the answer is wrong either way.
        tapIcon(screen, screen.getString("left".equals(shown.getValue()) ? R.string.lbl_eye_test_right : R.string.lbl_eye_test_left));
    }

    @Test
    public void takeTheScreeningToItsResultAndBookATest() throws Exception {
        HomeActivity home = home();
        drawer(home, home.getString(R.string.eye_test_start_title));
        GuideLinesEyeTestActivity guide = next(home, GuideLinesEyeTestActivity.class);
        tap(guide, guide.getString(R.string.eye_test_guidelines_start_btn));
        EyeTestFormActivity form = next(guide, EyeTestFormActivity.class);
        // The Next label is read once and reused for every attempt below.
        String next = form.getString(R.string.eye_test_form_btn_next);

        ((EditText) form.findViewById(R.id.edt_name)).setText(""); // a logged-in customer's name and mobile come filled in
        // Each Next below is tried with exactly one field still wrong, so the latest toast names
        // that field: an empty name, a short mobile, a missing age, an age of 130, a missing
        // pincode, then a four-digit pincode.
        tap(form, next);
        assertEquals(form.getString(R.string.err_eye_test_form_name), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_name)).setText("Kiran Kumar");
        ((EditText) form.findViewById(R.id.edt_mobile)).setText("98765");
        tap(form, next);
        assertEquals(form.getString(R.string.err_eye_test_form_mobile), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_mobile)).setText("9876501234");
        tap(form, next);
        assertEquals(form.getString(R.string.err_eye_test_form_age), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_age)).setText("130");
        tap(form, next);
        assertEquals(form.getString(R.string.err_eye_test_form_valid_age), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_age)).setText("34");
        tap(form, next);
        assertEquals(form.getString(R.string.err_eye_test_form_pincode), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_pincode)).setText("5600");
        tap(form, next);
        assertEquals(form.getString(R.string.err_err_eye_test_form_pincode_invalid), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_pincode)).setText("560038");
        // With every field valid, Next opens the start screen, carrying the new test's id as an
        // extra.
        tap(form, next);
        StartEyeTestActivity start = next(form, StartEyeTestActivity.class);
        String testId = start.getIntent().getStringExtra("testId");
        // The id must be all digits; it is sent to the debug endpoint at the end.
        assertTrue(testId.matches("[0-9]+"));

        // The assertion fails if the start button's container never becomes enabled.
        assertTrue(Backend.idleUntil(() -> start.findViewById(R.id.ll_button_default).isEnabled()));
        tap(start, start.getString(R.string.eye_test_start_btn));
        DuochromeTestActivity duochrome = next(start, DuochromeTestActivity.class);
        // Two duochrome answers, red and then the result-all choice, lead to the options screen,
        // whose header must read as the uncorrected test.
        answer(duochrome, R.string.eye_test_duochrome_btn_red);
        answer(duochrome, R.string.eye_test_result_all);
        EyeTestOptionsActivity options = next(duochrome, EyeTestOptionsActivity.class);
        assertEquals(options.getString(R.string.eye_test_start_uncorrected), ((android.widget.TextView) options.findViewById(R.id.txt_eye_test_header)).getText().toString());
        // Full test opens the screening activity that hosts the rest of the test.
        tap(options, options.getString(R.string.eye_test_start_btn_fulltest));
        EyeScreeningActivity screening = next(options, EyeScreeningActivity.class);

        for (int i = 0; i < 4; i++) answerWrong(screening); // two misses end each eye's acuity test
        // The astigmatism question is answered twice, no and then yes.
        answer(screening, R.string.eye_test_astigatism_btn_no);
        answer(screening, R.string.eye_test_astigatism_btn_yes);
        assertTrue(shows(screening, "N8"));
        Screens.withText(screening.getWindow().getDecorView(), "N8").performClick();
        // After N8 is picked, the wait needs both the close-right-eye text in the eye label and
        // the blur to be gone before N12 is clicked.
        String leftEye = screening.getString(R.string.eye_test_duochrome_txt_close_right);
        assertTrue(Backend.idleUntil(() -> leftEye.equals(((android.widget.TextView) screening.findViewById(R.id.txt_eye_test_left_right)).getText().toString())
                && screening.findViewById(R.id.blurview_eye_test).getVisibility() == View.GONE));
        Screens.withText(screening.getWindow().getDecorView(), "N12").performClick();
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

        tap(result, result.getString(R.string.eye_test_result_btn_done)); // the "result is ready" layer
        // Book a test must start the location-enabling screen, checked by the class of the next
        // started intent.
        tap(result, result.getString(R.string.eye_test_result_btn_book));
        Intent book = shadowOf(result).getNextStartedActivity();
        assertEquals(EnableLocationActivity.class.getName(), book.getComponent().getClassName());
    }
}
