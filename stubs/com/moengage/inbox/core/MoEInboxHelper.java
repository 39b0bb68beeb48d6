// Stand-in for com.moengage.inbox.core.MoEInboxHelper (MoEngage inbox, not served): the inbox is
// always empty here.
package com.moengage.inbox.core;

import android.content.Context;

public final class MoEInboxHelper {
    private static final MoEInboxHelper INSTANCE = new MoEInboxHelper();

    private MoEInboxHelper() {
    }

    public static MoEInboxHelper getInstance() {
        return INSTANCE;
    }

    public long getUnClickedMessagesCount(Context context) {
        return 0L;
    }
}
