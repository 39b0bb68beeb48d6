/*
 * Task run by LockedTask under the connection lock that, by its mode, either starts connecting
 * clients or passes the settled scopes and account to them. Mode 0 expects source to be a map from
 * each client to its progress listener: it checks availability, reports a failure through a
 * SignInResultTask, connects the sign-in client if needed, then connects each client or queues a
 * ClientErrorTask. Any other mode expects source to be a list of clients and asks each one for its
 * remote service using the scopes stored on the shared api client state.
 */
package apiclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import api.Api;
import api.Client;
import auth.SignInHandle;
import availability.AvailabilityChecker;
import common.ConnectionResult;
import internal.BaseClient;
import internal.ClientConnectListener;
import internal.ClientSettings;
import internal.ConnectionProgressListener;
import signin.SignInClientImpl;
import app.ui.StringUtils;

public final class ConnectTask extends LockedTask {
	public final Object source;
	public final int mode;
	public final ConnectionState state;

	@Override
	public final void execute(){
		switch(mode){
			case 0:
				AvailabilityChecker checker=new AvailabilityChecker(state.apiAvailability);
				ArrayList resMissing = new ArrayList();
				ArrayList checkMissing = new ArrayList();
				// Clients that need sign-in and whose callback is not optional go into one list
				// and all others into the second; only one list is checked below, chosen by
				// whether the first is empty.
				for (Client api : (Set<Client>)((Map)source).keySet()) {
					if (api.requiresSignIn() && !((ApiProgressCallback)((Map)source).get(api)).optional) {
						resMissing.add(api);
					} else {
						checkMissing.add(api);
					}
				}
				int error;

				// If the list being checked is empty, error stays -1, which is nonzero, so an
				// empty source map ends in a failure result with code -1.
				if (resMissing.isEmpty()) {
					// Without required clients, one client reporting 0 is enough to pass: codes 2,
					// 0 end at 0 and pass, while codes 2, 3 end at the last code, 3, and fail.
					error=-1;
					// stops at the first client that reports no error
					for (int i = 0;i<checkMissing.size();i++) {
						Client api=(Client)checkMissing.get(i);
						error = checker.getErrorCode(state.context, api);
						if (error==0) {
							break;
						}
					}
				} else {
					// With required clients, error ends as 0 only if every one reports 0: codes 0,
					// 0, 5 stop at 5 and fail.
					error=-1;
					// stops at the first client that reports an error
					for (int i = 0;i<resMissing.size();i++) {
						Client api=(Client)resMissing.get(i);
						error=checker.getErrorCode(state.context, api);
						if (error!=0) {
							break;
						}
					}
				}
				// The failure is handed to the state through the manager queue instead of being
				// handled inline, and no client is connected on this path.
				if (error != 0) {
					final ConnectionResult result = new ConnectionResult(error, null, null);
					state.manager.enqueue(new SignInResultTask(this, state, result));
					return;
				}

				// The sign-in client is connected before any API client; a null sign-in client is
				// skipped.
				if (state.needsSignIn) {
					SignInHandle clientImpl = state.signInClient;
					if(clientImpl!=null) {
						BaseClient conClient=(SignInClientImpl)clientImpl;
						conClient.connect(new ClientConnectListener(conClient));
					}
				}
				for (Client api : (Set<Client>)((Map)source).keySet()) {
					final ConnectionProgressListener hone = (ConnectionProgressListener)((Map)source).get(api);
					// Availability is checked again per client, so a sign-in client still
					// reporting an error gets a ClientErrorTask with its listener while the others
					// connect.
					if (api.requiresSignIn() && checker.getErrorCode(state.context, api) != 0) {
						state.manager.enqueue(new ClientErrorTask(state, hone));
					} else {
						BaseClient client = (BaseClient)api;
						client.connect(hone);
					}
				}
				break;
			default:
				Set noScopes;
				ApiClientState options=state.manager.apiClient;
				ClientSettings activityScope=state.clientSettings;
				// Without client settings no scopes are requested; otherwise the required scopes
				// are copied into a new set.
				if (activityScope == null) {
					 noScopes = Collections.emptySet();
				} else {
					noScopes = new HashSet(activityScope.requiredScopes);
					Map activityOptions = state.clientSettings.optionalApiSettings;
					for (Api reqApi : (Set<Api>)activityOptions.keySet()) {
						if (!state.manager.clients.containsKey(reqApi.clientKey)) {
							// always fails here
							StringUtils.verifyNullCast(activityOptions.get(reqApi));
							throw null;
						}
					}
				}
				// The scopes are stored on the shared api client state first, because each
				// client's request below reads them back from there.
				options.scopes=noScopes;
				for (Client api : (ArrayList<Client>)source) {
					((BaseClient)api).getRemoteService(state.accountAccessor, state.manager.apiClient.scopes);
				}
		}
	}

	public ConnectTask(ConnectionState connectionState, Object source, int mode) {
		super(connectionState);
		this.mode=mode;
		state=connectionState;
		this.source=source;
	}
}
