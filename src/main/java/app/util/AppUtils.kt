/*
 * Collects unrelated static helpers used across the app. It covers task creation, combining and
 * blocking waits on ApiEndpoints tasks, mapping server error code strings to Status values, and
 * HTTP cache revalidation and response logging. It also covers theme attribute lookup, package and
 * component queries, and rich push payload checks. The task helpers share one pattern: forResult,
 * forException, callAsync and whenAllTasks build a TaskImpl, while await and awaitWithTimeout
 * attach a listener through attachCallback and then read the outcome through unwrapTaskResult.
 * statusFromMessage splits a "CODE: detail" string and passes both parts to statusFromErrorCode.
 * Several helpers guard themselves with CrashShield and return null once the class is disabled or
 * after any caught Throwable.
 */
package app.util

import android.content.ComponentName
import android.content.Context
import android.content.pm.ComponentInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.View
import androidx.activity.OnBackPressedDispatcherOwner
import app.background.SdkSettings
import app.batch.BooleanLogMessage
import app.core.util.TaskHolder
import app.dispatch.DispatchRunnable
import app.firebase.Coordinator
import app.splitinstall.ThrowableSuppressionStrategy
import shared.FirstHelper
import shared.SecondHelper
import textutil.Strings
import com.google.android.gms.common.api.Status
import com.bratedex.eyecare.R
import tasks.ApiEndpoints
import tasks.CountDownListener
import tasks.TaskExecutors
import tasks.TaskImpl
import tasks.TaskListener
import tasks.WaitListener
import format.StringUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.TreeSet
import java.util.concurrent.CancellationException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import logging.Logger
import sdk.SdkInstance
import org.json.JSONException
import org.json.JSONObject
import crash.CrashShield
import push.platform.PushConfig
import richpush.CollapsedTypeLogger
import richpush.TemplateTypes
import support.ClassSupplier
import network.DebugLogger
import network.Header
import network.RawNetworkResponse
import network.Request
import network.RetryPolicy
import pool.BytePool
import pool.PooledOutputStream
import checks.Preconditions
import messages.LogMessages
import reflect.ClassRef
import parcel.ParcelableValue
import collections.ListUtils
import prefs.AppPreferences

object AppUtils {
    /**
     * These four fields are created once, when AppUtils is first accessed, and are shared by every
     * caller.
     */
    val firstHelper = FirstHelper()
    val secondHelper = SecondHelper()
    val singleThreadExecutor = AppPreferences(1)
    val taskExecutor = AppPreferences(12)

    /**
     * Reads the outcome of a task that has already completed. A successful task yields its result,
     * a canceled one throws CancellationException, and any other state wraps the task's exception
     * in ExecutionException. Because of the cast in the cancel branch, a task that did not succeed
     * must be a TaskImpl. Both await paths call this only once the task has completed.
     */
    @Throws(ExecutionException::class)
    fun unwrapTaskResult(task: ApiEndpoints): Any? {
        return if (task.isSuccessful()) {
            task.getResult()
        } else if ((task as TaskImpl).isCanceled) {
            throw CancellationException("Task is already canceled")
        } else {
            throw ExecutionException(task.getException())
        }
    }

    /**
     * Maps a server error code string to a numeric Status code, with some aliases sharing one
     * code: EMAIL_NOT_FOUND and USER_NOT_FOUND both give 17011. Matching is exact and case
     * sensitive, so a lowercase or padded code falls through to the 17499 fallback.
     */
    fun statusFromErrorCode(errorCode: String, message: String?): Status {
        val code: Int
        when (errorCode) {
            "NO_SUCH_PROVIDER" -> {
                code = 17016
            }
            "EMAIL_NOT_FOUND", "USER_NOT_FOUND" -> {
                code = 17011
            }
            "CREDENTIAL_MISMATCH" -> {
                code = 17002
            }
            "INVALID_CUSTOM_TOKEN" -> {
                code = 17000
            }
            "INVALID_PENDING_TOKEN", "INVALID_IDP_RESPONSE" -> {
                code = 17004
            }
            "USER_DISABLED" -> {
                code = 17005
            }
            "INVALID_IDENTIFIER", "INVALID_EMAIL" -> {
                code = 17008
            }
            "EMAIL_EXISTS" -> {
                code = 17007
            }
            "INVALID_PASSWORD" -> {
                code = 17009
            }
            "FEDERATED_USER_ID_ALREADY_LINKED" -> {
                code = 17025
            }
            "INVALID_ID_TOKEN" -> {
                code = 17017
            }
            "TIMEOUT", "<<Network Error>>" -> {
                code = 17020
            }
            "WEAK_PASSWORD" -> {
                code = 17026
            }
            "OPERATION_NOT_ALLOWED", "PASSWORD_LOGIN_DISABLED" -> {
                code = 17006
            }
            "INVALID_APP_CREDENTIAL" -> {
                code = 17028
            }
            "CREDENTIAL_TOO_OLD_LOGIN_AGAIN" -> {
                code = 17014
            }
            "TOO_MANY_ATTEMPTS_TRY_LATER", "RESET_PASSWORD_EXCEED_LIMIT" -> {
                code = 17010
            }
            "TOKEN_EXPIRED" -> {
                code = 17021
            }
            "INVALID_OOB_CODE" -> {
                code = 17030
            }
            "EXPIRED_OOB_CODE" -> {
                code = 17029
            }
            "INVALID_MESSAGE_PAYLOAD" -> {
                code = 17031
            }
            "INVALID_SENDER" -> {
                code = 17032
            }
            "INVALID_RECIPIENT_EMAIL" -> {
                code = 17033
            }
            "MISSING_EMAIL" -> {
                code = 17034
            }
            "MISSING_PASSWORD" -> {
                code = 17035
            }
            "MISSING_PHONE_NUMBER" -> {
                code = 17041
            }
            "INVALID_PHONE_NUMBER" -> {
                code = 17042
            }
            "MISSING_CODE" -> {
                code = 17043
            }
            "INVALID_CODE" -> {
                code = 17044
            }
            "MISSING_SESSION_INFO" -> {
                code = 17045
            }
            "INVALID_SESSION_INFO" -> {
                code = 17046
            }
            "INVALID_VERIFICATION_PROOF" -> {
                code = 17049
            }
            "SESSION_EXPIRED" -> {
                code = 17051
            }
            "QUOTA_EXCEEDED" -> {
                code = 17052
            }
            "INVALID_CERT_HASH" -> {
                code = 17064
            }
            "WEB_NETWORK_REQUEST_FAILED" -> {
                code = 17061
            }
            "WEB_INTERNAL_ERROR" -> {
                code = 17062
            }
            "WEB_STORAGE_UNSUPPORTED" -> {
                code = 17065
            }
            "MISSING_CONTINUE_URI" -> {
                code = 17040
            }
            "DYNAMIC_LINK_NOT_ACTIVATED" -> {
                code = 17068
            }
            "INVALID_PROVIDER_ID" -> {
                code = 17071
            }
            "WEB_CONTEXT_ALREADY_PRESENTED" -> {
                code = 17057
            }
            "WEB_CONTEXT_CANCELED" -> {
                code = 17058
            }
            "UNSUPPORTED_TENANT_OPERATION" -> {
                code = 17073
            }
            "INVALID_TENANT_ID" -> {
                code = 17079
            }
            "INVALID_DYNAMIC_LINK_DOMAIN" -> {
                code = 17074
            }
            "REJECTED_CREDENTIAL" -> {
                code = 17075
            }
            "REQUIRES_SECOND_FACTOR_AUTH" -> {
                code = 17078
            }
            "MISSING_MFA_PENDING_CREDENTIAL" -> {
                code = 17081
            }
            "MISSING_MFA_ENROLLMENT_ID" -> {
                code = 17082
            }
            "INVALID_MFA_PENDING_CREDENTIAL" -> {
                code = 17083
            }
            "MFA_ENROLLMENT_NOT_FOUND" -> {
                code = 17084
            }
            "ADMIN_ONLY_OPERATION" -> {
                code = 17085
            }
            "UNVERIFIED_EMAIL" -> {
                code = 17086
            }
            "SECOND_FACTOR_EXISTS" -> {
                code = 17087
            }
            "SECOND_FACTOR_LIMIT_EXCEEDED" -> {
                code = 17088
            }
            "UNSUPPORTED_FIRST_FACTOR" -> {
                code = 17089
            }
            "EMAIL_CHANGE_NEEDS_VERIFICATION" -> {
                code = 17090
            }
            "INTERNAL_SUCCESS_SIGN_OUT" -> {
                code = 17091
            }
            "MISSING_CLIENT_IDENTIFIER" -> {
                code = 17093
            }
            "MISSING_OR_INVALID_NONCE" -> {
                code = 17094
            }
            "USER_CANCELLED" -> {
                code = 18001
            }
            else -> {
                // Any string not listed above, including an empty one, lands here.
                code = 17499
            }
        }
        // For the fallback, the unknown code is kept in the Status message so it is not lost. Code
        // "FOO" with message "bar" becomes Status(17499, "FOO:bar"), and with a null message it
        // becomes Status(17499, "FOO"). Known codes keep the message as given, which may be null.
        if (code == 17499) {
            return if (message != null) {
                // The builder capacity is exactly the joined length: the code, one colon, then the
                // message.
                val i = errorCode.length + 1 + message.length
                StringUtils.appendAll(StringBuilder(i), errorCode, ":", message).let { Status(17499, it) }
            } else {
                Status(17499, errorCode)
            }
        }
        return Status(code, message)
    }

    /**
     * Parses strings of the form "CODE : detail". Splitting stops at the first colon, so later
     * colons stay in the detail, and both parts are trimmed of spaces and control characters. For
     * example, " INVALID_EMAIL : bad: x" gives code INVALID_EMAIL with message "bad: x", which
     * maps to 17008. A null or empty input gives the fallback 17499 with no message.
     */
    fun statusFromMessage(message: String?): Status {
        if (!TextUtils.isEmpty(message)) {
            val elements = message!!.split(":", limit = 2).toTypedArray()
            elements[0] = elements[0].trim { it <= ' ' }
            // A string without a colon yields a single element, so the code is passed on with a
            // null message.
            if (elements.size > 1) {
                elements[1] = elements[1].trim { it <= ' ' }
            }
            val list = Arrays.asList(*elements)
            return if (list.size > 1) {
                statusFromErrorCode(list[0], list[1])
            } else {
                statusFromErrorCode(list[0], null)
            }
        }
        return Status(17499, null)
    }

    /**
     * Blocks the calling thread until the task completes, then returns its result or throws as
     * unwrapTaskResult does. checkNotMainThread rejects callers on the main thread before anything
     * else happens.
     */
    @Throws(ExecutionException::class, InterruptedException::class)
    fun await(task: ApiEndpoints): Any? {
        Preconditions.checkNotMainThread("Must not be called on the main application thread")
        Preconditions.checkNotNull(task, "Task must not be null")
        // A task that is already complete is read directly, skipping the listener and the wait.
        if (task.isComplete()) {
            return unwrapTaskResult(task)
        }
        val e = WaitListener()
        attachCallback(task, e)
        // Once the listener is released, the outcome is read from the task itself, not from the
        // listener.
        e.await()
        return unwrapTaskResult(task)
    }

    /**
     * Works like await but waits at most l units of timeUnit. If the listener's latch has not been
     * released by then, TimeoutException is thrown. Nothing is detached or canceled, so the task
     * keeps its listener.
     */
    @Throws(ExecutionException::class, InterruptedException::class, TimeoutException::class)
    fun awaitWithTimeout(task: ApiEndpoints?, l: Long, timeUnit: TimeUnit?): Any? {
        Preconditions.checkNotMainThread("Must not be called on the main application thread")
        Preconditions.checkNotNull(task, "Task must not be null")
        Preconditions.checkNotNull(timeUnit, "TimeUnit must not be null")
        if (task!!.isComplete()) {
            return unwrapTaskResult(task)
        }
        val e = WaitListener()
        attachCallback(task, e)
        if (e.latch.await(l, timeUnit)) {
            return unwrapTaskResult(task)
        }
        throw TimeoutException("Timed out waiting for Task")
    }

    /**
     * Rebuilds a Parcelable from bytes produced by Parcel.marshall. The bytes are loaded into a
     * Parcel taken from the system pool, read through the creator, and the Parcel is recycled
     * afterwards. A null creator fails with NullPointerException before any Parcel is obtained.
     */
    fun parcelFromBytes(bArr: ByteArray, creator: Parcelable.Creator<*>?): ParcelableValue {
        Objects.requireNonNull(creator, "null reference")
        val obtain = Parcel.obtain()
        obtain.unmarshall(bArr, 0, bArr.size)
        // unmarshall leaves the read position at the end of the data; without rewinding to 0, the
        // creator would start reading past the payload.
        obtain.setDataPosition(0)
        val t = creator?.createFromParcel(obtain) as ParcelableValue
        obtain.recycle()
        return t
    }

    /**
     * Returns a fixed subdirectory of the app's internal files dir, creating it and any parent
     * directories on first use. Returns null when CrashShield has disabled this class, when the
     * directory cannot be created, or when any Throwable occurs; a Throwable is reported to
     * CrashShield first.
     */
    fun getMlCacheDir(): File? {
        if (CrashShield.isDisabled(AppUtils::class.java)) {
            return null
        }
        return try {
            // The enabledFeatures value is read and discarded, and ensureInitialized runs before
            // SdkSettings.appContext is used.
            SdkSettings.enabledFeatures
            ThrowableSuppressionStrategy.ensureInitialized()
            val filesDir = SdkSettings.appContext.filesDir
            val ml_cache = File(filesDir, "facebook_ml/")
            // exists() is checked first, so an existing directory is returned without calling
            // mkdirs; a failed mkdirs yields null instead of a path that does not exist.
            if (!ml_cache.exists() && !ml_cache.mkdirs()) {
                null
            } else {
                ml_cache
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, AppUtils::class.java)
            null
        }
    }

    /**
     * Builds a 304 response whose body comes from the request's cache entry, merging the new
     * response headers in list with the cached ones. Headers in list always win: a cached header
     * is added only when no header in list has the same name, compared case insensitively. For
     * example, list "etag: 2" plus cached "ETag: 1" and "Content-Type: x" gives etag: 2 followed
     * by Content-Type: x. j passes through unchanged.
     */
    fun buildCachedResponse(request: Request<*>, j: Long, list: List<Header>): RawNetworkResponse {
        // Without a cache entry, the 304 has no body and carries only the new headers.
        val cacheEntry = request.cacheEntry ?: return RawNetworkResponse(304, null, true, j, list)
        val treeSet = TreeSet(String.CASE_INSENSITIVE_ORDER)
        if (!list.isEmpty()) {
            for (header in list) {
                treeSet.add(header.name)
            }
        }
        val arrayList: ArrayList<Header> = ArrayList(list)
        val allResponseHeaders = cacheEntry.allResponseHeaders
        // The cached header list is used when present, since a list can carry several headers with
        // one name and the map form cannot. The map is read only when that list is null.
        if (allResponseHeaders != null) {
            if (!allResponseHeaders.isEmpty()) {
                for (header in allResponseHeaders as List<Header>) {
                    if (!treeSet.contains(header.name)) {
                        arrayList.add(header)
                    }
                }
            }
        } else if (!cacheEntry.responseHeaders.isEmpty()) {
            for (next in cacheEntry.responseHeaders.entries) {
                if (!treeSet.contains(next.key as String)) {
                    arrayList.add(Header(next.key as String?, next.value as String?))
                }
            }
        }
        return RawNetworkResponse(304, cacheEntry.data, true, j, arrayList)
    }

    /**
     * Returns i2 when the device runs API 24 or later and its manufacturer is in the remote
     * config's manufacturer list, otherwise i; the outcome is logged either way. The manufacturer
     * is uppercased with Locale.ROOT, independent of the device language, so config entries must
     * be uppercase. For example, on API 30 with manufacturer "acme" and a list holding "ACME", it
     * returns i2.
     */
    fun selectByManufacturer(i: Int, i2: Int, sdkInstance: SdkInstance): Int {
        val z = Build.VERSION.SDK_INT >= 24 && sdkInstance.remoteConfig.manufacturerConfig.manufacturers.contains(Build.MANUFACTURER.uppercase(Locale.ROOT))
        if (z) {
            Logger.logDefault(sdkInstance.logger, 0, LogMessages.manufacturerSupported, 3)
        } else {
            Logger.logDefault(sdkInstance.logger, 0, LogMessages.manufacturerNotSupported, 3)
        }
        return if (z) i2 else i
    }

    /**
     * Logs a finished request when debug logging is on, or, regardless of that flag, when its
     * lifetime j exceeds SLOW_REQUEST_THRESHOLD_MS. i is the response code, and the size is the
     * body length or "null" when there is no body. With j = 3500 the request is logged even with
     * debugging off; with j = 3000 it is not.
     */
    fun logHttpResponse(j: Long, request: Request<*>, bArr: ByteArray?, i: Int) {
        if (DebugLogger.enabled || j > SLOW_REQUEST_THRESHOLD_MS) {
            DebugLogger.debug(
                "HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
                request,
                j,
                if (bArr != null) Integer.valueOf(bArr.size) else "null",
                i,
                (request.retryPolicy as RetryPolicy).currentRetryCount
            )
        }
    }

    /**
     * Returns a task completed through a shared CountDownListener that counts down from the
     * collection size, with one count per element. A null or empty collection yields a task
     * already completed with a null result. Every element is null-checked before any listener is
     * attached, so a null element throws and nothing is registered.
     */
    fun whenAllTasks(collection: Collection<ApiEndpoints?>?): ApiEndpoints {
        if (collection != null && !collection.isEmpty()) {
            for (task in collection) {
                Objects.requireNonNull(task, "null tasks are not accepted")
            }
            val countDownLatchImpl = TaskImpl()
            // One listener is shared by all tasks and is given the TaskImpl that this method
            // returns.
            val countDownListener = CountDownListener(collection.size, countDownLatchImpl)
            for (task in collection) {
                attachCallback(task!!, countDownListener)
            }
            return countDownLatchImpl
        }
        return forResult(null)
    }

    /**
     * Makes sure the component ends up with setting 1. A current setting of 1 returns at once. For
     * any setting other than 1 or 2, the package's activities, services and providers are searched
     * for an entry with the same class name, and the method returns unchanged if that entry is
     * enabled. In every other case the setting is written as 1. This covers setting 2, no match, a
     * disabled entry, or an unknown package.
     */
    fun ensureComponentEnabled(packageManager: PackageManager, componentName: ComponentName) {
        val componentEnabledSetting = packageManager.getComponentEnabledSetting(componentName)
        if (componentEnabledSetting != 1) {
            if (componentEnabledSetting != 2) {
                val packageName = componentName.packageName
                val className = componentName.className
                try {
                    val packageInfo = packageManager.getPackageInfo(packageName, 516)
                    // Any of these arrays may be null, and a null array is skipped.
                    val arrayList = arrayOf<Array<out ComponentInfo>?>(packageInfo.activities, packageInfo.services, packageInfo.providers)
                    var componentInfo: ComponentInfo? = null
                    val length = arrayList.size
                    var i = 0
                    while (true) {
                        if (i >= length) {
                            break
                        }
                        val arrayList2 = arrayList[i]
                        if (arrayList2 != null) {
                            val componentInfo2 = Arrays.asList(*arrayList2)
                            val it: MutableIterator<*> = componentInfo2.iterator()
                            while (true) {
                                if (!it.hasNext()) {
                                    break
                                }
                                val componentInfo3 = it.next() as ComponentInfo
                                // Names are compared exactly against componentName.className.
                                if (componentInfo3.name == className) {
                                    componentInfo = componentInfo3
                                    break
                                }
                            }
                        }
                        // The search stops at the first match, so later arrays are not searched
                        // once a component is found.
                        if (componentInfo != null) {
                            break
                        }
                        i++
                    }
                    if (componentInfo != null && componentInfo.isEnabled) {
                        return
                    }
                } catch (unused: PackageManager.NameNotFoundException) {
                }
            }
            // Reached directly for setting 2, or after the lookup fails to show an enabled
            // manifest entry.
            packageManager.setComponentEnabledSetting(componentName, 1, 1)
        }
    }

    /**
     * Returns the label of the calling app's own package, and throws NameNotFoundException if its
     * application info cannot be read.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppName(context: Context): String {
        val packageManager = context.packageManager
        return packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.packageName, 128)) as String
    }

    /**
     * Turns a primitive class into its wrapper class, so the result can be used where only
     * reference types fit; non-primitive types come back unchanged. For example, the class for int
     * gives java.lang.Integer, and void gives Void.
     */
    fun toBoxedClass(aref: ClassRef<*>): Class<*> {
        val type = (aref as ClassSupplier).getType()
        if (!type.isPrimitive) {
            return type
        }
        val name = type.name
        return when (name) {
            "long" -> Long::class.javaObjectType
            "short" -> Short::class.javaObjectType
            "float" -> Float::class.javaObjectType
            "int" -> Int::class.javaObjectType
            "char" -> Char::class.javaObjectType
            "byte" -> Byte::class.javaObjectType
            "void" -> Void::class.java
            "double" -> Double::class.javaObjectType
            "boolean" -> Boolean::class.javaObjectType
            else -> type
        }
    }

    /**
     * Hands callable, wrapped with a new TaskImpl in a DispatchRunnable, to executor and returns
     * that TaskImpl without waiting for the callable. Only the executor is checked for null.
     */
    fun callAsync(executor: Executor?, callable: Callable<*>?): ApiEndpoints {
        Preconditions.checkNotNull(executor, "Executor must not be null")
        val countDownLatchImpl = TaskImpl()
        DispatchRunnable(countDownLatchImpl, callable, 10, null).also { executor?.execute(it) }
        return countDownLatchImpl
    }

    /**
     * Maps 0, 1 and 2 to their constant names; any other value throws IllegalArgumentException
     * with no message.
     */
    fun granularityName(i: Int): String {
        return when (i) {
            0 -> {
                "GRANULARITY_PERMISSION_LEVEL"
            }
            1 -> {
                "GRANULARITY_COARSE"
            }
            2 -> {
                "GRANULARITY_FINE"
            }
            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    /**
     * True on API level 31 and above.
     */
    fun isAtLeastS(): Boolean {
            return Build.VERSION.SDK_INT >= 31
        }

    /**
     * Writes msg as JSON with keys timestamp (epoch seconds) and error_message to a file named
     * error_log_<seconds>.json, so two calls within the same second share one file name. A null
     * msg writes nothing. Any exception, including one from FileUtils.writeFile, is swallowed, so
     * the caller gets no sign of failure.
     */
    fun writeErrorLog(msg: String?) {
        try {
            val currentTime = System.currentTimeMillis() / 1000 // Convert to seconds
            val fileName = StringBuffer().apply {
                append("error_log_").append(currentTime).append(".json")
            }.toString()
            if (msg != null && currentTime != null) {
                val logData = try {
                    JSONObject().apply {
                        currentTime?.let { put("timestamp", it) }
                        put("error_message", msg)
                    }
                } catch (e: JSONException) {
                    null // Handle JSON creation error
                }
                // If building the JSON failed, logString is null and is still passed to writeFile.
                val logString = logData?.toString()
                FileUtils.writeFile(fileName, logString)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Returns a task that has already failed with e; no work runs.
     */
    fun forException(e: Exception): ApiEndpoints {
        val countDownLatchImpl = TaskImpl()
        countDownLatchImpl.trySetException(e)
        return countDownLatchImpl
    }

    /**
     * Combines the given tasks through whenAllTasks, then continues on
     * TaskExecutors.directExecutor with a Coordinator built from the same list. Passing no tasks
     * gives a task already completed with an empty list. A null element throws inside
     * whenAllTasks.
     */
    fun whenAll(vararg taskArr: ApiEndpoints?): ApiEndpoints {
        if (taskArr.size == 0) {
            return forResult(Collections.emptyList<Any>())
        }
        val arrayList: Collection<ApiEndpoints?>? = Arrays.asList(*taskArr)
        return if (arrayList?.isEmpty() != false) forResult(Collections.emptyList<Any>()) else whenAllTasks(arrayList).continueWith(
            TaskExecutors.directExecutor,
            Coordinator(arrayList, 13)
        )
    }

    /**
     * Returns a task already completed successfully with obj, which may be null; whenAllTasks and
     * whenAll use it for their empty cases.
     */
    fun forResult(obj: Any?): ApiEndpoints {
        val countDownLatchImpl = TaskImpl()
        countDownLatchImpl.trySetResult(obj)
        return countDownLatchImpl
    }

    /**
     * Registers one listener for success, failure and completion on the same executor. await,
     * awaitWithTimeout and whenAllTasks rely on this to learn that a task has finished.
     */
    fun attachCallback(task: ApiEndpoints, taskListener: TaskListener?) {
        val taskExecutors = TaskExecutors.mainThreadExecutor
        task.addOnSuccessListener(taskExecutors, taskListener)
        task.addOnFailureListener(taskExecutors, taskListener)
        task.addOnCompleteListener(taskExecutors, taskListener)
    }

    // Collapses whitespace and returns the first 128 UTF-8 bytes as unsigned values, zero-padded
    fun normalizeToIntArray(text: String?): IntArray? {
        // Returns null at once when CrashShield has disabled this class.
        if (CrashShield.isDisabled(AppUtils::class.java)) return null

        return try {
            val result = IntArray(128)
            // A null text makes the !! throw inside this inner try, which reports to CrashShield
            // and yields null. The !! on the bytes line then throws again, so the outer catch
            // reports once more and returns null.
            val normalized = if (CrashShield.isDisabled(AppUtils::class.java)) null else try {
                // Runs of whitespace collapse to one space and the ends are trimmed, so "  a \t
                // b\n c " becomes "a b c".
                text!!.trim { it <= ' ' }.split("\\s+".toRegex()).joinToString(" ")
            } catch (th: Throwable) {
                CrashShield.handleThrowable(th, AppUtils::class.java)
                null
            }
            // The 128 limit counts UTF-8 bytes, not characters, so "é" fills two slots and a
            // multi-byte character can be cut at the end.
            val bytes = normalized!!.toByteArray(Charset.forName("UTF-8"))

            for (i in result.indices) {
                if (i < bytes.size) {
                    // Masking turns signed bytes into 0..255; for example, byte -61 becomes 195.
                    result[i] = bytes[i].toInt() and 0xFF
                } else {
                    result[i] = 0
                }
            }
            result
        } catch (th2: Throwable) {
            CrashShield.handleThrowable(th2, AppUtils::class.java)
            return null
        }
    }

    // Get Current Time
    fun getFormattedTime(): String {
        // Uses a 12-hour clock with an AM/PM marker in the device's time zone and locale, so 14:05
        // gives "02:05 PM".
        val df = DateFormat.format("hh:mm aaa", Calendar.getInstance().time)
        return df.toString()
    }

    /**
     * Reads the whole stream into a byte array, copying through a 1024-byte buffer borrowed from
     * pool into a PooledOutputStream sized by streamSize. The finally block closes the input
     * stream, logging instead of throwing if that fails. It then returns the buffer to the pool
     * and closes the output stream, so this cleanup runs even when reading throws. The stream must
     * not be null.
     */
    @Throws(IOException::class)
    fun readStreamToBytes(
        stream: InputStream?, streamSize: Int, pool: BytePool
    ): ByteArray? {
        val outputStream =
            PooledOutputStream(pool, streamSize)
        var ioBuffer: ByteArray? = null
        try {
            ioBuffer = pool.obtain(1024)
            var bytesRead: Int
            // read returns -1 at end of stream; each write copies only bytesRead bytes, because
            // the buffer may hold stale data past that point.
            while (stream!!.read(ioBuffer).also { bytesRead = it } != -1) {
                outputStream.write(ioBuffer, 0, bytesRead)
            }
            return outputStream.toByteArray()
        } finally {
            try {
                stream!!.close()
            } catch (e: IOException) {
                DebugLogger.error("Error occurred when closing InputStream")
            }
            // release also runs if obtain threw, in which case ioBuffer is still null.
            pool.release(ioBuffer)
            outputStream.close()
        }
    }

    /**
     * Looks the attribute up in the context's theme, following references to their final value,
     * and returns null when the theme does not define it.
     */
    fun resolveThemeAttr(context: Context, attrRes: Int): TypedValue? {
        val typedValue = TypedValue()
        return if (context.theme.resolveAttribute(attrRes, typedValue, true)) typedValue else null
    }

    /**
     * Returns the theme's boolean only when the resolved value is typed as a boolean; a missing
     * attribute or one of another type gives defaultValue.
     */
    fun getThemeBoolean(context: Context, attr: Int, defaultValue: Boolean): Boolean {
        val typedValue = resolveThemeAttr(context, attr)
        return if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) typedValue.data != 0 else defaultValue
    }

    /**
     * Returns the raw data of the resolved attribute without checking its type; a missing
     * attribute throws through requireThemeAttr.
     */
    fun getThemeInt(context: Context, attr: Int, reason: String): Int {
        return requireThemeAttr(context, attr, reason).data
    }

    /**
     * reason names the caller in the error message, and getResourceName adds the missing
     * attribute's resource name.
     */
    fun requireThemeAttr(context: Context, attr: Int, reason: String): TypedValue {
        return resolveThemeAttr(context, attr) ?: throw IllegalArgumentException(
            String.format("%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                reason, context.resources.getResourceName(attr))
        )
    }

    /**
     * Stores owner as a tag on this view under the back-pressed dispatcher owner id, where a
     * lookup of that tag on this view will find it.
     */
    fun View.setBackPressedDispatcherOwner(owner: OnBackPressedDispatcherOwner) {
        setTag(
            com.razorpay.R.id.view_tree_on_back_pressed_dispatcher_owner,
            owner
        )
    }

    /**
     * Reads the collapsed and expanded template types from the rich push JSON in the payload
     * extras. It returns true when the collapsed type is in the basic template list or the
     * expanded type is in the expandable list, and any timer type present also passes the API
     * check below. A disabled rich push config gives false without reading the extras. JSON that
     * fails to parse is logged and treated as a missing type, and the result is logged before
     * returning.
     */
    fun isTimerPush(pushPayload: PushConfig, sdkInstance: SdkInstance): Boolean {
        val taskHolder = TaskHolder(sdkInstance.logger)
        var isTimerPush = false
        if (pushPayload.richPushConfig.enabled) {
            val collapsedType: String? = try {
                // The same JSON string is parsed separately for each type, so a failure reading
                // one type does not stop the other from being read.
                val features = pushPayload.extras.getString("moeFeatures")
                if (features != null) {
                    val richPush = JSONObject(features).getJSONObject("richPush")
                    if (richPush.has("collapsed")) {
                        richPush.getJSONObject("collapsed").getString("type")
                    } else {
                        null
                    }
                } else {
                    null
                }
            } catch (e: Throwable) {
                (taskHolder.logger as Logger).log(1, e, CollapsedTypeLogger(taskHolder, 0))
                // A missing extras string, a missing "collapsed" object or a parse error all leave
                // this type null.
                null
            }
            val expandedType: String? = try {
                val features = pushPayload.extras.getString("moeFeatures")
                if (features != null) {
                    val richPush = JSONObject(features).getJSONObject("richPush")
                    if (richPush.has("expanded")) {
                        richPush.getJSONObject("expanded").getString("type")
                    } else {
                        null
                    }
                } else {
                    null
                }
            } catch (e: Throwable) {
                (taskHolder.logger as Logger).log(1, e, CollapsedTypeLogger(taskHolder, 1))
                null
            }
            // A blank type counts the same as a missing one.
            val isTemplateTypesEmpty = collapsedType == null || Strings.isBlank(collapsedType)
            val isExpandedTypesEmpty = expandedType == null || Strings.isBlank(expandedType)
            val isBasicTemplate = ListUtils.contains(TemplateTypes.basicTemplateTypes, collapsedType)
            val isExpandableTemplate = ListUtils.contains(TemplateTypes.expandableTemplateTypes, expandedType)

            // A known template type is required; timer templates additionally need API 24+
            if (!(isTemplateTypesEmpty && isExpandedTypesEmpty)
                && !((!isExpandedTypesEmpty || !isBasicTemplate)
                        && (!isTemplateTypesEmpty || !isExpandableTemplate)
                        && !isBasicTemplate && !isExpandableTemplate)
            ) {
                // The operators bind as (all four differ from the timer names) || API >= N. With
                // collapsed "timerWithProgressbar" and expanded "timer", this fails on API 23 and
                // passes on API 24.
                if ("timer" != collapsedType
                    && "timer" != expandedType
                    && "timerWithProgressbar" != collapsedType
                    && "timerWithProgressbar" != expandedType
                    || android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                ) {
                    isTimerPush = true
                }
            }
        }
        // Logged with the final value, including when rich push is disabled.
        Logger.logDefault(sdkInstance.logger, 0, BooleanLogMessage(isTimerPush, 1), 3)
        return isTimerPush
    }

    /**
     * Attribute ids for a styled attribute lookup. A TypedArray obtained with this array holds
     * values at the same positions, so index 0 is android:textColor and index 1 is
     * bar_active_color.
     */
    val barAttributes = intArrayOf(
        android.R.attr.textColor,
        R.attr.bar_active_color,
        R.attr.bar_enabled,
        R.attr.bar_error_color,
        R.attr.bar_height,
        R.attr.bar_inactive_color,
        R.attr.bar_margin,
        R.attr.bar_margin_bottom,
        R.attr.bar_margin_left,
        R.attr.bar_margin_right,
        R.attr.bar_margin_top,
        R.attr.bar_success_color,
        R.attr.box_margin,
        R.attr.box_margin_bottom,
        R.attr.box_margin_left,
        R.attr.box_margin_right,
        R.attr.box_margin_top,
        com.razorpay.R.attr.height,
        R.attr.hide_otp,
        R.attr.hide_otp_drawable,
        R.attr.length,
        R.attr.otp,
        R.attr.otp_box_background,
        R.attr.otp_box_background_active,
        R.attr.otp_box_background_error,
        R.attr.otp_box_background_inactive,
        R.attr.otp_box_background_success,
        R.attr.otp_text_size,
        R.attr.text_typeface,
        R.attr.width
    )

    /**
     * logHttpResponse logs any response whose lifetime exceeds this many milliseconds, even with
     * debug logging off.
     */
    private const val SLOW_REQUEST_THRESHOLD_MS: Long = 3000
}
