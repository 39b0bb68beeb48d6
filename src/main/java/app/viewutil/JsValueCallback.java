package app.viewutil;

import android.webkit.ValueCallback;

import app.binding.d_2;

import java.util.Map;

/**
 * Stores the result of a JavaScript evaluation under the description of the WebView it ran in.
 */

public final class JsValueCallback implements ValueCallback {
    public final d_2 store;
    public final WebViewInfo viewInfo;


    public JsValueCallback(d_2 store, WebViewInfo viewInfo) {
        this.store = store;
        this.viewInfo = viewInfo;
    }

    /**
     * A later result for a WebView with the same description replaces the earlier one; a value
     * that is not a String throws ClassCastException.
     */
    @Override
    public final void onReceiveValue(Object value) {
        ((Map) store.c).put(viewInfo.description, (String) value);
    }
}
