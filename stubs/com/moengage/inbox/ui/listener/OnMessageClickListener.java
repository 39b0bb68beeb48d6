// Stand-in for com.moengage.inbox.ui.listener.OnMessageClickListener (MoEngage inbox UI, not served).
package com.moengage.inbox.ui.listener;

import com.moengage.inbox.ui.model.MessageClickData;

public interface OnMessageClickListener {
    /** Returns true when the app handled the tap itself. */
    boolean onMessageClick(MessageClickData data);
}
