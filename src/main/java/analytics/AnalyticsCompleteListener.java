package analytics;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Takes the analytics app instance id as AppHelper.trackUserProperties does: a successful lookup
 * stores it under APP_INSTANCE_ID in TEPAndroid and sets it as the Client_id user property.
 */
public final class AnalyticsCompleteListener implements OnCompleteListener<String> {
    private final Context context;

    public AnalyticsCompleteListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        if (task.isSuccessful()) {
            String instanceId = task.getResult();
            SharedPreferences.Editor edit = context.getSharedPreferences("TEPAndroid", 0).edit();
            edit.putString("APP_INSTANCE_ID", instanceId);
            edit.commit();
            FirebaseAnalytics.getInstance(context).setUserProperty("Client_id", instanceId);
        }
    }
}
