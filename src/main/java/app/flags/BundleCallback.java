/*
 * Declares a callback interface whose single method receives a Bundle.
 */
package app.flags;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleCallback extends IInterface {
   public void onBundle(Bundle bundle);
}
