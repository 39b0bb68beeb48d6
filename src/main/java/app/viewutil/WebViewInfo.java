package app.viewutil;

import android.webkit.WebView;

/**
 * This is a simple wrapper object that holds a String description and all applicable geometric
 * information for a WebView.
 */

public final class WebViewInfo {

    /**
     * Shared by every instance, so the constructor copies both coordinates out straight after
     * filling it.
     */
    public static final int[] locationBuffer = new int[2];

    public final String description;
    public final int screenX;
    public final int screenY;
    public final int width;
    public final int height;

    public WebViewInfo(WebView webView) {
        // For example, a hashCode of 255 gives "android.webkit.WebView{ff}".
        this.description = String.format("%s{%s}", webView.getClass().getName(), Integer.toHexString(webView.hashCode()));

        // Compute the location of this WebView on screen into a shared buffer
        webView.getLocationOnScreen(locationBuffer);
        this.screenX = locationBuffer[0];
        this.screenY = locationBuffer[1];
        this.width = webView.getWidth();
        this.height = webView.getHeight();
    }

}
