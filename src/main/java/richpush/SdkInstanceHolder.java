/*
 * Carries one SDK instance; the constructor throws when given null, so sdkInstance is never null.
 */
package richpush;

import sdk.SdkInstance;

import support.Intrinsics;

public final class SdkInstanceHolder {
  public final SdkInstance sdkInstance;

  public SdkInstanceHolder(SdkInstance sdkInstance) {
    Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
    this.sdkInstance = sdkInstance;
  }
}
