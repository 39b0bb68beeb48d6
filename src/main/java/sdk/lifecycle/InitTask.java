/*
 * Shared stateless Runnable singleton whose run() just calls InAppRegistry.execute().
 */
package sdk.lifecycle;

public final class InitTask implements Runnable {
   public static final InitTask instance = new InitTask();

   @Override
   public final void run() {
      InAppRegistry.execute();
   }
}
