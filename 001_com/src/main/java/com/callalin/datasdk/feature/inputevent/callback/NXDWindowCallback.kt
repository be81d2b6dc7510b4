/*
 * Wraps an existing Window.Callback and forwards every window callback to it. Along the way it
 * copies touch events into NPADisplayEventInfo once NPAStateManager reports a state of at least 2.
 * When localCallback is null, boolean methods return false and the View and ActionMode methods
 * return null. A null event argument makes a dispatch method return false before anything reaches
 * the wrapped callback.
 */
package com.callalin.datasdk.feature.inputevent.callback

import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent

import com.callalin.datasdk.core.NPAStateManager
import com.callalin.datasdk.feature.inputevent.NPADisplayEventInfo

/**
 * localCallback is the callback this wrapper stands in front of. Because it is nullable, each
 * forward uses a safe call with a fallback, so without it the window sees every event as
 * unhandled.
 */
internal class NXDWindowCallback(private val localCallback: Window.Callback?) : Window.Callback {

    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
        // The elvis inside the argument returns false from this method before the safe call runs,
        // so a null event never reaches localCallback; the other dispatch methods use the same
        // pattern.
        return localCallback?.dispatchGenericMotionEvent(event ?: return false) ?: false
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return localCallback?.dispatchKeyEvent(event ?: return false) ?: false
    }

    override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
        return localCallback?.dispatchKeyShortcutEvent(event ?: return false) ?: false
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
        return localCallback?.dispatchPopulateAccessibilityEvent(event ?: return false) ?: false
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Recording happens before forwarding, so a touch is captured whether or not localCallback
        // consumes it.
        event?.let {
            // Touch events are only recorded once the tracking state has reached 2 or higher
            if(NPAStateManager.getInstance().getCurrentState() >= 2) {
                NPADisplayEventInfo.getInstance().addTouchEvent(event)
            }
            return localCallback?.dispatchTouchEvent(it) ?: false
        }
        // A null touch event is neither recorded nor forwarded.
        return false
    }

    override fun dispatchTrackballEvent(event: MotionEvent?): Boolean {
        return localCallback?.dispatchTrackballEvent(event ?: return false) ?: false
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        localCallback?.onActionModeFinished(mode)
    }

    override fun onActionModeStarted(mode: ActionMode?) {
        localCallback?.onActionModeStarted(mode)
    }

    override fun onAttachedToWindow() {
        localCallback?.onAttachedToWindow()
    }

    override fun onContentChanged() {
        localCallback?.onContentChanged()
    }

    /**
     * Returning false when nothing is wrapped tells the window that no panel menu was created.
     */
    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        return localCallback?.onCreatePanelMenu(featureId, menu) ?: false
    }

    override fun onCreatePanelView(featureId: Int): View? {
        return localCallback?.onCreatePanelView(featureId)
    }

    override fun onDetachedFromWindow() {
        localCallback?.onDetachedFromWindow()
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        return localCallback?.onMenuItemSelected(featureId, item) ?: false
    }

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        return localCallback?.onMenuOpened(featureId, menu) ?: false
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        localCallback?.onPanelClosed(featureId, menu)
    }

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        return localCallback?.onPreparePanel(featureId, view, menu) ?: false
    }

    override fun onSearchRequested(): Boolean {
        return localCallback?.onSearchRequested() ?: false
    }

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams?) {
        // A null attrs returns without forwarding, so the wrapped callback only ever receives
        // non-null layout params here.
        localCallback?.onWindowAttributesChanged(attrs ?: return)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        localCallback?.onWindowFocusChanged(hasFocus)
    }

    override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? {
        // This has no fallback value, so the method returns null whenever localCallback is null.
        return localCallback?.onWindowStartingActionMode(callback)
    }

    override fun onSearchRequested(searchEvent: SearchEvent?): Boolean {
        return localCallback?.onSearchRequested(searchEvent ?: return false) ?: false
    }

    override fun onWindowStartingActionMode(
        callback: ActionMode.Callback?,
        type: Int
    ): ActionMode? {
        return localCallback?.onWindowStartingActionMode(callback, type)
    }
}
