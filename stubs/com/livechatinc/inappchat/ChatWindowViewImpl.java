// Stand-in for com.livechatinc.inappchat.ChatWindowViewImpl (LiveChat chat-window SDK, not served):
// the chat needs the LiveChat server, so the view stays empty and never reports a loaded chat.
package com.livechatinc.inappchat;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import chatsdk.ChatUserData;
import chatsdk.ChatWindowEventsListener;

public class ChatWindowViewImpl extends FrameLayout {
    private ChatWindowEventsListener eventsListener;
    private ChatUserData userData;

    public ChatWindowViewImpl(Context context) {
        super(context);
    }

    public ChatWindowViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventsListener(ChatWindowEventsListener listener) {
        this.eventsListener = listener;
    }

    /** Sets the visitor's name and email shown to the agent. */
    public void setUpWindow(ChatUserData userData) {
        this.userData = userData;
    }

    /** Would load the chat page; there is no LiveChat server here. */
    public void initialize() {
    }

    public boolean isInitialized() {
        return false;
    }

    public boolean isChatLoaded() {
        return false;
    }

    public void showChatWindow() {
        setVisibility(VISIBLE);
    }

    /** Hides the window and tells the listener, as the SDK does. */
    public void hideChatWindow() {
        setVisibility(GONE);
        if (eventsListener != null) {
            eventsListener.onChatWindowVisibilityChanged(false);
        }
    }

    /** Result of the chat's file picker; nothing was picked for a chat that never loaded. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
