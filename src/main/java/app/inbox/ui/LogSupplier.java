/*
 * Builds InboxFragment log messages lazily: each instance stores the fragment and a numeric id,
 * and the text is produced only when invoke is called. Ids 0 to 7 select a lifecycle-specific
 * suffix, and any other id falls to the onStop error text.
 */
package app.inbox.ui;

import support.f;
import support.g_2;

public final class LogSupplier extends g_2 implements vf.a_2 {
    public final int $id;
    public final InboxFragment fragment;

    @Override
    public final Object invoke() {
        // Every branch makes the same call, so the result depends only on createMessage.
        switch ($id) {
            case 0:
                return createMessage();
            case 1:
                return createMessage();
            case 2:
                return createMessage();
            case 3:
                return createMessage();
            case 4:
                return createMessage();
            case 5:
                return createMessage();
            case 6:
                return createMessage();
            case 7:
                return createMessage();
            default:
                return createMessage();
        }
    }

    public final String createMessage() {
        switch ($id) {
            case 0:
                return f.q(fragment.tag, " onCreate() : ");
            case 1:
                return f.q(fragment.tag, " onCreateView() : ");
            case 2:
                return f.q(fragment.tag, " onCreateView(): ");
            case 3:
                return f.q(fragment.tag, " onMessagesReceived(): List is empty, no messages to show.");
            case 4:
                // Uses the fragment's own getTag() instead of its tag field, so the prefix of this
                // message depends on how the fragment was added.
                return f.q(fragment.getTag(), " onMessagesReceived() : ");
            case 5:
                return f.q(fragment.tag, " onStart() : ");
            case 6:
                return f.q(fragment.tag, " onStart(): ");
            case 7:
                return f.q(fragment.tag, " onStop() : ");
            default:
                // Covers id 8, used by the error path of InboxFragment.onStop, and any other
                // unlisted id.
                return f.q(fragment.tag, " onStop(): ");
        }
    }

    public LogSupplier(InboxFragment inboxFragment, int i) {
        super(0);
        this.$id = i;
        this.fragment = inboxFragment;
    }
}
