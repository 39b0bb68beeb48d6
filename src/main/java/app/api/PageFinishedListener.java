/*
 * Callback that PageWebViewClient invokes after its own page-finished handling.
 */
package app.api;

import android.webkit.WebView;

public interface PageFinishedListener {
    public void onPageFinished(WebView view, String url);

}
