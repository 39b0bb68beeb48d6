/*
 * Immutable sign-in options read from the two slots of a ValueHolder, with value equality and
 * hashing over the enabled flag and the account name.
 */
package app.auth;

import app.api.ApiOptions;
import app.binding.ValueHolder;

import com.bumptech.glide.e_2;

import java.util.Arrays;
import java.util.Objects;

public final class SignInOptions implements ApiOptions {

    public static final SignInOptions DEFAULT = new SignInOptions(new ValueHolder(13));

    public final boolean enabled;
    public final String accountName;

    public SignInOptions(ValueHolder holder) {
        // Unboxing cast: a non-Boolean first slot throws ClassCastException and a null one throws
        // NullPointerException.
        enabled = (Boolean) holder.first;
        accountName = (String) holder.second;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SignInOptions)) {
            return false;
        }
        SignInOptions options = (SignInOptions) other;
        Objects.requireNonNull(options);
        return e_2.j(null, null) && enabled == options.enabled &&
                e_2.j(accountName, options.accountName);
    }

    @Override
    public final int hashCode() {
        // The hash covers a null placeholder plus both fields, the same three terms, in the same
        // order, that equals compares.
        return Arrays.hashCode(new Object[]{null, Boolean.valueOf(enabled), accountName});
    }
}
