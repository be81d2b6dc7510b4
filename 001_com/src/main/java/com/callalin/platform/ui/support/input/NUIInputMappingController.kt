/*
 * Turns a game's input map model into Play Games Input SDK objects and registers them with the
 * activity's input mapping client. setInputMap builds the SDK map, stores a provider and a
 * remapping listener, registers both, and hooks activity destruction so the registration is
 * cleared automatically. Contexts built during conversion are kept by id so setInputContext can
 * resolve them later. clearInputMap unregisters everything, empties that lookup and removes the
 * lifecycle hook. Remap events from the SDK are converted back into a model and passed to an
 * optional listener, and each call that takes a result callback reports a code and message instead
 * of throwing.
 */
package com.callalin.platform.ui.support.input

import android.app.Activity
import android.app.Application
import com.google.android.libraries.play.games.inputmapping.Input
import com.google.android.libraries.play.games.inputmapping.InputMappingProvider
import com.google.android.libraries.play.games.inputmapping.InputRemappingListener
import com.google.android.libraries.play.games.inputmapping.datamodel.InputAction
import com.google.android.libraries.play.games.inputmapping.datamodel.InputContext
import com.google.android.libraries.play.games.inputmapping.datamodel.InputControls
import com.google.android.libraries.play.games.inputmapping.datamodel.InputGroup
import com.google.android.libraries.play.games.inputmapping.datamodel.InputIdentifier
import com.google.android.libraries.play.games.inputmapping.datamodel.InputMap
import com.google.android.libraries.play.games.inputmapping.datamodel.MouseSettings
import com.callalin.core_ktx.core.android.NXPActivityLifecycleCallbackAdapter
import com.callalin.core.android.NXPActivityLifecycleCallbackManager
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Support
import java.lang.ref.WeakReference

class NUIInputMappingController {
    /**
     * Volatile so that a listener set or cleared on one thread is visible to
     * notifyInputMapChanged, which reads it once into a local before calling it.
     */
    @Volatile
    private var inputMapChangedListener: NUIGameInputMapChangedListener? = null

    /**
     * Non-null only while a provider registered by setInputMap is active, so clearInputMap calls
     * the SDK clear only for what this controller set.
     */
    private var inputMappingProvider: InputMappingProvider? = null
    private var remappingListener: InputRemappingListener? = null
    private var lifecycleCallback: Application.ActivityLifecycleCallbacks? = null
    /**
     * Held weakly so the controller does not keep the activity alive. The lifecycle callback
     * compares against it to decide which destroyed activity triggers the auto-clear.
     */
    internal var registeredActivityRef: WeakReference<Activity>? = null

    /**
     * Lookup table for [InputContext] built from the input map's contexts.
     *
     * Built during [setInputMap] and consulted during [setInputContext].
     * Cleared by [clearInputMap] so stale contexts cannot survive a provider reset.
     */
    private val contextsById = HashMap<Long, InputContext>()

    /**
     * A null map reports an invalid-parameter error and leaves any existing registration
     * untouched. Calling again rebuilds the contexts and replaces the stored provider and
     * listener, but the lifecycle hook is added only once.
     */
    fun setInputMap(activity: Activity, inputMap: NUIGameInputMap?, onResult: NUIGameInputResultListener) {
        if (inputMap == null) {
            ToyLog.d(Support.INPUT_MAPPING, "inputMap is null.")
            onResult.onResult(NXToyErrorCode.SDK_API_INVALID_PARAMETER.code, "inputMap is null.")
            return
        }

        try {
            val sdkInputMap = buildInputMap(inputMap)
            val client = Input.getInputMappingClient(activity)
            // The provider lambda captures this one built map, so the SDK keeps receiving this
            // snapshot until setInputMap is called again.
            val provider = InputMappingProvider { sdkInputMap }
            val listener = InputRemappingListener { changed -> notifyInputMapChanged(changed) }
            inputMappingProvider = provider
            remappingListener = listener
            client.registerRemappingListener(listener)
            client.setInputMappingProvider(provider)
            registerLifecycleAutoClear(activity)
            ToyLog.d(Support.INPUT_MAPPING, "Input SDK provider registered. groups=${sdkInputMap.inputGroups().size}")
            onResult.onResult(NXToyErrorCode.SUCCESS.code, "")
        } catch (t: Throwable) {
            ToyLog.d(Support.INPUT_MAPPING, "Failed to set InputMap: $t")
            onResult.onResult(NXToyErrorCode.UNKNOWN_ERROR.code, "Failed to set InputMap: ${t.message}")
        }
    }

    /**
     * Only ids built by the most recent setInputMap resolve. After clearInputMap, every id reports
     * an invalid-parameter error.
     */
    fun setInputContext(activity: Activity, inputContextId: Long, onResult: NUIGameInputResultListener) {
        val context = contextsById[inputContextId]
        if (context == null) {
            val message = "Unknown inputContextId: $inputContextId. Register it via setGameInputMap first."
            ToyLog.d(Support.INPUT_MAPPING, message)
            onResult.onResult(NXToyErrorCode.SDK_API_INVALID_PARAMETER.code, message)
            return
        }

        try {
            Input.getInputMappingClient(activity).setInputContext(context)
            onResult.onResult(NXToyErrorCode.SUCCESS.code, "")
        } catch (t: Throwable) {
            ToyLog.d(Support.INPUT_MAPPING, "Failed to set InputContext: $t")
            onResult.onResult(NXToyErrorCode.UNKNOWN_ERROR.code, "Failed to set InputContext: ${t.message}")
        }
    }

    /**
     * The finally block resets all state even when the SDK call throws, so the controller can be
     * set up again. It also drops the change listener set by the caller.
     */
    fun clearInputMap(activity: Activity, onResult: NUIGameInputResultListener) {
        try {
            val client = Input.getInputMappingClient(activity)
            if (inputMappingProvider != null) client.clearInputMappingProvider()
            if (remappingListener != null) client.clearRemappingListener()
            onResult.onResult(NXToyErrorCode.SUCCESS.code, "")
        } catch (t: Throwable) {
            ToyLog.d(Support.INPUT_MAPPING, "Failed to clear InputMap: $t")
            onResult.onResult(NXToyErrorCode.UNKNOWN_ERROR.code, "Failed to clear InputMap: ${t.message}")
        } finally {
            inputMappingProvider = null
            remappingListener = null
            inputMapChangedListener = null
            // Drop registered contexts so post-clear setInputContext calls cannot
            // resolve IDs that referenced the previously-registered InputMap.
            contextsById.clear()
            unregisterLifecycleAutoClear()
        }
    }

    fun clearInputMapChangedListener() {
        inputMapChangedListener = null
    }

    fun setInputMapChangedListener(listener: NUIGameInputMapChangedListener) {
        inputMapChangedListener = listener
    }

    /**
     * Every identifier uses the model's version together with its own id. Null lists are treated
     * as empty.
     */
    private fun buildInputMap(
        inputMapModel: NUIGameInputMap
    ): InputMap {
        val inputMapApiVersion = inputMapModel.version
        // Each build replaces the whole context table, so contexts from an earlier map cannot mix
        // with this one.
        contextsById.clear()
        val sdkGroupsById = HashMap<Long, InputGroup>()
        // Groups are built before contexts because context resolution looks them up in
        // sdkGroupsById. If two groups share an id, both stay in the list but the later one wins
        // in the lookup.
        val sdkGroups = inputMapModel.groups.safeList().map { groupModel ->
            val actions = groupModel.actions.safeList().map { actionModel ->
                InputAction.create(
                    actionModel.label,
                    safeInputControls(actionModel.keycodes, actionModel.mouseActions),
                    InputIdentifier.create(inputMapApiVersion, actionModel.id),
                    actionModel.remap.remapOption()
                )
            }
            InputGroup.create(
                groupModel.label,
                actions,
                InputIdentifier.create(inputMapApiVersion, groupModel.id),
                groupModel.remap.remapOption()
            ).also { sdkGroupsById[groupModel.id] = it }
        }
        inputMapModel.contexts.safeList().forEach { ctx ->
            val activeGroupIds = ctx.activeGroupIds.safeList()
            // No active group ids means the context covers every group
            val activeGroups = if (activeGroupIds.isEmpty()) {
                sdkGroups
            } else {
                // Unknown ids are dropped silently. For example, activeGroupIds [1, 9] with only
                // group 1 defined yields a context containing only group 1.
                activeGroupIds.mapNotNull { sdkGroupsById[it] }
            }
            // A repeated context id overwrites the earlier one, so the last one wins.
            contextsById[ctx.id] = InputContext.create(
                ctx.label,
                InputIdentifier.create(inputMapApiVersion, ctx.id),
                activeGroups
            )
        }
        val mouseSettingsModel = inputMapModel.mouseSettings
        val mouseSettings = mouseSettingsModel?.let {
            MouseSettings.create(
                it.allowMouseSensitivityAdjustment,
                it.invertMouseMovement
            )
        } ?: MouseSettings.create(false, false)

        return InputMap.create(
            sdkGroups,
            mouseSettings,
            InputIdentifier.create(inputMapApiVersion, inputMapModel.inputMapId),
            inputMapModel.remap.remapOption(),
            inputMapModel.reservedControls.safeList().map { reservedControls ->
                safeInputControls(reservedControls.keycodes, reservedControls.mouseActions)
            }
        )
    }

    /**
     * When no change listener is set, the change is only logged.
     */
    private fun notifyInputMapChanged(inputMap: InputMap) {
        ToyLog.d(Support.INPUT_MAPPING, "Input SDK onInputMapChanged.")
        // inputMapChangedListener 미등록(미사용) 경로에서도 정상 처리
        val inputMapChangedListener = this.inputMapChangedListener ?: return
        inputMapChangedListener.onInputMapChanged(inputMap.toModel())
    }

    /**
     * The reference is updated on every call, so only the activity passed most recently triggers
     * the auto-clear.
     */
    private fun registerLifecycleAutoClear(activity: Activity) {
        registeredActivityRef = WeakReference(activity)

        if (lifecycleCallback != null) return

        val callback = object : NXPActivityLifecycleCallbackAdapter() {
            override fun onActivityDestroyed(destroyedActivity: Activity) {
                // If the referenced activity has already been collected, get returns null and
                // nothing matches.
                if (registeredActivityRef?.get() == destroyedActivity) {
                    ToyLog.d(Support.INPUT_MAPPING, "Registered activity destroyed. Clearing Input SDK provider.")
                    // The result is ignored. clearInputMap also unregisters this same callback
                    // through unregisterLifecycleAutoClear.
                    clearInputMap(destroyedActivity, NUIGameInputResultListener { _, _ -> })
                }
            }
        }

        lifecycleCallback = callback
        NXPActivityLifecycleCallbackManager.getInstance().addActivityLifecycleCallbacks(callback)
    }

    private fun unregisterLifecycleAutoClear() {
        lifecycleCallback?.let {
            NXPActivityLifecycleCallbackManager.getInstance().removeActivityLifecycleCallbacks(it)
        }
        lifecycleCallback = null
        registeredActivityRef = null
    }

    companion object {
        /**
         * Null keycode or mouse lists become empty lists, so an action may end up with no
         * controls.
         */
        private fun safeInputControls(keycodes: List<Int>?, mouseActions: List<Int>?): InputControls =
            InputControls.create(keycodes ?: emptyList(), mouseActions ?: emptyList())

        // 1 = remapping enabled, 2 = remapping disabled
        private fun Boolean.remapOption(): Int = if (this) 1 else 2

        private fun <T> List<T>?.safeList(): List<T> = this ?: emptyList()

        /**
         * Reverse conversion for remap notifications. Mouse settings and contexts are not read
         * back, so they come out as null and empty. Action keys come from the remapped controls,
         * which reflect the user's changes.
         */
        private fun InputMap.toModel(): NUIInputMapModel {
            val apiVersion = inputMapId().versionString()
            return NUIInputMapModel(
                version = apiVersion,
                inputMapId = inputMapId().uniqueId(),
                mouseSettings = null,
                reservedControls = reservedControls().map { controls ->
                    NUIInputControlsModel(
                        keycodes = controls.keycodes(),
                        mouseActions = controls.mouseActions()
                    )
                },
                groups = inputGroups().map { group ->
                    NUIInputGroupModel(
                        id = group.inputGroupId().uniqueId(),
                        label = group.groupLabel(),
                        actions = group.inputActions().map { action ->
                            val controls = action.remappedInputControls()
                            NUIInputActionModel(
                                id = action.inputActionId().uniqueId(),
                                label = action.actionLabel(),
                                keycodes = controls.keycodes(),
                                mouseActions = controls.mouseActions(),
                                remap = action.inputRemappingOption().isRemapEnabled()
                            )
                        },
                        remap = group.inputRemappingOption().isRemapEnabled()
                    )
                },
                contexts = emptyList(),
                remap = inputRemappingOption().isRemapEnabled()
            )
        }

        /**
         * Only 1 counts as enabled. Any other value, such as 2, maps to false.
         */
        private fun Int.isRemapEnabled(): Boolean = this == 1
    }
}
