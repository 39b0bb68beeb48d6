/*
 * Checks that Home's floating chat button opens ChatWindowActivity with its embedded chat window
 * visible, and that hiding that window finishes the activity.
 */
package com.bratedex.eyecare.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.util.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The floating chat button on Home opens the chat window; hiding the chat closes it. */
@RunWith(RobolectricTestRunner.class)
public class ChatWindowActivityTest {

    @Test
    public void chatOpensFromHomeAndClosesWhenHidden() throws Exception {
        // Account.homeAs logs the seeded customer in and builds Home, and Account.open taps the
        // button with the given text and follows the started activity.
        HomeActivity home = Account.homeAs(Account.ASHA, Account.ASHA_PASSWORD);
        ChatWindowActivity chat = Account.open(home, "Chat", ChatWindowActivity.class);
        assertEquals(View.VISIBLE, chat.emmbeddedChatWindow.getVisibility());
        chat.emmbeddedChatWindow.hideChatWindow();
        assertTrue(chat.isFinishing());
    }
}
