/*
 * Swaps visibility between two views around a fade animation. When fadeIn is true,
 * onAnimationStart shows fadingView and hides targetView at alpha 0. When fadeIn is false,
 * onAnimationEnd hides fadingView and brings targetView back at full alpha. Cancelling only runs
 * the superclass handler, so neither swap happens on cancel.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FadeAnimatorListener extends AnimatorListenerAdapter {

    public boolean fadeIn;
    public final Object fadingView;
    public final Object targetView;

    public FadeAnimatorListener(boolean fadeIn, View fadingView, View targetView) {
        super();

        this.fadeIn = fadeIn;
        this.fadingView = (Object) fadingView;
        this.targetView = (Object) targetView;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.fadeIn) {
            View view0 = (View) this.fadingView;
            // 4 is View.INVISIBLE, which keeps the layout space. The 0 used for targetView is
            // View.VISIBLE.
            view0.setVisibility(4);
            View view1 = (View) targetView;
            view1.setAlpha(1.0f);
            View view2 = (View) targetView;
            view2.setVisibility(0);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (this.fadeIn) {
            View view0 = (View) fadingView;
            view0.setVisibility(0);
            View view1 = (View) targetView;
            // Alpha is reset to 0 before the view is hidden, so the target starts fully
            // transparent when it is shown again.
            view1.setAlpha(0.0f);
            View view2 = (View) targetView;
            view2.setVisibility(4);
        }
    }
}
