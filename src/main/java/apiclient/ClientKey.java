package apiclient;

import java.util.Arrays;

import api.Api;
import api.ApiOptions;

public final class ClientKey {
	public final Api api;
	public final ApiOptions apiOptions;
	public final String scopeString;
	/**
	 * Computed once from all three final fields, so it stays consistent with equals.
	 */
	public final int hash;

	public ClientKey(Api api, ApiOptions apiOptions, String scopeString) {
		this.api=api;
		this.apiOptions=apiOptions;
		this.scopeString=scopeString;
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
		// Compares the same three fields that feed the hash.
		return com.bumptech.glide.e_2.j(api, second.api) && com.bumptech.glide.e_2.j(apiOptions, second.apiOptions) && com.bumptech.glide.e_2.j(scopeString, second.scopeString);
	}

	@Override
	public int hashCode() {
		return hash;
	}
}
