/*
 * Collects Android device, locale and app-version facts, builds the shared Ktor HTTP client, and
 * stores small values in SharedPreferences for callers that pass the Android Context typed as Any.
 * Most properties are read once, when the object is first used. version starts as "unknown/" plus
 * today's date and changes only after init is called. Login attempts are kept as a count and a
 * last-attempt epoch second in one preferences file, and setLoginAttempts reads them through
 * getLoginAttempts before writing. Maps are stored as Gson JSON strings.
 */
package io.lorralor.sharedmodule

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.datetime.Clock
import io.lorralor.sharedmodule.manager.KmmNetworkManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.random.Random

object Platform {

    @SuppressLint("ServiceCast")
    fun getTelephoneCountryCode(context: Any): String {
        // The cast throws ClassCastException for a non-Context argument; the is-check below
        // handles a missing or differently typed service.
        val telephonyManager = (context as Context).getSystemService(Context.TELEPHONY_SERVICE)
        return if (telephonyManager is TelephonyManager && telephonyManager.networkCountryIso != null) {
            telephonyManager.networkCountryIso.uppercase()
        } else {
            "Unknown"
        }
    }

    /**
     * Each call builds a new OkHttp-backed client that decodes JSON with the shared serializer and
     * sends a fixed User-Agent.
     */
    fun httpClient(): HttpClient = HttpClient(OkHttp) {
        install(ContentNegotiation) {
            json(KmmNetworkManager.json)
        }
        install(UserAgent) {
            agent = "x-lorralor-client: mobile-android"
        }
        // With expectSuccess, non-2xx responses throw an exception instead of being returned.
        expectSuccess = true
    }

    fun getRandomGenerator(): Random {
        // Below API 33, this returns a generator seeded with the current milliseconds; from API 33
        // on, it returns the shared default generator.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Random(System.currentTimeMillis())
        } else {
            Random.Default
        }
    }

    /**
     * For example, SDK 34 gives "Android 34".
     */
    val platform: String = "Android " + Build.VERSION.SDK_INT

    val systemCountryCode: String? = Locale.getDefault().country

    val systemCountryName: String =
        systemCountryCode?.let { Locale("en", it).getDisplayCountry(Locale("en", "US")) } ?: "Unknown"

    val locale: String = Locale.getDefault().language

    val system: String = "android"

    /**
     * Holds "unknown/" plus today's yyyyMMdd date until init overwrites it.
     */
    var version: String = "unknown/" + today()
        private set

    val systemTimeZone: String = TimeZone.getDefault().id

    val fullLocale: String = Locale.getDefault().toString()

    val osVersion: String = Build.VERSION.RELEASE

    val modelName: String = Build.MODEL

    /**
     * Checks only once whether the libsodium initializer class can be loaded, and caches the
     * answer in libsodiumAvailable. Any Throwable, such as ClassNotFoundException, counts as
     * unavailable.
     */
    val useLibsodium: Boolean
        get() {
            if (libsodiumAvailable == null) {
                libsodiumAvailable = try {
                    Class.forName("com.ionspin.kotlin.crypto.LibsodiumInitializer")
                    true
                } catch (e: Throwable) {
                    false
                }
            }
            return libsodiumAvailable ?: false
        }

    /**
     * 앱버전을 설정
     */
    fun init(context: Any?) {
        // A null or non-Context argument gives no package info, so appVersion falls back to
        // "unknown" and buildVersion to today's date.
        val appVersion = context.getPackageInfo()?.versionName ?: "unknown"
        val buildVersion = context.getPackageInfo()?.let { getVersionCode(it) } ?: today()

        // For example, versionName "1.2.0" with version code 45 gives "1.2.0/45".
        version = "$appVersion/$buildVersion"
    }

    // true when a radio version is present but blank
    fun isOnEmulator() = Build.getRadioVersion()?.takeIf { it.isBlank() } != null

    // Login Attempts

    fun getLoginAttempts(context: Any?): Map<String, Any>? {
        // get login attempts
        val sharedPreferences = (context as? Context)?.getSharedPreferences("MTK_LOGIN_ATTEMPTS", Context.MODE_PRIVATE)

        // check if dictionary exists
        if (sharedPreferences != null) {
            val count = sharedPreferences.getLong("count", 0)
            val lastTime = sharedPreferences.getLong("lastTime", 0)

            // Missing keys read as 0, so an absent count or time means no recorded attempts and
            // the method returns null.
            if (count > 0 && lastTime > 0) {
                // Both values are boxed Longs; setLoginAttempts casts lastTime back to Long.
                return mapOf("lastTime" to lastTime, "count" to count)
            }
        }

        return null
    }

    fun setLoginAttempts(context: Any?) {
        // get login attempts
        val sharedPreferences = (context as? Context)?.getSharedPreferences("MTK_LOGIN_ATTEMPTS", Context.MODE_PRIVATE)

        // check if dictionary exists
        if (sharedPreferences != null) {
            val loginAttempts = getLoginAttempts(context)
            // Uses epoch seconds, so the 10-minute window below is 600 seconds.
            val now = Clock.System.now().epochSeconds

            if (loginAttempts != null) {
                val editor = sharedPreferences.edit()
                editor.putLong("lastTime", now)

                // reset count if it's been 10 minutes since last attempt
                if (now > loginAttempts["lastTime"] as Long + 10 * 60) {
                    // For example, with the last attempt at 1000, now 1601 is past 1600 and the
                    // count restarts at 1, while now 1600 increments it.
                    editor.putLong("count", 1)
                } else {
                    // Reads the stored count again instead of the map value; both come from the
                    // same preferences file.
                    editor.putLong("count", sharedPreferences.getLong("count", 0) + 1)
                }
                // commit writes synchronously, so the calling thread waits until the values are
                // stored.
                editor.commit()
            } else {
                // Covers the first attempt, and also a record whose count or time was 0.
                val editor = sharedPreferences.edit()
                editor.putLong("count", 1)
                editor.putLong("lastTime", now)
                editor.commit()
            }
        }
    }

    // 안드로이드 아이디 가져오기
    fun getUUID(context: Any?): String {
        // Unlike the preference helpers, this throws ClassCastException when context is not a
        // Context.
        return Settings.Secure.getString((context as Context).contentResolver, Settings.Secure.ANDROID_ID)
    }

    @SuppressLint("MissingPermission")
    fun getSimInfo(context: Any): List<Map<String, String>> {
        // Stays empty when the service or list is null, or when any call throws, such as a
        // SecurityException.
        var simInfos = listOf<Map<String, String>>()
        try {
            val subscriptionManager = (context as Context).getSystemService(SubscriptionManager::class.java)

            subscriptionManager?.activeSubscriptionInfoList?.let {
                simInfos = it.map { subscriptionInfo ->
                    hashMapOf(
                        "carrierCountryCode" to subscriptionInfo.countryIso.uppercase(),
                        "carrierName" to subscriptionInfo.carrierName.toString()
                    ).toMap()
                }
            }
        } catch (e: Throwable) {
            // the empty list is returned
        }
        return simInfos
    }

    // Get Persistent 'String' Data On Device
    fun getPersistentStringOnDevice(context: Any?, sharedPreferencesName: String?, key: String): String? {
        // A null or non-Context argument returns null instead of throwing.
        val sharedPreferences =
            (context as? Context)?.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE) ?: return null
        return sharedPreferences.getString(key, null)
    }


    // Get Persistent 'String' Map Data On Device
    @Suppress("UNCHECKED_CAST")
    fun getPersistentStringObjectOnDevice(context: Any?, sharedPreferencesName: String?, key: String?): Map<String, String>? {
        val sharedPreferences =
            (context as? Context)?.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE) ?: return null

        val mapString = sharedPreferences.getString(key, null) ?: return null
        // The TypeToken keeps the Map<String, String> generic type for Gson.
        val type = object : TypeToken<Map<String, String>>() {}.type
        // Gson throws JsonSyntaxException if the stored text is not JSON for this type.
        return Gson().fromJson<Map<String, String>>(mapString, type) as Map<String, String>?
    }

    fun setPersistentStringOnDevice(context: Any?, sharedPreferencesName: String?, key: String?, value: String?) {
        val sharedPreferences =
            (context as? Context)?.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE) ?: return
        val edit = sharedPreferences.edit()
        edit.putString(key, value)
        edit.commit()
    }

    fun setPersistentStringObjectOnDevice(
        context: Any?, sharedPreferencesName: String?, key: String?, values: Map<String, String>?
    ) {
        val sharedPreferences =
            (context as? Context)?.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE) ?: return

        // Gson writes a null map as the text "null", which reads back as null.
        val strValues = Gson().toJson(values)
        val edit = sharedPreferences.edit()
        edit.putString(key, strValues)
        edit.commit()
    }

    fun removePersistentDataOnDevice(context: Any?, sharedPreferencesName: String?, key: String?) {
        val sharedPreferences =
            (context as? Context)?.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE) ?: return
        val edit = sharedPreferences.edit()
        edit.remove(key)
        edit.commit()
    }

    /**
     * Parses a JSON string into a map and returns its "result" entry, or the whole map when that
     * entry is missing or null. A non-string input, a null parse or any parse failure returns the
     * input unchanged. For example, {"result":5} yields 5.0, because Gson reads numbers into a raw
     * HashMap as Double.
     */
    fun convertHttpResponse(value: Any?) = try {
        (Gson().fromJson(value as? String, HashMap::class.java) as HashMap<*, *>?)?.let {
            it["result"] ?: it
        } ?: value
    } catch (e: Throwable) {
        value
    }

    fun getOSPrefix(code: String): String {
        // For example, "login" becomes "android_login".
        return "android_$code"
    }

    fun runOnUiThread(callback: () -> Unit) {
        // Posting to the main looper queue means the callback runs later, even when the caller is
        // already on the main thread.
        Handler(Looper.getMainLooper()).post { callback() }
    }

    private fun getVersionCode(packageInfo: PackageInfo): String {
        // longVersionCode exists from API 28 (P); earlier versions use the int versionCode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toString()
        } else {
            packageInfo.versionCode.toString()
        }
    }

    private fun Any?.getPackageInfo(): PackageInfo? {
        return (this as? Context)?.let {
            // This return exits getPackageInfo directly with the manager's result for the app's
            // own package.
            return it.packageManager.getPackageInfo(it.packageName, 0)
        }
    }

    private fun today(): String {
        return SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().time)
    }

    /**
     * Null means not checked yet; useLibsodium sets it on its first read.
     */
    private var libsodiumAvailable: Boolean? = null

    fun isAndroid(): Boolean = true

}
