// Stand-in for com.moengage.inbox.ui.MoEInboxUiHelper (MoEngage inbox UI, not served): keeps the
// app's message click listener.
package com.moengage.inbox.ui;

import com.moengage.inbox.ui.listener.OnMessageClickListener;

public final class MoEInboxUiHelper {
    private static final MoEInboxUiHelper INSTANCE = new MoEInboxUiHelper();
    private OnMessageClickListener onMessageClickListener;

    private MoEInboxUiHelper() {
    }

    public static MoEInboxUiHelper getInstance() {
        return INSTANCE;
    }

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.onMessageClickListener = listener;
    }
}
