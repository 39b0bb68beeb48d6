/*
 * Produces one diagnostic log string on demand from a stored target object and payload, so no text
 * is built until invoke() or message() is called. invoke() forwards every kind to message(), which
 * casts target and payload to the types that kind expects and concatenates a tag field, a fixed
 * description and a detail taken from the payload. Kinds 0 to 28 each have their own message, and
 * any other value falls through to the carousel image-dimensions message. Checked exceptions
 * raised while building the text, such as from JSONObject.toString(4), are rethrown unchecked.
 */
package app.log;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.moengage.firebase.MoEFireBaseMessagingService;
import com.moengage.pushbase.internal.MoEPushReceiver;
import com.moengage.pushbase.internal.MoEPushWorker;
import com.moengage.pushbase.push.PushMessageListener;
import com.moengage.richnotification.internal.MoERichPushIntentService;

import app.attribute.DeviceAttribute;
import app.batch.BatchManager;
import app.campaign2.CampaignView;
import app.click.ClickAction;
import app.datapoint.Datapoint;
import app.datapoint.UserAttribute;
import app.device.DeviceAddHandler;
import app.dispatch2.AddDeviceResult;
import app.firebase.PushActionParser;
import app.firebase.SdkWorker;
import app.geo.InstallType;
import app.inapp.actions.StatsWriter;
import app.inbox.InboxManager;
import app.inbox.InboxMessage;
import app.inbox.InboxPayload;
import app.inbox.ui.InboxFragment;
import app.input.KeyDispatcher;
import app.model.Attribute;
import app.model.Batch;
import app.carousel.CarouselCard;
import app.source.CampaignSource;
import app.state.ReportSyncer;
import app.stats.StatsPayload;
import app.storage.DataStore;
import app.storage2.AttributeStore;
import app.util.CarouselBuilder;
import core.instance.CoreActionHandler;
import pushbase.helper.CompressionCallback;

import support.g_2;
import support.i_2;
import support.k_2;

import java.util.List;

import org.json.JSONObject;

/**
 * Builds a log message lazily from a target and a payload; {@code kind} selects which message.
 */
public final class DiagnosticLogTask extends g_2 implements vf.a_2 {
    /**
     * Kinds 0 to 28 map to one case each; any other value yields the image-dimensions message,
     * which needs a CarouselBuilder target and a k_2 payload holding a Bitmap.
     */
    public final int kind;
    /**
     * Supplies the tag, or in case 9 the whole prefix string; its runtime type must match what the
     * chosen kind casts it to, or message() throws ClassCastException.
     */
    public final Object target;
    /**
     * Detail appended after the description and cast per kind; for example case 5 expects a Batch
     * and prints its batchId.
     */
    public final Object payload;

    @Override
    public final Object invoke() {
        // Every branch, default included, returns message(); the switch only routes, and the
        // String is returned as the Object that invoke() is declared to give.
        switch (kind) {
            case 0: return message();
            case 1: return message();
            case 2: return message();
            case 3: return message();
            case 4: return message();
            case 5: return message();
            case 6: return message();
            case 7: return message();
            case 8: return message();
            case 9: return message();
            case 10: return message();
            case 11: return message();
            case 12: return message();
            case 13: return message();
            case 14: return message();
            case 15: return message();
            case 16: return message();
            case 17: return message();
            case 18: return message();
            case 19: return message();
            case 20: return message();
            case 21: return message();
            case 22: return message();
            case 23: return message();
            case 24: return message();
            case 25: return message();
            case 26: return message();
            case 27: return message();
            case 28: return message();
            default: return message();
        }
    }

    public final String message() {
        // The try covers the whole switch so a JSONException from toString(4) in case 9 can leave
        // through rethrow without a throws clause on this method.
        try {
        // A target or payload of the wrong type throws ClassCastException, which the catch passes
        // on unchanged.
        switch (kind) {
            case 0: return (((SessionManager) target).tag + " onActivityStart() : Will try to process traffic information " + (String) ((SdkWorker) payload).primary);
            case 1: return (((SessionManager) target).tag + " onEventTracked() : Will update last interaction time if required. Datapoint: " + ((Datapoint) payload).value);
            case 2: return ((String) ((DataStore) target).primary + " trackInstallOrUpdate() : Status: " + ((InstallType) payload));
            case 3: return (((DeviceAddHandler) target).logTag + " processPendingRequestIfRequired() : " + ((AddDeviceResult) payload));
            case 4: return (((CoreActionHandler) target).tag + " trackDeviceAttribute() : Attribute: " + ((UserAttribute) payload));
            case 5: return (((BatchManager) target).tag + " syncData() : Syncing batch, batch-id: " + ((Batch) payload).batchId);
            case 6: return (((ReportSyncer) target).tag + " syncReports() : Syncing reports: requestId: " + ((String) payload));
            case 7: return (((AttributeStore) target).tag + " addOrUpdateAttribute() : Attribute: " + ((Attribute) payload));
            case 8: return (((AttributeStore) target).tag + " addOrUpdateDeviceAttribute() : " + ((DeviceAttribute) payload));
            // Case 9 uses target itself as the prefix and pretty-prints the JSON with an indent of
            // 4 spaces per level on the line after it.
            case 9: return ((String) target + " \n " + ((JSONObject) payload).toString(4));
            case 10: return (((MoEFireBaseMessagingService) target).h + " onNewToken() : Push Token " + ((String) payload));
            case 11: return (((StatsWriter) target).tag + " writeStatsToStorage() : Recorded Stats: " + ((JSONObject) payload));
            case 12: return (((CoreActionHandler) target).tag + " canShowInAppOnActivity() : InApp blocked on screen: " + ((String) payload));
            case 13: return (((CoreActionHandler) target).tag + " evaluateCondition() : Attribute for evaluation: " + ((JSONObject) payload));
            case 14: return ((String) ((SdkWorker) target).secondary + " buildAndShowInApp() : Could not create view for in-app campaign " + ((CampaignView) payload).campaign.id + ")");
            case 15: return ((String) ((SdkWorker) target).secondary + " removeAutoDismissRunnable() : Campaign-id: " + ((String) payload));
            case 16: return ((String) ((KeyDispatcher) target).tag + " dispatchKeyEvent() : Event: " + ((KeyEvent) payload));
            // Reads the url from the stats object held inside the CampaignSource payload, so both
            // the outer and the inner cast must hold.
            case 17: return (((CoreActionHandler) target).tag + " uploadStats() : " + ((StatsPayload) ((CampaignSource) payload).stats).url);
            case 18: return (((InboxManager) target).tag + " onItemClicked() : " + ((InboxMessage) payload));
            // Logs only the list size, not its items; a null list throws NullPointerException,
            // which the catch rethrows.
            case 19: return (((InboxManager) target).tag + " setInboxList() : " + ((List<?>) payload).size());
            case 20: return (((InboxFragment) target).tag + " onMessagesReceived(): messages count = " + ((InboxPayload) payload).messages.size() + ",  will show the messages.");
            case 21: return (((MoEPushReceiver) target).tag + " onReceive() : Action: " + ((String) payload));
            case 22: return (((MoEPushWorker) target).tag + " onHandleIntent() : Action: " + ((String) payload));
            case 23: return (((CoreActionHandler) target).tag + " serverSyncIfRequired() : Request type: " + ((String) payload));
            case 24: return ((String) ((CompressionCallback) target).tag + " handleNonDefaultClickAction() : Action " + ((ClickAction) payload));
            case 25: return (((PushActionParser) target).tag + " actionFromJson() : Not a supported action : " + ((String) payload));
            case 26: return (((PushMessageListener) target).a + " handleCustomAction() : Custom action callback. Payload" + ((String) payload));
            case 27: return (((MoERichPushIntentService) target).a + " onHandleIntent() : Next index: " + ((i_2) payload).a);
            case 28: return ((String) ((CarouselBuilder) target).tag + " buildAutoStartCarousel() : Building Card: " + ((CarouselCard) payload));
        }
        // Reached for any kind outside 0 to 28; reads the Bitmap from field a of the k_2 payload
        // twice, once for the height and once for the width.
        return ((String) ((CarouselBuilder) target).tag + " buildAutoStartCarousel() : Image Dimensions: Height: " + ((Bitmap) ((k_2) payload).a).getHeight() + " Width: " + ((Bitmap) ((k_2) payload).a).getWidth());
        } catch (Throwable e) {
            // rethrow never returns normally; writing throw here only lets the compiler see that
            // this branch ends.
            throw rethrow(e);
        }
    }


    /**
     * Stores references only; nothing is read or cast until message() runs, so a mismatched target
     * or payload type surfaces only then.
     */
    public DiagnosticLogTask(Object target, Object payload, int kind) {
        super(0);
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    // Rethrows a checked exception (such as a JSONException) without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is; the
        // RuntimeException return type lets callers write throw rethrow(e) to end a branch.
        throw (T) thrown;
    }
}
