/*
 * Exercises raising a concern from the home drawer under Robolectric. The first test picks a
 * category and walks the submit form's checks in order: no reason, then Others without text. It
 * submits, closes the done dialog, and finds the concern dated today on the main screen and in the
 * track list. The second goes through previous orders to an item of order TEP100000103, picks a
 * sub-reason, and is refused until a photo Uri is set. After submitting, it reads the concern back
 * from the server with a direct ApiClient call.
 */
package com.bratedex.eyecare.ui.raiseconcern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.order.Shop;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.api.ApiClient;
import app.api.AppConstants;
import app.api.Backend;
import app.api.Screens;
import com.bratedex.eyecare.util.AppFlow;

/** Raise a concern from the drawer, without and with a photo (reason checks), and track concerns. */
@RunWith(RobolectricTestRunner.class)
public class RaiseConcernTest {

    @Test
    public void raiseAConcernThenTrackIt() throws Exception {
        HomeActivity home = Shop.home(true);
        Screens.drawer(home, "Raise a Concern");
        RaiseConcernActivity concern = Shop.next(home, RaiseConcernActivity.class);
        View screen = concern.getWindow().getDecorView();
        assertTrue(AppFlow.shows(concern, "Payment and Refund"));
        // the last online order (placed two days ago) is still being processed
        assertTrue(AppFlow.shows(concern, "This order is still being processed. You can raise a concern about it once it has been dispatched."));
        Screens.click(Screens.withText(screen, "Payment and Refund"));

        RaiseConcernSubmitActivity submit = Shop.next(concern, RaiseConcernSubmitActivity.class);
        View form = submit.getWindow().getDecorView();
        // Submitting with no reason gives the select-reason error. Choosing Others then brings a
        // second rule: its free text must be filled.
        Screens.click(Screens.withText(form, "Submit"));
        assertTrue(Shop.toasted(submit.getString(R.string.error_concern_select_reason)));
        Screens.click(Screens.withText(form, "Others"));
        Screens.click(Screens.withText(form, "Submit"));
        assertTrue(Shop.toasted(submit.getString(R.string.error_concern_enter_reason)));
        ((EditText) submit.findViewById(R.id.edt_concern_other)).setText("Refund shown as paid but not in my account");
        Screens.click(Screens.withText(form, "Submit"));
        // Waits until the latest dialog is the one holding txt_msg_done, so the message check does
        // not run against an earlier dialog.
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg_done) != null));
        View done = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(done).contains(submit.getString(R.string.msg_concern_done_message)));
        Screens.click(Screens.withText(done, "Done"));

        concern.onResume(); // back on the concern screen: the flag set by Done reloads it
        // The date is formatted at run time with dd/MM/yyyy, so the check holds on any day the
        // test runs, provided the screen prints that format.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertTrue(AppFlow.shows(concern, "Raised: " + today));
        Screens.click(Screens.withText(screen, "View All"));
        RaiseConcernTrackActivity track = Shop.next(concern, RaiseConcernTrackActivity.class);
        RecyclerView rows = track.findViewById(R.id.recycler_view);
        // Exactly one concern is tracked, the one just raised.
        assertTrue(Backend.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
        assertTrue(Shop.texts(Shop.row(rows, 0)).contains("Raised: " + today));
    }

    @Test
    public void raiseAProductConcernAboutAnOrderedItemWithAPhoto() throws Exception {
        HomeActivity home = Shop.home(true);
        Screens.drawer(home, "Raise a Concern");
        RaiseConcernActivity concern = Shop.next(home, RaiseConcernActivity.class);
        assertTrue(AppFlow.shows(concern, "Issues With Previous Orders"));
        Screens.click(Screens.withText(concern.getWindow().getDecorView(), "Issues With Previous Orders"));
        RaiseConcernOrdersActivity orders = Shop.next(concern, RaiseConcernOrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // Waits until there are more than four rows, so the row at index 4 exists before it is
        // read.
        assertTrue(Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4));
        View completed = Shop.row(list, 4);
        assertTrue(Shop.texts(completed).contains("TEP100000103"));
        // Both taps are looked up inside the same row view, so they act on this order's item only.
        Screens.click(Screens.withText(completed, "Raise a concern about this item"));
        Screens.click(Screens.withText(completed, "Product Related Issues"));

        RaiseConcernSubmitActivity submit = Shop.next(orders, RaiseConcernSubmitActivity.class);
        View form = submit.getWindow().getDecorView();
        // A top-level reason alone is refused with error_concern_select_reason_issue. Submitting
        // goes through only after the sub-issue Broken temple is chosen.
        Screens.click(Screens.withText(form, "Frame is damaged"));
        Screens.click(Screens.withText(form, "Submit"));
        assertTrue(Shop.toasted(submit.getString(R.string.error_concern_select_reason_issue)));
        Screens.click(Screens.withText(form, "Broken temple"));
        // A valid reason leads to the photo screen rather than sending the concern.
        Screens.click(Screens.withText(form, "Submit"));

        RaiseConcernPhotoSubmitActivity photo = Shop.next(submit, RaiseConcernPhotoSubmitActivity.class);
        View photoForm = photo.getWindow().getDecorView();
        assertTrue(Screens.withText(photoForm, "Take a Photo") != null);
        Screens.click(Screens.withText(photoForm, "Submit Concern"));
        assertTrue(Shop.toasted(photo.getString(R.string.error_concern_take_photo)));
        // A small temporary file with a .jpg name is set on filePath directly, as the picker would
        // set it.
        File f = File.createTempFile("temple", ".jpg");
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9});
        photo.filePath = Uri.fromFile(f); // the image picker's result
        Screens.click(Screens.withText(photoForm, "Submit Concern"));
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg_done) != null));

        // Backend.Result receives the callback, and await blocks until it arrives. The first entry
        // of concern_data is taken to be the concern just raised.
        Backend.Result mine = new Backend.Result();
        ApiClient.getInstance(photo).postJson(AppConstants.getConcernUrl, new JSONObject(), JSONObject.class, null, photo, mine);
        JSONObject latest = ((JSONObject) mine.await().object).getJSONArray("concern_data").getJSONObject(0);
        assertEquals("TEP100000103", latest.getString("order_id"));
        // One image, the file attached above.
        assertEquals(1, latest.getJSONArray("images").length());
        assertTrue(latest.getString("concern_option").contains("Broken temple"));
    }
}
