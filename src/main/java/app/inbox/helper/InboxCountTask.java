/*
 * Supplies InboxHelper's log text on demand: invoke() calls buildMessage, which picks one of three
 * fixed strings by mode. InboxHelper passes 0 when no default instance exists, 1 when reading the
 * unclicked count fails, and 2 when submitting a clicked message fails.
 */
package app.inbox.helper;

import java.util.Objects;

import functions.Supplier2;
import support.Intrinsics;
import support.LambdaBase;

public final class InboxCountTask extends LambdaBase implements Supplier2 {
    public final int mode;
    public final InboxHelper helper;

    @Override // functions.Supplier2
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return buildMessage();
            case 1:
                return buildMessage();
            default:
                return buildMessage();
        }
    }

    public final String buildMessage() {
        switch (this.mode) {
            case 0:
                // Each branch throws NullPointerException on a null helper before it builds any
                // text.
                Objects.requireNonNull(this.helper);
                return Intrinsics.concatString("InboxCore_2.2.0_MoEInboxHelper", " getUnClickedMessagesCount(): Default instance not initialised.");
            case 1:
                Objects.requireNonNull(this.helper);
                return Intrinsics.concatString("InboxCore_2.2.0_MoEInboxHelper", " getUnClickedMessagesCount() : ");
            // Any mode other than 0 or 1, including 2 and negative values, lands here.
            default:
                Objects.requireNonNull(this.helper);
                return Intrinsics.concatString("InboxCore_2.2.0_MoEInboxHelper", " trackMessageClicked() : ");
        }
    }

    public InboxCountTask(InboxHelper helper, int mode) {
        super(0);
        this.mode = mode;
        this.helper = helper;
    }
}
