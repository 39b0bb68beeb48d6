/*
 * Loads one URL from the intent in a WebView with JavaScript and DOM storage on, hides the
 * progress bar once PageWebViewClient reports the page finished, and copies the page title into
 * the toolbar. Back first walks the WebView's own history before leaving the screen.
 */
package com.bratedex.eyecare.ui.general;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bratedex.eyecare.R;

import app.api.PageFinishedListener;
import app.api.PageWebViewClient;

/**
 * Shows a web page in the app (blog, reviews, order tracking, Encircle link). Extras:
 * "payment_link" = the URL, "banner_location" = the page type handed to PageWebViewClient
 * ("tracking" keeps the site's header and footer).
 */
public class WebActivity extends BaseActivityNew {

    private WebView webView;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String url = getIntent().getStringExtra("payment_link");
        String bannerLocation = getIntent().getStringExtra("banner_location");
        // Empty until the page loads; this call also binds txt_title, which the finish callback
        // writes.
        setTitleWithBack("");
        progress = findViewById(R.id.progress);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new PageWebViewClient(this, false, bannerLocation, new PageFinishedListener() {
            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                if (txt_title != null && view.getTitle() != null) {
                    txt_title.setText(view.getTitle());
                }
            }
        }));
        // With no URL nothing loads and the finish callback never runs, so the spinner is hidden
        // here instead.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        } else if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back inside the page history while there is one; only at its start does back close
        // the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
