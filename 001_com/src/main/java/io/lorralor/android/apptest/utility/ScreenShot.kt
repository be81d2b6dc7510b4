/*
 * Captures a screenshot of the top activity, preferring the first SurfaceView found in its view
 * tree and falling back to its decor view. take hands the bytes to a callback, asyncTake suspends
 * until bytes or an empty array arrive, and toBase64 encodes the result.
 */
package io.lorralor.android.apptest.utility

import android.util.Base64
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import io.lorralor.apptest.MTKApplicationTracker
import io.lorralor.sdk.common.util.Util
import java.util.Stack
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object ScreenShot {
    fun take(onSuccess: (ByteArray) -> Unit) {
        // With no top activity or window, onSuccess is never called, and a null capture is dropped
        // as well.
        val view = getViewForScreenshot() ?: return
        Util.takeScreenShot(view) { it?.let(onSuccess) }
    }

    /**
     * Resumes with the captured bytes, or with an empty array when nothing is captured.
     */
    suspend fun asyncTake() = suspendCoroutine<ByteArray> {
        val view = getViewForScreenshot() ?: return@suspendCoroutine it.resume(ByteArray(0))
        // The callback form never calls back for a zero-size view, so only a SurfaceView uses it.
        if (view !is SurfaceView) return@suspendCoroutine it.resume(Util.takeScreenShot(view) ?: ByteArray(0))
        Util.takeScreenShot(view) { bytes -> it.resume(bytes ?: ByteArray(0)) }
    }

    /**
     * Flag 0 is Base64.DEFAULT, so long output is wrapped with line breaks.
     */
    fun ByteArray.toBase64(): String = Base64.encodeToString(this, 0)

    private fun getViewForScreenshot(): View? {
        val decorView = MTKApplicationTracker.topActivity?.window?.decorView
        return decorView?.let { findSurfaceView(it) } ?: decorView
    }

    private fun findSurfaceView(view: View): SurfaceView? {
        // Depth-first search with an explicit stack; children are pushed in index order, so the
        // last child of each group is examined first.
        val stack = Stack<View>().apply { add(view) }
        while (!stack.isEmpty()) {
            val child = stack.pop()
            if (child is SurfaceView) return child
            if (child is ViewGroup) for (i in 0 until child.childCount) stack.push(child.getChildAt(i))
        }
        return null
    }
}
