/*
 * Reads and updates push policies through the request postman, keeping the last known ad and night
 * enable flags in companion fields shared by every instance. getPolicy turns a server result into
 * NUIPushPolicies and caches the flags. setPolicy calls getPolicy first when no ad flag is cached
 * yet. It then validates the requested policies against the cached flags on the main dispatcher,
 * posts them split into platform and game parameter maps, and re-caches them on success. Results
 * reach callers only through listener callbacks.
 */
package com.callalin.platform.ui.push

import android.content.Context
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.push.request.v2.NXToyGetPolicyRequest
import com.callalin.core.push.request.v2.NXToyPostPolicyRequest
import com.callalin.core.push.result.v2.NXToyGetPolicyResult
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.toylog.ToyLog
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.push.interfaces.NUIPushSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

class NUIPushSettingImplV2: NUIPushSetting {
    companion object {
        const val RESPONSE_POLICIES = "policies"
        const val RESPONSE_NAME = "name"
        const val RESPONSE_ENABLE = "enable"
        const val RESPONSE_KIND = "kind"
        const val RESPONSE_PUSH = "push"

        const val KEY_AD_PUSH_POLICY = "1"
        const val KEY_NIGHT_PUSH_POLICY = "2"

        /**
         * Null means never fetched, which setPolicy checks to decide whether to fetch first; as
         * companion fields they are process-wide and outlive any one instance.
         */
        private var adPushEnabled: Boolean? = null
        private var nightPushEnabled: Boolean? = null

        /**
         * On an error code, the listener receives the error and null policies, and nothing is
         * cached. Otherwise the result is read as NXToyGetPolicyResult. Push entries keyed
         * KEY_AD_PUSH_POLICY or KEY_NIGHT_PUSH_POLICY become the ad or night policy, other push
         * keys are dropped, and every kind entry becomes a game policy with its category.
         */
        private fun onGetPolicyResult( listener : ((NUIError?, NUIPushPolicies?) -> Unit)?, pushSetting : NUIPushSettingImplV2, nxToyResult : NXToyResult) {
            if (nxToyResult.errorCode != NXToyErrorCode.SUCCESS.code) {
                ToyLog.d("get policy failed. errorCode:${nxToyResult.errorCode} message:${nxToyResult.errorText}")
                listener?.invoke(
                    NUIError(
                        nxToyResult.errorCode,
                        nxToyResult.errorText,
                        nxToyResult.errorDetail
                    ), null
                )
                return
            }
            val nuiPushPolicies = NUIPushPolicies()
            val nxToyGetPolicyResult = nxToyResult as NXToyGetPolicyResult
            nxToyGetPolicyResult.push?.policies?.let { policies ->
                for (policy in policies) {
                    val enabled = policy.value.enable
                    val name = policy.value.name
                    val nuiPushPolicy = NUIPushPolicy(policy.key, enabled!!, name)
                    when (policy.key) {
                        KEY_AD_PUSH_POLICY -> {
                            nuiPushPolicies.adPolicy = nuiPushPolicy
                        }
                        KEY_NIGHT_PUSH_POLICY -> {
                            nuiPushPolicies.nightPolicy = nuiPushPolicy
                        }
                    }
                }
            }
            nxToyGetPolicyResult.kind?.policies?.let { policies ->
                for (policy in policies) {
                    val enabled = policy.value.enable
                    val name = policy.value.name
                    val category = policy.value.category

                    val nuiPushPolicy = NUIPushPolicy(policy.key, enabled!!, name, category!!)
                    nuiPushPolicies.putGamePolicy(nuiPushPolicy)
                }
            }

            // Cached before the listener runs, so work done in the callback, such as setPolicy's
            // deferred runnable, already sees the fresh flags.
            pushSetting.cachePushPolicies(nuiPushPolicies)
            listener?.invoke(null, nuiPushPolicies)
        }

        /**
         * The error and fetched policies are not inspected, so the runnable also runs after a
         * failed fetch, with the cached flags still null.
         */
        private fun onPolicyValidated(pushSettingImpl: NUIPushSettingImplV2, runnable: Runnable, nuiError: NUIError?, policies: NUIPushPolicies?) {
            pushSettingImpl.executeRunnable(runnable)
        }

        /**
         * Stops with the validation error if there is one; otherwise ad and night entries go out
         * as platform parameters and game entries as game parameters in a single request.
         */
        private fun validateAndPostPolicy(pushSettingImpl: NUIPushSettingImplV2, policies: NUIPushPolicies, listener: ((NUIError) -> Unit)?) {

            val validationError = pushSettingImpl.validatePolicies(policies)
            if (validationError != null) {
                listener?.invoke(validationError)
                return
            }

            val toyPolicyParams = pushSettingImpl.makeToyPolicyParams(policies)
            val gamePolicyParams = pushSettingImpl.makeGamePolicyParams(policies)

            val nxToyPostPolicyRequest = NXToyPostPolicyRequest(toyPolicyParams, gamePolicyParams)
            NXToyRequestPostman.getInstance()
                .postRequest(nxToyPostPolicyRequest) { result -> onSetPolicyResult(pushSettingImpl, policies, listener, result) }
        }

        private fun onSetPolicyResult(pushSettingImpl: NUIPushSettingImplV2, policies: NUIPushPolicies, listener: ((NUIError) -> Unit)?, nxToyResult : NXToyResult) {
            // The listener gets an NUIError even on success, carrying the success code, so callers
            // tell outcomes apart by errorCode.
            nxToyResult.requestTag = NXToyRequestTag.SetPushPolicy.value
            if (nxToyResult.errorCode == NXToyErrorCode.SUCCESS.code) {
                pushSettingImpl.cachePushPolicies(policies)
            }
            listener?.invoke(
                NUIError(
                    nxToyResult.errorCode,
                    nxToyResult.errorText,
                    nxToyResult.errorDetail
                )
            );
        }
    }

    private fun isEnabledPolicy(policy: NUIPushPolicy?) : Boolean {
        return policy != null && policy.enable
    }

    private fun isEmptyOrDisabled(policy: NUIPushPolicy?) : Boolean {
        return policy == null || !policy.enable
    }


    /**
     * Only policies present in the argument overwrite a flag; a null ad or night policy keeps the
     * previously cached value, so a partial update never resets a flag to null.
     */
    private fun cachePushPolicies(pushPolicies: NUIPushPolicies) {
        val adPolicy = pushPolicies.adPolicy
        val nightPolicy = pushPolicies.nightPolicy
        adPolicy?.also {
            adPushEnabled = it.enable
        }
        nightPolicy?.also {
            nightPushEnabled = it.enable
        }

        ToyLog.d("[cache Info] adPushEnabled:${adPushEnabled}  nightPushEnabled:${nightPushEnabled}")
    }

    /**
     * Each call launches a new coroutine on the main dispatcher, so validation and posting run on
     * the main thread rather than inline in the caller.
     */
    private fun executeRunnable(setPolicyRunnable: Runnable){
        CoroutineScope(Dispatchers.Main).launch {
            setPolicyRunnable.run()
        }
    }

    /**
     * LinkedHashMap keeps the order in which getGamePolicyList returns the policies.
     */
    private fun makeGamePolicyParams(policies: NUIPushPolicies): MutableMap<String, Any> {
        val gamePolicyList = policies.getGamePolicyList()
        val params = LinkedHashMap<String, Any>()

        ToyLog.dd("========  gamePush setting info ======")

        for (policy in gamePolicyList) {
            ToyLog.dd("policy index:${policy.key} , isEnabled:${policy.enable}")
            params[policy.key] = policy.enable
        }

        return params
    }

    /**
     * Keyed by each policy's own key, with the ad entry first; an absent policy adds no entry, so
     * an empty map means neither was supplied.
     */
    private fun makeToyPolicyParams(policies: NUIPushPolicies): MutableMap<String, Any>{

        val adPolicy = policies.adPolicy
        val nightPolicy = policies.nightPolicy

        val toyPushParams = LinkedHashMap<String, Any>()

        ToyLog.dd("========  toyPush setting info ======")

        adPolicy?.also {
            ToyLog.dd("adPolicy index:${it.key} , isEnabled:${it.enable}")
            toyPushParams[it.key] = it.enable
        }

        nightPolicy?.also {
            ToyLog.dd("nightPolicy index:${it.key} , isEnabled:${it.enable}")
            toyPushParams[it.key] = it.enable
        }

        return toyPushParams
    }

    /**
     * Night push may be on only while ad push is on. When the cached ad flag is true and the
     * request turns ad off, night is forced off in the passed policies and the request passes, so
     * ad false with night true is sent as both false. Otherwise, a missing or disabled ad policy
     * with an enabled night policy is rejected with PushSettingNightPushViolation; for example, a
     * cached false flag, a null ad policy and night true fails.
     */
    private fun validatePolicies(policies: NUIPushPolicies): NUIError? {
        val adPolicy = policies.adPolicy
        val nightPolicy = policies.nightPolicy

        if (adPushEnabled == true) {
            adPolicy?.also {
                if (!it.enable) {
                    policies.setEnableNightPolicy(false)
                }
            }
            return null
        }

        if (isEmptyOrDisabled(adPolicy) && isEnabledPolicy(nightPolicy)) {
            return NUIPushErrorCode.PushSettingNightPushViolation.let {
                NUIError(it.value, it.message, it.message)
            }
        }

        return null
    }

    override fun getPolicy(context: Context, listener: ((NUIError?, NUIPushPolicies?) -> Unit)?) {
        // The request locale comes from the stored preference rather than from the device.
        val locale: String = NXToyCommonPreferenceController.getInstance().locale
        val nxToyGetPolicyRequest = NXToyGetPolicyRequest(
            locale
        )

        NXToyRequestPostman.getInstance()
            .postRequest(nxToyGetPolicyRequest) { result -> onGetPolicyResult(listener, this, result) }
    }

    override fun setPolicy(context: Context, policies: NUIPushPolicies, pushKey: String, listener: ((NUIError) -> Unit)?) {
        // The Runnable captures this call's policies and listener, so the same work can run right
        // away or after the first fetch fills the cache.
        val setPolicyRunnable = Runnable { validateAndPostPolicy(this, policies, listener) }
        // Policies not cached yet: fetch them before validating and posting
        if (adPushEnabled == null) {
            getPolicy(context) { nuiError, fetchedPolicies -> onPolicyValidated(this, setPolicyRunnable, nuiError, fetchedPolicies) }
            return
        }

        executeRunnable(setPolicyRunnable)
    }
}
