/*
 * Sends messages to Android logcat under one shared tag, with one method per log level. The warn
 * method frames its text between two rows of hash marks.
 */
package io.lorralor.sdk.rtc.util

internal object Log {
    /**
     * log tag
     */
    private const val TAG = "[MTKRTC]"

    /**
     * show debug-message
     */
    @JvmStatic
    fun d(s: String?) {
        // The nullable parameter is forced with !!, so a null message throws NullPointerException
        // instead of being logged.
        android.util.Log.d(TAG, s!!)
    }


    /**
     * show error-message
     */
    @JvmStatic
    fun e(s: String?) {
        android.util.Log.e(TAG, s!!)
    }


    /**
     * show info-message
     */
    @JvmStatic
    fun i(s: String?) {
        android.util.Log.i(TAG, s!!)
    }


    /**
     * show verbose-message
     */
    @JvmStatic
    fun v(s: String?) {
        android.util.Log.v(TAG, s!!)
    }


    /**
     * show warn-message
     */
    fun w(string: String) {
        // trimIndent drops the blank first and last lines and the common indentation, so the
        // message sits alone between the two separator rows.
        android.util.Log.w(
            TAG,
            """
            
            ################################################################
            ${string}
            ################################################################
            """.trimIndent()
        )
    }

}
