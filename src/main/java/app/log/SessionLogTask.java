/*
 * Produces a session-related log string on demand from a SessionManager and a kind number.
 * invoke() forwards every kind to message(), which prepends the manager's tag to a fixed
 * description; kinds 0 to 23 pick specific texts and any other value yields the
 * updateUserSessionIfRequired() text. Texts with no variable part pass the tag and the description
 * to f.q, while those showing the current session concatenate manager.session directly, so they
 * reflect its value at the moment the message is built.
 */
package app.log;

import support.f;
import support.g_2;

/**
 * Builds a session log message lazily; {@code kind} selects which message.
 */
public final class SessionLogTask extends g_2 implements vf.a_2 {
    /**
     * 0 to 23 each select one text; anything else, including negative values, falls to the final
     * return.
     */
    public final int kind;
    /**
     * Read only when a message is built; it supplies the tag and, for kinds 1, 3, 18 and 20, the
     * current session.
     */
    public final SessionManager manager;

    @Override
    public final Object invoke() {
        // All branches return message(), so the switch only routes; the String is returned as the
        // Object that invoke() is declared to give.
        switch (kind) {
            case 0: return message();
            case 1: return message();
            case 2: return message();
            case 3: return message();
            case 4: return message();
            case 5: return message();
            case 6: return message();
            case 7: return message();
            case 8: return message();
            case 9: return message();
            case 10: return message();
            case 11: return message();
            case 12: return message();
            case 13: return message();
            case 14: return message();
            case 15: return message();
            case 16: return message();
            case 17: return message();
            case 18: return message();
            case 19: return message();
            case 20: return message();
            case 21: return message();
            case 22: return message();
            case 23: return message();
            default: return message();
        }
    }

    public final String message() {
        // The casts repeat the field's declared type and cannot fail; a null manager throws
        // NullPointerException when its tag is read.
        switch (kind) {
            case 0: return f.q(((SessionManager) manager).tag, " batchPreviousDataAndCreateNewSession() : Will batch data and create a new session.");
            // Kinds 1, 3, 18 and 20 print the session through string conversion, so a null session
            // appears as the text null.
            case 1: return (((SessionManager) manager).tag + " createAndPersistNewSession() : " + ((SessionManager) manager).session);
            case 2: return f.q(((SessionManager) manager).tag, " deleteUserSession() : ");
            case 3: return (((SessionManager) manager).tag + " onActivityStart() : Existing session: " + ((SessionManager) manager).session);
            case 4: return f.q(((SessionManager) manager).tag, " onActivityStart() : App Open already processed.");
            case 5: return f.q(((SessionManager) manager).tag, " onAppClose() : ");
            case 6: return f.q(((SessionManager) manager).tag, " onEventTracked() : Non interactive event, return");
            case 7: return f.q(((SessionManager) manager).tag, " onEventTracked() : User attribute tracked, return");
            case 8: return f.q(((SessionManager) manager).tag, " onEventTracked() : Source not processed yet, creating a new session.");
            case 9: return f.q(((SessionManager) manager).tag, " onEventTracked() : App is in foreground, return");
            case 10: return f.q(((SessionManager) manager).tag, " onEventTracked() : No existing session, creating new one.");
            case 11: return f.q(((SessionManager) manager).tag, " onEventTracked() : Session expired.");
            case 12: return f.q(((SessionManager) manager).tag, " onEventTracked() : ");
            case 13: return f.q(((SessionManager) manager).tag, " onLogout() : ");
            case 14: return f.q(((SessionManager) manager).tag, " onNotificationClicked() : ");
            case 15: return f.q(((SessionManager) manager).tag, " onNotificationClickedForAnotherInstance() : ");
            case 16: return f.q(((SessionManager) manager).tag, " onSdkDisabled() : ");
            case 17: return f.q(((SessionManager) manager).tag, " updateSessionIfRequired() : No saved session, creating a new session.");
            case 18: return (((SessionManager) manager).tag + " updateSessionIfRequired() : Current Session: " + ((SessionManager) manager).session);
            case 19: return f.q(((SessionManager) manager).tag, " updateSessionIfRequired() : updating traffic source");
            case 20: return (((SessionManager) manager).tag + " updateSessionIfRequired() : Updated Session: " + ((SessionManager) manager).session);
            case 21: return f.q(((SessionManager) manager).tag, " updateSessionIfRequired() : Cannot update existing session, will create new session if required.");
            case 22: return f.q(((SessionManager) manager).tag, " updateSessionIfRequired() : Previous session expired, creating a new one.");
            case 23: return f.q(((SessionManager) manager).tag, " updateSessionIfRequired() : Source changed, will create a new session");
        }
        // Default text for any kind not matched above, for example 24 or -1.
        return f.q(((SessionManager) manager).tag, " updateUserSessionIfRequired() : ");
    }


    /**
     * Keeps only the manager reference; a message built later sees the manager's tag and session
     * as they are at that time, not at construction.
     */
    public SessionLogTask(SessionManager manager, int kind) {
        super(0);
        this.kind = kind;
        this.manager = manager;
    }
}
