/*
 * Wraps one token string as a value object: two instances are equal when their tokens are equal,
 * null included, and both hashing and printing use only that token.
 */
package auth;

import com.google.android.gms.common.internal.Objects;

import com.google.android.gms.common.internal.Objects.ToStringHelper;

import java.util.Arrays;

public final class AuthToken {
  public String token;

  public AuthToken(String str) {
    this.token = str;
  }

  @Override
  public final boolean equals(Object obj) {
    // Also rejects null, because instanceof is false for null.
    if (!(obj instanceof AuthToken)) {
      return false;
    }
    AuthToken authToken = (AuthToken) obj;
    return Objects.equal(this.token, authToken.token);
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] { this.token });
  }

  @Override
  public final String toString() {
    ToStringHelper helper = Objects.toStringHelper(this);
    helper.add("token", this.token);
    return helper.toString();
  }
}
