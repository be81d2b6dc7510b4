/*
 * Bridges a coroutine-based policy use case to callback listeners for reading and switching one
 * policy setting. Each public method launches a coroutine on the main dispatcher, awaits a Result
 * from the shared use case, and hands it to the listener from that coroutine. Reads report an
 * NUIError or the enabled state. Writes are converted into a legacy NXToyResult. Failures that are
 * not NUIError are logged and reported as "not eligible for feature" with a localized message.
 */
package com.callalin.platform.ui.policy.openapi

import android.app.Activity
import android.content.Context
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Policy
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.R
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.policy.NXPPolicyManager
import com.callalin.platform.ui.policy.nexonopenapi.NUINexonOpenApiPolicy
import com.callalin.platform.ui.policy.nexonopenapi.model.NUINexonOpenApiEnable
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@ExcludeFromDocs
class NPNexonOpenApiPolicy {
    /**
     * A single use-case instance is shared by getPolicy, setPolicy and setPolicyDirectly, and
     * every read and write goes through it.
     */
    internal val useCase = NUINexonOpenApiPolicy()

    /**
     * On success this returns code 0 with an empty message and detail, and the
     * NUINexonOpenApiEnable payload is dropped.
     */
    internal fun Result<NUINexonOpenApiEnable>.toNXToyResult(context: Context): NXToyResult {
        val exception = this.exceptionOrNull()
        return if (exception == null) {
            NXToyResult(0, "", "")
        } else {
            if (exception is NUIError) {
                // A domain error keeps its own code, message and detail unchanged.
                NXToyResult(exception.code, exception.message, exception.detail)
            } else {
                ToyLog.e(Policy.OPEN_API, "Unknown Error $exception")
                // Errors other than NUIError are reported as "not eligible for feature"
                NXToyResult(
                    NXToyErrorCode.CODE_POLICY_SETTING_NOT_ELIGIBLE_FOR_FEATURE.code,
                    NUILocaleManager.localizedContext(context).getString(
                        R.string.npres_policy_terms_not_using_msg
                    )
                )
            }
        }
    }

    /**
     * Because the coroutine runs on Dispatchers.Main, onResult is called there, with exactly one
     * of its two arguments non-null.
     */
    fun getPolicy(context: Context, listener: GetNexonOpenApiPolicyListener) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = useCase.getPolicy(context, NXPPolicyManager.getInstance())
            val exception = result.exceptionOrNull()
            return@launch if (exception == null) {
                // getOrThrow cannot throw here because the exception was checked to be null just
                // above.
                listener.onResult(null, result.getOrThrow().state)
            } else {
                val error = if (exception is NUIError) {
                    exception
                } else {
                    ToyLog.e(Policy.OPEN_API, "Unknown Error $exception")
                    // This builds the same fallback as toNXToyResult, but as an NUIError with an
                    // empty detail, so reads and writes report the same code and message.
                    NUIError(
                        NXToyErrorCode.CODE_POLICY_SETTING_NOT_ELIGIBLE_FOR_FEATURE.code,
                        NUILocaleManager.localizedContext(context).getString(
                            R.string.npres_policy_terms_not_using_msg
                        ),
                        "",
                    )
                }
                listener.onResult(error, null)
            }
        }
    }

    /**
     * The enable flag selects the use-case call, and both calls receive the Activity together with
     * the NXPPolicyManager singleton.
     */
    fun setPolicy(
        activity: Activity,
        enable: Boolean,
        listener: NUILegacyListener
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = if (enable) {
                useCase.enablePolicy(activity, NXPPolicyManager.getInstance())
            } else {
                useCase.disablePolicy(activity, NXPPolicyManager.getInstance())
            }
            listener.onResult(result.toNXToyResult(activity))
        }
    }

    /**
     * This works like setPolicy but calls the "Directly" use-case variants, which take only a
     * Context and no policy manager.
     */
    fun setPolicyDirectly(
        context: Context,
        enable: Boolean,
        listener: NUILegacyListener
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = if (enable) {
                useCase.enablePolicyDirectly(context)
            } else {
                useCase.disablePolicyDirectly(context)
            }
            listener.onResult(result.toNXToyResult(context))
        }
    }

    interface GetNexonOpenApiPolicyListener {
        fun onResult(error: NUIError?, enable: Boolean?)
    }
}
