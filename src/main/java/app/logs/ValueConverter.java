/*
 * Provides shared one-argument converters chosen by kind: a number shown as two hex digits of its
 * low byte, a context element narrowed to Dispatcher or ExecutorDispatcher (null when it is not
 * one), or a Throwable mapped to null. convert casts its argument to the type its kind expects, so
 * an argument of the wrong type throws ClassCastException.
 */
package app.logs;

import java.util.Arrays;

import context.ContextElement;

import dispatch.Dispatcher;
import dispatch.ExecutorDispatcher;

import functions.Converter;

import support.LambdaBase;
import support.RuntimeHelpers;

public final class ValueConverter extends LambdaBase implements Converter {
   // Selects which conversion is applied.
   public final int kind;
   /**
    * These hold kinds 0–3; an instance built with any other kind behaves like IGNORE_ERROR, since
    * convert sends it to the default branch.
    */
   public static final ValueConverter HEX_FORMATTER = new ValueConverter(0);
   public static final ValueConverter CAST_DISPATCHER = new ValueConverter(1);
   public static final ValueConverter CAST_EXECUTOR_DISPATCHER = new ValueConverter(2);
   public static final ValueConverter IGNORE_ERROR = new ValueConverter(3);

   public ValueConverter(int kind) {
      super(1);
      this.kind = kind;
   }

   @Override
   public final Object convert(Object it) {
      int kind = this.kind;
      Dispatcher dispatcher = null;
      ExecutorDispatcher executorDispatcher = null;
      ContextElement element;
      switch(kind) {
         case 0:
            // The number is narrowed to a byte first, so 10 gives "0a", 255 becomes byte -1 and
            // gives "ff", and 256 becomes 0 and gives "00".
            String formatted = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number)it).byteValue())}, 1));
            RuntimeHelpers.checkNotNullValue(formatted, "format(this, *args)");
            return formatted;
         case 1:
            element = (ContextElement)it;
            // A null element or one of another type skips this check and yields null instead of
            // throwing.
            if(element instanceof Dispatcher) {
               dispatcher = (Dispatcher)element;
            }

            return dispatcher;
         case 2:
            element = (ContextElement)it;
            if(element instanceof ExecutorDispatcher) {
               executorDispatcher = (ExecutorDispatcher)element;
            }

            return executorDispatcher;
         default:
            // A non-Throwable argument makes this cast throw; for any Throwable, or null, the
            // result is null.
            Throwable error = (Throwable)it;
            return null;
      }
   }
}
