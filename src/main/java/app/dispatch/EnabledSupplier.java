/*
 * Supplies the enabled boolean flag through one shared instance; get requires the BooleanFlags
 * holder to yield a non-null object, then unboxes and returns the flag.
 */
package app.dispatch;

import java.util.Objects;

import app.flags.BooleanFlags;
import app.flags.BooleanFlagsSupplier;

public final class EnabledSupplier implements FlagSupplier {
   public static final EnabledSupplier instance = new EnabledSupplier();

   @Override
   public final Object get() {
      FlagState state = FlagRegistry.current;
      Objects.requireNonNull((BooleanFlags)BooleanFlagsSupplier.holder.get());
      return ((Boolean)BooleanFlags.enabled.value()).booleanValue();
   }
}
