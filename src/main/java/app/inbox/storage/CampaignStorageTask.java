/*
 * Supplies log text for storage calls keyed by campaign id: invoke() returns
 * getCampaignPayloadForCampaignId(), which joins the helper's tag, a method label chosen by mode,
 * and the campaign id. Mode 0 labels getCampaignPayloadForCampaignId, mode 1 labels
 * getTemplatePayload, and any other mode labels getTemplatePayloadCursor.
 */
package app.inbox.storage;

import functions.Supplier2;
import support.LambdaBase;

public final class CampaignStorageTask extends LambdaBase implements Supplier2 {
    public final int mode;
    public final PushPlatformHelper storage;
    public final String campaignId;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return getCampaignPayloadForCampaignId();
            case 1:
                return getCampaignPayloadForCampaignId();
            default:
                return getCampaignPayloadForCampaignId();
        }
    }

    public final String getCampaignPayloadForCampaignId() {
        switch (this.mode) {
            case 0:
                // For example, with tag "T" and id "c1", mode 0 gives "T
                // getCampaignPayloadForCampaignId() : c1".
                return this.storage.tag + " getCampaignPayloadForCampaignId() : " + this.campaignId;
            case 1:
                return this.storage.tag + " getTemplatePayload() : " + this.campaignId;
            default:
                return this.storage.tag + " getTemplatePayloadCursor() : " + this.campaignId;
        }
    }

    /**
     * The storage argument must not be null, because its tag is read on every invoke() and a null
     * would throw NullPointerException.
     */
    public CampaignStorageTask(PushPlatformHelper pushPlatformHelper, String campaignId, int mode) {
        super(0);
        this.mode = mode;
        this.storage = pushPlatformHelper;
        this.campaignId = campaignId;
    }
}
