/*
 * WebViewClient for in-app pages that reports SSL and load errors to the user and keeps navigation
 * inside the same WebView. For non-tracking pages it also strips the site's header and footer once
 * a page finishes. pageType, showSslDialog and the optional PageFinishedListener are fixed at
 * construction and decide which of these paths run.
 */
package app.api;

import android.app.AlertDialog;
import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fullstory.instrumentation.InstrumentInjector;
import com.bratedex.eyecare.R;

public class PageWebViewClient extends WebViewClient {
    public Context context;
    public boolean showSslDialog;
    public PageFinishedListener pageListener;
    public String pageType;

    public PageWebViewClient(Context context, boolean showSslDialog, String pageType, PageFinishedListener pageListener) {
        this.context = context;
        this.showSslDialog = showSslDialog;
        this.pageType = pageType;
        this.pageListener = pageListener;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default message covers any primary error other than expired, untrusted and hostname
        // mismatch.
        String message = "The certificate is invalid.";
        int primaryError = error.getPrimaryError();

        switch (primaryError) {
            case SslError.SSL_EXPIRED:
                message = "The certificate has expired.";
                break;
            case SslError.SSL_UNTRUSTED:
                message = "The certificate is not trusted.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "Invalid hostname for certificate.";
                break;
        }

        if (showSslDialog) {
            // The dialog only tells of the error; its one button cancels the load.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("SSL Certificate error.");
            builder.setMessage(message);

            SslDialogClickListener sslcancel = new SslDialogClickListener(handler, 1);
            builder.setPositiveButton(context.getString(R.string.btn_ok), sslcancel);
            builder.setCancelable(false);
            builder.show();
        } else {
            // Without the dialog, the load is cancelled at once and the message is shown in a long
            // toast.
            handler.cancel();
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.contains("http") && !url.contains("https")) {
            url = url.replaceFirst("^http:", "https:");
        }
        InstrumentInjector.trackWebView(view);
        view.loadUrl(url);
        // Returning true tells the WebView that the app has handled the navigation, since it
        // loaded the URL itself.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(context, description, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A null pageType also skips the stripping; each script removes only the first header or
        // footer element.
        if(pageType != null && !pageType.equalsIgnoreCase("tracking")) {
            InstrumentInjector.trackWebView(view);
            view.loadUrl("javascript:(function() { var head = document.getElementsByTagName('header')[0];" +
                    "head.parentNode.removeChild(head);})()");

            InstrumentInjector.trackWebView(view);
            view.loadUrl("javascript:(function() { var head = document.getElementsByTagName('footer')[0];" +
                    "head.parentNode.removeChild(head);})()");
        }

        // The listener runs after the scripts are queued, for every page type.
        if (pageListener != null){
            pageListener.onPageFinished(view, url);
        }
    }
}
