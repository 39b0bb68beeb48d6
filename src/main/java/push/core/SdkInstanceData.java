/*
 * Holds one mutable MessageClickListener slot, which starts as null and is kept per instance id by
 * SdkInstanceRegistry.
 */
package push.core;

import app.listener.MessageClickListener;

public final class SdkInstanceData {
  public MessageClickListener data;
}
