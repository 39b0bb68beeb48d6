package v4;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Page transformer of the home card pagers: the page in front stays flat and full size, the
 * neighbours turn slightly around their vertical axis and shrink, so the pager looks like a 3D
 * carousel. Pages further away than offscreenPageLimit are hidden.
 */
public class Slide3DTransformer implements ViewPager2.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_ROTATION = 20f;

    private final float cameraDistance;
    private final int offscreenPageLimit;

    public Slide3DTransformer(Context context, int offscreenPageLimit) {
        this.cameraDistance = 8000 * context.getResources().getDisplayMetrics().density;
        this.offscreenPageLimit = offscreenPageLimit;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.abs(position);
        if (distance > offscreenPageLimit) {
            page.setAlpha(0f);
            return;
        }
        page.setAlpha(1f);
        page.setCameraDistance(cameraDistance);
        page.setPivotX(position < 0 ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() * 0.5f);
        float factor = Math.min(distance, 1f);
        page.setRotationY(-MAX_ROTATION * Math.signum(position) * factor);
        float scale = 1f - (1f - MIN_SCALE) * factor;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
