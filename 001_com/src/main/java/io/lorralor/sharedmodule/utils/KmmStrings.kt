/*
 * Looks up localized strings by resource name and falls back to the name itself. The extensions
 * accept any receiver, but only a Context resolves resources. The plain functions below forward to
 * the extensions.
 */
package io.lorralor.sharedmodule.utils

import android.content.Context

object KmmStrings {

    fun Any?.cancel() = get("common_text_cancel")

    fun Any?.confirm() = get("common_text_confirm")

    /**
     * When nothing resolves, strId comes back without formatArgs applied.
     */
    fun Any?.format(strId: String, formatArgs: List<Any>): String {
        if (this is Context) {
            val resId = this.resources.getIdentifier(strId, "string", packageName)

            if (resId != 0) {
                return this.resources.getString(resId, *formatArgs.toTypedArray())
            }
        }

        return strId
    }

    /**
     * getIdentifier gives 0 for an unknown name, so a missing resource or a non-Context receiver
     * returns strId unchanged.
     */
    fun Any?.get(strId: String): String {
        if (this is Context) {
            val resId = this.resources.getIdentifier(strId, "string", packageName)

            if (resId != 0) {
                return this.getString(resId)
            }
        }

        return strId
    }

    fun Any?.ok() = get("common_text_ok")

    fun Any?.unknown() = get("common_text_unknown")

    // The same lookups called with the context as the first argument.
    @JvmName("getWith")
    fun get(context: Any?, strId: String): String = context.get(strId)

    /**
     * Each wrapper needs its own JvmName because an extension compiles to a static method taking
     * the receiver first, which is the same signature as the wrapper.
     */
    @JvmName("formatWith")
    fun format(context: Any?, strId: String, formatArgs: List<Any>): String = context.format(strId, formatArgs)

    @JvmName("okWith")
    fun ok(context: Any?): String = context.ok()

    @JvmName("cancelWith")
    fun cancel(context: Any?): String = context.cancel()

    @JvmName("confirmWith")
    fun confirm(context: Any?): String = context.confirm()

}
