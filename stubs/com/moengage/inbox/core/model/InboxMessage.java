// Stand-in for com.moengage.inbox.core.model.InboxMessage (MoEngage inbox, not served): one inbox
// message with its push payload.
package com.moengage.inbox.core.model;

import org.json.JSONObject;

public class InboxMessage {
    private final JSONObject payload;

    public InboxMessage(JSONObject payload) {
        this.payload = payload;
    }

    public JSONObject getPayload() {
        return payload;
    }
}
