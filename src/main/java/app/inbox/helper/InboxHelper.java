/*
 * Reads the unclicked inbox message count for the default SDK instance, and hands a message to a
 * given app's instance for background processing. Both methods first resolve an SdkInstance from
 * SdkInstanceManager. They log through InboxCountTask suppliers, so text is built only when the
 * logger asks for it. Repository and task-handler exceptions are caught and logged, not thrown to
 * the caller.
 */
package app.inbox.helper;

import android.content.Context;

import androidx.emoji2.text.n_2;

import app.inapp.storage.HelperCompanion;

import core.instance.SdkInstanceManager;

import inboxdata.InboxMessage;
import inboxdata.UnClickedCountData;

import inboxrepo.InboxRepositoryProvider;

import logging.Loggers;

import sdkcore.SdkInstance;

import sdkmeta.SdkMetaMapper;

import app.utils.CampaignJsonMapper;

import support.Intrinsics;

public final class InboxHelper {

    public static final HelperCompanion companion = new HelperCompanion(null, 1);

    /**
     * Returns null when no default instance exists. A failed repository read returns a count of 0
     * instead, so callers can tell missing setup apart from a failed read.
     */
    public final UnClickedCountData loadInboxData(Context context) {
        UnClickedCountData countData;
        Intrinsics.checkNotNullParameter(context, "context");
        SdkInstanceManager instanceManager = SdkInstanceManager.INSTANCE;
        SdkInstance sdkInstance = SdkInstanceManager.defaultInstance;
        if (sdkInstance == null) {
            CampaignJsonMapper campaignJsonMapper = Loggers.defaultLogger;
            CampaignJsonMapper.logWithDefaultLevel(1, new InboxCountTask(this, 0), 2);
            countData = null;
        } else {
            try {
                // The repository is looked up per call from the context and the instance, so each
                // call reads the current stored count.
                countData = new UnClickedCountData(SdkMetaMapper.map(sdkInstance), InboxRepositoryProvider.INSTANCE.getRepository(context, sdkInstance).localRepository.getUnClickedMessageCount());
            } catch (Exception e) {
                sdkInstance.logger.log(1, e, new InboxCountTask(this, 1));
                countData = new UnClickedCountData(SdkMetaMapper.map(sdkInstance), 0L);
            }
        }
        return countData;
    }

    public static InboxHelper instance;

    /**
     * Returns silently if appId has no registered instance. The work is queued on that instance's
     * task handler, so this method can return before the message is processed, and only a failure
     * to submit is logged here.
     */
    public final void dispatchPayload(Context context, InboxMessage inboxMessage, String appId) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        SdkInstance sdkInstance = SdkInstanceManager.INSTANCE.getInstance(appId);
        if (sdkInstance == null) {
            return;
        }
        try {
            sdkInstance.taskHandler.execute(new n_2(context, sdkInstance, inboxMessage, 15));
        } catch (Exception e) {
            sdkInstance.logger.log(1, e, new InboxCountTask(this, 2));
        }
    }
}
