/*
 * Sign-in callback that holds its ConnectionState only weakly and, while the state is still
 * reachable, queues a SignInResultTask on its manager to apply the response.
 */
package apiclient;

import java.lang.ref.WeakReference;

import signin.SignInCallbacks;
import signin.SignInResponse;

public final class WeakResultCallback extends SignInCallbacks {

	public final WeakReference connectionRef;

	public WeakResultCallback(ConnectionState connectionState) {
		connectionRef=new WeakReference(connectionState);
	}

	@Override
	public final void onSignInComplete(SignInResponse result) {
		ConnectionState connState = (ConnectionState)connectionRef.get();
		// Once the state has been collected, nothing is waiting for the result, so the response is
		// dropped.
		if (connState == null) {
			return;
		}
		connState.manager.enqueue(new SignInResultTask(connState, connState, result));
	}
}
