package com.bratedex.eyecare.ui.raiseconcern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.order.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.Backend;

/** Job 46: raise a concern from the drawer (reason checks, "Others" with text), then track it. */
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
}
