/*
 * Supplies the primaryEnabled consent flag through one shared instance; get requires the
 * ConsentFlags holder to yield a non-null object, then unboxes and returns the flag.
 */
package app.dispatch;

import java.util.Objects;

import app.flags.ConsentFlags;
import app.flags.ConsentFlagsSupplier;

public final class PrimaryConsentSupplier implements FlagSupplier {
   public static final PrimaryConsentSupplier instance = new PrimaryConsentSupplier();

   @Override
   public final Object get() {
      FlagState state = FlagRegistry.current;
      Objects.requireNonNull((ConsentFlags)ConsentFlagsSupplier.holder.get());
      return ((Boolean)ConsentFlags.primaryEnabled.value()).booleanValue();
   }
}
