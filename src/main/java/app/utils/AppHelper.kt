/*
 * Collects many unrelated helpers in one class that implements several provider, parser, mapper,
 * logger and writer interfaces. The integer mode picks the branch taken in checkVersion and get.
 * The database helpers turn Attribute, BatchEntity, DataEntry and KeyValueEntry into
 * ContentValues, and read Attribute and KeyValueEntry back from cursor columns by position.
 * parseSettings builds a SessionSnapshot from a settings JSON object, and parseAttributes builds a
 * TaskHolder from up to three JSON strings. The version methods hand off to ModuleVersions, and
 * checkVersion calls them back through the VersionChecker it is given.
 */
package app.utils

import analytics.EventLogger
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.util.Log
import barcode.BarcodeWriter
import barcode.CodeFormat
import bitmatrix.BitGrid
import com.fullstory.instrumentation.InstrumentInjector
import com.google.android.gms.common.api.Status
import dates.DateParser
import app.remote.config.AppDispatcher
import app.support3.CampaignException
import executors.ExecutorRegistry
import failures.StatusFailureException
import app.geo.GeoLocation
import app.inapp2.InAppHelper
import limits.LimitSettings
import logging.Loggers
import app.logs.AttributeLog
import logstore.LogStore
import mapping.StatusErrorMapper
import markers.ConstructorMarker
import models.Attribute
import models.BatchEntity
import models.DataEntry
import models.KeyValueEntry
import modules.ModuleVersions
import modules.VersionChecker
import modules.VersionSelection
import modules.VersionSelector
import org.json.JSONObject
import providers.ValueProvider
import session.SessionData
import app.session.FeatureFlags
import app.session.SessionSnapshot
import settings.SettingsParser
import store.StoreConfig
import suppliers.Provider2
import app.core.util.TaskHolder
import text.StringChecks
import threads.ThreadFactories
import validation.JsonValidator
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executors

/**
 * mode defaults to 14. Only 5 (in checkVersion) and 0 (in get) change behaviour, and every other
 * value takes the else branch.
 */
class AppHelper(var mode: Int = 14) : ValueProvider, VersionChecker, VersionSelector, Provider2, StatusErrorMapper,
    LogStore, EventLogger, SettingsParser, BarcodeWriter {

    /**
     * Keeps i only when it is 22, 23, 24, 25 or 28 and otherwise uses 21, so i = 30 gives mode 21.
     * marker is never read and only gives this constructor its own signature.
     */
    constructor(marker: ConstructorMarker, i: Int) : this(
        when (i) {
            28, 22, 23, 24, 25 -> i
            else -> 21
        }
    )

    /**
     * closeLog does nothing and readLog always returns null, so callers never see a stored log.
     */
    override fun closeLog() {}

    override fun readLog(): String? = null

    override fun checkVersion(
        context: Context?,
        name: String?,
        versionChecker: VersionChecker
    ): VersionSelection {
        return when (mode) {
            // With mode 5 only the version queried with flag false is used. selection is 0 when
            // that version is 0, otherwise 1.
            5 -> {
                val result: VersionSelection = VersionSelection()
                result.remoteVersion = versionChecker.getPlatformVersion(context, name, false)
                if (result.remoteVersion == 0) {
                    result.selection = 0
                } else {
                    result.selection = 1
                }
                result
            }

            else -> {
                // Every other mode queries both the status and the version with flag true. If both
                // are 0, selection is 0 and the method returns early. Otherwise selection is 1
                // when the version is at least the status, else -1. For example, status 3 with
                // version 5 gives 1, status 3 with version 2 gives -1, and status 0 with version 4
                // gives 1.
                val result: VersionSelection = VersionSelection()
                result.isRecording = versionChecker.getPlatformStatus(context, name)
                result.remoteVersion = versionChecker.getPlatformVersion(context, name, true)
                val i = if (result.isRecording == 0) {
                    if (result.remoteVersion == 0) {
                        result.selection = 0
                        return result
                    }
                    result.isRecording
                } else {
                    result.isRecording
                }
                if (result.remoteVersion >= i) {
                    result.selection = 1
                } else {
                    result.selection = -1
                }
                result
            }
        }
    }

    /**
     * Status code 8 maps to a CampaignException whose second argument is 0, and every other code
     * maps to a StatusFailureException. Both are built from status.zza().
     */
    override fun toException(status: Status): Exception {
        if (status.b == 8) {
            return CampaignException(status.zza(), 0)
        }
        return StatusFailureException(status.zza())
    }

    /**
     * fabric, app, features, status, bundle_id and org_id are read with get methods, so if any of
     * them is missing a JSONException escapes. The other keys fall back to defaults.
     */
    override fun parseSettings(
        dispatcher: AppDispatcher?,
        json: JSONObject
    ): SessionSnapshot {
        json.optInt("settings_version", 0)
        // cache_duration is in seconds, defaults to 3600, and only matters when expires_at is
        // absent.
        val expiresTime = json.optInt("cache_duration", 3600).toLong()
        val fabric = json.getJSONObject("fabric")
        val app = json.getJSONObject("app")
        val newStatus = "new".equals(app.getString("status"))
        val bundleId = fabric.getString("bundle_id")
        val orgId = fabric.getString("org_id")
        if (!newStatus) {
            String.format(
                Locale.US,
                "https://update.crashlytics.com/spi/v1/platforms/android/apps/%s",
                bundleId
            )
        }
        val reportsUrl = String.format(
            Locale.US,
            "https://reports.crashlytics.com/spi/v1/platforms/android/apps/%s/reports",
            bundleId
        )
        val ndkReportsUrl = String.format(
            Locale.US,
            "https://reports.crashlytics.com/sdk-api/v1/platforms/android/apps/%s/minidumps",
            bundleId
        )
        app.optBoolean("update_required", false)
        app.optInt("report_upload_variant", 0)
        app.optInt("native_report_upload_variant", 0)
        val sessionData = SessionData()
        // The limits are fixed at 8, 4 and 2 whatever the JSON holds.
        val limits = LimitSettings(8, 4, 2)
        // collect_reports defaults to true and is the only JSON value carried into FeatureFlags.
        val checkFeature = json.getJSONObject("features").optBoolean("collect_reports", true)
        val apiClient = FeatureFlags(checkFeature)
        // expires_at is used as given. Without it, expiry is now plus cache_duration in
        // milliseconds, so 3600 s gives now + 3,600,000 ms. Only on this path must dispatcher be
        // non-null, or requireNonNull throws NullPointerException.
        val expiresAt = if (json.has("expires_at")) {
            json.optLong("expires_at")
        } else {
            Objects.requireNonNull(dispatcher)
            expiresTime * 1000 + System.currentTimeMillis()
        }
        return SessionSnapshot(expiresAt, sessionData, limits, apiClient)

    }

    override fun onTrack(timestamp: Long, event: String?) = Unit

    /**
     * Both platform queries pass straight through to ModuleVersions with the same arguments.
     */
    override fun getPlatformStatus(context: Context?, name: String?): Int {
        return ModuleVersions.getPlatformStatus(context, name)
    }

    override fun getPlatformVersion(
        context: Context?, name: String?,
        flag: Boolean
    ): Int {
        return ModuleVersions.getPlatformVersion(context, name, flag)
    }

    override fun encode(contents: String?, format: CodeFormat?, width: Int, height: Int, hints: Map<*, *>?): BitGrid {
        val format = CodeFormat.QR_CODE

        // contents must be non-null, because the !! throws NullPointerException before the empty
        // check runs.
        if (contents!!.isEmpty()) {
            throw IllegalArgumentException("Found empty contents")
        }
        throw IllegalArgumentException("Can only encode DATA_MATRIX, but got $format")

    }

    /**
     * Returns false for a blank string or for any character PhoneNumberUtils does not treat as
     * dialable. Digits, *, # and + pass, but a space does not, so "+1 555" returns false.
     */
    fun isPhoneNumber(phoneNumber: String): Boolean {
        if (StringChecks.isBlank(phoneNumber)) {
            return false
        }
        val numLength: Int = phoneNumber.length
        for (i in 0 until numLength) {
            val c = phoneNumber[i]
            if (!PhoneNumberUtils.isDialable(c)) {
                return false
            }
        }
        return true
    }

    fun dialNumber(context: Context, phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            // The number is URI-encoded so characters such as # stay part of the tel: data.
            // ACTION_DIAL only opens the dialer and does not place the call.
            data = (Uri.parse("tel:${Uri.encode(phoneNumber)}"))
        }
        context.startActivity(intent)
    }

    fun shareText(context: Context, text: String?) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }
        // The send intent is wrapped in a chooser titled "Share via". A null text still adds the
        // extra with a null value.
        val shareIntent = Intent.createChooser(sendIntent, "Share via")
        context.startActivity(shareIntent)
    }

    /**
     * These keys must match the attribute table's column names.
     */
    fun attributeToValues(attribute: Attribute): ContentValues {
        val values = ContentValues()
        values.put("name", attribute.name)
        values.put("value", attribute.value)
        values.put("last_tracked_time", attribute.lastTrackedTime)
        values.put("datatype", attribute.dataType)
        return values
    }

    fun batchToValues(batchEntity: BatchEntity): ContentValues {
        val values = ContentValues()
        val batchId: Long = batchEntity.id
        // -1 marks an entity with no stored id. Leaving _id out lets the database assign one on
        // insert, while a real id is written into the row.
        if (batchId != -1L) {
            values.put("_id", batchId)
        }
        values.put("batch_data", batchEntity.batchData.toString())
        return values
    }


    fun entryToValues(entry: DataEntry): ContentValues {
        val values = ContentValues()
        // Uses the same -1 rule for _id as batchToValues.
        if (entry.id != -1L) {
            values.put("_id", entry.id)
        }
        values.put("gtime", entry.time)
        values.put("details", entry.details)
        return values
    }

    fun keyValueToValues(keyValue: KeyValueEntry): ContentValues {
        val values = ContentValues()
        if (keyValue.getId() != -1L) {
            values.put("_id", keyValue.getId())
        }
        values.put("key", keyValue.key)
        values.put("value", keyValue.value)
        values.put("timestamp", keyValue.timestamp)
        return values
    }

    /**
     * Double-checked locking on the InAppHelper class means only one instance is created even when
     * several threads race. The instance is stored back in InAppHelper.instance inside the lock.
     */
    fun getInstance(): InAppHelper {
        var helper: InAppHelper? = InAppHelper.instance
        if (helper == null) {
            synchronized(InAppHelper::class.java) {
                helper = InAppHelper.instance
                if (helper == null) {
                    helper = InAppHelper()
                }
                val logger = InAppHelper.logger
                InAppHelper.instance = helper
            }
        }
        return helper!!
    }

    /**
     * Each JSON string is skipped when it is null, blank or not valid JSON, and blank keys are
     * skipped. String attributes keep the raw JSON value, geo attributes need latitude and
     * longitude, and dates go through DateParser.
     */
    fun parseAttributes(
        stringAttributeJson: String?,
        geoAttributeJson: String?,
        dateAttributeJson: String?,
        cacheBehaviourValue: Boolean
    ): TaskHolder {
        val attributes = TaskHolder()
        if (stringAttributeJson != null && !StringChecks.isBlank(stringAttributeJson) && JsonValidator.isValidJson(stringAttributeJson)) {
            val json = JSONObject(stringAttributeJson)
            for (toValue in json.keys()) {
                if (toValue != null && !StringChecks.isBlank(toValue)) {
                    attributes.putAttribute(toValue, json[toValue as String])
                }
            }
        }
        if (geoAttributeJson != null && !StringChecks.isBlank(geoAttributeJson) && JsonValidator.isValidJson(geoAttributeJson)) {
            val json = JSONObject(geoAttributeJson)
            for (toValue in json.keys()) {
                // The value is cast before the key is checked. A value that is not an object
                // throws ClassCastException, and a location missing latitude or longitude makes
                // getDouble throw, and both end parseAttributes.
                val location = json.get(toValue) as JSONObject
                if (toValue != null && !StringChecks.isBlank(toValue)) {
                    attributes.putAttribute(
                        toValue, GeoLocation(
                            location.getDouble("latitude"),
                            location.getDouble("longitude")
                        )
                    )
                }
            }
        }
        if (dateAttributeJson != null && !StringChecks.isBlank(dateAttributeJson) && JsonValidator.isValidJson(
                dateAttributeJson
            )
        ) {
            val json = JSONObject(dateAttributeJson)
            for (key in json.keys()) {
                if (key != null && !StringChecks.isBlank(key)) {
                    val dateString = json.getString(key)
                    if (StringChecks.isBlank(key)) {
                        continue
                    }
                    val attributeData = attributes.data
                    Objects.requireNonNull(attributeData)
                    // A date that fails to parse is caught and logged with AttributeLog code 3, so
                    // the remaining date keys are still processed.
                    try {
                        attributeData.j(key)
                        if (StringChecks.isBlank(dateString)) {
                            Loggers.logger.logWithDefaultLevel(Log.VERBOSE, AttributeLog(attributeData, 2))
                        }
                        attributeData.f(key, DateParser.parse(dateString).getTime())
                    } catch (e: Exception) {
                        Loggers.logger.logMessage(1, e, AttributeLog(attributeData, 3))
                    }
                }
            }
        }
        // When the flag is true, caching is turned off on the holder before it is returned.
        if (cacheBehaviourValue) {
            attributes.disableCaching()
        }
        return attributes
    }

    /**
     * Columns are read by position, with 1 as name, 2 as value, 3 as time and 4 as type, and
     * column 0 is skipped. The query's projection must keep this order.
     */
    fun readAttribute(cursor: Cursor): Attribute {
        val name = cursor.getString(1)
        val value = cursor.getString(2)
        val timeInMillis = cursor.getLong(3)
        val type = cursor.getString(4)
        return Attribute(name, value, timeInMillis, type)
    }
    /**
     * Here column 0 is the id, followed by key, value and time in columns 1 to 3.
     */
    fun readKeyValue(cursor: Cursor): KeyValueEntry {
        val id = cursor.getLong(0)
        val key = cursor.getString(1)
        val value = cursor.getString(2)
        val time = cursor.getLong(3)

        return KeyValueEntry(id, key, value, time)
    }

    override fun logEvent(
        name: String?,
        event: Bundle?
    ) {
        // The event is never sent anywhere. A debug line is written only when debug logging is
        // enabled for that tag.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            InstrumentInjector.log_d(
                "FirebaseCrashlytics",
                "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
                null
            )
        }
    }

    /**
     * Returns Any, so callers must cast to match the mode: a fixed string for mode 0, or
     * StoreConfig(1) for any other mode.
     */
    override fun get(): Any {
        return when (mode) {
            0 -> "com.google.android.datatransport.events"
            else -> StoreConfig(1)
        }
    }

    /**
     * Each call creates and registers a new single-thread executor built from the default thread
     * factory.
     */
    override fun createExecutor(): Any{
        val service = Executors.newSingleThreadExecutor(ThreadFactories.defaultFactory)
        ExecutorRegistry.register(service)
        return service
    }

}
