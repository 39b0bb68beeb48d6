/*
 * Receives connection events for the sign-in client of a ConnectionState. On connect it starts
 * sign-in with a callback that holds the state only weakly; on failure it either drops an optional
 * sign-in and keeps connecting or reports the failure to the state.
 */
package apiclient;

import android.os.Bundle;

import java.util.Objects;

import api.ApiConnectionCallbacks;
import api.ConnectionFailedListener;
import auth.SignInHandle;
import common.ConnectionResult;
import signin.SignInClientImpl;

public final class ConnectionCallbacks implements ApiConnectionCallbacks, ConnectionFailedListener {
	public final ConnectionState connection;

	public ConnectionCallbacks(ConnectionState connection) {
		this.connection=connection;
	}

	@Override
	public final void onConnected(Bundle bundle) {
		// Client settings and the sign-in client must both be present; a null one throws
		// NullPointerException with the message null reference.
		Objects.requireNonNull(connection.clientSettings, "null reference");
		SignInHandle client = connection.signInClient;
		Objects.requireNonNull(client, "null reference");
		WeakResultCallback callback = new WeakResultCallback(connection);
		((SignInClientImpl)client).signIn(callback);
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	@Override
	public final void onConnectionFailed(ConnectionResult connectionResult) {
		// The failure path holds the same lock that LockedTask takes, and the finally releases it
		// on the early return too.
		this.connection.lock.lock();
		try {
			// Only an optional sign-in whose failure has no resolution is skipped; a resolvable
			// failure still reaches handleFailure.
			if (this.connection.optionalSignIn && !connectionResult.hasResolution()) {
				this.connection.resetSignIn();
				this.connection.continueConnecting();
				return;
			}
			this.connection.handleFailure(connectionResult);
		} finally {
			this.connection.lock.unlock();
		}
	}

}
