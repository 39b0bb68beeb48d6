/*
 * Builds log text from one caller-supplied string on demand: invoke hands off to buildMessage,
 * which by kind either puts the string after a fixed prefix, puts it before a fixed suffix, or
 * returns it untouched. Some kinds share identical output (2 and 3, 6 and 8, 7 and 9), so the text
 * alone cannot tell those kinds apart.
 */
package app.logs;

import functions.Supplier2;

import support.LambdaBase;
import support.RuntimeHelpers;

public final class MessageLog extends LambdaBase implements Supplier2 {
   // Selects which of the log messages below is built.
   public final int kind;
   /**
    * Returned as-is for kinds 2 and 3; for every other kind it is concatenated before or after a
    * fixed text.
    */
   public final String message;

   public MessageLog(String message, int kind) {
      super(0);
      this.kind = kind;
      this.message = message;
   }

   @Override
   public final Object invoke() {
      // Each case calls buildMessage, so this switch never changes the result; any kind, including
      // those above 11, still reaches buildMessage.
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
      case 6:
         return this.buildMessage();
      case 7:
         return this.buildMessage();
      case 8:
         return this.buildMessage();
      case 9:
         return this.buildMessage();
      case 10:
         return this.buildMessage();
      case 11:
         return this.buildMessage();
      default:
         return this.buildMessage();
      }
   }

   /**
    * Kinds 0, 1, 4, 5, 10 and the default put message after a prefix, while 6–9 and 11 put it
    * before a suffix; for example kind 6 with "Extras" gives "Extras ------Start of bundle
    * extras------", and any kind below 0 or above 11 falls to the default text.
    */
   public final String buildMessage() {
      switch(this.kind) {
      case 0:
         return RuntimeHelpers.concat("Core_DataUtils getDeviceId() : ", this.message);
      case 1:
         return RuntimeHelpers.concat("Core_ReportsManager backgroundSync() : SyncType: ", this.message);
      case 2:
         // The same reference passed to the constructor comes back, so a null message yields null
         // here rather than a string.
         return this.message;
      case 3:
         return this.message;
      case 4:
         return RuntimeHelpers.concat("Image download failed: ", this.message);
      case 5:
         return RuntimeHelpers.concat("Core_Utils isIsoDate() : Not an ISO Date String ", this.message);
      case 6:
         return RuntimeHelpers.concat(this.message, " ------Start of bundle extras------");
      case 7:
         return RuntimeHelpers.concat(this.message, " -------End of bundle extras-------");
      case 8:
         return RuntimeHelpers.concat(this.message, " ------Start of bundle extras------");
      case 9:
         return RuntimeHelpers.concat(this.message, " -------End of bundle extras-------");
      case 10:
         return RuntimeHelpers.concat("FCM_6.2.0_TokenRegistrationHandler processPushToken() : Token: ", this.message);
      case 11:
         return RuntimeHelpers.concat(this.message, " fetchMessages() : ");
      default:
         return RuntimeHelpers.concat("PushBase_6.6.0_PermissionHandler trackNotificationStatusChangeEvent() : Event to track: ", this.message);
      }
   }
}
