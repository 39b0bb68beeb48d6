/*
 * Immutable bundle that carries a listener holder, a pending-result registry and a runnable
 * together as one value, with no behaviour of its own.
 */
package apiclient;

public final class CallbackHolder {
	public final ListenerHolder listenerHolder;
	public final PendingResultRegistry registry;
	public final Runnable runnable;

	public CallbackHolder(ListenerHolder listenerHolder, PendingResultRegistry pendingResultRegistry, Runnable runnable) {
		this.listenerHolder=listenerHolder;
		registry=pendingResultRegistry;
		this.runnable=runnable;
	}
}
