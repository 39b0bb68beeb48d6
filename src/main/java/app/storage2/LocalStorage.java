/*
 * Declares the contract for local persistence: remote and SDK configuration, push status, user and
 * device identity, cached and stored attributes, session state and counts, batches, data points
 * and events, plus isOpen and close. Five methods declare JSONException (buildPayload,
 * getUserAttributes, getPrefs, toJson), so callers of those must handle that checked exception.
 */
package app.storage2;

import androidx.appcompat.widget.StoredPreferences;

import java.util.List;
import java.util.Set;

import sdk.SdkInstance;
import sdk.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import firebase.PushStatus;

import app.storage.DevicePreferences;

import attributes.UserAttributes;

import entities.AttributeEntity;
import entities.BatchEntity;
import entities.DataPointEntity;
import entities.EventEntity;

import session.UserSession;

import values.StoredValue;

public interface LocalStorage {
   DevicePreferences getRemoteConfig();

   StoredValue getSdkConfig();

   PushStatus getPushStatus();

   String getUserId();

   String getDeviceId();

   String getUserUniqueId();

   /**
    * Raw Set, so the element type is not checked at compile time; callers must cast elements
    * themselves, as with setCachedAttributes.
    */
   Set getCachedAttributes();

   long getLastUpdateTime();

   StoredValue getAttributeByName(String name);

   boolean isEventTrackingEnabled();

   String getAppVersion();

   boolean isInitialized();

   /**
    * Takes configuration, a stored value and the SDK instance together, and can fail with a
    * checked JSONException.
    */
   JSONObject buildPayload(DevicePreferences apiClient, StoredValue value, SdkInstance sdkInstance) throws JSONException;

   AttributeEntity getAttribute(String name);

   UserAttributes getUserAttributes() throws JSONException;

   void insertAttribute(AttributeEntity attribute);

   void updateAttribute(AttributeEntity attribute);

   void setDeviceToken(String token);

   void setUserId(String userId);

   void setDeviceId(String deviceId);

   void setCachedAttributes(Set attributes);

   void setSdkConfig(StoredValue config);

   void setTrackingEnabled(boolean enabled);

   void setNotificationsEnabled(boolean enabled);

   void setCurrentSession(UserSession session);

   boolean hasUserSession();

   void setSessionStartTime(long time);

   int getSessionCount();

   void setSessionCount(int count);

   void setLastSyncTime(long time);

   UserSession getCurrentSession();

   String getSessionId();

   boolean isSessionActive();

   void clearCache();

   void endSession();

   void clearSessions();

   void clearData();

   StoredPreferences getPrefs() throws JSONException;

   int deleteBatch(BatchEntity batch);

   void setMaxBatchSize(int size);

   void flushBatches();

   Settings getSettings();

   /**
    * Raw List, like getDataPoints and setBatches, so element types are not checked at compile
    * time.
    */
   List getBatches();

   void setBatches(List batches);

   long insertBatch(BatchEntity batch);

   int updateBatch(BatchEntity batch);

   int getBatchCount();

   long insertDataPoint(DataPointEntity dataPoint);

   List getDataPoints();

   long insertEvent(EventEntity event);

   JSONObject toJson(SdkInstance sdkInstance) throws JSONException;

   /**
    * Returns a long, like insertBatch, insertDataPoint and insertEvent.
    */
   long getLastInsertId();

   boolean isOpen();

   /**
    * The interface sets no order between close and the other calls; isOpen is the only state query
    * it offers for this.
    */
   void close();

   void flushCache();
}
