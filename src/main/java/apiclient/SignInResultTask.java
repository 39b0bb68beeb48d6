/*
 * Task that applies the outcome of a connect attempt or of sign-in to a ConnectionState. The first
 * constructor sets mode 0, which passes the stored ConnectionResult straight to the ConnectTask's
 * state as a failure. The second sets mode 1, which checks a sign-in response in two stages before
 * connecting continues.
 */
package apiclient;

import android.util.Log;

import java.util.Objects;

import common.ConnectionResult;
import internal.AccountAccessor;
import internal.ResolveAccountResponse;
import signin.SignInResponse;

public final class SignInResultTask extends TaskBase{
	public final Object source;
	public final Object target;
	public final int mode;

	public SignInResultTask(ConnectTask connectTask, TaskRunner taskRunner, ConnectionResult connectionResult) {
		super(taskRunner);
		mode=0;
		source=connectTask;
		target=connectionResult;
	}

	@Override
	public final void execute(){
		switch(mode){
			case 0:
				((ConnectTask)source).state.handleFailure((ConnectionResult)target);
				break;
			default:
				SignInResponse result=(SignInResponse)source;
				ConnectionState call=(ConnectionState)target;
				// A response that arrives when the state is no longer at step 0 is ignored.
				if (!call.isAtStep(0)) {
					return;
				}
				ConnectionResult suppliedConnResult=result.connectionResult;
				// Both the sign-in result and the nested resolve-account result must succeed; only
				// then are the account and its flags stored and connecting resumed.
				if (suppliedConnResult.isSuccess()) {
					ResolveAccountResponse resolveResult=result.resolveAccountResponse;
					// A successful sign-in must carry a resolve-account response and an account; a
					// null one throws NullPointerException.
					Objects.requireNonNull(resolveResult, "null reference");
					suppliedConnResult=resolveResult.connectionResult;
					if (suppliedConnResult.isSuccess()) {
						call.signedIn = true;
						AccountAccessor account=resolveResult.getAccountAccessor();
						Objects.requireNonNull(account, "null reference");
						call.accountAccessor = account;
						call.saveDefaultAccount = resolveResult.saveDefaultAccount;
						call.crossClientAuth = resolveResult.crossClientAuth;
						call.continueConnecting();
						return;
					}
					// Sign-in success paired with a resolve failure is logged as unexpected, then
					// falls through to handleFailure with the resolve result.
					String concat = String.valueOf(suppliedConnResult);
					Exception th = new Exception();
					Log.wtf("GACConnecting", "Sign-in succeeded with resolve account failure: ".concat(concat), th);
				} else if (call.optionalSignIn && !suppliedConnResult.hasResolution()) {
					call.resetSignIn();
					call.continueConnecting();
					return;
				}
				call.handleFailure(suppliedConnResult);
				break;
		}
	}

	public SignInResultTask(TaskRunner taskRunner, ConnectionState connectionState, SignInResponse response) {
		super(taskRunner);
		mode=1;
		target=connectionState;
		source=response;
	}
}
