/*
 * Configuration object that passes its source to the c0_2 superclass and carries a token, options
 * and a fixed version string. The short constructor leaves card, merchantId, allowedMethods and
 * callback null, so code reading those fields must handle null. The full constructor sets every
 * field from its arguments.
 */
package network;

import androidx.appcompat.widget.c0_2;

import java.util.Set;

import callbacks.SdkCallback;

import config.SdkOptions;

import app.firebase.SdkWorker;

public final class SdkConfig extends c0_2 {
    public final Set allowedMethods;
    public final SdkWorker card;
    public final SdkCallback callback;
    public final SdkOptions options;
    public final String token;
    public final String version = "6.4.1";
    public final String merchantId;

    public SdkConfig(c0_2 source, String token, SdkOptions options) {
        super(source);
        this.token = token;
        this.card = null;
        this.merchantId = null;
        this.allowedMethods = null;
        this.callback = null;
        this.options = options;
    }

    public SdkConfig(c0_2 source, String token, String merchantId, Set allowedMethods, SdkWorker card, SdkCallback callback, SdkOptions options) {
        super(source);
        this.token = token;
        this.card = card;
        this.merchantId = merchantId;
        this.allowedMethods = allowedMethods;
        this.callback = callback;
        this.options = options;
    }
}
