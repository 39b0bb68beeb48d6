/*
 * Supplies log text for storage operations that carry no campaign id. invoke() returns
 * doesCampaignExistInInbox(), which joins the PushPlatformHelper's tag with a label chosen by
 * mode. Modes 0 through 11 each have a label, and every other value shares one default label.
 * Callers pick the operation by passing its number to the constructor, and the string is formed
 * only when invoke() is called.
 */
package app.inbox.storage;

import functions.Supplier2;
import support.Intrinsics;
import support.LambdaBase;

public final class InboxStorageTask extends LambdaBase implements Supplier2 {
    public final int mode;
    public final PushPlatformHelper storage;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return doesCampaignExistInInbox();
            case 1:
                return doesCampaignExistInInbox();
            case 2:
                return doesCampaignExistInInbox();
            case 3:
                return doesCampaignExistInInbox();
            case 4:
                return doesCampaignExistInInbox();
            case 5:
                return doesCampaignExistInInbox();
            case 6:
                return doesCampaignExistInInbox();
            case 7:
                return doesCampaignExistInInbox();
            case 8:
                return doesCampaignExistInInbox();
            case 9:
                return doesCampaignExistInInbox();
            case 10:
                return doesCampaignExistInInbox();
            case 11:
                return doesCampaignExistInInbox();
            default:
                return doesCampaignExistInInbox();
        }
    }

    /**
     * Modes 3 and 4 return the same getCampaignPayloadsForActiveCampaigns label, so two callers
     * using those modes produce identical log text.
     */
    public final String doesCampaignExistInInbox() {
        switch (this.mode) {
            case 0:
                // For example, with tag "S", mode 0 yields "S doesCampaignExistInInbox() : ",
                // ending in the separator as shown.
                return Intrinsics.concatString(this.storage.tag, " doesCampaignExistInInbox() : ");
            case 1:
                return Intrinsics.concatString(this.storage.tag, " doesCampaignExists() : ");
            case 2:
                return Intrinsics.concatString(this.storage.tag, " getCampaignPayloadForCampaignId() : ");
            case 3:
                return Intrinsics.concatString(this.storage.tag, " getCampaignPayloadsForActiveCampaigns() : ");
            case 4:
                return Intrinsics.concatString(this.storage.tag, " getCampaignPayloadsForActiveCampaigns() : ");
            case 5:
                return Intrinsics.concatString(this.storage.tag, " getPushPermissionRequestCount() : ");
            case 6:
                return Intrinsics.concatString(this.storage.tag, " getTemplatePayload() : ");
            case 7:
                return Intrinsics.concatString(this.storage.tag, " getTemplatePayloadCursor() : ");
            case 8:
                return Intrinsics.concatString(this.storage.tag, " storeCampaign() : ");
            case 9:
                return Intrinsics.concatString(this.storage.tag, " storeCampaignId() : ");
            case 10:
                // Mode 10 alone carries a full reason, a click update skipped because the received
                // time is missing. Mode 11 is the plain label for the same method.
                return Intrinsics.concatString(this.storage.tag, " updateNotificationClick() : Cannot update click, received time not present");
            case 11:
                return Intrinsics.concatString(this.storage.tag, " updateNotificationClick() : ");
            // Any mode outside 0 to 11, including negative values, returns the
            // updatePushPermissionRequestCount label.
            default:
                return Intrinsics.concatString(this.storage.tag, " updatePushPermissionRequestCount() : ");
        }
    }

    /**
     * The mode is fixed at construction. The storage argument must not be null, because its tag is
     * read on every invoke() and a null would throw NullPointerException.
     */
    public InboxStorageTask(PushPlatformHelper pushPlatformHelper, int i) {
        super(0);
        this.mode = i;
        this.storage = pushPlatformHelper;
    }
}
