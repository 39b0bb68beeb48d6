package app.listener;

import app.inbox.MessageClickData;

/**
 * Called with the clicked message's data and returns a boolean to the caller.
 */
public interface MessageClickListener {
    boolean onMessageClick(MessageClickData customAction);
}
