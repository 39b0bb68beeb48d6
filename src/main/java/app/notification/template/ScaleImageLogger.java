/*
 * Reports the width and height an image had before scaling, prefixed with the view builder's tag;
 * formatted only when invoke runs, e.g. width 1080 and height 720 give "... width: 1080   height:
 * 720".
 */
package app.notification.template;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScaleImageLogger extends Lambda implements Function0 {
    public final ImageBannerViewBuilder builder;
    public final int width;
    public final int height;

    public ScaleImageLogger(ImageBannerViewBuilder builder, int width, int height) {
        super(0);
        this.builder = builder;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke() {
        return builder.tag + " scaleBitmap() : Actual Dimension - width: " + width + "   height: " + height;
    }
}
