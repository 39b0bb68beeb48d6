/*
 * Immutable holder for one name string set at construction.
 */
package app.dispatch;

public final class NamedValue {
   public final String name;

   public NamedValue(String name) {
      this.name = name;
   }
}
