package kr.co.callalin.npaccount.store

import android.app.Activity

/**
 * Debug support: the activity that store debug views attach to.
 */
internal interface NPStoreForTestSupport {
    fun setActivityForDebug(activity: Activity?)
}
