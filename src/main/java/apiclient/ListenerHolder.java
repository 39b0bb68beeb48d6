/*
 * Pairs an endpoint listener with the owner that registered it.
 */
package apiclient;

public final class ListenerHolder {

	public final ListenerOwner owner;

	public final ApiEndpoints listener;

	public ListenerHolder(ListenerOwner owner, ApiEndpoints newValue, int objectId) {
		this.owner=owner;
		listener = newValue;
	}
}
