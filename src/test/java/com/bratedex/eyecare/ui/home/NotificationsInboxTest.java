/*
 * Opens the drawer as an enrolled customer and taps its notification bell, which must start the
 * inbox activity for a result. The test then follows into that screen and checks it stays open.
 * The toolbar is clicked first, and the drawer is opened without animation before the bell is
 * looked up.
 */
package com.bratedex.eyecare.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.core.view.GravityCompat;

import com.bratedex.eyecare.R;

import com.bratedex.eyecare.util.Account;
import com.moengage.inbox.ui.view.InboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;

/** The bell in the drawer opens MoEngage's inbox screen for a result. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsInboxTest {

    @Test
    public void theDrawerBellOpensTheInbox() throws Exception {
        HomeActivity home = Account.homeAs(Account.ASHA, Account.ASHA_PASSWORD);
        Screens.click(Screens.withId(home.getWindow().getDecorView(), R.id.rl_toolbar_app));
        home.drawer_layout.openDrawer(GravityCompat.START, false); // Robolectric draws no frames to slide it in
        // The bell is searched for inside the navigation view only.
        Screens.click(Screens.withId(home.findViewById(R.id.nav_view), R.id.rl_notification));
        assertEquals(InboxActivity.class.getName(),
                shadowOf(home).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        InboxActivity inbox = Account.follow(home, InboxActivity.class);
        assertEquals(false, inbox.isFinishing());
    }
}
