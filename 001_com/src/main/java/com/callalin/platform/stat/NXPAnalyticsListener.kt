package com.callalin.platform.stat

/**
 * Callback that receives the outcome of an analytics request.
 */
interface NXPAnalyticsListener {
    /**
     * Called when an analytics request completes.
     *
     * @param errorCode Error code of the request.
     * @param errorText Error message of the request.
     * @param success Whether the request succeeded.
     */
    fun onComplete(errorCode: Int, errorText: String?, success: Boolean)
}
