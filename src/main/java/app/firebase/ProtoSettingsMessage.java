/*
 * Defines a message type whose schema is built from an empty info string, registers one shared
 * default instance when the class initialises, and answers the base class's dynamicMethod requests
 * by numeric code.
 */
package app.firebase;

import markers.ConstructorKey;
import markers.ConstructorTag;

public final class ProtoSettingsMessage extends LiteMessage {
   private static final ProtoSettingsMessage DEFAULT_INSTANCE = new ProtoSettingsMessage();
   private int bitField0;

   static {
      LiteMessage.registerDefaultInstance(ProtoSettingsMessage.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(int methodToInvoke) {
      // Codes are shifted down by one: 1 returns the byte 1, 3 a schema over the default instance,
      // 4 a fresh instance, 5 a new builder, 6 the shared default, and 2 or any other code null.
      switch (methodToInvoke - 1) {
         case 0:
            return Byte.valueOf((byte) 1);
         case 2:
            Object[] objects = new Object[] {""};
            MessageSchema message = new MessageSchema(DEFAULT_INSTANCE, "", objects);
            return message;
         case 3:
            return new ProtoSettingsMessage();
         case 4:
            return new SettingsBuilder((BuilderAccess) null, (ConstructorTag) null, (ConstructorKey) null);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            return null;
      }
   }

   public static ProtoSettingsMessage parseFrom(ImmutableBytes inputStream, ExtensionLookup inputStreamByteReader) {
      ProtoSettingsMessage message = (ProtoSettingsMessage) LiteMessage.parseFrom(DEFAULT_INSTANCE, inputStream, inputStreamByteReader);
      return message;
   }

   public static ProtoSettingsMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

}
