/*
 * Builds a log string about a campaign source on demand: invoke() forwards to message(), which
 * joins the manager's tag, a fixed description and the source. Kinds 0 and 1 pick specific texts,
 * and any other value gives the updateUserSessionIfRequired() text.
 */
package app.log;

import campaign.CampaignData;

import support.g_2;

/**
 * Builds a log message about a session source lazily; {@code kind} selects which message.
 */
public final class SourceLogTask extends g_2 implements vf.a_2 {
    public final int kind;
    public final SessionManager manager;
    /**
     * Printed through string conversion, so a null source appears as null.
     */
    public final CampaignData source;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return message();
            case 1: return message();
        }
        return message();
    }

    public final String message() {
        switch (kind) {
            case 0: return (((SessionManager) manager).tag + " onNotificationClicked() : Source: " + source);
            case 1: return (((SessionManager) manager).tag + " updateSessionIfRequired() : New source: " + source);
        }
        return (((SessionManager) manager).tag + " updateUserSessionIfRequired() : Computed Source: " + source);
    }


    public SourceLogTask(SessionManager manager, CampaignData source, int kind) {
        super(0);
        this.kind = kind;
        this.manager = manager;
        this.source = source;
    }
}
