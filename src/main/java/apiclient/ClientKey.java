/*
 * Value key that identifies a client by its Api, its options and a scope string, so equal triples
 * find the same entry in hash-based collections.
 */
package apiclient;

import java.util.Arrays;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api.ApiOptions;
import com.google.android.gms.common.internal.Objects;

public final class ClientKey {
	public final Api api;
	public final ApiOptions apiOptions;
	public final String scopeString;
	public final int hash;

	public ClientKey(Api api, ApiOptions apiOptions, String scopeString) {
		this.api=api;
		this.apiOptions=apiOptions;
		this.scopeString=scopeString;
		// The hash is computed once from the same three final fields that equals compares
		// null-safely, so the two stay consistent for the key's whole life.
		hash=Arrays.hashCode(new Object[]{this.api, this.apiOptions, this.scopeString});
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ClientKey)) {
			return false;
		}
		ClientKey second=(ClientKey)obj;
		return Objects.equal(api, second.api) && Objects.equal(apiOptions, second.apiOptions) && Objects.equal(scopeString, second.scopeString);
	}

	@Override
	public int hashCode() {
		return hash;
	}
}
