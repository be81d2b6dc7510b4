/*
 * Reads carrier details from the system TelephonyManager: the SIM operator code split into its
 * first three characters and the rest, the network operator name, and the line-one phone number.
 * Each function looks up the service on every call and returns null or an empty string when it is
 * unavailable, so no setup order is needed.
 */
package com.callalin.core_ktx.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory

internal object NXPTelephonyUtil {
    @JvmStatic
    fun getMcc(context: Context): String? =
        (context
            .getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.run {
            simOperator?:""
        }?.let {
            // Codes shorter than three characters, including the empty string used for a missing
            // operator, yield null; "310260" gives "310".
            if (it.length == 3) {
                it
            } else if (it.length > 3) {
                it.substring(0, 3)
            } else {
                null
            }
        }

    @JvmStatic
    fun getMnc(context: Context): String? =
        (context
            .getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.run {
            simOperator ?: ""
        }?.let {
            // At least five characters are required, so "310260" gives "260", while a three- or
            // four-character code yields null.
            if (it.length >= 5) {
                it.substring(3)
            } else {
                null
            }
        }

    @JvmStatic
    fun getNetworkOperatorName(context: Context): String =
        ((context
            .getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.networkOperatorName
            ?: ""
                ).apply { ToyLog.dd("getNetworkOperatorName:[$this]") }

    @JvmStatic
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getPhoneNumber(context: Context): String =
        (context
            .getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.run {
                (kotlin.runCatching {
                    // Any failure reading line1Number is logged and turned into an empty string
                    // instead of being thrown.
                    line1Number ?: ""
                }.onFailure {
                    ToyLog.e(
                        DefaultCategory.COMMON,
                        "SecurityException occurred while calling the getLine1Number method. exception:$it"
                    )
                }.getOrNull() ?: "").apply { ToyLog.dd("getPhoneNumber:[$this]") }
            }
            ?: ""
}
