/*
 * Builds log text about attribute-writing calls on demand: invoke, the Supplier2 entry point,
 * hands off to buildMessage, which joins the attribute builder's tag with a fixed suffix chosen by
 * kind. No string is assembled at construction; the work happens only when invoke or buildMessage
 * is called, and the tag is read at that moment.
 */
package app.logs;

import com.bumptech.glide.AttributeBuilder;

import functions.Supplier2;

import support.LambdaBase;
import support.RuntimeHelpers;

public final class AttributeLog extends LambdaBase implements Supplier2 {
   // Selects which of the log messages below is built.
   public final int kind;
   /**
    * Only its tag field is read, and it is cast to String, so a tag of any other type makes
    * buildMessage throw ClassCastException.
    */
   public final AttributeBuilder attribute;

   public AttributeLog(AttributeBuilder attribute, int kind) {
      super(0);
      this.kind = kind;
      this.attribute = attribute;
   }

   @Override
   public final Object invoke() {
      // Every branch, default included, calls buildMessage, so invoke returns the same String as
      // buildMessage for any kind.
      switch(this.kind) {
      case 0:
         return this.buildMessage();
      case 1:
         return this.buildMessage();
      case 2:
         return this.buildMessage();
      case 3:
         return this.buildMessage();
      case 4:
         return this.buildMessage();
      case 5:
         return this.buildMessage();
      default:
         return this.buildMessage();
      }
   }

   /**
    * For example, kind 2 with tag "T" gives "T putAttrISO8601Date() : Attribute value cannot be
    * empty"; kinds 4 and 5 give identical text, and any kind outside 0–5, negatives included,
    * gives the putAttrObject() text.
    */
   public final String buildMessage() {
      switch(this.kind) {
      case 0:
         return RuntimeHelpers.concat((String)this.attribute.tag, " putAttrDate() ");
      case 1:
         return RuntimeHelpers.concat((String)this.attribute.tag, " putAttrDateEpoch() ");
      case 2:
         return RuntimeHelpers.concat((String)this.attribute.tag, " putAttrISO8601Date() : Attribute value cannot be empty");
      case 3:
         return RuntimeHelpers.concat((String)this.attribute.tag, " putAttrISO8601Date() ");
      case 4:
         return RuntimeHelpers.concat((String)this.attribute.tag, " putAttrLocation() ");
      case 5:
         return RuntimeHelpers.concat((String)this.attribute.tag, " putAttrLocation() ");
      default:
         return RuntimeHelpers.concat((String)this.attribute.tag, " putAttrObject() ");
      }
   }
}
