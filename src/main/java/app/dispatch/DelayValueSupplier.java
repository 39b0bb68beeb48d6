/*
 * Supplies the delayValue config flag through one shared instance; get requires the ConfigFlags
 * holder to yield a non-null object, then returns the flag as a long.
 */
package app.dispatch;

import java.util.Objects;

import app.flags.ConfigFlags;
import app.flags.ConfigSupplier;

public final class DelayValueSupplier implements FlagSupplier {
   public static final DelayValueSupplier instance = new DelayValueSupplier();

   @Override
   public final Object get() {
      FlagState state = FlagRegistry.current;
      Objects.requireNonNull((ConfigFlags)ConfigSupplier.holder.get());
      return ((Long)ConfigFlags.delayValue.value()).longValue();
   }
}
