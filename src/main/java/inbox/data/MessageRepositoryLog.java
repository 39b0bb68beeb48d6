/*
 * Builds, when invoked, the log prefix for a failed MessageRepositoryImpl call: the repository's
 * tag followed by the name of the method that kind selects.
 */
package inbox.data;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MessageRepositoryLog extends Lambda implements Function0 {
    public final int kind;
    public final MessageRepositoryImpl repository;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return message();
            case 1:
                return message();
            case 2:
                return message();
            default:
                return message();
        }
    }

    public final String message() {
        // Kinds 0, 1 and 2 name the two fetches and the count. Any other value, such as the 3 the
        // repository passes for marking, names markMessageClickedById.
        switch (kind) {
            case 0:
                return Intrinsics.stringPlus(repository.tag, " fetchAllMessages() : ");
            case 1:
                return Intrinsics.stringPlus(repository.tag, " fetchMessagesByTag() : ");
            case 2:
                return Intrinsics.stringPlus(repository.tag, " getUnClickedMessageCount() : ");
            default:
                return Intrinsics.stringPlus(repository.tag, " markMessageClickedById() : ");
        }
    }

    public MessageRepositoryLog(MessageRepositoryImpl repository, int kind) {
        super(0);
        this.kind = kind;
        this.repository = repository;
    }
}
