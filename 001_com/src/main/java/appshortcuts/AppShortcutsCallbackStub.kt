/*
 * Turns incoming binder transactions into callback calls. For each known code, onTransact reads
 * one typed, nullable object from the parcel and checks that no data is left. It then passes
 * shortcuts and intent results to the callback methods, while an error status fails the shared
 * completion source directly. Unknown codes are not handled.
 */
package appshortcuts

import android.content.Intent
import android.os.Parcel
import app.bridge.BinderStub
import app.bridge.ParcelUtils
import com.google.android.gms.common.api.Status
import kotlin.jvm.internal.H_2

/**
 * Stub implementation for [AppShortcutsCallback] binder communication.
 *
 * Handles transaction routing for shortcut, intent and error status callbacks
 * from the GMS AppShortcuts service.
 */
internal abstract class AppShortcutsCallbackStub(descriptor: String) : BinderStub(descriptor), AppShortcutsCallback {
    /**
     * Returns true only for the three codes in Codes; any other code returns false without reading
     * the parcel.
     */
    final override fun onTransact(
        code: Int,
        parcel: Parcel,
        reply: Parcel,
    ): Boolean {
        when (code) {
            Codes.ON_SHORTCUTS_LOADED -> {
                // A null object is passed on unchanged, so the override decides how to handle it.
                val data = ParcelUtils.readTypedObject(parcel, ShortcutsData.CREATOR) as ShortcutsData?
                ParcelUtils.enforceNoDataAvail(parcel)
                onShortcutsLoaded(data)
                return true
            }

            Codes.ON_INTENT_LOADED -> {
                val data = ParcelUtils.readTypedObject(parcel, Intent.CREATOR) as Intent?
                ParcelUtils.enforceNoDataAvail(parcel)
                onIntentLoaded(data)
                return true
            }

            Codes.ON_ERROR_STATUS -> {
                val status = ParcelUtils.readTypedObject(parcel, Status.CREATOR) as Status?
                ParcelUtils.enforceNoDataAvail(parcel)
                // The error status fails the pending task directly.
                (this as TaskAppShortcutsCallback<*>).completionSource.trySetException(H_2.l(status))
                return true
            }
        }
        return false
    }

    /**
     * These values must match the codes the sending side writes, so changing one breaks dispatch.
     */
    object Codes {
        const val ON_SHORTCUTS_LOADED = 2
        const val ON_INTENT_LOADED = 3
        const val ON_ERROR_STATUS = 1
    }
}
