/*
 * Builds one of two log strings from values captured at construction, picking the format from the
 * kind field that each constructor fixes: 0 for the web view client, 1 for the intent service. The
 * string is assembled only when invoke runs. The web error text includes the failing URL, and the
 * navigation text includes the current index and the total image count.
 */
package rc;

import com.moengage.richnotification.internal.MoERichPushIntentService;

import java.io.Serializable;

import vf.Supplier2;
import support.IntRef;
import support.LambdaBase;

public final class LazyLogMessage extends LambdaBase implements Supplier2 {
    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Both branches call the same builder, which does its own switch on kind.
            case 0: return buildMessage();
            default: return buildMessage();
        }
    }

    public LazyLogMessage(MoERichPushIntentService service, String label, IntRef currentIndex, int number) {
        super(0);
        // Any kind other than 0 falls to the default branch of buildMessage, which casts holder to
        // the intent service and payload to IntRef.
        this.kind = 1;
        this.holder = service;
        this.label = label;
        this.payload = currentIndex;
        this.number = number;
    }

    public LazyLogMessage(LoggingWebViewClient client, String label, int number, String failingUrl) {
        super(0);
        this.kind = 0;
        this.holder = client;
        this.label = label;
        this.number = number;
        this.payload = failingUrl;
    }

    // kind 0: web view error message, kind 1: rich push navigation message
    public final String buildMessage() {
        switch (this.kind) {
            case 0:
                return ((LoggingWebViewClient) this.holder).tag + " onReceivedError() : description : " + this.label
                        + ", errorCode: " + this.number + " , failingUrl: " + (String) this.payload;
            default:
                return ((MoERichPushIntentService) this.holder).a + " onHandleIntent() : Navigation Direction: "
                        + this.label + ", current index: " + ((IntRef) this.payload).value
                        + ", Total image count: " + this.number;
        }
    }

    public final int kind;
    public final Object holder;
    public final String label;
    public final Serializable payload;
    public final int number;
}
