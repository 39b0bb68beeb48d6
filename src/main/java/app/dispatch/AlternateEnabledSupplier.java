/*
 * Supplies the alternateEnabled boolean flag through one shared instance; get first requires the
 * BooleanFlags holder to yield a non-null object, then unboxes and returns the flag value.
 */
package app.dispatch;

import java.util.Objects;

import app.flags.BooleanFlags;
import app.flags.BooleanFlagsSupplier;

public final class AlternateEnabledSupplier implements FlagSupplier {
   public static final AlternateEnabledSupplier instance = new AlternateEnabledSupplier();

   @Override
   public final Object get() {
      FlagState state = FlagRegistry.current;
      Objects.requireNonNull((BooleanFlags)BooleanFlagsSupplier.holder.get());
      return ((Boolean)BooleanFlags.alternateEnabled.value()).booleanValue();
   }
}
