package com.bratedex.eyecare.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bratedex.eyecare.util.Account;
import com.moengage.inbox.ui.view.InboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 55: the bell in the drawer opens MoEngage's inbox screen for a result. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsInboxTest {

    @Test
    public void theDrawerBellOpensTheInbox() throws Exception {
        HomeActivity home = Account.homeAs(Account.ASHA, Account.ASHA_PASSWORD);
        home.rl_notification.performClick();
        assertEquals(InboxActivity.class.getName(),
                shadowOf(home).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        InboxActivity inbox = Account.follow(home, InboxActivity.class);
        assertEquals(false, inbox.isFinishing());
    }
}
