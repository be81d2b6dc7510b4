/*
 * Defers one of two actions as a Runnable: kind 0 shows a toast from the context, text and
 * duration, and any other kind casts the three values for a JNI support call.
 */
package io.lorralor.sdk.common.util

import android.app.Activity
import android.content.Context
import android.widget.Toast
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport
import kr.co.callalin.toy.listener.NPListener

class TaskRunnable(
  private val first: Any,
  private val second: Any,
  private val third: Any,
  private val kind: Int
) : Runnable {
  override fun run() { when(kind) {
    0 -> Toast.makeText(first as Context, second as String, third as Int).show()
    else -> NPAccountJNISupport.I(first as NPAccount, second as Activity, third as NPListener)
  } }
}
