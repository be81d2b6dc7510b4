package com.callalin.core_ktx.core.log

import android.content.pm.PackageManager
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode
import com.callalin.core_ktx.core.log.constant.NXPLogLevel
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.log.model.NXPLogCategory

object ToyLog {
    /**
     * Debug
     *
     * @param category log category (optional)
     * @param message log message
     * @param features log feature map (optional)
     */
    fun d(
        category: NXPLogCategory = DefaultCategory.NONE,
        message: String,
        features: Map<Any, Any> = mapOf<Any, Any>()
    ) {
        // Every method here calls NXPLogManager.log directly. An extra wrapper would shift the
        // frame depth that extractStackTrace relies on.
        NXPLogManager.log(
            NXPLogLevel.DEBUG,
            category,
            NXPIntegrationTestCode.NotDefine,
            message,
            features
        )
    }

    /**
     * For develop
     *
     * @param message Log message
     */
    fun dd(message: String) {
        // Verbose and develop logs carry no category, so they pass null.
        NXPLogManager.log(
            NXPLogLevel.DEVELOP,
            null,
            NXPIntegrationTestCode.NotDefine,
            message,
            mapOf()
        )
    }

    /**
     * Error
     *
     * @param category log category
     * @param message log message
     * @param features log feature map (optional)
     */
    fun e(category: NXPLogCategory, message: String, features: Map<Any, Any> = mapOf<Any, Any>()) {
        NXPLogManager.log(
            NXPLogLevel.ERROR,
            category,
            NXPIntegrationTestCode.NotDefine,
            message,
            features
        )
    }

    /**
     * Empty string when no Plex logger is registered.
     */
    fun getInstanceId(): String = NXPLogManager.getInstanceId()

    /**
     * Info
     *
     * @param category log category
     * @param message log message
     * @param features log feature map (optional)
     */
    fun i(category: NXPLogCategory, message: String, features: Map<Any, Any> = mapOf<Any, Any>()) {
        NXPLogManager.log(
            NXPLogLevel.INFO,
            category,
            NXPIntegrationTestCode.NotDefine,
            message,
            features
        )
    }

    /**
     * Log for IT(IntegrationTest)
     *
     * This log should always write category and test code.
     *
     * @param category log category
     * @param integrationTestCode IT code
     * @param message plain message
     */
    fun it(category: NXPLogCategory, integrationTestCode: NXPIntegrationTestCode, message: String) {
        // The only entry point that forwards a real test code. All other methods send NotDefine.
        // It always logs at DEBUG with no features.
        NXPLogManager.log(NXPLogLevel.DEBUG, category, integrationTestCode, message, mapOf())
    }

    /**
     * Only the Plex logger is affected; the logcat logger ignores this.
     */
    fun setSendToServer(sendToServer: Boolean) = NXPLogManager.setSendToServer(sendToServer)

    /**
     * Requires the package manager to look up the controller app's signing certificate. Nothing
     * changes if the app is absent.
     */
    fun setupLogcatLogger(packageManager: PackageManager) = NXPLogManager.setupLogcatLogger(packageManager)

    /**
     * Verbose
     *
     * @param message Log message
     */
    fun v(message: String) {
        NXPLogManager.log(
            NXPLogLevel.VERBOSE,
            null,
            NXPIntegrationTestCode.NotDefine,
            message,
            mapOf()
        )
    }
}
