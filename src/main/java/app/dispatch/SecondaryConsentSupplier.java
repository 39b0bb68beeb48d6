/*
 * Supplies the secondaryEnabled consent flag through one shared instance; get requires the
 * ConsentFlags holder to yield a non-null object, then unboxes and returns the flag.
 */
package app.dispatch;

import java.util.Objects;

import app.flags.ConsentFlags;
import app.flags.ConsentFlagsSupplier;

public final class SecondaryConsentSupplier implements FlagSupplier {
   public static final SecondaryConsentSupplier instance = new SecondaryConsentSupplier();

   @Override
   public final Object get() {
      FlagState state = FlagRegistry.current;
      Objects.requireNonNull((ConsentFlags)ConsentFlagsSupplier.holder.get());
      return ((Boolean)ConsentFlags.secondaryEnabled.value()).booleanValue();
   }
}
