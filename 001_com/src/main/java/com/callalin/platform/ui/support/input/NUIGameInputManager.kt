/*
 * Routes Play Games Input SDK mapping calls through a process-wide singleton to a lazily built
 * NUIInputMappingController, but only when the SDK class can be found and the app runs on Google
 * Play Games on PC. The mapping and listener calls go through isSupported, which caches the class
 * lookup but rechecks the platform on each call. ensureController then creates the controller once
 * and reuses it. Work is launched on a main-thread scope whose SupervisorJob keeps one failed
 * launch from cancelling the others. Unsupported cases report GOOGLE_GAME_INPUTMAP_UNSUPPORTED to
 * the result listener, or make the listener-registration calls return false.
 */
package com.callalin.platform.ui.support.input

import android.app.Activity
import android.content.Context
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Support
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.core.utils.NXPGooglePlayGamesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@ExcludeFromDocs
class NUIGameInputManager private constructor() {
    /**
     * Null until the first supported call reaches ensureController, then kept for the singleton's
     * lifetime.
     */
    private var controller: NUIInputMappingController? = null
    /**
     * Null means the class lookup has not run yet; after that, the stored result is reused.
     */
    private var inputSdkAvailable: Boolean? = null
    /**
     * Main.immediate runs a launched block at once when already on the main thread instead of
     * posting it.
     */
    private val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    companion object {
        private const val INPUT_SDK_ENTRY_CLASS = "com.google.android.libraries.play.games.inputmapping.Input"
        private const val STR_INPUT_SDK_NOT_SUPPORTED = "Play Games Input SDK is not available."

        // By default, lazy initialises under a lock, so only one instance is created even if first
        // calls race.
        private val INSTANCE: NUIGameInputManager by lazy {
            NUIGameInputManager()
        }

        @JvmStatic
        fun getInstance(): NUIGameInputManager {
            return INSTANCE
        }
    }

    /**
     * A null return is what makes the callers fall through to notSupported.
     */
    private fun ensureController(context: Context): NUIInputMappingController? {
        if (!isSupported(context)) {
            return null
        }
        return controller ?: NUIInputMappingController().also {
            controller = it
        }
    }

    private fun isInputSdkAvailable(context: Context): Boolean {
        inputSdkAvailable?.let {
            return it
        }
        val available = runCatching {
            // Passing false checks that the class exists without running its static initialisers.
            Class.forName(INPUT_SDK_ENTRY_CLASS, false, context.classLoader)
            true
        }.getOrElse {
            ToyLog.d(Support.INPUT_MAPPING, "Play Games Input SDK not found: $it")
            false
        }
        inputSdkAvailable = available
        return available
    }

    private fun isSupported(context: Context): Boolean {
        if (!isInputSdkAvailable(context)) {
            return false
        }
        if (!isGooglePlayGamesOnPC(context)) {
            ToyLog.d(Support.INPUT_MAPPING, "Not running on Google Play Games on PC. Input SDK registration is skipped.")
            return false
        }
        return true
    }

    private fun notSupported(onResult: NUIGameInputResultListener?) {
        ToyLog.d(Support.INPUT_MAPPING, STR_INPUT_SDK_NOT_SUPPORTED)
        onResult?.onResult(NXToyErrorCode.GOOGLE_GAME_INPUTMAP_UNSUPPORTED.code, STR_INPUT_SDK_NOT_SUPPORTED)
    }

    fun isGooglePlayGamesOnPC(context: Context): Boolean {
        return NXPGooglePlayGamesUtil.isHpePlatform(context)
    }

    fun removeInputMapChangedListener(context: Context): Boolean {
        if (!isSupported(context)) {
            return false
        }
        // This clears only a controller that already exists; true reports platform support, not
        // that anything was removed.
        mainScope.launch {
            controller?.clearInputMapChangedListener()
        }
        return true
    }

    fun setInputContext(activity: Activity, contextId: Long, onResult: NUIGameInputResultListener?) {
        mainScope.launch {
            // With no controller the safe-call chain is null, so the elvis branch reports the
            // unsupported code.
            ensureController(activity)?.setInputContext(activity, contextId) { errorCode, errorText ->
                onResult?.onResult(errorCode, errorText)
            } ?: notSupported(onResult)
        }
    }

    fun setInputMap(activity: Activity, inputMap: NUIGameInputMap?, onResult: NUIGameInputResultListener?) {
        mainScope.launch {
            ensureController(activity)?.setInputMap(activity, inputMap) { errorCode, errorText ->
                onResult?.onResult(errorCode, errorText)
            } ?: notSupported(onResult)
        }
    }

    fun clearInputMap(activity: Activity, onResult: NUIGameInputResultListener?) {
        mainScope.launch {
            ensureController(activity)?.clearInputMap(activity) { errorCode, errorText ->
                onResult?.onResult(errorCode, errorText)
            } ?: notSupported(onResult)
        }
    }

    fun setInputMapChangedListener(context: Context, listener: NUIGameInputMapChangedListener): Boolean {
        // Checked before launching so the caller gets false synchronously.
        if (!isSupported(context)) {
            return false
        }

        mainScope.launch {
            ensureController(context)?.setInputMapChangedListener {
                // Relaunched on mainScope so the caller's listener is invoked on the main
                // dispatcher.
                mainScope.launch { listener.onInputMapChanged(it) }
            }
        }
        return true
    }
}
