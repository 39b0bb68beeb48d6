/*
 * Holds an API key and a limited flag as a keyed config, with equality, hashing and cloning that
 * all take both fields into account.
 */
package app.firebase;

import com.bumptech.glide.e_2;
import api.KeyedConfig;
import checks.Preconditions;

import java.util.Arrays;

public final class ApiKeyConfig implements KeyedConfig, Cloneable {
    public final String apiKey;
    public boolean limited;

    public ApiKeyConfig(String apiKey) {
        Preconditions.checkNotNull(apiKey, "A valid API key must be provided");
        this.apiKey = apiKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKeyConfig)) {
            return false;
        }
        ApiKeyConfig other = (ApiKeyConfig) obj;
        return e_2.j(apiKey, other.apiKey) && limited == other.limited;
    }

    @Override
    public final int hashCode() {
        String apiKey = this.apiKey;
        boolean isLimited = limited;
        // 1 ^ flag gives 0 when limited and 1 when not, and this is added to the array hash of the
        // key, so two configs that differ only in limited have hashes one apart.
        return (1 ^ (isLimited ? 1 : 0)) + Arrays.hashCode(new Object[]{apiKey});
    }

    @Override
    public final Object clone() {
        String apiKey = this.apiKey;
        Preconditions.checkNotNull(apiKey);
        ApiKeyConfig copy = new ApiKeyConfig(apiKey);
        // The constructor does not take limited, so it is copied separately.
        copy.limited = limited;
        return copy;
    }
}
