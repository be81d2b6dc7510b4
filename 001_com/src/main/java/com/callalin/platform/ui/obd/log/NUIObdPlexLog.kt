/*
 * Sends structured JSON logs of OBD function calls, results and errors to a logging service
 * through one serialized queue, and keeps any logs that fail to send as files to retry later.
 * `call`, `result` and `error` build a map of common fields, such as instance, market, session
 * user, time, build and device data, plus a per-event "function" object. They serialize it with a
 * Gson that knows how to write `JSONObject`, then hand the string to `submit`. `submit` pushes it
 * onto a bounded channel that one long-lived coroutine drains in order. `retransmitPlexLog` must
 * run first, because it stores the context that every logging method checks, and it replays the
 * saved files.
 */
package com.callalin.platform.ui.obd.log

import android.os.Build
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXPackageUtil
import com.callalin.core.util.NXToyApplicationInfoUtil
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.NXPStackTraceInfo
import com.callalin.core_ktx.core.log.model.OBD
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.obd.NXPObd
import com.callalin.platform.ui.obd.file.NUIObdFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

@ExcludeFromDocs
internal object NUIObdPlexLog {

    /**
     * Stores the context that all logging methods depend on, then reads each saved log file,
     * queues its content and deletes the file. Deletion follows queueing, not delivery. Because
     * one `runCatching` wraps the whole loop, an error on one file stops the remaining files from
     * being replayed in this pass.
     */
    fun retransmitPlexLog(applicationContext: android.content.Context) {
        this.applicationContext = applicationContext

        scope.launch {
            runCatching {
                for (filename in NUIObdFile.getFileList(
                    rootPath = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.LOG),
                    includeRoot = true
                )) {
                    val logFile = NUIObdFile(filename)
                    submit(logJson = String(logFile.readAll()))
                    logFile.deleteSafely()
                }
            }
        }
    }

    /**
     * Execute the submit in a serialized order.
     */
    private val loggingRequestChannel = Channel<String>(MAXIMUM_LOG_CAPACITY)

    /**
     * Stays unset until `retransmitPlexLog` runs. Until then `call`, `error` and `result` return
     * without logging.
     */
    private lateinit var applicationContext: android.content.Context
    /**
     * `SupervisorJob` keeps one failed launched coroutine from cancelling the others, including
     * the queue consumer started in `init`.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

	/**
	 * Logs the start of the receiver function with type "call". When `groups` is given, it is
	 * added as a JSON array. Unlike `error` and `result`, it includes no "network" block.
	 */
	fun PlexLogFunction.call(
		environment: String,
		marketId: String,
		groups: Array<String>? = null
	) {
        if (!::applicationContext.isInitialized) return

		runCatching {
			val jsonFunction = JSONObject().apply {
				put("name", functionName)
				put("type", "call")
				groups?.let {
					put("groups", JSONArray(it))
				}
			}

			val jsonData = mapOf(
				"instance_id" to ToyLog.getInstanceId(),
				"market_id" to marketId,
				"sdk_version" to "1.6.30.4",
				"create_date" to getCreateDate(),
				"guid" to (NXToySessionManager.getInstance().getValidSession()?.userId ?: ""),
				"environment" to environment,
				"log_type" to plexIndexPatternKey,
				"build" to BuildInformation.create(applicationContext = applicationContext),
				"device" to DeviceInformation.create(applicationContext = applicationContext),
				"function" to jsonFunction
			)
			// Falls back to an empty JSON object if Gson returns null.
			val jsonString = gson.toJson(jsonData) ?: "{}"

			ToyLog.dd("[$functionName CallLog] : $jsonString")

			submit(logJson = jsonString)
		}.onFailure {
			ToyLog.e(OBD.OBD, "[PlexLogFunction.call] OBD plex logging transmission failed.: $it")
		}
	}

	/**
	 * Logs a failure with type "result" and name "error". It records the calling frame, the
	 * throwable's message (empty if null) and a rendered stack trace, along with device and
	 * network data.
	 */
	fun error(
		environment: String,
		marketId: String,
		error: Throwable
	) {
        if (!::applicationContext.isInitialized) return

		runCatching {
			// Must run inside this method so that the frames belonging to the logger can be
			// skipped and the frame of the code that called `error` is found.
			val stackTraceInfo = extractStackTrace()

			val jsonFunction = JSONObject().apply {
				put("name", "error")
				put("type", "result")
				put("class_name", stackTraceInfo.className)
				put("method_name", stackTraceInfo.methodName)
				put("line_number", stackTraceInfo.lineNumber)
				put("message", error.message ?: "")
				put("stack_trace", error.stackTrace())
			}

			val jsonData = mapOf(
				"instance_id" to ToyLog.getInstanceId(),
				"market_id" to marketId,
				"sdk_version" to "1.6.30.4",
				"create_date" to getCreateDate(),
				"guid" to (NXToySessionManager.getInstance().getValidSession()?.userId ?: ""),
				"environment" to environment,
				"log_type" to plexIndexPatternKey,
				"build" to BuildInformation.create(applicationContext = applicationContext),
				"device" to DeviceInformation.create(applicationContext = applicationContext),
				"network" to NetworkInformation.create(applicationContext = applicationContext),
				"function" to jsonFunction
			)
			val jsonString = gson.toJson(jsonData)

			ToyLog.dd("[${stackTraceInfo.methodName} ErrorLog] : $jsonString")

			submit(logJson = jsonString)
		}.onFailure {
			ToyLog.e(OBD.OBD, "[PlexLogFunction.error] OBD plex logging transmission failed.: $it")
		}
	}


	/**
	 * Logs the outcome of the receiver function. `addLogging` runs after "name" and "type" are
	 * set, so it can add extra fields and could also overwrite those two keys.
	 */
	fun PlexLogFunction.result(
		environment: String,
		marketId: String,
		addLogging: ((JSONObject) -> Unit)? = null
	) {
        if (!::applicationContext.isInitialized) return

		runCatching {
			val jsonFunction = JSONObject().apply {
				put("name", functionName)
				put("type", "result")

				addLogging?.invoke(this@apply)
			}

			val jsonData = mapOf(
				"instance_id" to ToyLog.getInstanceId(),
				"market_id" to marketId,
				"sdk_version" to "1.6.30.4",
				"create_date" to getCreateDate(),
				"guid" to (NXToySessionManager.getInstance().getValidSession()?.userId ?: ""),
				"environment" to environment,
				"log_type" to plexIndexPatternKey,
				"build" to BuildInformation.create(applicationContext = applicationContext),
				"device" to DeviceInformation.create(applicationContext = applicationContext),
				"network" to NetworkInformation.create(applicationContext = applicationContext),
				"function" to jsonFunction
			)
			val jsonString = gson.toJson(jsonData) ?: "{}"

			ToyLog.dd("[$functionName ResultLog] : $jsonString")

			submit(logJson = jsonString)
		}.onFailure {
            ToyLog.e(OBD.OBD, "[PlexLogFunction.result] OBD plex logging transmission failed.: $it")
        }
	}
	
	/**
	 * Formats the current instant in UTC with millisecond precision. A new formatter is made on
	 * each call because `SimpleDateFormat` is not thread-safe, so no instance is shared between
	 * coroutines.
	 */
	private fun getCreateDate() : String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return format.format(Calendar.getInstance().time)
	}

    /**
     * Queue the log_json for transmission to the service.
     * @param logJson The log data serialized in json format.
     */
    internal fun submit(logJson: String) {
        scope.launch {
            loggingRequestChannel.send(logJson)
        }
    }

    /**
     * Starts the single consumer when the object is first used. Entries are sent one at a time, in
     * channel order, for as long as the scope lives.
     */
    init {
        scope.launch {
            for (logJson in loggingRequestChannel) {
                // While the context is unset or the network check fails, the entry waits one
                // second and is re-queued at the back, so later entries can overtake it.
                if (::applicationContext.isInitialized &&
                    NXPDevice.isAvailableNetwork(applicationContext, 16)) {
                    // A failed request is saved as a file named with the current millis and a
                    // random UUID in the log directory. `retransmitPlexLog` later replays these
                    // files. If writing fails, the entry is dropped silently.
                    NXPObd().plexLoggingRequest("https://logging.example", logJson).onFailure {
                        // Fallback to the files.
                        runCatching {
                            val dirname = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.LOG)
                            val logFile = NUIObdFile(dirname, "${System.currentTimeMillis()}-${UUID.randomUUID()}.log", isCreate = true)
                            logFile.write(offset = 0, data = logJson)
                        }
                    }
                } else {
                    delay(timeMillis = 1000L)
                    submit(logJson = logJson)
                }
            }
        }
    }

    /**
     * Find the first stack frame outside of this logger.
     * @return The caller's StackTraceElement as NXPStackTraceInfo
     */
    private fun extractStackTrace(): NXPStackTraceInfo {
        // Frames are ordered from the innermost call outward, so the scan moves from this logger
        // toward its callers.
        val stackTraces = Thread.currentThread().stackTrace

        // Starts past the end, so if every frame is filtered out, the second loop never runs and
        // the "Unknown" result is returned.
        var stackTraceIndex = stackTraces.size
        for (i in 0 until stackTraces.size) {
            val className = stackTraces[i].className
            // Skips runtime frames, `Thread` frames and frames whose class is exactly this object.
            // Its nested classes have different names and are not skipped here.
            val isValidClass = className.startsWith("dalvik.").not() &&
                    className.startsWith("java.lang.Thread").not() &&
                    className != NUIObdPlexLog::class.java.name
            if (isValidClass) {
                stackTraceIndex = i
                break
            }
        }

        // Skip the functionErrorPlexLog
        for (i in stackTraceIndex until stackTraces.size) {
            val stackTrace = stackTraces[i]

            val className = stackTrace.className
            val methodName = stackTrace.methodName
            val lineNumber = stackTrace.lineNumber

            // Frames of methods whose names start with "functionErrorPlexLog" are passed over, so
            // the recorded frame is the one after them.
            if (methodName.startsWith("functionErrorPlexLog")) {
                continue
            }

            val stackTraceInfo = NXPStackTraceInfo(
                className = className.substring(className.lastIndexOf('.') + 1),
                methodName = methodName,
                lineNumber = lineNumber.toString()
            )
            return stackTraceInfo
        }

        return NXPStackTraceInfo(
            className = "Unknown",
            methodName = "Unknown",
            lineNumber = "0"
        )
    }

    private fun getNetworkType(applicationContext: android.content.Context): NetworkType {
        val cm = applicationContext.getSystemService(
            android.content.Context.CONNECTIVITY_SERVICE
        ) as android.net.ConnectivityManager

        val activeNetwork: android.net.Network? = cm.activeNetwork

        if (activeNetwork == null) {
            return NetworkType.DISCONNECTED
        } else {
            val cap = cm.getNetworkCapabilities(activeNetwork)

            // Null capabilities make all three flags false, which maps to `DISCONNECTED`.
            val hasWifi = cap?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) ?: false
            val hasCellular = cap?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
            val hasEthernet = cap?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET) ?: false

            // When a network reports several transports, Wi-Fi wins over cellular, and cellular
            // wins over Ethernet.
            return when {
                hasWifi -> NetworkType.WIFI
                hasCellular -> NetworkType.CELLULAR
                hasEthernet -> NetworkType.ETHERNET
                else -> NetworkType.DISCONNECTED
            }
        }
    }

    /**
     * Renders the exception class name, then one tab-indented "at" line per frame. Neither the
     * message nor any cause chain is included.
     */
    private fun Throwable.stackTrace(): String =
            StringWriter().also { sw ->
                PrintWriter(sw).also { pw ->
                    pw.println(this.javaClass.name)
                    this.stackTrace.forEach { element ->
                        pw.println("\tat $element" )
                    }
                }
            }.toString()

    data class Error(
        val code: Int = 0,
        val message: String = ""
    ) {
        // Serializes through `NXPJsonUtil` and falls back to an empty object if that returns null.
        fun toJsonObject(): JSONObject = JSONObject(NXPJsonUtil.toJsonString(this) ?: "{}")
    }

    /**
     * `functionName` becomes the "name" field of the function object in `call` and `result`, and
     * the log prefix in debug output.
     */
    enum class PlexLogFunction(val functionName: String) {
        InitializeObd("init"),
        CheckBuildVersion("check_build_version"),
        CheckResource("check_resource"),
        DownloadResource("download_resource"),
        CheckResourceVersion("check_resource_version"),
        ValidateResource("validate_resource"),
        RegisterForWiFiConnectedNotification("wifi_notification"),
        RemoveAllResource("remove_all_resource")
    }

    /**
     * `displayName` is the value written to "connection_type".
     */
    enum class NetworkType(val displayName: String) {
        WIFI(displayName = "wifi"),
        CELLULAR(displayName = "mobile"),
        ETHERNET(displayName = "ethernet"),
        DISCONNECTED(displayName = "none")
    }

    /**
     * Each information class exposes its factory through its companion, so the logging methods can
     * call, for example, `BuildInformation.create(...)`.
     */
    interface OBDPlexDataFactory<T> {
        fun create(applicationContext: android.content.Context): T
    }

    data class BuildInformation(
        val number: Int,
        val version: String,
        val name: String
    ) {
        companion object: OBDPlexDataFactory<BuildInformation> {
            override fun create(applicationContext: android.content.Context): BuildInformation {
                return BuildInformation(
                    number = NXPackageUtil.getAppVersionCode(applicationContext),
                    version = runCatching { NXPackageUtil.getAppVersion(applicationContext) }.getOrDefault(defaultValue = "Unknown"),
                    name = NXPackageUtil.getApplicationId(applicationContext)
                )
            }
        }
    }

    data class DeviceInformation(
        val model: String,
        @SerializedName("free_space") val freeSpace: Long,
        val country: String,
        val language: String,
        val market: String,
        val adid: String,
        val uuid: String,
        @SerializedName("os_version") val osVersion: String
    ) {
        companion object : OBDPlexDataFactory<DeviceInformation> {
            override fun create(applicationContext: android.content.Context): DeviceInformation {
                return DeviceInformation(
                    model = NXPDevice.getDeviceModel(),
                    freeSpace = NUIObdFile.getSpaceAvailable(applicationContext = NUIObdPlexLog.applicationContext),
                    country = NXPDevice.getCountry().countryCode,
                    language = NXPDevice.getLocale().localeCode,
                    market = NXToyApplicationInfoUtil.getStoreType(NUIObdPlexLog.applicationContext),
                    adid = NXToyCommonPreferenceController.getInstance().getAdvertisingId(),
                    uuid = NXPDevice.getUuid(),
                    osVersion = Build.VERSION.RELEASE
                )
            }
        }
    }

    data class NetworkInformation(
        @SerializedName("connection_type") val connectionType: String,
        @SerializedName("carrier_name") val carrierName: String
    ) {
        companion object : OBDPlexDataFactory<NetworkInformation> {
            override fun create(applicationContext: android.content.Context): NetworkInformation {
                return NetworkInformation(
                    connectionType = getNetworkType(applicationContext = NUIObdPlexLog.applicationContext).displayName,
                    carrierName = (NUIObdPlexLog.applicationContext.getSystemService(android.content.Context.TELEPHONY_SERVICE) as android.telephony.TelephonyManager).simOperatorName
                )
            }
        }
    }

    // Capacity of the queue of logs waiting to be submitted to the service
    private const val MAXIMUM_LOG_CAPACITY = 50

    /**
     * Sent as "log_type" in every entry.
     */
    private const val plexIndexPatternKey = "obd.sdk.android-log"
    private const val LOG_KEY_FUNCTION = "function"
    private const val LOG_KEY_DEVICE = "device"
    private const val LOG_KEY_BUILD = "build"
    private const val LOG_KEY_NETWORK = "network"

    /**
     * Lets Gson write a `JSONObject` as its keys and values instead of reflecting over its private
     * fields. Reading is unsupported, since this Gson is only used for output.
     */
    class JSONObjectAdapter : TypeAdapter<JSONObject>() {
        override fun read(input: JsonReader): JSONObject {
            throw UnsupportedOperationException()
        }

        /**
         * A null object is written as JSON null. Otherwise each key is written in the order
         * returned by `keys()`.
         */
        override fun write(out: JsonWriter, value: JSONObject?) {
            if (value == null) {
                out.nullValue()
                return
            }
            out.beginObject()
            for (key in value.keys()) {
                out.name(key)
                val data = value[key]
                writeValue(out, data)
            }
            out.endObject()
        }

        private fun writeArray(out: JsonWriter, value: JSONArray) {
            out.beginArray()
            for (index in 0 until value.length()) {
                val data = value[index]
                writeValue(out, data)
            }
            out.endArray()
        }

        /**
         * Recurses into nested objects and arrays. `JSONObject.NULL` becomes JSON null, and any
         * other type falls back to its `toString()` as a string.
         */
        private fun writeValue(out: JsonWriter, value: Any) {
            when (value) {
                is JSONObject -> write(out, value)
                is JSONArray -> writeArray(out, value)
                is Number -> out.value(value)
                is Boolean -> out.value(value)
                is String -> out.value(value)
                JSONObject.NULL -> out.nullValue()
                else -> out.value(value.toString())
            }
        }
    }

    /**
     * Derived from a Gson that serializes nulls, so null fields in the information classes appear
     * as explicit nulls. The registered adapter covers the "function" object.
     */
    private val gson: Gson = NXPJsonUtil.serializeNullsGson
        .newBuilder()
        .registerTypeAdapter(JSONObject::class.java, JSONObjectAdapter())
        .create()
}
