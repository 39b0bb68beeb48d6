/*
 * Builds a web resource error log line from the client's tag and the error's description and code,
 * plus the request URL. All four values are read through the held references only when invoke is
 * called, not when the object is constructed.
 */
package rc;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import vf.Supplier2;
import support.LambdaBase;

public final class WebErrorLogMessage extends LambdaBase implements Supplier2 {
    @Override
    public final Object invoke() {
        return this.client.tag + " onReceivedError() : description : " + this.error.getDescription()
                + ", errorCode: " + this.error.getErrorCode() + " , failingUrl: " + this.request.getUrl();
    }

    public WebErrorLogMessage(LoggingWebViewClient client, WebResourceError webResourceError, WebResourceRequest webResourceRequest) {
        super(0);
        this.client = client;
        this.error = webResourceError;
        this.request = webResourceRequest;
    }
    public final LoggingWebViewClient client;
    public final WebResourceError error;
    public final WebResourceRequest request;
}
