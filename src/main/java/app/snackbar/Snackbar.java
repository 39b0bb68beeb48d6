/*
 * A TransientBar that reads the accessibility manager from its parent's context and lengthens or
 * pins its display time when accessibility settings call for it.
 */
package app.snackbar;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.karumi.dexter.R;

public final class Snackbar extends TransientBar {
  public final AccessibilityManager accessibilityManager;
  public boolean touchExplorationEnabled;
  public static final int[] SNACKBAR_ATTRS = new int[] {R.attr.snackbarButtonStyle, com.bratedex.eyecare.R.attr.snackbarTextViewStyle};

  @Override
  public final int getAdjustedDuration() {
    // -2 keeps the bar shown until it is dismissed
    if (duration == -2) {
      return -2;
    }

    // On Android 10 and later, the system picks the timeout from the user's accessibility setting,
    // given icon and text content, plus controls when touchExplorationEnabled is set.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      int originalDuration =
          accessibilityManager.getRecommendedTimeoutMillis(duration, AccessibilityManager.FLAG_CONTENT_ICONS  | AccessibilityManager.FLAG_CONTENT_TEXT  | (touchExplorationEnabled ? AccessibilityManager.FLAG_CONTENT_CONTROLS : 0));

      return originalDuration;
    } else {
      // Before Android 10, the bar stays until dismissed only when the field and the system's
      // touch exploration are both on.
      if (touchExplorationEnabled && accessibilityManager.isTouchExplorationEnabled()) {
        return -2;
      } else {
        return duration;
      }
    }
  }

  public Snackbar(
      Context context, ViewGroup parent, View content, ContentCallback contentViewCallback) {
    super(context, parent, content, contentViewCallback);
    accessibilityManager =
        (AccessibilityManager) parent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
  }
}
