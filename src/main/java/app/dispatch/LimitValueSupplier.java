/*
 * Serves two roles. As a FlagSupplier, get returns the limitValue config flag as a long. As an
 * InstanceFactory, create builds a TagKey from the container's set of TagEntry bindings and one
 * process-wide SetHolder. Two separate instances are kept as static fields.
 */
package app.dispatch;

import java.util.Objects;
import java.util.Set;

import app.components.InstanceContainer;
import app.components.InstanceFactory;
import app.components.RestrictedContainer;
import app.flags.ConfigFlags;
import app.flags.ConfigSupplier;
import app.keys.SetHolder;
import app.keys.TagEntry;
import app.keys.TagKey;

public final class LimitValueSupplier implements FlagSupplier, InstanceFactory {
   public static final LimitValueSupplier instance = new LimitValueSupplier();
   /**
    * A second, distinct instance with the same behavior as instance.
    */
   public static final LimitValueSupplier fallbackInstance = new LimitValueSupplier();

   @Override
   public Object get() {
      FlagState state = FlagRegistry.current;
      Objects.requireNonNull((ConfigFlags)ConfigSupplier.holder.get());
      return ((Long)ConfigFlags.limitValue.value()).longValue();
   }

   @Override
   public Object create(InstanceContainer container) {
      // The container is cast to RestrictedContainer, so any other container type throws
      // ClassCastException.
      Set entries = ((RestrictedContainer)container).setOf(TagEntry.class);
      SetHolder holder = SetHolder.instance;
      if (holder == null) {
         // Create the shared holder once, guarded against concurrent callers.
         synchronized (SetHolder.class) {
            holder = SetHolder.instance;
            if (holder == null) {
               holder = new SetHolder();
               SetHolder.instance = holder;
            }
         }
      }

      return new TagKey(entries, holder);
   }
}
