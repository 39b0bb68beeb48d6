/*
 * Abstract strategy whose type is fixed at 9, which subclasses cannot override.
 */
package sdk.format;

import app.splitinstall.ThrowableSuppressionStrategy;

public abstract class CodeResolver extends ThrowableSuppressionStrategy {
   @Override
   public final int getType() {
      return 9;
   }
}
