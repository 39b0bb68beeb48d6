/*
 * Immutable result holding a numeric code, a message and a retryable flag; the constructor throws
 * through Kotlin's parameter null check if message is null.
 */
package network;

import kotlin.jvm.internal.Intrinsics;

public final class ApiResult {
    public final int code;
    public final String message;
    public final boolean retryable;

    public ApiResult(int code, String message, boolean retryable) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.code = code;
        this.message = message;
        this.retryable = retryable;
    }
}
