/*
 * Handles push notification actions and clicks, in-app campaign scheduling, parsing and display
 * checks, user attribute tracking, logout, request metadata and log payloads, all in one class
 * whose integer type picks the log tag and, in isValidAttributeValue, the accepted value types.
 * Notification taps enter through handleNotificationClick and handleNotificationAction, which
 * parse the intent extras or the action array and dispatch each action type to a handle method.
 * Attribute tracking runs from trackUserAttribute through trackAttributeIfChanged to
 * sendUserAttributeEvent, which writes an event and requests a sync when a unique id is set.
 * Several methods build a fresh CoreActionHandler with another type just to log under another tag.
 * Shared state lives in the SdkInstance and in the repositories, controllers and caches fetched
 * from the instance providers.
 */
package core.instance

import actions.Action
import actions.CallAction
import actions.CopyAction
import actions.CustomAction
import actions.DismissAction
import actions.NavigateAction
import actions.NavigationAction
import actions.RemindLaterAction
import actions.ShareAction
import actions.SnoozeAction
import actions.TrackAction
import adid.AdIdHelper
import analytics.AnalyticsHelper
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import androidx.emoji2.text.n_2
import androidx.fragment.app.FragmentActivity
import buttons.ActionButton
import calls.CallHelper
import campaign.InAppCampaign
import campaign.Trigger
import campaigndata.CampaignContext
import com.moengage.core.internal.push.PushManager
import com.moengage.pushbase.activities.PushClickDialogTracker
import com.moengage.pushbase.internal.MoEPushReceiver
import com.moengage.pushbase.internal.fragments.LaterDialogFragment
import common.CampaignParseException
import common.CampaignTracker
import config.DataSyncConfig
import config.LogConfig
import entity.BatchData
import entity.DataPoint
import entity.TrackedAttribute
import executor.Job
import extensionmodule.ExtensionModuleManager
import global.GlobalResources
import helpers.CommonUtils
import helpers.JsonWrapper
import inapp.InAppManager
import inappcore.InAppInstanceProvider
import inappcore.InAppRunnable
import inappcore.InAppUtils
import inappenums.EvaluationStatusCode
import inappenums.InAppType
import inappenums.TemplateAlignment
import inappmodel.GlobalState
import inappmodel.HtmlCampaignPayload
import inappmodel.NativeCampaignPayload
import inappparser.PayloadParser
import logging.Logger
import logmodel.RemoteLog
import model.Attribute
import model.AttributeType
import model.ComplianceType
import model.ConditionEvaluator
import model.DataTypes
import model.Event
import model.SdkInstance
import app.geo.GeoLocation
import models.LogoutData
import network.LogRequest
import notificationhandling.PersistentNotificationHelper
import notificationmodel.AddOnFeatures
import notificationmodel.NotificationPayload
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import preferences.DevicePreferences
import properties.Properties
import pushamp.PushAmpManager
import pushbase.PushHelperProvider
import pushcore.CampaignPayloadHelper
import pushcore.PushInstanceProvider
import pushparser.ActionMapping
import reports.ReportsManager
import runnables.TaskRunnable
import shared.ContentHolder
import shared.PayloadHelper
import shared.RequestMeta
import storage.FileManager
import syncmodule.SyncModuleManager
import time.TimeUtils
import tracking.TrackingUtils
import trackingmodule.TrackingModuleManager
import util.CoreUtils
import java.io.File
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.min

// One class serves several handlers; [type] selects the role and the log tag.
class CoreActionHandler(
    val sdkInstance: SdkInstance,
    val type: Int
) {
    /**
     * Types 1 to 15 map to fixed tag strings, and any other value, such as the 0 used in
     * onSdkEnabled, gets the compliance helper tag. Log lines in this class start with this tag,
     * so two handlers built with different types write the same messages under different labels.
     */
    val tag: String = when (type) {
        1 -> "Core_LogoutHandler"
        2 -> "Core_DeviceAttributeHandler"
        3 -> "Core_BatchUpdater"
        4 -> "Core_UserAttributeHandler"
        5 -> "Core_ApplicationLifecycleHandler"
        6 -> "Core_ApiManager"
        7 -> "InApp_6.4.1_Evaluator"
        8 -> "InApp_6.4.1_PushToInAppHandler"
        9 -> "InApp_6.4.1_ApiManager"
        10 -> "InApp_6.4.1_Parser"
        11 -> "InboxUi_2.2.0_ActionHandler"
        12 -> "PushBase_6.6.0_PushProcessor"
        13 -> "PushBase_6.6.0_ActionHandler"
        14 -> "PushBase_6.6.0_ClickHandler"
        15 -> "PushBase_6.6.0_Parser"
        else -> "Core_ComplianceHelper"
    }

    /**
     * Shows the remind-later dialog over the current activity and gives it the activity's intent
     * extras with the action payload added. The activity must implement PushClickDialogTracker and
     * extend FragmentActivity, because both casts below are unchecked and would throw
     * ClassCastException, which this method does not catch. A non-remind-later action is logged
     * and ignored, and an intent without extras returns before any dialog is created.
     */
    fun handleRemindLater(activity: Activity, action: Action) {
        if (action !is RemindLaterAction) {
            sdkInstance.logger.log(1) { "${tag}_handleRemindLater() : Not a valid remind later action. $action" }
            return
        }
        sdkInstance.logger.log { "${tag}_handleRemindLater() : Action: $action" }
        val data = activity.intent?.extras ?: return
        // The payload is added as its string form under "remindLater", next to the push extras
        // already in the bundle, and the whole bundle becomes the fragment's arguments below.
        data.putString("remindLater", action.payload.toString())
        val fragment = LaterDialogFragment()
        fragment.setItemSelected(activity as PushClickDialogTracker)
        fragment.arguments = data
        // The fragment is shown through the activity's support fragment manager under the tag
        // "laterDialog".
        fragment.show(
            (activity as FragmentActivity).supportFragmentManager,
            "laterDialog"
        )
    }

    /**
     * Acts on a push that carries a "moe_sync" JSON string. Type "config" runs a config sync
     * through the core controller, type "data" batches and syncs tracked data, and any other type
     * does nothing. Exceptions, including malformed JSON, are caught and logged rather than passed
     * to the caller.
     */
    fun handleSync(context: Context, pushPayload: Bundle) {
        try {
            sdkInstance.logger.log { "${tag}_handleSync() : " }
            if (!pushPayload.containsKey("moe_sync")) return
            val jsonString = pushPayload.getString("moe_sync") ?: return
            val jsonObject = JSONObject(jsonString)
            // An empty object such as {} returns here, and so does an object like {"x":1} that has
            // no "type" key.
            if (jsonObject.length() == 0 || !jsonObject.has("type")) return
            // This local type hides the class property of the same name inside this method, so the
            // when below matches the sync string and not the handler's integer type.
            val type = jsonObject.getString("type")
            sdkInstance.logger.log { "${tag}_handleSync() : Sync type: $type" }
            when (type) {
                "config" -> {
                    val controller = CoreInstanceProvider.getController(sdkInstance)
                    ConfigSyncHelper.syncConfig(controller, context)
                }

                "data" -> ReportsManager.batchAndSyncData(context, sdkInstance)
            }
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "${tag}_handleSync() : " }
        }
    }

    /**
     * Opens the system chooser for a plain-text ACTION_SEND intent that carries the action's
     * content, with the fixed chooser title "Share via". A non-share action is logged and ignored.
     */
    fun handleShare(activity: Activity, action: Action) {
        if (action !is ShareAction) {
            sdkInstance.logger.log(1) { "${tag}_handleShare() : Not a valid share action. $action" }
            return
        }
        sdkInstance.logger.log { "${tag}_handleShare() : Action: $action" }
        val shareText = action.content
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        activity.startActivity(Intent.createChooser(shareIntent, "Share via"))
    }

    /**
     * Runs the task built by n_2 once, timeDelay seconds from now, on the in-app controller's
     * scheduled executor. The executor is created on demand: when it is null or already shut down,
     * a new pool with one thread replaces it, so later calls reuse that thread until it is shut
     * down. For example, a timeDelay of 5 runs the task about five seconds after the call.
     */
    fun scheduleInApp(context: Context, campaignId: String, timeDelay: Long) {
        val controller = InAppInstanceProvider.getController(sdkInstance)
        controller.scheduledExecutor.let {
            if (it == null || it.isShutdown)
                controller.scheduledExecutor = Executors.newScheduledThreadPool(1)
        }
        // The executor is read again after the possible replacement so that schedule runs on the
        // new pool; the ?. here only satisfies the nullable property type.
        val scheduledExecutor = controller.scheduledExecutor
        scheduledExecutor?.schedule(
            n_2(context, this, campaignId, 13),
            timeDelay,
            TimeUnit.SECONDS
        )
    }

    /**
     * Acts only when the extras carry "moe_inapp" or "moe_inapp_cid", an in-app handler is
     * registered, in-app is enabled in the module status and the app is enabled in remote config.
     * Scheduling is delegated to a new handler of type 8, and exceptions from it are caught and
     * logged here.
     */
    fun handleInAppMessage(context: Context, extras: Bundle) {
        if (extras.containsKey("moe_inapp")
            || extras.containsKey("moe_inapp_cid")
        ) {
            val instance = sdkInstance
            val handler = InAppManager.inAppHandler
            val remoteConfig = instance.remoteConfig
            val shouldHandle = handler != null
                    && remoteConfig.moduleStatus.isInAppEnabled
                    && remoteConfig.isAppEnabled
            // The handler != null test repeats a condition already folded into shouldHandle.
            if (shouldHandle && handler != null) {
                val controller = InAppInstanceProvider.getController(instance)
                try {
                    controller.sdkInstance.logger.log { "showInAppFromPush() : " }
                    CoreActionHandler(controller.sdkInstance, 8).scheduleInAppFromPayload(context, extras)
                } catch (e: Exception) {
                    controller.sdkInstance.logger.log(1, e) { "showInAppFromPush() : " }
                }
            }
        }
    }

    /**
     * Shows the notification again later by setting an RTC_WAKEUP alarm that broadcasts
     * MOE_ACTION_SHOW_NOTIFICATION to the push receiver with a copy of the original extras. The
     * re-notify flag and the source marker are written to the extras before anything else, and the
     * copy has the clicked action id and the action list removed. A non-snooze action or an intent
     * without extras returns with no alarm.
     */
    fun handleSnooze(activity: Activity, action: Action) {
        if (action !is SnoozeAction) {
            sdkInstance.logger.log(1) { "${tag}_handleSnooze() : Not a valid snooze action. $action" }
            return
        }
        val data = activity.intent?.extras ?: return
        data.putBoolean("moe_re_notify", true)
        data.putString("moe_n_r_s", "moe_source_r_l_s")
        sdkInstance.logger.log { "${tag}_handleSnooze() : Action: $action" }
        val context = activity.applicationContext
        val snoozeMinutes = action.hoursAfterClick
        // validating the snooze time.
        if (snoozeMinutes !in 0..25) {
            // A value of -1 or 26 returns here with no alarm set, while 0 through 25 go on,
            // although the two extras above have already been written.
            return
        }

        val snoozeIntent = Intent(context, MoEPushReceiver::class.java)
        // A clone is edited instead of data, so the removal of the action keys does not touch the
        // bundle read from the activity intent.
        val extras = CommonUtils.cloneBundle(data)
        extras.remove("moe_action_id")
        extras.remove("moe_action")
        snoozeIntent.putExtras(extras)
        snoozeIntent.action = "MOE_ACTION_SHOW_NOTIFICATION"
        // The request code is the current time in milliseconds truncated to Int, so calls made at
        // different milliseconds get different codes and their pending intents stay separate
        // instead of sharing one.
        val pendingIntent = CoreUtils.getPendingIntentBroadcast(
            activity.applicationContext,
            System.currentTimeMillis().toInt(),
            snoozeIntent
        )
        // The alarm time is the current time plus hoursAfterClick hours. With 2, a click at 10:15
        // fires at about 12:15, and Calendar moves to the next day when the sum passes midnight.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR_OF_DAY, action.hoursAfterClick)
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            pendingIntent
        )
    }

    /**
     * Runs a track action in one of two ways. "event" tracks an event named by the action, with a
     * "valueOf" property when the value is non-blank, and "userAttribute" sets a user attribute
     * named by the action to its value. A blank trackType or name returns silently, and any other
     * type is only logged.
     */
    fun handleTrack(context: Context, action: Action) {
        val requiredAction = action is TrackAction
        if (!requiredAction) {
            sdkInstance.logger.log(1) { "${tag}_handleTrack() : Not a valid track action. $action" }
            return
        }
        sdkInstance.logger.log { "${tag}_handleTrack() : Action: $action" }
        val trackAction = action as TrackAction
        if (trackAction.trackType.isBlank() || trackAction.name.isBlank()) {
            return
        }
        when (trackAction.trackType) {
            "event" -> {
                val properties = Properties()
                val valueOf = trackAction.value
                if (valueOf != null && !valueOf.isBlank()) {
                    properties.addAttribute("valueOf", trackAction.value)
                }
                // The event goes through the controller of the instance registered for this
                // instance id, and if no instance is registered the event is dropped without a log
                // line.
                val instance = SdkInstanceManager.getInstanceForAppId(sdkInstance.instanceMeta.instanceId)
                if (instance != null) {
                    CoreInstanceProvider.getController(instance).trackEvent(context, trackAction.name, properties)
                }
            }

            "userAttribute" -> {
                // A null value ends the user attribute case, whereas the event case above still
                // tracks the event without the property.
                val value = trackAction.value ?: return
                AnalyticsHelper.setUserAttribute(context, trackAction.name, value, sdkInstance.instanceMeta.instanceId)
            }

            else -> sdkInstance.logger.log { "${tag}_handleTrack() : Not a valid track type." }
        }
    }

    /**
     * Builds the JSON for the two attribute types that skip the attribute cache, TIMESTAMP and
     * LOCATION, and passes it to sendUserAttributeEvent. A timestamp must be a Date, which goes
     * through Properties, or a Long, which is passed to l_2's f before b() is called. Any other
     * timestamp value, such as a String, is logged and dropped, and any other attribute type is
     * only logged.
     */
    @Throws(JSONException::class)
    fun sendAttributeValue(context: Context, attribute: Attribute) {
        when (attribute.attributeType) {
            AttributeType.TIMESTAMP -> {
                // The when result is the JSON to send. The return in its else branch leaves
                // sendAttributeValue itself, so no event is written for an unsupported value.
                val jsonObject = attribute.value.let { value ->
                    when (value) {
                        is Date -> {
                            val properties = Properties()
                            properties.addAttribute(attribute.name, attribute.value)
                            properties.payloadBuilder.b()
                        }

                        is Long -> {
                            // attribute.value is read again here and cast to Number; it is the
                            // same Long the branch just matched.
                            val builder = com.bumptech.glide.l_2()
                            builder.f(attribute.name, (attribute.value as Number).toLong())
                            builder.b()
                        }

                        else -> {
                            sdkInstance.logger.log { "${tag}_sendAttributeValue() : Not a supported timestamp value." }
                            return
                        }
                    }
                }
                sendUserAttributeEvent(context, jsonObject)
            }

            AttributeType.LOCATION -> {
                val properties = Properties()
                properties.addAttribute(attribute.name, attribute.value)
                // A LOCATION value is added to Properties as it is, and the payload that
                // Properties builds becomes the event body.
                sendUserAttributeEvent(context, properties.payloadBuilder.b())
            }

            else -> sdkInstance.logger.log { "${tag}_sendAttributeValue() : Not a supported attribute type." }
        }
    }

    /**
     * Writes a MOE_LOGOUT event straight into local storage as a DataPoint with id -1, marked
     * non-interactive, and adds "type":"forced" when sendLogoutType is true. Nothing is written
     * when the SDK is disabled, and any exception is logged. logout calls this before it requests
     * the logout sync and before it clears local data.
     */
    fun logoutUser(context: Context, sendLogoutType: Boolean) {
        try {
            if (!CoreUtils.isSdkEnabled(context, sdkInstance)) {
                sdkInstance.logger.log { "${tag}_logoutUser() : SDK disabled." }
                return
            }
            val obj = Properties()
            if (sendLogoutType) {
                obj.addAttribute("type", "forced")
            }
            obj.setNonInteractive()
            val event = Event("MOE_LOGOUT", obj.payloadBuilder.b())
            val coreRepository = CoreInstanceProvider.getRepository(context, sdkInstance)
            coreRepository.localRepository.addEvent(
                DataPoint(
                    -1L, event.time, event.payload
                )
            )
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "${tag}_logoutUser() : " }
        }
    }

    /**
     * Checks one user attribute and sends it on. Tracking must be allowed, the name must be
     * non-blank, the value must be a supported type and the name must not be blacklisted in remote
     * config. TIMESTAMP and LOCATION attributes are sent at once without caching, and all other
     * attributes become a TrackedAttribute that trackAttributeIfChanged compares with the stored
     * one. Exceptions from any step are logged and the attribute is dropped.
     */
    fun trackUserAttribute(context: Context, attribute: Attribute) {
        try {
            sdkInstance.logger.log { "${tag}_trackUserAttribute() : Attribute: $attribute" }
            if (!TrackingUtils.canTrackData(context, sdkInstance)) {
                return
            }
            if (attribute.name.isBlank()) {
                sdkInstance.logger.log(2) { "${tag}_trackUserAttribute() : Attribute name cannot be blank." }
                return
            }
            if (!isValidAttributeValue(attribute.value)) {
                sdkInstance.logger.log(2) { "${tag}_trackUserAttribute() : Not a supported attribute value. $attribute" }
                return
            }
            // This helper is created up front but is used only by the unique id check further
            // down.
            val attributeNameTransformer = PayloadHelper(3)

            val localRestrictions = sdkInstance.remoteConfig.dataTrackingConfig
            val blacklisted = localRestrictions.blackListedAttributes
            if (blacklisted.contains(attribute.name)) {
                sdkInstance.logger.log(2) { "${tag}_trackUserAttribute() : Attribute is blacklisted. $attribute" }
                return
            }
            // These two types go out right away and never reach the stored-attribute comparison or
            // the hashing below.
            if (attribute.attributeType == AttributeType.TIMESTAMP || attribute.attributeType == AttributeType.LOCATION) {
                sdkInstance.logger.log { "${tag}_trackUserAttribute() : Tracking without caching." }
                sendAttributeValue(context, attribute)
                return
            }

            // The stored form keeps the value as a string together with the DataTypes name from
            // getAttributeType, so a value of 5 is stored as "5" with type INTEGER.
            val current = TrackedAttribute(
                attribute.name, attribute.value.toString(),
                System.currentTimeMillis(),
                getAttributeType(attribute.value).toString()
            )
            sdkInstance.logger.log { "${tag}_trackUserAttribute() : Tracking attribute: $attribute" }
            val coreRepository = CoreInstanceProvider.getRepository(context, sdkInstance)
            // previous is null the first time an attribute name is seen, and
            // trackAttributeIfChanged then always sends the attribute.
            val previous: TrackedAttribute? = coreRepository.localRepository.getAttributeByName(current.name)
            // The unique id follows its own path: a value that blockUniqueIdRegex rejects is
            // dropped, and the id is compared and stored without hashing.
            if (current.name == "USER_ATTRIBUTE_UNIQUE_ID") {
                if (!attributeNameTransformer.isUniqueIdAllowed(sdkInstance.remoteConfig.dataTrackingConfig.blockUniqueIdRegex, current.value)) {
                    sdkInstance.logger.log(2) { "${tag}_trackUserAttribute() : Unique id is blocked. $current" }
                    return
                }
                val userId = CoreInstanceProvider.getRepository(context, sdkInstance).getUserUniqueId()
                // Logout runs only when a unique id is already stored and differs from the new
                // one. The first unique id, or the same id again, skips it, and the logout
                // finishes before the new id is saved below.
                if (userId != null && current.value != userId) {
                    CoreInstanceProvider.getController(sdkInstance).logoutHandler.logout(context, true)
                }
                trackAttributeIfChanged(context, attribute, current, previous)
                return
            }
            // Every other attribute has its stored value replaced by its SHA-1 hash before the
            // comparison, so the cache holds and compares digests while the event still carries
            // the raw value.
            current.value = CommonUtils.getSha1ForString(current.value)
            sdkInstance.logger.log { "${tag}_trackUserAttribute() : Saved attribute: $previous" }
            trackAttributeIfChanged(context, attribute, current, previous)
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "${tag}_trackUserAttribute() :" }
        }
    }

    /**
     * Sends and stores the attribute unless the previous record has the same name, value and data
     * type and was tracked no more than userAttributeCachingTime before the current one. For
     * example, with a caching time of 60000, a previous time of 1000 and a current time of 50000,
     * 61000 >= 50000 means the attribute is skipped, while a current time of 70000 sends it again.
     * The unique id is saved through its own store call, and other attributes go through
     * addOrUpdateAttribute.
     */
    @Throws(JSONException::class)
    fun trackAttributeIfChanged(
        context: Context,
        userAttribute: Attribute,
        current: TrackedAttribute,
        oldEvent: TrackedAttribute?
    ) {
        val timeInterval = sdkInstance.remoteConfig.dataTrackingConfig.userAttributeCachingTime
        val isSame = oldEvent != null
                && current.name == oldEvent.name
                && current.value == oldEvent.value
                && current.dataType == oldEvent.dataType
                && oldEvent.lastTrackedTime + timeInterval >= current.lastTrackedTime
        if (!isSame) {
            val attributeObject = JSONObject()
            // The event uses the original attribute value, not the possibly hashed value held in
            // current.
            attributeObject.put(userAttribute.name, userAttribute.value)
            sendUserAttributeEvent(context, attributeObject)
            sdkInstance.logger.log { "${tag}_trackAttributeIfChanged() : Saving attribute: $current" }
            val coreRepository = CoreInstanceProvider.getRepository(context, sdkInstance)
            if (current.name == "USER_ATTRIBUTE_UNIQUE_ID") {
                sdkInstance.logger.log { "${tag}_trackAttributeIfChanged() : Saving unique id." }
                coreRepository.localRepository.storeUserAttributeUniqueId(current)
            } else {
                coreRepository.localRepository.addOrUpdateAttribute(current)
            }
        } else {
            sdkInstance.logger.log { "${tag}_trackAttributeIfChanged() : Attribute already tracked." }
        }
    }

    /**
     * Compares the platform advertising info with the stored values and updates each one that
     * changed. A new non-blank id is sent as the MOE_GAID user attribute and stored, and a changed
     * limit-ad-tracking flag is sent as MOE_ISLAT and stored. The method returns early when ad id
     * tracking is off in the identifier preference or when no advertising info is available, and
     * exceptions are logged.
     */
    fun updateAdvertisingId(context: Context) {
        try {
            val coreRepository = CoreInstanceProvider.getRepository(context, sdkInstance)
            if (!coreRepository.getIdentifierTrackingPreference().isAdIdTrackingEnabled) {
                return
            }
            val gaid = coreRepository.getStoredGaid()
            val isLAT = coreRepository.localRepository.getAdTrackingStatus()
            val info = AdIdHelper.getAdvertisingInfo(context) ?: return
            if (!info.id.isBlank() && info.id != gaid) {
                AnalyticsHelper.setUserAttribute(
                    context,
                    "MOE_GAID",
                    info.id, sdkInstance.instanceMeta.instanceId
                )
                coreRepository.localRepository.storeGaid(info.id)
            }
            // The flag is compared with the stored status and sent as the string "true" or
            // "false".
            if (info.limitAdTrackingStatus != isLAT) {
                AnalyticsHelper.setUserAttribute(
                    context,
                    "MOE_ISLAT", info.limitAdTrackingStatus.toString(), sdkInstance.instanceMeta.instanceId
                )
                coreRepository.localRepository.storeAdTrackingStatus(info.limitAdTrackingStatus)
            }
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "${tag}_updateAdvertisingId() : " }
        }
    }

    /**
     * Adds the request meta and a unique request id to the given request payload.
     */
    @Throws(JSONException::class)
    fun addRequestMeta(obj: JSONObject, identifiers: ContentHolder): JSONObject {
        // Reuses the bid and request_time from a "meta" object already in the payload, so a
        // payload passed through here again hashes to the same request id as long as the unique id
        // is unchanged. When there is no meta, or reading it throws, a new batch id and the
        // current ISO time are used.
        var requestMeta: RequestMeta? = null
        try {
            if (obj.has("meta")) {
                val oldMetaObject = obj.getJSONObject("meta")
                var oldDevicePref: DevicePreferences? = null
                if (oldMetaObject.has("dev_pref")) {
                    // The old device preference is rebuilt only from whether "dev_pref" contains
                    // an "e_t_p" key, not from that key's value.
                    oldDevicePref = DevicePreferences(oldMetaObject.getJSONObject("dev_pref").has("e_t_p"))
                }
                requestMeta = RequestMeta(
                    oldDevicePref,
                    oldMetaObject.optString("bid", ""),
                    oldMetaObject.optString("request_time", ""),
                    null,
                    false,
                    CoreInstanceProvider.getCache(sdkInstance).integrations
                )
            }
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "${tag}_addRequestMeta() :" }
        }
        // This branch runs when the payload had no "meta" object or when reading it threw above.
        if (requestMeta == null) {
            requestMeta = RequestMeta(
                null,
                CoreUtils.generateBatchId(),
                TimeUtils.currentIsoTime(),
                null,
                false,
                CoreInstanceProvider.getCache(sdkInstance).integrations
            )
        }

        // An old meta with "bid":"" comes through optString as blank and receives a new batch id
        // here; request_time is treated the same way below.
        if (requestMeta.batchId.isNullOrBlank()) {
            requestMeta.batchId = CoreUtils.generateBatchId()
        }
        if (requestMeta.requestTime.isNullOrBlank()) {
            requestMeta.requestTime = TimeUtils.currentIsoTime()
        }

        // The "meta" object is rebuilt from scratch and replaces the old one, so any old meta keys
        // other than bid, request_time and dev_pref are lost.
        val devicePreferenceObject = JSONObject()
        devicePreferenceObject.put("bid", requestMeta.batchId)
        devicePreferenceObject.put("request_time", requestMeta.requestTime)
        requestMeta.devicePreferences?.let {
            val d = TrackingUtils.devicePreferencesJson(it as DevicePreferences)
            // An empty device preference JSON is left out, so "dev_pref" appears only when it has
            // content.
            if (d.length() > 0) {
                devicePreferenceObject.put("dev_pref", d)
            }
        }
        obj.put("meta", devicePreferenceObject)
        // The request id is the SHA-1 of batch id, request time and unique id joined with no
        // separator; for "b1", "t1" and "u1" it hashes "b1t1u1".
        val requestId = "${requestMeta.batchId}${requestMeta.requestTime}${identifiers.uniqueId}"
        obj.put("MOE-REQUEST-ID", CommonUtils.getSha1ForString(requestId))
        return obj
    }

    /**
     * Makes sure a batch payload carries MOE-REQUEST-ID. When the id is missing, the meta and id
     * are added to the payload in place, and the batch is written back to the local repository
     * unless its id is -1. Errors are logged, and the batch is returned as it stands, possibly
     * without a request id.
     */
    fun addRequestIdToBatch(
        context: Context,
        batchLog: BatchData
    ): BatchData {
        try {
            val payload = batchLog.payload
            if (payload.has("MOE-REQUEST-ID")) {
                sdkInstance.logger.log { "${tag}_addRequestIdToBatch() : Batch already has a request id." }
            } else {
                sdkInstance.logger.log { "${tag}_addRequestIdToBatch() : Adding request id to batch." }
                val coreRepository = CoreInstanceProvider.getRepository(context, sdkInstance)
                addRequestMeta(payload, coreRepository.getSdkIdentifiers())
                // addRequestMeta changes and returns the same JSONObject, so this assignment keeps
                // the reference the batch already holds.
                batchLog.payload = payload
                if (batchLog.id != -1L) {
                    coreRepository.localRepository.updateBatch(batchLog)
                }
            }
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "${tag}_addRequestIdToBatch() : " }
        }
        return batchLog
    }

    /**
     * Reads the device preferences and, when data tracking is opted out, notifies the tracking
     * module, replaces the data sync config and submits TaskRunnable type 6. Separately, when the
     * SDK is still disabled, it submits the n_2 runnable with ComplianceType.OTHER. Both runnables
     * get a handler of type 0, so their logs carry the compliance helper tag.
     */
    fun onSdkEnabled(context: Context) {
        val state = CoreInstanceProvider.getRepository(context, sdkInstance).getDevicePreferences()
        val handler = CoreActionHandler(sdkInstance, 0)
        if (state.isDataTrackingOptedOut) {
            handler.sdkInstance.logger.log { "${handler.tag}_onDataTrackingOptOut() : " }
            TrackingModuleManager.handler?.onDataTrackingOptOut()
            val initConfig = handler.sdkInstance.initConfig
            val dataSync = handler.sdkInstance.initConfig.dataSync
            // The config is replaced rather than edited: syncInterval and backgroundSyncInterval
            // are kept, and false is passed as the middle argument.
            initConfig.dataSync = DataSyncConfig(dataSync.syncInterval, false, dataSync.backgroundSyncInterval)
            handler.sdkInstance.taskHandler.submitRunnable(TaskRunnable(context, handler, 6))
        }
        if (!CoreUtils.isSdkEnabled(context, sdkInstance)) {
            sdkInstance.logger.log { "${tag}_onSdkEnabled() : SDK disabled, clearing data." }
            handler.sdkInstance.taskHandler.submitRunnable(
                n_2(handler, context, ComplianceType.OTHER, 4)
            )
        }
    }

    /**
     * Wraps the attribute JSON in an EVENT_ACTION_USER_ATTRIBUTE event and writes it to storage.
     * When the event payload contains USER_ATTRIBUTE_UNIQUE_ID, data is batched and synced at once
     * instead of waiting for the next sync.
     */
    fun sendUserAttributeEvent(context: Context, attributeObject: JSONObject) {
        val event = Event("EVENT_ACTION_USER_ATTRIBUTE", attributeObject)
        TrackingUtils.writeDataPointToStorage(context, event, sdkInstance)
        if (event.payload.contains("USER_ATTRIBUTE_UNIQUE_ID")) {
            sdkInstance.logger.log { "${tag}_sendUserAttributeEvent() : Unique id set, syncing data." }
            ReportsManager.batchAndSyncData(context, sdkInstance)
        }
    }

    /**
     * Turns one push button JSON into the generic action JSON with a "name" and a "value", plus
     * "type" or "kvPairs" where a kind needs them. The action_tag is looked up in
     * ActionMapping.actionTagMap, and an unmapped tag returns null. A key that the mapped kind
     * requires but that is missing throws JSONException, which parseButtons catches for each
     * button.
     */
    @Throws(JSONException::class)
    fun buildActionPayload(actionPayload: JSONObject): JSONObject? {
        // org.json's getString throws JSONException when action_tag is missing.
        val actionTag = actionPayload.getString("action_tag") ?: return null
        when (ActionMapping.actionTagMap[actionTag] ?: return null) {
            "custom" -> {
                val actionCustom = JSONObject()
                actionCustom.put("name", "custom")
                actionCustom.put("value", actionPayload.getString("custom_payload"))
                return actionCustom
            }

            "snooze" -> {
                val actionSnooze = JSONObject()
                actionSnooze.put("name", "snooze")
                // toInt throws NumberFormatException for a non-numeric value such as "abc".
                actionSnooze.put("value", actionPayload.getString("value").toInt())
                return actionSnooze
            }

            "remindLater" -> {
                val kvPair = JSONObject()
                // A missing value_today or value_tomorrow is written as -1 in kvPairs.
                kvPair.put("remindAfterHours", actionPayload.optInt("value_today", -1))
                kvPair.put("remindTomorrowAt", actionPayload.optInt("value_tomorrow", -1))
                val actionLater = JSONObject()
                actionLater.put("name", "remindLater")
                actionLater.put("kvPairs", kvPair)
                return actionLater
            }

            "call" -> {
                val callActionData = JSONObject()
                callActionData.put("name", "call")
                // The phone number is trimmed, so " 123 " is stored as "123".
                callActionData.put("value", actionPayload.getString("value").trim())
                return callActionData
            }

            "copy" -> {
                val copyActionData = JSONObject()
                copyActionData.put("name", "copy")
                copyActionData.put("value", actionPayload.getString("value"))
                return copyActionData
            }

            "share" -> {
                val shareActionData = JSONObject()
                shareActionData.put("name", "share")
                shareActionData.put("value", actionPayload.getString("content"))
                return shareActionData
            }

            "track" -> {
                val trackActionData = JSONObject()
                trackActionData.put("name", "track")
                // The raw action_tag picks the track type: "m_track" gives an event and "m_set"
                // gives a user attribute. Any other tag that maps to track throws
                // IllegalArgumentException.
                val type = when (actionPayload.getString("action_tag")) {
                    "m_track" -> "event"
                    "m_set" -> "userAttribute"
                    else -> {
                        throw IllegalArgumentException("Invalid Payload")
                    }
                }
                trackActionData.put("type", type)
                when (type) {
                    "event" -> {
                        // An event takes its name from "track" and its property from "valueOf";
                        // both keys are required here.
                        trackActionData.put(
                            "value",
                            actionPayload.getString("track")
                        )
                        val kvPair = JSONObject()
                        kvPair.put(
                            "valueOf",
                            actionPayload.getString("valueOf")
                        )
                        trackActionData.put("kvPairs", kvPair)
                    }

                    "userAttribute" -> {
                        // A user attribute takes its name from "set" and its value from "value";
                        // both keys are required here.
                        trackActionData.put(
                            "value",
                            actionPayload.getString("set")
                        )
                        val kvPair = JSONObject()
                        kvPair.put(
                            "valueOf",
                            actionPayload.getString("value")
                        )
                        trackActionData.put("kvPairs", kvPair)
                    }

                    else -> throw IllegalArgumentException("Invalid track type")
                }
                return trackActionData
            }

            "navigate" -> {
                val navigateActionData = JSONObject()
                navigateActionData.put("name", "navigate")
                // The navigation type depends on which keys are present. "uri" makes a deep link
                // even when "screen" also exists. "screen" whose extras hold only gcm_webUrl makes
                // a rich landing, any other "screen" makes a screen name, and a payload with
                // neither key throws. For example, {"screen":"Home","extras":{"gcm_webUrl":"u"}}
                // gives richLanding with the value "u".
                val navType = when {
                    actionPayload.has("uri") -> {
                        "deepLink"
                    }

                    actionPayload.has("screen") -> {
                        if (actionPayload.has("extras")) {
                            val extras = actionPayload.getJSONObject("extras")
                            if (extras.length() == 1 && extras.has("gcm_webUrl")) {
                                "richLanding"
                            } else {
                                "screenName"
                            }
                        } else {
                            "screenName"
                        }
                    }

                    else -> {
                        null
                    }
                } ?: throw IllegalArgumentException("Invalid Payload")
                val value = when (navType) {
                    "deepLink" -> actionPayload.getString("uri")
                    "screenName" -> actionPayload.getString("screen")
                    "richLanding" -> {
                        val extras = actionPayload.getJSONObject("extras")
                        extras.getString("gcm_webUrl")
                    }

                    else -> null
                } ?: throw IllegalArgumentException("Invalid Payload")
                navigateActionData.put("type", navType)
                navigateActionData.put("value", value)
                // Extras are attached as kvPairs for deep links and screen names but not for rich
                // landing, because its only extra has already become the value.
                if (actionPayload.has("extras") && "richLanding" != navType) {
                    val kvPairs = actionPayload.getJSONObject("extras")
                    navigateActionData.put("kvPairs", kvPairs)
                }
                return navigateActionData
            }

            else -> return null
        }
    }

    /**
     * Dials the number only when it is non-blank and passes CallHelper's validity check. A
     * non-call action, a blank number or an invalid number returns after at most one log line.
     */
    fun handleCall(activity: Activity, action: Action) {
        if (action !is CallAction) {
            sdkInstance.logger.log(1) { "${tag}_handleCall() : Not a valid call action. $action" }
            return
        }
        sdkInstance.logger.log { "${tag}_handleCall() : Action: $action" }
        val callAction = action
        if (callAction.phoneNumber.isBlank()) {
            return
        }
        val callHelper = CallHelper(26)
        if (!callHelper.isValidPhoneNumber(callAction.phoneNumber)) {
            sdkInstance.logger.log(1) { "${tag}_handleCall() : Not a valid phone number." }
            return
        }
        callHelper.dial(activity, callAction.phoneNumber)
    }

    /**
     * Copies the action's text to the clipboard through CoreUtils, passing an empty string as the
     * third argument.
     */
    fun handleCopy(context: Context, action: Action) {
        if (action !is CopyAction) {
            sdkInstance.logger.log(1) { "${tag}_handleCopy() : Not a valid copy action. $action" }
            return
        }
        sdkInstance.logger.log { "${tag}_handleCopy() : Action: $action" }
        CoreUtils.copyTextToClipboardAndShowToast(context, action.textToCopy, "")
    }

    /**
     * Passes the action's custom payload, together with the given context, to onCustomAction of
     * the message listener registered for this instance.
     */
    fun handleCustomAction(context: Context, action: Action) {
        if (action !is CustomAction) {
            sdkInstance.logger.log(1) { "${tag}_handleCustomAction() : Not a valid custom action. $action" }
            return
        }
        sdkInstance.logger.log { "${tag}_handleCustomAction() : Action: $action" }
        val payloadReceiver = PushHelperProvider.getPushHelper().getMessageListener(sdkInstance)
        val customPayload = action.customPayload
        payloadReceiver.onCustomAction(context, customPayload)
    }

    /**
     * Cancels the notification with the action's id through NotificationManager. Ids below -1
     * return early, and -1 or higher, including -1 itself, reach cancel.
     */
    fun handleDismiss(context: Context, action: Action) {
        if (action !is DismissAction) {
            sdkInstance.logger.log(1) { "${tag}_handleDismiss() : Not a valid dismiss action. $action" }
            return
        }
        val dismissAction = action
        if (dismissAction.notificationId < -1) // invalid notification id. no support.
            return

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .cancel(dismissAction.notificationId)
    }

    /**
     * Reads "moe_enable_logs" from the push payload bundle, defaulting to "false", and stores the
     * result in the push repository. String.toBoolean ignores case, so "TRUE" also enables
     * logging, which replaces the instance's log config with LogConfig(5, true). A false value
     * does not undo a config set by an earlier push.
     */
    fun configureLogs(context: Context, pushConfig: NotificationPayload) {
        val isLoggerEnabled =
            pushConfig.payload.getString(
                "moe_enable_logs",
                "false"
            )?.toBoolean() ?: false
        PushInstanceProvider.getRepository(context, sdkInstance)
            .localRepository.setLoggingEnabled(
                isLoggerEnabled
            )
        if (isLoggerEnabled)
            sdkInstance.initConfig.logConfig =
                LogConfig(5, true)
    }

    /**
     * Returns true when the trigger's primary condition has no attributes or an empty attribute
     * object, so such a trigger matches any event data, including null. Otherwise
     * ConditionEvaluator compares the attributes with jsonObject. Any exception, including a
     * failed cast of the attributes to JSONObject, is logged and gives false.
     */
    fun evaluateCondition(
        condition: Trigger,
        jsonObject: JSONObject?
    ): Boolean {
        try {
            sdkInstance.logger.log {
                "${tag}_evaluateCondition() : $jsonObject"
            }
            if (condition.primaryCondition.attributes == null || (condition.primaryCondition.attributes as JSONObject).length() == 0) {
                return true
            }

            val conditionEvaluator = ConditionEvaluator(
                condition.primaryCondition.attributes as JSONObject, jsonObject
            )
            return conditionEvaluator.evaluate()
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "${tag}_evaluateCondition() : " }
        }
        return false
    }

    /**
     * For "gcm_webNotification", returns an ACTION_VIEW intent on the encoded gcm_webUrl. For any
     * other action, builds an explicit intent for the class named by gcm_activityName, with the
     * whole click action as extras plus "source" set to "inbox". A missing key throws
     * JSONException to the caller, while a class name that cannot be loaded is logged and gives
     * null.
     */
    @Throws(JSONException::class)
    fun buildInboxIntent(context: Context, clickAction: JSONObject, action: String): Intent? {
        if (action == "gcm_webNotification") {
            val uri = Uri.parse(CoreUtils.getEncodedDeepLinkString(clickAction.getString("gcm_webUrl")))
            return Intent(Intent.ACTION_VIEW, uri)
        }
        var intent: Intent? = null
        val screenName = clickAction.getString("gcm_activityName")
        try {
            intent = Intent(context, Class.forName(screenName))
            intent.putExtras(CommonUtils.jsonToBundle(clickAction))
            // The action is set to the current time in milliseconds, so intents built at different
            // moments have different action strings even when their targets match.
            intent.action = System.currentTimeMillis().toString() + ""
            intent.putExtra("source", "inbox")
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "${tag}_buildInboxIntent() : " }
        }
        return intent
    }

    /**
     * Runs the logout steps in a fixed order. First come the extension hook, the logout event and
     * the logout sync, then the analytics, in-app and push hooks. Next, local data and the
     * campaign file folder are cleared and the auth token is reset, after which push token and
     * device registration are requested again, the remaining modules are told, and logout
     * listeners are posted. Nothing runs when the SDK is disabled, and an exception stops the
     * remaining steps and is logged.
     */
    fun logout(context: Context, sendLogoutType: Boolean) {
        try {
            sdkInstance.logger.log { "${tag}_logout() : Logout process started." }
            if (!CoreUtils.isSdkEnabled(context, sdkInstance)) {
                return
            }
            ExtensionModuleManager.handler?.onLogout()
            // The logout event is written, and its sync requested on the next line, before
            // clearData runs further down.
            logoutUser(context, sendLogoutType)
            ReportsManager.syncDataOnLogout(context, sdkInstance)
            sdkInstance.logger.log { "onLogout() : " }
            CoreInstanceProvider.getAnalyticsHandler(sdkInstance).onLogout(context)
            InAppManager.onLogout(context, sdkInstance)
            PushManager.b?.onLogout(context, sdkInstance)

            val coreRepository = CoreInstanceProvider.getRepository(context, sdkInstance)
            // Local data is cleared only after the event is written and the sync is requested, so
            // the logout event is stored before this point.
            coreRepository.localRepository.clearData()

            val campaignData =
                FileManager(
                    context,
                    sdkInstance
                )
            val metaLocation =
                File(campaignData.basePath)
            // The folder under FileManager's base path is deleted only when it exists and is a
            // directory.
            if (metaLocation.exists() && metaLocation.isDirectory) {
                campaignData.deleteFolder(metaLocation)
            }

            val authorizationHandler = CoreInstanceProvider.getAuthorizationHandler(
                context,
                sdkInstance
            )
            authorizationHandler.sdkInstance.logger.log { "onLogout() : " }
            // The token is reset to null through the authorization handler, using that handler's
            // own context.
            authorizationHandler.updateToken(authorizationHandler.context, null)
            PushManager.c?.registerForPushToken(context)
            // Device registration is requested again after the token reset above.
            CoreInstanceProvider.getController(sdkInstance).getDeviceHandler()
                .registerDevice(context)
            PushAmpManager.pushAmpHandler?.onLogout(context, sdkInstance)
            SyncModuleManager.handler?.onLogout()
            // Logout listeners are notified last, after all the data and token steps have run.
            notifyInAppListeners()
            sdkInstance.logger.log { "${tag}_logout() : Logout process completed." }
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "${tag}_logout() : " }
        }
    }

    /**
     * Parses Campaign from Json Object.
     *
     * @param jsonPayload campaign json.
     * @return [HtmlCampaignPayload]
     */
    @Throws(JSONException::class, CampaignParseException::class)
    fun parseInAppCampaign(jsonPayload: JSONObject): HtmlCampaignPayload {
        // Mandatory keys read with getString, getJSONObject or getJSONArray throw JSONException
        // when missing, and an unknown inapp_type makes valueOf throw IllegalArgumentException.
        // html_meta is optional: when it is absent the asset argument is null, when its assets are
        // missing or empty an empty map is wrapped, and otherwise each asset key maps to its
        // string.
        val entity = HtmlCampaignPayload(
            jsonPayload.getString("campaign_id"),
            jsonPayload.getString("campaign_name"),
            jsonPayload.getString("template_type"),
            jsonPayload.optLong("dismiss_interval", -1L),
            jsonPayload,
            CampaignContext.fromJson(jsonPayload.getJSONObject("campaign_context")),
            InAppType.valueOf(jsonPayload.getString("inapp_type")),
            InAppUtils.screenOrientationFromJson(jsonPayload.getJSONArray("orientations")),
            if (jsonPayload.has("html_meta")) {
                val assetObject =
                    jsonPayload.getJSONObject("html_meta").optJSONObject("assets")
                if (assetObject == null || assetObject.length() == 0) {
                    androidx.lifecycle.a0_2(HashMap<String, String>())
                } else {
                    val assetMap: MutableMap<String, String> =
                        HashMap(assetObject.length())
                    val keys = assetObject.keys()
                    // An asset that cannot be read as a string ends the loop, and the entries read
                    // before it are kept.
                    try {
                        while (keys.hasNext()) {
                            val key = keys.next()
                            assetMap[key] = assetObject.getString(key)
                        }
                    } catch (e: Exception) {
                        Logger.print(1, e) { "parseInAppCampaign() : " }
                    }
                    androidx.lifecycle.a0_2(assetMap)
                }
            } else null,
            jsonPayload.getString("payload")
        )

        // These checks run on the built entity: a blank template type, an empty orientation set,
        // or an HTML campaign with a blank payload each throw CampaignParseException.
        if (CoreUtils.isNullOrBlank(entity.templateType)) {
            throw CampaignParseException("mandatory key \"template_type\" cannot be empty.")
        }
        if (entity.supportedOrientations.isEmpty()) {
            throw CampaignParseException("mandatory key \"orientations\" cannot be empty.")
        }
        if (entity.inAppType == InAppType.HTML && CoreUtils.isNullOrBlank(entity.htmlPayload)) {
            throw CampaignParseException("mandatory key \"payload\" cannot be empty.")
        }
        return entity
    }

    /**
     * A handler of type 2 accepts String, Int, Long, Double, Float and Boolean. Every other type
     * also accepts Date, GeoLocation and Location. Null fails in both branches, because every
     * is-check is false for null.
     */
    fun isValidAttributeValue(value: Any?): Boolean {
        return if (type == 2) {
            value is String || value is Int || value is Long || value is Double || value is Float || value is Boolean
        } else {
            value is String ||
                    value is Int ||
                    value is Long ||
                    value is Double ||
                    value is Float ||
                    value is Boolean ||
                    value is Date ||
                    value is GeoLocation ||
                    value is Location
        }
    }

    /**
     * Runs the display checks in a fixed order and returns the first one that fails: orientation,
     * blocked screen, global delay, expiry, triggering screen, contexts, max count, then minimum
     * delay. SUCCESS comes back only when all of them pass. Because of this order, an expired
     * campaign checked during the global delay reports GLOBAL_DELAY, not EXPIRY.
     */
    fun checkCampaignStatus(
        entityMeta: InAppCampaign,
        contexts: Set<String>?,
        screenName: String?,
        inAppState: GlobalState,
        deviceOrientation: Int
    ): EvaluationStatusCode {
        val meta = entityMeta.campaignMeta
        val stats = entityMeta.campaignState
        sdkInstance.logger.log {
            "${tag}_checkCampaignStatus() : campaign meta: $meta campaign stats: $stats"
        }
        if (!InAppUtils.canShowInCurrentOrientation(deviceOrientation, meta.supportedOrientations)) {
            sdkInstance.logger.log(3) {
                "${tag}_checkCampaignStatus() : Current orientation: $deviceOrientation, supported orientations: ${meta.supportedOrientations}"
            }
            return EvaluationStatusCode.ORIENTATION_NOT_SUPPORTED
        }
        // A screen is blocked when it appears in the init config's blocked activity list, and a
        // null screenName is blocked only if that list contains null.
        val isAllowedOnScreen = if (sdkInstance.initConfig.inApp.blockedActivityList.contains(screenName)) {
            sdkInstance.logger.log(3) { "${tag}_checkCampaignStatus() : Blocked screen: $screenName" }
            false
        } else {
            true
        }
        if (!isAllowedOnScreen) {
            sdkInstance.logger.log(3) {
                "${tag}_checkCampaignStatus() : Screen restricted. Current screen: $screenName"
            }
            return EvaluationStatusCode.BLOCKED_ON_SCREEN
        }
        sdkInstance.logger.log { "${tag}_checkCampaignStatus() : checking last show time stamp." }
        // For example, a last show at 1000, a global delay of 500 and a current time of 1400 give
        // 1500 > 1400, so the result is GLOBAL_DELAY unless the campaign sets ignoreGlobalDelay.
        if (inAppState.lastShowTime + inAppState.globalDelay > inAppState.currentDeviceTime
            && !meta.deliveryControl.frequencyCapping.ignoreGlobalDelay
        ) {
            sdkInstance.logger.log(3) { "${tag}_checkCampaignStatus() : Global delay not elapsed." }
            return EvaluationStatusCode.GLOBAL_DELAY
        }
        sdkInstance.logger.log { "${tag}_checkCampaignStatus() : checking expiry." }
        // The comparison is strict, so a campaign whose expiry time equals the current time still
        // passes.
        if (meta.expiryTime < inAppState.currentDeviceTime) {
            sdkInstance.logger.log(3) { "${tag}_checkCampaignStatus() : Campaign expired." }
            return EvaluationStatusCode.EXPIRY
        }
        sdkInstance.logger.log { "${tag}_checkCampaignStatus() : checking triggering screen." }
        val restrictedScreen = meta.displayControl.rules.screenName
        // A null restricted screen lets the campaign show on any screen; otherwise the current
        // screen must match it exactly.
        if (restrictedScreen != null && restrictedScreen != screenName) {
            sdkInstance.logger.log(3) {
                "${tag}_checkCampaignStatus() : Screen restricted. Restricted screen: $restrictedScreen"
            }
            return EvaluationStatusCode.INVALID_SCREEN
        }
        sdkInstance.logger.log { "${tag}_checkCampaignStatus() : checking contexts." }
        // A campaign with contexts needs at least one context in common with the caller. Null
        // caller contexts fail, and a campaign without contexts skips this check.
        if (!meta.displayControl.rules.contexts.isNullOrEmpty()) {
            if (contexts == null) {
                return EvaluationStatusCode.INVALID_CONTEXT
            }
            if (Collections.disjoint(contexts, meta.displayControl.rules.contexts)) {
                sdkInstance.logger.log(3) {
                    "${tag}_checkCampaignStatus() : Context restricted. Campaign contexts: ${meta.displayControl.rules.contexts} Contexts: $contexts"
                }
                return EvaluationStatusCode.INVALID_CONTEXT
            }
        }
        sdkInstance.logger.log { "${tag}_checkCampaignStatus() : checking max count." }
        val maxCount = meta.deliveryControl.frequencyCapping.maxCount
        // A maxCount of 0 or less means no cap; with 3, a campaign already shown 3 times fails.
        if (maxCount > 0L && stats.showCount >= maxCount) {
            sdkInstance.logger.log(3) {
                "${tag}_checkCampaignStatus() : Max count reached. Max count: $maxCount"
            }
            return EvaluationStatusCode.MAX_COUNT
        }
        sdkInstance.logger.log { "${tag}_checkCampaignStatus() : checking minimum delay." }
        // For example, a campaign last shown at 2000 with a minimum delay of 1000 is refused at
        // 2500 and allowed from 3000.
        if (stats.lastShowTime + meta.deliveryControl.frequencyCapping.minimumDelay > inAppState.currentDeviceTime) {
            sdkInstance.logger.log(3) { "${tag}_checkCampaignStatus() : Minimum delay not elapsed." }
            return EvaluationStatusCode.CAMPAIGN_DELAY
        }
        sdkInstance.logger.log { "${tag}_checkCampaignStatus() : success." }
        return EvaluationStatusCode.SUCCESS
    }

    /**
     * Builds {"query_params": ..., "logs": [...]} for a log upload, taking the JSON out of
     * defaultParams through a cast to JsonWrapper. Each log gets log_type, sent_time and a
     * lake_fields object with msg and, when non-blank, trace. A log that fails to serialise is
     * logged and left out instead of failing the whole payload.
     */
    @Throws(JSONException::class)
    fun buildLogsPayload(e: LogRequest): JSONObject {
        val logsPayload = JSONObject()
        // The cast throws ClassCastException when defaultParams is not a JsonWrapper, and nothing
        // here catches it.
        val queryParams: JSONObject = (e.defaultParams as JsonWrapper).jsonObject
        logsPayload.put("query_params", queryParams)
        val logsArray = JSONArray()
        val pendingLogs: List<RemoteLog> = e.logs
        for (pendingLog in pendingLogs) {
            var singleLog: JSONObject?
            try {
                val filedObj = JSONObject()
                filedObj.put("msg", pendingLog.remoteMessage.message)

                val trace = pendingLog.remoteMessage.stackTrace
                if (trace != null && !trace.isBlank()) {
                    filedObj.put("trace", pendingLog.remoteMessage.stackTrace)
                }

                singleLog = JSONObject()
                singleLog.put("log_type", pendingLog.logType)
                singleLog.put("sent_time", pendingLog.time)
                singleLog.put("lake_fields", filedObj)
            } catch (e: Exception) {
                sdkInstance.logger.log(1, e) { "${tag}_buildLogsPayload() : " }
                singleLog = null
            }
            // A log that was built has three keys, so this test only removes the null set by the
            // catch.
            if (singleLog != null && singleLog.length() != 0) {
                logsArray.put(singleLog)
            }
        }
        logsPayload.put("logs", logsArray)
        return logsPayload
    }

    /**
     * Parses Campaign Template from Json Object.
     *
     * @param jsonPayload campaign json.
     * @return [NativeCampaignPayload]
     */
    @Throws(JSONException::class, CampaignParseException::class)
    fun parseCampaignTemplate(jsonPayload: JSONObject): NativeCampaignPayload {
        // SELF_HANDLED templates keep the raw "payload" string and have no primary container.
        // Every other template builds its view tree from the view that primary_container's _ref
        // points to and is then checked by validateCampaign. template_alignment is trimmed and
        // upper-cased before the enum lookup, and a value that matches no constant leaves CENTER
        // in place.
        val parser = PayloadParser(0)
        val template: NativeCampaignPayload
        if ("SELF_HANDLED" == jsonPayload.getString("template_type")) {
            val campaignId = jsonPayload.getString("campaign_id")
            val campaignName = jsonPayload.getString("campaign_name")
            val alignment = jsonPayload.optString("template_alignment", "CENTER").trim().uppercase()
            var templateAlignment = TemplateAlignment.CENTER
            try {
                templateAlignment = TemplateAlignment.valueOf(alignment)
            } catch (e: Exception) {
                // an unknown alignment is ignored
            }
            val templateType = jsonPayload.getString("template_type")
            val dismissInterval = jsonPayload.optLong("dismiss_interval", -1L)
            val customPayload = jsonPayload.getString("payload")
            val campaignContext = CampaignContext.fromJson(jsonPayload.getJSONObject("campaign_context"))
            val inAppType = InAppType.valueOf(jsonPayload.getString("inapp_type"))
            val orientations = InAppUtils.screenOrientationFromJson(jsonPayload.getJSONArray("orientations"))
            template = NativeCampaignPayload(
                campaignId, campaignName, templateType, dismissInterval, jsonPayload,
                campaignContext, inAppType, orientations, null, templateAlignment, customPayload
            )
        } else {
            val campaignId = jsonPayload.getString("campaign_id")
            val campaignName = jsonPayload.getString("campaign_name")
            // The _ref string in primary_container selects the view object that getViewObject
            // reads from the same payload, and containerFromJson is called with true for this
            // top-level container.
            val primaryContainer = parser.containerFromJson(
                jsonPayload,
                parser.getViewObject(
                    jsonPayload,
                    jsonPayload.getJSONObject("primary_container").getString("_ref")
                ),
                true
            )
            val templateType = jsonPayload.getString("template_type")
            val alignment = jsonPayload.optString("template_alignment", "CENTER").trim().uppercase()
            var templateAlignment = TemplateAlignment.CENTER
            try {
                templateAlignment = TemplateAlignment.valueOf(alignment)
            } catch (e: Exception) {
                // an unknown alignment is ignored
            }
            val dismissInterval = jsonPayload.optLong("dismiss_interval", -1L)
            val campaignContext = CampaignContext.fromJson(jsonPayload.getJSONObject("campaign_context"))
            val inAppType = InAppType.valueOf(jsonPayload.getString("inapp_type"))
            val orientations = InAppUtils.screenOrientationFromJson(jsonPayload.getJSONArray("orientations"))
            template = NativeCampaignPayload(
                campaignId, campaignName, templateType, dismissInterval, jsonPayload,
                campaignContext, inAppType, orientations, primaryContainer, templateAlignment, null
            )
            // Validation runs only for non-self-handled templates, after the payload object is
            // built.
            parser.validateCampaign(template)
        }
        return template
    }

    /**
     * Wraps the action's type, navigation type, URL and key-value pairs in a NavigationAction
     * under "moe_navAction", sets moe_isDefaultAction to false, and passes the bundle and the
     * activity to the message listener's g. A non-navigate action is logged and ignored.
     */
    fun handleNavigate(activity: Activity, action: Action) {
        if (action !is NavigateAction) {
            sdkInstance.logger.log(1) { "${tag}_handleNavigate() : Not a valid navigation action. $action" }
            return
        }
        sdkInstance.logger.log { "${tag}_handleNavigate() : Action: $action" }
        val data = Bundle()
        val navigateAction = action
        data.putParcelable(
            "moe_navAction",
            NavigationAction(
                action.actionType,
                navigateAction.navigationType,
                navigateAction.navigationUrl,
                navigateAction.keyValuePair
            )
        )
        data.putBoolean("moe_isDefaultAction", false)
        val pushHandler = PushHelperProvider.getPushHelper().getMessageListener(
            sdkInstance
        )
        pushHandler.g(activity, data)
    }

    /**
     * Passes the app-open signal to the tracking, push-amp, sync and extension modules, each only
     * when it is present. A FETCH_IN_APP_META_TASK job is submitted when an in-app handler exists,
     * and updateNotificationPermission is called on PushManager.b when that is non-null.
     */
    fun onAppOpen(context: Context) {
        TrackingModuleManager.handler?.onAppOpen()

        if (InAppManager.inAppHandler != null) {
            // This value is the in-app controller's SdkInstance, and its task handler runs the job
            // below.
            val controller =
                InAppInstanceProvider.getController(sdkInstance).sdkInstance

            val event = Job("FETCH_IN_APP_META_TASK", true, InAppRunnable(context, controller, 1))
            controller.taskHandler.submit(event)
        }

        PushAmpManager.pushAmpHandler?.onAppOpen(context, sdkInstance)

        SyncModuleManager.handler?.onAppOpen()

        ExtensionModuleManager.handler?.onAppOpen()

        PushManager.b?.updateNotificationPermission(
            context,
            sdkInstance
        )
    }

    /**
     * Posts one runnable per logout listener to the main thread, so listeners run later on that
     * thread and not inside the logout call. Each one gets the same LogoutData, built from the
     * account meta with 1 as the second argument.
     */
    fun notifyInAppListeners() {
        val lifecycleData = LogoutData(
            CoreUtils.getAccountMeta(sdkInstance),
            1
        )
        for (listener in CoreInstanceProvider.getListenerCache(sdkInstance).logoutListeners) {
            GlobalResources.mainThreadHandler.post(n_2(listener, lifecycleData, this, 6))
        }
    }

    /**
     * Calls onAppBackground on each background listener on the calling thread. An exception from
     * one listener is logged and the rest still run, and the getAccountMeta result is not used.
     */
    fun onAppClose(context: Context) {
        CoreUtils.getAccountMeta(sdkInstance)
        for (listener in CoreInstanceProvider.getListenerCache(sdkInstance).appBackgroundListeners) {
            try {
                listener.onAppBackground()
            } catch (e: Exception) {
                sdkInstance.logger.log(1, e) { "${tag}_onAppClose() : " }
            }
        }
    }

    /**
     * When the extras carry "moe_action", each entry of the action array is parsed and sent by
     * actionType to the matching handle method on a handler of type 13. Entries that parse to null
     * or have a blank type are skipped, and the try covers only dispatch, so one failing action
     * does not stop the others. Without "moe_action", the click counts as the default action and
     * goes to the message listener's g with moe_isDefaultAction set to true.
     */
    fun handleNotificationAction(activity: Activity, extras: Bundle) {
        sdkInstance.logger.log { "${tag}_handleNotificationAction() : " }
        if (extras.containsKey("moe_action")) {
            val actionArray = CoreUtils.getActionsFromBundle(extras)
            val coreActionHandler = CoreActionHandler(sdkInstance, 13)
            val actionParser = PayloadHelper(7)
            for (i in 0 until actionArray.length()) {
                val action = actionParser.parseAction(actionArray.getJSONObject(i))
                    ?: continue
                try {
                    if (action.actionType.isBlank()) continue
                    coreActionHandler.sdkInstance.logger.log {
                        "${coreActionHandler.tag}_onActionPerformed() : Action: $action"
                    }
                    // Actions that open UI or start activities get the activity, and the rest get
                    // the application context.
                    when (action.actionType) {
                        "custom" -> {
                            coreActionHandler.handleCustomAction(
                                activity.applicationContext,
                                action
                            )
                        }

                        "snooze" -> {
                            coreActionHandler.handleSnooze(activity, action)
                        }

                        "remindLater" -> {
                            coreActionHandler.handleRemindLater(activity, action)
                        }

                        "call" -> {
                            coreActionHandler.handleCall(activity, action)
                        }

                        "copy" -> {
                            coreActionHandler.handleCopy(activity.applicationContext, action)
                        }

                        "share" -> {
                            coreActionHandler.handleShare(activity, action)
                        }

                        "track" -> {
                            coreActionHandler.handleTrack(activity.applicationContext, action)
                        }

                        "dismiss" -> {
                            coreActionHandler.handleDismiss(activity.applicationContext, action)
                        }

                        "navigate" -> {
                            coreActionHandler.handleNavigate(activity, action)
                        }

                        else -> coreActionHandler.sdkInstance.logger.log {
                            "${coreActionHandler.tag}_onActionPerformed() : Not a supported action."
                        }
                    }
                } catch (e: Exception) {
                    coreActionHandler.sdkInstance.logger.log(1, e) {
                        "${coreActionHandler.tag}_onActionPerformed() : "
                    }
                }
            }
        } else {
            // The flag is written into the caller's own extras bundle before it is handed on.
            extras.putBoolean("moe_isDefaultAction", true)

            val pushHandler = PushHelperProvider.getPushHelper().getMessageListener(
                sdkInstance
            )
            pushHandler.g(activity, extras)
        }
    }

    /**
     * Builds a NotificationPayload from the push bundle, where gcm_notificationType and
     * gcm_campaign_id are mandatory and throw IllegalStateException when missing. The content
     * comes from moeFeatures.richPush when it has a non-blank title and message. Otherwise, or
     * when rich parsing throws, it comes from gcm_title, gcm_alert and gcm_subtext. The channel
     * defaults to moe_default_channel, and the inbox expiry defaults to the current seconds plus
     * 7776000.
     */
    fun parsePushPayload(payload: Bundle): NotificationPayload {
        // A malformed moeFeatures string makes isRich false here instead of failing the parse.
        val isRich: Boolean = try {
            if (payload.containsKey("moeFeatures")) {
                val moeFeatures = payload.getString("moeFeatures")
                moeFeatures?.let { features ->
                    if (features.isNotEmpty()) {
                        JSONObject(features).has("richPush")
                    } else {
                        false
                    }
                } ?: false
            } else {
                false
            }
        } catch (e: JSONException) {
            sdkInstance.logger.log(1, e) { "${tag}_parsePushPayload() : " }
            false
        }

        val notificationType = payload.getString("gcm_notificationType")
            ?: throw IllegalStateException("Missing mandatory key gcm_notificationType")
        val campaignId = payload.getString("gcm_campaign_id")
            ?: throw IllegalStateException("Missing mandatory key gcm_campaign_id")
        val content: ContentHolder = try {
            var richContent: ContentHolder? = null
            // For example, a richPush object with a title but an empty body is discarded, and the
            // default gcm keys supply the content.
            if (isRich) {
                richContent = parseRichContent(payload)
                if (richContent.title.isBlank() || richContent.message.isBlank()) {
                    richContent = null
                }
            }
            richContent ?: parseDefaultContent(payload)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "${tag}_parsePushPayload() : " }
            parseDefaultContent(payload)
        }
        val imageUrl = payload.getString("gcm_image_url")
        val channelId: String = payload.getString("moe_channel_id", "moe_default_channel")
        // inbox_expiry is read as seconds and multiplied by 1000 below. With currentSeconds at
        // 1000 the default is "7777000", stored as 7777000000. A non-numeric value throws
        // NumberFormatException from toLong.
        val inboxExpiry: String = payload.getString(
            "inbox_expiry",
            (TimeUtils.currentSeconds() + 7776000L).toString()
        )
        return NotificationPayload(
            notificationType,
            campaignId,
            content,
            imageUrl,
            channelId,
            inboxExpiry.toLong() * 1000,
            parseButtons(payload),
            parseFeatureAction(payload),
            payload
        )
    }

    /**
     * Reads at most the first three entries of the gcm_actions JSON array, and each one becomes an
     * ActionButton with its title, optional id and built action payload. An entry with a blank
     * title, or one whose reading or payload building throws, is dropped, and a malformed array
     * gives an empty list. For example, five entries where the second lacks action_title give
     * buttons from entries 1 and 3 only.
     */
    private fun parseButtons(payload: Bundle): List<ActionButton> = try {
        if (!payload.containsKey("gcm_actions")) {
            emptyList()
        } else {
            val actionsJsonString = payload.getString("gcm_actions")
            val actionsArray = JSONArray(actionsJsonString)
            val actionCount = min(actionsArray.length(), 3)
            List(actionCount) { index ->
                val actionJson = actionsArray.getJSONObject(index)
                try {
                    val title = actionJson.getString("action_title")
                    val id = actionJson.optString("action_id")
                    val payloadJson = buildActionPayload(actionJson)
                    val action = ActionButton(title, id, payloadJson)
                    // getString does not return null, so in practice only blank titles are
                    // filtered out here.
                    if (title != null && !title.isBlank()) action else null
                } catch (t: Throwable) {
                    sdkInstance.logger.log(1, t) { "${tag}_getButtons() : " }
                    null
                }
            }.mapNotNull { it }
        }
    } catch (t: Throwable) {
        sdkInstance.logger.log(1, t) { "${tag}_getButtons() : " }
        emptyList()
    }

    /**
     * Parses the add-on features from the payload, falling back to the defaults.
     *
     * @param mbundle - Bundle containing the push payload.
     * @return - [AddOnFeatures]
     */
    private fun parseFeatureAction(mbundle: Bundle): AddOnFeatures {
        // A present, non-empty moeFeatures string supplies every feature, each with its own
        // default when absent: msgTag "general", dismissOnClick true, autoDismiss -1 and
        // showMultipleNotification from the init config. Otherwise the result of e_2.p for this
        // instance is returned. Malformed JSON throws JSONException out of this method and,
        // through parsePushPayload, to that method's caller.
        if (mbundle.containsKey("moeFeatures")) {
            val featuresString = mbundle.getString("moeFeatures")
            featuresString?.let {
                if (it.isNotEmpty()) {
                    val featuresJson = JSONObject(it)
                    val androidSpecificData =
                        featuresJson.optJSONObject("android") ?: JSONObject()
                    val mTag = featuresJson.optString("msgTag", "general")
                    val ignoreInbox = featuresJson.optBoolean("ignoreInbox", false)
                    val pushToInbox = featuresJson.optBoolean("pushToInbox", false)
                    val isRichPush = featuresJson.has("richPush")
                    val isPersistent = androidSpecificData.optBoolean("isPersistent", false)
                    val dismissOnClick =
                        androidSpecificData.optBoolean("dismissOnClick", true)
                    val autoDismiss = androidSpecificData.optLong("autoDismiss", -1L)
                    val showMultipleNotification = androidSpecificData.optBoolean(
                        "showMultipleNotification",
                        sdkInstance.initConfig.push.notification.showMultipleNotification
                    )
                    val largeIcon = androidSpecificData.optString("largeIcon", "")
                    val hasHtmlText = androidSpecificData.optBoolean("hasHtmlText", false)
                    return AddOnFeatures(
                        mTag, ignoreInbox, pushToInbox, isRichPush, isPersistent,
                        dismissOnClick, autoDismiss, showMultipleNotification, largeIcon, hasHtmlText
                    )
                }
            }
        }
        return com.bumptech.glide.e_2.p(sdkInstance)
    }

    /**
     * Handles a tap on a notification by parsing the intent extras with a handler of type 15. A
     * persistent notification is passed to PersistentNotificationHelper, and otherwise the
     * notification is cancelled when it has an id and dismissOnClick is set. Errors in parsing or
     * dismissal are logged and do not stop the rest, so the click is still queued as
     * PUSH_BASE_LOG_NOTIFICATION_CLICK_TASK and CoreUtils.onNotificationClicked is still called.
     * An intent without extras returns before any of this.
     */
    fun handleNotificationClick(activity: Activity) {
        val extras = activity.intent?.extras ?: return
        val payloadReceiver = PushHelperProvider.getPushHelper()
            .getMessageListener(sdkInstance)
        val context = activity.applicationContext
        try {
            payloadReceiver.h.logger.log { "onNotificationClick() : " }
            val notificationId = extras.getInt("MOE_NOTIFICATION_ID", -1)

            val payloadParser =
                CoreActionHandler(
                    payloadReceiver.h,
                    15
                )
            val pushConfig = payloadParser.parsePushPayload(extras)
            payloadReceiver.h.logger.log {
                "onNotificationClick() : Payload: $pushConfig, notification id: $notificationId"
            }
            // Dismissal is skipped when the notification is persistent and handleClick returns
            // true. A persistent notification whose handleClick returns false goes on to the
            // normal dismissal.
            if (!(pushConfig.addOnFeatures.isPersistent
                        && PersistentNotificationHelper.handleClick(context, pushConfig, payloadReceiver.h))
            ) {
                // auto dismiss
                if (notificationId != -1 && pushConfig.addOnFeatures.shouldDismissOnClick) {
                    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                            as NotificationManager
                    manager.cancel(notificationId)

                    // onDismissed runs only when this branch actually cancelled a notification.
                    PersistentNotificationHelper.onDismissed(context, extras, payloadReceiver.h)
                }
            }
        } catch (t: Throwable) {
            payloadReceiver.h.logger.log(1, t) { "onNotificationClick() : " }
        }

        val clickContext = activity.applicationContext
        val clickIntent: Intent = activity.intent
        payloadReceiver.h.logger.log { "logNotificationClick() : " }
        // The click is logged as a job on the task handler of payloadReceiver.h, with the
        // application context and the original intent.
        payloadReceiver.h.taskHandler.execute(
            Job(
                "PUSH_BASE_LOG_NOTIFICATION_CLICK_TASK",
                false,
                n_2(payloadReceiver, clickContext, clickIntent, 18)
            )
        )

        CoreUtils.onNotificationClicked(activity.applicationContext, sdkInstance, extras)
    }

    /**
     * Picks the campaign id and delay from the extras. "moe_inapp_cid" takes precedence and uses
     * the default of 5 seconds. Otherwise the "moe_inapp" JSON supplies cid and timeDelay, and
     * only a payload with isTest true is scheduled. For example,
     * {"cid":"c1","timeDelay":10,"isTest":true} schedules c1 after 10 seconds, while the same
     * object without isTest schedules nothing.
     */
    @Throws(JSONException::class)
    fun scheduleInAppFromPayload(context: Context, extras: Bundle) {
        sdkInstance.logger.log { "${tag}_scheduleInAppFromPayload() : " }
        val cid: String
        var timeDelay = 5L
        when {
            extras.containsKey("moe_inapp_cid") -> {
                cid = extras.getString("moe_inapp_cid") ?: return
            }

            extras.containsKey("moe_inapp") -> {
                val jsonObj = JSONObject(extras.getString("moe_inapp") ?: return)
                cid = jsonObj.getString("cid") ?: return
                timeDelay = jsonObj.optLong("timeDelay", 5)
                if (!jsonObj.optBoolean("isTest", false)) {
                    return
                }
            }

            else -> {
                return
            }
        }
        scheduleInApp(context, cid, timeDelay)
    }

    /**
     * Maps Int, Double, Long, Boolean and Float to their DataTypes; every other value, including
     * null, Date and String, maps to STRING.
     */
    fun getAttributeType(value: Any?): DataTypes {
        return when (value) {
            is Int -> DataTypes.INTEGER
            is Double -> DataTypes.DOUBLE
            is Long -> DataTypes.LONG
            is Boolean -> DataTypes.BOOLEAN
            is Float -> DataTypes.FLOAT
            else -> DataTypes.STRING
        }
    }

    /**
     * A missing title, alert or subtext becomes an empty string, and ContentHolder gets 5 as its
     * last argument, as in parseRichContent.
     */
    fun parseDefaultContent(payload: Bundle): ContentHolder {
        val title: String = payload.getString("gcm_title", "")
        val text: String = payload.getString("gcm_alert", "")
        val summaryText: String = payload.getString("gcm_subtext", "")
        return ContentHolder(title, text, summaryText, 5)
    }

    /**
     * Reads the notification text from the rich push section of the features payload.
     */
    @Throws(JSONException::class)
    fun parseRichContent(payload: Bundle): ContentHolder {
        // Throws JSONException when moeFeatures is not valid JSON or has no richPush object. A
        // missing title, body or summary inside it becomes an empty string, and parsePushPayload
        // then rejects a blank title or body.
        val richPushObject = JSONObject(
            payload.getString("moeFeatures")
        ).getJSONObject("richPush")
        return ContentHolder(
            richPushObject.optString("title", ""),
            richPushObject.optString("body", ""),
            richPushObject.optString("summary", ""),
            5
        )
    }

    /**
     * Only String, Int, Long and Double count, so Float, Boolean and null give false.
     */
    fun isPrimitiveValue(value: Any?): Boolean {
        return value is String || value is Int || value is Long || value is Double
    }

    /**
     * Acts only when the push repository reports it is enabled, the payload is from the push
     * platform and gcm_campaign_id is non-blank. It then hands the campaign payload to
     * CampaignTracker and passes the bundle to c_2.v. Any Throwable is logged and not passed to
     * the caller.
     */
    fun handleRichPush(context: Context, pushPayload: Bundle) {
        try {
            val pushRepository =
                PushInstanceProvider.getRepository(context, sdkInstance)
            val isRichPushEnabled = pushRepository.isEnabled()
            if (!isRichPushEnabled) {
                sdkInstance.logger.log { "${tag}_handleRichPush() : Disabled." }
                return
            }

            if (!PushHelperProvider.getPushHelper()
                    .isFromPushPlatform(pushPayload)
            ) {
                return
            }

            val campaignId = pushPayload.getString("gcm_campaign_id", "")
            if (campaignId == null || campaignId.isBlank()) {
                return
            }
            val helper =
                CampaignPayloadHelper(pushPayload, sdkInstance)
            CampaignTracker.handlePayload(context, sdkInstance, helper.getCampaignPayload())
            com.bumptech.glide.c_2.v(
                context, sdkInstance, pushPayload
            )
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "${tag}_handleRichPush() : " }
        }
    }
}
