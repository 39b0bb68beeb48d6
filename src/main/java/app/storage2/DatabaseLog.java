/*
 * Builds fixed log text for database operations on demand: buildMessage picks one of 30 branches
 * by kind and joins the storage handler's tag with that branch's label, adding no per-call data.
 * invoke always goes through buildMessage, so both return the same string for a given kind.
 * Several kinds produce identical text (14, 15 and 16; 21 and 23), so the text alone cannot tell
 * those kinds apart.
 */
package app.storage2;

import functions.Supplier2;

import support.LambdaBase;
import support.RuntimeHelpers;

public final class DatabaseLog extends LambdaBase implements Supplier2 {
   // Selects which of the log messages below is built.
   public final int kind;
   /**
    * Only its tag is read, once each time buildMessage runs.
    */
   public final StorageHandler sdkInstance;

   public DatabaseLog(StorageHandler sdkInstance, int kind) {
      super(0);
      this.kind = kind;
      this.sdkInstance = sdkInstance;
   }

   @Override
   public final Object invoke() {
      // The explicit cases 0–28 and the default all call buildMessage, so a new kind needs a label
      // only in buildMessage; without one it falls to the default text.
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
      case 12:
         return this.buildMessage();
      case 13:
         return this.buildMessage();
      case 14:
         return this.buildMessage();
      case 15:
         return this.buildMessage();
      case 16:
         return this.buildMessage();
      case 17:
         return this.buildMessage();
      case 18:
         return this.buildMessage();
      case 19:
         return this.buildMessage();
      case 20:
         return this.buildMessage();
      case 21:
         return this.buildMessage();
      case 22:
         return this.buildMessage();
      case 23:
         return this.buildMessage();
      case 24:
         return this.buildMessage();
      case 25:
         return this.buildMessage();
      case 26:
         return this.buildMessage();
      case 27:
         return this.buildMessage();
      case 28:
         return this.buildMessage();
      default:
         return this.buildMessage();
      }
   }

   public final String buildMessage() {
      String message;
      // Kinds 0–28 each select a label; any other value, negatives included, falls to the
      // removeUserConfigurationOnLogout() label.
      switch(this.kind) {
      case 0:
         // For example, tag "S" gives "S addEvent(): ", trailing space included.
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " addEvent(): ");
         break;
      case 1:
         // Kinds 1, 2 and 3 share the addOrUpdateAttribute() label and differ only in the note for
         // updating, adding, or none.
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " addOrUpdateAttribute() : Updating attribute");
         break;
      case 2:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " addOrUpdateAttribute() : Adding attribute");
         break;
      case 3:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " addOrUpdateAttribute() : ");
         break;
      case 4:
         // Kinds 4–6 follow the same update, add and bare pattern for device attributes.
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " addOrUpdateDeviceAttribute() : Updating device attribute");
         break;
      case 5:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " addOrUpdateDeviceAttribute() : Add device attribute");
         break;
      case 6:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " addOrUpdateDeviceAttribute() : ");
         break;
      case 7:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " clearCachedData() : ");
         break;
      case 8:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " clearTrackedData(): ");
         break;
      case 9:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " clearData() : Clearing data");
         break;
      case 10:
         // Kind 10 gives only the bare deleteBatch() label.
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " deleteBatch() : ");
         break;
      case 11:
         // Kinds 11 and 12 both name deleteInteractionData(); only kind 11 adds the deleting note.
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " deleteInteractionData() : Deleting datapoints");
         break;
      case 12:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " deleteInteractionData() : ");
         break;
      case 13:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " getAttributeByName() : ");
         break;
      case 14:
         // Kinds 14, 15 and 16 return identical text, so they cannot be told apart in the log.
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " getBatchedData() : ");
         break;
      case 15:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " getBatchedData() : ");
         break;
      case 16:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " getBatchedData() : ");
         break;
      case 17:
         // Kinds 17–20 all name getCurrentUserId() and differ only in the note: generating a new
         // id, id present in the database, reading from shared preference, or the fallback path.
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " getCurrentUserId() : Generating new unique-id");
         break;
      case 18:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " getCurrentUserId() : unique-id present in DB");
         break;
      case 19:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " getCurrentUserId() : reading unique id from shared preference.");
         break;
      case 20:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " getCurrentUserId() : generating unique id from fallback, something went wrong.");
         break;
      case 21:
         // Kinds 21 and 23 give the same bare getDataPoints() label, while kind 22 adds the empty
         // cursor note.
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " getDataPoints() : ");
         break;
      case 22:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " getDataPoints() : Empty Cursor");
         break;
      case 23:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " getDataPoints() : ");
         break;
      case 24:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " getDeviceAttributeByName() : ");
         break;
      case 25:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " getUserUniqueId() : ");
         break;
      case 26:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " isAttributePresentInCache() : ");
         break;
      case 27:
         // Kinds 27 and 28 both name removeExpiredData(); only kind 27 adds the deleting note.
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " removeExpiredData() : Deleting expired data");
         break;
      case 28:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " removeExpiredData() : ");
         break;
      default:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " removeUserConfigurationOnLogout() : ");
      }

      return message;
   }
}
