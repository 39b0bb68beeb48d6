// Stand-in for the MoEngage analytics API (MoEAnalyticsHelper: trackEvent and user attributes), not served: the calls do nothing.
package tracking;

import android.content.Context;

import com.moengage.core.Properties;

/**
 * Hands every caller one shared instance, created on first use; getInstance ignores the context it
 * is given.
 */
public class MoEngageTracker {
    private static MoEngageTracker instance;

    public static synchronized MoEngageTracker getInstance(Context context) {
        if (instance == null) {
            instance = new MoEngageTracker();
        }
        return instance;
    }

    public void trackEvent(String eventName, Properties properties) {
    }

    public void setUniqueId(String uniqueId) {
    }

    public void setAppStatus(com.moengage.core.model.AppStatus appStatus) {
    }

    public void setFirstName(String firstName) {
    }

    public void setLastName(String lastName) {
    }

    public void setEmail(String email) {
    }

    public void setEmailId(String email) {
    }

    public void setMobileNumber(String mobileNumber) {
    }

    public void setPhoneNumber(String phoneNumber) {
    }
}
