/*
 * Lazily builds log text for ImageBannerViewBuilder: the type code picks one of two messages, each
 * prefixed with the builder's tag, and the string is produced only when a logger calls invoke.
 */
package app.notification.template;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AssetColorLogger extends Lambda implements Function0 {
    public final int type;
    public final ImageBannerViewBuilder builder;

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return this.log();
            default:
                return this.log();
        }
    }

    /**
     * Type 0 gives the scaleBitmap() prefix; every other value, not only 1, falls to the invalid
     * asset color message.
     */
    public final String log() {
        switch (type) {
            case 0:
                return Intrinsics.stringPlus(builder.tag, " scaleBitmap() : ");
            default:
                return Intrinsics.stringPlus(builder.tag, " setAssetsIfRequired() : Not a valid asset color, using default.");
        }
    }

    public AssetColorLogger(ImageBannerViewBuilder builder, int type) {
        super(0);
        this.type = type;
        this.builder = builder;
    }
}
