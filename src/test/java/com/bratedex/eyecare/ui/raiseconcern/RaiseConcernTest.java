package com.bratedex.eyecare.ui.raiseconcern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.api.AppConstants;
import app.api.Backend;

/** Job 46: raise a concern from the drawer, without and with a photo (reason checks), and track concerns. */
@RunWith(RobolectricTestRunner.class)
public class RaiseConcernTest {

    @Test
    public void raiseAConcernThenTrackIt() throws Exception {
        HomeActivity home = Shop.home(true);
        home.findViewById(R.id.menu_concern).performClick();
        RaiseConcernActivity concern = Shop.next(home, RaiseConcernActivity.class);
        ViewGroup types = concern.findViewById(R.id.li_concern_items);
        assertTrue(Backend.idleUntil(() -> types.getChildCount() == 3));
        assertEquals("Payment and Refund", ((TextView) types.getChildAt(1).findViewById(R.id.txt_concern_name)).getText().toString());
        types.getChildAt(1).performClick();

        RaiseConcernSubmitActivity submit = Shop.next(concern, RaiseConcernSubmitActivity.class);
        submit.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Shop.toasted(submit.getString(R.string.error_concern_select_reason)));
        ViewGroup reasons = submit.findViewById(R.id.li_concern_select);
        assertEquals(3, reasons.getChildCount());
        reasons.getChildAt(2).findViewById(R.id.rdb_raise_concern_reason).performClick(); // "Others"
        submit.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Shop.toasted(submit.getString(R.string.error_concern_enter_reason)));
        ((EditText) submit.findViewById(R.id.edt_concern_other)).setText("Refund shown as paid but not in my account");
        submit.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg_done) != null));
        assertEquals(submit.getString(R.string.msg_concern_done_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg_done)).getText().toString());

        concern.findViewById(R.id.txt_active_concern_viewall).performClick();
        RaiseConcernTrackActivity track = Shop.next(concern, RaiseConcernTrackActivity.class);
        RecyclerView rows = track.findViewById(R.id.recycler_view);
        assertTrue(Backend.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
    }

    static View find(View root, int id, int index) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out.size() > index ? out.get(index) : null;
    }

    static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    @Test
    public void raiseAProductConcernAboutAnOrderedItemWithAPhoto() throws Exception {
        HomeActivity home = Shop.home(true);
        home.findViewById(R.id.menu_concern).performClick();
        RaiseConcernActivity concern = Shop.next(home, RaiseConcernActivity.class);
        ViewGroup types = concern.findViewById(R.id.li_concern_items);
        assertTrue(Backend.idleUntil(() -> types.getChildCount() == 3));
        types.getChildAt(0).performClick(); // "Issues With Previous Orders"
        RaiseConcernOrdersActivity orders = Shop.next(concern, RaiseConcernOrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        assertTrue(Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4));
        View completed = Shop.row(list, 4); // TEP100000103, complete
        assertTrue(Shop.texts(completed).contains("TEP100000103"));
        ((View) find(completed, R.id.txt_product_reason, 0).getParent()).performClick(); // "Product Related Issues"

        RaiseConcernSubmitActivity submit = Shop.next(orders, RaiseConcernSubmitActivity.class);
        ViewGroup reasons = submit.findViewById(R.id.li_concern_select);
        reasons.getChildAt(0).findViewById(R.id.rdb_raise_concern_reason).performClick(); // "Frame is damaged"
        submit.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Shop.toasted(submit.getString(R.string.error_concern_select_reason_issue)));
        ((View) find(reasons.getChildAt(0), R.id.tvIssues, 0).getParent()).performClick(); // "Broken temple"
        submit.findViewById(R.id.ll_button_default).performClick();

        RaiseConcernPhotoSubmitActivity photo = Shop.next(submit, RaiseConcernPhotoSubmitActivity.class);
        photo.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Shop.toasted(photo.getString(R.string.error_concern_take_photo)));
        File f = File.createTempFile("temple", ".jpg");
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9});
        photo.filePath = Uri.fromFile(f); // the image picker's result
        photo.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg_done) != null));

        Backend.Result mine = new Backend.Result();
        ApiClient.getInstance(photo).postJson(AppConstants.getConcernUrl, new JSONObject(), JSONObject.class, null, photo, mine);
        JSONObject latest = ((JSONObject) mine.await().object).getJSONArray("concern_data").getJSONObject(0);
        assertEquals("TEP100000103", latest.getString("order_id"));
        assertEquals(1, latest.getJSONArray("images").length());
        assertTrue(latest.getString("concern_option").contains("Broken temple"));
    }
}
