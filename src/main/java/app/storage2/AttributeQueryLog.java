/*
 * Builds log text about attribute lookups on demand by joining the storage handler's tag, an
 * operation label chosen by kind, and the attribute name.
 */
package app.storage2;

import functions.Supplier2;

import support.LambdaBase;

public final class AttributeQueryLog extends LambdaBase implements Supplier2 {
   // Selects which of the log messages below is built.
   public final int kind;
   /**
    * Only its tag is read, when buildMessage runs.
    */
   public final StorageHandler sdkInstance;
   public final String attributeName;

   public AttributeQueryLog(StorageHandler sdkInstance, String attributeName, int kind) {
      super(0);
      this.kind = kind;
      this.sdkInstance = sdkInstance;
      this.attributeName = attributeName;
   }

   @Override
   public final Object invoke() {
      // All three branches call buildMessage, so the result depends only on how buildMessage
      // handles kind.
      switch(this.kind) {
      case 0:
         return this.buildMessage();
      case 1:
         return this.buildMessage();
      default:
         return this.buildMessage();
      }
   }

   public final String buildMessage() {
      String message;
      switch(this.kind) {
      case 0:
         // Plain + concatenation writes a null tag or name as "null"; for example tag "S" and name
         // "city" give "S getAttributeByName() : Attribute name: city".
         message = this.sdkInstance.tag + " getAttributeByName() : Attribute name: " + this.attributeName;
         break;
      case 1:
         message = this.sdkInstance.tag + " getDeviceAttributeByName() : Attribute Name: " + this.attributeName;
         break;
      default:
         // Every kind other than 0 and 1, negatives included, lands here.
         message = this.sdkInstance.tag + " isAttributePresentInCache() : Checking if Attribute is present in cache: " + this.attributeName;
      }

      return message;
   }
}
