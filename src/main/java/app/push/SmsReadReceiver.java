package app.push;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives SMS_RETRIEVED after the SMS User Consent request that OTPVerificationActivity starts.
 * On success it opens the consent screen for result in that activity, whose onActivityResult reads
 * the message under SMS_CONSENT_REQUEST. A timeout or any other status does nothing, so the user
 * types the code.
 */
public class SmsReadReceiver extends BroadcastReceiver {
    /**
     * Must equal OTPVerificationActivity.SMS_CONSENT_REQUEST.
     */
    private static final int SMS_CONSENT_REQUEST = 1;
    private final Activity activity;

    public SmsReadReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
            if (consentIntent != null) {
                try {
                    activity.startActivityForResult(consentIntent, SMS_CONSENT_REQUEST);
                } catch (ActivityNotFoundException e) {
                    // No consent screen: the code is typed by hand.
                }
            }
        }
    }
}
