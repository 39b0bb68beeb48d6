/*
 * Contract for storing push campaigns and inbox state. It covers saving and checking campaigns,
 * reading payloads, received times and the last campaign id, marking clicks, clearing expired
 * entries, and tracking push permission requests and their count.
 */
package app.inbox.storage;

import android.os.Bundle;

import java.util.List;

import push.platform.PushConfig;

public interface InboxStorage {

    boolean isInboxEnabled();

    int getPushPermissionRequestCount();

    List getActiveCampaigns();

    long getCampaignReceivedTime(String campaignId);

    Bundle getCampaignPayloadBundle(String campaignId);

    PushConfig getTemplatePayload(String campaignId);

    void clearExpiredCampaigns();

    int updateCampaignBundle(Bundle bundle);

    long storeCampaign(PushConfig pushConfig);

    void setPushPermissionRequested(boolean requested);

    void markCampaignAsClicked(String campaignId);

    String getLastCampaignId();

    boolean doesCampaignExists(String campaignId);

    void updatePushPermissionRequestCount(int count);
}
