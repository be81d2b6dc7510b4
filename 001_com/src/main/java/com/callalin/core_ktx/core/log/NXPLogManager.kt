/*
 * Fans each log call out to a map of loggers keyed by class. The NXPPlexLogger entry is registered
 * at initialisation, while a logcat logger is added only by setupLogcatLogger when a fixed package
 * is installed and one of its signers' SHA-1 digest, Base64 encoded, equals a fixed string.
 * Send-to-server switching and the instance id go straight to the NXPPlexLogger entry.
 */
package com.callalin.core_ktx.core.log

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode
import com.callalin.core_ktx.core.log.constant.NXPLogLevel
import com.callalin.core_ktx.core.log.logger.NXPLogcatLogger
import com.callalin.core_ktx.core.log.logger.NXPLogger
import com.callalin.core_ktx.core.log.logger.NXPPlexLogger
import com.callalin.core_ktx.core.log.model.NXPLogCategory
import com.callalin.core_ktx.core.log.model.NXPStackTraceInfo
import java.security.MessageDigest

object NXPLogManager {

    /**
     * Keyed by logger class so each kind is registered at most once; registration and the per-log
     * iteration synchronise on this map.
     */
    private val loggers: MutableMap<Class<out NXPLogger>, NXPLogger?> = mutableMapOf()

    private fun extractStackTrace(): NXPStackTraceInfo {
        // Index 5 is taken as the caller of the logging entry point; when that frame is inside
        // ToyLog, one frame deeper is used so the reported location is ToyLog's caller.
        val stackTraceElement = if (Thread.currentThread().stackTrace[5].className == ToyLog::class.java.name) {
            Thread.currentThread().stackTrace[6]
        } else {
            Thread.currentThread().stackTrace[5]
        }
        val lineNumber = stackTraceElement.lineNumber
        val className = stackTraceElement.className
        val substring = className.substring(className.lastIndexOf(".") + 1)
        val methodName = stackTraceElement.methodName

        return NXPStackTraceInfo(substring, methodName, "$lineNumber")
    }

    init {
        loggers[NXPPlexLogger::class.java] = NXPPlexLogger
    }

    private fun isToyControllerAppInstalled(packageManager: PackageManager): Boolean {
        try {
            val pkgInfo = if (Build.VERSION.SDK_INT >= 28) {
                packageManager.getPackageInfo(
                    "com.callalin.platform.mobile.toycontroller",
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
            } else {
                packageManager.getPackageInfo(
                    "com.callalin.platform.mobile.toycontroller",
                    PackageManager.GET_SIGNATURES
                )
            }

            // API 28 and later report signers through signingInfo; older releases use the
            // signatures array requested above.
            val signatures: Array<Signature>? = if (Build.VERSION.SDK_INT >= 28) {
                pkgInfo.signingInfo?.apkContentsSigners
            } else {
                pkgInfo.signatures
            }

            if (signatures == null || signatures.isEmpty()) {
                return false
            }

            val signatureDigest = MessageDigest.getInstance("SHA-1")
            for (signature in signatures) {
                // digest() resets the digest after each call, so each signature is hashed on its
                // own rather than accumulated.
                signatureDigest.update(signature.toByteArray())
                val signatureBase64 = Base64.encodeToString(signatureDigest.digest(), Base64.DEFAULT)
                if (signatureBase64 == "8bv6YOGFv0JgnF+aEwTIpKoHA3w=\n") {
                    return true
                }
            }
        } catch (e: Exception) {
            // Any failure, such as the package not being found, is treated as not installed.
            ToyLog.d(message = "ToyControllerApp was not installed.")
        }

        return false
    }

    private fun parseVarargs(vararg varargs: Any): Map<String, Any> {
        return varargs.asList().chunked(2) {
            it[0].toString() to if (it.size > 1) it[1] else "null value"
        }.toMap()
    }

    fun getInstanceId(): String {
        return (loggers[NXPPlexLogger::class.java] as? NXPPlexLogger)?.instanceID ?: ""
    }

    fun log(
        logLevel: NXPLogLevel,
        category: NXPLogCategory?,
        integrationTestCode: NXPIntegrationTestCode,
        message: String,
        featureMap: Map<Any, Any>?,
    ) {
        // The caller location is captured once, outside the lock, and the same values go to every
        // registered logger; null entries are skipped.
        if (loggers.isNotEmpty()) {
            val testCode = integrationTestCode.getName()
            val stackTrace = extractStackTrace()
            synchronized(loggers) {
                loggers.forEach { (_, logger) ->
                    logger?.addLog(logLevel, category, testCode, message, featureMap, stackTrace)
                }
            }
        }
    }

    fun setSendToServer(sendToServer: Boolean) {
        (loggers[NXPPlexLogger::class.java] as NXPPlexLogger?)?.setSendToServer(sendToServer)
    }

    fun setupLogcatLogger(packageManager: PackageManager) {
        synchronized(loggers) {
            // Both checks run under the lock, so concurrent calls register at most one logcat
            // logger and skip the package check once one exists.
            if (loggers[NXPLogcatLogger::class.java] == null && isToyControllerAppInstalled(packageManager)) {
                loggers[NXPLogcatLogger::class.java] = NXPLogcatLogger()
            }
        }
    }
}
