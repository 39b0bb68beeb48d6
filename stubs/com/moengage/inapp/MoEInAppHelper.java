// Stand-in for com.moengage.inapp.MoEInAppHelper (MoEngage in-app messages, not served): only the members the app calls.
package com.moengage.inapp;

import android.content.Context;

import java.util.Set;

/**
 * No MoEngage SDK instance exists here, so no in-app campaign is ever shown.
 */
public class MoEInAppHelper {
    private static MoEInAppHelper instance;

    public static synchronized MoEInAppHelper getInstance() {
        if (instance == null) {
            instance = new MoEInAppHelper();
        }
        return instance;
    }

    public void setDebugEnabled() {
    }

    public void setCampaignIds(Set campaignIds) {
    }

    public void showInApp(Context context) {
    }

    public void setInAppContext(Set<String> contexts) {
    }

    public void onConfigurationChanged() {
    }
}
