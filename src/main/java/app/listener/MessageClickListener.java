/*
 * Callback that receives the click data of an inbox message and returns a boolean to its caller.
 */
package app.listener;

import com.moengage.inbox.ui.model.MessageClickData;

public interface MessageClickListener {
    boolean onMessageClick(MessageClickData customAction);
}
