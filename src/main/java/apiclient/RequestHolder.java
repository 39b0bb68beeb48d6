/*
 * Immutable record of a client listener, an integer code and the API handle it applies to.
 */
package apiclient;

import api.ApiHandle;

public final class RequestHolder {
	public final ClientListener listener;
	public final int code;
	public final ApiHandle api;

	public RequestHolder(ClientListener listener, int code, ApiHandle api) {
		this.listener=listener;
		this.code=code;
		this.api=api;
	}
}
